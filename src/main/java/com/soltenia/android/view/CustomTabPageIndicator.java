package com.soltenia.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a ViewPager: one tab per page, titled by the adapter's getPageTitle. Tapping
 * a tab shows its page and tells the OnTabClick listener; paging marks the current tab.
 */
public class CustomTabPageIndicator extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
    private final LinearLayout tabLayout;
    private ViewPager mViewPager;
    private OnTabClick mOnTabClick;
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };

    public CustomTabPageIndicator(Context context) {
        this(context, null);
    }

    public CustomTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageChangeListener);
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(v -> {
                mViewPager.setCurrentItem(position);
                if (mOnTabClick != null) {
                    mOnTabClick.onTabClick(v);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(viewPager.getCurrentItem());
    }

    public void setOnTabClick(OnTabClick onTabClick) {
        mOnTabClick = onTabClick;
    }

    private void setCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (selected) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    public interface OnTabClick {
        void onTabClick(View mView);
    }
}
