package com.norbefen.im.models;

import java.io.Serializable;

/**
 * A push notice sent to a user as JSON, told apart by the key pushTitle. pushType "2" opens the
 * page at pushUrl; otherwise pushJump names the target screen as "target,title,id" (see
 * common.JumpHandle).
 */
public class PushMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String pushTitle;
    private String pushContent;
    private String pushType;
    private String pushJump;
    private String pushUrl;

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushType() {
        return pushType;
    }

    public String getPushJump() {
        return pushJump;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
