/*
 * Builds the user-center tab hosted by UserCenterActivity. It inflates its layout, routes six
 * tappable views to one click handler, and labels the header with the logged-in user's name or a
 * guest label. Every tap is gated on login state from the UserInfoHelper singleton. A logged-out
 * user gets a two-choice prompt whose first button opens LoginPrimaryActivity. A logged-in user is
 * sent by view id to a matching screen or, for the avatar, to the host's ChooseImage.
 */
package com.soltenia.android.ui.fragment.primary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.CommonProblemActivity;
import com.soltenia.android.ui.CustomerServiceActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.PurchaseHistoryActivity;
import com.soltenia.android.ui.ResultInquiryActivity;
import com.soltenia.android.ui.SystemInformationActivity;
import com.soltenia.android.ui.UserCenterActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;

public class PrimaryHomeUserCenterPageTabFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Host cast once in onMCreateView; only the avatar branch of onClick uses it.
     */
    UserCenterActivity activity;
    ImageView           img_head;
    TextView            tv_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_primary_user_center,
                container, false);
        onMCreateView(v);
        return v;
    }

    public void onMCreateView(View v) {
        // Throws ClassCastException when any other activity hosts this fragment.
        activity = ((UserCenterActivity) getActivity());
        img_head = (ImageView) v.findViewById(R.id.user_center_head);
        tv_name = (TextView) v.findViewById(R.id.user_center_name);

        v.findViewById(R.id.user_center_cjcx).setOnClickListener(this);
        v.findViewById(R.id.user_center_gmjl).setOnClickListener(this);
        v.findViewById(R.id.user_center_xtxx).setOnClickListener(this);
        v.findViewById(R.id.user_center_kfzx).setOnClickListener(this);
        v.findViewById(R.id.user_center_cjwt).setOnClickListener(this);
        v.findViewById(R.id.user_center_head).setOnClickListener(this);

        // The name is read only here and in onHiddenChanged; nothing else refreshes the label.
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            String name = UserInfoHelper.getUserInfoHelper().getLoginBean()
                    .getUserName();
            tv_name.setText(name);
        } else {
            tv_name.setText("游客");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when a hide/show transaction reveals the fragment, so a login made while it was
        // hidden shows up. When nobody is logged in, the label keeps its last text.
        if (!hidden) {
            if (UserInfoHelper.getUserInfoHelper().isLogin()) {
                String name = UserInfoHelper.getUserInfoHelper().getLoginBean()
                        .getUserName();
                tv_name.setText(name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The gate runs before the switch, so even the avatar needs a login, and the early return
        // skips all routing.
        if (!UserInfoHelper.getUserInfoHelper().isLogin()) {
            DialogUtils.twoChoiceDialog("你好,请登录", "确定", "取消",
                    getActivity(), new DialogButtonClickCallBack() {
                        @Override
                        public void on1Click(Object... mObject) {
                            // Only the first button is overridden, so the second just closes the
                            // prompt without navigating.
                            super.on1Click(mObject);
                            startActivity(new Intent(getActivity(),
                                    LoginPrimaryActivity.class));
                        }
                    });
            return;
        }
        // Ids not listed here do nothing.
        switch (v.getId()) {
        case R.id.user_center_head:
            activity.ChooseImage();
            break;
        case R.id.user_center_gmjl:
            startActivity(new Intent(getActivity(),
                    PurchaseHistoryActivity.class));
            break;
        case R.id.user_center_xtxx:
            startActivity(new Intent(getActivity(),
                    SystemInformationActivity.class));
            break;
        case R.id.user_center_kfzx:
            startActivity(new Intent(getActivity(),
                    CustomerServiceActivity.class));
            break;
        case R.id.user_center_cjwt:
            startActivity(new Intent(getActivity(),
                    CommonProblemActivity.class));
            break;
        case R.id.user_center_cjcx:
            startActivity(new Intent(getActivity(), ResultInquiryActivity.class));
            break;
        }

    }

    /**
     * Exposes the avatar view; it is null until onCreateView has run.
     */
    public ImageView getImageView() {
        return img_head;
    }

}
