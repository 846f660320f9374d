// Stand-in for the Tencent IM SDK: the answer of an operation without a value.
package com.tencent;

public interface TIMCallBack {
    void onSuccess();

    void onError(int code, String desc);
}
