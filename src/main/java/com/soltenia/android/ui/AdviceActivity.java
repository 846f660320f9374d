/*
 * Feedback screen where the user enters a subject and a message to send through AdvicePresenter,
 * or confirms a dialog to place a phone call. onCreate sets the layout and binds the views. It
 * also sets the top-bar title and gives both buttons the background returned by
 * getCurrentButtonBG.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltenia.android.R;
import com.soltenia.android.common.DialogProxyButtonClickCallBack;
import com.soltenia.android.presenter.AdvicePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.utils.MediaUtils;
import com.zzy.zzyutils.utils.StringUtils;

/**
 * Description: 提意见页面
 */
public class AdviceActivity extends BaseActivity implements   View.OnClickListener{
    Button but_adbic_go;
    Button but_call;
    EditText edit_email;
    EditText edit_content;
    AdvicePresenter mAdvicePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advice);
        super.onCreate(savedInstanceState);
        onMCreate();
     }

     /**
      * Binds the views, registers this activity as the click listener for submit, call and the
      * top-bar back button, and then creates the presenter.
      */
     public void  onMCreate(){
         but_adbic_go=(Button) findViewById(R.id.advice_go);
         but_call=(Button) findViewById(R.id.advice_call);
         edit_email=(EditText)findViewById(R.id.advice_email);
         edit_content=(EditText)findViewById(R.id.advice_content);

         findViewById(R.id.advice_go).setOnClickListener(this);
         findViewById(R.id.advice_call).setOnClickListener(this);
         findViewById(R.id.common_top_bar_back).setOnClickListener(this);


         handleCommonTopBar1("意见反馈");

         mAdvicePresenter=new AdvicePresenter(this);

         but_adbic_go.setBackgroundDrawable(getResources().getDrawable(getCurrentButtonBG()));
         but_call.setBackgroundDrawable(getResources().getDrawable(getCurrentButtonBG()));
     }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advice_go:
                // Passes the current text of both fields to the presenter.
                mAdvicePresenter.doSubmit(edit_email.getText().toString(),edit_content.getText().toString());
                 break;

            case R.id.advice_call:
                // The call is placed only from on1Click, the callback of the dialog's first
                // button.
                mAdvicePresenter.twoChoiceDialog("确定拨打电话:023-55501234", "确定", "取消", new DialogProxyButtonClickCallBack() {
                    @Override
                    public void on1Click(Object... mObject) {
                        super.on1Click(mObject);
                        MediaUtils.Call(AdviceActivity.this,"023-55501234");
                    }
                });
                 break;

            case R.id.common_top_bar_back:
                finish();
                break;

            default:
                break;
        }
    }

          /**
           * Checks the email field first and then the content, and returns false with a toast for
           * the first field that StringUtils.checkNull rejects, so at most one message shows; true
           * means both fields passed.
           */
          public boolean  checkParm(){
              if(!StringUtils.checkNull(edit_email.getText().toString())){
                  mAdvicePresenter.showToast("反馈主题");
                  return false;
              }else if(!StringUtils.checkNull(edit_content.getText().toString())){
                  mAdvicePresenter.showToast("请输入留言内容");
                  return false;
              }
              return true;
          }


}
