/*
 * Shows one homework download page with four tabs (document, picture, video, voice), where the
 * selected tab is the one whose TextView carries the tag "ZSJZ". The tab listeners move that tag
 * and recolour the labels, then onMClick reads the tags and refreshUI shows either the document
 * ListView or the picture grid. In onMCreateView the presenter is asked for data by type, and
 * getRelatedDoclist and getRelatedlist append rows to mapList and mapList2 and redraw the current
 * tab. Picture rows carry a "check" flag that row clicks toggle and "check all" sets. The send
 * button joins the checked URLs and opens HomeWorkEMailActivity.
 */
package com.soltenia.android.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryHomeWorkDownLoadItemFragmentPresenter;
import com.soltenia.android.ui.HomeWorkEMailActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 家庭作业下载页
 */
public class PrimaryHomeWorkDownLoadItemFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Root view kept across onCreateView calls, so the widgets, lists and adapters are built only
     * once per fragment instance.
     */
    View view;

    /**
     * Document rows, read by the ListView adapter by position; each map may hold "classworkTitle"
     * and "classworkContent".
     */
    ArrayList<HashMap<String, String>> mapList;
    /**
     * Picture rows for the grid, with the same keys plus "check", which holds "yes" or "no" once a
     * row has been tapped or check all has run.
     */
    ArrayList<HashMap<String, String>> mapList2;

    LinearLayout primary_home_work_list2_contain;

    TextView tv_text;
    TextView tv_pic;
    TextView tv_video;
    TextView tv_voice;

    ListView list;
    TextView tv_pic_email;
    GridView gridView;

    CommonBaseAdapter adapter;
    CommonBaseAdapter adapter2;


    PrimaryHomeWorkDownLoadItemFragmentPresenter mPrimaryHomeWorkDownLoadItemFragmentPresenter;
    String content;
    String type;
    boolean isTeacher;
    PrimaryHomeWorkActivity context;

    /**
     * Only "content" and "type" go into the arguments, and onMCreateView reads both back, so the
     * fragment should be created here.
     */
    public static PrimaryHomeWorkDownLoadItemFragment newInstance(String content, String type) {
        PrimaryHomeWorkDownLoadItemFragment fragment = new PrimaryHomeWorkDownLoadItemFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("content", content);
        mBundle.putString("type", type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is created again, the cached view may still be attached to its
        // old parent, and a view with a parent can't be added to a new one. It is detached and
        // returned as is, keeping tab state and the loaded rows.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_primary_home_work_download_item, container, false);
            onMCreateView(view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pri_home_work_download_text://文档
                // The active label takes the teacher colour when isTeacher is set and the parent
                // colour otherwise; the other three go back to font_2. Every branch below follows
                // the same pattern.
                tv_text.setTextColor(getResources().getColor(isTeacher ? R.color.color_teacher : R.color.color_parents));
                tv_pic.setTextColor(getResources().getColor(R.color.font_2));
                tv_video.setTextColor(getResources().getColor(R.color.font_2));
                tv_voice.setTextColor(getResources().getColor(R.color.font_2));
                // Exactly one label keeps a non-null tag after each branch, which is what onMClick
                // tests to decide which content to show.
                tv_text.setTag("ZSJZ");
                tv_pic.setTag(null);
                tv_video.setTag(null);
                tv_voice.setTag(null);
                onMClick();
                break;
            case R.id.pri_home_work_download_pic://图片
                tv_pic.setTextColor(getResources().getColor(isTeacher ? R.color.color_teacher : R.color.color_parents));
                tv_text.setTextColor(getResources().getColor(R.color.font_2));
                tv_video.setTextColor(getResources().getColor(R.color.font_2));
                tv_voice.setTextColor(getResources().getColor(R.color.font_2));
                tv_text.setTag(null);
                tv_pic.setTag("ZSJZ");
                tv_video.setTag(null);
                tv_voice.setTag(null);
                onMClick();
                break;
            case R.id.pri_home_work_download_video://视频
                tv_video.setTextColor(getResources().getColor(isTeacher ? R.color.color_teacher : R.color.color_parents));
                tv_pic.setTextColor(getResources().getColor(R.color.font_2));
                tv_text.setTextColor(getResources().getColor(R.color.font_2));
                tv_voice.setTextColor(getResources().getColor(R.color.font_2));
                tv_text.setTag(null);
                tv_pic.setTag(null);
                tv_video.setTag("ZSJZ");
                tv_voice.setTag(null);
                onMClick();
                break;
            case R.id.pri_home_work_download_voice://语音
                tv_voice.setTextColor(getResources().getColor(isTeacher ? R.color.color_teacher : R.color.color_parents));
                tv_pic.setTextColor(getResources().getColor(R.color.font_2));
                tv_video.setTextColor(getResources().getColor(R.color.font_2));
                tv_text.setTextColor(getResources().getColor(R.color.font_2));
                tv_text.setTag(null);
                tv_pic.setTag(null);
                tv_video.setTag(null);
                tv_voice.setTag("ZSJZ");
                onMClick();
                break;
            case R.id.primary_home_work_check_all://全选
                // Marks every picture row as checked, whichever tab is showing.
                checkAllPic(mapList2);
                break;
            //点击邮箱发送图片
            case R.id.primary_home_work_download_go:
                // An empty string means no picture row has "check" equal to "yes", or there are no
                // picture rows, so nothing is sent and a toast asks for at least one selection.
                String imgStr = getImgListStr();
                if (!TextUtils.isEmpty(imgStr)) {
                    Intent mIntent = new Intent(context, HomeWorkEMailActivity.class);
                    mIntent.putExtra("urlList", imgStr);
                    startActivity(mIntent);
                } else {
                    context.getPrimaryHomeWorkPresenter().showToast("请至少选择一项");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取所有选中的图片的URl
     */
    public String getImgListStr() {
        StringBuilder sb = new StringBuilder();
        // This local copy hides the field of the same name; it refers to the same list.
        ArrayList<HashMap<String, String>> mapList2 = this.mapList2;
        for (int i = 0; i < mapList2.size(); i++) {
            String check = mapList2.get(i).get("check");
            // Rows with no "check" key, or with "no", are skipped, so a picture that was never
            // tapped is not sent.
            if (!TextUtils.isEmpty(check)) {
                if ("yes".equals(check)) {
                    String imgUrl = mapList2.get(i).get("classworkContent");
                    sb.append(imgUrl + ",");
                }
            }
        }

        // Each URL is appended with a trailing comma, so the last one is removed. Example: rows a
        // (yes), b (no), c (yes) build "a,c," and return "a,c". If nothing matched the builder is
        // empty and the deletion is skipped.
        if (sb.length() >= 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 切换数据
     */
    public void onMClick() {
        // Tabs are tested in the order text, pic, video, voice. If no tab is tagged, nothing is
        // refreshed.
        if (tv_text.getTag() != null) {
            // Because of the else-if chain, the first tagged label wins in the order document,
            // picture, video, voice, so a stray second tag would be shadowed.
            refreshUI(mapList, 0);
        } else if (tv_pic.getTag() != null) {
            refreshUI(mapList2, 1);
        } else if (tv_video.getTag() != null) {
            // Video and voice pass null because refreshUI does not read the list for indexes 2 and
            // 3; those tabs only hide both containers.
            refreshUI(null, 2);
        } else if (tv_voice.getTag() != null) {
            refreshUI(null, 3);
        }
    }

    /**
     * Index 0 shows the document list and 1 shows the picture area, each refilled from the given
     * list, while 2 and 3 hide both; any other index changes nothing. INVISIBLE hides a view but
     * keeps its layout space.
     */
    public void refreshUI(ArrayList<HashMap<String, String>> mapList, int tabIndex) {
        if (tabIndex == 0) {//Doc
            list.setVisibility(View.VISIBLE);
            primary_home_work_list2_contain.setVisibility(View.INVISIBLE);
            fillTextAdapter(mapList);
        } else if (tabIndex == 1) {//Pic
            list.setVisibility(View.INVISIBLE);
            primary_home_work_list2_contain.setVisibility(View.VISIBLE);
            fillPicAdapter(mapList);
        } else if (tabIndex == 2) {//Video
            list.setVisibility(View.INVISIBLE);
            primary_home_work_list2_contain.setVisibility(View.INVISIBLE);
        } else if (tabIndex == 3) {//Voice
            list.setVisibility(View.INVISIBLE);
            primary_home_work_list2_contain.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 初始化UI
     */
    public void onMCreateView(View view) {
        //图片区域
        primary_home_work_list2_contain = (LinearLayout) view.findViewById(R.id.primary_home_work_list2_contain);
        //邮箱发送
        tv_pic_email = (TextView) view.findViewById(R.id.primary_home_work_download_go);
        //文档
        list = (ListView) view.findViewById(R.id.primary_home_work_list);
        //图片
        gridView = (GridView) view.findViewById(R.id.primary_home_work_list2);

        tv_text = (TextView) view.findViewById(R.id.pri_home_work_download_text);//文档
        tv_pic = (TextView) view.findViewById(R.id.pri_home_work_download_pic);//图片
        tv_video = (TextView) view.findViewById(R.id.pri_home_work_download_video);//视频
        tv_voice = (TextView) view.findViewById(R.id.pri_home_work_download_voice);//录音
        // The document tab starts selected, so the first onMClick after data arrives shows the
        // document list.
        tv_text.setTag("ZSJZ");//文档 is the tab shown first
        view.findViewById(R.id.pri_home_work_download_text).setOnClickListener(this);
        view.findViewById(R.id.pri_home_work_download_pic).setOnClickListener(this);
        view.findViewById(R.id.pri_home_work_download_video).setOnClickListener(this);
        view.findViewById(R.id.pri_home_work_download_voice).setOnClickListener(this);
        //全选
        view.findViewById(R.id.primary_home_work_check_all).setOnClickListener(this);
        //发送
        view.findViewById(R.id.primary_home_work_download_go).setOnClickListener(this);

        // Both lists must exist before the presenter is called and before the adapters are built,
        // because the append methods and the row builders read these fields directly.
        mapList = new ArrayList<>();
        mapList2 = new ArrayList<>();

        mPrimaryHomeWorkDownLoadItemFragmentPresenter = new PrimaryHomeWorkDownLoadItemFragmentPresenter(this);
        // getArguments is only filled when the fragment comes from newInstance.
        content = getArguments().getString("content");
        type = getArguments().getString("type");
        // The host must be PrimaryHomeWorkActivity. Its colour, toast and presenter accessors are
        // used here, in onClick and in ViewHolder.
        context = (PrimaryHomeWorkActivity) getActivity();

        // With an empty or null type nothing is requested, and both lists stay empty.
        if (!TextUtils.isEmpty(type)) {
            mPrimaryHomeWorkDownLoadItemFragmentPresenter.getRelatedlist(type);
            mPrimaryHomeWorkDownLoadItemFragmentPresenter.getRelatedDoclist(type);
        }

        // isTeacher is compared against the activity's current colour resource. The ViewHolder
        // constructor reads it for every new row, so it has to be set before the first row is
        // inflated.
        isTeacher = context.getCurrentColor() == R.color.color_teacher;
        if (isTeacher) {
            tv_text.setTextColor(getResources().getColor(R.color.color_teacher));
        } else {
            // Only non-teacher mode styles the send button with the current colour and a
            // right-hand download icon. setCompoundDrawables draws a drawable at its own bounds,
            // so setBounds must run first.
            tv_pic_email.setTextColor(getResources().getColor(context.getCurrentColor()));
            Drawable icon = getResources().getDrawable(R.drawable.icon_home_work_download);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tv_pic_email.setCompoundDrawables(null, null, icon, null);
        }


        // Both adapters are built here over the still-empty lists, so every later fill call takes
        // the refresh branch instead of creating a new adapter.
        fillPicAdapter(mapList2);
        fillTextAdapter(mapList);

    }

    public void getRelatedlist(ArrayList<HashMap<String, String>> mapArrayList) {
        // Incoming rows are appended, not swapped in, so a repeated call adds the same rows again.
        // onMClick then redraws only the tab that is currently selected.
        this.mapList2.addAll(mapArrayList);
        onMClick();
    }


    public void getRelatedDoclist(ArrayList<HashMap<String, String>> mapArrayList) {
        this.mapList.addAll(mapArrayList);
        onMClick();
    }


    /**
     * 填充文档数据
     */
    public void fillTextAdapter(ArrayList<HashMap<String, String>> mapArrayList) {
        // The row builder looks rows up in the mapList field, not in the list passed in, so the
        // field and the list the adapter counts should be the same one.
        if (adapter == null) {
            adapter = new CommonBaseAdapter<HashMap<String, String>>(mapArrayList, 1, (i, view, viewType) -> {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_primary_home_work_download_list_item, null);
                    ViewHolder mViewHolder = new ViewHolder(view);
                    view.setTag(mViewHolder);
                }

                ViewHolder mViewHolder = (ViewHolder) view.getTag();
                // Documents and pictures share one row layout, so document rows hide the picture
                // half; picture rows hide the text half at the matching step below.
                mViewHolder.pic_contain.setVisibility(View.GONE);
                HashMap<String, String> map = mapList.get(i);

                String classworkTitle = map.get("classworkTitle");
                if (!TextUtils.isEmpty(classworkTitle)) {
                    mViewHolder.tv_text_title.setText(classworkTitle);
                } else {
                    // Recycled rows may still show an earlier title, so an empty title is written
                    // explicitly.
                    mViewHolder.tv_text_title.setText("");
                }

                String url = map.get("classworkContent");
                if (!TextUtils.isEmpty(url)) {
                    // The URL is kept in the button's tag and read back on click, so a recycled
                    // row opens the URL of the row it now shows.
                    mViewHolder.tv_text_dwonload.setTag(url);
                    mViewHolder.tv_text_dwonload.setOnClickListener((v) -> {
                        String clickedUrl = v.getTag().toString();
                        Intent mIntent = new Intent(context, HomeWorkEMailActivity.class);
                        mIntent.putExtra("urlList", clickedUrl);
                        startActivity(mIntent);

                    });
                } else {
                    // Rows without a URL drop both the tag and the listener, so a recycled row
                    // can't open the previous row's link.
                    mViewHolder.tv_text_dwonload.setTag(null);
                    mViewHolder.tv_text_dwonload.setOnClickListener(null);
                }

                return view;
            });
            list.setAdapter(adapter);
        } else {
            adapter.refresh(mapArrayList);
        }
    }


    /**
     * 填充图片数据
     */
    public void fillPicAdapter(ArrayList<HashMap<String, String>> mapList) {
        if (adapter2 == null) {
            adapter2 = new CommonBaseAdapter<HashMap<String, String>>(mapList, 1, (i, view, viewType) -> {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_primary_home_work_download_list_item, null);
                    ViewHolder mViewHolder = new ViewHolder(view);
                    view.setTag(mViewHolder);
                }
                ViewHolder mViewHolder = (ViewHolder) view.getTag();
                // Rows are read from the mapList2 field, and check state comes from each row's map
                // rather than from the CheckBox, so redraws and view reuse keep the selection.
                HashMap<String, String> map = mapList2.get(i);
                mViewHolder.text_contain.setVisibility(View.GONE);

                String url = map.get("classworkContent");

                if (!TextUtils.isEmpty(url)) {
                    ImageLoaderUtil.showImage(url, mViewHolder.img_pic1);
                }

                String classworkTitle = map.get("classworkTitle");
                if (!TextUtils.isEmpty(classworkTitle)) {
                    mViewHolder.tv_pic_title1.setText(classworkTitle);
                }

                String isCheck = map.get("check");
                if (!TextUtils.isEmpty(isCheck)) {
                    // Only the exact string "yes" checks the box; a missing or any other value
                    // leaves it unchecked.
                    if ("yes".equals(isCheck)) {
                        mViewHolder.check.setChecked(true);
                    } else {
                        mViewHolder.check.setChecked(false);
                    }
                } else {
                    mViewHolder.check.setChecked(false);
                }
                // The tag stores the URL and the row position as a string. Example: position 3
                // gives {url, "3"}, and the click handler parses index 3 back out.
                String[] strArray = {url, i + ""};
                mViewHolder.pic_contain.setTag(strArray);
                mViewHolder.pic_contain.setOnClickListener((v) -> {
                    String[] tagArray = (String[]) v.getTag();
                    String s = tagArray[0];
                    int index = Integer.parseInt(tagArray[1]);

                    // Toggles the row: "yes" becomes "no", and anything else, including a missing
                    // key, becomes "yes". The grid is then redrawn from mapList2 so the CheckBox
                    // follows the map.
                    String checkValue = mapList2.get(index).get("check");
                    if (!TextUtils.isEmpty(checkValue)) {
                        if ("yes".equals(checkValue)) {
                            mapList2.get(index).put("check", "no");
                        } else {
                            mapList2.get(index).put("check", "yes");
                        }
                    } else {
                        mapList2.get(index).put("check", "yes");
                    }
                    adapter2.refresh(mapList2);
                });

                return view;
            });
            gridView.setAdapter(adapter2);
        } else {
            // The list passed in is handed to the existing adapter; onMCreateView and refreshUI
            // both pass mapList2 here.
            adapter2.refresh(mapList);
        }
    }


    /**
     * 图片全选
     */
    public void checkAllPic(ArrayList<HashMap<String, String>> list) {
        // Sets every row to "yes" and never clears a flag. adapter2 must already exist, which
        // onMCreateView ensures.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("check", "yes");
        }
        adapter2.refresh(list);
    }

    /**
     * Holds the widgets of one row layout, which contains both the document half and the picture
     * half. It is stored in the row's tag, so findViewById runs once per inflated row.
     */
    class ViewHolder {
        LinearLayout text_contain;
        TextView tv_text_title;
        TextView tv_text_dwonload;

        LinearLayout pic_contain;
        ImageView img_pic1;
        TextView tv_pic_title1;
        CheckBox check;

        public ViewHolder(View view) {
            text_contain = (LinearLayout) view.findViewById(R.id.primary_home_work_download_list_text_contain);
            tv_text_title = (TextView) view.findViewById(R.id.primary_home_work_download_list_content);
            tv_text_dwonload = (TextView) view.findViewById(R.id.primary_home_work_download_list_dwon_load);

            pic_contain = (LinearLayout) view.findViewById(R.id.primary_home_work_download_list_pic_contain);
            img_pic1 = (ImageView) view.findViewById(R.id.primary_home_work_download_list_img);
            tv_pic_title1 = (TextView) view.findViewById(R.id.primary_home_work_download_list_title);
            check = (CheckBox) view.findViewById(R.id.primary_home_work_download_list_check);

            // Non-teacher styling is applied only when a row is first inflated, using the outer
            // fragment's isTeacher and context, so both must be set before any row is built.
            if (!isTeacher) {
                tv_text_dwonload.setTextColor(getResources().getColor(context.getCurrentColor()));

                Drawable icon = getResources().getDrawable(R.drawable.icon_home_work_download);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                tv_text_dwonload.setCompoundDrawables(null, null, icon, null);
            }

        }


    }
}
