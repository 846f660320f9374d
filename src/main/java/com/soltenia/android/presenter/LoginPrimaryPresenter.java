/*
 * Drives the login screen: it lists saved accounts from a local JSON file, sends the class code
 * and user name to the login API, builds a LoginBean from the reply and opens the phone-login
 * screen with it. jumpActivity picks a home screen from the stored school type and the current
 * login bean's role code, then requests a signature for Entry and clears cached class rows. The
 * "type" string in shared preferences ("Primary" or "Pre") steers the API flag, the user-type
 * string and the home screen, so it must be set before doLogin or jumpActivity run.
 */
package com.soltenia.android.presenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.api.bean.LoginPrimaryBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.LonginPhoneActivity;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.lidroid.xutils.exception.DbException;
import com.norbefen.im.tools.Entry;
import com.zzy.zzyutils.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.nutz.json.Json;
import org.nutz.lang.Files;
import org.nutz.lang.Strings;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginPrimaryPresenter extends BasePresenter {
    private ApiService mApiService;
    private UserInfoHelper mUserInfoHelper;
    private SharedPreferences mSharedPreferences;
    /**
     * Package-private reference to the owning activity, used as the Context for every Intent and
     * for checkParm and runOnUiThread.
     */
    LoginPrimaryActivity mLoginPrimaryActivity;

    /**
     * All three collaborators come from static getters at construction, so App must be initialised
     * before a presenter is created.
     */
    public LoginPrimaryPresenter(LoginPrimaryActivity mLoginPrimaryActivity) {
        super(mLoginPrimaryActivity);
        this.mLoginPrimaryActivity = mLoginPrimaryActivity;
        mApiService = App.getmApiService();
        mUserInfoHelper = UserInfoHelper.getUserInfoHelper();
        mSharedPreferences = App.getSharedPreferences();
    }

    /**
     * 获取已登录的用户列表 显示在下拉框里
     */
    public String[] getLoginedNameList() {
        String[] ss;
        try {
            // Reads the whole saved-account file and parses it as a JSON array of LoginBean; any
            // exception from unreadable content or bad JSON is caught below and falls through to
            // the placeholder.
            String userStr = Files.read(App.getUserFile());
            List<LoginBean> list = Json.fromJsonAsList(LoginBean.class, userStr);
            if (list != null && list.size() > 0) {
                Collections.reverse(list);// 使后来的账号显示在第一个
                // Names are copied in the reversed order: stored accounts a, b, c give {"c", "b",
                // "a"}.
                ss = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    String name = list.get(i).getUserName();
                    ss[i] = name;
                }
                return ss;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a null or empty list or after any caught exception, so the returned array
        // always has at least one entry.
        ss = new String[]{"添加登陆用户"};
        return ss;
    }

    /**
     * 获取已登录的用户列表 显示在下拉框里
     */
    public List<LoginBean> getLoginedBeanList() {
        // Unlike getLoginedNameList, nothing is caught here, so a failure while reading or parsing
        // reaches the caller.
        String userStr = Files.read(App.getUserFile());
        List<LoginBean> list = Json.fromJsonAsList(LoginBean.class, userStr);
        Collections.reverse(list);// 使后来的账号显示在第一个
        list.add(new LoginBean());// 最后一个用的添加用添加
        // Two saved accounts thus give a list of three, with the blank bean last.
        return list;
    }

    /**
     * 判断进入哪个角色的首页
     */
    public void jumpActivity() {

        // Role code of the current login, compared as a string against "0", "1" and "2".
        String webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();// 0家长
        // 1学生
        // 2老师

        String type = App.getSharedPreferences()// Primary小学，Pre学前
                .getString("type", "");

        // Each of the six type and role pairs starts one home activity; any other role code, or a
        // type such as the empty default, starts nothing, yet the signature request and the delete
        // below still run.
        if (Strings.equals("Primary", type)) {// 小学学生 1or 家长 0or 老师 2
            if (Strings.equals("1", webType))
                mLoginPrimaryActivity.startActivity(new Intent(mLoginPrimaryActivity, PrimaryHomeActivity.class));
            else if (Strings.equals("0", webType))
                mLoginPrimaryActivity.startActivity(new Intent(mLoginPrimaryActivity, PrimarySchoolManageHomeActivity.class));
            else if (Strings.equals("2", webType))
                mLoginPrimaryActivity.startActivity(new Intent(mLoginPrimaryActivity, PrimaryTeacherHomeActivity.class));
        } else if (Strings.equals("Pre", type)) {// 学前
            if (Strings.equals("1", webType))
                mLoginPrimaryActivity.startActivity(new Intent(mLoginPrimaryActivity, PreHomeMainActivity.class));
            else if (Strings.equals("0", webType))
                mLoginPrimaryActivity.startActivity(new Intent(mLoginPrimaryActivity, PreSchoolManagerHomeActivity.class));
            else if (Strings.equals("2", webType))// 老师
                mLoginPrimaryActivity.startActivity(new Intent(mLoginPrimaryActivity, PreTeacherHomeActivity.class));
        }
        // This only starts the request; its reply is handled later in the Subscriber2 callback, so
        // jumpActivity does not wait for it.
        getQQSin(); // 获得qqscsi,为腾讯账户登陆
        try {
            // A DbException is only printed, so a failed delete leaves the navigation and the
            // signature request in place.
            mDbUtils.deleteAll(ClassesBean.class);// 清除班级,用来判断是否用过
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for a signature and user id for the current class code and user name,
     * sending a device-derived id along, then passes them to Entry on the UI thread.
     */
    public void getQQSin() {
        final String classId = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

        final String getUserName = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();

        // 由设备信息生成的标识
        StringBuilder sb = new StringBuilder();
        // The id is "35" plus one digit per Build field, the last digit of that field's length, 13
        // digits in all, so it is 15 characters long; for example a 12-character BOARD contributes
        // 2.
        sb.append("35").append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10);
        String cid = sb.toString();

        // The request runs on the io scheduler and onNext is delivered on the main thread.
        mApiService.getUserBysigByAndroid(classId, getUserName, cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getT() != null) {
                            // The payload must be a map holding "qqsig" and "uid"; another shape
                            // fails this cast.
                            HashMap<String, String> rootMap = (HashMap<String, String>) o.getT();

                            // Either value is null when the map lacks that key.
                            final String sing = rootMap.get("qqsig");
                            final String identifier = rootMap.get("uid");
                            String vendor = Build.MANUFACTURER;
                            // The vendor test is case-insensitive through English-locale
                            // lower-casing; on a match the identity is built locally as
                            // classCode_userName, e.g. "C01_tom", and the server's uid is not
                            // used.
                            if (vendor.toLowerCase(Locale.ENGLISH).contains("xiaomi")
                                    || vendor.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                                mLoginPrimaryActivity.runOnUiThread(() -> {
                                    new Entry().entryDo(classId + "_" + getUserName, sing, mLoginPrimaryActivity);
                                });
                            } else {
                                // For every other manufacturer the server-supplied uid is the
                                // identity.
                                mLoginPrimaryActivity.runOnUiThread(() -> {
                                    new Entry().entryDo(identifier, sing, mLoginPrimaryActivity);
                                });
                            }

                        }
                    }
                });

    }


    /**
     * 修改APP状态为非第一次打开
     */
    public void changeAppState() {
        // commit writes synchronously, so an isFirst call after it sees false.
        mSharedPreferences.edit().putBoolean("isFirst", false).commit();

    }

    /**
     * 返回是否首次运行,true:首次 非true:不是首次
     */
    public boolean isFirst() {
        // With the key never written the default true is returned, so a fresh install counts as
        // first run until changeAppState is called.
        return mSharedPreferences.getBoolean("isFirst", true);

    }

    /**
     * Hold the latest doLogin arguments; doNetLocal reads them when a reply arrives, so a second
     * doLogin before that reply changes what the first reply stores.
     */
    private String code;
    private String name;

    // 登陆
    public void doLogin(String code, String name) {
        this.code = code;
        this.name = name;
        // When checkParm returns false nothing is sent, though the fields above have already
        // changed.
        if (mLoginPrimaryActivity.checkParm()) {
            String type = mSharedPreferences.getString("type", "");
            // The flag is "0" only for type "Primary"; "Pre", the empty default or any other value
            // sends "1".
            mApiService
                    .loginPrimary(code, name, Strings.equals("Primary", type) ? "0" : "1")
                            // 0小学，1学前
                    .filter(new Func1<Root<LoginPrimaryBean>, Boolean>() {
                        @Override
                        public Boolean call(Root<LoginPrimaryBean> objectRoot) {
                            // Only state 0 with a non-null payload passes; a rejected non-null
                            // reply shows its server message as a toast, and a null reply is
                            // dropped silently.
                            boolean b = objectRoot != null
                                    && objectRoot.getState() == 0
                                    && objectRoot.getT() != null;
                            if (!b && objectRoot != null)
                                showToast(objectRoot.getMessage());
                            return b;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<LoginPrimaryBean>>(this) {
						@Override
						public void onNext(Root<LoginPrimaryBean> o) {
							super.onNext(o);
							// Because of the filter above, replies reaching here already have
							// state 0 and a payload.
							if (o.getState() == 0) 
							{ 
								// The first-run flag is cleared only after a successful login,
								// before the bean is built and the next screen opens.
								changeAppState();// 改变第一次启动app状态
								doNetLocal(o.getT()); 
							}
							else if(o.getState()==1) 
							{
								LoginPrimaryPresenter.this.showToast("该账户已登录3个客户端,不允许在登录!");
							}
						}
					});
        }

    }

    /**
     * 处理请求过来的数据<br>
     * ---返回正确的跳转请求得到的activity
     */
    private void doNetLocal(LoginPrimaryBean mObject) {
        String uuid;
        // The type is turned into a string by concatenation, so a numeric 2 becomes "2".
        String webType = mObject.getType() + ""; // 1:学生,0:家长,2:老师

        // Teachers (code "2") are keyed by teacher id; every other code, including unknown ones,
        // uses the student id.
        if (Strings.equals(webType, "2"))
            uuid = mObject.getTeacherId();
        else
            uuid = mObject.getStudentId();
        LoginBean mLoginBean = new LoginBean();
        mLoginBean.setUuid(uuid);
        mLoginBean.setClassNo(StringUtils.getString(mObject.getClassId()));
        mLoginBean.setSchoolId(mObject.getSchoolId());// 学校ID
        mLoginBean.setWebUserId(mObject.getUserId());// 网站用户ID
        mLoginBean.setClassNo(mObject.getClassId());// 班级代码
        mLoginBean.setClassName(mObject.getClassName());// 班级
        mLoginBean.setTeacherType(mObject.getTeacherType());// 老师类型 1.班主任
        // 2.老师
        mLoginBean.setTeacherId(mObject.getTeacherId());// 老师ID
        mLoginBean.setStudentId(mObject.getStudentId());// 学生ID
        mLoginBean.setWebType(webType);// 用户身份
        String type = mSharedPreferences.getString("type", "");
        // 如果是学前拼接xq
        String userTypeStr = "";

        mLoginBean.setType(type);

        // userTypeStr stays empty unless the type is "Primary" or "Pre" and the role is "0", "1"
        // or "2"; for example Pre with role "2" gives "zsjzxqtea".
        if (Strings.equals("Primary", type)) {

            if (Strings.equals("1", webType))
                userTypeStr = "zsjzwap";
            if (Strings.equals("0", webType))
                userTypeStr = "zsjzpar";
            else if (Strings.equals("2", webType))
                userTypeStr = "zsjztea";
        } else if (Strings.equals("Pre", type)) {
            if (Strings.equals("1", webType))
                userTypeStr = "zsjzxqwap";
            if (Strings.equals("0", webType))
                userTypeStr = "zsjzxqpar";
            else if (Strings.equals("2", webType))
                userTypeStr = "zsjzxqtea";
        }

        mLoginBean.setUserTypeStr(userTypeStr);
        // Both values come from the fields doLogin stored, not from the server reply.
        mLoginBean.setClassCode(code);// 班级代码
        mLoginBean.setUserName(name);// 用户名
        Intent intent = new Intent(mLoginPrimaryActivity, LonginPhoneActivity.class);
        // The bean is handed on only as this extra under the key "mLoginBean"; nothing is saved in
        // this method, so the receiving screen must read that key.
        intent.putExtra("mLoginBean", mLoginBean);
        mLoginPrimaryActivity.startActivity(intent);

    }

}
