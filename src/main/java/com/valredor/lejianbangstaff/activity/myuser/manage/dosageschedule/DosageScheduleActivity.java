/*
 * Shows one user's dose records from the server as a paged list. startInvoke loads page 1, and
 * each pull-up loads the next page through getDoseData. Each page is appended to mList, which the
 * adapter shares, and the empty text shows whether anything has loaded. mPage advances only after
 * a non-empty page; a failure keeps the current state and shows an error toast.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.dosageschedule;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.lejianbangstaff.BanTingApplication;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.adapter.DosageScheduleAdapter;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.lejianbangstaff.activity.common.ErrorOperation;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：用药记录（服务器上该用户的服药时间和药品，上拉加载下一页）
 * 模块：我的用户->血压档案
 */
public class DosageScheduleActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private SCUserModel mScUserModel;
    private PullToRefreshListView mListView;
    private TextView mEmptyView;
    private DosageScheduleAdapter mAdapter;
    private List<SCUserDoseModel> mList = new ArrayList<SCUserDoseModel>();
    /**
     * Pages start at 1, with mCount rows per request.
     */
    private int mPage = 1;
    private int mCount = 20;

    @Override
    protected void setContentView() throws Exception {
        BanTingApplication.getInstance().pushActivity(this);
        // With automatic activity tracking turned off here, page timing is recorded by hand in
        // onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_manage_dosage_schedule);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("userinfo");
        }
    }

    @Override
    protected void initWidget() throws Exception {
        mEmptyView = (TextView) findViewById(R.id.dosage_schedule_empty_textview);
        mListView = (PullToRefreshListView) findViewById(R.id.dosage_schedule_listview);
        mAdapter = new DosageScheduleAdapter(mList, this);
        // Loading happens only on a pull-up at the end of the list; onPullDownToRefresh is left
        // empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.dosage_schedule);
    }

    @Override
    protected void startInvoke() throws Exception {
        getDoseData();
    }

    private void getDoseData() {
        if (mScUserModel != null) {
            // Nothing is requested when the intent carried no "userinfo" user.
            SCSDKOpenAPI.getInstance(getApplicationContext()).getUserDoseData(mScUserModel, getDoseResult(), mPage, mCount,
                    SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private SCResultInterface getDoseResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Ending the refresh first releases the pull indicator in every success case.
                mListView.onRefreshComplete();
                // The check matches ArrayList exactly; because generics are erased, the element
                // type is not verified.
                if (t != null && t.getClass().equals(new ArrayList<SCUserDoseModel>().getClass())) {
                    @SuppressWarnings("unchecked")
                    List<SCUserDoseModel> list = (List<SCUserDoseModel>) t;
                    if (list.size() > 0) {
                        // 只有取到数据才翻到下一页
                        mPage++;
                        // New rows go after earlier pages. An empty page leaves mPage where it
                        // was, so a later pull repeats the request for that page.
                        mList.addAll(list);
                        mAdapter.refreshListView(mList);
                    }
                }
                // Runs on every success, so an empty first page shows the empty text.
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                mListView.onRefreshComplete();
                // ErrorOperation turns the SDK error into the text shown. mPage is not changed, so
                // the next pull retries the same page.
                toastPrintShort(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()));
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }
        };
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getDoseData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("用药记录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用药记录");
        MobclickAgent.onPause(this);
    }
}
