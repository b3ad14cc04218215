package com.ralvotor.whitelabel;

import androidx.annotation.StyleableRes;

/**
 * Holds only static final int fields, so javac copies each value into every class that reads it. A
 * changed value reaches those classes only after they are recompiled; until then they keep the old
 * number.
 */
public final class R2 {
    /**
     * The 269 values in this block are unique and fill 13052 through 13320 with no gaps. Because
     * they are compile-time constants they can serve as switch case labels, and two names sharing
     * a value would make such a switch fail to compile. Neither name order nor value order holds
     * across the whole block, so look up a value by its name, never by its position.
     */
    public static final class styleable {
        /**
         * StyleableRes is an androidx annotation checked by lint; it does not change the value or
         * anything at runtime.
         */
        @StyleableRes
        public static final int DialogPreference_dialogTitle = 13052;
        @StyleableRes
        public static final int DialogPreference_negativeButtonText = 13053;
        @StyleableRes
        public static final int DialogPreference_positiveButtonText = 13054;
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
        @StyleableRes
        public static final int DrawerLayout_elevation = 13063;
        @StyleableRes
        public static final int EditTextPreference_useSimpleSummaryProvider = 13064;
        @StyleableRes
        public static final int EpoxyRecyclerView_itemSpacing = 13065;
        /**
         * These two Behavior_Layout entries sort first by name but carry 13072 and 13073, after
         * the six plain ExtendedFloatingActionButton entries at 13066 to 13071. The group's values
         * still run without a break from 13066 to 13073.
         */
        @StyleableRes
        public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoHide = 13072;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_Behavior_Layout_behavior_autoShrink = 13073;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_collapsedSize = 13066;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_elevation = 13067;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_extendMotionSpec = 13068;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_hideMotionSpec = 13069;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_showMotionSpec = 13070;
        @StyleableRes
        public static final int ExtendedFloatingActionButton_shrinkMotionSpec = 13071;
        /**
         * From here through 13065's successor group, entries follow name order and values rise by
         * one each line, 13074 to 13095.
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
        @StyleableRes
        public static final int FancyButtonsAttrs_fb_iconFont = 13082;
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
        @StyleableRes
        public static final int FireworkFeed_appid = 13096;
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
        @StyleableRes
        public static final int FireworkFeed_showTitle = 13118;
        @StyleableRes
        public static final int FireworkFeed_textStyle = 13119;
        @StyleableRes
        public static final int FireworkFeed_titlePosition = 13120;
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
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_alignSelf = 13132;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_flexBasisPercent = 13133;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_flexGrow = 13134;
        @StyleableRes
        public static final int FlexboxLayout_Layout_layout_flexShrink = 13135;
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
         * Declared first by name, but holds 13159, one past the last plain FloatingActionButton
         * entry (13158). The group spans 13142 to 13159.
         */
        @StyleableRes
        public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 13159;
        /**
         * The android_enabled entry takes the group's lowest value, 13142, although it is not
         * first by name.
         */
        @StyleableRes
        public static final int FloatingActionButton_android_enabled = 13142;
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
        @StyleableRes
        public static final int FloatingActionButton_pressedTranslationZ = 13153;
        @StyleableRes
        public static final int FloatingActionButton_rippleColor = 13154;
        @StyleableRes
        public static final int FloatingActionButton_shapeAppearance = 13155;
        @StyleableRes
        public static final int FloatingActionButton_shapeAppearanceOverlay = 13156;
        @StyleableRes
        public static final int FloatingActionButton_showMotionSpec = 13157;
        @StyleableRes
        public static final int FloatingActionButton_useCompatPadding = 13158;
        @StyleableRes
        public static final int FlowLayout_itemSpacing = 13160;
        @StyleableRes
        public static final int FlowLayout_lineSpacing = 13161;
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
        @StyleableRes
        public static final int FontFamilyFont_android_font = 13169;
        /**
         * The android_ entries here are declared by name but valued in another order: font 13169,
         * fontWeight 13170, fontStyle 13171, ttcIndex 13172, fontVariationSettings 13173. The
         * unprefixed entries that follow are in name order, 13174 to 13178.
         */
        @StyleableRes
        public static final int FontFamilyFont_android_fontStyle = 13171;
        @StyleableRes
        public static final int FontFamilyFont_android_fontVariationSettings = 13173;
        @StyleableRes
        public static final int FontFamilyFont_android_fontWeight = 13170;
        @StyleableRes
        public static final int FontFamilyFont_android_ttcIndex = 13172;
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
        @StyleableRes
        public static final int ForegroundLinearLayout_android_foreground = 13179;
        @StyleableRes
        public static final int ForegroundLinearLayout_android_foregroundGravity = 13180;
        @StyleableRes
        public static final int ForegroundLinearLayout_foregroundInsidePadding = 13181;
        /**
         * Declared in value order (name 13182, id 13183, tag 13184), not by name.
         * FragmentContainerView below does the same with name 13185 and tag 13186.
         */
        @StyleableRes
        public static final int Fragment_android_name = 13182;
        @StyleableRes
        public static final int Fragment_android_id = 13183;
        @StyleableRes
        public static final int Fragment_android_tag = 13184;
        @StyleableRes
        public static final int FragmentContainerView_android_name = 13185;
        @StyleableRes
        public static final int FragmentContainerView_android_tag = 13186;
        @StyleableRes
        public static final int GifTextureView_gifSource = 13187;
        @StyleableRes
        public static final int GifTextureView_isOpaque = 13188;
        @StyleableRes
        public static final int GifView_freezesAnimation = 13189;
        @StyleableRes
        public static final int GifView_loopCount = 13190;
        /**
         * GradientColorItem is declared before GradientColor yet holds 13203 and 13204, which come
         * after GradientColor's range of 13191 to 13202.
         */
        @StyleableRes
        public static final int GradientColorItem_android_color = 13203;
        @StyleableRes
        public static final int GradientColorItem_android_offset = 13204;
        /**
         * This group is in value order, 13191 to 13202, not name order. Moving a line here does
         * not change its value, and changing a value would break the no-gap range.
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
        @StyleableRes
        public static final int InfiniteViewPager_measureView = 13214;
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
        @StyleableRes
        public static final int KeyAttribute_android_alpha = 13222;
        /**
         * Value order in this group differs from name order: alpha 13222, transformPivotX/Y 13223
         * and 13224, translationX/Y 13225 and 13226, scaleX/Y 13227 and 13228, rotation, rotationX
         * and rotationY 13229 to 13231, translationZ 13232, elevation 13233. The unprefixed
         * entries then run in name order from 13234 to 13239.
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
        @StyleableRes
        public static final int KeyAttribute_curveFit = 13234;
        @StyleableRes
        public static final int KeyAttribute_framePosition = 13235;
        @StyleableRes
        public static final int KeyAttribute_motionProgress = 13236;
        @StyleableRes
        public static final int KeyAttribute_motionTarget = 13237;
        @StyleableRes
        public static final int KeyAttribute_transitionEasing = 13238;
        @StyleableRes
        public static final int KeyAttribute_transitionPathRotate = 13239;
        /**
         * Same relative order as KeyAttribute but without the pivot pair: alpha 13240,
         * translationX/Y 13241 and 13242, scaleX/Y 13243 and 13244, rotations 13245 to 13247,
         * translationZ 13248, elevation 13249. The unprefixed entries follow from 13250 to 13259.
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
        @StyleableRes
        public static final int KeyCycle_waveOffset = 13256;
        @StyleableRes
        public static final int KeyCycle_wavePeriod = 13257;
        @StyleableRes
        public static final int KeyCycle_waveShape = 13258;
        @StyleableRes
        public static final int KeyCycle_waveVariesBy = 13259;
        @StyleableRes
        public static final int KeyPosition_curveFit = 13260;
        @StyleableRes
        public static final int KeyPosition_drawPath = 13261;
        @StyleableRes
        public static final int KeyPosition_framePosition = 13262;
        @StyleableRes
        public static final int KeyPosition_keyPositionType = 13263;
        @StyleableRes
        public static final int KeyPosition_motionTarget = 13264;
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
         * Same pattern again: alpha 13272, translationX/Y 13273 and 13274, scaleX/Y 13275 and
         * 13276, rotations 13277 to 13279, translationZ 13280, elevation 13281. The unprefixed
         * entries follow from 13282 to 13291.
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
         * In name order, with values 13292 to 13301 rising by one per line.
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
         * These android_ entries are in value order (orientation 13302 through layout_marginEnd
         * 13310), not by name. The unprefixed entries from 13311 onward are by name.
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
        @StyleableRes
        public static final int Layout_barrierAllowsGoneWidgets = 13311;
        @StyleableRes
        public static final int Layout_barrierDirection = 13312;
        @StyleableRes
        public static final int Layout_barrierMargin = 13313;
        @StyleableRes
        public static final int Layout_chainUseRtl = 13314;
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
        /**
         * 13320 is the highest value in the block, so 13321 is the first value above it.
         */
        @StyleableRes
        public static final int Layout_layout_constraintBaseline_toBaselineOf = 13320;
    }
}
