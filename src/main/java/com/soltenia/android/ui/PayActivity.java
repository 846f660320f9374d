/*
 * Shows a renewal pricing screen for three subjects. Each subject can be bought month by month, or
 * the subjects can be bought together as a two- or three-subject yearly package. onMCreate binds
 * the views and asks PayPresenter for prices, end dates and hint text, and the public
 * string-taking methods below fill these into the views. Prices are kept as strings in view tags,
 * and addMoney sums the tags of whichever boxes are ticked into the total's tag. Ticking a package
 * clears the single-subject boxes and the reverse; junm then checks the selection and passes
 * dates, amounts and type to PayOrderActivity.
 */
package com.soltenia.android.ui;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PayPresenter;
import com.soltenia.android.ui.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 计费页面
 * 
 */
public class PayActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	PayPresenter mPayPresenter;
	CheckBox check_chinese,check_kousuan,check_english;//语文听写,数学口算,英语听读
	TextView tv_chinese_desc,tv_kousuan_desc,tv_english_desc;//每月计费多少金额
	TextView tv_chinse_time1,tv_chinse_time2,tv_chinese_money_count;//开始时间,结束时间,总价
	TextView tv_kousuan_time1,tv_kousuan_time2,tv_kousuan_money_count;//开始时间,结束时间,总价
	TextView tv_english_time1,tv_english_time2,tv_english_money_count;//开始时间,结束时间,总价
	TextView tv_all_money_count;//总金额
	TextView tv_buttom_hint,tv_top_hint;
	/**
	 * day1 to day3 hold each subject's start day of month as two digits, and day holds the one for
	 * the end field being edited, which onDateSet puts into the picked end date.
	 */
	String day1,day2,day3,day;
	/**
	 * keType is "three", "two", "orth" after a single subject or date field is used, or "" once
	 * junm finds no package ticked; it is sent to PayOrderActivity as "ketype".
	 */
	String currentDate,keType="three";//默认选择三科
	/**
	 * keMode only changes with the two/three buttons, so ticking a package can copy it back into
	 * keType after keType was set to "orth".
	 */
	private String keMode="three";//当前两科或三科
	/**
	 * Passed unchanged to the presenter with each month count when a subject's end date is picked.
	 */
	String title;
	Button tv_twokeTitle,tv_threekeTitle;//两科,三科按钮
	CheckBox pay_three_checked1,pay_three_checked2,tv_pay_three_ywchecked,tv_pay_three_sxchecked,tv_pay_three_yychecked;//三科选项和两科的科目勾选
	//科目及年费标题
	TextView  tv_pay_ywshowtitle_year,tv_pay_sxshowtitle_year,tv_pay_yyshowtitle_year,tv_pay_thiree_year_titel1,tv_pay_thiree_year_titel2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		handleCommonTopBar("续费");
		onMCreate();
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onMCreate(){
		tv_top_hint=(TextView) findViewById(R.id.pay_top_hint);//顶部金额,说明
		//语文
		tv_chinese_desc=(TextView) findViewById(R.id.pay_chinese_desc);//计费比例
		tv_chinse_time1=(TextView) findViewById(R.id.pay_chinese_time1);
		tv_chinse_time2=(TextView) findViewById(R.id.pay_chinese_time2);
		tv_chinese_money_count=(TextView) findViewById(R.id.pay_chinese_money_count);
		check_chinese=(CheckBox) findViewById(R.id.pay_chinese_check);
		//数学
		tv_kousuan_desc=(TextView) findViewById(R.id.pay_kousuan_desc);//计费比例
		tv_kousuan_time1=(TextView) findViewById(R.id.pay_kousuan_time1);
		tv_kousuan_time2=(TextView) findViewById(R.id.pay_kousuan_time2);
		tv_kousuan_money_count=(TextView) findViewById(R.id.pay_kousuan_money_count);
		check_kousuan=(CheckBox) findViewById(R.id.pay_kousuan_check);
		//英语
		tv_english_desc=(TextView) findViewById(R.id.pay_english_desc);//计费比例
		tv_english_time1=(TextView) findViewById(R.id.pay_english_time1);
		tv_english_time2=(TextView) findViewById(R.id.pay_english_time2);
		tv_english_money_count=(TextView) findViewById(R.id.pay_english_money_count);
		check_english=(CheckBox) findViewById(R.id.pay_english_check);
		tv_all_money_count=(TextView) findViewById(R.id.pay_money_count);
		tv_buttom_hint=(TextView) findViewById(R.id.pay_buttom_hint);
		
		findViewById(R.id.pay_chinese_time2).setOnClickListener(this);
		findViewById(R.id.pay_kousuan_time2).setOnClickListener(this);
		findViewById(R.id.pay_english_time2).setOnClickListener(this);
		findViewById(R.id.pay_go).setOnClickListener(this);
		mPayPresenter=new PayPresenter(this);
		// trim() needs the launching Intent to carry a "title" extra.
		title=getIntent().getStringExtra("title").trim();
		//初始总金额为0
		tv_all_money_count.setText(Html.fromHtml("总金额:"+"<font color = '#FF6600' >"+"0"+"</font>元"));
		Calendar cale1 = Calendar.getInstance();
		// Only the year and month with a trailing dash, e.g. month index 0 gives "year-1-".
		// showDatePickerDialog compares the field text against it to decide whether to preload the
		// picker.
		currentDate=cale1.get(Calendar.YEAR)+"-"+(cale1.get(Calendar.MONTH)+1)+"-";
		//下面是两科,三科
		tv_twokeTitle=(Button)findViewById(R.id.twokeTitle);
		tv_threekeTitle=(Button)findViewById(R.id.threekeTitle);
		tv_threekeTitle.setText("三科");
		// Matches the three-subject styling set by setPayKemuTitle(3), so the screen opens in
		// three-subject mode to agree with getKemuPayMoney(3) below.
		tv_threekeTitle.setTextColor(Color.parseColor("#58cba2"));
		tv_twokeTitle.setText("两科");
		Resources resources=getResources();
		Drawable btnDrawable=resources.getDrawable(R.drawable.buttonstyle);
		Drawable btnDrawable1=resources.getDrawable(R.drawable.buttonstyle_toplayout);
		tv_twokeTitle.setBackground(btnDrawable1);
		tv_threekeTitle.setBackground(btnDrawable);
		//下面五个checkbox
		pay_three_checked1=(CheckBox)findViewById(R.id.pay_three_checked);
		pay_three_checked2=(CheckBox)findViewById(R.id.pay_three_checked2);
		tv_pay_three_ywchecked=(CheckBox)findViewById(R.id.pay_three_ywchecked);
		tv_pay_three_sxchecked=(CheckBox)findViewById(R.id.pay_three_sxchecked);
		tv_pay_three_yychecked=(CheckBox)findViewById(R.id.pay_three_yychecked);
		//设置参数为指定单位(年/月)
		tv_pay_ywshowtitle_year=(TextView)findViewById(R.id.pay_ywshowtitle_year);
		tv_pay_sxshowtitle_year=(TextView)findViewById(R.id.pay_sxshowtitle_year);
		tv_pay_yyshowtitle_year=(TextView)findViewById(R.id.pay_yyshowtitle_year);
		tv_pay_thiree_year_titel1=(TextView)findViewById(R.id.pay_showtitle_year);
		tv_pay_thiree_year_titel2=(TextView)findViewById(R.id.pay_showtitle_yearone);
		//两科三科的设置
		tv_twokeTitle.setOnClickListener(this);
		tv_threekeTitle.setOnClickListener(this);
		//设置三科
		pay_three_checked1.setOnCheckedChangeListener(this);
		pay_three_checked2.setOnCheckedChangeListener(this);
		//设置两科
		tv_pay_three_ywchecked.setOnCheckedChangeListener(this);
		tv_pay_three_sxchecked.setOnCheckedChangeListener(this);
		tv_pay_three_yychecked.setOnCheckedChangeListener(this);
		
		check_chinese.setOnCheckedChangeListener(this);
		check_kousuan.setOnCheckedChangeListener(this);
		check_english.setOnCheckedChangeListener(this);
		// All listeners are registered before these requests, so the results can be shown and
		// summed as soon as the prices arrive.
		mPayPresenter.getRecageListToUser();
		
		mPayPresenter.getKemuPayMoney(3);//默认三科
		mPayPresenter.getYSYMonthMoney();
		mPayPresenter.getPayEndDateToAndroid();//到期时间
		mPayPresenter.getPayShowTopText();//顶部提示
	}
	@Override
	public void onClick(View v) {
		// The three date cases only choose which end field, start field and amount view the picker
		// will update. Each uses index 2, meaning the picked date must not be before the start.
		switch (v.getId()) {
		case R.id.pay_chinese_time2:
			tv_current=tv_chinse_time2;
			tv_current2=tv_chinse_time1;
			tv_money=tv_chinese_money_count;
			day=day1;
			index=2;
			keType="orth";
			break;
		case R.id.pay_kousuan_time2:
			tv_current=tv_kousuan_time2;
			tv_current2=tv_kousuan_time1;
			tv_money=tv_kousuan_money_count;
			day=day2;
			index=2;
			keType="orth";
			break;
		case R.id.pay_english_time2:
			tv_current=tv_english_time2;
			tv_current2=tv_english_time1;
			tv_money=tv_english_money_count;
			day=day3;
			index=2;
			keType="orth";
			break;
		//两科三科切换
		case R.id.threekeTitle:
			setPayKemuTitle(3);
			mPayPresenter.getKemuPayMoney(3);
			break;
		case R.id.twokeTitle:
			setPayKemuTitle(2);
			mPayPresenter.getKemuPayMoney(2);
			break;
		case R.id.pay_go:
			junm();
			break;
		}
		// Only the three end-date fields reach this point, so only they open the picker.
		if(v.getId()!=R.id.pay_go&&v.getId()!=R.id.threekeTitle&&v.getId()!=R.id.twokeTitle){
			showDatePickerDialog();
		}
		
	}
	//设置两科三科
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setPayKemuTitle(int index){
		Resources resources=getResources();
		Drawable btnDrawable=resources.getDrawable(R.drawable.buttonstyle);
		Drawable btnDrawable1=resources.getDrawable(R.drawable.buttonstyle_toplayout);
		int colorInt=Color.parseColor("#58cba2");//已经填满
		int color=Color.parseColor("#333333");//还是原来的
		if(index==2){
			tv_twokeTitle.setTextColor(colorInt);
			tv_threekeTitle.setTextColor(color);
			keType="two";
			keMode="two";
			//清理掉三科,并显示两科
			pay_three_checked1.setChecked(false);
			pay_three_checked2.setChecked(false);
			tv_twokeTitle.setBackground(btnDrawable);
			tv_threekeTitle.setBackground(btnDrawable1);
			tv_pay_three_ywchecked.setVisibility(View.VISIBLE);
			tv_pay_three_sxchecked.setVisibility(View.VISIBLE);
			tv_pay_three_yychecked.setVisibility(View.VISIBLE);
			tv_pay_ywshowtitle_year.setVisibility(View.VISIBLE);
			tv_pay_sxshowtitle_year.setVisibility(View.VISIBLE);
			tv_pay_yyshowtitle_year.setVisibility(View.VISIBLE);
		}else{
			//清理掉两科
			pay_three_checked1.setChecked(false);
			pay_three_checked2.setChecked(false);
			keType="three";
			keMode="three";
			//设置所有选项隐藏
			tv_pay_three_ywchecked.setVisibility(View.INVISIBLE);
			tv_pay_three_sxchecked.setVisibility(View.INVISIBLE);
			tv_pay_three_yychecked.setVisibility(View.INVISIBLE);
			tv_pay_ywshowtitle_year.setVisibility(View.INVISIBLE);
			tv_pay_sxshowtitle_year.setVisibility(View.INVISIBLE);
			tv_pay_yyshowtitle_year.setVisibility(View.INVISIBLE);
			tv_twokeTitle.setTextColor(color);
			tv_threekeTitle.setTextColor(colorInt);
			tv_twokeTitle.setBackground(btnDrawable1);
			tv_threekeTitle.setBackground(btnDrawable);
		}
	}
	//设置三科的checkBox
	public void setkemuMoney(String money){
		// money must look like "a_b", with at least one underscore. a is the yearly price and b
		// the one-off price, and each is stored as a package box tag for addMoney to parse.
		String[] split = money.split("_");
		pay_three_checked1.setTag(split[0]);
		pay_three_checked2.setTag(split[1]);
		tv_pay_thiree_year_titel1.setText(Html.fromHtml("<font color = '#FF6600' >"+split[0]+"</font>元/年"));//年费
		tv_pay_thiree_year_titel2.setText(Html.fromHtml("一次性付款      "+"<font color = '#FF6600' >"+split[1]+"</font>"+"元/年"));//一次性付款
	}
	//提交数据,获取总金额,获取付款数据(包括两科三科)
	public void junm(){
		// A subject's fields stay empty unless its box is ticked, so PayOrderActivity gets "" for
		// subjects not being renewed.
		String chineseDateS="";
		String chineseDateE="";
		String chinCount="";
		String kousuanDateS="";
		String kousuanDateE="";
		String kousuanCount="";
		String englishDateS="";
		String englishDateE="";
		String englishCount="";
		if(!check_chinese.isChecked()&&!check_english.isChecked()&&!check_kousuan.isChecked()&&
				!pay_three_checked1.isChecked()&&!pay_three_checked2.isChecked())
		{
			mPayPresenter.showToast("请至少选择一个项目");
			return;
		}
		//增加筛选条件,两科必须要选择两个
		String selkeType="";
		if("two".equals(keType)){
			int flg=0;
			if(tv_pay_three_ywchecked.isChecked()){
				flg++;
				selkeType="yw";
			}
			if(tv_pay_three_sxchecked.isChecked()){
				flg++;
				if(selkeType.length()>0){
					selkeType+="_"+"sx";
				}else{
					selkeType+="sx";
				}
				
			}
			if(tv_pay_three_yychecked.isChecked()){
				flg++;
				if(selkeType.length()>0){
					selkeType+="_"+"yy";
				}else{
					selkeType+="yy";
				}
			}
			if(flg!=2){
				mPayPresenter.showToast("当前选择的是两科，必须要选择两个科目");
				return;
			}
		}
		 
		// The tag is only set by addMoney. A total below 1 is refused, so 0.0 (nothing priced)
		// never reaches the order screen.
		String moneyAll=tv_all_money_count.getTag().toString();
		if(Double.parseDouble(moneyAll)<1){
			mPayPresenter.showToast("总金额必须大于0");
			return;
		}
		if(check_chinese.isChecked()){
			chineseDateS=tv_chinse_time1.getText().toString();
			chineseDateE=tv_chinse_time2.getText().toString();
			chinCount=tv_chinese_money_count.getTag().toString();
		}
		if(check_kousuan.isChecked()){
			kousuanDateS=tv_kousuan_time1.getText().toString();
			kousuanDateE=tv_kousuan_time2.getText().toString();
			kousuanCount=tv_kousuan_money_count.getTag().toString();
		}
		if(check_english.isChecked()){
			englishDateS=tv_english_time1.getText().toString();
			englishDateE=tv_english_time2.getText().toString();
			englishCount=tv_english_money_count.getTag().toString();
		}
		// With no package ticked the purchase is per subject, so both type extras are sent empty.
		if(!pay_three_checked1.isChecked()&&!pay_three_checked2.isChecked()){
			keType="";
			selkeType="";
		}
		Intent mIntent=new Intent(PayActivity.this, PayOrderActivity.class);
		mIntent.putExtra("chineseDateS", chineseDateS);
		mIntent.putExtra("chineseDateE", chineseDateE);
		mIntent.putExtra("chinCount", chinCount);
		
		mIntent.putExtra("kousuanDateS", kousuanDateS);
		mIntent.putExtra("kousuanDateE", kousuanDateE);
		mIntent.putExtra("kousuanCount", kousuanCount);
		
		mIntent.putExtra("englishDateS", englishDateS);
		mIntent.putExtra("englishDateE", englishDateE);
		mIntent.putExtra("englishCount", englishCount);
		
		mIntent.putExtra("moneyAll", moneyAll);
		mIntent.putExtra("selkeType", selkeType);
		mIntent.putExtra("ketype", keType);
		startActivity(mIntent);
	}
	/**
	 * onClick only ever sets 2. Value 1 would accept only a date before the other field.
	 */
	int index;//1 表示开始时间，2 表示结束时间
	/**
	 * Set by onClick: tv_current is the field being edited, tv_current2 the field it is checked
	 * against, and tv_money the amount view that getStartDateAndEndDateToMoney writes into.
	 */
	TextView tv_current,tv_current2,tv_money;
	public void showDatePickerDialog() {
		// The picker opens on today unless the edited field holds a full year-month-day text, in
		// which case it opens on that date.
		Calendar cale1 = Calendar.getInstance();
		if(tv_current!=null){
			String tvDateStr=tv_current.getText().toString();
			if(tvDateStr!=null&&!tvDateStr.equals(currentDate)){
				String[] dateArray=tv_current.getText().toString().split("-");
				if(dateArray.length==3){
					int year=Integer.parseInt(dateArray[0].trim());
					int month=Integer.parseInt(dateArray[1].trim())-1;
					int day=Integer.parseInt(dateArray[2].trim());
					cale1.set(year, month, day);
				}
			}
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				try {
					// The picked day of month is replaced by the stored start day, e.g. start day
					// "05" and any day in month 9 give "year-9-05". This keeps the end on the same
					// day of month as the start.
					String result=year+"-"+(monthOfYear+1)+"-"+day;//结束点时间
					SimpleDateFormat format11=new SimpleDateFormat("yyyy-MM-dd");
					Date date1 = format11.parse(result);
					
					String dateStr2=tv_current2.getText().toString();//另一个时间
					SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd");
					Date date2 = format1.parse(dateStr2);
					// The new end date is stored in both text and tag only if it is on or after
					// the start. The presenter is then asked to price the whole-month span.
					if((index==1&&date1.before(date2))||(index==2&&!date1.before(date2))){
						tv_current.setText(result);
						tv_current.setTag(result);
						// Counts whole months between the two dates, for example month 12 to month
						// 6 of the next year gives 6. This count, not the dates, is what the
						// presenter prices.
						int month=(date1.getYear()-date2.getYear())*12+(date1.getMonth()-date2.getMonth());
						mPayPresenter.getStartDateAndEndDateToMoney(title,month+"");
					}
					else{
						mPayPresenter.showToast("结束时间不能小于开始时间!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}, cale1.get(Calendar.YEAR),cale1.get(Calendar.MONTH),cale1.get(Calendar.DAY_OF_MONTH)).show();
	}
	/**
	 * dates must hold three comma-separated yyyy-MM-dd dates for the chinese, kousuan and english
	 * subjects, in that order; fewer than three throws on indexing. Each start goes into the first
	 * field, its day of month is kept padded (5 becomes "05"), and the end field starts one month
	 * later.
	 */
	public void getPayEndDate(String dates){
		try {
			String[] dateArray=dates.split(",");
			String time1=dateArray[0].trim();
			SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd");
			Date  date1= format1.parse(time1);
			int dayInt1=date1.getDate();
			day1=dayInt1>9?(""+dayInt1):("0"+dayInt1);
			tv_chinse_time1.setText(time1);
			// Date rolls a month past 11 into the next year, so a December start gets a January
			// end.
			date1.setMonth(date1.getMonth()+1);
			tv_chinse_time2.setText(format1.format(date1));
			
			String time2=dateArray[1].trim();
			SimpleDateFormat format2=new SimpleDateFormat("yyyy-MM-dd");
			Date  dat2= format2.parse(time2);
			int dayInt2=dat2.getDate();
			day2=dayInt2>9?(""+dayInt2):("0"+dayInt2);
			tv_kousuan_time1.setText(time2);
			dat2.setMonth(dat2.getMonth()+1);
			tv_kousuan_time2.setText(format2.format(dat2));
			
			
			String time3=dateArray[2].trim();
			SimpleDateFormat format3=new SimpleDateFormat("yyyy-MM-dd");
			Date  dat3= format3.parse(time3);
			int dayInt3=dat3.getDate();
			day3=dayInt3>9?(""+dayInt3):("0"+dayInt3);
			tv_english_time1.setText(time3);
			dat3.setMonth(dat3.getMonth()+1);
			tv_english_time2.setText(format3.format(dat3));
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	//顶部金额,说明
	public void getPayShowTopText(String str){
		tv_top_hint.setText(str);
	}
	/**
	 * Writes into whichever amount view the last date click chose, so it expects onClick to have
	 * run first. It then updates the total.
	 */
	public void getStartDateAndEndDateToMoney(String money){
		tv_money.setText("￥"+money);
		tv_money.setTag(money);
		addMoney();
	}
	/**
	 * All five tags must already hold numbers, which setYSYMonthMoney and setkemuMoney provide,
	 * because every tag is parsed even when its box is unticked. Only ticked boxes are added; e.g.
	 * monthly prices 30 and 20 with those two boxes ticked give 50.0.
	 */
	public void addMoney(){
		//计算总价
		double m1=Double.parseDouble(tv_chinese_money_count.getTag().toString());
		double m2=Double.parseDouble(tv_kousuan_money_count.getTag().toString());
		double m3=Double.parseDouble(tv_english_money_count.getTag().toString());
		//增加三科的选项,加是否勾选
		double s1=Double.parseDouble(pay_three_checked1.getTag().toString());
		double s2=Double.parseDouble(pay_three_checked2.getTag().toString());
		double totalMoney=(!check_chinese.isChecked()?0:m1)+(!check_english.isChecked()?0:m3)
				+(!check_kousuan.isChecked()?0:m2)+(!pay_three_checked1.isChecked()?0:s1)
				+(!pay_three_checked2.isChecked()?0:s2);
		tv_all_money_count.setText(Html.fromHtml("总金额:"+"<font color = '#FF6600' >"+totalMoney+"</font>元"));
		tv_all_money_count.setTag(totalMoney);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//三科选项与单科选项互斥
		if(buttonView.getId()==R.id.pay_three_checked){
			if(isChecked){
				keType=keMode;
				pay_three_checked2.setChecked(false);
				check_chinese.setChecked(false);
				check_kousuan.setChecked(false);
				check_english.setChecked(false);
				if("two".equals(keType)){
					getkeCount(buttonView);
				}
			}
		}else if(buttonView.getId()==R.id.pay_three_checked2){
			if(isChecked){
				keType=keMode;
				pay_three_checked1.setChecked(false);
				check_chinese.setChecked(false);
				check_kousuan.setChecked(false);
				check_english.setChecked(false);
				if("two".equals(keType)){
					getkeCount(buttonView);
				}
			}
		}
		else if(buttonView.getId()==R.id.pay_chinese_check||buttonView.getId()==R.id.pay_kousuan_check
				||buttonView.getId()==R.id.pay_english_check){
			// Ticking any single subject unticks both packages and marks the purchase as per
			// subject.
			if(isChecked){
				pay_three_checked1.setChecked(false);
				pay_three_checked2.setChecked(false);
				keType="orth";
			}
		}
		//两科
		if((buttonView.getId()==R.id.pay_three_ywchecked||buttonView.getId()==R.id.pay_three_sxchecked
				||buttonView.getId()==R.id.pay_three_yychecked)&&
				(tv_pay_three_ywchecked.isChecked()&&tv_pay_three_sxchecked.isChecked()&&tv_pay_three_yychecked.isChecked())
				){
			mPayPresenter.showToast("当前选择下，不能同时选择三个科目！");
			buttonView.setChecked(false);
		}
		addMoney();
	}
	/**
	 * Counts the ticked two-subject boxes and unticks the given package box unless the count is
	 * exactly 2. Unticking fires onCheckedChanged again, which recomputes the total.
	 */
	public void getkeCount(CompoundButton buttonView){
		int flg=0;
		if(tv_pay_three_ywchecked.isChecked()){
			flg++;
		}
		if(tv_pay_three_sxchecked.isChecked()){
			flg++;
		}
		if(tv_pay_three_yychecked.isChecked()){
			flg++;
		}
		if(flg!=2){
			mPayPresenter.showToast("两科下必须选择两科作为付款科目！");
			buttonView.setChecked(false);
		}
	}
	public void getRecageListToUser(ArrayList<String> mapList){
		String ywstr="";
		String sxstr="";
		String yystr="";
		// For each subject only the last entry containing its name is kept. An entry naming
		// several subjects is shown once per subject.
		for(int i=0;i<mapList.size();i++){
			if(mapList.get(i).indexOf("语文听写")!=-1){
				ywstr=mapList.get(i)+"<br />";
			}
			if(mapList.get(i).indexOf("数学口算")!=-1){
				sxstr=mapList.get(i)+"<br />";
			}
			if(mapList.get(i).indexOf("英语听读")!=-1){
				yystr=mapList.get(i)+"<br />";
			}
		}
		//显示续费记录
		tv_buttom_hint.setText(Html.fromHtml(ywstr+sxstr+yystr));
	}
	public void setYSYMonthMoney(String monthMopry){
		// monthMopry must look like "a_b_c", holding monthly prices for chinese, kousuan and
		// english. These also become the starting amount tags that addMoney sums before any end
		// date is picked. Fewer than three parts throws on indexing, since split always returns at
		// least one element.
		String[] strs=monthMopry.split("_");
		if(strs.length>0){
			tv_chinese_money_count.setText("￥"+strs[0]);
			tv_kousuan_money_count.setText("￥"+strs[1]);
			tv_english_money_count.setText("￥"+strs[2]);
			//记录额度
			tv_chinese_money_count.setTag(strs[0]);
			tv_kousuan_money_count.setTag(strs[1]);
			tv_english_money_count.setTag(strs[2]);
			
			tv_chinese_desc.setText(Html.fromHtml("语文听写"+"(<font color = '#FF6600' >"+"￥"+strs[0]+"</font>元/月)"));
			tv_kousuan_desc.setText(Html.fromHtml("数学口算"+"(<font color = '#FF6600' >"+"￥"+strs[1]+"</font>元/月)"));
			tv_english_desc.setText(Html.fromHtml("英语听读"+"(<font color = '#FF6600' >"+"￥"+strs[2]+"</font>元/月)"));
		}
	}
}
