// Stand-in for the Alipay payment SDK helper (billing): answers unpaid; the payment never succeeds, so
// AlipayCallBack.success() is never called.
package com.norbefen.pay.util;

import android.app.Activity;
import android.util.Log;

public class OrderInfoUtil2_0 {

    public interface AlipayCallBack {
        void success();
    }

    public void pay(Activity activity, String orderInfo, AlipayCallBack callBack) {
        Log.d("OrderInfoUtil2_0", "Alipay is not available here; the order stays unpaid");
    }
}
