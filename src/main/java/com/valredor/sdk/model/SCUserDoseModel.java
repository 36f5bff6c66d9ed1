/*
 * Represents one dose record: a local Long key, three strings for the dose, user and time, and a
 * list of SCUserDoseDetailModel entries. The DAO persists only the key; the list and strings exist
 * in memory only.
 */
package com.valredor.sdk.model;

import java.util.List;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 用户的一次服药记录
 */
public class SCUserDoseModel extends SCBaseModel {
    private Long id;
    private String doseId;
    private String userId;
    private String doseTime;
    private List<SCUserDoseDetailModel> drugList;

    public SCUserDoseModel() {
    }

    public SCUserDoseModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoseId() {
        return doseId;
    }

    public void setDoseId(String doseId) {
        this.doseId = doseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoseTime() {
        return doseTime;
    }

    public void setDoseTime(String doseTime) {
        this.doseTime = doseTime;
    }

    public List<SCUserDoseDetailModel> getDrugList() {
        return drugList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getDrugList.
     */
    public void setDrugList(List<SCUserDoseDetailModel> drugList) {
        this.drugList = drugList;
    }
}
