// Stand-in for the Tencent IM SDK: a vendor push token with its channel id, held by TIMManager.
package com.tencent;

public class TIMOfflinePushToken {
    private String token;
    private long bussid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getBussid() {
        return bussid;
    }

    public void setBussid(long bussid) {
        this.bussid = bussid;
    }
}
