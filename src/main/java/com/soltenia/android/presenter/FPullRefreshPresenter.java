/*
 * Backs a publish screen that sends a message to chosen recipients: it loads staff, teacher-group,
 * class and student lists from ApiService, lets the user tick people in multi-choice dialogs, and
 * turns the ticks into comma-joined id and name strings for upload. Most lists are fetched once,
 * kept as row HashMaps in fields, and each row records its own selection under MAP_KEY. A
 * fetch-then-re-enter pattern lets one public method both load a list and, on its second pass,
 * show the dialog. Select-all requests made before data arrives are parked in chooseAllCol and
 * applied by the matching Return handler. setPageFlag must run before doPublish, because
 * currentTag decides which lists are read.
 */
package com.soltenia.android.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.PublishTeacherVoiceActivity;
import com.soltenia.android.ui.PublishVoiceActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PublishVoiceFragment;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FPullRefreshPresenter extends BasePresenter {
    /**
     * Request code for the image picker; the host activity's onActivityResult must compare against
     * this same value to pick up the chosen images.
     */
    public final static int REQUEST_IMAGE = 2;
    /**
     * Key added to each loaded row map to record whether that row is selected; getMapListToString
     * and getChooseBA treat only the value "yes" as selected, so any other value, or a missing
     * key, means unselected.
     */
    public static String MAP_KEY = "checked";
    /**
     * Message type string set by setPageFlag; it stays null until that method runs, and doPublish
     * both branches on it and posts it as the type parameter.
     */
    private String currentTag;
    /**
     * 校长领导
     */
    private List<HashMap<String, String>> getAllxiaojilingdaoList;

    /**
     * 当前列表关于老师的信息列表
     */
    private List<HashMap<String, String>> getAllteacherList;
    /**
     * 行政后勤
     */
    private List<HashMap<String, String>> getXingzhengList;
    /**
     * 班主任
     */
    private List<HashMap<String, String>> getAllbanzhurenList;
    /**
     * 语数外
     */
    private List<HashMap<String, String>> getgetYushuwaishuxue;
    /**
     * Teacher rows for the yingyu subject, created lazily by getCurrentYushuwaiList when
     * currentType is "yingyu".
     */
    private List<HashMap<String, String>> getgetYushuwaiyingyu;
    /**
     * Teacher rows for the yuwen subject, reached the same way when currentType is "yuwen";
     * getgetYushuwaishuxue is the fallback list for any other currentType.
     */
    private List<HashMap<String, String>> getgetYushuwaiyuwen;

    /**
     * Copy of getAllxiaojilingdaoList built in getAllxiaojilingdaoReturn with a new HashMap per
     * row, so ticks made through the all-staff dialog in getAllteacher, which lists these rows
     * after the teachers, do not change the marks in the original list, and the reverse. doPublish
     * reads both lists separately.
     */
    private List<HashMap<String, String>> getAllxiaojilingdaoList1;
    /**
     * 类型的老师的信息的集合
     */
    private HashMap<String, List<HashMap<String, String>>> getTypetoTeaList;
    /**
     * 老师类型列表
     */
    private List<HashMap<String, String>> getAllTypetoTeaList;
    /**
     * 全校老师
     */
    private List<HashMap<String, String>> getAllTeacherToAndroid;
    /**
     * 班级列表
     */
    private List<HashMap<String, String>> getClassToTealist;
    /**
     * 班级对应的老师数据
     */
    private HashMap<String, List<HashMap<String, String>>> getclassToTealist;
    /**
     * 老师对应的班级列表
     */
    private List<HashMap<String, String>> getTeacherToClassesList;
    /**
     * 班级对应的学生数据
     */
    private HashMap<String, List<HashMap<String, String>>> getclassByClassId;

    private int pageIndex = 1;
    /**
     * 0 学校 1 老师 3 班级, 其余为 web_school_jiao
     */
    private int flag = 0;
    /**
     * 记录全选的变量参数
     */
    public HashMap<String, String> chooseAllCol;
    /**
     * Names picked in the currently open dialog. Each dialog method replaces it with a new list,
     * seeds it through getChooseBA with the names already marked, updates it from onCheckClick,
     * and in on1Click hands it to doTagMapList before clearing it; it is public and shared by
     * every dialog.
     */
    public ArrayList<String> mArrayListCatch;
    /**
     * Owning fragment; supplies the page flag and form validation, and receives the type and class
     * lists fetched here.
     */
    private PublishVoiceFragment mPublishVoiceFragment;
    /**
     * Host activity of the fragment, captured at construction; used as the dialog context and to
     * start the upload service and image picker, and its concrete class decides which lists
     * onChooseAll uses.
     */
    private BaseActivity mPublishVoiceActivity;
    /**
     * Taken from App at construction; every network request in this presenter goes through it.
     */
    private ApiService mApiService;
    /**
     * Subject key that getCurrentYushuwaiList uses to choose a list: "yuwen", "yingyu", or
     * anything else for the third list; it starts empty, so before any getYushuwai call it
     * resolves to getgetYushuwaishuxue.
     */
    public String currentType = "";

    /**
     * The fragment must already be attached and its activity must be a BaseActivity, since
     * getActivity() is cast and passed to the super constructor and also kept as
     * mPublishVoiceActivity.
     */
    public FPullRefreshPresenter(PublishVoiceFragment mPublishVoiceFragment) {
        super((BaseActivity) mPublishVoiceFragment.getActivity());
        this.mPublishVoiceFragment = mPublishVoiceFragment;
        this.mPublishVoiceActivity = (BaseActivity) mPublishVoiceFragment.getActivity();
        this.mApiService = App.getmApiService();
        // Created up front because onChooseAll and the Return handlers that apply parked flags
        // read and write it without a null check.
        this.chooseAllCol = new HashMap<>();
    }


    /**
     * 全选操作
     *
     * @param name
     * @param chooseStr
     */
    public void onChooseAll(String name, String chooseStr) {
        // name is expected as "label,id"; for "ClassA,15" typename is "ClassA" and, in the default
        // branch, typeId is "15". The fixed labels handled by the cases below need no id part.
        String[] strA = name.split(",");
        String typename = strA[0];
        switch (typename) {
            case "校长端权限领导":
                // When the list is loaded the rows are marked at once; otherwise the request is
                // only parked in chooseAllCol. This branch starts no fetch, so the flag takes
                // effect only when getAllxiaojilingdaoReturn later stores a non-empty response.
                if (getAllxiaojilingdaoList != null && getAllxiaojilingdaoList.size() > 0) {
                    this.chooseAll(getAllxiaojilingdaoList, chooseStr);
                } else {
                    chooseAllCol.put("getAllxiaojilingdaoList", chooseStr);
                }
                break;

            case "全校教职工":
                if (getAllteacherList != null && getAllteacherList.size() > 0) {
                    this.chooseAll(getAllteacherList, chooseStr);
                    // Selecting all staff also marks the copied leader list, matching the combined
                    // dialog in getAllteacher, which shows getAllxiaojilingdaoList1 after the
                    // teachers.
                    if (getAllxiaojilingdaoList1 != null) {
                        this.chooseAll(getAllxiaojilingdaoList1, chooseStr);
                    }
                } else {
                    // Parked under the field's name, the key getAllteacherReturn looks up after
                    // storing rows. The fetch is started with showDialog false, so the data
                    // arrives and is marked without opening a dialog.
                    chooseAllCol.put("getAllteacherList", chooseStr);
                    this.getAllteacher(false);
                }
                break;
            case "全校行政后勤":
                if (getXingzhengList != null && getXingzhengList.size() > 0) {
                    this.chooseAll(getXingzhengList, chooseStr);
                } else {
                    chooseAllCol.put("getXingzhengList", chooseStr);
                    this.getXingzheng(false);
                }
                break;
            case "全校班主任":
                if (getAllbanzhurenList != null && getAllbanzhurenList.size() > 0) {
                    this.chooseAll(getAllbanzhurenList, chooseStr);
                } else {
                    chooseAllCol.put("getAllbanzhurenList", chooseStr);
                    this.getAllbanzhuren(false);
                }
                break;
            case "全校老师":
                if (getAllTeacherToAndroid != null && getAllTeacherToAndroid.size() > 0) {
                    this.chooseAll(getAllTeacherToAndroid, chooseStr);
                } else {
                    chooseAllCol.put("getAllTeacherToAndroid", chooseStr);
                    this.getAllTeacherToAndroid(false);
                }
                break;
            case "全校语文老师":
                if (getgetYushuwaiyuwen != null && getgetYushuwaiyuwen.size() > 0) {
                    this.chooseAll(getgetYushuwaiyuwen, chooseStr);
                } else {
                    // The three subject cases key their pending flag by the label itself rather
                    // than a field name, because getYushuwaiReturn checks these labels according
                    // to currentType.
                    chooseAllCol.put("全校语文老师", chooseStr);
                    this.getYushuwai("yuwen", false);
                }
                break;
            case "全校数学老师":
                if (getgetYushuwaishuxue != null && getgetYushuwaishuxue.size() > 0) {
                    this.chooseAll(getgetYushuwaishuxue, chooseStr);
                } else {
                    chooseAllCol.put("全校数学老师", chooseStr);
                    this.getYushuwai("shuxue", false);
                }
                break;
            case "全校英语老师":
                if (getgetYushuwaiyingyu != null && getgetYushuwaiyingyu.size() > 0) {
                    this.chooseAll(getgetYushuwaiyingyu, chooseStr);
                } else {
                    chooseAllCol.put("全校英语老师", chooseStr);
                    this.getYushuwai("yingyu", false);
                }
                break;
            default:
                // Only reached for labels without a fixed case, which must carry an id after the
                // comma; a name without one throws ArrayIndexOutOfBoundsException here.
                String typeId = strA[1];
                // The concrete host activity picks the data source: PublishVoiceActivity works
                // with teacher groups and classes of teachers, PublishTeacherVoiceActivity with
                // students per class; for any other activity this branch does nothing.
                if (mPublishVoiceActivity instanceof PublishVoiceActivity) {
                    // Labels without 老师 are treated as classes whose teachers come from
                    // getclassToTealist; labels containing it are teacher groups loaded with
                    // getTypetoTeaList. Both maps are keyed by typename.
                    if (!typename.contains("老师")) {
                        if (getclassToTealist != null && getclassToTealist.size() > 0 && getclassToTealist.containsKey(typename)) {
                            List<HashMap<String, String>> mapList = getclassToTealist.get(typename);
                            this.chooseAll(mapList, chooseStr);
                        } else {
                            // The flag is keyed by the label, the same key getclassToTealistReturn
                            // uses when it stores the rows and applies the pending selection.
                            chooseAllCol.put(typename, chooseStr);
                            this.getclassToTealist(typename, typeId, false);
                        }
                    } else {
                        if (getTypetoTeaList != null && getTypetoTeaList.size() > 0 && getTypetoTeaList.containsKey(typename)) {
                            List<HashMap<String, String>> mapList = getTypetoTeaList.get(typename);
                            this.chooseAll(mapList, chooseStr);
                        } else {
                            chooseAllCol.put(typename, chooseStr);
                            this.getTypetoTeaList(typename, typeId, false);
                        }
                    }
                } else if (mPublishVoiceActivity instanceof PublishTeacherVoiceActivity) {
                    // Student lists are keyed by the class label too, and getclassByClassIdReturn
                    // applies a parked flag under that key.
                    if (getclassByClassId != null && getclassByClassId.size() > 0 && getclassByClassId.containsKey(typename)) {
                        List<HashMap<String, String>> mapList = getclassByClassId.get(typename);
                        this.chooseAll(mapList, chooseStr);
                    } else {
                        chooseAllCol.put(typename, chooseStr);
                        this.getclassByClassId(typename, typeId, false);
                    }
                }
                break;
        }
    }

    /**
     * 将mapList 标识当前哪个数据为true
     *
     * @param mapList
     */
    private void doTagMapList(List<HashMap<String, String>> mapList) {
        // Every row is first reset to "no", so rows the user unticked lose their mark; only names
        // still in mArrayListCatch are switched back to "yes".
        for (int k = 0; k < mapList.size(); k++) {
            mapList.get(k).put(MAP_KEY, "no");
        }
        if (mapList != null && mArrayListCatch != null) {
            for (int i = 0; i < mArrayListCatch.size(); i++) {
                String name = mArrayListCatch.get(i);
                for (int j = 0; j < mapList.size(); j++) {
                    HashMap<String, String> map = mapList.get(j);
                    // containsValue compares against every value in the row, not only the name
                    // column, so a row matches if any field equals the picked string. For a row
                    // {teacherId=7, teacherName=Wang}, picking "Wang" marks it; a name shared by
                    // two rows marks both.
                    if (map.containsValue(name)) {
                        mapList.get(j).put(MAP_KEY, "yes");
                    }
                }
            }
        }
    }

    /**
     * 全选操作
     *
     * @param mapList
     * @param chooseStr
     */
    private void chooseAll(List<HashMap<String, String>> mapList, String chooseStr) {
        // Writes chooseStr straight into every row; only "yes" counts as selected later, so
        // passing "no" or any other text clears the whole list.
        for (int j = 0; j < mapList.size(); j++) {
            mapList.get(j).put(MAP_KEY, chooseStr);
        }
    }

    /**
     * 获取选中状态数组，并记录选中的名称
     *
     * @param mapList
     * @param typeName
     * @return
     */
    private boolean[] getChooseBA(List<HashMap<String, String>> mapList, String typeName) {
        // Created on demand so the method also works when no dialog method has set the list up.
        if (mArrayListCatch == null) {
            mArrayListCatch = new ArrayList<>();
        }
        String check;
        // The array is index-aligned with mapList and with the labels from getNameList, which lets
        // the dialog show the initial ticks in the right places.
        boolean[] boolA = new boolean[mapList.size()];
        for (int i = 0; i < mapList.size(); i++) {
            check = mapList.get(i).get(MAP_KEY);
            if ("yes".equals(check)) {
                boolA[i] = true;
                // Checked names are appended without a duplicate check. Callers replace the list
                // with a new one just before, except getAllteacher, which calls this twice so the
                // list gathers marked names from both of its lists.
                mArrayListCatch.add(mapList.get(i).get(typeName));
            } else {
                boolA[i] = false;
            }
        }
        return boolA;
    }

    /**
     * 获取选中的字符串
     * 合并
     *
     * @param mapList
     * @param keyName teacherId  studentId
     * @return
     */
    private String[] getMapListToString(List<HashMap<String, String>> mapList, String keyName) {
        HashMap<String, String> map;
        if (mapList != null) {
            String keyName1;
            // The name column follows the id key: teacherId pairs with teacherName, and any other
            // key, such as studentId, with studentName.
            if (keyName.equals("teacherId")) {
                keyName1 = "teacherName";
            } else {
                keyName1 = "studentName";
            }
            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            String keyValue;
            String keyValue1;
            String sb1Str;
            String sb2Str;
            String[] ss = new String[2];
            for (int i = 0; i < mapList.size(); i++) {
                map = mapList.get(i);
                // Only rows marked "yes" are collected; a row's id and name go into the two
                // buffers together, so the two results stay aligned entry by entry.
                if (map.containsKey(MAP_KEY) && "yes".equals(map.get(MAP_KEY))) {
                    keyValue = map.get(keyName);
                    keyValue1 = map.get(keyName1);
                    // A selected row missing either its id or its name is skipped entirely, which
                    // keeps the id and name strings the same length in entries.
                    if (!(TextUtils.isEmpty(keyValue) || TextUtils.isEmpty(keyValue1))) {
                        // A comma follows each collected entry except one taken from the last row.
                        // With rows A(yes, 1, Wang), B(yes, 2, Zhao), C(no), the buffers become
                        // "1,2," and "Wang,Zhao,", and the trim below removes the final comma.
                        if (i == mapList.size() - 1) {
                            sb1.append(keyValue);
                            sb2.append(keyValue1);
                        } else {
                            sb1.append(keyValue + ",");
                            sb2.append(keyValue1 + ",");

                        }
                    }

                }
            }
            // All spaces are removed, including ones inside values, so a name "Li Na" is sent as
            // "LiNa".
            sb1Str = sb1.toString().replaceAll(" ", "");
            sb2Str = sb2.toString().replaceAll(" ", "");
            // the last checked entry may not be the last one in the list
            if (sb1Str.endsWith(",")) {
                sb1Str = sb1Str.substring(0, sb1Str.length() - 1);
            }
            if (sb2Str.endsWith(",")) {
                sb2Str = sb2Str.substring(0, sb2Str.length() - 1);
            }
            // Returns null when nothing was collected, so callers test for null rather than an
            // empty array; a non-null result holds the id string first and the name string second.
            if (!TextUtils.isEmpty(sb1Str) && !TextUtils.isEmpty(sb2Str)) {
                ss[0] = sb1Str;
                ss[1] = sb2Str;
                return ss;
            }
        }
        return null;
    }

    public void setPageFlag() {
        this.flag = mPublishVoiceFragment.getPageFlag();
        // Maps the fragment's page flag to the message type: 0 gives web_message_type_school, 1
        // web_message_type_teacher, 3 web_message_type_classes, and any other value, for example
        // 2, web_school_jiao.
        this.currentTag = flag == 0 ? "web_message_type_school" : flag == 1 ? "web_message_type_teacher" : flag == 3 ? "web_message_type_classes" : "web_school_jiao";
        // Only the teacher and class types show the recipient picker area; the other two types are
        // published with empty recipient strings.
        if ("web_message_type_teacher".equals(currentTag)) {
            mPublishVoiceFragment.showChoosePContain();
        } else if ("web_message_type_classes".equals(currentTag)) {
            mPublishVoiceFragment.showChoosePContain();
        }
    }

    /**
     * 发布
     *
     * @param title
     * @param content
     * @param fileHashMap
     */
    public void doPublish(String title, String content, HashMap<String, String> fileHashMap) {
        // Nothing is sent unless the fragment's form check passes, the network is available and
        // isLoading() reports no request in progress.
        if (mPublishVoiceFragment.checkValue() && checkNetworkInfo() && !isLoading()) {
            // School id and class number come from the logged-in user and are posted with every
            // message, whatever the type.
            String schoolId = UserInfoHelper.getUserInfoHelper().getLoginBean().getSchoolId();
            String classId = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassNo();
            PublishApiBean mPublishApiBean = new PublishApiBean();
            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            // Each of these holds the [ids, names] pair from getMapListToString, or null when that
            // list is not loaded or has no selection.
            String[] str1, str2, str3, str4, str5, str6, str7, str8, str10;
            if ("web_message_type_teacher".equals(currentTag)) {
                // The leader lists are read with the studentId key, so their names come from the
                // studentName column, the same column their dialogs show.
                str1 = getMapListToString(this.getAllxiaojilingdaoList, "studentId");
                str8 = getMapListToString(this.getAllxiaojilingdaoList1, "studentId");
                str2 = getMapListToString(this.getAllteacherList, "teacherId");
                str3 = getMapListToString(this.getXingzhengList, "teacherId");
                str4 = getMapListToString(this.getAllbanzhurenList, "teacherId");
                str5 = getMapListToString(this.getgetYushuwaishuxue, "teacherId");
                str6 = getMapListToString(this.getgetYushuwaiyingyu, "teacherId");
                str7 = getMapListToString(this.getgetYushuwaiyuwen, "teacherId");
                str10 = getMapListToString(this.getAllTeacherToAndroid, "teacherId");
                // Pairs are appended in a fixed order, each followed by a comma: leaders, all
                // staff, the administrative list, head teachers, the three subject lists, the full
                // teacher list, the copied leader list, then every class list and every type list.
                if (str1 != null && str1.length > 0) {
                    sb1.append(str1[0] + ",");
                    sb2.append(str1[1] + ",");
                }
                if (str2 != null && str2.length > 0) {
                    sb1.append(str2[0] + ",");
                    sb2.append(str2[1] + ",");
                }
                if (str3 != null && str3.length > 0) {
                    sb1.append(str3[0] + ",");
                    sb2.append(str3[1] + ",");
                }
                if (str4 != null && str4.length > 0) {
                    sb1.append(str4[0] + ",");
                    sb2.append(str4[1] + ",");
                }
                if (str5 != null && str5.length > 0) {
                    sb1.append(str5[0] + ",");
                    sb2.append(str5[1] + ",");
                }
                if (str6 != null && str6.length > 0) {
                    sb1.append(str6[0] + ",");
                    sb2.append(str6[1] + ",");
                }
                if (str7 != null && str7.length > 0) {
                    sb1.append(str7[0] + ",");
                    sb2.append(str7[1] + ",");
                }
                if (str10 != null && str10.length > 0) {
                    sb1.append(str10[0] + ",");
                    sb2.append(str10[1] + ",");
                }
                if (str8 != null && str8.length > 0) {
                    sb1.append(str8[0] + ",");
                    sb2.append(str8[1] + ",");
                }
                // Every loaded class-to-teacher list contributes its selected teachers; HashMap
                // key order is not fixed, so where these entries fall in selId can differ between
                // runs.
                if (this.getclassToTealist != null && this.getclassToTealist.size() > 0) {
                    Iterator<String> interator = getclassToTealist.keySet().iterator();
                    String key;
                    ArrayList<HashMap<String, String>> keyValue;
                    String[] str;
                    while (interator.hasNext()) {
                        key = interator.next();
                        // The cast matches what getclassToTealistReturn stores, which is the
                        // ArrayList taken from the response.
                        keyValue = (ArrayList<HashMap<String, String>>) getclassToTealist.get(key);
                        str = getMapListToString(keyValue, "teacherId");
                        if (str != null && str.length > 0) {
                            sb1.append(str[0] + ",");
                            sb2.append(str[1] + ",");
                        }
                    }
                }
                if (this.getTypetoTeaList != null && this.getTypetoTeaList.size() > 0) {
                    Iterator<String> interator = getTypetoTeaList.keySet().iterator();
                    while (interator.hasNext()) {
                        String key = interator.next();
                        ArrayList<HashMap<String, String>> keyValue = (ArrayList<HashMap<String, String>>) getTypetoTeaList.get(key);
                        String[] str = getMapListToString(keyValue, "teacherId");
                        if (str != null && str.length > 0) {
                            sb1.append(str[0] + ",");
                            sb2.append(str[1] + ",");
                        }
                    }
                }
            } else if ("web_message_type_classes".equals(currentTag)) {
                if (this.getclassByClassId != null && this.getclassByClassId.size() > 0) {
                    Iterator<String> interator = getclassByClassId.keySet().iterator();
                    String[] str;
                    while (interator.hasNext()) {
                        String key = interator.next();
                        ArrayList<HashMap<String, String>> keyValue = (ArrayList<HashMap<String, String>>) getclassByClassId.get(key);
                        str = getMapListToString(keyValue, "studentId");
                        if (str != null && str.length > 0) {
                            sb1.append(str[0] + ",");
                            sb2.append(str[1] + ",");
                        }
                    }
                }
            }

            // One trailing comma is removed when present. With pairs ("1,2","Wang,Zhao") and
            // ("9","Li") the buffers hold "1,2,9," and "Wang,Zhao,Li,", which become "1,2,9" and
            // "Wang,Zhao,Li". With no selections, or for the school and jiao types, both stay
            // empty strings.
            String selId = sb1.toString();
            String selName = sb2.toString();
            // Only selName is checked; both buffers receive the same number of commas because
            // every append above adds to them in pairs.
            if (selName.endsWith(",")) {
                selId = selId.substring(0, selId.length() - 1);
                selName = selName.substring(0, selName.length() - 1);
            }
            // All fields go into the bean as post parameters, the attachment map is added as
            // files, and the whole bean is handed to UploadApiIntentService.
            mPublishApiBean.addPostPar("selId", selId);
            mPublishApiBean.addPostPar("selName", selName);
            mPublishApiBean.addPostPar("schoolId", schoolId);
            mPublishApiBean.addPostPar("classId", classId);
            mPublishApiBean.addPostPar("title", title);
            mPublishApiBean.addPostPar("content", content);
            mPublishApiBean.addPostPar("type", currentTag);
            mPublishApiBean.addPostPar("sname", UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName());
            mPublishApiBean.setApi_tag(4);
            mPublishApiBean.addPostFile1(fileHashMap);
            // The upload runs in a started service, so the activity can finish right away; the
            // bean travels as the EXTRA_PO extra, which requires it to be storable in an Intent.
            Intent startServiceIntent = new Intent(mPublishVoiceActivity, UploadApiIntentService.class);
            startServiceIntent.putExtra("EXTRA_PO", mPublishApiBean);
            mPublishVoiceActivity.startService(startServiceIntent);
            mPublishVoiceActivity.finish();
        }
    }

    /**
     * 选择图片
     */
    public void chooseImage(int maxCount) {
        // Opens the multi-image selector with the camera entry shown; the result comes back to the
        // host activity under REQUEST_IMAGE.
        Intent intent = new Intent(mPublishVoiceActivity, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // select mode
        intent.putExtra("select_count_mode", 0);
        mPublishVoiceActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Builds dialog labels in list order; a row without keyName gives a null label at that index,
     * so labels stay aligned with the flags from getChooseBA.
     */
    private String[] getNameList(List<HashMap<String, String>> mapList, String keyName) {
        String[] strA;
        strA = new String[mapList.size()];
        for (int i = 0; i < mapList.size(); i++) {
            strA[i] = mapList.get(i).get(keyName);
        }
        return strA;
    }

    /**
     * Two-pass method: a first call with nothing stored fetches the rows, and onNext stores them
     * and calls this method again with the same showDialog, which then opens the dialog if the
     * list is non-empty. With showDialog false the second pass does nothing, giving a silent load.
     */
    public void getAllxiaojilingdao(final boolean showDialog) {
        if (showDialog && getAllxiaojilingdaoList != null && getAllxiaojilingdaoList.size() > 0) {
            String[] strA = getNameList(getAllxiaojilingdaoList, "studentName");

            if (strA != null) {
                // A fresh list per dialog, seeded by getChooseBA with the names already marked, so
                // confirming without changes keeps the current selection.
                mArrayListCatch = new ArrayList<>();
                boolean[] booleansB = getChooseBA(getAllxiaojilingdaoList, "studentName");

                // Labels and initial ticks are passed with the icon, title, button texts and
                // context; the callback below receives the user's actions.
                DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strA, booleansB,
                        "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                // When on1Click fires, the rows are re-marked from the names
                                // collected while the dialog was open, then the names are cleared
                                // so the next dialog starts from the row marks.
                                doTagMapList(getAllxiaojilingdaoList);
                                mArrayListCatch.clear();
                            }

                            @Override
                            public void onCheckClick(String name, boolean check) {
                                super.onCheckClick(name, check);
                                // Each tick adds the name once and each untick removes it; the
                                // contains checks keep repeated clicks from adding duplicates.
                                if (check) {
                                    if (!mArrayListCatch.contains(name)) {
                                        mArrayListCatch.add(name);
                                    }
                                } else {
                                    if (mArrayListCatch.contains(name)) {
                                        mArrayListCatch.remove(name);
                                    }
                                }
                            }
                        });
            }

        } else if (getAllxiaojilingdaoList == null && checkNetworkInfo() && !isLoading()) {
            // Reached only when the list was never stored; after any successful response the field
            // is non-null, even if empty, so no further fetch is made and no dialog shows.
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            // The request is subscribed on the io scheduler and observed on the Android main
            // thread, so the Return handler and the dialog run on the UI thread; null emissions
            // are filtered out before onNext.
            mApiService.getAllxiaojilingdao(code).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    // Store first, then re-enter: the second call finds the list filled and, when
                    // showDialog is true, opens the dialog.
                    getAllxiaojilingdaoReturn(json);
                    getAllxiaojilingdao(showDialog);
                }
            });
        }
    }

    public void getAllxiaojilingdaoReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            // A response counts only when it is a map whose "state" is "0"; rows are read from its
            // "t" entry. A missing state or a wrong shape throws, and the catch below prints the
            // exception.
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                // Rows are stored only once; a later response is ignored while the list exists.
                if (getAllxiaojilingdaoList == null) {
                    getAllxiaojilingdaoList = new ArrayList<>();
                    ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");

                    if (jArray != null && jArray.size() > 0) {
                        getAllxiaojilingdaoList.addAll(jArray);
                        // Each row is copied key by key into a new map so the copy's selection
                        // marks are independent of the original; the string values themselves are
                        // shared.
                        if (getAllxiaojilingdaoList1 == null) {
                            getAllxiaojilingdaoList1 = new ArrayList<>();
                        }
                        HashMap<String, String> map;
                        HashMap<String, String> map1;
                        for (int i = 0; i < this.getAllxiaojilingdaoList.size(); i++) {
                            map = this.getAllxiaojilingdaoList.get(i);
                            map1 = new HashMap<>();
                            Iterator<String> it = map.keySet().iterator();
                            while (it.hasNext()) {
                                String key = it.next();
                                map1.put(key, map.get(key));
                            }
                            getAllxiaojilingdaoList1.add(map1);
                        }
                        // Applies a select-all parked by onChooseAll before the data arrived, then
                        // resets the flag to "no" so it is applied only once.
                        if (chooseAllCol.containsKey("getAllxiaojilingdaoList") && chooseAllCol.get("getAllxiaojilingdaoList").equals("yes")) {
                            this.chooseAll(getAllxiaojilingdaoList, "yes");
                            chooseAllCol.put("getAllxiaojilingdaoList", "no");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns first followed by second in one new array; used to build the combined label list for
     * the all-staff dialog.
     */
    private String[] concat(String[] first, String[] second) {
        String[] merged = new String[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * Same joining for the tick flags, in the same order as the labels, so index i refers to the
     * same person in both arrays.
     */
    private boolean[] concat(boolean[] first, boolean[] second) {
        boolean[] merged = new boolean[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    public void getAllteacher(final boolean showDialog) {
        // The combined dialog needs both the teacher list and getAllxiaojilingdaoList1, which only
        // getAllxiaojilingdaoReturn fills, so the leader fetch must succeed first. If it has not,
        // and the teachers are already loaded, neither a dialog nor a fetch follows.
        if (showDialog && getAllteacherList != null && getAllteacherList.size() > 0 && getAllxiaojilingdaoList1 != null) {
            String[] strA = getNameList(getAllteacherList, "teacherName");
            String[] strA1 = getNameList(getAllxiaojilingdaoList1, "studentName");
            // Labels are teachers first, then the copied leaders; with 3 teachers and 2 leaders
            // the dialog has 5 entries, indices 0 to 2 for teachers and 3 to 4 for leaders.
            String[] strC = concat(strA, strA1);

            if (strA != null) {
                mArrayListCatch = new ArrayList<>();
                // Both calls append to the same fresh mArrayListCatch, so it starts with every
                // marked name from both lists.
                boolean[] booleansB = getChooseBA(getAllteacherList, "teacherName");
                boolean[] booleansB1 = getChooseBA(getAllxiaojilingdaoList1, "studentName");
                boolean[] booleansBC = concat(booleansB, booleansB1);
                DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strC, booleansBC,
                        "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                // Both lists are re-marked from the same picked names; because
                                // matching is by value, a name present in both lists marks the row
                                // in each.
                                doTagMapList(getAllteacherList);
                                doTagMapList(getAllxiaojilingdaoList1);
                                mArrayListCatch.clear();
                            }

                            @Override
                            public void onCheckClick(String name, boolean check) {
                                super.onCheckClick(name, check);
                                if (check) {
                                    if (!mArrayListCatch.contains(name)) {
                                        mArrayListCatch.add(name);
                                    }
                                } else {
                                    if (mArrayListCatch.contains(name)) {
                                        mArrayListCatch.remove(name);
                                    }
                                }
                            }

                        });
            }


        } else if (checkNetworkInfo() && !isLoading() && getAllteacherList == null) {
            // The logged-in user's class code is the only parameter for this list.
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            mApiService.getAllteacher(code).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getAllteacherReturn(json);
                    getAllteacher(showDialog);
                }


            });
        }
    }

    /**
     * Stores the all-staff rows once and applies a parked select-all; the copied leader list is
     * marked together with the teachers, as in onChooseAll.
     */
    public void getAllteacherReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getAllteacherList == null) {
                    getAllteacherList = new ArrayList<>();
                    ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                    if (jArray != null && jArray.size() > 0) {
                        getAllteacherList.addAll(jArray);
                        if (chooseAllCol.containsKey("getAllteacherList") && chooseAllCol.get("getAllteacherList").equals("yes")) {
                            this.chooseAll(getAllteacherList, "yes");
                            this.chooseAll(getAllxiaojilingdaoList1, "yes");
                            chooseAllCol.put("getAllteacherList", "no");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load-then-dialog pattern as getAllxiaojilingdao, for the getXingzhengList rows,
     * labelled and recorded by teacherName.
     */
    public void getXingzheng(final boolean showDialog) {
        if (showDialog && getXingzhengList != null && getXingzhengList.size() > 0) {
            String[] strA = getNameList(getXingzhengList, "teacherName");

            if (strA != null) {
                mArrayListCatch = new ArrayList<>();
                boolean[] booleansB = getChooseBA(getXingzhengList, "teacherName");
                DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strA, booleansB,
                        "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                doTagMapList(getXingzhengList);
                                mArrayListCatch.clear();
                            }

                            @Override
                            public void onCheckClick(String name, boolean check) {
                                super.onCheckClick(name, check);
                                if (check) {
                                    if (!mArrayListCatch.contains(name)) {
                                        mArrayListCatch.add(name);
                                    }
                                } else {
                                    if (mArrayListCatch.contains(name)) {
                                        mArrayListCatch.remove(name);
                                    }
                                }
                            }
                        });
            }

        } else if (checkNetworkInfo() && !isLoading() && getXingzhengList == null) {
            // Fetched only while the list is null; an empty successful response leaves an empty
            // list and stops further loads.
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            mApiService.getXingzheng(code).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getXingzhengReturn(json);
                    getXingzheng(showDialog);
                }

            });
        }

    }

    /**
     * Stores the rows once and applies any select-all parked under the key "getXingzhengList".
     */
    public void getXingzhengReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getXingzhengList == null) {
                    getXingzhengList = new ArrayList<>();
                    ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                    if (jArray != null && jArray.size() > 0) {
                        getXingzhengList.addAll(jArray);
                        if (chooseAllCol.containsKey("getXingzhengList") && chooseAllCol.get("getXingzhengList").equals("yes")) {
                            this.chooseAll(getXingzhengList, "yes");
                            chooseAllCol.put("getXingzhengList", "no");
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load-then-dialog pattern for the getAllbanzhurenList rows, labelled by teacherName.
     */
    public void getAllbanzhuren(final boolean showDialog) {
        if (showDialog && getAllbanzhurenList != null && getAllbanzhurenList.size() > 0) {
            String[] strA = getNameList(getAllbanzhurenList, "teacherName");

            if (strA != null) {
                mArrayListCatch = new ArrayList<>();
                boolean[] booleansB = getChooseBA(getAllbanzhurenList, "teacherName");
                DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strA, booleansB,
                        "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                doTagMapList(getAllbanzhurenList);
                                mArrayListCatch.clear();
                            }

                            @Override
                            public void onCheckClick(String name, boolean check) {
                                super.onCheckClick(name, check);
                                if (check) {
                                    if (!mArrayListCatch.contains(name)) {
                                        mArrayListCatch.add(name);
                                    }
                                } else {
                                    if (mArrayListCatch.contains(name)) {
                                        mArrayListCatch.remove(name);
                                    }
                                }
                            }
                        });
            }

        } else if (checkNetworkInfo() && !isLoading() && getAllbanzhurenList == null) {
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            mApiService.getAllbanzhuren(code).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getAllbanzhurenReturn(json);
                    getAllbanzhuren(showDialog);
                }

            });
        }
    }

    /**
     * Stores the rows once and applies a select-all parked under "getAllbanzhurenList".
     */
    public void getAllbanzhurenReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getAllbanzhurenList == null) {
                    getAllbanzhurenList = new ArrayList<>();
                    ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                    if (jArray != null && jArray.size() > 0) {
                        getAllbanzhurenList.addAll(jArray);
                        if (chooseAllCol.containsKey("getAllbanzhurenList") && chooseAllCol.get("getAllbanzhurenList").equals("yes")) {
                            this.chooseAll(getAllbanzhurenList, "yes");
                            chooseAllCol.put("getAllbanzhurenList", "no");
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One method serves three subject lists, chosen by type through currentType; a type other than
     * "yuwen" or "yingyu" uses getgetYushuwaishuxue.
     */
    public void getYushuwai(String type, final boolean showDialog) {
        // currentType is set first because getCurrentYushuwaiList and getYushuwaiReturn both pick
        // the subject list from it. The response handler sets it back to type before storing the
        // data, so the data goes into this subject's list.
        currentType = type;
        // getCurrentYushuwaiList never returns null, since it creates the chosen list on first
        // use, so the checks below can test size alone.
        List<HashMap<String, String>> list = getCurrentYushuwaiList();
        if (list != null && list.size() > 0 && showDialog) {
            String[] strA = getNameList(getCurrentYushuwaiList(), "teacherName");

            if (strA != null) {
                mArrayListCatch = new ArrayList<>();
                boolean[] booleansB = getChooseBA(getCurrentYushuwaiList(), "teacherName");
                DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strA, booleansB,
                        "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                doTagMapList(getCurrentYushuwaiList());
                                mArrayListCatch.clear();
                            }

                            @Override
                            public void onCheckClick(String name, boolean check) {
                                super.onCheckClick(name, check);
                                if (check) {
                                    if (!mArrayListCatch.contains(name)) {
                                        mArrayListCatch.add(name);
                                    }
                                } else {
                                    if (mArrayListCatch.contains(name)) {
                                        mArrayListCatch.remove(name);
                                    }
                                }
                            }
                        });
            }

        } else if (checkNetworkInfo() && !isLoading() && list.size() < 1) {
            // Here the fetch condition is an empty list rather than a null field, because the
            // subject lists are created empty by getCurrentYushuwaiList before any data arrives.
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            // type is passed to the API together with the class code; the retry in onNext uses the
            // same type and showDialog.
            mApiService.getYushuwai(code, type).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    currentType = type;
                    getYushuwaiReturn(json);
                    getYushuwai(type, showDialog);
                }

            });
        }

    }

    /**
     * Stores rows into the list that currentType selects, so currentType must name the requested
     * subject before this runs; only the first non-empty response for a subject is kept.
     */
    public void getYushuwaiReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                if (jArray != null && jArray.size() > 0) {
                    if (getCurrentYushuwaiList().size() <= 0) {
                        getCurrentYushuwaiList().addAll(jArray);
                        if ("yuwen".equals(currentType)) {
                            if (chooseAllCol.containsKey("全校语文老师") && chooseAllCol.get("全校语文老师").equals("yes")) {
                                // addAll put the same row maps into the stored list, so marking
                                // jArray marks the stored rows too.
                                this.chooseAll(jArray, "yes");
                                chooseAllCol.put("全校语文老师", "no");
                            }
                        } else if ("yingyu".equals(currentType)) {
                            if (chooseAllCol.containsKey("全校英语老师") && chooseAllCol.get("全校英语老师").equals("yes")) {
                                this.chooseAll(jArray, "yes");
                                chooseAllCol.put("全校英语老师", "no");
                            }
                        } else {
                            // Any currentType other than yuwen and yingyu is treated as the third
                            // subject, whose pending flag is keyed by its own label.
                            if (chooseAllCol.containsKey("全校数学老师") && chooseAllCol.get("全校数学老师").equals("yes")) {
                                this.chooseAll(jArray, "yes");
                                chooseAllCol.put("全校数学老师", "no");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates and returns the field for the current subject; the local variable only
     * carries the chosen list and shares a field's name, which is why that field is reached
     * through this.
     */
    public List<HashMap<String, String>> getCurrentYushuwaiList() {
        List<HashMap<String, String>> getgetYushuwaiyuwen;
        if ("yuwen".equals(currentType)) {
            if (this.getgetYushuwaiyuwen == null) {
                this.getgetYushuwaiyuwen = new ArrayList<>();
            }
            getgetYushuwaiyuwen = this.getgetYushuwaiyuwen;
        } else if ("yingyu".equals(currentType)) {
            if (getgetYushuwaiyingyu == null) {
                getgetYushuwaiyingyu = new ArrayList<>();
            }
            getgetYushuwaiyuwen = getgetYushuwaiyingyu;
        } else {
            if (getgetYushuwaishuxue == null) {
                getgetYushuwaishuxue = new ArrayList<>();
            }
            getgetYushuwaiyuwen = getgetYushuwaishuxue;
        }
        return getgetYushuwaiyuwen;
    }

    /**
     * Loads the teacher-type categories; a repeat call fetches again only while the list is null
     * or empty, and this method does not check isLoading().
     */
    public void getAllTypetoTeaList() {
        if ((this.getAllTypetoTeaList == null || this.getAllTypetoTeaList.size() <= 0) && checkNetworkInfo()) {
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            mApiService.getAllTypetoTeaList(code).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getAllTypetoTeaListReturn(json);
                }

            });
        }
    }

    public void getAllTypetoTeaListReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getAllTypetoTeaList == null) {
                    getAllTypetoTeaList = new ArrayList<>();
                }

                ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                if (jArray != null && jArray.size() > 0) {
                    getAllTypetoTeaList.addAll(jArray);
                    // Rows are appended and the whole list is passed to the fragment, naming
                    // categoryName as the label key and categoryCode as the id key.
                    mPublishVoiceFragment.appendChoosePersonType(getAllTypetoTeaList, "categoryName", "categoryCode");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-label form of the load-then-dialog pattern: rows live in getTypetoTeaList under name,
     * and id is sent to the API to fetch them.
     */
    public void getTypetoTeaList(final String name, String id, final boolean showDialog) {
        // The dialog opens only when rows for this label are stored; rows stored for other labels
        // do not count.
        if (showDialog && getTypetoTeaList != null && getTypetoTeaList.size() > 0 && getTypetoTeaList.containsKey(name)) {
            // The stored list object is used, not a copy, so confirming the dialog updates the
            // rows doPublish later reads.
            final List<HashMap<String, String>> mapList = getTypetoTeaList.get(name);
            if (mapList != null && mapList.size() > 0) {
                String[] strA = getNameList(mapList, "teacherName");

                if (strA != null) {
                    mArrayListCatch = new ArrayList<>();
                    boolean[] booleansB = getChooseBA(mapList, "teacherName");
                    DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strA, booleansB,
                            "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                                @Override
                                public void on1Click(Object... mObject) {
                                    super.on1Click(mObject);
                                    doTagMapList(mapList);
                                    mArrayListCatch.clear();
                                }

                                @Override
                                public void onCheckClick(String name, boolean check) {
                                    super.onCheckClick(name, check);
                                    if (check) {
                                        if (!mArrayListCatch.contains(name)) {
                                            mArrayListCatch.add(name);
                                        }
                                    } else {
                                        if (mArrayListCatch.contains(name)) {
                                            mArrayListCatch.remove(name);
                                        }
                                    }
                                }
                            });
                }

            }
        } else if (checkNetworkInfo() && !isLoading() && (getTypetoTeaList == null || getTypetoTeaList.get(name) == null)) {
            // Fetches when no rows are stored for this label, passing the category id and the
            // class code.
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            mApiService.getTypetoTeaList(id, code).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getTypetoTeaListReturn(json, name);
                    // The retry passes the same label and id, so a requested dialog shows the rows
                    // just stored under name.
                    getTypetoTeaList(name, id, showDialog);
                }

            });
        }

    }

    /**
     * Stores the response rows under the label and applies a select-all parked under that label;
     * an empty response stores nothing, so the label stays unloaded.
     */
    public void getTypetoTeaListReturn(Object json, String name) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getTypetoTeaList == null) {
                    getTypetoTeaList = new HashMap<>();
                }
                ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                if (jArray != null && jArray.size() > 0) {
                    // The response list itself becomes the stored value, so the chooseAll below
                    // marks the stored rows directly.
                    getTypetoTeaList.put(name, jArray);
                    if (chooseAllCol.containsKey(name) && chooseAllCol.get(name).equals("yes")) {
                        this.chooseAll(jArray, "yes");
                        chooseAllCol.put(name, "no");
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the class list; like getAllTypetoTeaList it fetches again only while the list is null
     * or empty.
     */
    public void getClassToTealist() {
        if ((this.getClassToTealist == null || this.getClassToTealist.size() <= 0) && checkNetworkInfo()) {
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            mApiService.getClassToTealist(code).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getClassToTealistReturn(json);
                }

            });
        }
    }

    public void getClassToTealistReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getClassToTealist == null) {
                    getClassToTealist = new ArrayList<>();
                }
                ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                if (jArray != null && jArray.size() > 0) {
                    getClassToTealist.addAll(jArray);
                    // Passes the rows to the fragment with className as the label key and classId
                    // as the id key.
                    mPublishVoiceFragment.appendChoosePersonType(getClassToTealist, "className", "classId");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teachers of each class are cached per class label in getclassToTealist; id is the class id
     * sent to the API.
     */
    public void getclassToTealist(final String name, String id, final boolean showDialog) {
        if (showDialog && getclassToTealist != null && getclassToTealist.size() > 0 && getclassToTealist.containsKey(name)) {
            final List<HashMap<String, String>> mapList = getclassToTealist.get(name);

            if (mapList != null && mapList.size() > 0) {
                String[] strA = getNameList(mapList, "teacherName");
                if (strA != null) {
                    mArrayListCatch = new ArrayList<>();
                    boolean[] booleansB = getChooseBA(mapList, "teacherName");
                    DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strA, booleansB,
                            "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                                @Override
                                public void on1Click(Object... mObject) {
                                    super.on1Click(mObject);
                                    // mapList is the list held in getclassToTealist, so re-marking
                                    // it changes what doPublish collects for this class.
                                    doTagMapList(mapList);
                                    mArrayListCatch.clear();
                                }

                                @Override
                                public void onCheckClick(String name, boolean check) {
                                    super.onCheckClick(name, check);
                                    if (check) {
                                        if (!mArrayListCatch.contains(name)) {
                                            mArrayListCatch.add(name);
                                        }
                                    } else {
                                        if (mArrayListCatch.contains(name)) {
                                            mArrayListCatch.remove(name);
                                        }
                                    }
                                }
                            });
                }

            }
        } else if (checkNetworkInfo() && !isLoading() && (getclassToTealist == null || !getclassToTealist.containsKey(name))) {
            // Only the class id is sent here, without the class code most other requests carry.
            mApiService.getclassToTealist(id).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getclassToTealistReturn(json, name);
                    getclassToTealist(name, id, showDialog);
                }

            });
        }

    }

    /**
     * Stores the teachers of one class under its label and applies a pending select-all for that
     * label.
     */
    public void getclassToTealistReturn(Object json, String name) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getclassToTealist == null) {
                    getclassToTealist = new HashMap<>();
                }
                ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                if (jArray != null && jArray.size() > 0) {
                    getclassToTealist.put(name, jArray);
                    if (chooseAllCol.containsKey(name) && chooseAllCol.get(name).equals("yes")) {
                        this.chooseAll(jArray, "yes");
                        chooseAllCol.put(name, "no");
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This loader has no stored-data check, so every call made while online and idle sends a new
     * request.
     */
    public void getTeacherToClassesList() {
        if (checkNetworkInfo() && !isLoading()) {
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            // The logged-in user's name is sent together with the class code.
            String sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
            mApiService.getTeacherToClassesList(code, sname).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getTeacherToClassesListReturn(json);
                }

            });
        }
    }

    public void getTeacherToClassesListReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getTeacherToClassesList == null) {
                    getTeacherToClassesList = new ArrayList<>();
                }
                ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                if (jArray != null && jArray.size() > 0) {
                    // Rows are appended to any already stored, so each successful load adds its
                    // classes to the list before the list is passed to the fragment.
                    getTeacherToClassesList.addAll(jArray);
                    mPublishVoiceFragment.appendChoosePersonType(getTeacherToClassesList, "className", "classId");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Student variant for teacher hosts: rows are stored per class label in getclassByClassId and
     * shown and recorded by studentName.
     */
    public void getclassByClassId(final String name, String id, final boolean showDialog) {
        if (showDialog && getclassByClassId != null && getclassByClassId.size() > 0 && getclassByClassId.containsKey(name)) {
            final List<HashMap<String, String>> mapList = getclassByClassId.get(name);
            if (mapList != null && mapList.size() > 0) {
                String[] strA = getNameList(mapList, "studentName");
                if (strA != null) {
                    mArrayListCatch = new ArrayList<>();
                    boolean[] booleansB = getChooseBA(mapList, "studentName");
                    DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strA, booleansB,
                            "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                                @Override
                                public void on1Click(Object... mObject) {
                                    super.on1Click(mObject);
                                    doTagMapList(mapList);
                                    mArrayListCatch.clear();
                                }

                                @Override
                                public void onCheckClick(String name, boolean check) {
                                    super.onCheckClick(name, check);
                                    if (check) {
                                        if (!mArrayListCatch.contains(name)) {
                                            mArrayListCatch.add(name);
                                        }
                                    } else {
                                        if (mArrayListCatch.contains(name)) {
                                            mArrayListCatch.remove(name);
                                        }
                                    }
                                }
                            });
                }

            }
        } else if (checkNetworkInfo() && !isLoading() && (getclassByClassId == null || getclassByClassId.get(name) == null)) {
            // Requests the students by class id when none are stored for this label.
            mApiService.getclassByClassId(id).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getclassByClassIdReturn(json, name);
                    getclassByClassId(name, id, showDialog);
                }

            });
        }

    }

    /**
     * Stores the students under the label and applies a parked select-all for it; doPublish reads
     * every stored class for the class message type.
     */
    public void getclassByClassIdReturn(Object json, String name) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getclassByClassId == null) {
                    getclassByClassId = new HashMap<>();
                }
                ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                if (jArray != null && jArray.size() > 0) {
                    getclassByClassId.put(name, jArray);
                    if (chooseAllCol.containsKey(name) && chooseAllCol.get(name).equals("yes")) {
                        this.chooseAll(jArray, "yes");
                        chooseAllCol.put(name, "no");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load-then-dialog pattern for the full teacher list, labelled and recorded by
     * teacherName.
     */
    public void getAllTeacherToAndroid(final boolean showDialog) {
        if (showDialog && getAllTeacherToAndroid != null && getAllTeacherToAndroid.size() > 0) {

            String[] strC = getNameList(getAllTeacherToAndroid, "teacherName");
            if (strC != null) {
                mArrayListCatch = new ArrayList<>();
                boolean[] booleansBC = getChooseBA(getAllTeacherToAndroid, "teacherName");
                DialogUtils.noSingleChooseDialog(R.drawable.edu_icon, strC, booleansBC,
                        "请选择", "确定", "取消", mPublishVoiceActivity, new DialogButtonClickCallBack() {
                            @Override
                            public void on1Click(Object... mObject) {
                                super.on1Click(mObject);
                                doTagMapList(getAllTeacherToAndroid);
                                mArrayListCatch.clear();
                            }

                            @Override
                            public void onCheckClick(String name, boolean check) {
                                super.onCheckClick(name, check);
                                if (check) {
                                    if (!mArrayListCatch.contains(name)) {
                                        mArrayListCatch.add(name);
                                    }
                                } else {
                                    if (mArrayListCatch.contains(name)) {
                                        mArrayListCatch.remove(name);
                                    }
                                }
                            }
                        });
            }

        } else if (checkNetworkInfo() && !isLoading() && getAllTeacherToAndroid == null) {
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            mApiService.getAllTeacherToAndroid(code).filter(objectRoot -> objectRoot != null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Object>(this) {
                @Override
                public void onNext(Object json) {
                    super.onNext(json);
                    getAllTeacherToAndroidReturn(json);
                    getAllTeacherToAndroid(showDialog);
                }

            });
        }
    }

    /**
     * Stores the full teacher list once and applies a select-all parked under
     * "getAllTeacherToAndroid".
     */
    public void getAllTeacherToAndroidReturn(Object json) {
        try {
            HashMap<String, Object> jsonObj = (HashMap<String, Object>) json;
            if (jsonObj != null && "0".equals(jsonObj.get("state").toString())) {
                if (getAllTeacherToAndroid == null) {
                    getAllTeacherToAndroid = new ArrayList<>();
                    ArrayList<HashMap<String, String>> jArray = (ArrayList<HashMap<String, String>>) jsonObj.get("t");
                    if (jArray != null && jArray.size() > 0) {
                        getAllTeacherToAndroid.addAll(jArray);
                        if (chooseAllCol.containsKey("getAllTeacherToAndroid") && chooseAllCol.get("getAllTeacherToAndroid").equals("yes")) {
                            this.chooseAll(getAllTeacherToAndroid, "yes");
                            chooseAllCol.put("getAllTeacherToAndroid", "no");
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
