/*
 * Asks the cloud service, on a worker thread, to start push messages for one camera's MAC, and
 * hands the JSON reply to the adapter as getPushMsg.
 */
package com.welrolio.myipcviewer.extend;

import com.welrolio.myipcviewer.cloud.CloudClient;

class SubscribeTask implements Runnable {
    private final String mac;
    private final PushMsgAdapter adapter;


    SubscribeTask(PushMsgAdapter adapter, String mac) {
        this.adapter = adapter;
        this.mac = mac;
    }

    @Override
    public void run() {
        String json = CloudClient.getPushOpen(adapter.context, mac);
        adapter.handleResponse(json, "getPushMsg", mac);

    }
}
