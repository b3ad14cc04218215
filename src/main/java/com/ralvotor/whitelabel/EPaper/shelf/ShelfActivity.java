/*
 * Hosts ShelfFragment in the shared fragment frame under a toolbar whose title is tinted with the
 * configured category label colour. The IS_PURCHASED extra is read into a field before the
 * fragment is added, and the field is exposed through isFromPurchasedActivity.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * The user's e-paper shelf as a screen (ShelfFragment: one tab per volume type). The checkout
 * screens open it after a purchase with IS_PURCHASED, which makes the shelf load its titles fresh
 * instead of from the cache.
 */
public class ShelfActivity extends BaseActivity {

    private boolean fromPurchasedActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Defaults to false when the extra is absent, as it is for every entry except a purchase.
        fromPurchasedActivity = getIntent().getBooleanExtra("IS_PURCHASED", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Spannable title = new SpannableString(getString(R.string.shelf_title));
            try {
                // Color.parseColor throws on a null or malformed colour string; the catch keeps
                // the title in its default colour.
                title.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
                        0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSupportActionBar().setTitle(title);
        }
        // This runs on every onCreate, including after recreation, so the frame always receives a
        // newly created ShelfFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame_for_bottom_view, ShelfFragment.newInstance(this), ShelfFragment.class.getSimpleName())
                .commit();
    }

    /**
     * True when a purchase opened the shelf.
     */
    public boolean isFromPurchasedActivity() {
        return fromPurchasedActivity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
