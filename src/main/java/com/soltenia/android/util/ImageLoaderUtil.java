package com.soltenia.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader set-up and the app's display calls. Image addresses are UIL URIs:
 * "http://...", "file://<path>", "drawable://<id>".
 */
public class ImageLoaderUtil {
    private static final int CORNER_RADIUS_PX = 20;

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getDefaultDisplayImageOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static void showImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, getDefaultDisplayImageOptions());
    }

    /** Shows the image with rounded corners (the user's avatar). */
    public static void showCornorImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, new DisplayImageOptions.Builder()
                .cloneFrom(getDefaultDisplayImageOptions())
                .displayer(new RoundedBitmapDisplayer(CORNER_RADIUS_PX))
                .build());
    }
}
