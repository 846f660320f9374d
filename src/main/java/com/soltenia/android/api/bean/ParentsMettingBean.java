package com.soltenia.android.api.bean;

/**
 * One parents' meeting. meetingType is "meeting_school" or "meeting_class"; meetingImg holds the
 * image addresses, each followed by ",".
 */
public class ParentsMettingBean {
    private String meetingId;
    private String meetingType;
    private String meetingContent;
    private String meetingImg;

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public String getMeetingContent() {
        return meetingContent;
    }

    public String getMeetingImg() {
        return meetingImg;
    }
}
