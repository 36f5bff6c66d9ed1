/*
 * Entity holding a nullable Long id plus three String fields, drugId, drugName and fourthClassId,
 * each with a plain getter and setter.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 药品，fourthClassId为其药效分类（41~47）
 */
public class SCDrugModel extends SCBaseModel {
    private Long id;
    private String drugId;
    private String drugName;
    private String fourthClassId;

    public SCDrugModel() {
    }

    /**
     * Sets only id; drugId, drugName and fourthClassId stay null until their setters are called.
     */
    public SCDrugModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getFourthClassId() {
        return fourthClassId;
    }

    public void setFourthClassId(String fourthClassId) {
        this.fourthClassId = fourthClassId;
    }
}
