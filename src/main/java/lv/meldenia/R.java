package lv.meldenia;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int colorNormal = 0x7f030087;
        public static final int colorSelected = 0x7f03008b;
        public static final int direction = 0x7f0300b6;
        public static final int margin = 0x7f03017d;
        public static final int trColor = 0x7f030248;
        public static final int triangleColor = 0x7f030251;
    }

    public static final class bool {
        private bool() {}

        public static final int tablet = 0x7f040002;
    }

    public static final class color {
        private color() {}

        public static final int black_50 = 0x7f050021;
        public static final int dark_blue = 0x7f050037;
        public static final int dark_blue_1 = 0x7f050038;
        public static final int dark_blue_80 = 0x7f050039;
        public static final int dark_blue_transparent = 0x7f05003a;
        public static final int dark_gray_1 = 0x7f05003b;
        public static final int dark_gray_2 = 0x7f05003c;
        public static final int dark_gray_3 = 0x7f05003d;
        public static final int dark_orange = 0x7f05003e;
        public static final int gray_1 = 0x7f050047;
        public static final int gray_10 = 0x7f050048;
        public static final int gray_11 = 0x7f050049;
        public static final int gray_2 = 0x7f05004a;
        public static final int gray_3 = 0x7f05004b;
        public static final int gray_4 = 0x7f05004c;
        public static final int gray_5 = 0x7f05004d;
        public static final int gray_5_50 = 0x7f05004e;
        public static final int gray_6 = 0x7f05004f;
        public static final int gray_7 = 0x7f050050;
        public static final int gray_8 = 0x7f050051;
        public static final int gray_8_white = 0x7f050052;
        public static final int gray_9 = 0x7f050053;
        public static final int red_1 = 0x7f05006f;
        public static final int red_2 = 0x7f050070;
        public static final int transparent = 0x7f05007f;
        public static final int violet_1 = 0x7f050080;
        public static final int violet_2 = 0x7f050081;
        public static final int white = 0x7f050082;
        public static final int white_60 = 0x7f050083;
        public static final int white_black = 0x7f050084;
    }

    public static final class dimen {
        private dimen() {}

        public static final int ac_exposure_margin_left_right = 0x7f060051;
        public static final int ac_exposure_margin_top_bottom = 0x7f060052;
        public static final int ac_image_margin = 0x7f060053;
        public static final int ac_image_shadow_height = 0x7f060054;
        public static final int ac_language_btn_height = 0x7f060055;
        public static final int ac_language_btn_text_size = 0x7f060056;
        public static final int ac_language_margin = 0x7f060057;
        public static final int ac_route_fragment_padding_bottom = 0x7f060058;
        public static final int ac_route_padding_left_right = 0x7f060059;
        public static final int ac_route_padding_top_bottom = 0x7f06005a;
        public static final int ac_route_toolbar_button_margin = 0x7f06005b;
        public static final int ac_slider_margin = 0x7f06005c;
        public static final int ac_splash_base_text_margin = 0x7f06005d;
        public static final int ac_splash_img_margin_top_bottom = 0x7f06005e;
        public static final int ac_splash_margin_left_right = 0x7f06005f;
        public static final int ac_splash_text_margin = 0x7f060060;
        public static final int ac_splash_text_size = 0x7f060061;
        public static final int bg_circle_size = 0x7f060062;
        public static final int bg_circle_small_size = 0x7f060063;
        public static final int btn_border_width = 0x7f060064;
        public static final int btn_corner_radius = 0x7f060065;
        public static final int btn_height = 0x7f060066;
        public static final int fr_exposure_list_divider = 0x7f060073;
        public static final int fr_info_margin = 0x7f060074;
        public static final int fr_main_list_divider = 0x7f060075;
        public static final int fr_step_margin = 0x7f060076;
        public static final int fr_step_object_desc_margin_top = 0x7f060077;
        public static final int fr_step_object_desc_padding = 0x7f060078;
        public static final int fr_step_object_desc_padding_small = 0x7f060079;
        public static final int fr_step_object_full_button_margin = 0x7f06007a;
        public static final int fr_step_object_full_text_padding = 0x7f06007b;
        public static final int fr_step_object_text_margin = 0x7f06007c;
        public static final int fr_trip_padding = 0x7f06007d;
        public static final int item_search_divider_height = 0x7f060085;
        public static final int item_search_padding = 0x7f060086;
        public static final int item_trip_object_height = 0x7f06008a;
        public static final int item_trip_object_img_size = 0x7f06008b;
        public static final int item_trip_title_title_text_size = 0x7f06008c;
        public static final int menu_button_height = 0x7f06008d;
        public static final int menu_button_padding = 0x7f06008e;
        public static final int menu_button_text_size = 0x7f06008f;
        public static final int menu_button_width = 0x7f060090;
        public static final int menu_divider_main_height = 0x7f060091;
        public static final int menu_divider_margin = 0x7f060092;
        public static final int menu_divider_option_height = 0x7f060093;
        public static final int menu_divider_option_space_height = 0x7f060094;
        public static final int menu_padding = 0x7f060095;
        public static final int shadow_alpha = 0x7f0600a5;
        public static final int text_size_11 = 0x7f0600aa;
        public static final int text_size_12 = 0x7f0600ab;
        public static final int text_size_13 = 0x7f0600ac;
        public static final int text_size_15 = 0x7f0600ad;
        public static final int text_size_20 = 0x7f0600ae;
        public static final int text_size_22 = 0x7f0600af;
        public static final int text_size_25 = 0x7f0600b0;
        public static final int text_size_28 = 0x7f0600b1;
        public static final int text_size_30 = 0x7f0600b2;
        public static final int text_size_45 = 0x7f0600b3;
        public static final int toolbar_btn_padding = 0x7f0600b4;
        public static final int toolbar_height = 0x7f0600b5;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg_circle = 0x7f07004f;
        public static final int bg_circle_small = 0x7f070050;
        public static final int bg_gradient_bottom = 0x7f070051;
        public static final int bg_gradient_bottom_blue = 0x7f070052;
        public static final int bg_gradient_bottom_dark = 0x7f070053;
        public static final int bg_gradient_bottom_white = 0x7f070054;
        public static final int bg_gradient_top = 0x7f070055;
        public static final int bg_gradient_top_white = 0x7f070056;
        public static final int bg_item_trip_object = 0x7f070057;
        public static final int bg_item_view = 0x7f070058;
        public static final int btn_blue = 0x7f070059;
        public static final int btn_dark_blue_80 = 0x7f07005e;
        public static final int btn_dark_blue_80_normal = 0x7f07005f;
        public static final int btn_dark_blue_80_pressed = 0x7f070060;
        public static final int btn_number = 0x7f070061;
        public static final int btn_red = 0x7f070066;
        public static final int btn_red_normal = 0x7f070067;
        public static final int btn_red_pressed = 0x7f070068;
        public static final int btn_violet = 0x7f070069;
        public static final int btn_violet_normal = 0x7f07006a;
        public static final int btn_violet_pressed = 0x7f07006b;
        public static final int btn_white = 0x7f07006c;
        public static final int btn_white_dark_blue = 0x7f07006d;
        public static final int btn_white_normal = 0x7f07006e;
        public static final int btn_white_pressed = 0x7f07006f;
        public static final int btn_white_with_border = 0x7f070070;
        public static final int btn_white_with_border_normal = 0x7f070071;
        public static final int btn_white_with_border_pressed = 0x7f070072;
        public static final int cursor = 0x7f070086;
        public static final int ic_arm = 0x7f070089;
        public static final int ic_arrow_left = 0x7f07008a;
        public static final int ic_arrow_left_normal = 0x7f07008b;
        public static final int ic_arrow_left_pressed = 0x7f07008c;
        public static final int ic_arrow_left_red = 0x7f07008d;
        public static final int ic_arrow_left_red_normal = 0x7f07008e;
        public static final int ic_arrow_left_red_pressed = 0x7f07008f;
        public static final int ic_arrow_right = 0x7f070090;
        public static final int ic_arrow_right_normal = 0x7f070091;
        public static final int ic_arrow_right_pressed = 0x7f070092;
        public static final int ic_arrow_right_red = 0x7f070093;
        public static final int ic_background = 0x7f070094;
        public static final int ic_camera = 0x7f07009b;
        public static final int ic_close = 0x7f07009c;
        public static final int ic_close_big = 0x7f07009d;
        public static final int ic_close_big_normal = 0x7f07009e;
        public static final int ic_close_big_pressed = 0x7f07009f;
        public static final int ic_close_red = 0x7f0700a0;
        public static final int ic_count = 0x7f0700a1;
        public static final int ic_facebook = 0x7f0700a2;
        public static final int ic_foreground = 0x7f0700a3;
        public static final int ic_instagram = 0x7f0700a4;
        public static final int ic_menu = 0x7f0700a5;
        public static final int ic_menu_normal = 0x7f0700a6;
        public static final int ic_menu_pressed = 0x7f0700a7;
        public static final int ic_menu_white = 0x7f0700a8;
        public static final int ic_menu_white_normal = 0x7f0700a9;
        public static final int ic_menu_white_pressed = 0x7f0700aa;
        public static final int ic_pause = 0x7f0700ab;
        public static final int ic_play = 0x7f0700ac;
        public static final int ic_profile = 0x7f0700ad;
        public static final int ic_search = 0x7f0700ae;
        public static final int ic_search_dark = 0x7f0700af;
        public static final int ic_time = 0x7f0700b0;
        public static final int ic_trip = 0x7f0700b1;
        public static final int ic_twitter = 0x7f0700b2;
        public static final int ic_video = 0x7f0700b3;
        public static final int ic_walk = 0x7f0700b4;
        public static final int ic_walk_circle = 0x7f0700b5;
        public static final int img_logo = 0x7f0700b6;
        public static final int img_logo_small = 0x7f0700b7;
        public static final int img_logo_tb = 0x7f0700b8;
        public static final int img_logo_tb_white = 0x7f0700b9;
        public static final int img_logo_tb_white_normal = 0x7f0700ba;
        public static final int img_logo_tb_white_selected = 0x7f0700bb;
        public static final int painting_animation = 0x7f0700ca;
        public static final int scrollbar = 0x7f0700cb;
        public static final int seek_bar = 0x7f0700cc;
        public static final int seek_bar_thumb = 0x7f0700cd;
        public static final int yt_icon_rgb = 0x7f0700d1;
    }

    public static final class font {
        private font() {}

        public static final int gotham_bold = 0x7f080000;
        public static final int gotham_book = 0x7f080001;
        public static final int gotham_medium = 0x7f080002;
        public static final int gotham_narrow_bold = 0x7f080003;
        public static final int gotham_narrow_book = 0x7f080004;
        public static final int univers_next_pro_compressed = 0x7f080005;
    }

    public static final class fraction {
        private fraction() {}

        public static final int fr_location_map_ratio = 0x7f090000;
    }

    public static final class id {
        private id() {}

        public static final int btn_back = 0x7f0a0064;
        public static final int btn_negative = 0x7f0a0065;
        public static final int btn_neutral = 0x7f0a0066;
        public static final int btn_next = 0x7f0a0067;
        public static final int btn_nr_1 = 0x7f0a0068;
        public static final int btn_nr_2 = 0x7f0a0069;
        public static final int btn_nr_3 = 0x7f0a006a;
        public static final int btn_nr_4 = 0x7f0a006b;
        public static final int btn_positive = 0x7f0a006c;
        public static final int btn_prev = 0x7f0a006d;
        public static final int btn_show = 0x7f0a006e;
        public static final int btn_start = 0x7f0a006f;
        public static final int circle_page_indicator = 0x7f0a007e;
        public static final int down = 0x7f0a009c;
        public static final int drawer_layout = 0x7f0a00a5;
        public static final int et_search = 0x7f0a00ae;
        public static final int fl_container = 0x7f0a00b4;
        public static final int fl_image_container = 0x7f0a00b5;
        public static final int fl_map_container = 0x7f0a00b6;
        public static final int fl_title_container = 0x7f0a00b7;
        public static final int ib_back = 0x7f0a00ca;
        public static final int ib_clear = 0x7f0a00cb;
        public static final int ib_close_menu = 0x7f0a00cc;
        public static final int ib_facebook = 0x7f0a00cd;
        public static final int ib_instagram = 0x7f0a00ce;
        public static final int ib_logo_menu = 0x7f0a00cf;
        public static final int ib_menu = 0x7f0a00d0;
        public static final int ib_next = 0x7f0a00d1;
        public static final int ib_pause = 0x7f0a00d2;
        public static final int ib_prev = 0x7f0a00d3;
        public static final int ib_twitter = 0x7f0a00d4;
        public static final int image_view = 0x7f0a00dc;
        public static final int image_view_map = 0x7f0a00dd;
        public static final int iv_arrow = 0x7f0a00e4;
        public static final int iv_bottom_shadow = 0x7f0a00e5;
        public static final int iv_camera = 0x7f0a00e6;
        public static final int iv_logo = 0x7f0a00e7;
        public static final int iv_painting = 0x7f0a00e8;
        public static final int iv_photo = 0x7f0a00e9;
        public static final int iv_play = 0x7f0a00ea;
        public static final int iv_search = 0x7f0a00eb;
        public static final int iv_shadow_white = 0x7f0a00ec;
        public static final int iv_splash = 0x7f0a00ed;
        public static final int iv_top_shadow = 0x7f0a00ee;
        public static final int iv_video = 0x7f0a00ef;
        public static final int left = 0x7f0a00f4;
        public static final int ll_back_container = 0x7f0a00fc;
        public static final int ll_btn_container = 0x7f0a00fd;
        public static final int ll_circle_container = 0x7f0a00fe;
        public static final int ll_footer = 0x7f0a00ff;
        public static final int ll_icon_container = 0x7f0a0100;
        public static final int ll_mark_container = 0x7f0a0101;
        public static final int ll_menu_container = 0x7f0a0102;
        public static final int ll_player_container = 0x7f0a0103;
        public static final int ll_splash_title_container = 0x7f0a0104;
        public static final int ll_title_container = 0x7f0a0105;
        public static final int ll_title_info_container = 0x7f0a0106;
        public static final int pb = 0x7f0a0122;
        public static final int recycler_view = 0x7f0a012b;
        public static final int recycler_view_menu = 0x7f0a012c;
        public static final int right = 0x7f0a012f;
        public static final int rl_player_container = 0x7f0a0132;
        public static final int rl_search_container = 0x7f0a0133;
        public static final int root_view_group = 0x7f0a0134;
        public static final int seek_bar = 0x7f0a0145;
        public static final int slider_view = 0x7f0a014f;
        public static final int subsampling_view = 0x7f0a0166;
        public static final int tb = 0x7f0a0176;
        public static final int tv_annotation = 0x7f0a0186;
        public static final int tv_count = 0x7f0a0187;
        public static final int tv_days = 0x7f0a0188;
        public static final int tv_description = 0x7f0a0189;
        public static final int tv_img_desc = 0x7f0a018a;
        public static final int tv_info = 0x7f0a018b;
        public static final int tv_listen = 0x7f0a018c;
        public static final int tv_message = 0x7f0a018d;
        public static final int tv_route = 0x7f0a018e;
        public static final int tv_step = 0x7f0a018f;
        public static final int tv_subtitle = 0x7f0a0190;
        public static final int tv_text = 0x7f0a0191;
        public static final int tv_time = 0x7f0a0192;
        public static final int tv_title = 0x7f0a0193;
        public static final int tv_weekend = 0x7f0a0194;
        public static final int up = 0x7f0a0197;
        public static final int v_bottom_tile = 0x7f0a0199;
        public static final int v_top_line = 0x7f0a019a;
        public static final int view_pager = 0x7f0a019d;
        public static final int web_view = 0x7f0a01a5;
        public static final int youtube_overlay_view = 0x7f0a01ae;
        public static final int youtube_web_view = 0x7f0a01af;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_app_links = 0x7f0d001c;
        public static final int activity_image = 0x7f0d001d;
        public static final int activity_info_image = 0x7f0d001e;
        public static final int activity_main = 0x7f0d001f;
        public static final int activity_object = 0x7f0d0020;
        public static final int activity_route = 0x7f0d0021;
        public static final int activity_slider = 0x7f0d0022;
        public static final int activity_splash = 0x7f0d0023;
        public static final int activity_youtube = 0x7f0d0024;
        public static final int custom_circle = 0x7f0d0025;
        public static final int custom_info = 0x7f0d0027;
        public static final int custom_line = 0x7f0d0028;
        public static final int custom_menu = 0x7f0d0029;
        public static final int custom_route_nav = 0x7f0d002a;
        public static final int custom_step_object_desc = 0x7f0d002b;
        public static final int custom_step_object_player = 0x7f0d002c;
        public static final int custom_title = 0x7f0d002d;
        public static final int custom_toolbar = 0x7f0d002e;
        public static final int custom_trip_info = 0x7f0d002f;
        public static final int dialog_download = 0x7f0d0030;
        public static final int fragment_image = 0x7f0d0031;
        public static final int fragment_info = 0x7f0d0032;
        public static final int fragment_location = 0x7f0d0033;
        public static final int fragment_main = 0x7f0d0034;
        public static final int fragment_route = 0x7f0d0035;
        public static final int fragment_search = 0x7f0d0036;
        public static final int fragment_step = 0x7f0d0037;
        public static final int fragment_step_object = 0x7f0d0038;
        public static final int fragment_step_object_full = 0x7f0d0039;
        public static final int fragment_trip = 0x7f0d003a;
        public static final int item_menu_main = 0x7f0d003d;
        public static final int item_menu_option = 0x7f0d003e;
        public static final int item_menu_working_days = 0x7f0d003f;
        public static final int item_object_image = 0x7f0d0040;
        public static final int item_object_info = 0x7f0d0041;
        public static final int item_object_painting = 0x7f0d0042;
        public static final int item_object_title = 0x7f0d0043;
        public static final int item_object_video = 0x7f0d0044;
        public static final int item_search = 0x7f0d0045;
        public static final int item_trip_image = 0x7f0d0046;
        public static final int item_trip_list = 0x7f0d0047;
        public static final int item_trip_object = 0x7f0d0048;
        public static final int item_trip_start = 0x7f0d0049;
        public static final int item_trip_text = 0x7f0d004a;
        public static final int item_trip_title = 0x7f0d004b;
        public static final int view_divider = 0x7f0d0060;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_rounded = 0x7f0e0001;
    }

    public static final class string {
        private string() {}

        public static final int ac_exposure_exposures = 0x7f0f001b;
        public static final int ac_exposure_start = 0x7f0f001c;
        public static final int ac_language_title_1 = 0x7f0f001d;
        public static final int ac_language_title_2 = 0x7f0f001e;
        public static final int ac_language_title_3 = 0x7f0f001f;
        public static final int ac_language_title_4 = 0x7f0f0020;
        public static final int ac_route_back = 0x7f0f0021;
        public static final int ac_route_move_forward = 0x7f0f0022;
        public static final int ac_route_route = 0x7f0f0023;
        public static final int ac_slider_back = 0x7f0f0024;
        public static final int ac_slider_nr_1 = 0x7f0f0025;
        public static final int ac_slider_nr_2 = 0x7f0f0026;
        public static final int ac_slider_nr_3 = 0x7f0f0027;
        public static final int ac_slider_nr_4 = 0x7f0f0028;
        public static final int ac_splash_title_1 = 0x7f0f0029;
        public static final int ac_splash_title_2 = 0x7f0f002a;
        public static final int ac_splash_title_3 = 0x7f0f002b;
        public static final int app_name = 0x7f0f002d;
        public static final int com_crashlytics_android_build_id = 0x7f0f0035;
        public static final int default_web_client_id = 0x7f0f0048;
        public static final int dlg_btn_cancel = 0x7f0f0049;
        public static final int dlg_btn_download = 0x7f0f004a;
        public static final int dlg_btn_download_all = 0x7f0f004b;
        public static final int dlg_btn_download_route = 0x7f0f004c;
        public static final int dlg_btn_ok = 0x7f0f004d;
        public static final int dlg_btn_try_again = 0x7f0f004e;
        public static final int dlg_title_download = 0x7f0f004f;
        public static final int fade_in = 0x7f0f0050;
        public static final int firebase_database_url = 0x7f0f0051;
        public static final int fr_exposure_back = 0x7f0f0052;
        public static final int fr_exposure_no_data = 0x7f0f0053;
        public static final int fr_exposure_object_image_ratio = 0x7f0f0054;
        public static final int fr_fragment_exposure_object_start = 0x7f0f0055;
        public static final int fr_fragment_step_object_camera = 0x7f0f0056;
        public static final int fr_fragment_step_object_full_interact = 0x7f0f0057;
        public static final int fr_fragment_step_object_full_listen = 0x7f0f0058;
        public static final int fr_fragment_step_object_song_time = 0x7f0f0059;
        public static final int fr_location_facebook = 0x7f0f005a;
        public static final int fr_location_instagram = 0x7f0f005b;
        public static final int fr_location_twitter = 0x7f0f005c;
        public static final int fr_main_checking = 0x7f0f005d;
        public static final int fr_main_downloading = 0x7f0f005e;
        public static final int fr_search_hint = 0x7f0f005f;
        public static final int fr_search_info = 0x7f0f0060;
        public static final int fr_search_no_data = 0x7f0f0061;
        public static final int fr_step_object_full_image_ration = 0x7f0f0062;
        public static final int fr_step_object_show_object = 0x7f0f0063;
        public static final int fr_trip_objects = 0x7f0f0064;
        public static final int gcm_defaultSenderId = 0x7f0f0065;
        public static final int google_api_key = 0x7f0f0066;
        public static final int google_app_id = 0x7f0f0067;
        public static final int google_crash_reporting_api_key = 0x7f0f0068;
        public static final int google_maps_api_key = 0x7f0f0069;
        public static final int google_storage_bucket = 0x7f0f006a;
        public static final int item_exposure_list_header_text = 0x7f0f006b;
        public static final int item_exposure_list_image_ratio = 0x7f0f006c;
        public static final int item_trip_image_ratio = 0x7f0f006d;
        public static final int item_trip_list_image_ratio = 0x7f0f006e;
        public static final int item_trip_start_augmented = 0x7f0f006f;
        public static final int item_trip_start_start = 0x7f0f0070;
        public static final int item_trip_title_object = 0x7f0f0071;
        public static final int item_trip_title_objects = 0x7f0f0072;
        public static final int menu_text_weekends = 0x7f0f0073;
        public static final int menu_text_working_days = 0x7f0f0074;
        public static final int menu_title_exposures = 0x7f0f0075;
        public static final int menu_title_language = 0x7f0f0076;
        public static final int menu_title_search = 0x7f0f0077;
        public static final int menu_title_trips = 0x7f0f0078;
        public static final int msg_available_to_download = 0x7f0f0079;
        public static final int msg_error_failed_playback = 0x7f0f007a;
        public static final int msg_error_failed_to_update = 0x7f0f007b;
        public static final int msg_error_google_maps = 0x7f0f007c;
        public static final int msg_error_image_not_loaded = 0x7f0f007d;
        public static final int msg_error_permission = 0x7f0f007e;
        public static final int msg_progress = 0x7f0f007f;
        public static final int msg_success_data_size = 0x7f0f0080;
        public static final int msg_success_data_update = 0x7f0f0081;
        public static final int placeholder = 0x7f0f0082;
        public static final int placeholder_time = 0x7f0f0083;
        public static final int player_error = 0x7f0f0084;
        public static final int project_id = 0x7f0f0085;
        public static final int seek_to = 0x7f0f0087;
        public static final int seek_to_hint = 0x7f0f0088;
        public static final int step_image_ratio = 0x7f0f008a;
        public static final int step_object_image_ration = 0x7f0f008b;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 0x7f100005;
        public static final int Button = 0x7f1000a2;
        public static final int ButtonDarkBlue80 = 0x7f1000a6;
        public static final int ButtonLang = 0x7f1000a7;
        public static final int Button_Red = 0x7f1000a3;
        public static final int Button_Violet = 0x7f1000a4;
        public static final int Button_White = 0x7f1000a5;
        public static final int CirclePageIndicator = 0x7f1000a8;
        public static final int DownloadDialogButton = 0x7f1000a9;
        public static final int FontGothamBold = 0x7f1000aa;
        public static final int FontGothamBook = 0x7f1000ab;
        public static final int FontGothamMedium = 0x7f1000ac;
        public static final int FontGothamNarrowBold = 0x7f1000ad;
        public static final int FontGothamNarrowBook = 0x7f1000ae;
        public static final int FontPadding = 0x7f1000af;
        public static final int FontUniversNextProCompressed = 0x7f1000b0;
        public static final int Icon = 0x7f1000b1;
        public static final int ItemTripTitleInfo = 0x7f1000b2;
        public static final int MenuOptionTitle = 0x7f1000b3;
        public static final int MenuWorkingDaysText = 0x7f1000b4;
        public static final int MenuWorkingDaysTitle = 0x7f1000b5;
        public static final int NextButton = 0x7f1000b6;
        public static final int NumberButton = 0x7f1000b7;
        public static final int PrevButton = 0x7f1000c2;
        public static final int RecyclerView = 0x7f1000c3;
        public static final int SocialButton = 0x7f1000d5;
        public static final int SwitchButton = 0x7f1000d6;
        public static final int TextViewBaseLang = 0x7f100114;
        public static final int TextViewBaseLang_Title = 0x7f100115;
        public static final int TextViewSplashBase = 0x7f100116;
        public static final int TextViewSplashBase_Title = 0x7f100117;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CirclePageIndicator = {0x7f030087, 0x7f03008b, 0x7f03017d};
        public static final int CirclePageIndicator_colorNormal = 0;
        public static final int CirclePageIndicator_colorSelected = 1;
        public static final int CirclePageIndicator_margin = 2;
        public static final int[] Triangle = {0x7f0300b6, 0x7f030251};
        public static final int Triangle_direction = 0;
        public static final int Triangle_triangleColor = 1;
        public static final int[] TriangleOverlay = {0x7f030248};
        public static final int TriangleOverlay_trColor = 0;
    }
}
