/*
 * Shows an order summary for up to three subscription items and starts payment for it. onMCreate
 * reads each item's period, amount, the total and two type values from the launching Intent. It
 * hides each item row that has no start date or an amount of "0", and for some type values asks
 * the presenter for dates, which getKeMoney can later write into the rows. The pay button sends
 * month spans from getMonth plus the raw dates to the presenter. addOrder takes a payment payload
 * and routes it to the Alipay or WeChat helper by payType; both paths can end in onPaySucess, via
 * the Alipay callback or via getOrderState.
 */
package com.soltenia.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.presenter.PayOrderPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.PayUtil;
import com.norbefen.pay.util.OrderInfoUtil2_0;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class PayOrderActivity extends BaseActivity implements
		View.OnClickListener {

	TextView tv_all_money;
	LinearLayout lin_chinese_contain;
	TextView tv_chinese_date;
	TextView tv_chinese_count;
	View view_chinese;

	LinearLayout lin_kousuan_contain;
	TextView tv_kousuan_date;
	TextView tv_kousuan_count;
	View view_kousuan;

	LinearLayout lin_english_contain;
	TextView tv_english_date;
	TextView tv_english_count;

	// 支付方式
	RadioButton check_alip;
	ImageView img_alip;
	RadioButton check_wechat;
	ImageView img_wechat;
	
	CheckBox check_mine ;
	ImageView img_mine ;

	TextView tv_user_name;

	PayOrderPresenter mPayOrderPresenter;

	/**
	 * Period bounds and amounts as passed in the Intent. Each becomes null after onMCreate if its
	 * extra is missing, and the empty and "0" checks below accept that.
	 */
	String chineseDateS = "";
	String chineseDateE = "";
	String chinCount = "";

	String kousuanDateS = "";
	String kousuanDateE = "";
	String kousuanCount = "";

	String englishDateS = "";
	String englishDateE = "";
	String englishCount = "";
	String moneyAll = "";

	/**
	 * Selected payment method. It starts as "alipay", so that method stays chosen until the user
	 * taps the other one, and addOrder branches on it.
	 */
	String payType = "alipay";

	String selkeType = "";
	String keType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		handleCommonTopBar("支付订单");
		onMCreate();
	}

	public void onMCreate() {

		tv_all_money = (TextView) findViewById(R.id.pay_order_all_money);
		lin_chinese_contain = (LinearLayout) findViewById(R.id.pay_order_chinesecount_money);
		tv_chinese_date = (TextView) findViewById(R.id.pay_order_chinese_date);
		tv_chinese_count = (TextView) findViewById(R.id.pay_order_chinese_money_count);
		view_chinese = findViewById(R.id.pay_order_chinesecount_money_view);

		lin_kousuan_contain = (LinearLayout) findViewById(R.id.pay_order_count_kousuan_money);
		tv_kousuan_date = (TextView) findViewById(R.id.pay_order_kousuan_date);
		tv_kousuan_count = (TextView) findViewById(R.id.pay_order_kousuan_money_count);
		view_kousuan = findViewById(R.id.pay_order_kousuan_money_count_view);

		lin_english_contain = (LinearLayout) findViewById(R.id.pay_order_count_english_money);
		tv_english_date = (TextView) findViewById(R.id.pay_order_english_date);
		tv_english_count = (TextView) findViewById(R.id.pay_order_english_money_count);

		check_alip = (RadioButton) findViewById(R.id.pay_order_pay_apliy);
		img_alip = (ImageView) findViewById(R.id.pay_order_pay_apliy_img);
		check_wechat = (RadioButton) findViewById(R.id.pay_order_pay_wechat);
		img_wechat = (ImageView) findViewById(R.id.pay_order_pay_wechat_img);
		
		check_mine=(CheckBox) findViewById(R.id.pay_order_pay_mine);
		img_mine=(ImageView) findViewById(R.id.pay_order_pay_mine_img);

		tv_user_name = (TextView) findViewById(R.id.pay_user_name);

		findViewById(R.id.pay_order_pay_apliy).setOnClickListener(this);
		findViewById(R.id.pay_order_pay_wechat).setOnClickListener(this);
		findViewById(R.id.pay_order_pay_bank).setOnClickListener(this);
		findViewById(R.id.pay_order_pay_mine).setOnClickListener(this);
		findViewById(R.id.pay_go).setOnClickListener(this);

		mPayOrderPresenter = new PayOrderPresenter(this);

		chineseDateS = getIntent().getStringExtra("chineseDateS");
		chineseDateE = getIntent().getStringExtra("chineseDateE");
		chinCount = getIntent().getStringExtra("chinCount");

		kousuanDateS = getIntent().getStringExtra("kousuanDateS");
		kousuanDateE = getIntent().getStringExtra("kousuanDateE");
		kousuanCount = getIntent().getStringExtra("kousuanCount");

		englishDateS = getIntent().getStringExtra("englishDateS");
		englishDateE = getIntent().getStringExtra("englishDateE");
		englishCount = getIntent().getStringExtra("englishCount");
		keType = getIntent().getStringExtra("ketype");
		selkeType = getIntent().getStringExtra("selkeType");
		moneyAll = getIntent().getStringExtra("moneyAll");
		tv_all_money.setText(Html.fromHtml("金额:<font color = '#FF6600' >"
				+ moneyAll + "</font>元"));

		// Only these two type values trigger a date lookup. Any other value relies on the dates
		// already in the Intent.
		if ("two".equals(keType) || "three".equals(keType)) {
			mPayOrderPresenter.getKemuStartDateAndEndDate(keType, selkeType);
		}

		// A row is hidden when its start date is null or empty, or its amount is exactly the
		// string "0"; an amount such as "0.00" still shows the row. The Chinese and kousuan rows
		// also hide a divider view, while the English row hides only its container.
		if (TextUtils.isEmpty(chineseDateS) || "0".equals(chinCount)) {
			lin_chinese_contain.setVisibility(View.GONE);
			view_chinese.setVisibility(View.GONE);
		} else {
			tv_chinese_count.setText(Html
					.fromHtml("<font color = '#FF6600' >￥" + chinCount
							+ "元</font>"));
			tv_chinese_date.setText("期限:" + chineseDateS + "~" + chineseDateE);
		}

		if (TextUtils.isEmpty(kousuanDateS) || "0".equals(kousuanCount)) {
			lin_kousuan_contain.setVisibility(View.GONE);
			view_kousuan.setVisibility(View.GONE);
		} else {
			tv_kousuan_count.setText(Html
					.fromHtml("<font color = '#FF6600' >￥" + kousuanCount
							+ "元</font>"));
			tv_kousuan_date.setText("期限:" + kousuanDateS + "~" + kousuanDateE);
		}

		if (TextUtils.isEmpty(englishDateS) || "0".equals(englishCount)) {
			lin_english_contain.setVisibility(View.GONE);
		} else {
			tv_english_count.setText(Html.fromHtml("<font color = '#FF6600' >￥"
					+ englishCount + "元</font>"));
			tv_english_date
					.setText("期限:" + englishDateS + "~" + englishDateE);
		}

		// Shows the logged-in user's name, or the fixed guest label when nobody is logged in.
		if (UserInfoHelper.getUserInfoHelper().isLogin()) {
			tv_user_name
					.setText(Html.fromHtml("学生姓名:<font color = '#FF6600' >"
							+ UserInfoHelper.getUserInfoHelper().getLoginBean()
									.getUserName() + "</font>"));
		} else {
			tv_user_name
					.setText(Html.fromHtml("学生姓名:<font color = '#FF6600' >游客</font>"));
		}
	}

	/**
	 * Returns the month span between two "yyyy-MM-dd" dates as a string. The argument order
	 * doesn't matter because the total is taken as an absolute value, and days are ignored. For
	 * example, "2017-01-10" and "2017-07-01" give 0*12 + 6 = "6", and "2017-12-10" and
	 * "2018-01-10" give 1*12 - 11 = "1".
	 */
	public String getMonth(String dateStr1, String dateStr2) {

		String result = "0";

		// A null or empty date, or a parse failure caught below, leaves the result at "0". An item
		// with no period therefore sends a span of "0".
		if (!TextUtils.isEmpty(dateStr1) && !TextUtils.isEmpty(dateStr2)) {
			try {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date e = sdf.parse(dateStr1);
				SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd");
				Date e_2 = sdf_2.parse(dateStr2);

				// getYear and getMonth return the year minus 1900 and a 0-based month. Only
				// differences are used, so both offsets cancel.
				result = Math.abs((e.getYear() - e_2.getYear()) * 12
						+ e.getMonth() - e_2.getMonth()) + "";

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_order_pay_apliy:
			// Tapping the method that is already selected does nothing. Otherwise the tick image
			// and radio state switch together, and the other method's tick becomes INVISIBLE,
			// which keeps its space in the layout.
			if (img_alip.getVisibility() == View.VISIBLE) {

			} else {
				payType = "alipay";
				img_alip.setVisibility(View.VISIBLE);

				check_wechat.setChecked(false);
				check_alip.setChecked(true);

				img_wechat.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.pay_order_pay_wechat:
			if (img_wechat.getVisibility() == View.VISIBLE) {

			} else {
				payType = "weixin";
				img_wechat.setVisibility(View.VISIBLE);

				check_alip.setChecked(false);
				check_wechat.setChecked(true);

				img_alip.setVisibility(View.INVISIBLE);
			}
			break;
		// Arguments go in this order: three month spans, three start dates, three end dates, three
		// item names, then payType, keType, selkeType and the total. An item's name is sent only
		// when its start date is non-empty, so an absent item goes with an empty name and a "0"
		// span.
		case R.id.pay_go:
			if (!TextUtils.isEmpty(payType)) {

				mPayOrderPresenter.addOrder(
						getMonth(chineseDateS, chineseDateE),
						getMonth(kousuanDateS, kousuanDateE),
						getMonth(englishDateS, englishDateE), chineseDateS,
						kousuanDateS, englishDateS, chineseDateE, kousuanDateE,
						englishDateE, TextUtils.isEmpty(chineseDateS) ? ""
								: "语文听写", TextUtils.isEmpty(kousuanDateS) ? ""
								: "数学口算", TextUtils.isEmpty(englishDateS) ? ""
								: "英语听读", payType, keType, selkeType, moneyAll);
			} else {
				if (check_wechat.isChecked()) {
					mPayOrderPresenter.showToast("请选择支付方式！");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Expects a String payload when payType is "alipay" and a HashMap of request fields for any
	 * other payType. A null payload, or one of the wrong type, is ignored with no feedback.
	 */
	public void addOrder(Object payInfo, String tredNo) {
		if ("alipay".equals(payType)) {
			if (payInfo != null && payInfo instanceof String) {
				PayUtil mPayUtil = new PayUtil();
				mPayUtil.doAliPay(PayOrderActivity.this,
						payInfo.toString(), new OrderInfoUtil2_0.AlipayCallBack() {

							@Override
							public void success() {
								onPaySucess();
							}
						});
			}
		} else {
			if (payInfo != null && payInfo instanceof HashMap) {
				HashMap<String, String> map = (HashMap<String, String>) payInfo;
				// Stored before the WeChat payment starts, so that onResume can query the order by
				// this number.
				this.tredNo = tredNo;
				PayUtil mPayUtil = new PayUtil();
				mPayUtil.doWechatPay(PayOrderActivity.this, map);
			}
		}
	}

	/**
	 * Finishes this screen and every PayActivity found in the app's activity stack. Null entries
	 * in the stack are skipped.
	 */
	public void onPaySucess() {
		finish();
		Stack<Activity> activitys = App.getActivitiesStack();
		for (int i = 0; i < activitys.size(); i++) {
			Activity tempActivity = activitys.get(i);
			if (tempActivity != null) {
				if (tempActivity instanceof PayActivity) {
					tempActivity.finish();
				}
			}
		}

	}

	/**
	 * Trade number, set only on the WeChat path.
	 */
	String tredNo;

	/**
	 * Treats any call as a successful payment, the same as the Alipay success callback.
	 */
	public void getOrderState() {
		onPaySucess();
	}

	@Override
	protected void onResume() {
		// Polls only when a trade number has been stored. tredNo is never cleared in this class,
		// so each later resume polls again.
		if (!TextUtils.isEmpty(tredNo)) {
			mPayOrderPresenter.getOrderState(tredNo);
		}
		super.onResume();
	}

	/**
	 * Does nothing unless the list has at least two entries. Each entry is split on "_" into a
	 * name, a start date and an end date: "数学口算_2017-01-01_2017-06-30" shows the kousuan row with
	 * "期限:2017-01-01~2017-06-30". An entry with fewer than three parts throws, and an unknown name
	 * is skipped. Only the containers are made visible; dividers and amounts stay as onMCreate
	 * left them.
	 */
	public void getKeMoney(List<String> mapArraylist) {
		if (mapArraylist.size() > 1) {
			for (String string : mapArraylist) {
				String[] strs = string.split("_");
				if ("语文听写".equals(strs[0])) {
					lin_chinese_contain.setVisibility(View.VISIBLE);
					tv_chinese_date
							.setText("期限:" + strs[1] + "~" + strs[2]);
				} else if ("数学口算".equals(strs[0])) {
					lin_kousuan_contain.setVisibility(View.VISIBLE);
					tv_kousuan_date
							.setText("期限:" + strs[1] + "~" + strs[2]);
				} else if ("英语听读".equals(strs[0])) {
					lin_english_contain.setVisibility(View.VISIBLE);
					tv_english_date.setText("期限:" + strs[1] + "~"
							+ strs[2]);
				}

			}
		}
	}
}
