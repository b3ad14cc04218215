/*
 * Shows one clip image in a zoomable TouchImageView, loaded with Picasso from the "clip_image_url"
 * intent extra. onCreate reads the URL and starts the load, and the Picasso callback hides the
 * full-screen progress bar whether the load succeeds or fails. A failure also shows a retry toast.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.android.viewerlib.R;
import com.android.viewerlib.activity.MyActivity;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.views.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class RWClipImageActivity extends MyActivity {

    private static String logTag = "com.ralvotor.app.v3.activity.RWClipImageActivity";
    private Context appContext;
    private RWClipImageActivity activity;
    private String imageUrl;

    @SuppressWarnings("deprecation")
    private void loadImage() {

        RWViewerLog.d(logTag, "showing web clip>>>" + imageUrl);
        final TouchImageView img = findViewById(R.id.wvClipImage);
        Picasso.get()
                .load(imageUrl)
                .into(img, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress bar is hidden once the load finishes, on success or error.
                        findViewById(R.id.pbProgressFull).setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Same as success, plus a toast so a failed load isn't silent.
                        findViewById(R.id.pbProgressFull).setVisibility(View.GONE);
                        showShortToast("Please try later");
                    }
                });
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_image_dialog);

        activity = this;
        appContext = activity;

        Bundle bundle = getIntent().getExtras();
        imageUrl = bundle.getString("clip_image_url", null);
        // Without an image URL the activity shows a retry toast and closes.
        if (imageUrl == null) {
            showShortToast("Please try later");
            finish();
        }

        loadImage();
        // The title is always the fixed text "Clips".
        setActionBarTitle("Clips");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Calls super and returns true so the menu is shown; this screen adds no items of its own.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

}
