package com.norvarel.qu.open.lite;

public final class R {
  private R() {}

  public static final class id {
    public static final int upb_progress = 2131231162;

    public static final int btn_confirm = 2131230800;

    public static final int v_divider = 2131231164;

    public static final int rl_content = 2131231048;

    public static final int btn_retry = 2131230806;

    public static final int btn_upgrade = 2131230809;

    public static final int tv_download_cancel = 2131231131;

    public static final int tv_pkg = 2131231149;

    public static final int tv_desc = 2131231128;

    public static final int tv_failure = 2131231135;

    public static final int tv_newest = 2131231142;

    public static final int tv_title = 2131231154;

    public static final int tv_upgrade_cancel = 2131231157;

    private id() {}
  }

  public static final class drawable {
    public static final int spark_lite_dialog_upgrade_bg = 2131165458;

    public static final int spark_lite_fake_ic_launcher = 2131165459;

    private drawable() {}
  }

  public static final class string {
    public static final int upgrade_has_pkg_confirm = 2131493033;

    public static final int upgrade_has_pkg_delay = 2131493034;

    public static final int upgrade_move_download_background = 2131493035;

    public static final int upgrade_no_pkg_confirm = 2131493036;

    public static final int upgrade_no_pkg_delay = 2131493037;

    public static final int upgrade_pkg_info_format = 2131493038;

    private string() {}
  }

  public static final class mipmap {
    public static final int spark_lite_icon_upgrade_percent = 2131427376;

    public static final int spark_lite_icon_upgrade_rockets = 2131427377;

    private mipmap() {}
  }

  public static final class layout {
    public static final int spark_lite_dialog_upgrade_check = 2131361953;

    public static final int spark_lite_dialog_upgrade_download_err = 2131361954;

    public static final int spark_lite_dialog_upgrade_newest = 2131361955;

    private layout() {}
  }

  public static final class style {
    public static final int SparkLiteUpgradeDialog = 2131558610;

    private style() {}
  }
}
