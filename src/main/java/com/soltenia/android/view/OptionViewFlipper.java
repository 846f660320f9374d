package com.soltenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper used from layouts for the flipping option pages; its interval and auto start come
 * from the layout attributes.
 */
public class OptionViewFlipper extends ViewFlipper {
    public OptionViewFlipper(Context context) {
        super(context);
    }

    public OptionViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
