package com.quaveza.gcenter.floating;

public final class R {
	private R() {}
	public static final class attr {
		private attr() {}
		public static final int gc_orientation = 0x7f0300a1;
	}
	public static final class color {
		private color() {}
		public static final int gc_float_center_bg = 0x7f050050;
		public static final int gc_float_center_bg_trans = 0x7f050051;
		public static final int gc_float_color_bar_un_select = 0x7f050052;
		public static final int gc_float_color_base = 0x7f050053;
		public static final int gc_float_color_base_half = 0x7f050054;
		public static final int gc_float_color_button_normal = 0x7f050055;
		public static final int gc_float_color_dialog_content = 0x7f050056;
		public static final int gc_float_color_dialog_title = 0x7f050057;
		public static final int gc_float_color_gray_alpha = 0x7f050058;
		public static final int gc_float_color_gray_text = 0x7f050059;
		public static final int gc_float_color_line = 0x7f05005a;
		public static final int gc_float_color_shadow = 0x7f05005b;
		public static final int gc_float_color_title = 0x7f05005c;
		public static final int gc_float_color_trans = 0x7f05005d;
	}
	public static final class drawable {
		private drawable() {}
		public static final int gc_float_bg_close_area = 0x7f07007b;
		public static final int gc_float_bg_container = 0x7f07007c;
		public static final int gc_float_bg_container_land = 0x7f07007d;
		public static final int gc_float_bg_dialog_white = 0x7f07007e;
		public static final int gc_float_bg_line = 0x7f07007f;
		public static final int gc_float_bg_side_bar = 0x7f070080;
		public static final int gc_float_bg_top_bar = 0x7f070081;
		public static final int gc_float_bg_v_container = 0x7f070082;
		public static final int gc_float_bt_bg_enable = 0x7f070083;
		public static final int gc_float_button_disable_gray = 0x7f070084;
		public static final int gc_float_button_enable_green = 0x7f070085;
		public static final int gc_float_button_solid_orange = 0x7f070086;
		public static final int gc_float_button_stork_orange = 0x7f070087;
		public static final int gc_float_button_stork_orange_little = 0x7f070088;
		public static final int gc_float_drawable_red_dot = 0x7f070089;
		public static final int gc_float_icon_close = 0x7f07008a;
		public static final int gc_float_icon_close_red = 0x7f07008b;
		public static final int gc_float_icon_close_text = 0x7f07008c;
		public static final int gc_float_icon_coupon = 0x7f07008d;
		public static final int gc_float_icon_coupon_white = 0x7f07008e;
		public static final int gc_float_icon_freeze = 0x7f07008f;
		public static final int gc_float_icon_gift = 0x7f070090;
		public static final int gc_float_icon_gift_default = 0x7f070091;
		public static final int gc_float_icon_gift_white = 0x7f070092;
		public static final int gc_float_icon_land_close = 0x7f070093;
		public static final int gc_float_icon_light = 0x7f070094;
		public static final int gc_float_icon_message = 0x7f070095;
		public static final int gc_float_icon_message_white = 0x7f070096;
		public static final int gc_float_icon_no_gift = 0x7f070097;
		public static final int gc_float_icon_no_notice = 0x7f070098;
		public static final int gc_float_icon_persion = 0x7f070099;
		public static final int gc_float_icon_persion_white = 0x7f07009a;
		public static final int gc_float_icon_tips = 0x7f07009b;
		public static final int gc_float_icon_trans = 0x7f07009c;
		public static final int gc_float_icon_trans_left = 0x7f07009d;
		public static final int gc_float_icon_trans_right = 0x7f07009e;
		public static final int gc_float_icon_un_read = 0x7f07009f;
		public static final int gc_float_icon_win_close = 0x7f0700a0;
		public static final int gc_float_pic_coupon = 0x7f0700a1;
		public static final int gc_float_red_dot = 0x7f0700a2;
	}
	public static final class id {
		private id() {}
		public static final int fl_account = 0x7f0800a0;
		public static final int fl_coin = 0x7f0800a1;
		public static final int fl_identify = 0x7f0800a3;
		public static final int fl_phone = 0x7f0800a4;
		public static final int fl_pwd = 0x7f0800a5;
		public static final int fl_teen = 0x7f0800a6;
		public static final int gc_center_account = 0x7f0800b5;
		public static final int gc_center_account_coin = 0x7f0800b6;
		public static final int gc_center_bind_phone = 0x7f0800b7;
		public static final int gc_center_identity_info = 0x7f0800b8;
		public static final int gc_center_phone = 0x7f0800b9;
		public static final int gc_center_pwd = 0x7f0800ba;
		public static final int gc_center_set_pwd = 0x7f0800bb;
		public static final int gc_center_teen_protect = 0x7f0800bc;
		public static final int gc_center_with_draw = 0x7f0800bd;
		public static final int gc_container = 0x7f0800be;
		public static final int gc_float = 0x7f0800c5;
		public static final int gc_float_alter_dg_bt_no = 0x7f0800c6;
		public static final int gc_float_alter_dg_bt_ok = 0x7f0800c7;
		public static final int gc_float_alter_dg_confirm = 0x7f0800c8;
		public static final int gc_float_alter_dg_container = 0x7f0800c9;
		public static final int gc_float_alter_dg_content = 0x7f0800ca;
		public static final int gc_float_alter_dg_title = 0x7f0800cb;
		public static final int gc_float_bar_item_dot = 0x7f0800cc;
		public static final int gc_float_bar_item_icon = 0x7f0800cd;
		public static final int gc_float_bi_close = 0x7f0800ce;
		public static final int gc_float_bt_close = 0x7f0800cf;
		public static final int gc_float_center = 0x7f0800d0;
		public static final int gc_float_center_fragment = 0x7f0800d1;
		public static final int gc_float_close = 0x7f0800d2;
		public static final int gc_float_coupon_list = 0x7f0800d3;
		public static final int gc_float_coupon_tip = 0x7f0800d4;
		public static final int gc_float_dot = 0x7f0800d5;
		public static final int gc_float_gift_list = 0x7f0800d6;
		public static final int gc_float_gift_record = 0x7f0800d7;
		public static final int gc_float_icon = 0x7f0800d8;
		public static final int gc_float_notice_list = 0x7f0800d9;
		public static final int gc_float_side_bar = 0x7f0800da;
		public static final int gc_float_win_close = 0x7f0800db;
		public static final int horizontal = 0x7f0800e0;
		public static final int iv_freeze = 0x7f0800f5;
		public static final int iv_gift_icon = 0x7f0800f6;
		public static final int iv_icon = 0x7f0800f7;
		public static final int tv_center_feed = 0x7f080190;
		public static final int tv_center_logout = 0x7f080191;
		public static final int tv_coupon_desc_0 = 0x7f080194;
		public static final int tv_coupon_desc_1 = 0x7f080195;
		public static final int tv_coupon_desc_2 = 0x7f080196;
		public static final int tv_coupon_value = 0x7f080197;
		public static final int tv_gift_confirm = 0x7f0801a1;
		public static final int tv_gift_desc = 0x7f0801a2;
		public static final int tv_gift_title = 0x7f0801a3;
		public static final int tv_msg = 0x7f0801a5;
		public static final int tv_notice_date = 0x7f0801a7;
		public static final int tv_notice_dot = 0x7f0801a8;
		public static final int tv_notice_title = 0x7f0801a9;
		public static final int tv_notice_title_2 = 0x7f0801aa;
		public static final int vertical = 0x7f0801be;
		public static final int vw_line = 0x7f0801ce;
	}
	public static final class layout {
		private layout() {}
		public static final int gc_float_alter_double_layout = 0x7f0a0037;
		public static final int gc_float_alter_signal_layout = 0x7f0a0038;
		public static final int gc_float_bar_item = 0x7f0a0039;
		public static final int gc_float_center_layout = 0x7f0a003a;
		public static final int gc_float_close_layout = 0x7f0a003b;
		public static final int gc_float_fragment_coupon_layout = 0x7f0a003c;
		public static final int gc_float_fragment_gift_layout = 0x7f0a003d;
		public static final int gc_float_fragment_notice_layout = 0x7f0a003e;
		public static final int gc_float_fragment_person_layout = 0x7f0a003f;
		public static final int gc_float_item_coupon_layout = 0x7f0a0040;
		public static final int gc_float_item_gift_layout = 0x7f0a0041;
		public static final int gc_float_item_no_info = 0x7f0a0042;
		public static final int gc_float_item_notice_layout = 0x7f0a0043;
		public static final int gc_float_layout = 0x7f0a0044;
		public static final int gc_float_view_layout = 0x7f0a0045;
	}
	public static final class string {
		private string() {}
		public static final int gc_float_str_cancel = 0x7f0c002b;
		public static final int gc_float_str_cd_key_format = 0x7f0c002c;
		public static final int gc_float_str_cd_key_tips = 0x7f0c002d;
		public static final int gc_float_str_center_account = 0x7f0c002e;
		public static final int gc_float_str_center_account_coin = 0x7f0c002f;
		public static final int gc_float_str_center_change_pwd = 0x7f0c0030;
		public static final int gc_float_str_center_coupon = 0x7f0c0031;
		public static final int gc_float_str_center_gift = 0x7f0c0032;
		public static final int gc_float_str_center_logout = 0x7f0c0033;
		public static final int gc_float_str_center_logout_warn = 0x7f0c0034;
		public static final int gc_float_str_center_notice = 0x7f0c0035;
		public static final int gc_float_str_center_phone = 0x7f0c0036;
		public static final int gc_float_str_center_pwd = 0x7f0c0037;
		public static final int gc_float_str_center_rebind_phone = 0x7f0c0038;
		public static final int gc_float_str_center_title = 0x7f0c0039;
		public static final int gc_float_str_center_with_draw = 0x7f0c003a;
		public static final int gc_float_str_close_msg = 0x7f0c003b;
		public static final int gc_float_str_close_tips = 0x7f0c003c;
		public static final int gc_float_str_copy = 0x7f0c003d;
		public static final int gc_float_str_coupon_tips = 0x7f0c003e;
		public static final int gc_float_str_get_gift = 0x7f0c003f;
		public static final int gc_float_str_gift_record = 0x7f0c0040;
		public static final int gc_float_str_i_know = 0x7f0c0041;
		public static final int gc_float_str_identify = 0x7f0c0042;
		public static final int gc_float_str_little_tips = 0x7f0c0043;
		public static final int gc_float_str_name_identify = 0x7f0c0044;
		public static final int gc_float_str_no_coupon = 0x7f0c0045;
		public static final int gc_float_str_no_gift = 0x7f0c0046;
		public static final int gc_float_str_no_notice = 0x7f0c0047;
		public static final int gc_float_str_ok = 0x7f0c0048;
		public static final int gc_float_str_teen = 0x7f0c0049;
		public static final int gc_float_str_teen_tools = 0x7f0c004a;
		public static final int gc_sdk_str_center_logout = 0x7f0c0071;
	}
	public static final class style {
		private style() {}
		public static final int GCFloatDialog = 0x7f0d00ab;
	}
	public static final class styleable {
		private styleable() {}
		public static final int[] GCEqualLayout = {
			0x7f0300a1
		};
		/**
		  <p>This symbol is the offset where the {@link com.quaveza.gcenter.floating.R.attr#gc_orientation}
		  attribute's value can be found in the {@link #GCEqualLayout} array.
		  @attr name com.quaveza.gcenter.floating:gc_orientation
		*/
		public static final int GCEqualLayout_gc_orientation = 0;
	}
}
