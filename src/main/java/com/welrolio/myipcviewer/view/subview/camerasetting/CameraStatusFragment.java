/*
 * Shows whether the current camera answers. When the page's activity is created, a
 * CameraStatusChecker starts on the shared pool. Its result comes back as a Message on the main
 * looper, where handleMessage writes the online or offline text. The back button replaces this
 * page with the camera settings page.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.task.LoginRunnable;

/**
 * Camera status: whether the camera is online, checked by CameraStatusChecker on a pool thread.
 */
public class CameraStatusFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {
    private TextView statusText;
    /**
     * Built on the main looper with this fragment as its callback, so messages sent from the pool
     * thread are handled on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camerastatusfragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.cs_status);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        statusText = (TextView) getView().findViewById(R.id.tv_cs_status);
        // A new check starts every time the activity is created, and nothing here cancels one that
        // is still running.
        AppState.cachedThreadPool.execute(new CameraStatusChecker(this));
    }

    /**
     * Runs on the pool thread. A handle that is not logged in gets one login first, so false means
     * the camera cannot be reached.
     */
    boolean checkCameraOnline() {
        // Runs synchronously with no handler, so no login message is posted and the state check
        // below sees the handle as the login attempt left it.
        new LoginRunnable(AppState.currentCamera, -1, null).run();
        // True only when CheckHandle returns 2; every other code counts as offline.
        return FosSdkJNI.CheckHandle(AppState.currentCamera.getHandle(), new Integer(-1)) == 2;
    }

    void sendResult(int result, int code, Object obj) {
        // The result goes into what and the code into arg1; arg2 is always 0.
        handler.obtainMessage(result, code, 0, obj).sendToTarget();
    }

    /**
     * A message whose arg1 is not 179, or one that arrives after the fragment is detached, changes
     * nothing but still returns true. For a check message, what 0 shows the online text and any
     * other value, such as 1, shows the offline text.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 179: the check, 0 online
        if (msg.arg1 == 179 && isAdded()) {
            statusText.setText(msg.what == 0 ? R.string.cs_status_online : R.string.s_camera_outline);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigate_left) {
            // Slides the camera settings page in from the left in place of this one.
            replaceFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
        }
    }
}
