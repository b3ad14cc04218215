package com.ralvotor.whitelabel.awsPush.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.ralvotor.whitelabel.awsPush.AWSMobileClient;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.HashMap;
import java.util.Map;

import standin.push.PushService;

/**
 * The device's registration with the push service and its topic subscriptions (category, title
 * and default topics). The device token from FCMTokenHelper (or the messaging service's
 * onNewToken) registers the device as an endpoint of the platform application; topics are then
 * subscribed on that endpoint. Everything the app needs to remember lives in the preferences
 * named after this class: the endpoint, whether push is enabled, and each subscription's ARN
 * under the key the caller names (a title id, category name + topic ARN, ...), which is how the
 * screens tell a subscribed topic. Results are reported on the main thread.
 *
 * The push service is the plain stand-in standin.push.PushService (Amazon SNS can't be had here).
 */
public class PushManager implements FCMTokenHelper.FCMTokenUpdateObserver {

    private static final String LOG_TAG = PushManager.class.getSimpleName();
    private static final String ENDPOINT_ARN_KEY = "endpointArn";
    private static final String PUSH_ENABLED_KEY = "pushEnabled";

    public interface OnPostSubscribeInterface {
        void onSubscribed();

        void onError();
    }

    public interface OnPostUnSubscribeInterface {
        void onUnSubscribed();

        void onError();
    }

    private final SharedPreferences preferences;
    private final String platformApplicationArn;
    private final Map<String, SnsTopic> topics = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PushManager(Context context, FCMTokenHelper tokenHelper, AWSCredentialsProvider credentialsProvider,
                       String platformApplicationArn, ClientConfiguration clientConfiguration,
                       String defaultTopicArn, String[] topicArns, Regions region) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE);
        this.platformApplicationArn = platformApplicationArn;
        addTopic(defaultTopicArn);
        if (topicArns != null) {
            for (String topicArn : topicArns) {
                addTopic(topicArn);
            }
        }
        tokenHelper.addTokenUpdateObserver(this);
    }

    private void addTopic(String topicArn) {
        if (!TextUtils.isEmpty(topicArn)) {
            topics.put(topicArn, new SnsTopic(topicArn, preferences.getString(topicArn, "")));
        }
    }

    /**
     * The push manager of the app's mobile client, set up on first use; null when it can't be.
     */
    public static PushManager getPushManager(Context context) {
        try {
            AWSMobileClient.initializeMobileClientIfNecessary(context);
            return AWSMobileClient.defaultMobileClient().getPushManager();
        } catch (Exception e) {
            WLLog.e(LOG_TAG, "No push manager: " + e.getMessage());
            return null;
        }
    }

    /**
     * The configured topics (the default one and the fixed list), by topic ARN.
     */
    public Map<String, SnsTopic> getTopics() {
        return topics;
    }

    private boolean isRegistered() {
        return !TextUtils.isEmpty(preferences.getString(ENDPOINT_ARN_KEY, ""));
    }

    private boolean isPushEnabled() {
        return preferences.getBoolean(PUSH_ENABLED_KEY, true);
    }

    /**
     * Registers the device with its token: a new or changed token, or a device not registered
     * yet, gets its endpoint (again). The endpoint keeps the user's push on/off choice.
     */
    @Override
    public void onFCMTokenUpdate(String deviceToken, boolean didTokenChange) {
        if (TextUtils.isEmpty(deviceToken) || (!didTokenChange && isRegistered())) {
            return;
        }
        try {
            String endpointArn = PushService.createPlatformEndpoint(platformApplicationArn, deviceToken);
            PushService.setEndpointEnabled(endpointArn, isPushEnabled());
            preferences.edit().putString(ENDPOINT_ARN_KEY, endpointArn).apply();
        } catch (Exception e) {
            WLLog.e(LOG_TAG, "Registration failed: " + e.getMessage());
            preferences.edit().remove(ENDPOINT_ARN_KEY).apply();
        }
    }

    /**
     * Turns the device's notifications on or off at the push service; the choice is kept and
     * applies again when the device registers later.
     */
    public void setPushEnabled(boolean enabled) {
        preferences.edit().putBoolean(PUSH_ENABLED_KEY, enabled).apply();
        String endpointArn = preferences.getString(ENDPOINT_ARN_KEY, "");
        if (!TextUtils.isEmpty(endpointArn)) {
            PushService.setEndpointEnabled(endpointArn, enabled);
        }
    }

    public void subscribeToTopic(SnsTopic topic, String key) {
        subscribeToTopic(topic, key, null);
    }

    public void subscribeToTopic(Context context, SnsTopic topic, String key) {
        subscribeToTopic(topic, key, null);
    }

    /**
     * Subscribes the registered device to the topic and keeps the subscription's ARN under key
     * (and in the topic). Without a registration, or for a topic the service refuses, the
     * listener hears onError.
     */
    public void subscribeToTopic(SnsTopic topic, String key, final OnPostSubscribeInterface listener) {
        boolean subscribed = false;
        try {
            String endpointArn = preferences.getString(ENDPOINT_ARN_KEY, "");
            String subscriptionArn = PushService.subscribe(topic.getTopicArn(), endpointArn);
            topic.setSubscriptionArn(subscriptionArn);
            preferences.edit().putString(key, subscriptionArn).apply();
            subscribed = true;
        } catch (Exception e) {
            WLLog.e(LOG_TAG, "Subscribing to " + topic.getDisplayName() + " failed: " + e.getMessage());
        }
        if (listener != null) {
            final boolean result = subscribed;
            mainHandler.post(() -> {
                if (result) {
                    listener.onSubscribed();
                } else {
                    listener.onError();
                }
            });
        }
    }

    /**
     * Ends the subscription and forgets the ARN kept under key. An unknown or empty subscription
     * is an error.
     */
    public void unsubscribeFromTopic(String subscriptionArn, String key, final OnPostUnSubscribeInterface listener) {
        boolean unsubscribed = false;
        try {
            PushService.unsubscribe(subscriptionArn);
            preferences.edit().remove(key).apply();
            for (SnsTopic topic : topics.values()) {
                if (subscriptionArn.equals(topic.getSubscriptionArn())) {
                    topic.setSubscriptionArn("");
                }
            }
            unsubscribed = true;
        } catch (Exception e) {
            WLLog.e(LOG_TAG, "Unsubscribing " + subscriptionArn + " failed: " + e.getMessage());
        }
        if (listener != null) {
            final boolean result = unsubscribed;
            mainHandler.post(() -> {
                if (result) {
                    listener.onUnSubscribed();
                } else {
                    listener.onError();
                }
            });
        }
    }
}
