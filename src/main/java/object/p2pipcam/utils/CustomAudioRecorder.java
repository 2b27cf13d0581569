/*
 * StartRecord creates the AudioRecord once and starts a thread that reads it in fixed chunks until
 * StopRecord clears the flag. releaseRecord stops and frees the recorder, after which a new
 * StartRecord builds a fresh one.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Captures the microphone at 8 kHz mono 16-bit and hands each buffer to AudioRecordResult.
 */
public class CustomAudioRecorder {
	private static final int RATE = 8000;
	/**
	 * 640 bytes is 320 samples, or 40 ms of sound at 8000 Hz.
	 */
	private static final int BUFFER = 640;

	public interface AudioRecordResult {
		void AudioRecordData(byte[] data, int len);
	}

	private final AudioRecordResult result;
	private AudioRecord audioRecord;
	private volatile boolean recording = false;
	private Thread thread;

	public CustomAudioRecorder(Context context, AudioRecordResult result) {
		this.result = result;
	}

	public synchronized void StartRecord() {
		if (recording) {
			return;
		}
		if (audioRecord == null) {
			int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(min, BUFFER * 4));
		}
		recording = true;
		audioRecord.startRecording();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// One array is reused for every read, so the callback must copy any bytes it keeps
				// before it returns.
				byte[] data = new byte[BUFFER];
				while (recording) {
					int len = audioRecord.read(data, 0, BUFFER);
					// A read that returns zero or a negative error code is skipped.
					if (len > 0) {
						result.AudioRecordData(data, len);
					}
				}
			}
		}, "audio-recorder");
		thread.start();
	}

	public synchronized void StopRecord() {
		// Stopping when not recording does nothing, so releaseRecord can call it in any state.
		if (!recording) {
			return;
		}
		recording = false;
		try {
			// Waits up to one second for the reading thread to leave its loop before the recorder
			// is stopped.
			thread.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.stop();
	}

	public synchronized void releaseRecord() {
		StopRecord();
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
