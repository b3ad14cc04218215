package com.ralvotor.whitelabel.awsPush.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the device's Firebase Cloud Messaging token and hands it to its observers (the push
 * manager), telling them whether it differs from the token seen last time. Later token changes
 * reach the push manager through the messaging service's onNewToken.
 */
public class FCMTokenHelper {

    private static final String LOG_TAG = FCMTokenHelper.class.getSimpleName();
    private static final String TOKEN_KEY = "fcmToken";

    /**
     * Told about the device's token once it is known.
     */
    public interface FCMTokenUpdateObserver {
        void onFCMTokenUpdate(String deviceToken, boolean didTokenChange);
    }

    private final String senderId;
    private final SharedPreferences preferences;
    private final List<FCMTokenUpdateObserver> observers = new ArrayList<>();

    public FCMTokenHelper(Context context, String senderId) {
        this.senderId = senderId;
        this.preferences = context.getApplicationContext().getSharedPreferences(FCMTokenHelper.class.getName(), Context.MODE_PRIVATE);
    }

    public void addTokenUpdateObserver(FCMTokenUpdateObserver observer) {
        observers.add(observer);
    }

    /**
     * Asks Firebase for the token. Without a Firebase app (or Play services) there is no token,
     * and the observers are not called.
     */
    public void init() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                    updateToken(task.getResult());
                } else {
                    WLLog.e(LOG_TAG, "No FCM token for sender " + senderId);
                }
            });
        } catch (Exception e) {
            WLLog.e(LOG_TAG, "FCM unavailable: " + e.getMessage());
        }
    }

    void updateToken(String token) {
        String previous = preferences.getString(TOKEN_KEY, "");
        boolean changed = !token.equals(previous);
        if (changed) {
            preferences.edit().putString(TOKEN_KEY, token).apply();
        }
        for (FCMTokenUpdateObserver observer : observers) {
            observer.onFCMTokenUpdate(token, changed);
        }
    }
}
