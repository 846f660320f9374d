/*
 * Builds a publish form in which the user picks recipient groups, enters a title and fills content
 * rows, each with text and an optional image, then hands everything to an FPullRefreshPresenter.
 * Recipient rows come from fixed labels when the host is PublishVoiceActivity, and from lists
 * passed back into appendChoosePersonType after showChoosePContain asks the presenter for them.
 * Clicking a row's image records its tag and asks the presenter for one image; onActivityR later
 * maps the chosen path back to that row through findCurrentImage. On publish, row texts become a
 * quoted list string and image paths become a map keyed by row position.
 */
package com.soltenia.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.FPullRefreshPresenter;
import com.soltenia.android.ui.PublishTeacherVoiceActivity;
import com.soltenia.android.ui.PublishVoiceActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishVoiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays null until onActivityCreated, which runs after onCreateView, so the click handlers and
     * showChoosePContain rely on the activity having been created first.
     */
    FPullRefreshPresenter mPublishSchoolNewsPresenter;
    private BaseActivity activity;
    EditText publishChooseType;
    Button publishGo;
    Button addItem;
    LinearLayout lin_content;
    /**
     * Holds one entry per content row in the order added; each entry's index, postion and image id
     * are the same number.
     */
    private ArrayList<PicWordsBean> picWordsBeenList;
    /**
     * Holds the tag of the last clicked row image, a decimal index string such as "2", or empty
     * when the clicked view had no tag.
     */
    private String currentoiageUrlTag = "";
    private int pageFlag;
    private List<String> listName;
    LinearLayout lin_addPerson;
    TextView tv_hine;

    /**
     * Shows the recipient section and, depending on the host activity type, asks the presenter for
     * the recipient lists; a host of any other type only gets the section shown.
     */
    public void showChoosePContain() {
        lin_addPerson.setVisibility(View.VISIBLE);
        tv_hine.setVisibility(View.VISIBLE);
        if (getActivity() instanceof PublishVoiceActivity) {
            mPublishSchoolNewsPresenter.getAllxiaojilingdao(false);//获取校级领导为第一条
            mPublishSchoolNewsPresenter.getClassToTealist();//获取班级教师列表
            mPublishSchoolNewsPresenter.getAllTypetoTeaList();//获取教师科目列表
        } else if (getActivity() instanceof PublishTeacherVoiceActivity) {
            mPublishSchoolNewsPresenter.getTeacherToClassesList();
        }
    }

    public void setPageFlag(int pageFlag) {
        this.pageFlag = pageFlag;
    }

    public int getPageFlag() {
        return pageFlag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pull_fresh, container, false);

        // Views and lists are set up here, before the presenter exists, so init only wires
        // listeners and never calls the presenter directly.
        init(view);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPublishSchoolNewsPresenter = new FPullRefreshPresenter(this);
        mPublishSchoolNewsPresenter.setPageFlag();

    }

    private void init(View view) {
        publishChooseType = (EditText) view.findViewById(R.id.publish_choose_type);
        publishGo = (Button) view.findViewById(R.id.publish_go);
        addItem = (Button) view.findViewById(R.id.publish_add_item);
        lin_content = (LinearLayout) view.findViewById(R.id.publish_school_news_content);
        lin_addPerson = (LinearLayout) view.findViewById(R.id.publish_school_add_person);
        tv_hine = (TextView) view.findViewById(R.id.publish_school_add_person_tv);
        // The host must be a BaseActivity, because getCurrentColor is read from it here and again
        // for each appended recipient row.
        activity = (BaseActivity) getActivity();
        picWordsBeenList = new ArrayList<>();
        listName = new ArrayList<>();
        view.findViewById(R.id.publish_add_item).setOnClickListener(this);
        view.findViewById(R.id.publish_go).setOnClickListener(this);
        // The fixed labels must match the case labels in onChoosePersonClick exactly, since a
        // button click passes its text straight to that switch.
        if (getActivity() instanceof PublishVoiceActivity) {
            listName.add("校长端权限领导");
            listName.add("全校教职工");
            listName.add("全校老师");
            listName.add("全校行政后勤");
            listName.add("全校班主任");
            listName.add("全校语文老师");
            listName.add("全校数学老师");
            listName.add("全校英语老师");
        }
        // The first call also builds the fixed recipient rows, because picWordsBeenList is still
        // empty at this point.
        addOneContent();

        // Button backgrounds follow the host's current color; any other color leaves the layout's
        // default backgrounds.
        if (activity.getCurrentColor() == R.color.color_schoolmanager) {
            publishGo.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_schoolmanager_but_click_state));
            addItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_schoolmanager_but_click_state));
        } else if (activity.getCurrentColor() == R.color.color_teacher) {
            publishGo.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_teacher_parentsmetting_but_click_state));
            addItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_teacher_parentsmetting_but_click_state));

        }

    }

    /**
     * Adds one checkbox and button row per map, reading the display text under the key named by
     * name and the id under the key named by typeId. Nothing is added for a null or empty list.
     */
    public void appendChoosePersonType(List<HashMap<String, String>> mapList, String name, String typeId) {
        if (mapList != null && mapList.size() > 0) {
            for (int i = 0; i < mapList.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.publish_choose_person_layout, null);
                CheckBox check = (CheckBox) view.findViewById(R.id.choose_person_but_check);
                check.setId(i);
                // For example, a map giving "Class 1" and "7" tags the checkbox "Class 1,7", which
                // onChooseAll receives with "yes" or "no" according to the new checked state.
                check.setTag(mapList.get(i).get(name) + "," + mapList.get(i).get(typeId));
                check.setOnClickListener(v ->{
                        String name1 = v.getTag().toString();
                        String s = ((CheckBox) v).isChecked() ? "yes" : "no";
                        mPublishSchoolNewsPresenter.onChooseAll(name1, s);

                });
                Button but = (Button) view.findViewById(R.id.choose_person_but);
                if (activity.getCurrentColor() == R.color.color_schoolmanager) {
                    but.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_schoolmanager_but_click_state));
                } else if (activity.getCurrentColor() == R.color.color_teacher) {
                    but.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_teacher_parentsmetting_but_click_state));
                }
                but.setId(i);
                but.setTag(mapList.get(i).get(typeId));//保存typeid
                but.setText(mapList.get(i).get(name));
                lin_addPerson.addView(view);
                // The button sends "text,typeId", such as "Class 1,7", so onChoosePersonClick
                // takes its default branch; a button whose tag is not a String does nothing.
                but.setOnClickListener(v ->{
                        String name1 = (String) ((Button) v).getText();
                        Object object = v.getTag();
                        if (object != null && object instanceof String)
                            onChoosePersonClick(name1 + "," + object.toString());

                });
            }

        }
        lin_addPerson.requestLayout();
    }

    //默认添加
    private void addOneContent() {
        // The loop runs only while no content row exists, so the fixed recipient rows are built
        // once and later calls from the add button only add a content row.
        for (int i = 0; picWordsBeenList.isEmpty() && i < listName.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.publish_choose_person_layout, null);
            CheckBox check = (CheckBox) view.findViewById(R.id.choose_person_but_check);
            check.setId(i);
            check.setTag(listName.get(i));
            check.setOnClickListener(v ->{
                    String name = v.getTag().toString();
                    String s = ((CheckBox) v).isChecked() ? "yes" : "no";
                    mPublishSchoolNewsPresenter.onChooseAll(name, s);
            });
            Button but = (Button) view.findViewById(R.id.choose_person_but);
            but.setId(i);
            but.setText(listName.get(i));
            lin_addPerson.addView(view);
            but.setOnClickListener(v -> {
                  String name = (String) ((Button) v).getText();
                  onChoosePersonClick(name);

            });
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publish_school_news_content_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.publish_add_img1);
        EditText edit = (EditText) view.findViewById(R.id.publish_edit_content);
        // The image id and its string tag both equal the row index, so the first row gets id 0 and
        // tag "0"; onClick and findCurrentImage rely on this match.
        img.setId(picWordsBeenList.size());
        img.setTag(picWordsBeenList.size() + "");
        img.setOnClickListener(this);
        // The size is read before add runs, so postion equals the index the new entry takes.
        picWordsBeenList.add(new PicWordsBean(edit, img, picWordsBeenList.size()));
        lin_content.addView(view);
    }

    //人员点击事件
    public void onChoosePersonClick(String name) {
        // Fixed labels map to whole-school presenter queries with true; any other string must look
        // like "name,typeId".
        switch (name) {
            case "校长端权限领导":
                mPublishSchoolNewsPresenter.getAllxiaojilingdao(true);
                break;
            case "全校老师":
                mPublishSchoolNewsPresenter.getAllTeacherToAndroid(true);
                break;
            case "全校教职工":
                mPublishSchoolNewsPresenter.getAllteacher(true);
                break;
            case "全校行政后勤":
                mPublishSchoolNewsPresenter.getXingzheng(true);
                break;
            case "全校班主任":
                mPublishSchoolNewsPresenter.getAllbanzhuren(true);
                break;
            case "全校语文老师":
                mPublishSchoolNewsPresenter.getYushuwai("yuwen", true);
                break;
            case "全校数学老师":
                mPublishSchoolNewsPresenter.getYushuwai("shuxue", true);
                break;
            case "全校英语老师":
                mPublishSchoolNewsPresenter.getYushuwai("yingyu", true);
                break;
            default:

                // Input "Class 1,7" gives typename "Class 1" and typeId "7".
                String[] strA = name.split(",");
                String typename = strA[0];
                String typeId = strA[1];
                if (getActivity() instanceof PublishVoiceActivity) {
                    // In PublishVoiceActivity a name containing "老师" goes to the type lookup and
                    // any other name goes to the class lookup.
                    if(!typename.contains("老师")) {
                        mPublishSchoolNewsPresenter.getclassToTealist(typename, typeId, true);
                    }else{
                        mPublishSchoolNewsPresenter.getTypetoTeaList(typename, typeId, true);
                    }
                } else if (getActivity() instanceof PublishTeacherVoiceActivity) {
                    mPublishSchoolNewsPresenter.getclassByClassId(typename, typeId, true);
                }
                break;
        }

    }


    /**
     * Builds a single-quoted list with one key entry per row in order; for rows "a" and an empty
     * row the result is "[{'key':'a'},{'key':' '}]".
     */
    private String getParJson() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < picWordsBeenList.size(); i++) {
            String text = picWordsBeenList.get(i).edit_content.getText().toString();
            if (text == null || TextUtils.isEmpty(text)) {
                sb.append("{'key':' '}");
            } else {
                // Backslashes are escaped before quotes so the backslashes added for quotes are
                // not doubled; "it's" becomes it\'s.
                sb.append("{'key':'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'}");
            }

            if (i != picWordsBeenList.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    //获取文件uri路径
    private HashMap<String, String> getFileUrlMap() {
        // Only rows with a chosen image appear, keyed by position plus an underscore, so row 0
        // becomes "0_".
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < picWordsBeenList.size(); i++) {
            String filePath = picWordsBeenList.get(i).filePath;
            String postion = picWordsBeenList.get(i).postion + "";
            if (!TextUtils.isEmpty(filePath)) {
                map.put(postion + "_", picWordsBeenList.get(i).filePath);
            }
        }
        return map;
    }


    @Override
    public void onClick(View view) {
        // Row images share this listener and have ids starting at 0, so they reach the default
        // branch.
        switch (view.getId()) {
            case R.id.publish_go:
                mPublishSchoolNewsPresenter.doPublish(publishChooseType.getText().toString(), getParJson(), getFileUrlMap());
                break;
            case R.id.publish_add_item:
                addOneContent();
                break;
            default:
                // The tag is cast to String, which matches the string tags set in addOneContent.
                currentoiageUrlTag = (view.getTag() == null) ? "" : (String) view.getTag();
                // Focus is cleared from the title and every row text before the image picker is
                // requested.
                publishChooseType.clearFocus();
                for (int i = 0; i < picWordsBeenList.size(); i++) {
                    picWordsBeenList.get(i).edit_content.clearFocus();
                }
                // The presenter is asked for one image; its result is expected back through
                // onActivityR.
                mPublishSchoolNewsPresenter.chooseImage(1);
                break;
        }
    }

    /**
     * Finds the row whose image id equals the stored tag, records the url as that row's filePath
     * and returns its image. With no stored tag or no match, it returns a new unattached
     * ImageView, so the caller always has a display target.
     */
    public ImageView findCurrentImage(String url) {
        ImageView img = null;
        if (!TextUtils.isEmpty(currentoiageUrlTag) && currentoiageUrlTag.length() > 0 && picWordsBeenList.size() > 0) {
            for (int i = 0; i < picWordsBeenList.size(); i++) {
                img = picWordsBeenList.get(i).img;
                int tagId = Integer.parseInt(currentoiageUrlTag);
                if (img.getId() == tagId) {
                    picWordsBeenList.get(i).filePath = url;
                    return img;
                }
            }
        }
        img = new ImageView(getActivity());
        return img;
    }

    /**
     * Returns false with a toast when the title is empty or every row text is empty; it returns
     * true as soon as one row has text.
     */
    public boolean checkValue() {
        if (TextUtils.isEmpty(publishChooseType.getText())) {
            mPublishSchoolNewsPresenter.showToast("请输入标题");
        } else {
            for (int i = 0; i < picWordsBeenList.size(); i++) {
                if (!TextUtils.isEmpty(picWordsBeenList.get(i).edit_content.getText())) {
                    return true;
                }
            }
            mPublishSchoolNewsPresenter.showToast("请至少输入一项内容");

        }
        return false;
    }

    /**
     * Uses only the first selected path and ignores a null or empty list.
     */
    public void onActivityR(ArrayList<String> mSelectPath) {
        if (mSelectPath != null && mSelectPath.size() > 0) {
            String url = mSelectPath.get(0);
            ImageLoader.getInstance().displayImage("file://" + url, findCurrentImage(url), ImageLoaderUtil.getDefaultDisplayImageOptions());
        }
    }

    /**
     * Pairs a row's text field and image with its position; filePath stays null until
     * findCurrentImage sets it.
     */
    class PicWordsBean {
        EditText edit_content;
        ImageView img;
        int postion;
        String filePath;

        public PicWordsBean(EditText edit_content, ImageView img, int postion) {
            this.edit_content = edit_content;
            this.img = img;
            this.postion = postion;
        }
    }
}
