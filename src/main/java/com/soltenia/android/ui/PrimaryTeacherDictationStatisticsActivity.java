/*
 * Shows twelve unit buttons and a pay button, and opens a web page for the tapped unit. The title,
 * homepage and type extras of the launching intent are read once in onMCreate. The title then
 * chooses the lookup table and URL path that doOnclick uses: "语文听写" uses chineseMap under waptext,
 * "英语听读" uses englishMap under wapenglish, and any other title makes the tap do nothing. The pay
 * button opens PayActivity with the title, rewriting "口算达人" to "数学口算". onMCreate must run before
 * any click, because it fills the title and both maps.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.web.WebActivity4HomeWork;

import java.util.HashMap;

// 听写统计
public class PrimaryTeacherDictationStatisticsActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Shown in the top bar, compared in doOnclick and passed to PayActivity; doOnclick calls trim
     * on it, so it must be non-null by the time a unit is tapped.
     */
    String title;
    /**
     * Maps a unit button's view id to the page name used under the Chinese path.
     */
    HashMap<Integer, String> chineseMap;
    HashMap<Integer, String> englishMap;

    /**
     * Replaced in onMCreate by the intent extra, which may be null; it is only tested with
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    String homepage = "";
    /**
     * Pay button; its visibility comes from homepage and type, and in any other case it keeps the
     * visibility the layout gives it.
     */
    TextView tv_pay;
    /**
     * Type extra; the value "1" hides the pay button.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_language_dictation);
        onMCreate();
    }

    public void onMCreate() {
        tv_pay = (TextView) findViewById(R.id.dicaton_pay_money);
        // Registers the same pay view that tv_pay holds, so taps reach the dicaton_pay_money case
        // in onClick.
        findViewById(R.id.dicaton_pay_money).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_1).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_2).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_3).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_4).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_5).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_6).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_7).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_8).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_9).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_10).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_11).setOnClickListener(this);
        findViewById(R.id.primary_teacher_dic_12).setOnClickListener(this);
        title = getIntent().getStringExtra("title");

        homepage = getIntent().getStringExtra("homepage");
        type = getIntent().getStringExtra("type");

        handleCommonTopBar(title);

        // A non-empty homepage is the only case that shows the pay button.
        if (!TextUtils.isEmpty(homepage)) {
            tv_pay.setVisibility(View.VISIBLE);
        }

        // This runs after the homepage check, so type "1" wins: homepage "x" with type "1" ends
        // INVISIBLE, which keeps the button's space in the layout.
        if ("1".equals(type)) {
            tv_pay.setVisibility(View.INVISIBLE);
        }

        // The buttons are paired with page names in order, for example dic_3 to "type_two_one" and
        // dic_12 to "type_six_two"; every id registered above has an entry.
        chineseMap = new HashMap<Integer, String>();
        chineseMap.put(R.id.primary_teacher_dic_1, "type_one_one");
        chineseMap.put(R.id.primary_teacher_dic_2, "type_one_two");
        chineseMap.put(R.id.primary_teacher_dic_3, "type_two_one");
        chineseMap.put(R.id.primary_teacher_dic_4, "type_two_two");
        chineseMap.put(R.id.primary_teacher_dic_5, "type_three_one");
        chineseMap.put(R.id.primary_teacher_dic_6, "type_three_two");
        chineseMap.put(R.id.primary_teacher_dic_7, "type_four_one");
        chineseMap.put(R.id.primary_teacher_dic_8, "type_four_two");
        chineseMap.put(R.id.primary_teacher_dic_9, "type_five_one");
        chineseMap.put(R.id.primary_teacher_dic_10, "type_five_two");
        chineseMap.put(R.id.primary_teacher_dic_11, "type_six_one");
        chineseMap.put(R.id.primary_teacher_dic_12, "type_six_two");

        englishMap = new HashMap<Integer, String>();
        englishMap.put(R.id.primary_teacher_dic_1, "one_one_digpro");
        englishMap.put(R.id.primary_teacher_dic_2, "one_two_digpro");
        englishMap.put(R.id.primary_teacher_dic_3, "two_one_digpro");
        englishMap.put(R.id.primary_teacher_dic_4, "two_two_digpro");
        englishMap.put(R.id.primary_teacher_dic_5, "three_one_digpro");
        englishMap.put(R.id.primary_teacher_dic_6, "three_two_digpro");
        englishMap.put(R.id.primary_teacher_dic_7, "four_one_digpro");
        englishMap.put(R.id.primary_teacher_dic_8, "four_two_digpro");
        englishMap.put(R.id.primary_teacher_dic_9, "five_one_digpro");
        englishMap.put(R.id.primary_teacher_dic_10, "five_two_digpro");
        englishMap.put(R.id.primary_teacher_dic_11, "six_one_digpro");
        englishMap.put(R.id.primary_teacher_dic_12, "six_two_digpro");
    }

    /**
     * For example, title "语文听写" and id dic_3 give BASE_WEB_URL +
     * "waptext/ywnewtextMulu/type_two_one.html", and title "英语听读" with the same id gives
     * "wapenglish/getEnglisthToMulu/two_one_digpro.html".
     */
    public void doOnclick(Integer id) {
        String url = "";
        // trim lets a title with surrounding whitespace still match.
        if ("语文听写".equals(title.trim())) {
            url = Const.BASE_WEB_URL + "waptext/ywnewtextMulu/"
                    + chineseMap.get(id) + ".html";
        } else if ("英语听读".equals(title.trim())) {
            url = Const.BASE_WEB_URL + "wapenglish/getEnglisthToMulu/"
                    + englishMap.get(id) + ".html";
        }

        // An empty URL means the title matched neither subject, so no screen is started.
        if (!TextUtils.isEmpty(url)) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, WebActivity4HomeWork.class);
            mIntent.putExtra("url", url);
            startActivity(mIntent);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Each unit case forwards its own view id, which doubles as the key into both maps.
        switch (arg0.getId()) {
            case R.id.primary_teacher_dic_1:
                doOnclick(R.id.primary_teacher_dic_1);
                break;
            case R.id.primary_teacher_dic_2:
                doOnclick(R.id.primary_teacher_dic_2);
                break;

            case R.id.primary_teacher_dic_3:
                doOnclick(R.id.primary_teacher_dic_3);
                break;

            case R.id.primary_teacher_dic_4:
                doOnclick(R.id.primary_teacher_dic_4);
                break;

            case R.id.primary_teacher_dic_5:
                doOnclick(R.id.primary_teacher_dic_5);
                break;

            case R.id.primary_teacher_dic_6:
                doOnclick(R.id.primary_teacher_dic_6);
                break;

            case R.id.primary_teacher_dic_7:
                doOnclick(R.id.primary_teacher_dic_7);
                break;
            case R.id.primary_teacher_dic_8:
                doOnclick(R.id.primary_teacher_dic_8);
                break;
            case R.id.primary_teacher_dic_9:
                doOnclick(R.id.primary_teacher_dic_9);
                break;
            case R.id.primary_teacher_dic_10:
                doOnclick(R.id.primary_teacher_dic_10);
                break;
            case R.id.primary_teacher_dic_11:
                doOnclick(R.id.primary_teacher_dic_11);
                break;

            case R.id.primary_teacher_dic_12:
                doOnclick(R.id.primary_teacher_dic_12);
                break;

            case R.id.dicaton_pay_money:
                Intent mIntentD = new Intent(this, PayActivity.class);
                // Only "口算达人" is renamed; every other title, including null, is passed through
                // unchanged.
                mIntentD.putExtra("title", "口算达人".equals(title) ? "数学口算" : title);
                startActivity(mIntentD);
                break;

            default:
                break;
        }
    }
}
