/*
 * Feeds a ViewPager from a list and leaves page building to the caller's GetView. The pager calls
 * instantiateItem for each page it needs, and the callback gets the container, the position, the
 * fixed type and the whole list. It must add its page to the container and return that same View,
 * because destroyItem casts the object to a View to remove it and isViewFromObject matches by
 * identity.
 */
package com.soltenia.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page per item. The GetView callback builds each page, adds it to the pager and returns it.
 */
public class ViewPagerAdapter<T> extends PagerAdapter {
    private GetView<T> mGetView;
    private int type;
    private ArrayList<T> items;

    public ViewPagerAdapter(GetView<T> mGetView, int type, ArrayList<T> items) {
        this.mGetView = mGetView;
        this.type = type;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a NullPointerException.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mGetView.getView(container, position, type, items);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works only because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    public interface GetView<T> {
        Object getView(ViewGroup parent, int position, int type, ArrayList<T> items);
    }
}
