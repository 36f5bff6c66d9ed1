/*
 * Holds a task record: a local Long key, seven strings and an int finish flag. The matching DAO
 * stores and reloads only the Long key; the other fields are filled and read in memory through
 * these accessors.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 工作人员的任务
 */
public class SCTaskModel extends SCBaseModel {
    /**
     * Null until assigned; the DAO writes the SQLite row id here after an insert with a null key.
     */
    private Long id;
    private String taskId;
    private String name;
    private String userId;
    private String userName;
    private String account;
    private String taskDescription;
    /**
     * A primitive int, so it reads 0 until set, also for any instance the DAO builds from a
     * cursor.
     */
    private int isFinish;
    private String operatorMemo;

    public SCTaskModel() {
    }

    public SCTaskModel(Long id) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getOperatorMemo() {
        return operatorMemo;
    }

    public void setOperatorMemo(String operatorMemo) {
        this.operatorMemo = operatorMemo;
    }
}
