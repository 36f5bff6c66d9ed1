/*
 * Lists one user's glucose control schemes, loaded page by page from the server through the SDK,
 * and opens the add screen or a scheme's detail screen. initWidget requests the first page, and
 * each pull-up at the list's end requests the next page with the same mPage and mCount. The
 * success callback appends the rows to mList, advances mPage, hands mList to the adapter and
 * switches between the empty view and the normal view. Coming back from the add screen with result
 * 1000, or from the detail screen, resets mPage to 1 and sets mIsGetNewest, so the next response
 * replaces the list instead of extending it. The user comes from the launching intent's "userinfo"
 * extra; without extras no request is made.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.glucosecontrolschedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.adapter.GlucoseControlSchemeAdapter;
import com.valredor.lejianbangstaff.activity.widget.SCPopMenu;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GlucoseControlSchemeActivity extends TitleActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private View mGlucoseControlSchemeEmptyView;
	private TextView mTextView;
	private ImageView mImageView;
	private SCPopMenu mPopMenu;
	private PullToRefreshListView mGlucoseControlSchemeListView;
	private View mGlucoseControlSchemeNormalView;
	private Bundle mBundle;
	private SCUserModel mScUserModel;
	private GlucoseControlSchemeAdapter mAdapter;
	/**
	 * Next page number to request. It advances only when a page returns at least one row, so a
	 * pull after an empty page asks for that same page again.
	 */
	private int mPage = 1;
	/**
	 * Page size passed to the SDK with every request.
	 */
	private int mCount = 5;
	/**
	 * Rows gathered across all loaded pages and shown by the adapter; stays null until the first
	 * non-empty page arrives.
	 */
	private List<SCGlucoseControlModel> mList;
	/**
	 * Set by onActivityResult so the next successful response clears mList before any rows are
	 * appended.
	 */
	private boolean mIsGetNewest = false;
	private List<SCGlucoseControlModel> mListLocal;

	@Override
	protected void changeTitleText() {
		displayTitleLayout(3);
		mTopTitleTextView.setText(R.string.glucose_control_scheme);
		mTopTitleMenu.setText(R.string.button_add);
		mTopTitleMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GlucoseControlSchemeActivity.this,
						AddOrEditGlucoseControlSchemeActivity.class);
				// Reuses the launching intent's extras bundle, so every extra it already holds is
				// passed on along with mode 1 and the user.
				mBundle.putInt("glucose_control_mode", 1);
				mBundle.putSerializable("userinfo", mScUserModel);
				intent.putExtras(mBundle);
				// Request code 9; onActivityResult reloads only when this screen returns result
				// 1000.
				startActivityForResult(intent, 9);
			}
		});
	}

	@Override
	protected void setContentView() throws Exception {
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.activity_myuser_manage_glucose_control_schedule);
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("userinfo");
		}
	}

	@Override
	protected void initWidget() throws Exception {
		mTextView = (TextView) findViewById(R.id.glucose_control_schedule_history_text_view);
		mImageView = (ImageView) findViewById(R.id.glucose_control_schedule_history_image_view);
		mGlucoseControlSchemeEmptyView = findViewById(R.id.glucose_control_schedule_history_empty_view);
		mGlucoseControlSchemeNormalView = findViewById(R.id.glucose_control_schedule_history_normal_view);
		mGlucoseControlSchemeListView = (PullToRefreshListView) findViewById(R.id.glucose_control_schedule_histroy_listview);
		// The adapter starts with no data; rows reach it only through refreshListView in the
		// response callback.
		mAdapter = new GlucoseControlSchemeAdapter(null, this);
		getGlucoseControlInfo();
		mGlucoseControlSchemeListView
				.setOnItemClickListener(glucoseControlListOnItemClick());
		// Only pull-up from the end is enabled, so onPullUpToRefresh, which loads the next page,
		// is the only refresh path; onPullDownToRefresh is empty.
		mGlucoseControlSchemeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mGlucoseControlSchemeListView.setOnRefreshListener(this);
		mGlucoseControlSchemeListView.setAdapter(mAdapter);
	}

	private android.widget.AdapterView.OnItemClickListener glucoseControlListOnItemClick() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// positions are offset by one for the pull-to-refresh header
				if (mList == null || position - 1 >= mList.size()) {
					return;
				}
				mBundle = mBundle != null ? mBundle : new Bundle();
				// The detail screen reads the chosen scheme under "glucoseControlSchedule";
				// request code 10 makes onActivityResult reload when it returns.
				mBundle.putSerializable("glucoseControlSchedule",
						(Serializable) mList.get(position - 1));
				mBundle.putSerializable("userinfo", mScUserModel);
				Intent intent = new Intent(GlucoseControlSchemeActivity.this,
						GlucoseControlSchemeDetailActivity.class);
				intent.putExtras(mBundle);
				startActivityForResult(intent, 10);
			}
		};
	}

	private void getGlucoseControlInfo() {
		if (mBundle == null) {
			return;
		}
		SCUserModel userModel = (SCUserModel) mBundle.get("userinfo");
		if (userModel != null) {
			// Asks the server only (SERVERONLY) for page mPage of mCount rows; the outcome arrives
			// in the callback built by getGlucoseControlData.
			SCSDKOpenAPI.getInstance(getApplicationContext())
					.getGlucoseControlData(userModel, getGlucoseControlData(),
							mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// reload from the first page after a scheme was added, edited or viewed
		if (requestCode == 8
				|| (requestCode == 9 && resultCode == 1000)
				|| requestCode == 10) {
			// For example, after three loaded pages mPage is 4; a reload sets it back to 1, and
			// the first response then moves it to 2.
			mPage = 1;
			mIsGetNewest = true;
			getGlucoseControlInfo();
		}
	}

	@Override
	protected void startInvoke() throws Exception {
	}

	private SCResultInterface getGlucoseControlData() {

		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T object,
					SCSuccess scInformation,
					SCError error) {
				// Stops the pull indicator on success, as onFailure does on failure, so the list
				// can be pulled again.
				mGlucoseControlSchemeListView.onRefreshComplete();
				// Only a result whose runtime class is exactly ArrayList is read; any other object
				// is ignored, but the empty or normal view switch below still runs.
				if (object != null
						&& object.getClass().equals(
								new ArrayList<SCGlucoseControlModel>()
										.getClass())) {
					@SuppressWarnings("unchecked")
					List<SCGlucoseControlModel> list = (List<SCGlucoseControlModel>) object;
					// A reload replaces the old rows, also when it returns none.
					if (mIsGetNewest) {
						if (mList != null) {
							mList.clear();
						}
						mIsGetNewest = false;
						mAdapter.refreshListView(mList);
					}
					if (list != null && list.size() > 0) {
						// For example, a reload that returns 5 rows clears mList, moves mPage from
						// 1 to 2 and leaves mList with those 5 rows.
						mPage++;
						refreshList(list);
						mAdapter.refreshListView(mList);
					}
				}
				// The view choice depends on the whole of mList, not on this one response, so an
				// empty later page keeps the rows already loaded on screen.
				if (mList == null || mList.isEmpty()) {

					mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
					mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
				} else {
					mGlucoseControlSchemeEmptyView.setVisibility(View.GONE);
					mGlucoseControlSchemeNormalView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation,
					SCError error) {
			}

			@Override
			public void onFailure(
					SCSuccess scInformation,
					SCError error, Throwable throwable) {
				// A failure leaves mList and mPage unchanged, so the next pull asks for the same
				// page again.
				mGlucoseControlSchemeListView.onRefreshComplete();
			}

			@Override
			public void onCancle(SCSuccess scInformation,
					SCError error) {
			}

		};
	}

	/**
	 * Appends in server order and creates mList on first use; rows are not checked for duplicates,
	 * so requesting the same page twice would show its rows twice.
	 */
	private void refreshList(List<SCGlucoseControlModel> list) {
		if (list != null) {
			mList = mList != null ? mList : new ArrayList<SCGlucoseControlModel>();
			for (SCGlucoseControlModel scGlucoseControlModel : list) {
				mList.add(scGlucoseControlModel);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getGlucoseControlInfo();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing uses this page name and is paired with onPageEnd in onPause; automatic
		// activity duration tracking is turned off in setContentView.
		MobclickAgent.onPageStart("控糖目标");
		MobclickAgent.onResume(this);
	}

    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("控糖目标");
    	MobclickAgent.onPause(this);
    }

}
