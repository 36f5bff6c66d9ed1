/*
 * Mutable bean for a staff member with an id key plus personID, name, phone and comcode.
 * SCStaffModelDao persists all five fields, and builds instances through the five-argument
 * constructor when loading rows.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 已登录的工作人员（本地数据库中第一行即当前登录者）
 */
public class SCStaffModel extends SCBaseModel {
    /**
     * Row key. It stays null on new objects until the DAO writes the SQLite row id back after an
     * insert.
     */
    private Long id;
    private String personID;
    private String name;
    private String phone;
    private String comcode;

    public SCStaffModel() {
    }

    public SCStaffModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches columns 0 to 4 as SCStaffModelDao.readEntity supplies them; all four
     * non-key parameters are Strings, so swapping two would compile and go unnoticed.
     */
    public SCStaffModel(Long id, String personID, String name, String phone, String comcode) {
        this.id = id;
        this.personID = personID;
        this.name = name;
        this.phone = phone;
        this.comcode = comcode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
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

    public String getComcode() {
        return comcode;
    }

    public void setComcode(String comcode) {
        this.comcode = comcode;
    }
}
