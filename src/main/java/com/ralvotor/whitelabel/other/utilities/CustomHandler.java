/*
 * Handler that can hold back messages while paused and replay them in their original order on
 * resume. handleMessage queues a copy of each message while paused and otherwise passes it on to
 * Handler's own handling; resume then requeues the held messages at the front of the queue.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.os.Handler;
import android.os.Message;

import java.util.Stack;

public class CustomHandler extends Handler
{
    Stack<Message> pendingMessages = new Stack<Message>();
    boolean paused = false;

    @Override
    public void handleMessage(Message msg)
    {
        if (paused)
        {
            // A copy is stored because the original Message is recycled by the framework once
            // handling returns.
            pendingMessages.push(Message.obtain(msg));
        } else
        {
            super.handleMessage(msg);
        }
    }


    /**
     * Stop message handling
     */
    public synchronized void pause()
    {
        paused = true;
    }


    /**
     * Resume message handling
     */
    public synchronized void resume()
    {
        paused = false;
        // Popping from the stack and inserting each at the front restores arrival order: held A,
        // B, C are popped as C, B, A and end up queued as A, B, C.
        while (!pendingMessages.empty())
        {
            Message m = pendingMessages.pop();
            sendMessageAtFrontOfQueue(m);
        }
    }
}
