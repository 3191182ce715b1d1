package com.solvobex.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Samples the microphone on a background thread and keeps the latest level in a static field for
 * getAudioDecible().
 */
public class CaptureManager {

	private static final String TAG = "CaptureManager";

	private static CaptureManager mInstance = null;

	private static final int SAMPLE_RATE_IN_HZ = 8000;
	/**
	 * Minimum size for 8000 Hz 16-bit PCM. The same count sizes the short buffer and every read.
	 */
	private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(
			SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
			AudioFormat.ENCODING_PCM_16BIT);
	private static double nowAudioDecibel = 0d;
	private AudioRecord mAudioRecord = null;
	private volatile boolean isGetVoiceRun = false;
	private Object mLock = null;
	private short[] buffer = new short[BUFFER_SIZE];

	private CaptureManager() {
		mLock = new Object();
	}

	public static CaptureManager getInstance() {
		if (mInstance == null) {
			mInstance = new CaptureManager();
		}
		return mInstance;
	}

	public void captureAudio() {
		// Allows only one capture thread; a second call is logged and ignored.
		if (isGetVoiceRun) {
			Log.e(TAG, "is capturing audio");
			return;
		}

		isGetVoiceRun = true;

		new Thread(new Runnable() {
			@Override
			public void run() {

				mAudioRecord = new AudioRecord(
				// 指定音频来源，这里为麦克风
						MediaRecorder.AudioSource.MIC,
						// 指定采样率，一般都是8000
						SAMPLE_RATE_IN_HZ,
						// 指定录制通道配置，这里为默认值
						AudioFormat.CHANNEL_IN_DEFAULT,
						// 指定采样精度，一般为16bit
						AudioFormat.ENCODING_PCM_16BIT,
						// 录制缓冲区的最小值
						BUFFER_SIZE);

				if (mAudioRecord == null) {
					Log.e("sound", "mAudioRecord init failed");
					return;
				}

				try {
					mAudioRecord.startRecording();
				} catch (Exception e) {
					Log.e("sound", e.getMessage());
					// Nothing to read from: end this capture, so that a later call can try again.
					isGetVoiceRun = false;
				}

				while (isGetVoiceRun) {
					// Each pass overwrites the level, so readers see only the most recent value.
					nowAudioDecibel = getNowAudioDecible();
				}

				synchronized (mLock) {
					mLock.notifyAll();
					stopRecord();
				}
			}
		}).start();
	}

	/**
	 * Returns 10·log10 of the mean square of the samples. If every sample is 100, the mean square
	 * is 10000 and the result is 40 dB.
	 */
	private double getNowAudioDecible() {
		// 采样形式要和AudioFormat.ENCODING_PCM_16BIT的类型一致
		int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
		// An error code reads no samples: keep the last level.
		if (r <= 0) {
			return nowAudioDecibel;
		}
		long v = 0;
		// 将 buffer 内容取出，进行平方和运算
		for (int i = 0; i < r; i++) {
			// The product is formed as an int and then added to the long. 32768² is still below
			// the int maximum.
			v += buffer[i] * buffer[i];
		}
		// 平方和除以数据总长度，得到音量大小。
		return 10 * Math.log10(v / (double) r);
	}

	protected static native void NativeOnCaptureAduioDecible(int decible);

	/**
	 * Must follow captureAudio; before a recorder is created, mAudioRecord is null here. While the
	 * capture runs, this ends it and waits until its thread has released the recorder.
	 */
	public void stopRecord() {
		synchronized (mLock) {
			if (isGetVoiceRun) {
				isGetVoiceRun = false;
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					Log.e(TAG, "stopRecord interrupted");
				}
				return;
			}
			// A recorder that failed to start, as without the microphone permission, is only released.
			if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				mAudioRecord.stop();
			}
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}

	public double getAudioDecible() {
		return nowAudioDecibel;
	}

	/**
	 * Ends the running capture, waits until its thread has released the recorder, then captures anew.
	 */
	public void reCaptureAudio() {
		synchronized (mLock) {
			if (isGetVoiceRun) {
				stopRecord();
			}
		}
		captureAudio();
	}
}
