package com.pelranex.app;

public final class R {
  private R() {}
  public static final class color {
    private color() {}
    public static int activityBackground = 0x7f06001b;
    public static int colorPrimary = 0x7f060033;
    public static int iconBackground = 0x7f060074;
    public static int splashscreen_background = 0x7f0603bf;
  }
  public static final class drawable {
    private drawable() {}
    public static int assets_appicon = 0x7f080077;
    public static int assets_avatars_avatar_01 = 0x7f080078;
    public static int assets_avatars_avatar_02 = 0x7f080079;
    public static int assets_avatars_avatar_03 = 0x7f08007a;
    public static int assets_avatars_avatar_04 = 0x7f08007b;
    public static int assets_avatars_avatar_05 = 0x7f08007c;
    public static int assets_avatars_avatar_06 = 0x7f08007d;
    public static int assets_avatars_avatar_07 = 0x7f08007e;
    public static int assets_avatars_avatar_08 = 0x7f08007f;
    public static int assets_avatars_avatar_09 = 0x7f080080;
    public static int assets_avatars_avatar_10 = 0x7f080081;
    public static int assets_avatars_avatar_11 = 0x7f080082;
    public static int assets_avatars_avatar_12 = 0x7f080083;
    public static int assets_portraits_webdemoportraits = 0x7f080084;
    public static int ic_launcher_background = 0x7f0800c8;
    public static int node_modules_exporouter_assets_arrow_down = 0x7f080113;
    public static int node_modules_exporouter_assets_arrow_right = 0x7f080114;
    public static int node_modules_exporouter_assets_checkmark = 0x7f080115;
    public static int node_modules_exporouter_assets_error = 0x7f080116;
    public static int node_modules_exporouter_assets_file = 0x7f080117;
    public static int node_modules_exporouter_assets_forward = 0x7f080118;
    public static int node_modules_exporouter_assets_pkg = 0x7f080119;
    public static int node_modules_exporouter_assets_reactnavigation_elements_backicon = 0x7f08011a;
    public static int node_modules_exporouter_assets_reactnavigation_elements_backiconmask = 0x7f08011b;
    public static int node_modules_exporouter_assets_reactnavigation_elements_clearicon = 0x7f08011c;
    public static int node_modules_exporouter_assets_reactnavigation_elements_closeicon = 0x7f08011d;
    public static int node_modules_exporouter_assets_reactnavigation_elements_searchicon = 0x7f08011e;
    public static int node_modules_exporouter_assets_sitemap = 0x7f08011f;
    public static int node_modules_exporouter_assets_unmatched = 0x7f080120;
    public static int rn_edit_text_material = 0x7f080132;
    public static int splashscreen_logo = 0x7f080134;
  }
  public static final class integer {
    private integer() {}
    public static int react_native_dev_server_port = 0x7f0b0048;
  }
  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_round = 0x7f0f0002;
  }
  public static final class raw {
    private raw() {}
    public static int keep = 0x7f110002;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f110003;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f110004;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f110005;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f110006;
    public static int node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 0x7f110007;
  }
  public static final class string {
    private string() {}
    public static int app_name = 0x7f12001f;
    public static int expo_splash_screen_resize_mode = 0x7f120074;
    public static int expo_system_ui_user_interface_style = 0x7f120075;
    public static int react_native_dev_server_ip = 0x7f120154;
  }
  public static final class style {
    private style() {}
    public static int AppTheme = 0x7f13000d;
    public static int Theme_App_SplashScreen = 0x7f130265;
  }
}
