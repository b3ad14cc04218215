package com.ralvotor.whitelabel;
import androidx.annotation.StyleableRes;

/**
 * Holds the styleable attribute IDs.
 */
public final class R2 {

    /**
     * No two constants in this class share a value, even where the names end the same way
     * (PlayerView_played_color 13761, PlayerControlView_played_color 13732). Don't assume a value
     * follows from the name or from where it sits in the file. Always look up the field itself.
     */
    public static final class styleable {
        @StyleableRes
        public static final int MenuView_android_itemIconDisabledAlpha = 13584;
        @StyleableRes
        public static final int MenuView_android_itemTextAppearance = 13579;
        @StyleableRes
        public static final int MenuView_android_verticalDivider = 13581;
        @StyleableRes
        public static final int MenuView_android_windowAnimationStyle = 13578;
        @StyleableRes
        public static final int MenuView_preserveIconSpacing = 13585;
        @StyleableRes
        public static final int MenuView_subMenuArrow = 13586;

        /**
         * This group has a single constant, 13587. The next group starts at 13588.
         */
        @StyleableRes
        public static final int MoPubView_moPubAdSize = 13587;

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

        @StyleableRes
        public static final int MotionHelper_onHide = 13600;
        @StyleableRes
        public static final int MotionHelper_onShow = 13601;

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

        @StyleableRes
        public static final int MotionScene_defaultDuration = 13608;
        @StyleableRes
        public static final int MotionScene_layoutDuringTransition = 13609;

        @StyleableRes
        public static final int MotionTelltales_telltales_tailColor = 13610;
        @StyleableRes
        public static final int MotionTelltales_telltales_tailScale = 13611;
        @StyleableRes
        public static final int MotionTelltales_telltales_velocityMode = 13612;

        @StyleableRes
        public static final int MultiSelectListPreference_android_entries = 13613;
        @StyleableRes
        public static final int MultiSelectListPreference_android_entryValues = 13614;
        @StyleableRes
        public static final int MultiSelectListPreference_entries = 13615;
        @StyleableRes
        public static final int MultiSelectListPreference_entryValues = 13616;

        @StyleableRes
        public static final int MyTextView_typeface = 13617;

        /**
         * Here android_color is 13620, which is higher than android_height (13618) and
         * android_width (13619), even though it is listed first. The values without android_
         * continue from 13621.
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
         * This group runs from 13623 to 13636 in name order, one value per name. An index can't be
         * found by counting from the top of the group unless every name in it is listed in order.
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
        @StyleableRes
        public static final int NavigationBarView_menu = 13636;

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
         * android_layout_gravity, listed third, has the lowest value of the group (13642).
         * android_background (13643) and android_fitsSystemWindows (13644) follow it. The values
         * without android_ run in order from 13646 to 13676.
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

        @StyleableRes
        public static final int OnClick_clickAction = 13677;
        @StyleableRes
        public static final int OnClick_targetId = 13678;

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
        @StyleableRes
        public static final int OnSwipe_touchAnchorId = 13688;
        @StyleableRes
        public static final int OnSwipe_touchAnchorSide = 13689;
        @StyleableRes
        public static final int OnSwipe_touchRegionId = 13690;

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
         * PlayerControlView and PlayerView share many suffixes, but the offset between matching
         * names changes along the list. ad_marker_color is 13724 against 13749, a gap of 25, while
         * show_timeout is 13745 against 13773, a gap of 28. Don't derive one group's values from
         * the other's.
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
        @StyleableRes
        public static final int PlayerControlView_scrubber_disabled_size = 13736;
        @StyleableRes
        public static final int PlayerControlView_scrubber_dragged_size = 13737;
        @StyleableRes
        public static final int PlayerControlView_scrubber_drawable = 13738;
        @StyleableRes
        public static final int PlayerControlView_scrubber_enabled_size = 13739;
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
         * This group runs in name order from 13749 to 13780. Entries such as auto_show (13751) and
         * default_artwork (13755) have no match in PlayerControlView.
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
         * android_popupAnimationStyle is 13782 and android_popupBackground is 13781, the reverse
         * of the listed order. The PopupWindowBackgroundState entry right after them takes the
         * next value, 13784.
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
         * allowDividerAbove (13801) and allowDividerBelow (13802) come before the android_ entries
         * in the listing, but their values are higher. All android_ entries take 13785 to 13800,
         * and the rest take 13801 to 13820.
         */
        @StyleableRes
        public static final int Preference_allowDividerAbove = 13801;
        @StyleableRes
        public static final int Preference_allowDividerBelow = 13802;
        /**
         * The android_ entries are listed in name order, but their values are shuffled.
         * android_icon is 13785, android_persistent 13786, android_enabled 13787, and
         * android_defaultValue is 13796.
         */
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
         * Each name here also has an android_ twin, with a separate value. Preference_defaultValue
         * is 13803 while Preference_android_defaultValue is 13796, and Preference_key is 13811
         * while Preference_android_key is 13791. The two are not interchangeable.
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
         * android_layout is the lowest of this group at 13821, ahead of android_divider (13822)
         * and android_dividerHeight (13823). allowDividerAfterLastItem, listed first, takes the
         * highest value, 13824.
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
         * The Compat group copies the layout of PreferenceFragment, shifted by 4: android_layout
         * is 13825 against 13821, and allowDividerAfterLastItem is 13828 against 13824. Each still
         * needs its own constant.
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
         * The android_ form (13829) and the plain form (13831) of orderingFromXml are separate
         * values. initialExpandedChildrenCount sits between them at 13830.
         */
        @StyleableRes
        public static final int PreferenceGroup_android_orderingFromXml = 13829;
        @StyleableRes
        public static final int PreferenceGroup_initialExpandedChildrenCount = 13830;
        @StyleableRes
        public static final int PreferenceGroup_orderingFromXml = 13831;
        /**
         * android_maxHeight is 13833, one above android_maxWidth at 13832, so the listed order is
         * reversed. The plain maxHeight (13834) and maxWidth (13835) are in listed order.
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
         * The theme entries run in name order from 13836 to 13851 with no gaps. The last one,
         * switchPreferenceStyle, holds the highest value in this class.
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
        @StyleableRes
        public static final int PreferenceTheme_preferenceTheme = 13848;
        @StyleableRes
        public static final int PreferenceTheme_seekBarPreferenceStyle = 13849;
        @StyleableRes
        public static final int PreferenceTheme_switchPreferenceCompatStyle = 13850;
        @StyleableRes
        public static final int PreferenceTheme_switchPreferenceStyle = 13851;

    }
}
