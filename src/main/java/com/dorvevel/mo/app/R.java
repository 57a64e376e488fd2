package com.dorvevel.mo.app;

public final class R {
  private R() {}

  public static final class color {
    public static int black=0x7f050021;

    public static int mo_green=0x7f0502c6;

    public static int mo_green_analogous_1=0x7f0502c7;

    public static int mo_green_analogous_2=0x7f0502c8;

    public static int mo_green_analogous_3=0x7f0502c9;

    public static int mo_green_complementary_3=0x7f0502ca;

    public static int mo_green_darker_1=0x7f0502cb;

    public static int mo_green_darker_2=0x7f0502cc;

    public static int mo_green_darker_3=0x7f0502cd;

    public static int mo_green_darker_5=0x7f0502ce;

    public static int mo_green_darker_6=0x7f0502cf;

    public static int mo_green_darker_7=0x7f0502d0;

    public static int mo_green_lighter_1=0x7f0502d1;

    public static int mo_green_lighter_2=0x7f0502d2;

    public static int mo_green_lighter_3=0x7f0502d3;

    public static int mo_green_lighter_4=0x7f0502d4;

    public static int mo_green_monoch_2=0x7f0502d5;

    public static int mo_green_monoch_3=0x7f0502d6;

    public static int mo_green_shades_1=0x7f0502d7;

    public static int mo_green_shades_2=0x7f0502d8;

    public static int mo_green_split_complementary_4=0x7f0502d9;

    public static int mo_green_tetradic_1=0x7f0502da;

    public static int mo_green_tetradic_2=0x7f0502db;

    public static int mo_green_tetradic_3=0x7f0502dc;

    public static int mo_green_triadic_1=0x7f0502dd;

    public static int mo_green_triadic_2=0x7f0502de;

    public static int mo_head_blue=0x7f0502df;

    public static int purple_200=0x7f050321;

    public static int purple_500=0x7f050322;

    public static int purple_700=0x7f050323;

    public static int teal_200=0x7f050330;

    public static int teal_700=0x7f050331;

    public static int white=0x7f050336;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background=0x7f0700a6;

    public static int ic_launcher_foreground=0x7f0700a7;

    public static int logo_inline_large=0x7f0700b1;

    public static int logo_inline_large_dark=0x7f0700b2;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0d0000;

    public static int ic_launcher_round=0x7f0d0001;

    public static int movingobject_launcher=0x7f0d0002;

    private mipmap() {}
  }

  public static final class string {
    public static int agree=0x7f0f001b;

    public static int app_name=0x7f0f001d;

    public static int change_event=0x7f0f0030;

    public static int confirm=0x7f0f004a;

    public static int data_collecting=0x7f0f004c;

    public static int data_not_collecting=0x7f0f004d;

    public static int default_web_client_id=0x7f0f006f;

    public static int disagree=0x7f0f0071;

    public static int enter_event_code=0x7f0f0073;

    public static int event_code=0x7f0f0076;

    public static int event_label=0x7f0f0077;

    public static int exit=0x7f0f0078;

    public static int expand=0x7f0f0079;

    public static int gps_active=0x7f0f0081;

    public static int gps_inactive=0x7f0f0082;

    public static int gps_status=0x7f0f0083;

    public static int invalid_event_code=0x7f0f0088;

    public static int language=0x7f0f008a;

    public static int location_disclosure_message=0x7f0f008b;

    public static int location_disclosure_title=0x7f0f008c;

    public static int location_service_notifications=0x7f0f008d;

    public static int logo_description=0x7f0f008e;

    public static int map_link_prefix=0x7f0f00a0;

    public static int no_viewport_items=0x7f0f00f6;

    public static int notification_title=0x7f0f00f8;

    public static int privacy_policy=0x7f0f0100;

    public static int select_item=0x7f0f0108;

    public static int start_recording=0x7f0f010d;

    public static int stop_recording=0x7f0f010f;

    public static int sync_status=0x7f0f0112;

    public static int tracking_locations_for=0x7f0f0123;

    private string() {}
  }

  public static final class style {
    public static int ShapeAppearance_App_SmallComponent=0x7f100158;

    public static int Theme_MovingObject=0x7f100278;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f120000;

    public static int data_extraction_rules=0x7f120001;

    private xml() {}
  }
}
