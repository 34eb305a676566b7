/*
 * Captures microphone audio and sends it to a camera session over the SDK's talk channel. A caller
 * runs createRecorder, then beginRecording, sets running to true and starts the thread; run then
 * reads up to 960 bytes per pass and sends each non-empty read. stopRecording clears the flag,
 * then stops and releases the recorder, so another session needs createRecorder again.
 */
package com.welrolio.myipcviewer.extend;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

import com.fos.sdk.FosSdkJNI;

/**
 * 音频录制与发送线程
 */
public class AudioRecordThread extends Thread {
	/**
	 * Starts false, so run returns at once unless this is set true before start.
	 */
	public boolean running = false;
	private int cameraHandle = -1;

	public AudioRecordThread(int cameraHandle) {
		this.cameraHandle = cameraHandle;
	}

	AudioRecord recorder;
	final int sampleRate = 8000;
	byte buffer[] = new byte[960];

	@SuppressLint("NewApi")
	public void createRecorder() {
		int baseBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT, baseBufferSize * 15);
	}

	public void beginRecording() {
		if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
			recorder.startRecording();
		}
	}

	public void stopRecording() {
		running = false;
		recorder.stop();
		recorder.release();
	}

	@Override
	public void run() {
		while (running) {
			// With 16-bit samples, a full 960-byte read holds 480 samples.
			int readBytes = recorder.read(buffer, 0, 960);
			if (readBytes > 0) {
				// Only the bytes this read returned are sent.
				FosSdkJNI.SendTalkData(cameraHandle, buffer, readBytes);
			}
			SystemClock.sleep(1);
		}
		super.run();
	}
}
