/*
 * Lets the user write a text post with any number of images and publishes it under a parent id.
 * Images sit in rows of three inflated on demand, and each slot's tag records its role: "yes" for
 * a slot showing the fixed drawable path, which opens the picker when tapped, and "no" for a slot
 * holding a picked file. After each pick, the file goes into the current "yes" slot and the
 * drawable is placed in the next free slot, so one tappable slot stays at the end. The title
 * passed in the intent decides which presenter call does the publishing.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PublishChattingPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishChattingActivity extends BaseActivity implements View.OnClickListener {


    PublishChattingPresenter mPublishChattingPresenter;
    Button publishGo;
    EditText publishInput;
    private HashMap<String, String> fileHashMap;

    /**
     * Both come from the launching intent; title doubles as the top-bar text and the publish-route
     * switch.
     */
    private String parentId, title;
    LinearLayout mContain;
    /**
     * Every slot view in display order, three per inflated row.
     */
    ArrayList<ImageView> imaList;
    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.activity_publish_chatting);
        publishGo = (Button) findViewById(R.id.publish_go);
        publishInput = (EditText) findViewById(R.id.publish_input);
        mContain = (LinearLayout) findViewById(R.id.publish_chatting_img_contain);
        findViewById(R.id.publish_go).setOnClickListener(this);
        mPublishChattingPresenter = new PublishChattingPresenter(this);
        // init must run first, since handleCommonTopBar reads title and showChooseImage reads
        // imaList.
        init();
        handleCommonTopBar(title);
        showChooseImage("drawable://2130837548");
    }



    /**
     * Puts an image into the first reusable slot, meaning one that is INVISIBLE or visible with
     * tag "yes", and appends a new row of three only when none is found. Trace: the first call
     * sees an empty list and inflates a row whose first view gets the drawable and tag "yes";
     * after a pick, that view matches the loop, receives the file and becomes "no".
     */
    public void showChooseImage(String ImagePath) {
        for (int i = 0; i < imaList.size(); i++) {
            ImageView img = imaList.get(i);
            // Every scanned slot must already carry a tag, since toString is called on it.
            String tag = img.getTag().toString();
            if (img.getVisibility() == View.INVISIBLE || (tag.equals("yes") && img.getVisibility
                    () == View.VISIBLE)) {
                img.setVisibility(View.VISIBLE);
                // The role defaults to "no" and becomes "yes" only for a drawable path.
                img.setTag("no");
                if (ImagePath.startsWith("drawable")) {
                    img.setTag("yes");
                }
                ImageLoaderUtil.showImage(ImagePath, img);
                return;
            }
        }
        // Reached only when no slot was reusable.
        if (imaList.isEmpty() || imaList.get(imaList.size() - 1).getVisibility() != View
                .INVISIBLE) {
            View mView = LayoutInflater.from(this).inflate(R.layout
                    .activity_publish_chatting_grid_item, null);
            ImageView img1 = (ImageView) mView.findViewById(R.id.chatting_grid_item1);
            ImageView img2 = (ImageView) mView.findViewById(R.id.chatting_grid_item2);
            ImageView img3 = (ImageView) mView.findViewById(R.id.chatting_grid_item3);
            mContain.addView(mView);
            imaList.add(img1);
            imaList.add(img2);
            imaList.add(img3);
            // All three views of a row share an id equal to the list size after adding, e.g. 3 for
            // the first row and 6 for the second; their clicks are told apart by tag, not id.
            img1.setId(imaList.size());
            img2.setId(imaList.size());
            img3.setId(imaList.size());
            img1.setOnClickListener(this);
            img2.setOnClickListener(this);
            img3.setOnClickListener(this);
            // Only the row's first view is shown here; the other two keep the visibility the row
            // layout gives them.
            img1.setVisibility(View.VISIBLE);
            if (!ImagePath.startsWith("drawable")) {
                img1.setTag("no");
            } else {
                img1.setTag("yes");
            }
            ImageLoaderUtil.showImage(ImagePath, img1);
        }
    }


    private void init() {
        parentId = getIntent().getStringExtra("parentId") ;
        title = getIntent().getStringExtra("title") ;
        fileHashMap = new HashMap<>();
        imaList = new ArrayList<>();
    }

    public boolean check() {
        String content = publishInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            mPublishChattingPresenter.showToast("请输入内容");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.publish_go:
                // Two specific titles route to the reply calls; any other title, or null, goes to
                // doPublish. All three calls pass the same text, file map and parentId.
                if(title != null && title.equals("热点参与")){
                    mPublishChattingPresenter.doReReplay(publishInput.getText().toString(), fileHashMap, parentId);
                }else if(title != null && title.equals("亲子分享")){
                    mPublishChattingPresenter.doReReplayQi(publishInput.getText().toString(), fileHashMap, parentId);
                }else{
                    mPublishChattingPresenter.doPublish(publishInput.getText().toString(), fileHashMap, parentId);
                }
                break;
            default:
                // Only a "yes" slot opens the picker; tapping an already picked image does
                // nothing.
                String tag = v.getTag().toString();
                if ("yes".equals(tag)) {
                    mPublishChattingPresenter.chooseImage(1);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mPublishChattingPresenter.REQUEST_IMAGE && resultCode ==
                RESULT_OK) {// 选择的是相册
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            if (path != null && path.size() > 0) {
                // Order matters: the file first fills the current "yes" slot, then the drawable
                // goes into the next reusable or new slot.
                showChooseImage("file://" + path.get(0));
                showChooseImage("drawable://2130837548");
                // Keys need only be distinct; the current time in milliseconds is used, so two
                // picks in the same millisecond would share a key and the later would replace the
                // earlier.
                fileHashMap.put(System.currentTimeMillis() + "", path.get(0));
            }
        }
    }
}
