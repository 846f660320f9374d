package com.soltenia.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image, as RoundImageView draws it.
 */
public class CircularImage extends RoundImageView {
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
