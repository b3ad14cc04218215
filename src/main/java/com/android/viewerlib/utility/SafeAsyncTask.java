package com.android.viewerlib.utility;

import android.os.AsyncTask;

import java.util.concurrent.RejectedExecutionException;

/**
 * AsyncTask that runs on the thread pool and, when the pool refuses more work, queues on the
 * serial executor instead of throwing.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void safeExecute(Params... params) {
        try {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (RejectedExecutionException e) {
            executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
        }
    }
}
