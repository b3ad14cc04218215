package com.ralvotor.whitelabel;

/**
 * The class and its nested holder are final, so no subclass can add or shadow constants. Every
 * field below is a static final int with a literal value. Java therefore treats each one as a
 * compile-time constant and copies its number into every class that reads it. Because of that, the
 * constants can appear in annotation attributes and switch case labels, where a plain static field
 * is not allowed. It also means a changed value here only reaches other classes after they are
 * recompiled.
 */
public final class R2
{
    /**
     * One field per layout name, listed in name order, with values that rise by exactly one per
     * entry. The first value is 8968 and the last is 9285, so 9285 - 8968 + 1 = 318 fields. No two
     * fields share a value. If two of them were used as case labels in the same switch, a shared
     * value would be a compile error for a duplicate case label.
     */
    public static final class layout {
        /**
         * The annotation goes on each declaration separately. A field added without it still
         * compiles, but lint will no longer flag it when it is passed where a different resource
         * type is expected. The annotation does nothing when the app runs.
         */
        @androidx.annotation.LayoutRes
        public static final int clipbook_item = 8968;
        @androidx.annotation.LayoutRes
        public static final int clipdata = 8969;
        @androidx.annotation.LayoutRes
        public static final int clips = 8970;
        @androidx.annotation.LayoutRes
        public static final int clips_gallery = 8971;
        @androidx.annotation.LayoutRes
        public static final int clips_list = 8972;
        @androidx.annotation.LayoutRes
        public static final int closeable_layout = 8973;
        @androidx.annotation.LayoutRes
        public static final int com_facebook_activity_layout = 8974;
        @androidx.annotation.LayoutRes
        public static final int com_facebook_device_auth_dialog_fragment = 8975;
        @androidx.annotation.LayoutRes
        public static final int com_facebook_login_fragment = 8976;
        @androidx.annotation.LayoutRes
        public static final int com_facebook_smart_device_dialog_fragment = 8977;
        @androidx.annotation.LayoutRes
        public static final int com_facebook_tooltip_bubble = 8978;
        @androidx.annotation.LayoutRes
        public static final int components_cast_device_list_item = 8979;
        @androidx.annotation.LayoutRes
        public static final int components_cast_disconnect_dialog = 8980;
        @androidx.annotation.LayoutRes
        public static final int components_menu_radio_button = 8981;
        @androidx.annotation.LayoutRes
        public static final int components_playlist_more_videos_view = 8982;
        @androidx.annotation.LayoutRes
        public static final int components_playlist_next_up_card_view = 8983;
        @androidx.annotation.LayoutRes
        public static final int components_playlist_page_generic = 8984;
        @androidx.annotation.LayoutRes
        public static final int components_playlist_poster_view = 8985;
        @androidx.annotation.LayoutRes
        public static final int components_shelf_adapter_item_view = 8986;
        @androidx.annotation.LayoutRes
        public static final int content_main = 8987;
        @androidx.annotation.LayoutRes
        public static final int content_main_activity_kot = 8988;
        @androidx.annotation.LayoutRes
        public static final int creative_debugger_displayed_ad_detail_activity = 8989;
        /**
         * crop_image_view (8990) and cropimageview (8991) differ only by underscores, but they are
         * separate names with separate values. Merging or renaming one would break every reference
         * that uses its spelling.
         */
        @androidx.annotation.LayoutRes
        public static final int crop_image_view = 8990;
        @androidx.annotation.LayoutRes
        public static final int cropimageview = 8991;
        @androidx.annotation.LayoutRes
        public static final int custom_action_item_layout = 8992;
        @androidx.annotation.LayoutRes
        public static final int custom_alert_test_app = 8993;
        @androidx.annotation.LayoutRes
        public static final int custom_bottom_progressbar = 8994;
        @androidx.annotation.LayoutRes
        public static final int custom_dialog = 8995;
        @androidx.annotation.LayoutRes
        public static final int custom_double_layout = 8996;
        @androidx.annotation.LayoutRes
        public static final int custom_firework_layout = 8997;
        @androidx.annotation.LayoutRes
        public static final int custom_menu = 8998;
        @androidx.annotation.LayoutRes
        public static final int custom_misc_view = 8999;
        @androidx.annotation.LayoutRes
        public static final int custom_miscellaneous_layout = 9000;
        @androidx.annotation.LayoutRes
        public static final int custom_showdata = 9001;
        @androidx.annotation.LayoutRes
        public static final int deeplink_layout = 9002;
        @androidx.annotation.LayoutRes
        public static final int description_main = 9003;
        @androidx.annotation.LayoutRes
        public static final int design_bottom_navigation_item = 9004;
        @androidx.annotation.LayoutRes
        public static final int design_bottom_sheet_dialog = 9005;
        @androidx.annotation.LayoutRes
        public static final int design_layout_snackbar = 9006;
        @androidx.annotation.LayoutRes
        public static final int design_layout_snackbar_include = 9007;
        @androidx.annotation.LayoutRes
        public static final int design_layout_tab_icon = 9008;
        @androidx.annotation.LayoutRes
        public static final int design_layout_tab_text = 9009;
        @androidx.annotation.LayoutRes
        public static final int design_menu_item_action_area = 9010;
        @androidx.annotation.LayoutRes
        public static final int design_navigation_item = 9011;
        @androidx.annotation.LayoutRes
        public static final int design_navigation_item_header = 9012;
        @androidx.annotation.LayoutRes
        public static final int design_navigation_item_separator = 9013;
        @androidx.annotation.LayoutRes
        public static final int design_navigation_item_subheader = 9014;
        @androidx.annotation.LayoutRes
        public static final int design_navigation_menu = 9015;
        @androidx.annotation.LayoutRes
        public static final int design_navigation_menu_item = 9016;
        @androidx.annotation.LayoutRes
        public static final int design_text_input_end_icon = 9017;
        @androidx.annotation.LayoutRes
        public static final int design_text_input_start_icon = 9018;
        @androidx.annotation.LayoutRes
        public static final int dialog_chooser = 9019;
        @androidx.annotation.LayoutRes
        public static final int dialog_country = 9020;
        @androidx.annotation.LayoutRes
        public static final int dialog_feedback = 9021;
        @androidx.annotation.LayoutRes
        public static final int dialog_filter_unread = 9022;
        @androidx.annotation.LayoutRes
        public static final int dialog_gender = 9023;
        @androidx.annotation.LayoutRes
        public static final int dialog_permission = 9024;
        @androidx.annotation.LayoutRes
        public static final int dialog_popup_notification = 9025;
        @androidx.annotation.LayoutRes
        public static final int dialog_purchase_digicase = 9026;
        @androidx.annotation.LayoutRes
        public static final int dialog_share_save = 9027;
        @androidx.annotation.LayoutRes
        public static final int dialog_skip = 9028;
        @androidx.annotation.LayoutRes
        public static final int dialog_subscription = 9029;
        @androidx.annotation.LayoutRes
        public static final int dialog_viewer_problem = 9030;
        @androidx.annotation.LayoutRes
        public static final int dialog_web = 9031;
        @androidx.annotation.LayoutRes
        public static final int download_service = 9032;
        @androidx.annotation.LayoutRes
        public static final int download_service_item = 9033;
        @androidx.annotation.LayoutRes
        public static final int drawer_layout_epaper = 9034;
        @androidx.annotation.LayoutRes
        public static final int drawer_list_item = 9035;
        @androidx.annotation.LayoutRes
        public static final int drawer_list_item_child = 9036;
        @androidx.annotation.LayoutRes
        public static final int edit_child_list_item = 9037;
        @androidx.annotation.LayoutRes
        public static final int edit_group_list_item = 9038;
        @androidx.annotation.LayoutRes
        public static final int entities_layout = 9039;
        @androidx.annotation.LayoutRes
        public static final int epaper_carousel_items = 9040;
        @androidx.annotation.LayoutRes
        public static final int epaper_collection_feed = 9041;
        @androidx.annotation.LayoutRes
        public static final int epaper_header = 9042;
        @androidx.annotation.LayoutRes
        public static final int epaper_horizontal_items = 9043;
        @androidx.annotation.LayoutRes
        public static final int epaper_horizontal_scroll_layout = 9044;
        @androidx.annotation.LayoutRes
        public static final int epub_bookmarkdialog = 9045;
        @androidx.annotation.LayoutRes
        public static final int epub_preferencesdialog = 9046;
        @androidx.annotation.LayoutRes
        public static final int epubviewer_activity_main = 9047;
        @androidx.annotation.LayoutRes
        public static final int epubviewer_adapterlayout = 9048;
        @androidx.annotation.LayoutRes
        public static final int epubviewer_bookmark = 9049;
        @androidx.annotation.LayoutRes
        public static final int epubviewer_bookmarkdisplay = 9050;
        @androidx.annotation.LayoutRes
        public static final int epubviewer_tableofcontents = 9051;
        @androidx.annotation.LayoutRes
        public static final int exo_list_divider = 9052;
        /**
         * exo_playback_control_view (9053) and exo_player_control_view (9054) are likewise
         * distinct entries despite the near-identical names.
         */
        @androidx.annotation.LayoutRes
        public static final int exo_playback_control_view = 9053;
        @androidx.annotation.LayoutRes
        public static final int exo_player_control_view = 9054;
        @androidx.annotation.LayoutRes
        public static final int exo_player_shorts_view = 9055;
        @androidx.annotation.LayoutRes
        public static final int exo_player_view = 9056;
        @androidx.annotation.LayoutRes
        public static final int exo_simple_player_view = 9057;
        @androidx.annotation.LayoutRes
        public static final int exo_styled_player_control_ffwd_button = 9058;
        @androidx.annotation.LayoutRes
        public static final int exo_styled_player_control_rewind_button = 9059;
        @androidx.annotation.LayoutRes
        public static final int exo_styled_player_control_view = 9060;
        @androidx.annotation.LayoutRes
        public static final int exo_styled_player_view = 9061;
        @androidx.annotation.LayoutRes
        public static final int exo_styled_settings_list = 9062;
        @androidx.annotation.LayoutRes
        public static final int exo_styled_settings_list_item = 9063;
        @androidx.annotation.LayoutRes
        public static final int exo_styled_sub_settings_list_item = 9064;
        @androidx.annotation.LayoutRes
        public static final int exo_track_selection_dialog = 9065;
        @androidx.annotation.LayoutRes
        public static final int expand_button = 9066;
        @androidx.annotation.LayoutRes
        public static final int feed_fragment_subcategory_view = 9067;
        @androidx.annotation.LayoutRes
        public static final int feedfragment_brief = 9068;
        /**
         * feedfragmentview (9069) and feedfragmentview_for_adapter (9070) are separate entries.
         * The suffix is part of the name, so code that needs one cannot read the other.
         */
        @androidx.annotation.LayoutRes
        public static final int feedfragmentview = 9069;
        @androidx.annotation.LayoutRes
        public static final int feedfragmentview_for_adapter = 9070;
        @androidx.annotation.LayoutRes
        public static final int feedfragmentwebview = 9071;
        @androidx.annotation.LayoutRes
        public static final int fl_adplaceholder_brief = 9072;
        @androidx.annotation.LayoutRes
        public static final int footer = 9073;
        @androidx.annotation.LayoutRes
        public static final int forecast_item = 9074;
        @androidx.annotation.LayoutRes
        public static final int forecast_item_vertical = 9075;
        @androidx.annotation.LayoutRes
        public static final int frag_cricket = 9076;
        @androidx.annotation.LayoutRes
        public static final int frag_epaper_collection = 9077;
        @androidx.annotation.LayoutRes
        public static final int frag_fabrication_layout = 9078;
        @androidx.annotation.LayoutRes
        public static final int frag_horoscope = 9079;
        @androidx.annotation.LayoutRes
        public static final int frag_polls = 9080;
        @androidx.annotation.LayoutRes
        public static final int frag_weather = 9081;
        @androidx.annotation.LayoutRes
        public static final int fragment_base_location_news = 9082;
        @androidx.annotation.LayoutRes
        public static final int fragment_choose_language = 9083;
        @androidx.annotation.LayoutRes
        public static final int fragment_dialog_share_widget = 9084;
        @androidx.annotation.LayoutRes
        public static final int fragment_fabrication_video_play = 9085;
        @androidx.annotation.LayoutRes
        public static final int fragment_home_epaper = 9086;
        @androidx.annotation.LayoutRes
        public static final int fragment_intro = 9087;
        @androidx.annotation.LayoutRes
        public static final int fragment_location_news = 9088;
        @androidx.annotation.LayoutRes
        public static final int fragment_notification_hub = 9089;
        @androidx.annotation.LayoutRes
        public static final int fragment_polls = 9090;
        @androidx.annotation.LayoutRes
        public static final int fragment_popular_news = 9091;
        @androidx.annotation.LayoutRes
        public static final int fragment_settings = 9092;
        @androidx.annotation.LayoutRes
        public static final int fragment_shelf = 9093;
        @androidx.annotation.LayoutRes
        public static final int fragment_todays_bulletin = 9094;
        @androidx.annotation.LayoutRes
        public static final int fragment_user_feed = 9095;
        @androidx.annotation.LayoutRes
        public static final int fui_activity_invisible = 9096;
        @androidx.annotation.LayoutRes
        public static final int fui_activity_register_email = 9097;
        @androidx.annotation.LayoutRes
        public static final int fui_activity_register_phone = 9098;
        @androidx.annotation.LayoutRes
        public static final int fui_auth_method_picker_layout = 9099;
        @androidx.annotation.LayoutRes
        public static final int fui_check_email_layout = 9100;
        @androidx.annotation.LayoutRes
        public static final int fui_confirmation_code_layout = 9101;
        @androidx.annotation.LayoutRes
        public static final int fui_dgts_country_row = 9102;
        @androidx.annotation.LayoutRes
        public static final int fui_email_link_cross_device_linking = 9103;
        @androidx.annotation.LayoutRes
        public static final int fui_email_link_sign_in_layout = 9104;
        @androidx.annotation.LayoutRes
        public static final int fui_email_link_trouble_signing_in_layout = 9105;
        @androidx.annotation.LayoutRes
        public static final int fui_forgot_password_layout = 9106;
        @androidx.annotation.LayoutRes
        public static final int fui_idp_button_apple = 9107;
        @androidx.annotation.LayoutRes
        public static final int fui_idp_button_facebook = 9108;
        @androidx.annotation.LayoutRes
        public static final int fui_idp_button_github = 9109;
        @androidx.annotation.LayoutRes
        public static final int fui_idp_button_google = 9110;
        @androidx.annotation.LayoutRes
        public static final int fui_idp_button_microsoft = 9111;
        @androidx.annotation.LayoutRes
        public static final int fui_idp_button_twitter = 9112;
        @androidx.annotation.LayoutRes
        public static final int fui_idp_button_yahoo = 9113;
        @androidx.annotation.LayoutRes
        public static final int fui_phone_layout = 9114;
        @androidx.annotation.LayoutRes
        public static final int fui_provider_button_anonymous = 9115;
        @androidx.annotation.LayoutRes
        public static final int fui_provider_button_email = 9116;
        @androidx.annotation.LayoutRes
        public static final int fui_provider_button_phone = 9117;
        @androidx.annotation.LayoutRes
        public static final int fui_register_email_layout = 9118;
        @androidx.annotation.LayoutRes
        public static final int fui_welcome_back_email_link_prompt_layout = 9119;
        @androidx.annotation.LayoutRes
        public static final int fui_welcome_back_idp_prompt_layout = 9120;
        @androidx.annotation.LayoutRes
        public static final int fui_welcome_back_password_prompt_layout = 9121;
        @androidx.annotation.LayoutRes
        public static final int fw_activity_playback = 9122;
        @androidx.annotation.LayoutRes
        public static final int fw_activity_web_client = 9123;
        @androidx.annotation.LayoutRes
        public static final int fw_ad_unified = 9124;
        @androidx.annotation.LayoutRes
        public static final int fw_ad_unified_no_icon = 9125;
        @androidx.annotation.LayoutRes
        public static final int fw_admob_fragment = 9126;
        @androidx.annotation.LayoutRes
        public static final int fw_autoplay_grid_item = 9127;
        @androidx.annotation.LayoutRes
        public static final int fw_autoplay_item = 9128;
        @androidx.annotation.LayoutRes
        public static final int fw_autoplay_loading_horizontal_next = 9129;
        @androidx.annotation.LayoutRes
        public static final int fw_autoplay_loading_vertical_next = 9130;
        @androidx.annotation.LayoutRes
        public static final int fw_autoplay_vertical_item = 9131;
        @androidx.annotation.LayoutRes
        public static final int fw_fragment_ad_container = 9132;
        @androidx.annotation.LayoutRes
        public static final int fw_fragment_detailinfo = 9133;
        @androidx.annotation.LayoutRes
        public static final int fw_fragment_firework_player = 9134;
        @androidx.annotation.LayoutRes
        public static final int fw_fragment_ima_view = 9135;
        @androidx.annotation.LayoutRes
        public static final int fw_fragment_video_not_available = 9136;
        @androidx.annotation.LayoutRes
        public static final int fw_fragment_videofeed = 9137;
        @androidx.annotation.LayoutRes
        public static final int fw_fragment_web_client = 9138;
        @androidx.annotation.LayoutRes
        public static final int fw_grid_video_item = 9139;
        @androidx.annotation.LayoutRes
        public static final int fw_ima_videoview = 9140;
        @androidx.annotation.LayoutRes
        public static final int fw_loading_horizontal_next = 9141;
        @androidx.annotation.LayoutRes
        public static final int fw_loading_vertical_next = 9142;
        @androidx.annotation.LayoutRes
        public static final int fw_native_app_install = 9143;
        @androidx.annotation.LayoutRes
        public static final int fw_playback_item = 9144;
        @androidx.annotation.LayoutRes
        public static final int fw_playback_item_video_fit = 9145;
        @androidx.annotation.LayoutRes
        public static final int fw_playback_item_video_full_bleed = 9146;
        @androidx.annotation.LayoutRes
        public static final int fw_playbackview_item = 9147;
        @androidx.annotation.LayoutRes
        public static final int fw_vertical_video_item = 9148;
        @androidx.annotation.LayoutRes
        public static final int fw_video_item = 9149;
        @androidx.annotation.LayoutRes
        public static final int fw_videoplayer_grid_item = 9150;
        @androidx.annotation.LayoutRes
        public static final int fw_videoview_item = 9151;
        @androidx.annotation.LayoutRes
        public static final int good_news_news_card = 9152;
        @androidx.annotation.LayoutRes
        public static final int gototitle = 9153;
        @androidx.annotation.LayoutRes
        public static final int grid_view = 9154;
        @androidx.annotation.LayoutRes
        public static final int half_image_view = 9155;
        @androidx.annotation.LayoutRes
        public static final int header = 9156;
        @androidx.annotation.LayoutRes
        public static final int header_grid_language = 9157;
        @androidx.annotation.LayoutRes
        public static final int home_bottom_strip = 9158;
        @androidx.annotation.LayoutRes
        public static final int home_grid = 9159;
        @androidx.annotation.LayoutRes
        public static final int horizontal_gallery_item = 9160;
        @androidx.annotation.LayoutRes
        public static final int horizontal_scroll_post_layout = 9161;
        @androidx.annotation.LayoutRes
        public static final int image_card_layout = 9162;
        @androidx.annotation.LayoutRes
        public static final int image_frame = 9163;
        @androidx.annotation.LayoutRes
        public static final int image_then_title_card_item = 9164;
        @androidx.annotation.LayoutRes
        public static final int issue_item = 9165;
        @androidx.annotation.LayoutRes
        public static final int issue_list = 9166;
        @androidx.annotation.LayoutRes
        public static final int item_activity = 9167;
        @androidx.annotation.LayoutRes
        public static final int item_attachment_gallery = 9168;
        @androidx.annotation.LayoutRes
        public static final int item_banner = 9169;
        @androidx.annotation.LayoutRes
        public static final int item_banner_ad = 9170;
        @androidx.annotation.LayoutRes
        public static final int item_bitrate = 9171;
        @androidx.annotation.LayoutRes
        public static final int item_comments = 9172;
        @androidx.annotation.LayoutRes
        public static final int item_custom_snackbar = 9173;
        @androidx.annotation.LayoutRes
        public static final int item_digicase_dropdown_item = 9174;
        @androidx.annotation.LayoutRes
        public static final int item_digicase_group_item = 9175;
        @androidx.annotation.LayoutRes
        public static final int item_digicase_group_view = 9176;
        @androidx.annotation.LayoutRes
        public static final int item_digicase_view = 9177;
        @androidx.annotation.LayoutRes
        public static final int item_digicase_view_new = 9178;
        @androidx.annotation.LayoutRes
        public static final int item_epaper_slider = 9179;
        @androidx.annotation.LayoutRes
        public static final int item_fabricate_all_posts_view = 9180;
        @androidx.annotation.LayoutRes
        public static final int item_feedback_options_view = 9181;
        @androidx.annotation.LayoutRes
        public static final int item_gifts_view = 9182;
        @androidx.annotation.LayoutRes
        public static final int item_greetings_view = 9183;
        @androidx.annotation.LayoutRes
        public static final int item_list_view = 9184;
        @androidx.annotation.LayoutRes
        public static final int item_my_subscriptions = 9185;
        @androidx.annotation.LayoutRes
        public static final int item_native_ad = 9186;
        @androidx.annotation.LayoutRes
        public static final int item_notification_hub_list = 9187;
        @androidx.annotation.LayoutRes
        public static final int item_notification_hub_list_breaking_news = 9188;
        @androidx.annotation.LayoutRes
        public static final int item_purchase_bottom_options_view = 9189;
        @androidx.annotation.LayoutRes
        public static final int item_share_save_options_view = 9190;
        @androidx.annotation.LayoutRes
        public static final int item_subscription_view = 9191;
        @androidx.annotation.LayoutRes
        public static final int item_titles_view = 9192;
        @androidx.annotation.LayoutRes
        public static final int item_top_ad_view = 9193;
        @androidx.annotation.LayoutRes
        public static final int item_video_play_list_view = 9194;
        @androidx.annotation.LayoutRes
        public static final int items_blocked_news_sources = 9195;
        @androidx.annotation.LayoutRes
        public static final int items_chooselanguage = 9196;
        @androidx.annotation.LayoutRes
        public static final int items_fabrication = 9197;
        @androidx.annotation.LayoutRes
        public static final int items_horoscope = 9198;
        @androidx.annotation.LayoutRes
        public static final int items_horoscope_header = 9199;
        @androidx.annotation.LayoutRes
        public static final int items_horoscope_particular = 9200;
        @androidx.annotation.LayoutRes
        public static final int items_notification_controller = 9201;
        @androidx.annotation.LayoutRes
        public static final int items_notification_controller_for_categories = 9202;
        @androidx.annotation.LayoutRes
        public static final int jw_player_fragment_sample_layout = 9203;
        @androidx.annotation.LayoutRes
        public static final int jwplayerview = 9204;
        @androidx.annotation.LayoutRes
        public static final int kprogresshud_hud = 9205;
        @androidx.annotation.LayoutRes
        public static final int last_read_widget_item = 9206;
        @androidx.annotation.LayoutRes
        public static final int lastread = 9207;
        @androidx.annotation.LayoutRes
        public static final int lastreadcontentlist_holder = 9208;
        @androidx.annotation.LayoutRes
        public static final int layout_custom_alert = 9209;
        @androidx.annotation.LayoutRes
        public static final int layout_custom_notification = 9210;
        @androidx.annotation.LayoutRes
        public static final int layout_custom_notification_expand = 9211;
        @androidx.annotation.LayoutRes
        public static final int layout_custom_snackbar = 9212;
        @androidx.annotation.LayoutRes
        public static final int layout_rewardedad_skip_alert = 9213;
        @androidx.annotation.LayoutRes
        public static final int likeview = 9214;
        @androidx.annotation.LayoutRes
        public static final int list_items_comments = 9215;
        @androidx.annotation.LayoutRes
        public static final int list_subsription_epaper_header = 9216;
        @androidx.annotation.LayoutRes
        public static final int list_subsription_epaper_layout = 9217;
        @androidx.annotation.LayoutRes
        public static final int listing_banner_layout = 9218;
        @androidx.annotation.LayoutRes
        public static final int live_story_pulsator_layout = 9219;
        @androidx.annotation.LayoutRes
        public static final int livetv_imageview = 9220;
        @androidx.annotation.LayoutRes
        public static final int livetv_in_webview = 9221;
        @androidx.annotation.LayoutRes
        public static final int lyt_call_to_action = 9222;
        @androidx.annotation.LayoutRes
        public static final int lyt_close = 9223;
        @androidx.annotation.LayoutRes
        public static final int lyt_countdown_circle_overlay = 9224;
        @androidx.annotation.LayoutRes
        public static final int lyt_watch_again = 9225;
        /**
         * The run has no gap here. 9226 follows lyt_watch_again at 9225, so name order and number
         * order still agree.
         */
        @androidx.annotation.LayoutRes
        public static final int m3_alert_dialog = 9226;
        @androidx.annotation.LayoutRes
        public static final int m3_alert_dialog_actions = 9227;
        @androidx.annotation.LayoutRes
        public static final int m3_alert_dialog_title = 9228;
        @androidx.annotation.LayoutRes
        public static final int m3_auto_complete_simple_item = 9229;
        @androidx.annotation.LayoutRes
        public static final int material_chip_input_combo = 9230;
        @androidx.annotation.LayoutRes
        public static final int material_clock_display = 9231;
        @androidx.annotation.LayoutRes
        public static final int material_clock_display_divider = 9232;
        @androidx.annotation.LayoutRes
        public static final int material_clock_period_toggle = 9233;
        @androidx.annotation.LayoutRes
        public static final int material_clock_period_toggle_land = 9234;
        @androidx.annotation.LayoutRes
        public static final int material_clockface_textview = 9235;
        @androidx.annotation.LayoutRes
        public static final int material_clockface_view = 9236;
        @androidx.annotation.LayoutRes
        public static final int material_radial_view_group = 9237;
        @androidx.annotation.LayoutRes
        public static final int material_textinput_timepicker = 9238;
        @androidx.annotation.LayoutRes
        public static final int material_time_chip = 9239;
        @androidx.annotation.LayoutRes
        public static final int material_time_input = 9240;
        @androidx.annotation.LayoutRes
        public static final int material_timepicker = 9241;
        @androidx.annotation.LayoutRes
        public static final int material_timepicker_dialog = 9242;
        @androidx.annotation.LayoutRes
        public static final int material_timepicker_textinput_display = 9243;
        @androidx.annotation.LayoutRes
        public static final int max_hybrid_native_ad_view = 9244;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_banner_icon_and_text_layout = 9245;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_banner_view = 9246;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_leader_view = 9247;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_media_banner_view = 9248;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_medium_template_1 = 9249;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_mrec_view = 9250;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_recycler_view_item = 9251;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_small_template_1 = 9252;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_vertical_banner_view = 9253;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_vertical_leader_view = 9254;
        @androidx.annotation.LayoutRes
        public static final int max_native_ad_vertical_media_banner_view = 9255;
        @androidx.annotation.LayoutRes
        public static final int mdtb_interstitial_ad = 9256;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_embedded_transport_controls = 9257;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_full_transport_controls = 9258;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_media_controller = 9259;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_minimal_transport_controls = 9260;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_music_with_title_landscape = 9261;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_music_with_title_portrait = 9262;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_music_without_title = 9263;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_settings_list = 9264;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_settings_list_item = 9265;
        @androidx.annotation.LayoutRes
        public static final int media2_widget_sub_settings_list_item = 9266;
        @androidx.annotation.LayoutRes
        public static final int mediation_debugger_ad_unit_detail_activity = 9267;
        @androidx.annotation.LayoutRes
        public static final int mediation_debugger_list_item_right_detail = 9268;
        @androidx.annotation.LayoutRes
        public static final int mediation_debugger_list_section = 9269;
        @androidx.annotation.LayoutRes
        public static final int mediation_debugger_list_section_centered = 9270;
        @androidx.annotation.LayoutRes
        public static final int mediation_debugger_list_view = 9271;
        @androidx.annotation.LayoutRes
        public static final int mediation_debugger_multi_ad_activity = 9272;
        @androidx.annotation.LayoutRes
        public static final int menu_tab_item_layout = 9273;
        @androidx.annotation.LayoutRes
        public static final int messenger_button_send_blue_large = 9274;
        @androidx.annotation.LayoutRes
        public static final int messenger_button_send_blue_round = 9275;
        @androidx.annotation.LayoutRes
        public static final int messenger_button_send_blue_small = 9276;
        @androidx.annotation.LayoutRes
        public static final int messenger_button_send_white_large = 9277;
        @androidx.annotation.LayoutRes
        public static final int messenger_button_send_white_round = 9278;
        @androidx.annotation.LayoutRes
        public static final int messenger_button_send_white_small = 9279;
        @androidx.annotation.LayoutRes
        public static final int morestories_post_layout = 9280;
        @androidx.annotation.LayoutRes
        public static final int movie_review_card = 9281;
        @androidx.annotation.LayoutRes
        public static final int mr_cast_dialog = 9282;
        @androidx.annotation.LayoutRes
        public static final int mr_cast_group_item = 9283;
        @androidx.annotation.LayoutRes
        public static final int mr_cast_group_volume_item = 9284;
        /**
         * This is the last and highest value, 9285. A new name that sorts after this one would
         * take 9286 to keep the run contiguous. Inserting a name earlier in the order would shift
         * every later number by one, and classes already compiled against the old numbers keep
         * using them until rebuilt.
         */
        @androidx.annotation.LayoutRes
        public static final int mr_cast_header_item = 9285;
    }

}
