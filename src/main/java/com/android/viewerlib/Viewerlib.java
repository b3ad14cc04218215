/*
 * Acts as the single entry point through which a host app configures and drives the viewer
 * library. It seeds preference values, keeps login and collection data in private
 * SharedPreferences files, and starts the PDF, EPUB, clip and download activities. Static state,
 * the application context and a SharedPrefManager, is set by init, which must run before any
 * method that touches prefManager, since that field is null until then. Most settings are held
 * twice, in an instance field reached through getInstance() and in a preference written by the
 * setter, and each getter picks one of the two by a fixed rule. Download, deletion and job calls
 * are passed on to ViewerClass, and isSoExists decides whether downloads run and which PDF viewer
 * mode is used.
 */
package com.android.viewerlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.clips.RWClipGalleryActivity;
import com.android.viewerlib.coredownloader.Filemanager;
import com.android.viewerlib.downloadmanager.AsyncProfileLoader;
import com.android.viewerlib.downloadmanager.UserProfileLoader;
import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.lastreads.LastReads;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.serviceManager.DownloadServiceActivity;
import com.android.viewerlib.utility.Analytics;
import com.android.viewerlib.utility.Document;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.SharedPrefManager;
import com.android.viewerlib.utility.ViewerClass;

import java.io.File;
import java.util.ArrayList;

/**
 * Setters write to the object returned by getInstance() and mirror most values into prefManager,
 * while getters read this. For String settings a non-null field wins over the stored value. For
 * Boolean settings only a true field wins, and false falls through to the stored flag. For int
 * settings only a non-zero field wins. The API base getters reverse this and prefer a non-null
 * stored value.
 */
public class Viewerlib {
    /**
     * Preference keys under which init seeds the three built-in hex strings below; the save
     * methods read and write these keys through prefManager.
     */
    public static final String RALVOTOR_PUBLIC_KEY_PREF = "ralvotor.public.key.pref";
    public static final String RALVOTOR_API_PUBLIC_KEY_PREF = "ralvotor.api.public.key.pref";
    public static final String RALVOTOR_MOBI_PUBLIC_KEY_PREF = "ralvotor.mobi.public.key.pref";
    /**
     * Prefixes the canonical class name with the package string, and is passed as the tag to the
     * RWViewerLog calls in this class.
     */
    private static final String logTag = "com.android.viewerlib" + Viewerlib.class.getCanonicalName();
    /**
     * Set only by init and returned by checkInstance; getSoPath and isSoExists pass it to
     * Filemanager, so they need init to have run.
     */
    private static Context appContext;
    private static Viewerlib instance;
    /**
     * Static, so every Viewerlib object reads and writes the same preference store; created by
     * init.
     */
    private static SharedPrefManager prefManager;

    /**
     * Hex strings used only as default values: init hands each one to its save method, which
     * stores it only when the matching preference is empty.
     */
    private static String ralvotorPublicKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100955898322c04c5e9fdf700ef687485cee1b73ca6068a13e61fba7a8a46cbaa54bb0bcae7da80a0e93dd29c78ddcd8c399d785e7328146ef7c192026872cc3266dc25a8e907d6fdd56ebf2b9b373c9c28a56267e53063cb03e1f961764ee4594f00138fce40465baceed6cbc798ce3190d72d7843338ab7fe6798d3c272cb00184dabb43f012c8294c2ddc1ec51cdc8219e31093a34b4f02dab71dd666e4488f1d365ba001932b0145cfb72bee4ddcb71238b370cfa178ec6e9969808aec18af6bfa162a093ba093ef79e8dce88d17712ca0edb547ef19829eb0d7ed0a30af422fd3200eaa0980f6285fa119f26a57060bd652685dafab9c01754cdbc8d0153230203010001";
    private static String ralvotorApiPublicKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d3a2317ab9ab3ecc95db0b27bf3129bf477a0763b79c4a6f8bbbd6f38333e25550dd869d66d712bb845ed005c49e997035e4552698bb6317a02c202d6d8bbf40e57304311bf4d6db2aee4d2ac9bb40d70da022c07c2041392f2e82cfcc11cf3190799a75e1bffed925d58f9862b3df4affea40d033a6d769382f29dbd560bc68a20044e6dc3e6e439d7b993cd89dcd7116bf6a29d596463b506fb46afa18f500f5cc795b268d108c573f3da29806705eed6c271354ef3b14b9dafa7cd423e27815a220e3da7f8ece2fb9513bb9cebc6f2cd3070aaec39bd57b90c6661439cc46842e50f6c9be98982c6bbcf61e1eee67009d5643555e80569c73568d3e0024cd0203010001";
    private static String ralvotorMobiPublicKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100a2fe91e176bc44718b728c6dc36d372b7c3f3bd94bd06a21511f2a685459369a65ce10a9612a9d26c5bc8f452eb8a8147fc6b8fbdcd606416d1d7ecab8fe920170035213e523f89f38076a452571597d483d8d82e7a97bea2ad7c39289974f328cfc992968ed0eb5bcf2936528dbe507e4ec3c433caea4900eca6d3c5a06171627db1b566c3089a1aa0b9ecc3e2fcb1d34cfab449db33797f2e101f4468519c7991e33f3bedc81eda6d3d9786d9f1b60e41f856d2cf28819def8e0a4dd5c17213f4705107c36776dcfa27514a379b3b619f9278a27cb16b819f2ef6cb5afb3e5d45cd8fe0e8660443fd9a926c3d347df842c88cb4e5f22788d2df2bd70c773cf0203010001";
    private String clientAnalyticsId;
    private String masterAnalyticsId = null;
    /**
     * Cached login token. getRWToken falls back to the viewer_login_pref value while this is null,
     * and dologin resets it to null so that the newly saved value is read.
     */
    private String rwToken = null;
    private String viewerDir = "ralvotor";
    private String saveareaViewer = "filestorage";
    private String saveareaGeneral = "filestorage";
    private String saveareaViewerSO = "package_dir";
    private boolean clipbookEnabled = false;
    private boolean clipEnabled = true;
    /**
     * Public day count, overwritten by deleteOldVolumes before it triggers deletion.
     */
    public int OldVolumesDAYSTODELETE = 7;
    /**
     * Because these defaults are non-zero, the interstitial getters return them; a stored value is
     * read only when a field is 0.
     */
    public int interstitial_ad_per_volume = 10;
    public int interstitial_ad_after_seconds = 90;
    public int interstitial_ad_after_swipe = 2;
    private String epaperBannerAdsId = null;
    private String epaperInterstitialAdsId = null;
    private Boolean loginEnabled = true;
    private Boolean hdViewerEnabled = false;
    private Boolean showHDButton = true;
    private String epaperURL = null;
    private String appLinkURL = null;
    private Boolean ratingEnabled = false;
    private Boolean infiniteEnableTracking = false;
    /**
     * A value of 0 makes getInfiniteTrackReadAfterSeconds read the stored int instead.
     */
    public int infiniteTrackReadAfterSeconds = 10;
    private Boolean infiniteReadingOnWL = false;
    private String infiniteWLUserAuth = null;
    private String infiniteInstitutionReference = "ralvotor";
    /**
     * Filled directly by setLoginClass, or cached by getLoginClass after its first successful
     * lookup.
     */
    private Class loginClass = null;
    /**
     * Preference key names: each setter writes under one of these, and the matching getter reads
     * the same key when its field gives no answer.
     */
    private String analyticsIdPrefName = "analytics_id_pref_name";
    private String epaperBannerAdIdPrefName = "epaper_banner_ad_id_pref_name";
    private String epaperInterstitialAdIdPrefName = "epaper_interstitial_ad_id_pref_name";
    private String loginEnabledPrefName = "login_enabled_pref_name";
    private String loginClassPrefName = "login_class_pref_name";
    private String clipbookEnabledPrefName = "is_clipbook_enabled_pref_name";
    private String clipEnabledPrefName = "is_clip_enabled_pref_name";
    private String hdViewerEnabledPrefName = "HDViewerEnabled_pref_name";
    private String showHdButtonPrefName = "show_hdbutton_pref_name";
    private String epaperUrlPrefName = "epaper_url_pref_name";
    private String applinkUrlPrefName = "applink_url_pref_name";
    private String ratingEnabledPrefName= "rating_enabled_pref_name";
    /**
     * The WebP flags, the three save areas, viewerDir and showSlowNetworkSnackBar live only in
     * memory. Their setters write no preference, so these values return to their defaults in a new
     * process.
     */
    private boolean enableWebpPNG = false;
    private boolean enableWebpJPG = false;
    private boolean showSlowNetworkSnackBar = true;
    private boolean showBannerAd = true;
    private boolean showInterstitialAd = true;
    private String appName = "Viewer App";
    /**
     * Defaults that the API base getters return only while nothing is stored under the matching
     * preference key. Any setter call stores a value, and from then on the stored value wins.
     */
    private String guestGetApiBase = "https://api.viewer.example/";
    private String loggedinGetApiBase = "https://api.viewer.example/";
    private String postApiBase = "https://api.viewer.example/";

    public Viewerlib() {
    }

    /**
     * Clears the whole viewer_login_pref file, not just the token key; commit writes synchronously
     * before returning.
     */
    private void clearLoginPref(Context paramContext) {
        RWViewerLog.d(logTag, " clearPrefRWToken >>>>>>>>>>>>>>> ");
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("viewer_login_pref", Context.MODE_PRIVATE).edit();
        localEditor.clear();
        localEditor.commit();
    }

    /**
     * Returns null when no collection has been saved through savePrefCollection.
     */
    private String getPrefCollectionId(Context paramContext) {
        RWViewerLog.d(logTag, " getPrefCollectionId >>>>>>>>>>>>>>> ");
        String collectionId = paramContext.getSharedPreferences("viewer_collection_pref", Context.MODE_PRIVATE).getString("viewer_collection_id", null);
        RWViewerLog.d(logTag, " getPrefCollectionId >>>>>>>>>>>>>>> viewer_collection_id " + collectionId);
        return collectionId;
    }

    private String getPrefCollectionToken(Context paramContext) {
        RWViewerLog.d(logTag, " getPrefCollectionToken >>>>>>>>>>>>>>> ");
        return paramContext.getSharedPreferences("viewer_collection_pref", Context.MODE_PRIVATE).getString("viewer_collection_token", null);
    }

    /**
     * Returns the context given to init, or null if init has not run.
     */
    public static Context checkInstance() {
        if (appContext == null)
            return null;
        return appContext;
    }

    /**
     * Reads the token saved by savePrefRWToken; the result is null when none is stored or after
     * clearLoginPref.
     */
    private String getPrefRWToken(Context paramContext) {
        RWViewerLog.d(logTag, " getPrefRWToken >>>>>>>>>>>>>>> ");
        return paramContext.getSharedPreferences("viewer_login_pref", Context.MODE_PRIVATE).getString("viewer_rw_token", null);
    }

    /**
     * Creates an AsyncProfileLoader for the given context and calls execute with an empty Void
     * array.
     */
    private void loadUserProfile(Context paramContext) {
        new AsyncProfileLoader(paramContext).execute(new Void[0]);
    }

    /**
     * The token and the id are both written in a single commit.
     */
    private void savePrefCollection(Context paramContext, String collectionToken, String collectionId) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("viewer_collection_pref", Context.MODE_PRIVATE).edit();
        localEditor.putString("viewer_collection_token", collectionToken);
        localEditor.putString("viewer_collection_id", collectionId);
        localEditor.commit();
    }

    /**
     * Overwrites any earlier token under viewer_rw_token; commit writes synchronously.
     */
    private void savePrefRWToken(Context paramContext, String paramString) {
        RWViewerLog.d(logTag, " savePrefRWToken >>>>>>>>>>>>>>> ");
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("viewer_login_pref", Context.MODE_PRIVATE).edit();
        localEditor.putString("viewer_rw_token", paramString);
        localEditor.commit();
    }

    /**
     * Creates the shared object on the first call and returns that same object afterwards. The
     * constructor stays public, so setters write through getInstance() rather than this.
     */
    public static Viewerlib getInstance() {
        if (instance != null)
            return instance;
        instance = new Viewerlib();
        return instance;
    }

    /**
     * Must run before any use of prefManager. The context is stored first, ViewerClass is
     * initialised, and the preference manager is built. Only then are the three hex defaults
     * offered to their save methods, which keep any non-empty stored value.
     */
    public static void init(Context paramContext) {
        appContext = paramContext;
        ViewerClass.init(paramContext);
        prefManager = new SharedPrefManager(appContext);

        // These calls read and write prefManager, so they must come after it is created.
        saveRalvotorApiDomainKey(ralvotorApiPublicKey);
        saveRalvotorDomainKey(ralvotorPublicKey);
        saveRalvotorMobiDomainKey(ralvotorMobiPublicKey);

    }

    /**
     * Writes the key only when nothing, or an empty string, is stored under
     * RALVOTOR_API_PUBLIC_KEY_PREF. A value already stored therefore survives every later init;
     * the constant only seeds a fresh or cleared store.
     */
    public static void saveRalvotorApiDomainKey(String key){
        if ((prefManager.getStringKey(RALVOTOR_API_PUBLIC_KEY_PREF) == null) || prefManager.getStringKey(RALVOTOR_API_PUBLIC_KEY_PREF).isEmpty()) {

            RWViewerLog.d("public_key pininig saving", "saveRalvotorApiDomainKey  >>"+key);
            prefManager.setKeyString(RALVOTOR_API_PUBLIC_KEY_PREF, key);
        }
    }

    /**
     * Same rule as saveRalvotorApiDomainKey, for RALVOTOR_PUBLIC_KEY_PREF: a stored non-empty
     * value is never overwritten here.
     */
    public static void saveRalvotorDomainKey(String key){

        if ((prefManager.getStringKey(RALVOTOR_PUBLIC_KEY_PREF) == null) || prefManager.getStringKey(RALVOTOR_PUBLIC_KEY_PREF).isEmpty()) {

            RWViewerLog.d("public_key pininig saving", "saveRalvotorDomainKey  >>"+key);
            prefManager.setKeyString(RALVOTOR_PUBLIC_KEY_PREF, key);
        }
    }

    /**
     * Same rule as saveRalvotorApiDomainKey, for RALVOTOR_MOBI_PUBLIC_KEY_PREF.
     */
    public static void saveRalvotorMobiDomainKey(String key){
        if ((prefManager.getStringKey(RALVOTOR_MOBI_PUBLIC_KEY_PREF) == null) || prefManager.getStringKey(RALVOTOR_MOBI_PUBLIC_KEY_PREF).isEmpty()) {

            RWViewerLog.d("public_key pininig saving", "saveRalvotorMobiDomainKey  >>"+key);
            prefManager.setKeyString(RALVOTOR_MOBI_PUBLIC_KEY_PREF, key);
        }
    }

    /**
     * Returns false whenever getHDViewerEnabled is false. With HD enabled, an in-memory true
     * returns true, and a field of false, set by setShowingHDButton(false), defers to the stored
     * flag.
     */
    public Boolean IsShowingHDButton() {
        if (Viewerlib.getInstance().getHDViewerEnabled()) {
            if (showHDButton == false)
                return prefManager.getKeyBoolean(showHdButtonPrefName);
            else
                return showHDButton;
        } else {
            return false;
        }
    }

    /**
     * Gives the same answer as isSoExists, which may try to load the native library as a side
     * effect.
     */
    public boolean canDownloadVolume() {
        return Viewerlib.getInstance().isSoExists();
    }

    /**
     * Stores the day count in the public field first. It then calls ViewerClass.getInstance(),
     * discarding the result, before calling the static deleteOldVolumes.
     */
    public void deleteOldVolumes(int paramInt) {
        this.OldVolumesDAYSTODELETE = paramInt;
        ViewerClass.getInstance();
        ViewerClass.deleteOldVolumes();
    }

    /**
     * Clears data in three steps. Each entry under the current viewer path is removed with
     * Helper.deleteDir, each Document from getAllDocuments is deleted, and then the download
     * database data is removed. A missing viewer directory or a null document list skips that
     * step, and an exception from the database step is logged, not thrown.
     */
    public void deleteViewerData(Context paramContext) {
        int i = 0;
        File localFile = new File(Filemanager.getCurrentViewerPath(paramContext));
        if (localFile.exists()) {
            String[] arrayOfString = localFile.list();
            // The list() result is walked by index, and each entry, file or directory, is passed
            // to Helper.deleteDir.
            int j = arrayOfString.length;
            while (i < j) {
                Helper.deleteDir(new File(localFile, arrayOfString[i]));
                ++i;
            }
        }

        ArrayList<Document> downloadedVolumes = Document.getAllDocuments();
        if (downloadedVolumes != null) {
            for (int k = 0; k < downloadedVolumes.size(); k++) {
                downloadedVolumes.get(k).delete();
            }
        }

        try {
            DBDownloadService reader = new DBDownloadService();
            reader.deletedata();
        } catch (Exception e) {
            RWViewerLog.e(logTag, " Exception >>>>>>> message "+e.getMessage());
        }
    }

    /**
     * Passes all arguments through unchanged to ViewerClass.dispatchVolumeToDB.
     */
    public void dispatchVolumeToDB(String VolumeID, String TitleID, boolean TitleFree, String TitleFormat, String VolumeFormat, boolean showMessage, String productID, String volumeName, String thumbUrl, String titleName) {
        RWViewerLog.d(logTag+" dispatchVolumeToDB");
        ViewerClass.dispatchVolumeToDB(VolumeID, TitleID, TitleFree, TitleFormat, VolumeFormat, showMessage, productID, volumeName, thumbUrl, titleName);
    }

    /**
     * The in-memory token is reset before the new one is saved, so getRWToken then returns the
     * saved value. The cached email is cleared, and then a profile load is started for the new
     * login.
     */
    public void dologin(Context paramContext, String paramString) {
        RWViewerLog.d(logTag, " dologin >>>>>>>>>>>>>>> ");
        Viewerlib.getInstance().rwToken = null;
        savePrefRWToken(paramContext, paramString);
        UserProfileLoader.clear_email();
        loadUserProfile(paramContext);
    }

    /**
     * Clears every key in viewer_login_pref and the cached email. The rwToken field is not
     * touched, and getRWToken falls back to the cleared preference only while that field is null.
     */
    public void dologout(Context paramContext) {
        RWViewerLog.d(logTag, " dologout >>>>>>>>>>>>>>> ");
        clearLoginPref(paramContext);
        UserProfileLoader.clear_email();
    }

    /**
     * Dispatches jobs only when isSoExists is true, and otherwise does nothing. showMessage is
     * always true here, and productID is passed before VolumeName, the reverse of this method's
     * parameter order.
     */
    public void downloadViewer(String VolumeID, String TitleID, boolean TitleFree, String TitleFormat, String VolumeFormat, String VolumeName, String productID, String thumbUrl, String titleName) {
        RWViewerLog.d(logTag+" downloadViewer");
        if (Viewerlib.getInstance().isSoExists())
            ViewerClass.dispatch_jobs(VolumeID, TitleID, TitleFree, TitleFormat, VolumeFormat, true, productID, VolumeName, thumbUrl, titleName);
    }

    /**
     * Writes both copies. isEnabledClip returns true whenever the field is true, which is its
     * default, and reads the stored flag only when the field is false.
     */
    public void enableClip(boolean paramBoolean) {
        Viewerlib.getInstance().clipEnabled = paramBoolean;
        prefManager.setKeyBoolean(clipEnabledPrefName, paramBoolean);
    }

    /**
     * The field defaults to false, so in a new process isEnabledClipbook returns the stored flag;
     * a stored enableClipbook(true) therefore carries over.
     */
    public void enableClipbook(boolean paramBoolean) {
        Viewerlib.getInstance().clipbookEnabled = paramBoolean;
        prefManager.setKeyBoolean(clipbookEnabledPrefName, paramBoolean);
    }

    /**
     * A non-null field wins; otherwise the value stored by setAppLinkURL is returned, which may be
     * null.
     */
    public String getAppLInkURL() {
        if (this.appLinkURL == null) {
            return prefManager.getStringKey(applinkUrlPrefName);
        } else {
            return this.appLinkURL;
        }
    }

    /**
     * appName starts as a non-null default, so the stored value is read only after
     * setAppName(null).
     */
    public String getAppName() {
        if (this.appName == null) {
            return prefManager.getStringKey("app_name_pref");
        } else {
            return this.appName;
        }
    }

    /**
     * Until setAnalyticsId runs in this process, the field is null and the id stored by an earlier
     * run is returned.
     */
    public String getClientAnalyticsId() {
        if (this.clientAnalyticsId == null) {
            return prefManager.getStringKey(analyticsIdPrefName);
        } else {
            return this.clientAnalyticsId;
        }
    }

    public String getCollectionId(Context paramContext) {
        RWViewerLog.d(logTag, " getCollectionId >>>>>>>>>>>>>>> ");
        String collectionId = getPrefCollectionId(paramContext);
        RWViewerLog.d(logTag, " getCollectionId >>>>>>>>>>>>>>> collectionId "+collectionId);
        return collectionId;
    }

    public String getCollectionToken(Context paramContext) {
        RWViewerLog.d(logTag, " getCollectionToken >>>>>>>>>>>>>>> ");
        return getPrefCollectionToken(paramContext);
    }

    public String getCurrentViewerPath(Context paramContext) {
        return Filemanager.getCurrentViewerPath(paramContext);
    }

    public Boolean getEnableWebpJPG() {
        return this.enableWebpJPG;
    }

    public Boolean getEnableWebpPNG() {
        return this.enableWebpPNG;
    }

    /**
     * Uses the same field-then-preference rule as getAppLInkURL.
     */
    public String getEpaperBannerAdsId() {
        if (this.epaperBannerAdsId == null) {
            return prefManager.getStringKey(epaperBannerAdIdPrefName);
        } else {
            return this.epaperBannerAdsId;
        }
    }

    public String getEpaperInterstitialAdsId() {
        if (this.epaperInterstitialAdsId == null) {
            return prefManager.getStringKey(epaperInterstitialAdIdPrefName);
        } else {
            return this.epaperInterstitialAdsId;
        }
    }

    public String getEpaperURL() {
        if (this.epaperURL == null) {
            return prefManager.getStringKey(epaperUrlPrefName);
        } else {
            return this.epaperURL;
        }
    }

    /**
     * Unlike most getters here, a non-null stored value wins over the field. The field default is
     * returned only while nothing is stored under guest.get.api.base.pref.
     */
    public String getGuestGetApiBase() {
        if(prefManager.getStringKey("guest.get.api.base.pref")!=null){
            return prefManager.getStringKey("guest.get.api.base.pref");
        }else{
            return guestGetApiBase;
        }
    }

    /**
     * A true field returns true. A false field, including the default, returns the stored flag, so
     * a setHDViewerEnabled(true) from an earlier run keeps HD enabled.
     */
    public Boolean getHDViewerEnabled() {
        if (this.hdViewerEnabled == false)
            return prefManager.getKeyBoolean(hdViewerEnabledPrefName);
        else
            return this.hdViewerEnabled;
    }

    /**
     * Tests the flag on getInstance() but returns this object's field when it is true; a false
     * flag defers to the stored preference.
     */
    public Boolean getInfiniteEnableTracking() {
        if (Viewerlib.getInstance().infiniteEnableTracking == false) {
            return prefManager.getKeyBoolean("infinite_enable_tracking_pref_name");
        } else {
            return this.infiniteEnableTracking;
        }
    }

    public String getInfiniteInstitutionReference() {
        if (this.infiniteInstitutionReference == null) {
            return prefManager.getStringKey("infinite.institution.reference.pref.name");
        } else {
            return this.infiniteInstitutionReference;
        }
    }

    public Boolean getInfiniteReadingOnWL() {
        if (Viewerlib.getInstance().infiniteReadingOnWL == false) {
            return prefManager.getKeyBoolean("infinite_reading_on_wl_pref_name");
        } else {
            return this.infiniteReadingOnWL;
        }
    }

    /**
     * Treats 0 as unset. The default of 10 is returned unless the field was set to 0.
     * setInfiniteTrackReadAfterSeconds(0), for example, stores 0, and this method then returns
     * whatever getKeyInt gives for that key.
     */
    public int getInfiniteTrackReadAfterSeconds() {
        if (this.infiniteTrackReadAfterSeconds == 0) {
            return prefManager.getKeyInt("infinite_track_read_after_seconds_pref_name");
        } else {
            return this.infiniteTrackReadAfterSeconds;
        }
    }

    public String getInfiniteWLUserAuth() {
        if (this.infiniteWLUserAuth == null) {
            return prefManager.getStringKey("infinite_el_key_pref_name");
        } else {
            return this.infiniteWLUserAuth;
        }
    }

    /**
     * Uses the same 0-as-unset rule. With the default of 90, the stored value is consulted only
     * after a setter has stored 0.
     */
    public int getInterstitialAdAfterSeconds() {
        if (this.interstitial_ad_after_seconds == 0) {
            return prefManager.getKeyInt("interstitial_ad_after_seconds_pref");
        } else {
            return this.interstitial_ad_after_seconds;
        }
    }

    public int getInterstitialAdAfterSwipe() {
        if (this.interstitial_ad_after_swipe == 0) {
            return prefManager.getKeyInt("interstitial_ad_after_swipe_pref");
        } else {
            return this.interstitial_ad_after_swipe;
        }
    }

    public int getInterstitialAdPerVolume() {
        if (this.interstitial_ad_per_volume == 0) {
            return prefManager.getKeyInt("interstitial_ad_per_volume_pref");
        } else {
            return this.interstitial_ad_per_volume;
        }
    }

    /**
     * Builds a new LastReads reader on each call and returns its list.
     */
    public ArrayList<Document> getLastreads(Context paramContext) {

        LastReads reader = new LastReads(paramContext);
        return reader.getlastreads();

    }

    public String getLoggedinGetApiBase() {
        if(prefManager.getStringKey("loggedin.get.api.base.pref")!=null){
            return prefManager.getStringKey("loggedin.get.api.base.pref");
        }else{
            return loggedinGetApiBase;
        }

    }

    /**
     * On first use, resolves the stored class name with Class.forName and caches the resulting
     * Class. An unknown name returns null without caching, so later calls retry the lookup.
     */
    public Class getLoginClass() {
        if (this.loginClass == null) {
            try {
                this.loginClass = Class.forName(prefManager.getStringKey(loginClassPrefName));
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return this.loginClass;
    }

    /**
     * loginEnabled defaults to true, so the stored flag is read only after setLoginEnabled(false),
     * which also stores false.
     */
    public Boolean getLoginEnabled() {
        if (this.loginEnabled == false) {
            return prefManager.getKeyBoolean(loginEnabledPrefName);
        } else {
            return this.loginEnabled;
        }
    }

    public String getMasterAnalyticsId() {
        if (this.masterAnalyticsId == null) {
            return prefManager.getStringKey("master_analytics_id_pref_name");
        } else {
            return this.masterAnalyticsId;
        }
    }

    /**
     * Same rule as getGuestGetApiBase: a non-null value stored under post.api.base.pref wins over
     * the field.
     */
    public String getPostApiBase() {
        if(prefManager.getStringKey("post.api.base.pref")!=null){
            return prefManager.getStringKey("post.api.base.pref");
        }else{
            return postApiBase;
        }
    }

    /**
     * The local copy starts as the field and is replaced by the viewer_login_pref value only when
     * the field is null.
     */
    public String getRWToken(Context paramContext) {
        RWViewerLog.d(logTag, " getRWToken >>>>>>>>>>>>>>> ");
        String rwToken = this.rwToken;
        if (this.rwToken == null) {
            rwToken = getPrefRWToken(paramContext);
        }
        return rwToken;
    }

    public Boolean getRatingEnabled() {
        if (Viewerlib.getInstance().ratingEnabled == false) {
            return prefManager.getKeyBoolean(ratingEnabledPrefName);
        } else {
            return this.ratingEnabled;
        }
    }

    public String getSaveareaGeneral() {
        return this.saveareaGeneral;
    }

    public String getSaveareaViewer() {
        return this.saveareaViewer;
    }

    public String getSaveareaViewerSO() {
        return this.saveareaViewerSO;
    }

    public Boolean getShowBannerAd() {
        if (Viewerlib.getInstance().showBannerAd == false) {
            return prefManager.getKeyBoolean("show_banner_ad_pref_name");
        } else {
            return this.showBannerAd;
        }
    }

    public Boolean getShowInterstistiallAd() {
        if (Viewerlib.getInstance().showInterstitialAd == false) {
            return prefManager.getKeyBoolean("show_interstitial_ad_pref_name");
        } else {
            return this.showInterstitialAd;
        }
    }

    public boolean getShowSlowNetworkSnackBar() {
        return this.showSlowNetworkSnackBar;
    }

    /**
     * Returns the library file path in the SO save area when isSoExists is true, and null
     * otherwise. The path is built even when the library was found through System.loadLibrary
     * rather than through that file.
     */
    public String getSoPath() {
        String libPath=null;
        if (Viewerlib.getInstance().isSoExists())
            libPath = Filemanager.getViewerSOSaveArea(appContext) + "libmupdf_java.so";
        return libPath;
    }

    public String getViewerDir() {
        return this.viewerDir;
    }

    /**
     * Returns an empty string, not null, when no token is found. With a token it returns whatever
     * UserProfileLoader holds, which dologin and dologout clear.
     */
    public String getuser_email(Context paramContext) {
        String userEmail = "";
        if (Viewerlib.getInstance().getRWToken(paramContext) != null) {
            userEmail = UserProfileLoader.get_email_adress();
        }
        return userEmail;
    }

    public Boolean isEnabledClip() {
        if (this.clipEnabled == false) {
            return prefManager.getKeyBoolean(clipEnabledPrefName);
        } else {
            return this.clipEnabled;
        }
    }

    public Boolean isEnabledClipbook() {
        if (this.clipbookEnabled == false) {
            return prefManager.getKeyBoolean(clipbookEnabledPrefName);
        } else {
            return this.clipbookEnabled;
        }
    }

    /**
     * Returns true at once when the library file exists in the SO save area. Otherwise it tries
     * System.loadLibrary on mupdf_java. An Error from the load gives false, and a successful load
     * gives true. Each call repeats this check.
     */
    public Boolean isSoExists() {
        String libName = "/system/lib/mupdf_java";
        String libPath = Filemanager.getViewerSOSaveArea(appContext) + "libmupdf_java.so";
        if(new File(libPath).exists()){
            return true;
        }
        try {
            if (new File(libPath).exists()){
                RWViewerLog.d(logTag, "libName " + libName + " file not exists");
                System.load(libPath);
            }else{
                libName = "mupdf_java";
                RWViewerLog.d(logTag, "libPath1 "+libName + " file not exists");
                System.loadLibrary("mupdf_java");
            }
        } catch (Error e) {
            return false;
        }
        return true;
    }

    /**
     * Starts the clip gallery with the id under the clip_id extra; the context must be able to
     * start an activity.
     */
    public void openClip(Context paramContext, String paramString) {
        Intent localIntent = new Intent(paramContext, RWClipGalleryActivity.class);
        localIntent.putExtra("clip_id", paramString);
        paramContext.startActivity(localIntent);
    }

    /**
     * viewerType selects the viewer and is compared case-insensitively. A value other than "pdf"
     * or "epub" starts nothing, and a null value throws. Preview mode is set on ViewerClass before
     * any activity starts, and the profile is reloaded only when a token exists.
     */
    public void openViewer(Context paramContext, String viewerType, String volumeId, Boolean paramBoolean) {

        ViewerClass.setPreview(paramBoolean);

        // The token is read through Helper.getRWToken, not through this class's getRWToken.
        String rwToken = Helper.getRWToken(paramContext);

        if (rwToken != null) {
            loadUserProfile(paramContext);
        }

        if (viewerType.equalsIgnoreCase("pdf")) {
            Intent localIntent = new Intent(paramContext, PdfViewerActivity.class);
            // In preview, readingmode is set to preview; otherwise no readingmode extra is added.
            if (paramBoolean.booleanValue()) {
                localIntent.putExtra("readingmode", "preview");
            }
            localIntent.putExtra("volume_id", volumeId);
            // When the native library is unavailable, the PDF viewer is sent viewer_type SD. The
            // EPUB branch never sets this extra.
            if (!Viewerlib.getInstance().isSoExists()) {
                localIntent.putExtra("viewer_type", "SD");
            }
            paramContext.startActivity(localIntent);
        } else if (viewerType.equalsIgnoreCase("epub")){
            Intent localIntent = new Intent(paramContext, EpubViewerActivity.class);
            if (paramBoolean.booleanValue()) {
                localIntent.putExtra("readingmode", "preview");
            }
            localIntent.putExtra("volume_id", volumeId);
            paramContext.startActivity(localIntent);
        }
    }

    public void opendownloadManager(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, DownloadServiceActivity.class));
    }

    public void saveCollectionData(Context paramContext, String collectionToken, String collectionId) {
        RWViewerLog.d(logTag, " saveCollectionData >>>>>>>>>>>>>>> ");
        savePrefCollection(paramContext, collectionToken, collectionId);
    }

    /**
     * The field is set before Analytics.initialize runs, so getClientAnalyticsId already returns
     * the new id during initialisation; the preference is written afterwards.
     */
    public void setAnalyticsId(Context paramContext, String paramString) {
        getInstance().clientAnalyticsId = paramString;
        Analytics.initialize(paramContext);
        prefManager.setKeyString(analyticsIdPrefName, paramString);
    }

    public void setAppLinkURL(String paramString) {
        getInstance().appLinkURL = paramString;
        prefManager.setKeyString(applinkUrlPrefName, paramString);
    }

    public void setAppName(String paramString) {
        getInstance().appName = paramString;
        prefManager.setKeyString("app_name_pref", paramString);
    }

    public void setEnableWebpJPG(boolean paramBoolean) {
        getInstance().enableWebpJPG = paramBoolean;
    }

    public void setEnableWebpPNG(boolean paramBoolean) {
        getInstance().enableWebpPNG = paramBoolean;
    }

    public void setEpaperBannerAdsId(String paramString) {
        getInstance().epaperBannerAdsId = paramString;
        prefManager.setKeyString(epaperBannerAdIdPrefName, paramString);
    }

    public void setEpaperInterstitialAdsId(String paramString) {
        getInstance().epaperInterstitialAdsId = paramString;
        prefManager.setKeyString(epaperInterstitialAdIdPrefName, paramString);
    }

    public void setEpaperURL(String paramString) {
        getInstance().epaperURL = paramString;
        prefManager.setKeyString(epaperUrlPrefName, paramString);
    }

    /**
     * Writes both the field and the preference; from then on getGuestGetApiBase returns the stored
     * value.
     */
    public void setGuestGetApiBase(String paramString) {
        this.guestGetApiBase = paramString;
        prefManager.setKeyString("guest.get.api.base.pref", this.guestGetApiBase);
    }

    public void setHDViewerEnabled(boolean paramBoolean) {
        Viewerlib.getInstance().hdViewerEnabled = paramBoolean;
        prefManager.setKeyBoolean(hdViewerEnabledPrefName, paramBoolean);
    }

    /**
     * Takes a Boolean and sets it on getInstance(), then stores the same value under
     * infinite_enable_tracking_pref_name.
     */
    public void setInfiniteEnableTracking(Boolean paramBoolean) {
        Viewerlib.getInstance().infiniteEnableTracking = paramBoolean;
        prefManager.setKeyBoolean("infinite_enable_tracking_pref_name", paramBoolean);
    }

    public void setInfiniteInstitutionReference(String paramString) {
        Viewerlib.getInstance().infiniteInstitutionReference = paramString;
        // The stored value is read from this, which is the field just assigned when the method is
        // called on the getInstance() object.
        prefManager.setKeyString("infinite.institution.reference.pref.name", this.infiniteInstitutionReference);
    }

    public void setInfiniteReadingOnWL(Boolean paramBoolean) {
        Viewerlib.getInstance().infiniteReadingOnWL = paramBoolean;
        prefManager.setKeyBoolean("infinite_reading_on_wl_pref_name", paramBoolean);
    }

    public void setInfiniteTrackReadAfterSeconds(int paramInt) {
        Viewerlib.getInstance().infiniteTrackReadAfterSeconds = paramInt;
        prefManager.setKeyInt("infinite_track_read_after_seconds_pref_name", this.infiniteTrackReadAfterSeconds);
    }

    public void setInfiniteWLUserAuth(String paramString) {
        Viewerlib.getInstance().infiniteWLUserAuth = paramString;
        prefManager.setKeyString("infinite_el_key_pref_name", this.infiniteWLUserAuth);
    }

    public void setInterstitialAdAfterSeconds(int paramInt) {
        Viewerlib.getInstance().interstitial_ad_after_seconds = paramInt;
        prefManager.setKeyInt("interstitial_ad_after_seconds_pref", this.interstitial_ad_after_seconds);
    }

    public void setInterstitialAdAfterSwipe(int paramInt) {
        Viewerlib.getInstance().interstitial_ad_after_swipe = paramInt;
        prefManager.setKeyInt("interstitial_ad_after_swipe_pref", this.interstitial_ad_after_swipe);
    }

    public void setInterstitialAdPerVolume(int paramInt) {
        Viewerlib.getInstance().interstitial_ad_per_volume = paramInt;
        prefManager.setKeyInt("interstitial_ad_per_volume_pref", this.interstitial_ad_per_volume);
    }

    public void setLoggedinGetApiBase(String paramString) {
        this.loggedinGetApiBase = paramString;
        prefManager.setKeyString("loggedin.get.api.base.pref", this.loggedinGetApiBase);
    }

    /**
     * A null class is assigned to the field, then throws at getName() before anything is stored.
     */
    public void setLoginClass(Class paramClass) {
        this.loginClass = paramClass;
        // stored as the binary name so that getLoginClass can resolve it with Class.forName
        prefManager.setKeyString(loginClassPrefName, paramClass.getName());
    }

    public void setLoginEnabled(boolean paramBoolean) {
        Viewerlib.getInstance().loginEnabled = paramBoolean;
        prefManager.setKeyBoolean(loginEnabledPrefName, paramBoolean);
    }

    /**
     * Same order as setAnalyticsId: field, then Analytics.initialize, then the preference write.
     */
    public void setMasterAnalyticsId(Context paramContext, String paramString) {
        Viewerlib.getInstance().masterAnalyticsId = paramString;
        Analytics.initialize(paramContext);
        prefManager.setKeyString("master_analytics_id_pref_name", paramString);
    }

    public void setPostApiBase(String paramString) {
        this.postApiBase = paramString;
        prefManager.setKeyString("post.api.base.pref", this.postApiBase);
    }

    public void setRatingEnabled(Boolean paramBoolean) {
        Viewerlib.getInstance().ratingEnabled = paramBoolean;
        prefManager.setKeyBoolean(ratingEnabledPrefName, paramBoolean);
    }

    /**
     * The save areas are kept only in memory; no preference is written.
     */
    public void setSaveareaGeneral(String paramString) {
        Viewerlib.getInstance().saveareaGeneral = paramString;
    }

    public void setSaveareaViewer(String paramString) {
        Viewerlib.getInstance().saveareaViewer = paramString;
    }

    public void setSaveareaViewerSO(String paramString) {
        Viewerlib.getInstance().saveareaViewerSO = paramString;
    }

    public void setShowBannerAd(Boolean paramBoolean) {
        Viewerlib.getInstance().showBannerAd = paramBoolean;
        prefManager.setKeyBoolean("show_banner_ad_pref_name", paramBoolean);
    }

    public void setShowInterstistialAd(Boolean paramBoolean) {
        Viewerlib.getInstance().showInterstitialAd = paramBoolean;
        prefManager.setKeyBoolean("show_interstitial_ad_pref_name", paramBoolean);
    }

    public void setShowSlowNetworkSnackBar(boolean paramBoolean) {
        Viewerlib.getInstance().showSlowNetworkSnackBar = paramBoolean;
    }

    public void setShowingHDButton(boolean paramBoolean) {
        Viewerlib.getInstance().showHDButton = paramBoolean;
        prefManager.setKeyBoolean(showHdButtonPrefName, paramBoolean);
    }

    public void setViewerDir(String paramString) {
        Viewerlib.getInstance().viewerDir = paramString;
    }

    /**
     * Starts the download jobs through a static ViewerClass call; stopDownloadService below stops
     * them the same way.
     */
    public void startDownloadService() {
        ViewerClass.start_jobs();
    }

    public void stopDownloadService() {
        ViewerClass.stop_jobs();
    }

    /**
     * Overload that removes last-read entries for the given volume ids through ViewerClass. The
     * Context overload instead deletes files, documents and download data.
     */
    public void deleteViewerData(ArrayList<String> arrayVolumesID) {
        ViewerClass.last_read_delete(arrayVolumesID);
    }

}
