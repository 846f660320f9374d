/*
 * Lists past homework titles for one subject and opens PrimaryHomeWorkOldActivity when a title is
 * tapped. newInstance stores the subject name and request type as arguments. The first
 * onCreateView inflates the layout, attaches an adapter over an initially empty list and, if the
 * type is non-empty, asks the presenter for titles. getWangQiWorkTitle replaces the contents of
 * the shared mapList and refreshes the adapter, and getView reads its rows from that same list.
 * The inflated root view is kept in a field and returned again on later onCreateView calls.
 */
package com.soltenia.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryHomeWorkOldItemPresenter;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.PrimaryHomeWorkOldActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PrimaryHomeWorkOldItemFragment extends Fragment implements CommonBaseAdapter.GetView {

    View view;
    ListView list;
    CommonBaseAdapter adapter;
    String content;
    PrimaryHomeWorkActivity context;
    ArrayList<HashMap<String, String>> mapList;
    String type;
    PrimaryHomeWorkOldItemPresenter mPrimaryHomeWorkOldItemPresenter;

    public static PrimaryHomeWorkOldItemFragment newInstance(String content, String type) {
        PrimaryHomeWorkOldItemFragment fragment = new PrimaryHomeWorkOldItemFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("content", content);
        mBundle.putString("type", type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent. A kept view still attached to an earlier container must
        // be removed before it is returned, or adding it to the new container would fail.
        if (view != null) {
            // 缓存的rootView需要判断是否已经被加过parent
            // 如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_primary_home_work_old_item, container, false);
        onMCreateView(view);
        return view;

    }

    public void onMCreateView(View view) {
        list = (ListView) view.findViewById(R.id.primary_home_work_list);
        mapList = new ArrayList<>();
        mPrimaryHomeWorkOldItemPresenter = new PrimaryHomeWorkOldItemPresenter(this);
        // Attaching the adapter over the still-empty list here means the list view already has its
        // adapter before any titles are loaded.
        refreshListData(mapList);
        content = getArguments().getString("content");
        type = getArguments().getString("type");

        // The host must be a PrimaryHomeWorkActivity, or this cast throws.
        context = (PrimaryHomeWorkActivity) getActivity();
        if (!TextUtils.isEmpty(type)) {
            mPrimaryHomeWorkOldItemPresenter.getWangQiWorkTitle(type);
        }

    }


    /**
     * 获取往期作业标题
     */
    public void getWangQiWorkTitle(ArrayList<HashMap<String, String>> mapArrayList) {
        // Clearing and refilling keeps the same list object that the adapter and getView read,
        // instead of swapping in the caller's list.
        mapList.clear();
        mapList.addAll(mapArrayList);
        refreshListData(mapList);
    }

    public void refreshListData(ArrayList<HashMap<String, String>> mapList) {
        if (adapter == null) {
            adapter = new CommonBaseAdapter(mapList, 1, this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(mapList);
        }
    }


    @Override
    public View getView(final int position, View convertView, int viewType) {

        TextView tv;
        // A new row stores its TextView as the row's tag, so recycled rows skip the lookup. The
        // TextView's own tag then holds the homework id that the click handler sends as
        // classworkId.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_primary_home_work_old_list_item, null);
            tv = (TextView) convertView.findViewById(R.id.primary_home_work_old_list_name);
            convertView.setTag(tv);
        }
        tv = (TextView) convertView.getTag();

        HashMap<String, String> map = mapList.get(position);
        final String classworkTitle = map.get("classworkTitle");
        final String classworkId = map.get("classworkId");

        if (!TextUtils.isEmpty(classworkTitle)) {
            tv.setText(classworkTitle);
            tv.setTag(classworkId);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = (String) v.getTag();
                    Intent mIntent = new Intent(context, PrimaryHomeWorkOldActivity.class);
                    mIntent.putExtra("classworkId", id);
                    mIntent.putExtra("subjectName", content);
                    startActivity(mIntent);
                }
            });
        }
        return convertView;
    }
}
