/*
 * Builds the first find-parents tab: it inflates the layout, keeps the sex, year and location text
 * views, and routes clicks on them and on the search button to this fragment's onClick. It also
 * wraps the host FindParentsActivity in a FindParentsFPresenter and hides the result area until
 * there is something to show.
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

public class FindParentsTab1Fragment extends BaseFragment implements View.OnClickListener {

    private FindParentsActivity context;
    FindParentsFPresenter mFindParentsFPresenter;
    TextView tv_sex, tv_age, tv_addr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_parents_tab1, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // The same three views are looked up a second time below to attach the click listener, so
        // the stored fields and the listeners refer to identical views.
        tv_sex = (TextView) view.findViewById(R.id.find_f_sex);
        tv_age = (TextView) view.findViewById(R.id.find_f_year);
        tv_addr = (TextView) view.findViewById(R.id.find_f_location);
        view.findViewById(R.id.find_f_sex).setOnClickListener(this);
        view.findViewById(R.id.find_f_year).setOnClickListener(this);
        view.findViewById(R.id.find_f_location).setOnClickListener(this);
        view.findViewById(R.id.find_f_search_do).setOnClickListener(this);
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // FindParentsActivity. getActivity() is non-null here because onCreateView only runs while
        // attached.
        context = (FindParentsActivity) getActivity();
        mFindParentsFPresenter = new FindParentsFPresenter(context);
        // INVISIBLE keeps the result container's layout space, so the search controls do not shift
        // when it is shown later.
        view.findViewById(R.id.find_f_search_result_contain).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
