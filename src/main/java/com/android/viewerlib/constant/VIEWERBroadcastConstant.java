/*
 * Holds broadcast action names for the viewer library's download, best-fit rendering, plugin,
 * clip, login and shelf events. Each name is the host app's package name from
 * Helper.getInstance().getPackageName() plus a fixed suffix. For a package "a.b",
 * VIEWER_TOGGLE_BAR becomes "a.b.togglebar". All values are computed once, when this class is
 * first loaded, so Helper's instance must already report the right package name at that moment.
 * Senders and receivers must read the same field to match actions.
 */
package com.android.viewerlib.constant;

import com.android.viewerlib.helper.Helper;

/**
 * The fields are static but not final, so a later assignment would change the action for every
 * later sender and receiver.
 */
public class VIEWERBroadcastConstant {

    public static String VIEWER_CANCEL_CONTENT_SCRIPT = Helper.getInstance().getPackageName() + ".cancelContentScript";
    public static String VIEWER_CANCEL_PDF_DOWNLOAD_SCRIPT = Helper.getInstance().getPackageName() + ".cancelpdfScript";
    public static String VIEWER_BEST_FIT_GENERATED = Helper.getInstance().getPackageName() + ".bestfitgenerated";
    public static String VIEWER_BEST_FIT_PAUSE = Helper.getInstance().getPackageName() + ".bestfitpause";
    public static String VIEWER_BEST_FIT_RESUME = Helper.getInstance().getPackageName() + ".bestfitresume";
    public static String VIEWER_PDFLIST_SIZE_AVAILABLE = Helper.getInstance().getPackageName() + ".pdflistsizeavailable";
    public static String VIEWER_TOGGLE_BAR = Helper.getInstance().getPackageName() + ".togglebar";

    /**
     * Error actions use their own suffixes; VIEWER_BEST_FIT_GENERATED_ERROR ends in
     * ".pdfgeneratederror", so receivers must use the field rather than rebuild the string from
     * its name.
     */
    public static String VIEWER_PDF_DOWNLOADED_ERROR = Helper.getInstance().getPackageName() + ".pdfdownloadederror";
    public static String VIEWER_BEST_FIT_GENERATED_ERROR = Helper.getInstance().getPackageName() + ".pdfgeneratederror";


    /**
     * These suffixes extend other actions with a dot, as in ".bestfitgenerated.plugin", but each
     * is still an exact, separate action string.
     */
    public static String VIEWER_BEST_FIT_GENERATED_PLUGIN = Helper.getInstance().getPackageName() + ".bestfitgenerated.plugin";
    public static String VIEWER_PLUGIN_DOWNLOADED = Helper.getInstance().getPackageName() + ".plugin.downloaded";
    public static String VIEWER_PLUGIN_CLICK = Helper.getInstance().getPackageName() + ".plugin.clicked";

    public static String VIEWER_LIST_NOT_AVAILABLE = Helper.getInstance().getPackageName() + ".listnotavailable";
    public static String VIEWER_BEST_FIT_BITMAP_ERROR = Helper.getInstance().getPackageName() + ".bitmaperror";
    public static String VIEWER_SINGLE_PAGES_DELETED = Helper.getInstance().getPackageName() + ".singlepagedeleted";
    public static String VIEWER_ALL_PAGES_DELETED = Helper.getInstance().getPackageName() + ".allpagesdeleted";
    public static String DO_LOGIN = Helper.getInstance().getPackageName() + ".dologin";
    public static String CALL_PUBLICATION = Helper.getInstance().getPackageName() + ".callpublication";
    public static String CALL_EPUB = Helper.getInstance().getPackageName() + ".callepub";
    public static String VIEWER_CLIP_CREATED = Helper.getInstance().getPackageName() + ".clipcreated";
    public static String VIEWER_PROCESS_SHELF = Helper.getInstance().getPackageName() + ".processShelf";

    public static String VIEWER_ALL_PAGES_AVAILABLE = Helper.getInstance().getPackageName() + ".allpagesavailable";


    /**
     * Download service lifecycle and control actions; the suffix spellings, such as
     * ".downloadserviceintitated", are part of the action and must be matched exactly.
     */
    public static String VIEWER_DOWNLOAD_SERVICE_COMPLETE = Helper.getInstance().getPackageName() + ".downloadservicecomplete";
    public static String VIEWER_DOWNLOAD_INITITATED = Helper.getInstance().getPackageName() + ".downloadserviceintitated";
    public static String VIEWER_DOWNLOADSERVICE_HAULTED = Helper.getInstance().getPackageName() + ".downloadservicehaulted";
    public static String VIEWER_ACTION_PAUSE = Helper.getInstance().getPackageName() + ".downloadpause";
    public static String VIEWER_ACTION_RESUME = Helper.getInstance().getPackageName() + ".downloadresume";
    public static String VIEWER_ACTION_SKIP = Helper.getInstance().getPackageName() + ".downloadskip";
    public static String VIEWER_NETWORK_SLOW = Helper.getInstance().getPackageName() + ".viewernetworkslow";
    public static String VIEWER_SO_DOWNLOADED = Helper.getInstance().getPackageName() + ".viewerSoDownloaded";
    public static String VIEWER_VOL_READ = Helper.getInstance().getPackageName() + ".volread";


}
