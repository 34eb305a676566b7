/*
 * Asks the cloud service, on a worker thread, to stop push messages for one camera's MAC, and
 * hands the JSON reply to the adapter as closePushMsg.
 */
package com.welrolio.myipcviewer.extend;

import com.welrolio.myipcviewer.cloud.CloudClient;

class CloseSubscribeTask implements Runnable {
    private final String mac;
    private final PushMsgAdapter adapter;

    CloseSubscribeTask(PushMsgAdapter adapter, String mac) {
        this.adapter = adapter;
        this.mac = mac;
    }
    @Override
    public void run() {
        String json = CloudClient.getPushClose(adapter.context, mac);
        adapter.handleResponse(json, "closePushMsg", mac);

    }
}
