/*
 * Bean for one handling record: a nullable Long id plus operator id, operator name, operate time
 * and content strings; SCOperatorMemoModelDao stores only the id, so it does not keep the strings.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 任务的一条处理记录：处理人、时间、内容
 */
public class SCOperatorMemoModel extends SCBaseModel {
    /**
     * Null until assigned by the constructor, setId or the DAO after insert.
     */
    private Long id;
    private String operatorId;
    private String operatorName;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String operateTime;
    private String content;

    public SCOperatorMemoModel() {
    }

    public SCOperatorMemoModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
