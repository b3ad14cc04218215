/*
 * Shows notification settings as rows of a title and a switch, and saves each switch to
 * SharedPreferences. A setting is recognised only by its title text: "Sound", "Vibration" or the
 * night-hours title, each matched case-insensitively to its own preference key. The thumb and
 * track colours come from the dark-theme setting or the app design's toolbar colour; they are
 * reloaded before every recolouring and are shared by all holders through two adapter fields.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class NotificationControlAdapter extends RecyclerView.Adapter<NotificationControlAdapter.ViewHolder> {


    /**
     * The titles select both the displayed text and the preference key. A title outside the three
     * known ones is shown but never saved.
     */
    private ArrayList<String> settingTitles;
    private int itemLayoutId;
    private Activity activity;
    private SharedPreferences preferences;
    /**
     * Both fields start at 0 and keep their last value whenever getColorsForSwitch fails or finds
     * no design.
     */
    private int thumbColor, trackColor;

    public class ViewHolder extends RecyclerView.ViewHolder {


        Switch toggleSwitch;
        private TextView titleTextView;
        private Activity activity;


        public ViewHolder(View v, Activity activity) {
            super(v);
            this.activity = activity;
            titleTextView = v.findViewById(R.id.item);
            toggleSwitch = v.findViewById(R.id.item_iconIV);
            // The colours are loaded first so the initial tint uses the current theme instead of
            // the zero defaults.
            getColorsForSwitch();
            updateSwitchColors(toggleSwitch.isChecked(), toggleSwitch);
            // The category icon keeps its layout space (INVISIBLE) but is never shown in this
            // list.
            v.findViewById(R.id.categoryIconIV).setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Save the state of the toggle settings in sharedPreferences
     * @param position position of the item
     * @param state of the switch
     */
    private void saveSettingState(int position, boolean state)
    {
        // save the state of the toggle button to shared preferences
        if (settingTitles.get(position).equalsIgnoreCase("Sound")) {
            // commit() writes synchronously, so the value is on disk before the listener returns.
            preferences.edit().putBoolean("IsPushNotoficationSoundEnabled", state).commit();
        }
        if (settingTitles.get(position).equalsIgnoreCase("Vibration")) {
            preferences.edit().putBoolean("IsPushNotoficationVibrationEnabled", state).commit();
        }

        if (settingTitles.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")) {
            preferences.edit().putBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", state).commit();
        }
    }

    /**
     * Checks Switch state to update the switch color
     * @param isChecked switch state
     * @param toggleSwitch switch item
     */
    private void updateSwitchColors(boolean isChecked, Switch toggleSwitch)
    {
        // The colours are reloaded on every change, so a theme or design change shows up on the
        // next toggle.
        getColorsForSwitch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
           // MULTIPLY tints the drawables. Checked: the thumb takes thumbColor and the track takes
           // trackColor. Unchecked: the thumb is gray and the track light gray.
           toggleSwitch.getThumbDrawable().setColorFilter(isChecked ? this.thumbColor : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            toggleSwitch.getTrackDrawable().setColorFilter(!isChecked ? Color.LTGRAY : trackColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Loads the colors for the switch Thumb and Track
     */
    public void getColorsForSwitch() {

        // A failure to read the configuration is caught and leaves design null, which skips every
        // colour change.
        Design design = null;
        try {
            design = AppConfiguration.getInstance(activity).design;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (design != null) {
                // The order decides the result: dark theme first, then a white toolbar (which uses
                // the resource colours so the switch stays visible), then the design's own
                // colours.
                if ((Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity))) {
                    thumbColor = Color.WHITE;
                    trackColor = Color.GRAY;
                } else if (design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")) {
                    thumbColor = activity.getResources().getColor(R.color.switch_color_thumb);
                    trackColor = activity.getResources().getColor(R.color.switch_color_track);
                } else {

                    thumbColor = Helper.getStatusBarColor(activity, design);
                    // Color.parseColor throws on an unparseable string; the outer catch then keeps
                    // the earlier colour values.
                    trackColor = Color.parseColor(design.toolbarConfig.toolbarColor);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NotificationControlAdapter(NotificationControlActivity activity, int itemLayoutId, ArrayList<String> myDataset, SharedPreferences preferences) {
        this.activity = activity;
        settingTitles = myDataset;
        this.itemLayoutId = itemLayoutId;
        this.preferences = preferences;

    }



    /**
     * Both branches return the list size, so an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if (settingTitles.size() > 0)
        {
            return settingTitles.size();
        } else {
            return 0;
        }
    }


    // Called by the layout manager when it wants new views to represent an item
    @Override
    public NotificationControlAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);

        ViewHolder vh = new ViewHolder(v, activity);
        return vh;
    }


    // Binds the data from array to your view holder
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (settingTitles.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")) {
            // The span runs from index 32 to 47, which covers exactly "(10 pm to 7 am)" (15
            // characters after the newline and a space). That part is drawn at 12 dip.
            String textString = "Enable notifications at night \n (10 pm to 7 am)";
            Spannable WordtoSpan = new SpannableString(textString);
            WordtoSpan.setSpan(new AbsoluteSizeSpan(12,true), 32, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleTextView.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
        } else {
            holder.titleTextView.setText("" + settingTitles.get(position));

        }

        // The listener is replaced before the saved state is restored below, so a restore that
        // changes the checked state also runs this listener, saving the value and recolouring.
        holder.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSwitchColors( isChecked, holder.toggleSwitch);

                    if (holder.toggleSwitch.isChecked()) {
                        saveSettingState(position, true);
                    } else {
                        saveSettingState(position, false);
                    }

            }
        });

        // set the switch state from sharedPreferences value which are saved on the disk
            if (preferences.getBoolean("IsPushNotoficationVibrationEnabled", true) && settingTitles.get(position).equalsIgnoreCase("Vibration")) {
                holder.toggleSwitch.setChecked(true);
            }

            // A missing key reads as true, so each known setting starts enabled until the user
            // turns it off.
            if (preferences.getBoolean("IsPushNotoficationSoundEnabled", true) && settingTitles.get(position).equalsIgnoreCase("Sound")) {
                holder.toggleSwitch.setChecked(true);
            }
            if (preferences.getBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", true) && settingTitles.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")) {
                holder.toggleSwitch.setChecked(true);
            } else {
                // In the else branch only position 0 is set to unchecked explicitly. Other rows
                // keep the checked state the switch already has.
                if (position == 0)
                    holder.toggleSwitch.setChecked(false);

            }

    }


}
