/*
 * Shows one user's stored blood pressure readings as a paged list. startInvoke requests page 1
 * from the local store, and each pull-up requests the next page through the same SDK call. Results
 * are appended to mList, which the adapter shares, and the empty view shows whether anything has
 * been loaded. mPage is the only paging state, and it advances only when a page returns rows.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage.bloodpressure;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.lejianbangstaff.BanTingApplication;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.adapter.PressureHistoryAdapter;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：血压记录（本地数据库中该用户的血压，最新的在前，上拉加载下一页）
 * 模块：我的用户->血压档案
 */
public class PressureHistoryAcvitity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private SCUserModel mScUserModel;
    private PullToRefreshListView mListView;
    private TextView mEmptyView;
    private PressureHistoryAdapter mAdapter;
    private List<SCPressureModel> mList = new ArrayList<SCPressureModel>();
    /**
     * Page numbers start at 1, and mCount rows are requested per page.
     */
    private int mPage = 1;
    private int mCount = 20;

    @Override
    protected void setContentView() throws Exception {
        BanTingApplication.getInstance().pushActivity(this);
        // Automatic activity tracking is turned off, so page timing comes only from the
        // onPageStart and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_manage_bp_history);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("userinfo");
        }
    }

    @Override
    protected void initWidget() throws Exception {
        mEmptyView = (TextView) findViewById(R.id.pressure_history_empty_textview);
        mListView = (PullToRefreshListView) findViewById(R.id.pressure_history_listview);
        mAdapter = new PressureHistoryAdapter(mList, this);
        // Only a pull-up at the end of the list triggers a load, which is why onPullDownToRefresh
        // is empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.bp_history);
    }

    @Override
    protected void startInvoke() throws Exception {
        getPressureHistory();
    }

    private void getPressureHistory() {
        // No request is made when the intent carried no "userinfo" extra.
        if (mScUserModel != null) {
            SCSDKOpenAPI.getInstance(getApplicationContext()).getPressureData(mScUserModel, getPressureResult(), mPage, mCount,
                    SCEnum.STYLE_GETDATA.LOCALONLY);
        }
    }

    private SCResultInterface getPressureResult() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Ending the refresh first stops the pull indicator, whatever the data turns out
                // to be.
                mListView.onRefreshComplete();
                // Compares the runtime class with ArrayList. Generics are erased, so any ArrayList
                // passes and other list types are ignored.
                if (t != null && t.getClass().equals(new ArrayList<SCPressureModel>().getClass())) {
                    @SuppressWarnings("unchecked")
                    List<SCPressureModel> list = (List<SCPressureModel>) t;
                    if (list.size() > 0) {
                        // 只有取到数据才翻到下一页
                        mPage++;
                        // Appending keeps earlier pages. An empty page leaves mPage unchanged, so
                        // the next pull asks for the same page again.
                        mList.addAll(list);
                        mAdapter.refreshListView(mList);
                    }
                }
                // Runs even when nothing was added, so an empty first page shows the empty text.
                mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // A failure only ends the pull indicator; the list and page stay as they were, and
                // no message is shown.
                mListView.onRefreshComplete();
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
        getPressureHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("血压记录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("血压记录");
        MobclickAgent.onPause(this);
    }
}
