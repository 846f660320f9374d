/*
 * Builds a form for publishing homework to one or more classes: text fields, nine image slots and
 * a list of class checkboxes. Tapping a slot stores that slot's key ("image1" to "image9") in
 * currentoiageUrlTag and asks the presenter to pick one image. onActivityResult then writes the
 * chosen path into fileHashMap under that key and shows the image in the matching ImageView. The
 * publish button joins the tags of the checked class boxes into a comma string and passes the
 * three texts, fileHashMap and that string to the presenter's doPublish. getClassList(List) builds
 * the checkbox rows from a list of classes.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.presenter.PublishWorkActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishWorkActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These are collapsible sections. Each *_tv header toggles the visibility of its LinearLayout,
	 * and class_list_contain receives one row per class.
	 */
	LinearLayout lin_add_homework, lin_class_list_contain, lin_add_answer,
			lin_add_resourse;
	TextView tv_add_homework, tv_add_answer, tvZ_add_resourse;
	/**
	 * Holds one checkbox per class row, in the order getClassList adds them. Each box's tag is the
	 * class id that is joined when publishing.
	 */
	ArrayList<CheckBox> checkList;
	PublishWorkActivityPresenter mPublishWorkActivityPresenter;
	EditText publishEditWorkContent, publishEditAnswerContent,
			publishEditDataContent;
	/**
	 * publishAddImg1 to publishAddImg6 map to keys image1 to image6, and publishAddWorkImg1 to
	 * publishAddWorkImg3 map to keys image7 to image9.
	 */
	ImageView publishAddImg1, publishAddImg2, publishAddImg3, publishAddImg4,
			publishAddImg5, publishAddImg6, publishAddWorkImg1,
			publishAddWorkImg2, publishAddWorkImg3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_work);
		tv_add_homework = (TextView) findViewById(R.id.add_home_work_contain_tv);
		tv_add_answer = (TextView) findViewById(R.id.add_answer_contain_tv);
		tvZ_add_resourse = (TextView) findViewById(R.id.add_resourse_contain_tv);
		lin_add_homework = (LinearLayout) findViewById(R.id.add_home_work_contain);
		lin_class_list_contain = (LinearLayout) findViewById(R.id.class_list_contain);
		lin_add_answer = (LinearLayout) findViewById(R.id.add_answer_contain);
		lin_add_resourse = (LinearLayout) findViewById(R.id.add_resourse_contain);
		publishEditWorkContent = (EditText) findViewById(R.id.publish_edit_work_content);
		publishEditAnswerContent = (EditText) findViewById(R.id.publish_edit_answer_content);
		publishAddImg1 = (ImageView) findViewById(R.id.publish_add_img1);
		publishAddImg2 = (ImageView) findViewById(R.id.publish_add_img2);
		publishAddImg3 = (ImageView) findViewById(R.id.publish_add_img3);
		publishEditDataContent = (EditText) findViewById(R.id.publish_edit_data_content);
		publishAddImg4 = (ImageView) findViewById(R.id.publish_add_img4);
		publishAddImg5 = (ImageView) findViewById(R.id.publish_add_img5);
		publishAddImg6 = (ImageView) findViewById(R.id.publish_add_img6);
		publishAddWorkImg1 = (ImageView) findViewById(R.id.publish_add_work_img1);
		publishAddWorkImg2 = (ImageView) findViewById(R.id.publish_add_work_img2);
		publishAddWorkImg3 = (ImageView) findViewById(R.id.publish_add_work_img3);

		// These IDs are looked up again here; they are the same views found above.
		findViewById(R.id.add_home_work_contain_tv).setOnClickListener(this);
		findViewById(R.id.add_answer_contain_tv).setOnClickListener(this);
		findViewById(R.id.add_resourse_contain_tv).setOnClickListener(this);
		findViewById(R.id.publish_go).setOnClickListener(this);
		findViewById(R.id.publish_add_img1).setOnClickListener(this);
		findViewById(R.id.publish_add_img2).setOnClickListener(this);
		findViewById(R.id.publish_add_img3).setOnClickListener(this);
		findViewById(R.id.publish_add_img4).setOnClickListener(this);
		findViewById(R.id.publish_add_img5).setOnClickListener(this);
		findViewById(R.id.publish_add_img6).setOnClickListener(this);
		findViewById(R.id.publish_add_work_img1).setOnClickListener(this);
		findViewById(R.id.publish_add_work_img2).setOnClickListener(this);
		findViewById(R.id.publish_add_work_img3).setOnClickListener(this);
		mPublishWorkActivityPresenter = new PublishWorkActivityPresenter(this);
		// The list is created before any class rows exist, so getClassList has a list to add to
		// and the publish handler can iterate it even while it is empty.
		checkList = new ArrayList<CheckBox>();

		// The answer and resource sections start collapsed, while the homework section keeps the
		// visibility set in its layout.
		lin_add_answer.setVisibility(View.GONE);
		lin_add_resourse.setVisibility(View.GONE);

		// All nine keys start as empty strings, so fileHashMap holds every key and an unpicked
		// slot reads as empty rather than null in checkValue and doPublish.
		fileHashMap = new HashMap<String, String>();
		fileHashMap.put("image1", "");
		fileHashMap.put("image2", "");
		fileHashMap.put("image3", "");
		fileHashMap.put("image4", "");
		fileHashMap.put("image5", "");
		fileHashMap.put("image6", "");
		fileHashMap.put("image7", "");
		fileHashMap.put("image8", "");
		fileHashMap.put("image9", "");

		handleCommonTopBar("发布作业");
		// Requests the class list. Checkbox rows appear only once getClassList(List) is called
		// with the classes.
		mPublishWorkActivityPresenter.getClassList();

	}

	@Override
	public void onClick(View v) {
		Drawable clickDrawable;
		switch (v.getId()) {
		case R.id.publish_add_img1:
			// The key is remembered because the picker result arrives later in onActivityResult,
			// which has no other way to know which slot was tapped. chooseImage(1) asks for a
			// single image.
			currentoiageUrlTag = "image1";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_add_img2:
			currentoiageUrlTag = "image2";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_add_img3:
			currentoiageUrlTag = "image3";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_add_img4:
			currentoiageUrlTag = "image4";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_add_img5:
			currentoiageUrlTag = "image5";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_add_img6:
			currentoiageUrlTag = "image6";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_add_work_img1:
			currentoiageUrlTag = "image7";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_add_work_img2:
			currentoiageUrlTag = "image8";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_add_work_img3:
			currentoiageUrlTag = "image9";
			mPublishWorkActivityPresenter.chooseImage(1);
			break;
		case R.id.publish_go:
				// 真正提交
				boolean hasCheck = false;
				// Tags of the checked boxes are appended with a trailing comma each. For example,
				// boxes tagged "3" and "7" give "3,7,", which the next step trims to "3,7".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < checkList.size(); i++) {
					CheckBox check = checkList.get(i);
					if (check.isChecked()) {
						hasCheck = true;
						sb.append(check.getTag().toString() + ",");
					}
				}
				// This guard keeps deleteCharAt from running on an empty builder when no box is
				// checked.
				if (sb.length() >= 1) {
					sb.deleteCharAt(sb.length() - 1);
				}
				// At least one class must be checked; otherwise only a toast is shown and nothing
				// is submitted.
				if (hasCheck) {
					mPublishWorkActivityPresenter.doPublish(
							publishEditWorkContent.getText().toString(),
							publishEditAnswerContent.getText().toString(),
							publishEditDataContent.getText().toString(),
							fileHashMap, sb.toString());
				} else {
					mPublishWorkActivityPresenter
							.showToast("请至少选择一个班级");
				}
			break;

		case R.id.add_home_work_contain_tv:
			// Each header toggles its section: an open section collapses and gets the down arrow,
			// and a closed one expands and gets the up arrow.
			if (lin_add_homework.getVisibility() == View.VISIBLE) {
				lin_add_homework.setVisibility(View.GONE);
				clickDrawable = getResources().getDrawable(
						R.drawable.icon_pri_pulish_work_dwon);
				// setCompoundDrawables needs the drawable's bounds already set, so they are set to
				// its minimum size first.
				clickDrawable.setBounds(0, 0,
						clickDrawable.getMinimumWidth(),
						clickDrawable.getMinimumHeight());
				tv_add_homework.setCompoundDrawables(null, null, clickDrawable,
						null);
			} else {
				lin_add_homework.setVisibility(View.VISIBLE);
				clickDrawable = getResources().getDrawable(
						R.drawable.icon_pri_pulish_work_up);
				clickDrawable.setBounds(0, 0,
						clickDrawable.getMinimumWidth(),
						clickDrawable.getMinimumHeight());
				tv_add_homework.setCompoundDrawables(null, null, clickDrawable,
						null);
			}
			break;
		case R.id.add_answer_contain_tv:
			if (lin_add_answer.getVisibility() == View.VISIBLE) {
				lin_add_answer.setVisibility(View.GONE);
				clickDrawable = getResources().getDrawable(
						R.drawable.icon_pri_pulish_work_dwon);
				clickDrawable.setBounds(0, 0,
						clickDrawable.getMinimumWidth(),
						clickDrawable.getMinimumHeight());
				tv_add_answer.setCompoundDrawables(null, null, clickDrawable,
						null);
			} else {
				lin_add_answer.setVisibility(View.VISIBLE);
				clickDrawable = getResources().getDrawable(
						R.drawable.icon_pri_pulish_work_up);
				clickDrawable.setBounds(0, 0,
						clickDrawable.getMinimumWidth(),
						clickDrawable.getMinimumHeight());
				tv_add_answer.setCompoundDrawables(null, null, clickDrawable,
						null);
			}
			break;
		case R.id.add_resourse_contain_tv:
			if (lin_add_resourse.getVisibility() == View.VISIBLE) {
				lin_add_resourse.setVisibility(View.GONE);
				clickDrawable = getResources().getDrawable(
						R.drawable.icon_pri_pulish_work_dwon);
				clickDrawable.setBounds(0, 0,
						clickDrawable.getMinimumWidth(),
						clickDrawable.getMinimumHeight());
				tvZ_add_resourse.setCompoundDrawables(null, null,
						clickDrawable, null);
			} else {
				lin_add_resourse.setVisibility(View.VISIBLE);
				clickDrawable = getResources().getDrawable(
						R.drawable.icon_pri_pulish_work_up);
				clickDrawable.setBounds(0, 0,
						clickDrawable.getMinimumWidth(),
						clickDrawable.getMinimumHeight());
				tvZ_add_resourse.setCompoundDrawables(null, null,
						clickDrawable, null);
			}
			break;
		default:
			break;
		}

	}

	private String currentoiageUrlTag = "";
	private HashMap<String, String> fileHashMap;

	/**
	 * Returns true when the homework part (keys image7 to image9 or the work text) or the resource
	 * part (keys image4 to image6 or the data text) has any content. Keys image1 to image3 and the
	 * answer text are not examined. When both parts are empty it shows a toast and returns false.
	 */
	public boolean checkValue() {
		// 校验数据
		String img1Str = fileHashMap.get("image7");
		String img2Str = fileHashMap.get("image8");
		String img3Str = fileHashMap.get("image9");
		String content = publishEditWorkContent.getText().toString();
		boolean contentB;
		if (TextUtils.isEmpty(img1Str) && TextUtils.isEmpty(img2Str)
				&& TextUtils.isEmpty(img3Str) && TextUtils.isEmpty(content)) {
			contentB = false;
		} else {
			contentB = true;
		}

		String img4Str = fileHashMap.get("image4");
		String img5Str = fileHashMap.get("image5");
		String img6Str = fileHashMap.get("image6");
		String data = publishEditDataContent.getText().toString();
		boolean dataB;
		if (TextUtils.isEmpty(img4Str) && TextUtils.isEmpty(img5Str)
				&& TextUtils.isEmpty(img6Str) && TextUtils.isEmpty(data)) {
			dataB = false;
		} else {
			dataB = true;
		}
		// Either part being filled is enough; for example, a single work image with no text
		// passes.
		if (dataB || contentB) {
		} else {
			mPublishWorkActivityPresenter.showToast("请至少添加作业或资料内容");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片返回，显示到当前点击的位置
		if (requestCode == PublishWorkActivityPresenter.REQUEST_IMAGE && resultCode == RESULT_OK) {
			// Only the first selected path is used, since each slot holds one image.
			ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
			if (mSelectPath != null && mSelectPath.size() > 0) {
				String url = mSelectPath.get(0);
				// Putting the path under the key overwrites any earlier value, so picking a slot
				// again replaces its image.
				fileHashMap.put(currentoiageUrlTag, url);
				// The chain maps the key to its ImageView. Any key not matched earlier, including
				// image9, falls through to publishAddWorkImg3.
				ImageView view = TextUtils.equals(currentoiageUrlTag, "image1") ? publishAddImg1
						: TextUtils.equals(currentoiageUrlTag, "image2") ? publishAddImg2
								: TextUtils.equals(currentoiageUrlTag,
										"image3") ? publishAddImg3
										: TextUtils.equals(currentoiageUrlTag,
												"image3") ? publishAddImg3
												: TextUtils.equals(
														currentoiageUrlTag,
														"image4") ? publishAddImg4
														: TextUtils
																.equals(currentoiageUrlTag,
																		"image5") ? publishAddImg5
																: TextUtils
																		.equals(currentoiageUrlTag,
																				"image6") ? publishAddImg6
																		: TextUtils
																				.equals(currentoiageUrlTag,
																						"image7") ? publishAddWorkImg1
																				: TextUtils
																						.equals(currentoiageUrlTag,
																								"image8") ? publishAddWorkImg2
																						: publishAddWorkImg3;
				ImageLoader.getInstance().displayImage(
						"file://" + url, view,
						ImageLoaderUtil.getDefaultDisplayImageOptions());
			}
		}
	}

	/**
	 * Inflates one row per class in list order; an empty list adds nothing. Rows are appended, so
	 * a second call adds more rows after the existing ones and checkList grows to match.
	 */
	public void getClassList(List<ClassesBean> listCatch) {
		for (int i = 0; i < listCatch.size(); i++) {
			ClassesBean mClassesBean = listCatch.get(i);
			String classIds = mClassesBean.getClassId();
			String className = mClassesBean.getClassName();
			View view = LayoutInflater.from(this).inflate(
					R.layout.publish_choose_person_layout, null);
			CheckBox check = (CheckBox) view
					.findViewById(R.id.choose_person_but_check);
			// The checkbox's view id becomes its list index, and its tag holds the class id read
			// by the publish handler.
			check.setId(i);
			check.setTag(classIds);
			checkList.add(check);
			Button but = (Button) view.findViewById(R.id.choose_person_but);
			// The button's background resource comes from getCurrentButtonBG(), and its label is
			// the class name.
			but.setBackgroundDrawable(getResources().getDrawable(
					getCurrentButtonBG()));
			but.setText(className);
			lin_class_list_contain.addView(view);
		}
	}
}
