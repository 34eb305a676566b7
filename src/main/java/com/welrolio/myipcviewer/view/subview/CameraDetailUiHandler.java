package com.welrolio.myipcviewer.view.subview;

import android.annotation.SuppressLint;
import android.os.Build.VERSION;
import android.os.Message;
import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.callback.MessageHandler;
import com.welrolio.myipcviewer.util.BitmapUtil;
import com.welrolio.myipcviewer.util.FileUtil;

import java.lang.ref.WeakReference;

/**
 * Dispatches playback, snapshot, talk and toolbar messages to the detail activity; holds it weakly
 * so a queued message does not keep a finished activity alive.
 */
class CameraDetailUiHandler extends BaseMessageHandler{
    

    /**
     * A raw reference; every read casts get() to MyCameraDetailActivity.
     */
    WeakReference activityRef = null;
    
    public CameraDetailUiHandler(MessageHandler nextHandler, MyCameraDetailActivity activity) {
        super(nextHandler);
        activityRef = new WeakReference(activity);
    }
    /**
     * NewApi lint is suppressed for setBackground, which the SDK_INT check below guards.
     */
    @SuppressLint("NewApi")
	@Override
    public void handleMessage(Message msg) {
    	// Every message is dropped once the activity has been collected, including the ones the
    	// base handler would see.
    	MyCameraDetailActivity act = (MyCameraDetailActivity)activityRef.get();
    	if(act==null) return;
    	// The base handler sees the message before the cases below run.
    	super.handleMessage(msg);
    	// Shared by the 1120 and 1124 cases; each assigns it before use.
    	String path;
        switch (msg.what) {
            // playback ready: hide the loading view and enable the controls
            case 1120:
                // Only the loading view is hidden here; the controls are hidden by the task posted
                // below.
                act.loadingLayout.setVisibility(View.GONE);
                act.videoView.setVisibility(View.VISIBLE);
                if (VERSION.SDK_INT >= 16) {
                    // setBackground exists only from API 16. Older versions use
                    // setBackgroundDrawable.
                    act.videoView.setBackground(null);
                } else {
                    act.videoView.setBackgroundDrawable(null);
                }
                act.isPlayerReady = true;
                // Once the video plays, the camera may be switched and HD/SD changed again.
                act.isNavEnabled = true;
                act.streamConfigReady = true;
                // Removing first keeps a single pending hide task, so repeated ready messages do
                // not stack hides.
                act.uiHandler.removeCallbacks(act.hideControlsTask);
                // A 0 ms delay runs the hide after this message finishes, not inside it.
                act.uiHandler.postDelayed(act.hideControlsTask, 0L);

                act.camera.setPlayerEnabled(true);
                act.camera.setControlsEnabled(true);
                act.setControlsEnabled(true);
                
                act.liveFrame.setAllowScaleOperate(true);

                // From now on the network speed shows, refreshed by the heartbeat (10086); the
                // heartbeat is removed when the video stops.
                if (act.netSpeedLayout != null) {
                    act.netSpeedLayout.setVisibility(View.VISIBLE);
                }
                // Removed first so repeated ready messages keep a single heartbeat chain.
                act.uiHandler.removeCallbacks(act.heartbeatTask);
                act.uiHandler.post(act.heartbeatTask);
                
                // save a preview picture of the camera
                if(AppState.snapshot != null){
        			Logger.info("MyCameraDetailActivity", "saveBmp2file ");
        			// The preview file is the frame cache folder plus the device name plus ".jpg", so
        			// each device keeps one preview that is overwritten.
        			path = act.getFrameCacheDir() + act.camera.getDeviceName() + ".jpg";
        			BitmapUtil.saveJpeg(AppState.snapshot, path);
        		} else {
        			// Same per-device file as the cached-bitmap branch. SilentSnapTask gets this
        			// handler and the path.
        			path = act.getFrameCacheDir() + act.camera.getDeviceName() + ".jpg";
        			// The device request blocks, so it runs off the main thread.
        			AppState.cachedThreadPool.execute(new SilentSnapTask(this, path));
        		}
                break;
            //显示播放流量
            case 10086:
                // The meter is read and then reset to 0, so the text shows the amount since the
                // last update, not a running total.
                act.netSpeedText.setText(FileUtil.formatFileSize(act.videoView.getCurrFlowValue()));
                act.videoView.setCurrFlowValue(0);
                break;
            //全屏时显示底部工具栏
            case 1721:
                // Only in full screen; otherwise the bottom bar is left as it is.
                if (act.isFullScreen) {
                    act.bottomBar.setVisibility(View.VISIBLE);
                    act.camera.setBottomBarVisible(true);
                }

                break;
            case 1723:
                act.connectCamera();
                break;
            //全屏时，底部工具栏消失
            case 1292:
            case 1293:
            case 1294:
            case 1720:
                if (act.isFullScreen) {
                    act.bottomBar.setVisibility(View.GONE);
                    act.camera.setBottomBarVisible(false);
                }
                break;
            case 1320:
            case 1321:
            case 1323:
            case 1324:
            case 1325:
                // These messages schedule 1623 on the activity's own handler after 2000 ms.
                act.uiHandler.sendEmptyMessageDelayed(1623, 2000L);
                break;
	       case 1125:
               act.isSnapshotPending = false;
               break;
               
        	// A user snapshot; with a cached bitmap it is saved, scanned and confirmed at once.
        	case 1122:
        		if (AppState.snapshot != null) {
        			// The name is read once and used for both the save and the media scan.
        			String pathSnap = act.getImageDir() + act.getImageFileName();
        			BitmapUtil.saveJpeg(AppState.snapshot, pathSnap);
        			MyCameraDetailActivity.scanMediaFile(act, pathSnap);
        			// isSnapshotPending is cleared only on the cached-bitmap path; the background
        			// path leaves it to whoever handles its result message.
        			act.isSnapshotPending = false;
        			ToastUtil.showToast(act, R.string.live_video_snap_succ);
        		} else {
        			// The file name is taken from getImageFileName at the moment of the snap.
        			String pathSnap = act.getImageDir() + act.getImageFileName();
        			AppState.cachedThreadPool.execute(new SnapPictureTask(this, pathSnap));
        		}
        		break;
        	case 1124:
        		// Without a cached bitmap nothing is saved here.
        		if (AppState.snapshot != null) {
        			// Same per-device preview file as in 1120, so this overwrites that preview and
        			// then scans it.
        			path = act.getFrameCacheDir() + act.camera.getDeviceName() + ".jpg";
        			BitmapUtil.saveJpeg(AppState.snapshot, path);
        			MyCameraDetailActivity.scanMediaFile(act, path);
        		}
        		break;
                
            case 1703:// touch released on the live view
            	Logger.info("MyCameraDetailActivity", " ACTION_UP :  live_surface_view");
            	act.touchActive = false;
            	// The hide timer restarts only while the surface view exists; touchActive is
            	// cleared either way.
            	if(act.videoView != null){
            		act.resetHideTimer();
            	}
            	break;
           
            case 1141:   // recording stopped (stopRecord, event 25)
                act.videoIcon.setPressed(false);
                act.landVideoIcon.setPressed(false);
                // Only recordStarted is cleared; isRecording is not touched here.
                act.recordStarted = false;
                break;
            case 1140:  // recording prepared (DelayedRefresh): the record controls work again
                // and show whether the recording runs (a failed start has cleared isRecording)
                act.videoIcon.setPressed(act.isRecording);
                act.landVideoIcon.setPressed(act.isRecording);
                // Portrait and landscape controls are set together so that both orientations show
                // the same state.
                act.videoLayout.setEnabled(true);
                act.landVideoLayout.setEnabled(true);
                act.videoIcon.setEnabled(true);
                act.landVideoIcon.setEnabled(true);
                // Afterwards recordStarted and isRecording agree.
                act.recordStarted = act.isRecording;
                break;
            case 1668:  // one-key alarm set (OneKeyAlarmToggler); obj is the new enable value
                // obj must be an Integer. A null or any other type throws here.
                act.isOneKeyAlarmOn = ((Integer) msg.obj) == 1;
                act.defenceIcon.setSelected(act.isOneKeyAlarmOn);
                break;
            case 1669:  // the camera refused it: the icon shows the state kept
                act.defenceIcon.setSelected(act.isOneKeyAlarmOn);
                break;
                
            default:
                break;
        }
    }

}
