package com.android.viewerlib.utility;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * AsyncTask that runs on the thread pool and, when the pool refuses more work, queues on the
 * serial executor instead of throwing.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void safeExecute(Params... params) {
        executeOnExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                try {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(command);
                } catch (RejectedExecutionException e) {
                    AsyncTask.SERIAL_EXECUTOR.execute(command);
                }
            }
        }, params);
    }
}
