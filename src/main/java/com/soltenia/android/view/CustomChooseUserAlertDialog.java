/*
 * Builds and immediately shows an account switcher dialog, with a row for each saved login taken
 * from the given list and a final row that opens the login screen to add another account. The
 * stored userName, classCode and uuid preferences identify the current account, whose row is
 * marked and does nothing when tapped. Tapping another account's row loads that account's saved
 * info through UserInfoHelper, calls the home helper's jump and App.onChangeUser, then dismisses
 * the dialog. The dialog field is assigned only after all rows are built, so each listener reads
 * it when clicked, not when it is created.
 */
package com.soltenia.android.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.FragmentHomeHelper;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.Jni;

import java.util.List;

public class CustomChooseUserAlertDialog {
    AlertDialog dialog;

    public CustomChooseUserAlertDialog(final BaseActivity activity, FragmentHomeHelper mFragmentHomeHelper, List<LoginBean> userBeanArray) {
        // The "123" defaults apply when a preference is absent; these three values are used only
        // in the equality test below that picks out the current account.
        String userName = App.getSharedPreferences().getString("userName", "123");   //姓名
        String classCode = App.getSharedPreferences().getString("classCode", "123");   //班级code
        String uuid = App.getSharedPreferences().getString("uuid", "123");   //用户id
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.layout_dialog_custom_choose_user, null);
        LinearLayout contain = (LinearLayout) view.findViewById(R.id.layout_dialog_custom_choose_user_contain);
        ImageView img_del = (ImageView) view.findViewById(R.id.layout_dialog_custom_choose_user_del);
        // The close icon dismisses the dialog without switching accounts.
        img_del.setOnClickListener(v -> {
            if (dialog != null)
                dialog.dismiss();
        });

        // The bound is size() - 1, so the last entry gets no row; with 3 accounts only indices 0
        // and 1 get rows, and an empty or one-entry list gives only the add-user row.
        for (int i = 0; i < userBeanArray.size() - 1; i++) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_custom_choose_user_item, null);
            TextView tv_name = (TextView) itemView.findViewById(R.id.coustom_dialog_choose_user_name);
            TextView tv_del = (TextView) itemView.findViewById(R.id.coustom_dialog_choose_user_del);
            LoginBean mBean = userBeanArray.get(i);
            String name = mBean.getUserName();
            String code = mBean.getClassCode();
            String Uuid = mBean.getUuid();
            // The delete label takes the activity's current button background but is hidden here
            // and again in the else branch, so its listener runs only if that visibility is
            // changed.
            tv_del.setBackgroundDrawable(activity.getResources().getDrawable(activity.getCurrentButtonBG()));
            tv_del.setVisibility(View.GONE);
            // An entry counts as the current account only when name, class code and uuid all match
            // the stored values; only other entries get the bean as a tag, so a tap on the current
            // row just dismisses.
            if (!(userName.equals(name) && classCode.equals(code) && uuid.equals(Uuid))) {
                tv_name.setText(name);
                tv_name.setTag(mBean);
                tv_del.setTag(mBean);
            } else {
                tv_name.setText(name + " (当前用户)");
                tv_del.setVisibility(View.GONE);
            }
            tv_name.setOnClickListener(v -> {
                if (v.getTag() != null) {
                    LoginBean bean = (LoginBean) v.getTag();
                    new Jni().j(bean.getUuid());

                    String name1 = bean.getUserName();
                    String currentName = App.getSharedPreferences().getString("userName", "");
                    // The account is looked up again by user name with Const.UUID_CATCH, so the
                    // data switched to comes from UserInfoHelper's store, not the list entry; it
                    // is applied first, then jump, then App.onChangeUser.
                    if (name1 != null && currentName != null && !name1.contains("当前用户")) {
                        LoginBean mLoginBean = UserInfoHelper.getUserInfoHelper().getLoginBean(name1, Const.UUID_CATCH);
                        UserInfoHelper.getUserInfoHelper().changeUserInfo(mLoginBean);
                        mFragmentHomeHelper.jump();
                        App.onChangeUser(activity);
                    }
                }
                if (dialog != null)
                    dialog.dismiss();
            });
            // Removes the saved user and dismisses; the open dialog's rows are not rebuilt.
            tv_del.setOnClickListener(v -> {
                if (v.getTag() != null) {
                    LoginBean bean = (LoginBean) v.getTag();
                    UserInfoHelper.getUserInfoHelper().delUser(bean);
                }
                if (dialog != null)
                    dialog.dismiss();
            });
            contain.addView(itemView);
        }
        View endView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_custom_choose_user_item, null);
        TextView tv_name = (TextView) endView.findViewById(R.id.coustom_dialog_choose_user_name);
        TextView tv_del = (TextView) endView.findViewById(R.id.coustom_dialog_choose_user_del);
        tv_del.setVisibility(View.GONE);
        tv_name.setText("添加登录用户");
        // The add-user row closes the dialog before starting LoginPrimaryActivity with an
        // "addMore" extra whose key and value are the same string.
        tv_name.setOnClickListener(v -> {
            dialog.cancel();
            Intent intent = new Intent(activity, LoginPrimaryActivity.class);
            intent.putExtra("addMore", "addMore");
            activity.startActivity(intent);
        });
        contain.addView(endView);
        builder.setView(view);
        dialog = builder.create();
        // Requesting the no-title feature has to happen before show(), which installs the window's
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

    }
}
