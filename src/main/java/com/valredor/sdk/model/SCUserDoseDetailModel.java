/*
 * Describes one drug within a dose: a local Long key, drug id and dosage strings, and an attached
 * SCDrugModel. Only the key is persisted by SCUserDoseDetailModelDao.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 一次服药中的一种药
 */
public class SCUserDoseDetailModel extends SCBaseModel {
    private Long id;
    private String drugId;
    private String dosage;
    /**
     * Set separately from drugId; nothing in this class keeps the two in step.
     */
    private SCDrugModel drugModel;

    public SCUserDoseDetailModel() {
    }

    public SCUserDoseDetailModel(Long id) {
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

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public SCDrugModel getDrugModel() {
        return drugModel;
    }

    public void setDrugModel(SCDrugModel drugModel) {
        this.drugModel = drugModel;
    }
}
