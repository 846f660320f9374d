package com.soltenia.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryHomeWorkItemFragmentPresenter;
import com.soltenia.android.ui.ImagePagerActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.util.ImageLoaderUtil;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One subject's homework on the "today" tab: title, content and up to three pictures (the
 * comma-separated "userId"). The first time the page is shown in a visit the subject is reported
 * as read.
 */
public class PrimaryHomeWorkItemFragment extends BaseFragment implements CommonBaseAdapter.GetView {

    /**
     * Types of the subjects read in this visit, each followed by ","; PrimaryHomeWorkActivity
     * clears it on destroy.
     */
    public static String ReadTagStr = "";

    static final int[] PICS = {R.id.primary_home_work_today_item_pic1, R.id.primary_home_work_today_item_pic2, R.id.primary_home_work_today_item_pic3};

    View view;
    CommonBaseAdapter adapter;
    ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
    PrimaryHomeWorkItemFragmentPresenter mPrimaryHomeWorkItemFragmentPresenter;
    PrimaryHomeWorkActivity context;
    String type;

    public static PrimaryHomeWorkItemFragment newInstance(String type) {
        PrimaryHomeWorkItemFragment fragment = new PrimaryHomeWorkItemFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("type", type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_primary_home_work_item, container, false);
        onMCreateView(view);
        return view;
    }

    public void onMCreateView(View view) {
        type = getArguments().getString("type");
        context = (PrimaryHomeWorkActivity) getActivity();
        adapter = new CommonBaseAdapter(mapList, 0, this);
        ((ListView) view.findViewById(R.id.primary_home_work_today_list)).setAdapter(adapter);
        mPrimaryHomeWorkItemFragmentPresenter = new PrimaryHomeWorkItemFragmentPresenter(this);
        if (!TextUtils.isEmpty(type)) {
            mPrimaryHomeWorkItemFragmentPresenter.workcontent(type, "work");
            if (getUserVisibleHint()) {
                markRead();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && context != null && !TextUtils.isEmpty(type)) {
            markRead();
        }
    }

    void markRead() {
        if (!ReadTagStr.contains(type + ",")) {
            ReadTagStr += type + ",";
            context.getPrimaryHomeWorkPresenter().sendIsMessage(type);
        }
    }

    public void workcontent(ArrayList<HashMap<String, String>> list) {
        mapList.clear();
        mapList.addAll(list);
        adapter.refresh(mapList);
    }

    @Override
    public View getView(int position, View convertView, int viewType) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_primary_home_work_item_list_item, null);
        }
        HashMap<String, String> map = mapList.get(position);
        ((TextView) convertView.findViewById(R.id.primary_home_work_today_item_title)).setText(map.get("classworkTitle"));
        ((TextView) convertView.findViewById(R.id.primary_home_work_today_item_content)).setText(map.get("classworkContent"));
        String imgStr = map.get("userId");
        String[] picArray = TextUtils.isEmpty(imgStr) ? new String[0] : imgStr.split(",");
        for (int i = 0; i < PICS.length; i++) {
            ImageView img = (ImageView) convertView.findViewById(PICS[i]);
            img.setVisibility(i < picArray.length ? View.VISIBLE : View.GONE);
            if (i < picArray.length) {
                ImageLoaderUtil.showImage(picArray[i], img);
                img.setTag(picArray[i]);
                img.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", new String[]{(String) v.getTag()});
                    intent.putExtra("image_index", 0);
                    context.startActivity(intent);
                });
            }
        }
        return convertView;
    }
}
