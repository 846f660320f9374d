/*
 * Starts a payment in one of two ways: through the WeChat open SDK, using order fields supplied in
 * a map, or by handing an order string to OrderInfoUtil2_0 for Alipay.
 */
package com.soltenia.android.util;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norbefen.pay.util.OrderInfoUtil2_0;

import java.util.HashMap;

public class PayUtil {
	/**
	 * 微信支付
	 * @param activiy
	 * @param map
     */
	public void doWechatPay(final Activity activiy, HashMap<String, String> map){
		// Keys are read exactly as given; a missing key leaves the matching PayReq field null, and
		// the request is still sent.
		final String partnerId = map.get("partnerid");
        final  String prepayId = map.get("prepayid");
        final  String packageValue = map.get("package");
        final  String nonceStr =map.get("noncestr");
        final   String timeStamp = map.get("timestamp");
        final   String sign = map.get("sign");
        final   String appid = map.get("appid");

		IWXAPI msgApi = WXAPIFactory.createWXAPI(activiy, null);
		// The app id must be registered with the API before sendReq is called.
		msgApi.registerApp(appid);
		// Because of the OR, the request goes out when WeChat is installed even if
		// isWXAppSupportAPI returns false, and also the other way round.
		boolean isPaySupported = msgApi.isWXAppInstalled() || msgApi.isWXAppSupportAPI();
		if (isPaySupported) {
			PayReq request = new PayReq();
			request.appId = appid;
			request.partnerId = partnerId;
			request.prepayId = prepayId;
			request.packageValue = packageValue;
			request.nonceStr = nonceStr;
			request.timeStamp = timeStamp;
			request.sign = sign;
			// sendReq only hands the request over to WeChat; this method returns no payment
			// result.
			msgApi.sendReq(request);
		} else {
			Toast.makeText(activiy,"请您先安装微信客户端!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 支付宝支付
	 * @param activiy
	 * @param ordermap
	 * @param mAlipayCallBack
     */

	public void doAliPay(Activity activiy, String ordermap, OrderInfoUtil2_0.AlipayCallBack mAlipayCallBack) {
		OrderInfoUtil2_0 mInfoUtil2_0 = new OrderInfoUtil2_0();
		mInfoUtil2_0.pay(activiy,ordermap, mAlipayCallBack);
	}

}
