/*
 * Runs the home tab for a primary-school manager. It inflates the layout, wires the shortcut
 * buttons to publish, meeting, voice, ask and web screens, and hands data loading to
 * PrimarySchoolManageHomePageTabFragmentPresenterNew, which receives this fragment when it is
 * built. doNet asks the presenter for the red-point count and the carousel. While
 * Const.SMOKED_EGGS is "true" it also asks for a money check. The public methods that take lists
 * and maps rebuild the banner pager, the headline flipper, the paired-article flipper, the
 * hot-topic card and the school card. The carousel entries in mapArrayList are shared by the pager
 * adapter through getVew, the page listener and the dots in imgList, so these are rebuilt
 * together. onResume refreshes the data and the login label, and onPause stops the auto-scroll.
 */
package com.soltenia.android.ui.fragment.primary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.adapter.ImagePagerAdapter;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.PrimarySchoolManageHomePageTabFragmentPresenterNew;
import com.soltenia.android.ui.AskListActivity;
import com.soltenia.android.ui.CommonListActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PrimaryShoolManagerVoice;
import com.soltenia.android.ui.PublishParentsMettingActivity;
import com.soltenia.android.ui.PublishPersonalActivity;
import com.soltenia.android.ui.PublishSchoolNewsActivity;
import com.soltenia.android.ui.PublishVoiceActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.view.CustomChooseUserAlertDialog;
import com.soltenia.android.view.OptionViewFlipper;
import com.soltenia.android.view.ViewPopWindowShare;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleForShareActivity;
import com.soltenia.android.web.WebTitleManagerActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zzy.zzyutils.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ImagePagerAdapter.GetView so the banner adapter asks this fragment, through getVew,
 * for the view of each page.
 */
public class PrimarySchoolManageHomePageTabFragmentNew extends BaseFragment implements View.OnClickListener, ImagePagerAdapter.GetView {
    /**
     * Host activity, set by casting getActivity() in onMCreateView, so this fragment must be
     * hosted by PrimarySchoolManageHomeActivity. It serves as the Context for the intents,
     * inflaters and dialogs below.
     */
    PrimarySchoolManageHomeActivity context;
    /**
     * Headline flipper, emptied and refilled by articlejsonToIos.
     */
    ViewFlipper mViewFlipper;
    AutoScrollViewPager mAutoScrollViewPager;
    ImagePagerAdapter mImagePagerAdapter;
    /**
     * Account label whose tag holds "tag" while a user is logged in and null otherwise. onClick
     * reads that tag to choose between login and the account chooser.
     */
    TextView tv_change_user;
    ImageView img_share;
    LinearLayout lin_guide_contain;
    /**
     * Flipper whose pages each hold two articles, built by getbaobaoqunaerToIos.
     */
    OptionViewFlipper view_flipper;
    LinearLayout lin_myschool_contain;
    ImageView img_myschool;
    ImageView img_hot_join;
    LinearLayout home_hot_join_contain;
    TextView tv_myschool_title;
    TextView tv_myschool_content;
    TextView tv_hot_join_title;
    TextView tv_hot_join_content;
    /**
     * Red-point badge, hidden at creation and shown or hidden by setRedPoint.
     */
    BadgeView bad_voice;
    TextView tv_guide_desc;
    /**
     * Carousel indicator dots, one per mapArrayList entry and kept at the same indexes.
     */
    ArrayList<ImageView> imgList;
    /**
     * Carousel entries. The same list object is handed to the pager adapter, and
     * getcarouserImgByTypeIos refills it in place so the adapter and getVew see the new entries.
     */
    ArrayList<HashMap<String, String>> mapArrayList;
    PrimarySchoolManageHomePageTabFragmentPresenterNew mPrimarySchoolManageHomePageTabFragmentPresenterNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(
                R.layout.fragment_primary_school_manage_main_new, container,
                false);
        // Binds the views and starts loading before the view is returned, so the fields are set
        // before onResume uses them.
        onMCreateView(view);
        return view;
    }

    /**
     * Forwards to the presenter, which must already exist from onMCreateView.
     */
    public void getMyInfoMoneyToNewDay() {
        mPrimarySchoolManageHomePageTabFragmentPresenterNew.getMyInfoMoneyToNewDay();
    }

    /**
     * Passes the amount string to the presenter unchanged.
     */
    public void addMoneyToMyPackage(String momeyCount) {
        mPrimarySchoolManageHomePageTabFragmentPresenterNew.addMoneyToMyPackage(momeyCount);
    }

    @Override
    public void setRedPoint(HashMap map) {

        // A null or empty map returns early, leaving the badge as it was (hidden after creation).
        if (map == null || map.size() <= 0) return;
        String workPort = (String) map.get("messagetype");
        // The "messagetype" value is the badge text. For example "3" shows a badge reading 3,
        // while "0", an empty string or a missing key hides it.
        if (!TextUtils.isEmpty(workPort) && !"0".equals(workPort)) {
            bad_voice.setVisibility(View.VISIBLE);
            bad_voice.setText(workPort);
        } else
            bad_voice.setVisibility(View.GONE);
    }

    /**
     * Order matters: views and click listeners first, then context, the lists and the presenter,
     * and only then doNet, which needs the presenter.
     */
    public void onMCreateView(View view) {
        mViewFlipper = (ViewFlipper) view
                .findViewById(R.id.pri_home_school_news_flipper);
        tv_change_user = (TextView) view.findViewById(R.id.home_chage_user);
        img_share = (ImageView) view.findViewById(R.id.home_share);
        mAutoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.home_pager);
        lin_guide_contain = (LinearLayout) view.findViewById(R.id.home_guide_contain);
        lin_myschool_contain = (LinearLayout) view.findViewById(R.id.home_my_school_contain);
        home_hot_join_contain = (LinearLayout) view.findViewById(R.id.home_hot_join_contain);
        img_myschool = (ImageView) view.findViewById(R.id.home_myschool_img);
        tv_guide_desc = (TextView) view.findViewById(R.id.pri_home_banner_guide_desc);
        tv_myschool_title = (TextView) view.findViewById(R.id.home_myschool_title);
        tv_myschool_content = (TextView) view.findViewById(R.id.home_myschool_content);
        img_hot_join = (ImageView) view.findViewById(R.id.home_hot_join_img);
        tv_hot_join_title = (TextView) view.findViewById(R.id.home_hot_join_title);
        tv_hot_join_content = (TextView) view.findViewById(R.id.home_hot_join_content);
        bad_voice = (BadgeView) view.findViewById(R.id.home_badge_show_voice);
        view_flipper = (OptionViewFlipper) view
                .findViewById(R.id.icon_primary_home_baby_where_flipper);
        view.findViewById(R.id.home_share).setOnClickListener(this);
        view.findViewById(R.id.home_chage_user).setOnClickListener(this);
        view.findViewById(R.id.home_publish_news).setOnClickListener(this);//发布新闻
        view.findViewById(R.id.home_start_parents_metting).setOnClickListener(this);
        view.findViewById(R.id.home_manage_school).setOnClickListener(this);
        view.findViewById(R.id.home_publish_inner_new).setOnClickListener(this);
        view.findViewById(R.id.home_publish_voice).setOnClickListener(this);
        view.findViewById(R.id.home_choose_class).setOnClickListener(this);
        view.findViewById(R.id.home_start_home_metting).setOnClickListener(this);
        view.findViewById(R.id.home_show_voice).setOnClickListener(this);
        view.findViewById(R.id.home_ask).setOnClickListener(this);
        view.findViewById(R.id.home_edu_sourse).setOnClickListener(this);
        // Set here, before any click can fire, because every click handler builds intents from it.
        context = (PrimarySchoolManageHomeActivity) getActivity();
        // Badge stays hidden until setRedPoint sees a non-zero count.
        bad_voice.setVisibility(View.GONE);
        // Both lists must exist before doNet, since getcarouserImgByTypeIos clears them.
        imgList = new ArrayList<>();
        mapArrayList = new ArrayList<>();
        mPrimarySchoolManageHomePageTabFragmentPresenterNew = new PrimarySchoolManageHomePageTabFragmentPresenterNew(this);
        // First load. onResume calls doNet as well, so the first time the tab is shown the
        // requests run twice.
        doNet();
    }

    public void doNet() {
        // The flag is a string compared with "true". After one getIsMoney call it is set to
        // "false", so later doNet calls skip the check until the flag is set to "true" again. The
        // key joins the class code and user name with "-", for example code "c1" and name "u1"
        // give "c1-u1".
        if ("true".equals(Const.SMOKED_EGGS)) {
            // The login bean is used without a null check, so this branch expects a logged-in
            // user.
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            String scode = bean.getClassCode();
            String sname = bean.getUserName();
            mPrimarySchoolManageHomePageTabFragmentPresenterNew.getIsMoney(scode + "-" + sname);
            Const.SMOKED_EGGS = "false";
        }
        // Requests the red-point count and the carousel on every doNet call.
        mPrimarySchoolManageHomePageTabFragmentPresenterNew.refreshRedPoint();
        mPrimarySchoolManageHomePageTabFragmentPresenterNew.getcarouserImgByTypeIos();
    }

    @Override
    public void onResume() {
        // Reloads the data on every return to the tab, not only on creation.
        doNet();
        // Guarded because the pager exists only after onCreateView has run.
        if (mAutoScrollViewPager != null)
            mAutoScrollViewPager.startAutoScroll();
        // The tag marks the logged-in state for onClick. The label shows the user name.
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            tv_change_user.setTag("tag");
            String name = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
            tv_change_user.setText(name);
            UserInfoHelper.getUserInfoHelper().getLoginBean().getClassName();
        } else {
            // Without a login the tag is cleared, so a tap on the label opens the login screen.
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
        // Two paths: most cases start their screen inside the switch, but a case that only sets
        // name is launched after the switch as a WebTitleActivity using urls.
        Intent mIntent;
        String name = "";
        // Starts as BASE_WEB_URL, but both cases that use it clear it before appending their own
        // address.
        StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
        switch (view.getId()) {
            case R.id.home_share:
                new ViewPopWindowShare(context).showAsDropDown(img_share);
                break;
            case R.id.home_chage_user://账号
                // A null tag means no login, so the login screen opens. Otherwise the account
                // chooser dialog is built from the presenter's helper and user list.
                if (tv_change_user.getTag() == null)
                    startActivity(new Intent(context, LoginPrimaryActivity.class));
                else
                    new CustomChooseUserAlertDialog(context, mPrimarySchoolManageHomePageTabFragmentPresenterNew.getFragmentHomeHelper(), mPrimarySchoolManageHomePageTabFragmentPresenterNew.getUserBeanArray());
                break;
            case R.id.home_start_parents_metting://召开全校家长会
                mIntent = new Intent(context, PublishParentsMettingActivity.class);
                // This extra tells the meeting screen the meeting is school-wide.
                mIntent.putExtra("parentsMettingType", "meeting_school");
                startActivity(mIntent);
                break;
            case R.id.home_manage_school://学校管理
                urls.delete(0, urls.length());
                // Only the user name is passed through Uri.encode, and the class code is appended
                // as is. For example, code "c1" and name "a b" give
                // "...type=1&code=c1&sname=a%20b".
                urls.append(Const.BASE_WEB_URL1 + "class/appListSchoolNews.html?type=1&code=" + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode() + "&sname=" + Uri.encode(UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName()));
                Intent mIntentManager = new Intent();
                mIntentManager.setClass(context, WebTitleManagerActivity.class);
                mIntentManager.putExtra("url", urls.toString());
                mIntentManager.putExtra("title", "学校管理");
                startActivity(mIntentManager);
                break;
            case R.id.home_publish_inner_new:
                startActivity(new Intent(context, PublishPersonalActivity.class));
                break;
            case R.id.home_publish_voice:
                startActivity(new Intent(context, PublishVoiceActivity.class));
                break;
            case R.id.home_publish_news://发布新闻
                startActivity(new Intent(context, PublishSchoolNewsActivity.class));
                break;
            case R.id.home_start_home_metting://家长会
                startActivity(new Intent(context, ParentsMettingActivity.class));
                break;
            case R.id.home_show_voice:
                startActivity(new Intent(context, PrimaryShoolManagerVoice.class));
                break;
            case R.id.home_ask:
                startActivity(new Intent(context, AskListActivity.class));
                break;
            case R.id.home_edu_sourse://教学资源
                // Setting name hands this case to the shared web launch after the switch.
                name = "教学资源";
                urls.delete(0, urls.length());
                urls.append(Const.BASE_WEB_URL1 + "/xxjxky.html");
                break;
            // Ids with no case keep name empty, so nothing starts.
            default:
                break;
        }
        // Only the teaching-resource case fills name, so only it reaches this launch.
        if (!TextUtils.isEmpty(name)) {
            mIntent = new Intent();
            mIntent.setClass(context, WebTitleActivity.class);
            mIntent.putExtra("url", urls.toString());
            mIntent.putExtra("title", name);
            startActivity(mIntent);
        }
    }

    /**
     * Builds two-article pages. An odd-length list gets a copy of its first item appended, which
     * also changes the caller's list. Example: five items become six, giving three pages of items
     * 0 and 1, 2 and 3, and 4 and the copy of 0. An empty list adds nothing, so the flipper is
     * left empty.
     */
    public void getbaobaoqunaerToIos(ArrayList<HashMap<String, String>> mapArrayList) {
        int len = mapArrayList.size();
        // Pad an odd list with a copy of the first item so every page shows two entries
        if (len % 2 != 0) {
            // Only the five article keys are copied, so the pad item carries no other fields of
            // the first item.
            HashMap<String, String> mapItem = mapArrayList.get(0);
            HashMap<String, String> map = new HashMap<>();
            map.put("articleTitle", mapItem.get("articleTitle"));
            map.put("articleSource", mapItem.get("articleSource"));
            map.put("articleContent", mapItem.get("articleContent"));
            map.put("articleComment", mapItem.get("articleComment"));
            map.put("articleUrl", mapItem.get("articleUrl"));
            mapArrayList.add(map);
        }
        // Old pages are removed so a repeated call does not stack duplicates.
        view_flipper.removeAllViews();
        // Runs size/2 times. The padding makes size even, so every page has a right-hand item.
        for (int i = 0; i < mapArrayList.size() / 2; i++) {
            // The left entry of page i is at the even index 2i.
            HashMap<String, String> mapItem = mapArrayList.get(i * 2);
            View view = LayoutInflater.from(context).inflate(R.layout.primary_bybe_where_view_iten, null);
            TextView tv_desc = (TextView) view.findViewById(R.id.pri_baby_where_description);
            ImageView img_big_pic = (ImageView) view.findViewById(R.id.pri_baby_where_big_img);
            LinearLayout lin_contain1 = (LinearLayout) view.findViewById(R.id.pri_baby_where_contain1);
            tv_desc.setText(mapItem.get("articleTitle"));
            ImageLoaderUtil.showImage(mapItem.get("articleComment"), img_big_pic);
            String url = mapItem.get("articleUrl");
            lin_contain1.setTag(url);
            // A tap first starts CommonListActivity tagged TAG_BYBE, then the share web page with
            // the URL kept in the tapped view's tag. Both are started, in that order.
            lin_contain1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // The right entry is at index 2i+1, which exists because the size is even.
            HashMap<String, String> mapItem1 = mapArrayList.get(i * 2 + 1);
            TextView tv_desc1 = (TextView) view.findViewById(R.id.pri_baby_where_description1);
            ImageView img_big_pic1 = (ImageView) view.findViewById(R.id.pri_baby_where_big_img1);
            LinearLayout lin_contain2 = (LinearLayout) view.findViewById(R.id.pri_baby_where_contain2);
            tv_desc1.setText(mapItem1.get("articleTitle"));
            ImageLoaderUtil.showImage(mapItem1.get("articleComment"), img_big_pic1);
            String url1 = mapItem1.get("articleUrl");
            lin_contain2.setTag(url1);
            lin_contain2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntentB = new Intent(context, CommonListActivity.class);
                    mIntentB.putExtra("tag", "TAG_BYBE");
                    startActivity(mIntentB);
                    String aUrl1 = view.getTag().toString();
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, WebTitleForShareActivity.class);
                    mIntent.putExtra("url", aUrl1);
                    mIntent.putExtra("title", "宝宝去哪");
                    startActivity(mIntent);
                }
            });
            // Pages are appended in list order.
            view_flipper.addView(view);
        }
    }

    /**
     * Fills the hot-topic card from the map's title, content and image keys.
     */
    public void getHotNewsToIndex1(HashMap<String, String> map) {

        tv_hot_join_title.setText(map.get("articleTitle"));
        tv_hot_join_content.setText(map.get("articleContent"));
        ImageLoaderUtil.showImage(map.get("articleComment"), img_hot_join);
        String articleId = map.get("articleId");
        String url = "http://test.school-portal.example/HotSpotParticipation.html";
        // The tag holds the map, but the click handler ignores it and opens the fixed page
        // captured in url.
        home_hot_join_contain.setTag(map);
        home_hot_join_contain.setOnClickListener(view -> {
            Intent mIntent = new Intent();
            mIntent.setClass(context, WebTitleForShareActivity.class);
            mIntent.putExtra("url", url);
            mIntent.putExtra("title", "热点参与");
            startActivity(mIntent);
        });
    }

    /**
     * Fills the school card. The image address is read from the "clicentType" key.
     */
    public void getweixinnews(HashMap<String, String> map) {
        tv_myschool_content.setText(map.get("messagecontent"));
        tv_myschool_title.setText(map.get("messagetitle"));
        ImageLoaderUtil.showImage(map.get("clicentType"), img_myschool);
        String url = Const.BASE_WEB_URL + "wapmessage/message/" + map.get("messageid") + ".html";

        lin_myschool_contain.setTag(map);
        lin_myschool_contain.setOnClickListener(view -> {
            // Reads the entry back from the view's tag rather than from the captured map.
            HashMap<String, String> mapV = (HashMap) view.getTag();
            Intent mIntentSC = new Intent(context, CommonListActivity.class);
            mIntentSC.putExtra("tag", "TAG_MY_SCHOOL");
            mIntentSC.putExtra("map", mapV);
            startActivity(mIntentSC);
            Intent mIntent = new Intent();
            mIntent.setClass(context, WebTitleForShareActivity.class);
            // Example: messageid "42" opens BASE_WEB_URL followed by "wapmessage/message/42.html".
            mIntent.putExtra("url", Const.BASE_WEB_URL + "wapmessage/message/" + mapV.get("messageid") + ".html");
            mIntent.putExtra("title", "我的学校");
            startActivity(mIntent);
        });
    }

    public void articlejsonToIos(ArrayList<HashMap<String, String>> mapList) {
        // A null or empty list returns before clearing, so the previous headlines stay visible.
        if (null == mapList || mapList.size() <= 0) return;
        // Each call replaces all headlines instead of appending to them.
        mViewFlipper.removeAllViews();
        for (int i = 0; i < mapList.size(); i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_primary_school_item_view, null);
            LinearLayout lin_contain = (LinearLayout) itemView.findViewById(R.id.fragment_primary_school_item_view_contain);
            TextView tv_title = (TextView) itemView.findViewById(R.id.fragment_primary_school_item_view_title);
            TextView tv_content = (TextView) itemView.findViewById(R.id.fragment_primary_school_item_view_content);
            String articleTitle = mapList.get(i).get("articleTitle");
            tv_title.setText(articleTitle);
            String articleContent = mapList.get(i).get("articleContent");
            tv_content.setText(articleContent);
            lin_contain.setTag(mapList.get(i));
            // A tap starts CommonListActivity tagged TAG_SCHOOL_NEWS with the entry, then the
            // article's share web page.
            lin_contain.setOnClickListener(view -> {
                HashMap<String, String> mapC = (HashMap) view.getTag();
                Intent mIntentSc = new Intent(context, CommonListActivity.class);
                mIntentSc.putExtra("tag", "TAG_SCHOOL_NEWS");
                mIntentSc.putExtra("map", mapC);
                startActivity(mIntentSc);
                String articleId1 = mapC.get("articleId");
                // Example: articleId "7" gives BASE_WEB_URL followed by "/wapnews/a/7.html".
                String url = Const.BASE_WEB_URL + "/wapnews/a/" + articleId1 + ".html";
                Intent mIntent = new Intent();
                mIntent.setClass(context, WebTitleForShareActivity.class);
                mIntent.putExtra("url", url);
                mIntent.putExtra("title", "校园头条");
                startActivity(mIntent);
            });
            // Inserting at index i keeps the flipper order the same as the list order.
            mViewFlipper.addView(itemView, i, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Rebuilds the whole banner. It clears the dots and the stored entries, copies in the new
     * entries, adds one dot each, then installs a fresh adapter over the stored list.
     */
    public void getcarouserImgByTypeIos(ArrayList<HashMap<String, String>> mapArrayList) {
        lin_guide_contain.removeAllViews();
        imgList.clear();
        this.mapArrayList.clear();
        // Copied in place so the adapter, getVew, and the dot methods share the same field list.
        this.mapArrayList.addAll(mapArrayList);
        addImageGuide(lin_guide_contain);
        mImagePagerAdapter = new ImagePagerAdapter<HashMap<String, String>>(context, this.mapArrayList, this);
        // Infinite loop turns adapter positions into repeated passes over the entries, so indexes
        // below are taken modulo the entry count.
        mImagePagerAdapter.setInfiniteLoop(true);
        mAutoScrollViewPager.setAdapter(mImagePagerAdapter);
        // Inside this listener mapArrayList is the method parameter, which hides the field, but
        // both hold the same entries. Example: four entries and page 9 select dot 1 and entry 1's
        // "carTitle". The list must be non-empty when a page is selected.
        mAutoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeImageGuide(position % mapArrayList.size());
                tv_guide_desc.setText(mapArrayList.get(position % mapArrayList.size()).get("carTitle"));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Interval and scroll-duration factor are set before auto-scroll starts.
        mAutoScrollViewPager.setInterval(2000);
        mAutoScrollViewPager.setAutoScrollDurationFactor(5);
        mAutoScrollViewPager.startAutoScroll();
        // Starts at the middle of PAGE_COUNT so the user can swipe in both directions from the
        // start.
        mAutoScrollViewPager.setCurrentItem(ImagePagerAdapter.PAGE_COUNT / 2);
    }

    @Override
    public View getVew(int position, View view, ViewGroup container) {
        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // The click reads the entry index from the view's tag, so a page shown for a repeated
        // position opens the right entry.
        img.setOnClickListener(v -> {
            int postion = (int) v.getTag();
            String jumpUrl = mapArrayList.get(postion).get("carSpan2");
            // Only links beginning with "http:" or "https:" open a page. Any other value, or a
            // missing link, makes the tap do nothing.
            if (null != jumpUrl && (jumpUrl.startsWith("http:") || jumpUrl.startsWith("https:"))) {
                Intent mIntentNews = new Intent();
                mIntentNews.setClass(getActivity(), WebTitleForShareActivity.class);
                mIntentNews.putExtra("url", jumpUrl);
                mIntentNews.putExtra("title", "   ");
                mIntentNews.putExtra("tag", "homebanner");
                startActivity(mIntentNews);
            }
        });
        // Stores the entry index, not the raw adapter position, for the click handler. For
        // example, with three entries position 7 stores 1.
        img.setTag(position % mapArrayList.size());
        // Loads the entry's "carImgurl" into the page, which stretches to fill because of FIT_XY.
        ImageLoaderUtil.showImage(mapArrayList.get(position % mapArrayList.size()).get("carImgurl"), img);
        return img;
    }

    /**
     * Highlights dot idex with wzyd11 and sets all others to wzyd22. It loops over mapArrayList's
     * size, so imgList must hold at least that many dots, as addImageGuide ensures.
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
     * Adds one dot per entry to the container and to imgList at the same index. Dot 0 starts with
     * wzyd11 until a page selection calls changeImageGuide.
     */
    public void addImageGuide(LinearLayout pageIndcateContain) {
        for (int i = 0; i < mapArrayList.size(); i++) {
            ImageView mImageView = new ImageView(context);
            // setPadding takes pixels, so the gap between dots is 5 pixels on each side.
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
}
