/*
 * Hosts a tab strip over a pager of download pages, one PrimaryHomeWorkDownLoadItemFragment per
 * entry of Const.CLASS_NAME_LIST. Each page is given the subject name and the type key from
 * getUrlType. The adapter is attached lazily, the first time onHiddenChanged reports the fragment
 * visible, so the child pages are not created before then.
 */
package com.soltenia.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.R;
import com.soltenia.android.config.Const;
import com.soltenia.android.view.CustomTabPageIndicator;

/** 作业下载界面 */
public class PrimaryHomeWorkDownLoadFragment extends Fragment {
    FragmentPagerAdapter adapter;
    ViewPager pager;
    CustomTabPageIndicator indicator;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_primary_home_work_download, container, false);
        pager = (ViewPager) v.findViewById(R.id.pager);
        indicator = (CustomTabPageIndicator)v.findViewById(R.id.indicator);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            // Building only while adapter is null means later show events reuse the existing pages
            // instead of recreating them through getChildFragmentManager.
            if (adapter == null) {
                adapter = new HomeWorkAdapter(getChildFragmentManager());
                pager.setAdapter(adapter);
                indicator.setViewPager(pager);
            }
        }
    }

    class HomeWorkAdapter extends FragmentPagerAdapter {
        public HomeWorkAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo never changes position because getCount equals the list length; it only
            // keeps the index inside the array.
            return PrimaryHomeWorkDownLoadItemFragment.newInstance(Const.CLASS_NAME_LIST[position % Const.CLASS_NAME_LIST.length], getUrlType(Const.CLASS_NAME_LIST[position % Const.CLASS_NAME_LIST.length]));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Const.CLASS_NAME_LIST[position % Const.CLASS_NAME_LIST.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return Const.CLASS_NAME_LIST.length;
        }
    }


    /**
     * Unknown subject names fall through the switch and return an empty string; only the three
     * listed names get a type key.
     */
    private String getUrlType(String str) {
        String type="";
        switch (str){
            case "语文":
                type = "web_type_subject_yuwen";
                break;
            case "数学":
                type = "web_type_subject_shuxue";
                break;
            case "英语":
                type = "web_type_subject_yingyu";
                break;
        }
        return type;
    }
}
