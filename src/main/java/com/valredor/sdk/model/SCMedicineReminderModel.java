/*
 * Bean with a nullable Long id, a user id string and an int reminder flag; its DAO persists only
 * the id.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 用药提醒
 */
public class SCMedicineReminderModel extends SCBaseModel {
    private Long id;
    private String userId;
    /**
     * A primitive int, so it reads 0 until setRemindFlag is called.
     */
    private int remindFlag;

    public SCMedicineReminderModel() {
    }

    public SCMedicineReminderModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRemindFlag() {
        return remindFlag;
    }

    public void setRemindFlag(int remindFlag) {
        this.remindFlag = remindFlag;
    }
}
