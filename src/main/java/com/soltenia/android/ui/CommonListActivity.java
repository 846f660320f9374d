/*
 * Shows one paged list of news-style items, with a header view for a featured article and a footer
 * that also marks that more pages exist; the "tag" intent extra picks which kind of list it is.
 * onMCreate sets up the list and asks CommonListActivityPresenter for a page. Each page comes back
 * through doNetBack, which fills the header from the first page, copies row fields onto the
 * articleTitle/articleComment/articleUrl/articleId keys, and appends the rows to mapArrayList.
 * getView draws each row either as an ad image or as a picture-and-title link. Both the header and
 * the rows open WebTitleForShareActivity, titled with the tag's display name.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.CommonListActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.web.WebTitleForShareActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 学校、头条、热点等资讯的通用列表界面
 */
public class CommonListActivity extends BaseActivity implements CommonBaseAdapter.GetView {
	/**
	 * Created on the first doNetBack call; doNetBack uses its being null to tell the first page
	 * from later ones.
	 */
	CommonBaseAdapter mCommonBaseAdapter;
	ListView list;
	public static final String TAG_MY_SCHOOL = "TAG_MY_SCHOOL";// 我的学校接口
	public static final String TAG_SCHOOL_NEWS = "TAG_SCHOOL_NEWS";// 校园头条
	public static final String TAG_BYBE = "TAG_BYBE";// 宝宝去哪
	public static final String TAG_HOT_JOIN = "TAG_HOT_JOIN";// 热点参与
	public static final String TAG_OLD_HOT = "TAG_OLD_HOT";// 往期热点
	public static final String TAG_EDU_CHILD = "TAG_EDU_CHILD";// 教子宝典
	public static final String TAG_LEARN_GUIDE = "TAG_LEARN_GUIDE";// 求学指南
	/**
	 * Holds one of the TAG_ constants, read from the intent in onMCreate; fullHeadView switches on
	 * it and getTagName maps it to a display name.
	 */
	String current_tag = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_common_list);
		onMCreate();
	}

	CommonListActivityPresenter mCommonListActivityPresenter;
	View headView;
	View footView;

	/**
	 * The header and footer are attached here, before doNetBack sets the adapter. The scroll
	 * listener reads footView on every idle event, so setting it to null in doNetBack is enough to
	 * stop paging.
	 */
	public void onMCreate() {
		mapArrayList = new ArrayList<HashMap<String, String>>();
		this.list = (ListView) findViewById(R.id.common_list);
		this.mCommonListActivityPresenter = new CommonListActivityPresenter(this);
		this.headView = LayoutInflater.from(this).inflate(R.layout.activity_common_list_head_view, null);
		this.current_tag = this.getIntent().getStringExtra("tag");
		this.handleCommonTopBar(this.getTagName());
		// map starts with the optional "map" extra so the header can show before any page arrives;
		// doNetBack later merges the first page's featured row into it, overwriting equal keys.
		this.map = new HashMap<String, String>();
		HashMap<String, String> mapC = (HashMap<String, String>) this.getIntent().getSerializableExtra("map");
		if (mapC != null) {
			this.map.putAll(mapC);
			this.fullHeadView(this.map);
		}
		this.list.addHeaderView(this.headView);
		this.footView = LayoutInflater.from(this).inflate(R.layout.activity_common_list_foot_view, null);
		this.list.addFooterView(this.footView);
		this.list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the header and footer rows, so this holds when the footer
					// is the last visible row, that is, when the user has scrolled to the end.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// footView is null once a short page has arrived, which means there are no
						// more pages.
						if (footView != null) {
							mCommonListActivityPresenter.doNet();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Loads the first page; later pages come only from the scroll listener.
		this.mCommonListActivityPresenter.doNet();
	}

	/*
	 * 根据MAP补齐头视图的内容
	 */
	HashMap<String, String> map;

	/**
	 * Picks the image, title and link keys for each tag; a tag that matches no case leaves all
	 * three empty, so the header stays as it was. The link is stored in the image's tag so the
	 * click handler opens the link from the latest call.
	 */
	public void fullHeadView(HashMap<String, String> map) {
		if (map != null) {
			String imgUrl = "";
			String title = "";
			String aritcleUrl = "";
			switch (this.current_tag) {
			// Message rows use their own keys, and the link is built from messageid; for example,
			// messageid 42 gives BASE_WEB_URL + "wapmessage/message/42.html".
			case TAG_MY_SCHOOL:
				imgUrl = map.get("clicentType");
				title = map.get("messagetitle");
				aritcleUrl = Const.BASE_WEB_URL + "wapmessage/message/" + map.get("messageid") + ".html";
				break;
			case TAG_SCHOOL_NEWS:
				aritcleUrl = Const.BASE_WEB_URL + "/wapnews/a/" + map.get("articleId") + ".html";
				imgUrl = map.get("articleComment");
				title = map.get("articleTitle");
				break;
			case TAG_BYBE:
			// These tags carry a ready-made link in articleUrl.
			case TAG_LEARN_GUIDE:
			case TAG_EDU_CHILD:
				imgUrl = map.get("articleComment");
				title = map.get("articleTitle");
				aritcleUrl = map.get("articleUrl");
				break;
			case TAG_HOT_JOIN:
				aritcleUrl = "http://test.app-host.example/HotSpotParticipation.html";
				imgUrl = map.get("articleComment");
				title = map.get("articleTitle");
				break;
			case TAG_OLD_HOT:
				String articleId = map.get("articleId");
				// The link is built from articleId on BASE_WEB_URL1; for example, articleId 7
				// gives a link ending in "HotSpotParticipation.html?aid=7".
				aritcleUrl = Const.BASE_WEB_URL1 + "HotSpotParticipation.html?aid=" + articleId;
				imgUrl = map.get("articleComment");
				title = map.get("articleTitle");
				break;
			}
			if (!TextUtils.isEmpty(imgUrl)) {// 图片
				ImageView img = (ImageView) this.headView.findViewById(R.id.common_list_head_view_img);
				ImageLoaderUtil.showImage(imgUrl, img);
				img.setTag(aritcleUrl);
				img.setOnClickListener(v -> {
					String url = (String) v.getTag();
					// A header without a link ignores clicks.
					if (TextUtils.isEmpty(url)) {
						return;
					}
					Intent mIntent = new Intent();
					mIntent.setClass(this, WebTitleForShareActivity.class);
					mIntent.putExtra("url", url);
					mIntent.putExtra("title", this.getTagName());
					this.startActivity(mIntent);
				});
			}
			if (!TextUtils.isEmpty(title)) {// 文字
				RelativeLayout re_title_contain = (RelativeLayout) this.headView
						.findViewById(R.id.common_list_head_view_title_contain);
				// The title container is made visible only when a title exists, so a header
				// without a title keeps the layout's default.
				re_title_contain.setVisibility(View.VISIBLE);
				TextView tv_title = (TextView) this.headView.findViewById(R.id.common_list_head_view_title);
				tv_title.setText(title);
			}
		}
	}

	/**
	 * Maps the tag to the display name used for the top bar, for the title of the opened page, and
	 * for doNetBack's choice of key copying; a tag that matches no case gives "".
	 */
	public String getTagName() {
		String tagName = "";
		switch (this.getCurrentTag()) {
		case TAG_MY_SCHOOL:
			tagName = "我的学校";
			break;
		case TAG_SCHOOL_NEWS:
			tagName = "校园头条";
			break;
		case TAG_BYBE:
			tagName = "宝宝去哪";
			break;
		case TAG_HOT_JOIN:
			tagName = "热点参与";
			break;
		case TAG_OLD_HOT:
			tagName = "往期热点";
			break;
		case TAG_EDU_CHILD:
			tagName = "教子宝典";
			break;
		case TAG_LEARN_GUIDE:
			tagName = "求学指南";
			break;

		default:
			break;
		}
		return tagName;
	}

	public String getCurrentTag() {
		return this.current_tag;
	}

	/**
	 * Every row shown so far, across all pages; the adapter is built on this same list, so
	 * appending to it and calling notifyDataSetChanged is enough to show a new page.
	 */
	ArrayList<HashMap<String, String>> mapArrayList;

	public void doNetBack(ArrayList<HashMap<String, String>> mapArrayLists) {
		// Pages are taken to hold 20 rows: a page of 20 keeps the footer and paging, while a page
		// of 19 or fewer removes it. Nulling footView then stops the scroll listener from
		// requesting more.
		if (mapArrayLists.size() < 20) {
			this.list.removeFooterView(this.footView);
			this.footView = null;
		}
		// The header shows the first page's first non-ad row; the adapter is made on that page.
		boolean firstPage = this.mCommonBaseAdapter == null;
		// For this tag, the first non-ad row of the first page also fills the header here, without
		// being removed from the page.
		if (firstPage && this.current_tag.equals(TAG_BYBE)) {
			boolean isAddByge = false;
			for (int i = 0; !isAddByge && i < mapArrayLists.size(); i += 1) {
				HashMap<String, String> map = mapArrayLists.get(i);
				if (!"000000000000000000000000".equals(map.get("articleId"))) {// 不是广告的时候
					this.map.putAll(map);
					if (!this.map.isEmpty()) {
						this.fullHeadView(this.map);
					}
					isAddByge = true;
				}
			}
		}
		// 第一条非广告内容放入头视图并从列表移除
		boolean isDel = !firstPage;
		// On the first page only. For example, page [ad, A, B] puts A in the header and adds
		// [ad, B] to the list.
		for (int i = 0; !isDel && i < mapArrayLists.size(); i += 1) {
			HashMap<String, String> map = mapArrayLists.get(i);
			if (!"000000000000000000000000".equals(map.get("articleId"))) {// 不是广告的时候
				this.map.putAll(map);
				if (!this.map.isEmpty()) {
					this.fullHeadView(this.map);
				}

				// isDel becomes true right after the removal, so the loop stops before it reads
				// the shifted index. If the page has no non-ad row, nothing is removed.
				mapArrayLists.remove(i);
				isDel = true;
			}
		}
		// Message rows arrive with messagetitle, clicentType and messageid; these are copied onto
		// the article keys that getView reads, so one row layout serves every tag.
		if ("我的学校".equals(this.getTagName())) {
			for (int i = 0; i < mapArrayLists.size(); i++) {
				HashMap<String, String> item = mapArrayLists.get(i);
				String articleTitle = item.get("messagetitle");
				String articleImage = item.get("clicentType");
				String articleId = item.get("messageid");
				String articleUrl = Const.BASE_WEB_URL + "wapmessage/message/" + item.get("messageid") + ".html";
				item.put("articleTitle", articleTitle);
				item.put("articleComment", articleImage);
				item.put("articleUrl", articleUrl);
				item.put("articleId", articleId);
				this.mapArrayList.add(item);
			}
		} else if ("往期热点".equals(this.getTagName())) {
			// Rows of this tag get their link built from articleId, the same way as the header
			// link.
			for (int i = 0; i < mapArrayLists.size(); i++) {
				HashMap<String, String> item = mapArrayLists.get(i);
				String articleId = item.get("articleId");
				String articleUrl = Const.BASE_WEB_URL1 + "HotSpotParticipation.html?aid=" + articleId;
				item.put("articleUrl", articleUrl);
				this.mapArrayList.add(item);
			}
		} else {
			this.mapArrayList.addAll(mapArrayLists);
		}
		// The first page creates the adapter on mapArrayList; later pages only notify it.
		if (this.mCommonBaseAdapter == null) {
			this.mCommonBaseAdapter = new CommonBaseAdapter<HashMap<String, String>>(this.mapArrayList, 1, this);
			this.list.setAdapter(this.mCommonBaseAdapter);
		} else {
			this.mCommonBaseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int i, View view, int i1) {
		// A new row view gets a holder stored in its tag; a recycled view skips inflation.
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.activity_common_list_item, null);
			ViewHolder mViewHolder = new ViewHolder(view);
			view.setTag(mViewHolder);
		}
		ViewHolder mViewHolder = new ViewHolder(view);
		// Every part is hidden first because a recycled view keeps the previous row's visibility;
		// the branch below then shows only the parts this row needs.
		mViewHolder.tv_title.setVisibility(View.GONE);
		mViewHolder.tv_title.setVisibility(View.GONE);
		mViewHolder.no_adb_contain.setVisibility(View.GONE);
		mViewHolder.img_topAdv.setVisibility(View.GONE);

		// i indexes mapArrayList, the list the adapter was built on.
		HashMap<String, String> map = this.mapArrayList.get(i);
		String articleId = map.get("articleId");

		// An ad row shows only its image and gets no click handler here.
		if ("000000000000000000000000".equals(articleId)) {// 有广告的时候
			mViewHolder.img_topAdv.setVisibility(View.VISIBLE);
			String articleImage = map.get("articleComment");
			if (!TextUtils.isEmpty(articleImage)) {
				ImageLoaderUtil.showImage(articleImage, mViewHolder.img_topAdv);
			}
		} else {// 没有广告的时候
			mViewHolder.no_adb_contain.setVisibility(View.VISIBLE);
			mViewHolder.tv_title.setVisibility(View.VISIBLE);
			mViewHolder.tv_title.setVisibility(View.VISIBLE);

			String articleImage = map.get("articleComment");
			if (!TextUtils.isEmpty(articleImage)) {
				ImageLoaderUtil.showImage(articleImage, mViewHolder.img_pic);
			}
			String articleTitle = map.get("articleTitle");
			if (!TextUtils.isEmpty(articleTitle)) {
				mViewHolder.tv_title.setText(articleTitle);
			}
			String articleUrl = map.get("articleUrl");
			if (!TextUtils.isEmpty(articleUrl)) {
				// The link is carried in the container's tag, so the click handler opens this
				// row's URL.
				mViewHolder.no_adb_contain.setTag(articleUrl);
				mViewHolder.no_adb_contain.setOnClickListener(v -> {
					String url = (String) v.getTag();
					Intent mIntent = new Intent();
					mIntent.setClass(this, WebTitleForShareActivity.class);
					mIntent.putExtra("url", url);
					mIntent.putExtra("title", this.getTagName());
					this.startActivity(mIntent);
				});
			}
		}
		return view;
	}

	/**
	 * Looks up the four parts of a row by id; getView switches between the ad image and the non-ad
	 * container.
	 */
	class ViewHolder {
		ImageView img_pic;
		ImageView img_topAdv;
		TextView tv_title;
		LinearLayout no_adb_contain;

		public ViewHolder(View view) {
			this.img_pic = (ImageView) view.findViewById(R.id.common_list_item_img);
			this.img_topAdv = (ImageView) view.findViewById(R.id.common_list_item_adv);
			this.tv_title = (TextView) view.findViewById(R.id.common_list_item_title);
			this.no_adb_contain = (LinearLayout) view.findViewById(R.id.common_list_no_adv_contain);
		}
	}
}
