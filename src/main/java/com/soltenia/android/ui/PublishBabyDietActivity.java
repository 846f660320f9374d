/*
 * Collects one diet-plan entry and hands it to the presenter to publish: a date from a date
 * picker, a meal category from a single-choice dialog, free text, and up to three images. The
 * shown date text carries the weekday, but the date actually sent is the plain year-month-day
 * string kept in the date view's tag. The category is stored only as the visible label and is
 * turned into an id through a fixed lookup table at publish time. Image picking is two-step: a
 * slot click records which slot is pending, and the picker result then fills that slot's path and
 * view.
 */
package com.soltenia.android.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.common.DialogProxyButtonClickCallBack;
import com.soltenia.android.presenter.PublishBabyDietActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zzy.zzyutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PublishBabyDietActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Delegate for dialogs, toasts, image choosing and the publish request.
     */
    PublishBabyDietActivityPresenter mPublishBabyDietActivityPresenter;
    TextView publishChooseDate;
    TextView publishChooseType;
    EditText publishEditContent;
    ImageView publishAddImg1;
    ImageView publishAddImg2;
    ImageView publishAddImg3;
    Button publishGo;
    private Calendar mCalendar;
    /**
     * Key of the image slot waiting for a picker result, set in onClick just before chooseImage
     * and read back in onActivityResult.
     */
    private String currentoiageUrlTag = "";
    /**
     * Slot key to local file path, pre-filled with null for image1..image3 so the presenter always
     * receives all three keys, unpicked ones as null.
     */
    private HashMap<String, String> fileHashMap;
    /**
     * Category label to the opaque id string sent on publish; the keys must match the dialog's
     * option strings exactly, since the lookup uses the TextView's text.
     */
    private HashMap<String, String> stringHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_diet);
        publishChooseDate = (TextView) findViewById(R.id.publish_choose_date);
        publishChooseType = (TextView) findViewById(R.id.publish_choose_type);
        publishEditContent = (EditText) findViewById(R.id.publish_edit_content);
        publishAddImg1 = (ImageView) findViewById(R.id.publish_add_img1);
        publishAddImg2 = (ImageView) findViewById(R.id.publish_add_img2);
        publishAddImg3 = (ImageView) findViewById(R.id.publish_add_img3);
        publishGo = (Button) findViewById(R.id.publish_go);
        findViewById(R.id.publish_go).setOnClickListener(this);
        findViewById(R.id.publish_add_img1).setOnClickListener(this);
        findViewById(R.id.publish_add_img2).setOnClickListener(this);
        findViewById(R.id.publish_add_img3).setOnClickListener(this);
        findViewById(R.id.publish_choose_type).setOnClickListener(this);
        findViewById(R.id.publish_choose_date).setOnClickListener(this);
        handleCommonTopBar("发布食谱");
        mPublishBabyDietActivityPresenter = new PublishBabyDietActivityPresenter(this);
        stringHashMap = new HashMap<String, String>();
        stringHashMap.put("早餐", "f0cade0c4f54bac7014f5a2ea249001f");
        stringHashMap.put("早加餐", "f0cade0c4f54bac7014f5a2f032b0020");
        stringHashMap.put("午餐", "f0cade0c4f54bac7014f5a2fa3820021");
        stringHashMap.put("午加餐", "f0cade0c4f54bac7014f5a2ffa310022");
        stringHashMap.put("晚餐", "f0cade0c4f54bac7014f5a3030640023");
        fileHashMap = new HashMap<>();
        fileHashMap.put("image1", null);
        fileHashMap.put("image2", null);
        fileHashMap.put("image3", null);


        // Captured once, so the date picker always opens on the creation-time date rather than on
        // the last picked one.
        mCalendar = Calendar.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_choose_date:
                new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                    // The weekday is computed from the picked date. DAY_OF_WEEK runs from 1
                    // (Sunday) to 7 (Saturday), so 1 maps to "天" and 7 falls through to "六".
                    Calendar mCalendars = Calendar.getInstance();
                    // monthOfYear is zero-based, so it is used as-is here but shifted by one for
                    // the visible text and the tag.
                    mCalendars.set(year, monthOfYear, dayOfMonth);
                    int _w = mCalendars.get(Calendar.DAY_OF_WEEK);
                    publishChooseDate.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日" + "(星期" + (_w == 1 ? "天" : _w == 2 ? "一" : _w == 3 ? "二" : _w == 4 ? "三" : _w == 5 ? "四" : _w == 6 ? "五" : "六")
                            + ")");
                    // The tag is unpadded, e.g. month index 2 and day 7 give "-3-7"; checkValue
                    // treats a null tag as "no date picked".
                    publishChooseDate.setTag(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar
                        .DAY_OF_MONTH)).show();
                break;
            case R.id.publish_choose_type:
                // The presenter reports the chosen label as the first callback argument; an empty
                // result leaves the previous category text in place.
                mPublishBabyDietActivityPresenter.singleChoiceListDialog("选择分类", new String[]{"早餐", "早加餐", "午餐", "午加餐", "晚餐"},
                        new DialogProxyButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                String str = (String) mObject[0];
                                if (!TextUtils.isEmpty(str)) {
                                    publishChooseType.setText(str);
                                }
                            }
                        });
                break;


            case R.id.publish_add_img1:
                // The slot key must be set before launching the picker, because the result only
                // says which file was picked, not which slot asked.
                currentoiageUrlTag = "image1";
                mPublishBabyDietActivityPresenter.chooseImage(1);
                break;
            case R.id.publish_add_img2:
                currentoiageUrlTag = "image2";
                mPublishBabyDietActivityPresenter.chooseImage(1);
                break;
            case R.id.publish_add_img3:
                currentoiageUrlTag = "image3";
                mPublishBabyDietActivityPresenter.chooseImage(1);
                break;
            case R.id.publish_go:


                // An unchosen category leaves the text empty, and since "" is not a key, the
                // lookup then yields a null id.
                mPublishBabyDietActivityPresenter.doPublish(stringHashMap.get(publishChooseType.getText().toString()),
                        StringUtils.getString(publishChooseDate
                                .getTag()), publishEditContent.getText().toString(), fileHashMap);
                break;
        }

    }


    /**
     * Checks date, then category, then content, stopping at the first missing one with a toast and
     * returning false.
     */
    public boolean checkValue() {
        if (publishChooseDate.getTag() == null) {
            mPublishBabyDietActivityPresenter.showToast("请选择日期");
            return false;
        } else if (TextUtils.isEmpty(publishChooseType.getText())) {
            mPublishBabyDietActivityPresenter.showToast("请选择分类");
            return false;
        } else if (TextUtils.isEmpty(publishEditContent.getText())) {
            mPublishBabyDietActivityPresenter.showToast("请输入内容");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the presenter's image request are handled; a cancelled pick
        // leaves the slot unchanged.
        if (requestCode == mPublishBabyDietActivityPresenter.REQUEST_IMAGE && resultCode ==
                RESULT_OK) {// 选择的是相册
            // Only the first selected path is used, matching the single-image request made in
            // onClick.
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            if (path != null && path.size() > 0) {
                String url = path.get(0);
                fileHashMap.put(currentoiageUrlTag, url);
                // Any key other than image1 or image2 maps to the third view.
                ImageView imageView = TextUtils.equals(currentoiageUrlTag, "image1") ?
                        publishAddImg1 :
                        TextUtils.equals(currentoiageUrlTag, "image2") ? publishAddImg2 :
                                publishAddImg3;
                ImageLoader.getInstance().displayImage("file://" + url, imageView,
                        ImageLoaderUtil.getDefaultDisplayImageOptions());
            }
        }
    }

}
