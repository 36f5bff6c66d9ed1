/*
 * Holds one weight and BMI record: a nullable Long id and string bmiId, userId, height, weight,
 * bmi, measureTime and datasource. bmi is stored as given; nothing here derives it from height and
 * weight.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 体重/BMI记录
 */
public class SCBMIModel extends SCBaseModel {
    private Long id;
    private String bmiId;
    private String userId;
    /**
     * Height, weight and bmi are strings, so units and number format come from the caller and
     * nothing parses them.
     */
    private String height;
    private String weight;
    private String bmi;
    private String measureTime;
    /**
     * datasource is free text; no set of allowed values is enforced here.
     */
    private String datasource;

    public SCBMIModel() {
    }

    /**
     * Sets id only; all seven string fields start as null.
     */
    public SCBMIModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBmiId() {
        return bmiId;
    }

    public void setBmiId(String bmiId) {
        this.bmiId = bmiId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }
}
