/*
 * Lets a teacher enter exam scores for students grouped by class and sends them with one request
 * per class. appendChoosePersonType adds one row per student of a class, shows the class title
 * only on the class's first row, and fills three parallel lists whose entries share an index per
 * row. Tapping the exam-name or subject field opens a single-choice dialog. The publish button
 * checks that both fields are set before addChengjiMessage walks the rows, gathers the non-empty
 * scores of each class and makes one presenter call for each class that has any.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.presenter.PublishGoalPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;
import com.zzy.zzyutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishGoalFragment extends BaseFragment implements View.OnClickListener {

    PublishGoalPresenter mPublishGoalPresenter;
    TextView publishGoalName, publishClassName;
    EditText publishContent;
    Button publishGo;
    LinearLayout lin_content;

    /**
     * The three lists are filled together with one entry per student row, so index i in each
     * refers to the same row. addChengjiMessage depends on this alignment.
     */
    private ArrayList<EditText> listGoalViewInput; //输入框
    private ArrayList<TextView> listNameView;  //学生
    private ArrayList<CheckBox> listTitleView; //某一班级

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_goal_name:
                // The first callback argument is taken as the chosen label and written into the
                // field that the publish check later reads.
                DialogUtils.singleChoiceListDialog("请选择",
                        new String[]{"单元测试1", "单元测试2", "单元测试3", "单元测试4", "期中考试", "单元测试5", "单元测试6", "单元测试7", "单元测试8", "单元测试9", "单元测试10",
                                "单元测试11",
                                "单元测试12",
                                "期末考试"}, getActivity(), new DialogButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                String name = mObject[0].toString();
                                publishGoalName.setText(name);
                            }
                        });
                break;
            case R.id.publish_class_name:
                DialogUtils.singleChoiceListDialog("请选择",
                        new String[]{"语文", "数学", "英语"}, getActivity(), new DialogButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                String name = mObject[0].toString();
                                publishClassName.setText(name);
                            }
                        });
                break;
            case R.id.publish_goal_go:
                String chengjititle = publishGoalName.getText().toString();
                String kemu = publishClassName.getText().toString();
                // Each failed check shows a message and breaks out of the switch, so nothing is
                // sent unless both the exam name and the subject are non-empty.
                if (StringUtils.isEmpty(chengjititle)) {
                    mPublishGoalPresenter.showToast("请输入成绩名称");
                    break;
                }

                if (StringUtils.isEmpty(kemu)) {
                    mPublishGoalPresenter.showToast("请输入科目名称");
                    break;
                }

                addChengjiMessage();
                break;
        }
    }

    private BaseActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_goal, container, false);
        onMCreateView(view);
        return view;
    }

    public void onMCreateView(View view) {
        publishGoalName = (TextView) view.findViewById(R.id.publish_goal_name);
        publishClassName = (TextView) view.findViewById(R.id.publish_class_name);
        publishContent = (EditText) view.findViewById(R.id.publish_goal_content);
        publishGo = (Button) view.findViewById(R.id.publish_goal_go);
        lin_content = (LinearLayout) view.findViewById(R.id.publish_goal_user_contain);

        view.findViewById(R.id.publish_goal_go).setOnClickListener(this);
        view.findViewById(R.id.publish_goal_name).setOnClickListener(this);
        view.findViewById(R.id.publish_class_name).setOnClickListener(this);
        mPublishGoalPresenter = new PublishGoalPresenter(this);
        mPublishGoalPresenter.getTeacherToClassesList();
        activity = (BaseActivity) getActivity();

        // The host must be a BaseActivity; its getCurrentButtonBG supplies the drawable resource
        // for the publish button.
        publishGo.setBackgroundDrawable(getResources().getDrawable(activity.getCurrentButtonBG()));
    }

    /**
     * 添加某一班级的学生成绩输入项
     */
    public void appendChoosePersonType(List<HashMap<String, String>> mapList, String name, String id) {
        // A null or empty student list adds no rows, but the container still relayouts.
        if (mapList != null && mapList.size() > 0) {
            // The lists are created on the first non-empty class and keep growing after that, so
            // rows from successive calls accumulate in one sequence.
            if (listNameView == null) {
                listNameView = new ArrayList<>();
            }
            if (listTitleView == null) {
                listTitleView = new ArrayList<>();
            }
            if (listGoalViewInput == null) {
                listGoalViewInput = new ArrayList<>();
            }
            for (int i = 0; i < mapList.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.publish_goal_item_layout, null);
                CheckBox tv_title = (CheckBox) view.findViewById(R.id.publish_goal_item_title);
                TextView tv_name = (TextView) view.findViewById(R.id.publish_goal_item_name);
                EditText edit_no = (EditText) view.findViewById(R.id.publish_goal_item_no);
                // Only a class's first row shows its checkbox with the class name.
                // addChengjiMessage treats that visible title as the start of a new class group.
                if (i == 0) {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(name);
                }
                tv_name.setText(mapList.get(i).get("studentName"));
                tv_name.setTag(mapList.get(i).get("studentId"));
                // Every row's checkbox carries the class id, so whichever row ends a group can
                // supply the id for the upload.
                tv_title.setTag(id);
                listTitleView.add(tv_title);
                listNameView.add(tv_name);
                listGoalViewInput.add(edit_no);
                lin_content.addView(view);
            }
        }
        lin_content.requestLayout();
    }


    /*
        上传成绩消息
    */

    private void addChengjiMessage() {
        if (listTitleView == null) {
            return;
        }
        // These buffers are null between class groups. They are created at a group's first row and
        // reset to null after the group is handled.
        StringBuffer sbSelIdchengji = null;  //学生id
        StringBuffer sbSelNamechengji = null;  //学生姓名
        StringBuffer selchengji = null;   //输入框
        for (int i = 0; i < listTitleView.size(); i++) {
            CheckBox view = listTitleView.get(i);

            //如果标题是隐藏的，说明不是班级的第一个学生
            if (view.getVisibility() != View.VISIBLE) {
                String selchengjiStr = listGoalViewInput.get(i).getText().toString();  //输入框
                if (!TextUtils.isEmpty(selchengjiStr)) {
                    // Scores on a non-first row are added only while a group is open, and the
                    // preceding visible title opens it.
                    if (sbSelIdchengji != null) {
                        selchengji.append(selchengjiStr + ",");
                        String studentId = listNameView.get(i).getTag().toString();  //学生id
                        sbSelIdchengji.append(studentId + ",");
                        String studentName = listNameView.get(i).getText().toString();  //学生姓名
                        sbSelNamechengji.append(studentName + ",");
                    }
                }

            } else {
                // Each visible title starts a group. The buffers are null here because the
                // previous group's end reset them.
                if (sbSelIdchengji == null) {
                    sbSelIdchengji = new StringBuffer();
                    sbSelNamechengji = new StringBuffer();
                    selchengji = new StringBuffer();
                }
                String selchengjiStr = listGoalViewInput.get(i).getText().toString();  //输入框
                if (!TextUtils.isEmpty(selchengjiStr)) {
                    //上传成绩的
                    selchengji.append(selchengjiStr + ",");
                    String studentId = listNameView.get(i).getTag().toString();  //学生id
                    sbSelIdchengji.append(studentId + ",");
                    String studentName = listNameView.get(i).getText().toString();  //学生姓名
                    sbSelNamechengji.append(studentName + ",");
                }

            }
            //判断是否最后一项或下一项是另一班级的第一项，如果是，那么上传一次
            if (i == listTitleView.size() - 1 || (i <= listTitleView.size() - 2 && listTitleView.get(i + 1).getVisibility() == View.VISIBLE)) {
                if (sbSelIdchengji != null) {   //如果学生为空 不上传数据
                    String schoolId = UserInfoHelper.getUserInfoHelper().getLoginBean().getSchoolId();
                    // The row that ends the group has the same checkbox tag as the group's title,
                    // so it gives the class id.
                    String classId = view.getTag().toString();
                    String type = "web_message_type_classes";
                    String chengjititle = publishGoalName.getText().toString();
                    String kemu = publishClassName.getText().toString();
                    String contentchengji = publishContent.getText().toString();
                    String sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
                    // Rows with empty scores are skipped, so a group can have open buffers but no
                    // scores, and then nothing is sent. Otherwise the trailing comma is dropped:
                    // if the middle of three students is left blank with scores 90 and 85, the
                    // scores string "90,85," becomes "90,85", and the ids shrink the same way.
                    if (!TextUtils.isEmpty(selchengji.toString())) {
                        String sbSelIdchengjiStr = sbSelIdchengji.deleteCharAt(sbSelIdchengji.length() - 1).toString();
                        String sbSelNamechengjiStr = sbSelNamechengji.deleteCharAt(sbSelNamechengji.length() - 1).toString();
                        String selchengjiStrT = selchengji.deleteCharAt(selchengji.length() - 1).toString();
                        mPublishGoalPresenter.addChengjiMessage(schoolId, classId, type, chengjititle, contentchengji, kemu, sname, sbSelIdchengjiStr, sbSelNamechengjiStr, selchengjiStrT);
                    }

                    // Resetting to null closes the group, so later hidden rows are not collected
                    // until the next title opens new buffers.
                    sbSelIdchengji = null;
                    sbSelNamechengji = null;
                    selchengji = null;
                }
            }
        }


    }

}
