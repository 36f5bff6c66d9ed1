/*
 * Bean holding a nullable Long id and three strings for user id, person id and type;
 * SCMessageModelDao saves only the id, so the strings exist only in memory.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 消息中心的消息
 */
public class SCMessageModel extends SCBaseModel {
    /**
     * Null before insert; the DAO sets it from the new row id afterwards.
     */
    private Long id;
    private String userid;
    private String personid;
    private String type;

    public SCMessageModel() {
    }

    public SCMessageModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
