/*
 * Defines a Fragment subclass whose initValue and setRedPoint do nothing here, so subclasses can
 * override them to receive a ModleBean list and a map.
 */
package com.soltenia.android.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soltenia.android.api.bean.ModleBean;

import java.util.HashMap;
import java.util.List;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initValue(List<ModleBean> mArticleBeans) {
    }

    /**
     * 设置小红点
     */
    public void setRedPoint(HashMap hashMap) {

    }
}
