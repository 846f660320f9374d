package com.soltenia.android.api.bean;

/**
 * The consultation login's payload type. It is the session bean under the name that ApiService
 * imports; LoginPresenter reads only the envelope's state and message.
 */
public class LoginBean extends com.soltenia.android.bean.LoginBean {
}
