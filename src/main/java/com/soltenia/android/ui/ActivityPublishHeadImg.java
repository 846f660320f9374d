/*
 * Lets the user pick an image and submit it, either as a plain publish or, for two specific
 * titles, as an upload that may first need a name, a phone number and an SMS code. onMCreate reads
 * the title and image URL from the Intent and shows the image. It reveals the extra fields and a
 * one-minute resend countdown only when the user has neither a full nor a temporary login and the
 * title matches. Clicks are routed to ChangeHeadPresenter, and the picker result replaces imageUrl
 * with a local path. The publish click then chooses between publish, upload and temporary login by
 * title, login state and whether imageUrl starts with "http".
 */
package com.soltenia.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.presenter.ChangeHeadPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zzy.zzyutils.utils.RegularExpressionsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityPublishHeadImg extends BaseActivity implements View.OnClickListener{
    RoundImageView img_head;
    EditText edit_name;
    EditText  edit_pnone;
    EditText  edit_pnone_code;
    Button  loginPhoneGetcode;
    ChangeHeadPresenter mChangeHeadPresenter;

    Button login;
    LinearLayout contain_phone;
    LinearLayout contain_name;
    LinearLayout contain_phone_code;

    private String title;
    private String imageUrl;

    /**
     * Null unless onMCreate revealed the phone fields, which is why starting and cancelling it are
     * guarded elsewhere.
     */
    public TimeCount timeCount;
    /**
     * The SMS code typed by the user must equal this value before publishing; this class only ever
     * clears it.
     */
    public String pnoneCode="";
    /**
     * Name captured at the last publish click, read back by saveTempLogin.
     */
    private String name;

    /**
     * Restores the resend button's clickable look, clears pnoneCode so that an earlier code stops
     * matching, and stops the countdown; it dereferences timeCount, so the phone fields must have
     * been set up.
     */
    public void  resetgetCode(){
        loginPhoneGetcode.setText("重新发送");
        loginPhoneGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.but_click_state));
        pnoneCode="";
        timeCount.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_head);
        onMCreate();
    }

    public void  onMCreate(){
        img_head=(RoundImageView)findViewById(R.id.change_head_img);
        edit_name=(EditText)findViewById(R.id.change_head_edit_name);
        contain_name=(LinearLayout)findViewById(R.id.change_head_edit_name_lin);

        edit_pnone=(EditText)findViewById(R.id.change_head_edit_phone);
        contain_phone=(LinearLayout)findViewById(R.id.change_head_edit_phone_lin);

        edit_pnone_code=(EditText)findViewById(R.id.change_head_edit_phone_code);
        contain_phone_code=(LinearLayout)findViewById(R.id.change_head_edit_phone_code_get_lin);
        loginPhoneGetcode=(Button)findViewById(R.id.change_head_edit_phone_code_get);

        login=(Button)findViewById(R.id.change_head_publish_go);

        findViewById(R.id.change_head_img_tv).setOnClickListener(this);
        findViewById(R.id.change_head_publish_go).setOnClickListener(this);
        findViewById(R.id.change_head_img).setOnClickListener(this);
        findViewById(R.id.change_head_edit_phone_code_get).setOnClickListener(this);

        mChangeHeadPresenter =new ChangeHeadPresenter(this);

        title=getIntent().getStringExtra("title");
        imageUrl=getIntent().getStringExtra("imageUrl");

        handleCommonTopBar(title);
        ImageLoaderUtil.showImage(imageUrl,img_head);

        LoginBean mUserBean=UserInfoHelper.getUserInfoHelper().getLoginBean();
        // The extra fields appear only for a visitor with no login of either kind; in every other
        // case they keep their layout visibility and timeCount stays null.
        if(!mUserBean.isLogin()&&!mUserBean.isTempLogin()){
            if(!mUserBean.isTempLogin()){
                if(title!=null&&(title.equals("亲子分享")||title.equals("热点参与"))){
                    contain_name.setVisibility(View.VISIBLE);
                    contain_phone.setVisibility(View.VISIBLE);
                    contain_phone_code.setVisibility(View.VISIBLE);
                    // 60000 ms in total with a tick every 1000 ms, so the button counts down
                    // second by second for one minute.
                    timeCount= new TimeCount(60000, 1000);
                    login.setText("登陆");
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_head_img_tv:
            case R.id.change_head_img:
                mChangeHeadPresenter.chooseImage(1);
                 break;

            case R.id.change_head_edit_phone_code_get:
                // The phone number must be non-empty and pass RegularExpressionsUtils.checkMobile
                // before a code is requested and the countdown starts.
                if(TextUtils.isEmpty(edit_pnone.getText())
                        ||(!RegularExpressionsUtils.checkMobile(edit_pnone.getText().toString())))
                {
                    mChangeHeadPresenter.showToast("请输入正确的手机号码");
                }else{
                    if(title!=null&&title.equals("亲子分享")){
                        mChangeHeadPresenter.getPhoneQiCode(edit_pnone.getText().toString());
                    }else{
                        mChangeHeadPresenter.getPhoneQiCode(edit_pnone.getText().toString());
                    }
                    if(timeCount!=null){
                        timeCount.start();
                    }
                }

                break;

            case R.id.change_head_publish_go:
                // Checks run in a fixed order, code first and then name, each only when its row is
                // visible; the first failure shows a toast and breaks out without submitting.
                if(contain_phone_code.getVisibility()==View.VISIBLE){
                    if(TextUtils.isEmpty(edit_pnone_code.getText())){
                        mChangeHeadPresenter.showToast("请输入手机验证码");
                        break;
                    }else{
                        // An empty entry was already rejected above, so this compares a non-empty
                        // string with pnoneCode.
                        if(!edit_pnone_code.getText().toString().equals(pnoneCode)){
                            mChangeHeadPresenter.showToast("请输入正确的手机验证码");
                            break;
                        }
                    }
                }
                if(contain_name.getVisibility()==View.VISIBLE){
                    if(TextUtils.isEmpty(edit_name.getText())){
                        mChangeHeadPresenter.showToast("请输入姓名或昵称");
                        break;
                    }
                }

                if(title!=null&&(title.equals("热点参与")||title.equals("亲子分享"))){
                    // Only a path that does not start with "http", such as one set by
                    // onActivityResult, is uploaded; anything else gets the "choose a picture"
                    // toast.
                    if (!TextUtils.isEmpty(imageUrl)&&!imageUrl.startsWith("http")) {
                             HashMap<String, String> map = new HashMap<String, String>();
                            LoginBean mUserBean=UserInfoHelper.getUserInfoHelper().getLoginBean();
                             if(mUserBean.isLogin()){
                                 name=edit_name.getText().toString();
                                 map.put("file",imageUrl);
                                 String username=mUserBean.getUserName();
                                 String schoolCode=mUserBean.getClassCode();
                                 // A full login passes the username and class code in the first
                                 // two slots and leaves the temporary slots empty; the temporary
                                 // branch below fills the other pair from shared preferences.
                                 mChangeHeadPresenter.doupLoadImgQR(map,username,schoolCode,"","");
                             }else{
                                 if(mUserBean.isTempLogin()){
                                     name=edit_name.getText().toString();
                                     map.put("file",imageUrl);
                                     String username= App.getSharedPreferences().getString("tempName","");
                                     String schoolCode= App.getSharedPreferences().getString("tempCode","");
                                     mChangeHeadPresenter.doupLoadImgQR(map,"","",schoolCode,username);
                                 }else{
                                     if(!mUserBean.isTempLogin()){
                                         name=edit_name.getText().toString();
                                         map.put("file",imageUrl);
                                         // With no login of either kind, the name and the image go
                                         // to a temporary login instead of an upload.
                                         mChangeHeadPresenter.doTempLogin(map,name);
                                     }
                                 }
                             }
                     }else{
                        mChangeHeadPresenter.showToast("请选择图片");
                    }
                }else{
                    if (TextUtils.isEmpty(imageUrl)) {
                        mChangeHeadPresenter.showToast("请选择图片");
                    }else{
                        if(!imageUrl.startsWith("http")){
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("file",imageUrl);
                            mChangeHeadPresenter.doPublish(map);
                        }else{
                            finish();
                        }

                    }
                }
                 break;

            default:
                break;
        }
    }


    /**
     * Saves the name from the last publish click as a temporary login, and does nothing when no
     * name was entered.
     */
    public void saveTempLogin(){
        if(!TextUtils.isEmpty(name)){
            LoginBean mLoginBean=UserInfoHelper.getUserInfoHelper().getLoginBean();
            mLoginBean.saveTempLogin(name,"888888866666666");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChangeHeadPresenter.REQUEST_IMAGE) {
            if(resultCode== Activity.RESULT_OK){
                //获取选择器返回的数据
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");

                if(mSelectPath!=null&&mSelectPath.size()>0){
                    String url=mSelectPath.get(0);
                    imageUrl=url;
                    ImageLoader.getInstance().displayImage("file://" + url,img_head, ImageLoaderUtil.getDefaultDisplayImageOptions());
                }
            }
        }
    }

    /**
     * Drives the resend button: each tick shows the remaining whole seconds on a grey background,
     * and the finish restores the clickable text and background without clearing pnoneCode.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            loginPhoneGetcode.setText("重新发送");
            loginPhoneGetcode. setBackgroundDrawable (getResources().getDrawable(R.drawable.but_click_state));
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Integer division truncates; for example, 45300 ms left shows 45.
            loginPhoneGetcode.setText(millisUntilFinished / 1000+ "秒后重新获取");
            loginPhoneGetcode. setBackgroundDrawable (getResources().getDrawable(R.drawable.gray_conor_shape_qin));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer does not update the button after the activity is
        // destroyed.
        if(timeCount!=null){
            timeCount.cancel();
        }
    }
}
