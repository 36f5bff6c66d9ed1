/*
 * Entity pairing a nullable Long id with a String easeId; the Long constructor sets only id,
 * leaving easeId null until setEaseId is called.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 易信好友
 */
public class SCEaseModel extends SCBaseModel {
    private Long id;
    private String easeId;

    public SCEaseModel() {
    }

    public SCEaseModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEaseId() {
        return easeId;
    }

    public void setEaseId(String easeId) {
        this.easeId = easeId;
    }
}
