/*
 * Builds the school-manager home tab: it inflates the layout, binds the views and registers this
 * fragment as the click listener for every tile, then sets up an endless auto-scrolling image
 * carousel with one indicator dot per image. The presenter is created in initPager and shares the
 * fragment's views through the overridden callbacks setRedPoint (badge count) and initValue (first
 * hot article). onClick sends tiles 1 to 10 to a login prompt when no user is logged in; otherwise
 * each case either starts its own screen or fills a title and URL that the shared tail of onClick
 * opens in WebTitleActivity. Order matters: onCreate caches the host activity, onCreateView binds
 * the fields before initPager uses them, and onResume relies on the presenter that initPager
 * created.
 */
package com.soltenia.android.ui.fragment.pre;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.adapter.ImagePagerAdapter;
import com.soltenia.android.api.bean.ModleBean;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.DialogProxyButtonClickCallBack;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.PreSchoolManageHomePageTabFragmentPresenter;
import com.soltenia.android.ui.AskListActivity;
import com.soltenia.android.ui.ChooseUserTypeActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PublishBabyDietActivity;
import com.soltenia.android.ui.PublishFeedActivity;
import com.soltenia.android.ui.PublishParentsMettingActivity;
import com.soltenia.android.ui.PublishSchoolNewsActivity;
import com.soltenia.android.ui.PublishVoiceActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.util.Jni;
import com.soltenia.android.view.ViewPopWindowList;
import com.soltenia.android.view.ViewPopWindowShare;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleActivity4MySchool;
import com.soltenia.android.web.WebTitleForShareActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zzy.zzyutils.utils.StringUtils;
import com.zzy.zzyutils.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 园长主界面
 */
public class PreSchoolManageHomePageTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Indicator dots, one per carousel image, at the same index as pagerImgList; initPager clears
     * and refills it each time the view is built.
     */
    private ArrayList<ImageView> imgList;
    AutoScrollViewPager mScrollViewPager;
    private ArrayList<String> pagerImgList;
    LinearLayout pageIndcateContain;
    Button but_choose_calss;
    /**
     * Stays null until initPager runs from onCreateView, so getPresenter, refreshModel and
     * onResume all depend on the view having been created.
     */
    PreSchoolManageHomePageTabFragmentPresenter mPreSchoolManageHomePageTabFragmentPresenter;
    TextView tv_mzrd, tv_qxzx;
    ImageView img_1, img_2;
    /**
     * Hidden when the view is created; setRedPoint shows it with a count or hides it again.
     */
    BadgeView mBadgeView_voice;
    /**
     * 分享到朋友
     */
    ImageView img_share;
    /**
     * Its tag serves as a login flag: onResume sets a non-null tag for a logged-in user, and the
     * home_login click reads it to choose between the account list and the login screen.
     */
    ImageView img_login;
    /**
     * The host activity, cast in onCreate; attaching this fragment to any other activity type
     * throws ClassCastException there.
     */
    private PreSchoolManagerHomeActivity context;

    /**
     * Both ids go to the presenter's doNet1; type1 is also matched against the first article's
     * type in initValue.
     */
    private final String type2 = "40289f4a4d58e05c014d58f94e190000";
    private final String type1 = "f0cade0c4ec8eb42014ee18506a4000b";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_pre_school_manage_home, container, false);
        // Must run before the badge call and initPager below, since both use fields it assigns.
        onMCreateView(view);
        // 隐藏红点
        mBadgeView_voice.setVisibility(View.GONE);
        initPager();
        return view;
    }

    /**
     * Every id registered here is handled in onClick's switch; a tile that is left out never
     * reaches onClick.
     */
    public void onMCreateView(View view) {

        mScrollViewPager = view.findViewById(R.id.home_pager);
        pageIndcateContain = view.findViewById(R.id.home_guide_contain);
        but_choose_calss = view.findViewById(R.id.home_choose_class);
        tv_mzrd = view.findViewById(R.id.teacher_home_hot_content1);
        tv_qxzx = view.findViewById(R.id.teacher_home_hot_content2);
        img_1 = view.findViewById(R.id.teacher_home_hot_img1);
        img_2 = view.findViewById(R.id.teacher_home_hot_img2);
        mBadgeView_voice = view.findViewById(R.id.home_tag1_badge);
        img_share=view.findViewById(R.id.home_share);
        img_login=view.findViewById(R.id.home_login);

        view.findViewById(R.id.home_tag1).setOnClickListener(this);
        view.findViewById(R.id.home_tag2).setOnClickListener(this);
        view.findViewById(R.id.home_tag3).setOnClickListener(this);
        view.findViewById(R.id.home_tag4).setOnClickListener(this);
        view.findViewById(R.id.home_tag5).setOnClickListener(this);
        view.findViewById(R.id.home_tag6).setOnClickListener(this);
        view.findViewById(R.id.home_tag7).setOnClickListener(this);
        view.findViewById(R.id.home_tag8).setOnClickListener(this);
        view.findViewById(R.id.home_tag9).setOnClickListener(this);
        view.findViewById(R.id.home_tag10).setOnClickListener(this);
        view.findViewById(R.id.home_tag11).setOnClickListener(this);
        view.findViewById(R.id.home_choose_class).setOnClickListener(this);
        view.findViewById(R.id.home_tag12).setOnClickListener(this);
        view.findViewById(R.id.home_tag13).setOnClickListener(this);
        view.findViewById(R.id.home_tag14).setOnClickListener(this);
        view.findViewById(R.id.home_tag15).setOnClickListener(this);
        view.findViewById(R.id.home_tag61).setOnClickListener(this);
        view.findViewById(R.id.teacher_home_hot_img2).setOnClickListener(this);
        view.findViewById(R.id.teacher_home_hot_content1).setOnClickListener(this);
        view.findViewById(R.id.home_login).setOnClickListener(this);
        view.findViewById(R.id.teacher_home_hot_img1).setOnClickListener(this);
        view.findViewById(R.id.teacher_home_hot_content2).setOnClickListener(this);
        view.findViewById(R.id.home_share).setOnClickListener(this);
    }

    /**
     * Returns null if called before the view has been created.
     */
    public PreSchoolManageHomePageTabFragmentPresenter getPresenter() {
        return mPreSchoolManageHomePageTabFragmentPresenter;
    }

    /**
     * 园长首页红点
     */
    @Override
    public void setRedPoint(HashMap hs) {
        // A null or empty map leaves the badge as it is; only the "messagetype" value drives the
        // badge, and both values are cast to String, so a non-String value throws
        // ClassCastException.
        if (hs != null && hs.size() > 0) {
            String messPort = (String) hs.get("messagecontent");
            String workPort = (String) hs.get("messagetype");

            if (!TextUtils.isEmpty(messPort) && !"0".equals(messPort)) {
            }

            // For example "3" shows the badge reading 3, while "0", an empty string or a missing
            // key hides it.
            if (!TextUtils.isEmpty(workPort) && !"0".equals(workPort)) {
                mBadgeView_voice.setVisibility(View.VISIBLE);
                mBadgeView_voice.setText(workPort);
            } else {
                mBadgeView_voice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here, before onCreateView, because initPager needs it to build carousel images
        // and indicator dots.
        context = (PreSchoolManagerHomeActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Stays empty for cases that start their own screen; a case that sets it makes the tail of
        // onClick open urls in WebTitleActivity with this title.
        String name = "";
        // Cases append a relative path to BASE_WEB_URL; cases that need BASE_WEB_URL1 clear the
        // builder first.
        StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
        /**
         * 拦截器
         */
        if ((v.getId() == R.id.home_tag1 ||
                v.getId() == R.id.home_tag2 ||
                v.getId() == R.id.home_tag3 ||
                v.getId() == R.id.home_tag4 ||
                v.getId() == R.id.home_tag5 ||
                v.getId() == R.id.home_tag6 ||
                v.getId() == R.id.home_tag7 ||
                v.getId() == R.id.home_tag8 ||
                v.getId() == R.id.home_tag9 ||
                v.getId() == R.id.home_tag10) &&

                !UserInfoHelper.getUserInfoHelper().isLogin()) {
            // Tiles 1 to 10 need a logged-in user; without one only this dialog appears, and
            // because the rest of onClick sits in the else branch, nothing else runs. on1Click
            // opens the login screen.
            mPreSchoolManageHomePageTabFragmentPresenter.twoChoiceDialog(
                    "你好,请登录",
                    "确定",
                    "取消",
                    new DialogProxyButtonClickCallBack() {
                        @Override
                        public void on1Click(Object... mObject) {
                            super.on1Click(mObject);
                            startActivity(new Intent(context, LoginPrimaryActivity.class));
                        }
                    });
        } else {
            switch (v.getId()) {
                case R.id.home_tag11://宝宝去哪
                    name = "宝宝去哪";
                    // Gives BASE_WEB_URL followed by this relative path; name is set, so the tail
                    // opens it with the title 宝宝去哪.
                    urls.append("wapnews/teach/40289f4a4d58fec8014d58ff2fc10000-1-20.html");
                    break;
                case R.id.home_tag13://热点
                    // Cleared because the full URL is built from BASE_WEB_URL1 here; name stays
                    // empty, so only this activity is started.
                    urls.delete(0, urls.length());
                    Intent mIntentRe = new Intent();
                    mIntentRe.setClass(getActivity(), WebTitleForShareActivity.class);
                    mIntentRe.putExtra("url", Const.BASE_WEB_URL1 + "HotSpotParticipation.html");
                    mIntentRe.putExtra("title", "热点参与");
                    startActivity(mIntentRe);
                    break;
                case R.id.home_tag15://童谣儿歌
                    // The song and story tiles start WebTitleForShareActivity themselves and leave
                    // name empty.
                    urls.append("music1.html");
                    Intent mIntentSong = new Intent();
                    mIntentSong.setClass(getActivity(), WebTitleForShareActivity.class);
                    mIntentSong.putExtra("url", urls.toString());
                    mIntentSong.putExtra("title", "童谣儿歌");
                    startActivity(mIntentSong);
                    break;
                case R.id.home_tag14://睡前故事
                    urls.append("music.html");
                    Intent mIntentStory = new Intent();
                    mIntentStory.setClass(getActivity(), WebTitleForShareActivity.class);
                    mIntentStory.putExtra("url", urls.toString());
                    mIntentStory.putExtra("title", "睡前故事");
                    startActivity(mIntentStory);
                    break;
                case R.id.home_tag10:
                    name = "宝宝食谱";
                    // Only reached when logged in, because tag10 is in the login check; the
                    // current user's class code is part of the path.
                    urls.append("wapnews/schoolmenu/menu/" + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode() + "-1-25.html");
                    break;
                case R.id.home_tag12:
                    name = "教子宝典";
                    // Replaces the BASE_WEB_URL prefix with BASE_WEB_URL1 before the path is
                    // appended.
                    urls.delete(0, urls.length());
                    urls.append(Const.BASE_WEB_URL1 + "wapnews/teach/f0cade0c4dd351b4014dd8e22bef0001-1-20.html");
                    break;
                case R.id.home_tag7:
                    // Builds a class-specific news URL and opens it in WebTitleActivity4MySchool
                    // with a blank title instead of going through the shared tail.
                    urls.append("wapnews/schoolnews/news/"
                            + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode() + "-1-20.html?type=1");
                    Intent mIntentSchool = new Intent();
                    mIntentSchool.setClass(context, WebTitleActivity4MySchool.class);
                    mIntentSchool.putExtra("url", urls.toString());
                    mIntentSchool.putExtra("title", "  ");
                    startActivity(mIntentSchool);
                    break;
                case R.id.home_choose_class://切换班级
                    // The popup gets the presenter's class list and is as wide as the button; on a
                    // pick the button shows the chosen name, and any other effect of the pick lies
                    // inside ViewPopWindowList.
                    new ViewPopWindowList(context, mPreSchoolManageHomePageTabFragmentPresenter.getmClassesBeans(), but_choose_calss.getWidth()) {
                        @Override
                        public void onItemClick(String name) {
                            super.onItemClick(name);
                            but_choose_calss.setText(name);
                        }
                    }.showAsDropDown(but_choose_calss);
                    break;
                case R.id.home_tag2://校园新闻
                    // Tiles 1, 2, 3, 4, 6 and 9 start their screens directly and leave name empty.
                    startActivity(new Intent(context, PublishSchoolNewsActivity.class));
                    break;
                case R.id.home_tag1://园长语音
                    startActivity(new Intent(context, PublishVoiceActivity.class));
                    break;
                case R.id.home_tag3://园长Feed
                    startActivity(new Intent(context, PublishFeedActivity.class));
                    break;
                case R.id.home_tag4://家长会
                    Intent mIntent = new Intent(context, PublishParentsMettingActivity.class);
                    // The extra tells the meeting screen to publish a school-level meeting
                    // ("meeting_school").
                    mIntent.putExtra("parentsMettingType", "meeting_school");
                    startActivity(mIntent);
                    break;
                case R.id.home_tag9:
                    startActivity(new Intent(context, ParentsMettingActivity.class));
                    break;
                case R.id.home_tag6://宝宝食谱
                    startActivity(new Intent(context, PublishBabyDietActivity.class));
                    break;
                // The image and the text of each hot item share a case, so tapping either opens
                // the same page.
                case R.id.teacher_home_hot_img1:
                case R.id.teacher_home_hot_content1://校园报道
                    name = "校园报道";
                    urls.append("wapnews/listSchoolNews/1-20.html");
                    break;
                case R.id.teacher_home_hot_img2:
                case R.id.teacher_home_hot_content2://教学资源
                    name = "教学资源";
                    urls.append("Xiaoxuexxjxky.html");
                    break;
                case R.id.home_tag8://通知公告
                    name = "通知公告";
                    urls.append("eacherMessage.html");
                    break;
                case R.id.home_tag5://教育咨询
                    startActivity(new Intent(context, AskListActivity.class));
                    break;
                case R.id.home_tag61://学校管理
                    name = "学校管理";
                    // The URL is built from BASE_WEB_URL1; Uri.encode percent-encodes the user
                    // name so a name such as "a b" becomes "a%20b" and cannot break the query
                    // string.
                    urls.delete(0, urls.length());
                    urls.append(Const.BASE_WEB_URL1 + "class/Applistschool.html?type=1&code="
                            + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode()
                            + "&sname=" + Uri.encode(UserInfoHelper.getUserInfoHelper()
                            .getLoginBean().getUserName()));
                    break;
                case R.id.home_share:
                    // Share popup shown below the share icon.
                    new ViewPopWindowShare(context).showAsDropDown(img_share);
                    break;
                case R.id.home_login:
                    // 切换用户时
                    if (img_login.getTag() != null) {
                        // Lists the presenter's user names; the matching LoginBean array is passed
                        // as the final argument.
                        DialogUtils.singleChoiceListDialog("请选择",
                                mPreSchoolManageHomePageTabFragmentPresenter.getUserNameArray(), context,
                                new DialogButtonClickCallBack() {
                                    @Override
                                    public void on2Click(Object... mObject) {
                                        super.on2Click(mObject);
                                        // The first object is cast to LoginBean and its uuid is
                                        // passed to Jni().j.
                                        if (mObject != null && mObject.length > 0) {
                                            LoginBean bean = (LoginBean) mObject[0];
                                            new Jni().j(bean.getUuid());
                                        }
                                    }

                                    @Override
                                    public void on1Click(Object... mObject) {
                                        super.on1Click(mObject);
                                        // The chosen label drives three outcomes: a stored user
                                        // switches to that account and calls jumpActivity,
                                        // "添加登陆用户" opens ChooseUserTypeActivity with addMore, and
                                        // a label containing "当前用户" changes nothing further.
                                        // resetClassBean runs before the branch, so it runs for
                                        // all three.
                                        String name = mObject[0].toString();
                                        String currentName = App.getSharedPreferences().getString("userName", "");
                                        mPreSchoolManageHomePageTabFragmentPresenter.resetClassBean();
                                        if (name != null && currentName != null) {
                                            if (!"添加登陆用户".equals(name) && !name.contains("当前用户")) {
                                                // Loads the stored bean for the chosen name with
                                                // Const.UUID_CATCH and makes it the active user.
                                                LoginBean mLoginBean = UserInfoHelper.getUserInfoHelper().getLoginBean(name, Const.UUID_CATCH);
                                                UserInfoHelper.getUserInfoHelper().changeUserInfo(mLoginBean);
                                                mPreSchoolManageHomePageTabFragmentPresenter.jumpActivity();

                                            } else if ("添加登陆用户".equals(name)) {
                                                Intent intent = new Intent(context,
                                                        ChooseUserTypeActivity.class);
                                                intent.putExtra("addMore", "addMore");
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }, mPreSchoolManageHomePageTabFragmentPresenter.getUserBeanArray()
                        );
                    } else {
                        // No logged-in user, so the plain login screen opens.
                        startActivity(new Intent(context, LoginPrimaryActivity.class));
                    }
                    break;
                default:
                    break;
            }
            // Cases that set a title end here and open the assembled URL with that title in
            // WebTitleActivity.
            if (StringUtils.checkNull(name)) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, WebTitleActivity.class);
                mIntent.putExtra("url", urls.toString());
                mIntent.putExtra("title", name);
                startActivity(mIntent);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide switches between tabs do not pause the fragment, so the carousel is
        // stopped and restarted here instead.
        if (hidden) {
            mScrollViewPager.stopAutoScroll();
        } else {
            mScrollViewPager.startAutoScroll();
        }
        super.onHiddenChanged(hidden);
    }

    public void initPager() {
        // A new presenter is bound to this fragment each time the view is built.
        mPreSchoolManageHomePageTabFragmentPresenter = new PreSchoolManageHomePageTabFragmentPresenter(this);
        // The image URL list is filled only on the first call, and later calls reuse it.
        if (null == imgList) {
            imgList = new ArrayList<>();
            pagerImgList = new ArrayList<>();
            // Seven images, so addImageGuide creates seven dots.
            pagerImgList.add("drawable://2130837512");
            pagerImgList.add("drawable://2130837513");
            pagerImgList.add("drawable://2130837514");
            pagerImgList.add("drawable://2130837515");
            pagerImgList.add("drawable://2130837516");
            pagerImgList.add("drawable://2130837517");
            pagerImgList.add("drawable://2130837518");
        }
        // Default images for the two hot items; initValue may replace img_1 with an article image.
        ImageLoaderUtil.showImage("drawable://2130837558", img_1);
        ImageLoaderUtil.showImage("drawable://2130837559", img_2);
        // Dots from an earlier view are dropped so that imgList holds only the current ones.
        imgList.clear();
        // Adds the dots again for the new view; the list was cleared just above.
        addImageGuide();
        // The infinite-loop adapter works with positions larger than the list, so each position is
        // taken modulo the size: position 9 with 7 images shows index 2.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter<>(context, pagerImgList, (position, view, container) -> {
            ImageView img = new ImageView(context);
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderUtil.showImage(pagerImgList.get(position % pagerImgList.size()), img);
            return img;
        }).setInfiniteLoop(true);
        mScrollViewPager.setAdapter(pagerAdapter);
        mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Uses the same modulo so that the highlighted dot matches the image on screen.
                changeImageGuide(position % pagerImgList.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Pages change every 2000 ms, and a factor of 5 slows the automatic page animation.
        mScrollViewPager.setInterval(2000);
        mScrollViewPager.setAutoScrollDurationFactor(5);
        mScrollViewPager.startAutoScroll();
        // Set the current item then there are many to scroll left.
        mScrollViewPager.setCurrentItem(ImagePagerAdapter.PAGE_COUNT / 2);
        // Asks the presenter for content for both type ids.
        mPreSchoolManageHomePageTabFragmentPresenter.doNet1(type1, type2);
        // Reads the class name from the current login bean.
        but_choose_calss.setText(UserInfoHelper.getUserInfoHelper()
                .getLoginBean().getClassName());
    }

    /**
     * Called on every resume: it requests the content again and refreshes the badge count.
     */
    public void refreshModel() {
        mPreSchoolManageHomePageTabFragmentPresenter.doNet1(type1, type2);
        mPreSchoolManageHomePageTabFragmentPresenter.refreshRedPoint();
    }

    /**
     * 添加底部点击图片
     */
    public void addImageGuide() {
        ImageView mImageView;
        // With zero or one image no dots are added.
        int CUNT = pagerImgList.size();
        if (CUNT > 1) {
            for (int i = 0; i < CUNT; i++) {

                mImageView = new ImageView(context);
                mImageView.setPadding(5, 0, 5, 0);
                // The first dot starts selected; onPageSelected moves the highlight later.
                if (i == 0) {
                    mImageView.setImageResource(R.drawable.wzyd1);
                } else {
                    mImageView.setImageResource(R.drawable.wzyd2);
                }
                pageIndcateContain.addView(mImageView);
                imgList.add(mImageView);
            }
        }
    }

    /**
     * 改变底部原点切换
     */
    public void changeImageGuide(int idex) {
        int CUNT = pagerImgList.size();

        // Expects imgList to hold one dot per image; for idex 2, dot 2 gets wzyd1 and every other
        // dot wzyd2.
        for (int i = 0; i < CUNT; i++) {

            if (i == idex) {
                imgList.get(i).setImageResource(R.drawable.wzyd1);
            } else {
                imgList.get(i).setImageResource(R.drawable.wzyd2);
            }
        }

    }


    public void onHandleMessage() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the login-state update below, on every resume.
        refreshModel();
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            // Only whether the tag is null matters, not its value.
            img_login.setTag("tag");
            img_login.setImageResource(R.drawable.pri_home_login_change);
            but_choose_calss.setText(UserInfoHelper.getUserInfoHelper().getLoginBean().getClassName());
        } else {
            img_login.setImageResource(R.drawable.pri_home_login);
            img_login.setTag(null);
            // When logged out, the class button is cleared and the login icon is reset.
            but_choose_calss.setText("");
        }
    }

    @Override
    public void initValue(List<ModleBean> mArticleBeans) {
        // 每日热点
        if (mArticleBeans.size() > 0) {
            if (mArticleBeans.get(0).getType().equals(type1)) {
                tv_mzrd.setText(mArticleBeans.get(0).getArticleTitle());
                //加载图片
                ImageLoader.getInstance().displayImage(mArticleBeans.get(0).getArticleContent(), img_1, ImageLoaderUtil.getDefaultDisplayImageOptions());
            }

        }
        // The second hot item always shows this fixed text.
        tv_qxzx.setText(StringUtils.getString("教育教学的丰富资源从这里点击进入"));
    }

}
