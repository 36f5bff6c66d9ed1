// Stand-in of the chart library (MPAndroidChart fork): called members only, not the library's code.
package com.github.mikephil.charting.components;

/** The legend of a chart (the stand-in draws none). */
public class Legend extends ComponentBase {
}
