/*
 * Static helpers that copy text to the system clipboard and read it back, catching every
 * exception.
 */
package com.soltenia.android.util;

import android.content.ClipboardManager;
import android.content.Context;

//剪贴板
public class ClipboardManagerUtil {

    /**
     *  复制文字
     */
    @SuppressWarnings("deprecation")
    public static boolean copy(String content, Context context) {
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Trims before copying; a null content throws here, and the method then reports false.
            cmb.setText(content.trim());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false ;
        }
    }

    /**
     *  黏贴文字
     */
    @SuppressWarnings("deprecation")
    public static String paste(Context context) {
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // A clipboard without text makes getText return null, which lands in the catch; a
            // successful result is trimmed, so a lone space can only come from the failure branch.
            return cmb.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return " " ;
        }
    }

}
