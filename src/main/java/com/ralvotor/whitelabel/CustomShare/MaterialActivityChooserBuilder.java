/*
 * Builds and shows a grid share sheet in a BottomSheetDialog for the intent given to withIntent,
 * optionally paired with a secondary intent for named packages. show resolves both intents into
 * one list of activities and binds it to a four-column grid through an inline adapter. Each tap
 * closes the sheet and calls start, which picks the intent for that package and launches that
 * exact activity. The builder's intent fields and package list are read again at tap time.
 */
package com.ralvotor.whitelabel.CustomShare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotor.whitelabel.CustomShare.adapter.viewholder.ActivityViewHolder;
import com.ralvotor.whitelabel.CustomShare.util.IntentResolver;
import com.ralvotor.whitelabel.CustomShare.widget.BottomSheetTitleTextView;
import com.ralvotor.whitelabel.CustomShare.widget.GridRecyclerView;
import com.ralvotor.whitelabel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the app's own share sheet: a bottom sheet listing, as a grid, every activity that can
 * handle the intent. A secondary intent replaces the main one for the packages named with it
 * (for example a text-only share for an app that takes no image).
 */
public class MaterialActivityChooserBuilder {

    private static final int COLUMNS = 4;

    private final Activity activity;
    private Intent intent;
    private Intent secondaryIntent;
    private final List<String> secondaryPackages = new ArrayList<>();

    public MaterialActivityChooserBuilder(Activity activity) {
        this.activity = activity;
    }

    public MaterialActivityChooserBuilder withIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public MaterialActivityChooserBuilder withSecondaryIntent(Intent intent, String... packageNames) {
        this.secondaryIntent = intent;
        // Each call replaces the package list rather than adding to it.
        secondaryPackages.clear();
        secondaryPackages.addAll(Arrays.asList(packageNames));
        return this;
    }

    /**
     * Shows the sheet. Without an intent, or once the activity is finishing, nothing is shown.
     */
    public void show() {
        if (intent == null || activity == null || activity.isFinishing()) {
            return;
        }
        final List<ResolveInfo> activities = new IntentResolver(activity).findActivities(intent);
        // Apps reached only through the secondary intent are listed too.
        if (secondaryIntent != null) {
            for (ResolveInfo info : new IntentResolver(activity).findActivities(secondaryIntent)) {
                // Only activities from the named packages are added, and contains skips any
                // already found through the main intent, so no activity is listed twice.
                if (secondaryPackages.contains(info.activityInfo.packageName) && !contains(activities, info)) {
                    activities.add(info);
                }
            }
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View sheet = LayoutInflater.from(activity).inflate(R.layout.mac_chooser_sheet, null, false);
        BottomSheetTitleTextView titleView = sheet.findViewById(R.id.mac_chooser_title);
        titleView.setText(R.string.mac_chooser_title);
        TextView emptyView = sheet.findViewById(R.id.mac_chooser_empty);
        GridRecyclerView grid = sheet.findViewById(R.id.mac_chooser_grid);
        grid.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        // With no activities, the empty message is shown above an empty grid.
        emptyView.setVisibility(activities.isEmpty() ? View.VISIBLE : View.GONE);
        grid.setAdapter(new RecyclerView.Adapter<ActivityViewHolder>() {
            @NonNull
            @Override
            public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return ActivityViewHolder.newInstance(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
                final ResolveInfo info = activities.get(position);
                PackageManager pm = activity.getPackageManager();
                holder.iconView.setImageDrawable(info.loadIcon(pm));
                holder.labelView.setText(info.loadLabel(pm));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first, so the sheet closes even if the launch then fails.
                        dialog.dismiss();
                        start(info);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return activities.size();
            }
        });
        dialog.setContentView(sheet);
        dialog.show();
    }

    private void start(ResolveInfo info) {
        // The intent is chosen per package: an activity from a named package gets the secondary
        // intent even if it was also found through the main one. For example, with the package
        // list {p}, an activity from p is started with secondaryIntent and any other activity with
        // intent.
        Intent base = secondaryIntent != null && secondaryPackages.contains(info.activityInfo.packageName)
                ? secondaryIntent : intent;
        // Copying the base intent keeps setComponent from changing the stored intent that later
        // taps use.
        Intent target = new Intent(base);
        target.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        try {
            activity.startActivity(target);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two entries match only when both the package and the activity class name are equal, so
     * another activity from the same package counts as different.
     */
    private static boolean contains(List<ResolveInfo> list, ResolveInfo info) {
        for (ResolveInfo item : list) {
            if (item.activityInfo.packageName.equals(info.activityInfo.packageName)
                    && item.activityInfo.name.equals(info.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }
}
