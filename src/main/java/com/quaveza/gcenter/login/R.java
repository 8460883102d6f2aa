package com.quaveza.gcenter.login;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int strokeBackground = 2130903365;
        public static final int strokeHeight = 2130903366;
        public static final int strokeLength = 2130903367;
        public static final int strokePadding = 2130903368;
        public static final int strokeWidth = 2130903369;

        private attr() {
        }
    }

    public final static class layout {
        public final static int gc_login_layout_0 = 2131361866;
        public final static int gc_login_layout_2 = 2131361868;
        public final static int gc_login_layout_3 = 2131361869;
        public final static int gc_login_layout_4 = 2131361870;
        public final static int gc_login_layout_5 = 2131361871;
        public final static int gc_login_layout_6 = 2131361872;
        public final static int gc_login_layout_7 = 2131361873;
        public final static int gc_login_layout_8 = 2131361874;
        public final static int gc_login_layout_9 = 2131361875;
        public final static int gc_login_layout_10 = 2131361867;

        public final static int gc_login_layout_phone_login = 2131361886;
        public final static int gc_login_layout_phone_bind = 2131361885;
        public final static int gc_login_layout_phone_unbind = 2131361887;
        public final static int gc_login_layout_password_bind = 2131361880;
        public final static int gc_login_layout_password_login = 2131361882;
        public final static int gc_login_layout_fast_login_checkbox = 2131361878;
        public final static int gc_login_layout_verification_phone = 2131361889;
        public final static int gc_login_layout_password_old = 2131361884;
        public final static int gc_login_layout_password_new_setting = 2131361883;
        public final static int gc_login_layout_turn_positive = 2131361888;
        public final static int gc_login_layout_exit_account = 2131361877;
        public final static int gc_login_layout_password_change = 2131361881;
        public final static int gc_login_layout_checkbox = 2131361876;
        public final static int gc_login_layout_image_vcode = 2131361879;
        public final static int gc_login_view_title_bar = 2131361893;
        public final static int gc_login_view_fast_login = 2131361891;
        public final static int gc_login_view_vcode = 2131361894;
        public final static int gc_login_view_account_login = 2131361890;
        public final static int gc_login_view_phone_login = 2131361892;
        public final static int gc_login_item_account = 2131361865;

        private layout() {
        }
    }

    public final static class string {

        public final static int gc_login_find_pwd_fail = 2131492945;
        public final static int gc_login_fast_register_fail = 2131492944;
        public final static int gc_login_network_error = 2131492947;
        public final static int gc_login_str_i_agree = 2131492951;
        public final static int gc_login_user_protocol = 2131492952;
        public final static int gc_login_user_protocol_2 = 2131492953;
        public final static int gc_login_vcode_fetch_error = 2131492955;
        public final static int gc_login_wx_fail = 2131492956;
        public final static int gc_login_wx_success = 2131492959;
        public final static int gc_login_account_phone_error = 2131492940;
        public final static int gc_login_change_pwd_not_same = 2131492942;
        public final static int gc_login_img_vcode_error = 2131492946;
        public final static int gc_login_change_pwd_success = 2131492943;
        public final static int gc_login_wx_fail_retry = 2131492958;
        public final static int gc_login_wx_fail_not_install = 2131492957;
        public final static int gc_login_protocol_check = 2131492949;
        public final static int gc_login_phone_error = 2131492948;
        public final static int gc_login_account_error = 2131492939;
        public final static int gc_login_vcode_error = 2131492954;
        public final static int gc_login_pwd_error = 2131492950;

        private string() {
        }
    }


    public final static class id {
        public final static int tv_account_login = 2131231118;
        public final static int list_account = 2131230984;
        public final static int tv_account = 2131231117;

        public final static int et_vcode = 2131230871;
        public final static int tv_phone_number = 2131231148;
        public final static int bt_ok = 2131230777;
        public final static int tv_desc_1 = 2131231129;
        public final static int tv_title = 2131231154;
        public final static int btn_verification = 2131230810;
        public final static int tv_wx_login = 2131231159;
        public final static int tv_other_login = 2131231147;
        public final static int tv_find_pwd = 2131231136;
        public final static int tv_protocol_2 = 2131231151;
        public final static int tv_desc = 2131231128;
        public final static int bt_cancel = 2131230767;
        public final static int view_pwd_edit_confirm = 2131231177;
        public final static int img_back = 2131230950;
        public final static int view_fast_login = 2131231169;
        public final static int view_account_edit = 2131231167;
        public final static int view_pwd_edit = 2131231176;
        public final static int view_protocol = 2131231174;
        public final static int view_account_layout = 2131231168;
        public final static int view_vcode_edit = 2131231180;
        public final static int view_vcode = 2131231179;
        public final static int img_vcode = 2131230956;
        public final static int tv_vcode = 2131231158;
        public final static int view_title_bar = 2131231178;
        public final static int view_pwd = 2131231175;
        public final static int btn_register = 2131230805;
        public final static int view_phone_edit = 2131231172;
        public final static int tv_protocol = 2131231150;
        public final static int cbox_agree = 2131230813;
        public final static int btn_unbind_phone = 2131230808;
        public final static int view_phone = 2131231171;
        public final static int btn_bind_phone = 2131230798;
        public final static int view_phone_layout = 2131231173;
        public final static int img_refresh = 2131230955;
        public final static int img_close = 2131230952;
        public final static int btn_bind_pwd = 2131230799;
        public final static int btn_login = 2131230803;
        public final static int btn_submit = 2131230807;

        private id() {
        }
    }

    public final static class styleable {
        public final static int GCCodeEditText_strokeWidth = 4;
        public final static int GCCodeEditText_strokeHeight = 1;
        public final static int GCCodeEditText_strokePadding = 3;
        public final static int GCCodeEditText_strokeLength = 2;
        public static final int[] GCCodeEditText = new int[] { R.attr.strokeBackground, R.attr.strokeHeight, R.attr.strokeLength, R.attr.strokePadding, R.attr.strokeWidth};
        public final static int GCCodeEditText_strokeBackground = 0;

        private styleable() {
        }
    }

    public final static class drawable {

        public final static int gc_login_item_account_bg = 2131165366;
        public final static int gc_login_select_image_vcode = 2131165371;
        public final static int gc_login_wx = 2131165373;
        public final static int gc_login_unchecked = 2131165372;
        public final static int gc_login_close = 2131165363;
        public final static int gc_login_edit = 2131165364;
        public final static int gc_login_back = 2131165350;
        public final static int gc_login_button_solid_orange = 2131165361;
        public final static int gc_login_select_check = 2131165370;
        public final static int gc_login_button_hollow_orange = 2131165358;
        public final static int gc_login_button_solid_blue = 2131165359;
        public final static int gc_login_refresh = 2131165369;
        public final static int gc_login_bg_dialog_white = 2131165352;
        public final static int gc_login_phone_2 = 2131165368;
        public final static int gc_login_button_solid_green = 2131165360;
        public final static int gc_login_phone = 2131165367;
        public final static int gc_login_wx_2 = 2131165374;
        public final static int gc_login_bg_image_vcode_unselect = 2131165355;
        public final static int gc_login_bg_account = 2131165351;
        public final static int gc_login_arrow = 2131165349;
        public final static int gc_login_bg_dialog_white_2 = 2131165353;
        public final static int gc_login_bg_image_vcode_select = 2131165354;
        public final static int gc_login_account = 2131165348;

        public final static int gc_login_checked = 2131165362;

        private drawable() {
        }
    }


    public final static class color {

        public final static int gc_login_protocol_url = 2131034214;
        public final static int gc_login_color_transparent = 2131034212;
        public final static int gc_login_protocol_txt = 2131034213;

        private color() {
        }
    }


    public final static class style {

        public final static int GCLoginDialog = 2131558572;

        private style() {
        }
    }
}
