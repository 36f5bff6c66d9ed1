/*
 * Robolectric tests for the Utils helpers: calendar steps over month, year and leap-day edges, BMI
 * value and class borders, and sex and age parsing.
 */
package com.valredor.lejianbangstaff.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.model.SCBMIModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void stepsCrossMonthAndYearEnds() {
        // Each case sits on an edge: a next day across a year end, a previous day onto a leap day,
        // weeks across a year end, a next month from a 31st clamped to the last day of a leap
        // February, and reformatting that drops seconds without rounding up.
        assertEquals("2016-01-01 23:30:00", Utils.getNextDay("2015-12-31 23:30:00"));
        assertEquals("2016-02-29 08:00:00", Utils.getPreviousDay("2016-03-01 08:00:00"));
        assertEquals("2016-01-04 10:00:00", Utils.getNextWeek("2015-12-28 10:00:00"));
        assertEquals("2015-12-27 10:00:00", Utils.getPreviousWeek("2016-01-03 10:00:00"));
        assertEquals("2016-02-29 12:00:00", Utils.getNextMonth("2016-01-31 12:00:00"));
        assertEquals("2015-12-15 00:00:00", Utils.getPreviousMonth("2016-01-15 00:00:00"));
        assertEquals("2016-02-29", Utils.getYMDDate("2016-02-29 12:00:00"));
        assertEquals("2016-02-29 12:00", Utils.StringPattern("2016-02-29 12:00:59", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void bmiAndItsClassAtTheBorders() {
        // For 170 cm and 60 kg, 60 / 1.7² ≈ 20.76, shown with one decimal as 20.8; a zero height
        // or weight gives an empty string.
        assertEquals("20.8", Utils.calBmi(170, 60));
        assertEquals("", Utils.calBmi(0, 60));
        assertEquals("", Utils.calBmi(170, 0));
        // Border pairs put each lower bound into the next class: 18.4 is class 0 but 18.5 is class
        // 1, and so on up to 40 as class 5; the BMI text doubles as the failure message.
        String[] bmi = {"18.4", "18.5", "24.9", "25", "29.9", "30", "34.9", "35", "39.9", "40"};
        int[] type = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5};
        for (int i = 0; i < bmi.length; i++) {
            assertEquals(bmi[i], type[i], Utils.calBmiType(bmi(bmi[i])));
        }
        assertEquals("偏瘦", Utils.calBmiResult(bmi("18.4")));
        assertEquals("正常", Utils.calBmiResult(bmi("18.5")));
        assertEquals("重度肥胖", Utils.calBmiResult(bmi("40")));
        // A model whose BMI text is empty gets an empty label rather than a class.
        assertEquals("", Utils.calBmiResult(bmi("")));
    }

    @Test
    public void ageAndSex() {
        assertEquals("男", Utils.praserSex("1"));
        assertEquals("女", Utils.praserSex("2"));
        assertNull(Utils.praserSex(null));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar birthday = Calendar.getInstance();
        // Dates are built from today so the test holds on any day: exactly 30 years ago gives 30,
        // while a birthday one day later has not come yet this year, giving 29.
        birthday.add(Calendar.YEAR, -30);
        assertEquals("30岁", Utils.birthToAge(format.format(birthday.getTime())));
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("29岁", Utils.birthToAge(format.format(birthday.getTime())));
        assertNull(Utils.birthToAge(null));
        assertNull(Utils.birthToAge("unknown"));
    }

    private static SCBMIModel bmi(String value) {
        SCBMIModel model = new SCBMIModel();
        model.setBmi(value);
        return model;
    }
}
