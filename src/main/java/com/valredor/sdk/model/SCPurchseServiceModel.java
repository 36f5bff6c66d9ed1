/*
 * Holds one purchased service as a mutable bean: an id key plus order, user, product, timing,
 * status and usage fields, exposed through plain accessors. SCPurchseServiceModelDao maps id
 * alone, so the other fields are never written to or read from its table; an object loaded from it
 * carries only its key.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 用户已购买的服务
 */
public class SCPurchseServiceModel extends SCBaseModel {
    /**
     * Row key. It stays null until the DAO's updateKeyAfterInsert stores the new row id.
     */
    private Long id;
    private String orderId;
    private String userId;
    private String serviceProductId;
    private String comCName;
    private String productName;
    /**
     * purchaseTime and endTime are plain strings; nothing here parses, compares or orders them.
     */
    private String purchaseTime;
    /**
     * lineType, totalTime and usedTime are primitive ints, so they start at 0 and, unlike the
     * String fields, cannot express a missing value with null.
     */
    private int lineType;
    private String serviceStatus;
    private String endTime;
    private int totalTime;
    private int usedTime;
    private String serviceUnit;

    public SCPurchseServiceModel() {
    }

    /**
     * The DAO uses this constructor when loading a row, which gives an object whose non-key fields
     * hold their defaults: null for Strings and 0 for ints.
     */
    public SCPurchseServiceModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceProductId() {
        return serviceProductId;
    }

    public void setServiceProductId(String serviceProductId) {
        this.serviceProductId = serviceProductId;
    }

    public String getComCName() {
        return comCName;
    }

    public void setComCName(String comCName) {
        this.comCName = comCName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public void setServiceUnit(String serviceUnit) {
        this.serviceUnit = serviceUnit;
    }
}
