/*
 * Holds one blood-pressure reading as a plain mutable bean. Its nine fields map one-to-one onto
 * the columns that SCPressureModelDao creates, binds and reads. The DAO builds instances through
 * the nine-argument constructor when loading rows, and fills id after an insert, so field order
 * and types here must stay in step with the DAO's Properties positions.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 血压记录：收缩压、舒张压、脉搏
 */
public class SCPressureModel extends SCBaseModel {
    /**
     * Row key. It stays null on new objects until the DAO's updateKeyAfterInsert writes the SQLite
     * row id back, and a null id is left unbound so SQLite assigns one.
     */
    private Long id;
    private String pressureId;
    private String userId;
    /**
     * Systolic, diastolic and pluse are kept as text exactly as given; nothing here parses or
     * range-checks them, so "120" and "abc" are stored alike.
     */
    private String systolic;
    private String diastolic;
    private String pluse;
    private String measureTime;
    /**
     * Boxed so that a missing status round-trips as SQL NULL rather than turning into 0.
     */
    private Integer uploadStatus;
    private String datasource;

    public SCPressureModel() {
    }

    public SCPressureModel(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order 0 to 8 that readEntity(Cursor, int) passes in; most
     * parameters are Strings, so reordering them without changing that call would compile and
     * silently swap values.
     */
    public SCPressureModel(Long id, String pressureId, String userId, String systolic, String diastolic, String pluse, String measureTime, Integer uploadStatus, String datasource) {
        this.id = id;
        this.pressureId = pressureId;
        this.userId = userId;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pluse = pluse;
        this.measureTime = measureTime;
        this.uploadStatus = uploadStatus;
        this.datasource = datasource;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPressureId() {
        return pressureId;
    }

    public void setPressureId(String pressureId) {
        this.pressureId = pressureId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getPluse() {
        return pluse;
    }

    public void setPluse(String pluse) {
        this.pluse = pluse;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }
}
