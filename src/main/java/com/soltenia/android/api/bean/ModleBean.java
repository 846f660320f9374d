/*
 * Plain data holder for an article, with a getter and setter pair for each of its eight String
 * fields. Unlike ArticleBean, its date is a String.
 */
package com.soltenia.android.api.bean;

public class ModleBean {
    /**
     * The fields start with a capital letter, while the accessors follow the usual get/set form.
     * Accessor-based property names come out as articleId and so on, but reflective field access
     * sees ArticleId.
     */
    private String ArticleId;
    private String ArticleTitle;
    /**
     * Held as text, so no parsing or range check happens when it is set.
     */
    private String ArticleDatetime;
    private String ArticleColumn;
    private String ArticleContent;
    private String ArticleUrl;
    private String ArticleUserId;
    private String type;

    public void setArticleColumn(String ArticleColumn) {
        this.ArticleColumn = ArticleColumn;
    }

    public String getArticleColumn() {
        return this.ArticleColumn;
    }

    public void setArticleContent(String ArticleContent) {
        this.ArticleContent = ArticleContent;
    }

    public String getArticleContent() {
        return this.ArticleContent;
    }

    public void setArticleDatetime(String ArticleDatetime) {
        this.ArticleDatetime = ArticleDatetime;
    }

    public String getArticleDatetime() {
        return this.ArticleDatetime;
    }

    public void setArticleId(String ArticleId) {
        this.ArticleId = ArticleId;
    }

    public String getArticleId() {
        return this.ArticleId;
    }

    public void setArticleTitle(String ArticleTitle) {
        this.ArticleTitle = ArticleTitle;
    }

    public String getArticleTitle() {
        return this.ArticleTitle;
    }

    public void setArticleUrl(String ArticleUrl) {
        this.ArticleUrl = ArticleUrl;
    }

    public String getArticleUrl() {
        return this.ArticleUrl;
    }

    public void setArticleUserId(String ArticleUserId) {
        this.ArticleUserId = ArticleUserId;
    }

    public String getArticleUserId() {
        return this.ArticleUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

}
