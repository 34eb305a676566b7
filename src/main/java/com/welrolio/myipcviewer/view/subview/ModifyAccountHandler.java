/*
 * Turns the result messages of the credential change into screen changes for
 * ModifyAccountActivity, which it holds only weakly, so messages after the activity is collected
 * are dropped. Each message first goes through the base handler chain, then its code picks the
 * outcome: finish, a failure text, an error dialog, or a return to login. Most branches act only
 * while the activity's loading flag is set.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.Intent;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.callback.MessageHandler;
import com.welrolio.myipcviewer.view.LoginActivity;

import java.lang.ref.WeakReference;

class ModifyAccountHandler extends BaseMessageHandler {

	
    private WeakReference activityRef = null;
	
	public ModifyAccountHandler(MessageHandler nextHandler, ModifyAccountActivity activity) {
		super(nextHandler);
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		
		ModifyAccountActivity act = (ModifyAccountActivity)activityRef.get();
		if(act == null) return;

		// super.handleMessage sits inside the try, so an exception from the chain also ends in the
		// failure text below.
		try
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 1243:
                	if(act.loading) {
                		act.dismissLoading(0);
                        act.finish();
                	}
                    break;

                case 1240:
				case 1244:
				case 1248:
				case 1256:
				case 1270:
				case 1322:
				case 1805:
					if(act.loading) {
	    				act.dismissLoading(R.string.s_modify_dev_name_fail);
	    			}
					break;
				case 1804:
					if(act.loading){
                        act.dismissLoading(0);
                        act.finish();
                    }
					break;

                //配置失败错误处理
                case 99999:
                    // After dismissLoading, loadingDialog is given the configuration error and its
                    // two tips and shown again.
                    if(act.loading && act.loadingDialog != null) {
                		act.dismissLoading(0);
                		act.loadingDialog.setError(R.string.configfailt, R.string.configfailt_tip1, R.string.configfailt_tip2);
                		act.loadingDialog.show();
                	}
                    break;
                //登录过期处理
                case 1320:
                case 1321:
                case 1323:
                case 1324:
                case 1325:
                    // Shows the expiry text, clears the stored account data and sends 1623 on
                    // submitHandler 2000 ms later; case 1623 below is the handler for that code.
                    if(act.loading) {
                		act.showLoading(R.string.s_login_expired);
                        act.clearAccountData();
                        act.submitHandler.sendEmptyMessageDelayed(1623, 2000L);
                	}
                    break;

                case 1623:
                	// The screen change needs loading and a live dialog; dismissLoading then runs
                	// even when loading is false.
                	if(act.loading && act.loadingDialog != null) {
                		act.loadingDialog.dismiss();
                		act.loadingDialog = null;
                		act.startActivity((new Intent()).setClass(act, LoginActivity.class));
						act.finish();
                	}
                	act.dismissLoading(0);
                	break;
            }

        }
        catch(Exception e) {
			e.printStackTrace();
			act.dismissLoading(R.string.s_modify_dev_name_fail);
		}
	}
	
}
