package tv.u.android;

public final class R {
    public static final class attr {
        public static final int centered=0x7f010001;
        public static final int fillColor=0x7f010005;
        public static final int pageColor=0x7f010006;
        public static final int radius=0x7f010007;
        public static final int selectedColor=0x7f010002;
        public static final int snap=0x7f010008;
        public static final int strokeColor=0x7f010009;
        public static final int strokeWidth=0x7f010003;
        public static final int unselectedColor=0x7f010004;
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
    }
    public static final class anim {
        public static final int rotate=0x7f040000;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f060002;
        public static final int default_circle_indicator_snap=0x7f060003;
        public static final int ga_autoActivityTracking=0x7f060001;
        public static final int ga_debug=0x7f060000;
    }
    public static final class color {
        public static final int base_end_color_default=0x7f070002;
        public static final int base_end_color_pressed=0x7f070004;
        public static final int base_start_color_default=0x7f070001;
        public static final int base_start_color_pressed=0x7f070003;
        public static final int default_circle_indicator_fill_color=0x7f07000f;
        public static final int default_circle_indicator_page_color=0x7f070010;
        public static final int default_circle_indicator_stroke_color=0x7f070011;
        public static final int rounded_container_border=0x7f070000;
        public static final int tab_indicator_text=0x7f070012;
        public static final int text_color_default=0x7f070005;
        public static final int text_color_pressed=0x7f070006;
        public static final int vpi__background_holo_dark=0x7f070007;
        public static final int vpi__background_holo_light=0x7f070008;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f07000b;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f07000c;
        public static final int vpi__bright_foreground_holo_dark=0x7f070009;
        public static final int vpi__bright_foreground_holo_light=0x7f07000a;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f07000d;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f07000e;
    }
    public static final class dimen {
        public static final int default_circle_indicator_radius=0x7f090000;
        public static final int default_circle_indicator_stroke_width=0x7f090001;
    }
    public static final class drawable {
        public static final int day_bg=0x7f020000;
        public static final int days_bg=0x7f020001;
        public static final int header_logo=0x7f020002;
        public static final int header_text_bg=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int logo=0x7f020005;
        public static final int night_bg=0x7f020006;
        public static final int overcast_bg=0x7f020007;
        public static final int photos=0x7f020008;
        public static final int photos_videos=0x7f020009;
        public static final int placeholder=0x7f02000a;
        public static final int placeholder_big=0x7f02000b;
        public static final int play_icon=0x7f02000c;
        public static final int rainy_bg=0x7f02000d;
        public static final int refresh_button=0x7f02000e;
        public static final int refreshable_listview_arrow=0x7f02000f;
        public static final int right_arrow=0x7f020010;
        public static final int share=0x7f020011;
        public static final int snowy_day_bg=0x7f020012;
        public static final int snowy_night_bg=0x7f020013;
        public static final int tab_indicator_bg=0x7f020014;
        public static final int tab_selected_bg=0x7f020015;
        public static final int tabs_bg=0x7f020016;
        public static final int take_photo=0x7f020017;
        public static final int thunder_night_bg=0x7f020018;
        public static final int title_bg=0x7f020019;
        public static final int topbar_btn_bg=0x7f02001a;
        public static final int tropical_storm_bg=0x7f02001b;
        public static final int videos=0x7f02001c;
        public static final int weather1=0x7f02001d;
        public static final int weather10=0x7f02001e;
        public static final int weather11=0x7f02001f;
        public static final int weather12=0x7f020020;
        public static final int weather13=0x7f020021;
        public static final int weather14=0x7f020022;
        public static final int weather15=0x7f020023;
        public static final int weather16=0x7f020024;
        public static final int weather17=0x7f020025;
        public static final int weather18=0x7f020026;
        public static final int weather19=0x7f020027;
        public static final int weather2=0x7f020028;
        public static final int weather20=0x7f020029;
        public static final int weather21=0x7f02002a;
        public static final int weather22=0x7f02002b;
        public static final int weather23=0x7f02002c;
        public static final int weather24=0x7f02002d;
        public static final int weather25=0x7f02002e;
        public static final int weather26=0x7f02002f;
        public static final int weather27=0x7f020030;
        public static final int weather28=0x7f020031;
        public static final int weather29=0x7f020032;
        public static final int weather3=0x7f020033;
        public static final int weather30=0x7f020034;
        public static final int weather31=0x7f020035;
        public static final int weather32=0x7f020036;
        public static final int weather4=0x7f020037;
        public static final int weather5=0x7f020038;
        public static final int weather6=0x7f020039;
        public static final int weather7=0x7f02003a;
        public static final int weather8=0x7f02003b;
        public static final int weather9=0x7f02003c;
        public static final int weather_day_forecast_bg=0x7f02003d;
        public static final int weather_selector=0x7f02003e;
        public static final int weather_sticky_bg=0x7f02003f;
        public static final int wind_direction_bg=0x7f020040;
    }
    public static final class id {
        public static final int ad_container=0x7f0b0006;
        public static final int arrow=0x7f0b0025;
        public static final int body=0x7f0b0023;
        public static final int comment_layout=0x7f0b000f;
        public static final int comment_text=0x7f0b0010;
        public static final int copyright=0x7f0b0008;
        public static final int current_date=0x7f0b0039;
        public static final int current_degree=0x7f0b0038;
        public static final int current_image=0x7f0b0036;
        public static final int current_region=0x7f0b0037;
        public static final int date=0x7f0b0022;
        public static final int day_forecast_layout=0x7f0b003f;
        public static final int day_selector_layout=0x7f0b003d;
        public static final int days_layout=0x7f0b003b;
        public static final int days_name_layout=0x7f0b003c;
        public static final int days_temp_layout=0x7f0b003e;
        public static final int degree=0x7f0b0030;
        public static final int description=0x7f0b0027;
        public static final int email=0x7f0b0014;
        public static final int general_weather=0x7f0b0040;
        public static final int icon=0x7f0b002f;
        public static final int image=0x7f0b0000;
        public static final int info_layout=0x7f0b0012;
        public static final int list_view=0x7f0b0007;
        public static final int location=0x7f0b0015;
        public static final int logo=0x7f0b0020;
        public static final int name=0x7f0b0013;
        public static final int next_button=0x7f0b0011;
        public static final int page_indicator=0x7f0b0004;
        public static final int phone=0x7f0b001a;
        public static final int post_button=0x7f0b0017;
        public static final int preview=0x7f0b0024;
        public static final int progress=0x7f0b0005;
        public static final int progress_bar=0x7f0b000d;
        public static final int refresh=0x7f0b002a;
        public static final int refreshable_list_arrow=0x7f0b001d;
        public static final int refreshable_list_header=0x7f0b001c;
        public static final int refreshable_list_progress=0x7f0b001e;
        public static final int refreshable_list_text=0x7f0b001f;
        public static final int region_layout=0x7f0b0035;
        public static final int root_header=0x7f0b0001;
        public static final int root_weather=0x7f0b0033;
        public static final int rules=0x7f0b0016;
        public static final int scroll_view=0x7f0b000e;
        public static final int search=0x7f0b0034;
        public static final int second_action=0x7f0b002b;
        public static final int selectors_layout=0x7f0b003a;
        public static final int share=0x7f0b000a;
        public static final int space=0x7f0b0009;
        public static final int speed=0x7f0b0032;
        public static final int status=0x7f0b0026;
        public static final int story_layout=0x7f0b0018;
        public static final int story_text=0x7f0b0019;
        public static final int tabsLayout=0x7f0b0028;
        public static final int tabsText=0x7f0b0029;
        public static final int take_photo=0x7f0b0021;
        public static final int terms=0x7f0b001b;
        public static final int text=0x7f0b000b;
        public static final int time=0x7f0b002e;
        public static final int title=0x7f0b0002;
        public static final int videoView=0x7f0b002c;
        public static final int videos_list=0x7f0b002d;
        public static final int view_pager=0x7f0b0003;
        public static final int web_view=0x7f0b000c;
        public static final int webview=0x7f0b0041;
        public static final int wind=0x7f0b0031;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f080000;
    }
    public static final class layout {
        public static final int comment_add_screen=0x7f030000;
        public static final int galleries_item=0x7f030001;
        public static final int galleries_list_item_header=0x7f030002;
        public static final int galleries_screen=0x7f030003;
        public static final int gallery_item=0x7f030004;
        public static final int gallery_screen=0x7f030005;
        public static final int gallery_title=0x7f030006;
        public static final int general_weather_item=0x7f030007;
        public static final int html_viewer_screen=0x7f030008;
        public static final int list_footer=0x7f030009;
        public static final int main_tab_screen=0x7f03000a;
        public static final int post_comment_screen=0x7f03000b;
        public static final int post_story_screen=0x7f03000c;
        public static final int refreshable_list_header=0x7f03000d;
        public static final int simple_text_title=0x7f03000e;
        public static final int simple_videos_screen=0x7f03000f;
        public static final int simple_videos_title=0x7f030010;
        public static final int splash_screen=0x7f030011;
        public static final int stories_screen=0x7f030012;
        public static final int story_info_screen=0x7f030013;
        public static final int story_list_item=0x7f030014;
        public static final int story_list_item_header=0x7f030015;
        public static final int tabs_bg=0x7f030016;
        public static final int title=0x7f030017;
        public static final int video_list_item=0x7f030018;
        public static final int video_player_screen=0x7f030019;
        public static final int videos_header=0x7f03001a;
        public static final int videos_screen=0x7f03001b;
        public static final int weather_day_forecast_item=0x7f03001c;
        public static final int weather_screen=0x7f03001d;
        public static final int web_view_screen=0x7f03001e;
        public static final int webview_screen=0x7f03001f;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int ga_trackingId=0x7f050000;
        public static final int loading=0x7f050002;
    }
    public static final class style {
        public static final int CustomTitle=0x7f0a0000;
        public static final int WindowTitleBackground=0x7f0a0001;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator={
            0x010100c4, 0x010100d4, 0x7f010001, 0x7f010003,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009
        };
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_centered=2;
        public static final int CirclePageIndicator_fillColor=4;
        public static final int CirclePageIndicator_pageColor=5;
        public static final int CirclePageIndicator_radius=6;
        public static final int CirclePageIndicator_snap=7;
        public static final int CirclePageIndicator_strokeColor=8;
        public static final int CirclePageIndicator_strokeWidth=3;
        public static final int[] ViewPagerIndicator={
            0x7f010000
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
    };
}
