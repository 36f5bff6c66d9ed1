package com.valredor.lejianbangstaff.blemanage.bp;

import java.io.Serializable;

/**
 * One notification of the blood pressure meter, read by SCBLEResultManager.bpResultManage: the
 * cuff pressure while it measures (dynamic data), the result at the end, or an error.
 * Values are whole numbers as text (mmHg, beats per minute); null when the packet has none.
 */
public class BPRecordModel implements Serializable {

    private static final long serialVersionUID = 6215530427931684201L;

    private boolean dynamicTesting;

    private boolean testResult;

    private boolean error;

    private String dynamicData;

    private String systolic;

    private String diastolic;

    private String pulseRate;

    public boolean isDynamicTesting() {
        return dynamicTesting;
    }

    public void setDynamicTesting(boolean dynamicTesting) {
        this.dynamicTesting = dynamicTesting;
    }

    public boolean isTestResult() {
        return testResult;
    }

    public void setTestResult(boolean testResult) {
        this.testResult = testResult;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getDynamicData() {
        return dynamicData;
    }

    public void setDynamicData(String dynamicData) {
        this.dynamicData = dynamicData;
    }

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public String getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(String pulseRate) {
        this.pulseRate = pulseRate;
    }
}
