/*
 * Changes the login credentials stored on a camera through the native SDK and reports the result
 * to a handler. run locks the instance and calls updateCredentials. That method makes a
 * password-only change when the new user name equals the current one and a combined change
 * otherwise. It then waits and sends a message with the SDK return code as what and 30 as arg1.
 */
package com.welrolio.myipcviewer.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CameraInfo;

public class ChangeCredentialsTask  implements Runnable {
	private Handler handler = null;
	private CameraInfo camera = null;
	private String newUserName = "";
	private String newPassword = "";
	
	public ChangeCredentialsTask(CameraInfo camera,Handler handler,String newUserName,String newPassword){
		this.handler = handler;
		this.camera = camera;
		this.newUserName = newUserName;
		this.newPassword = newPassword;
	}

	private void updateCredentials(){
		Logger.debug("ChangeUserNameAndPwdRunnable", "msg.. what  encode_login name ：" + camera.getUserName());
		Logger.debug("ChangeUserNameAndPwdRunnable", "msg.. what  encode_login pass ：******");
		Logger.debug("ChangeUserNameAndPwdRunnable", "msg.. r what  encode_new Name ：" + newUserName);
		Logger.debug("ChangeUserNameAndPwdRunnable", "msg.. r what  encode_new Pwd ：******");
		int result = -1;
		// The comparison is case-sensitive: a current name "admin" and a new name "Admin" take the
		// combined user-name-and-password path.
		if(newUserName.equals(camera.getUserName())){
			result = FosSdkJNI.ChangePassword(camera.getHandle(), //改密码，用户名相同
					1500,  
					camera.getUserName(),
					camera.getPassword(),
					newPassword);
		}
		else{
			result = FosSdkJNI.ChangeUserNameAndPwdTogether(camera.getHandle(), //既改用户名也改密码。
					1500,camera.getUserName(), 
					newUserName,
					camera.getPassword(), 
					newPassword);
		}
		// The result is held back for three seconds after the SDK call returns, and this thread
		// blocks for the whole wait.
		SystemClock.sleep(3000);
		Message msg = Message.obtain();
		msg.what = result;
		Logger.debug("ChangeUserNameAndPwdRunnable", "msg.what    msg.what："+ msg.what);
		msg.arg1 = 30;
		sendResult(msg);
	}
	
	private void sendResult(final Message msg) {
		// A null handler drops the result without any report.
		if (handler == null || msg == null) {
			return;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		synchronized (this) {
			updateCredentials();
		}
	}
}
