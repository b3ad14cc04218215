/*
 * Entry screen for links that open the app. It decides whether a link plays a video in the FwSDK
 * player, is resolved through Firebase Dynamic Links, loads a story from the backend or falls back
 * to a web view. onCreate sends its launch intent through onNewIntent, which branches on the link.
 * Story links go from openDeepLink to openDetailPageForStoryId, and its network response feeds
 * openDetailPageWithResult. That method filters the stories, hands them over through DataHolder
 * and starts the detail screen. Each path that hands off to a detail, gallery or web view screen
 * finishes this screen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.velsalin.fireworklibrary.FwSDK;
import com.velsalin.fireworklibrary.SdkStatus;
import com.velsalin.fireworklibrary.VideoPlayerProperties;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeepLinkActivity extends BaseActivity {

    /**
     * Strips one trailing slash before the post id is read from the end of the string; for
     * example, a link ending "/abc/" becomes "/abc". When a deep-link host is configured, only
     * URLs containing it load as stories and the rest open in the web view; with none configured,
     * every URL is tried as a story. Any exception also falls back to the web view.
     */
    private void openDeepLink(String intentUrl) {
        try {
            /// removing last "/" from the intentUrl if found
            if (intentUrl.endsWith("/")) {
                intentUrl = intentUrl.substring(0, intentUrl.length() - 1);
            }
            String postId = Helper.getPostIdFromLastOfString(intentUrl);

            if (!TextUtils.isEmpty(AppConfiguration.getInstance().platFormConfig.deepLinkDns)){
                if (intentUrl.contains(AppConfiguration.getInstance().platFormConfig.deepLinkDns))
                    openDetailPageForStoryId(this, postId, true, intentUrl);
                else
                    openInWebView(this, intentUrl);
            }
            else
                openDetailPageForStoryId(this, postId, true, intentUrl);
        } catch (Exception e) {
            e.printStackTrace();
            openInWebView(this, intentUrl);
        }
    }

    /**
     * Passes the URL as the "url" extra and finishes this activity, not the one passed in.
     */
    private void openInWebView(Activity activity, String urlString) {
        Intent webViewIntent = new Intent(activity, WebViewActivity.class);
        webViewIntent.putExtra("url", urlString);
        activity.startActivity(webViewIntent);
        finish();
    }
    /**
     * When dynamic linking is enabled in the configuration, Firebase resolves the link from the
     * activity's current Intent, not from intentUrl. Otherwise only VIEW actions with a non-empty
     * URL are opened, and anything else leaves this screen open with nothing started. Exceptions
     * open the web view.
     */
    private void handleLaunchIntent(String intentUrl,String action) {
        WLLog.e("DeepLinkActivity", "not in sodyo");
        try {
            if (intentUrl.endsWith("/")) {
                intentUrl = intentUrl.substring(0, intentUrl.length() - 1);
            }
            if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getDynamicLinkingConfig() != null &&
                    AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getDynamicLinkingConfig().isStatus()) {
                setupFirebaseDynamicLinking();
            } else {
                if (Intent.ACTION_VIEW.equals(action) && Helper.isContainValue(intentUrl)) {
                    openDeepLink(intentUrl);
                }
            }
        } catch (Exception e) {
            openInWebView(this, intentUrl);
        }

    }

    /**
     * A resolved link goes through openDeepLink; no link, an empty link or a failure opens the
     * home screen instead. The listeners are bound to this activity, so they are dropped if it
     * stops first.
     */
    private void setupFirebaseDynamicLinking() {
        WLLog.d("LOG_TAG", "setupFirebaseDynamicLinking");
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        WLLog.d("LOG_TAG", "deep link: " + deepLink);
                        if(deepLink!=null&&Helper.isContainValue(deepLink.toString())) {
                            openDeepLink(deepLink.toString());
                        }else
                            Helper.openHomeActivity(DeepLinkActivity.this);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        WLLog.w("LOG_TAG", "getDynamicLink:onFailure", e);
                        Helper.openHomeActivity(DeepLinkActivity.this);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplink_layout);
        WLLog.d("DeepLinkActivity", "onCreate()");
        // Sending the launch intent through onNewIntent gives first launches and later link
        // deliveries the same handling.
        onNewIntent(this.getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final String action = intent.getAction();

        final String intentUrl = intent.getDataString();

        final Uri data = intent.getData();
        WLLog.d("DeepLinkActivity", "data: " + data);

        // A URL with no value sends the user home. A VIEW link containing fwplayer=, with the
        // video feature enabled, initialises FwSDK with the configured client id and the device's
        // ANDROID_ID, then plays what follows the marker. For example, "a?fwplayer=b" splits into
        // "a?" and "b", and "b" is played; with nothing after the marker, the home screen opens
        // instead.
        if (Helper.isContainValue(intentUrl)) {
            if (Intent.ACTION_VIEW.equals(action) && data.toString().contains("fwplayer=") && AppConfiguration.getInstance().platFormConfig.isFireworkExist) {
                FwSDK.initialize(this,
                        AppConfiguration.getInstance().platFormConfig.fireworkClientId,
                        Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)
                        , new FwSDK.SdkStatusListener() {
                            @Override
                            public void currentStatus(@NonNull SdkStatus sdkStatus, @NonNull String statusMessage) {

                            }
                        });
                String[] fwdata = data.toString().split("fwplayer=");
                if (fwdata.length < 2) {
                    Helper.openHomeActivity(this);
                    return;
                }
                FwSDK.INSTANCE.play(fwdata[1]);
                // A share setting of 0 disables sharing and forces the full-screen player; any
                // other value enables sharing.
                if (AppConfiguration.getInstance().platFormConfig.fireworkshareEnable == 0) {
                    VideoPlayerProperties.INSTANCE.setShare(false);
                    VideoPlayerProperties.INSTANCE.setFullScreenPlayer(true);
                } else {
                    VideoPlayerProperties.INSTANCE.setShare(true);
                }
            } else {
                handleLaunchIntent(intentUrl,action);
            }
        } else {
            Helper.openHomeActivity(this);
        }
    }

    /**
     * Open detail activity with story. This activity will be finished
     *
     * @param context
     * @param story
     */
    public void openDetailPageForSingleStory(Context context, NewsStory story) {

        // Wraps the one story in a list at position 0 and uses request code 2; context must be an
        // Activity, because it is cast to one.
        ArrayList<NewsStory> tempStories = new ArrayList<NewsStory>();
        tempStories.add(story);

        openDetailPageWithResult((Activity) context, tempStories, 0, 2);
    }

    /**
     * opening detail page using stroyId
     *
     * @param activity: activity to open this page
     * @param postId:   id of the post
     */
    public void openDetailPageForStoryId(final Activity activity, final String postId, boolean showHud, final String actualUrl) {

        // The HUD is optional and cancellable, and each callback dismisses it only if it is still
        // showing. The request URL is the base URL, then the post id, then "/token/", the website
        // key and "/object/full"; for example, post id 42 puts "42/token/" straight after the
        // base.
        final KProgressHUD hud = showHud ? KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setDetailsLabel("")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(.5f).show() : null;

        String storyUrl = AppConfiguration.POST_BY_GU_ID_URL + postId
                + "/token/" + AppConfiguration.getInstance(activity).websiteKey
                + "/object/full";

        NetworkUtil.getInstance(activity).ObjectRequest(storyUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject resp) {
                if (showHud && hud != null && hud.isShowing()) {
                    hud.dismiss();
                }

                // A true status opens the parsed "data" object as a single story. A false status
                // or any parse error opens the original link in the web view. A null response only
                // dismisses the HUD and leaves this screen open.
                if (resp != null) {
                    JSONObject jb;
                    try {

                        if (resp.getBoolean("status")) {

                            jb = resp.getJSONObject("data");
                            NewsStory story = new NewsStory(jb);
                            openDetailPageForSingleStory(activity, story);
                        } else {
                            openInWebView(activity, actualUrl);
                        }

                    } catch (Exception e) {
                        openInWebView(activity, actualUrl);
                    }
                } else {
                    if (showHud && hud != null && hud.isShowing()) {
                        hud.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (showHud && hud != null && hud.isShowing()) {
                    hud.dismiss();
                }

                // When offline, a message is shown and this screen stays; other errors fall back
                // to the web view with the original link. The toast is used if the snackbar cannot
                // be created.
                if (!Helper.isNetworkAvailable(activity)) {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    openInWebView(activity, actualUrl);
                }

            }
        }, true, false);
    }

    // this method will open detail page with story, the activity will be
    // finished
    public void openDetailPageWithResult(Activity activity,
                                         ArrayList<NewsStory> allStories, int position, int requestCode) {

        // News, videos and astro stories open the swipeable detail screen, photos opens the
        // gallery, and any other type does nothing. The list passed on keeps news, videos, photos
        // and astro entries, and each dropped entry before position moves position down by one:
        // types [ad, news, photos] at position 1 become [news, photos] at position 0.
        NewsStory story = allStories.get(position);


        if (story.postType.equalsIgnoreCase("news") || story.postType
                .equalsIgnoreCase("videos") || story.postType.equalsIgnoreCase("astro")) {

            ArrayList<NewsStory> tempStories = new ArrayList<NewsStory>();

            for (int index = 0; index < allStories.size(); index++) {
                NewsStory newsStory = allStories.get(index);
                if (newsStory.postType.equalsIgnoreCase("news") || newsStory.postType.equalsIgnoreCase("videos") || newsStory.postType
                        .equalsIgnoreCase("photos") ||
                        newsStory.postType.equalsIgnoreCase("astro")) {
                    tempStories.add(newsStory);
                } else {
                    if (index < position) {
                        position--;
                    }
                }
            }

            Intent intent = new Intent(activity, StoryDetailActivity.class);
            intent.putExtra(
                    "story_referrer",
                    DeepLinkActivity.class.getSimpleName());
            // The story list goes through DataHolder instead of the Intent, and position is sent
            // as a String.
            DataHolder.setData(tempStories);
            intent.putExtra("position",
                    String.valueOf(position));

            try {
                activity.startActivityForResult(intent, requestCode);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                // If the start failed because of a TransactionTooLargeException, the story at
                // position is fetched again by its post id, this time without a HUD.
                if (e.getCause() instanceof TransactionTooLargeException && tempStories.size() > 0) {
                    openDetailPageForStoryId(activity, tempStories.get(position).postId, false, "");
                }
            }
        } else if (story.postType.equalsIgnoreCase("photos")) {
            openPhotosTypeDetailPage(activity, story);
        }
    }


    /**
     * Passes the whole story as the "post" extra, plus its title; this screen finishes only if
     * starting the gallery does not throw.
     */
    public void openPhotosTypeDetailPage(Context context, NewsStory story) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putExtra("post", story);
        intent.putExtra("title", story.title);

        try {
            context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
