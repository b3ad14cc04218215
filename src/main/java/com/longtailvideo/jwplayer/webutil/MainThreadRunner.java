/*
 * Runs a task on a handler's thread and hands its result back to the calling thread, using a latch
 * to wait for the posted task.
 */
package com.longtailvideo.jwplayer.webutil;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class MainThreadRunner<T> {

    private Handler handler;
    private Task<T> task;

    public MainThreadRunner(Handler handler, Task<T> task) {
        this.handler = handler;
        this.task = task;
    }
    private void collectResult(List<T> results, CountDownLatch countDownLatch) {
        // The result is stored before the latch is released, so the waiting thread finds it in the
        // list.
        results.add(task.execute());
        countDownLatch.countDown();
    }
    // Runs the task on the handler's thread and blocks until it has returned; the runner is single-use.
    public final T runBlocking() {
        List<T> results = new LinkedList<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Calling this from the handler's own thread would block forever, since the posted task
        // cannot run while await waits.
        handler.post(
                () -> collectResult(results, countDownLatch)
        );
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        task = null;
        handler = null;
        return results.get(0);
    }
    public interface Task<T> {
        T execute();
    }
}
