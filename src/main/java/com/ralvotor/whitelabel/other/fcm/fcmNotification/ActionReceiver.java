/*
 * Handles the buttons on push notifications. An intent whose action is "share" (in any letter
 * case) is turned into share text and opened in a system chooser. Any other action is treated as a
 * bookmark request: the full post is fetched by id over the network and stored in the local
 * database unless it is already bookmarked. Both paths read their data from a Bundle stored under
 * the "bundle" extra and do nothing when it is absent. Short toasts report the outcome.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.FeedWLDBHelper;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.TextHelper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import org.json.JSONObject;

public class ActionReceiver extends BroadcastReceiver {

    /**
     * Handle start share action
     *
     * @param text text to share
     * @param subject subject of the shared text
     * @param context context used to start the chooser
     */
    private void shareText(String text, String subject, Context context) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.putExtra(Intent.EXTRA_TEXT,text);
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
        txtIntent.setType("text/plain");
        Intent intent = Intent.createChooser(txtIntent,"Share via...");
        // The receiver's context is not an activity, so Android rejects the chooser start unless
        // it runs in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Handle bookmark post action
     *
     * @param context Context of caller activity
     * @param postId id of post to bookmark
     * @param bookmarkHelper helper class to handle offline database operations
     */
    private void bookmarkPost(final Context context, final String postId, final FeedWLDBHelper bookmarkHelper) {
        AppConfiguration configuration = AppConfiguration.getInstance(context);
        // For postId "42" this gives POST_BY_ID_URL + "42/token/" + websiteKey + "/object/full".
        String showUrl = AppConfiguration.POST_BY_ID_URL + postId + "/token/" + configuration.websiteKey + "/" + "object/" + "full";
        // Shown before the request is sent, because the result arrives later on the callbacks
        // below, after this method has returned.
        showToast("Saving post...",context);
        NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        networkUtil.ObjectRequest(showUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        // A missing "status" key throws and is caught below, so the user sees the
                        // same failure toast.
                        boolean status = response.getBoolean("status");
                        if (status) {
                            JSONObject obj = response.getJSONObject("data");
                            // Parsed before the duplicate check, so any exception from the
                            // constructor ends in the failure toast even for a post that is
                            // already saved.
                            NewsStory bookmarkedStory = new NewsStory(obj);
                            // Duplicates are detected by postId, so saving the same post twice
                            // only shows "Already in bookmarks" and writes nothing.
                            boolean isAlreadyBookmark = bookmarkHelper.checkIfBookmarked(postId);
                            if (isAlreadyBookmark) {
                                Toast.makeText(context, "Already in bookmarks", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT).show();

                                bookmarkHelper.addToBookmarked(bookmarkedStory);
                            }

                        } else {
                            showToast("Unable To Save",context);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("Unable To Save",context);
                    }
                } else {
                    showToast("Unable To Save",context);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors give the same message as parse failures, so the user
                // cannot tell them apart.
                showToast("Unable To Save",context);
            }
        }, true, false);
    }

    /**
     * Start bookmark action
     *
     * @param context Context of caller activity
     * @param intent  intent containing all the data required.
     */
    private void handleBookmarkIntent(Context context, Intent intent) {
        FeedWLDBHelper bookmarkHelper = FeedWLDBHelper.getFeedWLDBHelperInstance(context);

        // Bundle.getString returns null for a missing key, and concatenation would then put the
        // text "null" into the request URL.
        Bundle bundle = intent.getBundleExtra("bundle");
        String postId;
        if (bundle != null){
            postId = bundle.getString("postId");
            bookmarkPost(context, postId, bookmarkHelper);
        }
    }

    /**
     * Builds the share text for the notification type and starts sharing.
     */
    private void handleShareIntent(Context context, Intent intent) {

        Bundle bundle = intent.getBundleExtra("bundle");
        String accessLink;
        String title;
        String shareLink;
        String shareUrl;
        String type;
        String titleId;

        if (bundle != null) {
            // Every field can be null. The title doubles as the chooser subject.
            type = bundle.getString("type");
            title = bundle.getString("message");
            accessLink = bundle.getString("weblink");
            shareUrl = bundle.getString("shareUrl");
            if (type != null) {
                // These three types share one body format, and the match ignores case. Unknown
                // types fall through every branch, so nothing is shared.
                if (type.equalsIgnoreCase("post_promotion") || type.equalsIgnoreCase("breaking_news")
                        || type.equalsIgnoreCase("general")) {
                    String body = "";
                    // The title and links are included when featuresConfig is null. When
                    // hideStoryTitleFromShareText is true, the body stays empty and only the title
                    // is passed as the subject.
                    if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig == null || !AppConfiguration.getInstance(context).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {
                        body = title + "\n";
                        // shareUrl wins over weblink. With title "Rain" and shareUrl "u", the body
                        // starts "Rain\nu\n\n" and then adds the app link constant, a newline, and
                        // appUrl.
                        if(Helper.isContainValue(shareUrl))
                            body += shareUrl +"\n\n";
                        else if (Helper.isContainValue(accessLink)) {
                            body += accessLink + "\n\n";
                        }

                        body += Helper.getApplicationLinkConstant(context) + "\n" + AppConfiguration.getInstance(context).appUrl;
                    }
                    shareText(body, title, context);
                } else if (type.equalsIgnoreCase("livetv_promotion")) {
                    String body = "";
                    if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig == null || !AppConfiguration.getInstance(context).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {
                        // With no live TV config the link is empty, so the body starts with two
                        // blank lines before the app link.
                        shareLink = AppConfiguration.getInstance(context).getLiveTvConfig() != null ? AppConfiguration.getInstance(context).getLiveTvConfig().liveTvYoutubeUrl : "";
                        body = shareLink + "\n\n" + Helper.getApplicationLinkConstant(context) + "\n" + AppConfiguration.getInstance(context).appUrl;
                    }
                    shareText(body, title, context);
                } else if (type.equalsIgnoreCase("TITLE_PROMOTION")) {
                    // This type builds its subject and body through TextHelper from the title and
                    // titleId, and sends them with Helper.share instead of shareText.
                    titleId = bundle.getString("titleId");
                    Helper.share(TextHelper.shareSubject(title, titleId, context),
                            TextHelper.shareBody(title, titleId, context), context);
                }
            }
        }
    }
    private void showToast(String message,Context context){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only "share", compared ignoring case, takes the share path. Every other action goes to
        // bookmark handling.
        if (intent.getAction().equalsIgnoreCase("share")) {
            handleShareIntent(context,intent);
        }else {
            handleBookmarkIntent(context,intent);
        }
    }
}
