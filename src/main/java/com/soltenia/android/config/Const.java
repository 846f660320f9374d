package com.soltenia.android.config;

/**
 * App-wide settings and shared state. The server addresses are settings: the system property
 * "school.server" points them at another server; by default they name the replacement server on
 * this machine.
 */
public class Const {
    /** The ApiService endpoint; ApiService paths start with "/". */
    public static final String BASE_URL = System.getProperty("school.server", "http://127.0.0.1:18080");
    /** Base of the web pages; callers append a page path. */
    public static final String BASE_WEB_URL = BASE_URL + "/web/";
    public static final String BASE_WEB_URL1 = BASE_URL + "/web1/";
    /** Image cache and download directory, ending in a separator; set by AppHelper.initUserFile. */
    public static String BASE_IMG_CATCH_DIR;
    /** Directory of the database and the user file, ending in a separator; set by AppHelper.initUserFile. */
    public static String BASE_DB_PATH;
    /** The uuid of the user being switched to; set by the native Jni.j before each lookup. */
    public static String UUID_CATCH;
    /** "true" while the daily golden-egg reward is still to be shown after login. */
    public static String SMOKED_EGGS = "false";
    /** The subjects of the homework pages, one tab each. */
    public static final String[] CLASS_NAME_LIST = {"语文", "数学", "英语"};
}
