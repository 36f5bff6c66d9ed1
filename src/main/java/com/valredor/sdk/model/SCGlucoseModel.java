/*
 * Holds one glucose reading as a plain value object: the value, its status, measureTime, remark,
 * userId, deviceSn, stampTime and glucoseId, plus uploadStatus and datasource. All of these are
 * Strings except the Long id and the Integer uploadStatus.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 血糖记录信息model
 */
public class SCGlucoseModel extends SCBaseModel {
    /**
     * id and uploadStatus are boxed types, so either can be null.
     */
    private Long id;
    private String value;
    private String status;
    private String measureTime;
    private String remark;
    private String userId;
    private String deviceSn;
    private String stampTime;
    private String glucoseId;
    private Integer uploadStatus;  // 判断该数据是否服务器上传
    private String datasource;

    public SCGlucoseModel() {
    }

    public SCGlucoseModel(Long id) {
        this.id = id;
    }

    /**
     * The nine-argument form leaves uploadStatus and datasource null. Use the eleven-argument form
     * when both are known; its parameters follow the same order with those two appended.
     */
    public SCGlucoseModel(Long id, String value, String status, String measureTime, String remark, String userId, String deviceSn, String stampTime, String glucoseId) {
        this.id = id;
        this.value = value;
        this.status = status;
        this.measureTime = measureTime;
        this.remark = remark;
        this.userId = userId;
        this.deviceSn = deviceSn;
        this.stampTime = stampTime;
        this.glucoseId = glucoseId;
    }

    public SCGlucoseModel(Long id, String value, String status, String measureTime, String remark, String userId, String deviceSn, String stampTime, String glucoseId, Integer uploadStatus,String datasource) {
        this.id = id;
        this.value = value;
        this.status = status;
        this.measureTime = measureTime;
        this.remark = remark;
        this.userId = userId;
        this.deviceSn = deviceSn;
        this.stampTime = stampTime;
        this.glucoseId = glucoseId;
        this.uploadStatus = uploadStatus;
        this.datasource = datasource;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * value is text, so parse it before doing arithmetic or comparing readings. Comparing the
     * strings directly orders "10.2" before "9.8".
     */
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeasureTime() {
        return this.measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getStampTime() {
        return this.stampTime;
    }

    public void setStampTime(String stampTime) {
        this.stampTime = stampTime;
    }

    public String getGlucoseId() {
        return this.glucoseId;
    }

    public void setGlucoseId(String glucoseId) {
        this.glucoseId = glucoseId;
    }

    /**
     * Returns null for a reading built through the nine-argument constructor unless
     * setUploadStatus was called, and assigning that to an int throws NullPointerException.
     */
    public Integer getUploadStatus() {
        return this.uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
    
    public String getDatasource() {
		return datasource;
	}

	/**
	 * datasource is set only here or through the eleven-argument constructor.
	 */
	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}
	
	
	
}
