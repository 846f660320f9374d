/*
 * Shows one day's record: a header with the date and total taken from the launching intent, plus
 * one of two detail blocks of TextViews. onMCreate reads the extras, picks the block from the
 * stored "type" preference and the login bean's web type, records the choice in isTeacher, and
 * passes it with dateStr to the presenter's doSubmit. getDayMoneyRec fills the chosen block
 * through one of the two fillSchool overloads, so it relies on onMCreate having set isTeacher
 * first. Each overload writes only the views whose key holds a non-empty value.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.presenter.MineGoldHistoryForDayActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.nutz.lang.Strings;

public class MineGoldHistoryForDayActivity extends BaseActivity {
	
	ListView list_gold;
	MineGoldHistoryForDayActivityPresenter mMineGoldHistoryForDayActivityPresenter;
	TextView tv_gold_count;
	String dateStr;
	String showDate;
	String count;
	/**
	 * Selects both the block shown and the fillSchool overload used. It stays false unless the
	 * "Primary" and "2" branch in onMCreate sets it, so any other combination fills the four-view
	 * block.
	 */
	boolean isTeacher = false;
	
	/**
	 * Rows of the four-view block, one row per line here, each handed as a group to the four-view
	 * fillSchool.
	 */
	TextView smoked_detail_111,smoked_detail_112,smoked_detail_114,smoked_detail_115;
	TextView smoked_detail_121,smoked_detail_122,smoked_detail_124,smoked_detail_125;
	TextView smoked_detail_141,smoked_detail_142,smoked_detail_144,smoked_detail_145;
	
	/**
	 * Rows of the five-view block, each handed as a group to the five-view fillSchool.
	 */
	TextView smoked_detail_211,smoked_detail_212,smoked_detail_213,smoked_detail_214,smoked_detail_215;
	TextView smoked_detail_221,smoked_detail_222,smoked_detail_223,smoked_detail_224,smoked_detail_225;
	TextView smoked_detail_231,smoked_detail_232,smoked_detail_233,smoked_detail_234,smoked_detail_235;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_teacher_gold_history_day);
		onMCreate();
	}

	public void onMCreate() {
		tv_gold_count = (TextView) findViewById(R.id.primary_teacher_gold_count);
		list_gold = (ListView) findViewById(R.id.primary_teacher_gold_list);
		
		smoked_detail_111 = (TextView) findViewById(R.id.smoked_detail_111);
		smoked_detail_112 = (TextView) findViewById(R.id.smoked_detail_112);
		smoked_detail_114 = (TextView) findViewById(R.id.smoked_detail_114);
		smoked_detail_115 = (TextView) findViewById(R.id.smoked_detail_115);
		
		smoked_detail_121 = (TextView) findViewById(R.id.smoked_detail_121);
		smoked_detail_122 = (TextView) findViewById(R.id.smoked_detail_122);
		smoked_detail_124 = (TextView) findViewById(R.id.smoked_detail_124);
		smoked_detail_125 = (TextView) findViewById(R.id.smoked_detail_125);
		
		smoked_detail_141 = (TextView) findViewById(R.id.smoked_detail_141);
		smoked_detail_142 = (TextView) findViewById(R.id.smoked_detail_142);
		smoked_detail_144 = (TextView) findViewById(R.id.smoked_detail_144);
		smoked_detail_145 = (TextView) findViewById(R.id.smoked_detail_145);
		
		smoked_detail_211 = (TextView) findViewById(R.id.smoked_detail_211);
		smoked_detail_212 = (TextView) findViewById(R.id.smoked_detail_212);
		smoked_detail_213 = (TextView) findViewById(R.id.smoked_detail_213);
		smoked_detail_214 = (TextView) findViewById(R.id.smoked_detail_214);
		smoked_detail_215 = (TextView) findViewById(R.id.smoked_detail_215);
		
		smoked_detail_221 = (TextView) findViewById(R.id.smoked_detail_221);
		smoked_detail_222 = (TextView) findViewById(R.id.smoked_detail_222);
		smoked_detail_223 = (TextView) findViewById(R.id.smoked_detail_223);
		smoked_detail_224 = (TextView) findViewById(R.id.smoked_detail_224);
		smoked_detail_225 = (TextView) findViewById(R.id.smoked_detail_225);
		
		smoked_detail_231 = (TextView) findViewById(R.id.smoked_detail_231);
		smoked_detail_232 = (TextView) findViewById(R.id.smoked_detail_232);
		smoked_detail_233 = (TextView) findViewById(R.id.smoked_detail_233);
		smoked_detail_234 = (TextView) findViewById(R.id.smoked_detail_234);
		smoked_detail_235 = (TextView) findViewById(R.id.smoked_detail_235);
		
		handleCommonTopBar("我的金币");
		// Built before doSubmit is called on it below, and given this activity as its argument.
		mMineGoldHistoryForDayActivityPresenter = new MineGoldHistoryForDayActivityPresenter(
				this);
		// The caller supplies these extras; a row tap on the month screen sets them to that
		// entry's date, gmRiqi and gmMoney.
		dateStr = getIntent().getStringExtra("dateStr");
		showDate = getIntent().getStringExtra("showDate");
		count = getIntent().getStringExtra("count");

		// The markup is built by string concatenation, so count shows in #ff6500 followed by " 枚"
		// in #999999. An absent extra appears as the text null.
		tv_gold_count.setText(Html.fromHtml(showDate + ": <font color='#ff6500'>" + count
				+ "</font><font color='#999999'> 枚</font>"));
		
		// The block switch happens only when the "type" preference equals "Primary"; otherwise
		// both containers keep their layout visibility. Web type "2" shows the teacher container
		// and "0" the school manager one, and any other value changes nothing.
		String webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
		String type = App.getSharedPreferences().getString("type", "");
		if (Strings.equals("Primary", type)) {
			if (Strings.equals("2", webType)) {//老师
				findViewById(R.id.smoked_eggs_detail_school_manager_contain).setVisibility(View.GONE);
				findViewById(R.id.smoked_eggs_detail_teacher_contain).setVisibility(View.VISIBLE);
				isTeacher = true;
			}else if (Strings.equals("0", webType)) {
				findViewById(R.id.smoked_eggs_detail_school_manager_contain).setVisibility(View.VISIBLE);
				findViewById(R.id.smoked_eggs_detail_teacher_contain).setVisibility(View.GONE);
				isTeacher = false;
			}	
		}
		
		// isTeacher must be settled before this call because it is passed to the presenter along
		// with dateStr.
		mMineGoldHistoryForDayActivityPresenter.doSubmit(isTeacher, dateStr);
	}

	/**
	 * Element 0 of listCatch is not read. Elements 1, 2 and 3 fill the first, second and third row
	 * of the chosen block, each behind a size check, so a shorter list leaves the later rows as
	 * they are. For example, a list of size 3 fills the first two rows with unit "次" and leaves
	 * the third row, whose unit is "枚", untouched.
	 */
	public void getDayMoneyRec(ArrayList<HashMap<String, String>> listCatch) {
		if (!isTeacher) {
			if (listCatch.size() >= 2) {
				fillSchool(smoked_detail_111, smoked_detail_112, smoked_detail_114, smoked_detail_115,listCatch.get(1), "次");
			}
			if (listCatch.size() >= 3) {
				fillSchool(smoked_detail_121, smoked_detail_122, smoked_detail_124, smoked_detail_125,listCatch.get(2), "次");
			}
			if (listCatch.size() >= 4) {
				fillSchool(smoked_detail_141, smoked_detail_142, smoked_detail_144, smoked_detail_145,listCatch.get(3), "枚");
			}
		}else {
			if (listCatch.size() >= 2) {
				fillSchool(smoked_detail_211, smoked_detail_212, smoked_detail_213, smoked_detail_214,smoked_detail_215,listCatch.get(1), "次");
			}
			if (listCatch.size() >= 3) {
				fillSchool(smoked_detail_221, smoked_detail_222, smoked_detail_223, smoked_detail_224,smoked_detail_225,listCatch.get(2), "次");
			}
			if (listCatch.size() >= 4) {
				fillSchool(smoked_detail_231, smoked_detail_232, smoked_detail_233, smoked_detail_234,smoked_detail_235,listCatch.get(3), "枚");
			}
		}
	}
	
	/**
	 * Writes the xwmes, xnmes, hot and news values of map into tv1 to tv4. A null map, or a
	 * missing or empty value, leaves that view unchanged. Each text is the value in #ff6500
	 * followed by a space and desc in #666666, so {"hot":"3"} with desc "次" sets only tv3, to "3
	 * 次".
	 */
	public void fillSchool(TextView tv1,TextView tv2,TextView tv3,TextView tv4,HashMap<String, String> map,String desc) {
		if (map != null) {
			String xwmes = map.get("xwmes");
			if (!TextUtils.isEmpty(xwmes)) {
				tv1.setText(Html.fromHtml("<font color='#ff6500'>"+xwmes+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
			String xnmes = map.get("xnmes");
			if (!TextUtils.isEmpty(xnmes)) {
				tv2.setText(Html.fromHtml("<font color='#ff6500'>"+xnmes+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
			String hot = map.get("hot");
			if (!TextUtils.isEmpty(hot)) {
				tv3.setText(Html.fromHtml("<font color='#ff6500'>"+hot+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
			String news = map.get("news");
			if (!TextUtils.isEmpty(news)) {
				tv4.setText(Html.fromHtml("<font color='#ff6500'>"+news+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
		}
	}
	
	/**
	 * Five-view variant for the teacher block, reading mes, work, yw, sx and yy into tv1 to tv5
	 * under the same rules: a null map does nothing and empty values are skipped.
	 */
	public void fillSchool(TextView tv1,TextView tv2,TextView tv3,TextView tv4,TextView tv5,HashMap<String, String> map,String desc) {
		if (map != null) {
			String mes = map.get("mes");
			if (!TextUtils.isEmpty(mes)) {
				tv1.setText(Html.fromHtml("<font color='#ff6500'>"+mes+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
			String work = map.get("work");
			if (!TextUtils.isEmpty(work)) {
				tv2.setText(Html.fromHtml("<font color='#ff6500'>"+work+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
			String yw = map.get("yw");
			if (!TextUtils.isEmpty(yw)) {
				tv3.setText(Html.fromHtml("<font color='#ff6500'>"+yw+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
			
			String sx = map.get("sx");
			if (!TextUtils.isEmpty(sx)) {
				tv4.setText(Html.fromHtml("<font color='#ff6500'>"+sx+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
			
			String yy = map.get("yy");
			if (!TextUtils.isEmpty(yy)) {
				tv5.setText(Html.fromHtml("<font color='#ff6500'>"+yy+"</font>"+
						"<font color='#666666'> "+desc+"</font>"));
			}
		}
	}
}
