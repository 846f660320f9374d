/*
 * Drop-down popup that lists ClassesBean entries by class name, as wide as the width passed in and
 * as tall as its content. Rows are bound by getView, which this object supplies to
 * CommonBaseAdapter; the host Context's type chooses the row style, and in two styles the static
 * defaultSelStr, shared by every instance, marks the matching name with a check image. Choosing a
 * row may switch the logged-in teacher's class, then hands the class name to the overridable
 * onItemClick hook and closes the popup.
 */
package com.soltenia.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PrimaryShoolManagerVoice;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;

/**
 * 列表弹窗
 */
@SuppressLint("InflateParams")
public class ViewPopWindowList extends PopupWindow implements CommonBaseAdapter.GetView {
    /**
     * The context is used both to inflate views and, through instanceof checks, to choose row
     * style and click behavior.
     */
    private Context context;
    private ArrayList<ClassesBean> mArrayLists;
    public ViewPopWindowList(Context context, ArrayList<ClassesBean> mArrayLists,int width) {
        //加载视图
        super(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.mArrayLists = mArrayLists;
        // A null or empty list returns before initWindow, leaving the popup with no content view,
        // adapter or listeners.
        if (this.mArrayLists==null)
            return;
        if (this.mArrayLists.size()<=0)
            return;
        initWindow();
    }
    /**
     * Static, so a value set for one popup applies to every later row bind in any instance until
     * it is changed; rows compare it with equals against getClassName.
     */
    static String defaultSelStr = "";
    //设置默认选中项
    public static void setDefaultSelStr(String defaultSelStrs){
        defaultSelStr = defaultSelStrs;
    }
    public void initWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_list_layout, null);
        //设置视图
        this.setContentView(view);
        ListView mListView = (ListView) view.findViewById(R.id.view_pop_list);

        // Passing this as the GetView callback makes the adapter build each row through getView
        // below.
        CommonBaseAdapter<ClassesBean> commonBaseAdapter = new CommonBaseAdapter<ClassesBean>(mArrayLists, 0,this);
        mListView.setAdapter(commonBaseAdapter);

        mListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // position indexes mArrayLists directly, which holds because the list view has only
            // the adapter's rows.
            String classId2 = mArrayLists.get(position).getClassId();
            String className2 = mArrayLists.get(position).getClassName();
            String classCode = mArrayLists.get(position).getClassCode();
            final String webType2 = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
            // The class switch happens only when logged in, webType is "2" and the host is
            // PrimaryTeacherHomeActivity; the current LoginBean is edited in place, classId going
            // into classNo, and saved through changeUserInfo4ChangeClass.
            if (UserInfoHelper.getUserInfoHelper().isLogin()&&webType2.equals("2")) {
                //小学老师的视图容器进入这里
                if (context instanceof PrimaryTeacherHomeActivity) {
                    LoginBean mLoginBean = UserInfoHelper.getUserInfoHelper().getLoginBean();
                    mLoginBean.setClassNo(classId2);
                    mLoginBean.setClassName(className2);
                    mLoginBean.setClassCode(classCode);
                    UserInfoHelper.getUserInfoHelper().changeUserInfo4ChangeClass(mLoginBean);
                }
            }
            // The hook runs for every selection, whether or not the class was switched, and before
            // the popup closes.
            onItemClick(className2);
            ViewPopWindowList.this.dismiss();
        });

        this.setFocusable(true);		//如此设置，选择展示布局外部屏幕将触发TouchListener事件
        //设置屏幕可点击
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());//点击屏幕才可以销毁弹出来
    }

    /**
     * 解决7.0问题
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 the height is set to the space below the anchor: a 1920 px display with
        // the anchor's visible bottom at 300 gives 1620 px; the height stays set for later shows.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
    /**
     * Empty by default; subclasses override it to react to the chosen class name.
     */
    public void onItemClick(String className){

    }
    @Override
    public View getView(int position, View convertView, int viewType) {
        ViewHolder mViewHolder;
        // New rows are inflated and given a ViewHolder tag, and recycled rows reuse theirs, so
        // each branch below must reset every visibility it depends on.
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_pop_list_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        mViewHolder = (ViewHolder) convertView.getTag();

        // Both host-specific branches show lin_voice and hide tv_content, writing the name into
        // tv_voice for the voice host and tv_metting for the meeting host; the check shows only
        // when the name equals defaultSelStr.
        if(context instanceof PrimaryShoolManagerVoice){
            mViewHolder.lin_voice.setVisibility(View.VISIBLE);
            mViewHolder.tv_content.setVisibility(View.GONE);
            mViewHolder.tv_voice.setText(mArrayLists.get(position).getClassName());
            if(mArrayLists.get(position).getClassName().equals(defaultSelStr)){
                mViewHolder.img_ok.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.img_ok.setVisibility(View.GONE);
            }
        }else if(context instanceof ParentsMettingActivity){
            mViewHolder.lin_voice.setVisibility(View.VISIBLE);
            mViewHolder.tv_content.setVisibility(View.GONE);
            mViewHolder.tv_metting.setText(mArrayLists.get(position).getClassName());
            if(mArrayLists.get(position).getClassName().equals(defaultSelStr)){
                mViewHolder.img_ok.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.img_ok.setVisibility(View.GONE);
            }
        }else{
            mViewHolder.img_ok.setVisibility(View.GONE);
            mViewHolder.lin_voice.setVisibility(View.GONE);
            mViewHolder.tv_content.setVisibility(View.VISIBLE);
            mViewHolder.tv_content.setText(mArrayLists.get(position).getClassName());
        }
        return convertView;
    }

    /**
     * Caches a row's five child views so findViewById runs once per inflated row, not on every
     * bind.
     */
    public class ViewHolder{
        TextView tv_content;
        TextView tv_voice;
        TextView tv_metting;
        ImageView img_ok;
        LinearLayout lin_voice;
        public ViewHolder(View view){
            tv_metting = (TextView) view.findViewById(R.id.pri_metting_tv);
            tv_content = (TextView) view.findViewById(R.id.view_pop_list_item_tv);
            img_ok = (ImageView) view.findViewById(R.id.view_pop_list_item_img);
            tv_voice = (TextView)view.findViewById(R.id.pri_school_manager_tv);
            lin_voice=(LinearLayout)view.findViewById(R.id.pri_school_manager_contain);
        }
    }

}
