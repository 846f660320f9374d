/*
 * Plain data holder for one comment on a meeting, with a getter and setter pair for each of its
 * twelve fields. No equals or hashCode is declared, so comparisons and collections use object
 * identity.
 */
package com.soltenia.android.api.bean;

public class MeetingCommentBean {

    private String meetingType;

    private String name;

    private String commentId;

    private String meetingId;

    /**
     * A String like every other field here except commentDate, so it reads as null until set.
     */
    private String commentPid;

    private String commentContent;

    private String commentCurId;

    private String commentUserId;

    private String commentUserType;

    private String commentCurType;

    /**
     * The only primitive field, so an unset date reads as 0 rather than null.
     */
    private long commentDate;

    /**
     * Kept as a String rather than a number, so any ordering by version is textual.
     */
    private String version;

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getCommentPid() {
        return commentPid;
    }

    public void setCommentPid(String commentPid) {
        this.commentPid = commentPid;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentCurId() {
        return commentCurId;
    }

    public void setCommentCurId(String commentCurId) {
        this.commentCurId = commentCurId;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserType() {
        return commentUserType;
    }

    public void setCommentUserType(String commentUserType) {
        this.commentUserType = commentUserType;
    }

    public String getCommentCurType() {
        return commentCurType;
    }

    public void setCommentCurType(String commentCurType) {
        this.commentCurType = commentCurType;
    }

    public long getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(long commentDate) {
        this.commentDate = commentDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
