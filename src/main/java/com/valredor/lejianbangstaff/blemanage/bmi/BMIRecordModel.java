package com.valredor.lejianbangstaff.blemanage.bmi;

import java.io.Serializable;

/**
 * One weight reading of the scale, read by SCBLEResultManager.bmiResultManage.
 */
public class BMIRecordModel implements Serializable {

    private static final long serialVersionUID = -3308290764612716650L;

    /** 体重，kg，一位小数 */
    private String weight;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
