/*
 * Shows one glucose control scheme as a list of label, value and unit rows (name, HbA1c, and
 * preprandial and postprandial glucose targets and maximums), with the scheme's content text in an
 * edit field. setContentView takes the scheme from the "glucoseControlSchedule" extra. startInvoke
 * builds the rows through getGlucoseControlDetailData, which also fills the string fields, so the
 * content text can only be set after that call. onActivityResult for request code 10 swaps in a
 * returned scheme and rebuilds the rows, the content text and the title. The back button finishes
 * with result 1000.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.glucosecontrolschedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.adapter.GlucoseControlSchemeDetailAdapter;
import com.valredor.lejianbangstaff.activity.widget.ListViewForScrollView;
import com.valredor.lejianbangstaff.model.GlucoseControlInformationModel;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCUserModel;

import java.util.ArrayList;
import java.util.List;

public class GlucoseControlSchemeDetailActivity extends TitleActivity {

	private ScrollView mSclvGlucoseControlDetailScheme;
	private ListViewForScrollView mLvslvGlucoseControlDetailScheme;
	private GlucoseControlSchemeDetailAdapter mAdapter;
	private Bundle mBundle;
	/**
	 * The scheme on display; it stays null when the extra is missing, which leaves the row list
	 * empty and the title unset.
	 */
	private SCGlucoseControlModel mScGlucoseControlModel;
	private String mStartDate;
	private String mEndDate;
	private EditText mEtGlucoseControlContent;
	private SCUserModel mScUserModel;
	private String mGlucoseControlName;
	private String mGlucoseControlType;
	private String mhbAlc;
	private String mPreprandialGlucose;
	private String mPreprandialGlucoseMin;
	private String mPreprandialGlucoseMax;
	private String mAverageGlucose;
	private String mAverageGlucoseMin;
	private String mAverageGlucoseMax;
	private String mPostprandialGlucose;
	private String mPostprandialGlucoseMin;
	private String mPostprandialGlucoseMax;
	/**
	 * Filled as a side effect of getGlucoseControlDetailData; both callers set it into the edit
	 * field only after that method has run.
	 */
	private String mGlucoseControlContent;
	private String mStatus;
	private EditText mHelpview;

	@Override
	protected void changeTitleText() {
		displayTitleLayout(3);
		if (mScGlucoseControlModel != null) {
			// Guarded because getTitleName reads the model without a null check.
			mTopTitleTextView.setText(getTitleName());
		}
		// Clears the title menu's background; no click listener is attached to it on this screen.
		mTopTitleMenu.setBackgroundResource(0);
		mTopTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 1000 is sent on the back button; the list screen reloads for request code
				// 10 whatever the result code is.
				setResult(1000);
				finish();
			}
		});
	}
	
	// scheme name shortened to 8 characters for the title bar
	private String getTitleName() {
		String titleStr = "";
		if (mScGlucoseControlModel.getGlucoseControlName() != null) {
			titleStr = mScGlucoseControlModel.getGlucoseControlName().trim();
			// For example, "  Morning target plan " trims to 19 characters and is shown as
			// "Morning ..."; a null name gives an empty title.
			if (titleStr.length() > 8) {
				titleStr = titleStr.substring(0, 8) + "...";
			}
		}
		return titleStr;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			if (data == null) {
				return;
			}
			// The returned scheme replaces the current one; the rows are then rebuilt, which also
			// refreshes mGlucoseControlContent before the next line reads it.
			mScGlucoseControlModel = (SCGlucoseControlModel) data.getExtras()
					.getSerializable("glucoseControlSchedule");
			mAdapter.refreshListView(getGlucoseControlDetailData());
			mEtGlucoseControlContent.setText(mGlucoseControlContent);
			mTopTitleTextView.setText(getTitleName());
		}
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_manage_glucose_control_schedule_detail);
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			// Without the scheme extra the method returns early, so the "userinfo" extra is not
			// read either.
			if (mBundle == null || mBundle.get("glucoseControlSchedule") == null) {
				return;
			}
			mScGlucoseControlModel = (SCGlucoseControlModel) mBundle
					.get("glucoseControlSchedule");
			mScUserModel = (SCUserModel) mBundle.get("userinfo");
		}
	}

	@Override
	protected void initWidget() throws Exception {
		// helper view takes the initial focus so the page opens at the top
		mHelpview = (EditText) findViewById(R.id.help_sclv);
		mHelpview.setFocusable(true);
		mHelpview.setFocusableInTouchMode(true);
		mHelpview.requestFocus();

		mSclvGlucoseControlDetailScheme = (ScrollView) findViewById(R.id.glucose_control_detail_sclv);
		mLvslvGlucoseControlDetailScheme = (ListViewForScrollView) findViewById(R.id.glucose_control_detail_lvfsv);
		mEtGlucoseControlContent = (EditText) findViewById(R.id.glucose_control_detail_comment_et);
		mEtGlucoseControlContent.setTextColor(getResources().getColor(
				R.color.font_black_content));
		// With the inner list not focusable, focus stays on the helper view and the scroll view is
		// sent back to the top.
		mLvslvGlucoseControlDetailScheme.setFocusable(false);
		mSclvGlucoseControlDetailScheme.smoothScrollTo(0, 0);
		

	}

	@Override
	protected void startInvoke() throws Exception {
		try {
			// Any exception while building the rows or the adapter is printed and swallowed, which
			// leaves the list without an adapter and the content text unset.
			mAdapter = new GlucoseControlSchemeDetailAdapter(getGlucoseControlDetailData(), this);
			mLvslvGlucoseControlDetailScheme.setAdapter(mAdapter);
			mEtGlucoseControlContent.setText(mGlucoseControlContent);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds exactly six rows in a fixed order, with every null value from the model turned into
	 * an empty string; without a model it returns an empty list and leaves the fields unchanged.
	 */
	private List<GlucoseControlInformationModel> getGlucoseControlDetailData() {
		List<GlucoseControlInformationModel> list = new ArrayList<GlucoseControlInformationModel>();
		if (mScGlucoseControlModel == null) {
			return list;
		}
		mGlucoseControlName = mScGlucoseControlModel.getGlucoseControlName() == null ? ""
				: mScGlucoseControlModel.getGlucoseControlName();
		mhbAlc = mScGlucoseControlModel.getHbAlc() == null ? ""
				: mScGlucoseControlModel.getHbAlc();
		mPreprandialGlucose = mScGlucoseControlModel.getPreprandialGlucose() == null ? ""
				: mScGlucoseControlModel.getPreprandialGlucose();
		mPreprandialGlucoseMax = mScGlucoseControlModel.getPreprandialGlucoseMax() == null ? ""
				: mScGlucoseControlModel.getPreprandialGlucoseMax();
		mPostprandialGlucose = mScGlucoseControlModel.getPostprandialGlucose() == null ? ""
				: mScGlucoseControlModel.getPostprandialGlucose();
		mPostprandialGlucoseMax = mScGlucoseControlModel
				.getPostprandialGlucoseMax() == null ? ""
				: mScGlucoseControlModel.getPostprandialGlucoseMax();

		// The content text is not one of the rows; it is only stored here for the caller to put
		// into the edit field.
		mGlucoseControlContent = mScGlucoseControlModel
				.getGlucoseControlContent() == null ? ""
				: mScGlucoseControlModel.getGlucoseControlContent();

		GlucoseControlInformationModel glucoseControlInformationModel = new GlucoseControlInformationModel();
		glucoseControlInformationModel.setTitle(getResources().getString(
				R.string.glucose_control_name));
		glucoseControlInformationModel.setValue(mGlucoseControlName);
		// The name row has no unit; HbA1c uses "%" and the four glucose rows use "mmol/L".
		glucoseControlInformationModel.setUnit("");
		list.add(glucoseControlInformationModel);
		GlucoseControlInformationModel glucoseControlInformationModel1 = new GlucoseControlInformationModel();
		glucoseControlInformationModel1.setTitle(getResources().getString(
				R.string.glucose_control_hbalc));
		glucoseControlInformationModel1.setValue(mhbAlc);
		glucoseControlInformationModel1.setUnit("%");
		list.add(glucoseControlInformationModel1);
		GlucoseControlInformationModel glucoseControlInformationModel2 = new GlucoseControlInformationModel();
		glucoseControlInformationModel2.setTitle(getResources().getString(
				R.string.glucose_control_preprandial_glucose));
		glucoseControlInformationModel2.setValue(mPreprandialGlucose);
		glucoseControlInformationModel2.setUnit("mmol/L");
		list.add(glucoseControlInformationModel2);
		GlucoseControlInformationModel glucoseControlInformationModel3 = new GlucoseControlInformationModel();
		glucoseControlInformationModel3.setTitle(getResources().getString(
				R.string.glucose_control_preprandial_glucosemax));
		glucoseControlInformationModel3.setValue(mPreprandialGlucoseMax);
		glucoseControlInformationModel3.setUnit("mmol/L");
		list.add(glucoseControlInformationModel3);
		GlucoseControlInformationModel glucoseControlInformationModel4 = new GlucoseControlInformationModel();
		glucoseControlInformationModel4.setTitle(getResources().getString(
				R.string.glucose_control_postprandial_glucose));
		glucoseControlInformationModel4.setValue(mPostprandialGlucose);
		glucoseControlInformationModel4.setUnit("mmol/L");
		list.add(glucoseControlInformationModel4);
		GlucoseControlInformationModel glucoseControlInformationModel5 = new GlucoseControlInformationModel();
		glucoseControlInformationModel5.setTitle(getResources().getString(
				R.string.glucose_control_postprandial_glucose_max));
		glucoseControlInformationModel5.setValue(mPostprandialGlucoseMax);
		glucoseControlInformationModel5.setUnit("mmol/L");
		list.add(glucoseControlInformationModel5);
		return list;
	}

}
