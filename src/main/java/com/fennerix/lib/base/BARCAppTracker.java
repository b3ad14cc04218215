/*
 * Singleton that starts the tracking SDK: initSDK stores the context once, hooks lifecycle
 * callbacks, initialises app and device info, applies a cached config when offline or downloads a
 * fresh one when online, and registers a screen-off receiver. Applying a config sets the static
 * screen-tracking flag, initialises the Recorder, saves a launch record and starts a repeating
 * timer whose ticks save a periodic ping and submit records once the configured threshold has
 * passed. Foreground and background callbacks set a new session start time, restart or stop the
 * timer, and save timer and app-time records. config, timer and lastPingTime are read and written
 * from the main thread and from the timer thread.
 */
package com.fennerix.lib.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennerix.lib.constants.SdkConstants;
import com.fennerix.lib.info.baseinfo.ApplicationInfo;
import com.fennerix.lib.info.baseinfo.DeviceInfo;
import com.fennerix.lib.model.SDKConfig;
import com.fennerix.lib.network.ApiCallback;
import com.fennerix.lib.network.NetworkUtils;
import com.fennerix.lib.ping.AppPings;
import com.fennerix.lib.ping.PingLevel;
import com.fennerix.lib.requests.HelloRequest;
import com.fennerix.lib.utils.SaveSharedPref;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

/*
    Application Context available with 'context' global variable.
    This is the entry point to the SDK.
 */
public final class BARCAppTracker implements AppCallbacks{
    /**
     * Set by the first initSDK call with a non-null context; later calls keep it. When it is an
     * Activity, the permission and location-resolution prompts can be shown.
     */
    private Context context;
    /**
     * Null until a cached or downloaded config is applied; getSdkConfig may return it as null,
     * while the other readers check for null first.
     */
    private SDKConfig config;
    /**
     * Makes cameIntoForeground start a new session only on the transition from background, not on
     * every call.
     */
    private boolean inForeground;
    //lock is for synchronize SDK instance
    private static Object lock = new Object();
    // sAppStartTime is for maintaining a session of app launch
    public static long sAppStartTime;
    private static BARCAppTracker sInstance;
    /**
     * Ping interval in seconds parsed from the config; it stays 0 until a positive value starts
     * the timer, and 0 stops checkThresholdPing from saving.
     */
    private long thresholdSeconds = 0;
    private Timer timer;
    /**
     * Stops a second Timer from being created while one runs; stopPingTimer clears it so the next
     * start builds a new Timer, since a cancelled Timer cannot schedule tasks again.
     */
    private boolean timerScheduled;
    /**
     * Wall-clock milliseconds of the last saved periodic ping; 0 means none has been saved yet.
     */
    private long lastPingTime = 0;
    /**
     * Static so the static trackScreen can read it; false until a config enables screen tracking.
     */
    private static boolean staticTrackingEnabled;
    /**
     * Cached connectivity, set in initSDK and refreshed by isNetworkAvailable on API 21 and above.
     */
    private boolean online;
    /**
     * Becomes non-null on the first enableLocationSettings call, so the settings check runs at
     * most once per process.
     */
    private GoogleApiClient googleApiClient = null;
    private  static VideoTracker videoTracker;

    /**
     * Creates the single tracker on first use, re-checking inside the lock so two racing threads
     * still create only one.
     */
    public static BARCAppTracker instance(){
        if(sInstance == null){
            synchronized (lock){
                if(sInstance == null){
                    sInstance = new BARCAppTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Call Once when application context is available
     * @param context
     */
    public void initSDK(Context context){
        Log.d("BARC_EVENT","SDK Initialized");
        if(context == null){
            throw new NullPointerException("Context can not be null");
        }else if(this.context == null){
            this.context = context;
            registerLifecycleCallbacks(context);
            ApplicationInfo.getInstance().init(this.context);
            DeviceInfo.getInstance().init(this.context);
            online = NetworkUtils.isOnline(this.context);
            // Runs after online is set, so a cached config is applied only when offline.
            loadCachedConfig();
            // The download runs on a background thread, and its result replaces config and is
            // cached for the next offline start.
            if(online)
                requestConfig();
            registerScreenOffReceiver();
            requestLocationPermissions();
        }
    }

    /**
     * Only an Activity context can show the permission dialog, so with an application context
     * nothing happens. The request is made only when both fine and coarse permissions are denied;
     * having either one granted skips it.
     */
    private void requestLocationPermissions(){
        if(context instanceof Activity){
            final Activity activity = (Activity)context;
            boolean permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED;
            if(permission) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, SdkConstants.LOCATION_REQUEST);
            }
        }
    }

    /**
     * Downloads on a new thread with the lower-cased package name and platform "android". Each
     * success is posted to the main looper, so config is assigned, stored in shared preferences as
     * JSON and applied on the main thread; failures are only logged.
     */
    private void requestConfig(){
        Log.d("BARC_EVENT","Request for config");
        HelloRequest apiRequest = new HelloRequest.Builder()
                .setPackageName(ApplicationInfo.getInstance().getPackageName().toLowerCase())
                .setPlatform("android")
                .setApiCallback(new ApiCallback<SDKConfig>() {
                    @Override
                    public void onSuccess(final SDKConfig config) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("BARC_EVENT","Received Config");
                                BARCAppTracker.this.config = config;
                                SaveSharedPref.saveData(context,"sdk_config_model",new Gson().toJson(config));
                                applySdkConfig();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("BARC_ERROR",message);
                    }
                }).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                new AWSTConfigDownload().download(context, apiRequest);
            }
        }).start();
    }

    /**
     * With video tracking enabled the video tracker saves its own threshold ping; otherwise an
     * app-level launch record with the current session start time is saved.
     */
    private void savePeriodicPing(){
        if(isVideoTrackingEnable()){
            videoInstance().forceSaveThresholdPing();
        }else
            Recorder.getInstance().saveRecord(AppPings.getAppLaunchCSV(PingLevel.APP, "", sAppStartTime + ""));
    }

    /**
     * After a screen-off stop, the timer restarts only through cameIntoForeground, which calls
     * startPingTimer only when inForeground was false.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopPingTimer();
        }
    };

    /**
     * Load cached config, it check SharedPreference data for config
     */
    private void loadCachedConfig(){
        // Skipped when online, because requestConfig will supply a fresh config; an empty stored
        // value also skips it.
        if(!online && !TextUtils.isEmpty(SaveSharedPref.getData(context,"sdk_config_model")))
        {
            config = new Gson().fromJson(SaveSharedPref.getData(context,"sdk_config_model"), SDKConfig.class);
            applySdkConfig();
        }
    }

    /**
     * The Recorder is initialised before the launch record is saved, since saveRecord does nothing
     * while the firehose recorder is null. Any exception, such as a non-numeric threshold reaching
     * startPingTimer, is printed and leaves the later steps undone.
     */
    private void applySdkConfig(){
        try {

            if (config != null) {
                staticTrackingEnabled = config.getStaticTrackingEnabled();
                Recorder.getInstance().init(context, config.getKinesisRegion(),
                        config.getKinesisStream(), config.getPoolId());
                saveAppLaunchRecord();
                startPingTimer();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshInfo(){
        ApplicationInfo.getInstance().refresh();
        DeviceInfo.getInstance().refresh();
    }

    private void registerLifecycleCallbacks(Context context) {
        ApplicationLifecycleHandler handler = new ApplicationLifecycleHandler(this);
        // The handler is registered on the Application, so it sees every activity no matter which
        // context was passed to initSDK.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(handler);
        application.registerComponentCallbacks(handler);
    }


    private void registerScreenOffReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the application context so the receiver is not tied to an Activity passed
        // to initSDK.
        context.getApplicationContext().registerReceiver(screenOffReceiver, filter);
    }

    /**
     * Example: threshold "60" gives thresholdSeconds 60 and a task that runs at once and then
     * every 60,000 ms. An empty, zero or negative value schedules nothing, and a non-numeric one
     * throws to applySdkConfig.
     */
    private void startPingTimer(){
        if(!timerScheduled && config != null){
            if(!TextUtils.isEmpty(config.getThresholdTimerping())){
                thresholdSeconds = Long.parseLong(config.getThresholdTimerping());
                if(thresholdSeconds > 0) {
                timerScheduled = true;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkThresholdPing();
                    }
                },0,Integer.parseInt(config.getThresholdTimerping())*1000);
                }

            }
        }
    }

    /**
     * Cancelling ends the Timer for good; clearing the flag lets the next startPingTimer build a
     * new one.
     */
    private void stopPingTimer(){
        timerScheduled = false;
        if(timer != null)
            timer.cancel();
    }

    /**
     * Check difference between current time and last ping recording time
     */
    private void checkThresholdPing(){
        //save threshold ping if difference of time is exceed to the threshold
        boolean doSaving = thresholdSeconds != 0 & (!((System.currentTimeMillis() - lastPingTime)  < thresholdSeconds * 1000));
        // Example: threshold 60 with the last save 61 s ago gives 61,000 ≥ 60,000, so a ping is
        // saved; 30 s ago skips it. With lastPingTime 0 the elapsed time is the full epoch time,
        // so the first tick normally saves at once.
        if(doSaving){
            lastPingTime = System.currentTimeMillis();
            refreshInfo();
            // The ping is saved before submitting, so it goes out in the same batch when the
            // network is available.
            savePeriodicPing();
            Recorder.getInstance().submitRecord();
        }
        else if(lastPingTime == 0) {
            lastPingTime = System.currentTimeMillis();
        }

    }

    private void saveAppLaunchRecord(){

        // Saving runs on its own thread, keeping the record write off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Recorder.getInstance().saveRecord(AppPings.getAppLaunchCSV(PingLevel.APP, "", sAppStartTime + ""));
            }
        }).start();
    }

    /**
     * ASK_GPS is stored before anything else, so cameIntoForeground does not call this again in
     * later sessions even if the check fails. The check asks for high-accuracy location at 30 s
     * intervals (fastest 5 s), and setAlwaysShow lets the resolution dialog be offered.
     */
    private void enableLocationSettings(){
        if(googleApiClient == null) {
            SaveSharedPref.saveData(context, "ASK_GPS","Y");
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                        }
                    }).build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    // RESOLUTION_REQUIRED asks for user resolution; a dialog is shown only when the
                    // context is an Activity.
                    if(status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED){
                        try {
                            if(context instanceof Activity)
                                status.startResolutionForResult(((Activity)context), 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                    }
                }
            });
        }
    }

    /**
     * Recorder.submitRecord calls this before each submission, so it also runs on the timer
     * thread.
     */
    public boolean isNetworkAvailable(){
        // From API 21 the status is read again and the cached value is updated.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            online = NetworkUtils.isOnline(context);
            return online;
        }else{
            return NetworkUtils.isOnline(context);
        }
    }

    /**
     * When both location permissions are granted, the first run starts the location-settings check
     * and later runs only refresh device info. The session part runs only on the transition from
     * background: it sets a new start time, passes it to the video tracker, stores it as
     * start_time and restarts the timer.
     */
    @Override
    public void cameIntoForeground() {
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED){
            try {
                if(TextUtils.isEmpty(SaveSharedPref.getData(context, "ASK_GPS"))) {
                    enableLocationSettings();
                } else {
                    DeviceInfo.getInstance().refresh();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(!inForeground){
            inForeground = true;
            sAppStartTime = System.currentTimeMillis();
            videoInstance().setAppStartTime(sAppStartTime);
            SaveSharedPref.saveData(context, "start_time", sAppStartTime+"");
            startPingTimer();
        }
    }

    /**
     * Saves the video timer ping and an app-time record for the session that began at
     * sAppStartTime, then stops the timer; the records stay stored until a later submit.
     */
    @Override
    public void wentIntoBackground() {
        inForeground = false;
        videoInstance().forceSaveTimerPing();
        Recorder.getInstance().saveRecord(AppPings.getAppTimeCSV(sAppStartTime+""));
        stopPingTimer();
    }

    protected SDKConfig getSdkConfig(){
        return config;
    }

    /**
     * Returns an empty string instead of null until a config is present.
     */
    public String getOptUrl(){
        if(config != null)
            return config.getOptoutUrl();
        else return "";
    }

    /**
     * Commas are replaced so the name cannot add fields to the comma-separated record; for example
     * "Home,Tab" is saved as "Home|Tab". Returns without saving until a config enables static
     * tracking.
     */
    public static void trackScreen(String name){
        if(TextUtils.isEmpty(name)) {
            return;
        }
        if(!staticTrackingEnabled)
            return;
        String screenName = name.replaceAll(",","|");
        Recorder.getInstance().saveRecord(AppPings
                .getAppLaunchCSV(PingLevel.SCREENVIEW, screenName, sAppStartTime+""));
    }

    /**
     * Lazy creation under the class lock.
     */
    public static synchronized VideoTracker videoInstance(){
        if(videoTracker == null)
            videoTracker = new VideoTracker();
        return videoTracker;
    }

    /**
     * False until a config arrives.
     */
    public boolean isVideoTrackingEnable(){
        if(config != null)
            return  config.getVideoTrackingEnabled();
        return false;
    }
}
