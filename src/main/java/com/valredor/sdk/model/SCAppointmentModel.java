/*
 * Holds one appointment's values: a nullable Long id and an int bookingStatus. String fields carry
 * the booking, person and user ids, the user name and avatar, the service name, the times and
 * period, the consulting content and the index. Every value is kept as given, with no parsing or
 * checks, and the constructors set at most id.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 预约
 */
public class SCAppointmentModel extends SCBaseModel {
    /**
     * Null until set; SCAppointmentModelDao treats null as no key, letting SQLite assign one on
     * insert and then writing it back here.
     */
    private Long id;
    private String bookingId;
    private String personId;
    private String userId;
    private String userName;
    private String userAvatar;
    private String serviceName;
    /**
     * Times are strings, so their format is whatever the caller supplies; nothing here parses or
     * compares them.
     */
    private String createTime;
    private String appointmentPeriod;
    private String consultingContent;
    private String purchasedTime;
    /**
     * Held as text like the other fields, not as a number.
     */
    private String index;
    /**
     * A primitive int, so unlike the String fields it is never null and reads 0 until
     * setBookingStatus is called.
     */
    private int bookingStatus;

    public SCAppointmentModel() {
    }

    /**
     * Sets only id; every String field stays null and bookingStatus stays 0.
     */
    public SCAppointmentModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAppointmentPeriod() {
        return appointmentPeriod;
    }

    public void setAppointmentPeriod(String appointmentPeriod) {
        this.appointmentPeriod = appointmentPeriod;
    }

    public String getConsultingContent() {
        return consultingContent;
    }

    public void setConsultingContent(String consultingContent) {
        this.consultingContent = consultingContent;
    }

    public String getPurchasedTime() {
        return purchasedTime;
    }

    public void setPurchasedTime(String purchasedTime) {
        this.purchasedTime = purchasedTime;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(int bookingStatus) {
        this.bookingStatus = bookingStatus;
    }
}
