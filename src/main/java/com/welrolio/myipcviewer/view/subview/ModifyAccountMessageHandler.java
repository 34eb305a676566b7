/*
 * Receives the camera SDK callbacks for the account change on ModifyAccountActivity. A successful
 * login by a user at level 2 starts ChangeCredentialsTask on the thread pool; a successful change
 * is written to the database and, if stored, to AppState.currentCamera, then reported on
 * submitHandler as 1804 or 1805. Each login failure shows its own text and logs out the current
 * camera.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.task.ChangeCredentialsTask;
import com.welrolio.myipcviewer.util.CommonUtils;

class ModifyAccountMessageHandler extends SdkResultCallback {
	
	final ModifyAccountActivity activity;
	
	ModifyAccountMessageHandler(ModifyAccountActivity act) {
		activity = act;
	}
	@Override
	public void onChangeUsernameAndPwdTogetherSucc(Message msg) {
    	// Skipped when loading is already false, so a late callback changes nothing.
    	if(activity.loading) {
    		activity.showLoading(R.string.s_add_device);
    		
    		String userName = activity.usernameEdit.getText().toString().trim();
			// Read from the same two fields as in onLoginOk, so the stored values match those sent
			// unless the fields changed meanwhile.
			String password = activity.confirmPasswordEdit.getText().toString().trim();
			CameraDatabase database = new CameraDatabase(activity);
			// Credentials are stored on the camera only after the database has stored them.
			boolean saved = database.updateCredentials(AppState.currentCamera, userName, password);
			if(saved) {
				AppState.currentCamera.setUsername(userName);
				AppState.currentCamera.setPassword(password);
				// 1804 and 1805 are the codes ModifyAccountHandler treats as finish and as
				// failure.
				activity.submitHandler.sendEmptyMessage(1804);
			} else {
				activity.submitHandler.sendEmptyMessage(1805);
			}
		}
    	
	}


	@Override
	public void onChangeUsernameAndPwdTogetherFail(Message msg) {
		// Unlike the login failures, this path does not call logoutCurrentCamera.
		Logger.error("ModifyAccountActivity", "onChangeUsernameandPwdTogetherFail");
		activity.dismissLoading(R.string.s_modify_dev_name_fail);
		
	}
	
	@Override
	public void onLoginOk(Message msg) {
    	// A handle of zero or below stops here with no message, leaving the dialog up.
    	if(activity.loading && AppState.currentCamera.getHandle() > 0) {
    		// Only user level 2 goes on to the change; any other level ends with the permission
    		// error.
    		if(AppState.currentCamera.getUserLevel() == 2) {
    			activity.showLoading(R.string.s_account_changing);
                // Input is trimmed here as in the success callback above.
                String userName = activity.usernameEdit.getText().toString().trim();
                String password = activity.confirmPasswordEdit.getText().toString().trim();
                
                // The change runs on the pool and reports back through submitHandler.
                AppState.cachedThreadPool.execute(new ChangeCredentialsTask(AppState.currentCamera, activity.submitHandler, userName, password));
    		} else {
    			activity.dismissLoading(R.string.fs_setup_permission_err);
    		}
    	}

	}
	@Override
	public void onUserOrPwdError(Message msg) {
		activity.dismissLoading(R.string.s_err_userorpwd);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onLoginExceedMaxUser(Message msg) {
		activity.dismissLoading(R.string.s_exceed_max_user);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onNoPermission(Message msg) {
		activity.dismissLoading(R.string.bdc_no_permission);
		CommonUtils.logoutCurrentCamera();
	}


	@Override
	public void onCameraOffline(Message msg) {
		activity.dismissLoading(R.string.s_camera_outline);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onLoginRefused(Message msg) {
		activity.dismissLoading(R.string.s_err_login_refused);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onLoginTimeout(Message msg) {
		activity.dismissLoading(R.string.s_login_timeout);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onLoginFail(Message msg) {
		activity.dismissLoading(R.string.s_login_fail);
		CommonUtils.logoutCurrentCamera();
	}
	

}
