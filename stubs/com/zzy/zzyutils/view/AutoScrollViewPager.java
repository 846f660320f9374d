// Stand-in for zzyutils (com.zzy.zzyutils): a ViewPager that moves to the next page every interval while auto scroll
// is started; the duration factor stretches the page-change animation.
package com.zzy.zzyutils.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private double durationFactor = 1;
    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        useScaledScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        useScaledScroller();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.durationFactor = factor;
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    /** ViewPager keeps its Scroller private; one that scales the duration is put in its place. */
    private void useScaledScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            scroller.setAccessible(true);
            interpolator.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
                }
            });
        } catch (Exception e) {
            // Without the field the pager keeps its own animation speed.
        }
    }
}
