/*
 * Adapts a list of Category objects into the rows of an ExpandableListView navigation drawer: each
 * top-level category is a group row and its subCategories are child rows. The constructor loads
 * the MenuConfig, gradient settings and feature flags from AppConfiguration, and the bind methods
 * read them on every getGroupView and getChildView call to pick colours, font sizes, gravity and
 * icons. The caller's itemSelected array is shared and marks the selected group and child. When
 * the login menu is enabled, group 0 is drawn as a profile header by bindUserProfileView and
 * bindLoginHeader, which keep that header's views in fields; its clicks go out through
 * MenuActionListener.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AvatarView;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Theme4MenuAdapter extends BaseExpandableListAdapter {
    /**
     * Shared selection marker: index 0 is the selected group and index 1 the selected child. The
     * caller's array is kept, not copied, so any change the caller makes shows on the next bind.
     */
    public int[] itemSelected;
    Context context;
    GradientConfig gradientConfig = null;
    private boolean menuIconFromRes = false;
    /**
     * Entries carry "s", "color" and "catName"; null means no category gets a custom text colour.
     */
    private JSONArray highlightCategories = null;
    private ArrayList<Category> categories;
    private boolean loginMenuEnabled;
    private MenuActionListener listener;
    private UserPreferences userPreferences;
    private MenuConfig menuConfig;
    /**
     * Header views stored by bindUserProfileView so that bindLoginHeader can fill them; they are
     * set only once group 0 has been bound with the login menu enabled.
     */
    private RelativeLayout button1Layout, button2Layout, loginLayout, userProfileLayout;
    private TextView nameText;
    private TextView button1Text, button2Text;
    private TextView loginLogoutButton;
    private AvatarView avatarView;
    private ImageView button1Icon, button2Icon;
    private IconDrawable defaultAvatarIcon;


    /**
     * Both config lookups run here, so later changes to AppConfiguration reach the rows only
     * through getChildrenCount, which reads the config again on each call.
     */
    public Theme4MenuAdapter(Context context, ArrayList<Category> categories, int[] itemSelected, MenuActionListener listener) {
        // ArrayList.clone is a shallow copy: adding or removing items in the caller's list does
        // not change the rows, but the Category objects themselves are shared.
        this.categories = (ArrayList<Category>) categories.clone();
        this.loginMenuEnabled = false;
        this.listener = listener;
        this.itemSelected = itemSelected;
        this.context = context;

        try {
            // If the config lookup throws, the exception is only printed, menuConfig stays null
            // and the login header stays off.
            if (gradientConfig == null || menuConfig == null) {
                menuConfig = AppConfiguration.getInstance(context).design.menuConfig;
                gradientConfig = menuConfig.gradientConfig;
                // The login header is turned on only when a loginMenuConfig exists and its status
                // flag is set; this moves every index-based decision for the home group by one.
                if (menuConfig.loginMenuConfig != null && menuConfig.loginMenuConfig.isStatus()) {
                    loginMenuEnabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Without a featuresConfig, menuIconFromRes stays false (font icons are used) and
        // highlightCategories stays null (no per-name colours).
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null) {
            menuIconFromRes = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isMenuIconFromRes();
            highlightCategories = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.highLightCat;
        }
        if (userPreferences == null) {
            userPreferences = new UserPreferences(context);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPotision) {
        return (Category) categories.get(groupPosition).subCategories.get(childPotision);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {

        // Any recycled view passed in is reused, because every child row uses the same layout, so
        // each property set below must be set again on every bind.
        Category child = categories.get(groupPosition).subCategories.get(childPosition);

        if(view ==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.drawer_list_item_child, viewGroup, false);
        }

        TextView lblListHeader = (TextView) view.findViewById(R.id.menuTextView);
        ImageView categoryIcon = (ImageView) view.findViewById(R.id.categoryIcon);
        // The three leading spaces indent the child label under its parent group's text.
        lblListHeader.setText("   " + child.Name);

        // If subMenuConfig or its size is missing, the exception is swallowed and the layout's own
        // text size stays.
        try {
            lblListHeader.setTextSize(menuConfig.subMenuConfig.fontSizeMobile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        lblListHeader.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

        // A child is selected only when both indices match: with itemSelected {2, 1}, only child 1
        // of group 2 gets the highlight colours.
        if (groupPosition == itemSelected[0] && childPosition == itemSelected[1]) {
            lblListHeader.setTextColor(Color.parseColor(menuConfig.highlightedMenuTextColor));
            view.setBackgroundColor(Color.parseColor(menuConfig.colorForDrawerSelector));
        } else {
            lblListHeader.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

            // With the drawer gradient on, unselected rows are transparent so the gradient behind
            // them shows through; otherwise they get the solid menu colour.
            if (gradientConfig != null && gradientConfig.gradientStatus) {
                view.setBackgroundColor(Color.TRANSPARENT);
            } else {
                view.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            }
        }

        // Runs after the selection colours, so a matching highlight entry overrides even the
        // selected text colour. If several active entries match the same name, the last one wins.
        // A malformed entry is skipped without stopping the loop.
        if (highlightCategories != null) {
            for (int j = 0; j < highlightCategories.length(); j++) {
                try {
                    int status = highlightCategories.getJSONObject(j).getInt("s");
                    if (status == 1) {
                        String colorCode = highlightCategories.getJSONObject(j).getString("color");
                        String catName = highlightCategories.getJSONObject(j).getString("catName");
                        if (child.Name.equalsIgnoreCase(catName)) {
                            lblListHeader.setTextColor(Color.parseColor(colorCode));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty icon string hides the image. Otherwise Picasso shows the placeholder while
        // loading and again if the load fails.
        if (!(child.icon.equalsIgnoreCase(""))) {

            categoryIcon.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(child.icon)
                    .error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(categoryIcon);

        } else {
            categoryIcon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * With sub-menus shown as tabs, every group reports zero children, so nothing can expand and
     * setupGroupView hides the expand control.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (AppConfiguration.getInstance(this.context).design.menuConfig.isSubMenuAsTabsEnabled)
            return 0;

        return categories.get(groupPosition).subCategories.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (Category) categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * A new view is inflated on every call and convertView is ignored, because group 0 may need a
     * different layout than the other rows; a recycled view could have the wrong layout.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Category currentCategory = categories.get(groupPosition);

        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        // The header layout is used only for position 0 when the login menu is on; every other
        // group, and position 0 when it is off, gets the normal drawer row.
        if (loginMenuEnabled && groupPosition == 0) {
            view = infalInflater.inflate(R.layout.nav_sigin_layout_feeds, null);
        } else {
            view = infalInflater.inflate(R.layout.drawer_list_item, null);
        }

        if (loginMenuEnabled && groupPosition == 0) {
            // The cast to ExpandableListView means this adapter must be attached to an
            // ExpandableListView; the parent is needed so the expand control can collapse or
            // expand the group.
            bindUserProfileView(groupPosition, isExpanded, view, (ExpandableListView) parent, currentCategory);
        } else {

            setupGroupView(groupPosition, isExpanded, view, (ExpandableListView) parent, currentCategory);
        }
        return view;
    }

    /**
     * Fills one normal group row in this order: label text and gravity, font size, expand control,
     * colours, URL icon, type-based icon, and per-name highlight colour. Each later step can
     * override an earlier one.
     */
    private void setupGroupView(int groupPosition, boolean isExpanded, View convertView, ExpandableListView parent, Category currentCategory) {
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.menuTextView);
        ImageView categoryIcon = (ImageView) convertView.findViewById(R.id.categoryIcon);
        ImageView iconExpandCollapse = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);
        LinearLayout iconExpandLL = (LinearLayout) convertView.findViewById(R.id.iconExpandLL);

        // Stays true for start gravity or no gravity setting. Center or end gravity sets it to
        // false, which turns off all the type-based icons below so the label alone carries the
        // row.
        boolean setTextGravity = true;
        // The label text and gravity are set only when Helper.isContainValue accepts the name;
        // otherwise the layout's defaults stay.
        if (Helper.isContainValue(currentCategory.Name)) {
            lblListHeader.setText(currentCategory.Name);

            if (!TextUtils.isEmpty(menuConfig.texGravity)) {

                if (menuConfig.texGravity.equalsIgnoreCase("center")) {
                    lblListHeader.setGravity(Gravity.CENTER);
                    setTextGravity = false;
                } else if (menuConfig.texGravity.equalsIgnoreCase("end")) {
                    lblListHeader.setGravity(Gravity.END);
                    setTextGravity = false;
                } else {
                    lblListHeader.setGravity(Gravity.START);
                }
            }
        }


        try {
            lblListHeader.setTextSize(menuConfig.fontSizeMobile);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Groups with no children get INVISIBLE rather than GONE, so the control keeps its space
        // and labels stay lined up with groups that can expand.
        if (getChildrenCount(groupPosition) == 0) {
            iconExpandLL.setVisibility(View.INVISIBLE);
        } else {

            HomeConfig homeConfig = null;

            try {
                homeConfig = AppConfiguration.getInstance(this.context).design.homeConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hide the expand control on the home group when sub-home rendering is enabled
            boolean isHomeMenuEnabled = (groupPosition == (loginMenuEnabled ? 1 : 0) && homeConfig != null && homeConfig.status && homeConfig.renderSubHome);

            if (!isHomeMenuEnabled) {
                iconExpandLL.setVisibility(View.VISIBLE);
            } else {
                iconExpandLL.setVisibility(View.GONE);
            }

            // The isExpanded value captured at bind time decides the direction: an expanded row
            // collapses and a collapsed row expands with animation.
            iconExpandLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition, true);
                    }

                }

            });

            // A down caret marks an expanded group and a right caret a collapsed one, both tinted
            // with the menu text colour.
            if (isExpanded) { //expand it
                IconDrawable expand = new IconDrawable(context,
                        Iconify.IconValue.fa_caret_down)
                        .color(Color.parseColor(menuConfig.colorForMenuText))
                        .actionBarSize();

                iconExpandCollapse.setImageDrawable(expand);
            } else {
                IconDrawable expand = new IconDrawable(context,
                        Iconify.IconValue.fa_caret_right)
                        .color(Color.parseColor(menuConfig.colorForMenuText))
                        .actionBarSize();

                iconExpandCollapse.setImageDrawable(expand);
            }
        }

        lblListHeader.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

        //selection for navigation
        if (groupPosition == itemSelected[0]) {
            lblListHeader.setTextColor(Color.parseColor(menuConfig.highlightedMenuTextColor));

            convertView.setBackgroundColor(Color.parseColor(menuConfig.colorForDrawerSelector));
        } else {
            lblListHeader.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

            if (gradientConfig != null && gradientConfig.gradientStatus) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                convertView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            }
        }

        //for icon
        if (!(currentCategory.icon.equalsIgnoreCase(""))) {
            categoryIcon.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(currentCategory.icon)
                    .error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(categoryIcon);
        } else {
            categoryIcon.setVisibility(View.GONE);
        }

        //for icon type

        if (currentCategory.type.equalsIgnoreCase("epaper") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable epaper = new IconDrawable(context,
                    Iconify.IconValue.fa_newspaper_o)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();

            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_epaper);
            } else {
                categoryIcon.setImageDrawable(epaper);
            }
        }
        if (currentCategory.type.equalsIgnoreCase("Notifications") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable notification = new IconDrawable(context,
                    Iconify.IconValue.fa_bell_o)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();

            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_app_notification);
            } else {
                categoryIcon.setImageDrawable(notification);
            }
        }
        // Weather and Recent Stories have no bundled resource, so they always use the font icon
        // whatever menuIconFromRes says.
        if (currentCategory.type.equalsIgnoreCase("Weather") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable weather = new IconDrawable(context,
                    Iconify.IconValue.fa_cloud)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();

            categoryIcon.setImageDrawable(weather);
        }

        if (currentCategory.type.equalsIgnoreCase("Recent Stories") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable recentStories = new IconDrawable(context,
                    Iconify.IconValue.fa_archive)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();

            categoryIcon.setImageDrawable(recentStories);
        }

        if (currentCategory.type.equalsIgnoreCase("unreadArticle") && setTextGravity) {
            Drawable unread = context.getDrawable(R.drawable.ic_unread_article);
            categoryIcon.setVisibility(View.VISIBLE);
            // On Android Q and above the tint uses BlendModeColorFilter; older versions use the
            // PorterDuff overload. Both apply SRC_ATOP, which colours only the icon's opaque
            // pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                unread.setColorFilter(new BlendModeColorFilter(Color.parseColor(menuConfig.colorForMenuText), BlendMode.SRC_ATOP));
            } else {
                unread.setColorFilter(Color.parseColor(menuConfig.colorForMenuText), PorterDuff.Mode.SRC_ATOP);
            }
            // When the bundled resource is chosen, it is set by id, so the tinted drawable above
            // is not what gets shown.
            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_unread_article);
            } else {
                categoryIcon.setImageDrawable(unread);
            }
        }
        if (currentCategory.type.equalsIgnoreCase("locationArticle") && setTextGravity) {
            Drawable unread = context.getDrawable(R.drawable.ic_location_menu);
            categoryIcon.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                unread.setColorFilter(new BlendModeColorFilter(Color.parseColor(menuConfig.colorForMenuText), BlendMode.SRC_ATOP));
            } else {
                unread.setColorFilter(Color.parseColor(menuConfig.colorForMenuText), PorterDuff.Mode.SRC_ATOP);
            }
            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_location_menu);
            } else {
                categoryIcon.setImageDrawable(unread);
            }
        }

        if (currentCategory.type.equalsIgnoreCase("favorite") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable favorite = new IconDrawable(context,
                    Iconify.IconValue.fa_bookmark_o)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();

            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_saved_article);
            } else {
                categoryIcon.setImageDrawable(favorite);
            }

        }
        if (currentCategory.type.equalsIgnoreCase("settings") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable setting = new IconDrawable(context,
                    Iconify.IconValue.fa_cog)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();
            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_setting);
            } else {
                categoryIcon.setImageDrawable(setting);
            }
        }

        // Home shows an icon only from resources. Without them the image is hidden, which also
        // hides any URL icon set earlier.
        if (currentCategory.type.equalsIgnoreCase("home") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_home_menu);
            } else {
                categoryIcon.setVisibility(View.GONE);
            }
        }

        if (currentCategory.type.equalsIgnoreCase("language") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            MaterialIcons materialLang = MaterialIcons.md_language;

            Drawable replacer = context.getResources().getDrawable(R.drawable.change_language);
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // uses of the same resource.
            replacer.mutate()
                    .setColorFilter(Color.parseColor(menuConfig.colorForMenuText), PorterDuff.Mode.SRC_ATOP);

            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_language);
            } else {
                categoryIcon.setImageDrawable(replacer);
            }

        }

        // Uses the newer Iconify package's IconDrawable, because the MaterialIcons enum belongs to
        // that library rather than to the older one used by the other blocks.
        if (currentCategory.type.equalsIgnoreCase("popularNews") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            MaterialIcons trendingIcon = MaterialIcons.md_trending_up;
            com.joanzapata.iconify.IconDrawable popular = new com.joanzapata.iconify.IconDrawable(context, trendingIcon)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();
            categoryIcon.setImageDrawable(popular);


        }

        if (currentCategory.type.equalsIgnoreCase("userFeed") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable settting = new IconDrawable(context,
                    Iconify.IconValue.fa_rss)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();
            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_my_news);
            } else {
                categoryIcon.setImageDrawable(settting);
            }

        }

        if (currentCategory.type.equalsIgnoreCase("login") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable setting = new IconDrawable(context,
                    Iconify.IconValue.fa_user)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();
            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_setting);
            } else {
                categoryIcon.setImageDrawable(setting);
            }
        }
        if (currentCategory.type.equalsIgnoreCase("poll") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);

            com.joanzapata.iconify.IconDrawable poll = new com.joanzapata.iconify.IconDrawable(context, MaterialIcons.md_poll)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();

            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_setting);
            } else {
                categoryIcon.setImageDrawable(poll);
            }
        }
        if (currentCategory.type.equalsIgnoreCase("goodnews") && setTextGravity) {

            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable goodNewsIcon = new IconDrawable(context,
                    Iconify.IconValue.fa_smile_o)
                    .color(Color.parseColor(menuConfig.colorForMenuText))
                    .actionBarSize();
            if (menuIconFromRes) {
                categoryIcon.setImageResource(R.drawable.ic_good_news);
            } else {
                categoryIcon.setImageDrawable(goodNewsIcon);
            }

        }
        // The icon depends on the name: "Login" gets sign-in, the localized profile string gets a
        // user icon, and any other name gets sign-out. With bundled resources only "Login"
        // differs: the profile entry also gets ic_logout.
        if (currentCategory.type.equalsIgnoreCase("ssologin") && setTextGravity) {
            categoryIcon.setVisibility(View.VISIBLE);
            IconDrawable setting;
            if (currentCategory.Name.equalsIgnoreCase("Login")) {
                setting = new IconDrawable(context,
                        Iconify.IconValue.fa_sign_in)
                        .color(Color.parseColor(menuConfig.colorForMenuText))
                        .actionBarSize();
            } else if (currentCategory.Name.equalsIgnoreCase(context.getString(R.string.profile))) {
                setting = new IconDrawable(context,
                        Iconify.IconValue.fa_user)
                        .color(Color.parseColor(menuConfig.colorForMenuText))
                        .actionBarSize();
            } else {
                setting = new IconDrawable(context,
                        Iconify.IconValue.fa_sign_out)
                        .color(Color.parseColor(menuConfig.colorForMenuText))
                        .actionBarSize();
            }
            if (menuIconFromRes) {
                if (currentCategory.Name.equalsIgnoreCase("Login")) {
                    categoryIcon.setImageResource(R.drawable.ic_login);
                } else {
                    categoryIcon.setImageResource(R.drawable.ic_logout);
                }
            } else {
                categoryIcon.setImageDrawable(setting);
            }
        }


        // highlight category
        if (highlightCategories != null) {
            for (int i = 0; i < highlightCategories.length(); i++) {
                try {
                    int status = highlightCategories.getJSONObject(i).getInt("s");
                    if (status == 1) {
                        String colorCode = highlightCategories.getJSONObject(i).getString("color");
                        String catName = highlightCategories.getJSONObject(i).getString("catName");
                        if (currentCategory.Name.equalsIgnoreCase(catName)) {
                            lblListHeader.setTextColor(Color.parseColor(colorCode));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up and stores the header views, tints the name, the logout button and the border with
     * the menu text colour, and builds the default avatar. These must all be set before
     * bindLoginHeader runs, because that method reads every one of these fields.
     */
    private void bindUserProfileView(int groupPosition, boolean isExpanded, View convertView, ExpandableListView parent, Category currentCategory) {

        userProfileLayout = (RelativeLayout)convertView.findViewById(R.id.userProfileParentRL);
        nameText = (TextView) convertView.findViewById(R.id.name);

        button1Icon = (ImageView) convertView.findViewById(R.id.ivButton1);
        button2Icon = (ImageView) convertView.findViewById(R.id.ivButton2);
        button1Text = (TextView) convertView.findViewById(R.id.tvButton1);
        button2Text = (TextView) convertView.findViewById(R.id.tvButton2);
        button2Layout = (RelativeLayout) convertView.findViewById(R.id.rlButton2);
        button1Layout = (RelativeLayout) convertView.findViewById(R.id.rlButton1);
        loginLayout = (RelativeLayout) convertView.findViewById(R.id.rlLoginView);

        nameText.setTextColor(Color.parseColor(menuConfig.colorForMenuText));

        loginLogoutButton = (TextView) convertView.findViewById(R.id.login_logoutBT);
        View borderView = (View) convertView.findViewById(R.id.borderView);

        loginLogoutButton.setTextColor(Color.parseColor(menuConfig.colorForMenuText));
        this.avatarView = convertView.findViewById(R.id.img_profile);
        borderView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenuText));

        // A 75dp user glyph shown when the signed-in Firebase user has no photo URL.
        defaultAvatarIcon = new IconDrawable(context, Iconify.IconValue.fa_user)
                .color(Color.parseColor(menuConfig.colorForMenuText))
                .sizeDp(75);


        bindLoginHeader();

        // Tapping the profile area only writes a debug log; the login and action clicks are wired
        // in bindLoginHeader.
        userProfileLayout.setOnClickListener(view -> {
            Log.d("TAG", "userProfileWork: ");
        });

    }
    /**
     * Picks the header text from one of three states in order: a Firebase user when the login type
     * is "fb", then the app's own stored session, then the configured description for signed-out
     * users.
     */
    private void bindLoginHeader() {
        nameText.setVisibility(View.VISIBLE);
        FirebaseUser fbuser = FirebaseAuth.getInstance().getCurrentUser();
        // Both a current Firebase user and a login type of "fb" are needed; a Firebase session
        // under any other login type falls through to the stored-session check.
        if (fbuser != null && menuConfig.loginMenuConfig.getLoginType().equalsIgnoreCase("fb")) {
            String nameString = Helper.getStringShared(context, "USER_DATA", "USER_DISPLAY_NAME");

            String avatarUrl = null;
            if (fbuser.getPhotoUrl() != null) {
                avatarUrl = fbuser.getPhotoUrl().toString();
            }

            // A null display name shows as "Welcome null", because Java string concatenation turns
            // null into the text "null".
            String firstName = "Welcome" + " " + fbuser.getDisplayName();
            nameText.setText(firstName);
            nameText.setTextSize(15f);
            if (Helper.isContainValue(avatarUrl)) {
                Glide.with(context)
                        .load(avatarUrl)
                        .into(avatarView);
            } else {
                avatarView.setImageDrawable(defaultAvatarIcon);
            }
            loginLogoutButton.setText("Logout");

        } else if (userPreferences != null && userPreferences.getLoggedInMode() && !(TextUtils.isEmpty(userPreferences.getSessionKey()))) {

            String displayText = userPreferences.getEmailId();
            // The literal text "null" is treated as missing, so the mobile number is shown instead
            // of an email stored as that string.
            if (Helper.isContainValue(displayText) && !displayText.equals("null")) {
                displayText  = userPreferences.getEmailId();
            } else {
                displayText  = userPreferences.getMobileNumber();
            }
            nameText.setText(displayText);
            avatarView.setUserFullName(userPreferences.getFirstName() + " " + userPreferences.getLastName());
            avatarView.setUserAvatarUrl(userPreferences.getProfileImage());
            // Signed-in users through the stored session get no login/logout button; the other two
            // branches leave it visible.
            loginLogoutButton.setVisibility(View.GONE);

        } else {
            nameText.setText(menuConfig.loginMenuConfig.getDescription());
        }
        // These settings apply in all three branches. The configured title replaces the button
        // text set above, and the title colour replaces the menu text colour applied in
        // bindUserProfileView.
        nameText.setTextSize(15f);
        loginLogoutButton.setText(menuConfig.loginMenuConfig.getTitle());
        loginLogoutButton.setTextColor(menuConfig.loginMenuConfig.getTitleFontColor());
        nameText.setTextColor(menuConfig.loginMenuConfig.getTitleFontColor());
        loginLogoutButton.setTextSize(menuConfig.loginMenuConfig.getTitleFontSize());

        // Both action buttons are hidden first, so only the entries that exist are shown again
        // below: one entry shows button 1, two or more show both, and any entries beyond the
        // second are ignored.
        button1Layout.setVisibility(View.GONE);
        button2Layout.setVisibility(View.GONE);

        if (menuConfig != null) {
            if (menuConfig.loginMenuConfig.isStatus() && menuConfig.loginMenuConfig.getBtnActions().size() > 0) {

                ArrayList<BottomStripActions> bottomActionsList = menuConfig.loginMenuConfig.getBtnActions();
                if (menuConfig.loginMenuConfig.getBtnActions().size() > 0) {
                    this.button1Text.setText(bottomActionsList.get(0).getValue().getName());
                    this.button1Text.setTextColor(menuConfig.loginMenuConfig.getTitleFontColor());
                    Glide.with(context)
                            .load(bottomActionsList.get(0).getIcon())
                            .into(this.button1Icon);

                    button1Layout.setVisibility(View.VISIBLE);
                    button1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The key is read from the config again at click time by index, not
                            // captured at bind time.
                            notifyBottomAction(menuConfig.loginMenuConfig.getBtnActions().get(0).getKey());
                        }
                    });
                }

                if (menuConfig.loginMenuConfig.getBtnActions().size() > 1) {
                    this.button2Text.setText(bottomActionsList.get(1).getValue().getName());
                    this.button2Text.setTextColor(menuConfig.loginMenuConfig.getTitleFontColor());
                    Glide.with(context)
                            .load(bottomActionsList.get(1).getIcon())
                            .into(this.button2Icon);

                    button2Layout.setVisibility(View.VISIBLE);
                    button2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            notifyBottomAction(menuConfig.loginMenuConfig.getBtnActions().get(1).getKey());
                        }
                    });
                }
            }
        }

        // Dark mode forces a black background; otherwise the header uses the configured background
        // colour.
        GradientDrawable shape = new GradientDrawable();
        boolean isDarkModeEnabled = Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context);
        if (isDarkModeEnabled) {
            shape.setColor(Color.parseColor("#000000"));
        } else {
            shape.setColor(menuConfig.loginMenuConfig.getBackgroundColor());
        }

        shape.setCornerRadius(.1f);
        // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the left corners are rounded by 48px and the right edge stays square. This call
        // replaces the single radius set just before it.
        shape.setCornerRadii(new float[]{48f, 48f, 0f, 0f, 0f, 0f, 48f, 48f});
        userProfileLayout.setBackground(shape);

        loginLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any login type other than "fb" is reported to the listener as "default".
                if (menuConfig.loginMenuConfig.getLoginType().equalsIgnoreCase("fb")) {
                    notifyLoginAction("fb");
                } else {
                    notifyLoginAction("default");
                }
            }

        });

    }

    /**
     * With no listener attached, the click is dropped silently; notifyLoginAction works the same
     * way.
     */
    private void notifyBottomAction(String key) {
        if (this.listener != null)
            this.listener.onBottomActionClick(key);
    }
    private void notifyLoginAction(String param) {
        if(this.listener != null){
            this.listener.onLoginClick(param);
        }
    }

    /**
     * Ids are not stable, and both id methods return 0 for every row; together these tell the list
     * not to match rows by id between data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPotision) {
        // Every child row can be selected, so child clicks reach the list's child click listener.
        return true;
    }

    /**
     * Lets the host react to the header's action buttons, which pass their configured key, and to
     * the login row, which passes "fb" or "default".
     */
    interface MenuActionListener {
        void onBottomActionClick(String key);
        void onLoginClick(String param);
    }
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
