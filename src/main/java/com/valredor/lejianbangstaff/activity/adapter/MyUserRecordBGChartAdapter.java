/*
 * Pages through blood-glucose charts, one page per glucose list, each drawn by a
 * MyUserBGChartConfig on a CombinedChart with a background chart beneath. refresh replaces the
 * lists, the scatter flag, and the status and style passed to the config. It then forces every
 * page to be rebuilt through the notifyDataSetChanged and getItemPosition pair. Point selections
 * on any chart go through an inner listener, which logs the data-set index and passes the
 * selection to the listener given at construction.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.manage.MyUserChartConfig;
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodglucose.MyUserBGChartConfig;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.util.SCLog;

import java.util.List;

public class MyUserRecordBGChartAdapter extends PagerAdapter {

    private CombinedChart mChart;
    private CombinedChart mBackgroundChart;
    private LayoutInflater mInflater;
    private Context mContext;

    private MyUserBGChartConfig mUserChartConfig;

    private List<List<SCGlucoseModel>> mLists;
    private int mCount; // 页数

    /**
     * Remaining getItemPosition calls that should answer POSITION_NONE after a data change.
     */
    private int mChildCount = 0;
    private boolean mIsSctterChart = false; // 这个是true 就是scatterChart
    public interface AdapterChartListener{
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h);
    }
    private AdapterChartListener mAdapterChartListener;

    public MyUserRecordBGChartAdapter(List<List<SCGlucoseModel>> lists,
                                      boolean isSctterChart, Context context, AdapterChartListener listener) {
        if (context == null) return;
        mLists = lists;
        mContext = context;
        mCount = lists != null ? lists.size() : 0;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsSctterChart = isSctterChart;
        mAdapterChartListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recording the page count makes ViewPager's next getItemPosition calls return
        // POSITION_NONE for that many pages, so each page is rebuilt with the new lists, status
        // and style. With 7 pages, the first 7 calls do this.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {

        return mCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        view = mInflater.inflate(R.layout.adapter_my_user_bgrecordchart,
                container, false);
        mChart = (CombinedChart) view.findViewById(R.id.myuser_bgchart);
        // Needs mLists to be non-null and to hold this position, which is true while mCount equals
        // its size.
        mUserChartConfig = new MyUserBGChartConfig(mChart, mLists.get(position), mContext,chartListener(), mStatus);
        mBackgroundChart = (CombinedChart) view.findViewById(R.id.myuser_bgchart_background);
        TextView text = (TextView) view.findViewById(R.id.glucose_info);
        // In scatter mode the config is only created; the chart view, info text and background
        // chart are set up only in the other mode.
        if (!mIsSctterChart) {
            mUserChartConfig.initChartView(mStyle, mStatus);
            mUserChartConfig.setGlucoseInfoTextView(text);
            mUserChartConfig.initBackgroundChart(mBackgroundChart, mStyle, mStatus);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Used until the first refresh, with EMPTY status and WEEK style as the defaults.
     */
    private MyUserChartConfig.STATUS mStatus = MyUserChartConfig.STATUS.EMPTY;

    private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;

    public void refresh(List<List<SCGlucoseModel>> lists,
                        boolean isSctterChart, MyUserChartConfig.STATUS status, MyUserChartConfig.STYLE style) {

        mLists = lists;
        mCount = lists == null ? 0 : lists.size();
        mIsSctterChart = isSctterChart;
        mStatus = status;
        mStyle = style;
        notifyDataSetChanged();
    }

    private MyUserBGChartConfig.ChartListener chartListener() {
        return new MyUserBGChartConfig.ChartListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Logs the index even when no outer listener is set; in that case the selection is
                // not passed on.
                SCLog.i(getClass().toString(), String.valueOf(dataSetIndex));
                if (mAdapterChartListener != null)
                    mAdapterChartListener.onValueSelected(e, dataSetIndex, h);
            }
        };

    }
}
