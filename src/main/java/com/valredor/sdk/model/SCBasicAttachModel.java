/*
 * Holds a nullable Long id and three strings, uploadType, basicSymptomsUserId and url, each stored
 * exactly as set. The id constructor fills id only; SCBasicAttachModelDao maps that id alone to
 * its table.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 症状记录的附件（上传的图片），url为其地址
 */
public class SCBasicAttachModel extends SCBaseModel {
    private Long id;
    private String uploadType;
    private String basicSymptomsUserId;
    /**
     * The url is not validated or normalised here.
     */
    private String url;

    public SCBasicAttachModel() {
    }

    public SCBasicAttachModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getBasicSymptomsUserId() {
        return basicSymptomsUserId;
    }

    public void setBasicSymptomsUserId(String basicSymptomsUserId) {
        this.basicSymptomsUserId = basicSymptomsUserId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
