package com.soltenia.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.readystatesoftware.viewbadger.BadgeView;
import com.soltenia.android.R;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.view.CustomTabPageIndicator;

/**
 * 今日作业: one page per subject of Const.CLASS_NAME_LIST, each tab with a red count of the
 * subject's unread homework (its message type is the subject's type).
 */
public class PrimaryHomeWorkFragment extends BaseFragment {

    ViewPager pager;
    CustomTabPageIndicator indicator;
    LinearLayout red_contain;
    BadgeView[] reds;
    CustomTabPageIndicator.OnTabClick mOnTabClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_primary_home_work, container, false);
        pager = (ViewPager) v.findViewById(R.id.pager);
        indicator = (CustomTabPageIndicator) v.findViewById(R.id.indicator);
        indicator.setOnTabClick(mOnTabClick);
        red_contain = (LinearLayout) v.findViewById(R.id.pri_home_work_red_contain);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One red count per tab, laid over the indicator in equal cells.
        reds = new BadgeView[Const.CLASS_NAME_LIST.length];
        for (int i = 0; i < reds.length; i++) {
            FrameLayout cell = new FrameLayout(getActivity());
            reds[i] = new BadgeView(getActivity());
            reds[i].setVisibility(View.GONE);
            cell.addView(reds[i], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            red_contain.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        pager.setAdapter(new HomeWorkAdapter(getChildFragmentManager()));
        indicator.setViewPager(pager);
        for (String className : Const.CLASS_NAME_LIST) {
            ((PrimaryHomeWorkActivity) getActivity()).getPrimaryHomeWorkPresenter().getPointCount(getUrlType(className));
        }
    }

    public void setmOnTabClick(CustomTabPageIndicator.OnTabClick mOnTabClick) {
        this.mOnTabClick = mOnTabClick;
        if (indicator != null) {
            indicator.setOnTabClick(mOnTabClick);
        }
    }

    /**
     * A subject already read in this visit keeps its dot hidden.
     */
    public void getPointCount(String count, String mestype) {
        for (int i = 0; reds != null && i < reds.length; i++) {
            if (getUrlType(Const.CLASS_NAME_LIST[i]).equals(mestype)) {
                reds[i].setText(count);
                boolean hide = TextUtils.isEmpty(count) || "0".equals(count)
                        || PrimaryHomeWorkItemFragment.ReadTagStr.contains(mestype + ",");
                reds[i].setVisibility(hide ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * title is the subject's type, as PrimaryHomeWorkPresenter hands it on.
     */
    public void hideRedPoint(String title) {
        for (int i = 0; reds != null && i < reds.length; i++) {
            if (getUrlType(Const.CLASS_NAME_LIST[i]).equals(title)) {
                reds[i].setVisibility(View.GONE);
            }
        }
    }

    class HomeWorkAdapter extends FragmentPagerAdapter {

        public HomeWorkAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PrimaryHomeWorkItemFragment.newInstance(getUrlType(Const.CLASS_NAME_LIST[position]));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Const.CLASS_NAME_LIST[position];
        }

        @Override
        public int getCount() {
            return Const.CLASS_NAME_LIST.length;
        }
    }

    static String getUrlType(String className) {
        switch (className) {
            case "语文":
                return "web_type_subject_yuwen";
            case "数学":
                return "web_type_subject_shuxue";
            case "英语":
                return "web_type_subject_yingyu";
        }
        return "";
    }
}
