/*
 * Holds a user's profile: a local Long key plus ten strings covering identity, contact details and
 * body measures. SCUserModelDao persists only the Long key, so the profile fields live in memory.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 用户信息
 */
public class SCUserModel extends SCBaseModel {
    /**
     * Null until set, or until the DAO writes back the row id after an insert with no key.
     */
    private Long id;
    private String userId;
    private String name;
    private String phone;
    private String gender;
    /**
     * Stored as given; this class applies no date format.
     */
    private String birth;
    private String cares;
    private String avatar;
    /**
     * Height, weight and bmi are plain strings: nothing here parses them, and setting height or
     * weight does not update bmi.
     */
    private String height;
    private String weight;
    private String bmi;

    public SCUserModel() {
    }

    public SCUserModel(Long id) {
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCares() {
        return cares;
    }

    public void setCares(String cares) {
        this.cares = cares;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }
}
