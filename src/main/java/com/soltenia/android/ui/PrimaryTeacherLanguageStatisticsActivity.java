/*
 * Subject statistics hub. The title extra ("语文统计", "英语统计" or "口算统计") selects which of the three
 * containers is visible. The dictation buttons pass their label on as the next screen's title,
 * except that a "口算达人" label opens a web page. The statistics buttons open
 * PrimaryTeacherLanguageDictationActivity with their label. The mental-arithmetic statistics
 * button opens a web page built from the logged-in user's class code and name.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.PrimaryTeacherLanguageStatisticsPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.web.WebTitleActivity;

// 语文/英语/口算统计
public class PrimaryTeacherLanguageStatisticsActivity extends BaseActivity
        implements View.OnClickListener {

    PrimaryTeacherLanguageStatisticsPresenter mPrimaryTeacherLanguageStatisticsPresenter;
    String title;

    /**
     * Holds the tj_yw_contain view, shown only for the "语文统计" title.
     */
    LinearLayout lin_yutj_contain;
    LinearLayout tj_yy_contain, tj_ks_contain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_language_statistics);
        onMCreate();
    }

    public void onMCreate() {

        mPrimaryTeacherLanguageStatisticsPresenter = new PrimaryTeacherLanguageStatisticsPresenter(
                this);

        lin_yutj_contain = (LinearLayout) findViewById(R.id.tj_yw_contain);
        tj_yy_contain = (LinearLayout) findViewById(R.id.tj_yy_contain);
        tj_ks_contain = (LinearLayout) findViewById(R.id.tj_ks_contain);

        findViewById(R.id.tj_ywtx).setOnClickListener(this);
        findViewById(R.id.tj_yytd).setOnClickListener(this);
        findViewById(R.id.tj_ksdr).setOnClickListener(this);

        findViewById(R.id.tj_kstj).setOnClickListener(this);
        findViewById(R.id.tj_ywtj).setOnClickListener(this);
        findViewById(R.id.tj_yytj).setOnClickListener(this);

        title = getIntent().getStringExtra("title");

        handleCommonTopBar(title);

        // The literal comes first in each comparison, so a null title is allowed; a title matching
        // none of the three leaves the containers as the layout sets them.
        if ("语文统计".equals(title)) {
            lin_yutj_contain.setVisibility(View.VISIBLE);
            tj_yy_contain.setVisibility(View.GONE);
            tj_ks_contain.setVisibility(View.GONE);
        } else if ("英语统计".equals(title)) {
            lin_yutj_contain.setVisibility(View.GONE);
            tj_yy_contain.setVisibility(View.VISIBLE);
            tj_ks_contain.setVisibility(View.GONE);
        } else if ("口算统计".equals(title)) {
            lin_yutj_contain.setVisibility(View.GONE);
            tj_yy_contain.setVisibility(View.GONE);
            tj_ks_contain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tj_ywtx:
            case R.id.tj_yytd:
            case R.id.tj_ksdr:
                // The label decides the route, and the next screen picks its URL by comparing this
                // title with fixed strings, so the label text and those strings must stay in step.
                String titleC1 = ((TextView) arg0).getText().toString();
                if ("口算达人".equals(titleC1)) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, WebTitleActivity.class);
                    mIntent.putExtra("url", Const.BASE_WEB_URL + "yshumulu.html");
                    mIntent.putExtra("title", "口算达人");
                    startActivity(mIntent);
                } else {
                    Intent mIntentC = new Intent(this,
                            PrimaryTeacherDictationStatisticsActivity.class);
                    mIntentC.putExtra("title", titleC1);
                    startActivity(mIntentC);
                }
                break;

            case R.id.tj_ywtj:
            case R.id.tj_yytj:
                // The label is forwarded unchanged; PrimaryTeacherLanguageDictationActivity acts
                // only on "听写统计" or "听读统计".
                String titleC = ((TextView) arg0).getText().toString();
                Intent mIntentP = new Intent(this,
                        PrimaryTeacherLanguageDictationActivity.class);
                mIntentP.putExtra("title", titleC);
                startActivity(mIntentP);
                break;

            case R.id.tj_kstj:
                Intent mIntentK = new Intent();
                mIntentK.setClass(this, WebTitleActivity.class);
                // Uri.encode percent-encodes the user name, so a name such as "a b" becomes
                // "a%20b" in the query; the class code is added as it is.
                mIntentK.putExtra("url", Const.BASE_WEB_URL + "/yshumuluToTea.html?code=" + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode() + "&sname=" + Uri.encode(UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName()) + "&type=tea");
                mIntentK.putExtra("title", "口算统计");
                startActivity(mIntentK);
                break;

            default:
                break;
        }
    }
}
