/*
 * Shows the subject names from Const.CLASS_NAME_LIST as tabs over a ViewPager, with one page per
 * subject. Each page is a PrimaryHomeWorkOldItemFragment given the subject name and a request
 * type. onCreateView only finds the pager and indicator. The adapter is built when onHiddenChanged
 * reports the fragment shown and no adapter exists yet, so pages are created on first display
 * rather than when the view is created.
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

public class PrimaryHomeWorkOldFragment extends Fragment {


    FragmentPagerAdapter adapter;
    ViewPager pager;
    CustomTabPageIndicator indicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_primary_home_work_old, container, false);
        pager = (ViewPager) v.findViewById(R.id.pager);
        indicator = (CustomTabPageIndicator) v.findViewById(R.id.indicator);

        return v;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && adapter == null) {
            // The child fragment manager is used because the pages are nested inside this
            // fragment. The null check makes later show events reuse the existing adapter instead
            // of rebuilding the pages.
            adapter = new HomeWorkAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
        }
    }

    class HomeWorkAdapter extends FragmentPagerAdapter {

        public HomeWorkAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Because getCount equals the array length, the modulo leaves each position unchanged;
            // for example, position 2 with three names reads index 2.
            return PrimaryHomeWorkOldItemFragment.newInstance(Const.CLASS_NAME_LIST[position % Const.CLASS_NAME_LIST.length], getUrlType(Const.CLASS_NAME_LIST[position % Const.CLASS_NAME_LIST.length]));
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
     * Maps the three known subject names to request types. Any other name returns the empty
     * string, which the item fragment treats as nothing to load.
     */
    private String getUrlType(String className) {
        String type = "";
        switch (className) {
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
