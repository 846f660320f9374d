/*
 * Shows a pull-to-refresh list of consultation entries and opens a reply screen for the tapped
 * one. onMCreate wires the views, creates the presenter and asks it for data; fullList takes a
 * fetched list, copies it into the one list this activity owns, and builds the adapter on first
 * delivery or refreshes it afterwards. getView, called by that adapter, binds rows from the same
 * list, so adapter positions and click positions index the same entries.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.api.bean.AskLIstBean;
import com.soltenia.android.presenter.AskListActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AskListActivity extends BaseActivity implements CommonBaseAdapter.GetView {

    ListView publishList;
    SwipeRefreshLayout publishSwipFresh;
    AskListActivityPresenter mAskListActivityPresenter;
    /**
     * Passed to the adapter and read by the click handler and getView; created once in onMCreate
     * and afterwards only cleared and refilled.
     */
    private List<AskLIstBean> mAskLIstBeen;
    /**
     * Null until the first fullList call, which decides between building and refreshing the
     * adapter.
     */
    private CommonBaseAdapter<AskLIstBean> askLIstBeanCommonBaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_list);
        // Runs after setContentView because every findViewById in onMCreate needs the inflated
        // layout.
        onMCreate();
    }

    public void onMCreate() {
        publishList = (ListView) findViewById(R.id.publish_list);
        publishSwipFresh = (SwipeRefreshLayout) findViewById(R.id.publish_swip_fresh);
        handleCommonTopBar("咨询");
        mAskListActivityPresenter = new AskListActivityPresenter(this);
        mAskLIstBeen=new ArrayList<>();
        publishSwipFresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A pull gesture repeats the initial fetch; fullList is where the spinner is stopped.
        publishSwipFresh.setOnRefreshListener(() ->
                mAskListActivityPresenter.getAskList()
        );
        publishList.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes mAskLIstBeen directly, which matches the rows because the adapter
            // was built on this list.
            AskLIstBean mAskLIstBean = mAskLIstBeen.get(position);
            Intent mIntent = new Intent(AskListActivity.this, ReplyAskActivity.class);
            mIntent.putExtra("name", mAskLIstBean.getReserved_parm_one());
            mIntent.putExtra("consultPid", mAskLIstBean.getConsultPid());
            mIntent.putExtra("consultUserId", mAskLIstBean.getConsultUserId());
            mIntent.putExtra("consultCurId", mAskLIstBean.getConsultCurId());
            startActivity(mIntent);
        });

        // Initial load, issued only after both listeners are in place.
        mAskListActivityPresenter.getAskList();

    }

    /**
     * Replaces rather than appends: a delivery of three entries after one of five leaves three
     * rows.
     */
    public void fullList(List<AskLIstBean> mAskLIstBeen) {
        // Stops the spinner whether the fetch came from a pull or from the initial load.
        publishSwipFresh.setRefreshing(false);
        if (!this.mAskLIstBeen.isEmpty()) {
            this.mAskLIstBeen.clear();
        }
        this.mAskLIstBeen.addAll(mAskLIstBeen);

        if (askLIstBeanCommonBaseAdapter == null) {
            // The activity itself is passed as the row builder, so the adapter calls getView
            // below.
            askLIstBeanCommonBaseAdapter = new CommonBaseAdapter<AskLIstBean>(this.mAskLIstBeen, 0, AskListActivity.this);
            publishList.setAdapter(askLIstBeanCommonBaseAdapter);
        } else {
            askLIstBeanCommonBaseAdapter.refresh(this.mAskLIstBeen);
        }

    }


    @Override
    public View getView(int position, View convertView, int type) {
        // One-time styling happens only on inflation; recycled views keep it, so only the text is
        // rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.fragment_teacher_school_performance_list_item, null);
            ViewHolder mViewHolder = new ViewHolder(convertView);
            mViewHolder.circularImage.setVisibility(View.GONE);
            mViewHolder.mBadgeView.setVisibility(View.GONE);
            mViewHolder.tv_name.setPadding(10, 10, 10, 10);
            Drawable drawable = getResources().getDrawable(R.drawable.item_signature_iv_menu_defaul);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mViewHolder.tv_name.setCompoundDrawables(null, null, drawable, null);

            convertView.setBackgroundColor(getResources().getColor(android.R.color.white));
            convertView.setTag(mViewHolder);
        }
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        AskLIstBean mAskLIstBean = mAskLIstBeen.get(position);
        mViewHolder.tv_name.setText(mAskLIstBean.getReserved_parm_one());

        return convertView;

    }



    class ViewHolder {

        ImageView circularImage;
        BadgeView mBadgeView;
        TextView tv_name;

        public ViewHolder(View convertView) {

            tv_name = (TextView) convertView.findViewById(R.id.fragment_teacher_school_performance_list_name);
            circularImage = (ImageView) convertView.findViewById(R.id.fragment_teacher_school_performance_list_img);
            mBadgeView = (BadgeView) convertView.findViewById(R.id.badge);
        }
    }
}
