/*
 * Backs a home-screen fragment with its network and local-storage actions. The constructor
 * captures the fragment's activity and calls doNet at once; doNet merges a user fetch with an
 * update check and sends each successful Root to localdoNet, which either hands an update URL to
 * the activity or gives module lists to the fragment. jump picks a home activity from the stored
 * type and the login webType, then starts getQQSin and clears cached ClassesBean rows. Most other
 * methods send one ApiService request, handle it on the main thread, and push the result into the
 * fragment or into one of two home activities chosen by instanceof.
 */
package com.soltenia.android.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.AppBean;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.api.bean.ModleBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PayActivity;
import com.soltenia.android.ui.PrimaryTeacherDictationStatisticsActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.soltenia.android.web.WebTitleActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.norbefen.im.tools.Entry;
import com.zzy.zzyutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.nutz.json.Json;
import org.nutz.lang.Files;
import org.nutz.lang.Strings;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentHomeHelper {

    private ApiService mApiService;
    private BaseFragment mBaseFragment;
    private BasePresenter mBasePresenter;
    private DbUtils mDbUtils;
    /**
     * Left null when the helper is built without a fragment; most callbacks below call methods on
     * it.
     */
    BaseActivity mBaseActivity;

    public FragmentHomeHelper(ApiService mApiService, BaseFragment mBaseFragment, BasePresenter mBasePresenter) {
        this.mApiService = mApiService;
        this.mBaseFragment = mBaseFragment;
        this.mBasePresenter = mBasePresenter;
        // The database handle is shared app-wide; jump and getClasses use it to clear and refill
        // the ClassesBean table.
        this.mDbUtils = App.getDbUtils();
        if (mBaseFragment != null) {
            // This must be assigned before doNet runs, because doNet reads the package info
            // through this activity.
            mBaseActivity = (BaseActivity) mBaseFragment.getActivity();
        }
        //访问网络
        doNet();
    }

    /**
     * 跳转界面
     */
    public void jump() {
        //消除消息通知
        NotificationManager manager = (NotificationManager)
                mBaseFragment.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted before leaving the current screen.
        manager.cancelAll();//消除所有通知
        // webType comes from the stored login bean and type from shared preferences, defaulting to
        // "", so a missing type matches neither branch and no activity starts.
        String webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
        String type = App.getSharedPreferences().getString("type", "");
        // For "Primary": webType "1" opens PrimaryHomeActivity, "0" the school-manage home and "2"
        // the teacher home; any other webType starts nothing.
        if (Strings.equals("Primary", type)) {
            if (Strings.equals("1", webType)) {
                mBaseFragment.startActivity(new Intent(mBaseFragment.getContext(), PrimaryHomeActivity.class));
            } else if (Strings.equals("0", webType)) {
                mBaseFragment.startActivity(new Intent(mBaseFragment.getContext(), PrimarySchoolManageHomeActivity.class));
                // The flag is set only for the manage and teacher homes; getIsMoney sets it back
                // to "false" once its reply is handled.
                Const.SMOKED_EGGS = "true";
            } else if (Strings.equals("2", webType)) {
                mBaseFragment.startActivity(new Intent(mBaseFragment.getContext(), PrimaryTeacherHomeActivity.class));
                Const.SMOKED_EGGS = "true";
            }
        } else if ("Pre".equals(type)) {
            if ("1".equals(webType)) {
                mBaseFragment.startActivity(new Intent(mBaseFragment.getContext(), PreHomeMainActivity.class));
            } else if ("0".equals(webType)) {
                mBaseFragment.startActivity(new Intent(mBaseFragment.getContext(), PreSchoolManagerHomeActivity.class));
            } else if ("2".equals(webType)) {
                mBaseFragment.startActivity(new Intent(mBaseFragment.getContext(), PreTeacherHomeActivity.class));
            }
        }
        // Runs whichever branch was taken, even when no activity was started.
        getQQSin();
        try {
            // Empties the cached classes so that getClasses can store a fresh list.
            mDbUtils.deleteAll(ClassesBean.class);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a signature and identifier for the logged-in class and user, then passes
     * them to Entry.entryDo on the main thread.
     */
    public void getQQSin() {
        final String classId = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        final String getUserName = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        // "35" followed by thirteen digits, each the length of a Build field mod 10, giving 15
        // characters; for example, a BOARD of "msm8998" (length 7) adds the digit 7. The same
        // formula is repeated in checkedColum.
        String cid = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        // The request runs on the io scheduler and its result is delivered on the main thread.
        mApiService.getUserBysigByAndroid(classId, getUserName, cid).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(mBasePresenter) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getT() != null) {
                            // The payload is read as a string map holding the "qqsig" and "uid"
                            // keys.
                            HashMap<String, String> rootMap = (HashMap<String, String>) o.getT();
                            String sing = rootMap.get("qqsig");
                            final String identifier = rootMap.get("uid");
                            String vendor = android.os.Build.MANUFACTURER;
                            // Lower-casing with Locale.ENGLISH keeps the match independent of the
                            // device locale; if either vendor string is found, the identifier is
                            // built locally instead of using the server's uid.
                            if (vendor.toLowerCase(Locale.ENGLISH).contains("xiaomi")
                                    || vendor.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                                // With classId "C01" and user "amy" the identifier is "C01_amy";
                                // because onNext already runs on the main thread, runOnUiThread
                                // runs the action immediately.
                                mBaseActivity.runOnUiThread(() -> new Entry().entryDo(classId + "_" + getUserName, sing, mBaseActivity));
                            } else {
                                mBaseActivity.runOnUiThread(() -> new Entry().entryDo(identifier, sing, mBaseActivity));
                            }
                        }
                    }
                });
    }


    /**
     * 获取登陆名列表
     */
    public String[] getLoginedNameList() {
        // Returns display labels for the saved accounts, newest first, with the add-user entry
        // always last.
        String[] strArray = null;
        try {
            //获取当前用户名
            String userName = App.getSharedPreferences().getString("userName", "123");
            String classCode = App.getSharedPreferences().getString("classCode", "123");
            String uuid = App.getSharedPreferences().getString("uuid", "123");

            // Read errors and parse failures reach the catch below, which returns only the
            // add-user entry.
            List<LoginBean> list = Json.fromJsonAsList(LoginBean.class, Files.read(App.getUserFile()));
            if (list == null || list.size() <= 0) {
                return new String[]{"添加登陆用户"};
            } else {
                // Reversing puts the most recently added account first. With a file of [A, B]
                // where B is current, the result is ["B (当前用户)", "A", "添加登陆用户"].
                Collections.reverse(list);
                // One extra slot is reserved for the trailing add-user label.
                strArray = new String[list.size() + 1];
                for (int i = 0; i < list.size(); i++) {
                    String name = list.get(i).getUserName();
                    String code = list.get(i).getClassCode();
                    String Uuid = list.get(i).getUuid();
                    // An entry is marked current only when user name, class code and uuid all
                    // match the stored values.
                    if (userName.equals(name) && classCode.equals(code) && uuid.equals(Uuid)) {
                        strArray[i] = name + " (当前用户)";
                    } else {
                        strArray[i] = name;
                    }
                }
                strArray[list.size()] = "添加登陆用户";
                return strArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"添加登陆用户"};
    }

    /**
     * 获取登陆用户列表进行展示
     *
     * @return
     */
    public List<LoginBean> getLoginedNeanList() {
        // Same file and the same reversed order as getLoginedNameList. The blank LoginBean added
        // at the end matches that method's add-user label, so indices line up and the list always
        // has at least one element. There is no try/catch here, so read or parse exceptions reach
        // the caller.
        List<LoginBean> list = Json.fromJsonAsList(LoginBean.class, Files.read(App.getUserFile()));
        if (list == null) {
            list = new ArrayList<>();
        }
        Collections.reverse(list);
        list.add(new LoginBean());
        return list;
    }


    /**
     * 访问网络
     */
    public void doNet() {
        try {
            // Nothing is requested when checkNetworkInfo reports no connection.
            if (mBasePresenter.checkNetworkInfo()) {
                PackageManager pm = mBaseActivity.getPackageManager();
                // Only versionName is used; it is sent to the server for the update check.
                PackageInfo pinfo = pm.getPackageInfo(mBaseActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                // merge emits each response as it arrives, in either order, and each one goes
                // through localdoNet on its own.
                Observable.merge(
                        mApiService.getUsers(),
                        mApiService.checkUpdate(pinfo.versionName)
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber2<Object>(null) {
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                // Non-Root emissions are ignored.
                                if (o != null && o instanceof Root)
                                    localdoNet((Root) o);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like doNet, but it fetches two module lists by type along with the update check; each
     * non-empty list triggers its own initValue call on the fragment.
     */
    public void doNet1(String type1, String type2) {
        try {
            if (mBasePresenter.checkNetworkInfo()) {
                PackageManager pm = mBaseActivity.getPackageManager();
                PackageInfo pinfo = pm.getPackageInfo(mBaseActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                Observable.merge(
                        //获取栏目
                        mApiService.getModelT(type1),
                        mApiService.getModelT(type2),
                        //检查更新
                        mApiService.checkUpdate(pinfo.versionName)
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber2<Object>(null) {
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                if (o != null && o instanceof Root)
                                    localdoNet((Root) o);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户对应班级
     */
    public void getClasses() {
        // Requires both a connection and a logged-in user; otherwise it does nothing.
        if (mBasePresenter.checkNetworkInfo() && UserInfoHelper.getUserInfoHelper().isLogin()) {
            String userId = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebUserId();
            mApiService.getClassList(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .filter(classesBeanRoot -> classesBeanRoot != null && classesBeanRoot.getState() == 0)
                    .subscribe(new Subscriber2<Root<List<ClassesBean>>>(mBasePresenter) {
                        @Override
                        public void onNext(Root<List<ClassesBean>> o) {
                            super.onNext(o);
                            List<ClassesBean> mClassesBeans = o.getT();
                            // An empty class list leaves the existing cache untouched. Otherwise
                            // the old rows are deleted before saving, so classes that are no
                            // longer returned do not linger.
                            if (mClassesBeans.size() > 0) {
                                try {
                                    mDbUtils.deleteAll(ClassesBean.class);
                                    mDbUtils.saveOrUpdateAll(mClassesBeans);
                                } catch (com.lidroid.xutils.exception.DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 数据处理
     *
     * @param mRoot
     */
    private void localdoNet(Root mRoot) {

        // Ignores replies that failed (state not 0) or carry no payload.
        if (mRoot.getState() == 0 && mRoot.getT() != null) {
            if (mRoot.getT() instanceof AppBean) {
                //检查更新
                AppBean mAppBean = (AppBean) mRoot.getT();
                String apkUrl = StringUtils.getString(mAppBean.getAppurl());
                if (StringUtils.checkNull(apkUrl) && (apkUrl.startsWith("http://") || apkUrl.startsWith("https://"))) {
                    mBaseActivity.handleUpdate(mBasePresenter, mBaseFragment, apkUrl, mRoot.getMessage());
                }
            } else {
                //栏目数据
                List<ModleBean> mArticleBeanRoot = (List<ModleBean>) mRoot.getT();
                // Empty lists are skipped, and so are replies that arrive after the presenter
                // reports it is destroyed, so a torn-down fragment is not updated.
                if (mArticleBeanRoot.size() > 0 && !mBasePresenter.isDestory()) {
                    mBaseFragment.initValue(mArticleBeanRoot);
                }
            }
        }
    }

    /**
     * Gets per-item red-dot markers for the logged-in user and passes them to the fragment.
     */
    public void getMessageProint() {
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            String scode = bean.getClassCode();
            String sname = bean.getUserName();
            mApiService.getMessageProint(scode, sname).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(mBasePresenter) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            if (o != null && o.getState() == 0) {
                                // Reads getResult rather than getT and uses the nested "t" entry,
                                // which must itself be a map to reach setRedPoint.
                                Object obj = o.getResult();
                                if (obj != null && obj instanceof HashMap) {
                                    Object objecHashMap = ((HashMap) obj).get("t");
                                    if (objecHashMap != null && objecHashMap instanceof HashMap) {
                                        HashMap<String, String> map = (HashMap<String, String>) objecHashMap;
                                        mBaseFragment.setRedPoint(map);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * userString is the caller's "classCode-userName" key, for example "C01-amy"; a reply is acted
     * on only if it still matches the logged-in user's key built when the request was sent.
     */
    public void getIsMoney(final String userString) {
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            final String scode = bean.getClassCode();
            final String sname = bean.getUserName();
            mApiService.getIsMoney(scode, sname).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(mBasePresenter) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            // On a mismatch nothing runs, and the flag keeps its value.
                            if (userString.equals(scode + "-" + sname)) {
                                if (o != null && o.getState() == 0) {
                                    Object obj = o.getResult();
                                    if (obj != null && obj instanceof HashMap) {
                                        Object objecHashMap = ((HashMap) obj).get("t");
                                        if (objecHashMap != null && objecHashMap instanceof ArrayList) {
                                            ArrayList<HashMap<String, String>> mapList = (ArrayList<HashMap<String, String>>) objecHashMap;
                                            // The layout is shown only when "t" is a non-empty
                                            // list, and only on the two home activities checked
                                            // below.
                                            if (mapList != null && mapList.size() > 0) {
                                                if (mBaseActivity instanceof PrimarySchoolManageHomeActivity) {
                                                    ((PrimarySchoolManageHomeActivity) mBaseActivity).showSmokedLayout();
                                                } else if (mBaseActivity instanceof PrimaryTeacherHomeActivity) {
                                                    ((PrimaryTeacherHomeActivity) mBaseActivity).showSmokedLayout();
                                                }
                                            }
                                        }
                                    }
                                }
                                //重置状态
                                Const.SMOKED_EGGS = "false";
                            }
                        }
                    });
        }
    }

    /**
     * Checks access to a column for the current user and opens its page, or opens payment when the
     * server reports state 1.
     */
    public void checkedColum(final String columnName, final String colunNameShow) {
        // Stays empty when no user is logged in; the request is still sent with empty values.
        String scode = "";
        String sname = "";
        String cid = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            scode = bean.getClassCode();
            sname = bean.getUserName();
        }
        mApiService.checkedColum(scode, sname, columnName, cid).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(mBasePresenter) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            // String concatenation turns a null type into "null" rather than
                            // failing.
                            String type = "" + o.getType();
                            // The "数学口算" column opens a web page under BASE_WEB_URL; every other
                            // column opens the statistics screen titled with colunNameShow.
                            if ("数学口算".equals(columnName)) {
                                Intent mIntent = new Intent();
                                mIntent.setClass(mBaseActivity, WebTitleActivity.class);
                                mIntent.putExtra("url", Const.BASE_WEB_URL + "yshumulu.html");
                                mIntent.putExtra("title", "口算达人");
                                mIntent.putExtra("homepage", "no");
                                mIntent.putExtra("type", type);
                                mBaseActivity.startActivity(mIntent);
                            } else {
                                Intent mIntentC = new Intent(mBaseActivity, PrimaryTeacherDictationStatisticsActivity.class);
                                mIntentC.putExtra("title", colunNameShow);
                                mIntentC.putExtra("homepage", "yes");
                                mIntentC.putExtra("type", type);
                                mBaseActivity.startActivity(mIntentC);
                            }
                        } else if (o != null && o.getState() == 1) {
                            Intent mIntentD = new Intent(mBaseActivity, PayActivity.class);
                            mIntentD.putExtra("title", colunNameShow);
                            mBaseActivity.startActivity(mIntentD);
                        }
                    }
                });

    }

    /**
     * Fetches the user's daily amount and passes the "t" string to whichever of the two home
     * activities is hosting the helper.
     */
    public void getMyInfoMoneyToNewDay() {
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            String scode = bean.getClassCode();
            String sname = bean.getUserName();
            mApiService.getMyInfoMoneyToNewDay(scode, sname).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(mBasePresenter) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            if (o != null && o.getState() == 0) {
                                Object obj = o.getResult();
                                if (obj != null && obj instanceof HashMap) {
                                    // The "t" value may be null when the key is missing; it is
                                    // forwarded unchanged.
                                    HashMap<String, String> objecHashMap = ((HashMap<String, String>) obj);
                                    if (objecHashMap != null) {
                                        String momeyCount = objecHashMap.get("t");
                                        if (mBaseActivity instanceof PrimarySchoolManageHomeActivity) {
                                            ((PrimarySchoolManageHomeActivity) mBaseActivity).getMyInfoMoneyToNewDay(momeyCount);
                                        } else if (mBaseActivity instanceof PrimaryTeacherHomeActivity) {
                                            (((PrimaryTeacherHomeActivity) mBaseActivity)).getMyInfoMoneyToNewDay(momeyCount);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends momeyCount to the server for the logged-in user; on state 0 it notifies the hosting
     * home activity, and other host types ignore the reply.
     */
    public void addMoneyToMyPackage(String momeyCount) {
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            String scode = bean.getClassCode();
            String sname = bean.getUserName();
            mApiService.addMoneyToMyPackage(scode, sname, momeyCount).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(mBasePresenter) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            if (o != null && o.getState() == 0) {
                                if (mBaseActivity instanceof PrimarySchoolManageHomeActivity) {
                                    ((PrimarySchoolManageHomeActivity) mBaseActivity).addMoneyToMyPackage();
                                } else if (mBaseActivity instanceof PrimaryTeacherHomeActivity) {
                                    (((PrimaryTeacherHomeActivity) mBaseActivity)).addMoneyToMyPackage();
                                }
                            }
                        }
                    });
        }
    }
}
