/*
 * Lets the user post a comment on an article and lists the user's own comments with a delete
 * action. onCreate fetches the list for articleId through the presenter, and getHotNewsPlayContent
 * copies each result into mapArrayList, which getView binds row by row. A delete tap passes that
 * row's hotspotId to the presenter, and deleteHotspot() reloads the list for the same articleId.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.HotParticipationCommentActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HotParticipationCommentActivity extends BaseActivity implements CommonBaseAdapter.GetView,View.OnClickListener{

    EditText edit_input;
    ListView list_my_comment;
    /**
     * Row data read directly by getView; it is refilled in place rather than replaced.
     */
    ArrayList<HashMap<String, String>> mapArrayList;
    HotParticipationCommentActivityPresenter mHotParticipationCommentActivityPresenter;
    CommonBaseAdapter adapter;
    String articleId;
    Button publishGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_participation_comment);
        edit_input = (EditText) findViewById(R.id.hot_participation_list_comment_input);
        list_my_comment = (ListView) findViewById(R.id.hot_participation_comment_list);
        // Looked up here so that onMCreate can set its background from getCurrentButtonBG.
        publishGo = (Button) findViewById(R.id.hot_participation_list_comment_go);
        findViewById(R.id.hot_participation_list_comment_go).setOnClickListener(this);
        handleCommonTopBar("发布评论");
        onMCreate();
    }
    public void onMCreate(){
        mapArrayList=new ArrayList<>();
        articleId = getIntent().getStringExtra("articleId");
        mHotParticipationCommentActivityPresenter =new HotParticipationCommentActivityPresenter(this);
        mHotParticipationCommentActivityPresenter.getPlayContentByUser(articleId);
        // Uses publishGo, so onMCreate must run after the findViewById calls in onCreate.
        publishGo.setBackgroundDrawable(getResources().getDrawable(
                getCurrentButtonBG()));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_participation_list_comment_go:
                String content=edit_input.getText().toString();
                // Only the empty string is rejected; text made only of spaces is still submitted.
                if(!TextUtils.isEmpty(content)){
                    mHotParticipationCommentActivityPresenter.doSubmit(content, articleId);
                }else{
                    mHotParticipationCommentActivityPresenter.showToast("评论内容不能为空");
                }
                break;

            default:
                break;
        }
    }

    /**
     * The first result creates the adapter over mapArrayList and attaches it; later results go
     * through adapter.refresh with the same list.
     */
    public void getHotNewsPlayContent(ArrayList<HashMap<String, String>> mapArrayListCatch) {
        mapArrayList.clear();
        mapArrayList.addAll(mapArrayListCatch);
        if(adapter==null){
            adapter =new CommonBaseAdapter<>(mapArrayList, 1, this);
            list_my_comment.setAdapter(adapter);
        }else{
            adapter.refresh(mapArrayList);
        }
    }

    class ViewHolder {
        
        TextView tv_content;
        TextView tv_name;
        TextView tv_date;
        TextView tv_del;
        
        public ViewHolder(View view) {
            tv_content = (TextView) view.findViewById(R.id.hot_participation_list_comment_item_content);
            tv_name = (TextView) view.findViewById(R.id.hot_participation_comment_list_item_name);
            tv_date = (TextView) view.findViewById(R.id.hot_participation_list_comment_item_date);
            tv_del = (TextView) view.findViewById(R.id.hot_participation_comment_list_item_del);
        }
    }
    
    /**
     * Binds one of the user's comments, clearing any empty field so a recycled row does not keep
     * the previous comment's text.
     */
    @Override
    public View getView(int position, View convertView, int parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.activity_hot_participation_comment_list_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = mapArrayList.get(position);
        String hotsporUserName = map.get("hotsporUserName");
        if(!TextUtils.isEmpty(hotsporUserName)){
            mViewHolder.tv_name.setText(hotsporUserName);
        }else{
            mViewHolder.tv_name.setText("");
        }
        String hotspotDate = map.get("hotspotDate");
        if(!TextUtils.isEmpty(hotspotDate)){
            mViewHolder.tv_date.setText(hotspotDate);
        }else{
            mViewHolder.tv_date.setText("");
        }
        String hotspotContent = map.get("hotspotContent");
        if(!TextUtils.isEmpty(hotspotContent)){
            mViewHolder.tv_content.setText(hotspotContent);
        }else{
            mViewHolder.tv_content.setText("");
        }
        String hotspotId = map.get("hotspotId");
        // The id is stored on the delete view each time the row is bound, and the listener reads
        // it back from the clicked view. A recycled row therefore deletes the comment it currently
        // shows, not an earlier one.
        mViewHolder.tv_del.setTag(hotspotId);
        mViewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View clickedView) {
                String tag = (String) clickedView.getTag();
                mHotParticipationCommentActivityPresenter.deleteHotspot(tag);
            }
        });
        return convertView;
    }
    /**
     * Takes no arguments and does not change the list itself; it only reloads the user's comments
     * for articleId.
     */
    public void deleteHotspot() {
        mHotParticipationCommentActivityPresenter.getPlayContentByUser(articleId);
    }
}
