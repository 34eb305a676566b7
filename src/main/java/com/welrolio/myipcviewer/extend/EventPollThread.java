/*
 * Polls the native SDK for events of one camera handle about every 20 milliseconds. Each event is
 * forwarded to the EventHandler with the event id as what and the event object as obj. The loop
 * runs until stopThread clears the running flag.
 */
package com.welrolio.myipcviewer.extend;

import android.os.Message;
import android.os.SystemClock;

import com.fos.sdk.FosEvet_Data;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.callback.EventHandler;
import com.welrolio.myipcviewer.common.Logger;

public class EventPollThread extends Thread {

    private int cameraHandle = 0;
    private Message message = null;
    /**
     * Written from another thread, so volatile.
     */
    private volatile boolean running = true;
    private EventHandler handler = null;

    public EventPollThread(int cameraHandle,
                           EventHandler handler) {
        super();
        this.cameraHandle = cameraHandle;
        this.handler = handler;
    }


    /**
     * Blocks until the loop ends, which can take one pending GetEvent call plus a 20 ms sleep.
     * Interrupts are retried, and calling this from the poll thread itself would wait forever.
     */
    public void stopThread() {
        running = false;
        boolean retry = true;
        while (retry) {
            try {
                Logger.info("MessageThread", "MessageThread join begin");
                join();
                retry = false;
                Logger.info("MessageThread", "MessageThread join end");
            } catch (InterruptedException e) {
                e.printStackTrace();
                retry = true;
            }
        }
    }

    public void run() {
        while (running) {
            FosEvet_Data evt = new FosEvet_Data();
            int result = FosSdkJNI.GetEvent(cameraHandle, evt);
            if (result == 0 && evt != null) {
                if (handler != null) {
                    message = Message.obtain();
                    message.what = evt.id;
                    message.obj = evt;
                    handler.sendMessage(message);
                }
            }

            SystemClock.sleep(20);
        }
    }
}
