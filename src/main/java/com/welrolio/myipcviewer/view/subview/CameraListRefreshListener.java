/*
 * Pull-to-refresh callback for the camera list: it logs out every camera, then reloads the list
 * from the database on a new thread.
 */
package com.welrolio.myipcviewer.view.subview;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrolio.myipcviewer.util.CommonUtils;

class CameraListRefreshListener implements PullToRefreshBase.OnRefreshListener  {

    final CameraListFragment owner;
	CameraListRefreshListener(CameraListFragment fragment) {
    	owner = fragment;
	}
	public void onRefresh(PullToRefreshBase refreshView) {
        CommonUtils.logoutAllCameras();
        new Thread(new CameraListRefreshTask(this)).start();
    }

}
