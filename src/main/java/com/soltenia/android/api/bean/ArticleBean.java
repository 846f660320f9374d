/*
 * Plain data holder for one article, with a getter and setter pair for twelve of its thirteen
 * fields. It also has a toString that lists those twelve fields. The type field has neither
 * accessor nor a place in toString.
 */
package com.soltenia.android.api.bean;

public class ArticleBean {

    private String articleId;
    private String articleTitle;
    private String articleSource;
    /**
     * Stored as a long, but setArticleDatetime takes an int and widens it. Only values within int
     * range can be stored through the setter.
     */
    private long articleDatetime;
    private String articleContent;
    private String articleRelated;
    private String articlePlug;
    private String articleComment;
    private String articleShare;
    private String articleColumn;
    private String articleHidden;
    private String articleUrl;
    private String type;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleTitle() {
        return this.articleTitle;
    }

    public void setArticleSource(String articleSource) {
        this.articleSource = articleSource;
    }

    public String getArticleSource() {
        return this.articleSource;
    }

    /**
     * The int argument is widened to long on assignment. For example, 1000 is stored as 1000L.
     */
    public void setArticleDatetime(int articleDatetime) {
        this.articleDatetime = articleDatetime;
    }

    public long getArticleDatetime() {
        return this.articleDatetime;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleContent() {
        return this.articleContent;
    }

    public void setArticleRelated(String articleRelated) {
        this.articleRelated = articleRelated;
    }

    public String getArticleRelated() {
        return this.articleRelated;
    }

    public void setArticlePlug(String articlePlug) {
        this.articlePlug = articlePlug;
    }

    public String getArticlePlug() {
        return this.articlePlug;
    }

    public void setArticleComment(String articleComment) {
        this.articleComment = articleComment;
    }

    public String getArticleComment() {
        return this.articleComment;
    }

    public void setArticleShare(String articleShare) {
        this.articleShare = articleShare;
    }

    public String getArticleShare() {
        return this.articleShare;
    }

    public void setArticleColumn(String articleColumn) {
        this.articleColumn = articleColumn;
    }

    public String getArticleColumn() {
        return this.articleColumn;
    }

    public void setArticleHidden(String articleHidden) {
        this.articleHidden = articleHidden;
    }

    public String getArticleHidden() {
        return this.articleHidden;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getArticleUrl() {
        return this.articleUrl;
    }

    /**
     * Builds a single line naming each field except type. String values are wrapped in single
     * quotes, and a null shows as 'null'. articleDatetime is printed unquoted as a number.
     */
    @Override
    public String toString() {
        return "Bean{" +
                "articleId='" + articleId + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", articleSource='" + articleSource + '\'' +
                ", articleDatetime=" + articleDatetime +
                ", articleContent='" + articleContent + '\'' +
                ", articleRelated='" + articleRelated + '\'' +
                ", articlePlug='" + articlePlug + '\'' +
                ", articleComment='" + articleComment + '\'' +
                ", articleShare='" + articleShare + '\'' +
                ", articleColumn='" + articleColumn + '\'' +
                ", articleHidden='" + articleHidden + '\'' +
                ", articleUrl='" + articleUrl + '\'' +
                '}';
    }
}
