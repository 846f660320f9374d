package com.norbefen.im;

public final class R {
	public static final class drawable {
		public static final int about_us=0x7f020001;
		public static final int hwpush_ab_bottom_emui=0x7f02004c;
		public static final int hwpush_background_emui=0x7f02004d;
		public static final int hwpush_btn_check_off_emui=0x7f02004e;
		public static final int hwpush_btn_check_off_pressed_emui=0x7f02004f;
		public static final int hwpush_btn_check_on_emui=0x7f020050;
		public static final int hwpush_btn_check_on_pressed_emui=0x7f020051;
		public static final int hwpush_ic_cancel=0x7f020052;
		public static final int hwpush_ic_cancel_light=0x7f020053;
		public static final int hwpush_ic_toolbar_advance=0x7f020054;
		public static final int hwpush_ic_toolbar_back=0x7f020055;
		public static final int hwpush_ic_toolbar_collect=0x7f020056;
		public static final int hwpush_ic_toolbar_delete=0x7f020057;
		public static final int hwpush_ic_toolbar_multiple=0x7f020058;
		public static final int hwpush_ic_toolbar_multiple1=0x7f020059;
		public static final int hwpush_ic_toolbar_refresh=0x7f02005a;
		public static final int hwpush_list_activated_emui=0x7f02005b;
		public static final int hwpush_list_icon=0x7f02005c;
		public static final int hwpush_main_icon=0x7f02005d;
		public static final int hwpush_no_collection=0x7f02005e;
		public static final int hwpush_pic_ab_number=0x7f02005f;
		public static final int hwpush_pic_ab_number_light=0x7f020060;
		public static final int hwpush_progress=0x7f020061;
	}

	public static final class id {
		public static final int big_pic=0x7f0e02ef;
		public static final int hwpush_bottom_bar=0x7f0e02d6;
		public static final int hwpush_bottombar_backward_layout=0x7f0e02f0;
		public static final int hwpush_bottombar_collect_layout=0x7f0e02f9;
		public static final int hwpush_bottombar_delete_layout=0x7f0e02d7;
		public static final int hwpush_bottombar_forward_layout=0x7f0e02f3;
		public static final int hwpush_bottombar_refresh_layout=0x7f0e02f6;
		public static final int hwpush_bottombar_selectall_layout=0x7f0e02da;
		public static final int hwpush_bt_back_img=0x7f0e02f1;
		public static final int hwpush_bt_back_txt=0x7f0e02f2;
		public static final int hwpush_bt_collect_img=0x7f0e02fa;
		public static final int hwpush_bt_collect_tip_img=0x7f0e02ce;
		public static final int hwpush_bt_collect_txt=0x7f0e02fb;
		public static final int hwpush_bt_delete=0x7f0e02dd;
		public static final int hwpush_bt_delete_img=0x7f0e02d8;
		public static final int hwpush_bt_delete_txt=0x7f0e02d9;
		public static final int hwpush_bt_forward_img=0x7f0e02f4;
		public static final int hwpush_bt_forward_txt=0x7f0e02f5;
		public static final int hwpush_bt_refresh_img=0x7f0e02f7;
		public static final int hwpush_bt_refresh_txt=0x7f0e02f8;
		public static final int hwpush_bt_selectall_img=0x7f0e02db;
		public static final int hwpush_bt_selectall_txt=0x7f0e02cf;
		public static final int hwpush_collect_tip_layout=0x7f0e02cd;
		public static final int hwpush_collection_list=0x7f0e02e1;
		public static final int hwpush_delCheck=0x7f0e02d1;
		public static final int hwpush_favicon=0x7f0e02d0;
		public static final int hwpush_msg_show_view=0x7f0e02fe;
		public static final int hwpush_msg_title=0x7f0e02fc;
		public static final int hwpush_no_collection_icon=0x7f0e02e3;
		public static final int hwpush_no_collection_text=0x7f0e02e4;
		public static final int hwpush_no_collection_view=0x7f0e02e2;
		public static final int hwpush_progressbar=0x7f0e02fd;
		public static final int hwpush_selfshowmsg_content=0x7f0e02d4;
		public static final int hwpush_selfshowmsg_layout=0x7f0e02d2;
		public static final int hwpush_selfshowmsg_title=0x7f0e02d3;
		public static final int hwpush_title_bar_bottom_line=0x7f0e02e0;
		public static final int hwpush_titlebar=0x7f0e02dc;
		public static final int hwpush_txt_delitem=0x7f0e02de;
		public static final int hwpush_txt_delnum=0x7f0e02df;
		public static final int icon=0x7f0e02e7;
		public static final int line1=0x7f0e02e8;
		public static final int line3=0x7f0e02ec;
		public static final int linear_buttons=0x7f0e02ee;
		public static final int linear_icons=0x7f0e02ed;
		public static final int listview_layout=0x7f0e02d5;
		public static final int right_btn=0x7f0e02eb;
		public static final int small_btn=0x7f0e02cc;
		public static final int smallicon=0x7f0e02e5;
		public static final int status_bar_latest_event_content=0x7f0e02e6;
		public static final int text=0x7f0e02ea;
		public static final int title=0x7f0e02e9;
	}

	public static final class layout {
		public static final int hwpush_buttons_layout=0x7f03008d;
		public static final int hwpush_collect_tip_dialog=0x7f03008e;
		public static final int hwpush_collection_item=0x7f03008f;
		public static final int hwpush_collection_listview=0x7f030090;
		public static final int hwpush_icons_layout=0x7f030091;
		public static final int hwpush_layout2=0x7f030092;
		public static final int hwpush_layout4=0x7f030093;
		public static final int hwpush_layout7=0x7f030094;
		public static final int hwpush_layout8=0x7f030095;
		public static final int hwpush_msg_show=0x7f030096;
	}

	public static final class string {
		public static final int app_name=0x7f090015;
		public static final int cloudpush_app_name=0x7f090000;
		public static final int hwpush_ability_value=0x7f09001c;
		public static final int hwpush_cancel=0x7f090001;
		public static final int hwpush_collect=0x7f090002;
		public static final int hwpush_collect_tip=0x7f090003;
		public static final int hwpush_collect_tip_known=0x7f090004;
		public static final int hwpush_delete=0x7f090005;
		public static final int hwpush_deltitle=0x7f090006;
		public static final int hwpush_dialog_limit_message=0x7f090007;
		public static final int hwpush_dialog_limit_ok=0x7f090008;
		public static final int hwpush_dialog_limit_title=0x7f090009;
		public static final int hwpush_forward=0x7f09000a;
		public static final int hwpush_goback=0x7f09000b;
		public static final int hwpush_loading_title=0x7f09000c;
		public static final int hwpush_msg_collect=0x7f09000d;
		public static final int hwpush_msg_favorites=0x7f09000e;
		public static final int hwpush_no_collection=0x7f09000f;
		public static final int hwpush_refresh=0x7f090010;
		public static final int hwpush_request_provider_permission=0x7f090011;
		public static final int hwpush_richmedia=0x7f090012;
		public static final int hwpush_selectall=0x7f090013;
		public static final int hwpush_unselectall=0x7f090014;
	}

	public static final class plurals {
		public static final int hwpush_delete_tip=0x7f080000;
	}

	public static final class style {
		public static final int hwpush_NoActionBar=0x7f070010;
	}

	public static final class color {
		public static final int hwpush_bgcolor=0x7f0b0016;
		public static final int hwpush_black=0x7f0b0017;
		public static final int hwpush_black_color=0x7f0b0018;
		public static final int hwpush_bt_txt_nor=0x7f0b0019;
		public static final int hwpush_select_color=0x7f0b001a;
		public static final int hwpush_text_color_history_url=0x7f0b001b;
		public static final int hwpush_text_color_snapshot_title=0x7f0b001c;
		public static final int hwpush_white=0x7f0b001d;
	}

	public static final class raw {
		public static final int dudulu=0x7f050000;
	}

}
