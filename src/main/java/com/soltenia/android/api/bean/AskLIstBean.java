/*
 * Plain data holder for one entry in a question list, with a getter and setter pair for each of
 * its eight fields.
 */
package com.soltenia.android.api.bean;

import java.util.Date;

/**
 * 问题列表
 */
public class AskLIstBean {
    //问题列表ID
    private String consultId;
    //父ID
    private String consultPid;
    //内容
    private String consultContent;
    //时间
    private Date consultTime;
    //用户名
    private String consultUserId;
    //当前类ID
    private String consultCurId;
    //预留字段
    private String reserved_parm_one;
    //预留字段
    private String reserved_parm_two;

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public String getConsultPid() {
        return consultPid;
    }

    public void setConsultPid(String consultPid) {
        this.consultPid = consultPid;
    }

    public String getConsultContent() {
        return consultContent;
    }

    public void setConsultContent(String consultContent) {
        this.consultContent = consultContent;
    }

    /**
     * Returns the stored Date object itself, so a caller that modifies it changes this bean's time
     * too.
     */
    public Date getConsultTime() {
        return consultTime;
    }

    /**
     * Keeps the reference that was passed in rather than a copy. A null clears the time.
     */
    public void setConsultTime(Date consultTime) {
        this.consultTime = consultTime;
    }

    public String getConsultUserId() {
        return consultUserId;
    }

    public void setConsultUserId(String consultUserId) {
        this.consultUserId = consultUserId;
    }

    public String getConsultCurId() {
        return consultCurId;
    }

    public void setConsultCurId(String consultCurId) {
        this.consultCurId = consultCurId;
    }

    public String getReserved_parm_one() {
        return reserved_parm_one;
    }

    public void setReserved_parm_one(String reserved_parm_one) {
        this.reserved_parm_one = reserved_parm_one;
    }

    public String getReserved_parm_two() {
        return reserved_parm_two;
    }

    public void setReserved_parm_two(String reserved_parm_two) {
        this.reserved_parm_two = reserved_parm_two;
    }
}
