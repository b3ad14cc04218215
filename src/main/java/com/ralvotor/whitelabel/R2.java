package com.ralvotor.whitelabel;
import androidx.annotation.StyleableRes;

/**
 * R2 holds only int constants, one per style attribute, inside the nested class styleable. Each
 * field is static final with a literal initializer, so it is a compile-time constant. javac copies
 * the number into every class that reads it, and those classes keep the old number until they are
 * recompiled. Because they are constants, the fields can also be used as switch case labels and as
 * annotation arguments, where a plain static field would not compile.
 */
public final class R2 {

  /** Attributes that style views and other components. */
  public static final class styleable {
    @StyleableRes public static final int ActionBar_background = 12068;
    @StyleableRes public static final int ActionBar_backgroundSplit = 12069;
    @StyleableRes public static final int ActionBar_backgroundStacked = 12070;
    @StyleableRes public static final int ActionBar_contentInsetEnd = 12071;
    @StyleableRes public static final int ActionBar_contentInsetEndWithActions = 12072;
    @StyleableRes public static final int ActionBar_contentInsetLeft = 12073;
    @StyleableRes public static final int ActionBar_contentInsetRight = 12074;
    @StyleableRes public static final int ActionBar_contentInsetStart = 12075;
    @StyleableRes public static final int ActionBar_contentInsetStartWithNavigation = 12076;
    @StyleableRes public static final int ActionBar_customNavigationLayout = 12077;
    @StyleableRes public static final int ActionBar_displayOptions = 12078;
    @StyleableRes public static final int ActionBar_divider = 12079;
    @StyleableRes public static final int ActionBar_elevation = 12080;
    @StyleableRes public static final int ActionBar_height = 12081;
    @StyleableRes public static final int ActionBar_hideOnContentScroll = 12082;
    @StyleableRes public static final int ActionBar_homeAsUpIndicator = 12083;
    @StyleableRes public static final int ActionBar_homeLayout = 12084;
    @StyleableRes public static final int ActionBar_icon = 12085;
    @StyleableRes public static final int ActionBar_indeterminateProgressStyle = 12086;
    @StyleableRes public static final int ActionBar_itemPadding = 12087;
    @StyleableRes public static final int ActionBar_logo = 12088;
    @StyleableRes public static final int ActionBar_navigationMode = 12089;
    @StyleableRes public static final int ActionBar_popupTheme = 12090;
    @StyleableRes public static final int ActionBar_progressBarPadding = 12091;
    @StyleableRes public static final int ActionBar_progressBarStyle = 12092;
    @StyleableRes public static final int ActionBar_subtitle = 12093;
    @StyleableRes public static final int ActionBar_subtitleTextStyle = 12094;
    @StyleableRes public static final int ActionBar_title = 12095;
    @StyleableRes public static final int ActionBar_titleTextStyle = 12096;
    /**
     * ActionBarLayout_ is its own one-field group at 12097, separate from ActionBar_ even though
     * it shares the opening letters. The android_ part of a name marks an attribute from the
     * platform's android namespace, here layout_gravity, as opposed to unprefixed names such as
     * background.
     */
    @StyleableRes public static final int ActionBarLayout_android_layout_gravity = 12097;
    @StyleableRes public static final int ActionMenuItemView_android_minWidth = 12098;
    @StyleableRes public static final int ActionMode_background = 12099;
    @StyleableRes public static final int ActionMode_backgroundSplit = 12100;
    @StyleableRes public static final int ActionMode_closeItemLayout = 12101;
    @StyleableRes public static final int ActionMode_height = 12102;
    @StyleableRes public static final int ActionMode_subtitleTextStyle = 12103;
    @StyleableRes public static final int ActionMode_titleTextStyle = 12104;
    @StyleableRes public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 12105;
    @StyleableRes public static final int ActivityChooserView_initialActivityCount = 12106;
    /**
     * adSize (12107) and adSizes (12108) differ by one letter but are separate constants, one
     * apart. Swapping them compiles without complaint, because both are plain ints carrying the
     * same annotation.
     */
    @StyleableRes public static final int AdsAttrs_adSize = 12107;
    @StyleableRes public static final int AdsAttrs_adSizes = 12108;
    @StyleableRes public static final int AdsAttrs_adUnitId = 12109;
    @StyleableRes public static final int AlertDialog_android_layout = 12110;
    @StyleableRes public static final int AlertDialog_buttonIconDimen = 12111;
    @StyleableRes public static final int AlertDialog_buttonPanelSideLayout = 12112;
    @StyleableRes public static final int AlertDialog_listItemLayout = 12113;
    @StyleableRes public static final int AlertDialog_listLayout = 12114;
    @StyleableRes public static final int AlertDialog_multiChoiceItemLayout = 12115;
    @StyleableRes public static final int AlertDialog_showTitle = 12116;
    @StyleableRes public static final int AlertDialog_singleChoiceItemLayout = 12117;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_dither = 12118;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_visible = 12119;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_variablePadding = 12120;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_constantSize = 12121;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 12122;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 12123;
    @StyleableRes public static final int AnimatedStateListDrawableItem_android_id = 12124;
    @StyleableRes public static final int AnimatedStateListDrawableItem_android_drawable = 12125;
    /**
     * Here the declaration order differs from the value order: fromId is 12128, toId 12127,
     * drawable 12126 and reversible 12129. Code that walks these fields by position, or assumes
     * values rise down the file, would pair names with the wrong numbers, so look them up by name.
     * The four still fill 12126 to 12129, right after
     * AnimatedStateListDrawableItem_android_drawable at 12125.
     */
    @StyleableRes public static final int AnimatedStateListDrawableTransition_android_fromId = 12128;
    @StyleableRes public static final int AnimatedStateListDrawableTransition_android_toId = 12127;
    @StyleableRes public static final int AnimatedStateListDrawableTransition_android_drawable = 12126;
    @StyleableRes public static final int AnimatedStateListDrawableTransition_android_reversible = 12129;
    @StyleableRes public static final int AppBarLayout_android_background = 12130;
    @StyleableRes public static final int AppBarLayout_android_touchscreenBlocksFocus = 12131;
    @StyleableRes public static final int AppBarLayout_android_keyboardNavigationCluster = 12132;
    @StyleableRes public static final int AppBarLayout_elevation = 12133;
    @StyleableRes public static final int AppBarLayout_expanded = 12134;
    @StyleableRes public static final int AppBarLayout_liftOnScroll = 12135;
    @StyleableRes public static final int AppBarLayout_liftOnScrollTargetViewId = 12136;
    @StyleableRes public static final int AppBarLayout_statusBarForeground = 12137;
    @StyleableRes public static final int AppBarLayoutStates_state_collapsed = 12138;
    @StyleableRes public static final int AppBarLayoutStates_state_collapsible = 12139;
    @StyleableRes public static final int AppBarLayoutStates_state_liftable = 12140;
    @StyleableRes public static final int AppBarLayoutStates_state_lifted = 12141;
    /**
     * AppBarLayout_, AppBarLayoutStates_ and AppBarLayout_Layout_ are three separate groups even
     * though their names start alike. Split a name on the full group prefix, not on its first
     * underscore. For example, AppBarLayout_Layout_layout_scrollFlags (12143) belongs to
     * AppBarLayout_Layout and names the attribute layout_scrollFlags. The three groups run 12130
     * to 12137, 12138 to 12141 and 12142 to 12144.
     */
    @StyleableRes public static final int AppBarLayout_Layout_layout_scrollEffect = 12142;
    @StyleableRes public static final int AppBarLayout_Layout_layout_scrollFlags = 12143;
    @StyleableRes public static final int AppBarLayout_Layout_layout_scrollInterpolator = 12144;
    @StyleableRes public static final int AppCompatImageView_android_src = 12145;
    @StyleableRes public static final int AppCompatImageView_srcCompat = 12146;
    @StyleableRes public static final int AppCompatImageView_tint = 12147;
    @StyleableRes public static final int AppCompatImageView_tintMode = 12148;
    @StyleableRes public static final int AppCompatSeekBar_android_thumb = 12149;
    @StyleableRes public static final int AppCompatSeekBar_tickMark = 12150;
    @StyleableRes public static final int AppCompatSeekBar_tickMarkTint = 12151;
    @StyleableRes public static final int AppCompatSeekBar_tickMarkTintMode = 12152;
    /**
     * The same attribute name under two groups gives two distinct constants that cannot be
     * swapped. android_textAppearance is 12153 here and 12160 under AppCompatTextView. Likewise,
     * homeAsUpIndicator is 12083 under ActionBar and 12253 under AppCompatTheme, and elevation is
     * 12080 under ActionBar and 12133 under AppBarLayout. Fields inside this group are not
     * alphabetical either: drawableTop comes before drawableBottom.
     */
    @StyleableRes public static final int AppCompatTextHelper_android_textAppearance = 12153;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableTop = 12154;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableBottom = 12155;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableLeft = 12156;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableRight = 12157;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableStart = 12158;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableEnd = 12159;
    @StyleableRes public static final int AppCompatTextView_android_textAppearance = 12160;
    @StyleableRes public static final int AppCompatTextView_autoSizeMaxTextSize = 12161;
    @StyleableRes public static final int AppCompatTextView_autoSizeMinTextSize = 12162;
    @StyleableRes public static final int AppCompatTextView_autoSizePresetSizes = 12163;
    @StyleableRes public static final int AppCompatTextView_autoSizeStepGranularity = 12164;
    @StyleableRes public static final int AppCompatTextView_autoSizeTextType = 12165;
    @StyleableRes public static final int AppCompatTextView_drawableBottomCompat = 12166;
    @StyleableRes public static final int AppCompatTextView_drawableEndCompat = 12167;
    @StyleableRes public static final int AppCompatTextView_drawableLeftCompat = 12168;
    @StyleableRes public static final int AppCompatTextView_drawableRightCompat = 12169;
    @StyleableRes public static final int AppCompatTextView_drawableStartCompat = 12170;
    @StyleableRes public static final int AppCompatTextView_drawableTint = 12171;
    @StyleableRes public static final int AppCompatTextView_drawableTintMode = 12172;
    @StyleableRes public static final int AppCompatTextView_drawableTopCompat = 12173;
    @StyleableRes public static final int AppCompatTextView_emojiCompatEnabled = 12174;
    @StyleableRes public static final int AppCompatTextView_firstBaselineToTopHeight = 12175;
    @StyleableRes public static final int AppCompatTextView_fontFamily = 12176;
    @StyleableRes public static final int AppCompatTextView_fontVariationSettings = 12177;
    @StyleableRes public static final int AppCompatTextView_lastBaselineToBottomHeight = 12178;
    @StyleableRes public static final int AppCompatTextView_lineHeight = 12179;
    @StyleableRes public static final int AppCompatTextView_textAllCaps = 12180;
    @StyleableRes public static final int AppCompatTextView_textLocale = 12181;
    /**
     * AppCompatTheme_ is the largest group, running from 12182 to 12308 with 127 fields. Its two
     * android_ fields come first, out of alphabetical order with the rest. A new theme attribute
     * inserted here would move every value after it, including all the later groups.
     */
    @StyleableRes public static final int AppCompatTheme_android_windowIsFloating = 12182;
    @StyleableRes public static final int AppCompatTheme_android_windowAnimationStyle = 12183;
    @StyleableRes public static final int AppCompatTheme_actionBarDivider = 12184;
    @StyleableRes public static final int AppCompatTheme_actionBarItemBackground = 12185;
    @StyleableRes public static final int AppCompatTheme_actionBarPopupTheme = 12186;
    @StyleableRes public static final int AppCompatTheme_actionBarSize = 12187;
    @StyleableRes public static final int AppCompatTheme_actionBarSplitStyle = 12188;
    @StyleableRes public static final int AppCompatTheme_actionBarStyle = 12189;
    @StyleableRes public static final int AppCompatTheme_actionBarTabBarStyle = 12190;
    @StyleableRes public static final int AppCompatTheme_actionBarTabStyle = 12191;
    @StyleableRes public static final int AppCompatTheme_actionBarTabTextStyle = 12192;
    @StyleableRes public static final int AppCompatTheme_actionBarTheme = 12193;
    @StyleableRes public static final int AppCompatTheme_actionBarWidgetTheme = 12194;
    @StyleableRes public static final int AppCompatTheme_actionButtonStyle = 12195;
    @StyleableRes public static final int AppCompatTheme_actionDropDownStyle = 12196;
    @StyleableRes public static final int AppCompatTheme_actionMenuTextAppearance = 12197;
    @StyleableRes public static final int AppCompatTheme_actionMenuTextColor = 12198;
    @StyleableRes public static final int AppCompatTheme_actionModeBackground = 12199;
    @StyleableRes public static final int AppCompatTheme_actionModeCloseButtonStyle = 12200;
    @StyleableRes public static final int AppCompatTheme_actionModeCloseContentDescription = 12201;
    @StyleableRes public static final int AppCompatTheme_actionModeCloseDrawable = 12202;
    @StyleableRes public static final int AppCompatTheme_actionModeCopyDrawable = 12203;
    @StyleableRes public static final int AppCompatTheme_actionModeCutDrawable = 12204;
    @StyleableRes public static final int AppCompatTheme_actionModeFindDrawable = 12205;
    @StyleableRes public static final int AppCompatTheme_actionModePasteDrawable = 12206;
    @StyleableRes public static final int AppCompatTheme_actionModePopupWindowStyle = 12207;
    @StyleableRes public static final int AppCompatTheme_actionModeSelectAllDrawable = 12208;
    @StyleableRes public static final int AppCompatTheme_actionModeShareDrawable = 12209;
    @StyleableRes public static final int AppCompatTheme_actionModeSplitBackground = 12210;
    @StyleableRes public static final int AppCompatTheme_actionModeStyle = 12211;
    @StyleableRes public static final int AppCompatTheme_actionModeTheme = 12212;
    @StyleableRes public static final int AppCompatTheme_actionModeWebSearchDrawable = 12213;
    @StyleableRes public static final int AppCompatTheme_actionOverflowButtonStyle = 12214;
    @StyleableRes public static final int AppCompatTheme_actionOverflowMenuStyle = 12215;
    @StyleableRes public static final int AppCompatTheme_activityChooserViewStyle = 12216;
    @StyleableRes public static final int AppCompatTheme_alertDialogButtonGroupStyle = 12217;
    @StyleableRes public static final int AppCompatTheme_alertDialogCenterButtons = 12218;
    @StyleableRes public static final int AppCompatTheme_alertDialogStyle = 12219;
    @StyleableRes public static final int AppCompatTheme_alertDialogTheme = 12220;
    @StyleableRes public static final int AppCompatTheme_autoCompleteTextViewStyle = 12221;
    @StyleableRes public static final int AppCompatTheme_borderlessButtonStyle = 12222;
    @StyleableRes public static final int AppCompatTheme_buttonBarButtonStyle = 12223;
    @StyleableRes public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 12224;
    @StyleableRes public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 12225;
    @StyleableRes public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 12226;
    @StyleableRes public static final int AppCompatTheme_buttonBarStyle = 12227;
    @StyleableRes public static final int AppCompatTheme_buttonStyle = 12228;
    @StyleableRes public static final int AppCompatTheme_buttonStyleSmall = 12229;
    @StyleableRes public static final int AppCompatTheme_checkboxStyle = 12230;
    @StyleableRes public static final int AppCompatTheme_checkedTextViewStyle = 12231;
    @StyleableRes public static final int AppCompatTheme_colorAccent = 12232;
    @StyleableRes public static final int AppCompatTheme_colorBackgroundFloating = 12233;
    @StyleableRes public static final int AppCompatTheme_colorButtonNormal = 12234;
    @StyleableRes public static final int AppCompatTheme_colorControlActivated = 12235;
    @StyleableRes public static final int AppCompatTheme_colorControlHighlight = 12236;
    @StyleableRes public static final int AppCompatTheme_colorControlNormal = 12237;
    @StyleableRes public static final int AppCompatTheme_colorError = 12238;
    @StyleableRes public static final int AppCompatTheme_colorPrimary = 12239;
    @StyleableRes public static final int AppCompatTheme_colorPrimaryDark = 12240;
    @StyleableRes public static final int AppCompatTheme_colorSwitchThumbNormal = 12241;
    @StyleableRes public static final int AppCompatTheme_controlBackground = 12242;
    @StyleableRes public static final int AppCompatTheme_dialogCornerRadius = 12243;
    @StyleableRes public static final int AppCompatTheme_dialogPreferredPadding = 12244;
    @StyleableRes public static final int AppCompatTheme_dialogTheme = 12245;
    @StyleableRes public static final int AppCompatTheme_dividerHorizontal = 12246;
    @StyleableRes public static final int AppCompatTheme_dividerVertical = 12247;
    @StyleableRes public static final int AppCompatTheme_dropDownListViewStyle = 12248;
    @StyleableRes public static final int AppCompatTheme_dropdownListPreferredItemHeight = 12249;
    @StyleableRes public static final int AppCompatTheme_editTextBackground = 12250;
    @StyleableRes public static final int AppCompatTheme_editTextColor = 12251;
    @StyleableRes public static final int AppCompatTheme_editTextStyle = 12252;
    @StyleableRes public static final int AppCompatTheme_homeAsUpIndicator = 12253;
    @StyleableRes public static final int AppCompatTheme_imageButtonStyle = 12254;
    @StyleableRes public static final int AppCompatTheme_listChoiceBackgroundIndicator = 12255;
    @StyleableRes public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 12256;
    @StyleableRes public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 12257;
    @StyleableRes public static final int AppCompatTheme_listDividerAlertDialog = 12258;
    @StyleableRes public static final int AppCompatTheme_listMenuViewStyle = 12259;
    @StyleableRes public static final int AppCompatTheme_listPopupWindowStyle = 12260;
    @StyleableRes public static final int AppCompatTheme_listPreferredItemHeight = 12261;
    @StyleableRes public static final int AppCompatTheme_listPreferredItemHeightLarge = 12262;
    @StyleableRes public static final int AppCompatTheme_listPreferredItemHeightSmall = 12263;
    @StyleableRes public static final int AppCompatTheme_listPreferredItemPaddingEnd = 12264;
    @StyleableRes public static final int AppCompatTheme_listPreferredItemPaddingLeft = 12265;
    @StyleableRes public static final int AppCompatTheme_listPreferredItemPaddingRight = 12266;
    @StyleableRes public static final int AppCompatTheme_listPreferredItemPaddingStart = 12267;
    @StyleableRes public static final int AppCompatTheme_panelBackground = 12268;
    @StyleableRes public static final int AppCompatTheme_panelMenuListTheme = 12269;
    @StyleableRes public static final int AppCompatTheme_panelMenuListWidth = 12270;
    @StyleableRes public static final int AppCompatTheme_popupMenuStyle = 12271;
    @StyleableRes public static final int AppCompatTheme_popupWindowStyle = 12272;
    @StyleableRes public static final int AppCompatTheme_radioButtonStyle = 12273;
    @StyleableRes public static final int AppCompatTheme_ratingBarStyle = 12274;
    @StyleableRes public static final int AppCompatTheme_ratingBarStyleIndicator = 12275;
    @StyleableRes public static final int AppCompatTheme_ratingBarStyleSmall = 12276;
    @StyleableRes public static final int AppCompatTheme_searchViewStyle = 12277;
    @StyleableRes public static final int AppCompatTheme_seekBarStyle = 12278;
    @StyleableRes public static final int AppCompatTheme_selectableItemBackground = 12279;
    @StyleableRes public static final int AppCompatTheme_selectableItemBackgroundBorderless = 12280;
    @StyleableRes public static final int AppCompatTheme_spinnerDropDownItemStyle = 12281;
    @StyleableRes public static final int AppCompatTheme_spinnerStyle = 12282;
    @StyleableRes public static final int AppCompatTheme_switchStyle = 12283;
    @StyleableRes public static final int AppCompatTheme_textAppearanceLargePopupMenu = 12284;
    @StyleableRes public static final int AppCompatTheme_textAppearanceListItem = 12285;
    @StyleableRes public static final int AppCompatTheme_textAppearanceListItemSecondary = 12286;
    @StyleableRes public static final int AppCompatTheme_textAppearanceListItemSmall = 12287;
    @StyleableRes public static final int AppCompatTheme_textAppearancePopupMenuHeader = 12288;
    @StyleableRes public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 12289;
    @StyleableRes public static final int AppCompatTheme_textAppearanceSearchResultTitle = 12290;
    @StyleableRes public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 12291;
    @StyleableRes public static final int AppCompatTheme_textColorAlertDialogListItem = 12292;
    @StyleableRes public static final int AppCompatTheme_textColorSearchUrl = 12293;
    @StyleableRes public static final int AppCompatTheme_toolbarNavigationButtonStyle = 12294;
    @StyleableRes public static final int AppCompatTheme_toolbarStyle = 12295;
    @StyleableRes public static final int AppCompatTheme_tooltipForegroundColor = 12296;
    @StyleableRes public static final int AppCompatTheme_tooltipFrameBackground = 12297;
    @StyleableRes public static final int AppCompatTheme_viewInflaterClass = 12298;
    @StyleableRes public static final int AppCompatTheme_windowActionBar = 12299;
    @StyleableRes public static final int AppCompatTheme_windowActionBarOverlay = 12300;
    @StyleableRes public static final int AppCompatTheme_windowActionModeOverlay = 12301;
    @StyleableRes public static final int AppCompatTheme_windowFixedHeightMajor = 12302;
    @StyleableRes public static final int AppCompatTheme_windowFixedHeightMinor = 12303;
    @StyleableRes public static final int AppCompatTheme_windowFixedWidthMajor = 12304;
    @StyleableRes public static final int AppCompatTheme_windowFixedWidthMinor = 12305;
    @StyleableRes public static final int AppCompatTheme_windowMinWidthMajor = 12306;
    @StyleableRes public static final int AppCompatTheme_windowMinWidthMinor = 12307;
    @StyleableRes public static final int AppCompatTheme_windowNoTitle = 12308;
    /**
     * This is the last group, and 12317 is the highest value in the class. The al_ part of these
     * attribute names belongs to the attribute names themselves, so the group prefix ends at the
     * underscore before al_.
     */
    @StyleableRes public static final int AppLovinAspectRatioFrameLayout_al_resize_mode = 12309;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_ad_marker_color = 12310;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_ad_marker_width = 12311;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_bar_gravity = 12312;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_bar_height = 12313;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_buffered_color = 12314;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_played_ad_marker_color = 12315;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_played_color = 12316;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_scrubber_color = 12317;
  }
}
