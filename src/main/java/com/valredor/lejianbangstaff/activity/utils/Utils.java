/*
 * Static helpers with no mutable state; each call builds its own SimpleDateFormat and Calendar.
 * The week, month and day shifters all delegate to add(), StringPattern backs getYMDDate, and
 * calBmiResult maps the index from calBmiType through the two BMI tables. getStaffInfo and
 * isNetWorkConnected delegate to the SDK.
 */
package com.valredor.lejianbangstaff.activity.utils;

import android.content.Context;

import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.utils.SCUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通用工具：时间（"yyyy-MM-dd HH:mm:ss" 文本）、性别年龄、BMI、当前员工、网络。
 */
public class Utils {

    /** BMI 分级的文字，下标即 calBmiType 的结果 */
    private static final String[] BMI_RESULTS = {"偏瘦", "正常", "偏胖", "轻度肥胖", "中度肥胖", "重度肥胖"};
    /** BMI 分级的上界（不含） */
    private static final float[] BMI_LIMITS = {18.5f, 25f, 30f, 35f, 40f};

    public static boolean isEmpty(String str) {
        // Strings of only whitespace count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(Constants.DATEFORMAT_YMDHMS).format(new Date());
    }

    /** 一周前的此刻 */
    public static String lastWeek() {
        return add(getCurrentTime(), Calendar.DAY_OF_MONTH, -7);
    }

    /** months 个月前的此刻 */
    public static String lastMonth(int months) {
        // Calendar.add moves back by whole months and clamps the day, so the 31st minus one month
        // lands on the last day of the shorter month.
        return add(getCurrentTime(), Calendar.MONTH, -months);
    }

    public static String getPreviousWeek(String time) {
        return add(time, Calendar.DAY_OF_MONTH, -7);
    }

    public static String getNextWeek(String time) {
        return add(time, Calendar.DAY_OF_MONTH, 7);
    }

    public static String getPreviousMonth(String time) {
        return add(time, Calendar.MONTH, -1);
    }

    public static String getNextMonth(String time) {
        return add(time, Calendar.MONTH, 1);
    }

    public static String getPreviousDay(String time) {
        return add(time, Calendar.DAY_OF_MONTH, -1);
    }

    public static String getNextDay(String time) {
        return add(time, Calendar.DAY_OF_MONTH, 1);
    }

    /** 时间 time 移动 amount 个 field 单位；不能解析时原样返回 */
    private static String add(String time, int field, int amount) {
        SimpleDateFormat format = new SimpleDateFormat(Constants.DATEFORMAT_YMDHMS);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            // Calendar.add carries into larger fields, so moving a week back from the 3rd lands in
            // the previous month.
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /** 把 date 从格式 from 转成格式 to；为空或不能解析时原样返回 */
    public static String StringPattern(String date, String from, String to) {
        if (isEmpty(date)) {
            return date;
        }
        try {
            // SimpleDateFormat.parse reads from the start and need not use the whole text, so
            // trailing text after a matching prefix is accepted.
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" 取 "yyyy-MM-dd" */
    public static String getYMDDate(String date) {
        return StringPattern(date, Constants.DATEFORMAT_YMDHMS, Constants.DATEFORMAT_YMD);
    }

    /** 性别代码：1 男，2 女，其它 null */
    public static String praserSex(String gender) {
        // Only the exact strings "1" and "2" match; padded values or other codes return null.
        if ("1".equals(gender)) {
            return "男";
        } else if ("2".equals(gender)) {
            return "女";
        }
        return null;
    }

    /** 生日（"yyyy-MM-dd" 开头）到今天的周岁，如 "35岁"；为空或不能解析时 null */
    public static String birthToAge(String birth) {
        if (isEmpty(birth)) {
            return null;
        }
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat(Constants.DATEFORMAT_YMD).parse(birth.trim()));
        } catch (ParseException e) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One year is taken off until this year's birthday has been reached: for someone born on
        // the 20th of month 6, on the 10th of month 6 the year difference drops by one.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age + "岁";
    }

    /** BMI = 体重(kg) / 身高(m)²，保留一位小数；身高或体重为 0 时返回 "" */
    public static String calBmi(float height, float weight) {
        if (height == 0 || weight == 0) {
            return "";
        }
        // Height is taken in centimetres: 170 and 65 give 1.7 m, 1.7² = 2.89, 65 / 2.89 ≈ 22.49,
        // which rounds half up to "22.5".
        double meter = height / 100.0;
        return new BigDecimal(weight / (meter * meter)).setScale(1, RoundingMode.HALF_UP).toString();
    }

    /** BMI 分级：0 偏瘦(<18.5)，1 正常(<25)，2 偏胖(<30)，3 轻度肥胖(<35)，4 中度肥胖(<40)，5 重度肥胖；BMI 不是数字时 -1 */
    public static int calBmiType(SCBMIModel model) {
        if (model == null || isEmpty(model.getBmi())) {
            return -1;
        }
        float bmi;
        try {
            bmi = Float.parseFloat(model.getBmi());
        } catch (NumberFormatException e) {
            return -1;
        }
        int type = 0;
        // Each limit the BMI reaches moves it one class up: 27.3 passes 18.5 and 25 but not 30,
        // giving 2. A value exactly on a limit, such as 25, belongs to the higher class.
        while (type < BMI_LIMITS.length && bmi >= BMI_LIMITS[type]) {
            type++;
        }
        return type;
    }

    /** BMI 分级的文字，BMI 不是数字时 "" */
    public static String calBmiResult(SCBMIModel model) {
        int type = calBmiType(model);
        // The highest index calBmiType can return is 5, the last of the six labels.
        return type < 0 ? "" : BMI_RESULTS[type];
    }

    /** 本地库中已登录的员工（第一条），没有时 null */
    public static SCStaffModel getStaffInfo(Context context) {
        List<SCStaffModel> list = SCDBHelper.getmInstance(context).getmDaoSession().getSCStaffModelDao().loadAll();
        // When several staff rows are stored, the first one loaded is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isNetWorkConnected(Context context) {
        return SCUtil.isNetworkConnected(context);
    }
}
