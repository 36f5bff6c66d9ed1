/*
 * Mutable bean for a task participant: an id key plus task id, staff name and phone number, all
 * stored as given. SCStaffInfoModelDao persists only id, so the three String fields are not kept
 * in its table.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 任务参与人员
 */
public class SCStaffInfoModel extends SCBaseModel {
    /**
     * Row key. It stays null until the DAO's updateKeyAfterInsert sets it after an insert.
     */
    private Long id;
    private String taskId;
    private String staffName;
    private String phoneNumber;

    public SCStaffInfoModel() {
    }

    public SCStaffInfoModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
