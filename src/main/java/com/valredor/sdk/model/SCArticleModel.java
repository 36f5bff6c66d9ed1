/*
 * Holds one article: a nullable Long id plus string articleId, cateId, title, summary, content and
 * createTime. No field is checked or derived; each setter stores its argument as is, and the id
 * constructor sets id alone.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 文章
 */
public class SCArticleModel extends SCBaseModel {
    private Long id;
    /**
     * articleId is separate from id, the Long key that SCArticleModelDao maps to _id.
     */
    private String articleId;
    private String cateId;
    private String title;
    private String summary;
    private String content;
    /**
     * createTime is plain text, so its format is fixed by whoever sets it.
     */
    private String createTime;

    public SCArticleModel() {
    }

    public SCArticleModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
