package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Handler;

import com.fos.sdk.FosSdkJNI;

/**
 * Switches the camera's LED (result arg1 228) or night light (226) on a pool thread; arg2 carries
 * the state asked for.
 */
class LightStateTask implements Runnable {
    private final int handle;
    private final Handler handler;
    private final boolean nightLight;
    private final int state;

    LightStateTask(int handle, Handler handler, boolean nightLight, int state) {
        this.handle = handle;
        this.handler = handler;
        this.nightLight = nightLight;
        this.state = state;
    }

    @Override
    public void run() {
        if (nightLight) {
            // arg2 carries the state that was asked for, so the handler knows the intent even when
            // the SDK call fails.
            handler.obtainMessage(FosSdkJNI.SetNightLightState(handle, 1500, state), 226, state).sendToTarget();
        } else {
            handler.obtainMessage(FosSdkJNI.SetLedEnableState(handle, 1500, state), 228, state).sendToTarget();
        }
    }
}
