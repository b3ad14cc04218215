/*
 * Shows a dialog where the user chooses which configured news-for-me sections appear, using an
 * AsyncTask whose three steps run in order. onPreExecute builds the dialog view, styles its header
 * from the toolbar colours and reads the section list from the app configuration. doInBackground
 * reads the stored settings from the database and marks matching sections unselected.
 * onPostExecute shows the dialog and binds the list to its RecyclerView through
 * NewsForMeSectionSelectionAdapter. The builder, dialog, view and section list are fields so each
 * step can hand them to the next.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.newsforme.db.NewsForMeSettingModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectNewsForMeSections {
    private Context context;
    private final ToolbarConfig toolbarConfig;

    public SelectNewsForMeSections(Context context, ToolbarConfig toolbarConfig) {
        this.context = context;
        this.toolbarConfig = toolbarConfig;
    }

    @SuppressLint("StaticFieldLeak")
    public void showNewsForMeSectionsDialog() {
        // The context is cast to Activity, so this must be called with an Activity context, or the
        // cast throws ClassCastException.
        new LoadSectionsTask((Activity) context, toolbarConfig).execute();
    }

    //code to get all the active setting from the db
    static class LoadSectionsTask extends AsyncTask<Void, Void, ArrayList<NewsForMeSection>> {

        /**
         * The task holds the Activity only weakly; onPostExecute checks it before use, while the
         * other steps dereference it without a null check.
         */
        private WeakReference<Activity> activityRef;
        private AlertDialog.Builder dialogBuilder;
        private AlertDialog dialog;
        private RecyclerView recyclerView;
        private ArrayList<NewsForMeSection> sections;
        private final ToolbarConfig toolbarConfig;
        private List<NewsForMeSettingModel> settingModels;

        LoadSectionsTask(Activity context, ToolbarConfig toolbarConfig) {
            activityRef = new WeakReference<>(context);
            this.toolbarConfig = toolbarConfig;
        }

        @Override
        protected ArrayList<NewsForMeSection> doInBackground(Void... voids) {
            Activity context = activityRef.get();
            ArrayList<NewsForMeSection> sectionList = new ArrayList<>();
            settingModels = AppDatabase.getDatabase(context).newsForMeSettingDao().fetchAllStories();
            // sections was filled in onPreExecute on the main thread, which the task framework
            // runs before this method.
            for (NewsForMeSection section : sections) {
                // Sections with id 0 are left out of the list. With configured ids 0, 5 and 7 and
                // a stored row for 7, the result holds 5 and 7 with 7 marked unselected, while 5
                // keeps whatever flag it already had.
                if (section.sectionId != 0) {
                    sectionList.add(section);
                    for (NewsForMeSettingModel model : settingModels) {
                        if (section.sectionId == model.getId()) {
                            section.setSectionSelected(false);
                        }
                    }
                }
            }
            return sectionList;
        }

        protected void onPostExecute(ArrayList<NewsForMeSection> categories) {
            Activity context = activityRef.get();
            if (context == null || context.isFinishing() || context.isDestroyed()) {
                return;
            }
            // The dialog is shown before its list gets an adapter. The done listener set in
            // onPreExecute relies on this field, which is assigned here before the user can tap
            // it.
            dialog = dialogBuilder.show();
            RecyclerView.Adapter adapter = new NewsForMeSectionSelectionAdapter(context, categories, 0);
            // A single span makes the grid one vertical column.
            int spanCount = 1;
            RecyclerView.LayoutManager lm = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
            lm.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(lm);
            recyclerView.setAdapter(adapter);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPreExecute() {
            Activity context = activityRef.get();
            View sectionSettingView = context.getLayoutInflater().inflate(R.layout.news_for_me_selection, null);
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(sectionSettingView);

            //set recyclerview for the menu
            recyclerView = sectionSettingView.findViewById(R.id.categoriesRV);

            // This is read on the main thread so that doInBackground can walk it; the adapter
            // later flips the selection flag on these same NewsForMeSection objects.
            sections = AppConfiguration.getInstance().design.getNewsForMeConfig().getNewsForMeSectionList();

            TextView doneTV = sectionSettingView.findViewById(R.id.doneTV);
            TextView headingText = sectionSettingView.findViewById(R.id.favTV);
            headingText.setText(context.getResources().getString(R.string.show_hide_news_for_me_label));

            LinearLayout favLL = sectionSettingView.findViewById(R.id.favLL);

            // Without a toolbar config the header keeps its layout colours. With one,
            // Color.parseColor throws IllegalArgumentException on any colour string it cannot
            // parse.
            if (toolbarConfig != null) {
                //set background color of toolbar
                favLL.setBackgroundColor(Color.parseColor(toolbarConfig.toolbarColor));
                //set font color
                headingText.setTextColor(Color.parseColor(toolbarConfig.categoryLabelFontColor));
                doneTV.setTextColor(Color.parseColor(toolbarConfig.categoryLabelFontColor));
            }

            //on done clicked
            doneTV.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }

    }

}
