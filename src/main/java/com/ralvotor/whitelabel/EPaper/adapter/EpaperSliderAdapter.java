/*
 * Drives a RecyclerView navigation list with two kinds of row, chosen from each model's getType: a
 * profile header for type 2 and a menu entry for every other type. The header reads session data
 * from UserPreferences at bind time. It then shows either the signed-in user's email or mobile
 * number with an avatar, or a guest prompt, and it sends login and logout taps to an
 * OnLoginLogOutClickListener. Menu rows show a title and an optional icon, and type 1 rows are
 * styled as headings. Taps on a whole row go to an OnItemSelecteListener, so both listeners must
 * be set before the user can tap rows.
 */
package com.ralvotor.whitelabel.EPaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AvatarView;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.ssologin.SsoProfileActivity;

import java.util.ArrayList;

public class EpaperSliderAdapter extends RecyclerView.Adapter<EpaperSliderAdapter.ViewHolder> {
    /**
     * The same list is passed to the listeners on every tap; the adapter only reads it.
     */
    private ArrayList<HomeActivity.EpaperSliderModel> items;

    private Activity activity;
    private OnItemSelecteListener itemSelectedListener;
    /**
     * Created once and read both at bind time and inside the header click handlers, so the
     * logged-in check in those handlers reflects the state at tap time.
     */
    private final UserPreferences userPreferences;
    private OnLoginLogOutClickListener loginLogOutClickListener;


    public EpaperSliderAdapter(HomeActivity homeActivity, ArrayList<HomeActivity.EpaperSliderModel> items) {
        this.items = items;
        this.activity = homeActivity;
        userPreferences = new UserPreferences(homeActivity);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to type 0 for an empty list, which onCreateViewHolder treats as a plain menu
        // row.
        if (items != null && items.size() > 0) {
            return items.get(position).getType();

        }
        return 0;
    }

    public void setOnItemClickLister(OnItemSelecteListener listener) {
        this.itemSelectedListener = listener;
    }
    public void setOnLoginLogOutClickListener(OnLoginLogOutClickListener loginLogOutClickListener) {
        this.loginLogOutClickListener = loginLogOutClickListener;
    }

    @Override
    public void onBindViewHolder(final EpaperSliderAdapter.ViewHolder holder, int position) {

        // Type 2 rows have a different layout and a different set of ViewHolder fields, so this
        // branch must stay in step with onCreateViewHolder and the ViewHolder constructor.
        int alternateType = getItemViewType(position);
        if (alternateType == 2) {
            holder.loginLogoutButton.setVisibility(View.VISIBLE);
            // A non-null, non-empty session key counts as signed in.
            String sessionKey = userPreferences.getSessionKey();
            Drawable icon = new IconDrawable(activity, Iconify.IconValue.fa_user)
                    .color(activity.getResources().getColor(R.color.colorOnSurface)).sizeDp(75);
            holder.name.setVisibility(View.VISIBLE);
            if (sessionKey != null && !sessionKey.equalsIgnoreCase("")) {
                String userName = userPreferences.getEmailId();
                String email = "";
                // Uses the stored email when Helper.isContainValue accepts it and it is not the
                // literal text "null". Otherwise the mobile number is shown instead.
                if (Helper.isContainValue(userName) && !userName.equals("null")) {
                    email = userPreferences.getEmailId();
                } else {
                    email = userPreferences.getMobileNumber();
                }
                String profileImage = userPreferences.getProfileImage();

                holder.name.setText(email);
                holder.name.setTextSize(17);
                // The avatar name and image URL are set only when getLoggedInMode returns true.
                if (userPreferences.getLoggedInMode()) {

                    holder.avatar.setUserFullName(userPreferences.getFirstName() + " " + userPreferences.getLastName());
                    holder.avatar.setUserAvatarUrl(userPreferences.getProfileImage());
                }
                // When the SSO profile form is enabled, the button is made INVISIBLE, which keeps
                // its space, and tapping the avatar opens SsoProfileActivity. Without that config
                // the button offers logout.
                if (AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig() != null &&
                        AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig().isProfileEnable()) {
                    holder.loginLogoutButton.setVisibility(View.INVISIBLE);
                    holder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity, SsoProfileActivity.class));
                        }
                    });
                } else {
                    holder.loginLogoutButton.setText("Logout");
                }

            } else {
                holder.name.setText("Welcome Guest, login to sync your shelf across devices.");
                holder.name.setTextSize(15);
                holder.loginLogoutButton.setText("Login");
                holder.avatar.setImageDrawable(icon);
            }
            // The button's current label decides the action. Text equal to "login", ignoring case,
            // calls onLoginClick; any other text, including "Logout", calls onLogOutClick.
            holder.loginLogoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.loginLogoutButton.getText().toString().equalsIgnoreCase("login")) {
                        loginLogOutClickListener.onLoginClick(view, position, items);
                    } else {
                        loginLogOutClickListener.onLogOutClick(view, position, items);
                    }
                }
            });
            // Tapping the header area starts login only when not in logged-in mode; when logged in
            // it does nothing.
            holder.userProfileParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!userPreferences.getLoggedInMode()) {
                        loginLogOutClickListener.onLoginClick(view, position, items);
                    }
                }
            });

        } else {
            holder.titleTV.setText(items.get(position).getTitleValue());
            Iconify.IconValue iconValue = items.get(position).getIconValue();
            // Rows without an icon hide the ImageView with GONE so the title takes its space.
            if (iconValue != null) {
                holder.icon.setVisibility(View.VISIBLE);
                Drawable icon = new IconDrawable(activity, iconValue)
                        .color(activity.getResources().getColor(R.color.colorOnSurface)).actionBarSize();

                holder.icon.setImageDrawable(icon);
            } else {
                holder.icon.setVisibility(View.GONE);
            }


            // Type 1 rows get bold black text on a light grey background. All other types get the
            // theme background colour, and both cases use text size 17.
            if (alternateType == 1) {

                holder.titleTV.setTypeface(null, Typeface.BOLD);
                holder.titleTV.setTextColor(Color.BLACK);
                holder.titleTV.setTextSize(17);
                holder.parentLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
            } else {
                holder.titleTV.setTextSize(17);
                holder.parentLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
            }
        }

    }

    @Override
    public EpaperSliderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // viewType is passed to the ViewHolder so it looks up only the views that the inflated
        // layout contains.
        if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_sigin_layout_epaper, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epaper_slider, parent, false);

        }
        return new EpaperSliderAdapter.ViewHolder(v, activity, viewType);
    }


    /**
     * Holds views for either layout; only the fields that match its view type are assigned, and
     * the rest stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleTV;
        private ImageView icon;
        private TextView name;
        private TextView website;
        private Activity activity;
        private Button loginLogoutButton;
        private AvatarView avatar;
        private LinearLayout parentLayout;
        private RelativeLayout userProfileParent;

        public ViewHolder(View itemView, Activity activity, int viewType) {
            super(itemView);
            // Every row, including the header, reports whole-row taps to itemSelectedListener.
            itemView.setOnClickListener(this);
            this.activity = activity;

            if (viewType == 2) {
                name = itemView.findViewById(R.id.name);
                website = itemView.findViewById(R.id.website);
                loginLogoutButton = itemView.findViewById(R.id.login_logoutBT);
                avatar = itemView.findViewById(R.id.img_profile);
                userProfileParent = itemView.findViewById(R.id.userProfileParentRL);
            } else {
                titleTV = itemView.findViewById(R.id.titleTV);
                icon = itemView.findViewById(R.id.item_iconIV);
                parentLayout = itemView.findViewById(R.id.parentLL);

            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at tap time, which is
            // RecyclerView.NO_POSITION (-1) while the row is no longer bound.
            itemSelectedListener.onItemSelected(v, getAdapterPosition(), items);
        }
    }

    /**
     * Receives taps on a whole row, with its position and the full item list.
     */
    public interface OnItemSelecteListener {
        void onItemSelected(View v, int position, ArrayList<HomeActivity.EpaperSliderModel> items);
    }
    /**
     * Receives the header's login and logout actions, with the row position and the full item
     * list.
     */
    public interface OnLoginLogOutClickListener {

        void onLoginClick(View v, int position, ArrayList<HomeActivity.EpaperSliderModel> items);

        void onLogOutClick(View v, int position, ArrayList<HomeActivity.EpaperSliderModel> items);
    }
}
