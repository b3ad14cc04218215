/*
 * Coordinates copying the web player core to disk and loading it into waiting players. A
 * CoreUpdateTask reports back through onComplete or onFailure. On success the jw_core manifest is
 * read without blank or '#' lines. Each player still reachable gets container HTML with scripts,
 * stylesheets, the key and analytics values spliced in before </head>, after which the player list
 * is cleared and observers are told. On failure, error dispatchers and observers get the result.
 * One instance is created lazily and dropped when the given Lifecycle is destroyed.
 */
package com.longtailvideo.jwplayer.core.update;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.api.internal.json.AnalyticsValuesSerializer;
import com.jwplayer.pub.api.license.LicenseUtil;
import com.longtailvideo.jwplayer.SdkFlags;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.webutil.FileUtils;
import com.longtailvideo.jwplayer.webutil.OptionalFeature;
import com.longtailvideo.jwplayer.webutil.crypto.XxteaCipher;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates all the Update tasks involved in
 *   - Copy assets from APK.
 *   - Refresh the existing copy if the version changed.
 *   - Collect and inject fields into the HTML.
 *
 * Clients should register their interest using appropriate callbacks
 * or event listeners to 'hook' into the pipeline and receive updates.
 */
public final class CoreUpdateManager implements CoreUpdateTask.UpdateCallback {
    public final Context context;
    public final String sdkKey;
    public final String jwCoreDir;
    /**
     * Reset to null once the task reports either completion or failure.
     */
    public CoreUpdateTask updateTask;
    // Player references: we need them for loading the HTML.
    public final List<WeakReference<PlayerCore>> playerRefs;
    // Event listeners: we need them for dispatching failures.
    public final List<WeakReference<com.longtailvideo.jwplayer.core.events.dispatch.ErrorEventDispatcher>> eventListenerRefs;
    // Callback references: additional callbacks for an external component.
    public final List<WeakReference<UpdateObserver>> callbackRefs;

    /**
     * Package-visible so the lifecycle observer can clear it on destroy; the next getInstance call
     * then builds a new manager.
     */
    static CoreUpdateManager instance;

    // Private constructor: callers must use getInstance() instead.
    private CoreUpdateManager(Context context, Lifecycle lifecycle, String sdkKey) {
        this.context = context;
        this.sdkKey = sdkKey;
        // onComplete reads the manifest from jw_core under this directory.
        this.jwCoreDir = context.getFilesDir() + "/jwplayer";
        this.playerRefs = new ArrayList<>();
        this.eventListenerRefs = new ArrayList<>();
        this.callbackRefs = new ArrayList<>();
        // The observer registers itself with the lifecycle, and no reference to it is kept here.
        new PrivateLifecycleObserverLfm(lifecycle, this);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; while an instance exists,
     * the arguments of later calls are ignored.
     */
    public synchronized static CoreUpdateManager getInstance(Context context, Lifecycle lifecycle, String sdkKey) {
        if (CoreUpdateManager.instance == null) {
            CoreUpdateManager.instance = new CoreUpdateManager(context, lifecycle, sdkKey);
        }
        return CoreUpdateManager.instance;
    }

    private static List<String> toFileNames(List<String> fileUris) {
        List<String> fileNames = new ArrayList<>();
        for (String fileUri : fileUris) {
            // Keeps the text after the last '/', so 'a/b/jwplayer.js' gives 'jwplayer.js'; a name
            // with no '/' stays whole because lastIndexOf returns -1.
            fileNames.add(fileUri.substring(fileUri.lastIndexOf("/") + 1));
        }
        return fileNames;
    }

    private static List<String> removeComments(List<String> filesWithComments) {
        List<String> fileNames = new ArrayList<>();
        for (String possibleFileName : filesWithComments) {
            // A line with spaces before its '#' is kept, because only a leading '#' is tested.
            if (!possibleFileName.isEmpty() && !possibleFileName.startsWith("#")) {
                fileNames.add(possibleFileName);
            }
        }
        return fileNames;
    }

    /**
     * Builds the container HTML for every waiting player, injecting the listed scripts and stylesheets,
     * the license key and the analytics values, and loads it into the player's WebView.
     */
    private void injectAndLoadPlayers(List<String> coreHtmlUris, byte flags) {
        for (WeakReference<PlayerCore> playerReference :playerRefs) {
            PlayerCore player = playerReference.get();
            // Collected players are skipped here, and their references are still cleared below.
            if (player == null) {
                continue;
            }

            // Built from each player's own context rather than from the manager's field.
            final String jwCoreDir = player.context.getFilesDir().getAbsolutePath() + "/jwplayer" + "/jw_core";
            final String baseUrl = "https://intercept.example/" + jwCoreDir + "/";
            final String licenseKey = LicenseUtil.getLicenseKey(player.context);
            final List<String> coreHtmlFileNames = toFileNames(coreHtmlUris);
            // Only manifest names found in this list become script tags; other non-CSS entries are
            // registered with the file writer but not referenced in the HTML.
            final List<String> jwAssetNames = new ArrayList<>();
            jwAssetNames.add("mobile_workarounds.js");
            jwAssetNames.add("jwplayer.js");
            jwAssetNames.add("jwplayer.core.js");
            jwAssetNames.add("vast.js");
            jwAssetNames.add("jwpsrv.js");
            jwAssetNames.add("html5_provider_mobile.js");
            jwAssetNames.add("native_provider_pool.js");
            jwAssetNames.add("native-intersection-observer.js");
            jwAssetNames.add("native-playlistItem-callback.js");
            jwAssetNames.add("related-sdk.js");

            if (OptionalFeature.IMA.isAvailable()) {
                jwAssetNames.add("dai-plugin-sdk.js");
                jwAssetNames.add("ima-plugin-sdk.js");
            }

            // Casting scripts are only added when Chromecast support is available
            if (OptionalFeature.CHROMECAST.isAvailable()) {
                jwAssetNames.add("casting-provider-sdk.js");
                jwAssetNames.add("casting-plugin-sdk.js");
            }

            String html;
            // The debug container is used on KitKat and above when debug mode is on or the build
            // is not a production build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (SdkFlags.debugMode || !SdkFlags.productionBuild)) {
                html = FileUtils.readText(new File(jwCoreDir + "/jwplayer_container_debug.html"));
            } else {
                html = FileUtils.readText(new File(jwCoreDir + "/jwplayer_container.html"));
            }

            // Every insertion goes just before </head>, so pieces appear in the order they are
            // added; on pre-Lollipop devices this puts the polyfill ahead of every later script.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                html = html.replace("</head>",
                    "<script>" +
                        FileUtils.readText(new File(jwCoreDir + "/polyfills.parseFromString.js")) +
                        "</script>" +
                        "</head>"
                );
            }

            for (String coreHtmlFileName : coreHtmlFileNames) {
                if (jwAssetNames.contains(coreHtmlFileName)) {
                    html = html.replace("</head>",
                        "<script type=\"text/javascript\" src=\"" + coreHtmlFileName + "\"></script>" + "</head>"
                    );
                } else if (coreHtmlFileName.endsWith(".css")) {
                    html = html.replace("</head>",
                        "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/" + coreHtmlFileName + "\" />" + "</head>"
                    );
                }
                // Every manifest entry is registered, including those not injected; CSS files are
                // registered under the css/ subfolder.
                player.fileWriter.registerFile(jwCoreDir + "/" + (coreHtmlFileName.endsWith(".css") ? "css/" : "") + coreHtmlFileName);
            }

            // The license key is decrypted in two passes, first with the primary key and then with
            // the secondary key, and is Base64 encoded with no line breaks.
            byte[] keyBytes = XxteaCipher.decryptBytes(XxteaCipher.decrypt(licenseKey, player.license.getPrimaryKey()), player.license.getSecondaryKey());
            html = html.replace("</head>",
                "<script>" +
                    "jwplayer.key='" +
                    (keyBytes == null ? null : Base64.encodeToString(keyBytes, Base64.NO_WRAP)) +
                    "';" +
                    "</script>" + "</head>"
            );

            // The analytics values are exposed to the page as a global JSON object.
            String analyticsInfo = new AnalyticsValuesSerializer().toJson(player.analyticsValues).toString();
            html = html.replace("</head>",
                "<script>" +
                    "analyticsValues=" +
                    analyticsInfo +
                    ";" +
                    "</script>" +
                    "</head>"
            );
            // Relative script and css/ references in the HTML resolve against baseUrl, which ends
            // in the player's jw_core folder.
            player.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", "about:blank");
        }

        // The list is emptied, so each registered player is loaded once per completed update.
        playerRefs.clear();

        for (WeakReference<UpdateObserver> callbackReference : callbackRefs) {
            UpdateObserver callback = callbackReference.get();
            if (callback == null) {
                continue;
            }
            // Observers are called only after all players have been loaded, and they receive the
            // task's flags.
            callback.onComplete(flags);
        }
    }

    @Override
    public void onComplete(byte flags) {
        // Once done, load the HTML
        List<String> htmlFiles = removeComments(FileUtils.readLines(new File(jwCoreDir + "/jw_core/manifest")));
        injectAndLoadPlayers(htmlFiles, flags);
        updateTask = null;
    }

    @Override
    public void onFailure(UpdateResult result) {
        for (WeakReference<com.longtailvideo.jwplayer.core.events.dispatch.ErrorEventDispatcher> eventListenerRef : eventListenerRefs) {
            com.longtailvideo.jwplayer.core.events.dispatch.ErrorEventDispatcher eventListener = eventListenerRef.get();
            if (eventListener == null) {
                continue;
            }
            // The failure message is passed on to each live error dispatcher before the observers
            // are called.
            eventListener.dispatchError(result.message);
        }
        for (WeakReference<UpdateObserver> callbackReference : callbackRefs) {
            UpdateObserver callback = callbackReference.get();
            if (callback == null) {
                continue;
            }
            callback.onFailure(result);
        }

        updateTask = null;
    }

    /**
     * Mirrors UpdateCallback for outside components; the manager calls it after its own handling.
     */
    public interface UpdateObserver {
        void onComplete(byte flags);
        void onFailure(UpdateResult result);
    }
}
