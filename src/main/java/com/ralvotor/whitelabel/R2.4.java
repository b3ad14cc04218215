package com.ralvotor.whitelabel;
import androidx.annotation.StyleableRes;

/**
 * Each field is static final with a literal initializer, so it is a compile-time constant. Java
 * copies the value into every class that reads it. After a value changes, each user must be
 * recompiled or it keeps the old number. Being constant also lets these fields appear in
 * annotation arguments and switch case labels, where a non-final field would not compile.
 */
public final class R2 {

  /**
   * The values in this class run without gaps from 14116 to 14387, and each is used exactly once.
   * A new entry needs a number not already taken. A repeated value would make two names equal
   * wherever they are compared, and two case labels with that value in one switch would not
   * compile.
   */
  public static final class styleable {

    @StyleableRes public static final int StyledPlayerView_show_subtitle_button = 14116;
    @StyleableRes public static final int StyledPlayerView_show_timeout = 14117;
    @StyleableRes public static final int StyledPlayerView_show_vr_button = 14118;
    @StyleableRes public static final int StyledPlayerView_shutter_background_color = 14119;
    @StyleableRes public static final int StyledPlayerView_surface_type = 14120;
    @StyleableRes public static final int StyledPlayerView_time_bar_min_update_interval = 14121;
    @StyleableRes public static final int StyledPlayerView_touch_target_height = 14122;
    @StyleableRes public static final int StyledPlayerView_unplayed_color = 14123;
    @StyleableRes public static final int StyledPlayerView_use_artwork = 14124;
    @StyleableRes public static final int StyledPlayerView_use_controller = 14125;

    @StyleableRes public static final int SupportVectorDrawablesButton_drawableBottomCompat = 14126;
    @StyleableRes public static final int SupportVectorDrawablesButton_drawableEndCompat = 14127;
    @StyleableRes public static final int SupportVectorDrawablesButton_drawableStartCompat = 14128;
    @StyleableRes public static final int SupportVectorDrawablesButton_drawableTopCompat = 14129;

    /**
     * SwitchCompat_android_textOff holds 14131 and textOn below it holds 14130, so number order
     * here is not line order. Callers only ever see the number. Moving these lines is harmless,
     * but swapping the two values would hand each name the other attribute's number.
     */
    @StyleableRes public static final int SwitchCompat_android_textOff = 14131;
    @StyleableRes public static final int SwitchCompat_android_textOn = 14130;
    @StyleableRes public static final int SwitchCompat_android_thumb = 14132;
    @StyleableRes public static final int SwitchCompat_showText = 14133;
    @StyleableRes public static final int SwitchCompat_splitTrack = 14134;
    @StyleableRes public static final int SwitchCompat_switchMinWidth = 14135;
    @StyleableRes public static final int SwitchCompat_switchPadding = 14136;
    @StyleableRes public static final int SwitchCompat_switchTextAppearance = 14137;
    @StyleableRes public static final int SwitchCompat_thumbTextPadding = 14138;
    @StyleableRes public static final int SwitchCompat_thumbTint = 14139;
    @StyleableRes public static final int SwitchCompat_thumbTintMode = 14140;
    @StyleableRes public static final int SwitchCompat_track = 14141;
    @StyleableRes public static final int SwitchCompat_trackTint = 14142;
    @StyleableRes public static final int SwitchCompat_trackTintMode = 14143;

    @StyleableRes public static final int SwitchMaterial_useMaterialThemeColors = 14144;

    /**
     * The android_ entries here run summaryOn 14145, summaryOff 14146, disableDependentsState
     * 14147, switchTextOn 14148, switchTextOff 14149. That is neither line order nor alphabetical.
     * Keep each name paired with its own number instead of renumbering to match the listing.
     */
    @StyleableRes public static final int SwitchPreference_android_disableDependentsState = 14147;
    @StyleableRes public static final int SwitchPreference_android_summaryOff = 14146;
    @StyleableRes public static final int SwitchPreference_android_summaryOn = 14145;
    @StyleableRes public static final int SwitchPreference_android_switchTextOff = 14149;
    @StyleableRes public static final int SwitchPreference_android_switchTextOn = 14148;
    /**
     * The unprefixed disableDependentsState, summaryOff, summaryOn, switchTextOff and switchTextOn
     * are separate constants from their android_ twins above (14150 against 14147, and so on).
     * Removing either form as a duplicate would break every reference to that name.
     */
    @StyleableRes public static final int SwitchPreference_disableDependentsState = 14150;
    @StyleableRes public static final int SwitchPreference_summaryOff = 14151;
    @StyleableRes public static final int SwitchPreference_summaryOn = 14152;
    @StyleableRes public static final int SwitchPreference_switchTextOff = 14153;
    @StyleableRes public static final int SwitchPreference_switchTextOn = 14154;

    /**
     * This group uses the SwitchPreference pattern shifted by 10. For example, summaryOn is 14155
     * here against 14145 there, and switchTextOff is 14159 against 14149. The two groups stay
     * separate constants even where the names match after the prefix.
     */
    @StyleableRes public static final int SwitchPreferenceCompat_android_disableDependentsState = 14157;
    @StyleableRes public static final int SwitchPreferenceCompat_android_summaryOff = 14156;
    @StyleableRes public static final int SwitchPreferenceCompat_android_summaryOn = 14155;
    @StyleableRes public static final int SwitchPreferenceCompat_android_switchTextOff = 14159;
    @StyleableRes public static final int SwitchPreferenceCompat_android_switchTextOn = 14158;
    @StyleableRes public static final int SwitchPreferenceCompat_disableDependentsState = 14160;
    @StyleableRes public static final int SwitchPreferenceCompat_summaryOff = 14161;
    @StyleableRes public static final int SwitchPreferenceCompat_summaryOn = 14162;
    @StyleableRes public static final int SwitchPreferenceCompat_switchTextOff = 14163;
    @StyleableRes public static final int SwitchPreferenceCompat_switchTextOn = 14164;

    /**
     * TabItem (14165 to 14167) and TabLayout (14168 to 14193) are distinct groups that happen to
     * be adjacent in value. A TabItem name never refers to a TabLayout value.
     */
    @StyleableRes public static final int TabItem_android_icon = 14165;
    @StyleableRes public static final int TabItem_android_layout = 14166;
    @StyleableRes public static final int TabItem_android_text = 14167;
    @StyleableRes public static final int TabLayout_tabBackground = 14168;
    @StyleableRes public static final int TabLayout_tabContentStart = 14169;
    @StyleableRes public static final int TabLayout_tabGravity = 14170;
    @StyleableRes public static final int TabLayout_tabIconTint = 14171;
    @StyleableRes public static final int TabLayout_tabIconTintMode = 14172;
    @StyleableRes public static final int TabLayout_tabIndicator = 14173;
    @StyleableRes public static final int TabLayout_tabIndicatorAnimationDuration = 14174;
    @StyleableRes public static final int TabLayout_tabIndicatorAnimationMode = 14175;
    @StyleableRes public static final int TabLayout_tabIndicatorColor = 14176;
    @StyleableRes public static final int TabLayout_tabIndicatorFullWidth = 14177;
    @StyleableRes public static final int TabLayout_tabIndicatorGravity = 14178;
    @StyleableRes public static final int TabLayout_tabIndicatorHeight = 14179;
    @StyleableRes public static final int TabLayout_tabInlineLabel = 14180;
    @StyleableRes public static final int TabLayout_tabMaxWidth = 14181;
    @StyleableRes public static final int TabLayout_tabMinWidth = 14182;
    @StyleableRes public static final int TabLayout_tabMode = 14183;
    @StyleableRes public static final int TabLayout_tabPadding = 14184;
    @StyleableRes public static final int TabLayout_tabPaddingBottom = 14185;
    @StyleableRes public static final int TabLayout_tabPaddingEnd = 14186;
    @StyleableRes public static final int TabLayout_tabPaddingStart = 14187;
    @StyleableRes public static final int TabLayout_tabPaddingTop = 14188;
    @StyleableRes public static final int TabLayout_tabRippleColor = 14189;
    @StyleableRes public static final int TabLayout_tabSelectedTextColor = 14190;
    @StyleableRes public static final int TabLayout_tabTextAppearance = 14191;
    @StyleableRes public static final int TabLayout_tabTextColor = 14192;
    @StyleableRes public static final int TabLayout_tabUnboundedRipple = 14193;
    /**
     * Each camelCase name here has a separate snake_case twin with its own value:
     * autoResizeHeight/auto_resize_height are 14194/14195, itemClickEnabled/item_click_enabled are
     * 14196/14197, and scrollEnabled/scroll_enabled are 14201/14202. Keep both spellings.
     */
    @StyleableRes public static final int TaboolaWidget_autoResizeHeight = 14194;
    @StyleableRes public static final int TaboolaWidget_auto_resize_height = 14195;
    @StyleableRes public static final int TaboolaWidget_itemClickEnabled = 14196;
    @StyleableRes public static final int TaboolaWidget_item_click_enabled = 14197;
    @StyleableRes public static final int TaboolaWidget_progressBarColor = 14198;
    @StyleableRes public static final int TaboolaWidget_progressBarDuration = 14199;
    @StyleableRes public static final int TaboolaWidget_progressBarEnabled = 14200;
    @StyleableRes public static final int TaboolaWidget_scrollEnabled = 14201;
    @StyleableRes public static final int TaboolaWidget_scroll_enabled = 14202;
    @StyleableRes public static final int TaboolaWidget_tb_mode = 14203;
    @StyleableRes public static final int TaboolaWidget_tb_page_type = 14204;
    @StyleableRes public static final int TaboolaWidget_tb_placement = 14205;
    @StyleableRes public static final int TaboolaWidget_tb_publisher = 14206;
    @StyleableRes public static final int TaboolaWidget_tb_target_type = 14207;
    @StyleableRes public static final int TaboolaWidget_tb_url = 14208;

    /**
     * textStyle is 14211 and typeface is 14210, even though typeface is listed after textStyle.
     * The android_ entries in this group do not follow line order.
     */
    @StyleableRes public static final int TextAppearance_android_textSize = 14209;
    @StyleableRes public static final int TextAppearance_android_textStyle = 14211;
    @StyleableRes public static final int TextAppearance_android_typeface = 14210;
    @StyleableRes public static final int TextAppearance_android_textColor = 14212;
    @StyleableRes public static final int TextAppearance_android_textColorHint = 14213;
    @StyleableRes public static final int TextAppearance_android_textColorLink = 14214;
    @StyleableRes public static final int TextAppearance_android_shadowColor = 14215;
    @StyleableRes public static final int TextAppearance_android_shadowDx = 14216;
    @StyleableRes public static final int TextAppearance_android_shadowDy = 14217;
    @StyleableRes public static final int TextAppearance_android_shadowRadius = 14218;
    @StyleableRes public static final int TextAppearance_android_fontFamily = 14219;
    @StyleableRes public static final int TextAppearance_android_textFontWeight = 14220;
    @StyleableRes public static final int TextAppearance_fontFamily = 14221;
    @StyleableRes public static final int TextAppearance_fontVariationSettings = 14222;
    @StyleableRes public static final int TextAppearance_textAllCaps = 14223;
    @StyleableRes public static final int TextAppearance_textLocale = 14224;
    @StyleableRes public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 14225;

    /**
     * This is the largest group in the class, spanning 14226 to 14292 with only the
     * minWidth/maxWidth pair out of line order. New entries cannot take a number inside this span
     * without colliding.
     */
    @StyleableRes public static final int TextInputLayout_android_enabled = 14226;
    @StyleableRes public static final int TextInputLayout_android_textColorHint = 14227;
    /**
     * minWidth is 14229 and maxWidth is 14228, the reverse of how they are listed.
     */
    @StyleableRes public static final int TextInputLayout_android_minWidth = 14229;
    @StyleableRes public static final int TextInputLayout_android_maxWidth = 14228;
    @StyleableRes public static final int TextInputLayout_android_hint = 14230;
    @StyleableRes public static final int TextInputLayout_android_maxEms = 14231;
    @StyleableRes public static final int TextInputLayout_android_minEms = 14232;
    @StyleableRes public static final int TextInputLayout_boxBackgroundColor = 14233;
    @StyleableRes public static final int TextInputLayout_boxBackgroundMode = 14234;
    @StyleableRes public static final int TextInputLayout_boxCollapsedPaddingTop = 14235;
    @StyleableRes public static final int TextInputLayout_boxCornerRadiusBottomEnd = 14236;
    @StyleableRes public static final int TextInputLayout_boxCornerRadiusBottomStart = 14237;
    @StyleableRes public static final int TextInputLayout_boxCornerRadiusTopEnd = 14238;
    @StyleableRes public static final int TextInputLayout_boxCornerRadiusTopStart = 14239;
    @StyleableRes public static final int TextInputLayout_boxStrokeColor = 14240;
    @StyleableRes public static final int TextInputLayout_boxStrokeErrorColor = 14241;
    @StyleableRes public static final int TextInputLayout_boxStrokeWidth = 14242;
    @StyleableRes public static final int TextInputLayout_boxStrokeWidthFocused = 14243;
    @StyleableRes public static final int TextInputLayout_counterEnabled = 14244;
    @StyleableRes public static final int TextInputLayout_counterMaxLength = 14245;
    @StyleableRes public static final int TextInputLayout_counterOverflowTextAppearance = 14246;
    @StyleableRes public static final int TextInputLayout_counterOverflowTextColor = 14247;
    @StyleableRes public static final int TextInputLayout_counterTextAppearance = 14248;
    @StyleableRes public static final int TextInputLayout_counterTextColor = 14249;
    @StyleableRes public static final int TextInputLayout_endIconCheckable = 14250;
    @StyleableRes public static final int TextInputLayout_endIconContentDescription = 14251;
    @StyleableRes public static final int TextInputLayout_endIconDrawable = 14252;
    @StyleableRes public static final int TextInputLayout_endIconMode = 14253;
    @StyleableRes public static final int TextInputLayout_endIconTint = 14254;
    @StyleableRes public static final int TextInputLayout_endIconTintMode = 14255;
    @StyleableRes public static final int TextInputLayout_errorContentDescription = 14256;
    @StyleableRes public static final int TextInputLayout_errorEnabled = 14257;
    @StyleableRes public static final int TextInputLayout_errorIconDrawable = 14258;
    @StyleableRes public static final int TextInputLayout_errorIconTint = 14259;
    @StyleableRes public static final int TextInputLayout_errorIconTintMode = 14260;
    @StyleableRes public static final int TextInputLayout_errorTextAppearance = 14261;
    @StyleableRes public static final int TextInputLayout_errorTextColor = 14262;
    @StyleableRes public static final int TextInputLayout_expandedHintEnabled = 14263;
    @StyleableRes public static final int TextInputLayout_helperText = 14264;
    @StyleableRes public static final int TextInputLayout_helperTextEnabled = 14265;
    @StyleableRes public static final int TextInputLayout_helperTextTextAppearance = 14266;
    @StyleableRes public static final int TextInputLayout_helperTextTextColor = 14267;
    @StyleableRes public static final int TextInputLayout_hintAnimationEnabled = 14268;
    @StyleableRes public static final int TextInputLayout_hintEnabled = 14269;
    @StyleableRes public static final int TextInputLayout_hintTextAppearance = 14270;
    @StyleableRes public static final int TextInputLayout_hintTextColor = 14271;
    @StyleableRes public static final int TextInputLayout_passwordToggleContentDescription = 14272;
    @StyleableRes public static final int TextInputLayout_passwordToggleDrawable = 14273;
    @StyleableRes public static final int TextInputLayout_passwordToggleEnabled = 14274;
    @StyleableRes public static final int TextInputLayout_passwordToggleTint = 14275;
    @StyleableRes public static final int TextInputLayout_passwordToggleTintMode = 14276;
    @StyleableRes public static final int TextInputLayout_placeholderText = 14277;
    @StyleableRes public static final int TextInputLayout_placeholderTextAppearance = 14278;
    @StyleableRes public static final int TextInputLayout_placeholderTextColor = 14279;
    @StyleableRes public static final int TextInputLayout_prefixText = 14280;
    @StyleableRes public static final int TextInputLayout_prefixTextAppearance = 14281;
    @StyleableRes public static final int TextInputLayout_prefixTextColor = 14282;
    @StyleableRes public static final int TextInputLayout_shapeAppearance = 14283;
    @StyleableRes public static final int TextInputLayout_shapeAppearanceOverlay = 14284;
    @StyleableRes public static final int TextInputLayout_startIconCheckable = 14285;
    @StyleableRes public static final int TextInputLayout_startIconContentDescription = 14286;
    @StyleableRes public static final int TextInputLayout_startIconDrawable = 14287;
    @StyleableRes public static final int TextInputLayout_startIconTint = 14288;
    @StyleableRes public static final int TextInputLayout_startIconTintMode = 14289;
    @StyleableRes public static final int TextInputLayout_suffixText = 14290;
    @StyleableRes public static final int TextInputLayout_suffixTextAppearance = 14291;
    @StyleableRes public static final int TextInputLayout_suffixTextColor = 14292;

    @StyleableRes public static final int ThemeEnforcement_android_textAppearance = 14293;
    @StyleableRes public static final int ThemeEnforcement_enforceMaterialTheme = 14294;
    @StyleableRes public static final int ThemeEnforcement_enforceTextAppearance = 14295;

    @StyleableRes public static final int Toolbar_android_gravity = 14296;
    @StyleableRes public static final int Toolbar_android_minHeight = 14297;
    @StyleableRes public static final int Toolbar_buttonGravity = 14298;
    @StyleableRes public static final int Toolbar_collapseContentDescription = 14299;
    @StyleableRes public static final int Toolbar_collapseIcon = 14300;
    @StyleableRes public static final int Toolbar_contentInsetEnd = 14301;
    @StyleableRes public static final int Toolbar_contentInsetEndWithActions = 14302;
    @StyleableRes public static final int Toolbar_contentInsetLeft = 14303;
    @StyleableRes public static final int Toolbar_contentInsetRight = 14304;
    @StyleableRes public static final int Toolbar_contentInsetStart = 14305;
    @StyleableRes public static final int Toolbar_contentInsetStartWithNavigation = 14306;
    @StyleableRes public static final int Toolbar_logo = 14307;
    @StyleableRes public static final int Toolbar_logoDescription = 14308;
    @StyleableRes public static final int Toolbar_maxButtonHeight = 14309;
    @StyleableRes public static final int Toolbar_menu = 14310;
    @StyleableRes public static final int Toolbar_navigationContentDescription = 14311;
    @StyleableRes public static final int Toolbar_navigationIcon = 14312;
    @StyleableRes public static final int Toolbar_popupTheme = 14313;
    @StyleableRes public static final int Toolbar_subtitle = 14314;
    @StyleableRes public static final int Toolbar_subtitleTextAppearance = 14315;
    @StyleableRes public static final int Toolbar_subtitleTextColor = 14316;
    @StyleableRes public static final int Toolbar_title = 14317;
    @StyleableRes public static final int Toolbar_titleMargin = 14318;
    @StyleableRes public static final int Toolbar_titleMarginBottom = 14319;
    @StyleableRes public static final int Toolbar_titleMarginEnd = 14320;
    @StyleableRes public static final int Toolbar_titleMarginStart = 14321;
    @StyleableRes public static final int Toolbar_titleMarginTop = 14322;
    @StyleableRes public static final int Toolbar_titleMargins = 14323;
    @StyleableRes public static final int Toolbar_titleTextAppearance = 14324;
    @StyleableRes public static final int Toolbar_titleTextColor = 14325;

    /**
     * Numbers rise with line order here, from 14326 to 14333. The seven android_ entries come
     * first, then backgroundTint. Tooltip and Transform share one numbering run, so the Transform
     * entries start at 14334.
     */
    @StyleableRes public static final int Tooltip_android_textAppearance = 14326;
    @StyleableRes public static final int Tooltip_android_textColor = 14327;
    @StyleableRes public static final int Tooltip_android_padding = 14328;
    @StyleableRes public static final int Tooltip_android_layout_margin = 14329;
    @StyleableRes public static final int Tooltip_android_minWidth = 14330;
    @StyleableRes public static final int Tooltip_android_minHeight = 14331;
    @StyleableRes public static final int Tooltip_android_text = 14332;
    @StyleableRes public static final int Tooltip_backgroundTint = 14333;
    /**
     * Unlike SwitchCompat and TextAppearance, the numbers here rise with line order (14334 to
     * 14344) even though the names are not alphabetical. The order of names says nothing about the
     * order of values.
     */
    @StyleableRes public static final int Transform_android_transformPivotX = 14334;
    @StyleableRes public static final int Transform_android_transformPivotY = 14335;
    @StyleableRes public static final int Transform_android_translationX = 14336;
    @StyleableRes public static final int Transform_android_translationY = 14337;
    @StyleableRes public static final int Transform_android_scaleX = 14338;
    @StyleableRes public static final int Transform_android_scaleY = 14339;
    @StyleableRes public static final int Transform_android_rotation = 14340;
    @StyleableRes public static final int Transform_android_rotationX = 14341;
    @StyleableRes public static final int Transform_android_rotationY = 14342;
    @StyleableRes public static final int Transform_android_translationZ = 14343;
    @StyleableRes public static final int Transform_android_elevation = 14344;

    @StyleableRes public static final int Transition_android_id = 14345;
    @StyleableRes public static final int Transition_autoTransition = 14346;
    @StyleableRes public static final int Transition_constraintSetEnd = 14347;
    @StyleableRes public static final int Transition_constraintSetStart = 14348;
    @StyleableRes public static final int Transition_duration = 14349;
    @StyleableRes public static final int Transition_layoutDuringTransition = 14350;
    @StyleableRes public static final int Transition_motionInterpolator = 14351;
    @StyleableRes public static final int Transition_pathMotionArc = 14352;
    @StyleableRes public static final int Transition_staggered = 14353;
    @StyleableRes public static final int Transition_transitionDisable = 14354;
    @StyleableRes public static final int Transition_transitionFlags = 14355;

    /**
     * The region_ entries pair LessThan and MoreThan for height and width, each with its own value
     * (14357 to 14360). Using one bound's constant for the other silently reads the wrong entry.
     */
    @StyleableRes public static final int Variant_constraints = 14356;
    @StyleableRes public static final int Variant_region_heightLessThan = 14357;
    @StyleableRes public static final int Variant_region_heightMoreThan = 14358;
    @StyleableRes public static final int Variant_region_widthLessThan = 14359;
    @StyleableRes public static final int Variant_region_widthMoreThan = 14360;
    @StyleableRes public static final int VastVideoGradientStripWidget_gradientOrientation = 14361;

    @StyleableRes public static final int VideoView_enableControlView = 14362;
    @StyleableRes public static final int VideoView_viewType = 14363;

    @StyleableRes public static final int View_android_theme = 14364;
    @StyleableRes public static final int View_android_focusable = 14365;
    @StyleableRes public static final int View_paddingEnd = 14366;
    @StyleableRes public static final int View_paddingStart = 14367;
    @StyleableRes public static final int View_theme = 14368;
    @StyleableRes public static final int ViewBackgroundHelper_android_background = 14369;
    @StyleableRes public static final int ViewBackgroundHelper_backgroundTint = 14370;
    @StyleableRes public static final int ViewBackgroundHelper_backgroundTintMode = 14371;
    @StyleableRes public static final int ViewPager2_android_orientation = 14372;
    @StyleableRes public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 14373;

    @StyleableRes public static final int ViewStubCompat_android_id = 14374;
    /**
     * inflatedId is 14376 and layout is 14375, listed in the opposite order to their numbers.
     */
    @StyleableRes public static final int ViewStubCompat_android_inflatedId = 14376;
    @StyleableRes public static final int ViewStubCompat_android_layout = 14375;
    @StyleableRes public static final int YouTubePlayerSeekBar_color = 14377;
    @StyleableRes public static final int YouTubePlayerSeekBar_fontSize = 14378;
    @StyleableRes public static final int YouTubePlayerView_autoPlay = 14379;
    @StyleableRes public static final int YouTubePlayerView_enableAutomaticInitialization = 14380;
    @StyleableRes public static final int YouTubePlayerView_handleNetworkEvents = 14381;
    @StyleableRes public static final int YouTubePlayerView_videoId = 14382;

    /**
     * This group holds the highest values in the class, ending at 14387. The prefix is repeated
     * inside each name exactly as written, and any reference by name must use the full spelling.
     */
    @StyleableRes public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 14383;
    @StyleableRes public static final int com_facebook_like_view_com_facebook_foreground_color = 14384;
    @StyleableRes public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 14385;
    @StyleableRes public static final int com_facebook_like_view_com_facebook_object_id = 14386;
    @StyleableRes public static final int com_facebook_like_view_com_facebook_object_type = 14387;
  }
}
