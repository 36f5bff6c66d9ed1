/*
 * Builds a list of knowledge articles in two SDK rounds. refreshData asks for level-1, type-0
 * article categories for the signed-in staff member. resultInterface then sends one article
 * request for each category returned. Each article reply is appended to the shared
 * scArticleModelList, the whole list is re-sorted by numeric article id and the adapter is
 * refreshed. Tapping a row opens GroupArticleServiceInfo with that article under "userinfo". The
 * article replies use the adapter created in startInvoke.
 */
package com.valredor.lejianbangstaff.activity.tips;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.lejianbangstaff.BanTingApplication;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.adapter.StudyArticleListViewAdapter;
import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GroupArticleActivity extends TitleActivity
{
    /**
     * Page size and page number passed to each per-category article request.
     */
    private final int                       mCount                               = 5;
    private int                             mPage                                = 1;
    private List<SCArticleCateModel>     scArticleCateModelList;
    private PullToRefreshListView           mStudyArticlePullToRefreshListView;
    private StudyArticleListViewAdapter    msStudyArticleListViewAdapter;
    private List<SCArticleModel>             scArticleModelList                   = new ArrayList<SCArticleModel>();
    private Bundle                          mBundle;
    private SCArticleCateModel              mScArticleCateModel;
    private SCArticleModel                  mScArticleModel;
    private SCStaffModel                    msScStaffModel;

    @Override protected void setContentView()
    {
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_tips_study_article);
        // The category request starts here, before the list view and its adapter are set up.
        refreshData();

    }

    @Override protected void changeTitleText()
    {
        displayTitleLayout(1);
        mTopTitleTextView.setText("知识窗");
    }

    @Override protected void initWidget()
    {
        mBundle = new Bundle();
        mStudyArticlePullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myuser_manage_health_article_pull_to_refresh_listview);
    }

    @Override protected void startInvoke()
    {
        msStudyArticleListViewAdapter = new StudyArticleListViewAdapter(scArticleModelList, this);
        mStudyArticlePullToRefreshListView.setFocusable(true);
        mStudyArticlePullToRefreshListView.setOnItemClickListener(onClick());
        mStudyArticlePullToRefreshListView.setAdapter(msStudyArticleListViewAdapter);
    }

    private AdapterView.OnItemClickListener onClick()
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row positions are shifted by one from list indices: position 1 opens element 0.
                if (scArticleModelList != null && position - 1 < scArticleModelList.size())
                {
                    // One bundle is reused for every click; the "userinfo" key is overwritten each
                    // time.
                    mBundle.putSerializable("userinfo", (Serializable) scArticleModelList.get(position - 1));
                    openActivity(GroupArticleServiceInfo.class, mBundle);
                }
            }
        };
    }

    /**
     * Appends every element of the reply to scArticleModelList and returns the argument unchanged;
     * replies from different categories pile up and nothing clears the list.
     */
    private List<SCArticleModel> refreshList(List<SCArticleModel> predicates)
    {
        for (Iterator<SCArticleModel> it = predicates.iterator(); it.hasNext();)
        {
            scArticleModelList.add(it.next());
        }
        return predicates;
    }

    /**
     * Only the title bar back button is handled, and it closes the screen.
     */
    @Override public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_title_layout_btn_back:
            {
                finish();
                break;
            }
            default:
                break;
        }
    }

    private void orderArticleInfo(List<SCArticleModel> articleModels)
    {
        ComparatorAticle comp = new ComparatorAticle(); //实例化Comparator接口对象
        Collections.sort(articleModels, comp); //使用sort()方法进行排序
    }

    /**
     * Orders articles by their ids read as doubles: it returns 1 only when the first id is
     * numerically larger and -1 otherwise. For example, "10" against "9" gives 10 > 9, so the
     * result is 1 and "9" sorts before "10", unlike plain string order. An id that is not numeric
     * throws NumberFormatException.
     */
    class ComparatorAticle implements Comparator
    {
        @Override public int compare(Object o1, Object o2)
        {
            int result = -1;
            SCArticleModel articleModel1 = (SCArticleModel) o1;
            SCArticleModel articleModel2 = (SCArticleModel) o2;
            String id1 = articleModel1.getArticleId();
            String id2 = articleModel2.getArticleId();
            double aid1 = Double.valueOf(id1);
            double aid2 = Double.valueOf(id2);
            if (aid1 > aid2)
            {
                result = 1;
            }
            return result;
        }
    }

    /**
     * Builds a fresh callback for each category's article request. A success whose payload is
     * exactly an ArrayList adds the articles, resets mPage to 1, then sorts the whole collected
     * list and pushes it to the adapter. Failure, cancel and finish do nothing.
     */
    private SCResultInterface scResultInterface()
    {
        return new SCResultInterface()
        {
            @Override public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                if (Constants.SUCCESS == scInformation.getSuccessCode())
                {
                    if (t != null && t.getClass().equals(new ArrayList<T>().getClass()))
                    {
                        refreshList((List<SCArticleModel>) t);
                        mPage = 1;
                        if(scArticleModelList.size() > 0 || scArticleModelList != null)
                        {
                            orderArticleInfo(scArticleModelList);
                            msStudyArticleListViewAdapter.refreshListView(scArticleModelList);
                        }
                    }
                }
            }

            @Override public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {

            }

            @Override public void onCancle(SCSuccess scInformation, SCError scError)
            {

            }

            @Override public void onFinish(SCSuccess scInformation, SCError scError)
            {

            }
        };

    }

    /**
     * Handles the category reply. For each category it sends a new SCArticleModel that carries
     * only the cateId. For example, 3 categories give 3 article requests, each for page mPage of
     * size mCount (5). Any exception here is caught and printed.
     */
    SCResultInterface resultInterface         = new SCResultInterface()
    {
        @Override public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
        {
            try
            {
                if (Constants.SUCCESS == scInformation.getSuccessCode())
                {
                    if (t != null && t.getClass().equals(new ArrayList<T>().getClass()))
                    {
                        scArticleCateModelList = (List<SCArticleCateModel>) t;
                        for (int i = 0; i < scArticleCateModelList.size(); i++)
                        {
                            mScArticleModel = new SCArticleModel();
                            mScArticleModel.setCateId(scArticleCateModelList.get(i).getCateId());
                            SCSDKOpenAPI.getInstance(getApplicationContext()).getArticleData(mScArticleModel, scResultInterface(),
                                    mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
        {
            // A category failure is only logged, so the list stays empty.
            SCLog.sysout(scError);
        }

        @Override public void onCancle(SCSuccess scInformation, SCError scError)
        {

        }

        @Override public void onFinish(SCSuccess scInformation, SCError scError)
        {

        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the category query from the stored staff info's person ID and asks for page 1 of 5
     * categories from the server only.
     */
    private void refreshData()
    {
        mScArticleCateModel = new SCArticleCateModel();
        msScStaffModel = Utils.getStaffInfo(getApplicationContext());
        mScArticleCateModel.setCateLevel("1");
        mScArticleCateModel.setCateType("0");
        mScArticleCateModel.setPersonId(msScStaffModel.getPersonID());
        SCSDKOpenAPI.getInstance(this).getArticleCateData(mScArticleCateModel, resultInterface, 1,
                    5, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Builds a pull listener. Pulling up stamps the current date and time as the last-updated
     * label and ends the refresh without loading anything. Pulling down does nothing.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2()
    {
        return new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {

            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                String label = DateUtils.formatDateTime(GroupArticleActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mStudyArticlePullToRefreshListView.onRefreshComplete();
            }
        };
    }


}
