package com.valredor.lejianbangstaff.blemanage.bg;

import java.io.Serializable;

/**
 * One Glucose Measurement (0x2A18) record, read by SCBLEResultManager.bgResultManage. Named like
 * the fields of SCGlucoseModel.
 */
public class BGRecordModel implements Serializable {

    private static final long serialVersionUID = 2871904468513503127L;

    /** 测量记录的序号 */
    private int sequenceNumber;

    /** 测量时间 yyyy-MM-dd HH:mm:ss（基准时间加时间偏移） */
    private String measureTime;

    /** 血糖值，mmol/L，一位小数；记录里没有浓度时为 null */
    private String value;

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
