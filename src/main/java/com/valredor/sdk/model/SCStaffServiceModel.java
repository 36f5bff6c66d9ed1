/*
 * Mutable bean describing a service person linked to a service product: an id key plus
 * serviceProductId, servicePeopleName, jobTitle, comCName, areasExpertise and avatar. Every field
 * except the Long key is a String, stored as given with no checks.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 服务产品的服务人员
 */
public class SCStaffServiceModel extends SCBaseModel {
    /**
     * Nullable key; the one-argument constructor sets only this field and leaves the rest null.
     */
    private Long id;
    private String serviceProductId;
    private String servicePeopleName;
    private String jobTitle;
    private String comCName;
    private String areasExpertise;
    private String avatar;

    public SCStaffServiceModel() {
    }

    public SCStaffServiceModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceProductId() {
        return serviceProductId;
    }

    public void setServiceProductId(String serviceProductId) {
        this.serviceProductId = serviceProductId;
    }

    public String getServicePeopleName() {
        return servicePeopleName;
    }

    public void setServicePeopleName(String servicePeopleName) {
        this.servicePeopleName = servicePeopleName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getComCName() {
        return comCName;
    }

    public void setComCName(String comCName) {
        this.comCName = comCName;
    }

    public String getAreasExpertise() {
        return areasExpertise;
    }

    public void setAreasExpertise(String areasExpertise) {
        this.areasExpertise = areasExpertise;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
