/*
 * Pairs a nullable Long id with a comcode string; the id constructor fills only id, leaving
 * comcode null until setComcode is called.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 消息中心的广告
 */
public class SCAdvertisementModel extends SCBaseModel {
    private Long id;
    private String comcode;

    public SCAdvertisementModel() {
    }

    public SCAdvertisementModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComcode() {
        return comcode;
    }

    public void setComcode(String comcode) {
        this.comcode = comcode;
    }
}
