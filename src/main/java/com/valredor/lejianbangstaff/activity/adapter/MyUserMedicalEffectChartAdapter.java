/*
 * Pages through daily blood-glucose line charts, one page per glucose list, and overlays the times
 * when medicines were taken. The glucose, date and dose lists are matched by index. For page n,
 * instantiateItem builds a MyUserMedicalEffectChartConfig from glucose list n and labels it with
 * date n. When dose list n exists, it sorts each dose's drugs by fourth-class id into five timing
 * flags and time lists, which the config then draws. These flags and lists are adapter fields
 * shared by all pages, so they are cleared before each page is filled. refresh swaps in new data
 * and forces every existing page to be rebuilt through the notifyDataSetChanged and
 * getItemPosition pair.
 */
package com.valredor.lejianbangstaff.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.myuser.manage.MyUserMedicalEffectChartConfig;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCMedicalEffectModel;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.util.SCLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyUserMedicalEffectChartAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private LineChart mEffectView;
    private LineChart mEffectViewBackground;
    private Context mContext;

    private MyUserMedicalEffectChartConfig mMyUserMedicalEffectChartConfig;
    private List<List<SCGlucoseModel>> mGlucoseLists;
    private List<List<SCUserDoseModel>> mUserDoseLists;
    private List<SCMedicalEffectModel> mEffectModels;
    private int mCount; // 页数
    private TextView mDate;
    private TextView mGlucoseUnit;
    private List<String> mDateList;
    /**
     * Number of further getItemPosition calls that should still report POSITION_NONE after a data
     * change.
     */
    private int mChildCount = 0;
    public MyUserMedicalEffectChartAdapter(Context context, List<List<SCGlucoseModel>> glucoseLists, List<String> date, List<List<SCUserDoseModel>> userDoseLists, List<SCMedicalEffectModel> medicalEffectModels) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCount = glucoseLists != null ? glucoseLists.size() : 0;
        mGlucoseLists = glucoseLists;
        mUserDoseLists = userDoseLists;
        mDateList = date;
        mEffectModels = medicalEffectModels;
    }

    @Override
    public void notifyDataSetChanged() {
        // After this, ViewPager asks getItemPosition about each page it holds. Recording the count
        // first makes the first that many answers POSITION_NONE, so every page is destroyed and
        // rebuilt with the new lists. With 3 pages, the first 3 calls return POSITION_NONE and
        // later calls fall back to the default.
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
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        view = mInflater.inflate(R.layout.adapter_my_user_medicaleffectchart, container, false);
        // These fields point at the page built most recently; ViewPager may also build
        // neighbouring pages, so this is not always the visible page.
        mEffectView = (LineChart) view.findViewById(R.id.medical_effect);
        mEffectViewBackground = (LineChart) view.findViewById(R.id.medical_effect_background);
        mDate = (TextView) view.findViewById(R.id.blood_glucose_record_select_date_textview);
        mGlucoseUnit = (TextView) view.findViewById(R.id.medicaleffect_glucose_unit);
        mGlucoseUnit.setText(R.string.mmoll);
        container.addView(view);
        // Each list is checked against the position on its own. Without a glucose list the page
        // stays empty; without a date the chart config exists but nothing is drawn; without a dose
        // list the date shows but no effect info is set.
        if (mGlucoseLists != null && mGlucoseLists.size() > position) {
            mMyUserMedicalEffectChartConfig = new MyUserMedicalEffectChartConfig(mEffectView, mEffectViewBackground ,mGlucoseLists.get(position));
            if (mDateList != null && mDateList.size() > position) {
                mDate.setText(Utils.getYMDDate(mDateList.get(position)));
                SCLog.e("position", String.valueOf(position));
                // Must come before setValueToChart because the flags and time lists are shared
                // fields; without it, the previous page's dose times would be drawn here too.
                resetMedicalEffect();
                if (mUserDoseLists != null && mUserDoseLists.size() > position) {
                    setValueToChart(mUserDoseLists.get(position));
                    // Passes the five flags and time lists that setValueToChart just gathered.
                    mMyUserMedicalEffectChartConfig.setMedicalEffectInfo(mIsVeryShortTime, mIsShortTime,
                            mIsMiddleTime, mIsLongTime, mIsVeryLongTime, mGlucoseLists.get(position));
                    mMyUserMedicalEffectChartConfig.setMedicalEffectTimeInfo(mVeryShortTimeList,
                            mShortTimeList, mMiddleTimeList, mLongTimeList, mVeryLongTimeList);
                    mMyUserMedicalEffectChartConfig.refresh();
                }
            }

        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public void refresh(List<String> date, List<List<SCGlucoseModel>> glucoseLists,
            List<List<SCUserDoseModel>> userDoseLists, List<SCMedicalEffectModel> medicalEffectModels) {

        mDateList = date;
        mCount = glucoseLists != null ? glucoseLists.size() : 0;
        // A null glucose list sets the count to 0 but keeps the old lists, while a null date or
        // effect list replaces the old one.
        mGlucoseLists = glucoseLists == null ? mGlucoseLists : glucoseLists;
        mUserDoseLists = userDoseLists == null ? mUserDoseLists : userDoseLists;
        mEffectModels = medicalEffectModels;
        notifyDataSetChanged();
    }
    /**
     * Set when at least one dose on the current page falls in the matching timing group;
     * resetMedicalEffect clears it for each page.
     */
    private boolean mIsVeryShortTime;
    private boolean mIsShortTime;
    private boolean mIsMiddleTime;
    private boolean mIsLongTime;
    private boolean mIsVeryLongTime;

    /**
     * Dose times collected for each timing group on the current page, in dose order; one time can
     * appear in two lists.
     */
    private List<String> mVeryShortTimeList = new ArrayList<String>();
    private List<String> mShortTimeList = new ArrayList<String>();
    private List<String> mLongTimeList = new ArrayList<String>();
    private List<String> mMiddleTimeList = new ArrayList<String>();
    private List<String> mVeryLongTimeList = new ArrayList<String>();

    private void resetMedicalEffect() {

        mIsVeryShortTime = false;
        mIsShortTime = false;
        mIsMiddleTime = false;
        mIsLongTime = false;
        mIsVeryLongTime = false;
        mVeryShortTimeList.clear();
        mShortTimeList.clear();
        mMiddleTimeList.clear();
        mLongTimeList.clear();
        mVeryLongTimeList.clear();
    }

    private void setValueToChart(List<SCUserDoseModel> list) {

        // A null list still refreshes the chart, using whatever the flags hold after the reset.
        if (list == null) {
            mMyUserMedicalEffectChartConfig.refresh();
            return;
        }

        // Null doses, null drug lists, null drug entries and drugs without a drug model are
        // skipped. Each remaining drug adds its dose's time once, so a dose with two drugs of the
        // same class adds the same time twice.
        for (SCUserDoseModel scUserDoseModel : list) {
            if (scUserDoseModel != null) {
                List<SCUserDoseDetailModel> userDoseDetailModels = scUserDoseModel.getDrugList();
                if (userDoseDetailModels != null) {
                    for (SCUserDoseDetailModel model : userDoseDetailModels) {
                        if (model != null) {
                            if (model.getDrugModel() != null) {
                                String drugEffectClass = model.getDrugModel().getFourthClassId();
                                SCLog.e("服药时间", scUserDoseModel.getDoseTime());
                                getChartValue(drugEffectClass, scUserDoseModel.getDoseTime());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the effect data of the first model whose class equals the type, ignoring case. It
     * returns "" when the type is null or empty, when no models are set, or when none match.
     * Entries of the model list must be non-null.
     */
    private String getEffectValue(String type) {
        String value = "";
        if (mEffectModels != null && type != null && !TextUtils.isEmpty(type)) {
            for (SCMedicalEffectModel scMedicalEffectModel : mEffectModels) {
                String effectfType = scMedicalEffectModel.getMedicalEffectClass();
                if (effectfType != null
                        && type.equalsIgnoreCase(effectfType)) {
                    value = scMedicalEffectModel.getMedicalEffectData();
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Matches the class id against fixed codes, ignoring case. "46" fills the short and middle
     * groups and "47" fills the very short and middle groups; any other code, including null, is
     * ignored.
     */
    private void getChartValue(String value, String time) {
        if ("41".equalsIgnoreCase(value)) {
            mIsVeryShortTime = true;
            mVeryShortTimeList.add(time);
        } else if ("42".equalsIgnoreCase(value)) {
            mIsShortTime = true;
            mShortTimeList.add(time);
        } else if ("43".equalsIgnoreCase(value)) {
            mIsMiddleTime = true;
            mMiddleTimeList.add(time);
        } else if ("44".equalsIgnoreCase(value)) {
            mIsLongTime = true;
            mLongTimeList.add(time);
        } else if ("45".equalsIgnoreCase(value)) {
            mIsVeryLongTime = true;
            mVeryLongTimeList.add(time);
        } else if ("46".equalsIgnoreCase(value)) {
            mIsShortTime = true;
            mShortTimeList.add(time);
            mIsMiddleTime = true;
            mMiddleTimeList.add(time);
        } else if ("47".equalsIgnoreCase(value)) {
            mIsVeryShortTime = true;
            mVeryShortTimeList.add(time);
            mIsMiddleTime = true;
            mMiddleTimeList.add(time);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns the hour of day, so a time
     * of 14:30:00 gives 14. Null, empty or unparseable input returns 6.
     */
    private int getMedicalEffectTime(String time) {
        int hour = 6;
        if (time != null && !TextUtils.isEmpty(time)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(time);
                hour = date.getHours();
            } catch (ParseException e) {
                errorHappen(e);
            } catch (Exception e) {
                errorHappen(e);
            }
        }
        return hour;
    }

    /**
     * Only prints the stack trace; the caller carries on with its default value.
     */
    private void errorHappen(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so pages already built keep their charts until they are
     * rebuilt.
     */
    public void setMedicalEffectValue(List<SCMedicalEffectModel> medicalEffectModels) {
        mEffectModels = medicalEffectModels;
    }

}
