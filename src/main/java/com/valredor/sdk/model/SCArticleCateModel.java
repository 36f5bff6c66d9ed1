/*
 * Holds an article category as a nullable Long id and five strings: cateId, cateName, cateLevel,
 * cateType and personId. Level and type are text, so values are stored exactly as passed, and the
 * id constructor leaves all five null.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 文章分类
 */
public class SCArticleCateModel extends SCBaseModel {
    private Long id;
    /**
     * Distinct from the Long id used as the database key; SCArticleModel has a cateId string of
     * the same name.
     */
    private String cateId;
    private String cateName;
    private String cateLevel;
    private String cateType;
    private String personId;

    public SCArticleCateModel() {
    }

    public SCArticleCateModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateLevel() {
        return cateLevel;
    }

    public void setCateLevel(String cateLevel) {
        this.cateLevel = cateLevel;
    }

    public String getCateType() {
        return cateType;
    }

    public void setCateType(String cateType) {
        this.cateType = cateType;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
