/*
 * Full-screen image preview. onCreate reads the URL array and starting index from the intent but
 * gives the pager only the one URL at that index, so the pager holds a single page and the
 * indicator reads page 1 of 1. Each page is an ImageDetailFragment. The rotate button turns the
 * PhotoView registered through addPltoList at the current page index by 90 degrees per tap. The
 * current page is saved in onSaveInstanceState and restored when the activity is recreated.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.ui.fragment.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

import com.soltenia.android.bean.ImageTagPo;
import me.nereo.multi_image_selector.view.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 */
public class ImagePagerActivity extends FragmentActivity {

    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_NEED_ROAT = "EXTRA_IMAGE_URLS";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_URLS_PO = "image_urls_po";
    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private TextView roate;
    private int currentRoat = 0;
    /**
     * Filled only through addPltoList. The rotate handler indexes it by the pager's current item,
     * so the view at index i must belong to page i.
     */
    private List<PhotoView> photoList;

    public void addPltoList(PhotoView photoView) {
        photoList.add(photoView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        photoList = new ArrayList<PhotoView>();
        mPager = (HackyViewPager) findViewById(R.id.pager);
        String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String[] url1 = new String[1];
        // Requires a non-null urls extra and an index within its bounds; otherwise this line
        // throws.
        url1[0] = urls[pagerPosition];
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), url1);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        roate = (TextView) findViewById(R.id.roate);
        roate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The angle accumulates across taps: 90, 180, 270, 360. The modulo turns 360 back
                // into 0, so the fourth tap restores the original orientation.
                currentRoat = currentRoat + 90;
                photoList.get(mPager.getCurrentItem()).setRotation(currentRoat % 360);

            }
        });
        // Set up indicator
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // After recreation, a saved position overrides the index from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);

        // The flag defaults to true, so the rotate button shows unless the caller passes false.
        boolean isneedRoat = getIntent().getBooleanExtra(EXTRA_IMAGE_NEED_ROAT, true);
        if (!isneedRoat) {
            roate.setVisibility(View.GONE);
        } else {
            roate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;
        public List<ImageTagPo> imageTagPos;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        public ImagePagerAdapter(FragmentManager fm, String[] fileList, List<ImageTagPo> lists) {
            super(fm);
            this.fileList = fileList;
            this.imageTagPos = lists;
        }

        @Override
        public int getCount() {
            // A null file list gives zero pages.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            ImageDetailFragment fragment = null;
            // Tag objects take priority when present. They are set only by the three-argument
            // constructor, and the list must be at least as long as fileList because both are
            // indexed by the same position.
            if (imageTagPos != null && imageTagPos.size() > 0) {
                ImageTagPo po = imageTagPos.get(position);
                fragment = ImageDetailFragment.newInstance(po);
            } else {
                String url = fileList[position];
                fragment = ImageDetailFragment.newInstance(url);
            }
            return fragment;
        }
    }
}
