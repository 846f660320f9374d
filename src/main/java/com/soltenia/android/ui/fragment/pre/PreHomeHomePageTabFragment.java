package com.soltenia.android.ui.fragment.pre;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.soltenia.android.presenter.PreHomeHomePageTabFragmentPresenter;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.ChooseUserTypeActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.util.Jni;
import com.soltenia.android.view.ViewPopWindowShare;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleForShareActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zzy.zzyutils.utils.StringUtils;
import com.zzy.zzyutils.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页底下Tab的主页页面
 */
public class PreHomeHomePageTabFragment extends BaseFragment implements
		View.OnClickListener {
	private ArrayList<ImageView> imgList;
	LinearLayout pageIndcateContain;
	private ArrayList<String> pagerImgList;
	AutoScrollViewPager mScrollViewPager;
	private PreHomeMainActivity context;
	/**
	 * Article type ids. Both are passed to doNet1, and initValue matches them to pick which hot
	 * slot to fill.
	 */
	private final String type2 = "40289f4a4d58e05c014d58f94e190000";

	private final String type1 = "f0cade0c4ec8eb42014ee18506a4000b";

	BadgeView mBadgeView_voice;
	BadgeView mBadgeView_work;
	BadgeView mBadgeView_communication;

	PreHomeHomePageTabFragmentPresenter mPreHomeHomePageTabFragmentPresenter;
	TextView tv_mzrd;
	TextView tv_qxzx;

	ImageView img_1;
	ImageView img_2;
	ImageView img_share;
	ImageView img_login;

	/**
	 * Badges start hidden and only appear once setRedPoint reports a non-zero count.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pre_home_main,
				container, false);
		// Must run before the badge calls below, because it assigns those fields.
		onMCreateView(view);
		mBadgeView_voice.setVisibility(View.GONE);
		mBadgeView_work.setVisibility(View.GONE);
		mBadgeView_communication.setVisibility(View.GONE);
		// Creates the presenter, so refreshModel and onResume depend on this having run first.
		initPager();
		return view;
	}

	public void onMCreateView(View view) {
		mScrollViewPager = (AutoScrollViewPager) view
				.findViewById(R.id.home_pager);

		pageIndcateContain = (LinearLayout) view
				.findViewById(R.id.home_guide_contain);
		mBadgeView_voice = (BadgeView) view.findViewById(R.id.home_tag1_badge);

		mBadgeView_communication = (BadgeView) view
				.findViewById(R.id.home_tag7_badge);
		mBadgeView_work = (BadgeView) view.findViewById(R.id.home_tag3_badge);
		tv_mzrd = (TextView) view
				.findViewById(R.id.teacher_home_hot_content1);
		tv_qxzx = (TextView) view
				.findViewById(R.id.teacher_home_hot_content2);
		img_1 = (ImageView) view.findViewById(R.id.teacher_home_hot_img1);
		img_2 = (ImageView) view.findViewById(R.id.teacher_home_hot_img2);
		img_share = (ImageView) view.findViewById(R.id.primary_home_more);
		img_login = (ImageView) view.findViewById(R.id.home_login);

		view.findViewById(R.id.home_tag1).setOnClickListener(this);
		view.findViewById(R.id.home_tag2).setOnClickListener(this);
		view.findViewById(R.id.home_tag3).setOnClickListener(this);
		view.findViewById(R.id.home_tag6).setOnClickListener(this);
		view.findViewById(R.id.home_tag7).setOnClickListener(this);
		view.findViewById(R.id.home_tag8).setOnClickListener(this);
		view.findViewById(R.id.home_tag101).setOnClickListener(this);
		view.findViewById(R.id.home_tag121).setOnClickListener(this);
		view.findViewById(R.id.home_tag10).setOnClickListener(this);
		view.findViewById(R.id.home_tag11).setOnClickListener(this);
		view.findViewById(R.id.home_tag12).setOnClickListener(this);
		
		view.findViewById(R.id.home_tag13).setOnClickListener(this);
		view.findViewById(R.id.home_tag14).setOnClickListener(this);
		view.findViewById(R.id.home_tag15).setOnClickListener(this);
		view.findViewById(R.id.teacher_home_hot_img1).setOnClickListener(this);
		view.findViewById(R.id.teacher_home_hot_content1).setOnClickListener(this);
		view.findViewById(R.id.teacher_home_hot_img2).setOnClickListener(this);
		view.findViewById(R.id.teacher_home_hot_content2).setOnClickListener(this);
		
		view.findViewById(R.id.primary_home_more).setOnClickListener(this);
		view.findViewById(R.id.home_login).setOnClickListener(this);
	}

	@Override
	public void setRedPoint(HashMap map) {
		// A null or empty map leaves every badge as it is. Values are cast to String, so any other
		// value type throws.
		if (null != map && map.size() > 0) {
			String messPort = (String) map.get("messagecontent");
			String workPort = (String) map.get("messagetype");
			// The "messagecontent" count drives the work badge. An empty count or "0" hides it.
			if (!TextUtils.isEmpty(messPort) && !"0".equals(messPort)) {
				mBadgeView_work.setVisibility(View.VISIBLE);

				mBadgeView_work.setText(messPort);
			} else
				mBadgeView_work.setVisibility(View.GONE);

			// The "messagetype" count drives the voice badge, with the same empty or "0" rule.
			if (!TextUtils.isEmpty(workPort) && !"0".equals(workPort)) {
				mBadgeView_voice.setVisibility(View.VISIBLE);
				mBadgeView_voice.setText(workPort);
			} else
				mBadgeView_voice.setVisibility(View.GONE);
		}
	}

	public void refreshModel() {
		mPreHomeHomePageTabFragmentPresenter.doNet1(
				type1, type2);
		mPreHomeHomePageTabFragmentPresenter.refreshRedPoint();
	}

	public PreHomeHomePageTabFragmentPresenter getPresenter() {
		return mPreHomeHomePageTabFragmentPresenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be PreHomeMainActivity; any other activity makes this cast throw.
		context = (PreHomeMainActivity) getActivity();
	}

	@TargetApi(16)
	@Override
	public void onClick(View v) {
		// An empty name means no WebTitleActivity is launched at the end. Cases that open their
		// own screen, or only show the login dialog, leave it empty.
		String name = "";

		// 幼儿系统首页菜单点击对应的事件
		StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
		switch (v.getId()) {
		
		case R.id.home_tag1:
			// When logged out, no page opens. Confirming the dialog (on1Click) goes to
			// LoginPrimaryActivity.
			if (UserInfoHelper.getUserInfoHelper().isLogin()) {
				name = "通知公告";
				urls.append("message.html");
			} else {
				mPreHomeHomePageTabFragmentPresenter.twoChoiceDialog("你好,请登录",
						"确定", "取消", new DialogProxyButtonClickCallBack() {

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								startActivity(new Intent(context,
										LoginPrimaryActivity.class));
							}
						});
			}
			break;
		case R.id.home_tag2:
			if (UserInfoHelper.getUserInfoHelper().isLogin()) {
				// 宝宝食谱
				name = "宝宝食谱";
				// For class code "C1" this gives BASE_WEB_URL +
				// "wapnews/schoolmenu/menu/C1-1-25.html".
				String url = "wapnews/schoolmenu/menu/"
						+ UserInfoHelper.getUserInfoHelper().getLoginBean()
								.getClassCode() + "-1-25.html";
				urls.append(url);
			} else {
				mPreHomeHomePageTabFragmentPresenter.twoChoiceDialog("你好,请登录",
						"确定", "取消", new DialogProxyButtonClickCallBack() {

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								startActivity(new Intent(context,
										LoginPrimaryActivity.class));
							}
						});
			}

			break;
		case R.id.home_tag3:
			if (UserInfoHelper.getUserInfoHelper().isLogin()) {
				// 亲子作业
				name = "亲子作业";
				String url = "wapnews/schoolhomework/homework/"
						+ UserInfoHelper.getUserInfoHelper().getLoginBean()
								.getClassCode() + "-1-20.html";
				urls.append(url);
			} else {
				mPreHomeHomePageTabFragmentPresenter.twoChoiceDialog("你好,请登录",
						"确定", "取消", new DialogProxyButtonClickCallBack() {

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								startActivity(new Intent(context,
										LoginPrimaryActivity.class));
							}
						});
			}
			break;
 
		case R.id.home_tag6:
			if (UserInfoHelper.getUserInfoHelper().isLogin()) {
				// 课程表
				name = "课程表";
				String url = "wapkcb/kcb/"
						+ UserInfoHelper.getUserInfoHelper().getLoginBean()
								.getClassCode() + ".html";
				urls.append(url);
			} else {
				mPreHomeHomePageTabFragmentPresenter.twoChoiceDialog("你好,请登录",
						"确定", "取消", new DialogProxyButtonClickCallBack() {

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								startActivity(new Intent(context,
										LoginPrimaryActivity.class));
							}
						});
			}
			break;
		case R.id.home_tag7:
			if (UserInfoHelper.getUserInfoHelper().isLogin()) {
				// 家园沟通
				Intent mIntentC = new Intent();
				mIntentC.setClass(getActivity(), ChattingActivity.class);
				mIntentC.putExtra("url",
						Const.BASE_WEB_URL1 + "ClassForum.html");
				mIntentC.putExtra("title", "家园沟通");
				startActivity(mIntentC);
			} else {
				mPreHomeHomePageTabFragmentPresenter.twoChoiceDialog("你好,请登录",
						"确定", "取消", new DialogProxyButtonClickCallBack() {

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								startActivity(new Intent(context,
										LoginPrimaryActivity.class));
							}
						});
			}
			break;
		case R.id.home_tag8:
			if (UserInfoHelper.getUserInfoHelper().isLogin()) {
				//亲子会议
				startActivity(new Intent(context, ParentsMettingActivity.class));
			} else {
				mPreHomeHomePageTabFragmentPresenter.twoChoiceDialog("你好,请登录",
						"确定", "取消", new DialogProxyButtonClickCallBack() {

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								startActivity(new Intent(context,
										LoginPrimaryActivity.class));
							}
						});
			}
			break;
		case R.id.home_tag101:
				// 热点参与
				urls.delete(0, urls.length());
				Intent mIntentRe = new Intent();
				mIntentRe.setClass(getActivity(), WebTitleForShareActivity.class);
				String mUrl = Const.BASE_WEB_URL1+ "HotSpotParticipation.html";
				mIntentRe.putExtra("url", mUrl);
				mIntentRe.putExtra("title", "热点参与");
				startActivity(mIntentRe);
			break;
		case R.id.home_tag121: 
				// 亲子分享
			urls.delete(0, urls.length());	
				urls.append(Const.BASE_WEB_URL1+ "ParentChildSharing.html");
				name="亲子分享";
			break;
		case R.id.home_tag10:
			// 教子宝典
			name = "教子宝典";
			String  url2="wapnews/teach/" + "f0cade0c4dd351b4014dd8e22bef0001" + "-1-20.html";
			urls.append(url2);
			break;
		case R.id.home_tag11:
			// 宝 宝 去 哪
			name = "宝宝去哪";
			String  url3 = "wapnews/teach/"
					+ "40289f4a4d58fec8014d58ff2fc10000" + "-1-20.html";
			urls.append(url3);
			break;
		case R.id.home_tag12:
			// Same prefix swap as above. This case then opens its own share screen, so name stays
			// empty.
			urls.delete(0, urls.length());
			urls.append(Const.BASE_WEB_URL1 + "primarymusic.html?type=1");
			// 家长学堂
			Intent mIntentXue = new Intent();
			mIntentXue.setClass(getActivity(), WebTitleForShareActivity.class);
			mIntentXue.putExtra("url", urls.toString());
			mIntentXue.putExtra("title", "家长学堂");
			startActivity(mIntentXue);
			break;
			
			
		case R.id.home_tag13:
			// 招生咨询
			name = "招生咨询";
			urls.append("wapschool/listschool.html?id=xue");
			break;
		case R.id.home_tag14:
			// 睡前故事
			urls.append("music.html");
			Intent mIntentStory = new Intent();
			mIntentStory.setClass(getActivity(), WebTitleForShareActivity.class);
			mIntentStory.putExtra("url", urls.toString());
			mIntentStory.putExtra("title", "睡前故事");
			startActivity(mIntentStory);
			break;
		case R.id.home_tag15:
			// 童谣儿歌
			urls.append("music1.html");
			Intent mIntentSong = new Intent();
			mIntentSong.setClass(getActivity(), WebTitleForShareActivity.class);
			mIntentSong.putExtra("url", urls.toString());
			mIntentSong.putExtra("title", "童谣儿歌");
			startActivity(mIntentSong);
			break;

		case R.id.teacher_home_hot_img1:
		case R.id.teacher_home_hot_content1:
			// 校园报道
			name = "校园报道";
			urls.append("wapnews/listSchoolNews/1-20.html");
			break;
			
		case R.id.teacher_home_hot_img2:
		case R.id.teacher_home_hot_content2:
			// 求学指南
			name = "求学指南";
			// The id in this path is the same as type2.
			urls.append("wapnews/teach/40289f4a4d58e05c014d58f94e190000-1-20.html");
			break;
		case R.id.primary_home_more://分享
			new ViewPopWindowShare(context).showAsDropDown(img_share);
			break;
		case R.id.home_login://切换用户或登录
			// onResume sets the tag only while logged in, so a null tag sends the user straight to
			// login.
			if (img_login.getTag() == null) {
				// 登录
				startActivity(new Intent(context, LoginPrimaryActivity.class));
			} else {
				// 切换登录
				DialogUtils.singleChoiceListDialog("请选择",
						mPreHomeHomePageTabFragmentPresenter.getUserNameArray(),
						context, new DialogButtonClickCallBack() {

							@Override
							public void on2Click(Object... mObject) {
								super.on2Click(mObject);
								if (null != mObject && mObject.length > 0) {
									LoginBean bean = (LoginBean) mObject[0];
									// The chosen bean's uuid is passed to Jni.j.
									new Jni().j(bean.getUuid());
								}
							}

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								String name = mObject[0].toString();
								String currentName = App
										.getSharedPreferences().getString(
												"userName", "");
								// Choosing the user who is already active does nothing.
								if (null != name && null != currentName
										&& !name.equals(currentName)) {
									// Entries marked "当前用户" are ignored here. "添加登陆用户" opens
									// user-type selection in add-more mode.
									if (!"添加登陆用户".equals(name) && !name.contains("当前用户")) {
										LoginBean mLoginBean = UserInfoHelper
												.getUserInfoHelper()
												.getLoginBean(name,
														Const.UUID_CATCH);
										UserInfoHelper.getUserInfoHelper()
												.changeUserInfo(mLoginBean);
										mPreHomeHomePageTabFragmentPresenter
												.jumpActivity();
									} else if ("添加登陆用户".equals(name)) {
										Intent intent = new Intent(context,
												ChooseUserTypeActivity.class);
										intent.putExtra("addMore", "addMore");
										startActivity(intent);
									}
								}
							}
						},
						mPreHomeHomePageTabFragmentPresenter
								.getUserBeanArray());
			}
			break;
		default:
			break;
		}
		// Only cases that set a name reach the shared WebTitleActivity launch, using whatever the
		// buffer holds.
		if (StringUtils.checkNull(name)) {
			Intent mIntent = new Intent();
			mIntent.setClass(context, WebTitleActivity.class);
			mIntent.putExtra("url", urls.toString());
			mIntent.putExtra("title", name);
			startActivity(mIntent);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Auto-scroll is stopped while another tab is shown and resumed when this one returns.
		if (hidden) {
			mScrollViewPager.stopAutoScroll();
		} else {
			mScrollViewPager.startAutoScroll();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// Content and red points are reloaded on every resume. The login icon and its tag are also
		// re-synced to the current login state.
		refreshModel();
		if (UserInfoHelper.getUserInfoHelper().isLogin()) {
			img_login.setTag("tag");
			img_login.setImageResource(R.drawable.pri_home_login_change);
		} else {
			img_login.setImageResource(R.drawable.pri_home_login);
			img_login.setTag(null);
		}
		super.onResume();
	}

	public void initPager() {
		mPreHomeHomePageTabFragmentPresenter = new PreHomeHomePageTabFragmentPresenter(
				this);
		// The image URL list is built only once per fragment instance and kept across view
		// recreation.
		if (imgList == null) {
			imgList = new ArrayList<ImageView>();
			pagerImgList = new ArrayList<String>();

			pagerImgList.add("drawable://" + R.drawable.preschool_1);
			pagerImgList.add("drawable://" + R.drawable.preschool_3);
			pagerImgList.add("drawable://" + R.drawable.preschool_4);
			pagerImgList.add("drawable://" + R.drawable.preschool_5);
			 pagerImgList.add("drawable://" + R.drawable.preschool_6);
			 pagerImgList.add("drawable://" + R.drawable.preschool_7);
			 pagerImgList.add("drawable://" + R.drawable.preschool_8);
		}
		// Indicators have to exist before any page-change callback calls changeImageGuide.
		imgList.clear();
		addImageGuide();

		mScrollViewPager.setAdapter(new ImagePagerAdapter<String>(context,
				pagerImgList, new ImagePagerAdapter.GetView() {
					@Override
					public View getVew(int position, View view,
							ViewGroup container) {
						ImageView img = new ImageView(context);
						img.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageLoaderUtil.showImage(
								pagerImgList.get(position
										% pagerImgList.size()), img);
						return img;
					}
				}).setInfiniteLoop(true));
		mScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The page is folded the same way, so indicator dots track the image, not the raw
				// page.
				changeImageGuide(arg0 % pagerImgList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Delay between automatic page turns.
		mScrollViewPager.setInterval(2000);
		mScrollViewPager.setAutoScrollDurationFactor(5);
		mScrollViewPager.startAutoScroll();
		// Starting mid-range lets the user swipe both directions before reaching either end of the
		// loop.
		mScrollViewPager.setCurrentItem(ImagePagerAdapter.PAGE_COUNT / 2);
		mPreHomeHomePageTabFragmentPresenter.showToast("执行到此处");
		mPreHomeHomePageTabFragmentPresenter.doNet1(
				type1, type2);

	}

	public void addImageGuide() {
		// Dots are added only when there is more than one image. The first dot starts highlighted
		// to match the initial image.
		int CUNT = pagerImgList.size();
		if (CUNT > 1) {
			for (int i = 0; i < CUNT; i++) {
				ImageView mImageView = new ImageView(context);
				mImageView.setPadding(5, 0, 5, 0);
				if (i == 0) {
					mImageView.setImageResource(R.drawable.wzyd1);
				} else
					mImageView.setImageResource(R.drawable.wzyd2);
				pageIndcateContain.addView(mImageView);
				imgList.add(mImageView);
			}
		}
	}

	/**
	 * Expects imgList to hold one dot per image, in image order. idex must be in 0..size-1.
	 */
	public void changeImageGuide(int idex) {
		// Exactly one dot (idex) is highlighted; all others are reset.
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
		// Only the first article is looked at. Its type decides which hot slot gets its title and
		// image, and its content is used as the image URI. An empty list changes nothing.
		if (mArticleBeans.size() > 0) {
			if (mArticleBeans.get(0).getType().equals(type1)) {
				tv_mzrd.setText(mArticleBeans.get(0).getArticleTitle());
				ImageLoader.getInstance().displayImage(
						mArticleBeans.get(0).getArticleContent(), img_1,
						ImageLoaderUtil.getDefaultDisplayImageOptions());
			} else if (mArticleBeans.get(0).getType().equals(type2)) {
				tv_qxzx.setText(mArticleBeans.get(0).getArticleTitle());
				ImageLoader.getInstance().displayImage(
						mArticleBeans.get(0).getArticleContent(), img_2,
						ImageLoaderUtil.getDefaultDisplayImageOptions());
			}
		}
	}

}
