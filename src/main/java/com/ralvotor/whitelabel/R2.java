/*
 * Declares six nested groups of int constants (styleable attributes, styles, strings, layouts,
 * drawables and dimensions); nothing here runs, so there is no control flow, no call order and no
 * mutable state. Readers pick a field by group and name and get a fixed int back. The values found
 * in each group sit in separate numeric bands: styleable 12068 to 14387, style 11057 to 11309,
 * string 9772 to 10111, layout 8968 to 9285, drawable 5816 to 5865 and dimen 3006 to 3253. Because
 * the bands do not overlap, a field from one group never equals a field from another. Within a
 * group, the order of declaration often differs from numeric order, so no code may treat
 * neighbouring fields as neighbouring numbers.
 */
package com.ralvotor.whitelabel;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * R2 holds only int constants: style attributes (styleable), styles, strings, layouts, drawables
 * and dimensions, one nested class each. Each field is static final with a literal initializer,
 * so it is a compile-time constant. javac copies the number into every class that reads it, and
 * those classes keep the old number until they are recompiled. Because they are constants, the
 * fields can also be used as switch case labels and as annotation arguments, where a plain static
 * field would not compile.
 */
public final class R2 {

  /** Attributes that style views and other components. */
  public static final class styleable {
    /**
     * ActionBar attributes take 29 consecutive values, from 12068 for background to 12096 for
     * titleTextStyle, and here declaration order matches numeric order. Inserting a field in the
     * middle would either break that run or force renumbering, and renumbering changes numbers
     * that already compiled readers hold as their own inlined copies.
     */
    @StyleableRes public static final int ActionBar_background = 12068;
    /**
     * backgroundSplit is 12069, one above background. ActionMode_backgroundSplit uses 12100 for
     * the same attribute name, so a reader must pick the constant whose group prefix matches the
     * view it styles.
     */
    @StyleableRes public static final int ActionBar_backgroundSplit = 12069;
    @StyleableRes public static final int ActionBar_backgroundStacked = 12070;
    /**
     * The six contentInset fields run from 12071 to 12076 in the same name order as Toolbar's
     * contentInset fields, 14301 to 14306. Each Toolbar value is exactly 2230 higher (12071 + 2230
     * = 14301). No code here derives one from the other, so that offset is only a property of the
     * current numbers.
     */
    @StyleableRes public static final int ActionBar_contentInsetEnd = 12071;
    @StyleableRes public static final int ActionBar_contentInsetEndWithActions = 12072;
    @StyleableRes public static final int ActionBar_contentInsetLeft = 12073;
    @StyleableRes public static final int ActionBar_contentInsetRight = 12074;
    @StyleableRes public static final int ActionBar_contentInsetStart = 12075;
    @StyleableRes public static final int ActionBar_contentInsetStartWithNavigation = 12076;
    @StyleableRes public static final int ActionBar_customNavigationLayout = 12077;
    /**
     * customNavigationLayout is 12077 and homeLayout is 12084. Both are layout-related attribute
     * constants, but neither is a layout id from the layout group, whose values lie between 8968
     * and 9285.
     */
    @StyleableRes public static final int ActionBar_displayOptions = 12078;
    @StyleableRes public static final int ActionBar_divider = 12079;
    /**
     * The attribute name elevation appears in seven groups with seven different values: ActionBar
     * 12080, AppBarLayout 12133, DrawerLayout 13063, ExtendedFloatingActionButton 13067,
     * FloatingActionButton 13146, NavigationBarView 13624 and NavigationView 13650. The number
     * identifies a group-and-attribute pair, not the attribute alone.
     */
    @StyleableRes public static final int ActionBar_elevation = 12080;
    @StyleableRes public static final int ActionBar_height = 12081;
    @StyleableRes public static final int ActionBar_hideOnContentScroll = 12082;
    /**
     * homeAsUpIndicator is 12083 in ActionBar and 12253 in AppCompatTheme, so the two constants
     * are not interchangeable even though the attribute names match.
     */
    @StyleableRes public static final int ActionBar_homeAsUpIndicator = 12083;
    @StyleableRes public static final int ActionBar_homeLayout = 12084;
    @StyleableRes public static final int ActionBar_icon = 12085;
    @StyleableRes public static final int ActionBar_indeterminateProgressStyle = 12086;
    @StyleableRes public static final int ActionBar_itemPadding = 12087;
    @StyleableRes public static final int ActionBar_logo = 12088;
    @StyleableRes public static final int ActionBar_navigationMode = 12089;
    /**
     * popupTheme is 12090 here and 14313 in Toolbar. A switch that lists both as case labels
     * compiles because the values differ; two labels with equal values would fail to compile.
     */
    @StyleableRes public static final int ActionBar_popupTheme = 12090;
    @StyleableRes public static final int ActionBar_progressBarPadding = 12091;
    @StyleableRes public static final int ActionBar_progressBarStyle = 12092;
    @StyleableRes public static final int ActionBar_subtitle = 12093;
    @StyleableRes public static final int ActionBar_subtitleTextStyle = 12094;
    /**
     * title is 12095 here and 14317 in Toolbar. Only the group prefix tells them apart in source.
     */
    @StyleableRes public static final int ActionBar_title = 12095;
    @StyleableRes public static final int ActionBar_titleTextStyle = 12096;
    /**
     * ActionBarLayout has a single field, 12097, which sits between ActionBar's last value, 12096,
     * and ActionMenuItemView's 12098.
     */
    @StyleableRes public static final int ActionBarLayout_android_layout_gravity = 12097;
    /**
     * ActionMenuItemView_android_minWidth is 12098. The android_ infix marks an attribute from the
     * platform namespace as opposed to the library one, and it gives the field a name distinct
     * from any plain minWidth constant.
     */
    @StyleableRes public static final int ActionMenuItemView_android_minWidth = 12098;
    /**
     * ActionMode reuses six ActionBar attribute names with new values from 12099 to 12104. For
     * instance background is 12099 here against 12068 in ActionBar, 31 apart; subtitleTextStyle is
     * 12103 against 12094, only 9 apart, so the two groups share no fixed offset.
     */
    @StyleableRes public static final int ActionMode_background = 12099;
    @StyleableRes public static final int ActionMode_backgroundSplit = 12100;
    @StyleableRes public static final int ActionMode_closeItemLayout = 12101;
    @StyleableRes public static final int ActionMode_height = 12102;
    @StyleableRes public static final int ActionMode_subtitleTextStyle = 12103;
    @StyleableRes public static final int ActionMode_titleTextStyle = 12104;
    /**
     * ActivityChooserView has two fields, 12105 and 12106, in name order.
     */
    @StyleableRes public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 12105;
    @StyleableRes public static final int ActivityChooserView_initialActivityCount = 12106;
    /**
     * adSize (12107) and adSizes (12108) differ by one letter in the name and by one in value.
     * Typing one for the other still compiles, passes lint and yields the neighbouring attribute.
     */
    @StyleableRes public static final int AdsAttrs_adSize = 12107;
    @StyleableRes public static final int AdsAttrs_adSizes = 12108;
    @StyleableRes public static final int AdsAttrs_adUnitId = 12109;
    /**
     * AlertDialog takes eight values, 12110 to 12117. android_layout (12110) and listLayout
     * (12114) are distinct attributes, and buttonPanelSideLayout (12112) is a third; each needs
     * its own constant.
     */
    @StyleableRes public static final int AlertDialog_android_layout = 12110;
    @StyleableRes public static final int AlertDialog_buttonIconDimen = 12111;
    @StyleableRes public static final int AlertDialog_buttonPanelSideLayout = 12112;
    @StyleableRes public static final int AlertDialog_listItemLayout = 12113;
    @StyleableRes public static final int AlertDialog_listLayout = 12114;
    @StyleableRes public static final int AlertDialog_multiChoiceItemLayout = 12115;
    /**
     * AlertDialog_showTitle is 12116; FireworkFeed_showTitle is 13118. Same attribute name, two
     * unrelated numbers.
     */
    @StyleableRes public static final int AlertDialog_showTitle = 12116;
    @StyleableRes public static final int AlertDialog_singleChoiceItemLayout = 12117;
    /**
     * The six AnimatedStateListDrawableCompat fields run from 12118 to 12123 in declaration order:
     * dither, visible, variablePadding, constantSize, enterFadeDuration, exitFadeDuration. This
     * order is not alphabetical, so sorting the lines by name would not change any value, but it
     * would hide the numeric run.
     */
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_dither = 12118;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_visible = 12119;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_variablePadding = 12120;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_constantSize = 12121;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 12122;
    @StyleableRes public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 12123;
    /**
     * AnimatedStateListDrawableItem has two fields, 12124 and 12125. Its android_drawable (12125)
     * differs from AnimatedStateListDrawableTransition_android_drawable (12126) by one, so picking
     * the wrong group gives the wrong attribute with no compile error.
     */
    @StyleableRes public static final int AnimatedStateListDrawableItem_android_id = 12124;
    @StyleableRes public static final int AnimatedStateListDrawableItem_android_drawable = 12125;
    /**
     * These four fields are declared out of numeric order. fromId is 12128, toId 12127 and
     * drawable 12126, so numerically the order is drawable, toId, fromId, then reversible at
     * 12129. Code that steps through them by value must not follow the line order.
     */
    @StyleableRes public static final int AnimatedStateListDrawableTransition_android_fromId = 12128;
    @StyleableRes public static final int AnimatedStateListDrawableTransition_android_toId = 12127;
    @StyleableRes public static final int AnimatedStateListDrawableTransition_android_drawable = 12126;
    @StyleableRes public static final int AnimatedStateListDrawableTransition_android_reversible = 12129;
    /**
     * AppBarLayout takes eight values from 12130 to 12137. The three android_ fields (background,
     * touchscreenBlocksFocus, keyboardNavigationCluster) come first at 12130 to 12132, ahead of
     * the library attributes.
     */
    @StyleableRes public static final int AppBarLayout_android_background = 12130;
    @StyleableRes public static final int AppBarLayout_android_touchscreenBlocksFocus = 12131;
    @StyleableRes public static final int AppBarLayout_android_keyboardNavigationCluster = 12132;
    @StyleableRes public static final int AppBarLayout_elevation = 12133;
    @StyleableRes public static final int AppBarLayout_expanded = 12134;
    @StyleableRes public static final int AppBarLayout_liftOnScroll = 12135;
    @StyleableRes public static final int AppBarLayout_liftOnScrollTargetViewId = 12136;
    @StyleableRes public static final int AppBarLayout_statusBarForeground = 12137;
    /**
     * AppBarLayoutStates holds four state fields, 12138 to 12141, kept apart from AppBarLayout's
     * own attributes by their group prefix.
     */
    @StyleableRes public static final int AppBarLayoutStates_state_collapsed = 12138;
    @StyleableRes public static final int AppBarLayoutStates_state_collapsible = 12139;
    @StyleableRes public static final int AppBarLayoutStates_state_liftable = 12140;
    @StyleableRes public static final int AppBarLayoutStates_state_lifted = 12141;
    /**
     * AppBarLayout_Layout is its own group, 12142 to 12144. A name search for the prefix
     * AppBarLayout_ matches both this group and the main AppBarLayout group, so count prefixes
     * carefully before assuming which group a field belongs to.
     */
    @StyleableRes public static final int AppBarLayout_Layout_layout_scrollEffect = 12142;
    @StyleableRes public static final int AppBarLayout_Layout_layout_scrollFlags = 12143;
    @StyleableRes public static final int AppBarLayout_Layout_layout_scrollInterpolator = 12144;
    /**
     * AppCompatImageView takes four values, 12145 to 12148. android_src (12145) and srcCompat
     * (12146) are two separate attributes with separate numbers.
     */
    @StyleableRes public static final int AppCompatImageView_android_src = 12145;
    @StyleableRes public static final int AppCompatImageView_srcCompat = 12146;
    @StyleableRes public static final int AppCompatImageView_tint = 12147;
    @StyleableRes public static final int AppCompatImageView_tintMode = 12148;
    /**
     * AppCompatSeekBar takes four values, 12149 to 12152, with android_thumb first.
     * SwitchCompat_android_thumb (14132) is a different constant for the same attribute name.
     */
    @StyleableRes public static final int AppCompatSeekBar_android_thumb = 12149;
    @StyleableRes public static final int AppCompatSeekBar_tickMark = 12150;
    @StyleableRes public static final int AppCompatSeekBar_tickMarkTint = 12151;
    @StyleableRes public static final int AppCompatSeekBar_tickMarkTintMode = 12152;
    /**
     * AppCompatTextHelper takes seven values, 12153 to 12159. The drawable fields go Top, Bottom,
     * Left, Right, Start, End, and numeric order follows that declaration order rather than the
     * alphabet.
     */
    @StyleableRes public static final int AppCompatTextHelper_android_textAppearance = 12153;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableTop = 12154;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableBottom = 12155;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableLeft = 12156;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableRight = 12157;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableStart = 12158;
    @StyleableRes public static final int AppCompatTextHelper_android_drawableEnd = 12159;
    /**
     * AppCompatTextView takes 22 values, 12160 to 12181, in name order. The compat drawable fields
     * are therefore not contiguous: Bottom 12166, End 12167, Left 12168, Right 12169, Start 12170,
     * then drawableTint 12171 and drawableTintMode 12172 come before drawableTopCompat at 12173.
     */
    @StyleableRes public static final int AppCompatTextView_android_textAppearance = 12160;
    @StyleableRes public static final int AppCompatTextView_autoSizeMaxTextSize = 12161;
    @StyleableRes public static final int AppCompatTextView_autoSizeMinTextSize = 12162;
    @StyleableRes public static final int AppCompatTextView_autoSizePresetSizes = 12163;
    @StyleableRes public static final int AppCompatTextView_autoSizeStepGranularity = 12164;
    @StyleableRes public static final int AppCompatTextView_autoSizeTextType = 12165;
    /**
     * drawableBottomCompat is 12166 here and 14126 in SupportVectorDrawablesButton. Both groups
     * have Bottom, End, Start and Top, but only this group also has Left and Right.
     */
    @StyleableRes public static final int AppCompatTextView_drawableBottomCompat = 12166;
    @StyleableRes public static final int AppCompatTextView_drawableEndCompat = 12167;
    @StyleableRes public static final int AppCompatTextView_drawableLeftCompat = 12168;
    @StyleableRes public static final int AppCompatTextView_drawableRightCompat = 12169;
    @StyleableRes public static final int AppCompatTextView_drawableStartCompat = 12170;
    @StyleableRes public static final int AppCompatTextView_drawableTint = 12171;
    @StyleableRes public static final int AppCompatTextView_drawableTintMode = 12172;
    @StyleableRes public static final int AppCompatTextView_drawableTopCompat = 12173;
    /**
     * emojiCompatEnabled is 12174, between drawableTopCompat (12173) and firstBaselineToTopHeight
     * (12175), following alphabetical position.
     */
    @StyleableRes public static final int AppCompatTextView_emojiCompatEnabled = 12174;
    @StyleableRes public static final int AppCompatTextView_firstBaselineToTopHeight = 12175;
    /**
     * fontFamily is 12176 here, 14221 in TextAppearance and 14219 for
     * TextAppearance_android_fontFamily. Three constants for one attribute name.
     */
    @StyleableRes public static final int AppCompatTextView_fontFamily = 12176;
    @StyleableRes public static final int AppCompatTextView_fontVariationSettings = 12177;
    @StyleableRes public static final int AppCompatTextView_lastBaselineToBottomHeight = 12178;
    /**
     * lineHeight is 12179. Several styles in the style group are named after line height (11289 to
     * 11294), but those are style constants, not this attribute.
     */
    @StyleableRes public static final int AppCompatTextView_lineHeight = 12179;
    /**
     * textAllCaps is 12180 here, 14223 in TextAppearance and 13717 for
     * PagerSlidingTabStrip_pstsTextAllCaps.
     */
    @StyleableRes public static final int AppCompatTextView_textAllCaps = 12180;
    @StyleableRes public static final int AppCompatTextView_textLocale = 12181;
    /**
     * AppCompatTheme is the largest run here: 127 values from 12182 to 12308. Its two android_
     * fields take 12182 and 12183, and the library attributes follow in alphabetical order from
     * actionBarDivider at 12184.
     */
    @StyleableRes public static final int AppCompatTheme_android_windowIsFloating = 12182;
    /**
     * android_windowAnimationStyle is 12183 here and 13578 in MenuView.
     */
    @StyleableRes public static final int AppCompatTheme_android_windowAnimationStyle = 12183;
    /**
     * The action bar theme attributes run from 12184 (actionBarDivider) to 12194
     * (actionBarWidgetTheme), 11 values in alphabetical order.
     */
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
    /**
     * actionButtonStyle is 12195. The next alphabetical names, actionDropDownStyle and
     * actionMenuTextAppearance, take 12196 and 12197.
     */
    @StyleableRes public static final int AppCompatTheme_actionButtonStyle = 12195;
    @StyleableRes public static final int AppCompatTheme_actionDropDownStyle = 12196;
    @StyleableRes public static final int AppCompatTheme_actionMenuTextAppearance = 12197;
    @StyleableRes public static final int AppCompatTheme_actionMenuTextColor = 12198;
    /**
     * The fifteen actionMode fields run from actionModeBackground at 12199 to
     * actionModeWebSearchDrawable at 12213. Alphabetical order puts actionModeSplitBackground
     * (12210) between ShareDrawable (12209) and Style (12211).
     */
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
    /**
     * The three alertDialog fields are 12217, 12218 and 12219, followed by alertDialogTheme at
     * 12220; AlertDialog group fields (12110 to 12117) are separate constants.
     */
    @StyleableRes public static final int AppCompatTheme_alertDialogButtonGroupStyle = 12217;
    @StyleableRes public static final int AppCompatTheme_alertDialogCenterButtons = 12218;
    @StyleableRes public static final int AppCompatTheme_alertDialogStyle = 12219;
    @StyleableRes public static final int AppCompatTheme_alertDialogTheme = 12220;
    @StyleableRes public static final int AppCompatTheme_autoCompleteTextViewStyle = 12221;
    /**
     * borderlessButtonStyle is 12222 and the buttonBar fields follow from 12223 to 12227, so
     * alphabetical order, not meaning, decides the numbers.
     */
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
    /**
     * The color attributes run from colorAccent at 12232 to colorSwitchThumbNormal at 12241, ten
     * values. colorPrimary is 12239 and colorPrimaryDark is 12240.
     */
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
    /**
     * dialogCornerRadius (12243), dialogPreferredPadding (12244) and dialogTheme (12245) sit
     * together by name.
     */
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
    /**
     * homeAsUpIndicator is 12253 in this group and 12083 in ActionBar.
     */
    @StyleableRes public static final int AppCompatTheme_homeAsUpIndicator = 12253;
    @StyleableRes public static final int AppCompatTheme_imageButtonStyle = 12254;
    @StyleableRes public static final int AppCompatTheme_listChoiceBackgroundIndicator = 12255;
    @StyleableRes public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 12256;
    @StyleableRes public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 12257;
    @StyleableRes public static final int AppCompatTheme_listDividerAlertDialog = 12258;
    @StyleableRes public static final int AppCompatTheme_listMenuViewStyle = 12259;
    @StyleableRes public static final int AppCompatTheme_listPopupWindowStyle = 12260;
    /**
     * The listPreferredItem fields run from 12261 to 12267: three heights, then PaddingEnd 12264,
     * PaddingLeft 12265, PaddingRight 12266, PaddingStart 12267, in alphabetical rather than
     * layout order.
     */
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
    /**
     * The textAppearance fields run from 12284 to 12291 and the textColor fields take 12292 and
     * 12293, again in name order.
     */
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
    /**
     * The window attributes run from windowActionBar at 12299 to windowNoTitle at 12308, the last
     * AppCompatTheme value. The fixed-size pairs go HeightMajor 12302, HeightMinor 12303,
     * WidthMajor 12304, WidthMinor 12305.
     */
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
     * AppLovinAspectRatioFrameLayout_al_resize_mode is 12309; PlayerView_resize_mode is 13764. The
     * al_ prefix is part of the attribute name and keeps the two fields distinct.
     */
    @StyleableRes public static final int AppLovinAspectRatioFrameLayout_al_resize_mode = 12309;
    /**
     * AppLovinDefaultTimeBar takes eight values, 12310 to 12317. Its names mirror
     * PlayerControlView fields with an al_ prefix, but the gaps are uneven: al_ad_marker_color
     * 12310 against 13724 is 1414 apart, while al_played_ad_marker_color 12315 against 13731 is
     * 1416 apart, so no arithmetic maps one group onto the other.
     */
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_ad_marker_color = 12310;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_ad_marker_width = 12311;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_bar_gravity = 12312;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_bar_height = 12313;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_buffered_color = 12314;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_played_ad_marker_color = 12315;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_played_color = 12316;
    @StyleableRes public static final int AppLovinDefaultTimeBar_al_scrubber_color = 12317;

        /**
         * DialogPreference takes three values, 13052 to 13054: dialogTitle, negativeButtonText and
         * positiveButtonText.
         */
        @StyleableRes
        public static final int DialogPreference_dialogTitle = 13052;
        @StyleableRes
        public static final int DialogPreference_negativeButtonText = 13053;
        @StyleableRes
        public static final int DialogPreference_positiveButtonText = 13054;
        /**
         * DrawerArrowToggle takes eight values, 13055 to 13062, in alphabetical order, so color
         * (13058) falls between barLength (13057) and drawableSize (13059).
         */
        @StyleableRes
        public static final int DrawerArrowToggle_arrowHeadLength = 13055;
        @StyleableRes
        public static final int DrawerArrowToggle_arrowShaftLength = 13056;
        @StyleableRes
        public static final int DrawerArrowToggle_barLength = 13057;
        @StyleableRes
        public static final int DrawerArrowToggle_color = 13058;
        @StyleableRes
        public static final int DrawerArrowToggle_drawableSize = 13059;
        @StyleableRes
        public static final int DrawerArrowToggle_gapBetweenBars = 13060;
        @StyleableRes
        public static final int DrawerArrowToggle_spinBars = 13061;
        @StyleableRes
        public static final int DrawerArrowToggle_thickness = 13062;
        /**
         * DrawerLayout has one field, elevation, at 13063.
         */
        @StyleableRes
        public static final int DrawerLayout_elevation = 13063;
        /**
         * EditTextPreference has one field at 13064.
         */
        @StyleableRes
        public static final int EditTextPreference_useSimpleSummaryProvider = 13064;
        /**
         * EpoxyRecyclerView_itemSpacing is 13065; FlowLayout_itemSpacing is 13160. Same attribute
         * name, different number.
         */
        @StyleableRes
        public static final int EpoxyRecyclerView_itemSpacing = 13065;
        /**
         * The two Behavior_Layout fields are declared first but hold 13072 and 13073, above the
         * six plain ExtendedFloatingActionButton fields declared after them, which run from
         * collapsedSize 13066 to shrinkMotionSpec 13071.
         */
        @StyleableRes
        public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 13072;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 13073;
        /**
         * collapsedSize (13066) starts the plain ExtendedFloatingActionButton run. The
         * Behavior_Layout fields above continue it at 13072 after shrinkMotionSpec (13071).
         */
        @StyleableRes
        public static final int ExtendedFloatingActionButton_collapsedSize = 13066;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_elevation = 13067;
        /**
         * extendMotionSpec 13068, hideMotionSpec 13069, showMotionSpec 13070 and shrinkMotionSpec
         * 13071 are in alphabetical order. FloatingActionButton has its own hideMotionSpec (13150)
         * and showMotionSpec (13157).
         */
        @StyleableRes
        public static final int ExtendedFloatingActionButton_extendMotionSpec = 13068;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_hideMotionSpec = 13069;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_showMotionSpec = 13070;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_shrinkMotionSpec = 13071;
        /**
         * FancyButtonsAttrs takes 22 values, 13074 to 13095, in alphabetical order of the part
         * after fb_, from borderColor to textSize.
         */
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_borderColor = 13074;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_borderWidth = 13075;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_defaultColor = 13076;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_focusColor = 13077;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_fontIconResource = 13078;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_fontIconSize = 13079;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_ghost = 13080;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconColor = 13081;
        /**
         * fb_iconFont is 13082 and fb_textFont is 13092. They are ten apart only because of where
         * other names sort between them.
         */
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconFont = 13082;
        /**
         * The four icon padding fields go Bottom 13083, Left 13084, Right 13085, Top 13086,
         * alphabetical rather than any drawing order.
         */
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconPaddingBottom = 13083;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconPaddingLeft = 13084;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconPaddingRight = 13085;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconPaddingTop = 13086;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconPosition = 13087;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconResource = 13088;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_radius = 13089;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_text = 13090;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_textColor = 13091;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_textFont = 13092;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_textGravity = 13093;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_textPosition = 13094;
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_textSize = 13095;
        /**
         * FireworkFeed takes 25 values, 13096 to 13120. Names mix camelCase and snake_case
         * (bundle_id 13099, page_type 13115), and sorting places pageSize (13114) just before
         * page_type (13115).
         */
        @StyleableRes
        public static final int FireworkFeed_appid = 13096;
        /**
         * autoPlay is 13097 here and 14379 in YouTubePlayerView; autoPlayOnComplete, 13098, is a
         * separate attribute.
         */
        @StyleableRes
        public static final int FireworkFeed_autoPlay = 13097;
        @StyleableRes
        public static final int FireworkFeed_autoPlayOnComplete = 13098;
        @StyleableRes
        public static final int FireworkFeed_bundle_id = 13099;
        @StyleableRes
        public static final int FireworkFeed_category = 13100;
        @StyleableRes
        public static final int FireworkFeed_channelId = 13101;
        @StyleableRes
        public static final int FireworkFeed_clip = 13102;
        @StyleableRes
        public static final int FireworkFeed_columns = 13103;
        @StyleableRes
        public static final int FireworkFeed_enableShare = 13104;
        @StyleableRes
        public static final int FireworkFeed_feed = 13105;
        @StyleableRes
        public static final int FireworkFeed_feedId = 13106;
        @StyleableRes
        public static final int FireworkFeed_feedLayout = 13107;
        @StyleableRes
        public static final int FireworkFeed_feedType = 13108;
        @StyleableRes
        public static final int FireworkFeed_gutterSpace = 13109;
        @StyleableRes
        public static final int FireworkFeed_imageStyle = 13110;
        @StyleableRes
        public static final int FireworkFeed_itemLayout = 13111;
        @StyleableRes
        public static final int FireworkFeed_loadContent = 13112;
        @StyleableRes
        public static final int FireworkFeed_maxLines = 13113;
        @StyleableRes
        public static final int FireworkFeed_pageSize = 13114;
        @StyleableRes
        public static final int FireworkFeed_page_type = 13115;
        @StyleableRes
        public static final int FireworkFeed_playerFullScreen = 13116;
        @StyleableRes
        public static final int FireworkFeed_playlistId = 13117;
        /**
         * showTitle is 13118 here and 12116 in AlertDialog.
         */
        @StyleableRes
        public static final int FireworkFeed_showTitle = 13118;
        @StyleableRes
        public static final int FireworkFeed_textStyle = 13119;
        @StyleableRes
        public static final int FireworkFeed_titlePosition = 13120;
        /**
         * FlexboxLayout takes eleven values, 13121 to 13131. Each divider setting has three
         * fields: dividerDrawable 13123 with Horizontal 13124 and Vertical 13125; showDivider
         * 13129 with Horizontal 13130 and Vertical 13131.
         */
        @StyleableRes
        public static final int FlexboxLayout_alignContent = 13121;
        @StyleableRes
        public static final int FlexboxLayout_alignItems = 13122;
        @StyleableRes
        public static final int FlexboxLayout_dividerDrawable = 13123;
        @StyleableRes
        public static final int FlexboxLayout_dividerDrawableHorizontal = 13124;
        @StyleableRes
        public static final int FlexboxLayout_dividerDrawableVertical = 13125;
        @StyleableRes
        public static final int FlexboxLayout_flexDirection = 13126;
        @StyleableRes
        public static final int FlexboxLayout_flexWrap = 13127;
        @StyleableRes
        public static final int FlexboxLayout_justifyContent = 13128;
        @StyleableRes
        public static final int FlexboxLayout_showDivider = 13129;
        @StyleableRes
        public static final int FlexboxLayout_showDividerHorizontal = 13130;
        @StyleableRes
        public static final int FlexboxLayout_showDividerVertical = 13131;
        /**
         * FlexboxLayout_Layout takes ten values, 13132 to 13141, continuing directly after the
         * last FlexboxLayout value. A prefix search for FlexboxLayout_ matches both groups.
         */
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_alignSelf = 13132;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_flexBasisPercent = 13133;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_flexGrow = 13134;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_flexShrink = 13135;
        /**
         * layout_maxHeight (13136) and layout_maxWidth (13137) are followed by the min pair at
         * 13138 and 13139; PreferenceImageView has its own maxHeight and maxWidth constants.
         */
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_maxHeight = 13136;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_maxWidth = 13137;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_minHeight = 13138;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_minWidth = 13139;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_order = 13140;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_wrapBefore = 13141;
        /**
         * This Behavior_Layout field is declared first but holds 13159, the highest value of the
         * group. The plain FloatingActionButton fields declared after it run from 13142 to 13158.
         */
        @StyleableRes
        public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 13159;
        /**
         * android_enabled is 13142 here, 13787 in Preference and 14226 in TextInputLayout;
         * Preference_enabled at 13806 is a fourth, non-android constant.
         */
        @StyleableRes
        public static final int FloatingActionButton_android_enabled = 13142;
        /**
         * backgroundTint is 13143 here, 13623 in NavigationBarView, 14333 in Tooltip and 14370 in
         * ViewBackgroundHelper.
         */
        @StyleableRes
        public static final int FloatingActionButton_backgroundTint = 13143;
        @StyleableRes
        public static final int FloatingActionButton_backgroundTintMode = 13144;
        @StyleableRes
        public static final int FloatingActionButton_borderWidth = 13145;
        @StyleableRes
        public static final int FloatingActionButton_elevation = 13146;
        @StyleableRes
        public static final int FloatingActionButton_ensureMinTouchTargetSize = 13147;
        /**
         * fabCustomSize (13148) comes before fabSize (13149) because of alphabetical order; they
         * are distinct attributes.
         */
        @StyleableRes
        public static final int FloatingActionButton_fabCustomSize = 13148;
        @StyleableRes
        public static final int FloatingActionButton_fabSize = 13149;
        @StyleableRes
        public static final int FloatingActionButton_hideMotionSpec = 13150;
        @StyleableRes
        public static final int FloatingActionButton_hoveredFocusedTranslationZ = 13151;
        @StyleableRes
        public static final int FloatingActionButton_maxImageSize = 13152;
        /**
         * pressedTranslationZ is 13153 and hoveredFocusedTranslationZ is 13151; rippleColor at
         * 13154 also appears as NavigationBarView_itemRippleColor (13631) under a different name.
         */
        @StyleableRes
        public static final int FloatingActionButton_pressedTranslationZ = 13153;
        @StyleableRes
        public static final int FloatingActionButton_rippleColor = 13154;
        /**
         * shapeAppearance (13155) and shapeAppearanceOverlay (13156) are a pair; NavigationView,
         * NavigationBarActiveIndicator and TextInputLayout each have their own numbers for these
         * names.
         */
        @StyleableRes
        public static final int FloatingActionButton_shapeAppearance = 13155;
        @StyleableRes
        public static final int FloatingActionButton_shapeAppearanceOverlay = 13156;
        @StyleableRes
        public static final int FloatingActionButton_showMotionSpec = 13157;
        @StyleableRes
        public static final int FloatingActionButton_useCompatPadding = 13158;
        /**
         * FlowLayout has two fields, itemSpacing 13160 and lineSpacing 13161.
         */
        @StyleableRes
        public static final int FlowLayout_itemSpacing = 13160;
        @StyleableRes
        public static final int FlowLayout_lineSpacing = 13161;
        /**
         * FontFamily takes seven values, 13162 to 13168, all named fontProvider followed by a
         * suffix, in alphabetical order of that suffix.
         */
        @StyleableRes
        public static final int FontFamily_fontProviderAuthority = 13162;
        @StyleableRes
        public static final int FontFamily_fontProviderCerts = 13163;
        @StyleableRes
        public static final int FontFamily_fontProviderFetchStrategy = 13164;
        @StyleableRes
        public static final int FontFamily_fontProviderFetchTimeout = 13165;
        @StyleableRes
        public static final int FontFamily_fontProviderPackage = 13166;
        @StyleableRes
        public static final int FontFamily_fontProviderQuery = 13167;
        @StyleableRes
        public static final int FontFamily_fontProviderSystemFontFamily = 13168;
        /**
         * The five android_ fields are declared out of numeric order: font 13169, fontWeight
         * 13170, fontStyle 13171, ttcIndex 13172, fontVariationSettings 13173 is the numeric
         * order, while the lines go font, fontStyle, fontVariationSettings, fontWeight, ttcIndex.
         */
        @StyleableRes
        public static final int FontFamilyFont_android_font = 13169;
        @StyleableRes
        public static final int FontFamilyFont_android_fontStyle = 13171;
        @StyleableRes
        public static final int FontFamilyFont_android_fontVariationSettings = 13173;
        @StyleableRes
        public static final int FontFamilyFont_android_fontWeight = 13170;
        @StyleableRes
        public static final int FontFamilyFont_android_ttcIndex = 13172;
        /**
         * The five non-android FontFamilyFont fields run from 13174 to 13178 in alphabetical
         * order, unlike their android_ twins above. fontWeight is 13170 with android_ and 13177
         * without.
         */
        @StyleableRes
        public static final int FontFamilyFont_font = 13174;
        @StyleableRes
        public static final int FontFamilyFont_fontStyle = 13175;
        @StyleableRes
        public static final int FontFamilyFont_fontVariationSettings = 13176;
        @StyleableRes
        public static final int FontFamilyFont_fontWeight = 13177;
        @StyleableRes
        public static final int FontFamilyFont_ttcIndex = 13178;
        /**
         * ForegroundLinearLayout takes three values, 13179 to 13181.
         */
        @StyleableRes
        public static final int ForegroundLinearLayout_android_foreground = 13179;
        @StyleableRes
        public static final int ForegroundLinearLayout_android_foregroundGravity = 13180;
        @StyleableRes
        public static final int ForegroundLinearLayout_foregroundInsidePadding = 13181;
        /**
         * Fragment takes three values: name 13182, id 13183, tag 13184. This is not alphabetical,
         * but numeric order still follows declaration order.
         */
        @StyleableRes
        public static final int Fragment_android_name = 13182;
        @StyleableRes
        public static final int Fragment_android_id = 13183;
        @StyleableRes
        public static final int Fragment_android_tag = 13184;
        /**
         * FragmentContainerView has name 13185 and tag 13186, distinct from Fragment's name and
         * tag.
         */
        @StyleableRes
        public static final int FragmentContainerView_android_name = 13185;
        @StyleableRes
        public static final int FragmentContainerView_android_tag = 13186;
        /**
         * GifTextureView (13187, 13188) and GifView (13189, 13190) are separate groups with no
         * shared attribute names.
         */
        @StyleableRes
        public static final int GifTextureView_gifSource = 13187;
        @StyleableRes
        public static final int GifTextureView_isOpaque = 13188;
        @StyleableRes
        public static final int GifView_freezesAnimation = 13189;
        @StyleableRes
        public static final int GifView_loopCount = 13190;
        /**
         * GradientColorItem is declared before GradientColor but holds 13203 and 13204, above
         * GradientColor's range of 13191 to 13202.
         */
        @StyleableRes
        public static final int GradientColorItem_android_color = 13203;
        @StyleableRes
        public static final int GradientColorItem_android_offset = 13204;
        /**
         * GradientColor takes twelve values, 13191 to 13202, in declaration order: startColor,
         * endColor, type, centerX, centerY, gradientRadius, tileMode, centerColor, startX, startY,
         * endX, endY. This is not alphabetical.
         */
        @StyleableRes
        public static final int GradientColor_android_startColor = 13191;
        @StyleableRes
        public static final int GradientColor_android_endColor = 13192;
        @StyleableRes
        public static final int GradientColor_android_type = 13193;
        @StyleableRes
        public static final int GradientColor_android_centerX = 13194;
        @StyleableRes
        public static final int GradientColor_android_centerY = 13195;
        @StyleableRes
        public static final int GradientColor_android_gradientRadius = 13196;
        @StyleableRes
        public static final int GradientColor_android_tileMode = 13197;
        @StyleableRes
        public static final int GradientColor_android_centerColor = 13198;
        @StyleableRes
        public static final int GradientColor_android_startX = 13199;
        @StyleableRes
        public static final int GradientColor_android_startY = 13200;
        @StyleableRes
        public static final int GradientColor_android_endX = 13201;
        @StyleableRes
        public static final int GradientColor_android_endY = 13202;
        /**
         * ImageFilterView takes nine values, 13205 to 13213, alphabetical from altSrc to warmth.
         */
        @StyleableRes
        public static final int ImageFilterView_altSrc = 13205;
        @StyleableRes
        public static final int ImageFilterView_brightness = 13206;
        @StyleableRes
        public static final int ImageFilterView_contrast = 13207;
        @StyleableRes
        public static final int ImageFilterView_crossfade = 13208;
        @StyleableRes
        public static final int ImageFilterView_overlay = 13209;
        @StyleableRes
        public static final int ImageFilterView_round = 13210;
        @StyleableRes
        public static final int ImageFilterView_roundPercent = 13211;
        @StyleableRes
        public static final int ImageFilterView_saturation = 13212;
        @StyleableRes
        public static final int ImageFilterView_warmth = 13213;
        /**
         * InfiniteViewPager has a single field at 13214.
         */
        @StyleableRes
        public static final int InfiniteViewPager_measureView = 13214;
        /**
         * Insets takes seven values, 13215 to 13221: three margin fields (Left, Right, Top), then
         * four padding fields. paddingBottomSystemWindowInsets is 13218 here and 13640 in
         * NavigationRailView.
         */
        @StyleableRes
        public static final int Insets_marginLeftSystemWindowInsets = 13215;
        @StyleableRes
        public static final int Insets_marginRightSystemWindowInsets = 13216;
        @StyleableRes
        public static final int Insets_marginTopSystemWindowInsets = 13217;
        @StyleableRes
        public static final int Insets_paddingBottomSystemWindowInsets = 13218;
        @StyleableRes
        public static final int Insets_paddingLeftSystemWindowInsets = 13219;
        @StyleableRes
        public static final int Insets_paddingRightSystemWindowInsets = 13220;
        @StyleableRes
        public static final int Insets_paddingTopSystemWindowInsets = 13221;
        /**
         * KeyAttribute's twelve android_ fields hold 13222 to 13233 but are declared
         * alphabetically. Numeric order is alpha 13222, transformPivotX 13223, transformPivotY
         * 13224, translationX 13225, translationY 13226, scaleX 13227, scaleY 13228, rotation
         * 13229, rotationX 13230, rotationY 13231, translationZ 13232, elevation 13233.
         */
        @StyleableRes
        public static final int KeyAttribute_android_alpha = 13222;
        /**
         * elevation is declared second but holds 13233, the largest android_ value in this group.
         */
        @StyleableRes
        public static final int KeyAttribute_android_elevation = 13233;
        @StyleableRes
        public static final int KeyAttribute_android_rotation = 13229;
        @StyleableRes
        public static final int KeyAttribute_android_rotationX = 13230;
        @StyleableRes
        public static final int KeyAttribute_android_rotationY = 13231;
        @StyleableRes
        public static final int KeyAttribute_android_scaleX = 13227;
        @StyleableRes
        public static final int KeyAttribute_android_scaleY = 13228;
        @StyleableRes
        public static final int KeyAttribute_android_transformPivotX = 13223;
        @StyleableRes
        public static final int KeyAttribute_android_transformPivotY = 13224;
        @StyleableRes
        public static final int KeyAttribute_android_translationX = 13225;
        @StyleableRes
        public static final int KeyAttribute_android_translationY = 13226;
        @StyleableRes
        public static final int KeyAttribute_android_translationZ = 13232;
        /**
         * The six non-android KeyAttribute fields run from curveFit 13234 to transitionPathRotate
         * 13239 in alphabetical order.
         */
        @StyleableRes
        public static final int KeyAttribute_curveFit = 13234;
        @StyleableRes
        public static final int KeyAttribute_framePosition = 13235;
        /**
         * motionProgress is 13236 here, 13252 in KeyCycle, 13284 in KeyTimeCycle and 13606 in
         * MotionLayout.
         */
        @StyleableRes
        public static final int KeyAttribute_motionProgress = 13236;
        @StyleableRes
        public static final int KeyAttribute_motionTarget = 13237;
        @StyleableRes
        public static final int KeyAttribute_transitionEasing = 13238;
        @StyleableRes
        public static final int KeyAttribute_transitionPathRotate = 13239;
        /**
         * KeyCycle's ten android_ fields hold 13240 to 13249, declared alphabetically. Numeric
         * order is alpha, translationX 13241, translationY 13242, scaleX 13243, scaleY 13244,
         * rotation 13245, rotationX 13246, rotationY 13247, translationZ 13248, elevation 13249.
         * Unlike KeyAttribute, this group has no transformPivot fields.
         */
        @StyleableRes
        public static final int KeyCycle_android_alpha = 13240;
        @StyleableRes
        public static final int KeyCycle_android_elevation = 13249;
        @StyleableRes
        public static final int KeyCycle_android_rotation = 13245;
        @StyleableRes
        public static final int KeyCycle_android_rotationX = 13246;
        @StyleableRes
        public static final int KeyCycle_android_rotationY = 13247;
        @StyleableRes
        public static final int KeyCycle_android_scaleX = 13243;
        @StyleableRes
        public static final int KeyCycle_android_scaleY = 13244;
        @StyleableRes
        public static final int KeyCycle_android_translationX = 13241;
        @StyleableRes
        public static final int KeyCycle_android_translationY = 13242;
        @StyleableRes
        public static final int KeyCycle_android_translationZ = 13248;
        /**
         * KeyCycle's non-android fields run from curveFit 13250 to waveVariesBy 13259, ten values.
         */
        @StyleableRes
        public static final int KeyCycle_curveFit = 13250;
        @StyleableRes
        public static final int KeyCycle_framePosition = 13251;
        @StyleableRes
        public static final int KeyCycle_motionProgress = 13252;
        @StyleableRes
        public static final int KeyCycle_motionTarget = 13253;
        @StyleableRes
        public static final int KeyCycle_transitionEasing = 13254;
        @StyleableRes
        public static final int KeyCycle_transitionPathRotate = 13255;
        /**
         * waveOffset 13256, wavePeriod 13257 and waveShape 13258 have twins in KeyTimeCycle at
         * 13289, 13290 and 13291.
         */
        @StyleableRes
        public static final int KeyCycle_waveOffset = 13256;
        @StyleableRes
        public static final int KeyCycle_wavePeriod = 13257;
        @StyleableRes
        public static final int KeyCycle_waveShape = 13258;
        @StyleableRes
        public static final int KeyCycle_waveVariesBy = 13259;
        /**
         * KeyPosition takes twelve values, 13260 to 13271, in alphabetical order from curveFit to
         * transitionEasing.
         */
        @StyleableRes
        public static final int KeyPosition_curveFit = 13260;
        /**
         * drawPath is 13261 here and 13595 in Motion.
         */
        @StyleableRes
        public static final int KeyPosition_drawPath = 13261;
        @StyleableRes
        public static final int KeyPosition_framePosition = 13262;
        @StyleableRes
        public static final int KeyPosition_keyPositionType = 13263;
        @StyleableRes
        public static final int KeyPosition_motionTarget = 13264;
        /**
         * pathMotionArc is 13265 here, 13598 in Motion and 14352 in Transition.
         */
        @StyleableRes
        public static final int KeyPosition_pathMotionArc = 13265;
        @StyleableRes
        public static final int KeyPosition_percentHeight = 13266;
        @StyleableRes
        public static final int KeyPosition_percentWidth = 13267;
        @StyleableRes
        public static final int KeyPosition_percentX = 13268;
        @StyleableRes
        public static final int KeyPosition_percentY = 13269;
        @StyleableRes
        public static final int KeyPosition_sizePercent = 13270;
        @StyleableRes
        public static final int KeyPosition_transitionEasing = 13271;
        /**
         * KeyTimeCycle's ten android_ fields hold 13272 to 13281 with the same shape as KeyCycle:
         * alpha first, elevation last at 13281, translationX and translationY at 13273 and 13274.
         * Each value is exactly 32 above its KeyCycle twin (13240 + 32 = 13272, 13249 + 32 =
         * 13281), but nothing here relies on that.
         */
        @StyleableRes
        public static final int KeyTimeCycle_android_alpha = 13272;
        @StyleableRes
        public static final int KeyTimeCycle_android_elevation = 13281;
        @StyleableRes
        public static final int KeyTimeCycle_android_rotation = 13277;
        @StyleableRes
        public static final int KeyTimeCycle_android_rotationX = 13278;
        @StyleableRes
        public static final int KeyTimeCycle_android_rotationY = 13279;
        @StyleableRes
        public static final int KeyTimeCycle_android_scaleX = 13275;
        @StyleableRes
        public static final int KeyTimeCycle_android_scaleY = 13276;
        @StyleableRes
        public static final int KeyTimeCycle_android_translationX = 13273;
        @StyleableRes
        public static final int KeyTimeCycle_android_translationY = 13274;
        @StyleableRes
        public static final int KeyTimeCycle_android_translationZ = 13280;
        /**
         * The non-android KeyTimeCycle fields run from curveFit 13282 to waveShape 13291. This
         * group has waveDecay (13288) where KeyCycle has waveVariesBy (13259).
         */
        @StyleableRes
        public static final int KeyTimeCycle_curveFit = 13282;
        @StyleableRes
        public static final int KeyTimeCycle_framePosition = 13283;
        @StyleableRes
        public static final int KeyTimeCycle_motionProgress = 13284;
        @StyleableRes
        public static final int KeyTimeCycle_motionTarget = 13285;
        @StyleableRes
        public static final int KeyTimeCycle_transitionEasing = 13286;
        @StyleableRes
        public static final int KeyTimeCycle_transitionPathRotate = 13287;
        @StyleableRes
        public static final int KeyTimeCycle_waveDecay = 13288;
        @StyleableRes
        public static final int KeyTimeCycle_waveOffset = 13289;
        @StyleableRes
        public static final int KeyTimeCycle_wavePeriod = 13290;
        @StyleableRes
        public static final int KeyTimeCycle_waveShape = 13291;
        /**
         * KeyTrigger takes ten values, 13292 to 13301. onCross 13296, onNegativeCross 13297 and
         * onPositiveCross 13298 are three separate attributes.
         */
        @StyleableRes
        public static final int KeyTrigger_framePosition = 13292;
        @StyleableRes
        public static final int KeyTrigger_motionTarget = 13293;
        @StyleableRes
        public static final int KeyTrigger_motion_postLayoutCollision = 13294;
        @StyleableRes
        public static final int KeyTrigger_motion_triggerOnCollision = 13295;
        @StyleableRes
        public static final int KeyTrigger_onCross = 13296;
        @StyleableRes
        public static final int KeyTrigger_onNegativeCross = 13297;
        @StyleableRes
        public static final int KeyTrigger_onPositiveCross = 13298;
        @StyleableRes
        public static final int KeyTrigger_triggerId = 13299;
        @StyleableRes
        public static final int KeyTrigger_triggerReceiver = 13300;
        @StyleableRes
        public static final int KeyTrigger_triggerSlack = 13301;
        /**
         * Layout's android_ fields keep a non-alphabetical order: orientation 13302, layout_width
         * 13303, layout_height 13304, then margins Left 13305, Top 13306, Right 13307, Bottom
         * 13308, Start 13309, End 13310.
         */
        @StyleableRes
        public static final int Layout_android_orientation = 13302;
        @StyleableRes
        public static final int Layout_android_layout_width = 13303;
        @StyleableRes
        public static final int Layout_android_layout_height = 13304;
        @StyleableRes
        public static final int Layout_android_layout_marginLeft = 13305;
        @StyleableRes
        public static final int Layout_android_layout_marginTop = 13306;
        @StyleableRes
        public static final int Layout_android_layout_marginRight = 13307;
        @StyleableRes
        public static final int Layout_android_layout_marginBottom = 13308;
        @StyleableRes
        public static final int Layout_android_layout_marginStart = 13309;
        @StyleableRes
        public static final int Layout_android_layout_marginEnd = 13310;
        /**
         * The library attributes of Layout start at barrierAllowsGoneWidgets 13311 and go on
         * alphabetically, reaching layout_constraintBaseline_toBaselineOf at 13320.
         */
        @StyleableRes
        public static final int Layout_barrierAllowsGoneWidgets = 13311;
        @StyleableRes
        public static final int Layout_barrierDirection = 13312;
        @StyleableRes
        public static final int Layout_barrierMargin = 13313;
        @StyleableRes
        public static final int Layout_chainUseRtl = 13314;
        /**
         * constraint_referenced_ids (13315) and constraint_referenced_tags (13316) are separate
         * attributes with adjacent numbers.
         */
        @StyleableRes
        public static final int Layout_constraint_referenced_ids = 13315;
        @StyleableRes
        public static final int Layout_constraint_referenced_tags = 13316;
        @StyleableRes
        public static final int Layout_layout_constrainedHeight = 13317;
        @StyleableRes
        public static final int Layout_layout_constrainedWidth = 13318;
        @StyleableRes
        public static final int Layout_layout_constraintBaseline_creator = 13319;
        @StyleableRes
        public static final int Layout_layout_constraintBaseline_toBaselineOf = 13320;

        /**
         * MenuView fields are declared out of numeric order: windowAnimationStyle 13578,
         * itemTextAppearance 13579, verticalDivider 13581, itemIconDisabledAlpha 13584, then
         * preserveIconSpacing 13585 and subMenuArrow 13586. The declared values are not
         * consecutive, so no loop over a contiguous range reaches only MenuView fields.
         */
        @StyleableRes
        public static final int MenuView_android_itemIconDisabledAlpha = 13584;
        @StyleableRes
        public static final int MenuView_android_itemTextAppearance = 13579;
        @StyleableRes
        public static final int MenuView_android_verticalDivider = 13581;
        /**
         * android_windowAnimationStyle is 13578 here and 12183 in AppCompatTheme.
         */
        @StyleableRes
        public static final int MenuView_android_windowAnimationStyle = 13578;
        @StyleableRes
        public static final int MenuView_preserveIconSpacing = 13585;
        @StyleableRes
        public static final int MenuView_subMenuArrow = 13586;

        /**
         * MoPubView has a single field at 13587.
         */
        @StyleableRes
        public static final int MoPubView_moPubAdSize = 13587;

        /**
         * MockView takes six values, 13588 to 13593, each named with a mock_ prefix after the
         * group name.
         */
        @StyleableRes
        public static final int MockView_mock_diagonalsColor = 13588;
        @StyleableRes
        public static final int MockView_mock_label = 13589;
        @StyleableRes
        public static final int MockView_mock_labelBackgroundColor = 13590;
        @StyleableRes
        public static final int MockView_mock_labelColor = 13591;
        @StyleableRes
        public static final int MockView_mock_showDiagonals = 13592;
        @StyleableRes
        public static final int MockView_mock_showLabel = 13593;

        /**
         * Motion takes six values, 13594 to 13599. transitionEasing is 13599 here, with separate
         * constants in KeyAttribute (13238), KeyCycle (13254), KeyPosition (13271) and
         * KeyTimeCycle (13286).
         */
        @StyleableRes
        public static final int Motion_animate_relativeTo = 13594;
        @StyleableRes
        public static final int Motion_drawPath = 13595;
        @StyleableRes
        public static final int Motion_motionPathRotate = 13596;
        @StyleableRes
        public static final int Motion_motionStagger = 13597;
        @StyleableRes
        public static final int Motion_pathMotionArc = 13598;
        @StyleableRes
        public static final int Motion_transitionEasing = 13599;

        /**
         * MotionHelper has onHide 13600 and onShow 13601.
         */
        @StyleableRes
        public static final int MotionHelper_onHide = 13600;
        @StyleableRes
        public static final int MotionHelper_onShow = 13601;

        /**
         * MotionLayout takes six values, 13602 to 13607. currentState (13603) and
         * layoutDescription (13604) are distinct from MotionScene's fields that follow.
         */
        @StyleableRes
        public static final int MotionLayout_applyMotionScene = 13602;
        @StyleableRes
        public static final int MotionLayout_currentState = 13603;
        @StyleableRes
        public static final int MotionLayout_layoutDescription = 13604;
        @StyleableRes
        public static final int MotionLayout_motionDebug = 13605;
        @StyleableRes
        public static final int MotionLayout_motionProgress = 13606;
        @StyleableRes
        public static final int MotionLayout_showPaths = 13607;

        /**
         * MotionScene has defaultDuration 13608 and layoutDuringTransition 13609;
         * Transition_layoutDuringTransition is a different constant, 14350.
         */
        @StyleableRes
        public static final int MotionScene_defaultDuration = 13608;
        @StyleableRes
        public static final int MotionScene_layoutDuringTransition = 13609;

        /**
         * MotionTelltales takes three values, 13610 to 13612, each with a telltales_ prefix.
         */
        @StyleableRes
        public static final int MotionTelltales_telltales_tailColor = 13610;
        @StyleableRes
        public static final int MotionTelltales_telltales_tailScale = 13611;
        @StyleableRes
        public static final int MotionTelltales_telltales_velocityMode = 13612;

        /**
         * MultiSelectListPreference has android_entries 13613, android_entryValues 13614, entries
         * 13615 and entryValues 13616; the android_ and plain forms are separate constants.
         */
        @StyleableRes
        public static final int MultiSelectListPreference_android_entries = 13613;
        @StyleableRes
        public static final int MultiSelectListPreference_android_entryValues = 13614;
        @StyleableRes
        public static final int MultiSelectListPreference_entries = 13615;
        @StyleableRes
        public static final int MultiSelectListPreference_entryValues = 13616;

        /**
         * MyTextView has one field, typeface, at 13617; TextAppearance_android_typeface is 14210.
         */
        @StyleableRes
        public static final int MyTextView_typeface = 13617;

        /**
         * NavigationBarActiveIndicator is declared out of numeric order: height 13618, width 13619
         * and color 13620 is the numeric order, while color is declared first. marginHorizontal
         * 13621 and shapeAppearance 13622 follow.
         */
        @StyleableRes
        public static final int NavigationBarActiveIndicator_android_color = 13620;
        @StyleableRes
        public static final int NavigationBarActiveIndicator_android_height = 13618;
        @StyleableRes
        public static final int NavigationBarActiveIndicator_android_width = 13619;
        @StyleableRes
        public static final int NavigationBarActiveIndicator_marginHorizontal = 13621;
        @StyleableRes
        public static final int NavigationBarActiveIndicator_shapeAppearance = 13622;

        /**
         * NavigationBarView takes fourteen values, 13623 to 13636, in alphabetical order from
         * backgroundTint to menu.
         */
        @StyleableRes
        public static final int NavigationBarView_backgroundTint = 13623;
        @StyleableRes
        public static final int NavigationBarView_elevation = 13624;
        @StyleableRes
        public static final int NavigationBarView_itemActiveIndicatorStyle = 13625;
        @StyleableRes
        public static final int NavigationBarView_itemBackground = 13626;
        @StyleableRes
        public static final int NavigationBarView_itemIconSize = 13627;
        @StyleableRes
        public static final int NavigationBarView_itemIconTint = 13628;
        /**
         * itemPaddingBottom (13629) comes before itemPaddingTop (13630) by name; NavigationView
         * uses itemHorizontalPadding and itemVerticalPadding instead.
         */
        @StyleableRes
        public static final int NavigationBarView_itemPaddingBottom = 13629;
        @StyleableRes
        public static final int NavigationBarView_itemPaddingTop = 13630;
        @StyleableRes
        public static final int NavigationBarView_itemRippleColor = 13631;
        @StyleableRes
        public static final int NavigationBarView_itemTextAppearanceActive = 13632;
        @StyleableRes
        public static final int NavigationBarView_itemTextAppearanceInactive = 13633;
        @StyleableRes
        public static final int NavigationBarView_itemTextColor = 13634;
        @StyleableRes
        public static final int NavigationBarView_labelVisibilityMode = 13635;
        /**
         * menu is 13636 here, 13669 in NavigationView and 14310 in Toolbar.
         */
        @StyleableRes
        public static final int NavigationBarView_menu = 13636;

        /**
         * NavigationRailView takes five values, 13637 to 13641. headerLayout is 13637 here and
         * 13651 in NavigationView.
         */
        @StyleableRes
        public static final int NavigationRailView_headerLayout = 13637;
        @StyleableRes
        public static final int NavigationRailView_itemMinHeight = 13638;
        @StyleableRes
        public static final int NavigationRailView_menuGravity = 13639;
        @StyleableRes
        public static final int NavigationRailView_paddingBottomSystemWindowInsets = 13640;
        @StyleableRes
        public static final int NavigationRailView_paddingTopSystemWindowInsets = 13641;

        /**
         * NavigationView's four android_ fields are declared out of order: layout_gravity 13642,
         * background 13643, fitsSystemWindows 13644, maxWidth 13645 is the numeric order. The
         * library attributes then run alphabetically from bottomInsetScrimEnabled 13646 to
         * topInsetScrimEnabled 13676.
         */
        @StyleableRes
        public static final int NavigationView_android_background = 13643;
        @StyleableRes
        public static final int NavigationView_android_fitsSystemWindows = 13644;
        @StyleableRes
        public static final int NavigationView_android_layout_gravity = 13642;
        @StyleableRes
        public static final int NavigationView_android_maxWidth = 13645;
        @StyleableRes
        public static final int NavigationView_bottomInsetScrimEnabled = 13646;
        /**
         * dividerInsetEnd (13647) and dividerInsetStart (13648) sit apart from subheaderInsetEnd
         * (13673) and subheaderInsetStart (13674); each pair belongs to a different part of the
         * view.
         */
        @StyleableRes
        public static final int NavigationView_dividerInsetEnd = 13647;
        @StyleableRes
        public static final int NavigationView_dividerInsetStart = 13648;
        @StyleableRes
        public static final int NavigationView_drawerLayoutCornerSize = 13649;
        @StyleableRes
        public static final int NavigationView_elevation = 13650;
        @StyleableRes
        public static final int NavigationView_headerLayout = 13651;
        @StyleableRes
        public static final int NavigationView_itemBackground = 13652;
        @StyleableRes
        public static final int NavigationView_itemHorizontalPadding = 13653;
        @StyleableRes
        public static final int NavigationView_itemIconPadding = 13654;
        @StyleableRes
        public static final int NavigationView_itemIconSize = 13655;
        @StyleableRes
        public static final int NavigationView_itemIconTint = 13656;
        @StyleableRes
        public static final int NavigationView_itemMaxLines = 13657;
        @StyleableRes
        public static final int NavigationView_itemRippleColor = 13658;
        @StyleableRes
        public static final int NavigationView_itemShapeAppearance = 13659;
        @StyleableRes
        public static final int NavigationView_itemShapeAppearanceOverlay = 13660;
        /**
         * The item shape fields go FillColor 13661, then insets Bottom 13662, End 13663, Start
         * 13664, Top 13665, alphabetical rather than spatial.
         */
        @StyleableRes
        public static final int NavigationView_itemShapeFillColor = 13661;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetBottom = 13662;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetEnd = 13663;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetStart = 13664;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetTop = 13665;
        @StyleableRes
        public static final int NavigationView_itemTextAppearance = 13666;
        @StyleableRes
        public static final int NavigationView_itemTextColor = 13667;
        @StyleableRes
        public static final int NavigationView_itemVerticalPadding = 13668;
        @StyleableRes
        public static final int NavigationView_menu = 13669;
        @StyleableRes
        public static final int NavigationView_shapeAppearance = 13670;
        @StyleableRes
        public static final int NavigationView_shapeAppearanceOverlay = 13671;
        @StyleableRes
        public static final int NavigationView_subheaderColor = 13672;
        @StyleableRes
        public static final int NavigationView_subheaderInsetEnd = 13673;
        @StyleableRes
        public static final int NavigationView_subheaderInsetStart = 13674;
        @StyleableRes
        public static final int NavigationView_subheaderTextAppearance = 13675;
        @StyleableRes
        public static final int NavigationView_topInsetScrimEnabled = 13676;

        /**
         * OnClick has clickAction 13677 and targetId 13678.
         */
        @StyleableRes
        public static final int OnClick_clickAction = 13677;
        @StyleableRes
        public static final int OnClick_targetId = 13678;

        /**
         * OnSwipe takes twelve values, 13679 to 13690, alphabetical from dragDirection to
         * touchRegionId.
         */
        @StyleableRes
        public static final int OnSwipe_dragDirection = 13679;
        @StyleableRes
        public static final int OnSwipe_dragScale = 13680;
        @StyleableRes
        public static final int OnSwipe_dragThreshold = 13681;
        @StyleableRes
        public static final int OnSwipe_limitBoundsTo = 13682;
        @StyleableRes
        public static final int OnSwipe_maxAcceleration = 13683;
        @StyleableRes
        public static final int OnSwipe_maxVelocity = 13684;
        @StyleableRes
        public static final int OnSwipe_moveWhenScrollAtTop = 13685;
        @StyleableRes
        public static final int OnSwipe_nestedScrollFlags = 13686;
        @StyleableRes
        public static final int OnSwipe_onTouchUp = 13687;
        /**
         * touchAnchorId (13688) and touchAnchorSide (13689) are separate attributes; touchRegionId
         * (13690) ends the group.
         */
        @StyleableRes
        public static final int OnSwipe_touchAnchorId = 13688;
        @StyleableRes
        public static final int OnSwipe_touchAnchorSide = 13689;
        @StyleableRes
        public static final int OnSwipe_touchRegionId = 13690;

        /**
         * PageIndicatorView takes sixteen values, 13691 to 13706, each with a piv_ prefix, in
         * alphabetical order of the rest of the name.
         */
        @StyleableRes
        public static final int PageIndicatorView_piv_animationDuration = 13691;
        @StyleableRes
        public static final int PageIndicatorView_piv_animationType = 13692;
        @StyleableRes
        public static final int PageIndicatorView_piv_autoVisibility = 13693;
        @StyleableRes
        public static final int PageIndicatorView_piv_count = 13694;
        @StyleableRes
        public static final int PageIndicatorView_piv_dynamicCount = 13695;
        @StyleableRes
        public static final int PageIndicatorView_piv_interactiveAnimation = 13696;
        @StyleableRes
        public static final int PageIndicatorView_piv_orientation = 13697;
        @StyleableRes
        public static final int PageIndicatorView_piv_padding = 13698;
        /**
         * piv_radius is 13699 and piv_rtl_mode 13700; the underscore in rtl_mode is part of the
         * name, so sorting places it after radius.
         */
        @StyleableRes
        public static final int PageIndicatorView_piv_radius = 13699;
        @StyleableRes
        public static final int PageIndicatorView_piv_rtl_mode = 13700;
        @StyleableRes
        public static final int PageIndicatorView_piv_scaleFactor = 13701;
        @StyleableRes
        public static final int PageIndicatorView_piv_select = 13702;
        @StyleableRes
        public static final int PageIndicatorView_piv_selectedColor = 13703;
        @StyleableRes
        public static final int PageIndicatorView_piv_strokeWidth = 13704;
        @StyleableRes
        public static final int PageIndicatorView_piv_unselectedColor = 13705;
        @StyleableRes
        public static final int PageIndicatorView_piv_viewPager = 13706;

        /**
         * PagerSlidingTabStrip takes seventeen values, 13707 to 13723, each with a psts prefix,
         * alphabetical from DividerColor to UnderlineHeight.
         */
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsDividerColor = 13707;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 13708;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsDividerWidth = 13709;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 13710;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 13711;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsPaddingMiddle = 13712;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 13713;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 13714;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsTabBackground = 13715;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 13716;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 13717;
        /**
         * pstsTextAlpha (13718), pstsTextColorSelected (13719), pstsTextSelectedStyle (13720) and
         * pstsTextStyle (13721) are four distinct text attributes.
         */
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsTextAlpha = 13718;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsTextColorSelected = 13719;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsTextSelectedStyle = 13720;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsTextStyle = 13721;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 13722;
        @StyleableRes
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 13723;

        /**
         * PlayerControlView takes 25 values, 13724 to 13748. Many names recur in PlayerView and
         * StyledPlayerView with other numbers; for instance show_timeout is 13745 here, 13773 in
         * PlayerView and 14117 in StyledPlayerView.
         */
        @StyleableRes
        public static final int PlayerControlView_ad_marker_color = 13724;
        @StyleableRes
        public static final int PlayerControlView_ad_marker_width = 13725;
        @StyleableRes
        public static final int PlayerControlView_bar_gravity = 13726;
        @StyleableRes
        public static final int PlayerControlView_bar_height = 13727;
        @StyleableRes
        public static final int PlayerControlView_buffered_color = 13728;
        @StyleableRes
        public static final int PlayerControlView_controller_layout_id = 13729;
        /**
         * fastforward_increment (13730) and rewind_increment (13734) appear in PlayerView too, as
         * 13756 and 13765.
         */
        @StyleableRes
        public static final int PlayerControlView_fastforward_increment = 13730;
        @StyleableRes
        public static final int PlayerControlView_played_ad_marker_color = 13731;
        @StyleableRes
        public static final int PlayerControlView_played_color = 13732;
        @StyleableRes
        public static final int PlayerControlView_repeat_toggle_modes = 13733;
        @StyleableRes
        public static final int PlayerControlView_rewind_increment = 13734;
        @StyleableRes
        public static final int PlayerControlView_scrubber_color = 13735;
        /**
         * The scrubber size fields go disabled 13736, dragged 13737, then scrubber_drawable 13738
         * and enabled 13739, alphabetical rather than by state.
         */
        @StyleableRes
        public static final int PlayerControlView_scrubber_disabled_size = 13736;
        @StyleableRes
        public static final int PlayerControlView_scrubber_dragged_size = 13737;
        @StyleableRes
        public static final int PlayerControlView_scrubber_drawable = 13738;
        @StyleableRes
        public static final int PlayerControlView_scrubber_enabled_size = 13739;
        /**
         * The show_ button flags run from 13740 to 13744, then show_timeout at 13745.
         */
        @StyleableRes
        public static final int PlayerControlView_show_fastforward_button = 13740;
        @StyleableRes
        public static final int PlayerControlView_show_next_button = 13741;
        @StyleableRes
        public static final int PlayerControlView_show_previous_button = 13742;
        @StyleableRes
        public static final int PlayerControlView_show_rewind_button = 13743;
        @StyleableRes
        public static final int PlayerControlView_show_shuffle_button = 13744;
        @StyleableRes
        public static final int PlayerControlView_show_timeout = 13745;
        @StyleableRes
        public static final int PlayerControlView_time_bar_min_update_interval = 13746;
        @StyleableRes
        public static final int PlayerControlView_touch_target_height = 13747;
        @StyleableRes
        public static final int PlayerControlView_unplayed_color = 13748;

        /**
         * PlayerView takes 32 values, 13749 to 13780. The offset to its PlayerControlView twins is
         * not fixed: ad_marker_color is 25 higher (13724 to 13749) while show_timeout is 28 higher
         * (13745 to 13773), because PlayerView has extra attributes sorted between them.
         */
        @StyleableRes
        public static final int PlayerView_ad_marker_color = 13749;
        @StyleableRes
        public static final int PlayerView_ad_marker_width = 13750;
        @StyleableRes
        public static final int PlayerView_auto_show = 13751;
        @StyleableRes
        public static final int PlayerView_bar_height = 13752;
        @StyleableRes
        public static final int PlayerView_buffered_color = 13753;
        @StyleableRes
        public static final int PlayerView_controller_layout_id = 13754;
        @StyleableRes
        public static final int PlayerView_default_artwork = 13755;
        @StyleableRes
        public static final int PlayerView_fastforward_increment = 13756;
        /**
         * hide_during_ads (13757) and hide_on_touch (13758) have no twin in PlayerControlView.
         */
        @StyleableRes
        public static final int PlayerView_hide_during_ads = 13757;
        @StyleableRes
        public static final int PlayerView_hide_on_touch = 13758;
        @StyleableRes
        public static final int PlayerView_keep_content_on_player_reset = 13759;
        @StyleableRes
        public static final int PlayerView_played_ad_marker_color = 13760;
        @StyleableRes
        public static final int PlayerView_played_color = 13761;
        @StyleableRes
        public static final int PlayerView_player_layout_id = 13762;
        @StyleableRes
        public static final int PlayerView_repeat_toggle_modes = 13763;
        /**
         * resize_mode is 13764 here and 12309 for AppLovinAspectRatioFrameLayout_al_resize_mode.
         */
        @StyleableRes
        public static final int PlayerView_resize_mode = 13764;
        @StyleableRes
        public static final int PlayerView_rewind_increment = 13765;
        @StyleableRes
        public static final int PlayerView_scrubber_color = 13766;
        @StyleableRes
        public static final int PlayerView_scrubber_disabled_size = 13767;
        @StyleableRes
        public static final int PlayerView_scrubber_dragged_size = 13768;
        @StyleableRes
        public static final int PlayerView_scrubber_drawable = 13769;
        @StyleableRes
        public static final int PlayerView_scrubber_enabled_size = 13770;
        @StyleableRes
        public static final int PlayerView_show_buffering = 13771;
        @StyleableRes
        public static final int PlayerView_show_shuffle_button = 13772;
        @StyleableRes
        public static final int PlayerView_show_timeout = 13773;
        @StyleableRes
        public static final int PlayerView_shutter_background_color = 13774;
        /**
         * surface_type is 13775 here and 14120 in StyledPlayerView.
         */
        @StyleableRes
        public static final int PlayerView_surface_type = 13775;
        @StyleableRes
        public static final int PlayerView_time_bar_min_update_interval = 13776;
        @StyleableRes
        public static final int PlayerView_touch_target_height = 13777;
        @StyleableRes
        public static final int PlayerView_unplayed_color = 13778;
        @StyleableRes
        public static final int PlayerView_use_artwork = 13779;
        @StyleableRes
        public static final int PlayerView_use_controller = 13780;

        /**
         * PopupWindow is declared out of order: popupBackground is 13781 and popupAnimationStyle
         * 13782, then overlapAnchor 13783. PopupWindowBackgroundState_state_above_anchor follows
         * at 13784.
         */
        @StyleableRes
        public static final int PopupWindow_android_popupAnimationStyle = 13782;
        @StyleableRes
        public static final int PopupWindow_android_popupBackground = 13781;
        @StyleableRes
        public static final int PopupWindow_overlapAnchor = 13783;
        @StyleableRes
        public static final int PopupWindowBackgroundState_state_above_anchor = 13784;

        /**
         * Preference fields are declared alphabetically, but the android_ values follow another
         * order: icon 13785, persistent 13786, enabled 13787, layout 13788, title 13789,
         * selectable 13790, key 13791, summary 13792, order 13793, widgetLayout 13794, dependency
         * 13795, defaultValue 13796, shouldDisableView 13797, fragment 13798, singleLineTitle
         * 13799, iconSpaceReserved 13800. allowDividerAbove 13801 and allowDividerBelow 13802 come
         * after all sixteen.
         */
        @StyleableRes
        public static final int Preference_allowDividerAbove = 13801;
        @StyleableRes
        public static final int Preference_allowDividerBelow = 13802;
        @StyleableRes
        public static final int Preference_android_defaultValue = 13796;
        @StyleableRes
        public static final int Preference_android_dependency = 13795;
        @StyleableRes
        public static final int Preference_android_enabled = 13787;
        @StyleableRes
        public static final int Preference_android_fragment = 13798;
        @StyleableRes
        public static final int Preference_android_icon = 13785;
        @StyleableRes
        public static final int Preference_android_iconSpaceReserved = 13800;
        /**
         * android_key is 13791 and the plain key is 13811. They are different attribute constants;
         * choosing the wrong one looks up a different slot with no compile error.
         */
        @StyleableRes
        public static final int Preference_android_key = 13791;
        @StyleableRes
        public static final int Preference_android_layout = 13788;
        @StyleableRes
        public static final int Preference_android_order = 13793;
        @StyleableRes
        public static final int Preference_android_persistent = 13786;
        @StyleableRes
        public static final int Preference_android_selectable = 13790;
        @StyleableRes
        public static final int Preference_android_shouldDisableView = 13797;
        @StyleableRes
        public static final int Preference_android_singleLineTitle = 13799;
        @StyleableRes
        public static final int Preference_android_summary = 13792;
        @StyleableRes
        public static final int Preference_android_title = 13789;
        @StyleableRes
        public static final int Preference_android_widgetLayout = 13794;
        /**
         * The plain Preference fields run from defaultValue 13803 to widgetLayout 13820, eighteen
         * values in alphabetical order. enableCopying (13805) and isPreferenceVisible (13810) have
         * no android_ twin in this group.
         */
        @StyleableRes
        public static final int Preference_defaultValue = 13803;
        @StyleableRes
        public static final int Preference_dependency = 13804;
        @StyleableRes
        public static final int Preference_enableCopying = 13805;
        @StyleableRes
        public static final int Preference_enabled = 13806;
        @StyleableRes
        public static final int Preference_fragment = 13807;
        @StyleableRes
        public static final int Preference_icon = 13808;
        @StyleableRes
        public static final int Preference_iconSpaceReserved = 13809;
        @StyleableRes
        public static final int Preference_isPreferenceVisible = 13810;
        @StyleableRes
        public static final int Preference_key = 13811;
        @StyleableRes
        public static final int Preference_layout = 13812;
        @StyleableRes
        public static final int Preference_order = 13813;
        @StyleableRes
        public static final int Preference_persistent = 13814;
        @StyleableRes
        public static final int Preference_selectable = 13815;
        @StyleableRes
        public static final int Preference_shouldDisableView = 13816;
        @StyleableRes
        public static final int Preference_singleLineTitle = 13817;
        @StyleableRes
        public static final int Preference_summary = 13818;
        @StyleableRes
        public static final int Preference_title = 13819;
        @StyleableRes
        public static final int Preference_widgetLayout = 13820;

        /**
         * PreferenceFragment is declared out of order: android_layout 13821, android_divider
         * 13822, android_dividerHeight 13823, then allowDividerAfterLastItem 13824.
         */
        @StyleableRes
        public static final int PreferenceFragment_allowDividerAfterLastItem = 13824;
        @StyleableRes
        public static final int PreferenceFragment_android_divider = 13822;
        @StyleableRes
        public static final int PreferenceFragment_android_dividerHeight = 13823;
        @StyleableRes
        public static final int PreferenceFragment_android_layout = 13821;
        /**
         * PreferenceFragmentCompat repeats the same layout exactly four higher: android_layout
         * 13825, android_divider 13826, android_dividerHeight 13827, allowDividerAfterLastItem
         * 13828.
         */
        @StyleableRes
        public static final int PreferenceFragmentCompat_allowDividerAfterLastItem = 13828;
        @StyleableRes
        public static final int PreferenceFragmentCompat_android_divider = 13826;
        @StyleableRes
        public static final int PreferenceFragmentCompat_android_dividerHeight = 13827;
        @StyleableRes
        public static final int PreferenceFragmentCompat_android_layout = 13825;
        /**
         * PreferenceGroup takes 13829 to 13831; android_orderingFromXml (13829) and
         * orderingFromXml (13831) are separate constants.
         */
        @StyleableRes
        public static final int PreferenceGroup_android_orderingFromXml = 13829;
        @StyleableRes
        public static final int PreferenceGroup_initialExpandedChildrenCount = 13830;
        @StyleableRes
        public static final int PreferenceGroup_orderingFromXml = 13831;
        /**
         * PreferenceImageView is declared out of order: android_maxWidth is 13832 and
         * android_maxHeight 13833, then the plain maxHeight 13834 and maxWidth 13835.
         */
        @StyleableRes
        public static final int PreferenceImageView_android_maxHeight = 13833;
        @StyleableRes
        public static final int PreferenceImageView_android_maxWidth = 13832;
        @StyleableRes
        public static final int PreferenceImageView_maxHeight = 13834;
        @StyleableRes
        public static final int PreferenceImageView_maxWidth = 13835;
        /**
         * PreferenceTheme takes sixteen values, 13836 to 13851, in alphabetical order from
         * checkBoxPreferenceStyle to switchPreferenceStyle.
         */
        @StyleableRes
        public static final int PreferenceTheme_checkBoxPreferenceStyle = 13836;
        @StyleableRes
        public static final int PreferenceTheme_dialogPreferenceStyle = 13837;
        @StyleableRes
        public static final int PreferenceTheme_dropdownPreferenceStyle = 13838;
        @StyleableRes
        public static final int PreferenceTheme_editTextPreferenceStyle = 13839;
        @StyleableRes
        public static final int PreferenceTheme_preferenceCategoryStyle = 13840;
        @StyleableRes
        public static final int PreferenceTheme_preferenceCategoryTitleTextAppearance = 13841;
        @StyleableRes
        public static final int PreferenceTheme_preferenceFragmentCompatStyle = 13842;
        @StyleableRes
        public static final int PreferenceTheme_preferenceFragmentListStyle = 13843;
        @StyleableRes
        public static final int PreferenceTheme_preferenceFragmentStyle = 13844;
        @StyleableRes
        public static final int PreferenceTheme_preferenceInformationStyle = 13845;
        @StyleableRes
        public static final int PreferenceTheme_preferenceScreenStyle = 13846;
        @StyleableRes
        public static final int PreferenceTheme_preferenceStyle = 13847;
        /**
         * preferenceTheme is 13848, an attribute constant; the style group's
         * PreferenceThemeOverlay (11200) is a style constant, not this attribute.
         */
        @StyleableRes
        public static final int PreferenceTheme_preferenceTheme = 13848;
        @StyleableRes
        public static final int PreferenceTheme_seekBarPreferenceStyle = 13849;
        @StyleableRes
        public static final int PreferenceTheme_switchPreferenceCompatStyle = 13850;
        @StyleableRes
        public static final int PreferenceTheme_switchPreferenceStyle = 13851;


    /**
     * The StyledPlayerView fields here run from 14116 to 14125. show_subtitle_button and
     * show_vr_button have no PlayerView twin, while show_timeout, surface_type and use_controller
     * repeat PlayerView names with new numbers.
     */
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

    /**
     * SupportVectorDrawablesButton takes 14126 to 14129 in the order Bottom, End, Start, Top, with
     * no Left or Right fields.
     */
    @StyleableRes public static final int SupportVectorDrawablesButton_drawableBottomCompat = 14126;
    @StyleableRes public static final int SupportVectorDrawablesButton_drawableEndCompat = 14127;
    @StyleableRes public static final int SupportVectorDrawablesButton_drawableStartCompat = 14128;
    @StyleableRes public static final int SupportVectorDrawablesButton_drawableTopCompat = 14129;

    /**
     * SwitchCompat is declared out of order: android_textOn is 14130 and android_textOff 14131,
     * then android_thumb 14132. The library attributes follow alphabetically from showText 14133
     * to trackTintMode 14143.
     */
    @StyleableRes public static final int SwitchCompat_android_textOff = 14131;
    @StyleableRes public static final int SwitchCompat_android_textOn = 14130;
    @StyleableRes public static final int SwitchCompat_android_thumb = 14132;
    @StyleableRes public static final int SwitchCompat_showText = 14133;
    @StyleableRes public static final int SwitchCompat_splitTrack = 14134;
    @StyleableRes public static final int SwitchCompat_switchMinWidth = 14135;
    @StyleableRes public static final int SwitchCompat_switchPadding = 14136;
    @StyleableRes public static final int SwitchCompat_switchTextAppearance = 14137;
    /**
     * thumbTextPadding (14138), thumbTint (14139) and thumbTintMode (14140) pair with track
     * (14141), trackTint (14142) and trackTintMode (14143).
     */
    @StyleableRes public static final int SwitchCompat_thumbTextPadding = 14138;
    @StyleableRes public static final int SwitchCompat_thumbTint = 14139;
    @StyleableRes public static final int SwitchCompat_thumbTintMode = 14140;
    @StyleableRes public static final int SwitchCompat_track = 14141;
    @StyleableRes public static final int SwitchCompat_trackTint = 14142;
    @StyleableRes public static final int SwitchCompat_trackTintMode = 14143;

    /**
     * SwitchMaterial has one field at 14144.
     */
    @StyleableRes public static final int SwitchMaterial_useMaterialThemeColors = 14144;

    /**
     * SwitchPreference's android_ fields are declared out of order: summaryOn 14145, summaryOff
     * 14146, disableDependentsState 14147, switchTextOn 14148, switchTextOff 14149. The plain
     * fields then run alphabetically from 14150 to 14154.
     */
    @StyleableRes public static final int SwitchPreference_android_disableDependentsState = 14147;
    @StyleableRes public static final int SwitchPreference_android_summaryOff = 14146;
    @StyleableRes public static final int SwitchPreference_android_summaryOn = 14145;
    @StyleableRes public static final int SwitchPreference_android_switchTextOff = 14149;
    @StyleableRes public static final int SwitchPreference_android_switchTextOn = 14148;
    @StyleableRes public static final int SwitchPreference_disableDependentsState = 14150;
    @StyleableRes public static final int SwitchPreference_summaryOff = 14151;
    @StyleableRes public static final int SwitchPreference_summaryOn = 14152;
    @StyleableRes public static final int SwitchPreference_switchTextOff = 14153;
    @StyleableRes public static final int SwitchPreference_switchTextOn = 14154;

    /**
     * SwitchPreferenceCompat mirrors SwitchPreference field for field, each value exactly 10
     * higher: android_summaryOn 14145 + 10 = 14155, switchTextOn 14154 + 10 = 14164. The two
     * groups must still be used by name, since nothing here computes one from the other.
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
     * TabItem has android_icon 14165, android_layout 14166 and android_text 14167.
     */
    @StyleableRes public static final int TabItem_android_icon = 14165;
    @StyleableRes public static final int TabItem_android_layout = 14166;
    @StyleableRes public static final int TabItem_android_text = 14167;
    /**
     * TabLayout takes 26 values, 14168 to 14193, in alphabetical order from tabBackground to
     * tabUnboundedRipple.
     */
    @StyleableRes public static final int TabLayout_tabBackground = 14168;
    @StyleableRes public static final int TabLayout_tabContentStart = 14169;
    @StyleableRes public static final int TabLayout_tabGravity = 14170;
    @StyleableRes public static final int TabLayout_tabIconTint = 14171;
    @StyleableRes public static final int TabLayout_tabIconTintMode = 14172;
    /**
     * The tabIndicator fields run from 14173 to 14179: the indicator drawable, then
     * AnimationDuration, AnimationMode, Color, FullWidth, Gravity and Height.
     */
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
    /**
     * tabPadding (14184) and its four sides Bottom 14185, End 14186, Start 14187, Top 14188 are
     * five separate attributes.
     */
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
     * TaboolaWidget takes fifteen values, 14194 to 14208, and holds camelCase and snake_case pairs
     * as separate constants: autoResizeHeight 14194 and auto_resize_height 14195, itemClickEnabled
     * 14196 and item_click_enabled 14197, scrollEnabled 14201 and scroll_enabled 14202.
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
    /**
     * The tb_ fields run from 14203 to 14208, each a separate attribute.
     */
    @StyleableRes public static final int TaboolaWidget_tb_mode = 14203;
    @StyleableRes public static final int TaboolaWidget_tb_page_type = 14204;
    @StyleableRes public static final int TaboolaWidget_tb_placement = 14205;
    @StyleableRes public static final int TaboolaWidget_tb_publisher = 14206;
    @StyleableRes public static final int TaboolaWidget_tb_target_type = 14207;
    @StyleableRes public static final int TaboolaWidget_tb_url = 14208;

    /**
     * TextAppearance's first three fields are declared out of order: textSize 14209, typeface
     * 14210, textStyle 14211. From textColor at 14212 to textFontWeight at 14220 the order
     * matches.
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
    /**
     * android_fontFamily (14219) and the plain fontFamily (14221) are separate constants, two
     * apart because android_textFontWeight (14220) sits between them.
     */
    @StyleableRes public static final int TextAppearance_android_fontFamily = 14219;
    @StyleableRes public static final int TextAppearance_android_textFontWeight = 14220;
    @StyleableRes public static final int TextAppearance_fontFamily = 14221;
    @StyleableRes public static final int TextAppearance_fontVariationSettings = 14222;
    @StyleableRes public static final int TextAppearance_textAllCaps = 14223;
    @StyleableRes public static final int TextAppearance_textLocale = 14224;
    /**
     * TextInputEditText has a single field at 14225.
     */
    @StyleableRes public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 14225;

    /**
     * TextInputLayout takes 67 values, 14226 to 14292. Two android_ fields are swapped against
     * their lines: maxWidth is 14228 and minWidth 14229. From boxBackgroundColor at 14233 the
     * library attributes run alphabetically.
     */
    @StyleableRes public static final int TextInputLayout_android_enabled = 14226;
    @StyleableRes public static final int TextInputLayout_android_textColorHint = 14227;
    @StyleableRes public static final int TextInputLayout_android_minWidth = 14229;
    @StyleableRes public static final int TextInputLayout_android_maxWidth = 14228;
    @StyleableRes public static final int TextInputLayout_android_hint = 14230;
    @StyleableRes public static final int TextInputLayout_android_maxEms = 14231;
    @StyleableRes public static final int TextInputLayout_android_minEms = 14232;
    /**
     * The box fields run from 14233 to 14243, with four corner radius fields (BottomEnd,
     * BottomStart, TopEnd, TopStart) at 14236 to 14239.
     */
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
    /**
     * counterEnabled (14244) and counterMaxLength (14245) open the six counter fields, which end
     * at counterTextColor (14249).
     */
    @StyleableRes public static final int TextInputLayout_counterEnabled = 14244;
    @StyleableRes public static final int TextInputLayout_counterMaxLength = 14245;
    @StyleableRes public static final int TextInputLayout_counterOverflowTextAppearance = 14246;
    @StyleableRes public static final int TextInputLayout_counterOverflowTextColor = 14247;
    @StyleableRes public static final int TextInputLayout_counterTextAppearance = 14248;
    @StyleableRes public static final int TextInputLayout_counterTextColor = 14249;
    /**
     * The end icon fields run from endIconCheckable 14250 to endIconTintMode 14255; the start icon
     * fields mirror them from 14285 to 14289 but without a startIconMode.
     */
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
    /**
     * The passwordToggle fields run from 14272 to 14276.
     */
    @StyleableRes public static final int TextInputLayout_passwordToggleContentDescription = 14272;
    @StyleableRes public static final int TextInputLayout_passwordToggleDrawable = 14273;
    @StyleableRes public static final int TextInputLayout_passwordToggleEnabled = 14274;
    @StyleableRes public static final int TextInputLayout_passwordToggleTint = 14275;
    @StyleableRes public static final int TextInputLayout_passwordToggleTintMode = 14276;
    /**
     * placeholder, prefix and suffix each have three fields: Text, TextAppearance and TextColor,
     * at 14277 to 14279, 14280 to 14282 and 14290 to 14292.
     */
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

    /**
     * ThemeEnforcement takes 14293 to 14295.
     */
    @StyleableRes public static final int ThemeEnforcement_android_textAppearance = 14293;
    @StyleableRes public static final int ThemeEnforcement_enforceMaterialTheme = 14294;
    @StyleableRes public static final int ThemeEnforcement_enforceTextAppearance = 14295;

    /**
     * Toolbar takes 30 values, 14296 to 14325. android_gravity (14296) and android_minHeight
     * (14297) come first; buttonGravity at 14298 starts the alphabetical library attributes.
     */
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
    /**
     * titleMargin (14318) and titleMargins (14323) are different attributes; the four sides in
     * between go Bottom 14319, End 14320, Start 14321, Top 14322.
     */
    @StyleableRes public static final int Toolbar_titleMargin = 14318;
    @StyleableRes public static final int Toolbar_titleMarginBottom = 14319;
    @StyleableRes public static final int Toolbar_titleMarginEnd = 14320;
    @StyleableRes public static final int Toolbar_titleMarginStart = 14321;
    @StyleableRes public static final int Toolbar_titleMarginTop = 14322;
    @StyleableRes public static final int Toolbar_titleMargins = 14323;
    @StyleableRes public static final int Toolbar_titleTextAppearance = 14324;
    @StyleableRes public static final int Toolbar_titleTextColor = 14325;

    /**
     * Tooltip takes eight values, 14326 to 14333, with the android_ fields in a non-alphabetical
     * order and backgroundTint last.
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
     * Transform takes eleven values, 14334 to 14344, and lists its android_ fields in numeric
     * order: pivots, translationX and Y, scale, rotation, translationZ, elevation. KeyAttribute
     * uses the same numeric sequence but declares it alphabetically.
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

    /**
     * Transition takes eleven values, 14345 to 14355. constraintSetEnd (14347) comes before
     * constraintSetStart (14348) by name; duration is 14349, while MotionScene uses
     * defaultDuration (13608).
     */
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
     * Variant takes five values, 14356 to 14360; the region_ size limits go heightLessThan,
     * heightMoreThan, widthLessThan, widthMoreThan.
     */
    @StyleableRes public static final int Variant_constraints = 14356;
    @StyleableRes public static final int Variant_region_heightLessThan = 14357;
    @StyleableRes public static final int Variant_region_heightMoreThan = 14358;
    @StyleableRes public static final int Variant_region_widthLessThan = 14359;
    @StyleableRes public static final int Variant_region_widthMoreThan = 14360;
    /**
     * VastVideoGradientStripWidget has one field at 14361.
     */
    @StyleableRes public static final int VastVideoGradientStripWidget_gradientOrientation = 14361;

    /**
     * VideoView has enableControlView 14362 and viewType 14363.
     */
    @StyleableRes public static final int VideoView_enableControlView = 14362;
    @StyleableRes public static final int VideoView_viewType = 14363;

    /**
     * View has android_theme 14364 and a separate theme 14368; paddingEnd (14366) and paddingStart
     * (14367) sit between them.
     */
    @StyleableRes public static final int View_android_theme = 14364;
    @StyleableRes public static final int View_android_focusable = 14365;
    @StyleableRes public static final int View_paddingEnd = 14366;
    @StyleableRes public static final int View_paddingStart = 14367;
    @StyleableRes public static final int View_theme = 14368;
    /**
     * ViewBackgroundHelper takes 14369 to 14371; its backgroundTint (14370) differs from the
     * same-named field in FloatingActionButton, NavigationBarView and Tooltip.
     */
    @StyleableRes public static final int ViewBackgroundHelper_android_background = 14369;
    @StyleableRes public static final int ViewBackgroundHelper_backgroundTint = 14370;
    @StyleableRes public static final int ViewBackgroundHelper_backgroundTintMode = 14371;
    /**
     * ViewPager2 (14372) and ViewPagerIndicator (14373) are single-field groups.
     */
    @StyleableRes public static final int ViewPager2_android_orientation = 14372;
    @StyleableRes public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 14373;

    /**
     * ViewStubCompat is declared out of order: android_id 14374, android_layout 14375,
     * android_inflatedId 14376.
     */
    @StyleableRes public static final int ViewStubCompat_android_id = 14374;
    @StyleableRes public static final int ViewStubCompat_android_inflatedId = 14376;
    @StyleableRes public static final int ViewStubCompat_android_layout = 14375;
    /**
     * YouTubePlayerSeekBar has color 14377 and fontSize 14378; DrawerArrowToggle_color (13058) is
     * a different constant.
     */
    @StyleableRes public static final int YouTubePlayerSeekBar_color = 14377;
    @StyleableRes public static final int YouTubePlayerSeekBar_fontSize = 14378;
    /**
     * YouTubePlayerView takes four values, 14379 to 14382; autoPlay here is 14379 while
     * FireworkFeed_autoPlay is 13097.
     */
    @StyleableRes public static final int YouTubePlayerView_autoPlay = 14379;
    @StyleableRes public static final int YouTubePlayerView_enableAutomaticInitialization = 14380;
    @StyleableRes public static final int YouTubePlayerView_handleNetworkEvents = 14381;
    @StyleableRes public static final int YouTubePlayerView_videoId = 14382;

    /**
     * The five fields with the lowercase prefix com_facebook_like_view take 14383 to 14387, the
     * highest styleable values here. Each name repeats com_facebook after the group prefix.
     */
    @StyleableRes public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 14383;
    @StyleableRes public static final int com_facebook_like_view_com_facebook_foreground_color = 14384;
    @StyleableRes public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 14385;
    @StyleableRes public static final int com_facebook_like_view_com_facebook_object_id = 14386;
    @StyleableRes public static final int com_facebook_like_view_com_facebook_object_type = 14387;
  }

  public static final class style {
    /**
     * The Test_ styles and the five that follow them run from 11284 to 11294 without a gap, and
     * TextAppearance_AppCompat continues the run at 11295.
     */
    @StyleRes
    public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 11284;

    @StyleRes
    public static final int Test_Theme_MaterialComponents_MaterialCalendar = 11285;

    @StyleRes
    public static final int Test_Widget_MaterialComponents_MaterialCalendar = 11286;

    @StyleRes
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 11287;

    @StyleRes
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 11288;

    /**
     * TestStyleWithLineHeight (11289), TestStyleWithLineHeightAppearance (11290),
     * TestStyleWithThemeLineHeightAttribute (11291) and TestStyleWithoutLineHeight (11292) are
     * four separate styles in alphabetical order.
     */
    @StyleRes
    public static final int TestStyleWithLineHeight = 11289;

    @StyleRes
    public static final int TestStyleWithLineHeightAppearance = 11290;

    @StyleRes
    public static final int TestStyleWithThemeLineHeightAttribute = 11291;

    @StyleRes
    public static final int TestStyleWithoutLineHeight = 11292;

    @StyleRes
    public static final int TestThemeWithLineHeight = 11293;

    @StyleRes
    public static final int TestThemeWithLineHeightDisabled = 11294;

    /**
     * The TextAppearance_AppCompat styles here take fifteen values, 11295 to 11309. These are
     * style constants; the styleable TextAppearance_ attributes from 14209 are unrelated numbers.
     */
    @StyleRes
    public static final int TextAppearance_AppCompat = 11295;

    @StyleRes
    public static final int TextAppearance_AppCompat_Body1 = 11296;

    @StyleRes
    public static final int TextAppearance_AppCompat_Body2 = 11297;

    @StyleRes
    public static final int TextAppearance_AppCompat_Button = 11298;

    @StyleRes
    public static final int TextAppearance_AppCompat_Caption = 11299;

    /**
     * Display1 to Display4 take 11300 to 11303 in order.
     */
    @StyleRes
    public static final int TextAppearance_AppCompat_Display1 = 11300;

    @StyleRes
    public static final int TextAppearance_AppCompat_Display2 = 11301;

    @StyleRes
    public static final int TextAppearance_AppCompat_Display3 = 11302;

    @StyleRes
    public static final int TextAppearance_AppCompat_Display4 = 11303;

    @StyleRes
    public static final int TextAppearance_AppCompat_Headline = 11304;

    @StyleRes
    public static final int TextAppearance_AppCompat_Inverse = 11305;

    @StyleRes
    public static final int TextAppearance_AppCompat_Large = 11306;

    @StyleRes
    public static final int TextAppearance_AppCompat_Large_Inverse = 11307;

    /**
     * Light_SearchResult_Subtitle is 11308 and Light_SearchResult_Title 11309, the highest style
     * value here; the lines after this one drop back to 11057, so numeric order restarts midway
     * through the group.
     */
    @StyleRes
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 11308;

    @StyleRes
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 11309;

    /**
     * JWText_Overlay_Title_Center is 11057, the lowest style value here, though it is declared
     * after fields holding 11284 to 11309. From this line on, values climb again in declaration
     * order up to 11283.
     */
    @StyleRes
    public static final int JWText_Overlay_Title_Center = 11057;

    @StyleRes
    public static final int JWText_PlaylistPosterDuration = 11058;

    @StyleRes
    public static final int JWText_Position = 11059;

    @StyleRes
    public static final int JWText_Tooltip = 11060;

    @StyleRes
    public static final int JWText_XSmall = 11061;

    /**
     * LargeIconView is 11062; SmallIconView, declared much later, is 11281.
     */
    @StyleRes
    public static final int LargeIconView = 11062;

    /**
     * The MAC styles take eleven values, 11063 to 11073, from MACActivityItem to MACTheme.
     */
    @StyleRes
    public static final int MACActivityItem = 11063;

    @StyleRes
    public static final int MACActivityItemIcon = 11064;

    @StyleRes
    public static final int MACActivityItemLabel = 11065;

    @StyleRes
    public static final int MACBottomSheet = 11066;

    @StyleRes
    public static final int MACBottomSheetRecyclerView = 11067;

    @StyleRes
    public static final int MACBottomSheetTitle = 11068;

    @StyleRes
    public static final int MACEmptyView = 11069;

    @StyleRes
    public static final int MACEmptyViewButton = 11070;

    @StyleRes
    public static final int MACEmptyViewTitle = 11071;

    @StyleRes
    public static final int MACNoWindowAnimation = 11072;

    @StyleRes
    public static final int MACTheme = 11073;

    /**
     * MaterialAlertDialog takes 21 values, 11074 to 11094. App has two (11074, 11075), Material3
     * has nine (11076 to 11084) and MaterialComponents ten (11085 to 11094).
     */
    @StyleRes
    public static final int MaterialAlertDialog_App = 11074;

    @StyleRes
    public static final int MaterialAlertDialog_App_Title_Text = 11075;

    @StyleRes
    public static final int MaterialAlertDialog_Material3 = 11076;

    @StyleRes
    public static final int MaterialAlertDialog_Material3_Body_Text = 11077;

    /**
     * Each CenterStacked style is one above its plain form, for example Body_Text 11077 and
     * Body_Text_CenterStacked 11078.
     */
    @StyleRes
    public static final int MaterialAlertDialog_Material3_Body_Text_CenterStacked = 11078;

    @StyleRes
    public static final int MaterialAlertDialog_Material3_Title_Icon = 11079;

    @StyleRes
    public static final int MaterialAlertDialog_Material3_Title_Icon_CenterStacked = 11080;

    @StyleRes
    public static final int MaterialAlertDialog_Material3_Title_Panel = 11081;

    @StyleRes
    public static final int MaterialAlertDialog_Material3_Title_Panel_CenterStacked = 11082;

    @StyleRes
    public static final int MaterialAlertDialog_Material3_Title_Text = 11083;

    @StyleRes
    public static final int MaterialAlertDialog_Material3_Title_Text_CenterStacked = 11084;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents = 11085;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 11086;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 11087;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 11088;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 11089;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 11090;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 11091;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 11092;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 11093;

    @StyleRes
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 11094;

    /**
     * Media2 widget styles take 26 values, 11095 to 11120, grouped by BottomBarButton,
     * EmbeddedTransportControlsButton, FullTransportControlsButton,
     * MinimalTransportControlsButton, TimeText and TitleBar.
     */
    @StyleRes
    public static final int Media2_Widget_BottomBarButton = 11095;

    @StyleRes
    public static final int Media2_Widget_BottomBarButton_CC = 11096;

    @StyleRes
    public static final int Media2_Widget_BottomBarButton_FullScreen = 11097;

    @StyleRes
    public static final int Media2_Widget_BottomBarButton_OverflowHide = 11098;

    @StyleRes
    public static final int Media2_Widget_BottomBarButton_OverflowShow = 11099;

    @StyleRes
    public static final int Media2_Widget_BottomBarButton_Settings = 11100;

    /**
     * The Embedded transport buttons (11101 to 11106) and Full transport buttons (11107 to 11112)
     * list the same suffixes, Ffwd, Next, Pause, Previous, Rew, each exactly 6 apart.
     */
    @StyleRes
    public static final int Media2_Widget_EmbeddedTransportControlsButton = 11101;

    @StyleRes
    public static final int Media2_Widget_EmbeddedTransportControlsButton_Ffwd = 11102;

    @StyleRes
    public static final int Media2_Widget_EmbeddedTransportControlsButton_Next = 11103;

    @StyleRes
    public static final int Media2_Widget_EmbeddedTransportControlsButton_Pause = 11104;

    @StyleRes
    public static final int Media2_Widget_EmbeddedTransportControlsButton_Previous = 11105;

    @StyleRes
    public static final int Media2_Widget_EmbeddedTransportControlsButton_Rew = 11106;

    @StyleRes
    public static final int Media2_Widget_FullTransportControlsButton = 11107;

    @StyleRes
    public static final int Media2_Widget_FullTransportControlsButton_Ffwd = 11108;

    @StyleRes
    public static final int Media2_Widget_FullTransportControlsButton_Next = 11109;

    @StyleRes
    public static final int Media2_Widget_FullTransportControlsButton_Pause = 11110;

    @StyleRes
    public static final int Media2_Widget_FullTransportControlsButton_Previous = 11111;

    @StyleRes
    public static final int Media2_Widget_FullTransportControlsButton_Rew = 11112;

    @StyleRes
    public static final int Media2_Widget_MinimalTransportControlsButton = 11113;

    @StyleRes
    public static final int Media2_Widget_TimeText = 11114;

    @StyleRes
    public static final int Media2_Widget_TimeText_Current = 11115;

    @StyleRes
    public static final int Media2_Widget_TimeText_End = 11116;

    @StyleRes
    public static final int Media2_Widget_TimeText_Interpunct = 11117;

    @StyleRes
    public static final int Media2_Widget_TitleBar = 11118;

    @StyleRes
    public static final int Media2_Widget_TitleBarButton = 11119;

    @StyleRes
    public static final int Media2_Widget_TitleBarButton_Launch = 11120;

    /**
     * MessengerButton is 11121, but the MessengerButtonText styles declared next hold 11128 to
     * 11134, while the MessengerButton_ styles declared after them hold 11122 to 11127.
     * Declaration order and numeric order disagree because an underscore sorts differently from a
     * letter.
     */
    @StyleRes
    public static final int MessengerButton = 11121;

    @StyleRes
    public static final int MessengerButtonText = 11128;

    @StyleRes
    public static final int MessengerButtonText_Blue = 11129;

    @StyleRes
    public static final int MessengerButtonText_Blue_Large = 11130;

    @StyleRes
    public static final int MessengerButtonText_Blue_Small = 11131;

    @StyleRes
    public static final int MessengerButtonText_White = 11132;

    @StyleRes
    public static final int MessengerButtonText_White_Large = 11133;

    @StyleRes
    public static final int MessengerButtonText_White_Small = 11134;

    /**
     * MessengerButton_Blue is 11122, directly after MessengerButton (11121), although seven
     * MessengerButtonText lines sit between them in the source.
     */
    @StyleRes
    public static final int MessengerButton_Blue = 11122;

    @StyleRes
    public static final int MessengerButton_Blue_Large = 11123;

    @StyleRes
    public static final int MessengerButton_Blue_Small = 11124;

    @StyleRes
    public static final int MessengerButton_White = 11125;

    @StyleRes
    public static final int MessengerButton_White_Large = 11126;

    @StyleRes
    public static final int MessengerButton_White_Small = 11127;

    /**
     * MoPubFullscreenTheme (11135), MyCustomTheme (11136), MyMaterialTheme (11137) and
     * MyMaterialTheme_Base (11138) are consecutive.
     */
    @StyleRes
    public static final int MoPubFullscreenTheme = 11135;

    @StyleRes
    public static final int MyCustomTheme = 11136;

    @StyleRes
    public static final int MyMaterialTheme = 11137;

    @StyleRes
    public static final int MyMaterialTheme_Base = 11138;

    /**
     * NH_ALERT_DIALOG is 11139, an all-caps name that still sorts among the other N styles.
     */
    @StyleRes
    public static final int NH_ALERT_DIALOG = 11139;

    @StyleRes
    public static final int NoAnimationRecyclerViewStyle = 11140;

    /**
     * The Notification styles take eight values, 11141 to 11148. Each Adaptive style is one above
     * its base, for example NotificationInfo 11143 and NotificationInfoAdaptive 11144.
     */
    @StyleRes
    public static final int Notification = 11141;

    @StyleRes
    public static final int NotificationAdaptive = 11142;

    @StyleRes
    public static final int NotificationInfo = 11143;

    @StyleRes
    public static final int NotificationInfoAdaptive = 11144;

    @StyleRes
    public static final int NotificationLine2 = 11145;

    @StyleRes
    public static final int NotificationLine2Adaptive = 11146;

    @StyleRes
    public static final int NotificationTitle = 11147;

    @StyleRes
    public static final int NotificationTitleAdaptive = 11148;

    /**
     * PdfTheme (11149) and PinpointNotificationActivityTheme (11150) are single styles.
     */
    @StyleRes
    public static final int PdfTheme = 11149;

    @StyleRes
    public static final int PinpointNotificationActivityTheme = 11150;

    /**
     * PlacesAutocomplete styles take seven values, 11151 to 11157.
     */
    @StyleRes
    public static final int PlacesAutocompleteBase = 11151;

    @StyleRes
    public static final int PlacesAutocompleteErrorButtonText = 11152;

    @StyleRes
    public static final int PlacesAutocompleteErrorMessageText = 11153;

    @StyleRes
    public static final int PlacesAutocompleteFullscreen = 11154;

    @StyleRes
    public static final int PlacesAutocompleteOverlay = 11155;

    @StyleRes
    public static final int PlacesAutocompleteThemeFullscreen = 11156;

    @StyleRes
    public static final int PlacesAutocompleteThemeOverlay = 11157;

    /**
     * Platform styles take fourteen values, 11158 to 11171, with V21 at 11167 and 11168 and V25 at
     * 11169 and 11170.
     */
    @StyleRes
    public static final int Platform_AppCompat = 11158;

    @StyleRes
    public static final int Platform_AppCompat_Light = 11159;

    @StyleRes
    public static final int Platform_MaterialComponents = 11160;

    @StyleRes
    public static final int Platform_MaterialComponents_Dialog = 11161;

    @StyleRes
    public static final int Platform_MaterialComponents_Light = 11162;

    @StyleRes
    public static final int Platform_MaterialComponents_Light_Dialog = 11163;

    @StyleRes
    public static final int Platform_ThemeOverlay_AppCompat = 11164;

    @StyleRes
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 11165;

    @StyleRes
    public static final int Platform_ThemeOverlay_AppCompat_Light = 11166;

    @StyleRes
    public static final int Platform_V21_AppCompat = 11167;

    @StyleRes
    public static final int Platform_V21_AppCompat_Light = 11168;

    @StyleRes
    public static final int Platform_V25_AppCompat = 11169;

    @StyleRes
    public static final int Platform_V25_AppCompat_Light = 11170;

    @StyleRes
    public static final int Platform_Widget_AppCompat_Spinner = 11171;

    /**
     * Preference is 11172, but the next lines jump to 11194 and beyond; the Preference_ styles
     * declared further down fill 11173 to 11193. The source is ordered one way and the numbers
     * another.
     */
    @StyleRes
    public static final int Preference = 11172;

    /**
     * PreferenceCategoryTitleTextStyle (11194) to PreferenceThemeOverlay_v14_Material (11202)
     * cover nine values, but not in line order: PreferenceFragment_Material (11196) is declared
     * after PreferenceFragmentList_Material (11198).
     */
    @StyleRes
    public static final int PreferenceCategoryTitleTextStyle = 11194;

    @StyleRes
    public static final int PreferenceFragment = 11195;

    @StyleRes
    public static final int PreferenceFragmentList = 11197;

    @StyleRes
    public static final int PreferenceFragmentList_Material = 11198;

    /**
     * PreferenceFragment_Material is 11196, between PreferenceFragment (11195) and
     * PreferenceFragmentList (11197), even though it is declared two lines after them.
     */
    @StyleRes
    public static final int PreferenceFragment_Material = 11196;

    @StyleRes
    public static final int PreferenceSummaryTextStyle = 11199;

    @StyleRes
    public static final int PreferenceThemeOverlay = 11200;

    @StyleRes
    public static final int PreferenceThemeOverlay_v14 = 11201;

    @StyleRes
    public static final int PreferenceThemeOverlay_v14_Material = 11202;

    /**
     * The Preference_ styles run from Preference_Category at 11173 to
     * Preference_SwitchPreferenceCompat_Material at 11193, mostly pairing a base style with a
     * _Material variant one above it.
     */
    @StyleRes
    public static final int Preference_Category = 11173;

    @StyleRes
    public static final int Preference_Category_Material = 11174;

    @StyleRes
    public static final int Preference_CheckBoxPreference = 11175;

    @StyleRes
    public static final int Preference_CheckBoxPreference_Material = 11176;

    @StyleRes
    public static final int Preference_DialogPreference = 11177;

    @StyleRes
    public static final int Preference_DialogPreference_EditTextPreference = 11178;

    @StyleRes
    public static final int Preference_DialogPreference_EditTextPreference_Material = 11179;

    @StyleRes
    public static final int Preference_DialogPreference_Material = 11180;

    @StyleRes
    public static final int Preference_DropDown = 11181;

    @StyleRes
    public static final int Preference_DropDown_Material = 11182;

    @StyleRes
    public static final int Preference_Information = 11183;

    @StyleRes
    public static final int Preference_Information_Material = 11184;

    @StyleRes
    public static final int Preference_Material = 11185;

    @StyleRes
    public static final int Preference_PreferenceScreen = 11186;

    @StyleRes
    public static final int Preference_PreferenceScreen_Material = 11187;

    @StyleRes
    public static final int Preference_SeekBarPreference = 11188;

    @StyleRes
    public static final int Preference_SeekBarPreference_Material = 11189;

    /**
     * Preference_SwitchPreference is 11190 and its _Material variant 11191, which is declared
     * after the SwitchPreferenceCompat pair at 11192 and 11193.
     */
    @StyleRes
    public static final int Preference_SwitchPreference = 11190;

    @StyleRes
    public static final int Preference_SwitchPreferenceCompat = 11192;

    @StyleRes
    public static final int Preference_SwitchPreferenceCompat_Material = 11193;

    @StyleRes
    public static final int Preference_SwitchPreference_Material = 11191;

    /**
     * RatingBar is 11203, a style constant; AppCompatTheme_ratingBarStyle (12274) is the attribute
     * that names a style, a different kind of value.
     */
    @StyleRes
    public static final int RatingBar = 11203;

    /**
     * The RtlOverlay styles take fifteen values, 11204 to 11218, and RtlUnderlay continues at
     * 11219 and 11220.
     */
    @StyleRes
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 11204;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 11205;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 11206;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 11207;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 11208;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 11209;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 11210;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 11211;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 11212;

    /**
     * SearchView_MagIcon is 11218 but is declared before the five Search_DropDown styles at 11213
     * to 11217, which sort earlier by value.
     */
    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 11218;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 11213;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 11214;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 11215;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 11216;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 11217;

    @StyleRes
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 11219;

    @StyleRes
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 11220;

    /**
     * ScreenMessageTextStyle (11221), ScreenTitleTextStyle (11222) and ScrollingPagerIndicator
     * (11223) are consecutive.
     */
    @StyleRes
    public static final int ScreenMessageTextStyle = 11221;

    @StyleRes
    public static final int ScreenTitleTextStyle = 11222;

    @StyleRes
    public static final int ScrollingPagerIndicator = 11223;

    /**
     * ShapeAppearanceOverlay styles hold 11255 to 11275, yet they are declared before the
     * ShapeAppearance_ styles, which hold 11224 to 11254.
     */
    @StyleRes
    public static final int ShapeAppearanceOverlay = 11255;

    @StyleRes
    public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 11256;

    @StyleRes
    public static final int ShapeAppearanceOverlay_BottomRightCut = 11257;

    @StyleRes
    public static final int ShapeAppearanceOverlay_Cut = 11258;

    @StyleRes
    public static final int ShapeAppearanceOverlay_DifferentCornerSize = 11259;

    /**
     * The Material3 overlays take 11260 to 11264 and the MaterialComponents overlays 11266 to
     * 11273, with ShapeAppearanceOverlay_MaterialAlertDialog_Material3 (11265) between them.
     */
    @StyleRes
    public static final int ShapeAppearanceOverlay_Material3_Button = 11260;

    @StyleRes
    public static final int ShapeAppearanceOverlay_Material3_Chip = 11261;

    @StyleRes
    public static final int ShapeAppearanceOverlay_Material3_FloatingActionButton = 11262;

    @StyleRes
    public static final int ShapeAppearanceOverlay_Material3_NavigationView_Item = 11263;

    @StyleRes
    public static final int ShapeAppearanceOverlay_Material3_TextField_Filled = 11264;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialAlertDialog_Material3 = 11265;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 11266;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 11267;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 11268;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 11269;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 11270;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 11271;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 11272;

    @StyleRes
    public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 11273;

    @StyleRes
    public static final int ShapeAppearanceOverlay_TopLeftCut = 11274;

    @StyleRes
    public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 11275;

    /**
     * ShapeAppearance_ styles take 31 values, 11224 to 11254, starting straight after
     * ScrollingPagerIndicator (11223).
     */
    @StyleRes
    public static final int ShapeAppearance_App_MediumComponent = 11224;

    @StyleRes
    public static final int ShapeAppearance_App_SmallComponent = 11225;

    /**
     * The M3_Sys_Shape_Corner styles take eleven values, 11226 to 11236, and the Material3_Corner
     * styles take seven more, 11237 to 11243.
     */
    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraLarge = 11226;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraLarge_Top = 11227;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraSmall = 11228;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraSmall_Top = 11229;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Full = 11230;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Large = 11231;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Large_End = 11232;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Large_Top = 11233;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Medium = 11234;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_None = 11235;

    @StyleRes
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Small = 11236;

    @StyleRes
    public static final int ShapeAppearance_Material3_Corner_ExtraLarge = 11237;

    @StyleRes
    public static final int ShapeAppearance_Material3_Corner_ExtraSmall = 11238;

    @StyleRes
    public static final int ShapeAppearance_Material3_Corner_Full = 11239;

    @StyleRes
    public static final int ShapeAppearance_Material3_Corner_Large = 11240;

    @StyleRes
    public static final int ShapeAppearance_Material3_Corner_Medium = 11241;

    @StyleRes
    public static final int ShapeAppearance_Material3_Corner_None = 11242;

    @StyleRes
    public static final int ShapeAppearance_Material3_Corner_Small = 11243;

    @StyleRes
    public static final int ShapeAppearance_Material3_LargeComponent = 11244;

    @StyleRes
    public static final int ShapeAppearance_Material3_MediumComponent = 11245;

    @StyleRes
    public static final int ShapeAppearance_Material3_NavigationBarView_ActiveIndicator = 11246;

    @StyleRes
    public static final int ShapeAppearance_Material3_SmallComponent = 11247;

    @StyleRes
    public static final int ShapeAppearance_Material3_Tooltip = 11248;

    /**
     * ShapeAppearance_MaterialComponents (11249) and its five variants run to 11254, the last
     * ShapeAppearance value before the overlays at 11255.
     */
    @StyleRes
    public static final int ShapeAppearance_MaterialComponents = 11249;

    @StyleRes
    public static final int ShapeAppearance_MaterialComponents_LargeComponent = 11250;

    @StyleRes
    public static final int ShapeAppearance_MaterialComponents_MediumComponent = 11251;

    @StyleRes
    public static final int ShapeAppearance_MaterialComponents_SmallComponent = 11252;

    @StyleRes
    public static final int ShapeAppearance_MaterialComponents_Test = 11253;

    @StyleRes
    public static final int ShapeAppearance_MaterialComponents_Tooltip = 11254;

    /**
     * The Skip styles take five values, 11276 to 11280.
     */
    @StyleRes
    public static final int SkipAlertDialog = 11276;

    @StyleRes
    public static final int SkipButton = 11277;

    @StyleRes
    public static final int SkipDialogTheme = 11278;

    @StyleRes
    public static final int SkipTextView = 11279;

    @StyleRes
    public static final int SkipTextViewStyle = 11280;

    @StyleRes
    public static final int SmallIconView = 11281;

    /**
     * TaglineMessageTextStyle (11282) and TaglineTitleTextStyle (11283) end this run; the Test_
     * styles at the top of the group continue from 11284.
     */
    @StyleRes
    public static final int TaglineMessageTextStyle = 11282;

    @StyleRes
    public static final int TaglineTitleTextStyle = 11283;
  }


  /**
   * <p>String resource IDs.</p>
   */
  public static final class string {

    /**
     * String constants take 340 consecutive values, 9772 to 10111, in alphabetical order. Each
     * field is an int; the text itself is not in this class. The annotation sits among the
     * modifiers, which Java allows, and still applies to the field.
     */
    public static final @StringRes
    int casting_text = 9772;

    public static final @StringRes
    int categories = 9773;

    public static final @StringRes
    int cd_next = 9774;

    public static final @StringRes
    int cd_play = 9775;

    /**
     * change_categories_from_my_news_section (9776), change_email (9777), change_filter (9778),
     * change_id (9779) and change_mobile_number (9780) are consecutive.
     */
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

    /**
     * The three character_counter strings take 9781 to 9783.
     */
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

    /**
     * choose_language_header_text is 9788, next to choose_interest_message (9787) and choose_value
     * (9789).
     */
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

    /**
     * close_button_default_text (9794) and close_button_type_face (9795) are strings; dimen has
     * its own close_button_ fields from 3215 to 3221, with no value shared.
     */
    public static final @StringRes
    int close_button_default_text = 9794;

    public static final @StringRes
    int close_button_type_face = 9795;

    /**
     * com_crashlytics_android_build_id is 9796. Like every field here it holds an int, not the
     * build id text.
     */
    public static final @StringRes
    int com_crashlytics_android_build_id = 9796;

    /**
     * The com_facebook strings take 23 values, 9797 to 9819.
     */
    public static final @StringRes
    int com_facebook_device_auth_instructions = 9797;

    public static final @StringRes
    int com_facebook_image_download_unknown_error = 9798;

    public static final @StringRes
    int com_facebook_internet_permission_error_message = 9799;

    public static final @StringRes
    int com_facebook_internet_permission_error_title = 9800;

    /**
     * com_facebook_like_button_liked (9801) and com_facebook_like_button_not_liked (9802) are
     * adjacent constants for opposite states.
     */
    public static final @StringRes
    int com_facebook_like_button_liked = 9801;

    public static final @StringRes
    int com_facebook_like_button_not_liked = 9802;

    public static final @StringRes
    int com_facebook_loading = 9803;

    /**
     * The loginview strings run from 9804 to 9811: cancel action, three log-in button forms,
     * log-out action and button, and two logged-in forms.
     */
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

    /**
     * com_mopub_nativeads_sponsored_by is 9820, between the com_facebook and common_ blocks.
     */
    public static final @StringRes
    int com_mopub_nativeads_sponsored_by = 9820;

    /**
     * The common_google_play_services strings take fifteen values, 9821 to 9835, covering enable,
     * install, notification, unknown issue, unsupported, update and updating texts.
     */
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

    /**
     * common_open_on_phone (9836) and the two common_signin_button_text forms (9837, 9838) close
     * the common_ block.
     */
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

    /**
     * control_bar_timer_delimiter is 9842; its value is a string constant number, not the
     * delimiter character.
     */
    public static final @StringRes
    int control_bar_timer_delimiter = 9842;

    /**
     * copy (9843), copy_text_to_the_clipboard (9844) and copy_toast_msg (9845) are three separate
     * strings.
     */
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

    /**
     * dark (9849), dark_mode (9850) and dark_mode_enable_default (9851) are separate strings.
     */
    public static final @StringRes
    int dark = 9849;

    public static final @StringRes
    int dark_mode = 9850;

    public static final @StringRes
    int dark_mode_enable_default = 9851;

    /**
     * dateFontFileName (9852) and descFontFileName (9861) use camelCase and still take their place
     * in sorted order.
     */
    public static final @StringRes
    int dateFontFileName = 9852;

    /**
     * deep_link_host (9853) and deep_link_host1 (9854) are separate constants, one apart.
     */
    public static final @StringRes
    int deep_link_host = 9853;

    public static final @StringRes
    int deep_link_host1 = 9854;

    public static final @StringRes
    int deep_linking_label = 9855;

    /**
     * default_notification_channel_id (9856) and default_notification_channel_name (9857) are
     * adjacent; fcm_fallback_notification_channel_label is separate at 9950.
     */
    public static final @StringRes
    int default_notification_channel_id = 9856;

    public static final @StringRes
    int default_notification_channel_name = 9857;

    /**
     * default_web_client_id is 9858, an int like the rest.
     */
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

    /**
     * epaper (9871) and the three epubviewer strings (9872 to 9874) are consecutive.
     */
    public static final @StringRes
    int epaper = 9871;

    public static final @StringRes
    int epubviewer_bookmarks = 9872;

    public static final @StringRes
    int epubviewer_preferences = 9873;

    public static final @StringRes
    int epubviewer_tableofcontents = 9874;

    /**
     * The four erd strings take 9875 to 9878.
     */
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

    /**
     * The exo_controls strings take 27 values, 9880 to 9906, from cc_disabled_description to
     * vr_description.
     */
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

    /**
     * exo_controls_hide (9886) and exo_controls_show (9901) are fifteen apart because of the names
     * sorted between them.
     */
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

    /**
     * exo_controls_repeat_all, _off and _one descriptions take 9895 to 9897. The
     * exo_media_action_repeat strings, 9914 to 9916, are a separate set with the same suffixes, 19
     * higher.
     */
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

    /**
     * The exo_download strings take six values, 9907 to 9912.
     */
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

    /**
     * The exo_track strings run from 9917 to 9933, with the exo_track_selection strings at 9924 to
     * 9928 in the middle.
     */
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

    /**
     * exo_track_surround (9930), exo_track_surround_5_point_1 (9931) and
     * exo_track_surround_7_point_1 (9932) are three separate strings.
     */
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

    /**
     * facebook (9941), facebook_app_id (9942), facebook_application_id (9943),
     * facebook_client_token (9944) and facebook_login_protocol_scheme (9945) are five separate
     * constants.
     */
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

    /**
     * fb_login_protocol_scheme is 9949, four above facebook_login_protocol_scheme (9945); both
     * exist, and code must read the one its resources define.
     */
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

    /**
     * feedify_domain is 9954, an int constant.
     */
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

    /**
     * firebase_database_url (9960) and firebase_web_host (9961) are adjacent constants.
     */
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

    /**
     * forgot_password (9967), forgot_password_label (9968), forgot_password_link (9969) and
     * forgot_password_text_label (9970) are four separate strings.
     */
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

    /**
     * The fui_ strings take 95 values, 9972 to 10066, from fui_accessibility_logo to
     * fui_welcome_back_password_prompt_body.
     */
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

    /**
     * The fui_email_link strings run from 9983 to 9999, seventeen values.
     */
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
     * fui_enter_confirmation_code is 10000; the string values go on past four digits, so any code
     * that formats them into a fixed width must allow five.
     */
    public static final @StringRes
    int fui_enter_confirmation_code = 10000;

    /**
     * The fui_error strings take six values, 10001 to 10006.
     */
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

    /**
     * The fui_idp_name strings take six values, 10007 to 10012, for email, facebook, github,
     * google, phone and twitter.
     */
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

    /**
     * The fui_progress_dialog strings take five values, 10026 to 10030.
     */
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

    /**
     * The fui_sign_in strings run from fui_sign_in_anonymously (10034) to fui_sign_in_with_yahoo
     * (10045), twelve values.
     */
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

    /**
     * fui_terms_of_service (10048) and the fui_tos_and_pp pair (10054, 10055) are separate
     * strings.
     */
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

    /**
     * The fw_ strings take sixteen values, 10067 to 10082; fw_not_available_1 (10075) and
     * fw_not_available_2 (10076) are two parts kept as two constants.
     */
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

    /**
     * g_id (10083) and ga_trackingId (10084) are adjacent constants.
     */
    public static final @StringRes
    int g_id = 10083;

    public static final @StringRes
    int ga_trackingId = 10084;

    public static final @StringRes
    int gallery_post_count_text_color = 10085;

    /**
     * gcm_defaultSenderId is 10086, another camelCase name sorted among the snake_case ones.
     */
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

    /**
     * The google_ strings run from google_api_key (10091) to google_storage_bucket (10095); google
     * (10090) is a separate string before them.
     */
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

    /**
     * hello_blank_fragment (10098) and hello_world (10099) are ordinary constants.
     */
    public static final @StringRes
    int hello_blank_fragment = 10098;

    public static final @StringRes
    int hello_world = 10099;

    public static final @StringRes
    int hide_bottom_view_on_scroll_behavior = 10100;

    /**
     * hide_story (10101) and hide_story_from_source (10102) are separate strings.
     */
    public static final @StringRes
    int hide_story = 10101;

    public static final @StringRes
    int hide_story_from_source = 10102;

    public static final @StringRes
    int highlight = 10103;

    /**
     * The icon_ strings take eight values, 10104 to 10111, ending the string group; icon_eye
     * (10107) and icon_eye_closed (10108) are adjacent.
     */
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

    public static final @StringRes
    int icon_user = 10111;
  }

    /**
     * Layout constants take 318 consecutive values, 8968 to 9285, in alphabetical order, each
     * marked with the fully qualified LayoutRes annotation because only three annotations are
     * imported at the top.
     */
    public static final class layout {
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
        /**
         * The com_facebook layouts take five values, 8974 to 8978.
         */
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
        /**
         * The components_ layouts take eight values, 8979 to 8986.
         */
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
        /**
         * content_main (8987) and content_main_activity_kot (8988) are separate layouts.
         */
        @androidx.annotation.LayoutRes
        public static final int content_main = 8987;
        @androidx.annotation.LayoutRes
        public static final int content_main_activity_kot = 8988;
        @androidx.annotation.LayoutRes
        public static final int creative_debugger_displayed_ad_detail_activity = 8989;
        /**
         * crop_image_view (8990) and cropimageview (8991) are two different constants whose names
         * differ only by underscores.
         */
        @androidx.annotation.LayoutRes
        public static final int crop_image_view = 8990;
        @androidx.annotation.LayoutRes
        public static final int cropimageview = 8991;
        /**
         * The custom_ layouts take ten values, 8992 to 9001.
         */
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
        /**
         * The design_ layouts take fifteen values, 9004 to 9018.
         */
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
        /**
         * The dialog_ layouts take thirteen values, 9019 to 9031.
         */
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
        /**
         * The epaper_ layouts take 9040 to 9044; epub_ and epubviewer_ follow at 9045 to 9051.
         */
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
        /**
         * The exo_ layouts take fourteen values, 9052 to 9065.
         */
        @androidx.annotation.LayoutRes
        public static final int exo_list_divider = 9052;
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
        /**
         * The feed layouts take five values, 9067 to 9071; feedfragmentview (9069) and
         * feedfragmentview_for_adapter (9070) are separate layouts.
         */
        @androidx.annotation.LayoutRes
        public static final int feed_fragment_subcategory_view = 9067;
        @androidx.annotation.LayoutRes
        public static final int feedfragment_brief = 9068;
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
        /**
         * The frag_ layouts (9076 to 9081) and fragment_ layouts (9082 to 9095) are separate sets;
         * frag_polls (9080) and fragment_polls (9090) are two layouts.
         */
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
        /**
         * The fui_ layouts take 26 values, 9096 to 9121.
         */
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
        /**
         * The fui_idp_button layouts take seven values, 9107 to 9113.
         */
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
        /**
         * The fw_ layouts take 30 values, 9122 to 9151.
         */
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
        /**
         * The item_ layouts take 28 values, 9167 to 9194, and the items_ layouts follow at 9195 to
         * 9202; item_ and items_ are separate prefixes.
         */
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
        /**
         * jw_player_fragment_sample_layout (9203) and jwplayerview (9204) are adjacent.
         */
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
        /**
         * The layout_ layouts take five values, 9209 to 9213.
         */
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
        /**
         * The lyt_ layouts take four values, 9222 to 9225.
         */
        @androidx.annotation.LayoutRes
        public static final int lyt_call_to_action = 9222;
        @androidx.annotation.LayoutRes
        public static final int lyt_close = 9223;
        @androidx.annotation.LayoutRes
        public static final int lyt_countdown_circle_overlay = 9224;
        @androidx.annotation.LayoutRes
        public static final int lyt_watch_again = 9225;
        /**
         * The m3_ layouts take 9226 to 9229 and the material_ layouts 9230 to 9243.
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
        /**
         * The max_native_ad layouts and max_hybrid_native_ad_view take twelve values, 9244 to
         * 9255.
         */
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
        /**
         * The media2_widget layouts take ten values, 9257 to 9266.
         */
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
        /**
         * The mediation_debugger layouts take six values, 9267 to 9272.
         */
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
        /**
         * The messenger_button_send layouts take six values, 9274 to 9279; the Messenger styles
         * (11121 to 11134) are a different kind of constant.
         */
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
        /**
         * The mr_cast layouts take four values, 9282 to 9285, ending the layout group.
         */
        @androidx.annotation.LayoutRes
        public static final int mr_cast_dialog = 9282;
        @androidx.annotation.LayoutRes
        public static final int mr_cast_group_item = 9283;
        @androidx.annotation.LayoutRes
        public static final int mr_cast_group_volume_item = 9284;
        @androidx.annotation.LayoutRes
        public static final int mr_cast_header_item = 9285;
    }

    /**
     * Drawable resource identifiers.
     */
    public static final class drawable {
        /**
         * These drawable constants take 50 consecutive values, 5816 to 5865, each marked with the
         * fully qualified DrawableRes annotation.
         */
        @androidx.annotation.DrawableRes
        public static final int user_4 = 5816;
        @androidx.annotation.DrawableRes
        public static final int user_5 = 5817;
        @androidx.annotation.DrawableRes
        public static final int user_6 = 5818;
        @androidx.annotation.DrawableRes
        public static final int user_7 = 5819;
        /**
         * user_feed (5820) and users (5821) are separate drawables; users_1 (5822) follows.
         */
        @androidx.annotation.DrawableRes
        public static final int user_feed = 5820;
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
        /**
         * The three evvolin drawables take 5828 to 5830, between video_player_2 (5827) and view
         * (5831). Here numeric order follows declaration, not the alphabet.
         */
        @androidx.annotation.DrawableRes
        public static final int evvolin_audio_wave = 5828;
        @androidx.annotation.DrawableRes
        public static final int evvolin_grey_circle = 5829;
        @androidx.annotation.DrawableRes
        public static final int evvolin_red_circle = 5830;
        /**
         * view (5831), view_1 (5832) and view_2 (5833) are three constants.
         */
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
         * windows (5850) and windows_1 to windows_4 (5851 to 5854) are five constants.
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
         * zoom_in (5862) and zoomin (5864) are different constants, as are zoom_out (5863) and
         * zoomout (5865).
         */
        @androidx.annotation.DrawableRes
        public static final int zoom_in = 5862;
        @androidx.annotation.DrawableRes
        public static final int zoom_out = 5863;
        @androidx.annotation.DrawableRes
        public static final int zoomin = 5864;
        @androidx.annotation.DrawableRes
        public static final int zoomout = 5865;
    }

    /**
     * Dimension resource identifiers.
     */
    public static final class dimen {
        /**
         * Dimension constants take 248 consecutive values, 3006 to 3253, each marked with the
         * fully qualified DimenRes annotation. The value is a resource number, not a size in
         * pixels or dp.
         */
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
        /**
         * abc_action_bar_stacked_max_height (3015) and abc_action_bar_stacked_tab_max_width (3016)
         * are adjacent.
         */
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
        /**
         * The abc_dialog dimensions take fourteen values, 3033 to 3046 including the two disabled
         * alpha entries that sort among them.
         */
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
         * abc_disabled_alpha_material_dark (3045) and abc_disabled_alpha_material_light (3046) are
         * dimension constants despite holding alpha by name.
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
        /**
         * The abc_text_size dimensions take eighteen values, 3069 to 3086.
         */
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
         * action_bar_size (3087) is a separate constant from
         * abc_action_bar_default_height_material (3008).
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
         * The al_exo dimensions take 35 values, 3093 to 3127.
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
        /**
         * The applovin_sdk dimensions take eleven values, 3129 to 3139.
         */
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
         * ayp_12sp is 3142 and ayp_8dp 3143; the numbers in the names are not the field values.
         */
        @androidx.annotation.DimenRes
        public static final int ayp_12sp = 3142;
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
        /**
         * The cast_ dimensions take 52 values, 3159 to 3210.
         */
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
        /**
         * The cast_libraries_material_featurehighlight dimensions take eleven values, 3180 to
         * 3190.
         */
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
        /**
         * The close_button dimensions take seven values, 3215 to 3221, and closeable_layout takes
         * 3222 to 3224.
         */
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
         * The com_facebook dimensions take sixteen values, 3225 to 3240.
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
        /**
         * The compat_ dimensions take seven values, 3241 to 3247.
         */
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
        /**
         * The controlbar dimensions take four values, 3248 to 3251.
         */
        @androidx.annotation.DimenRes
        public static final int controlbar_duration_text_margin = 3248;
        @androidx.annotation.DimenRes
        public static final int controlbar_height = 3249;
        @androidx.annotation.DimenRes
        public static final int controlbar_left_group_margin = 3250;
        @androidx.annotation.DimenRes
        public static final int controlbar_live_text = 3251;
        /**
         * corner_length (3252) and corner_thickness (3253) end the dimension group; 3253 is the
         * highest dimension value here.
         */
        @androidx.annotation.DimenRes
        public static final int corner_length = 3252;
        @androidx.annotation.DimenRes
        public static final int corner_thickness = 3253;
    }
}
