/*
 * Fetches breaking-news JSON for the chosen language and reports it through a listener.
 * Constructing an instance immediately starts a request through loadPosts. When a response has a
 * true "status", the body is saved to shared preferences along with the time it arrived, and then
 * passed to onResponse. Network errors, a null body or an exception while handling the body go to
 * onError.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.NetworkUtil;

import org.json.JSONObject;

public class GetBreakingNewsData {

    private SharedPreferences preferences;
    private String breakingNewsData = "";
    private Context mContext;

    public GetBreakingNewsData(Context context, BreakingNewsResponseListener responseListener) {
        this.mContext = context;

        if (preferences == null) {
            preferences = this.mContext.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        }
        loadPosts(responseListener);
    }

    /**
     * Returns breakingNewsData as it stands when the request call returns; the fetched data is
     * delivered through the listener, which is where callers should read it.
     */
    public String loadPosts(final BreakingNewsResponseListener breakingNewsResponseListener) {

        String selectedLang = "";
        try {
            selectedLang = Helper.getStringShared(mContext, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String language;
        // With no saved language, it falls back to the value Helper.stringFromJNI returns for a
        // fixed key.
        if (selectedLang == null || TextUtils.isEmpty(selectedLang)) {
            language = Helper.stringFromJNI("indiadotcomnew");
        } else {
            language = selectedLang;
        }
        String breaking_sent_on = Helper.getStringShared(mContext, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
        // The URL appends the language and the saved "breaking_sent_on" value as path segments:
        // for language "en" and value "123" it is the base followed by "en/123".
        final String url = AppConfiguration.BREAKING_NEWS_URL+language+"/"+breaking_sent_on;
        NetworkUtil.getInstance(mContext).ObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    if (response != null) {
                        // Only a true status stores and delivers data; a false status leaves both
                        // callbacks uncalled.
                        if (response.optBoolean("status")) {
                            breakingNewsData = response.toString();
                            Helper.saveStringShared(mContext, BreakingNewsClass.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA", response.toString());
                            // commit writes synchronously, so the timestamp is saved before the
                            // listener runs.
                            preferences.edit().putLong("BREAKING_NEWS_RESPONSE_TIME", System.currentTimeMillis()).commit();
                            breakingNewsResponseListener.onResponse(breakingNewsData);
                        }
                    } else {
                        breakingNewsResponseListener.onError();
                    }
                } catch (Exception e) {
                    breakingNewsResponseListener.onError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                breakingNewsResponseListener.onError();
            }
        }, false, false);
        return breakingNewsData;
    }


    public interface BreakingNewsResponseListener {
        void onResponse(String data);

        void onError();
    }
}
