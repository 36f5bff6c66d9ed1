/*
 * Holds three independent mutable strings, title, value and unit, each null until its setter runs;
 * the value stays text, so nothing here parses numbers or checks units.
 */
package com.valredor.lejianbangstaff.model;

/**
 * 控糖方案详情的一行：标题、值和单位。
 */
public class GlucoseControlInformationModel {
    private String title;
    private String value;
    private String unit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
