/*
 * Composes a titled post made of ordered blocks, each pairing a text field with one image slot,
 * where the add-item button appends blocks. Publishing sends the title, a quoted array of every
 * block's text, and a map of block position to picked file path. An image click stores that
 * block's index tag as pending and asks the presenter for one image. onActivityResult then
 * resolves the pending block through findCurrentImage, which also records the path on the block
 * before the image is displayed.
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
import com.soltenia.android.presenter.FeedActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishFeedActivity extends BaseActivity implements View.OnClickListener{


    FeedActivityPresenter mFeedActivityPresenter;
    EditText publishChooseType;
    Button publishGo;
    LinearLayout lin_content;
    private String currentoiageUrlTag = "";
    /**
     * Blocks in display order; each block's position equals its index in this list.
     */
    private ArrayList<PicWordsBean> picWordsBeenList;


    /**
     * One block: its text field, its image view, its zero-based position, and a file path that
     * stays null until an image is picked.
     */
    class PicWordsBean {
        EditText edit_content;
        ImageView img;
        int postion;
        String filePath;

        public PicWordsBean(EditText edit_content, ImageView img, int postion) {
            this.edit_content = edit_content;
            this.img = img;
            this.postion = postion;
        }
    }
    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.activity_publish_school_news);
        publishChooseType = (EditText) findViewById(R.id.publish_choose_type);
        publishGo = (Button) findViewById(R.id.publish_go);
        lin_content = (LinearLayout) findViewById(R.id.publish_school_news_content);
        handleCommonTopBar("发布公号");
        mFeedActivityPresenter = new FeedActivityPresenter(this);
        picWordsBeenList = new ArrayList<PicWordsBean>();
        findViewById(R.id.publish_add_item).setOnClickListener(this);
        findViewById(R.id.publish_go).setOnClickListener(this);
        addOneContent();

    }
    private void addOneContent() {
        View mView = LayoutInflater.from(this).inflate(R.layout
                .activity_publish_school_news_content_item, null);
        ImageView img = (ImageView) mView.findViewById(R.id.publish_add_img1);
        EditText edit = (EditText) mView.findViewById(R.id.publish_edit_content);
        // Id and tag are both the block's index, e.g. the third block gets id 2 and tag "2";
        // findCurrentImage matches the id against the parsed tag.
        img.setId(picWordsBeenList.size());
        img.setTag(picWordsBeenList.size() + "");
        img.setOnClickListener(this);
        // The size is read before adding, so the position equals the new block's index.
        picWordsBeenList.add(new PicWordsBean(edit, img, picWordsBeenList.size()));
        lin_content.addView(mView);
    }

    /**
     * 返回格式为[{'key':'第$1段文字'},{'key':'第$2段文字'},{'key':'第$3段文字'}]
     */
    private String getParJson() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < picWordsBeenList.size(); i++) {
            String text = picWordsBeenList.get(i).edit_content.getText().toString();
            if(text != null && !TextUtils.isEmpty(text)) {
                // Backslashes are escaped before quotes so the backslash added for a quote is not
                // doubled, e.g. it's becomes it\'s.
                sb.append("{'key':'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'}");
            }else{
                // A blank block still writes a single space, so the array always has one entry per
                // block and entries keep their positions.
                sb.append("{'key':' '}");
            }
            // The comma goes between entries only, so the result has no trailing comma.
            if (i != picWordsBeenList.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * 返回图片地址
     */
    private HashMap<String, String> getFileUrlMap() {
        // Keys are the position plus "_", e.g. block 0 gives "0_"; blocks with no picked image are
        // left out.
        HashMap<String, String> fileHashMap = new HashMap<>();
        for (int i = 0; i < picWordsBeenList.size(); i++) {
            String filePath = picWordsBeenList.get(i).filePath;
            String postion = picWordsBeenList.get(i).postion + "";
            if (!TextUtils.isEmpty(filePath)) {
                fileHashMap.put(postion + "_", picWordsBeenList.get(i).filePath);
            }
        }
        return fileHashMap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_add_item:
                addOneContent();
                break;


            case R.id.publish_go:
                mFeedActivityPresenter.doPublish(publishChooseType.getText().toString(), getParJson(), getFileUrlMap());
                break;
            default:
                // Reached for block image clicks; a missing tag becomes "", which makes
                // findCurrentImage return a detached view.
                currentoiageUrlTag = v.getTag() == null ? "" : (String) v.getTag();
                // Clears focus from the title and every block text field before the picker opens.
                publishChooseType.clearFocus();
                for(int i = 0; i < picWordsBeenList.size() ; i++){
                    picWordsBeenList.get(i).edit_content.clearFocus();
                }
                mFeedActivityPresenter.chooseImage(1);
                break;
        }

    }


    /**
     * Finds the block whose image id equals the pending tag, stores url on it, and returns its
     * view. With no pending tag or no match, it returns a new detached ImageView, so the loader
     * still has a target and no visible block changes. The pending tag must parse as an integer,
     * which holds for the index tags set in addOneContent.
     */
    public ImageView findCurrentImage(String url) {
        if (!TextUtils.isEmpty(currentoiageUrlTag) && currentoiageUrlTag.length() > 0 &&
                picWordsBeenList.size() > 0) {
            for (int i = 0; i < picWordsBeenList.size(); i++) {
                ImageView img = picWordsBeenList.get(i).img;
                if (img.getId() == Integer.parseInt(currentoiageUrlTag)) {
                    picWordsBeenList.get(i).filePath = url;
                    return img;
                }
            }
        }
        return new ImageView(this);
    }
    /**
     * A title is required, and at least one block must have text; images alone do not pass.
     */
    public boolean checkValue() {
        if (TextUtils.isEmpty(publishChooseType.getText())) {
            mFeedActivityPresenter.showToast("请输入标题");
            return false;
        }
        for (int i = 0; i < picWordsBeenList.size(); i++) {
            if (!TextUtils.isEmpty(picWordsBeenList.get(i).edit_content.getText())) {
                return true;
            }
        }
        mFeedActivityPresenter.showToast("请至少输入一项内容");
        return false;

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the presenter's image request are handled, and only the
        // first selected path is used.
        if (requestCode == mFeedActivityPresenter.REQUEST_IMAGE && resultCode ==
                RESULT_OK) {// 选择的是相册
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            if (path != null && path.size() > 0) {
                String url = path.get(0);
                ImageLoader.getInstance().displayImage("file://" + url, findCurrentImage
                        (url), ImageLoaderUtil.getDefaultDisplayImageOptions());
            }
        }
    }

}
