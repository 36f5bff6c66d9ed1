/*
 * Local database row that carries only a nullable Long key, which stays null until an insert gives
 * it a row id.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 本地数据库实体，只有主键
 */
public class SCUserPurchaseDetailModel extends SCBaseModel {
    private Long id;

    public SCUserPurchaseDetailModel() {
    }

    public SCUserPurchaseDetailModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
