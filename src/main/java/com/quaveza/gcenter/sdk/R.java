package com.quaveza.gcenter.sdk;

public final class R {

    private R() {}

    public static final class color {

        public static final int gc_colorAccent = 2131034178;

        public static final int gc_colorPrimary = 2131034179;

        public static final int gc_colorPrimaryDark = 2131034180;

        public static final int gc_color_bg_gray = 2131034181;

        public static final int gc_color_black = 2131034182;

        public static final int gc_color_button_normal = 2131034183;

        public static final int gc_color_button_pressed = 2131034184;

        public static final int gc_color_light_gray = 2131034185;

        public static final int gc_color_text_gray = 2131034186;

        public static final int gc_color_white = 2131034187;

        public static final int gc_danger_color = 2131034188;

        public static final int gc_dialog_desc_color = 2131034189;

        public static final int gc_dialog_title_color = 2131034190;

        public static final int gc_disabled_color = 2131034191;

        public static final int gc_game_login_btn_left = 2131034206;

        public static final int gc_game_login_btn_left_color = 2131034207;

        public static final int gc_game_login_btn_right = 2131034208;

        public static final int gc_game_login_btn_right_color = 2131034209;

        public static final int gc_game_login_btn_right_color_half = 2131034210;

        public static final int gc_highlight_color = 2131034211;

        public static final int gc_q_bg_system_bar = 2131034215;

        public static final int gc_q_white_ff = 2131034216;

        public static final int gc_sdk_color_trans = 2131034232;
    }

    public static final class drawable {

        public static final int bg_b1ae2a0 = 2131165277;

        public static final int gc_bg_button_selector = 2131165298;

        public static final int gc_bg_confirm_corner = 2131165299;

        public static final int gc_bg_container_dialog_lot = 2131165300;

        public static final int gc_bg_dialog_lot = 2131165301;

        public static final int gc_bg_dialog_white = 2131165302;

        public static final int gc_bg_setting_corner = 2131165303;

        public static final int gc_button_login_default = 2131165304;

        public static final int gc_button_normal = 2131165305;

        public static final int gc_button_pressed = 2131165306;

        public static final int gc_login_btn_gradient_bg = 2131165356;

        public static final int gc_login_btn_gradient_land_bg = 2131165357;

        public static final int gc_login_edit_cursor = 2131165365;
    }

    public static final class id {

        public static final int ad_container = 2131230746;

        public static final int banner_ad_container = 2131230762;

        public static final int bt_cancel = 2131230767;

        public static final int bt_draw = 2131230769;

        public static final int bt_feed = 2131230770;

        public static final int bt_login = 2131230772;

        public static final int bt_login_page = 2131230773;

        public static final int bt_logout = 2131230774;

        public static final int bt_ok = 2131230777;

        public static final int bt_pay = 2131230778;

        public static final int bt_video_ad = 2131230795;

        public static final int dialog_container = 2131230850;

        public static final int fl_container = 2131230882;

        public static final int gc_dlg_bg = 2131230911;

        public static final int gc_dlg_bt_confirm = 2131230912;

        public static final int gc_dlg_bt_no = 2131230913;

        public static final int gc_dlg_bt_ok = 2131230914;

        public static final int gc_dlg_tv_desc = 2131230915;

        public static final int gc_dlg_tv_title = 2131230916;

        public static final int iv_close = 2131230962;

        public static final int line_space = 2131230981;

        public static final int tv_desc = 2131231128;
    }

    public static final class layout {

        public static final int gc_dlg_common = 2131361844;

        public static final int gc_dlg_god_model = 2131361845;

        public static final int gc_dlg_lot = 2131361846;

        public static final int gc_layout_ad_banner = 2131361862;

        public static final int gc_layout_dlg = 2131361863;

        public static final int gc_layout_logout_dialog = 2131361864;
    }

    public static final class mipmap {

        public static final int account_login_title_bg = 2131427328;

        public static final int app_launcher_icon = 2131427329;

        public static final int gc_app_icon_default = 2131427330;

        public static final int gc_close_gray = 2131427331;

        public static final int gc_diaog_lot_header = 2131427332;

        public static final int gc_img_splash = 2131427341;

        public static final int gc_sdk_icon_login_close = 2131427344;

        public static final int gc_sdk_icon_round_close = 2131427345;
    }

    public static final class string {

        public static final int gc_app_name = 2131492906;

        public static final int gc_login_btn_text = 2131492941;

        public static final int gc_net_error_retry = 2131492960;

        public static final int gc_net_error_text = 2131492961;

        public static final int gc_str_cancel = 2131492978;

        public static final int gc_str_continue_play = 2131492979;

        public static final int gc_str_continue_play_desc = 2131492980;

        public static final int gc_str_guest_login_notice = 2131492981;

        public static final int gc_str_i_know = 2131492982;

        public static final int gc_str_keep_guest = 2131492983;

        public static final int gc_str_leave_game = 2131492984;

        public static final int gc_str_little_tips = 2131492985;

        public static final int gc_str_login = 2131492986;

        public static final int gc_str_ok = 2131492987;

        public static final int gc_str_tips_creator = 2131492988;

        public static final int gc_str_tips_net_connect = 2131492989;

        public static final int gc_str_token_failure = 2131492990;
    }

    public static final class style {

        public static final int GCAlphaDialog = 2131558569;

        public static final int GCAppTheme = 2131558570;

        public static final int GCNoTitleTheme = 2131558573;
    }

    public static final class xml {

        public static final int cpc_external_files = 2131689472;

        public static final int file_paths = 2131689473;

        public static final int gdt_file_path = 2131689474;

        public static final int network_security_config = 2131689475;
    }
}
