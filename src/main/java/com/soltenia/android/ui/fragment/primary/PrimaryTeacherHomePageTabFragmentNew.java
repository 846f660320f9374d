/*
 * Builds a teacher's home tab. It inflates the layout, wires click handlers and asks a presenter
 * for classes, badge counts, banner images and feed content. The presenter is built with this
 * fragment, and the public methods that take lists and maps fill the views from those results.
 * doNet runs from onMCreateView and again on every onResume, so each filler clears and rebuilds
 * its views instead of appending. Banner data lives in mapArrayList and imgList, which
 * getcarouserImgByTypeIos, getVew, addImageGuide and changeImageGuide share by index. Most clicks
 * open other activities, often web pages built from Const base URLs and the logged-in user's class
 * data.
 */
package com.soltenia.android.ui.fragment.primary;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.adapter.ImagePagerAdapter;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.PrimaryTeacherHomePageTabFragmentPresenterNew;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.CommonListActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.PrimaryTeacherLanguageStatisticsActivity;
import com.soltenia.android.ui.PrimaryTeacherShowVoiceActivity;
import com.soltenia.android.ui.PublishParentsMettingActivity;
import com.soltenia.android.ui.PublishTeacherVoiceActivity;
import com.soltenia.android.ui.PublishWorkActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.view.CustomChooseUserAlertDialog;
import com.soltenia.android.view.OptionViewFlipper;
import com.soltenia.android.view.ViewPopWindowList;
import com.soltenia.android.view.ViewPopWindowShare;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleForShareActivity;
import com.soltenia.android.web.WebTitleManagerActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zzy.zzyutils.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ImagePagerAdapter.GetView so the banner adapter gets its page views from getVew, and
 * handles every wired button click in onClick.
 */
public class PrimaryTeacherHomePageTabFragmentNew extends BaseFragment implements
        View.OnClickListener, ImagePagerAdapter.GetView {
    OptionViewFlipper view_flipper;
    LinearLayout lin_guide_contain;
    /**
     * Set in onMCreateView by casting getActivity(), so the host must be a
     * PrimaryTeacherHomeActivity or that cast fails; it also serves as the Context for intents,
     * inflaters and dialogs.
     */
    PrimaryTeacherHomeActivity context;
    ImageView img_share;
    ViewFlipper mViewFlipper; // 校园新闻 水平滚动控件

    PrimaryTeacherHomePageTabFragmentPresenterNew mPrimaryTeacherHomePageTabFragmentPresenterNew;
    TextView tv_guide_desc, tv_change_user;
    /**
     * The same list instance lives from view creation to onDestroy. getClasses replaces its
     * contents in place, and the class popup built in onClick reads it.
     */
    ArrayList<ClassesBean> mClassesBeans;
    Button but_choose_calss;
    /**
     * Both badges start hidden in onMCreateView and are shown only by setRedPoint when the
     * matching count is non-empty and not "0".
     */
    BadgeView bad_homework, bad_voice;

    /**
     * Delegates to the presenter with no local state change. Callers must wait until onMCreateView
     * has created the presenter.
     */
    public void getMyInfoMoneyToNewDay() {
        mPrimaryTeacherHomePageTabFragmentPresenterNew.getMyInfoMoneyToNewDay();
    }

    /**
     * Passes the amount string through to the presenter unchanged. The presenter must already
     * exist.
     */
    public void addMoneyToMyPackage(String momeyCount) {
        mPrimaryTeacherHomePageTabFragmentPresenterNew.addMoneyToMyPackage(momeyCount);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_primary_teacher_home_new, container,
                false);
        onMCreateView(view);


        return view;
    }


    LinearLayout home_hot_join_contain;
    TextView tv_myschool_content, tv_myschool_title, tv_hot_join_title, tv_hot_join_content;

    AutoScrollViewPager mAutoScrollViewPager;    // 视图
    LinearLayout lin_myschool_contain;
    ImageView img_myschool, img_hot_join;

    public void onMCreateView(View view) {

        // Created before any request starts, so getClasses and the class popup always have a list
        // to fill or read.
        mClassesBeans = new ArrayList<ClassesBean>();
        mViewFlipper = view.findViewById(R.id.pri_home_school_news_flipper);
        tv_guide_desc = (TextView) view
                .findViewById(R.id.pri_home_banner_guide_desc);
        but_choose_calss = (Button) view.findViewById(R.id.home_choose_class);
        img_share = (ImageView) view.findViewById(R.id.home_share);
        tv_change_user = (TextView) view.findViewById(R.id.home_login);
        mAutoScrollViewPager = view.findViewById(R.id.home_pager);
        home_hot_join_contain = (LinearLayout) view.findViewById(R.id.home_hot_join_contain);
        lin_guide_contain = (LinearLayout) view
                .findViewById(R.id.home_guide_contain);
        lin_myschool_contain = (LinearLayout) view
                .findViewById(R.id.home_my_school_contain);

        img_myschool = (ImageView) view.findViewById(R.id.home_myschool_img);
        tv_myschool_title = (TextView) view.findViewById(R.id.home_myschool_title);
        tv_myschool_content = (TextView) view.findViewById(R.id.home_myschool_content);

        img_hot_join = (ImageView) view.findViewById(R.id.home_hot_join_img);
        tv_hot_join_title = (TextView) view.findViewById(R.id.home_hot_join_title);
        tv_hot_join_content = (TextView) view.findViewById(R.id.home_hot_join_content);
        bad_homework = (BadgeView) view.findViewById(R.id.home_bad_homework);
        bad_voice = (BadgeView) view.findViewById(R.id.home_bad_voice);

        view_flipper = (OptionViewFlipper) view
                .findViewById(R.id.icon_primary_home_baby_where_flipper);


        view.findViewById(R.id.home_login).setOnClickListener(this);
        view.findViewById(R.id.home_choose_class).setOnClickListener(this);
        view.findViewById(R.id.home_share).setOnClickListener(this);
        view.findViewById(R.id.home_publish_voice).setOnClickListener(this);
        view.findViewById(R.id.home_publish_homework).setOnClickListener(this);
        view.findViewById(R.id.manage_class).setOnClickListener(this);
        view.findViewById(R.id.home_class_activity).setOnClickListener(this);
        view.findViewById(R.id.home_show_metting).setOnClickListener(this);
        view.findViewById(R.id.home_show_homework).setOnClickListener(this);

        view.findViewById(R.id.start_metting).setOnClickListener(this);

        view.findViewById(R.id.home_show_voice).setOnClickListener(this);
        view.findViewById(R.id.home_chinese_tj).setOnClickListener(this);
        view.findViewById(R.id.home_kousdr).setOnClickListener(this);
        view.findViewById(R.id.home_english_tj).setOnClickListener(this);
        view.findViewById(R.id.home_class_manager_work).setOnClickListener(this);
        view.findViewById(R.id.home_pri_sourse).setOnClickListener(this);
        view.findViewById(R.id.home_hot_join_more).setOnClickListener(this);

        bad_voice.setVisibility(View.GONE);
        bad_homework.setVisibility(View.GONE);

        // The banner lists and the presenter are created here, before doNet, because its requests
        // lead to methods that clear and fill these lists.
        context = (PrimaryTeacherHomeActivity) getActivity();
        imgList = new ArrayList<ImageView>();
        mapArrayList = new ArrayList<HashMap<String, String>>();
        mPrimaryTeacherHomePageTabFragmentPresenterNew = new PrimaryTeacherHomePageTabFragmentPresenterNew(this);

        doNet();
    }

    public void doNet() {

        // One-shot step: while Const.SMOKED_EGGS is "true", the presenter gets a key made of class
        // code and user name joined by "-". For example, code "C01" and name "teacher1" give
        // "C01-teacher1". The flag is then set to "false", so later resumes skip this call until
        // something sets it back.
        if ("true".equals(Const.SMOKED_EGGS)) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            String scode = bean.getClassCode();
            String sname = bean.getUserName();
            mPrimaryTeacherHomePageTabFragmentPresenterNew.getIsMoney(scode + "-" + sname);
            Const.SMOKED_EGGS = "false";
        }

        //获取班级
        mPrimaryTeacherHomePageTabFragmentPresenterNew.getClasses();
        // 获取小红点（的数量）
        mPrimaryTeacherHomePageTabFragmentPresenterNew.refreshRedPoint();
        // Its result comes back through getcarouserImgByTypeIos, which rebuilds the banner and its
        // indicator dots.
        mPrimaryTeacherHomePageTabFragmentPresenterNew.getcarouserImgByTypeIos();

    }

    @Override
    public void setRedPoint(HashMap map) {
        // A null or empty map returns early and leaves both badges as they were. They are not
        // hidden on that path.
        if (map == null || map.size() <= 0)
            return;
        // The "messagecontent" value drives the homework badge and "messagetype" drives the voice
        // badge. Each shows its own count, and an empty value or "0" hides it.
        String messPort = (String) map.get("messagecontent");
        String workPort = (String) map.get("messagetype");
        if (!TextUtils.isEmpty(messPort) && !"0".equals(messPort)) {
            bad_homework.setVisibility(View.VISIBLE);
            bad_homework.setText(messPort);
        } else {
            bad_homework.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(workPort) && !"0".equals(workPort)) {
            bad_voice.setVisibility(View.VISIBLE);
            bad_voice.setText(workPort);
        } else {
            bad_voice.setVisibility(View.GONE);
        }

    }


    /**
     * Lays out items two per flipper page. The incoming list is copied first, so the padding below
     * never changes the caller's list. For example, 5 items are padded to 6 and give 3 pages:
     * (0,1), (2,3) and (4, copy of 0). An empty list gives no pages but still clears the flipper.
     */
    public void getbaobaoqunaerToIos(ArrayList<HashMap<String, String>> mapArrayList) {

        mapArrayList = new ArrayList<>(mapArrayList);
        int len = mapArrayList.size();
        if (len % 2 != 0) {
            // The padding copies only the title, source, content, image and url keys into a new map.
            HashMap<String, String> mapItem = mapArrayList.get(0);
            HashMap<String, String> map = new HashMap<>();
            map.put("articleTitle", mapItem.get("articleTitle"));
            map.put("articleSource", mapItem.get("articleSource"));
            map.put("articleContent", mapItem.get("articleContent"));
            map.put("articleUrl", mapItem.get("articleUrl"));
            map.put("articleComment", mapItem.get("articleComment"));
            mapArrayList.add(map);
        }
        // Old pages are removed first because this runs again on each refresh.
        view_flipper.removeAllViews();
        for (int i = 0; i < mapArrayList.size() / 2; i++) {
            // Item i*2 fills the left half of page i and item i*2+1 fills the right half. After
            // padding the list length is even, so both indexes exist.
            HashMap<String, String> mapItem = mapArrayList.get(i * 2);
            View view = LayoutInflater.from(context).inflate(
                    R.layout.primary_bybe_where_view_iten, null);

            TextView tv_desc = (TextView) view
                    .findViewById(R.id.pri_baby_where_description);
            ImageView img_big_pic = (ImageView) view
                    .findViewById(R.id.pri_baby_where_big_img);

            LinearLayout lin_contain1 = (LinearLayout) view
                    .findViewById(R.id.pri_baby_where_contain1);

            tv_desc.setText(mapItem.get("articleTitle"));
            // The "articleComment" value is used as the image URL for the picture.
            ImageLoaderUtil.showImage(mapItem.get("articleComment"), img_big_pic);


            String url = mapItem.get("articleUrl");
            // The URL is stored on the view's tag, and the click handler reads it back from the
            // clicked view rather than from the loop variable.
            lin_contain1.setTag(url);
            // A click starts two activities in turn: a CommonListActivity tagged TAG_BYBE, then a
            // share-enabled web page for the stored URL.
            lin_contain1.setOnClickListener(clickedView -> {

                Intent mIntentB = new Intent(context, CommonListActivity.class);
                mIntentB.putExtra("tag", "TAG_BYBE");
                startActivity(mIntentB);

                String aUrl = clickedView.getTag().toString();
                Intent mIntent = new Intent();
                mIntent.setClass(context, WebTitleForShareActivity.class);
                mIntent.putExtra("url", aUrl);
                mIntent.putExtra("title", "宝宝去哪");
                startActivity(mIntent);

            });


            HashMap<String, String> mapItem1 = mapArrayList.get(i * 2 + 1);
            TextView tv_desc1 = (TextView) view
                    .findViewById(R.id.pri_baby_where_description1);
            ImageView img_big_pic1 = (ImageView) view
                    .findViewById(R.id.pri_baby_where_big_img1);
            LinearLayout lin_contain2 = (LinearLayout) view
                    .findViewById(R.id.pri_baby_where_contain2);

            tv_desc1.setText(mapItem1.get("articleTitle"));
            ImageLoaderUtil.showImage(mapItem1.get("articleComment"), img_big_pic1);


            String url1 = mapItem1.get("articleUrl");
            lin_contain2.setTag(url1);
            // Same two-activity sequence as the left half, using the right item's URL.
            lin_contain2.setOnClickListener(clickedView -> {

                Intent mIntentB = new Intent(context, CommonListActivity.class);
                mIntentB.putExtra("tag", "TAG_BYBE");
                startActivity(mIntentB);

                String aUrl = clickedView.getTag().toString();

                Intent mIntent = new Intent();
                mIntent.setClass(context, WebTitleForShareActivity.class);
                mIntent.putExtra("url", aUrl);
                mIntent.putExtra("title", "宝宝去哪");
                startActivity(mIntent);

            });
            // Titles are recolored only when the host activity reports the teacher color.
            // Otherwise they keep the layout's color.
            if (context.getCurrentColor() == R.color.color_teacher) {
                tv_desc.setTextColor(Color.parseColor("#16AEFE"));
                tv_desc1.setTextColor(Color.parseColor("#16AEFE"));
            }

            view_flipper.addView(view);
        }
    }

    /**
     * Fills the hot-topic card from one article map. The card's click always opens the same fixed
     * page, whatever the map holds.
     */
    public void getHotNewsToIndex1(HashMap<String, String> map) {
        tv_hot_join_title.setText(map.get("articleTitle"));
        tv_hot_join_content.setText(map.get("articleContent"));
        ImageLoaderUtil.showImage(map.get("articleComment"), img_hot_join);
        String s = map.get("articleId");

        home_hot_join_contain.setTag(map);
        home_hot_join_contain.setOnClickListener(view -> {
            Intent mIntent = new Intent();
            mIntent.setClass(context, WebTitleForShareActivity.class);
            mIntent.putExtra("url", "http://test.portal.example/HotSpotParticipation.html");
            mIntent.putExtra("title", "热点参与");
            startActivity(mIntent);

        });
    }

    /**
     * Fills the "my school" card. The image URL is read from the "clicentType" key.
     */
    public void getweixinnews(HashMap<String, String> map) {
        tv_myschool_content.setText(map.get("messagecontent"));
        tv_myschool_title.setText(map.get("messagetitle"));
        ImageLoaderUtil.showImage(map.get("clicentType"), img_myschool);

        String s = Const.BASE_WEB_URL + "wapmessage/message/" + map.get("messageid") + ".html";
        lin_myschool_contain.setTag(map);

        lin_myschool_contain.setOnClickListener(view -> {
            // The map is read back from the tag, so the click always uses the map most recently
            // bound by this method.
            HashMap<String, String> mapV = (HashMap<String, String>) view.getTag();

            Intent mIntentSC = new Intent(context, CommonListActivity.class);
            mIntentSC.putExtra("tag", "TAG_MY_SCHOOL");
            mIntentSC.putExtra("map", mapV);
            startActivity(mIntentSC);


            // The web page URL is BASE_WEB_URL plus "wapmessage/message/" plus the message id plus
            // ".html". It opens after the CommonListActivity started just above.
            Intent mIntent = new Intent();
            mIntent.setClass(context, WebTitleForShareActivity.class);
            mIntent.putExtra("url", Const.BASE_WEB_URL + "wapmessage/message/" + mapV.get("messageid") + ".html");
            mIntent.putExtra("title", "我的学校");
            startActivity(mIntent);

        });
    }

    public void articlejsonToIos(ArrayList<HashMap<String, String>> mapList) {
        // A null or empty list returns early and keeps the news items already shown.
        if (mapList == null || mapList.size() <= 0)
            return;
        mViewFlipper.removeAllViews();
        for (int i = 0; i < mapList.size(); i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_primary_school_item_view, null);
            LinearLayout lin_contain = (LinearLayout) itemView
                    .findViewById(R.id.fragment_primary_school_item_view_contain);
            TextView tv_title = (TextView) itemView
                    .findViewById(R.id.fragment_primary_school_item_view_title);
            TextView tv_content = (TextView) itemView
                    .findViewById(R.id.fragment_primary_school_item_view_content);
            String articleTitle = mapList.get(i).get("articleTitle");
            tv_title.setText(articleTitle);

            String articleContent = mapList.get(i).get("articleContent");
            tv_content.setText(articleContent);

            // Each item's map goes on its container's tag. The click handler reads it from there
            // to build both intents.
            lin_contain.setTag(mapList.get(i));
            lin_contain
                    .setOnClickListener(view -> {
                        HashMap<String, String> mapC = (HashMap<String, String>) view
                                .getTag();

                        Intent mIntentSc = new Intent(context, CommonListActivity.class);
                        mIntentSc.putExtra("tag", "TAG_SCHOOL_NEWS");
                        mIntentSc.putExtra("map", mapC);
                        startActivity(mIntentSc);

                        String articleId = mapC.get("articleId");
                        // The news page URL is BASE_WEB_URL plus "/wapnews/a/" plus the articleId
                        // plus ".html". A missing id puts "null" into the path.
                        String url = Const.BASE_WEB_URL + "/wapnews/a/" + articleId + ".html";

                        Intent mIntent = new Intent();
                        mIntent.setClass(context, WebTitleForShareActivity.class);
                        mIntent.putExtra("url", url);
                        mIntent.putExtra("title", "校园头条");
                        startActivity(mIntent);

                    });
            // Items are added at index i with match-parent size, so the flipper shows them in list
            // order, one full-size item at a time.
            mViewFlipper.addView(itemView, i, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }


    /**
     * Backing list for the banner, shared with the adapter, getVew, changeImageGuide and
     * addImageGuide. It is filled in place and never replaced.
     */
    ArrayList<HashMap<String, String>> mapArrayList;

    ImagePagerAdapter<HashMap<String, String>> mImagePagerAdapter;


    public void getcarouserImgByTypeIos(ArrayList<HashMap<String, String>> mapArrayList) {
        // Old indicator dots and their ImageViews are discarded before the new data is copied in,
        // so imgList and mapArrayList stay the same length and index-aligned.
        lin_guide_contain.removeAllViews();
        imgList.clear();
        this.mapArrayList.clear();
        this.mapArrayList.addAll(mapArrayList);
        addImageGuide(lin_guide_contain);
        mImagePagerAdapter = new ImagePagerAdapter<>(context, this.mapArrayList, this);
        // With infinite looping the pager works with positions beyond the data size. Every use of
        // a position below therefore reduces it modulo the entry count.
        mImagePagerAdapter.setInfiniteLoop(true);
        mAutoScrollViewPager.setAdapter(mImagePagerAdapter);
        mAutoScrollViewPager.setOnPageChangeListener(new ViewPager
                .OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position对应的ImageView设为选中状态
                changeImageGuide(position % mapArrayList.size());
                tv_guide_desc.setText(mapArrayList.get(position
                        % mapArrayList.size()).get("carTitle"));

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The interval between automatic page changes is 2000.
        mAutoScrollViewPager.setInterval(2000);
        //设置滑动时间的系数，2.0,滑动时间就会是以前的2倍
        mAutoScrollViewPager.setAutoScrollDurationFactor(5);
        // Auto-scroll starts here and is also restarted in onResume and stopped in onPause.
        mAutoScrollViewPager.startAutoScroll();
        // The pager starts at the middle of the adapter's page range, so there are pages to swipe
        // to on both sides. The modulo maps that middle position back to a data entry.
        mAutoScrollViewPager.setCurrentItem(ImagePagerAdapter.PAGE_COUNT / 2);
    }

    /**
     * One indicator dot per banner entry, created by addImageGuide and recolored by
     * changeImageGuide. Its order must match mapArrayList.
     */
    ArrayList<ImageView> imgList;

    @Override
    public View getVew(int position, View view, ViewGroup container) {
        // A new ImageView is built for each requested page, and the passed-in view is not reused.
        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // 拉伸图片填满ImageView
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setOnClickListener(v -> {
            // The tag holds the data index, not the pager position. For example, pager position 10
            // with 4 banners stores 2, so "carSpan2" is read from the third entry.
            int postion = (int) v.getTag();
            String jumpUrl = mapArrayList.get(postion)
                    .get("carSpan2");
            // Only links beginning with "http:" or "https:" open a page. Null and any other prefix
            // do nothing on click.
            if (jumpUrl != null && (jumpUrl.startsWith("http:") || jumpUrl.startsWith("https:"))) {
                Intent mIntentNews = new Intent();
                mIntentNews.setClass(getActivity(),
                        WebTitleForShareActivity.class);
                mIntentNews.putExtra("url", jumpUrl);
                // A blank title is passed along with the "homebanner" tag to the web activity.
                mIntentNews.putExtra("title", "  ");
                mIntentNews.putExtra("tag", "homebanner");
                startActivity(mIntentNews);
            }

        });
        img.setTag(position % mapArrayList.size());
        ImageLoaderUtil.showImage(mapArrayList.get(position % mapArrayList.size()).get("carImgurl"), img);
        return img;
    }


    /**
     * Shows the dot at idex as selected and all others as unselected. This relies on imgList
     * having at least as many views as mapArrayList has entries.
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
     * Adds one dot per banner entry to the container and records it in imgList. The first dot
     * starts selected, to match the pager's first shown entry.
     */
    public void addImageGuide(LinearLayout pageIndcateContain) {

        for (int i = 0; i < mapArrayList.size(); i++) {
            ImageView mImageView = new ImageView(context);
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

    @Override
    public void onResume() {
        // Classes, badges and banners are requested again on every resume, so data changed on
        // other screens shows up when the user returns.
        doNet();

        // The pager is null if the view has not been created, hence the check before restarting
        // auto-scroll.
        if (mAutoScrollViewPager != null)
            mAutoScrollViewPager.startAutoScroll();
        String name;
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            // 如果已经登录的话，如何操作
            tv_change_user.setTag("tag");
            name = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
            tv_change_user.setText(name);
            name = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassName();
            but_choose_calss.setText(name);
        } else {
            // When logged out, the tag is cleared so a click on the label opens
            // LoginPrimaryActivity.
            tv_change_user.setText("请登录");
            tv_change_user.setTag(null);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAutoScrollViewPager != null)
            mAutoScrollViewPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onClick(View view) {

        String name = "";
        // Only the two cases at the end of the switch set name. Those cases leave their URL in
        // urls, and the block after the switch opens it. Every other case starts its own activity
        // and leaves name empty, so that block is skipped.
        StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
        switch (view.getId()) {
            case R.id.home_login:
                if (tv_change_user.getTag() == null) {
                    startActivity(new Intent(context, LoginPrimaryActivity.class));
                } else {
                    CustomChooseUserAlertDialog mCustomChooseUserAlertDialog = new CustomChooseUserAlertDialog(context,
                            mPrimaryTeacherHomePageTabFragmentPresenterNew.getFragmentHomeHelper(), mPrimaryTeacherHomePageTabFragmentPresenterNew.getUserBeanArray());
                }
                break;
            case R.id.home_choose_class:
                ViewPopWindowList mViewPopWindowList = new ViewPopWindowList(
                        context, mClassesBeans, but_choose_calss.getWidth()) {
                    @Override
                    public void onItemClick(String og) {
                        super.onItemClick(og);
                        but_choose_calss.setText(UserInfoHelper
                                .getUserInfoHelper().getLoginBean()
                                .getClassName());
                        mPrimaryTeacherHomePageTabFragmentPresenterNew.getQQSin();
                    }
                };
                mViewPopWindowList.showAsDropDown(but_choose_calss);
                break;
            case R.id.home_share:
                ViewPopWindowShare mViewPopWindowShare = new ViewPopWindowShare(
                        context);
                mViewPopWindowShare.showAsDropDown(img_share);
                break;
            case R.id.home_publish_voice:
                // 发语音

                startActivity(new Intent(context,
                        PublishTeacherVoiceActivity.class));

                break;
            case R.id.home_show_voice:
                // 查看语音

                startActivity(new Intent(context,
                        PrimaryTeacherShowVoiceActivity.class));

                break;
            case R.id.start_metting:
                // 发起家长会

                Intent mIntent = new Intent(context,
                        PublishParentsMettingActivity.class);
                mIntent.putExtra("parentsMettingType", "meeting_class");
                startActivity(mIntent);

                break;
            case R.id.manage_class:
                // The builder is cleared because it starts with BASE_WEB_URL, but this case uses
                // BASE_WEB_URL1.
                urls.delete(0, urls.length());

                // The user name is passed through Uri.encode so spaces and non-ASCII characters
                // stay valid in the query. The class code is appended as is.
                urls.append(Const.BASE_WEB_URL1)
                        .append("class/getClasesTotea.html?code=")
                        .append(UserInfoHelper.getUserInfoHelper()
                                .getLoginBean().getClassCode())
                        .append("&sname=")
                        .append(Uri.encode(UserInfoHelper.getUserInfoHelper()
                                .getLoginBean().getUserName()));
                Intent mIntentManager = new Intent();
                mIntentManager.setClass(context,
                        WebTitleManagerActivity.class);
                mIntentManager.putExtra("url", urls.toString());
                mIntentManager.putExtra("title", "班级管理");
                startActivity(mIntentManager);

                break;
            case R.id.home_class_activity:
                urls.delete(0, urls.length());
                urls.append(Const.BASE_WEB_URL1).append("/ClassForumToTea.html");
                Intent mIntentC = new Intent();
                // The class-activity URL is handed to ChattingActivity under the "url" extra, like
                // the web activities.
                mIntentC.setClass(context, ChattingActivity.class);
                mIntentC.putExtra("url", urls.toString());
                mIntentC.putExtra("title", "班级动态");
                startActivity(mIntentC);
                break;
            case R.id.home_publish_homework:

                startActivity(new Intent(context, PublishWorkActivity.class));
                break;
            case R.id.home_show_metting:

                startActivity(new Intent(context, ParentsMettingActivity.class));
                break;
            case R.id.home_show_homework:
                // 查看作业
                startActivity(new Intent(context, PrimaryHomeWorkActivity.class));
                break;
            case R.id.home_chinese_tj:
                // 语文统计

                Intent mIntentS = new Intent(context,
                        PrimaryTeacherLanguageStatisticsActivity.class);
                mIntentS.putExtra("title", "语文统计");
                startActivity(mIntentS);

                break;
            case R.id.home_kousdr:
                // 口算统计
                Intent mIntentD = new Intent(context,
                        PrimaryTeacherLanguageStatisticsActivity.class);
                mIntentD.putExtra("title", "口算统计");
                startActivity(mIntentD);
                break;
            case R.id.home_english_tj:
                // 英语统计
                Intent mIntentE = new Intent(context,
                        PrimaryTeacherLanguageStatisticsActivity.class);
                mIntentE.putExtra("title", "英语统计");
                startActivity(mIntentE);

                break;

            case R.id.home_class_manager_work:

                //老师工作
                name = "班主任工作";
                urls.delete(0, urls.length());
                // This case and home_pri_sourse below only prepare the name and URL. The block
                // after the switch opens them in WebTitleActivity.
                urls.append("http://www.bzrw.net");
                break;
            case R.id.home_pri_sourse:
                name = "教学资源";
                urls.delete(0, urls.length());
                urls.append(Const.BASE_WEB_URL1).append("/xxjxky.html");
                break;
        }
        if (!TextUtils.isEmpty(name)) {
            Intent mIntent = new Intent();
            mIntent.setClass(context, WebTitleActivity.class);
            mIntent.putExtra("url", urls.toString());
            mIntent.putExtra("title", name);
            startActivity(mIntent);
        }

    }


    /**
     * Replaces the contents of the shared class list in place, so the class popup sees the new
     * classes the next time it opens.
     */
    public void getClasses(List<ClassesBean> mClassesBeansc) {
        mClassesBeans.clear();
        mClassesBeans.addAll(mClassesBeansc);
    }


    public void changeClass(String classCode) {
        // Expects exactly three comma-separated parts: code, name and number. Any other count
        // returns without changing anything. Example: "C01,Class 3,12" sets code "C01", name
        // "Class 3" and number "12".
        String[] classArray = classCode.split(",");
        if (classArray == null || classArray.length != 3)
            return;
        LoginBean mLoginBean = UserInfoHelper.getUserInfoHelper()
                .getLoginBean();
        mLoginBean.setClassCode(classArray[0]);
        mLoginBean.setClassName(classArray[1]);
        mLoginBean.setClassNo(classArray[2]);

        // The updated bean is handed back to the helper, then the button label changes and the
        // presenter refreshes through getQQSin, in the same way as choosing from the popup.
        UserInfoHelper.getUserInfoHelper().changeUserInfo4ChangeClass(
                mLoginBean);
        but_choose_calss.setText(classArray[1]);

        mPrimaryTeacherHomePageTabFragmentPresenterNew.getQQSin();
    }


    @Override
    public void onDestroy() {
        // Empties the shared class list when the fragment is destroyed.
        mClassesBeans.clear();
        super.onDestroy();
    }
}
