/*
 * Reads a string of URLs passed in by the caller, checks an email address the user types, and
 * hands both to EMailPresenter for submission. The cancel button only closes the screen.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltenia.android.R;
import com.soltenia.android.presenter.EMailPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.utils.RegularExpressionsUtils;

public class HomeWorkEMailActivity extends BaseActivity implements View.OnClickListener{

    EMailPresenter mEMailPresenter;
    String urlList;
    EditText edit_input;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_emain);
        onMCreate();
    }
    
    public void onMCreate(){
        // urlList is kept exactly as received and passed unchanged to doSubmit; it is null when
        // the caller did not supply the extra.
        urlList = getIntent().getStringExtra("urlList");
        mEMailPresenter=new EMailPresenter(this);
        edit_input = (EditText) findViewById(R.id.send_email_input);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.send_email_cancel:
                finish();
                break;
            case R.id.send_email_go:
                String str = edit_input.getText().toString();
                // An empty field and a string that checkEmail rejects show the same toast, and the
                // return stops before anything is submitted.
                if(TextUtils.isEmpty(str)||!RegularExpressionsUtils.checkEmail(str)){
                    mEMailPresenter.showToast("请输入合法的邮箱");
                    return;
                }
                mEMailPresenter.doSubmit(urlList,str);
                break;
        }
    }
}
