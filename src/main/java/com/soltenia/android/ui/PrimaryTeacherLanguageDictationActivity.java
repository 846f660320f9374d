/*
 * Lists twelve unit buttons and, for the tapped one, opens PrimaryTeacherListOfTextActivity with
 * the button's own text, a subject tag and a catalog name looked up by view id. The launching
 * intent's title picks the subject: "听写统计" gives tag "语文统计" and chineseMap, while "听读统计" gives
 * "英语统计" and englishMap. Any other title opens nothing. PrimaryTeacherLanguageStatisticsActivity
 * starts this screen with the tapped label as the title. A presenter is built with this activity,
 * but none of its methods are called here.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryTeacherLanguageDictationActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;

import java.util.HashMap;

// 单元听写列表
public class PrimaryTeacherLanguageDictationActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Built in onMCreate with this activity; not used any further in this class.
     */
    PrimaryTeacherLanguageDictationActivityPresenter mPrimaryTeacherLanguageDictationActivityPresenter;
    /**
     * Read from the launching intent; doOnclick trims it, so it must be non-null before a unit is
     * tapped.
     */
    String title;

    /**
     * Maps each unit button's view id to a catalog name: chineseMap for the Chinese subject,
     * englishMap for the English one.
     */
    HashMap<Integer, String> chineseMap;
    HashMap<Integer, String> englishMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_language_dictation);
        onMCreate();
    }

    public void onMCreate() {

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

        // Pairs the buttons in order, for example dic_1 to "type_one_one" and dic_12 to
        // "type_six_two"; each registered id has an entry in both maps.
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

        mPrimaryTeacherLanguageDictationActivityPresenter = new PrimaryTeacherLanguageDictationActivityPresenter(
                this);
        // Clicks are delivered only after onCreate returns, so the title and the maps are both
        // ready before doOnclick can read them.
        title = getIntent().getStringExtra("title");
        handleCommonTopBar(title);

    }

    @Override
    public void onClick(View arg0) {
        // Every unit case forwards its own id unchanged; any other view falls through to default.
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

            default:
                break;
        }
    }

    /**
     * For example, title "听写统计" and id dic_2 give titleTag "语文统计" and catalog "type_one_two"; with
     * "听读统计" the catalog becomes "one_two_digpro".
     */
    public void doOnclick(Integer id) {

        String titleTag = "";
        String catalog = "";
        if ("听写统计".equals(title.trim())) {
            titleTag = "语文统计";
            catalog = chineseMap.get(id);
        } else if ("听读统计".equals(title.trim())) {
            titleTag = "英语统计";
            catalog = englishMap.get(id);
        }

        // Both values must be non-empty, so a title that matches neither subject starts nothing.
        if (!TextUtils.isEmpty(titleTag) && !TextUtils.isEmpty(catalog)) {
            // 跳转到听写统计列表学生
            Intent mIntent = new Intent(this,
                    PrimaryTeacherListOfTextActivity.class);
            // The clicked button is cast to TextView, because its label becomes the next screen's
            // title; the button must therefore be a TextView or a subclass of one.
            mIntent.putExtra("title", ((TextView) findViewById(id)).getText()
                    .toString());// 标题
            mIntent.putExtra("titleTag", titleTag);
            mIntent.putExtra("catalog", catalog);
            startActivity(mIntent);

        }
    }
}
