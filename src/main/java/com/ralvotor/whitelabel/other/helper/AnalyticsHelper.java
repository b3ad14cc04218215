/*
 * Turns app activity such as post views, ad requests and results, notifications, polls, video play
 * and billing steps into named Firebase Analytics events. One shared instance, built by
 * getInstance around the application context, fills a fresh Bundle on each call and hands it to
 * the FirebaseAnalytics object returned by FirebaseHelper. Many methods also add the current app
 * locale under "language" and the configured website id under "wid" when that id is non-zero. Most
 * public methods wrap their work in a try block that prints or swallows any exception, so an
 * analytics failure never reaches the caller and that event is simply lost. Some calls chain: the
 * shown-ad paths log "ad_impression" first, and trackPostViewFcmEvent logs "article_view" before
 * "post_view". The nested MobileInfo class is separate from analytics; it snapshots device, build
 * and app details when constructed and serialises them to JSON.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.fcm.FirebaseHelper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs application specific events.
 */

public class AnalyticsHelper {
    /**
     * Application context captured once by the constructor; event methods pass it to
     * FirebaseHelper and AppConfiguration, so it has to outlive any single Activity.
     */
    private Context appContext;
    /**
     * Lazily created single instance, set only inside the synchronized getInstance and never
     * reset, so the first context supplied decides appContext for the life of the process.
     */
    private static AnalyticsHelper sharedInstance = null;

    /**
     * Records screenName as the current screen of the given Activity. The context must really be
     * an Activity: an application or service context fails the cast with ClassCastException, which
     * the catch prints, so no screen is recorded. A null context casts to null and is skipped by
     * the check below. Within the class, only trackPageView calls it, after its publisher-app
     * check.
     */
    private void logScreenView(String screenName, Context context) {

        try {

            Activity currentActivity = (Activity) context;

            if (currentActivity != null) {

                FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(context);
                firebaseAnalytics.setCurrentScreen(currentActivity, screenName, null);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Private so that instances come only from getInstance; it stores whatever context it
     * receives, which getInstance has already narrowed to the application context.
     */
    private AnalyticsHelper(Context context) {

        appContext = context;

    }

    /**
     * Returns the process-wide helper, creating it on the first call. Storing
     * getApplicationContext rather than the caller's context keeps a static field from holding an
     * Activity. Because the method is synchronized, two threads racing on the first call cannot
     * build two instances. A null context on that first call throws NullPointerException; once the
     * instance exists, the argument is not used at all.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {

        if (sharedInstance == null) {

            sharedInstance = new AnalyticsHelper(context.getApplicationContext());
        }
        return sharedInstance;
    }

    /**
     * Normalises a string into an event name by turning each hyphen into an underscore and then
     * deleting every space. The substring keeps the full text because the replacement swaps one
     * character for one, so the length cannot change. Example: "breaking-news top" becomes
     * "breaking_news top" and then "breaking_newstop". Other characters pass through unchanged,
     * and a null argument throws NullPointerException, since nothing here is caught.
     */
    public static String getValidEventNameFromString(String event) {

        String toVerify = event;
        String replace = "-";
        String correctSubstring = "_";
        String string = toVerify.replace(replace, correctSubstring);
        String validName = string.substring(0, toVerify.length());
        validName = validName.replaceAll(" ", "");
        return validName;

    }

    /**
     * Logs "app_installed" with that same literal under both "eventType" and "event", and with no
     * language or website id.
     */
    public void appInstalledEvent() {

        try {

            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("eventType", "app_installed");
            firebaseBundle.putString("event", "app_installed");

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("app_installed", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs every video statistic under the single event name "Firework_Event", so the kind of
     * statistic lives only in the "eventType" parameter, next to the id passed as postId and
     * stored under "videoId".
     */
    public void fireworkVideoStats(String type, String postId) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("eventType", type);
            firebaseBundle.putString("videoId", postId);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("Firework_Event", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Builds the event name by prefixing type, so type both names the event and is repeated as
     * "eventType". For type "tap" the event is "Local_news_tap". The name does not go through
     * getValidEventNameFromString, so a type containing hyphens or spaces reaches Firebase exactly
     * as given.
     */
    public void localNewsClickEvent(String type, String action) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("eventType", type);
            firebaseBundle.putString("event", action);


            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("Local_news_" + type, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as localNewsClickEvent with the prefix "must_read_". For type "open" and action
     * "banner", it logs "must_read_open" carrying eventType "open" and event "banner".
     */
    public void mustReadClickEvent(String type, String action) {

        try {

            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("eventType", type);
            firebaseBundle.putString("event", action);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("must_read_" + type, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mustReadEvents(String type, String action) {

        try {

            HashMap<String, String> flurryParams = new HashMap<>();

            flurryParams.put("eventType", type);
            flurryParams.put("event", action);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a subscription change as four strings, names and ids for subscribed and for
     * unsubscribed categories, under "tracking_sdk_subscription". The strings go in as given, so
     * any joining of several categories into one value is the caller's job.
     */
    public void storyTrackerFcmEvent(String subNames, String subIds, String unsubNames, String unsubIds) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("subCatNames", subNames);
            firebaseBundle.putString("subsCatIds", subIds);
            firebaseBundle.putString("unsubCatNames", unsubNames);
            firebaseBundle.putString("unsubCatIds", unsubIds);
            // wid is written only when websiteId is non-zero, so a zero id means the key is absent
            // rather than sent as 0. The same guard recurs in many methods below, each reading
            // AppConfiguration afresh on every call.
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("tracking_sdk_subscription", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "ad_failed" with ad type, platform, size, unit name, screen, location, error text and
     * locale. Its parameter list ends adPlatform, adSize, adUnitName, while
     * trackAdFailedListingEvent ends adUnitName, adPlatform, adSize, so callers moving between the
     * two must reorder their arguments.
     */
    public void trackAdFailedFcmEvent(String type, String screen, String location, int status,
                                      String errorMessage, String adPlatform, AdSize adSize, String adUnitName) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_type", type);
            firebaseBundle.putString("ad_platform", adPlatform);
            // Size is flattened to "width,height"; for example, a 320 by 50 banner gives "320,50".
            // adSize must be non-null: a null throws here, the catch prints it, and no event is
            // logged.
            firebaseBundle.putString("ad_unit_size", adSize.getWidth() + "," + adSize.getHeight());
            firebaseBundle.putString("ad_unit_name", adUnitName);
            firebaseBundle.putString("screenName", screen);
            firebaseBundle.putString("location", location);
            firebaseBundle.putString("errMsg", errorMessage);
            // The locale is read at call time, so a change of app language shows up in every later
            // event.
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("ad_failed", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the same "ad_failed" event and keys as trackAdFailedFcmEvent and also records status as
     * text, so 0 is sent as the string "0".
     */
    public void trackAdFailedListingEvent(String type, String screen, String location, int status,
                                          String errorMessage, String adUnitName, String adPlatform, AdSize adSize) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_type", type);
            firebaseBundle.putString("ad_platform", adPlatform);
            firebaseBundle.putString("ad_unit_size", adSize.getWidth() + "," + adSize.getHeight());
            firebaseBundle.putString("ad_unit_name", adUnitName);
            firebaseBundle.putString("screenName", screen);
            firebaseBundle.putString("location", location);
            firebaseBundle.putString("status", Integer.toString(status));
            firebaseBundle.putString("errMsg", errorMessage);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("ad_failed", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs under the caller-chosen name in category, with reason taking the place of an error
     * message. It writes the key "adType", while the other ad methods write "ad_type", so the two
     * spellings arrive as separate parameters.
     */
    public void trackAdFailureFromCodeIssue(String type, String screen, String location, String reason, String category) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("adType", type);
            firebaseBundle.putString("screenName", screen);
            firebaseBundle.putString("location", location);
            firebaseBundle.putString("reason", reason);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(category, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Picks the event name from status. A status of 1 first sends "ad_impression" through
     * trackAdImpressionFcmEvent and then logs "ad_shown". A status of 0 logs "ad_failed". Both
     * outcomes carry the same parameter set, including status as text.
     */
    public void trackAdFcmEvent(String type, String screen, String location, int status, String adPlatform, AdSize adSize, String adUnitName) {

        String event = "";
        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_type", type);
            firebaseBundle.putString("screenName", screen);
            firebaseBundle.putString("location", location);
            firebaseBundle.putString("ad_unit_name", adUnitName);
            firebaseBundle.putString("ad_platform", adPlatform);
            firebaseBundle.putString("status", Integer.toString(status));
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            firebaseBundle.putString("ad_unit_size", adSize.getWidth() + "," + adSize.getHeight());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            // The impression is logged before the main event, so a shown ad produces two events in
            // that order, each with its own Bundle.
            if (status == 1) {
                trackAdImpressionFcmEvent(adUnitName, adPlatform);
                event = "ad_shown";
            } else if (status == 0) {
                event = "ad_failed";
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(event, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs a bare "ad_impression" carrying only the platform and unit name. The shown-ad paths of
     * trackAdFcmEvent, trackAdListingEvent and trackNativeAdFcmEvent call it, and it can also be
     * called directly. Its catch block is empty, so a failure here leaves no stack trace.
     */
    public void trackAdImpressionFcmEvent(String adUnitName, String adPlatform) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_platform", adPlatform);
            firebaseBundle.putString("ad_unit_name", adUnitName);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("ad_impression", firebaseBundle);

        } catch (Exception e) {
        }

    }

    /**
     * Treats the ad as shown whatever status holds: a successful call logs "ad_impression" and
     * then "ad_shown", and status is only recorded as text.
     */
    public void trackAdListingEvent(String type, String screen, String location, int status, String adUnitName, String adPlatform, AdSize adSize) {
        try {


            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_type", type);
            firebaseBundle.putString("ad_platform", adPlatform);
            firebaseBundle.putString("ad_unit_size", adSize.getWidth() + "," + adSize.getHeight());
            firebaseBundle.putString("ad_unit_name", adUnitName);
            firebaseBundle.putString("screenName", screen);
            firebaseBundle.putString("location", location);
            firebaseBundle.putString("status", Integer.toString(status));
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            // Called after the Bundle is filled, so an exception while building it, such as a null
            // adSize, suppresses the impression as well as "ad_shown".
            trackAdImpressionFcmEvent(adUnitName, adPlatform);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("ad_shown", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Logs "ad_requested" with the ad's type, placement, platform, size, unit name and locale. Its
     * last two parameters are adPlatform then adUnitName, the reverse of
     * trackAdRequestInitListing.
     */
    public void trackAdRequestInit(String type, String screen, String location, AdSize adSize, String adPlatform, String adUnitName) {

        try {


            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_type", type);
            firebaseBundle.putString("screenName", screen);
            firebaseBundle.putString("location", location);
            firebaseBundle.putString("ad_platform", adPlatform);
            firebaseBundle.putString("ad_unit_size", adSize.getWidth() + "," + adSize.getHeight());
            firebaseBundle.putString("ad_unit_name", adUnitName);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("ad_requested", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Logs the same "ad_requested" event with the same keys as trackAdRequestInit; only the order
     * of the adUnitName and adPlatform parameters differs. A call site switched between the two
     * without reordering its arguments therefore swaps those two values without any error.
     */
    public void trackAdRequestInitListing(String type, String screen, String location, AdSize adSize, String adUnitName, String adPlatform) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_type", type);
            firebaseBundle.putString("ad_platform", adPlatform);
            firebaseBundle.putString("ad_unit_size", adSize.getWidth() + "," + adSize.getHeight());
            firebaseBundle.putString("ad_unit_name", adUnitName);
            firebaseBundle.putString("screenName", screen);
            firebaseBundle.putString("location", location);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("ad_requested", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs "bookmark_post" for a story. guid and tags are added only when Helper.isContainValue
     * accepts them, while postId and title are written in every case. A null story throws on its
     * first field access, and the catch drops the event.
     */
    public void trackBookmarkFcmEvent(NewsStory story) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("postId", story.postId);
            if (Helper.isContainValue(story.guid)) {
                firebaseBundle.putString("guId", story.guid);
            }

            firebaseBundle.putString("postName", story.getTitle());
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            if (Helper.isContainValue(story.tags)) {
                firebaseBundle.putString("tags", story.tags);
            }
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("bookmark_post", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "cast_event" with the cast type and target URL next to the story's id, guid and title.
     * Here guid is written unconditionally, unlike in trackBookmarkFcmEvent, and no locale is
     * attached.
     */
    public void trackCastFcmEvent(NewsStory story, String castType, String castUrl) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("cType", castType);
            firebaseBundle.putString("postId", story.postId);
            firebaseBundle.putString("guid", story.guid);
            firebaseBundle.putString("postTitle", story.getTitle());
            firebaseBundle.putString("castUrl", castUrl);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("cast_event", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs a category read under a fixed name run through getValidEventNameFromString;
     * "cat_posts_read" contains no hyphen or space, so the name comes back unchanged. Afterwards
     * the event name and the category name are written to the debug log through WLLog.
     */
    public void trackCategoryAnalyticsFcmEvent(String catId, String catName) {
        try {

            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("catName", catName);
            firebaseBundle.putString("catId", catId);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            String eventName = getValidEventNameFromString("cat_posts_read");
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(eventName, firebaseBundle);

            WLLog.d("trackCategoryAnalyticsEvent", eventName);
            WLLog.d("trackCategoryAnalyticsEvent", catName);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs "category_view" from a Category object, reading its Name and categoryId fields; a null
     * category ends in the catch with nothing logged.
     */
    public void trackCategoryFcmEvent(Category category) {
        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("categoryName", category.Name);
            firebaseBundle.putString("categoryId", category.categoryId);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("category_view", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Passes a caller-built Bundle straight through under eventType, adding no language or website
     * id, so the caller owns both the name and the parameters.
     */
    public void trackCheckoutFirebaseEventWithParam(String eventType, Bundle bundle) {

        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(eventType, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a caller-named event whose only parameter is the website id; when that id is zero, the
     * Bundle is sent empty.
     */
    public void trackCustomProfileFcmEvent(String eventName) {

        try {
            Bundle firebaseBundle = new Bundle();

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(eventName, firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void trackCustomProfileFlurryEvent(String eventName) {

        try {
            HashMap<String, String> flurryParams = new HashMap<>();

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                flurryParams.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs "digi_renew_push" with an empty Bundle and no website id.
     */
    public void trackDigicaseRenewPush() {
        try {

            Bundle firebaseBundle = new Bundle();
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("digi_renew_push", firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "digi_renew_push_request" with an empty Bundle, in the same way as
     * trackDigicaseRenewPush.
     */
    public void trackDigicaseRenewPushRequest() {

        try {
            Bundle firebaseBundle = new Bundle();

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("digi_renew_push_request", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "epaper_share" with the e-paper id under "ePaperId" and the website id when it is
     * non-zero.
     */
    public void trackEPaperShareFcmEvent(String epaperId) {
        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ePaperId", epaperId);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("epaper_share", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "epaper_status" with a free-form status string chosen by the caller.
     */
    public void trackEPaperStatusFcmEvent(String status) {
        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("status", status);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("epaper_status", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "entity_tap" with the story's id, guid, title, category and tags plus the tapped entity
     * name. source is fixed to "category" whatever screen the call comes from. entityOriginalName
     * is added only when Helper.isContainValue accepts it.
     */
    public void trackEntityTapFcmEvent(NewsStory story, String entityname, String entityOriginalName) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("postId", story.postId);
            firebaseBundle.putString("guId", story.guid);
            firebaseBundle.putString("postName", story.getTitle());
            firebaseBundle.putString("source", "category");
            firebaseBundle.putString("categoryName", story.categoryName);
            firebaseBundle.putString("categoryId", story.categoryId);
            firebaseBundle.putString("tags", story.tags);
            firebaseBundle.putString("entityName", entityname);

            if (Helper.isContainValue(entityOriginalName)) {
                firebaseBundle.putString("entityOriginalName", entityOriginalName);
            }

            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("entity_tap", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void trackFireworkVideo(String type, String videoId) {

        try {

            HashMap<String, String> firebaseBundle = new HashMap<>();
            firebaseBundle.put("eventType", type);
            firebaseBundle.put("videoId", videoId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs action as the event name with an empty Bundle; the overload at the end of the class
     * forwards a caller's Bundle instead.
     */
    public void trackGenericFcmEvent(String action) {

        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            Bundle firebaseBundle = new Bundle();

            firebaseAnalytics.logEvent(action, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs every good-news interaction under the one name "good_news", with the kind of
     * interaction in "action" alongside the post id.
     */
    public void trackGoodNewsEvent(String action, String postId) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("action", action);
            firebaseBundle.putString("postId", postId);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("good_news", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs "section_name" with the card string, the locale and the website id.
     */
    public void trackHomeScreenWork(String card) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("card", card);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("section_name", firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs one step of an in-app purchase under "in_app_billing", with "state" always present.
     * Each other string is added only when it is neither null nor empty, and errorCode only when
     * it is non-zero. Example: state "purchased" with productId "gold", an empty errorMsg and
     * errorCode 0 sends just state, productId, language and, for a non-zero website id, wid.
     */
    public void trackInAppBillingFcmEvent(String state, String productId, String transactionReferenceId,
                                          String sessionKey, String email, int errorCode, String errorMsg) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("state", state);
            if (!TextUtils.isEmpty(productId)) {
                firebaseBundle.putString("productId", productId);
            }
            if (!TextUtils.isEmpty(transactionReferenceId)) {
                firebaseBundle.putString("txn_ref_id", transactionReferenceId);
            }
            if (!TextUtils.isEmpty(sessionKey)) {
                firebaseBundle.putString("session_key", sessionKey);
            }
            if (!TextUtils.isEmpty(email)) {
                firebaseBundle.putString("email", email);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                firebaseBundle.putString("error_message", errorMsg);
            }
            if (errorCode != 0) {
                firebaseBundle.putInt("billing_error_code", errorCode);
            }

            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("in_app_billing", firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs "install_referrer" with the referrer URL exactly as received, without parsing it into
     * parts.
     */
    public void trackInstallReferrerFcmEvent(String referrerURL) {

        try {
            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("referrer_url", referrerURL);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("install_referrer", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackInstallReferrerFlurryEvent(String referrerURL) {

        try {
            HashMap<String, String> flurryParams = new HashMap<>();

            flurryParams.put("referrer_url", referrerURL);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                flurryParams.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses type as the event name and records action under "method"; no locale or website id is
     * added.
     */
    public void trackLoginDataEvent(String type, String action) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("method", action);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(type, firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a caller-named event, passed as title, with the category id and name under "cat_id" and
     * "cat_name".
     */
    public void trackManageNotificationFcmEvent(String id, String name, String title) {

        try {
            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("cat_id", id);
            firebaseBundle.putString("cat_name", name);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(title, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "ad_failed" for a native ad, with the platform fixed to "google_ad_manager" and the
     * numeric errorCode stored as an int. Its catch is empty, so failures here leave no trace.
     */
    public void trackNativeAdFailedFcmEvent(String type, int status, int errorCode, String adId) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_type", type);
            firebaseBundle.putString("ad_platform", "google_ad_manager");
            firebaseBundle.putString("ad_unit_name", adId);
            firebaseBundle.putInt("errorCode", errorCode);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("ad_failed", firebaseBundle);

        } catch (Exception e) {
        }


    }


    /**
     * Native-ad counterpart of trackAdListingEvent: a successful call logs "ad_impression" and
     * then "ad_shown". The platform is fixed to "google_ad_manager" for both events, and status is
     * written as text.
     */
    public void trackNativeAdFcmEvent(String type, int status, String adId) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("ad_type", type);
            firebaseBundle.putString("ad_platform", "google_ad_manager");
            firebaseBundle.putString("ad_unit_name", adId);
            firebaseBundle.putString("status", Integer.toString(status));
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            trackAdImpressionFcmEvent(adId, "google_ad_manager");

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("ad_shown", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "news_for_me_personalized_cat_section" with the chosen category's id and name.
     */
    public void trackNewsForMeSectionCatFcmEvent(String id, String name) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("cat_id", id);
            firebaseBundle.putString("cat_name", name);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("news_for_me_personalized_cat_section", firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "news_for_me_section_display" with the numeric section id stored as an int, plus the
     * section name and display type.
     */
    public void trackNewsForMeSectionFcmEvent(int id, String name, String display_type) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putInt("section_id", id);
            firebaseBundle.putString("section_name", name);
            firebaseBundle.putString("section_type", display_type);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("news_for_me_section_display", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the same section id and name keys as trackNewsForMeSectionFcmEvent, but under the
     * caller's title, so each settings action becomes its own event name.
     */
    public void trackNewsForMeSectionSettingsFcmEvent(String title, int id, String name) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putInt("section_id", id);
            firebaseBundle.putString("section_name", name);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(title, firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "notification_tap" with the notification's title, type, sent time and unique id. guid
     * and deliveryMethod are optional and are added only when Helper.isContainValue accepts them.
     */
    public void trackNotificationOpenEvent(String title, String type, String sentOn, String notificationActionId,
                                           String postGuid, String uniqueId, String deliveryMethod) {


        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("title", title);
            firebaseBundle.putString("type", type);
            firebaseBundle.putString("sentOn", sentOn);

            if (Helper.isContainValue(postGuid)) {
                firebaseBundle.putString("guid", postGuid);
            }

            firebaseBundle.putString("notificationId", uniqueId);

            if (Helper.isContainValue(deliveryMethod)) {
                firebaseBundle.putString("deliveryMethod", deliveryMethod);

            }

            // An action id that is null, empty or "0" is recorded as "N/A", so "id" is present in
            // every event. For example, "0" becomes "N/A" while "42" is kept. Reassigning the
            // parameter affects only this call.
            if (notificationActionId != null && !TextUtils.isEmpty(notificationActionId) && !notificationActionId.equalsIgnoreCase("0")) {
                firebaseBundle.putString("id", notificationActionId);
            } else {
                notificationActionId = "N/A";
                firebaseBundle.putString("id", notificationActionId);
            }

            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("notification_tap", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "notification_received" with exactly the same keys, optional fields and "N/A" rule as
     * trackNotificationOpenEvent.
     */
    public void trackNotificationRecieveEvent(String title, String type, String sentOn, String notificationActionId, String postGuid, String uniqueId,
                                              String deliveryMethod) {


        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("title", title);
            firebaseBundle.putString("type", type);
            firebaseBundle.putString("sentOn", sentOn);

            if (Helper.isContainValue(postGuid)) {
                firebaseBundle.putString("guid", postGuid);

            }
            firebaseBundle.putString("notificationId", uniqueId);

            if (Helper.isContainValue(deliveryMethod)) {
                firebaseBundle.putString("deliveryMethod", deliveryMethod);

            }
            if (notificationActionId != null && !TextUtils.isEmpty(notificationActionId) && !notificationActionId.equalsIgnoreCase("0")) {
                firebaseBundle.putString("id", notificationActionId);
            } else {
                notificationActionId = "N/A";
                firebaseBundle.putString("id", notificationActionId);
            }

            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("notification_received", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackNotificationRecieveFluryEvent(String title, String type, String sentOn, String notificationActionId, String postGuid, String uniqueId,
                                                   String deliveryMethod) {


        try {


            HashMap<String, String> flurryParams = new HashMap<>();
            flurryParams.put("title", title);
            flurryParams.put("type", type);
            flurryParams.put("sentOn", sentOn);

            if (Helper.isContainValue(postGuid)) {
                flurryParams.put("guid", postGuid);

            }
            flurryParams.put("notificationId", uniqueId);

            if (Helper.isContainValue(deliveryMethod)) {
                flurryParams.put("deliveryMethod", deliveryMethod);

            }
            if (notificationActionId != null && !TextUtils.isEmpty(notificationActionId) && !notificationActionId.equalsIgnoreCase("0")) {
                flurryParams.put("id", notificationActionId);
            } else {
                notificationActionId = "N/A";
                flurryParams.put("id", notificationActionId);
            }

            flurryParams.put("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                flurryParams.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "notification_status" with the status string supplied by the caller.
     */
    public void trackNotificationStatusFcmEvent(String status) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("status", status);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("notification_status", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records a screen view only when Helper.isNotPublisherApp returns true for the application
     * context; otherwise nothing happens. The check uses appContext, but logScreenView receives
     * the caller's context, which must be an Activity for the screen to be set. There is no try
     * here, because logScreenView catches its own errors.
     */
    public void trackPageView(String pageName, Context context) {

        if (Helper.isNotPublisherApp(appContext)) {
            logScreenView(pageName, context);
        }


    }

    /**
     * Logs action as the event name with the category name under "catName", and with no locale or
     * website id.
     */
    public void trackPersonalisedLoaded(String action, String category_name) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("catName", category_name);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(action, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "video_playlist" with the playlist action, name, video URL, post id and an "os" value
     * fixed to "android".
     */
    public void trackPlaylistEvent(String eventType, String playlistName, String videoURL, String postId) {

        try {


            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("action", eventType);
            firebaseBundle.putString("playlistName", playlistName);
            firebaseBundle.putString("videoUrl", videoURL);
            firebaseBundle.putString("postId", postId);
            firebaseBundle.putString("os", "android");
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("video_playlist", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackPlaylistFlurryEvent(String eventType, String playlistName, String videoURL, String postId) {


        try {
            HashMap<String, String> flurryParams = new HashMap<>();
            flurryParams.put("action", eventType);
            flurryParams.put("playlistName", playlistName);
            flurryParams.put("videoUrl", videoURL);
            flurryParams.put("postId", postId);
            flurryParams.put("os", "android");

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                flurryParams.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "poll_share" with the poll id and title under "pollID" and "pollTitle".
     */
    public void trackPollShareFcmEvent(String id, String title) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("pollID", id);
            firebaseBundle.putString("pollTitle", title);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("poll_share", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "poll_submit" with the same poll keys as the share and view events, plus the chosen
     * answer under "pollOptions".
     */
    public void trackPollSubmitFcmEvent(String id, String title, String answer) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("pollID", id);
            firebaseBundle.putString("pollTitle", title);
            firebaseBundle.putString("pollOptions", answer);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("poll_submit", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "poll_view" with the poll id and title and the website id when it is non-zero.
     */
    public void trackPollViewFcmEvent(String id, String title) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("pollID", id);
            firebaseBundle.putString("pollTitle", title);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("poll_view", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "popularpostdata_status" with the caller's action string stored under the key "status".
     */
    public void trackPopularPostEvent(String action) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("status", action);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("popularpostdata_status", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "post_read" with the story's id, guid, title, category and tags, the entity name and
     * the caller's source. It matches the "post_view" Bundle except that source is passed in and
     * readTime is not included.
     */
    public void trackPostReadFcmEvent(NewsStory story, String entityname, String source) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("postId", story.postId);
            firebaseBundle.putString("guId", story.guid);
            firebaseBundle.putString("postName", story.getTitle());
            firebaseBundle.putString("source", source);
            firebaseBundle.putString("categoryName", story.categoryName);
            firebaseBundle.putString("categoryId", story.categoryId);
            firebaseBundle.putString("tags", story.tags);
            firebaseBundle.putString("entityName", entityname);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("post_read", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a post view as two events: it first calls trackPostViewFirebase for "article_view",
     * then logs "post_view" with the story's identifiers, category, tags and entity name. Because
     * trackPostViewFirebase catches its own errors, a failure there does not stop "post_view".
     */
    public void trackPostViewFcmEvent(NewsStory story, String entityname) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("postId", story.postId);
            firebaseBundle.putString("guId", story.guid);
            firebaseBundle.putString("postName", story.getTitle());
            firebaseBundle.putString("source", "category");
            firebaseBundle.putString("categoryName", story.categoryName);
            firebaseBundle.putString("categoryId", story.categoryId);
            firebaseBundle.putString("tags", story.tags);
            firebaseBundle.putString("entityName", entityname);

            // readTime is written only when it is non-null and non-empty, so the key can be
            // missing from some "post_view" events.
            if (story.readTime != null && !story.readTime.isEmpty())
                firebaseBundle.putString("readTime", story.readTime);

            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            trackPostViewFirebase(story);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("post_view", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "article_view" with author, category, tag and content-size details taken from the
     * story. Only the first author in the list is used, and only when that author's name is
     * non-empty. No locale or website id is attached.
     */
    public void trackPostViewFirebase(NewsStory story) {

        try {
            Bundle firebaseBundle = new Bundle();
            if (story.getPostAuthorList() != null && story.getPostAuthorList().size() != 0) {

                if (!TextUtils.isEmpty(story.postAuthorList.get(0).getName())) {
                    firebaseBundle.putString("author_name", story.postAuthorList.get(0).getName());

                }
            }

            // Buckets wordCount into three sizes: above 100 and below 500 is "medium", above 500
            // is "long", and everything else is "small". Example: 250 gives "medium" and 800 gives
            // "long", while exactly 100 or exactly 500 both give "small".
            String contentLength = "small";
            if (story.wordCount > 100 && story.wordCount < 500)
                contentLength = "medium";
            else if (story.wordCount > 500)
                contentLength = "long";

            if (!TextUtils.isEmpty(story.categoryName))
                firebaseBundle.putString("category_primary", story.categoryName);

            if (!TextUtils.isEmpty(story.categoryNameDisplay))
                firebaseBundle.putString("category_secondary", story.categoryNameDisplay);

            String categoryList = "";

            // Joins the category names with ", " in array order, so Sports then Cricket gives
            // "Sports, Cricket". While the running text is still empty, the next name replaces it
            // instead of being appended, so leading empty names add no separator.
            if (story.categoryArray != null && story.categoryArray.size() > 0) {
                for (int i = 0; i < story.categoryArray.size(); i++) {
                    if (TextUtils.isEmpty(categoryList))
                        categoryList = story.categoryArray.get(i).getCategoryName();
                    else
                        categoryList = categoryList + ", " + story.categoryArray.get(i).getCategoryName();
                }
                firebaseBundle.putString("category_list", categoryList);
            }

            if (!TextUtils.isEmpty(story.tags))
                firebaseBundle.putString("tag_list", story.tags);

            firebaseBundle.putString("content_length", contentLength);
            // content_type is written unconditionally from categoryType, unlike the category and
            // tag keys above, which are skipped when empty.
            firebaseBundle.putString("content_type", story.categoryType);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("article_view", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Logs "app_rating_click" with the caller's action and the origin under "from".
     */
    public void trackRatingEvent(String action, String from) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("action", action);
            firebaseBundle.putString("from", from);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("app_rating_click", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "app_rating_show" carrying only the origin and the website id.
     */
    public void trackRatingShowEvent(String from) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("from", from);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("app_rating_show", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "search" with the text under "search_term", the same names as Firebase's predefined
     * search event and parameter.
     */
    public void trackSearchEvent(String searchText) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("search_term", searchText);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("search", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a caller-named event, with details under "section" and the status integer under
     * "index"; postType is added only when Helper.isContainValue accepts it.
     */
    public void trackSectionRenderEvent(String title, String details, int status, String postType) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("section", details);
            firebaseBundle.putInt("index", status);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (Helper.isContainValue(postType)) {
                firebaseBundle.putString("postType", postType);
            }

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(title, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackSectionRenderFlurryEvent(String details, int status) {

        HashMap<String, String> flurryParams = new HashMap<>();

        flurryParams.put("section", details);
        flurryParams.put("index", Integer.toString(status));
        flurryParams.put("language", AppConfiguration.getInstance(appContext).getAppLocale());


        if (AppConfiguration.getInstance(appContext).websiteId != 0) {
            flurryParams.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
        }

    }

    /**
     * Uses the setting key as the event name and stores value as an int under "status".
     */
    public void trackSettingScreenWork(String key, int value) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putInt("status", value);

            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(key, firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs "post_share_bottom_widget" with the story identifiers and "sharedVia" fixed to
     * "android-os-share"; tags are added only when Helper.isContainValue accepts them.
     */
    public void trackShareBottomWidgetFcmEvent(NewsStory story) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("postId", story.postId);
            firebaseBundle.putString("guId", story.guid);
            firebaseBundle.putString("postName", story.getTitle());
            firebaseBundle.putString("sharedVia", "android-os-share");
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            if (Helper.isContainValue(story.tags)) {
                firebaseBundle.putString("tags", story.tags);
            }
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("post_share_bottom_widget", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "share" using the FirebaseAnalytics.Param constants as keys, with the post id under
     * ITEM_ID, and with no locale or website id.
     */
    public void trackShareFcmEvent(NewsStory story) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, story.postId);
            firebaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, story.getTitle());


            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("share", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses socialMedia as the event name and sends the post guid as "post_id". shared_on is added
     * only for a non-empty link; a null link throws on isEmpty, and the catch then drops the whole
     * event.
     */
    public void trackShareWidgetFcmEvents(String socialMedia, String postGuid, String link) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("post_id", postGuid);
            if (!link.isEmpty())
                firebaseBundle.putString("shared_on", link);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(socialMedia, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "sns_register" with the action and the website id when it is non-zero.
     */
    public void trackSnsRegisterFcmEvent(String action) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("action", action);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("sns_register", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "Local_news_storyTapped" with an empty Bundle; localNewsClickEvent with type
     * "storyTapped" produces the same name, though with parameters.
     */
    public void trackStoryForLocationArticle() {

        try {
            Bundle firebaseBundle = new Bundle();
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("Local_news_storyTapped", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "unread_article_tapped" with an empty Bundle; unreadClickEvent with type
     * "article_tapped" produces the same name, though with parameters.
     */
    public void trackStoryForUnreadArticle() {

        try {
            Bundle firebaseBundle = new Bundle();
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("unread_article_tapped", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses action as the event name and sends post type, position and website id; position arrives
     * and is stored as a string.
     */
    public void trackStoryPageActionFcmEvent(String action, String postType, String position) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("post_type", postType);
            firebaseBundle.putString("position", position);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(action, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "story_read_time" with the word count as an int and the read time as the caller's
     * string. It uses snake_case keys, unlike the camelCase keys of the post events.
     */
    public void trackStoryReadTime(String action, String screenName, String postId, int wordCount, String readTime) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("action", action);
            firebaseBundle.putString("screen_name", screenName);
            firebaseBundle.putString("post_id", postId);
            firebaseBundle.putInt("word_count", wordCount);
            firebaseBundle.putString("read_time", readTime);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("story_read_time", firebaseBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "story_page_referrer" with the referrer under "source" and the website id when it is
     * non-zero.
     */
    public void trackStoryReferrerFcmEvent(String userName, String emailId, String fullScreen, String appVersionCode, String referrer) {

        try {
            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("source", referrer);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("story_page_referrer", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackStoryReferrerFlurryEvent(String userName, String emailId, String fullScreen, String appVersionCode, String referrer) {

        try {
            HashMap<String, String> flurryParams = new HashMap<>();
            flurryParams.put("source", referrer);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                flurryParams.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void trackStoryUnreadFlurryEvent() {
    }

    /**
     * Logs "tag_tap" with the same story fields as trackEntityTapFcmEvent, source again fixed to
     * "category", and the tapped tag under "tagName".
     */
    public void trackTagTapFcmEvent(NewsStory story, String tagname) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("postId", story.postId);
            firebaseBundle.putString("guId", story.guid);
            firebaseBundle.putString("postName", story.getTitle());
            firebaseBundle.putString("source", "category");
            firebaseBundle.putString("categoryName", story.categoryName);
            firebaseBundle.putString("categoryId", story.categoryId);
            firebaseBundle.putString("tags", story.tags);
            firebaseBundle.putString("tagName", tagname);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("tag_tap", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs "tag_posts_read" with the tag name. As in trackCategoryAnalyticsFcmEvent, the fixed
     * name passes through getValidEventNameFromString unchanged and is then echoed to the debug
     * log.
     */
    public void trackTagsFcmEvent(String tagName) {

        try {

            Bundle firebaseBundle = new Bundle();
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            firebaseBundle.putString("tagName", tagName);
            String eventName =  getValidEventNameFromString("tag_posts_read");
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(eventName, firebaseBundle);

            WLLog.d("trackCategoryAnalyticsEvent", eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Logs "tts_initiate" with the story's identifiers, category and tags, with source fixed to
     * "category".
     */
    public void trackTtsFcmEvent(NewsStory story) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("postId", story.postId);
            firebaseBundle.putString("guId", story.guid);
            firebaseBundle.putString("postName", story.getTitle());
            firebaseBundle.putString("source", "category");
            firebaseBundle.putString("categoryName", story.categoryName);
            firebaseBundle.putString("categoryId", story.categoryId);
            firebaseBundle.putString("tags", story.tags);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("tts_initiate", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "video_player" with the player action, post id, video URL, playlist type and an "os"
     * value fixed to "android".
     */
    public void trackVideoPlayerEvent(String eventType, String postId, String videoURL, String playlistType) {

        try {
            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("action", eventType);
            firebaseBundle.putString("postId", postId);
            firebaseBundle.putString("videoUrl", videoURL);
            firebaseBundle.putString("playlistType", playlistType);
            firebaseBundle.putString("os", "android");
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("video_player", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackVideoPlayerFlurryEvent(String eventType, String postId, String videoURL, String playlistType) {

        try {

            HashMap<String, String> flurryParams = new HashMap<>();

            flurryParams.put("action", eventType);
            flurryParams.put("postId", postId);
            flurryParams.put("videoUrl", videoURL);
            flurryParams.put("playlistType", playlistType);
            flurryParams.put("os", "android");
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                flurryParams.put("wid", String.valueOf(AppConfiguration.getInstance(appContext).websiteId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "volume_share" with the volume id and the website id when it is non-zero.
     */
    public void trackVolumeShareFcmEvent(String id) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("volumeId", id);

            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("volume_share", firebaseBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "video_watched" with the video URL, guid, locale and website id, alongside the type and
     * title arguments.
     */
    public void trackWatchedVideoEvent(String type, String title, String url, String idOrGuid) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("title", type);
            firebaseBundle.putString("id", title);
            firebaseBundle.putString("guid", idOrGuid);
            firebaseBundle.putString("video_url", url);
            firebaseBundle.putString("language", AppConfiguration.getInstance(appContext).getAppLocale());
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("video_watched", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "web_view_url_track" with the full URL string as given.
     */
    public void trackWebViewUrlEvent(String url) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("url", url);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("web_view_url_track", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "webengage_event_tracked" carrying its single argument under "webengage_event_name".
     */
    public void trackWebengageFcmEvent(String user_email) {

        try {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("webengage_event_name", user_email);
            if (AppConfiguration.getInstance(appContext).websiteId != 0) {
                firebaseBundle.putInt("wid", AppConfiguration.getInstance(appContext).websiteId);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("webengage_event_tracked", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackWidgets(Bundle bundle, String event) {
        try {
            HashMap<String, String> flurryParams = new HashMap<>();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "youtube_to_mp4" with url under "source", etag under "youtubeVideoId", status as text
     * and the date string under "from".
     */
    public void trackYoutubeToMp4(String url, String etag, int status, String todayDate) {

        try {

            Bundle firebaseBundle = new Bundle();

            firebaseBundle.putString("source", url);
            firebaseBundle.putString("youtubeVideoId", etag);
            firebaseBundle.putString("status", Integer.toString(status));
            firebaseBundle.putString("from", todayDate);

            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("youtube_to_mp4", firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackYoutubeToMp4FlurryEvent(String url, String etag, int status, String todayDate) {

        try {
            HashMap<String, String> flurryParams = new HashMap<>();

            flurryParams.put("source", url);
            flurryParams.put("youtubeVideoId", etag);
            flurryParams.put("status", Integer.toString(status));
            flurryParams.put("from", todayDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes type with "unread_" to form the event name; for type "tap" it logs "unread_tap"
     * with eventType "tap" and the action under "event".
     */
    public void unreadClickEvent(String type, String action) {

        try {

            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("eventType", type);
            firebaseBundle.putString("event", action);


            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("unread_" + type, firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void unreadEvents(String type, String action) {

        try {

            HashMap<String, String> flurryParams = new HashMap<>();

            flurryParams.put("eventType", type);
            flurryParams.put("event", action);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "web_story" with that same literal under both "eventType" and "event", in the same form
     * as appInstalledEvent.
     */
    public void webStoryViewsEvent() {

        try {


            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("eventType", "web_story");
            firebaseBundle.putString("event", "web_story");


            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("web_story" , firebaseBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Names the event "widget_" plus widgetName and sends the caller's Bundle unchanged;
     * widgetName "weather" logs "widget_weather". The name is not normalised, so widgetName has to
     * form a name Firebase accepts.
     */
    public void widgetsClickEvent(Bundle bundle, String widgetName) {

        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent("widget_" + widgetName, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overload of trackGenericFcmEvent that forwards the caller's Bundle under action and adds
     * nothing to it.
     */
    public void trackGenericFcmEvent(String action, Bundle bundle) {

        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseHelper.getFcmAnalyticsInstance(appContext);
            firebaseAnalytics.logEvent(action, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds a snapshot of device, OS, screen and app details read in the constructor, plus one
     * live read in getWidthPixels. It exposes getters and two JSON serialisations with different
     * key sets and takes no part in event logging.
     */
    public static class MobileInfo {
        private String mobileName;
        private String mobileResolution;
        private String manufacturer;
        private String device;
        private String display;
        private String osVersion;
        private int sdkVersion;
        /**
         * Screen height and width in dp, filled by setScreenDimensions and truncated to whole
         * numbers.
         */
        private int screenHeight;
        private int screenWidth;
        private String board;
        private String appVersionName;
        private String appPackageName;
        /**
         * ANDROID_ID value from Settings.Secure, read once at construction.
         */
        private String secureId;
        /**
         * Kept for the object's whole lifetime; getWidthPixels reads resources through it after
         * construction.
         */
        private Context context;

        /**
         * Basic constructor used to initialize the class fields.
         */
        public MobileInfo(Context context) {
            // context is stored before any setter runs, because the resolution, version, package
            // and id setters all read it. Each field is filled here, so later changes such as
            // rotation reach only getWidthPixels, not the stored dp values.
            this.context = context;
            this.setMobileResolution();
            this.setMobileName();
            this.setMobileResolution();
            this.setManufacturer();
            this.setBoard();
            this.setDevice();
            this.setAppVersionName();
            this.setApppackagename();
            this.loadSdkVersion();
            this.loadOsVersion();
            this.setDisplay();
            this.setSecureID(context);
        }

        public String getApppackagename() {
            return appPackageName;
        }

        private void loadOsVersion() {
            osVersion = android.os.Build.VERSION.RELEASE;
        }

        private void loadSdkVersion() {
            sdkVersion = android.os.Build.VERSION.SDK_INT;
        }


        /**
         * Returns the board of the device.
         *
         * @return returns the board of the device.
         */
        public String getBoard() {
            return board;
        }

        /**
         * Returns the device's name.
         *
         * @return returns the device name.
         */
        public String getDevice() {
            return device;
        }

        /**
         * Creates a JSON string containing the device's specifications.
         *
         * @return Returns the JSON string, or null if it could not be built.
         */
        public String getDeviceInfoJSON() {
            // Combines model, manufacturer, OS release, the dp resolution string, version name and
            // package name under short keys; the OS release goes under "firmware". On Android, put
            // with a null value removes the key, so a null version name simply leaves
            // "app_version" out.
            JSONObject object = new JSONObject();

            try {
                object.put("model", getMobileName());
                object.put("manufacturer", getManufacturer());
                object.put("firmware", getMobileOs());
                object.put("display", getMobileResolution());
                object.put("app_version", getappVersionName());
                object.put("app_package", getApppackagename());
                return object.toString();
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Returns the display variable of the device.
         *
         * @return returns the display of the device.
         */
        public String getDisplay() {
            return display;
        }

        /**
         * Returns the manufacturer of the device.
         *
         * @return returns the manufacturer of the device.
         */
        public String getManufacturer() {
            return manufacturer;
        }


        /**
         * Returns the mobile name.
         *
         * @return returns the mobile name.
         */
        public String getMobileName() {
            return mobileName;
        }

        /**
         * Returns the devices os ver
         *
         * @return returns the mobile os ver.
         */
        public String getMobileOs() {
            return osVersion;
        }


        /**
         * Returns the devices resolution.
         *
         * @return returns the devices resolution.
         */
        public String getMobileResolution() {
            return mobileResolution;
        }


        /**
         * Returns the SDK version of the device.
         *
         * @return returns the sdk version of the device.
         */
        public int getSDK() {
            return sdkVersion;
        }

        /**
         * Returns the screen width in dp.
         */
        public int getScreenWidth() {

            return screenWidth;
        }

        /**
         * Returns the secure id set to the device.
         *
         * @return returns the secure id set to the device.
         */
        public String getSecureID() {
            return secureId;
        }

        /**
         * Unlike getScreenWidth, which is in dp and fixed at construction, this reads the current
         * raw pixel width from the context's DisplayMetrics on every call.
         */
        public int getWidthPixels() {
            final Resources resources = context.getResources();
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            return metrics.widthPixels;
        }

        /**
         * Returns the app version name.
         *
         * @return returns the app's version name.
         */
        public String getappVersionName() {
            return appVersionName;
        }


        /**
         * Sets the app version name.
         */
        public void setAppVersionName() {

            // Reads the version name of the app's own package; if the package manager cannot find
            // it, the exception is swallowed and appVersionName stays null.
            try {
                appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        public void setApppackagename() {
            this.appPackageName = context.getPackageName();

        }


        /**
         * Sets the board field.
         */
        public void setBoard() {
            this.board = android.os.Build.BOARD;
        }

        /**
         * Sets the device field.
         */
        public void setDevice() {
            this.device = android.os.Build.DEVICE;
        }

        /**
         * Sets the display field.
         */
        public void setDisplay() {
            this.display = android.os.Build.DISPLAY;
        }

        /**
         * Sets the manufacturer's field.
         */
        public void setManufacturer() {
            this.manufacturer = android.os.Build.MANUFACTURER;
        }


        /**
         * Sets the name of the device.
         */
        public void setMobileName() {
            this.mobileName = android.os.Build.MODEL;
        }


        /**
         * Sets the device's resolution.
         */
        public void setMobileResolution() {
            // Dimensions are recomputed first, so the string matches the current screenWidth and
            // screenHeight fields, for example "411dp X 891dp".
            setScreenDimensions();

            this.mobileResolution = this.screenWidth + "dp X " + this.screenHeight + "dp";
        }


        /**
         * Sets the screen width and height in dp.
         */
        public void setScreenDimensions() {
            // Converts pixels to dp by dividing by densityDpi/160 and then truncating. Example:
            // 1080 by 2340 pixels at 420 dpi are divided by 2.625, giving 411 by 891 dp. The float
            // divisor keeps the scale fractional, and the int cast drops the remainder.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int pixels = metrics.heightPixels;
            int dpi = metrics.densityDpi;
            this.screenHeight = (int) ((pixels / (dpi / 160f)));
            this.screenWidth = (int) ((metrics.widthPixels / (dpi / 160f)));
        }


        /**
         * Sets the secure id that is set to the device.
         */
        public void setSecureID(Context context) {
            // Stores Settings.Secure.ANDROID_ID read through the given context's content resolver;
            // the constructor passes the same context it stored.
            this.secureId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * Writes all the local object's data into a json string.
         *
         * @return returns a string containing all the vars specs in JSON format.
         */
        public String writeJSON() {
            // Builds a second JSON view with different keys from getDeviceInfoJSON: it adds board
            // and the integer SDK level and leaves out the package name. It returns null on
            // JSONException.
            JSONObject object = new JSONObject();
            try {
                object.put("phone_name", getMobileName());
                object.put("phone_resolution", getMobileResolution());
                object.put("manufacturer", getManufacturer());
                object.put("board", getBoard());
                object.put("build_version", getMobileOs());
                object.put("sdk_version", getSDK());
                object.put("app vesion", getappVersionName());
                return object.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

}
