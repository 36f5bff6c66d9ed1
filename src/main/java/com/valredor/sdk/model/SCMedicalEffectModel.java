/*
 * Bean holding a nullable Long key plus two strings for an effect class and its effect data;
 * SCMedicalEffectModelDao stores only the key, so it does not save the two strings.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 药效分类及其药效数据
 */
public class SCMedicalEffectModel extends SCBaseModel {
    /**
     * Null until set, or until the DAO writes back an inserted row id.
     */
    private Long id;
    private String medicalEffectClass;
    private String medicalEffectData;

    public SCMedicalEffectModel() {
    }

    public SCMedicalEffectModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMedicalEffectClass() {
        return medicalEffectClass;
    }

    public void setMedicalEffectClass(String medicalEffectClass) {
        this.medicalEffectClass = medicalEffectClass;
    }

    public String getMedicalEffectData() {
        return medicalEffectData;
    }

    public void setMedicalEffectData(String medicalEffectData) {
        this.medicalEffectData = medicalEffectData;
    }
}
