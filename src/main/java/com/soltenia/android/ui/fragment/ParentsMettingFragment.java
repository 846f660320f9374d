/*
 * Shows one meeting: an endlessly looping image carousel with indicator dots, the meeting text,
 * and a comment list with a reply box. The host ParentsMettingActivity owns the presenter;
 * setClass_id or onHiddenChanged ask it for the meeting. initPager fills the text and carousel
 * from a ParentsMettingBean, clears the comments, and requests the comments for mettingId.
 * initList replaces the comment list. mettingId and model_tag should be set before setClass_id and
 * before sending replies, since both values are passed to the presenter.
 */
package com.soltenia.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.adapter.ImagePagerAdapter;
import com.soltenia.android.api.bean.MeetingCommentBean;
import com.soltenia.android.api.bean.ParentsMettingBean;
import com.soltenia.android.presenter.ParentsMettingActivityPresenter;
import com.soltenia.android.ui.ImagePagerActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;
import com.zzy.zzyutils.view.AutoScrollViewPager;
import com.zzy.zzyutils.view.NoScollerListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ParentsMettingFragment extends BaseFragment implements CommonBaseAdapter.GetView, View.OnClickListener {

	private ParentsMettingActivity context;
	private ArrayList<String> pagerImgList;
	private ArrayList<ImageView> imgList;
	private ArrayList<MeetingCommentBean> meetingCommentBeen;
	private CommonBaseAdapter<MeetingCommentBean> meetingCommentBeanCommonBaseAdapter;
	private ParentsMettingActivityPresenter mParentsMettingActivityPresenter;
	AutoScrollViewPager homePager;
	LinearLayout pageIndcateContain;
	NoScollerListView listParentsMetting;
	TextView editParentsMetting;
	ScrollView scrollingView;
	EditText replyAskEdit;
	Button but_send;
	private String mettingId;
	private String[] imageArray;
	/**
	 * These fields default to empty strings, so the "meeting_school" check in onHiddenChanged
	 * fails until setModel_tag is called.
	 */
	private String model_tag = "";
	private String class_id = "";

	public void onMCreateView(View view) {
		homePager = (AutoScrollViewPager) view.findViewById(R.id.home_pager);
		pageIndcateContain = (LinearLayout) view.findViewById(R.id.home_guide_contain);
		listParentsMetting = (NoScollerListView) view.findViewById(R.id.list_parents_metting);
		replyAskEdit = (EditText) view.findViewById(R.id.reply_ask_edit);
		editParentsMetting = (TextView) view.findViewById(R.id.edit_parents_metting);
		scrollingView = (ScrollView) view.findViewById(R.id.home_scrool);
		but_send = (Button) view.findViewById(R.id.reply_ask_but);
		pagerImgList = new ArrayList<String>();
		imgList = new ArrayList<>();
		meetingCommentBeen = new ArrayList<MeetingCommentBean>();
		// The adapter is built on the same list this fragment edits. Passing this as GetView means
		// the rows are built by getView below.
		meetingCommentBeanCommonBaseAdapter = new CommonBaseAdapter<MeetingCommentBean>(meetingCommentBeen, 0, this);
		listParentsMetting.setAdapter(meetingCommentBeanCommonBaseAdapter);
		context = (ParentsMettingActivity) getActivity();
		mParentsMettingActivityPresenter = new ParentsMettingActivityPresenter(context);
		// The activity supplies the drawable resource id for the send button's background.
		but_send.setBackgroundDrawable(getResources().getDrawable(context.getCurrentButtonBG()));
		view.findViewById(R.id.reply_ask_but).setOnClickListener(this);
	}

	@Override
	public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(context, attrs, savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parents_metting, container, false);
		onMCreateView(view);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fetch happens only when the fragment becomes visible, has no comments yet, and has the
		// model tag "meeting_school". This prevents repeated requests each time the tab is shown.
		if (!hidden&&meetingCommentBeen.isEmpty()&& "meeting_school".equals(model_tag)) {
			mParentsMettingActivityPresenter.getMetting(model_tag);
		}
	}

	public void setMettingId(String mettingId) {
		this.mettingId = mettingId;
	}

	public void setModel_tag(String model_tag) {
		this.model_tag = model_tag;
	}

	public String getClass_id() {
		return class_id;
	}

	/**
	 * This needs the view to exist, because the presenter is created in onMCreateView. It fetches
	 * immediately with the current model_tag.
	 */
	public void setClass_id(String class_id) {
		this.class_id = class_id;
		mParentsMettingActivityPresenter.getMetting(this.class_id, this.model_tag);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.reply_ask_but:
				String content = replyAskEdit.getText().toString();
				// Only a truly empty box is rejected; text made only of spaces is sent.
				if (!TextUtils.isEmpty(content)) {
					mParentsMettingActivityPresenter.publishCommite(content, mettingId, model_tag);
					replyAskEdit.setText("");
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(homePager.getWindowToken(), 0);
					}
					// The new comment is shown at once with the logged-in user's name instead of
					// waiting for the server list.
					MeetingCommentBean meetingCommentBean = new MeetingCommentBean();
					meetingCommentBean.setName(UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName());
					meetingCommentBean.setCommentContent(content);
					meetingCommentBeen.add(meetingCommentBean);
					meetingCommentBeanCommonBaseAdapter.refresh(meetingCommentBeen);
					// The list jumps to the newly added last row; with 4 comments that is row 3.
					listParentsMetting.setSelection(meetingCommentBeen.size()-1);
				} else {
					mParentsMettingActivityPresenter.showToast("发送的内容不能为空");
				}
				// The outer scroll view is moved to the bottom whether or not the reply was sent.
				scrollingView.fullScroll(ScrollView.FOCUS_DOWN);
				break;
		}
	}

	public void initPager(ParentsMettingBean mettingBean) {
		editParentsMetting.setText(mettingBean.getMeetingContent());
		// The previous meeting's comments are cleared before mettingId's list is requested, so old
		// rows are never mixed with new ones.
		initList(new ArrayList<MeetingCommentBean>());
		mParentsMettingActivityPresenter.getCommiteList(mettingId);
		String imageStr = mettingBean.getMeetingImg();
		// The dots, URLs and dot views are cleared so that calling initPager again does not
		// duplicate indicators.
		pageIndcateContain.removeAllViews();
		pagerImgList.clear();
		imgList.clear();
		if (!TextUtils.isEmpty(imageStr)) {
			// A comma-separated string such as "a.jpg,b.jpg" gives two images and two dots. Java's
			// split drops trailing empty parts, so "a.jpg," gives one image.
			imageArray = imageStr.split(",");
			Observable.from(imageArray).subscribe(s -> pagerImgList.add(s));
		} else {
			// With no images, three fixed drawable URIs fill both the array passed to the
			// full-screen viewer and the carousel list.
			imageArray = new String[3];
			imageArray[0] = "drawable://2130837797";
			imageArray[1] = "drawable://2130837796";
			imageArray[2] = "drawable://2130837795";
			pagerImgList.add("drawable://2130837797");
			pagerImgList.add("drawable://2130837796");
			pagerImgList.add("drawable://2130837795");
		}
		addImageGuide();
		// With the infinite loop on, the adapter's positions run past the image count, so each
		// position is reduced modulo the list size to pick an image.
		homePager.setAdapter(new ImagePagerAdapter<String>(context, pagerImgList, (position, view, container) -> {
			ImageView img = new ImageView(context);
			android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			img.setLayoutParams(layoutParams);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setOnClickListener(v -> {
				// The tapped image's index is the current item modulo the image count; with 3
				// images, item 7 opens image 1 in ImagePagerActivity.
				int index = homePager.getCurrentItem() % pagerImgList.size();
				if (imageArray != null && imageArray.length > 0) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", imageArray);
					intent.putExtra("image_index", index);
					startActivity(intent);
				}
			});
			ImageLoader.getInstance().displayImage(pagerImgList.get(position % pagerImgList.size()), img, ImageLoaderUtil.getDefaultDisplayImageOptions());
			return img;
		}).setInfiniteLoop(true));
		homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Indicator updates use the same modulo mapping as the pages, so dot and image
				// always agree.
				changeImageGuide(arg0 % pagerImgList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		homePager.setInterval(2000);
		homePager.setAutoScrollDurationFactor(5);
		homePager.startAutoScroll();
		// Starting at the middle of ImagePagerAdapter.PAGE_COUNT leaves room to swipe in both
		// directions while the modulo still maps to real images.
		homePager.setCurrentItem(ImagePagerAdapter.PAGE_COUNT / 2);
		scrollingView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	public void initList(List<MeetingCommentBean> meetingCommentBeen) {
		this.meetingCommentBeen.clear();
		this.meetingCommentBeen.addAll(meetingCommentBeen);
		meetingCommentBeanCommonBaseAdapter.refresh(this.meetingCommentBeen);
		scrollingView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	public void addImageGuide() {
		// Dots are made only for two or more images. With a single image, imgList stays empty and
		// changeImageGuide does nothing.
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
	 * The dot at idex gets wzyd1 and every other dot gets wzyd2; with 3 images and idex 1, the
	 * middle dot is highlighted.
	 */
	public void changeImageGuide(int idex) {
		int CUNT = pagerImgList.size();
		if (imgList.size() > 0) {
			for (int i = 0; i < CUNT; i++) {
				if (i == idex) {
					imgList.get(i).setImageResource(R.drawable.wzyd1);
				} else {
					imgList.get(i).setImageResource(R.drawable.wzyd2);
				}
			}
		}
	}

	@Override
	public View getView(int i, View view, int i1) {
		// A recycled row view is reused; only the first use builds the styled TextView.
		if (view == null) {
			TextView mTextView = new TextView(context);
			mTextView.setTextSize(12);
			mTextView.setPadding(10, 5, 10, 5);
			mTextView.setTextColor(getResources().getColor(R.color.font_2));
			mTextView.setBackgroundColor(getResources().getColor(android.R.color.white));
			view = mTextView;
		}
		MeetingCommentBean mMeetingCommentBean = meetingCommentBeen.get(i);
		((TextView) view).setText(mMeetingCommentBean.getName() + " : " + mMeetingCommentBean.getCommentContent());
		return view;
	}
}
