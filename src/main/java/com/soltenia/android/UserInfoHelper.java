/*
 * Keeps the current login record in the static mBean cache and stores saved login records as a
 * JSON array in App.getUserFile(). The active user's userName, userTypeStr, classCode, type and
 * uuid are mirrored in shared preferences. getLoginBean() resolves the cache from the "userName"
 * and "uuid" preferences by searching the file's list. Both change methods write the preferences,
 * replace the cache and rewrite the file with the given record first. delUser removes matching
 * records and clearUserInfo deletes the file. The change methods and delUser read the whole file,
 * write an empty string to it, then write the new list.
 */
package com.soltenia.android;

import android.text.TextUtils;

import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.nutz.json.Json;
import org.nutz.lang.Files;

public class UserInfoHelper {

    private String TAG = "UserInfoHelper";

    /**
     * Created on the first getUserInfoHelper call and returned by every later call.
     */
    private static UserInfoHelper mHelper;
    private UserInfoHelper() {
    }

    /**
     * 单例取UserInfoHelper
     */
    public static UserInfoHelper getUserInfoHelper() {
        if (mHelper == null) {
            mHelper = new UserInfoHelper();
        }
        return mHelper;
    }

    /**
     * Static cache that every method here reads or replaces. It stays null until the first
     * getLoginBean() call or a change call. clearUserInfo sets it to an empty LoginBean rather
     * than null, so getLoginBean() then returns that empty bean and does not read the file again.
     */
    private static LoginBean mBean;

    /**
     * On a cache miss this stores whatever the lookup returns, including an empty LoginBean when
     * nothing matched. A failed lookup is therefore cached, and later calls do not retry until a
     * change call or clearUserInfo replaces mBean.
     */
    public LoginBean getLoginBean() {
        if (mBean == null) {
            String username = App.getSharedPreferences().getString("userName", "");
            String uuid = App.getSharedPreferences().getString("uuid", "");
            mBean = getLoginBean(username, uuid);
        }
        return mBean;
    }

    /**
     * Returns the saved record whose userName and uuid both equal the arguments and also caches it
     * in mBean. It returns a new empty LoginBean, never null, in three cases: either argument is
     * null or empty, reading or parsing throws, or no record matches.
     */
    public LoginBean getLoginBean(String username, String uuid) {
        LoginBean bean = null;
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(uuid)) {
            try {
                LogUtil.e(TAG, "getLoginBean  >>>>>>  " + username);
                LogUtil.e(TAG, "getLoginBean  >>>>>>  " + uuid);
                Class<LoginBean> c = LoginBean.class;
                String json = Files.read(App.getUserFile());
                List<LoginBean> bastList = Json.fromJsonAsList(c, json);
                LogUtil.e(TAG, "read file >>>>>>  " + Json.toJson(bastList));
                LogUtil.e(TAG, "read file >>>>>>  " + Json.toJson(bastList));
                for (int i = 0; i < bastList.size(); i++) {
                    LoginBean item = bastList.get(i);
                    // The arguments are known to be non-empty at this point, so a record whose
                    // name or uuid is null simply fails to match.
                    if (username.equals(item.getUserName()) && uuid.equals(item.getUuid())) {
                        bean = item;
                        mBean = item;
                        bastList.remove(bean);
                        bastList.add(0, bean);
                        LogUtil.e(TAG, "init bean >>>>>>  " + Json.toJson(bean));
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "getLoginBean Exception >>>>>>  " + Json.toJson(e));
                // On a read or parse failure the caller gets an empty bean and mBean keeps its
                // previous value.
                bean = new LoginBean();
            }
            if (bean == null) {
                bean = new LoginBean();
            }
        } else {
            bean = new LoginBean();
        }
        return bean;
    }

    /**
     * 清空用户信息
     */
    public void clearUserInfo() {
        try {
            Files.deleteFile(App.getUserFile());
            // This is skipped if deleteFile throws, which leaves the old cached record in place.
            mBean = new LoginBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the "userTypeStr" and "userName" preferences, not uuid or the user file. Both
     * must be non-empty.
     */
    public boolean isLogin() {
        String userTypeStr = App.getSharedPreferences().getString("userTypeStr", "");
        String userName = App.getSharedPreferences().getString("userName", "");
        return !TextUtils.isEmpty(userTypeStr) && !TextUtils.isEmpty(userName);
    }

    /**
     * Works like changeUserInfo, but it replaces saved records matching on userName and uuid
     * alone. Any entry for the same user and uuid under another classCode is dropped. It returns
     * false only for a null bean and true even when file I/O fails.
     */
    public boolean changeUserInfo4ChangeClass(LoginBean bean) {
        if (bean == null)
            return false;
        mBean = bean;
        String userTypeStr = bean.getUserTypeStr();
        String userName = bean.getUserName();
        String classCode = bean.getClassCode();
        String uuid = bean.getUuid();

        // Each key is committed separately and synchronously. getLoginBean() reads "userName" and
        // "uuid", and isLogin() reads "userTypeStr" and "userName".
        App.getSharedPreferences().edit().putString("userTypeStr", userTypeStr)
                .commit();
        App.getSharedPreferences().edit().putString("userName", userName)
                .commit();
        App.getSharedPreferences().edit().putString("classCode", classCode)
                .commit();
        App.getSharedPreferences().edit().putString("type", bean.getType())
                .commit();
        App.getSharedPreferences().edit().putString("uuid", uuid)
                .commit();

        LogUtil.e(TAG, "changeUserInfo userTypeStr  >>>>>>  " + userTypeStr);
        LogUtil.e(TAG, "changeUserInfo userName  >>>>>>  " + userName);
        LogUtil.e(TAG, "changeUserInfo classCode  >>>>>>  " + classCode);
        LogUtil.e(TAG, "changeUserInfo uuid  >>>>>>  " + uuid);

        try {
            Class<LoginBean> c = LoginBean.class;
            String json = Files.read(App.getUserFile());
            List<LoginBean> bastList = Json.fromJsonAsList(c, json);
            // From this write until the final write below, the file holds an empty string. An
            // exception in between leaves it that way.
            Files.write(App.getUserFile(), "");
            // With no saved records, the file becomes a one-element array holding bean.
            if (bastList == null || bastList.size() == 0) {
                List<LoginBean> list = new ArrayList<>();
                list.add(bean);
                Files.write(App.getUserFile(), Json.toJson(list));
                LogUtil.e(TAG, "changeUserInfo  >>>>>>  " + Json.toJson(list));
                return true;
            }

            for (int i = 0; i < bastList.size(); i++) {
                LoginBean bastBean = bastList.get(i);
                LogUtil.e(TAG, "changeUserInfo userTypeStr new  >>>>>>  " + bastBean.getUserTypeStr());
                LogUtil.e(TAG, "changeUserInfo userName new  >>>>>>  " + bastBean.getUserName());
                LogUtil.e(TAG, "changeUserInfo classCode new  >>>>>>  " + bastBean.getClassCode());
                if (TextUtils.equals(bastBean.getUserName(), userName) && TextUtils.equals(bastBean.getUuid(), uuid)) {
                    // Stepping i back after the removal makes the next pass check the element that
                    // shifted into slot i. For [A, A, B] with both A entries matching: remove at
                    // 0, i goes -1 then 0, and the second A is removed too.
                    bastList.remove(i--);
                }
            }


            // Index 0 keeps the most recently set record first in the file.
            bastList.add(0, bean);
            Files.write(App.getUserFile(), Json.toJson(bastList));
            LogUtil.e(TAG, "changeUserInfo  >>>>>>  " + Json.toJson(bastList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false only for a null bean and true even when file I/O fails. A saved record is
     * replaced only when userName, uuid and classCode all match. The same user and uuid in another
     * class therefore stays a separate entry behind the new one.
     */
    public boolean changeUserInfo(LoginBean bean) {
        if (bean == null)
            return false;
        mBean = bean;
        String userTypeStr = bean.getUserTypeStr();
        String userName = bean.getUserName();
        String classCode = bean.getClassCode();
        String uuid = bean.getUuid();

        App.getSharedPreferences().edit().putString("userTypeStr", userTypeStr)
                .commit();
        App.getSharedPreferences().edit().putString("userName", userName)
                .commit();
        App.getSharedPreferences().edit().putString("classCode", classCode)
                .commit();
        App.getSharedPreferences().edit().putString("type", bean.getType())
                .commit();
        App.getSharedPreferences().edit().putString("uuid", uuid)
                .commit();

        LogUtil.e(TAG, "changeUserInfo userTypeStr  >>>>>>  " + userTypeStr);
        LogUtil.e(TAG, "changeUserInfo userName  >>>>>>  " + userName);
        LogUtil.e(TAG, "changeUserInfo classCode  >>>>>>  " + classCode);
        LogUtil.e(TAG, "changeUserInfo uuid  >>>>>>  " + uuid);

        try {
            Class<LoginBean> c = LoginBean.class;
            String json = Files.read(App.getUserFile());
            List<LoginBean> bastList = Json.fromJsonAsList(c, json);
            Files.write(App.getUserFile(), "");
            if (bastList == null || bastList.size() == 0) {
                List<LoginBean> list = new ArrayList<>();
                list.add(bean);
                Files.write(App.getUserFile(), Json.toJson(list));
                LogUtil.e(TAG, "changeUserInfo  >>>>>>  " + Json.toJson(list));
                return true;
            }

            for (int i = 0; i < bastList.size(); i++) {
                LoginBean bastBean = bastList.get(i);
                LogUtil.e(TAG, "changeUserInfo userTypeStr new  >>>>>>  " + bastBean.getUserTypeStr());
                LogUtil.e(TAG, "changeUserInfo userName new  >>>>>>  " + bastBean.getUserName());
                LogUtil.e(TAG, "changeUserInfo classCode new  >>>>>>  " + bastBean.getClassCode());
                if (TextUtils.equals(bastBean.getUserName(), userName) && TextUtils.equals(bastBean.getUuid(), uuid)
                        && TextUtils.equals(bastBean.getClassCode(), classCode)) {
                    // Same backward step as in changeUserInfo4ChangeClass, so adjacent matches are
                    // all removed.
                    bastList.remove(i--);
                }
            }


            bastList.add(0, bean);
            Files.write(App.getUserFile(), Json.toJson(bastList));
            LogUtil.e(TAG, "changeUserInfo  >>>>>>  " + Json.toJson(bastList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Removes every saved record with the bean's userName and uuid, whatever its classCode. It
     * returns true only if at least one record was removed, and false for a null bean or on any
     * exception.
     */
    public boolean delUser(LoginBean bean) {
        boolean rtn = false;
        if (bean == null)
            return rtn;

        String userName = bean.getUserName();
        String uuid = bean.getUuid();

        try {
            Class<LoginBean> c = LoginBean.class;
            String json = Files.read(App.getUserFile());
            List<LoginBean> bastList = Json.fromJsonAsList(c, json);
            Files.write(App.getUserFile(), "");
            // An empty list returns false here and leaves the file holding the empty string
            // written above.
            if (bastList != null && bastList.size() <= 0) {
                return rtn;
            }

            for (int i = 0; i < bastList.size(); i++) {
                LoginBean bastBean = bastList.get(i);
                if (TextUtils.equals(bastBean.getUserName(), userName) && TextUtils.equals(bastBean.getUuid(), uuid)) {
                    bastList.remove(i--);
                    rtn = true;
                }
            }

            // Writes back the remaining records. This is "[]" when the last one was removed.
            Files.write(App.getUserFile(), Json.toJson(bastList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }
}
