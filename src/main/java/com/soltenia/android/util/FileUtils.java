package com.soltenia.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The upload queue's image handling: a picked photo is decoded smaller and saved as a JPEG under
 * the name that the upload sends.
 */
public class FileUtils {
    private static final int JPEG_QUALITY = 80;

    /**
     * Decodes the image at path, halving its size while it has more than maxNumOfPixels pixels and
     * its shorter side stays at least minSideLength. Null when the file is no readable image.
     */
    public static Bitmap compressImageLarge(String path, int minSideLength, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth, h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        int sample = 1;
        while ((long) (w / sample) * (h / sample) > maxNumOfPixels
                && Math.min(w, h) / (sample * 2) >= minSideLength) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG to targetPath, creating its directory. False when there is no
     * bitmap or the file cannot be written.
     */
    public static boolean saveFile(Bitmap bitmap, String targetPath) {
        if (bitmap == null || targetPath == null) {
            return false;
        }
        File file = new File(targetPath);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
