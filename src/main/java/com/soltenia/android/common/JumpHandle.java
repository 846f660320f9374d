package com.soltenia.android.common;

import android.content.Context;
import android.content.Intent;

import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.PrimaryShoolManagerVoice;
import com.soltenia.android.ui.PrimaryStudentVoiceActivity;
import com.soltenia.android.ui.PrimaryTeacherShowVoiceActivity;
import com.soltenia.android.ui.ResultInquiryActivity;
import com.soltenia.android.ui.WelComeActivity;
import com.soltenia.android.web.WebTitleForShareActivity;

/**
 * The screen that a tapped notification opens, from the three parts of its jump string
 * "target,title,id": news (the school headline page of article id), homework, voice (the voice
 * screen of the user's role), score; any other target opens the app at its start screen.
 */
public class JumpHandle {
    private final Context context;

    public JumpHandle(Context context) {
        this.context = context;
    }

    public Intent getPushIntent(String target, String title, String id) {
        Intent intent;
        switch (target.trim()) {
            case "news":
                intent = new Intent(context, WebTitleForShareActivity.class);
                intent.putExtra("url", Const.BASE_WEB_URL + "wapnews/a/" + id.trim() + ".html");
                intent.putExtra("title", title);
                break;
            case "homework":
                intent = new Intent(context, PrimaryHomeWorkActivity.class);
                break;
            case "voice":
                String webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
                intent = new Intent(context, "2".equals(webType) ? PrimaryTeacherShowVoiceActivity.class
                        : "0".equals(webType) ? PrimaryShoolManagerVoice.class : PrimaryStudentVoiceActivity.class);
                break;
            case "score":
                intent = new Intent(context, ResultInquiryActivity.class);
                break;
            default:
                intent = new Intent(context, WelComeActivity.class);
                break;
        }
        return intent;
    }
}
