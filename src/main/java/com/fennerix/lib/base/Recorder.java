/*
 * Process-wide holder of a Kinesis Firehose recorder that stores ping records in the app cache
 * directory and sends them in batches. init must run first, since saveRecord and submitRecord do
 * nothing while the recorder is null; BARCAppTracker calls init when a config is applied.
 * saveRecord blanks bare "null" fields before storing each record under the configured stream, and
 * submitRecord sends all stored records only when the tracker reports a network.
 */
package com.fennerix.lib.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.regions.Regions;

import java.io.File;

public final class Recorder {
    private KinesisFirehoseRecorder firehoseRecorder;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile Recorder sInstance;
    private String streamName;
    private Recorder(){

    }
    //lock is for synchronized SDK instance
    private static Object lock = new Object();
    public static Recorder getInstance(){
        if(sInstance == null){
            synchronized (lock){
                if(sInstance == null){
                    sInstance = new Recorder();
                }
            }
        }
        return sInstance;
    }

    /**
     * cache dir is for storing pings
     * @param context
     */
    protected void init(Context context, String regionName, String streamName, String identityPool){
        // An unknown region name makes Regions.fromName throw, which leaves firehoseRecorder
        // unchanged and only prints the exception; a later successful call replaces the recorder.
        try{
            this.streamName = streamName;
            File cacheDir = context.getCacheDir();
            Regions region = Regions.fromName(regionName);
            CognitoCachingCredentialsProvider cachingCredentialsProvider = new CognitoCachingCredentialsProvider(context, identityPool, region);
            firehoseRecorder = new KinesisFirehoseRecorder(cacheDir,
                         region,
                         cachingCredentialsProvider);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saves a record locally before it is submitted
     * @param string
     */
    protected void saveRecord(String string){
        try {
            if (firehoseRecorder != null && !TextUtils.isEmpty(string)) {
                // A field that is only the text "null" is stored empty; "null" inside other text
                // is kept.
                String record = string.replaceAll("(?<![^,\\n])null(?![^,\\n])", "");
                Log.d("BARC_RECORDER", "" + record);
                // Surrounding whitespace from the config is trimmed off the stream name.
                firehoseRecorder.saveRecord(record, streamName.trim());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * Submit records to specific streams
     * */
    protected void submitRecord(){
        // Without a network nothing is sent, and stored records stay in the cache directory for a
        // later call.
        if(firehoseRecorder != null && BARCAppTracker.instance().isNetworkAvailable()) {
                try {
                    firehoseRecorder.submitAllRecords();
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
    }

}
