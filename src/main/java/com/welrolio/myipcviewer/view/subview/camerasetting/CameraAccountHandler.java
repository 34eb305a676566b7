package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.callback.MessageHandler;

import java.lang.ref.WeakReference;

/**
 * Passes the login and change results of the camera account screen to its callbacks and ends the
 * flow when the new name and password are saved (1808) or could not be saved (1809).
 */
@SuppressLint("HandlerLeak")
class CameraAccountHandler extends BaseMessageHandler {

	final ModifyCameraNamePasswordFragment fragment;
	/**
	 * Messages are ignored once the fragment held by this weak reference has been collected.
	 */
	private WeakReference fragmentRef;

	/**
	 * fragment does the work. referencedFragment is held only weakly, and it decides whether a
	 * message is handled at all.
	 */
	CameraAccountHandler(ModifyCameraNamePasswordFragment fragment, MessageHandler messageHandler, ModifyCameraNamePasswordFragment referencedFragment) {
		super(messageHandler);
		this.fragment = fragment;
		this.fragmentRef = new WeakReference(referencedFragment);
	}

	@Override
	public void handleMessage(Message message) {
		// This check comes before the base handler, so a collected fragment gets neither the
		// callbacks nor the cases below.
		if (fragmentRef.get() == null)
			return;
		// The base handler runs first, so its callbacks see the result before the page can change.
		super.handleMessage(message);
		switch (message.what) {
		// Saved on the camera and in the database: back to the settings page.
		case 1808:
			fragment.showErrorOrDismiss(0);
			fragment.replaceFragmentFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
					R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
			break;
		case 1809:
			// On failure the flow stays on this page with the failure text.
			fragment.showErrorOrDismiss(R.string.s_modify_dev_name_fail);
			break;
		default:
			break;
		}
	}
}
