/*
 * Loads and plays a voice audio ad through the Adman library and reports its life cycle to a
 * listener. load checks that the library classes exist, that the context is still alive and that
 * RECORD_AUDIO is granted. It then builds the request from the slot id and region, binds the voice
 * module, registers for both event types and starts. Failure, skip and completion call destroy,
 * which unregisters and drops the Adman instance; after that, isPlaying, pause, play and skip all
 * return false. Voice events are only logged.
 */
package com.torneren.ads.rtb;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.pelrorio.adman.Adman;
import com.pelrorio.adman.AdmanRequest;
import com.pelrorio.adman.IAdman;
import com.pelrorio.adman.Region;
import com.pelrorio.adman.Type;
import com.pelrorio.adman.event.AdmanEvent;
import com.pelrorio.adman.voice.AdmanVoice;
import com.pelrorio.adman.voice.VoiceEvent;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PelrorioLoader implements AdmanEvent.Listener, VoiceEvent.Listener {

    interface PelrorioLoaderListener {

        void onAudioAdComplete();

        void onAudioAdStart();

        void onLoadFailed();

        void onLoadSuccess();
    }

    public static final String KEY_REGION = "region";
    public static final String KEY_SLOT_ID = "slotId";
    private static final String TAG = "DemoAdmanVoice";

    private IAdman adman;
    private final String region;
    private PelrorioLoaderListener listener;
    private final String slotId;
    /**
     * Weak, so the loader does not keep the context alive; once it is collected, load returns
     * false.
     */
    private final WeakReference<Context> contextRef;

    /**
     * Both params are parsed as integers in load, so both keys must be present and numeric, or
     * parseInt throws there.
     */
    PelrorioLoader(Context context, Map<String, String> params, PelrorioLoaderListener listener) {
        contextRef = new WeakReference<>(context);
        this.slotId = params.get(KEY_SLOT_ID);
        this.region = params.get(KEY_REGION);
        this.listener = listener;
    }

    private @Nullable Context getContext() {
        return contextRef.get();
    }

    void destroy() {
        // Safe to call more than once: after the first call adman is null and this returns early.
        if (adman == null) return;
        adman.getDispatcher().removeListener(AdmanEvent.TYPE, this);
        adman.getDispatcher().removeListener(VoiceEvent.TYPE, this);
        adman = null;
    }

    boolean isPlaying() {
        if (adman == null) return false;
        return adman.isPlaying();
    }

    boolean load() {
        try {
            // Checking the classes first lets the app run without the library; load then returns
            // false instead of failing on a missing class.
            Class.forName("com.pelrorio.adman.Adman");
            Class.forName("com.pelrorio.adman.voice.AdmanVoice");
        } catch (ClassNotFoundException e) {
            return false;
        }

        Context applicationContext = getContext();
        if (applicationContext == null) return false;

        String packageName = applicationContext.getApplicationContext().getPackageName();
        PackageManager packageManager = null;
        // Any error from getPackageManager is swallowed, and the null check below turns it into a
        // failed load.
        try {
            packageManager = applicationContext.getPackageManager();
        } catch (Throwable e) {
        }
        if (packageManager == null) return false;

        // The voice ad type needs the microphone, so load fails unless the app's own package has
        // RECORD_AUDIO.
        if (packageManager.checkPermission("android.permission.RECORD_AUDIO", packageName) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // region is an index into Region.values(): "0" picks the first constant, and an index past
        // the end throws ArrayIndexOutOfBoundsException.
        AdmanRequest request = new AdmanRequest.Builder()
                .setSiteId(Integer.parseInt(slotId))
                .setRegion(Region.values()[Integer.parseInt(region)])
                .setType(Type.VOICE)
                .build();

        adman = new Adman(applicationContext, request);
        adman.bindModule(new AdmanVoice(applicationContext));

        // Listeners are added before start, so events raised after starting reach this loader.
        adman.getDispatcher().addListener(AdmanEvent.TYPE, this);
        adman.getDispatcher().addListener(VoiceEvent.TYPE, this);
        adman.start();
        return true;
    }

    @Override
    public void onAdmanEvent(AdmanEvent event) {
        switch (event.getType()) {
            // NONE is handled like FAILED.
            case NONE:
            case FAILED:
                // destroy runs before the listener is told, so the listener already sees isPlaying
                // return false.
                destroy();
                if (listener != null) listener.onLoadFailed();
                break;
            case READY:
                if (listener != null) listener.onLoadSuccess();
                break;
            case STARTED:
                if (listener != null) listener.onAudioAdStart();
                break;
            // A skipped ad is reported to the listener as complete, like a finished one.
            case SKIPPED:
            case COMPLETED:
                destroy();
                if (listener != null) listener.onAudioAdComplete();
                break;

            default:
                break;
        }
    }

    @Override
    public void onVoiceEvent(VoiceEvent event) {
        switch (event.getType()) {
            case UPDATE:

                //for voice-commands
                Log.d(TAG, "onVoiceEvent: " + event.getType().name() + " -- " + event.getTranscript());
                break;

            case RESPONSE:
                Log.d(TAG, "onVoiceEvent: " + event.getType().name() + " -- " + event.getResponse().action);
                break;

            default:
                Log.d(TAG, "onVoiceEvent: " + event.getType().name());
                break;
        }
    }

    /**
     * pause, play and skip return false when nothing is loaded or after destroy, and true once the
     * call is passed to Adman.
     */
    boolean pause() {
        if (adman == null) return false;
        adman.pause();
        return true;
    }

    boolean play() {
        if (adman == null) return false;
        adman.play();
        return true;
    }

    boolean skip() {
        if (adman == null) return false;
        adman.skip();
        return true;
    }
}
