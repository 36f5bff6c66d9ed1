/*
 * Pairs a nullable Long id with the string symptomsUserId; the id constructor leaves
 * symptomsUserId null until setSymptomsUserId is called. Both values are stored exactly as passed,
 * with no checks.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 症状记录
 */
public class SCBasicSymptomsModel extends SCBaseModel {
    private Long id;
    private String symptomsUserId;

    public SCBasicSymptomsModel() {
    }

    public SCBasicSymptomsModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSymptomsUserId() {
        return symptomsUserId;
    }

    public void setSymptomsUserId(String symptomsUserId) {
        this.symptomsUserId = symptomsUserId;
    }
}
