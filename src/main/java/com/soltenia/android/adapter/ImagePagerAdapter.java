/*
 * Supplies pages to a recycling view pager and leaves each page's view to a GetView callback. In
 * infinite-loop mode it reports PAGE_COUNT pages, and getPosition maps a page index back into the
 * list by modulo. The list size is captured once in the constructor.
 */
package com.soltenia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.view.RecyclingPagerAdapter;

import java.util.List;

public class ImagePagerAdapter<T> extends RecyclingPagerAdapter {

    private Context context;
    private List<T> imageIdList;
    private GetView mGetView;

    /**
     * Snapshot taken at construction. Items later added to or removed from imageIdList do not
     * change getCount() or getPosition().
     */
    private int size;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<T> imageIdList, GetView mGetView) {
        this.context = context;
        this.imageIdList = imageIdList;
        this.size = imageIdList.size();
        this.mGetView = mGetView;
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? PAGE_COUNT : size;
    }

    /**
     * get really position
     */
    protected int getPosition(int position) {
        // For example, size 3 and position 10 give 10 % 3 = 1. In loop mode a size of 0 throws
        // ArithmeticException.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // The callback receives the raw pager position, not the getPosition() result.
        return mGetView.getVew(position, view, container);
    }

    /**
     * Static and non-final, so changing it alters the page count of every looping adapter.
     */
    public static int PAGE_COUNT = 10000;

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained after construction.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public interface GetView {
        View getVew(int position, View view, ViewGroup container);
    }

}
