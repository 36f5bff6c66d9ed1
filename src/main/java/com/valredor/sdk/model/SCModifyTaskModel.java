/*
 * Bean carrying a task submission: a nullable Long id, task and person id strings, an int finish
 * flag and a memo string, each reached only through its plain getter and setter.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 执行任务时提交的内容：新的状态与处理意见
 */
public class SCModifyTaskModel extends SCBaseModel {
    /**
     * Nullable; set by the Long constructor or setId.
     */
    private Long id;
    private String taskId;
    private String personId;
    /**
     * An int rather than a boolean; a fresh instance holds 0 until setIsFinish is called.
     */
    private int isFinish;
    private String operatorMemo;

    public SCModifyTaskModel() {
    }

    public SCModifyTaskModel(Long id) {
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

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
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
