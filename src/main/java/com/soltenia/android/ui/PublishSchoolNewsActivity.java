/*
 * Builds a school headline from a title and a growing list of rows, each holding editable text and
 * an optional picture, and hands it to PublishSchoolNewsPresenter. Each row is held as a
 * PicWordsBean in picWordsBeenList, and its index doubles as the row image's view id, its tag and
 * its postion. A tap on a row image saves that index as text in currentoiageUrlTag and opens the
 * picker. onActivityResult then uses findCurrentImage to store the picked path on the matching row
 * and preview it. On publish, getParJson flattens the rows into a quoted text list and
 * getFileUrlMap into a position-keyed path map, sent along with the title and the push checkbox
 * state.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PublishSchoolNewsPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 校园新闻
 */
public class PublishSchoolNewsActivity extends BaseActivity implements View.OnClickListener {
    PublishSchoolNewsPresenter mPublishSchoolNewsPresenter;
    EditText publishChooseType;
    Button addItem;
    Button publishGo;
    LinearLayout lin_content;
    CheckBox push_check;
    /**
     * Rows in display order. Rows are only ever appended, so each row's index equals its postion.
     */
    private ArrayList<PicWordsBean> picWordsBeenList;
    //点击当前编辑的 imageurl 标识
    private String currentoiageUrlTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_school_news);
        publishChooseType = (EditText) findViewById(R.id.publish_choose_type);
        addItem = (Button) findViewById(R.id.publish_add_item);
        publishGo = (Button) findViewById(R.id.publish_go);
        lin_content = (LinearLayout) findViewById(R.id.publish_school_news_content);
        push_check = (CheckBox) findViewById(R.id.publish_push_check);
        handleCommonTopBar("发布校园头条");
        mPublishSchoolNewsPresenter = new PublishSchoolNewsPresenter(this);
        picWordsBeenList = new ArrayList<>();
        findViewById(R.id.publish_add_item).setOnClickListener(this);
        findViewById(R.id.publish_go).setOnClickListener(this);
        // Only the school manager colour restyles both buttons; for any other colour the layout's
        // backgrounds stay.
        if(getCurrentColor() == R.color.color_schoolmanager){
            addItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_schoolmanager_but_click_state));
            publishGo.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_schoolmanager_but_click_state));
        }
        // One empty row is present from the start, so the list is never empty.
        addOneContent();
    }

    private void addOneContent() {
        View itemContent = LayoutInflater.from(this).inflate(R.layout.activity_publish_school_news_content_item, null);
        ImageView img = (ImageView) itemContent.findViewById(R.id.publish_add_img1);
        EditText edit_content = (EditText) itemContent.findViewById(R.id.publish_edit_content);
        // The size is read before the add, so the new row's id, tag and postion all equal its
        // future index. For example, the first row gets id 0 and tag "0", and the second gets id 1
        // and tag "1".
        img.setId(picWordsBeenList.size());
        img.setTag(picWordsBeenList.size()+"");
        img.setOnClickListener(this);
        picWordsBeenList.add(new PicWordsBean(edit_content,img,picWordsBeenList.size()));
        lin_content.addView(itemContent);
    }

    /**
     * Returns one {'key':...} entry per row, in row order, using single quotes. For rows with text
     * "hi", "" and "it's", the result is [{'key':'hi'},{'key':' '},{'key':'it\'s'}]. An empty row
     * becomes a single space, so entries keep their row positions.
     */
    private String getParJson() {
        StringBuffer sb = new StringBuffer("[");
        for (int index = 0; index < picWordsBeenList.size(); index++) {
            String txt = picWordsBeenList.get(index).edit_content.getText().toString();
            // Backslashes are doubled before quotes are escaped; the reverse order would also
            // double the backslash just added in front of each quote.
            if (txt != null && !TextUtils.isEmpty(txt)) {
                // escape so quotes in the text cannot break the structure
                sb.append("{'key':'" + txt.replace("\\", "\\\\").replace("'", "\\'") + "'}");
            } else {
                sb.append("{'key':' '}");
            }
            // A comma goes after every entry but the last.
            if (index != picWordsBeenList.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Each key is the row position plus an underscore, such as "2_" for the third row. Rows with
     * no picture are left out, so the map is empty when no image was picked.
     */
    private HashMap<String, String> getFileUrlMap(){
        HashMap<String, String> fileUrlMap = new HashMap<>();
        for(int i= 0; i < picWordsBeenList.size();i++){
            String filePath = picWordsBeenList.get(i).filePath;
            String postionAndUnders = picWordsBeenList.get(i).postion+"";
            if(!TextUtils.isEmpty(filePath)) {
                fileUrlMap.put(postionAndUnders+"_" ,picWordsBeenList.get(i).filePath);
            }
        }
        return fileUrlMap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_go: {
                // The push flag is sent as the string "true" or "false".
                mPublishSchoolNewsPresenter.doPublish(publishChooseType.getText().toString(), getParJson(), push_check.isChecked() ? "true" : "false", getFileUrlMap());

            }
            break;
            case R.id.publish_add_item: {
                addOneContent();
            }
            break;
            default:
                // Row images carry their small index as their id, so they land here rather than
                // matching a named id. Their tag holds that same index as text.
                currentoiageUrlTag = v.getTag() == null ? "" : (String) v.getTag();
                publishChooseType.clearFocus();
                for (int i = 0; i < picWordsBeenList.size(); i++) {
                    picWordsBeenList.get(i).edit_content.clearFocus();
                }
                mPublishSchoolNewsPresenter.chooseImage(1);
        }
    }

    /**
     * Finds the row whose image id equals the saved tag, records filePath on that row and returns
     * its view. If there is no saved tag, no rows or no match, it returns a new detached
     * ImageView, so the preview goes nowhere and no path is recorded. A tag that is not a number
     * makes parseInt throw NumberFormatException.
     */
    public ImageView findCurrentImage(String filePath) {
        if (!TextUtils.isEmpty(currentoiageUrlTag) && currentoiageUrlTag.length() > 0 && picWordsBeenList.size() > 0) {
            for (int i = 0; i < picWordsBeenList.size(); i++) {
                ImageView imageview = picWordsBeenList.get(i).img;
                int tag = Integer.parseInt(currentoiageUrlTag);
                if (imageview.getId() == tag) {
                    picWordsBeenList.get(i).filePath= filePath;
                    return imageview;
                }
            }
        }
        return new ImageView(this);
    }

    /**
     * Content is required in at least one row, whichever it is.
     */
    public boolean checkValue() {
        // The title is checked first, and only when it has text are the rows scanned.
        if (TextUtils.isEmpty(publishChooseType.getText())) {
            mPublishSchoolNewsPresenter.showToast("请输入标题");
        } else {
            for (int i = 0; i < picWordsBeenList.size(); i++) {
                if (!TextUtils.isEmpty(picWordsBeenList.get(i).edit_content.getText())) {
                    return true;
                }
            }
            // This is reached only when every row's text is empty.
            mPublishSchoolNewsPresenter.showToast("请至少输入一项内容");
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_IMAGE with at least one path is handled, and only
        // its first path is used.
        if (requestCode == PublishSchoolNewsPresenter.REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                String filePath = mSelectPath.get(0);
                ImageLoader.getInstance().displayImage("file://" + filePath, findCurrentImage(filePath), ImageLoaderUtil.getDefaultDisplayImageOptions());
            }

        }
    }

    /**
     * Ties a row's text field and image view to its position. filePath stays null until a picture
     * is chosen for that row, and a later pick overwrites it.
     */
    class PicWordsBean {
        EditText edit_content;
        ImageView img;
        int postion;
        String filePath;

        public PicWordsBean(EditText edit_content, ImageView img,int postion) {
            this.edit_content = edit_content;
            this.img = img;
            this.postion = postion;
        }
    }
}
