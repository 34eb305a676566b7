package com.welrolio.myipcviewer.view.subview;

import android.os.SystemClock;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.ScreenUtil;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.task.RecordRunnable;

import java.io.File;

/**
 * While recording, checks every 5 s and rolls over to a new file when the current one is gone or
 * full.
 */
class RecordLoopThread extends Thread{

    MyCameraDetailActivity activity;

    @Override
    public void run() {
        super.run();
        while (activity.recordStarted) {
            SystemClock.sleep(5000);
            // start a new file when the current one is missing or has reached the size limit
            if (!activity.recordFile.exists() || activity.recordFile.length() >= 250 * 1024 * 1024) {
                // The current recording is stopped before a new one is started; both run on this
                // thread, in that order, before the next check.
                new RecordRunnable(activity.camera, false, "", activity.uiHandler).run();
                // A new file is started only when 250 MB of storage is free; otherwise recording
                // ends.
                if (ScreenUtil.getFreeStorageSize() >= 250 * 1024 * 1024) {
                    activity.recordDir = activity.getVideoDir();
                    activity.recordFileName = activity.getTimestamp();

                    // The new recording gets the same directory and name as the file watched here;
                    // RecordRunnable adds ".mp4".
                    activity.recordFile = new File(activity.recordDir + activity.recordFileName + ".mp4");

                    new RecordRunnable(activity.camera, true, activity.recordDir + activity
                            .recordFileName, activity.uiHandler).run();
                    MyCameraDetailActivity.scanMediaFile(activity.getApplicationContext(), "" + activity.recordFile);
                } else {
                    // The loop exits on its next check because recordStarted is now false.
                    ToastUtil.showToast(activity, R.string.live_video_not_enough_sdsize);
                    activity.recordStarted = false;
                    activity.recordLoop = null;
                }
            }
        }
    }
}
