/*
 * Shows one hot-topic article as a list header with its comments below it. Loading takes two
 * steps: onCreate asks the presenter for the article by articleId, then getRedianContent(map)
 * builds the header from that map and requests the comments. getHotNewsPlayContent(list) copies
 * the comments into arrayMap, which getView reads row by row. articleId is forwarded to the
 * comment and login screens, and articleUrl, taken from the article map, drives the see-all link.
 * refresh repeats only the comment request.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.presenter.HotParticipationActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.web.WebTitleActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HotParticipationActivity extends BaseActivity implements CommonBaseAdapter.GetView,View.OnClickListener{
    
    /**
     * Shared row data. getHotNewsPlayContent fills it in place and getView indexes it directly, so
     * it must stay the same list object.
     */
    ArrayList<HashMap<String, String>> arrayMap;
    HotParticipationActivityPresenter mHotParticipationActivityPresenter;
    /**
     * Created lazily by whichever of getRedianContent or getHotNewsPlayContent runs first, so both
     * check for null before creating it.
     */
    CommonBaseAdapter adapter;
    ListView list;
    String articleId;
    /**
     * Set in getRedianContent before the header is built. Until then it is null, and the see-all
     * link does nothing.
     */
    String articleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_participation);
        list = (ListView) findViewById(R.id.hot_participation_list);
        findViewById(R.id.hot_participation_list_pinglun).setOnClickListener(this);
        handleCommonTopBar("热点参与");
        onMCreate();
    }
    
    private void onMCreate(){
        arrayMap=new ArrayList<>();
        mHotParticipationActivityPresenter=new HotParticipationActivityPresenter(this);
        articleId = getIntent().getStringExtra("articleId");
        mHotParticipationActivityPresenter.getRedianContent(articleId);
    }
    
    /**
     * Inflates the header and fills it from the article map. articleTitle, articleContent and
     * articlePlug go to the title, content and date views, and articleComment is used as the image
     * address. Empty title, content or date values leave the layout's own text, and an empty image
     * value hides the image.
     */
    public View initHeadView(HashMap<String, String> objectMap){
        View view = LayoutInflater.from(this).inflate(R.layout.activity_hot_participation_list_headview, null);
        TextView tv_title = (TextView) view.findViewById(R.id.hot_participation_list_headview_title);
        TextView tv_date = (TextView) view.findViewById(R.id.hot_participation_list_headview_date);
        TextView tv_content = (TextView) view.findViewById(R.id.hot_participation_list_headview_content);
        ImageView img = (ImageView) view.findViewById(R.id.hot_participation_list_headview_img);
        
        String articleTitle = objectMap.get("articleTitle");
        if(!TextUtils.isEmpty(articleTitle)){
            tv_title.setText(articleTitle);
        }
        String articleContent = objectMap.get("articleContent");
        if(!TextUtils.isEmpty(articleContent)){
            tv_content.setText(articleContent);
        }
        String articlePlug = objectMap.get("articlePlug");
        if(!TextUtils.isEmpty(articlePlug)){
            tv_date.setText(articlePlug);
        }
        String articleComment = objectMap.get("articleComment");
        if(!TextUtils.isEmpty(articleComment)){
            ImageLoaderUtil.showImage(articleComment, img);
        }else{
            img.setVisibility(View.GONE);
        }
        
        view.findViewById(R.id.hot_participation_list_headview_sound).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.hot_participation_list_headview_ago).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Opens the generic list screen with tag TAG_OLD_HOT; no article data is passed.
                Intent mIntentB=new Intent(HotParticipationActivity.this,CommonListActivity.class);
                mIntentB.putExtra("tag", "TAG_OLD_HOT");
                startActivity(mIntentB);
            }
        });
        view.findViewById(R.id.hot_participation_list_headview_see_all).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Tapping does nothing while articleUrl is empty, for instance when the article
                // map carried no articleUrl.
                if(!TextUtils.isEmpty(articleUrl)){
                    Intent mIntent = new Intent();
                    mIntent.setClass(HotParticipationActivity.this, WebTitleActivity.class);
                    mIntent.putExtra("url", articleUrl);
                    mIntent.putExtra("title", "热点参与");
                    startActivity(mIntent);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_participation_list_pinglun:
                // Logged-in users go straight to the comment screen with articleId. Otherwise a
                // login prompt appears only when getAskLoginName is empty; if the user is not
                // logged in and that name is non-empty, the tap has no effect.
                if(UserInfoHelper.getUserInfoHelper().isLogin()){
                    Intent mIntent = new Intent(HotParticipationActivity.this,HotParticipationCommentActivity.class);
                    mIntent.putExtra("articleId", articleId);
                    startActivity(mIntent);
                }else{
                    if(TextUtils.isEmpty(UserInfoHelper.getUserInfoHelper().getLoginBean().getAskLoginName())){
                        DialogUtils.twoChoiceDialog("你好,请登录", "确定", "取消",this, new DialogButtonClickCallBack() {
                            
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                // articleId is forwarded to the login screen as well.
                                Intent mIntent =new Intent(HotParticipationActivity.this,LoginActivity.class);
                                mIntent.putExtra("articleId", articleId);
                                startActivity(mIntent);
                            }
                        });
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives the article map. The header is added before the adapter is attached because older
     * platform versions reject addHeaderView after setAdapter. The comment request is issued last,
     * so the list and adapter already exist when comments arrive.
     */
    public void getRedianContent(HashMap<String, String> objectMap) {
        articleUrl = objectMap.get("articleUrl");
        View headView = initHeadView(objectMap);
        list.addHeaderView(headView);
        if(adapter==null){
            adapter=new CommonBaseAdapter<>(arrayMap, 1, this);
            list.setAdapter(adapter);
        }
        mHotParticipationActivityPresenter.getHotNewsPlayContent(articleId);
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById calls; it is stored
     * as the row view's tag.
     */
    class ViewHolder {

        LinearLayout lin_item_contain;
        LinearLayout lin_first_item_contain;
        TextView tv_first;
        ImageView img_head;
        TextView tv_name;
        TextView tv_content;
        TextView tv_date;
        TextView tv_zan;

        public ViewHolder(View view) {
            lin_item_contain = (LinearLayout) view.findViewById(R.id.hot_participation_list_item_contain);
            img_head = (ImageView) view.findViewById(R.id.hot_participation_list_item_img);
            tv_name = (TextView) view.findViewById(R.id.hot_participation_list_item_name);
            tv_content = (TextView) view.findViewById(R.id.hot_participation_list_item_content);
            tv_date = (TextView) view.findViewById(R.id.hot_participation_list_item_date);
            tv_zan = (TextView) view.findViewById(R.id.hot_participation_list_item_zan);
            lin_first_item_contain = (LinearLayout) view.findViewById(R.id.hot_participation_list_item_first_contain);
            tv_first = (TextView) view.findViewById(R.id.hot_participation_list_item_first);

        }
    }
    
    /**
     * Binds one comment row. The ListView keeps the header out of the adapter's positions, so
     * position 0 is the first comment, not the header. Each field is either set or cleared,
     * because a recycled row would otherwise still show the previous comment's text.
     */
    @Override
    public View getView(int position, View convertView, int parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.activity_hot_participation_list_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = arrayMap.get(position);
        
        // Hidden first, then shown only on row 0, which carries the comment count; with five
        // comments row 0 reads 评论(5). Without this reset, a recycled view from row 0 would show
        // the label on another row.
        mViewHolder.lin_first_item_contain.setVisibility(View.GONE);
        if(position==0){
            mViewHolder.lin_first_item_contain.setVisibility(View.VISIBLE);
            mViewHolder.tv_first.setText("评论("+arrayMap.size()+")");
        }
        
        String hotsporUserName = map.get("hotsporUserName");
        if(!TextUtils.isEmpty(hotsporUserName)){
            mViewHolder.tv_name.setText(hotsporUserName);
        }else{
            mViewHolder.tv_name.setText("");
        }
        String hotspotContent = map.get("hotspotContent");
        if(!TextUtils.isEmpty(hotspotContent)){
            mViewHolder.tv_content.setText(hotspotContent);
        }else{
            mViewHolder.tv_content.setText("");
        }
        String hotspotDate = map.get("hotspotDate");
        if(!TextUtils.isEmpty(hotspotDate)){
            mViewHolder.tv_date.setText(hotspotDate);
        }else{
            mViewHolder.tv_date.setText("");
        }
        // hotspotLou is shown in the tv_zan view.
        String hotspotLou = map.get("hotspotLou");
        if(!TextUtils.isEmpty(hotspotLou)){
            mViewHolder.tv_zan.setText(hotspotLou);
        }else{
            mViewHolder.tv_zan.setText("");
        }
        return convertView;
    }

    /**
     * Reloads only the comments; the header and articleUrl stay as they are.
     */
    public void refresh() {
         mHotParticipationActivityPresenter.getHotNewsPlayContent(articleId);
    }

    /**
     * Replaces the contents of arrayMap in place, so getView sees the new rows, then notifies the
     * adapter. An empty input list leaves zero comment rows.
     */
    public void getHotNewsPlayContent(ArrayList<HashMap<String, String>> mapArrayList) {
        arrayMap.clear();
        arrayMap.addAll(mapArrayList);
        if(adapter==null){
            adapter=new CommonBaseAdapter<>(arrayMap, 1, this);
            list.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }    
}
