/*
 * Shows images full screen in a swipeable pager, with a page indicator and a button that turns the
 * current image by quarter turns. onCreate reads the URL array and the starting index from the
 * launching Intent, builds a fragment adapter and keeps the indicator in step with page changes.
 * After recreation the saved page replaces the Intent's index. Page fragments are expected to
 * register their PhotoView through addPltoList, and the rotate button finds views in that list by
 * the pager's current index.
 */
package com.soltenia.android.showimg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.showimg.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.ImageTagPo;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerActivity  extends FragmentActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_URLS_PO = "image_urls_po";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";

    // 浏览相关
    private HackyViewPager mPager;
    /**
     * Starting page index, taken from EXTRA_IMAGE_INDEX and replaced by STATE_POSITION when the
     * activity is recreated.
     */
    private int pagerPosition;
    /**
     * Total rotation in degrees; it grows by 90 per tap and is never reset, so a page shown later
     * starts from the same count.
     */
    private int currentRoat=0;

    // 这里存在所有的放到viewpager 里面的视图
    private List<PhotoView> photoList;

    private TextView indicator;
    private TextView roate;

    /**
     * Views are appended in registration order, so the rotate handler's lookup by current item
     * index finds the right view only when views are added in page order.
     */
    public void addPltoList(PhotoView pho){
        photoList.add(pho);
    }

    /**
     * Opens another instance of this activity rather than changing the current pager.
     */
    public void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        // 这里存在所有的放到viewpager 里面的视图
        photoList=new ArrayList<PhotoView>();

        pagerPosition=getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String[] url = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

        mPager=(HackyViewPager)findViewById(R.id.pager);

        // The adapter receives only the URL at the starting index, so it has one page and the
        // indicator shows 1 of 1; url must be non-null and pagerPosition within its bounds or this
        // line throws.
        String[] url1={url[pagerPosition]};
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), url1);
        mPager.setAdapter(mAdapter);

        indicator = (TextView) findViewById(R.id.indicator);
        roate=(TextView) findViewById(R.id.roate);
        roate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRoat=currentRoat+90;
                // Example: after five taps currentRoat is 450, and the view is set to 450 % 360 =
                // 90 degrees.
                photoList.get(mPager .getCurrentItem()).setRotation(currentRoat%360);
            }
        });

        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Page positions are zero-based, so the indicator shows arg0 + 1.
                CharSequence text = getString(R.string.viewpager_indicator, arg0+1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrolled(int a, float b, int c) {
            }

            @Override
            public void onPageScrollStateChanged(int a) {
            }
        });
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible page so that onCreate restores it instead of the Intent's index.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;
        public List<ImageTagPo> imageTagPos;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        public ImagePagerAdapter(FragmentManager fm, String[] fileList,List<ImageTagPo> imageTagPos) {
            super(fm);
            this.fileList = fileList;
            this.imageTagPos=imageTagPos;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment=null;
            // A non-empty tag list takes priority over the URLs; the constructor used by onCreate
            // leaves imageTagPos null, so pages here are built from fileList.
            if(imageTagPos!=null&&imageTagPos.size()>0){
                ImageTagPo imageTagPoCurrent=imageTagPos.get(position);
                fragment = ImageDetailFragment.newInstance(imageTagPoCurrent);
            }else{
                String   url = fileList[position];
                fragment = ImageDetailFragment.newInstance(url);
            }
            return fragment;
        }

    }
}
