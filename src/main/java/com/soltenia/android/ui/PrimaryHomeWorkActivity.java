/*
 * Hosts four homework fragments declared in the layout and switches among them with four tab
 * containers, each with an indicator view. onMCreate creates the presenter, wires the containers,
 * looks up the fragments and shows only the first; in teacher mode all indicators take the teacher
 * color. A tab click shows one indicator and one fragment and hides the rest, and several public
 * methods forward calls to the first fragment. onDestroy clears a static read tag held by the item
 * fragment class.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryHomeWorkPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PrimaryHomeWorkFragment;
import com.soltenia.android.ui.fragment.PrimaryHomeWorkItemFragment;
import com.soltenia.android.view.CustomTabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class PrimaryHomeWorkActivity extends BaseActivity implements
		View.OnClickListener, CustomTabPageIndicator.OnTabClick {

	PrimaryHomeWorkPresenter mPrimaryHomeWorkPresenter;

	View view_today;

	View view_answer;

	View view_download;

	View view_ago;

	ArrayList<HashMap<String, String>> mapArrayList;
	private Fragment[] mFragments;

	boolean isTeacher = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_home_work);
		handleCommonTopBar("家庭作业");
		onMCreate();
	}

	public PrimaryHomeWorkPresenter getPrimaryHomeWorkPresenter() {
		return mPrimaryHomeWorkPresenter;
	}

	public void onMCreate() {

		mPrimaryHomeWorkPresenter = new PrimaryHomeWorkPresenter(this);

		view_today = findViewById(R.id.pri_home_work_today_view);
		view_answer = findViewById(R.id.pri_home_work_answer_view);
		view_download = findViewById(R.id.pri_home_work_download_view);
		view_ago = findViewById(R.id.pri_home_work_ago_view);

		findViewById(R.id.pri_home_work_today_contain).setOnClickListener(this);
		findViewById(R.id.pri_home_work_answer_contain)
				.setOnClickListener(this);
		findViewById(R.id.pri_home_work_download_contain).setOnClickListener(
				this);
		findViewById(R.id.pri_home_work_ago_contain).setOnClickListener(this);

		mapArrayList = new ArrayList<HashMap<String, String>>();

		// The fragments come from the layout by id, so the array order main_f1 to main_f4 is the
		// tab index order that onClick uses. Hiding all four and then showing index 0 makes the
		// first tab the starting one.
		mFragments = new Fragment[] {
				getSupportFragmentManager().findFragmentById(R.id.main_f1),
				getSupportFragmentManager().findFragmentById(R.id.main_f2),
				getSupportFragmentManager().findFragmentById(R.id.main_f3),
				getSupportFragmentManager().findFragmentById(R.id.main_f4) };
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0])
				.hide(mFragments[1])
				.hide(mFragments[2])
				.hide(mFragments[3])
				.show(mFragments[0]).commit();

		// Teacher mode is decided only by comparing the current color with color_teacher.
		isTeacher = getCurrentColor() == R.color.color_teacher;

		if (isTeacher) {

			view_download.setBackgroundColor(getResources().getColor(
					R.color.color_teacher));
			view_ago.setBackgroundColor(getResources().getColor(
					R.color.color_teacher));
			view_answer.setBackgroundColor(getResources().getColor(
					R.color.color_teacher));
			view_today.setBackgroundColor(getResources().getColor(
					R.color.color_teacher));

		}

	}

	/**
	 * Casts the first fragment, so main_f1 must be a PrimaryHomeWorkFragment, or this and the
	 * other delegates throw ClassCastException.
	 */
	public void hideRedPoint(String title){
		((PrimaryHomeWorkFragment)mFragments[0]).hideRedPoint(title);
	}
	
	public void setmOnTabClick(CustomTabPageIndicator.OnTabClick mOnTabClick) {
		((PrimaryHomeWorkFragment)mFragments[0]).setmOnTabClick(mOnTabClick);
	}

	@Override
	public void onClick(View view) {
		// Each of the four containers registered in onMCreate sets index to a value from 0 to 3.
		// Any other id leaves -1, which is not a valid index for the array access below.
		int index = -1;
		switch (view.getId()) {
		case R.id.pri_home_work_today_contain:
			index = 0;
			view_today.setVisibility(View.VISIBLE);
			view_answer.setVisibility(View.GONE);
			view_download.setVisibility(View.GONE);
			view_ago.setVisibility(View.GONE);
			break;
		case R.id.pri_home_work_answer_contain:
			index = 1;
			view_today.setVisibility(View.GONE);
			view_answer.setVisibility(View.VISIBLE);
			view_download.setVisibility(View.GONE);
			view_ago.setVisibility(View.GONE);
			break;
		case R.id.pri_home_work_download_contain:
			index = 2;
			view_today.setVisibility(View.GONE);
			view_answer.setVisibility(View.GONE);
			view_download.setVisibility(View.VISIBLE);
			view_ago.setVisibility(View.GONE);
			break;
		case R.id.pri_home_work_ago_contain:
			index = 3;
			view_today.setVisibility(View.GONE);
			view_answer.setVisibility(View.GONE);
			view_download.setVisibility(View.GONE);
			view_ago.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0])
				.hide(mFragments[1])
				.hide(mFragments[2])
				.hide(mFragments[3])
				.show(mFragments[index]).commit();
	}

	/**
	 * Required by OnTabClick; it does nothing.
	 */
	@Override
	public void onTabClick(View mView) {
	}

	public void getPointCount(String count,String mestype) {
		((PrimaryHomeWorkFragment)mFragments[0]).getPointCount(count,mestype);
	}

	@Override
	protected void onDestroy() {
		// ReadTagStr is static, so it outlives this activity. Resetting it here means the next
		// homework screen does not start with this screen's tags.
		PrimaryHomeWorkItemFragment.ReadTagStr="";
		super.onDestroy();
	}
	

}
