package com.ralvotor.whitelabel;
import androidx.annotation.StringRes;

/**
 * Each field is a compile-time constant, so the compiler copies its value into every class that
 * reads it. Changing a value here has no effect on those classes until they are recompiled too.
 */
public final class R2 {

  /**
   * <p>String resource IDs.</p>
   */
  public static final class string {

    /**
     * The values start at 9772 and rise by exactly one per field, in alphabetical order of the
     * field names, up to 10111 for icon_user. That is 340 entries.
     */
    public static final @StringRes
    int casting_text = 9772;

    public static final @StringRes
    int categories = 9773;

    public static final @StringRes
    int cd_next = 9774;

    public static final @StringRes
    int cd_play = 9775;

    public static final @StringRes
    int change_categories_from_my_news_section = 9776;

    public static final @StringRes
    int change_email = 9777;

    public static final @StringRes
    int change_filter = 9778;

    public static final @StringRes
    int change_id = 9779;

    public static final @StringRes
    int change_mobile_number = 9780;

    public static final @StringRes
    int character_counter_content_description = 9781;

    public static final @StringRes
    int character_counter_overflowed_content_description = 9782;

    public static final @StringRes
    int character_counter_pattern = 9783;

    public static final @StringRes
    int chip_text = 9784;

    public static final @StringRes
    int choose_categories = 9785;

    public static final @StringRes
    int choose_interest = 9786;

    public static final @StringRes
    int choose_interest_message = 9787;

    public static final @StringRes
    int choose_language_header_text = 9788;

    public static final @StringRes
    int choose_value = 9789;

    public static final @StringRes
    int circle = 9790;

    public static final @StringRes
    int clear = 9791;

    public static final @StringRes
    int clear_text_end_icon_content_description = 9792;

    public static final @StringRes
    int clipbooklist_heading = 9793;

    public static final @StringRes
    int close_button_default_text = 9794;

    public static final @StringRes
    int close_button_type_face = 9795;

    /**
     * Names with a library-style prefix follow the same numbering as the app's own entries. Their
     * position comes only from alphabetical order, not from a separate range.
     */
    public static final @StringRes
    int com_crashlytics_android_build_id = 9796;

    public static final @StringRes
    int com_facebook_device_auth_instructions = 9797;

    public static final @StringRes
    int com_facebook_image_download_unknown_error = 9798;

    public static final @StringRes
    int com_facebook_internet_permission_error_message = 9799;

    public static final @StringRes
    int com_facebook_internet_permission_error_title = 9800;

    public static final @StringRes
    int com_facebook_like_button_liked = 9801;

    public static final @StringRes
    int com_facebook_like_button_not_liked = 9802;

    public static final @StringRes
    int com_facebook_loading = 9803;

    public static final @StringRes
    int com_facebook_loginview_cancel_action = 9804;

    public static final @StringRes
    int com_facebook_loginview_log_in_button = 9805;

    public static final @StringRes
    int com_facebook_loginview_log_in_button_continue = 9806;

    public static final @StringRes
    int com_facebook_loginview_log_in_button_long = 9807;

    public static final @StringRes
    int com_facebook_loginview_log_out_action = 9808;

    public static final @StringRes
    int com_facebook_loginview_log_out_button = 9809;

    public static final @StringRes
    int com_facebook_loginview_logged_in_as = 9810;

    public static final @StringRes
    int com_facebook_loginview_logged_in_using_facebook = 9811;

    public static final @StringRes
    int com_facebook_send_button_text = 9812;

    public static final @StringRes
    int com_facebook_share_button_text = 9813;

    public static final @StringRes
    int com_facebook_smart_device_instructions = 9814;

    public static final @StringRes
    int com_facebook_smart_device_instructions_or = 9815;

    public static final @StringRes
    int com_facebook_smart_login_confirmation_cancel = 9816;

    public static final @StringRes
    int com_facebook_smart_login_confirmation_continue_as = 9817;

    public static final @StringRes
    int com_facebook_smart_login_confirmation_title = 9818;

    public static final @StringRes
    int com_facebook_tooltip_default = 9819;

    public static final @StringRes
    int com_mopub_nativeads_sponsored_by = 9820;

    public static final @StringRes
    int common_google_play_services_enable_button = 9821;

    public static final @StringRes
    int common_google_play_services_enable_text = 9822;

    public static final @StringRes
    int common_google_play_services_enable_title = 9823;

    public static final @StringRes
    int common_google_play_services_install_button = 9824;

    public static final @StringRes
    int common_google_play_services_install_text = 9825;

    public static final @StringRes
    int common_google_play_services_install_title = 9826;

    public static final @StringRes
    int common_google_play_services_notification_channel_name = 9827;

    public static final @StringRes
    int common_google_play_services_notification_ticker = 9828;

    public static final @StringRes
    int common_google_play_services_unknown_issue = 9829;

    public static final @StringRes
    int common_google_play_services_unsupported_text = 9830;

    public static final @StringRes
    int common_google_play_services_update_button = 9831;

    public static final @StringRes
    int common_google_play_services_update_text = 9832;

    public static final @StringRes
    int common_google_play_services_update_title = 9833;

    public static final @StringRes
    int common_google_play_services_updating_text = 9834;

    public static final @StringRes
    int common_google_play_services_wear_update_text = 9835;

    public static final @StringRes
    int common_open_on_phone = 9836;

    public static final @StringRes
    int common_signin_button_text = 9837;

    public static final @StringRes
    int common_signin_button_text_long = 9838;

    public static final @StringRes
    int confirm = 9839;

    public static final @StringRes
    int confirm_password = 9840;

    public static final @StringRes
    int continue_text = 9841;

    public static final @StringRes
    int control_bar_timer_delimiter = 9842;

    public static final @StringRes
    int copy = 9843;

    public static final @StringRes
    int copy_text_to_the_clipboard = 9844;

    public static final @StringRes
    int copy_toast_msg = 9845;

    public static final @StringRes
    int core_update_fs_error = 9846;

    public static final @StringRes
    int country = 9847;

    public static final @StringRes
    int create_clipbook = 9848;

    public static final @StringRes
    int dark = 9849;

    public static final @StringRes
    int dark_mode = 9850;

    public static final @StringRes
    int dark_mode_enable_default = 9851;

    public static final @StringRes
    int dateFontFileName = 9852;

    public static final @StringRes
    int deep_link_host = 9853;

    public static final @StringRes
    int deep_link_host1 = 9854;

    public static final @StringRes
    int deep_linking_label = 9855;

    public static final @StringRes
    int default_notification_channel_id = 9856;

    public static final @StringRes
    int default_notification_channel_name = 9857;

    public static final @StringRes
    int default_web_client_id = 9858;

    public static final @StringRes
    int delete = 9859;

    public static final @StringRes
    int deny = 9860;

    public static final @StringRes
    int descFontFileName = 9861;

    public static final @StringRes
    int done = 9862;

    public static final @StringRes
    int edit = 9863;

    public static final @StringRes
    int edit_annotations = 9864;

    public static final @StringRes
    int email = 9865;

    public static final @StringRes
    int enter_email = 9866;

    public static final @StringRes
    int enter_otp_screen_tagline = 9867;

    public static final @StringRes
    int enter_password = 9868;

    public static final @StringRes
    int enter_password_code_text = 9869;

    public static final @StringRes
    int eos_console_message = 9870;

    public static final @StringRes
    int epaper = 9871;

    public static final @StringRes
    int epubviewer_bookmarks = 9872;

    public static final @StringRes
    int epubviewer_preferences = 9873;

    public static final @StringRes
    int epubviewer_tableofcontents = 9874;

    public static final @StringRes
    int erd_message = 9875;

    public static final @StringRes
    int erd_message_stars = 9876;

    public static final @StringRes
    int erd_rate_now = 9877;

    public static final @StringRes
    int erd_remind_me_later = 9878;

    public static final @StringRes
    int error_icon_content_description = 9879;

    public static final @StringRes
    int exo_controls_cc_disabled_description = 9880;

    public static final @StringRes
    int exo_controls_cc_enabled_description = 9881;

    public static final @StringRes
    int exo_controls_custom_playback_speed = 9882;

    public static final @StringRes
    int exo_controls_fastforward_description = 9883;

    public static final @StringRes
    int exo_controls_fullscreen_enter_description = 9884;

    public static final @StringRes
    int exo_controls_fullscreen_exit_description = 9885;

    public static final @StringRes
    int exo_controls_hide = 9886;

    public static final @StringRes
    int exo_controls_next_description = 9887;

    public static final @StringRes
    int exo_controls_overflow_hide_description = 9888;

    public static final @StringRes
    int exo_controls_overflow_show_description = 9889;

    public static final @StringRes
    int exo_controls_pause_description = 9890;

    public static final @StringRes
    int exo_controls_play_description = 9891;

    public static final @StringRes
    int exo_controls_playback_speed = 9892;

    public static final @StringRes
    int exo_controls_playback_speed_normal = 9893;

    public static final @StringRes
    int exo_controls_previous_description = 9894;

    public static final @StringRes
    int exo_controls_repeat_all_description = 9895;

    public static final @StringRes
    int exo_controls_repeat_off_description = 9896;

    public static final @StringRes
    int exo_controls_repeat_one_description = 9897;

    public static final @StringRes
    int exo_controls_rewind_description = 9898;

    public static final @StringRes
    int exo_controls_seek_bar_description = 9899;

    public static final @StringRes
    int exo_controls_settings_description = 9900;

    public static final @StringRes
    int exo_controls_show = 9901;

    public static final @StringRes
    int exo_controls_shuffle_off_description = 9902;

    public static final @StringRes
    int exo_controls_shuffle_on_description = 9903;

    public static final @StringRes
    int exo_controls_stop_description = 9904;

    public static final @StringRes
    int exo_controls_time_placeholder = 9905;

    public static final @StringRes
    int exo_controls_vr_description = 9906;

    public static final @StringRes
    int exo_download_completed = 9907;

    public static final @StringRes
    int exo_download_description = 9908;

    public static final @StringRes
    int exo_download_downloading = 9909;

    public static final @StringRes
    int exo_download_failed = 9910;

    public static final @StringRes
    int exo_download_notification_channel_name = 9911;

    public static final @StringRes
    int exo_download_removing = 9912;

    public static final @StringRes
    int exo_item_list = 9913;

    public static final @StringRes
    int exo_media_action_repeat_all_description = 9914;

    public static final @StringRes
    int exo_media_action_repeat_off_description = 9915;

    public static final @StringRes
    int exo_media_action_repeat_one_description = 9916;

    public static final @StringRes
    int exo_track_bitrate = 9917;

    public static final @StringRes
    int exo_track_mono = 9918;

    public static final @StringRes
    int exo_track_resolution = 9919;

    public static final @StringRes
    int exo_track_role_alternate = 9920;

    public static final @StringRes
    int exo_track_role_closed_captions = 9921;

    public static final @StringRes
    int exo_track_role_commentary = 9922;

    public static final @StringRes
    int exo_track_role_supplementary = 9923;

    public static final @StringRes
    int exo_track_selection_auto = 9924;

    public static final @StringRes
    int exo_track_selection_none = 9925;

    public static final @StringRes
    int exo_track_selection_title_audio = 9926;

    public static final @StringRes
    int exo_track_selection_title_text = 9927;

    public static final @StringRes
    int exo_track_selection_title_video = 9928;

    public static final @StringRes
    int exo_track_stereo = 9929;

    public static final @StringRes
    int exo_track_surround = 9930;

    public static final @StringRes
    int exo_track_surround_5_point_1 = 9931;

    public static final @StringRes
    int exo_track_surround_7_point_1 = 9932;

    public static final @StringRes
    int exo_track_unknown = 9933;

    public static final @StringRes
    int expand_button_title = 9934;

    public static final @StringRes
    int explore_news = 9935;

    public static final @StringRes
    int exposed_dropdown_menu_content_description = 9936;

    public static final @StringRes
    int external_storage_permission_text = 9937;

    public static final @StringRes
    int external_storage_permission_text_for_downloading = 9938;

    public static final @StringRes
    int fab_transformation_scrim_behavior = 9939;

    public static final @StringRes
    int fab_transformation_sheet_behavior = 9940;

    public static final @StringRes
    int facebook = 9941;

    public static final @StringRes
    int facebook_app_id = 9942;

    public static final @StringRes
    int facebook_application_id = 9943;

    public static final @StringRes
    int facebook_client_token = 9944;

    public static final @StringRes
    int facebook_login_protocol_scheme = 9945;

    public static final @StringRes
    int fallback_menu_item_copy_link = 9946;

    public static final @StringRes
    int fallback_menu_item_open_in_browser = 9947;

    public static final @StringRes
    int fallback_menu_item_share_link = 9948;

    public static final @StringRes
    int fb_login_protocol_scheme = 9949;

    public static final @StringRes
    int fcm_fallback_notification_channel_label = 9950;

    public static final @StringRes
    int features = 9951;

    public static final @StringRes
    int feedback_message_hint_text = 9952;

    public static final @StringRes
    int feedback_title = 9953;

    public static final @StringRes
    int feedify_domain = 9954;

    public static final @StringRes
    int female = 9955;

    public static final @StringRes
    int file_download_error = 9956;

    public static final @StringRes
    int file_download_invalid_http_response = 9957;

    public static final @StringRes
    int fill_out_text_field = 9958;

    public static final @StringRes
    int filters = 9959;

    public static final @StringRes
    int firebase_database_url = 9960;

    public static final @StringRes
    int firebase_web_host = 9961;

    public static final @StringRes
    int first_name = 9962;

    public static final @StringRes
    int first_name_hint_text = 9963;

    public static final @StringRes
    int first_run_file_copy_error = 9964;

    public static final @StringRes
    int font = 9965;

    public static final @StringRes
    int for_personalised_feed = 9966;

    public static final @StringRes
    int forgot_password = 9967;

    public static final @StringRes
    int forgot_password_label = 9968;

    public static final @StringRes
    int forgot_password_link = 9969;

    public static final @StringRes
    int forgot_password_text_label = 9970;

    public static final @StringRes
    int free = 9971;

    public static final @StringRes
    int fui_accessibility_logo = 9972;

    public static final @StringRes
    int fui_auto_verified = 9973;

    public static final @StringRes
    int fui_button_text_save = 9974;

    public static final @StringRes
    int fui_button_text_send = 9975;

    public static final @StringRes
    int fui_cancel = 9976;

    public static final @StringRes
    int fui_confirm_recovery_body = 9977;

    public static final @StringRes
    int fui_continue = 9978;

    public static final @StringRes
    int fui_default_toolbar_title = 9979;

    public static final @StringRes
    int fui_email_account_creation_error = 9980;

    public static final @StringRes
    int fui_email_field_name = 9981;

    public static final @StringRes
    int fui_email_hint = 9982;

    public static final @StringRes
    int fui_email_link_confirm_email_header = 9983;

    public static final @StringRes
    int fui_email_link_confirm_email_message = 9984;

    public static final @StringRes
    int fui_email_link_cross_device_linking_text = 9985;

    public static final @StringRes
    int fui_email_link_cross_device_sign_in_button_text = 9986;

    public static final @StringRes
    int fui_email_link_different_anonymous_user_header = 9987;

    public static final @StringRes
    int fui_email_link_different_anonymous_user_message = 9988;

    public static final @StringRes
    int fui_email_link_dismiss_button = 9989;

    public static final @StringRes
    int fui_email_link_email_sent = 9990;

    public static final @StringRes
    int fui_email_link_header = 9991;

    public static final @StringRes
    int fui_email_link_invalid_link_header = 9992;

    public static final @StringRes
    int fui_email_link_invalid_link_message = 9993;

    public static final @StringRes
    int fui_email_link_resend = 9994;

    public static final @StringRes
    int fui_email_link_trouble_getting_email_header = 9995;

    public static final @StringRes
    int fui_email_link_trouble_getting_email_resend_solution = 9996;

    public static final @StringRes
    int fui_email_link_trouble_getting_possible_fixes = 9997;

    public static final @StringRes
    int fui_email_link_wrong_device_header = 9998;

    public static final @StringRes
    int fui_email_link_wrong_device_message = 9999;

    /**
     * Crossing 10000 carries no meaning here; the step from the previous field is one, as
     * everywhere else.
     */
    public static final @StringRes
    int fui_enter_confirmation_code = 10000;

    public static final @StringRes
    int fui_error_email_does_not_exist = 10001;

    public static final @StringRes
    int fui_error_invalid_password = 10002;

    public static final @StringRes
    int fui_error_quota_exceeded = 10003;

    public static final @StringRes
    int fui_error_session_expired = 10004;

    public static final @StringRes
    int fui_error_too_many_attempts = 10005;

    public static final @StringRes
    int fui_error_unknown = 10006;

    public static final @StringRes
    int fui_idp_name_email = 10007;

    public static final @StringRes
    int fui_idp_name_facebook = 10008;

    public static final @StringRes
    int fui_idp_name_github = 10009;

    public static final @StringRes
    int fui_idp_name_google = 10010;

    public static final @StringRes
    int fui_idp_name_phone = 10011;

    public static final @StringRes
    int fui_idp_name_twitter = 10012;

    public static final @StringRes
    int fui_incorrect_code_dialog_body = 10013;

    public static final @StringRes
    int fui_invalid_email_address = 10014;

    public static final @StringRes
    int fui_invalid_phone_number = 10015;

    public static final @StringRes
    int fui_missing_email_address = 10016;

    public static final @StringRes
    int fui_missing_first_and_last_name = 10017;

    public static final @StringRes
    int fui_name_hint = 10018;

    public static final @StringRes
    int fui_new_password_hint = 10019;

    public static final @StringRes
    int fui_next_default = 10020;

    public static final @StringRes
    int fui_no_internet = 10021;

    public static final @StringRes
    int fui_password_hint = 10022;

    public static final @StringRes
    int fui_password_recovery_body = 10023;

    public static final @StringRes
    int fui_phone_hint = 10024;

    public static final @StringRes
    int fui_privacy_policy = 10025;

    public static final @StringRes
    int fui_progress_dialog_checking_accounts = 10026;

    public static final @StringRes
    int fui_progress_dialog_loading = 10027;

    public static final @StringRes
    int fui_progress_dialog_sending = 10028;

    public static final @StringRes
    int fui_progress_dialog_signing_in = 10029;

    public static final @StringRes
    int fui_progress_dialog_signing_up = 10030;

    public static final @StringRes
    int fui_required_field = 10031;

    public static final @StringRes
    int fui_resend_code = 10032;

    public static final @StringRes
    int fui_resend_code_in = 10033;

    public static final @StringRes
    int fui_sign_in_anonymously = 10034;

    public static final @StringRes
    int fui_sign_in_default = 10035;

    public static final @StringRes
    int fui_sign_in_with_apple = 10036;

    public static final @StringRes
    int fui_sign_in_with_email = 10037;

    public static final @StringRes
    int fui_sign_in_with_facebook = 10038;

    public static final @StringRes
    int fui_sign_in_with_github = 10039;

    public static final @StringRes
    int fui_sign_in_with_google = 10040;

    public static final @StringRes
    int fui_sign_in_with_microsoft = 10041;

    public static final @StringRes
    int fui_sign_in_with_phone = 10042;

    public static final @StringRes
    int fui_sign_in_with_phone_number = 10043;

    public static final @StringRes
    int fui_sign_in_with_twitter = 10044;

    public static final @StringRes
    int fui_sign_in_with_yahoo = 10045;

    public static final @StringRes
    int fui_sms_terms_of_service = 10046;

    public static final @StringRes
    int fui_sms_terms_of_service_and_privacy_policy_extended = 10047;

    public static final @StringRes
    int fui_terms_of_service = 10048;

    public static final @StringRes
    int fui_title_confirm_recover_password = 10049;

    public static final @StringRes
    int fui_title_recover_password_activity = 10050;

    public static final @StringRes
    int fui_title_register_email = 10051;

    public static final @StringRes
    int fui_title_welcome_back_idp_prompt = 10052;

    public static final @StringRes
    int fui_title_welcome_back_password_prompt = 10053;

    public static final @StringRes
    int fui_tos_and_pp = 10054;

    public static final @StringRes
    int fui_tos_and_pp_footer = 10055;

    public static final @StringRes
    int fui_trouble_signing_in = 10056;

    public static final @StringRes
    int fui_verify_phone_number = 10057;

    public static final @StringRes
    int fui_verify_phone_number_title = 10058;

    public static final @StringRes
    int fui_verify_your_phone_title = 10059;

    public static final @StringRes
    int fui_verifying = 10060;

    public static final @StringRes
    int fui_welcome_back_email_header = 10061;

    public static final @StringRes
    int fui_welcome_back_email_link_header = 10062;

    public static final @StringRes
    int fui_welcome_back_email_link_prompt_body = 10063;

    public static final @StringRes
    int fui_welcome_back_idp_header = 10064;

    public static final @StringRes
    int fui_welcome_back_idp_prompt = 10065;

    public static final @StringRes
    int fui_welcome_back_password_prompt_body = 10066;

    public static final @StringRes
    int fw_ad = 10067;

    public static final @StringRes
    int fw_book_now = 10068;

    public static final @StringRes
    int fw_buy = 10069;

    public static final @StringRes
    int fw_cancel = 10070;

    public static final @StringRes
    int fw_download = 10071;

    public static final @StringRes
    int fw_error_details = 10072;

    public static final @StringRes
    int fw_join_community = 10073;

    public static final @StringRes
    int fw_next = 10074;

    public static final @StringRes
    int fw_not_available_1 = 10075;

    public static final @StringRes
    int fw_not_available_2 = 10076;

    public static final @StringRes
    int fw_powered_by_firework = 10077;

    public static final @StringRes
    int fw_previous = 10078;

    public static final @StringRes
    int fw_reveal = 10079;

    public static final @StringRes
    int fw_see_more = 10080;

    public static final @StringRes
    int fw_share_video = 10081;

    public static final @StringRes
    int fw_sponsored = 10082;

    public static final @StringRes
    int g_id = 10083;

    public static final @StringRes
    int ga_trackingId = 10084;

    public static final @StringRes
    int gallery_post_count_text_color = 10085;

    public static final @StringRes
    int gcm_defaultSenderId = 10086;

    public static final @StringRes
    int get_otp = 10087;

    public static final @StringRes
    int get_started = 10088;

    public static final @StringRes
    int go_live = 10089;

    public static final @StringRes
    int google = 10090;

    public static final @StringRes
    int google_api_key = 10091;

    public static final @StringRes
    int google_app_id = 10092;

    public static final @StringRes
    int google_checkout = 10093;

    public static final @StringRes
    int google_crash_reporting_api_key = 10094;

    public static final @StringRes
    int google_storage_bucket = 10095;

    public static final @StringRes
    int got_it = 10096;

    public static final @StringRes
    int gps_network_not_enabled = 10097;

    public static final @StringRes
    int hello_blank_fragment = 10098;

    public static final @StringRes
    int hello_world = 10099;

    public static final @StringRes
    int hide_bottom_view_on_scroll_behavior = 10100;

    public static final @StringRes
    int hide_story = 10101;

    public static final @StringRes
    int hide_story_from_source = 10102;

    public static final @StringRes
    int highlight = 10103;

    public static final @StringRes
    int icon_checkbox_checked = 10104;

    public static final @StringRes
    int icon_content_description = 10105;

    public static final @StringRes
    int icon_email = 10106;

    public static final @StringRes
    int icon_eye = 10107;

    public static final @StringRes
    int icon_eye_closed = 10108;

    public static final @StringRes
    int icon_lock = 10109;

    public static final @StringRes
    int icon_password = 10110;

    /**
     * This is the highest value in the class. A new name that sorts after it would continue the
     * sequence at 10112 if the pattern holds.
     */
    public static final @StringRes
    int icon_user = 10111;
  }
}
