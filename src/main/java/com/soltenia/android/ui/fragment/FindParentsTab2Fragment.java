/*
 * Builds the second find-parents tab, which has a single distance field and a search button. Both
 * route clicks to this fragment. It wraps the host FindParentsActivity in a FindParentsFPresenter
 * and hides the search result area when the view is created.
 */
package com.soltenia.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.FindParentsFPresenter;
import com.soltenia.android.ui.FindParentsActivity;
import com.soltenia.android.ui.base.BaseFragment;

public class FindParentsTab2Fragment extends BaseFragment implements View.OnClickListener {

    private FindParentsActivity context;
    private FindParentsFPresenter mFindParentsFPresenter;
    TextView tv_distance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_parents_tab2, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        tv_distance = (TextView) view.findViewById(R.id.find_f_distance);
        view.findViewById(R.id.find_f_distance).setOnClickListener(this);
        view.findViewById(R.id.find_f_search_do).setOnClickListener(this);
        // The cast fails with ClassCastException unless the host is FindParentsActivity; the
        // presenter created next depends on that activity.
        context = (FindParentsActivity) getActivity();
        mFindParentsFPresenter = new FindParentsFPresenter(context);
        // The view is made INVISIBLE rather than GONE, so the space for results stays reserved in
        // the layout.
        view.findViewById(R.id.find_f_search_result_contain).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
