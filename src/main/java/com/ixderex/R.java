package com.ixderex;

public final class R {
  private R() {}

  public static final class anim {
    public static int alert_in = 2130771980;

    public static int alert_out = 2130771981;

    public static int bottom_in = 2130771983;

    public static int bottom_out = 2130771984;

    public static int top_in = 2130772050;

    public static int top_out = 2130772051;

    private anim() {}
  }

  public static final class color {
    public static int black = 2131099681;

    public static int done = 2131099763;

    public static int error = 2131099764;

    public static int white = 2131100467;

    private color() {}
  }

  public static final class drawable {
    public static int background = 2131230887;

    public static int background_alert = 2131230888;

    public static int done = 2131230929;

    public static int error = 2131230932;

    private drawable() {}
  }

  public static final class id {
    public static int alert = 2131361881;

    public static int icon = 2131362121;

    public static int layoutView = 2131362145;

    public static int loading_spinner = 2131362155;

    public static int message = 2131362185;

    public static int title = 2131362453;

    public static int toast = 2131362456;

    private id() {}
  }

  public static final class layout {
    public static int alert = 2131558428;

    public static int spinner = 2131558550;

    public static int toast = 2131558553;

    private layout() {}
  }

  public static final class style {
    public static int AlertAnim = 2132017152;

    public static int ToastBottomAnim = 2132017974;

    public static int ToastTopAnim = 2132017975;

    private style() {}
  }
}
