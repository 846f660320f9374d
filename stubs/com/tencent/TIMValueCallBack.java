// Stand-in for the Tencent IM SDK: the answer of an operation with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
