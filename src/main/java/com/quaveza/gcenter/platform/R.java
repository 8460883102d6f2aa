package com.quaveza.gcenter.platform;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int gc_orientation = 2130903201;
        public static final int strokeBackground = 2130903365;
        public static final int strokeHeight = 2130903366;
        public static final int strokeLength = 2130903367;
        public static final int strokePadding = 2130903368;
        public static final int strokeWidth = 2130903369;

        private attr() {
        }
    }

    public static final class color {
        public static final int biz_account_trans = 2131034142;
        public static final int biz_account_white = 2131034143;
        public static final int gc_float_center_bg = 2131034192;
        public static final int gc_float_center_bg_trans = 2131034193;
        public static final int gc_float_color_bar_un_select = 2131034194;
        public static final int gc_float_color_base = 2131034195;
        public static final int gc_float_color_base_half = 2131034196;
        public static final int gc_float_color_button_normal = 2131034197;
        public static final int gc_float_color_dialog_content = 2131034198;
        public static final int gc_float_color_dialog_title = 2131034199;
        public static final int gc_float_color_gray_alpha = 2131034200;
        public static final int gc_float_color_gray_text = 2131034201;
        public static final int gc_float_color_line = 2131034202;
        public static final int gc_float_color_shadow = 2131034203;
        public static final int gc_float_color_title = 2131034204;
        public static final int gc_float_color_trans = 2131034205;
        public static final int gc_login_color_transparent = 2131034212;
        public static final int gc_login_protocol_txt = 2131034213;
        public static final int gc_login_protocol_url = 2131034214;

        private color() {
        }
    }

    public static final class drawable {
        public static final int gc_float_bg_close_area = 2131165307;
        public static final int gc_float_bg_container = 2131165308;
        public static final int gc_float_bg_container_land = 2131165309;
        public static final int gc_float_bg_dialog_white = 2131165310;
        public static final int gc_float_bg_line = 2131165311;
        public static final int gc_float_bg_side_bar = 2131165312;
        public static final int gc_float_bg_top_bar = 2131165313;
        public static final int gc_float_bg_v_container = 2131165314;
        public static final int gc_float_bt_bg_enable = 2131165315;
        public static final int gc_float_button_disable_gray = 2131165316;
        public static final int gc_float_button_enable_green = 2131165317;
        public static final int gc_float_button_solid_orange = 2131165318;
        public static final int gc_float_button_stork_orange = 2131165319;
        public static final int gc_float_button_stork_orange_little = 2131165320;
        public static final int gc_float_drawable_red_dot = 2131165321;
        public static final int gc_float_icon_close = 2131165322;
        public static final int gc_float_icon_close_red = 2131165323;
        public static final int gc_float_icon_close_text = 2131165324;
        public static final int gc_float_icon_coupon = 2131165325;
        public static final int gc_float_icon_coupon_white = 2131165326;
        public static final int gc_float_icon_freeze = 2131165327;
        public static final int gc_float_icon_gift = 2131165328;
        public static final int gc_float_icon_gift_default = 2131165329;
        public static final int gc_float_icon_gift_white = 2131165330;
        public static final int gc_float_icon_land_close = 2131165331;
        public static final int gc_float_icon_light = 2131165332;
        public static final int gc_float_icon_message = 2131165333;
        public static final int gc_float_icon_message_white = 2131165334;
        public static final int gc_float_icon_no_gift = 2131165335;
        public static final int gc_float_icon_no_notice = 2131165336;
        public static final int gc_float_icon_persion = 2131165337;
        public static final int gc_float_icon_persion_white = 2131165338;
        public static final int gc_float_icon_tips = 2131165339;
        public static final int gc_float_icon_trans = 2131165340;
        public static final int gc_float_icon_trans_left = 2131165341;
        public static final int gc_float_icon_trans_right = 2131165342;
        public static final int gc_float_icon_un_read = 2131165343;
        public static final int gc_float_icon_win_close = 2131165344;
        public static final int gc_float_pic_coupon = 2131165345;
        public static final int gc_float_red_dot = 2131165346;
        public static final int gc_login_account = 2131165348;
        public static final int gc_login_arrow = 2131165349;
        public static final int gc_login_back = 2131165350;
        public static final int gc_login_bg_account = 2131165351;
        public static final int gc_login_bg_dialog_white = 2131165352;
        public static final int gc_login_bg_dialog_white_2 = 2131165353;
        public static final int gc_login_bg_image_vcode_select = 2131165354;
        public static final int gc_login_bg_image_vcode_unselect = 2131165355;
        public static final int gc_login_button_hollow_orange = 2131165358;
        public static final int gc_login_button_solid_blue = 2131165359;
        public static final int gc_login_button_solid_green = 2131165360;
        public static final int gc_login_button_solid_orange = 2131165361;
        public static final int gc_login_checked = 2131165362;
        public static final int gc_login_close = 2131165363;
        public static final int gc_login_edit = 2131165364;
        public static final int gc_login_item_account_bg = 2131165366;
        public static final int gc_login_phone = 2131165367;
        public static final int gc_login_phone_2 = 2131165368;
        public static final int gc_login_refresh = 2131165369;
        public static final int gc_login_select_check = 2131165370;
        public static final int gc_login_select_image_vcode = 2131165371;
        public static final int gc_login_unchecked = 2131165372;
        public static final int gc_login_wx = 2131165373;
        public static final int gc_login_wx_2 = 2131165374;
        public static final int login_notice_bg = 2131165420;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bt_cancel = 2131230767;
        public static final int bt_ok = 2131230777;
        public static final int btn_bind_phone = 2131230798;
        public static final int btn_bind_pwd = 2131230799;
        public static final int btn_login = 2131230803;
        public static final int btn_register = 2131230805;
        public static final int btn_submit = 2131230807;
        public static final int btn_unbind_phone = 2131230808;
        public static final int btn_verification = 2131230810;
        public static final int cbox_agree = 2131230813;
        public static final int dialognn_img_bg = 2131230852;
        public static final int dialognn_text_content = 2131230853;
        public static final int et_vcode = 2131230871;
        public static final int fl_account = 2131230880;
        public static final int fl_coin = 2131230881;
        public static final int fl_identify = 2131230883;
        public static final int fl_phone = 2131230884;
        public static final int fl_pwd = 2131230885;
        public static final int fl_teen = 2131230886;
        public static final int gc_center_account = 2131230901;
        public static final int gc_center_account_coin = 2131230902;
        public static final int gc_center_bind_phone = 2131230903;
        public static final int gc_center_identity_info = 2131230904;
        public static final int gc_center_phone = 2131230905;
        public static final int gc_center_pwd = 2131230906;
        public static final int gc_center_set_pwd = 2131230907;
        public static final int gc_center_teen_protect = 2131230908;
        public static final int gc_center_with_draw = 2131230909;
        public static final int gc_container = 2131230910;
        public static final int gc_float = 2131230917;
        public static final int gc_float_alter_dg_bt_no = 2131230918;
        public static final int gc_float_alter_dg_bt_ok = 2131230919;
        public static final int gc_float_alter_dg_confirm = 2131230920;
        public static final int gc_float_alter_dg_container = 2131230921;
        public static final int gc_float_alter_dg_content = 2131230922;
        public static final int gc_float_alter_dg_title = 2131230923;
        public static final int gc_float_bar_item_dot = 2131230924;
        public static final int gc_float_bar_item_icon = 2131230925;
        public static final int gc_float_bi_close = 2131230926;
        public static final int gc_float_bt_close = 2131230927;
        public static final int gc_float_center = 2131230928;
        public static final int gc_float_center_fragment = 2131230929;
        public static final int gc_float_close = 2131230930;
        public static final int gc_float_coupon_list = 2131230931;
        public static final int gc_float_coupon_tip = 2131230932;
        public static final int gc_float_dot = 2131230933;
        public static final int gc_float_gift_list = 2131230934;
        public static final int gc_float_gift_record = 2131230935;
        public static final int gc_float_icon = 2131230936;
        public static final int gc_float_notice_list = 2131230937;
        public static final int gc_float_side_bar = 2131230938;
        public static final int gc_float_win_close = 2131230939;
        public static final int horizontal = 2131230944;
        public static final int img_back = 2131230950;
        public static final int img_close = 2131230952;
        public static final int img_refresh = 2131230955;
        public static final int img_vcode = 2131230956;
        public static final int iv_freeze = 2131230965;
        public static final int iv_gift_icon = 2131230966;
        public static final int iv_icon = 2131230967;
        public static final int list_account = 2131230984;
        public static final int tv_account = 2131231117;
        public static final int tv_account_login = 2131231118;
        public static final int tv_center_feed = 2131231120;
        public static final int tv_center_logout = 2131231121;
        public static final int tv_coupon_desc_0 = 2131231124;
        public static final int tv_coupon_desc_1 = 2131231125;
        public static final int tv_coupon_desc_2 = 2131231126;
        public static final int tv_coupon_value = 2131231127;
        public static final int tv_desc = 2131231128;
        public static final int tv_desc_1 = 2131231129;
        public static final int tv_find_pwd = 2131231136;
        public static final int tv_gift_confirm = 2131231137;
        public static final int tv_gift_desc = 2131231138;
        public static final int tv_gift_title = 2131231139;
        public static final int tv_msg = 2131231141;
        public static final int tv_notice_date = 2131231143;
        public static final int tv_notice_dot = 2131231144;
        public static final int tv_notice_title = 2131231145;
        public static final int tv_notice_title_2 = 2131231146;
        public static final int tv_other_login = 2131231147;
        public static final int tv_phone_number = 2131231148;
        public static final int tv_protocol = 2131231150;
        public static final int tv_protocol_2 = 2131231151;
        public static final int tv_title = 2131231154;
        public static final int tv_vcode = 2131231158;
        public static final int tv_wx_login = 2131231159;
        public static final int vertical = 2131231166;
        public static final int view_account_edit = 2131231167;
        public static final int view_account_layout = 2131231168;
        public static final int view_fast_login = 2131231169;
        public static final int view_phone = 2131231171;
        public static final int view_phone_edit = 2131231172;
        public static final int view_phone_layout = 2131231173;
        public static final int view_protocol = 2131231174;
        public static final int view_pwd = 2131231175;
        public static final int view_pwd_edit = 2131231176;
        public static final int view_pwd_edit_confirm = 2131231177;
        public static final int view_title_bar = 2131231178;
        public static final int view_vcode = 2131231179;
        public static final int view_vcode_edit = 2131231180;
        public static final int vw_line = 2131231182;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_login_notice = 2131361841;
        public static final int gc_float_alter_double_layout = 2131361847;
        public static final int gc_float_alter_signal_layout = 2131361848;
        public static final int gc_float_bar_item = 2131361849;
        public static final int gc_float_center_layout = 2131361850;
        public static final int gc_float_close_layout = 2131361851;
        public static final int gc_float_fragment_coupon_layout = 2131361852;
        public static final int gc_float_fragment_gift_layout = 2131361853;
        public static final int gc_float_fragment_notice_layout = 2131361854;
        public static final int gc_float_fragment_person_layout = 2131361855;
        public static final int gc_float_item_coupon_layout = 2131361856;
        public static final int gc_float_item_gift_layout = 2131361857;
        public static final int gc_float_item_no_info = 2131361858;
        public static final int gc_float_item_notice_layout = 2131361859;
        public static final int gc_float_layout = 2131361860;
        public static final int gc_float_view_layout = 2131361861;
        public static final int gc_login_item_account = 2131361865;
        public static final int gc_login_layout_0 = 2131361866;
        public static final int gc_login_layout_10 = 2131361867;
        public static final int gc_login_layout_2 = 2131361868;
        public static final int gc_login_layout_3 = 2131361869;
        public static final int gc_login_layout_4 = 2131361870;
        public static final int gc_login_layout_5 = 2131361871;
        public static final int gc_login_layout_6 = 2131361872;
        public static final int gc_login_layout_7 = 2131361873;
        public static final int gc_login_layout_8 = 2131361874;
        public static final int gc_login_layout_9 = 2131361875;
        public static final int gc_login_layout_checkbox = 2131361876;
        public static final int gc_login_layout_exit_account = 2131361877;
        public static final int gc_login_layout_fast_login_checkbox = 2131361878;
        public static final int gc_login_layout_image_vcode = 2131361879;
        public static final int gc_login_layout_password_bind = 2131361880;
        public static final int gc_login_layout_password_change = 2131361881;
        public static final int gc_login_layout_password_login = 2131361882;
        public static final int gc_login_layout_password_new_setting = 2131361883;
        public static final int gc_login_layout_password_old = 2131361884;
        public static final int gc_login_layout_phone_bind = 2131361885;
        public static final int gc_login_layout_phone_login = 2131361886;
        public static final int gc_login_layout_phone_unbind = 2131361887;
        public static final int gc_login_layout_turn_positive = 2131361888;
        public static final int gc_login_layout_verification_phone = 2131361889;
        public static final int gc_login_view_account_login = 2131361890;
        public static final int gc_login_view_fast_login = 2131361891;
        public static final int gc_login_view_phone_login = 2131361892;
        public static final int gc_login_view_title_bar = 2131361893;
        public static final int gc_login_view_vcode = 2131361894;

        private layout() {
        }
    }

    public static final class string {
        public static final int biz_account_app_name = 2131492897;
        public static final int gc_float_str_cancel = 2131492907;
        public static final int gc_float_str_cd_key_format = 2131492908;
        public static final int gc_float_str_cd_key_tips = 2131492909;
        public static final int gc_float_str_center_account = 2131492910;
        public static final int gc_float_str_center_account_coin = 2131492911;
        public static final int gc_float_str_center_change_pwd = 2131492912;
        public static final int gc_float_str_center_coupon = 2131492913;
        public static final int gc_float_str_center_gift = 2131492914;
        public static final int gc_float_str_center_logout = 2131492915;
        public static final int gc_float_str_center_logout_warn = 2131492916;
        public static final int gc_float_str_center_notice = 2131492917;
        public static final int gc_float_str_center_phone = 2131492918;
        public static final int gc_float_str_center_pwd = 2131492919;
        public static final int gc_float_str_center_rebind_phone = 2131492920;
        public static final int gc_float_str_center_title = 2131492921;
        public static final int gc_float_str_center_with_draw = 2131492922;
        public static final int gc_float_str_close_msg = 2131492923;
        public static final int gc_float_str_close_tips = 2131492924;
        public static final int gc_float_str_copy = 2131492925;
        public static final int gc_float_str_coupon_tips = 2131492926;
        public static final int gc_float_str_get_gift = 2131492927;
        public static final int gc_float_str_gift_record = 2131492928;
        public static final int gc_float_str_i_know = 2131492929;
        public static final int gc_float_str_identify = 2131492930;
        public static final int gc_float_str_little_tips = 2131492931;
        public static final int gc_float_str_name_identify = 2131492932;
        public static final int gc_float_str_no_coupon = 2131492933;
        public static final int gc_float_str_no_gift = 2131492934;
        public static final int gc_float_str_no_notice = 2131492935;
        public static final int gc_float_str_ok = 2131492936;
        public static final int gc_float_str_teen = 2131492937;
        public static final int gc_float_str_teen_tools = 2131492938;
        public static final int gc_login_account_error = 2131492939;
        public static final int gc_login_account_phone_error = 2131492940;
        public static final int gc_login_change_pwd_not_same = 2131492942;
        public static final int gc_login_change_pwd_success = 2131492943;
        public static final int gc_login_fast_register_fail = 2131492944;
        public static final int gc_login_find_pwd_fail = 2131492945;
        public static final int gc_login_img_vcode_error = 2131492946;
        public static final int gc_login_network_error = 2131492947;
        public static final int gc_login_phone_error = 2131492948;
        public static final int gc_login_protocol_check = 2131492949;
        public static final int gc_login_pwd_error = 2131492950;
        public static final int gc_login_str_i_agree = 2131492951;
        public static final int gc_login_user_protocol = 2131492952;
        public static final int gc_login_user_protocol_2 = 2131492953;
        public static final int gc_login_vcode_error = 2131492954;
        public static final int gc_login_vcode_fetch_error = 2131492955;
        public static final int gc_login_wx_fail = 2131492956;
        public static final int gc_login_wx_fail_not_install = 2131492957;
        public static final int gc_login_wx_fail_retry = 2131492958;
        public static final int gc_login_wx_success = 2131492959;
        public static final int gc_sdk_str_center_logout = 2131492977;

        private string() {
        }
    }

    public static final class style {
        public static final int BizaTransDialog = 2131558568;
        public static final int GCFloatDialog = 2131558571;
        public static final int GCLoginDialog = 2131558572;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] GCCodeEditText = new int[]{R.attr.strokeBackground, R.attr.strokeHeight, R.attr.strokeLength, R.attr.strokePadding, R.attr.strokeWidth};
        public static final int GCCodeEditText_strokeBackground = 0;
        public static final int GCCodeEditText_strokeHeight = 1;
        public static final int GCCodeEditText_strokeLength = 2;
        public static final int GCCodeEditText_strokePadding = 3;
        public static final int GCCodeEditText_strokeWidth = 4;
        public static final int[] GCEqualLayout = new int[]{R.attr.gc_orientation};
        public static final int GCEqualLayout_gc_orientation = 0;

        private styleable() {
        }
    }
}
