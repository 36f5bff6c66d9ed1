/*
 * ViewPager adapter that shows one chart page per inner list of pressure records. Each page
 * inflates a layout with a main CombinedChart, a background CombinedChart and an info text, and
 * passes the records to a new MyUserBPChartConfig. That config is only initialised with the
 * current style and status when the scatter flag is off. refresh replaces all four settings
 * together and forces every page to be rebuilt through the mChildCount countdown in
 * getItemPosition. Chart selections are forwarded to the optional AdapterChartListener.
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
import com.valredor.lejianbangstaff.activity.myuser.manage.bloodpressure.MyUserBPChartConfig;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.util.SCLog;

import java.util.List;

/**
 * 血压档案图表：每个列表一页（前一段、当前、后一段），每页由 MyUserBPChartConfig 画收缩压、舒张压曲线
 */
public class MyUserRecordBPChartAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    private List<List<SCPressureModel>> mLists;

    /**
     * Number of pages still to be reported as POSITION_NONE after the last notifyDataSetChanged.
     */
    private int mChildCount = 0;
    private boolean mIsSctterChart = false; // 这个是true 就是scatterChart

    private MyUserChartConfig.STATUS mStatus = MyUserChartConfig.STATUS.EMPTY;

    private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;

    public interface AdapterChartListener {
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h);
    }

    private AdapterChartListener mAdapterChartListener;

    public MyUserRecordBPChartAdapter(List<List<SCPressureModel>> lists, boolean isSctterChart, Context context, AdapterChartListener listener) {
        mLists = lists;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsSctterChart = isSctterChart;
        mAdapterChartListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // 刷新时重建所有页
        mChildCount = getCount();
        // mChildCount must be set before super is called, because during that call the pager asks
        // getItemPosition about each page it holds.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one count and reports the page as gone, so the pager destroys and
        // recreates it; once the count reaches zero, the default POSITION_UNCHANGED is returned.
        // For example, with three lists the first three calls after a refresh return
        // POSITION_NONE.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.adapter_my_user_bgrecordchart, container, false);
        CombinedChart chart = (CombinedChart) view.findViewById(R.id.myuser_bgchart);
        CombinedChart backgroundChart = (CombinedChart) view.findViewById(R.id.myuser_bgchart_background);
        TextView text = (TextView) view.findViewById(R.id.glucose_info);
        // A new config and a new listener are created for every page; mStatus is passed here and
        // again to the init calls.
        MyUserBPChartConfig chartConfig = new MyUserBPChartConfig(chart, mLists.get(position), mContext, chartListener(), mStatus);
        // In scatter mode the page is added, but its charts are left unconfigured and the info
        // text is not attached.
        if (!mIsSctterChart) {
            chartConfig.initChartView(mStyle, mStatus);
            chartConfig.setGlucoseInfoTextView(text);
            chartConfig.initBackgroundChart(backgroundChart, mStyle, mStatus);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, and isViewFromObject also
        // relies on that identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 换成新的数据、状态和时间范围，并重建所有页
     */
    public void refresh(List<List<SCPressureModel>> lists, boolean isSctterChart, MyUserChartConfig.STATUS status, MyUserChartConfig.STYLE style) {
        mLists = lists;
        mIsSctterChart = isSctterChart;
        mStatus = status;
        mStyle = style;
        notifyDataSetChanged();
    }

    private MyUserBPChartConfig.ChartListener chartListener() {
        return new MyUserBPChartConfig.ChartListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The data set index is logged before forwarding; selections are dropped when no
                // adapter listener was given.
                SCLog.i(getClass().toString(), String.valueOf(dataSetIndex));
                if (mAdapterChartListener != null) {
                    mAdapterChartListener.onValueSelected(e, dataSetIndex, h);
                }
            }
        };
    }
}
