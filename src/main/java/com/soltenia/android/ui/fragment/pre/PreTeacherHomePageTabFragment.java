/*
 * Builds a teacher's home tab: it inflates a layout, caches its views, sends every tile's click to
 * one handler, and runs a looping, auto-scrolling image banner with a row of indicator dots.
 * initPager creates the presenter, and the overrides setRedPoint and initValue take fetched badge
 * counts and article models to fill the voice badge and the hot-content row. onClick asks for
 * login before nine tiles can be used. Some tiles start native screens directly; others collect a
 * title and a URL path appended to a base web address, which the end of onClick opens in a web
 * screen. onResume refreshes data and updates the login icon, its tag and the class button text
 * for the current login state.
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
import com.soltenia.android.presenter.PreTeacherHomePageTabFragmentPresenter;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.ChooseUserTypeActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PublishParentsMettingActivity;
import com.soltenia.android.ui.PublishQZWorkActivity;
import com.soltenia.android.ui.PublishTeacherVoiceActivity;
import com.soltenia.android.ui.PublishWorkActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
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
 * 幼儿老师的主页面
 */
public class PreTeacherHomePageTabFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Banner pager; initPager gives it a looping adapter, and onHiddenChanged pauses and resumes
	 * its auto-scroll.
	 */
	AutoScrollViewPager mScrollViewPager;
	/**
	 * Holds the dot views that addImageGuide creates, one for each banner image.
	 */
	LinearLayout pageIndcateContain;

	Button but_choose_calss;
	TextView tv_mzrd;
	TextView tv_qxzx;
	ImageView img_1;
	ImageView img_2;
	BadgeView mBadgeView_voice;
	BadgeView mBadgeView_communication;
	ImageView img_share;

	/**
	 * Its tag holds login state: onResume sets "tag" when a user is logged in and null otherwise,
	 * and the home_login click uses that to choose between the login screen and the account list.
	 */
	ImageView img_login;

	/**
	 * Host activity, cast in onCreate and used as the Context for intents, dialogs and popups;
	 * hosting this fragment in any other activity makes that cast throw ClassCastException.
	 */
	private PreTeacherHomeActivity context;
	PreTeacherHomePageTabFragmentPresenter mPreTeacherHomePageTabFragmentPresenter;
	/**
	 * Dot views in banner order, so the index onPageSelected computes with position % size selects
	 * the matching dot.
	 */
	private ArrayList<ImageView> imgList;
	private ArrayList<String> pagerImgList;
	/**
	 * Both keys go to the presenter's doNet1; initValue compares the first model's type against
	 * type1 only.
	 */
	private final String type2 = "40289f4a4d58e05c014d58f94e190000";
	private final String type1 = "f0cade0c4ec8eb42014ee18506a4000b";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views must be bound before the badges are hidden and before initPager, which reads
		// the pager, the dot container, img_2 and the class button.
		View view = inflater.inflate(R.layout.fragment_pre_teacher_home, container, false);
		onMCreateView(view);
		mBadgeView_voice.setVisibility(View.GONE);
		mBadgeView_communication.setVisibility(View.GONE);
		initPager();
		return view;
	}

	/**
	 * Caches the widgets and registers this fragment as the click listener for each tile, so every
	 * tap goes through onClick's switch on the view id.
	 */
	public void onMCreateView(View view) {
		mScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.home_pager);
		pageIndcateContain = (LinearLayout) view.findViewById(R.id.home_guide_contain);
		but_choose_calss = (Button) view.findViewById(R.id.home_choose_class);
		tv_mzrd = (TextView) view.findViewById(R.id.teacher_home_hot_content1);
		tv_qxzx = (TextView) view.findViewById(R.id.teacher_home_hot_content2);
		img_1 = (ImageView) view.findViewById(R.id.teacher_home_hot_img1);
		img_2 = (ImageView) view.findViewById(R.id.teacher_home_hot_img2);
		mBadgeView_voice = (BadgeView) view.findViewById(R.id.home_tag1_badge);
		mBadgeView_communication = (BadgeView) view.findViewById(R.id.home_tag2_badge);
		img_share = (ImageView) view.findViewById(R.id.home_share);
		img_login = (ImageView) view.findViewById(R.id.home_login);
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
		view.findViewById(R.id.home_choose_class).setOnClickListener(this);
		view.findViewById(R.id.teacher_home_hot_content1).setOnClickListener(this);
		view.findViewById(R.id.teacher_home_hot_img2).setOnClickListener(this);
		view.findViewById(R.id.home_tag51).setOnClickListener(this);
		view.findViewById(R.id.teacher_home_hot_img1).setOnClickListener(this);
		view.findViewById(R.id.teacher_home_hot_content2).setOnClickListener(this);
		view.findViewById(R.id.home_tag41).setOnClickListener(this);
		view.findViewById(R.id.home_tag111).setOnClickListener(this);
		view.findViewById(R.id.home_login).setOnClickListener(this);
		view.findViewById(R.id.home_share).setOnClickListener(this);
	}

	@Override
	public void setRedPoint(HashMap map) {
		// A null or empty map leaves both badges unchanged.
		if (map != null && map.size() > 0) {

			String messPort = (String) map.get("messagecontent");
			String workPort = (String) map.get("messagetype");
			if (!TextUtils.isEmpty(messPort) && !"0".equals(messPort)) {
			}

			// The voice badge shows the "messagetype" value as its text unless that value is empty
			// or "0"; for example "3" shows a badge reading 3, while "0" hides it.
			if (!TextUtils.isEmpty(workPort) && !"0".equals(workPort)) {
				mBadgeView_voice.setVisibility(View.VISIBLE);
				mBadgeView_voice.setText(workPort);
			} else {
				mBadgeView_voice.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Requests the models again with the same two type keys and refreshes badge counts; it needs
	 * the presenter that initPager creates, so it only works after onCreateView.
	 */
	public void refreshModel() {
		mPreTeacherHomePageTabFragmentPresenter.doNet1(type1, type2);
		mPreTeacherHomePageTabFragmentPresenter.refreshRedPoint();
	}

	public PreTeacherHomePageTabFragmentPresenter getPresenter() {
		return mPreTeacherHomePageTabFragmentPresenter;
	}

	/**
	 * Hides the given badge and clears its text so an old count cannot show when it becomes
	 * visible again.
	 */
	public void resetBadageView(BadgeView mBadgeView) {
		mBadgeView.setVisibility(View.GONE);
		mBadgeView.setText("");
	}

	public void showBadageView(byte modelTag) {
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to the tab, so new articles and counts appear without rebuilding the
		// view.
		refreshModel();
		if (UserInfoHelper.getUserInfoHelper().isLogin()) {
			// A non-null tag sends the next home_login tap to the account-switch dialog instead of
			// the login screen.
			img_login.setTag("tag");
			img_login.setImageResource(R.drawable.pri_home_login_change);
			but_choose_calss.setText(UserInfoHelper.getUserInfoHelper().getLoginBean().getClassName());
		} else {
			img_login.setImageResource(R.drawable.pri_home_login);
			img_login.setTag(null);
			but_choose_calss.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = (PreTeacherHomeActivity) getActivity();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		String name = "";
		StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
		// Only tiles 1 to 9 need login; the banner tiles, the class chooser, share, login and the
		// other tiles run even when no user is logged in.
		if ((id == R.id.home_tag1 || id == R.id.home_tag2 || id == R.id.home_tag3 || id == R.id.home_tag4 || id == R.id.home_tag5 || id == R.id.home_tag6 || id == R.id.home_tag7
				|| id == R.id.home_tag8 || id == R.id.home_tag9) && !UserInfoHelper.getUserInfoHelper().isLogin()) {
			// Only on1Click is overridden, and it starts the login screen.
			mPreTeacherHomePageTabFragmentPresenter.twoChoiceDialog("你好,请登录", "确定", "取消", new DialogProxyButtonClickCallBack() {
				@Override
				public void on1Click(Object... mObject) {
					super.on1Click(mObject);
					startActivity(new Intent(context, LoginPrimaryActivity.class));
				}
			});
		} else {
			switch (view.getId()) {
			
				case R.id.home_login:
					if (img_login.getTag() == null) {
						startActivity(new Intent(context, LoginPrimaryActivity.class));
					} else {
						// Shows the saved user names next to their LoginBean objects.
						DialogUtils.singleChoiceListDialog("请选择", mPreTeacherHomePageTabFragmentPresenter.getUserNameArray(), context, new DialogButtonClickCallBack() {
							@Override
							public void on2Click(Object... mObject) {
								super.on2Click(mObject);
								// A null or empty argument array is ignored; otherwise the first
								// argument is cast to LoginBean and its uuid is passed on.
								if (mObject != null && mObject.length > 0) {
									LoginBean bean = (LoginBean) mObject[0];
									new Jni().j(bean.getUuid());

								}
							}

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								String name = mObject[0].toString();
								String currentName = App.getSharedPreferences().getString("userName", "");
								// The class list is reset before the choice is examined, so this
								// also happens when the add entry or the current user is picked.
								mPreTeacherHomePageTabFragmentPresenter.resetClassBean();
								if (name != null && currentName != null) {
									// The add entry opens user-type selection with an addMore
									// extra, and an entry containing the current-user marker does
									// nothing. Any other name loads the saved LoginBean under
									// Const.UUID_CATCH, makes it the active user and calls
									// jumpActivity.
									if ("添加登陆用户".equals(name) || name.contains("当前用户")) {
										if ("添加登陆用户".equals(name)) {
											Intent intent = new Intent(context, ChooseUserTypeActivity.class);
											intent.putExtra("addMore", "addMore");
											startActivity(intent);
										}
									} else {
										LoginBean mLoginBean = UserInfoHelper.getUserInfoHelper().getLoginBean(name, Const.UUID_CATCH);
										UserInfoHelper.getUserInfoHelper().changeUserInfo(mLoginBean);
										mPreTeacherHomePageTabFragmentPresenter.jumpActivity();
									}
								}
							}
						}, mPreTeacherHomePageTabFragmentPresenter.getUserBeanArray());
					}
					break;
				case R.id.home_tag1:
					startActivity(new Intent(context, PublishTeacherVoiceActivity.class));
					break;
				case R.id.home_tag3:
					startActivity(new Intent(context, PublishQZWorkActivity.class));
					break;
				// This page is built on BASE_WEB_URL1 and starts ChattingActivity directly, so the
				// urls builder is not used.
				case R.id.home_tag2:
					Intent mIntentC = new Intent();
					mIntentC.setClass(getActivity(), ChattingActivity.class);
					mIntentC.putExtra("url", Const.BASE_WEB_URL1 + "ClassForum.html");
					mIntentC.putExtra("title", "家园沟通");
					startActivity(mIntentC);
					break;
				case R.id.home_tag8:
					name = "宝宝食谱";
					// With class code C1 the URL becomes BASE_WEB_URL +
					// "wapnews/schoolmenu/menu/C1-1-25.html", and the end of onClick opens it
					// titled with name.
					urls.append("wapnews/schoolmenu/menu/" + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode() + "-1-25.html");

					break;
				case R.id.home_tag7:
					startActivity(new Intent(context, ParentsMettingActivity.class));
					break;
				case R.id.home_tag6:
					name = "通知公告";
					urls.append("teacherMessageToTea.html");
					break;
				// The image and the text of each hot item fall through to the same case, so
				// tapping either one opens the same page.
				case R.id.teacher_home_hot_img1:
				case R.id.teacher_home_hot_content1:
					name = "校园报道";
					urls.append("wapnews/listSchoolNews/1-20.html");
					break;
				case R.id.teacher_home_hot_img2:
				case R.id.teacher_home_hot_content2:
					name = "教学资源";
					urls.append("jiaoxuekeyan.html");
					break;
				case R.id.home_tag10:
					name = "宝宝去哪";
					urls.append("wapnews/teach/40289f4a4d58fec8014d58ff2fc10000-1-20.html");
					break;
				case R.id.home_tag11:
					name = "教子宝典";
					urls.append("wapnews/teach/40289f4a4cdb1a40014cdb1b9e9e0001-1-20.html");
					break;
				case R.id.home_tag12:
					// These two cases open WebTitleForShareActivity themselves and leave name
					// empty, so the web screen at the end of onClick is not also opened.
					urls.append("music.html");
					Intent mIntentStory = new Intent();
					mIntentStory.setClass(getActivity(), WebTitleForShareActivity.class);
					mIntentStory.putExtra("url", urls.toString());
					mIntentStory.putExtra("title", "睡前故事");
					startActivity(mIntentStory);
					break;
				case R.id.home_tag13:
					urls.append("music1.html");
					Intent mIntentSong = new Intent();
					mIntentSong.setClass(getActivity(), WebTitleForShareActivity.class);
					mIntentSong.putExtra("url", urls.toString());
					mIntentSong.putExtra("title", "童谣儿歌");
					startActivity(mIntentSong);
					break;
				case R.id.home_choose_class:
					// The popup is as wide as the class button, and choosing an item here only
					// changes the button text.
					new ViewPopWindowList(context, mPreTeacherHomePageTabFragmentPresenter.getmClassesBeans(), but_choose_calss.getWidth()) {
						@Override
						public void onItemClick(String className) {
							super.onItemClick(className);
							but_choose_calss.setText(className);
						}
					}.showAsDropDown(but_choose_calss);
					break;
				case R.id.home_share:
					new ViewPopWindowShare(context).showAsDropDown(img_share);
					break;
				case R.id.home_tag4:
					Intent mIntent = new Intent(context, PublishParentsMettingActivity.class);
					mIntent.putExtra("parentsMettingType", "meeting_class");
					startActivity(mIntent);
					break;
				case R.id.home_tag5:
					// Opens the school-news screen with a blank title and a type=1 query instead
					// of the generic web screen.
					urls.append("wapnews/schoolnews/news/" + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode() + "-1-20.html?type=1");
					Intent mIntentSchool = new Intent();
					mIntentSchool.setClass(context, WebTitleActivity4MySchool.class);
					mIntentSchool.putExtra("url", urls.toString());
					mIntentSchool.putExtra("title", "  ");
					startActivity(mIntentSchool);
					break;
				case R.id.home_tag9:
					name = "亲子任务";
					urls.append("wapnews/schoolhomework/homework/" + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode() + "-1-20.html");
					break;
				case R.id.home_tag41:
					startActivity(new Intent(context, PublishWorkActivity.class));
					break;
				case R.id.home_tag111:
					// Clears the builder because this URL starts from BASE_WEB_URL1; Uri.encode
					// lets spaces and non-ASCII characters in the user name go in the query.
					urls.delete(0, urls.length());
					name = "班级管理";
					urls.append(Const.BASE_WEB_URL1 + "class/Applistclasses.html?code=" + UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode() + "&sname=" + Uri.encode(UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName()) + "&type=1");
					break;
				case R.id.home_tag51:
					// The builder is cleared, but the intent takes its URL from the constant, and
					// name stays empty, so no second screen opens.
					urls.delete(0, urls.length());
					Intent mIntentRe = new Intent();
					mIntentRe.setClass(getActivity(), WebTitleForShareActivity.class);
					mIntentRe.putExtra("url", Const.BASE_WEB_URL1 + "HotSpotParticipation.html");
					mIntentRe.putExtra("title", "热点参与");
					startActivity(mIntentRe);
					break;
				default:
					break;
			}
			// Opens the page only when checkNull accepts name, which the cases that start their
			// own screen leave as an empty string.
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
		// Auto-scroll stops while a tab switch hides this fragment and starts again when it is
		// shown.
		if (hidden) {
			mScrollViewPager.stopAutoScroll();
		} else {
			mScrollViewPager.startAutoScroll();
		}
		super.onHiddenChanged(hidden);
	}

	public void initPager() {
		// A new presenter is created on every call, which replaces the one that refreshModel and
		// getPresenter use.
		mPreTeacherHomePageTabFragmentPresenter = new PreTeacherHomePageTabFragmentPresenter(this);
		// The null check makes the image list and the img_2 image load happen only once, even if
		// the view is created again.
		if (imgList == null) {
			imgList = new ArrayList<ImageView>();
			pagerImgList = new ArrayList<String>();
			pagerImgList.add("drawable://2130837512");
			pagerImgList.add("drawable://2130837513");
			pagerImgList.add("drawable://2130837514");
			pagerImgList.add("drawable://2130837515");
			pagerImgList.add("drawable://2130837516");
			pagerImgList.add("drawable://2130837517");
			pagerImgList.add("drawable://2130837518");
			ImageLoaderUtil.showImage("drawable://2130837559", img_2);

		}
		// Clears the old dot views before addImageGuide adds a new one for each image.
		imgList.clear();
		addImageGuide();
		mScrollViewPager.setAdapter(new ImagePagerAdapter<String>(context, pagerImgList,
				(int position, View view, ViewGroup container) -> {
					ImageView img = new ImageView(context);
					img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					// The looping adapter reports many virtual positions, so the modulo maps each
					// one to a real image; with 7 images, position 10 shows image 3.
					ImageLoaderUtil.showImage(pagerImgList.get(position % pagerImgList.size()), img);
					return img;
				}).setInfiniteLoop(true));
		mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Uses the same modulo so the highlighted dot matches the image on screen.
				changeImageGuide(position % pagerImgList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mScrollViewPager.setInterval(2000);
		mScrollViewPager.setAutoScrollDurationFactor(5);
		mScrollViewPager.startAutoScroll();
		// Starting in the middle of PAGE_COUNT lets the user swipe either way for a long time
		// before reaching an end of the virtual range.
		mScrollViewPager.setCurrentItem(ImagePagerAdapter.PAGE_COUNT / 2);
		mPreTeacherHomePageTabFragmentPresenter.doNet1(type1, type2);

		// Sets the button to the stored class name, which onResume later updates for the login
		// state.
		but_choose_calss.setText(UserInfoHelper.getUserInfoHelper().getLoginBean().getClassName());
	}

	/**
	 * 添加小图点
	 */
	public void addImageGuide() {
		// With one image or none no dots are added; the first dot starts highlighted (wzyd1) and
		// the rest use wzyd2.
		int CUNT = pagerImgList.size();
		if (CUNT > 1) {
			for (int i = 0; i < CUNT; i++) {
				ImageView mImageView = new ImageView(context);
				mImageView.setPadding(5, 0, 5, 0);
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
	 * 改变小图点
	 */
	public void changeImageGuide(int idex) {
		// Precondition: addImageGuide has added one dot for each image, because imgList.get(i)
		// runs for every index up to the image count.
		int CUNT = pagerImgList.size();
		for (int i = 0; i < CUNT; i++) {
			if (i == idex) {
				imgList.get(i).setImageResource(R.drawable.wzyd1);
			} else {
				imgList.get(i).setImageResource(R.drawable.wzyd2);
			}
		}
	}

	@Override
	public void initValue(List<ModleBean> mArticleBeans) {
		// Only the first model is used, and only when its type equals type1; its title fills the
		// first hot item and its article content is loaded as that item's image URI.
		if (mArticleBeans.size() > 0) {
			if (mArticleBeans.get(0).getType().equals(type1)) {
				tv_mzrd.setText(mArticleBeans.get(0).getArticleTitle());
				ImageLoader.getInstance().displayImage(mArticleBeans.get(0).getArticleContent(), img_1, ImageLoaderUtil.getDefaultDisplayImageOptions());
			}
		}
		// The second hot item always shows fixed text, whatever the list holds.
		tv_qxzx.setText(StringUtils.getString("教育教学的丰富资源从这里点击进入"));
	}
}
