/*
 * Builds the school-manager variant of the user-center tab inside UserCenterActivity. It wires
 * seven views to one click handler that opens a screen per view id or, for the avatar, calls the
 * host's ChooseImage. Unlike the home variant, taps are not gated on login. The name label is set
 * only when UserInfoHelper reports a login; otherwise it keeps the layout's text. The publish
 * entry tags MinePublishActivity with a model extra of schoolmanager.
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
import com.soltenia.android.ui.MineGoldActivity;
import com.soltenia.android.ui.MinePublishActivity;
import com.soltenia.android.ui.PurchaseHistoryActivity;
import com.soltenia.android.ui.SystemInformationActivity;
import com.soltenia.android.ui.UserCenterActivity;
import com.soltenia.android.ui.base.BaseFragment;

public class PrimarySchoolManageUserCenterPageTabFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Set in onMCreateView and used by the avatar tap.
     */
    UserCenterActivity activity;
    ImageView           img_head;
    TextView            tv_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the view to the container.
        View v = inflater.inflate(
                R.layout.fragment_primary_school_manager_user_center,
                container, false);
        onMCreateView(v);
        return v;
    }

    public void onMCreateView(View v) {
        // The cast fails with ClassCastException if another activity hosts the fragment.
        activity = ((UserCenterActivity) getActivity());
        img_head = (ImageView) v.findViewById(R.id.user_center_head);
        tv_name = (TextView) v.findViewById(R.id.user_center_name);

        v.findViewById(R.id.user_center_wdfb).setOnClickListener(this);
        v.findViewById(R.id.user_center_gmjl).setOnClickListener(this);
        v.findViewById(R.id.user_center_xtxx).setOnClickListener(this);
        v.findViewById(R.id.user_center_kfzx).setOnClickListener(this);
        v.findViewById(R.id.user_center_cjwt).setOnClickListener(this);
        v.findViewById(R.id.user_center_gold).setOnClickListener(this);
        v.findViewById(R.id.user_center_head).setOnClickListener(this);

        // No else branch: a logged-out user sees whatever text the layout defines.
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            String name = UserInfoHelper.getUserInfoHelper().getLoginBean()
                    .getUserName();
            tv_name.setText(name);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-reads the name each time the fragment is shown, covering a login that happened while
        // it was hidden.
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
        // No login check here; every case runs whatever the session state.
        switch (v.getId()) {
        case R.id.user_center_head:
        	activity.ChooseImage();
            break;
        case R.id.user_center_gold:
            startActivity(new Intent(getActivity(), MineGoldActivity.class));
            break;
        case R.id.user_center_wdfb:
        	// Only this case adds an extra: model set to schoolmanager, where the teacher tab
        	// sends teacher for the same screen.
        	Intent mIntent = new Intent(getActivity(), MinePublishActivity.class);
        	mIntent.putExtra("model", "schoolmanager");
            startActivity(mIntent);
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
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public ImageView getImageView() {
        return img_head;
    }

}
