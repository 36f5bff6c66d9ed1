/*
 * Holds one row of a user list: a local Long key plus seven strings describing the user, an
 * assigned service person and an attention type. Only the Long key is stored by
 * SCUserInfoListModelDao; every other field is set and read in memory.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 用户列表中的一行
 */
public class SCUserInfoListModel extends SCBaseModel {
    /**
     * Null until given, or until the DAO writes back the SQLite row id after an insert.
     */
    private Long id;
    private String userId;
    private String name;
    private String phone;
    private String avatar;
    private String servicePersonId;
    private String servicePersonName;
    /**
     * A plain string; this class checks no set of allowed values.
     */
    private String attentionType;

    public SCUserInfoListModel() {
    }

    public SCUserInfoListModel(Long id) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getServicePersonId() {
        return servicePersonId;
    }

    public void setServicePersonId(String servicePersonId) {
        this.servicePersonId = servicePersonId;
    }

    public String getServicePersonName() {
        return servicePersonName;
    }

    public void setServicePersonName(String servicePersonName) {
        this.servicePersonName = servicePersonName;
    }

    public String getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(String attentionType) {
        this.attentionType = attentionType;
    }
}
