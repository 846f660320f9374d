/*
 * Builds and shows AlertDialog and ProgressDialog variants from plain strings, and turns each
 * button or item tap into a call on a DialogButtonClickCallBack. Each method creates a builder,
 * wires listeners that forward to on1Click, on2Click, on3Click or onCheckClick, and shows the
 * dialog at once. The mapping from button to hook differs from method to method, so callers must
 * check which hook a button reaches. Only the two progress methods return their dialog, which
 * dismissDialog can later close. The callback must not be null, because the listeners call it
 * without a check.
 */
package com.soltenia.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zzy.zzyutils.utils.StringUtils;

import java.util.ArrayList;

public class DialogUtils {


    /**
     * 双选提示框
     * @param  title
     * @param  btn1_title
     * @param  btn2_title
     * @param   context
     * @param  mDialogButtonClickCallBack
     *
     */
    public static void twoChoiceDialog(String title, String btn1_title, String btn2_title, Context context
        , DialogButtonClickCallBack mDialogButtonClickCallBack){

        AlertDialog.Builder builder= new AlertDialog.Builder(context);
        builder.setTitle(title);
        // The positive button (btn1) calls on1Click and the negative button (btn2) calls on2Click,
        // both with no arguments; either tap also closes the dialog.
        builder.setPositiveButton(btn1_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mDialogButtonClickCallBack.on1Click();
            }
        });
        builder.setNegativeButton(btn2_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mDialogButtonClickCallBack.on2Click();
            }
        });
        builder.create().show();
    }

    /**
     * 单选提示框,不可取消
     * @param title 标题
     * @param btn1_title 按钮1名称
     * @param context 上下文
     * @param mDialogButtonClickCallBack 回调
     */
    public static void oneChoiceDialog(String title,String btn1_title, Context context
            ,DialogButtonClickCallBack mDialogButtonClickCallBack){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(title);
        // The back key and outside taps can't dismiss it, so the single button is the only way
        // out.
        builder.setCancelable(false);
        builder.setPositiveButton(btn1_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mDialogButtonClickCallBack.on1Click();
            }
        });
        builder.create().show();
    }

    /**
     * 三按钮提示框
     * @param title
     * @param btn1_title 左侧按钮
     * @param btn2_title 右侧按钮
     * @param btn3_title 中间按钮
     * @param context
     * @param mDialogButtonClickCallBack
     */
    public static void twoThreeDialog(String title,String btn1_title,String btn2_title,String btn3_title, Context context
            ,DialogButtonClickCallBack mDialogButtonClickCallBack){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Hooks follow the javadoc's left, middle, right order rather than parameter order: btn1
        // reaches on1Click, btn3 (neutral) reaches on2Click, and btn2 (negative) reaches on3Click.
        builder.setPositiveButton(btn1_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mDialogButtonClickCallBack.on1Click();
            }
        });
        builder.setNeutralButton(btn3_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mDialogButtonClickCallBack.on2Click();
            }
        });
        builder.setNegativeButton(btn2_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mDialogButtonClickCallBack.on3Click();
            }
        });
        builder.create().show();
    }


    /**
     * 带两个按钮的单选对话框
     * @param icon
     * @param items
     * @param defaultItem
     * @param title
     * @param btn1_title
     * @param btn2_title
     * @param context
     * @param mDialogButtonClickCallBack
     */
    public static void singleChooseDialog(int icon,final String[] items,int defaultItem,String title
            ,String btn1_title,String btn2_title, Context context
            ,DialogButtonClickCallBack mDialogButtonClickCallBack){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setIcon(icon);
        builder. setTitle(title);
        // Tapping an item passes its label to on1Click and only moves the selection; the dialog
        // stays open. Confirm (on2Click) and cancel (on3Click) carry no selection, so the caller
        // must keep the last label from on1Click. A defaultItem of -1 starts with nothing
        // selected.
        builder.setSingleChoiceItems(items, defaultItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mDialogButtonClickCallBack.on1Click(items[whichButton]);
            }
        });
        builder.setPositiveButton(btn1_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialogButtonClickCallBack.on2Click();
            }
        });
        builder.setNegativeButton(btn2_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mDialogButtonClickCallBack.on3Click();
            }
        });
        builder.create().show();
    }

    /**
     * 普通单选列表
     * @param items 集合选项
     * @param context 上下文
     * @param mDialogButtonClickCallBack 监听
     *
     */
    public static void singleChoiceListDialog(String title, final String[] items, Context context, DialogButtonClickCallBack mDialogButtonClickCallBack, Object ...o){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(title);
        // If the first extra argument is an ArrayList, it is read as values parallel to items. A
        // tap at index which first sends that element to on2Click, then always sends the label to
        // on1Click. The size check skips on2Click past the list's end: with three items and a
        // two-element list, tapping index 2 tests 1 >= 2, which is false, so only on1Click runs. A
        // first extra of any other type throws ClassCastException.
        builder.setItems(items, (dialog, which) -> {
            if(o != null && o.length> 0){
                if (((ArrayList)o[0]).size() - 1 >= which) {
                    mDialogButtonClickCallBack.on2Click(((ArrayList)o[0]).get(which));
                }
            }
            mDialogButtonClickCallBack.on1Click(items[which]);
        });
        builder.create().show();
    }

    /**
     * 水平进度条对话框
     * @param icon
     * @param title
     * @param maxProgress
     * @param btn1_title
     * @param btn2_title
     * @param context
     * @param mDialogButtonClickCallBack
     */
    public static Dialog progressDialog(int icon, String title, int maxProgress, String btn1_title, String btn2_title, Context context
            , DialogButtonClickCallBack mDialogButtonClickCallBack){
        // maxProgress is the bar's upper bound; the caller advances the bar by casting the
        // returned dialog back to ProgressDialog.
        ProgressDialog mProgressDialog=new ProgressDialog(context);
        mProgressDialog.setIcon(icon);
        mProgressDialog.setTitle(title);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(maxProgress);
        // setButton and setButton2 are the older ProgressDialog button setters; button 1 reaches
        // on1Click and button 2 reaches on2Click.
        mProgressDialog.setButton(btn1_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mDialogButtonClickCallBack.on1Click();
            }

        });

        mProgressDialog.setButton2(btn2_title,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mDialogButtonClickCallBack.on2Click();

                    }
                });

        mProgressDialog.show();
        return mProgressDialog;
    }

    public static Dialog progressDialogNoProgressBar(String title, String tip, Context context, boolean
            isCancelAble) {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        if (StringUtils.checkNull(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setMessage(tip);
        mProgressDialog.setIndeterminate(true);//设置进度条是否为不明确
        // isCancelAble decides whether the back key can close it; the caller keeps the returned
        // dialog to close it later through dismissDialog.
        mProgressDialog.setCancelable(isCancelAble);
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * 非单选对话框
     * @param icon 顶部icon
     * @param items 标签数组
     * @param checkedItems 默认是否选中数组
     * @param title 大标题
     * @param btn1_title
     * @param btn2_title
     * @param context
     * @param mDialogButtonClickCallBack
     */
    public static void noSingleChooseDialog(int icon, final String[] items, boolean[] checkedItems, String title
            , String btn1_title, String btn2_title, Context context
            , DialogButtonClickCallBack mDialogButtonClickCallBack){
        // Starts with the labels preselected through checkedItems and then follows the taps.
        final ArrayList<String> mArrayList = new ArrayList<>();
        // The loop stops at the shorter array, so mismatched lengths can't overflow, and contains
        // keeps a repeated label from being added twice.
        if (checkedItems != null) {
            for (int i = 0; i < items.length && i < checkedItems.length; i++) {
                if (checkedItems[i] && !mArrayList.contains(items[i])) {
                    mArrayList.add(items[i]);
                }
            }
        }
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setIcon(icon);
        builder. setTitle(title);
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                // The list holds labels, not indices: if two items share a label, unchecking
                // either removes that label even while the other stays checked. onCheckClick fires
                // only after the list is updated.
                if (isChecked) {
                    if (!mArrayList.contains(items[whichButton])) {
                        mArrayList.add(items[whichButton]);
                    }

                }else{
                    if (mArrayList.contains(items[whichButton])) {
                        mArrayList.remove(items[whichButton]);
                    }

                }
                mDialogButtonClickCallBack.onCheckClick(items[whichButton],isChecked);
            }
        });
        builder.setPositiveButton(btn1_title,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list arrives as a single varargs element, so the hook finds it in
                // mObject[0]; it is the same list object the item listener keeps changing.
                mDialogButtonClickCallBack.on1Click(mArrayList);
            }
        });
        builder.setNegativeButton(btn2_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mDialogButtonClickCallBack.on2Click(mArrayList);
            }
        });
        builder.create().show();
    }

    public static void dismissDialog(Dialog mDialog) {
        // Does nothing for null or for a dialog already hidden, so repeated calls are harmless.
        if (mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
