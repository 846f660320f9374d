/*
 * Builds and shows Android dialogs from the Context given at construction: confirm dialogs with
 * one to three buttons, single- and multi-choice lists, and two kinds of progress dialog. Each
 * method creates a fresh builder or ProgressDialog and sets the title only when it is non-empty.
 * It wires each button or item click to a numbered method on DialogProxyButtonClickCallBack and
 * shows the dialog at once. Only the two progress methods return their dialog, so a caller can
 * keep it and later close it through dismissDialog. The nested DialogProxiable interface declares
 * a matching set of dialog method names.
 */
package com.soltenia.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;

public class DialogProxy {

    /**
     * Every builder and ProgressDialog is created from this context, so it must be able to show a
     * window, such as an Activity.
     */
    private Context context;
    public DialogProxy(Context context) {
        this.context = context;
    }

    /**
     * left is the positive button and calls on1Click, while right is the negative button and calls
     * on2Click. The dialog stays cancelable, so pressing back closes it without calling either
     * callback.
     */
    public void twoChoiceDialog(String title, String left, String right, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(left,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on1Click();
                });

        builder.setNegativeButton(right,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on2Click();
                });
        builder.create().show();
    }

    public void oneChoiceDialog(String title, String left, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Back presses and outside touches cannot close this dialog, so the user can only leave
        // through the button, which always reaches on1Click.
        builder.setCancelable(false);
        builder.setPositiveButton(left,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on1Click();
                });
        builder.create().show();
    }

    /**
     * Callback numbers follow screen order, not argument order: left calls on1Click, the last
     * argument other sits in the neutral middle slot and calls on2Click, and right calls on3Click.
     */
    public void twoThreeDialog(String title, String left, String right, String other, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(left,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on1Click();
                });//这个是最左边的按钮
        builder.setNeutralButton(other,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on2Click();
                });//这个方法中间的按钮
        builder.setNegativeButton(right,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on3Click();
                });//这个是最右边的按钮
        builder.create().show();
    }

    /**
     * checkPostion pre-selects a row, and -1 selects none. Tapping a row reports its text through
     * on1Click without closing the dialog. For example, with items {"A","B"}, tapping B calls
     * on1Click("B"). The buttons then call on2Click or on3Click with no selection, so the caller
     * must keep the last reported string itself.
     */
    public void singleChooseDialog(int icon, String[] items, int checkPostion, String title, String left, String right, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(icon);//设置图标
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setSingleChoiceItems(items, checkPostion,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on1Click(items[whichButton]);
                }
        );
        builder.setPositiveButton(left,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on2Click();
                });//这个是最左边的按钮
        builder.setNegativeButton(right,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on3Click();
                });//这个是最右边的按钮
        builder.create().show();
    }

    public void singleChoiceListDialog(String title, final String[] items, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A plain item list closes the dialog as soon as a row is tapped, and the tapped text goes
        // to on1Click. There are no buttons, so closing with back sends no callback.
        builder.setItems(items, (dialog, which) -> {
            mDialogButtonClickCallBack.on1Click(items[which]);
        });
        builder.create().show();
    }

    /**
     * The bar runs from 0 to maxPro. The result is typed as Dialog, so the caller must cast it
     * back to ProgressDialog to call setProgress. setButton and setButton2 fill the positive and
     * negative slots and call on1Click and on2Click.
     */
    public Dialog progressDialog(int icon, String title, int maxPro, String left, String right, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIcon(icon);//设置图标
        if (!TextUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(maxPro);//最大进度
        mProgressDialog.setButton(left,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on1Click();
                });//这个是最左边的按钮
        mProgressDialog.setButton2(right,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on2Click();
                });//这个是最右边的按钮
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * Shows an indeterminate spinner with a message. Cancelable decides whether back can close it,
     * and otherwise the caller closes it with dismissDialog.
     */
    public Dialog progressDialogNoProgressBar(String title, String content, boolean Cancelable) {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setMessage(content);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(Cancelable);
        mProgressDialog.show();
        return mProgressDialog;
    }

    public void noSingleChooseDialog(int icon, final String[] items, boolean[] checkArray, String title, String left, String right, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        // Starts with the entries pre-checked through checkArray and then follows the items
        // toggled while this dialog is open.
        final ArrayList<String> mArrayList = new ArrayList<>();
        // The loop stops at the shorter array, so arrays of different lengths do not throw. The
        // contains check stops repeated item texts from being added twice. For example, with items
        // {"A","B","C"} and checkArray {true,false}, the list starts as ["A"].
        if (checkArray != null) {
            for (int i = 0; i < items.length && i < checkArray.length; i++) {
                if (checkArray[i] && !mArrayList.contains(items[i])) {
                    mArrayList.add(items[i]);
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(icon);//设置图标
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The list keeps items in the order they were toggled, not their order in items. For
        // example, if A is pre-checked and the user then taps C and then B, the list becomes [A,
        // C, B]. Unchecking removes the first entry with the same text.
        builder.setMultiChoiceItems(items, checkArray,
                (dialog, whichButton, isChecked) -> {
                    if (isChecked) {
                        if (!(mArrayList.contains(items[whichButton]))) {
                            mArrayList.add(items[whichButton]);
                        }
                    } else {
                        if (mArrayList.contains(items[whichButton])) {
                            mArrayList.remove(items[whichButton]);
                        }
                    }
                });
        // Both buttons pass the same live list, so the negative button also reports the current
        // selection, and the caller decides whether to discard it.
        builder.setPositiveButton(left,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on1Click(mArrayList);
                });//这个是最左边的按钮
        builder.setNegativeButton(right,
                (dialog, whichButton) -> {
                    mDialogButtonClickCallBack.on2Click(mArrayList);
                });//这个是最右边的按钮
        builder.create().show();
    }

    /**
     * Unlike the class methods, progressDialog returns void here and dismissDialog takes no
     * argument.
     */
    public interface DialogProxiable {

        void twoChoiceDialog(String title, String left, String right, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack);

        void oneChoiceDialog(String title, String left, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack);

        void twoThreeDialog(String title, String left, String right, String other, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack);

        void singleChooseDialog(int icon, String[] items, int checkPostion, String title, String left, String right, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack);

        void singleChoiceListDialog(String title,

                                    final String[] items, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack
        );

        void progressDialog(int icon, String title, int maxPro, String left, String right, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack);

        void progressDialogNoProgressBar(String title, String content, boolean Cancelable);

        void noSingleChooseDialog(int icon, final String[] items, boolean[] checkArray, String title, String left, String right, final DialogProxyButtonClickCallBack mDialogButtonClickCallBack);

        void dismissDialog();
    }

    /**
     * The null check and the isShowing check make the call do nothing when the dialog was never
     * created or is already closed.
     */
    public void dismissDialog(final Dialog mDialog) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


}
