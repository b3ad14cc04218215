/*
 * Builds and runs a category-picker dialog for a personalised feed. showUserFeedDialog inflates
 * the dialog, gathers the my-feed categories from the list given to the constructor, and
 * pre-selects those whose ids appear in the shared preferred-id list or in the comma-separated
 * string saved under a per-website preference key. The Done button merges the adapter's choices
 * with those pre-selected ids. Once a minimum count is reached, it updates the shared preferred
 * list, push topic subscriptions and the saved string, then either calls the DoneClick callback or
 * opens the personal feed screen. The callback is used only if setInterface was called before Done
 * is tapped.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.PersonalisedFeed.CategoryAdapter;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.StoryTracker.AutoCategoryReceiver;
import com.ralvotor.whitelabel.StoryTracker.SubscribeUnsubscribeWork;
import com.ralvotor.whitelabel.awsPush.AWSConfiguration;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the category list and toolbar config and shows the picker dialog over them; the dialog
 * resets and sets selection flags on the Category objects it is given.
 */
public class SelectUserFeedClass {
    private Context context;
    private final ArrayList<Category> categories;
    private final ToolbarConfig toolbarConfig;
    /**
     * Rebuilt on each showUserFeedDialog call and shared with addMyFeedCategoryCopy, which appends
     * to it, so it must be created before that helper runs.
     */
    ArrayList<Category> myFeedCategories;
    /**
     * Lets the caller replace the default navigation that follows a successful Done click.
     */
    public interface DoneClick{
        void onDoneButtonClicked();

    }
    private DoneClick doneClick;
    /**
     * The categories list is kept by reference, so the selection changes made by the dialog are
     * visible to the caller's list.
     */
    public SelectUserFeedClass(Context context, ArrayList<Category> categories, ToolbarConfig toolbarConfig){
        this.context = context;
        this.categories = categories;
        this.toolbarConfig = toolbarConfig;
    }

    // Deselects the category and, if it belongs to my feed, adds a copy without sub-categories.
    private void addMyFeedCategoryCopy(int index){
        categories.get(index).setSelected(false);
        if (categories.get(index).isMyFeed()) {
            Category category = categories.get(index);
            // A new object with an empty child list, so later selection marks this copy rather
            // than the entry in categories, and the sub-category matching loop finds no children
            // under it.
            Category categoryCopy = new Category(category.categoryId, category.Name, category.type, "",
                    new ArrayList<Category>(), "");
            myFeedCategories.add(categoryCopy);
        }
    }

    /**
     * Must be set before Done is tapped; if it is still null then, Done starts
     * UserPersonalFeedActivity instead.
     */
    public void setInterface(DoneClick doneClicks){
        this.doneClick = doneClicks;
    }

    public void showUserFeedDialog(boolean firstTimeShow,boolean cancelable){

        ArrayList<String> subCategories = new ArrayList<>();

        // The cast throws ClassCastException unless context is an Activity.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.category_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(cancelable);
        AlertDialog alertDialog = dialogBuilder.show();
        Button skipButton = dialogView.findViewById(com.indiaglobal.zee.R.id.skipButton);
        RecyclerView categoriesRV = dialogView.findViewById(R.id.categoriesRV);
        // The flag defaults to true, so the skip button shows only on the first ever call and is
        // hidden on later calls after false is saved. Skip dismisses a cancelable dialog and
        // otherwise opens the home activity.
        if(Helper.getBooleanShared(context,"new_user_pref", "first_time_pref_open", Boolean.TRUE)){
            skipButton.setVisibility(View.VISIBLE);
            Helper.saveBooleanShared(context, "new_user_pref", "first_time_pref_open",Boolean.FALSE);
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(cancelable){
                        alertDialog.dismiss();
                    }else{
                        Helper.openHomeActivity(context);
                    }
                }
            });
        }else skipButton.setVisibility(View.GONE);


        myFeedCategories = new ArrayList<>();
        ArrayList<String> catIdAL = new ArrayList<>();
        // Starts from the shared preferred list that Done also edits, so ids picked earlier in
        // this process are pre-selected even if they were not yet saved.
        if(AutoCategoryReceiver.Companion.getPreferredCatIdAL().size()>0){
            catIdAL.addAll(AutoCategoryReceiver.Companion.getPreferredCatIdAL());
        }
        String categoryPreferenceId = Helper.getStringShared(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        // Reads back the format written on Done by Set.toString: a stored "[12, 34]" loses its
        // brackets, splits on commas and is trimmed to "12" and "34". Ids may repeat across both
        // sources.
        String[] parts = categoryPreferenceId.replace("[","").replace("]","").split(",");

        for (String part : parts) {
            catIdAL.add(part.trim());
        }


        // A missing features config leaves this null, which is treated the same as a sub-category
        // layout.
        PersonalisationConfig feedConfig=null;
        if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig!=null){
            feedConfig= AppConfiguration.getInstance(context).platFormConfig.featuresConfig.personalisationConfig;
        }
        // Sub-category layout: my-feed categories that have children are listed first, then
        // my-feed categories without children, each the original object with every flag cleared.
        // Otherwise, in the flat layout, each my-feed category is added as a childless copy,
        // followed by its own my-feed sub-categories.
        if(feedConfig==null||feedConfig.isUiIsOfSubCategories()) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).subCategories != null && categories.get(i).subCategories.size() > 0) {
                    categories.get(i).setSelected(false);
                    if (categories.get(i).isMyFeed()) {
                        myFeedCategories.add(categories.get(i));
                    }
                    for (int j = 0; j < categories.get(i).subCategories.size(); j++) {
                        categories.get(i).subCategories.get(j).setSelected(false);
                    }
                }
            }
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).subCategories == null || categories.get(i).subCategories.size() < 1) {
                    categories.get(i).setSelected(false);
                    if (categories.get(i).isMyFeed()) {
                        myFeedCategories.add(categories.get(i));
                    }
                }
            }
        }else {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).subCategories != null && categories.get(i).subCategories.size() > 0) {
                    addMyFeedCategoryCopy(i);
                    for (int j = 0; j < categories.get(i).subCategories.size(); j++) {
                        if (categories.get(i).subCategories.get(j).isMyFeed()) {
                            categories.get(i).subCategories.get(j).setSelected(false);
                            myFeedCategories.add(categories.get(i).subCategories.get(j));
                        }
                    }
                } else {
                    addMyFeedCategoryCopy(i);

                }

            }
        }
        // Each preferred id is compared case-insensitively against every listed entry and every
        // child of it; a match is marked selected and its id recorded. For example, with catIdAL
        // ["12"] and an entry "12", that entry is selected and subCategories becomes ["12"]. A
        // repeated id records the same id twice.
        if(catIdAL.size()>0) {
            for (int i = 0; i < catIdAL.size(); i++) {

                for (int j = 0; j < myFeedCategories.size(); j++) {
                    if (catIdAL.get(i).equalsIgnoreCase(myFeedCategories.get(j).categoryId)) {
                        myFeedCategories.get(j).setSelected(true);
                        myFeedCategories.set(j, myFeedCategories.get(j));
                        subCategories.add(myFeedCategories.get(j).categoryId);
                        WLLog.e("selected category name- ",""+myFeedCategories.get(j).Name);
                    }
                    ArrayList<Category> mySubCategory = myFeedCategories.get(j).subCategories;
                    if (mySubCategory != null && mySubCategory.size() > 0) {
                        for (int k = 0; k < mySubCategory.size(); k++) {
                            if (catIdAL.get(i).equalsIgnoreCase(mySubCategory.get(k).categoryId)) {
                                mySubCategory.get(k).setSelected(true);
                                myFeedCategories.get(j).subCategories = mySubCategory;
                                myFeedCategories.set(j, myFeedCategories.get(j));
                                subCategories.add(mySubCategory.get(k).categoryId);
                                WLLog.e("selected category name- ","" + mySubCategory.get(k).Name);

                            }
                        }
                    }
                }

            }
        }else {
            for (int i =0 ; i<myFeedCategories.size();i++) {
                myFeedCategories.get(i).setSelected(false);
            }
        }


        // One column for the sub-category layout or a missing config, two for the flat layout.
        int columnCount=1;
        if(feedConfig!=null&&!feedConfig.isUiIsOfSubCategories()){
            columnCount=2;
        }
        // The adapter receives the list built above, so its pre-selected flags are what the user
        // sees first.
        CategoryAdapter categoryAdapter = new CategoryAdapter(context, myFeedCategories,0);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context,columnCount,GridLayoutManager.VERTICAL,false);
        mLayoutManager.setAutoMeasureEnabled(true);
        categoriesRV.setLayoutManager(mLayoutManager);
        categoriesRV.setAdapter(categoryAdapter);
        Button doneTV = dialogView.findViewById(R.id.doneTV);
        TextView faves = dialogView.findViewById(R.id.favTV);

        // Copied into an effectively final local so the lambda can read it.
        PersonalisationConfig finalFeedConfig = feedConfig;
        doneTV.setOnClickListener(v -> {
            HashMap<String, Boolean> mapSelectedCategory = categoryAdapter.getSelectedCategory();
            // The set removes duplicate pre-selected ids. Each adapter entry flagged true is added
            // and each flagged false is removed. For example, pre-selected {a, b, c} with entries
            // d=true and a=false gives {b, c, d}.
            Set<String> catIdSet = new HashSet<>(subCategories);
            List<String> catIdList = new ArrayList<>(new HashSet<>(subCategories));
            for (Map.Entry<String, Boolean> entry : mapSelectedCategory.entrySet()) {
                String cat_id = entry.getKey();
                Boolean value = entry.getValue();
                SubscribeUnsubscribeWork subscribeUnsubscribeWork;
                if(!TextUtils.isEmpty(AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID)) {
                    subscribeUnsubscribeWork = new SubscribeUnsubscribeWork();
                    subscribeUnsubscribeWork.awsPushWork(context);
                }
                if (value) {
                    catIdSet.add(cat_id);
                } else {
                    catIdList.add(cat_id);
                    catIdSet.remove(cat_id);
                }
            }
            // The required minimum is 4 unless the config gives a non-zero minimum.
            int catCount=4;
            if(finalFeedConfig!=null){
                if(finalFeedConfig.getMinCategoryCount()!=0){
                    catCount=finalFeedConfig.getMinCategoryCount();
                }
            }
            // Nothing is saved, subscribed or navigated unless enough categories are chosen;
            // otherwise a toast asks for more and the dialog stays open.
            if (catIdSet.size() >= catCount) {
                // Left null when no sender id is configured, which skips every push call while the
                // preferred list and saved string are still updated.
                SubscribeUnsubscribeWork subscribeUnsubscribeWork = null;
                if(!TextUtils.isEmpty(AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID)) {
                    subscribeUnsubscribeWork = new SubscribeUnsubscribeWork();
                    subscribeUnsubscribeWork.awsPushWork(context);
                }
                for (Map.Entry<String, Boolean> entry : mapSelectedCategory.entrySet()) {
                    String cat_id = entry.getKey();
                    Boolean value = entry.getValue();
                    if (value) {
                        // Selected ids are appended to the shared preferred list, which may hold
                        // the same id more than once; unselected ids are removed with every copy.
                        AutoCategoryReceiver.Companion.getPreferredCatIdAL().add(cat_id);
                        if(subscribeUnsubscribeWork!=null){
                            subscribeUnsubscribeWork.subscribeCategories(context,cat_id);
                        }
                    } else {
                        while(AutoCategoryReceiver.Companion.getPreferredCatIdAL().contains(cat_id)){
                            AutoCategoryReceiver.Companion.getPreferredCatIdAL().remove(cat_id);
                        }
                        if(subscribeUnsubscribeWork!=null){
                            subscribeUnsubscribeWork.aWsTopicUnsubscribe(context,cat_id);
                        }
                    }
                }
                if(subscribeUnsubscribeWork!=null){
                    subscribeUnsubscribeWork.sendAnalyticsEvent(context);
                }
                // Stored as the set's toString, such as "[b, c, d]", which the bracket-stripping
                // parse at the start of the dialog reads back.
                Helper.saveStringShared(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId,catIdSet.toString());
                alertDialog.dismiss();
                // A registered callback takes over entirely; without one, the full categories list
                // is passed to the personal feed screen.
                if(doneClick!=null){
                    doneClick.onDoneButtonClicked();
                }
                else {
                    Intent nextActivityIntent = new Intent(context, UserPersonalFeedActivity.class);
                    nextActivityIntent.putExtra("original_categories_to_be_pass", categories);
                    context.startActivity(nextActivityIntent);
                }
            } else {
                Toast.makeText(context, "Please select at least " + catCount + " categories", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
