/*
 * Sends story, search and home-section analytics events to WebEngage through one shared instance.
 * getInstance creates it on the first call with the application context, fetches the WebEngage
 * Analytics object and reads the enabled flag from the platform's feature configuration. Each
 * track method returns at once when disabled; otherwise it builds a map of attributes, tracks it
 * under a fixed event name and then reports that same name to
 * AnalyticsHelper.trackWebengageFcmEvent. Only some methods catch exceptions; link click, section
 * render and social share let them propagate.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.log.WLLog;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.Map;

public class WebEngageTracker {

    /**
     * Created only by getInstance; its analytics and enabled values are static and shared across
     * all instances.
     */
    private static WebEngageTracker instance;

    private static Analytics analytics;
    /**
     * Stays false when webEngageConf is null, which turns every track method into a no-op.
     */
    private static boolean enabled = false;
    private Context context;

    /**
     * Calling this constructor directly sets only the context; analytics and enabled are set only
     * by getInstance.
     */
    public WebEngageTracker(Context context) {
        this.context = context;
    }

    public static WebEngageTracker getInstance(Context context){
        if (instance == null){
            // The application context is stored so the long-lived instance does not hold on to the
            // caller's activity.
            instance = new WebEngageTracker(context.getApplicationContext());
            analytics = WebEngage.get().analytics();
            // The flag is read only when the instance is first created, so later configuration
            // changes are not seen.
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf!=null ) enabled = AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf.isStatus();
        }
        return instance;
    }
    /* The event  is raised when the user clicks on story link.
     * url - URL of the link that was clicked.*/

    public void trackLinkClicks(NewsStory newsStory , String url) {
        // When disabled, neither WebEngage nor AnalyticsHelper receives the event.
        if (!enabled) return;
        Map<String,Object> data = new HashMap<>();
        data.put("postId",newsStory.postId);
        data.put("guId",newsStory.guid);
        data.put("postName",newsStory.getTitle());
        data.put("categoryName",newsStory.categoryName);
        data.put("categoryId",newsStory.categoryId);
        data.put("link",url);
        // WebEngage is tracked first and AnalyticsHelper second, both with the name "link_click".
        analytics.track("link_click",data);
        AnalyticsHelper.getInstance(context).trackWebengageFcmEvent("link_click");
    }

    /* The event is raised when the user reads a story.
     * entityName - Gives you information from where you are reading a story.*/

    public void trackPostReadEvent(NewsStory news , String entityName) {
        if (!enabled) return;
        try {
            Map<String,Object> data = new HashMap<>();
            data.put("postId" ,news.postId);
            data.put("guId" ,news.guid);
            data.put("postName" ,news.getTitle());
            // Source is always "category", whatever entityName says.
            data.put("source" ,"category");
            data.put("categoryName" ,news.categoryName);
            data.put("categoryId" ,news.categoryId);
            data.put("tags",news.tags);
            data.put("entityName" ,entityName);
            data.put("language", AppConfiguration.getInstance(context).getAppLocale());
            // "wid" is added only for a nonzero website id and sent as a string, e.g. 15 becomes
            // "15".
            if (AppConfiguration.getInstance(context).websiteId !=0 )data.put("wid",String.valueOf(AppConfiguration.getInstance(context).websiteId));
            analytics.track("post_read",data);
            AnalyticsHelper.getInstance(context).trackWebengageFcmEvent("post_read");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Raised when the page is visible to the user.
     * entityName - Gives you information from where you are reading a story.*/

    public void trackPostViewEvent(NewsStory news , String entityName) {
        if (!enabled) return;
        try {
            Map<String,Object> data = new HashMap<>();
            data.put("postId" ,news.postId);
            data.put("guId" ,news.guid);
            data.put("postName" ,news.getTitle());
            data.put("source" ,"category");
            data.put("categoryName" ,news.categoryName);
            data.put("categoryId" ,news.categoryId);
            data.put("tags",news.tags);
            data.put("entityName" ,entityName);
            // Beyond the post_read fields, readTime is added only when it is non-null and
            // non-empty.
            if (news.readTime!=null && !news.readTime.isEmpty()) data.put("readTime",news.readTime);
            data.put("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId !=0 )data.put("wid",String.valueOf(AppConfiguration.getInstance(context).websiteId));
            analytics.track("post_view",data);
            AnalyticsHelper.getInstance(context).trackWebengageFcmEvent("post_view");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackSearchUsage(String keyword) {
        if (!enabled) return;
        try {
            Map<String,Object> map = new HashMap<>();
            map.put("keyword",keyword);
            analytics.track("search_option_use",map );
            AnalyticsHelper.getInstance(context).trackWebengageFcmEvent("search_option_use");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /*This is called on  home section render. Event name-> home_section_track*/
    public void trackSectionRenderEvent(String blockType, String sectionTitle, int position,String sectionType,Category category) {
        if (!enabled) return;
        Map<String,Object> data = new HashMap<>();
        data.put("section",sectionTitle);
        // The position is sent as a string, e.g. 3 becomes "3".
        data.put("index",position+"");
        data.put("language", AppConfiguration.getInstance(context).getAppLocale());
        if (Helper.isContainValue(sectionType))data.put("postType",sectionType);
        if (AppConfiguration.getInstance(context).websiteId !=0 )data.put("wid",""+AppConfiguration.getInstance(context).websiteId);
        // Category name and id are added only together, when the category is non-null and
        // Helper.isContainValue accepts both.
        if (category != null && Helper.isContainValue(category.Name) && Helper.isContainValue(category.categoryId)){
            data.put("categoryName", category.Name);
            data.put("categoryId", category.categoryId);
        }
        analytics.track("home_section_track",data);
        AnalyticsHelper.getInstance(context).trackWebengageFcmEvent("home_section_track");
    }

    /* The event is raised when the user clicks of the social buttons on a story.
     * like Facebook ,twitter...etc.*/
    public void trackSocialShare(NewsStory newsStory , String name){
        if (!enabled) return;
        Map<String,Object> data = new HashMap<>();
        data.put("postId",newsStory.postId);
        data.put("guId",newsStory.guid);
        data.put("postName",newsStory.getTitle());
        data.put("categoryName",newsStory.categoryName);
        data.put("categoryId",newsStory.categoryId);
        data.put("socialPlatform",name);
        analytics.track("social_button_click",data);
        AnalyticsHelper.getInstance(context).trackWebengageFcmEvent("social_button_click");
    }

    public void trackStoryReferrer(String guId,String postId,String categoryName,String categoryId,String source)
    {
        if (!enabled) return;
        try
        {
            // Only this method fetches Analytics again when the shared field is null.
            if(WebEngageTracker.analytics == null)
                WebEngageTracker.analytics = WebEngage.get().analytics();

            Map<String,Object> data = new HashMap<>();
            data.put("guId",guId);
            data.put("postId",postId);
            data.put("categoryName",categoryName);
            data.put("categoryId",categoryId);
            data.put("source",source);
            analytics.track("story_referrer",data);
            // Logs the whole attribute map under the literal tag "LOG_TAG".
            WLLog.d("LOG_TAG", "Web Engage: "+data);
            AnalyticsHelper.getInstance(context).trackWebengageFcmEvent("story_referrer");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
