/*
 * Holds a nullable Long id with userId and friendId strings. SCAddEaseFriendModelDao reads and
 * writes only id, as the _id column; the two strings are set and read only through their accessors
 * here.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 添加易信好友
 */
public class SCAddEaseFriendModel extends SCBaseModel {
    private Long id;
    private String userId;
    private String friendId;

    public SCAddEaseFriendModel() {
    }

    public SCAddEaseFriendModel(Long id) {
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

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
