/*
 * Subscribes the device to push notifications for a title the first time that title is seen. The
 * constructor checks shared preferences named after PushManager for an entry keyed by the title
 * id. If none is stored, it logs an analytics event, asks the server for the title's SNS topic ARN
 * and hands that topic to PushManager. All the work starts from the constructor, so creating an
 * instance is the only call needed.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.awsPush.push.PushManager;
import com.ralvotor.whitelabel.awsPush.push.SnsTopic;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import org.json.JSONObject;

public class SubscribeTitleHelper {
    private final Context context;
    private final SharedPreferences prefs;

    public SubscribeTitleHelper(Context context, String title_id) {
        this.context = context;
        // Named after PushManager and read in two ways: for the title-id check and for the value
        // stored under a topic ARN.
        prefs = context.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE);
        boolean isSubscribed = isTitleSubscribed(title_id);
        if (!isSubscribed) {
            String devName = "subscribe-title : " + title_id;
            AnalyticsHelper.getInstance(context).trackEPaperStatusFcmEvent(devName);
            requestTitleSubscription(title_id);
        }
    }

    private void subscribeToSnsTopic(final String title_id, String snsTopicArn) {
        PushManager pushManager = PushManager.getPushManager(context);
        if (pushManager == null) {
            return;
        }
        // The value stored for the ARN, or an empty string when there is none, becomes the topic's
        // second field.
        SnsTopic topic = new SnsTopic(snsTopicArn, prefs.getString(snsTopicArn, ""));
        pushManager.subscribeToTopic(topic, title_id, new PushManager.OnPostSubscribeInterface() {
            @Override
            public void onError() {
                WLLog.d("SubscribeTitleHelper", "error while subscribing >>" + title_id);
            }

            @Override
            public void onSubscribed() {
                WLLog.d("SubscribeTitleHelper", "subscribed >>" + title_id + " snstopic- " + topic.getDisplayName());
            }
        });
    }

    /**
     * A title counts as subscribed when its id maps to a non-empty string. This class never writes
     * that entry itself.
     */
    private boolean isTitleSubscribed(String title_id) {
        if (prefs != null) {
            String s = prefs.getString(title_id, "");
            return s != null && !TextUtils.isEmpty(s);
        }
        return false;
    }

    private void requestTitleSubscription(final String title_id) {
        String url = AppConfiguration.SAVE_TITLE_FOR_SUBSCRIBE_API + title_id;
        NetworkUtil.getInstance(context).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a true status leads to subscription. Failures are dropped silently and
                // nothing is stored, so the next construction for this title tries again.
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");
                    String snsTopicArn = data.optString("topic_arn");
                    // The wrapper keeps an exception from the push layer from spreading into the
                    // network callback.
                    try {
                        subscribeToSnsTopic(title_id, snsTopicArn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, true, false);
    }
}
