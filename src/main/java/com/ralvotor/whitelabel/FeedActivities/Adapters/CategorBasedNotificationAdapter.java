/*
 * Lists notification categories, each with a name, an optional icon and a switch that subscribes
 * the device to that category's push topic, or unsubscribes it, through PushManager. The switch
 * shows on when the topic stored in PushManager's preferences reports itself subscribed, or when a
 * boolean keyed by categoryId + categoryArn is set in the caller's preferences. A tap while online
 * stores that boolean first and then calls subscribe or unsubscribe. Their callbacks turn the
 * switch back on error (a failed subscribe stores the boolean as false again), and on success
 * record "subscribed" or "un-subscribed" in this class's own preferences and send an analytics
 * event. Switch colours are recomputed from the app design each time the switch changes.
 */
package com.ralvotor.whitelabel.FeedActivities.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.awsPush.CategoryBasedNotificationModel;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.awsPush.push.SnsTopic;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategorBasedNotificationAdapter extends RecyclerView.Adapter<CategorBasedNotificationAdapter.ViewHolder> {
    /**
     * Keyed by categoryId only, holding "subscribed" or "un-subscribed"; written only by the
     * success callbacks.
     */
    private final SharedPreferences statePrefs;
    private Activity activity;
    private ArrayList<CategoryBasedNotificationModel> models;
    /**
     * PushManager's own preferences file. Binding and unsubscribing read the key name + arn, while
     * subscribing reads the key arn alone.
     */
    private SharedPreferences topicPrefs;
    private int layoutResId;
    /**
     * Supplied by the caller; maps categoryId + categoryArn to the on state the user last chose
     * while online.
     */
    private SharedPreferences subscriptionPrefs;
    /**
     * Both "on" colours stay 0 until getColorsForSwitch succeeds at least once.
     */
    private int trackColorOn;
    private int thumbColorOn;

    public CategorBasedNotificationAdapter(NotificationControlActivity activity, int i, ArrayList<CategoryBasedNotificationModel> models, SharedPreferences subscriptionPrefs) {
        this.activity = activity;
        this.models = models;
        this.layoutResId = i;
        this.subscriptionPrefs = subscriptionPrefs;
        topicPrefs = activity.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE);
       statePrefs = this.activity.getSharedPreferences(CategorBasedNotificationAdapter.class.getName(), Context.MODE_PRIVATE);
    }

    public int getItemCount() {
        if (models.size() > 0) {
            return models.size();
        }
        return 0;
    }



    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        return new ViewHolder(view, activity);
    }

    /**
     * A dark theme gives a white thumb and a gray track. In a light theme, a toolbar colour of
     * "#FFFFFF" (any case) takes the switch colour resources; any other toolbar colour gives the
     * status bar colour for the thumb and the parsed toolbar colour for the track. Any exception,
     * such as an unparsable colour string, is printed and the previous colours stay in place.
     */
    public void getColorsForSwitch() {
        try {
            Design designs = null;
            AppConfiguration entityConfiguration = AppConfiguration.getInstance(activity);
            designs = entityConfiguration.design;
            if (designs != null) {

                    if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(activity))
                    {
                        thumbColorOn=Color.WHITE;
                        trackColorOn=Color.GRAY;
                    }else {
                        if(designs.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")){
                            thumbColorOn = activity.getResources().getColor(R.color.switch_color_thumb);
                            trackColorOn = activity.getResources().getColor(R.color.switch_color_track);

                        }else {
                            this.thumbColorOn = Helper.getStatusBarColor(activity, designs);
                            this.trackColorOn = Color.parseColor(designs.toolbarConfig.toolbarColor);
                        }

                    }



            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBindViewHolder(final ViewHolder holder, int i) {
        final CategoryBasedNotificationModel categoryModel = models.get(i);
        holder.titleView.setText(categoryModel.getCategorName() + "");
        // Fires on every change, including setChecked calls from binding and from the error
        // callbacks, so the colours always follow the state shown.
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton switchControl, boolean isChecked) {
                updateSwitchColors(isChecked, holder.toggle);
            }
        });
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // CompoundButton toggles itself before running the click listener, so this is
                // already the new state.
                boolean isChecked = ((Switch) v).isChecked();
                if (Helper.isNetworkAvailable(activity)) {
                    // Written before the request completes; a failed subscribe writes it back to
                    // false as it flips the switch back, while a failed unsubscribe leaves it, and
                    // binding shows the switch on from the subscription PushManager still keeps.
                    subscriptionPrefs.edit().putBoolean(categoryModel.getCategoryId() + categoryModel.getCategoryArn(), isChecked).apply();
                    updateSwitchColors(isChecked, holder.toggle);
                    if (isChecked) {
                        subscribe(categoryModel, holder, v);
                    } else {
                        unsubscribe(categoryModel, v, holder);
                    }
                }else {
                    // Offline taps are undone at once, and nothing is stored or requested.
                    holder.toggle.setChecked(!isChecked);
                    Snackbar.make(v, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                }


            }
        });

        String categoryIcon = categoryModel.getCategoryIcon();

        if (categoryIcon != null && !TextUtils.isEmpty(categoryIcon)) {
            holder.iconView.setVisibility(View.VISIBLE);
            Picasso.get().load(categoryIcon).into(holder.iconView);
        } else {
            // INVISIBLE keeps the icon's space, so titles stay aligned with rows that do show an
            // icon.
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        SnsTopic firebaseTopic = new SnsTopic(categoryModel.getCategoryArn(), topicPrefs.getString(categoryModel.getCategorName() + categoryModel.getCategoryArn(), ""));
        // The checked-change listener is already attached at this point, so setting the state here
        // also applies the matching colours.
        if (firebaseTopic.isSubscribed() || subscriptionPrefs.getBoolean(categoryModel.getCategoryId() + categoryModel.getCategoryArn(), false)) {
            holder.toggle.setChecked(true);
        }else {
            holder.toggle.setChecked(false);
        }
    }

    private void subscribe(CategoryBasedNotificationModel categoryModel, ViewHolder viewHolder, View view) {
        PushManager pushManager = PushManager.getPushManager(activity);
        // The topic is built from the arn-only key, while the subscription is stored by
        // PushManager under name + arn, the key that binding and unsubscribing read.
        final SnsTopic firebaseTopic = new SnsTopic(categoryModel.getCategoryArn(), topicPrefs.getString(categoryModel.getCategoryArn(), ""));
        PushManager.OnPostSubscribeInterface onPostSubscribeInterface = new PushManager.OnPostSubscribeInterface() {
            public void onError() {
                // Posts to the main looper before touching the switch and showing the snackbar.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        subscriptionPrefs.edit().putBoolean(categoryModel.getCategoryId() + categoryModel.getCategoryArn(), false).apply();

                        if (Helper.isNetworkAvailable(activity)) {
                            Snackbar.make(view, "Error while Subscribing to " + categoryModel.getCategorName(), Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                        }
                        int position = viewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && models.get(position) == categoryModel) {
                            viewHolder.toggle.setChecked(false);
                        }

                    }
                });
            }

            // On success the switch is left as it is and only the category state and analytics
            // event are recorded.
            public void onSubscribed() {
                Snackbar.make(view, "Subscribed to " + categoryModel.getCategorName(), Snackbar.LENGTH_SHORT).show();
                statePrefs.edit().putString(categoryModel.getCategoryId(), "subscribed").apply();
                AnalyticsHelper.getInstance(activity).trackManageNotificationFcmEvent(categoryModel.getCategoryId(), categoryModel.getCategorName(), "category_notification_on");
            }
        };
        pushManager.subscribeToTopic(firebaseTopic, categoryModel.getCategorName() + categoryModel.getCategoryArn(), onPostSubscribeInterface);
    }

    /**
     * Colours are re-read from the configuration on every call. Getting a Switch's thumb and track
     * drawables needs API 16, so older devices keep the default look. MULTIPLY tints the existing
     * drawables, and fixed colours are used when the switch is off.
     */
    private void updateSwitchColors(boolean isChecked, Switch toggle) {
        getColorsForSwitch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toggle.getThumbDrawable().setColorFilter(isChecked ? thumbColorOn : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            Drawable trackDrawable = toggle.getTrackDrawable();
            PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
            trackDrawable.setColorFilter(isChecked ? trackColorOn : Color.LTGRAY, mode);
        }
    }

    /**
     * Unsubscribes the topic value stored under name + arn. If nothing is stored there, an empty
     * string is passed.
     */
    private void unsubscribe(CategoryBasedNotificationModel categoryModel, View view, ViewHolder holder) {
        PushManager pushManager = PushManager.getPushManager(activity);
        PushManager.OnPostUnSubscribeInterface onPostUnSubscribeInterface = new PushManager.OnPostUnSubscribeInterface() {

            public void onError() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // Turns the switch back on, because the device is still treated as
                        // subscribed after a failure, unless the row now shows another category.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && models.get(position) == categoryModel) {
                            holder.toggle.setChecked(true);
                        }

                        if (Helper.isNetworkAvailable(activity)) {
                            Snackbar.make(view, "Error while Unsubscribing to " + categoryModel.getCategorName(), Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                        }


                    }
                });
            }

            public void onUnSubscribed() {
                // The confirmation shows only while online, but the state and analytics are
                // recorded either way.
                if (Helper.isNetworkAvailable(activity)) {
                    Snackbar.make(view, "Unsubscribed to " + categoryModel.getCategorName(), Snackbar.LENGTH_SHORT).show();
                }
                statePrefs.edit().putString(categoryModel.getCategoryId(), "un-subscribed").apply();
                AnalyticsHelper.getInstance(activity).trackManageNotificationFcmEvent(categoryModel.getCategoryId(), categoryModel.getCategorName(), "category_notification_off");
            }
        };
        pushManager.unsubscribeFromTopic(topicPrefs.getString(categoryModel.getCategorName() + categoryModel.getCategoryArn(), ""), categoryModel.getCategorName() + categoryModel.getCategoryArn(), onPostUnSubscribeInterface);
    }

    /**
     * Non-static so that its constructor can call the adapter's colour methods and apply the
     * colours for the switch's initial state before binding sets the real one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Activity activity;
        private ImageView iconView;
        private TextView titleView;
        Switch toggle;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            titleView = itemView.findViewById(R.id.item);
            toggle = itemView.findViewById(R.id.item_iconIV);
            getColorsForSwitch();
            updateSwitchColors(toggle.isChecked(), toggle);
            iconView = itemView.findViewById(R.id.categoryIconIV);

        }


    }
}
