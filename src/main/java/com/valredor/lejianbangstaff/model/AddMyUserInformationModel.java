/*
 * Holds a mutable title and value string pair; both stay null until set, and nothing here
 * validates or formats them.
 */
package com.valredor.lejianbangstaff.model;

/**
 * 用户信息列表的一行：标题和值。
 */
public class AddMyUserInformationModel {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
