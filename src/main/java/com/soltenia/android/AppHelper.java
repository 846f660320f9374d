/*
 * Singleton that holds the app-wide state set up from App.onCreate: context, private preferences,
 * a Retrofit API client, an xUtils database, the login file and a stack of live activities.
 * initApplication must run before the other methods, because it creates the stack, preferences,
 * API service and database they read. Callers add and remove activities through App. The stack is
 * walked to finish every activity but one when the user switches accounts or exits.
 */
package com.soltenia.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.api.bean.PublishApiBean1;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.bean.RedPoint;
import com.soltenia.android.common.CrashHandler;
import com.soltenia.android.common.LogUtil;
import com.soltenia.android.common.NutzConverter;
import com.soltenia.android.config.Const;
import com.soltenia.android.util.Jni;
import com.lidroid.xutils.DbUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.nutz.lang.Files;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class AppHelper {
    /**
     * Created on the first getAppHelper call; the private constructor leaves that as the only way
     * to get an instance.
     */
    private static AppHelper mAppHelper = null;
    private Stack<Activity> mActivitiesStack;
    private SharedPreferences mPreferences;
    private Application application;
    private DbUtils mDbUtils;
    private Context context;
    private ApiService mApiService;
    /**
     * login_bean file set by initUserFile; null until then, or if that method throws first.
     */
    private File user_file;
    /**
     * Set from Const.BASE_URL in initApplication before provideApiService reads it.
     */
    private String ENDPOINT;

    private AppHelper() {}

    public File getUserFile() {

        return user_file;
    }

    public void initApplication(Application application) {
        // The native initializer runs before anything else in setup.
        new Jni().i();
        ENDPOINT = Const.BASE_URL;
        this.application = application;
        context = application.getApplicationContext();
        mPreferences = application.getSharedPreferences("education",
                Context.MODE_PRIVATE);
        mActivitiesStack = new Stack<Activity>();
        // Built after ENDPOINT is assigned so the adapter gets the base URL.
        mApiService = provideApiService();
        // initTable uses the mDbUtils that initDb creates, so these two calls must stay in this
        // order.
        initDb(application);
        initTable();
    }

    public ApiService getmApiService() {

        return mApiService;
    }

    private ApiService provideApiService() {
        // Connect and read both time out after 30000 ms (30 seconds), and NutzConverter converts
        // request and response bodies.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(30000L,
                TimeUnit.MILLISECONDS);
        okHttpClient
                .setReadTimeout(30000L, TimeUnit.MILLISECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setClient(new OkClient(okHttpClient)).setEndpoint(ENDPOINT);
        builder.setConverter(new NutzConverter());
        return builder.build().create(ApiService.class);
    }

    /**
     * All four creates share one try, so an exception on one table skips the ones after it, and
     * the failure is only printed.
     */
    private void initTable() {
        try {
            getmDbUtils().createTableIfNotExist(RedPoint.class);
            getmDbUtils().createTableIfNotExist(PublishApiBean1.class);
            getmDbUtils().createTableIfNotExist(LoginBean.class);
            getmDbUtils().createTableIfNotExist(ClassesBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isPrint true enables LogUtil output and skips CrashHandler; false installs it with the app
     * context.
     */
    public void initCrashReport(boolean isPrint) {
        LogUtil.DEBUG = isPrint;
        if (!LogUtil.DEBUG) {
            CrashHandler handler = CrashHandler.getInstance();
            handler.init(getContext());
        }
    }

    public void initUserFile() {

        try {
            // The image cache goes in an education folder on external storage, while the database
            // directory and the login file sit under the internal files directory.
            Const.BASE_IMG_CATCH_DIR = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + "education"
                    + File.separator;
            Const.BASE_DB_PATH = getContext().getFilesDir().getPath()
                    + File.separator + "education" + File.separator;
            Files.createDirIfNoExists(Const.BASE_IMG_CATCH_DIR);
            user_file = new File(Const.BASE_DB_PATH + "login_bean");
            // Creates the login file empty if it is absent.
            Files.createFileIfNoExists(user_file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加activity到管理栈
     */
    public void addActivityStack(Activity mActivity) {
        mActivitiesStack.add(mActivity);
    }

    /**
     * 删除管理栈activity
     */
    public void removeActivityStack(Activity mActivity) {
        mActivitiesStack.remove(mActivity);
    }

    /**
     * 获取管理栈
     */
    public Stack<Activity> getActivitiesStack() {
        return mActivitiesStack;
    }

    private void initDb(Application application) {
        DbUtils.DaoConfig mConfig = new DbUtils.DaoConfig(application);
        mConfig.setDbDir(Const.BASE_DB_PATH);
        mConfig.setDbName("education.db");
        mConfig.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                // Do nothing
            }
        });
        // Fixed database version 1; only a higher version would reach the empty upgrade listener
        // above.
        int version = 1;
        mConfig.setDbVersion(version);
        mDbUtils = DbUtils.create(mConfig);
        // Transactions enabled, SQL debug logging off.
        mDbUtils.configAllowTransaction(true);
        mDbUtils.configDebug(false);
    }

    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    public Context getContext() {

        return context;
    }

    public Application getApplication() {
        return application;
    }

    public DbUtils getmDbUtils() {
        return mDbUtils;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AppHelper getAppHelper() {
        if (mAppHelper == null) {
            mAppHelper = new AppHelper();
        }
        return mAppHelper;
    }

    /**
     * 结束应用程序
     */
    public void onExitApplication(final Activity activity) {

        // commit writes the isExit flag synchronously, before any finish is posted.
        App.getSharedPreferences().edit().putBoolean("isExit", true)
                .commit();

        // Activities are compared by toString, not by reference. Finishes are posted to the UI
        // thread through the given activity, and the stack itself is not changed here.
        for (int i = 0; i < mActivitiesStack.size(); i++) {
            final Activity mActivity = mActivitiesStack.get(i);
            if (mActivity != null && !mActivity.isFinishing()
                    && !mActivity.toString().equals(activity.toString())) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mActivity.finish();
                    }
                });
            }
        }

        // Posted after the finish tasks, so the given activity's back press runs once the others
        // are finishing.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.onBackPressed();
            }
        });

    }

    /**
     * 切换账号时结束其他activity
     */
    public void onChangeUser(Activity activity) {
        // Unlike exit, this finishes directly on the calling thread and removes each finished
        // activity from the stack, leaving the given one and any already finishing.
        for (int i = 0; i < mActivitiesStack.size(); i++) {
            Activity mActivity = mActivitiesStack.get(i);
            if (mActivity != null && !mActivity.isFinishing()
                    && !mActivity.toString().equals(activity.toString())) {
                mActivity.finish();
                mActivitiesStack.remove(mActivity);
                // the next element shifted into index i
                i--;
            }
        }
    }

}
