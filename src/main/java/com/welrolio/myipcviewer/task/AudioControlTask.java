/*
 * Opens or closes a camera's audio stream through the native SDK on a worker thread and reports
 * the SDK return code to a handler. The direction is fixed at construction, and run picks
 * OpenAudio or CloseAudio from it. The message's what holds the return code and its arg1 tells an
 * open from a close.
 */
package com.welrolio.myipcviewer.task;

import android.os.Handler;
import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CameraInfo;

/*
*该类的作用是播放或者停止摄像机视频中的声音
*/
public class AudioControlTask  implements Runnable {
	private CameraInfo camera = null;
	private boolean open = false;// 标志位   
	private Handler handler = null;

	// 初始化
	public AudioControlTask(CameraInfo camera,boolean open, Handler handler){
		this.camera = camera;
		this.open = open;
		this.handler = handler;
	}

	// 播放或停止音频
	@Override
		public void run() {
		// Locking on the class object serializes audio open and close calls across every instance
		// of this task, so two of them never reach the SDK at once.
		synchronized (AudioControlTask.class) {
			int result = -1;
			Message msg = Message.obtain();
			if (open) {
				Logger.info("AudioRunnable", camera.getName()+"  OpenAudio start");
				result = FosSdkJNI.OpenAudio(camera.getHandle(), 0, 1500);
				Logger.info("AudioRunnable", camera.getName()+" OpenAudio end , open result = " + result);
				msg.arg1 = 11;
			} else {
				Logger.info("AudioRunnable", camera.getName()+" CloseAudio start");
				result = FosSdkJNI.CloseAudio(camera.getHandle(), 1500);
				Logger.info("AudioRunnable", camera.getName()+" CloseAudio end , close result = " + result);
				msg.arg1 = 12;
			}
			if (handler != null) {
				msg.what = result;
				handler.sendMessage(msg);
			}
		}
	}
}
