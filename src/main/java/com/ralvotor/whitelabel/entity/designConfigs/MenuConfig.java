/*
 * Reads the "menu" object of the app JSON into public fields for menu style, colours and sizes,
 * plus related sub-configs, all in one constructor pass. Each value is read in its own try block,
 * so a missing or badly typed key falls back to a default without stopping the rest. When Helper's
 * checkIfDarkThemeIsSelectedOrNot returns true for the given context, most colours are set to
 * fixed dark values instead of the JSON ones. Several horizontal-menu values default to
 * primary-menu values, so the constructor sets those primary fields first. Tab bar actions, the
 * gradient, the bottom strip and the login menu are built from nested objects and stored
 * alongside.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BottomStripConfig;
import com.ralvotor.whitelabel.entity.LoginMenuConfig;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuConfig {

    /**
     * Defaults to LeftSlidingMenuDrawer when the key can't be read; a TopTabsPagerMenu value also
     * turns on isSubMenuAsTabsEnabled.
     */
    public String type;                     // type of menu
    public int fontSizeMobile;
    public int fontSizeTablet;
    public int height;

    public String colorForMenu;
    public String colorForMenuText;

    public String colorForDrawerSelector;
    public String colorForHorizontalMenu;
    public String horizontalMenuTextColor;
    public String colorForHorizontalDrawerSelector;
    public String highlightedMenuTextColor;
    public String horizontalMenuSelectedTextColor;

    public String bottomBackgroundColor, bottomSelectedIconColor, bottomUnselectedIconColor;
    public String texGravity;
    public int logo;
    public int horizontalMenuTextSize;
    /**
     * Private and read through getBottomBarheight; taken from bbh, with a default of 50.
     */
    private int bottomBarheight;

    public  LoginMenuConfig loginMenuConfig;      /// login menu and background configuration

    public GradientConfig gradientConfig;         // bg gradient

    public BottomStripConfig bottomStripConfig;

    public SubMenuConfig subMenuConfig;
    public boolean showAllCat;
    public boolean isSubMenuAsTabsEnabled;

    /**
     * The constructor replaces this with the list from toolbarOrTabBarActions, so the initial
     * empty list is discarded.
     */
    public ArrayList<ToolbarModel> tabBarModelArrayList = new ArrayList<>();

    private ToolbarOrTabBarActions toolbarOrTabBarActions;



    public MenuConfig(Context context, JSONObject nativeApp) {
        JSONObject menu = nativeApp.optJSONObject("menu");
        try {
            this.type = menu.getString("type");
        } catch (Exception e) {
            this.type = "LeftSlidingMenuDrawer";
        }
        try {
            // True only when s_all is exactly 1; any other number, or a missing key, gives false.
            this.showAllCat = menu.getInt("s_all")==1;
        } catch (Exception e) {
            this.showAllCat = false;
        }

        try {
            JSONObject subMenuObject = menu.getJSONObject("submenu");
            this.isSubMenuAsTabsEnabled = Helper.customBoolean (subMenuObject, "s");   //isAsTabsEnabled
        } catch (Exception e) {
            this.isSubMenuAsTabsEnabled = false;
        }
        // Runs after the submenu flag is read, so a TopTabsPagerMenu type, matched without regard
        // to case, enables tabs whatever the submenu's s value says.
        if (this.type.equalsIgnoreCase("TopTabsPagerMenu")) {
            this.isSubMenuAsTabsEnabled = true;
        }
        try {
            // Both font sizes read the same fs key; only their fallbacks differ, 15 for mobile and
            // 16 for tablet.
            this.fontSizeMobile = menu.getInt("fs");
        } catch (Exception e) {
            this.fontSizeMobile = 15;
        }
        try {
            this.fontSizeTablet = menu.getInt("fs");
        } catch (Exception e) {
            this.fontSizeTablet = 16;
        }
        try {
            this.logo = menu.getInt("logo");
        } catch (Exception e) {
            this.logo = 0;
        }
        try {
            // The dark-theme check is repeated in the catch, so a missing mc gives #121212 in the
            // dark theme and #ffffff otherwise.
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.colorForMenu = "#121212";
            else
                this.colorForMenu = menu.getString("mc");
        }catch (Exception e)
        {
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.colorForMenu = "#121212";
            else
                this.colorForMenu = "#ffffff";
        }
        try{
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.colorForMenuText = "#FFFFFF";
            else
                this.colorForMenuText = menu.getString("fc");
        }catch (Exception e){
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.colorForMenuText = "#FFFFFF";
            else
                this.colorForMenuText = "#000000";
        }
        try{
            this.colorForDrawerSelector = menu.getString("smc");
        }catch (Exception e){
            this.colorForDrawerSelector = "#888888";
        }
        try {
            this.texGravity = menu.getString("tgravity");
        } catch (Exception e) {
            this.texGravity = "";
        }

        // Falls back to colorForMenu, which is why the primary menu colour is resolved above; in
        // the light theme with mc #ff0000 and no horiz_mc, this also becomes #ff0000.
        try {
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.colorForHorizontalMenu= "#121212";
            else
                this.colorForHorizontalMenu = menu.getString("horiz_mc");
        } catch (Exception e) {
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.colorForHorizontalMenu= "#121212";
            else
                this.colorForHorizontalMenu=this.colorForMenu;
        }
        try{
            this.height = menu.getInt("h");
        }catch (Exception e){
            this.height = 50;
        }

        // Without horiz_fc in the light theme, the horizontal text colour copies colorForMenuText,
        // which is already resolved at this point.
        try{
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.horizontalMenuTextColor = "#FFFFFF";
            else
                this.horizontalMenuTextColor = menu.getString("horiz_fc");
        }catch (Exception e){
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.horizontalMenuTextColor = "#FFFFFF";
            else
            this.horizontalMenuTextColor = this.colorForMenuText;

        }

        // horizontalMenuTextSize
        this.horizontalMenuTextSize = menu.optInt("horiz_fs", this.fontSizeMobile);

        // Without horiz_smc the horizontal selector matches colorForDrawerSelector, which itself
        // defaults to #888888.
        try{
            this.colorForHorizontalDrawerSelector = menu.getString("horiz_smc");
        }catch (Exception e){
            this.colorForHorizontalDrawerSelector = this.colorForDrawerSelector;
        }
        try {
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                this.highlightedMenuTextColor = "#FFFFFF";
            } else {
                // optString does not throw for a missing hfc; it returns an empty string, so the
                // light-theme fallback in the catch is not what handles a missing key.
                this.highlightedMenuTextColor = menu.optString("hfc");
            }
        } catch (Exception e) {
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.highlightedMenuTextColor = "#FFFFFF";
            else
                this.highlightedMenuTextColor = "";
        }
        try {
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.horizontalMenuSelectedTextColor = "#FFFFFF";
            else
                this.horizontalMenuSelectedTextColor = menu.getString("horiz_hfc");
        } catch (Exception e) {
            // A missing horiz_hfc in the light theme copies highlightedMenuTextColor, so the order
            // of these two blocks matters.
            if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context))
                this.horizontalMenuSelectedTextColor = "#FFFFFF";
            else
                this.horizontalMenuSelectedTextColor = this.highlightedMenuTextColor;
        }

        // Left null when submenu is absent or its constructor throws, so code reading
        // subMenuConfig must check for null.
        try {
            this.subMenuConfig = new SubMenuConfig(menu.getJSONObject("submenu"));
        } catch (Exception e){this.subMenuConfig = null;}

        // In the dark theme the bbc, bsc and buc keys are ignored and fixed colours are used;
        // otherwise each missing key takes its own default.
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
            this.bottomBackgroundColor = "#121212";
            this.bottomSelectedIconColor = "#FFFFFF";
            this.bottomUnselectedIconColor = "#FFFFFF";
        }else {
            this.bottomBackgroundColor = menu.optString("bbc", "#000000");
            this.bottomSelectedIconColor = menu.optString("bsc", "#cccccc");
            this.bottomUnselectedIconColor = menu.optString("buc", "#ffffff");
        }
        this.bottomBarheight = menu.optInt("bbh", 50);
        // When tabbaractions is absent, optJSONArray returns null and that null is what
        // ToolbarOrTabBarActions receives.
        JSONArray jsonArray = menu.optJSONArray("tabbaractions");
        toolbarOrTabBarActions = new ToolbarOrTabBarActions(jsonArray);
        this.tabBarModelArrayList = toolbarOrTabBarActions.getActionsModelArrayList();

        // The menu names a gradient through g, and that name is looked up in
        // nativeApp.resources.gradients; if any level is missing, the exception is caught here and
        // gradientConfig is left null.
        try{
            String g = menu.optString("g");
            JSONObject gradient = nativeApp.optJSONObject("resources").optJSONObject("gradients").getJSONObject(g);
            this.gradientConfig = new GradientConfig(gradient);
        }
        catch(Exception e){this.gradientConfig = null;}

        this.bottomStripConfig = new BottomStripConfig(menu.optJSONObject("bottom_strip"));


        this.loginMenuConfig = new LoginMenuConfig(menu.optJSONObject("login_menu"),context);

    }

    public int getBottomBarheight()
    {
        return bottomBarheight ;
    }

    public ToolbarOrTabBarActions getToolbarOrTabBarActions() {
        return toolbarOrTabBarActions;
    }

    /**
     * Only the actions object is replaced; tabBarModelArrayList is not reassigned here.
     */
    public void setToolbarOrTabBarActions(ToolbarOrTabBarActions toolbarOrTabBarActions) {
        this.toolbarOrTabBarActions = toolbarOrTabBarActions;
    }
}
