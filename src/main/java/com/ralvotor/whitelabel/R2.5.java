package com.ralvotor.whitelabel;
import androidx.annotation.StyleRes;

// Generated resource ids; the nested class below holds style ids.
public final class R2 {
  /**
   * Declaration order and id order differ: the fields are listed with '_' sorting after capital
   * letters, but the numbers are assigned as if '_' sorted before any letter. MessengerButton_Blue
   * (11122) is therefore below MessengerButtonText (11128) even though it is declared after it.
   * Never work out an id from a neighbouring field's value plus or minus one.
   */
  public static final class style {
    /**
     * The first field declared is not the lowest id. This Test_ group and the TextAppearance_
     * group after it hold 11284 to 11309, the top of the range. They sort after the Tagline names
     * in the numbering even though they are listed first.
     */
    @StyleRes
    public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 11284;

    /**
     * Each of these fields is a static final int with a constant initializer, so javac copies the
     * number into every class that reads it. A changed value reaches compiled callers only once
     * they are rebuilt as well.
     */
    @StyleRes
    public static final int Test_Theme_MaterialComponents_MaterialCalendar = 11285;

    @StyleRes
    public static final int Test_Widget_MaterialComponents_MaterialCalendar = 11286;

    @StyleRes
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 11287;

    @StyleRes
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 11288;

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
     * TextAppearance_AppCompat starts at 11295, directly after TestThemeWithLineHeightDisabled
     * (11294), and this group runs to the end of the range.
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

    @StyleRes
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 11308;

    /**
     * If the gap-free numbering is kept, the next unused id after this one is 11310. Values below
     * 11057 are not assigned in this class.
     */
    @StyleRes
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 11309;

    /**
     * 11057 is the smallest value in this class and 11309, at
     * TextAppearance_AppCompat_Light_SearchResult_Title, is the largest. The 253 fields fill that
     * range exactly, one distinct id each with no gap. Any edit must keep them distinct, or two
     * names would resolve to the same style.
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
     * LargeIconView (11062) and SmallIconView (11281) sit far apart in the numbering because their
     * names sort far apart, not because the styles are related by value.
     */
    @StyleRes
    public static final int LargeIconView = 11062;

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
     * MaterialAlertDialog_App and its Title_Text child take 11074 and 11075, ahead of the
     * Material3 and MaterialComponents groups, because "App" sorts first among the three name
     * prefixes.
     */
    @StyleRes
    public static final int MaterialAlertDialog_App = 11074;

    @StyleRes
    public static final int MaterialAlertDialog_App_Title_Text = 11075;

    @StyleRes
    public static final int MaterialAlertDialog_Material3 = 11076;

    @StyleRes
    public static final int MaterialAlertDialog_Material3_Body_Text = 11077;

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
     * The Media2_Widget ids from 11095 to 11120 are contiguous, and within them each button base
     * name precedes its suffixed variants by exactly one id. For example,
     * Media2_Widget_BottomBarButton is 11095 and its _CC variant is 11096.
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

    @StyleRes
    public static final int MessengerButton = 11121;

    /**
     * MessengerButtonText takes 11128 only after all six MessengerButton_* ids declared below it,
     * which run from 11122 to 11127, so this run is not monotonic in declaration order.
     */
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

    @StyleRes
    public static final int MoPubFullscreenTheme = 11135;

    @StyleRes
    public static final int MyCustomTheme = 11136;

    @StyleRes
    public static final int MyMaterialTheme = 11137;

    @StyleRes
    public static final int MyMaterialTheme_Base = 11138;

    @StyleRes
    public static final int NH_ALERT_DIALOG = 11139;

    @StyleRes
    public static final int NoAnimationRecyclerViewStyle = 11140;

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

    @StyleRes
    public static final int PdfTheme = 11149;

    @StyleRes
    public static final int PinpointNotificationActivityTheme = 11150;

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
     * The Platform_ ids run 11158 to 11171 without a break. Platform_ThemeOverlay_* precedes
     * Platform_V21_* here because 'T' sorts before 'V', matching the order declared.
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
     * Preference is 11172, and its Preference_* children declared further down take 11173 to
     * 11193. The names declared between them, PreferenceCategoryTitleTextStyle through
     * PreferenceThemeOverlay_v14_Material, restart the count at 11194.
     */
    @StyleRes
    public static final int Preference = 11172;

    @StyleRes
    public static final int PreferenceCategoryTitleTextStyle = 11194;

    @StyleRes
    public static final int PreferenceFragment = 11195;

    @StyleRes
    public static final int PreferenceFragmentList = 11197;

    @StyleRes
    public static final int PreferenceFragmentList_Material = 11198;

    /**
     * PreferenceFragment_Material (11196) lies numerically between PreferenceFragment (11195) and
     * PreferenceFragmentList (11197), although it is declared after both.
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

    @StyleRes
    public static final int Preference_SwitchPreference = 11190;

    @StyleRes
    public static final int Preference_SwitchPreferenceCompat = 11192;

    @StyleRes
    public static final int Preference_SwitchPreferenceCompat_Material = 11193;

    /**
     * Preference_SwitchPreference_Material is 11191, one past Preference_SwitchPreference and
     * below the two SwitchPreferenceCompat ids declared before it (11192, 11193).
     */
    @StyleRes
    public static final int Preference_SwitchPreference_Material = 11191;

    @StyleRes
    public static final int RatingBar = 11203;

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
     * SearchView_MagIcon is declared before the Search_DropDown group but numbered after it. The
     * drop-down ids run 11213 to 11217 and this one is 11218, followed by the RtlUnderlay ids at
     * 11219.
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

    @StyleRes
    public static final int ScreenMessageTextStyle = 11221;

    @StyleRes
    public static final int ScreenTitleTextStyle = 11222;

    @StyleRes
    public static final int ScrollingPagerIndicator = 11223;

    /**
     * Every ShapeAppearanceOverlay id, from 11255 to 11275, is higher than every ShapeAppearance_*
     * id declared below it, which run from 11224 to 11254.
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
     * ShapeAppearance_App_MediumComponent, at 11224, follows ScrollingPagerIndicator (11223) in
     * the numbering, not the overlay field declared directly above it (11275).
     */
    @StyleRes
    public static final int ShapeAppearance_App_MediumComponent = 11224;

    @StyleRes
    public static final int ShapeAppearance_App_SmallComponent = 11225;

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
     * SkipAlertDialog resumes at 11276, one past the last ShapeAppearanceOverlay id, so the
     * numbering is continuous again from here to TaglineTitleTextStyle.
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

    @StyleRes
    public static final int TaglineMessageTextStyle = 11282;

    /**
     * TaglineTitleTextStyle (11283) is the last field declared but not the highest id. The count
     * continues at the Test_ group declared at the top of this class (11284).
     */
    @StyleRes
    public static final int TaglineTitleTextStyle = 11283;
  }
}
