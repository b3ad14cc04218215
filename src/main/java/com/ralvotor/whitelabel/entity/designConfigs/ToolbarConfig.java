package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.other.helper.Helper;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The app bar ("toolbar"): "bg" its colour, "ic" the icons' colour, "fc" the title colour, "type"
 * (default or custom), "custom_bg" the custom bar's colour, "reload" 1 for a reload button on it,
 * "g" a gradient name under resources.gradients, and "actions" its actions (see
 * ToolbarOrTabBarActions), "logo" the wide logo shown on it ("logo_all" 1: on every screen) and "btn_r" the corner radius of the
 * screens' buttons. Dark theme forces a dark bar with white icons and title.
 */
public class ToolbarConfig {
    public String toolbarColor;
    public String iconsColor;
    public String categoryLabelFontColor;
    public String toolbarType;
    public String customToolbarColor;
    public int isReload;
    public String appWideLogo;
    public boolean showBannerLogoinAllScreen;
    public int btnRadius;
    public GradientConfig gradientConfig;
    public ArrayList<ToolbarModel> toolbarModelArrayList;
    private final ToolbarOrTabBarActions toolbarOrTabBarActions;

    public ToolbarConfig(Context context, JSONObject toolbar, JSONObject design) {
        if (toolbar == null) {
            toolbar = new JSONObject();
        }
        if (Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
            toolbarColor = "#121212";
            iconsColor = "#FFFFFF";
            categoryLabelFontColor = "#FFFFFF";
        } else {
            toolbarColor = toolbar.optString("bg", "#FFFFFF");
            iconsColor = toolbar.optString("ic", "#000000");
            categoryLabelFontColor = toolbar.optString("fc", "#000000");
        }
        toolbarType = toolbar.optString("type", "default");
        customToolbarColor = toolbar.optString("custom_bg", toolbarColor);
        isReload = toolbar.optInt("reload");
        appWideLogo = toolbar.optString("logo");
        showBannerLogoinAllScreen = toolbar.optInt("logo_all") == 1;
        btnRadius = toolbar.optInt("btn_r", 10);
        try {
            String g = toolbar.optString("g");
            gradientConfig = new GradientConfig(design.optJSONObject("resources").optJSONObject("gradients").getJSONObject(g));
        } catch (Exception e) {
            gradientConfig = null;
        }
        toolbarOrTabBarActions = new ToolbarOrTabBarActions(toolbar.optJSONArray("actions"));
        toolbarModelArrayList = toolbarOrTabBarActions.getActionsModelArrayList();
    }

    public ToolbarOrTabBarActions getToolbarOrTabBarActions() {
        return toolbarOrTabBarActions;
    }
}
