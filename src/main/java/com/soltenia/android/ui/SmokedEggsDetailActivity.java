/*
 * Shows where a user's coin total comes from, in one of two tables chosen by the user's role.
 * onMCreate binds the cells, starts the presenter request, and shows the moneyCount passed in the
 * Intent. It also sets isTeacher from the stored type and the login's webType. The presenter
 * returns rows through getRecageListToUser, which splits each comma-separated row and writes it
 * into the teacher table or the manager table according to isTeacher. onClick starts
 * MineGoldActivity for one view id and finishes this screen on every click.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.presenter.SmokedEggsDetailPresenter;
import com.soltenia.android.ui.base.BaseActivity;

import java.util.ArrayList;

import org.nutz.lang.Strings;

public class SmokedEggsDetailActivity extends BaseActivity {
	SmokedEggsDetailPresenter mSmokedEggsDetailPresenter;
	/**
	 * These cells are filled by the non-teacher branch of getRecageListToUser. smoked_detail_1RC
	 * takes list row R-1, and its four parts go to columns 1, 2, 4 and 5.
	 */
	TextView smoked_detail_111;
	TextView smoked_detail_112;
	TextView smoked_detail_114;
	TextView smoked_detail_115;
	TextView smoked_detail_121;
	TextView smoked_detail_122;
	TextView smoked_detail_124;
	TextView smoked_detail_125;
	TextView smoked_detail_131;
	TextView smoked_detail_132;
	TextView smoked_detail_134;
	TextView smoked_detail_135;
	TextView smoked_detail_141;
	TextView smoked_detail_142;
	TextView smoked_detail_144;
	TextView smoked_detail_145;
	/**
	 * These cells are filled by the teacher branch. smoked_detail_2RC takes list row R-1, and its
	 * five parts go to columns 1 to 5.
	 */
	TextView smoked_detail_211;
	TextView smoked_detail_212;
	TextView smoked_detail_213;
	TextView smoked_detail_214;
	TextView smoked_detail_215;
	TextView smoked_detail_221;
	TextView smoked_detail_222;
	TextView smoked_detail_223;
	TextView smoked_detail_224;
	TextView smoked_detail_225;
	TextView smoked_detail_231;
	TextView smoked_detail_232;
	TextView smoked_detail_233;
	TextView smoked_detail_234;
	TextView smoked_detail_235;
	TextView smoked_detail_count;
	TextView smoked_detail_massage;
	/**
	 * Chooses which table getRecageListToUser fills. It stays false unless onMCreate sees type
	 * Primary together with webType 2.
	 */
	boolean isTeacher = false;
	TextView tv_moneyCount;
	String moneyCount;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_smoked_eggs_detail);
		onMCreate();
	}

	/**
	 * Called from onCreate once the layout is set, because every findViewById below needs it.
	 */
	public void onMCreate() {
		moneyCount = getIntent().getStringExtra("moneyCount");
		smoked_detail_111 = (TextView) findViewById(R.id.smoked_detail_111);
		smoked_detail_112 = (TextView) findViewById(R.id.smoked_detail_112);
		smoked_detail_114 = (TextView) findViewById(R.id.smoked_detail_114);
		smoked_detail_115 = (TextView) findViewById(R.id.smoked_detail_115);
		smoked_detail_121 = (TextView) findViewById(R.id.smoked_detail_121);
		smoked_detail_122 = (TextView) findViewById(R.id.smoked_detail_122);
		smoked_detail_124 = (TextView) findViewById(R.id.smoked_detail_124);
		smoked_detail_125 = (TextView) findViewById(R.id.smoked_detail_125);
		smoked_detail_131 = (TextView) findViewById(R.id.smoked_detail_131);
		smoked_detail_132 = (TextView) findViewById(R.id.smoked_detail_132);
		smoked_detail_134 = (TextView) findViewById(R.id.smoked_detail_134);
		smoked_detail_135 = (TextView) findViewById(R.id.smoked_detail_135);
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
		smoked_detail_massage = (TextView) findViewById(R.id.smoked_detail_message);
		smoked_detail_count = (TextView) findViewById(R.id.smoked_eggs_detail_count);
		mSmokedEggsDetailPresenter = new SmokedEggsDetailPresenter(this);
		// getRecageListToUser reads isTeacher, which is set only further down in this method.
		mSmokedEggsDetailPresenter.getRecageListToUser();
		tv_moneyCount = (TextView) findViewById(R.id.somked_eggs_detail_recive_cout);
		tv_moneyCount.setText(moneyCount);
		smoked_detail_count.setText("金币总数来源:" + moneyCount + "枚金币");
		String webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
		String type = App.getSharedPreferences().getString("type", "");
		// The layout switches only when type is Primary. webType 2 shows the teacher table and 0
		// shows the manager table. Any other combination leaves both containers as the layout sets
		// them and keeps isTeacher false.
		if (Strings.equals("Primary", type)) {
			if (Strings.equals("2", webType)) {
				findViewById(R.id.smoked_eggs_detail_school_manager_contain).setVisibility(View.GONE);
				findViewById(R.id.smoked_eggs_detail_teacher_contain).setVisibility(View.VISIBLE);
				isTeacher = true;
			} else if (Strings.equals("0", webType)) {
				findViewById(R.id.smoked_eggs_detail_school_manager_contain).setVisibility(View.VISIBLE);
				findViewById(R.id.smoked_eggs_detail_teacher_contain).setVisibility(View.GONE);
				isTeacher = false;
			}
		}

	}

	/**
	 * Row i of mapList fills table row i+1. A row is used only if it splits into exactly five
	 * parts for a teacher or four for a manager. Rows past the table's last row are ignored. In
	 * manager mode, "a,b,c,d" at index 1 fills cells 121, 122, 124 and 125. "a,b,c," splits into
	 * three parts because split drops trailing empty strings, so that row is skipped.
	 */
	public void getRecageListToUser(ArrayList<String> mapList, String message) {
		// An empty message leaves the previous text in place.
		if (!TextUtils.isEmpty(message)) {
			smoked_detail_massage.setText(message);
		}
		if (isTeacher) {// 班主任
			for (int i = 0; i < mapList.size(); i++) {
				String[] array = mapList.get(i).split(",");
				if (array != null) {
					if (array.length == 5) {
						if (i == 0) {
							smoked_detail_211.setText(array[0]);
							smoked_detail_212.setText(array[1]);
							smoked_detail_213.setText(array[2]);
							smoked_detail_214.setText(array[3]);
							smoked_detail_215.setText(array[4]);
						} else if (i == 1) {
							smoked_detail_221.setText(array[0]);
							smoked_detail_222.setText(array[1]);
							smoked_detail_223.setText(array[2]);
							smoked_detail_224.setText(array[3]);
							smoked_detail_225.setText(array[4]);
						} else if (i == 2) {
							smoked_detail_231.setText(array[0]);
							smoked_detail_232.setText(array[1]);
							smoked_detail_233.setText(array[2]);
							smoked_detail_234.setText(array[3]);
							smoked_detail_235.setText(array[4]);
						}
					}
				}

			}
		} else { // 学校负责人
			for (int i = 0; i < mapList.size(); i++) {
				String[] array = mapList.get(i).split(",");
				if (array != null) {
					if (array.length == 4) {
						if (i == 0) {
							smoked_detail_111.setText(array[0]);
							smoked_detail_112.setText(array[1]);
							smoked_detail_114.setText(array[2]);
							smoked_detail_115.setText(array[3]);
						} else if (i == 1) {
							smoked_detail_121.setText(array[0]);
							smoked_detail_122.setText(array[1]);
							smoked_detail_124.setText(array[2]);
							smoked_detail_125.setText(array[3]);
						} else if (i == 2) {
							smoked_detail_131.setText(array[0]);
							smoked_detail_132.setText(array[1]);
							smoked_detail_134.setText(array[2]);
							smoked_detail_135.setText(array[3]);
						} else if (i == 3) {
							smoked_detail_141.setText(array[0]);
							smoked_detail_142.setText(array[1]);
							smoked_detail_144.setText(array[2]);
							smoked_detail_145.setText(array[3]);
						}
					}
				}

			}
		}

	}

	/**
	 * Every click finishes this screen. Only the account view also starts MineGoldActivity first.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bg_smoked_eggs_detail_my_acount:
			startActivity(new Intent(this, MineGoldActivity.class));
			break;
		default:
			break;
		}
		finish();
	}
}
