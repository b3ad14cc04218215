package com.ralvotor.whitelabel;

/**
 * Every field here is a public static final int with a constant initializer, so each one is a
 * compile-time constant. Java copies such a value into each class that refers to it when that
 * class is compiled. Changing a number here has no effect on callers that are already compiled
 * until they are rebuilt against this file. Because the fields are constants, they can serve as
 * switch case labels and as annotation arguments, which a non-constant field could not. References
 * take the form R2.drawable.name or R2.dimen.name, so renaming a nested class or a field breaks
 * every caller that uses the old name.
 */
public final class R2 {
    /**
     * Drawable resource identifiers.
     */
    public static final class drawable {
        @androidx.annotation.DrawableRes
        public static final int user_4 = 5816;
        @androidx.annotation.DrawableRes
        public static final int user_5 = 5817;
        @androidx.annotation.DrawableRes
        public static final int user_6 = 5818;
        @androidx.annotation.DrawableRes
        public static final int user_7 = 5819;
        @androidx.annotation.DrawableRes
        public static final int user_feed = 5820;
        /**
         * users (5821) and users_1 (5822) are separate fields with separate values. A numeric
         * suffix is never an offset from the base name: users_1 is 5822 only because it sorts
         * directly after users. The same holds for user_4 to user_7, which are 5816 to 5819.
         */
        @androidx.annotation.DrawableRes
        public static final int users = 5821;
        @androidx.annotation.DrawableRes
        public static final int users_1 = 5822;
        @androidx.annotation.DrawableRes
        public static final int video_camera = 5823;
        @androidx.annotation.DrawableRes
        public static final int video_camera_1 = 5824;
        @androidx.annotation.DrawableRes
        public static final int video_player = 5825;
        @androidx.annotation.DrawableRes
        public static final int video_player_1 = 5826;
        @androidx.annotation.DrawableRes
        public static final int video_player_2 = 5827;
        @androidx.annotation.DrawableRes
        public static final int evvolin_audio_wave = 5828;
        @androidx.annotation.DrawableRes
        public static final int evvolin_grey_circle = 5829;
        @androidx.annotation.DrawableRes
        public static final int evvolin_red_circle = 5830;
        @androidx.annotation.DrawableRes
        public static final int view = 5831;
        @androidx.annotation.DrawableRes
        public static final int view_1 = 5832;
        @androidx.annotation.DrawableRes
        public static final int view_2 = 5833;
        @androidx.annotation.DrawableRes
        public static final int vk = 5834;
        @androidx.annotation.DrawableRes
        public static final int voice_search = 5835;
        @androidx.annotation.DrawableRes
        public static final int volume_control = 5836;
        @androidx.annotation.DrawableRes
        public static final int volume_control_1 = 5837;
        @androidx.annotation.DrawableRes
        public static final int vote_button_bg = 5838;
        @androidx.annotation.DrawableRes
        public static final int warning = 5839;
        @androidx.annotation.DrawableRes
        public static final int weather_night = 5840;
        @androidx.annotation.DrawableRes
        public static final int web = 5841;
        @androidx.annotation.DrawableRes
        public static final int whatsapp_share = 5842;
        @androidx.annotation.DrawableRes
        public static final int white_dot_button_states = 5843;
        @androidx.annotation.DrawableRes
        public static final int white_down_arrow = 5844;
        @androidx.annotation.DrawableRes
        public static final int white_round_background = 5845;
        @androidx.annotation.DrawableRes
        public static final int white_round_box = 5846;
        @androidx.annotation.DrawableRes
        public static final int white_round_corner = 5847;
        @androidx.annotation.DrawableRes
        public static final int wifi = 5848;
        @androidx.annotation.DrawableRes
        public static final int wifi_1 = 5849;
        /**
         * windows through windows_4 hold 5851 to 5854 for the same reason: each name takes the
         * next value in sorted order, not a value derived from its suffix.
         */
        @androidx.annotation.DrawableRes
        public static final int windows = 5850;
        @androidx.annotation.DrawableRes
        public static final int windows_1 = 5851;
        @androidx.annotation.DrawableRes
        public static final int windows_2 = 5852;
        @androidx.annotation.DrawableRes
        public static final int windows_3 = 5853;
        @androidx.annotation.DrawableRes
        public static final int windows_4 = 5854;
        @androidx.annotation.DrawableRes
        public static final int wireless_internet = 5855;
        @androidx.annotation.DrawableRes
        public static final int worldwide = 5856;
        @androidx.annotation.DrawableRes
        public static final int worldwide_1 = 5857;
        @androidx.annotation.DrawableRes
        public static final int x_background_circle = 5858;
        @androidx.annotation.DrawableRes
        public static final int yes = 5859;
        @androidx.annotation.DrawableRes
        public static final int youtube_play_icon = 5860;
        @androidx.annotation.DrawableRes
        public static final int zoom_carousal_progress = 5861;
        /**
         * zoom_in (5862) and zoomin (5864) are distinct fields with distinct values. The
         * underscore sorts before any lowercase letter, so zoom_in and zoom_out come before zoomin
         * and zoomout.
         */
        @androidx.annotation.DrawableRes
        public static final int zoom_in = 5862;
        @androidx.annotation.DrawableRes
        public static final int zoom_out = 5863;
        @androidx.annotation.DrawableRes
        public static final int zoomin = 5864;
        /**
         * This is the last drawable, at 5865 = 5816 + 49. To keep values consecutive in name
         * order, a new entry inserted earlier in the alphabet would shift every later value up by
         * one. Every caller that uses a shifted constant would then need recompiling.
         */
        @androidx.annotation.DrawableRes
        public static final int zoomout = 5865;
    }

    /**
     * Dimension resource identifiers.
     */
    public static final class dimen {
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_content_inset_material = 3006;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_content_inset_with_nav = 3007;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_default_height_material = 3008;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_default_padding_end_material = 3009;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_default_padding_start_material = 3010;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_elevation_material = 3011;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 3012;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 3013;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 3014;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_stacked_max_height = 3015;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 3016;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 3017;
        @androidx.annotation.DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 3018;
        @androidx.annotation.DimenRes
        public static final int abc_action_button_min_height_material = 3019;
        @androidx.annotation.DimenRes
        public static final int abc_action_button_min_width_material = 3020;
        @androidx.annotation.DimenRes
        public static final int abc_action_button_min_width_overflow_material = 3021;
        @androidx.annotation.DimenRes
        public static final int abc_alert_dialog_button_bar_height = 3022;
        @androidx.annotation.DimenRes
        public static final int abc_alert_dialog_button_dimen = 3023;
        @androidx.annotation.DimenRes
        public static final int abc_button_inset_horizontal_material = 3024;
        @androidx.annotation.DimenRes
        public static final int abc_button_inset_vertical_material = 3025;
        @androidx.annotation.DimenRes
        public static final int abc_button_padding_horizontal_material = 3026;
        @androidx.annotation.DimenRes
        public static final int abc_button_padding_vertical_material = 3027;
        @androidx.annotation.DimenRes
        public static final int abc_cascading_menus_min_smallest_width = 3028;
        @androidx.annotation.DimenRes
        public static final int abc_config_prefDialogWidth = 3029;
        @androidx.annotation.DimenRes
        public static final int abc_control_corner_material = 3030;
        @androidx.annotation.DimenRes
        public static final int abc_control_inset_material = 3031;
        @androidx.annotation.DimenRes
        public static final int abc_control_padding_material = 3032;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_corner_radius_material = 3033;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_fixed_height_major = 3034;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_fixed_height_minor = 3035;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_fixed_width_major = 3036;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_fixed_width_minor = 3037;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons = 3038;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_list_padding_top_no_title = 3039;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_min_width_major = 3040;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_min_width_minor = 3041;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_padding_material = 3042;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_padding_top_material = 3043;
        @androidx.annotation.DimenRes
        public static final int abc_dialog_title_divider_material = 3044;
        /**
         * Like every other field in this class, the value 3045 is an identifier. It does not hold
         * the dimension itself, and nothing in this class ties the value to what the name
         * describes.
         */
        @androidx.annotation.DimenRes
        public static final int abc_disabled_alpha_material_dark = 3045;
        @androidx.annotation.DimenRes
        public static final int abc_disabled_alpha_material_light = 3046;
        @androidx.annotation.DimenRes
        public static final int abc_dropdownitem_icon_width = 3047;
        @androidx.annotation.DimenRes
        public static final int abc_dropdownitem_text_padding_left = 3048;
        @androidx.annotation.DimenRes
        public static final int abc_dropdownitem_text_padding_right = 3049;
        @androidx.annotation.DimenRes
        public static final int abc_edit_text_inset_bottom_material = 3050;
        @androidx.annotation.DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 3051;
        @androidx.annotation.DimenRes
        public static final int abc_edit_text_inset_top_material = 3052;
        @androidx.annotation.DimenRes
        public static final int abc_floating_window_z = 3053;
        @androidx.annotation.DimenRes
        public static final int abc_list_item_height_large_material = 3054;
        @androidx.annotation.DimenRes
        public static final int abc_list_item_height_material = 3055;
        @androidx.annotation.DimenRes
        public static final int abc_list_item_height_small_material = 3056;
        @androidx.annotation.DimenRes
        public static final int abc_list_item_padding_horizontal_material = 3057;
        @androidx.annotation.DimenRes
        public static final int abc_panel_menu_list_width = 3058;
        @androidx.annotation.DimenRes
        public static final int abc_progress_bar_height_material = 3059;
        @androidx.annotation.DimenRes
        public static final int abc_search_view_preferred_height = 3060;
        @androidx.annotation.DimenRes
        public static final int abc_search_view_preferred_width = 3061;
        @androidx.annotation.DimenRes
        public static final int abc_seekbar_track_background_height_material = 3062;
        @androidx.annotation.DimenRes
        public static final int abc_seekbar_track_progress_height_material = 3063;
        @androidx.annotation.DimenRes
        public static final int abc_select_dialog_padding_start_material = 3064;
        @androidx.annotation.DimenRes
        public static final int abc_star_big = 3065;
        @androidx.annotation.DimenRes
        public static final int abc_star_medium = 3066;
        @androidx.annotation.DimenRes
        public static final int abc_star_small = 3067;
        @androidx.annotation.DimenRes
        public static final int abc_switch_padding = 3068;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_body_1_material = 3069;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_body_2_material = 3070;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_button_material = 3071;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_caption_material = 3072;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_display_1_material = 3073;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_display_2_material = 3074;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_display_3_material = 3075;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_display_4_material = 3076;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_headline_material = 3077;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_large_material = 3078;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_medium_material = 3079;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_menu_header_material = 3080;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_menu_material = 3081;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_small_material = 3082;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_subhead_material = 3083;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 3084;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_title_material = 3085;
        @androidx.annotation.DimenRes
        public static final int abc_text_size_title_material_toolbar = 3086;
        /**
         * action_bar_size is the 82nd dimension field: 3006 + 81 = 3087. It follows the abc_ block
         * because 'b' sorts before 'c' in the second character.
         */
        @androidx.annotation.DimenRes
        public static final int action_bar_size = 3087;
        @androidx.annotation.DimenRes
        public static final int activity_horizontal_margin = 3088;
        @androidx.annotation.DimenRes
        public static final int activity_margin_weather = 3089;
        @androidx.annotation.DimenRes
        public static final int activity_padding = 3090;
        @androidx.annotation.DimenRes
        public static final int activity_padding_horizontal = 3091;
        @androidx.annotation.DimenRes
        public static final int activity_vertical_margin = 3092;
        /**
         * The al_exo_ entries (3093 to 3122) come before appcompat_ and applovin_ because the
         * underscore in "al_" sorts before 'p'. Ordering is by character, so a prefix does not
         * keep related names apart from unrelated ones.
         */
        @androidx.annotation.DimenRes
        public static final int al_exo_error_message_height = 3093;
        @androidx.annotation.DimenRes
        public static final int al_exo_error_message_margin_bottom = 3094;
        @androidx.annotation.DimenRes
        public static final int al_exo_error_message_text_padding_horizontal = 3095;
        @androidx.annotation.DimenRes
        public static final int al_exo_error_message_text_padding_vertical = 3096;
        @androidx.annotation.DimenRes
        public static final int al_exo_error_message_text_size = 3097;
        @androidx.annotation.DimenRes
        public static final int al_exo_icon_horizontal_margin = 3098;
        @androidx.annotation.DimenRes
        public static final int al_exo_icon_padding = 3099;
        @androidx.annotation.DimenRes
        public static final int al_exo_icon_padding_bottom = 3100;
        @androidx.annotation.DimenRes
        public static final int al_exo_icon_size = 3101;
        @androidx.annotation.DimenRes
        public static final int al_exo_icon_text_size = 3102;
        @androidx.annotation.DimenRes
        public static final int al_exo_media_button_height = 3103;
        @androidx.annotation.DimenRes
        public static final int al_exo_media_button_width = 3104;
        @androidx.annotation.DimenRes
        public static final int al_exo_setting_width = 3105;
        @androidx.annotation.DimenRes
        public static final int al_exo_settings_height = 3106;
        @androidx.annotation.DimenRes
        public static final int al_exo_settings_icon_size = 3107;
        @androidx.annotation.DimenRes
        public static final int al_exo_settings_main_text_size = 3108;
        @androidx.annotation.DimenRes
        public static final int al_exo_settings_offset = 3109;
        @androidx.annotation.DimenRes
        public static final int al_exo_settings_sub_text_size = 3110;
        @androidx.annotation.DimenRes
        public static final int al_exo_settings_text_height = 3111;
        @androidx.annotation.DimenRes
        public static final int al_exo_small_icon_height = 3112;
        @androidx.annotation.DimenRes
        public static final int al_exo_small_icon_horizontal_margin = 3113;
        @androidx.annotation.DimenRes
        public static final int al_exo_small_icon_padding_horizontal = 3114;
        @androidx.annotation.DimenRes
        public static final int al_exo_small_icon_padding_vertical = 3115;
        @androidx.annotation.DimenRes
        public static final int al_exo_small_icon_width = 3116;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_bottom_bar_height = 3117;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_bottom_bar_margin_top = 3118;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_bottom_bar_time_padding = 3119;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_controls_padding = 3120;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_minimal_controls_margin_bottom = 3121;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_progress_bar_height = 3122;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_progress_dragged_thumb_size = 3123;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_progress_enabled_thumb_size = 3124;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_progress_layout_height = 3125;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_progress_margin_bottom = 3126;
        @androidx.annotation.DimenRes
        public static final int al_exo_styled_progress_touch_target_height = 3127;
        @androidx.annotation.DimenRes
        public static final int appcompat_dialog_background_inset = 3128;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_actionBarHeight = 3129;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_adControlButton_height = 3130;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_adControlButton_width = 3131;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_consentFlowGdprControlsViewHeight = 3132;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_consentFlowGdprHorizontalMargin = 3133;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_consentFlowGdprPartnersControlViewHeight = 3134;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_mediationDebuggerDetailListItemTextSize = 3135;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_mediationDebuggerSectionHeight = 3136;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_mediationDebuggerSectionTextSize = 3137;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_mrec_height = 3138;
        @androidx.annotation.DimenRes
        public static final int applovin_sdk_mrec_width = 3139;
        @androidx.annotation.DimenRes
        public static final int avatar_corner_radius = 3140;
        @androidx.annotation.DimenRes
        public static final int avatar_size = 3141;
        /**
         * The value 3142 is an identifier, not a measurement. Nothing in this class relates it to
         * the number in the field's name.
         */
        @androidx.annotation.DimenRes
        public static final int ayp_12sp = 3142;
        /**
         * ayp_8dp (3143) comes after ayp_12sp (3142) because '1' sorts before '8' character by
         * character. The order is not by numeric size, so the number in a name says nothing about
         * where its field sits or what value it holds.
         */
        @androidx.annotation.DimenRes
        public static final int ayp_8dp = 3143;
        @androidx.annotation.DimenRes
        public static final int ayp_menu_dialog_container_margin = 3144;
        @androidx.annotation.DimenRes
        public static final int ayp_menu_item_padding = 3145;
        @androidx.annotation.DimenRes
        public static final int ayp_menu_item_text_size = 3146;
        @androidx.annotation.DimenRes
        public static final int banner_card_min_height = 3147;
        @androidx.annotation.DimenRes
        public static final int border_thickness = 3148;
        @androidx.annotation.DimenRes
        public static final int border_width = 3149;
        @androidx.annotation.DimenRes
        public static final int browser_actions_context_menu_max_width = 3150;
        @androidx.annotation.DimenRes
        public static final int browser_actions_context_menu_min_padding = 3151;
        @androidx.annotation.DimenRes
        public static final int button_corner_radius = 3152;
        @androidx.annotation.DimenRes
        public static final int button_margin_bottom = 3153;
        @androidx.annotation.DimenRes
        public static final int card_horizontal_margin = 3154;
        @androidx.annotation.DimenRes
        public static final int card_vertical_margin = 3155;
        @androidx.annotation.DimenRes
        public static final int cardview_compat_inset_shadow = 3156;
        @androidx.annotation.DimenRes
        public static final int cardview_default_elevation = 3157;
        @androidx.annotation.DimenRes
        public static final int cardview_default_radius = 3158;
        @androidx.annotation.DimenRes
        public static final int cast_button_dimension = 3159;
        @androidx.annotation.DimenRes
        public static final int cast_button_height = 3160;
        @androidx.annotation.DimenRes
        public static final int cast_button_height_small = 3161;
        @androidx.annotation.DimenRes
        public static final int cast_button_margin_top = 3162;
        @androidx.annotation.DimenRes
        public static final int cast_button_padding_horizontal = 3163;
        @androidx.annotation.DimenRes
        public static final int cast_button_padding_vertical = 3164;
        @androidx.annotation.DimenRes
        public static final int cast_button_width = 3165;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_ad_background_layout_height = 3166;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_ad_background_layout_width = 3167;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_ad_container_layout_height = 3168;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_ad_label_layout_height = 3169;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_ad_layout_height = 3170;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_ad_layout_width = 3171;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_control_button_margin = 3172;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_control_toolbar_min_height = 3173;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_margin_between_seek_bar_and_control_buttons = 3174;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_margin_between_status_text_and_seek_bar = 3175;
        @androidx.annotation.DimenRes
        public static final int cast_expanded_controller_seekbar_disabled_alpha = 3176;
        @androidx.annotation.DimenRes
        public static final int cast_intro_overlay_button_margin_bottom = 3177;
        @androidx.annotation.DimenRes
        public static final int cast_intro_overlay_focus_radius = 3178;
        @androidx.annotation.DimenRes
        public static final int cast_intro_overlay_title_margin_top = 3179;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_center_horizontal_offset = 3180;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_center_threshold = 3181;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_inner_margin = 3182;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_inner_radius = 3183;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_outer_padding = 3184;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_text_body_size = 3185;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_text_header_size = 3186;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_text_horizontal_margin = 3187;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_text_horizontal_offset = 3188;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_text_max_width = 3189;
        @androidx.annotation.DimenRes
        public static final int cast_libraries_material_featurehighlight_text_vertical_space = 3190;
        @androidx.annotation.DimenRes
        public static final int cast_list_item_height = 3191;
        @androidx.annotation.DimenRes
        public static final int cast_list_padding_top = 3192;
        @androidx.annotation.DimenRes
        public static final int cast_mini_controller_control_button_margin = 3193;
        @androidx.annotation.DimenRes
        public static final int cast_mini_controller_icon_height = 3194;
        @androidx.annotation.DimenRes
        public static final int cast_mini_controller_icon_width = 3195;
        @androidx.annotation.DimenRes
        public static final int cast_notification_image_size = 3196;
        @androidx.annotation.DimenRes
        public static final int cast_playing_container_margin_top = 3197;
        @androidx.annotation.DimenRes
        public static final int cast_seek_bar_ad_break_minimum_width = 3198;
        @androidx.annotation.DimenRes
        public static final int cast_seek_bar_minimum_height = 3199;
        @androidx.annotation.DimenRes
        public static final int cast_seek_bar_minimum_width = 3200;
        @androidx.annotation.DimenRes
        public static final int cast_seek_bar_progress_height = 3201;
        @androidx.annotation.DimenRes
        public static final int cast_seek_bar_thumb_size = 3202;
        @androidx.annotation.DimenRes
        public static final int cast_text = 3203;
        @androidx.annotation.DimenRes
        public static final int cast_text_close = 3204;
        @androidx.annotation.DimenRes
        public static final int cast_text_margin = 3205;
        @androidx.annotation.DimenRes
        public static final int cast_text_title = 3206;
        @androidx.annotation.DimenRes
        public static final int cast_title_margin_left = 3207;
        @androidx.annotation.DimenRes
        public static final int cast_title_margin_top = 3208;
        @androidx.annotation.DimenRes
        public static final int cast_tracks_chooser_dialog_no_message_text_size = 3209;
        @androidx.annotation.DimenRes
        public static final int cast_tracks_chooser_dialog_row_text_size = 3210;
        @androidx.annotation.DimenRes
        public static final int category_item_radius = 3211;
        @androidx.annotation.DimenRes
        public static final int choose_language_primary_font_size = 3212;
        @androidx.annotation.DimenRes
        public static final int choose_language_secondary_font_size = 3213;
        @androidx.annotation.DimenRes
        public static final int clock_face_margin_start = 3214;
        @androidx.annotation.DimenRes
        public static final int close_button_edge_margin = 3215;
        @androidx.annotation.DimenRes
        public static final int close_button_edge_padding = 3216;
        @androidx.annotation.DimenRes
        public static final int close_button_image_padding_bottom_left = 3217;
        @androidx.annotation.DimenRes
        public static final int close_button_image_padding_top_right = 3218;
        @androidx.annotation.DimenRes
        public static final int close_button_text_right_margin = 3219;
        @androidx.annotation.DimenRes
        public static final int close_button_text_size = 3220;
        @androidx.annotation.DimenRes
        public static final int close_button_widget_height = 3221;
        @androidx.annotation.DimenRes
        public static final int closeable_layout_button_padding = 3222;
        @androidx.annotation.DimenRes
        public static final int closeable_layout_button_size = 3223;
        @androidx.annotation.DimenRes
        public static final int closeable_layout_region_size = 3224;
        /**
         * Names starting com_ sort after close and closeable and before compat, and they take 3225
         * to 3240 from that position alone. The prefix has no effect on the value beyond where it
         * places the name.
         */
        @androidx.annotation.DimenRes
        public static final int com_facebook_auth_dialog_corner_radius = 3225;
        @androidx.annotation.DimenRes
        public static final int com_facebook_auth_dialog_corner_radius_oversized = 3226;
        @androidx.annotation.DimenRes
        public static final int com_facebook_button_corner_radius = 3227;
        @androidx.annotation.DimenRes
        public static final int com_facebook_button_login_corner_radius = 3228;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeboxcountview_border_radius = 3229;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeboxcountview_border_width = 3230;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeboxcountview_caret_height = 3231;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeboxcountview_caret_width = 3232;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeboxcountview_text_padding = 3233;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeboxcountview_text_size = 3234;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeview_edge_padding = 3235;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeview_internal_padding = 3236;
        @androidx.annotation.DimenRes
        public static final int com_facebook_likeview_text_size = 3237;
        @androidx.annotation.DimenRes
        public static final int com_facebook_profilepictureview_preset_size_large = 3238;
        @androidx.annotation.DimenRes
        public static final int com_facebook_profilepictureview_preset_size_normal = 3239;
        @androidx.annotation.DimenRes
        public static final int com_facebook_profilepictureview_preset_size_small = 3240;
        @androidx.annotation.DimenRes
        public static final int compat_button_inset_horizontal_material = 3241;
        @androidx.annotation.DimenRes
        public static final int compat_button_inset_vertical_material = 3242;
        @androidx.annotation.DimenRes
        public static final int compat_button_padding_horizontal_material = 3243;
        @androidx.annotation.DimenRes
        public static final int compat_button_padding_vertical_material = 3244;
        @androidx.annotation.DimenRes
        public static final int compat_control_corner_material = 3245;
        @androidx.annotation.DimenRes
        public static final int compat_notification_large_icon_max_height = 3246;
        @androidx.annotation.DimenRes
        public static final int compat_notification_large_icon_max_width = 3247;
        @androidx.annotation.DimenRes
        public static final int controlbar_duration_text_margin = 3248;
        @androidx.annotation.DimenRes
        public static final int controlbar_height = 3249;
        @androidx.annotation.DimenRes
        public static final int controlbar_left_group_margin = 3250;
        @androidx.annotation.DimenRes
        public static final int controlbar_live_text = 3251;
        @androidx.annotation.DimenRes
        public static final int corner_length = 3252;
        /**
         * This is the last dimension field, at 3253 = 3006 + 247. As with drawables, keeping
         * values consecutive in name order means an insertion anywhere above moves every later
         * value up by one.
         */
        @androidx.annotation.DimenRes
        public static final int corner_thickness = 3253;
    }

}
