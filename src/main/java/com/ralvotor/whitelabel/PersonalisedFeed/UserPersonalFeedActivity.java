/*
 * Hosts a UserFeedFragment under a toolbar whose title and colours come from AppConfiguration, and
 * lets the user edit the category selection from a toolbar button. onCreate reads the category
 * list passed in the launching intent, then initViews sets up the toolbar and places the fragment
 * in the frame. The edit item opens a SelectUserFeedClass dialog over those categories. When the
 * dialog reports done, the fragment is found by its tag and told to reload; if it cannot be found,
 * the activity relaunches itself with the same categories.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.SelectUserFeedClass;

import java.util.ArrayList;

public class UserPersonalFeedActivity extends BaseActivity {

    private UserPersonalFeedActivity activity;
    private ArrayList<Category> categories;
    private FrameLayout fragmentFrame;
    private Fragment fragment;
    private AppBarLayout appBar;

    /**
     * Must run after setContentView, because every view it looks up comes from that layout.
     */
    private void initViews(){
        activity  = this;
        fragmentFrame = (FrameLayout)findViewById(R.id.fragment_frame_for_bottom_view);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        setSupportActionBar((Toolbar) findViewById(com.indiaglobal.zee.R.id.toolbar));
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title text comes from the personalisation config and is coloured over its whole
        // length, 0 to length(), with the toolbar's category label colour.
        Spannable centeredSpannableTitle = new SpannableString(AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig.getTitle());
        centeredSpannableTitle.setSpan(
                new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
                0, centeredSpannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(centeredSpannableTitle);

        fragment = new UserFeedFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with its simple class name, and onOptionsItemSelected looks it up
        // by that same tag, so the two must stay in step.
        transaction.replace(R.id.fragment_frame_for_bottom_view, fragment, fragment.getClass().getSimpleName()).commit();
        // When isHideToolbar is set, the app bar gets the configured toolbar colour and the
        // frame's layout rule is changed.
        if(AppConfiguration.getInstance(this).platFormConfig.featuresConfig.isHideToolbar){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) fragmentFrame.getLayoutParams();
            params.addRule(RelativeLayout.BELOW);

            fragmentFrame.setLayoutParams(params);
            appBar.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_personal_feed);

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // Without extras, categories stays null and the edit button then does nothing.
            categories = extras.getParcelableArrayList("original_categories_to_be_pass");
        }

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        IconDrawable iconDrawable = new IconDrawable(this, Iconify.IconValue.fa_pencil)
                .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                .actionBarSize();
        // Item id 1 is the id onOptionsItemSelected checks before opening the category editor;
        // group and order are both 0.
        MenuItem item = menu.add(0, 1, 0, "Edit Category");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(iconDrawable);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =item.getItemId();
        if(id==android.R.id.home){
            finish();
        }else if(id==1){
            // With no categories there is nothing to edit, so the dialog is never shown.
            if(categories ==null || categories.size()<=0){
                return super.onOptionsItemSelected(item);
            }

            ToolbarConfig config = AppConfiguration.getInstance(activity).design.toolbarConfig;
            SelectUserFeedClass selectUserFeedClass = new SelectUserFeedClass(activity, categories, config);
            selectUserFeedClass.setInterface(new SelectUserFeedClass.DoneClick() {
                @Override
                public void onDoneButtonClicked() {
                    // Looks up the fragment added in initViews by its tag and, if it is found,
                    // refreshes its data in place.
                    UserFeedFragment fragment = (UserFeedFragment) getSupportFragmentManager().findFragmentByTag(UserPersonalFeedActivity.this.fragment.getClass().getSimpleName());
                    if(fragment!=null){
                        fragment.latestNewsWork();
                        fragment.updateFeedList();
                    }else {
                        // When the fragment is not found, this starts a fresh copy of the activity
                        // with the same categories and finishes this one.
                        Intent intent = new Intent(activity, UserPersonalFeedActivity.class);
                        intent.putExtra("original_categories_to_be_pass", categories);
                        activity.startActivity(intent);
                        finish();
                    }
                    try{
                        Toast.makeText(activity, "Category Updated Successfully", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(activity, "Category Updated Successfully", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
            selectUserFeedClass.showUserFeedDialog(false,false);
        }

        return super.onOptionsItemSelected(item);
    }
}
