// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
package com.github.mikephil.charting.utils;

/** Turns an axis value into its label. */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
