/*
 * Declares two no-argument callbacks: showDeviceList and weightDynamicTest.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bmi;

public interface MyUserManageWeightBLEApapterCallBack {
    void showDeviceList();

    void weightDynamicTest();
}
