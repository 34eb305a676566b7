/*
 * Runs the add-preset SDK call off the UI thread and passes its result code and the returned
 * preset list on through CommonUtils.sendHandlerMessage.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.ResetPointList;
import com.welrolio.myipcviewer.util.CommonUtils;

class AddPresetPointTask implements Runnable {
    final AddPresetClickListener listener;

    AddPresetPointTask(final AddPresetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ResetPointList resetPointList = new ResetPointList();
        // The name is read from the input again and its spaces are stripped the same way the
        // listener did before validating.
        int result = FosSdkJNI.PTZAddPresetPoint(listener.activity.camera.getHandlerNo(), listener.activity.presetNameInput.getText().toString().replace(" ", ""), 1500, resetPointList);
        CommonUtils.sendHandlerMessage(result, 117, resetPointList);
    }
}
