/*
 * Shows an incoming push notification as a dialog-styled screen and, when the user presses the
 * action button, sends them to the matching destination. onCreate reads the JSON payload, type and
 * alert text from the intent extras and closes at once if the alert is empty. Otherwise it pulls
 * the payload fields and picks a two-button layout (cancel plus view or open) or a lone cancel
 * button, based on the type and on which of post id, content and web link are present. onClick
 * then uses the button label, post type and notification type to open a web view, web story, title
 * page, story detail or live TV, finishing after each. It tracks an analytics open event for the
 * last three.
 */
package com.ralvotor.whitelabel.awsPush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.GoToTitleActivity;
import com.ralvotor.whitelabel.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationDailogActivity extends Activity implements View.OnClickListener {
    private TextView messageView;
    private TextView cancelTwoButton, viewButton, cancelSingleButton;
    private LinearLayout twoButtonLayout, singleButtonLayout;
    /**
     * Fields start as empty strings and are filled through getStringOrEmpty, so the isEmpty and
     * equalsIgnoreCase checks in onClick work on non-null values even when a payload key is
     * absent.
     */
    private String postId = "", alert = "";
    private JSONObject notificationData;
    private String content = "", sentOn = "", guid = "", notificationId = "";
    private String notificationType = "";
    private String weblinkUrl = "", alertText = "";
    private String deliveryMethod="";
    private String postType = "";
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_notification);
        Dialog alertDialogBuilder = new Dialog(this);

        messageView = findViewById(R.id.tv_dialog_message);
        twoButtonLayout = findViewById(R.id.ll_two_btn);
        viewButton = findViewById(R.id.tv_dialog_view);
        cancelTwoButton = findViewById(R.id.tv_dialog_cancel_two);
        singleButtonLayout = findViewById(R.id.ll_single_btn);
        cancelSingleButton = findViewById(R.id.tv_dialog_cancl_single);

        cancelTwoButton.setOnClickListener(this);
        cancelSingleButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra gives an empty string, which the JSONObject constructor rejects; the
            // catch then leaves notificationData null, and getStringOrEmpty returns empty strings
            // for every field.
            String data = extras.getString("NOTIFICATION_Bundle", "");
            try {
                notificationData = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notificationType = extras.getString("type", "");
            alert = extras.getString("alert", "");
        }
        // With no alert text there is nothing to show, so the screen closes; the else branch keeps
        // the rest of the setup from running.
        if (TextUtils.isEmpty(alert)) {
            finish();
        } else {
            messageView.setText(alert);
            weblinkUrl = getStringOrEmpty(notificationData, "weblink_url");
            sentOn = getStringOrEmpty(notificationData, "sent_on");
            postType = getStringOrEmpty(notificationData, "post_type");
            shareUrl = getStringOrEmpty(notificationData, "share_url");
            guid = getStringOrEmpty(notificationData, "guid");
            notificationId = getStringOrEmpty(notificationData,"notification_id");
            // For post, title and breaking-news types the buttons depend on the payload; if
            // notificationData is null, neither layout's visibility is changed here.
            if (notificationType.equalsIgnoreCase("post_promotion")|| notificationType.equalsIgnoreCase("TITLE_PROMOTION") || notificationType.equalsIgnoreCase("breaking_news")) {

                if (notificationData != null) {
                    alertText = getStringOrEmpty(notificationData, "alert");
                    if (alertText == null) {
                        alertText = "";
                    }
                    postId = getStringOrEmpty(notificationData, "post_id");
                    content = getStringOrEmpty(notificationData, "content");
                    deliveryMethod = getStringOrEmpty(notificationData,"delivery_method");
                    // A post id that is empty or "0" counts as no post. For example, post_id "0"
                    // with content "123" takes the content branch and shows two buttons with the
                    // view button's default label, which onClick later treats as a title open.
                    if (TextUtils.isEmpty(postId) || postId.equalsIgnoreCase("0")) {
                        if (TextUtils.isEmpty(content)) {
                            if (Helper.isContainValue(weblinkUrl)) {
                                twoButtonLayout.setVisibility(View.VISIBLE);
                                singleButtonLayout.setVisibility(View.GONE);
                                viewButton.setText("Open Link");
                            } else {
                                twoButtonLayout.setVisibility(View.GONE);
                                singleButtonLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            WLLog.d("AsyncHttpClient", "post id in notif object>>" + postId);
                            twoButtonLayout.setVisibility(View.VISIBLE);
                            singleButtonLayout.setVisibility(View.GONE);
                        }
                    } else {
                        WLLog.d("AsyncHttpClient", "post id in notif object>>" + postId);
                        twoButtonLayout.setVisibility(View.VISIBLE);
                        singleButtonLayout.setVisibility(View.GONE);
                    }
                }
            } else if (notificationType.equalsIgnoreCase("livetv_promotion")) {
                // Labelled Open rather than Open Link, so onClick skips the web-link path and
                // reaches the live TV branch.
                twoButtonLayout.setVisibility(View.VISIBLE);
                singleButtonLayout.setVisibility(View.GONE);
                viewButton.setText("Open");
            } else if (notificationType.equalsIgnoreCase("general") || TextUtils.isEmpty(notificationType)) {
                if (Helper.isContainValue(weblinkUrl)) {
                    twoButtonLayout.setVisibility(View.VISIBLE);
                    singleButtonLayout.setVisibility(View.GONE);
                    viewButton.setText("Open Link");
                } else {
                    twoButtonLayout.setVisibility(View.GONE);
                    singleButtonLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Returns the value for key as a string, or an empty string when the object is null, lacks the
     * key, or getString throws; a number stored under the key comes back in its string form.
     */
    private String getStringOrEmpty(JSONObject jsonObject, String key) {
        String value = "";
        if (jsonObject != null) {
            try {
                if (jsonObject.has(key)) {
                    return jsonObject.getString(key);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancl_single:
                finish();
                break;
            case R.id.tv_dialog_cancel_two:
                finish();
                break;
            case R.id.tv_dialog_view:

                // The label set in onCreate decides this branch: Open Link always means the
                // web-link case, whatever the notification type.
                if (viewButton.getText().equals("Open Link")) {
                    openWebView(this, weblinkUrl);

                } else {
                    // Checked before the type branches, so a payload with post_type web_story
                    // opens through its share URL for any notification type, and without an
                    // analytics event.
                    if (!TextUtils.isEmpty(postType) && postType.equalsIgnoreCase("web_story")) {
                        NewsStory newsStory = new NewsStory();
                        newsStory.shareUrl = shareUrl;
                        Helper.openWebStory(this, newsStory);
                        finish();
                    } else {
                        if (notificationType.equalsIgnoreCase("TITLE_PROMOTION") || (!TextUtils.isEmpty(content) && (TextUtils.isEmpty(postId) || postId.equalsIgnoreCase("0")))) {
                            // For title promotions, and for an alert without a post that offers
                            // its content, the content field carries the title id, so it is
                            // tracked and opened in place of postId.
                            AnalyticsHelper.getInstance(this).trackNotificationOpenEvent(alert,notificationType,sentOn,content,guid,notificationId,deliveryMethod);
                            openTitleDetail(this, content);
                        } else if (notificationType.equalsIgnoreCase("post_promotion") || notificationType.equalsIgnoreCase("breaking_news")) {
                            AnalyticsHelper.getInstance(this).trackNotificationOpenEvent(alert,notificationType,sentOn,postId,guid,notificationId,deliveryMethod);
                            openStoryDetail(postId, alertText);
                        } else if (notificationType.equalsIgnoreCase("livetv_promotion")) {
                            // postId is sent as the content id here and holds whatever the payload
                            // gave, often an empty string.
                            AnalyticsHelper.getInstance(this).trackNotificationOpenEvent(alert,notificationType,sentOn,postId,guid,notificationId,deliveryMethod);
                            Helper.openLiveTv(this);
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens the story detail for postId with notification_dialog as the source, then finishes so
     * going back does not return to this dialog.
     */
    private void openStoryDetail(String postId, String alertText) {
        Helper.openDetailPageForStoryId(this,postId,false,"","notification_dialog");
        finish();

    }


    /**
     * Passes the id in the title_id extra to GoToTitleActivity and then finishes this screen.
     */
    private void openTitleDetail(Context context, String id) {
        WLLog.d("AsyncHttpClient", "loading title detail>>>");
        Intent intent = new Intent(context, GoToTitleActivity.class);
        intent.putExtra("title_id", id);
        startActivity(intent);
        finish();


    }

    /**
     * Passes the link in the url extra to WebViewActivity and then finishes this screen.
     */
    private void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        finish();
    }

    /**
     * Back closes the screen, and the key event is still passed on to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
