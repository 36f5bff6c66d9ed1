/*
 * Callbacks an adapter invokes: statusSelect with resource id, showDeviceList, bpTest.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bloodglucose;

public interface MyUserManageBGBLEAdapterCallBack {
    void statusSelect(int resId);
    void showDeviceList();
    void bpTest();
}
