package com.welrolio.myipcviewer.extend;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.FrameData;
import com.welrolio.myipcviewer.common.Logger;

/**
 * 音频播放线程
 */
public class AudioPlayThread extends Thread {
	public volatile boolean running = true;

	final int sampleRate = 8000;

	private AudioTrack track;
	private int cameraHandle = 0;
	private int attempts = 0;

	/**
	 * Also used as the buffer size when getMinBufferSize reports an error or zero.
	 */
	final int frameSize = 960;

	private FrameData frame = null;

	public AudioPlayThread(int cameraHandle) {
		this.cameraHandle = cameraHandle;
	}

	/**
	 * Retries by recursion while the track stays uninitialized, three attempts in all; each failed
	 * track is released. When none works the thread has no track and ends at once.
	 */
	public void startTrack() {
		int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (bufferSize == AudioTrack.ERROR || bufferSize == 0)
			bufferSize = frameSize;
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
				AudioTrack.MODE_STREAM);
		if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
			track.release();
			track = null;
			if (++attempts < 3)
				startTrack();
			else
				running = false;
		} else {
			track.play();
		}
	}

	public void stopTrack() {
		try {
			if (track.getState() == AudioTrack.STATE_INITIALIZED) {
				track.stop();
				track.release();
				running = false;
				track = null;
			}
		} catch (Exception e) {
			Logger.error("AudioThread", e.getMessage());
		}
	}

	/**
	 * Loops until running is false; stopTrack sets it only when the track was initialized. A new
	 * FrameData is created on every pass so stale data is never written again.
	 */
	@Override
	public void run() {
		while (running) {
			// Read once per pass: stopTrack may set the field to null while this loop runs.
			AudioTrack track = this.track;
			if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
				frame = new FrameData();
				FosSdkJNI.GetAudioData(cameraHandle, frame);
				if (frame.data != null)
					track.write(frame.data, 0, frame.len);
			}
		}
		super.run();
	}
}
