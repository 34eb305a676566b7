/*
 * Runs UI work for the camera list fragment in response to codes posted to its handler. It starts
 * IPCameraAddActivity, shows the s_open_wifi toast, renames a camera on the shared pool and
 * reports the outcome, and ends a pull-to-refresh. A weak reference to the fragment gates every
 * message, so nothing happens, not even the base Handler's handling, once the fragment is
 * collected. Renaming takes two steps: 1700 shows progress and submits RenameCameraRunnable with
 * the fragment's handler, then 1701 or 1702 hides the progress and reports success or failure.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.model.RenameInfo;
import com.welrolio.myipcviewer.task.RenameCameraRunnable;
import com.welrolio.myipcviewer.util.ActivityUtil;

import java.lang.ref.WeakReference;

class MyCameraFragmentHandler extends Handler {

    private WeakReference fragmentRef;

    MyCameraFragmentHandler(CameraListFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        CameraListFragment fragment = (CameraListFragment) this.fragmentRef.get();
        if (fragment != null) {
            super.handleMessage(message);
            RenameInfo renameInfo;
            switch (message.what) {
                case 1003:
                    ActivityUtil.startActivity(fragment.getActivity(), IPCameraAddActivity.class, false);
                    break;
                case 1080:
                    ToastUtil.showToast(fragment.getActivity(), R.string.s_open_wifi);
                    break;
                case 1700:
                    renameInfo = (RenameInfo) message.obj;
                    // A 1700 without a RenameInfo in obj is ignored, so no progress view is shown
                    // for it.
                    if (renameInfo != null) {
                        fragment.showProgress(fragment.getResources().getString(R.string.mycamera_update_device_name));
                        AppState.cachedThreadPool.submit(new RenameCameraRunnable(fragment.getActivity(), renameInfo.mac, renameInfo.newName, fragment.handler));
                    }
                    break;
                case 1701:
                    fragment.hideProgress();
                    fragment.adapter.notifyDataSetChanged();
                    ToastUtil.showToast(fragment.getActivity(), R.string.mycamera_modify_dev_name_succ);
                    break;
                case 1702:
                    fragment.hideProgress();
                    ToastUtil.showErrorToast(fragment.getActivity(), R.string.s_modify_dev_name_fail);
                    break;
                case 1802:
                    Logger.info("MyCamera", "sendUpdatePushMsg ");
                    // 1802 rebuilds the adapter through setupAdapter before ending the refresh,
                    // while 1803 keeps the old list and only shows an error toast.
                    fragment.setupAdapter();
                    fragment.cameraListView.onRefreshComplete();
                    break;
                case 1803:
                    ToastUtil.showErrorToast(fragment.getActivity(), R.string.s_loadding_err);
                    fragment.cameraListView.onRefreshComplete();
                default:
            }
        }
    }

}
