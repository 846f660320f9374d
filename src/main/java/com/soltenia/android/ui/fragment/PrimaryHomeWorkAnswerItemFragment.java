/*
 * Shows one subject's homework answer, either as text or as up to three images, switched by two
 * tab labels. onMCreateView reads the subject and type arguments and decides teacher styling from
 * the host activity's color. When a type is present, it asks the presenter for "answer" content.
 * Results arrive through workcontent, which stores the rows in mapList and renders text mode. The
 * tab handlers re-render from the first stored row, the images open a full-screen viewer on click,
 * and the checkbox expands or collapses the second and third image containers.
 */
package com.soltenia.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryHomeWorkAnswerItemFragmentPresenter;
import com.soltenia.android.ui.ImagePagerActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PrimaryHomeWorkAnswerItemFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    PrimaryHomeWorkAnswerItemFragmentPresenter mPrimaryHomeWorkAnswerItemFragmentPresenter;
    String content;
    View view;
    CheckBox check_1;
    ImageView img_anser_1, img_anser_2, img_anser_3;
    TextView tv_answer_text, tv_pic_text_hint, tv_text, tv_pic;
    ArrayList<HashMap<String, String>> mapList;
    PrimaryHomeWorkActivity context;
    boolean isTeacher;
    String type;

    /**
     * Arguments go in a Bundle so the values survive the framework recreating the fragment;
     * onMCreateView reads them back.
     */
    public static PrimaryHomeWorkAnswerItemFragment newInstance(String content, String type) {
        PrimaryHomeWorkAnswerItemFragment f = new PrimaryHomeWorkAnswerItemFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("content", content);
        mBundle.putString("type", type);
        f.setArguments(mBundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field and its existing state is kept instead of
        // rebuilt. When the pager asks again, the view is first detached from its old parent,
        // because a view that still has a parent cannot be added to a new one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_primary_home_work_answer_item, container, false);
        onMCreateView(view);
        return view;
    }

    public void onMCreateView(View view) {
        check_1 = (CheckBox) view.findViewById(R.id.pai_home_work_answer_pic_zk);
        img_anser_1 = (ImageView) view.findViewById(R.id.pai_home_work_answer_pic1);
        img_anser_2 = (ImageView) view.findViewById(R.id.pai_home_work_answer_pic2);
        img_anser_3 = (ImageView) view.findViewById(R.id.pai_home_work_answer_pic3);
        tv_pic_text_hint = (TextView) view.findViewById(R.id.pai_home_work_answer_pic_text_hint);
        tv_answer_text = (TextView) view.findViewById(R.id.pai_home_work_answer_text);
        tv_text = (TextView) view.findViewById(R.id.pri_home_work_download_text);
        tv_pic = (TextView) view.findViewById(R.id.pri_home_work_download_pic);

        view.findViewById(R.id.pri_home_work_download_text).setOnClickListener(this);
        view.findViewById(R.id.pri_home_work_download_pic).setOnClickListener(this);
        check_1.setOnCheckedChangeListener(this);

        mapList = new ArrayList<HashMap<String, String>>();
        mPrimaryHomeWorkAnswerItemFragmentPresenter = new PrimaryHomeWorkAnswerItemFragmentPresenter(this);
        content = getArguments().getString("content");
        type = getArguments().getString("type");
        // The host must be a PrimaryHomeWorkActivity or this cast fails; its getCurrentColor
        // decides teacher styling for both tab labels.
        context = (PrimaryHomeWorkActivity) getActivity();
        isTeacher = context.getCurrentColor() == R.color.color_teacher;
        if (isTeacher) {
            tv_text.setTextColor(getResources().getColor(R.color.color_teacher));
        }
        // An empty type, as getUrlType gives for unknown subjects, means no request is made and
        // the answer stays blank.
        if (!TextUtils.isEmpty(type)) {
            mPrimaryHomeWorkAnswerItemFragmentPresenter.workcontent(type, "answer");
        }
    }

    /**
     * Rows are appended, not replaced, so repeated deliveries accumulate; rendering only ever
     * reads the first row.
     */
    public void workcontent(ArrayList<HashMap<String, String>> objectMap) {
        mapList.addAll(objectMap);
        fullAnswerText();
    }

    /**
     * Text mode hides the image area and hint. When the first row has no title the text view keeps
     * its previous text, and with no rows nothing is set.
     */
    public void fullAnswerText() {
        tv_answer_text.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.pai_home_work_answer_pic_all_contain).setVisibility(View.GONE);
        tv_pic_text_hint.setVisibility(View.GONE);
        if (mapList.size() > 0) {
            HashMap<String, String> map = mapList.get(0);
            String classworkTitle = map.get("classworkTitle");
            String classworkContent = map.get("classworkContent");
            if (!TextUtils.isEmpty(classworkTitle)) {
                tv_answer_text.setText(classworkTitle + "\n" + classworkContent);
            }
        }
    }

    /**
     * Image mode reads the first row's "userId" value as a comma-separated list of image
     * addresses. Example: "a,b" gives two entries, so images 1 and 2 are shown and bound, image 3
     * keeps its prior visibility, and a fourth entry would be ignored.
     */
    public void fullAnswerPic() {
        tv_answer_text.setVisibility(View.GONE);
        tv_pic_text_hint.setVisibility(View.GONE);
        getView().findViewById(R.id.pai_home_work_answer_pic_all_contain).setVisibility(View.VISIBLE);
        if (mapList.size() > 0) {
            HashMap<String, String> map = mapList.get(0);
            String imgStr = map.get("userId");
            String classworkTitle = map.get("classworkTitle");
            // The hint hidden above is shown again once a row exists, carrying that row's title.
            tv_pic_text_hint.setVisibility(View.VISIBLE);
            tv_pic_text_hint.setText(classworkTitle);
            if (!TextUtils.isEmpty(imgStr)) {
                String[] picArray = imgStr.split(",");
                if (picArray != null && picArray.length > 0) {
                    if (picArray.length >= 1) {
                        getView().findViewById(R.id.pai_home_work_answer_pic1).setVisibility(View.VISIBLE);
                        showHomeWorkPic(picArray[0], img_anser_1, getView().findViewById(R.id.pai_home_work_answer_pic1_xz));
                    }
                    if (picArray.length >= 2) {
                        img_anser_2.setVisibility(View.VISIBLE);
                        showHomeWorkPic(picArray[1], img_anser_2, getView().findViewById(R.id.pai_home_work_answer_pic2_xz));
                    }
                    if (picArray.length >= 3) {
                        img_anser_3.setVisibility(View.VISIBLE);
                        showHomeWorkPic(picArray[2], img_anser_3, getView().findViewById(R.id.pai_home_work_answer_pic3_xz));
                    }
                }
            }
        }
    }

    /**
     * The address is stored as the tag of both the image and its companion view. The click
     * handlers read the tag at click time, so rebinding the tag changes which image opens. Each
     * click opens ImagePagerActivity with a one-element list at index 0.
     */
    public void showHomeWorkPic(String userId, ImageView img_pic, View view) {
        img_pic.setVisibility(View.VISIBLE);
        ImageLoaderUtil.showImage(userId, img_pic);
        img_pic.setTag(userId);
        view.setTag(userId);
        img_pic.setOnClickListener(v -> {
            String url = (String) v.getTag();
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", new String[]{url});
            intent.putExtra("image_index", 0);
            context.startActivity(intent);
        });

        view.setOnClickListener(v -> {
            String url = (String) v.getTag();
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", new String[]{url});
            intent.putExtra("image_index", 0);
            context.startActivity(intent);
        });
    }

    @Override
    public void onClick(View view) {
        // The chosen label takes the role color and the "ZSJZ" tag, while the other label returns
        // to font_2 with a null tag. The matching mode is then rendered from mapList.
        switch (view.getId()) {
            case R.id.pri_home_work_download_text:
                tv_text.setTextColor(getResources().getColor(isTeacher ? R.color.color_teacher : R.color.color_parents));
                tv_pic.setTextColor(getResources().getColor(R.color.font_2));
                tv_text.setTag("ZSJZ");
                tv_pic.setTag(null);
                fullAnswerText();
                break;
            case R.id.pri_home_work_download_pic:
                tv_pic.setTextColor(getResources().getColor(isTeacher ? R.color.color_teacher : R.color.color_parents));
                tv_text.setTextColor(getResources().getColor(R.color.font_2));
                tv_pic.setTag("ZSJZ");
                tv_text.setTag(null);
                fullAnswerPic();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.pai_home_work_answer_pic_zk:
                // Containers 2 and 3 are revealed only when fullAnswerPic made their images
                // visible, so expanding shows only slots that received an image; collapsing hides
                // both regardless.
                if (isChecked) {
                    check_1.setText("收起");
                    img_anser_1.setVisibility(View.VISIBLE);
                    if (img_anser_2.getVisibility() == View.VISIBLE) {
                        getView().findViewById(R.id.pai_home_work_answer_pic2_contain).setVisibility(View.VISIBLE);
                    }
                    if (img_anser_3.getVisibility() == View.VISIBLE) {
                        getView().findViewById(R.id.pai_home_work_answer_pic3_contain).setVisibility(View.VISIBLE);
                    }
                } else {
                    check_1.setText("展开");
                    getView().findViewById(R.id.pai_home_work_answer_pic2_contain).setVisibility(View.GONE);
                    getView().findViewById(R.id.pai_home_work_answer_pic3_contain).setVisibility(View.GONE);
                }
                break;
        }
    }


}
