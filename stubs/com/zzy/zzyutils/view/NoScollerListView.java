// Stand-in for zzyutils (com.zzy.zzyutils): a ListView that measures to the full height of its rows, for use inside
// a ScrollView.
package com.zzy.zzyutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScollerListView extends ListView {

    public NoScollerListView(Context context) {
        super(context);
    }

    public NoScollerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
