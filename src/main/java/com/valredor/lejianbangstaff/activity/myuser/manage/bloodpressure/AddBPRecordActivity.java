/*
 * A title-bar screen for the blood pressure record: it registers itself with the application
 * object, shows its layout and sets the title text, and leaves widget setup and startup empty.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bloodpressure;

import com.valredor.lejianbangstaff.BanTingApplication;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;

public class AddBPRecordActivity extends TitleActivity {

    @Override
    protected void initWidget() {

    }

    @Override
    protected void startInvoke() {

    }

    @Override
    protected void setContentView() {
        // The activity is handed to the application singleton before its layout is inflated.
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_myuser_manage_health_record_blood_glucose_record);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(3);
        mTopTitleTextView.setText("血压档案");
    }
}
