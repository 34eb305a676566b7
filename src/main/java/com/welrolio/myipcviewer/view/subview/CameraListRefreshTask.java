/*
 * Worker body that holds the fragment's lock, so overlapping refreshes run loadCameras one at a
 * time.
 */
package com.welrolio.myipcviewer.view.subview;

class CameraListRefreshTask implements Runnable {

	final CameraListRefreshListener owner;
	CameraListRefreshTask(CameraListRefreshListener listener) {
		owner = listener;
	}

	public void run() {
		 synchronized (owner.owner) {
	            owner.owner.loadCameras();
	        }
		
	}

}
