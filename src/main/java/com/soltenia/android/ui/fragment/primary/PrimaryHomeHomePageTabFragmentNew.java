/*
 * Builds a primary-school home tab that shows a rotating banner, a news flipper, article tiles,
 * sharing previews and paired picture pages, each opening a web page or another screen when
 * tapped. onMCreateView binds the views and creates the presenter, and doNet asks it for data,
 * which comes back through the public fill methods such as getcarouserImgByTypeIos,
 * articlejsonToIos and setRedPoint. Many fill methods store their data in a view's tag, and the
 * matching click handler later reads that tag, so a tile tapped before its data arrives does
 * nothing. onResume fetches again, refreshes the login label and restarts banner scrolling, and
 * onPause stops it. onClick sends some entries to a login prompt when no user is logged in.
 */
package com.soltenia.android.ui.fragment.primary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.adapter.ImagePagerAdapter;
import com.soltenia.android.common.DialogProxyButtonClickCallBack;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.PrimaryHomeHomePageTabFragmentPresenterNew;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.CommonListActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.PrimaryStudentVoiceActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.view.CustomChooseUserAlertDialog;
import com.soltenia.android.view.OptionViewFlipper;
import com.soltenia.android.view.ViewPopWindowShare;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleForShareActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zzy.zzyutils.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小学首页底tab首页
 */

public class PrimaryHomeHomePageTabFragmentNew extends BaseFragment implements View.OnClickListener, ImagePagerAdapter.GetView {
    /**
     * Host activity, cast from getActivity() in onMCreateView and used as the Context for intents,
     * inflaters and image views.
     */
    PrimaryHomeActivity context;
    ViewFlipper mViewFlipper;//学校动态通告轮播
    TextView tv_home_education;
    TextView tv_home_learn_guide;
    TextView tv_change_user;
    ImageView img_share, pri_home_parents_lesson;//分享
    PrimaryHomeHomePageTabFragmentPresenterNew mPrimaryHomeHomePageTabFragmentPresenterNew;

    //轮播相关
    LinearLayout lin_guide_contain;//指标
    TextView tv_guide_desc;//指标文字描素
    RelativeLayout re_guide_contain;//求学指南
    RelativeLayout re_education_contain;//教育宝典
    /**
     * Banner indicator dots, one per banner entry in mapArrayList, built by addImageGuide in the
     * same order, so index i in both lists refers to the same banner item.
     */
    ArrayList<ImageView> imgList;
    /**
     * Banner data the adapter and getVew read. It is created once and then cleared and refilled in
     * place, so any adapter built over it sees the new contents.
     */
    ArrayList<HashMap<String, String>> mapArrayList;
    //自动轮播图片
    AutoScrollViewPager mAutoScrollViewPager;
    //轮播图适配器
    ImagePagerAdapter mImagePagerAdapter;
    //我的学校
    LinearLayout lin_myschool_contain, lin_my_school;
    ImageView img_myschool;
    TextView tv_myschool_title;
    TextView tv_myschool_content;
    //热点参与
    LinearLayout lin_hot_join;
    ImageView img_hot_join;
    TextView tv_hot_join_title;
    TextView tv_hot_join_content;

    //红点
    BadgeView bad_voice, bad_home_work;
    //亲子分享
    ImageView img_share1;
    ImageView img_share2;
    ImageView img_share3;
    TextView tv_share_content1;
    TextView tv_share_content2;
    TextView tv_share_content3;

    //宝宝去哪
    com.soltenia.android.view.OptionViewFlipper view_flipper;

    /**
     * Inflates the home layout without attaching it and hands the root to onMCreateView, which
     * does all binding and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_primary_home_main_new, container, false);
        // Binding must finish before the view is returned, because it also creates the presenter
        // and starts the network calls.
        onMCreateView(view);
        return view;
    }

    /**
     * Finds every child view, registers this fragment as click listener for the fixed entries,
     * hides the badges and then starts loading. The lists and the presenter are created before
     * doNet, because presenter callbacks fill imgList and mapArrayList.
     */
    public void onMCreateView(View view) {
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.pri_home_school_news_flipper);
        re_education_contain = (RelativeLayout) view.findViewById(R.id.pri_home_education);
        re_guide_contain = (RelativeLayout) view.findViewById(R.id.pri_home_learn_guide);
        tv_guide_desc = (TextView) view.findViewById(R.id.pri_home_banner_guide_desc);

        tv_home_education = (TextView) view.findViewById(R.id.test_primary_home_education_text_tv);
        tv_home_learn_guide = (TextView) view.findViewById(R.id.test_primary_home_learn_guide_text_tv);
        tv_change_user = (TextView) view.findViewById(R.id.pri_home_change_user);
        img_share = (ImageView) view.findViewById(R.id.pri_home_share);
        //轮播图
        mAutoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.pri_home_banner_pager);
        lin_guide_contain = (LinearLayout) view.findViewById(R.id.pri_home_banner_guide_contain);
        //我的学校
        lin_myschool_contain = (LinearLayout) view.findViewById(R.id.home_my_school_contain);
        lin_my_school = (LinearLayout) view.findViewById(R.id.home_my_school_large_contain);

        //热点参与
        lin_hot_join = (LinearLayout) view.findViewById(R.id.pri_home_hot_join_contain);


        //家长课堂
        pri_home_parents_lesson = (ImageView) view.findViewById(R.id.pri_home_parents_lesson);

        //亲子分享
        img_share1 = (ImageView) view.findViewById(R.id.pri_home_qinzi_share_img1);
        img_share2 = (ImageView) view.findViewById(R.id.pri_home_qinzi_share_img2);
        img_share3 = (ImageView) view.findViewById(R.id.pri_home_qinzi_share_img3);
        //我的学校
        img_myschool = (ImageView) view.findViewById(R.id.pri_home_myschool_img);
        //热点参与
        img_hot_join = (ImageView) view.findViewById(R.id.pri_home_hot_join_img);
        tv_share_content1 = (TextView) view.findViewById(R.id.pri_home_qinzi_share_content1);
        tv_share_content2 = (TextView) view.findViewById(R.id.pri_home_qinzi_share_content2);
        tv_share_content3 = (TextView) view.findViewById(R.id.pri_home_qinzi_share_content3);

        tv_myschool_title = (TextView) view.findViewById(R.id.pri_home_myschool_title);
        tv_myschool_content = (TextView) view.findViewById(R.id.pri_home_myschool_content);
        //热点参与
        tv_hot_join_title = (TextView) view.findViewById(R.id.pri_home_hot_join_title);
        tv_hot_join_content = (TextView) view.findViewById(R.id.pri_home_hot_join_content);
        //红点
        bad_home_work = (BadgeView) view.findViewById(R.id.pri_bad_home_work);
        bad_voice = (BadgeView) view.findViewById(R.id.pri_bad_voice);
        //宝宝去哪
        view_flipper = (com.soltenia.android.view.OptionViewFlipper) view.findViewById(R.id.icon_primary_home_baby_where_flipper);
        view.findViewById(R.id.pri_home_change_user).setOnClickListener(this);
        view.findViewById(R.id.pri_home_share).setOnClickListener(this);
        view.findViewById(R.id.pri_home_parents_metting).setOnClickListener(this);
        view.findViewById(R.id.pri_home_class_activity).setOnClickListener(this);
        view.findViewById(R.id.pri_home_ask).setOnClickListener(this);
        view.findViewById(R.id.pri_home_voice).setOnClickListener(this);
        view.findViewById(R.id.pri_home_home_work).setOnClickListener(this);
        view.findViewById(R.id.pri_home_listen).setOnClickListener(this);
        view.findViewById(R.id.pri_home_kousuan).setOnClickListener(this);
        view.findViewById(R.id.pri_home_english).setOnClickListener(this);
        view.findViewById(R.id.pri_home_parents_lesson).setOnClickListener(this);
        re_education_contain.setOnClickListener(this);
        re_guide_contain.setOnClickListener(this);
        view.findViewById(R.id.pri_home_qinzi_share_contain).setOnClickListener(this);
        // Badges stay hidden until setRedPoint receives a non-zero count.
        bad_home_work.setVisibility(View.GONE);
        bad_voice.setVisibility(View.GONE);
        // The host must be a PrimaryHomeActivity, otherwise this cast throws ClassCastException.
        context = (PrimaryHomeActivity) getActivity();
        imgList = new ArrayList<>();
        mapArrayList = new ArrayList<>();
        // The presenter must exist before doNet, which calls it on the next line.
        mPrimaryHomeHomePageTabFragmentPresenterNew = new PrimaryHomeHomePageTabFragmentPresenterNew(this);
        doNet();

    }

    //显示轮播图区域
    public void showPagerContain() {
        // Uses getView(), so this and hidePagerContain only work while the fragment's view exists.
        getView().findViewById(R.id.pri_home_banner_pager_contain).setVisibility(View.VISIBLE);
    }

    //不显示轮播图区域
    public void hidePagerContain() {
        getView().findViewById(R.id.pri_home_banner_pager_contain).setVisibility(View.GONE);
    }

    /**
     * Requests the banner images and the badge counts. Results arrive later through
     * getcarouserImgByTypeIos and setRedPoint. This runs from onMCreateView and again from
     * onResume, so the first display triggers both requests twice.
     */
    public void doNet() {
        mPrimaryHomeHomePageTabFragmentPresenterNew.getcarouserImgByTypeIos(); //调用对应接口
        mPrimaryHomeHomePageTabFragmentPresenterNew.refreshRedPoint();
    }

    //设置红点
    @Override
    public void setRedPoint(HashMap map) {
        // A null or empty map leaves both badges as they were.
        if (map != null && map.size() > 0) {
            // The "messagecontent" value drives the home-work badge and "messagetype" drives the
            // voice badge.
            String messPort = (String) map.get("messagecontent");
            String workPort = (String) map.get("messagetype");
            // An empty value or "0" hides the badge. Any other text is shown as is. For example,
            // "3" shows the home-work badge reading 3.
            if (TextUtils.isEmpty(messPort) || "0".equals(messPort)) {
                bad_home_work.setVisibility(View.GONE);
            } else {
                bad_home_work.setVisibility(View.VISIBLE);
                bad_home_work.setText(messPort);
            }
            if (TextUtils.isEmpty(workPort) || "0".equals(workPort)) {
                bad_voice.setVisibility(View.GONE);
            } else {
                bad_voice.setVisibility(View.VISIBLE);
                bad_voice.setText(workPort);
            }
        }

    }

    /**
     * Rebuilds the whole banner from a fresh list: indicator dots, adapter, page listener and
     * auto-scroll. Each call replaces the previous adapter.
     */
    public void getcarouserImgByTypeIos(ArrayList<HashMap<String, String>> mapArrayList) {

        // The old dots and images are cleared first, so repeated calls don't add extra dots.
        lin_guide_contain.removeAllViews();
        imgList.clear();
        this.mapArrayList.clear();
        // The field is filled before addImageGuide, which loops over the field and not over the
        // parameter.
        this.mapArrayList.addAll(mapArrayList);
        addImageGuide(lin_guide_contain);  //显示滑动到的指标

        // Infinite loop makes the adapter's page positions exceed the item count. Every lookup
        // below therefore takes position modulo the list size.
        mImagePagerAdapter = new ImagePagerAdapter(context, this.mapArrayList, this);
        mImagePagerAdapter.setInfiniteLoop(true);
        mAutoScrollViewPager.setAdapter(mImagePagerAdapter);

        mAutoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Here mapArrayList resolves to the method parameter, not the field. The two hold
                // the same entries at this point. With 4 items and page 10, 10 % 4 = 2 selects dot
                // 2 and item 2's title. An empty list would divide by zero here.
                PrimaryHomeHomePageTabFragmentNew.this.changeImageGuide(position % mapArrayList.size()); //改变指标样式
                tv_guide_desc.setText(mapArrayList.get(position % mapArrayList.size()).get("carTitle")); //显示描素
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the auto-scroll timing values on the pager and starts scrolling right away. onPause
        // and onResume later stop and restart it.
        mAutoScrollViewPager.setInterval(2000);
        mAutoScrollViewPager.setAutoScrollDurationFactor(5);
        mAutoScrollViewPager.startAutoScroll();
        // Starts from the middle of the adapter's page range, not from page 0.
        mAutoScrollViewPager.setCurrentItem(ImagePagerAdapter.PAGE_COUNT / 2);
    }

    @Override
    public View getVew(int position, View view, ViewGroup container) {
        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setOnClickListener(v -> {
            // The tag holds the list index set below, not the adapter position. For example, with
            // 3 items page 7 carries tag 1.
            int postion = (int) v.getTag();
            // "carSpan2" is the link and "carTitle" becomes the web page title.
            String jumpUrl = mapArrayList.get(postion).get("carSpan2");
            String carTitle = mapArrayList.get(postion).get("carTitle");
            // Only links that begin with "http:" or "https:" open a page, and a null link is
            // ignored.
            if (jumpUrl != null && (jumpUrl.startsWith("http:") || jumpUrl.startsWith("https:"))) {
                Intent mIntentNews = new Intent();
                mIntentNews.setClass(getActivity(), WebTitleForShareActivity.class);
                mIntentNews.putExtra("url", jumpUrl);
                mIntentNews.putExtra("title", carTitle);
                mIntentNews.putExtra("tag", "homebanner");
                startActivity(mIntentNews);
            }
        });
        // The tag must be set before any click can happen, because the listener casts it straight
        // to int.
        img.setTag(position % mapArrayList.size());
        ImageLoaderUtil.showImage(mapArrayList.get(position % mapArrayList.size()).get("carImgurl"), img);
        return img;
    }

    /**
     * Marks the dot at idex as selected and every other dot as unselected. This relies on imgList
     * having at least as many dots as mapArrayList has entries, which addImageGuide ensures.
     */
    public void changeImageGuide(int idex) {
        int CUNT = mapArrayList.size();
        for (int i = 0; i < CUNT; i++) {
            if (i == idex) {
                imgList.get(i).setImageResource(R.drawable.wzyd11);
            } else {
                imgList.get(i).setImageResource(R.drawable.wzyd22);
            }
        }
    }

    /**
     * Adds one dot per banner entry to the given container and to imgList. Only the first dot
     * starts selected, matching the first page shown.
     */
    public void addImageGuide(LinearLayout pageIndcateContain) {
        for (int i = 0; i < mapArrayList.size(); i++) {
            ImageView mImageView = new ImageView(context);
            // setPadding takes pixels, so the dot spacing does not scale with screen density.
            mImageView.setPadding(5, 0, 5, 0);
            if (i == 0) {
                mImageView.setImageResource(R.drawable.wzyd11);
            } else {
                mImageView.setImageResource(R.drawable.wzyd22);
            }
            pageIndcateContain.addView(mImageView);
            imgList.add(mImageView);
        }
    }


    //显示学校动态通告
    public void articlejsonToIos(ArrayList<HashMap<String, String>> mapList) {
        // A null or empty list leaves the flipper showing whatever it had before.
        if (mapList != null && mapList.size() > 0) {
            // The flipper is hidden while its pages are replaced and shown again once all items
            // are added.
            mViewFlipper.setVisibility(View.INVISIBLE);
            mViewFlipper.removeAllViews();
            for (int i = 0; i < mapList.size(); i++) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_primary_school_item_view, null);
                LinearLayout lin_contain = (LinearLayout) itemView.findViewById(R.id.fragment_primary_school_item_view_contain);
                TextView tv_title = (TextView) itemView.findViewById(R.id.fragment_primary_school_item_view_title);
                TextView tv_content = (TextView) itemView.findViewById(R.id.fragment_primary_school_item_view_content);
                String articleTitle = mapList.get(i).get("articleTitle");//标题
                tv_title.setText(articleTitle);
                String articleContent = mapList.get(i).get("articleContent");//描述
                tv_content.setText(articleContent);
                // The item's map is kept in the tag, so the click handler reads the data of the
                // item that was tapped.
                lin_contain.setTag(mapList.get(i));
                lin_contain.setOnClickListener((view) -> {
                    final HashMap<String, String> mapC = (HashMap) view.getTag();
                    // One tap starts two activities: first the school-news list, then the article
                    // page. The article page is started last, so it opens on top.
                    Intent mIntentSc = new Intent(context, CommonListActivity.class);
                    mIntentSc.putExtra("tag", "TAG_SCHOOL_NEWS");
                    mIntentSc.putExtra("map", mapC);
                    startActivity(mIntentSc);

                    final String articleId1 = mapC.get("articleId");
                    // The article address is built from the base web URL, a fixed path and the
                    // item's "articleId".
                    String url = Const.BASE_WEB_URL + "/wapnews/a/" + articleId1 + ".html";
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, WebTitleForShareActivity.class);
                    mIntent.putExtra("url", url);
                    mIntent.putExtra("title", "校园头条");
                    startActivity(mIntent);
                });
                // Each item is inserted at index i; earlier children were removed above.
                mViewFlipper.addView(itemView, i, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mViewFlipper.setVisibility(View.VISIBLE);
        }
    }


    //显示求学指南的内容
    public void getHotNewsToIndex(HashMap<String, String> map) {
        // Stores the map in the guide tile's tag for onClick, and changes the tile only when the
        // title is non-empty. If no title ever arrives, the tile's tag stays null and tapping it
        // does nothing.
        String articleId = map.get("articleId");//id
        String articleTitle = map.get("articleTitle");//标题
        String articleComment = map.get("articleComment");//图片
        String articleUrl = map.get("articleUrl");//url
        if (!TextUtils.isEmpty(articleTitle)) {
            tv_home_learn_guide.setText(articleTitle);
            re_guide_contain.setTag(map);
        }

    }

    //显示教育宝典的内容
    public void getHotNewsToIndex2(HashMap<String, String> map) {
        // Same as getHotNewsToIndex, but for the education tile. onClick reads this tag under the
        // pri_home_education case.
        String articleId = map.get("articleId");//id
        String articleTitle = map.get("articleTitle");//标题
        String articleComment = map.get("articleComment");//图片
        String articleUrl = map.get("articleUrl");//url
        if (!TextUtils.isEmpty(articleTitle)) {
            tv_home_education.setText(articleTitle);
            re_education_contain.setTag(map);
        }

    }

    //获取家长课堂视频
    public void getxqvideoListToIos(ArrayList<HashMap<String, String>> mapArrayList) {
        // Only the first entry is used, so the list must hold at least one entry. Its "audioId"
        // becomes the lesson image's tag, and onClick puts it into the page address. Until this
        // runs, the tag is null and tapping the image does nothing.
        HashMap<String, String> map = mapArrayList.get(0);
        String audioTitle = map.get("audioTitle");
        String audioId = map.get("audioId");
        String audioUrl = map.get("audioUrl");
        String audioImg = map.get("audioImg");
        getView().findViewById(R.id.pri_home_parents_lesson).setTag(audioId);
    }

    //显示宝宝去哪数据
    public void getbaobaoqunaerToIos(ArrayList<HashMap<String, String>> mapArrayList) {
        // Shows entries two per flipper page. An odd count is first padded with a copy of item 0's
        // article fields, so every page has a right-hand item.
        int len = mapArrayList.size();
        if (len % 2 != 0) {
            // For example, 5 items get a copy of item 0 appended, making 6 items and 3 pages. The
            // last page pairs item 4 with that copy. The padding is added to the caller's list
            // itself.
            HashMap<String, String> mapItem = mapArrayList.get(0);
            HashMap<String, String> map = new HashMap<>();
            map.put("articleTitle", mapItem.get("articleTitle"));
            map.put("articleSource", mapItem.get("articleSource"));
            map.put("articleContent", mapItem.get("articleContent"));
            map.put("articleComment", mapItem.get("articleComment"));
            map.put("articleUrl", mapItem.get("articleUrl"));
            mapArrayList.add(map);
        }
        // Each page pairs item i*2 on the left with item i*2+1 on the right. An empty list adds no
        // pages, and the pages of an earlier call are removed first.
        view_flipper.removeAllViews();
        // Integer division gives one page per pair. After padding, the count here is always even.
        for (int i = 0; i < mapArrayList.size() / 2; i++) {
            HashMap<String, String> mapItem = mapArrayList.get(i * 2);
            View view = LayoutInflater.from(context).inflate(R.layout.primary_bybe_where_view_iten, null);
            TextView tv_desc = (TextView) view.findViewById(R.id.pri_baby_where_description);
            ImageView img_big_pic = (ImageView) view.findViewById(R.id.pri_baby_where_big_img);
            LinearLayout lin_contain1 = (LinearLayout) view.findViewById(R.id.pri_baby_where_contain1);
            tv_desc.setText(mapItem.get("articleTitle"));
            ImageLoaderUtil.showImage(mapItem.get("articleComment"), img_big_pic);
            String url = mapItem.get("articleUrl");
            // The item's link is kept in the tag and read back by toString() when the left half is
            // tapped.
            lin_contain1.setTag(url);
            lin_contain1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like the school-news items, a tap opens the outing list first and then the
                    // linked page on top of it.
                    Intent mIntentB = new Intent(context, CommonListActivity.class);
                    mIntentB.putExtra("tag", "TAG_BYBE");
                    startActivity(mIntentB);
                    String aUrl = view.getTag().toString();
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, WebTitleForShareActivity.class);
                    mIntent.putExtra("url", aUrl);
                    mIntent.putExtra("title", "宝宝去哪");
                    startActivity(mIntent);
                }
            });

            // Right half of the same page, from the odd index. It is filled and wired the same way
            // as the left half.
            HashMap<String, String> mapItem1 = mapArrayList.get(i * 2 + 1);//右边图片部分
            TextView tv_desc1 = (TextView) view.findViewById(R.id.pri_baby_where_description1);
            ImageView img_big_pic1 = (ImageView) view.findViewById(R.id.pri_baby_where_big_img1);
            LinearLayout lin_contain2 = (LinearLayout) view.findViewById(R.id.pri_baby_where_contain2);
            tv_desc1.setText(mapItem1.get("articleTitle"));
            ImageLoaderUtil.showImage(mapItem1.get("articleComment"), img_big_pic1);
            String url1 = mapItem1.get("articleUrl");
            lin_contain2.setTag(url1);
            lin_contain2.setOnClickListener(view1 -> {
                Intent mIntentB = new Intent(context, CommonListActivity.class);
                mIntentB.putExtra("tag", "TAG_BYBE");
                startActivity(mIntentB);
                String aUrl = view1.getTag().toString();
                Intent mIntent = new Intent();
                mIntent.setClass(context, WebTitleForShareActivity.class);
                mIntent.putExtra("url", aUrl);
                mIntent.putExtra("title", "宝宝去哪");
                startActivity(mIntent);
            });
            view_flipper.addView(view);
        }

    }

    //亲子分享的数据
    public void getCommdisNewWapToIos(ArrayList<HashMap<String, String>> mapArrayList) {

        // Fills up to three preview slots in order. With fewer entries, the remaining slots keep
        // their earlier content, and entries after the third are ignored.
        if (mapArrayList.size() >= 1) {
            String commContent = mapArrayList.get(0).get("commContent");
            String commId = mapArrayList.get(0).get("commId");
            String commSpan5 = mapArrayList.get(0).get("commSpan5");
            // "commSpan5" holds the image address and "commContent" the caption.
            ImageLoaderUtil.showImage(commSpan5, img_share1);
            tv_share_content1.setText(commContent);
        }

        if (mapArrayList.size() >= 2) {
            String commContent = mapArrayList.get(1).get("commContent");
            String commId = mapArrayList.get(1).get("commId");
            String commSpan5 = mapArrayList.get(1).get("commSpan5");
            ImageLoaderUtil.showImage(commSpan5, img_share2);
            tv_share_content2.setText(commContent);
        }

        if (mapArrayList.size() >= 3) {
            String commContent = mapArrayList.get(2).get("commContent");
            String commId = mapArrayList.get(2).get("commId");
            String commSpan5 = mapArrayList.get(2).get("commSpan5");
            ImageLoaderUtil.showImage(commSpan5, img_share3);
            tv_share_content3.setText(commContent);
        }


    }

    //我的学校显示数据
    public void getweixinnews(HashMap<String, String> map) {
        // Fills the my-school tile from one message map. The image is loaded from the map's
        // "clicentType" value.
        tv_myschool_content.setText(map.get("messagecontent"));
        tv_myschool_title.setText(map.get("messagetitle"));
        ImageLoaderUtil.showImage(map.get("clicentType"), img_myschool);
        String messageUrl = Const.BASE_WEB_URL + "wapmessage/message/" + map.get("messageid") + ".html";
        // The map is stored in the tag, and the click builds the message address again from the
        // tag's "messageid". A later call therefore changes where the tile links.
        lin_myschool_contain.setTag(map);
        lin_myschool_contain.setOnClickListener(view -> {
            final HashMap<String, String> mapV = (HashMap<String, String>) view.getTag();
            // Opens the my-school list and then the message page on top of it.
            Intent mIntentSC = new Intent(context, CommonListActivity.class);
            mIntentSC.putExtra("tag", "TAG_MY_SCHOOL");
            mIntentSC.putExtra("map", mapV);
            startActivity(mIntentSC);
            Intent mIntent = new Intent();
            mIntent.setClass(context, WebTitleForShareActivity.class);
            mIntent.putExtra("url", Const.BASE_WEB_URL + "wapmessage/message/" + mapV.get("messageid") + ".html");
            mIntent.putExtra("title", "我的学校");
            startActivity(mIntent);
        });
    }

    //热点参与显示数据
    public void getHotNewsToIndex1(HashMap<String, String> map) {
        // Fills the hot-join tile from the map. The tap ignores the map and always opens the same
        // fixed page.
        tv_hot_join_title.setText(map.get("articleTitle"));
        tv_hot_join_content.setText(map.get("articleContent"));
        ImageLoaderUtil.showImage(map.get("articleComment"), img_hot_join);
        lin_hot_join.setTag(map);
        lin_hot_join.setOnClickListener(view -> {

            Intent mIntent = new Intent();
            mIntent.setClass(context, WebTitleForShareActivity.class);
            mIntent.putExtra("url", "http://test.schoolapp.example/HotSpotParticipation.html");
            mIntent.putExtra("title", "热点参与");
            startActivity(mIntent);

        });
    }

    /**
     * Fetches data again on every resume and updates the login label and the my-school section.
     * The label's tag is non-null only when logged in, and onClick checks that tag to choose
     * between the login screen and the user chooser.
     */
    @Override
    public void onResume() {
        doNet();
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            // Any non-null tag marks the logged-in state. The text itself is never checked.
            tv_change_user.setTag("tag");
            String name = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
            tv_change_user.setText(name);
            lin_my_school.setVisibility(View.VISIBLE);
        } else {
            tv_change_user.setText("请登录");
            tv_change_user.setTag(null);
            lin_my_school.setVisibility(View.GONE);
        }
        // Restarts the banner scrolling that onPause stopped.
        if (mAutoScrollViewPager != null) {
            mAutoScrollViewPager.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the banner scrolling while the fragment is not in front.
        if (mAutoScrollViewPager != null) {
            mAutoScrollViewPager.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent mIntent;
        String name = "";
        StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
        // When the prompt is confirmed, the login screen opens. Cancelling does nothing here.
        if ((id == R.id.pri_home_parents_metting || id == R.id.pri_home_class_activity || id == R.id.pri_home_voice || id == R.id.pri_home_home_work) && !UserInfoHelper.getUserInfoHelper().isLogin()) {
            mPrimaryHomeHomePageTabFragmentPresenterNew.twoChoiceDialog("你好,请登录", "确定", "取消", new DialogProxyButtonClickCallBack() {
                @Override
                public void on1Click(Object... mObject) {
                    super.on1Click(mObject);
                    PrimaryHomeHomePageTabFragmentNew.this.startActivity(new Intent(context, LoginPrimaryActivity.class));
                }
            });
        } else {
            switch (view.getId()) {
                case R.id.pri_home_qinzi_share_contain:
                    // Clears the default base so that the page address is built from the second
                    // base constant.
                    urls.delete(0, urls.length());
                    urls.append(Const.BASE_WEB_URL1 + "ParentChildSharing.html");
                    Intent mIntentQZShare = new Intent();
                    mIntentQZShare.setClass(context, WebTitleActivity.class);
                    mIntentQZShare.putExtra("url", urls.toString());
                    mIntentQZShare.putExtra("title", "亲子分享");
                    startActivity(mIntentQZShare);
                    break;
                case R.id.pri_home_change_user:
                    // A null tag means onResume found no logged-in user.
                    if (tv_change_user.getTag() == null) {  ///未登录则跳到登录
                        startActivity(new Intent(context, LoginPrimaryActivity.class));
                    } else {  //已登录则弹出选择用户框
                        // The chooser gets its helper and user list from the presenter.
                        new CustomChooseUserAlertDialog(context, mPrimaryHomeHomePageTabFragmentPresenterNew.getFragmentHomeHelper(), mPrimaryHomeHomePageTabFragmentPresenterNew.getUserBeanArray());
                    }
                    break;
                case R.id.pri_home_share://分享
                    ViewPopWindowShare sharePopWindow = new ViewPopWindowShare(context);
                    sharePopWindow.showAsDropDown(img_share);
                    break;
                case R.id.pri_home_parents_metting://家长会
                    startActivity(new Intent(context, ParentsMettingActivity.class));
                    break;
                case R.id.pri_home_class_activity: //班级活动
                    urls.delete(0, urls.length());
                    urls.append(Const.BASE_WEB_URL1 + "/ClassForum.html");
                    mIntent = new Intent();
                    mIntent.setClass(context, ChattingActivity.class);
                    mIntent.putExtra("url", urls.toString());

                    mIntent.putExtra("title", "班级动态");
                    startActivity(mIntent);

                    break;

                case R.id.pri_home_ask: //招生咨讯
                    name = "招生资讯";
                    // Appends to the default base, so the final page address is the base web URL
                    // followed by this path. It is opened by the block after the switch.
                    urls.append("wapschool/listschool.html?id=xiao");
                    break;

                case R.id.pri_home_voice://语音
                    startActivity(new Intent(context, PrimaryStudentVoiceActivity.class));
                    break;


                case R.id.pri_home_home_work://家庭作业
                    startActivity(new Intent(context, PrimaryHomeWorkActivity.class));
                    break;

                case R.id.pri_home_listen:  //语文听写
                    // The three practice entries pass a column name and a display label to the
                    // presenter, which decides what happens next.
                    mPrimaryHomeHomePageTabFragmentPresenterNew.checkedColum("语文听写", " 语文听写");
                    break;
                case R.id.pri_home_kousuan://数学口算
                    mPrimaryHomeHomePageTabFragmentPresenterNew.checkedColum("数学口算", "  口算达人");
                    break;
                case R.id.pri_home_english: //英语听读
                    mPrimaryHomeHomePageTabFragmentPresenterNew.checkedColum("英语听读", " 英语听读");
                    break;
                case R.id.pri_home_parents_lesson:
                    urls.delete(0, urls.length());
                    // The tag holds the audio id set by getxqvideoListToIos. If it is null,
                    // nothing opens.
                    if (view.getTag() != null) {
                        Intent mIntentNews = new Intent();
                        mIntentNews.setClass(getActivity(), WebTitleForShareActivity.class);
                        mIntentNews.putExtra("url", "http://www.schoolapp.example/primarymusic.html?sid=" + view.getTag().toString());
                        mIntentNews.putExtra("title", "家长学堂");
                        startActivity(mIntentNews);
                    }
                    break;

                case R.id.pri_home_learn_guide: //求学指南
                    // The tag is set by getHotNewsToIndex only when a title arrived, so an empty
                    // tag makes the tap do nothing.
                    Object obj = re_guide_contain.getTag();
                    if (obj != null && obj instanceof HashMap) {
                        HashMap<String, String> mapC = (HashMap) obj;
                        Intent mIntentG = new Intent(context, CommonListActivity.class);
                        mIntentG.putExtra("tag", "TAG_LEARN_GUIDE");
                        mIntentG.putExtra("map", mapC);
                        // Opens the guide list first, then the article's own "articleUrl" page on
                        // top.
                        startActivity(mIntentG);
                        String urlGuide = mapC.get("articleUrl");
                        urls.delete(0, urls.length());
                        urls.append(urlGuide);
                        Intent mIntentQXGuide = new Intent();
                        mIntentQXGuide.setClass(context, WebTitleForShareActivity.class);
                        mIntentQXGuide.putExtra("url", urls.toString());
                        mIntentQXGuide.putExtra("title", "求学指南");
                        startActivity(mIntentQXGuide);
                    }

                    break;

                case R.id.pri_home_education:  //教育宝典
                    // Works like the guide case, using the map stored by getHotNewsToIndex2.
                    Object objEDU = re_education_contain.getTag();
                    if (objEDU != null && objEDU instanceof HashMap) {
                        final HashMap<String, String> mapC = (HashMap) objEDU;
                        Intent mIntentH = new Intent(context, CommonListActivity.class);
                        mIntentH.putExtra("tag", "TAG_EDU_CHILD");
                        mIntentH.putExtra("map", mapC);
                        startActivity(mIntentH);
                        urls.delete(0, urls.length());
                        urls.append(mapC.get("articleUrl"));
                        Intent mIntentJZBD = new Intent();
                        mIntentJZBD.setClass(context, WebTitleForShareActivity.class);
                        mIntentJZBD.putExtra("url", urls.toString());
                        mIntentJZBD.putExtra("title", "教子宝典");
                        startActivity(mIntentJZBD);
                    }

                    break;

            }

            // Only the enquiry case sets a name, so only that case reaches this launch. The other
            // cases have already started their own screens above.
            if (!TextUtils.isEmpty(name)) {


                mIntent = new Intent();
                mIntent.setClass(context, WebTitleActivity.class);
                mIntent.putExtra("url", urls.toString());
                mIntent.putExtra("title", name);
                startActivity(mIntent);
            }
        }
    }
}
