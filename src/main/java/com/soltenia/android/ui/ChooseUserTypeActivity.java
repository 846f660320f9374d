/*
 * Lets the user choose between two user types, stores the choice in shared preferences under
 * "type", and opens the matching next screen. With a non-empty "addMore" extra, either choice
 * opens the login screen carrying that extra and this screen stays open; otherwise the chosen
 * type's home screen opens and this one finishes. The back key does nothing while no user is
 * logged in.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;

public class ChooseUserTypeActivity extends BaseActivity implements View.OnClickListener {
    private Button but_pre,but_pri;
    private String addMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_type);
        but_pre = (Button) findViewById(R.id.choose_user_type_pre);
        but_pri = (Button) findViewById(R.id.choose_user_type_primary);
        findViewById(R.id.choose_user_type_primary).setOnClickListener(this);
        findViewById(R.id.choose_user_type_pre).setOnClickListener(this);

        // May be null; TextUtils.isEmpty treats null and empty alike, so both take the home-screen
        // path.
        addMore = getIntent().getStringExtra("addMore");

        but_pre.setBackgroundDrawable(getResources().getDrawable(getCurrentButtonBG()));
        but_pri.setBackgroundDrawable(getResources().getDrawable(getCurrentButtonBG()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_user_type_primary: {
                // commit writes synchronously, so the type is saved before the next screen starts.
                App.getSharedPreferences().edit().putString("type", "Primary").commit();
                if (!TextUtils.isEmpty(addMore)){
                    Intent intent = new Intent(ChooseUserTypeActivity.this, LoginPrimaryActivity.class);
                    intent.putExtra("addMore",addMore);
                    startActivity(intent);
                    // return skips the finish below, leaving this screen under the login screen on
                    // the back stack.
                    return;
                }
                Intent intent = new Intent(ChooseUserTypeActivity.this, PrimaryHomeActivity.class);
                intent.putExtra("addMore",addMore);
                startActivity(intent);
                break;
            }
            case R.id.choose_user_type_pre: {
                App.getSharedPreferences().edit().putString("type", "Pre").commit();
                if (!TextUtils.isEmpty(addMore)){
                    Intent intent = new Intent(ChooseUserTypeActivity.this, LoginPrimaryActivity.class);
                    intent.putExtra("addMore",addMore);
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(ChooseUserTypeActivity.this, PreHomeMainActivity.class));
                break;
            }
        }
        // Reached only through the breaks, that is on the home-screen paths or an unmatched id.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!UserInfoHelper.getUserInfoHelper().getLoginBean().isLogin()){
                // 如果未登录则不允许退出
                return true;
            }
            // When logged in, back finishes here and the key is still passed on to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
