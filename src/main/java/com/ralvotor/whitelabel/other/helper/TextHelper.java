/*
 * Builds share subjects, bodies and links for titles, volumes and clips. Each link starts from a
 * fixed default URL and is replaced by AppConfiguration.EPAPER_SHARE_URL plus a path segment
 * ("t/", "r/" or "c/") and the id when that static URL is non-empty. The app name in the texts
 * comes from the AppConfiguration instance.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.viewerlib.clips.Clips;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.entity.AppConfiguration;

public class TextHelper {


    /**
     * titleName is the edition name and titleId the id placed after "t/" in the share link.
     */
    public static String shareBody(String titleName, String titleId, Context context) {
        String shareUrl = "https://www.epaperportal.example/goto/t/" + titleId;
        AppConfiguration.getInstance(context);
        if (AppConfiguration.EPAPER_SHARE_URL !=null && !TextUtils.isEmpty(AppConfiguration.EPAPER_SHARE_URL)){
            shareUrl = AppConfiguration.EPAPER_SHARE_URL+"t/"+titleId;
        }

        // The returned text ends with a trailing space after the URL.
        return "Read " + titleName + " edition of "+AppConfiguration.getInstance(context).appName+" on " + shareUrl + " ";
    }



   public static String shareSubject(Context context) {
       // Unlike the other share texts, this subject carries no link, only the app name and a fixed
       // domain.
       return "Check out "+AppConfiguration.getInstance(context).appName+" Epaper on epaperportal.example";
    }

    /**
     * titleName and titleId are not used; only the app name goes into the subject.
     */
    public static String shareSubject(String titleName, String titleId, Context context) {
        return "Check out "+AppConfiguration.getInstance(context).appName;
    }



    public static String shareSubject(String titleName, Volume volume, Context context) {
        // The default link uses the goto/v/ segment while the configured one uses r/, both
        // followed by the volume id.
        String shareUrl = "https://www.epaperportal.example/goto/v/" + volume.getVolId();
        AppConfiguration.getInstance(context);
        if (AppConfiguration.EPAPER_SHARE_URL !=null && !TextUtils.isEmpty(AppConfiguration.EPAPER_SHARE_URL)){
            shareUrl = AppConfiguration.EPAPER_SHARE_URL+"r/"+volume.getVolId();
        }

        // Same link as shareBody for a volume; only the leading wording differs ("Check out" here,
        // "Reading" there).
        return "Check out " + volume.getVolName() + " of " + titleName + " by "+AppConfiguration.getInstance(context).appName+ " on " + shareUrl + " ";
    }

    public static String shareBody(String titleName, Volume volume, Context context) {
        String shareUrl = "https://www.epaperportal.example/goto/v/" + volume.getVolId();
        AppConfiguration.getInstance(context);
        if (AppConfiguration.EPAPER_SHARE_URL !=null && !TextUtils.isEmpty(AppConfiguration.EPAPER_SHARE_URL)){
            shareUrl = AppConfiguration.EPAPER_SHARE_URL+"r/"+volume.getVolId();
        }

        return "Reading " + volume.getVolName() + " of " + titleName + " by "+AppConfiguration.getInstance(context).appName+ " on " + shareUrl + " ";
    }

    @NonNull
    public static String getClipShareUrl(Clips clip, Context context) {
        // The default clip link uses http and the read/c/ path; a configured share URL replaces it
        // with "c/" plus the clip id.
        String shareUrl = "http://www.epaperportal.example/read/c/" + clip.getId();
        AppConfiguration.getInstance(context);
        if (AppConfiguration.EPAPER_SHARE_URL !=null && !TextUtils.isEmpty(AppConfiguration.EPAPER_SHARE_URL)){
            shareUrl = AppConfiguration.EPAPER_SHARE_URL+"c/"+clip.getId();
        }
        return shareUrl;
    }
}
