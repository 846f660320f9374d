package com.norbefen.im.models;

import java.io.Serializable;

/**
 * A red point (unread mark) sent to a user as JSON, e.g. when a teacher publishes homework; its
 * JSON is told apart by the key readType. readType is the red point's type ("2": a page at url);
 * jump is the target screen as "target,title,id" (see common.JumpHandle).
 */
public class RedPointMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String readType;
    private String title;
    private String content;
    private String jump;
    private String url;

    public String getReadType() {
        return readType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getJump() {
        return jump;
    }

    public String getUrl() {
        return url;
    }
}
