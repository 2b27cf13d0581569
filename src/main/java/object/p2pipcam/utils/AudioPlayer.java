/*
 * AudioPlayStart spawns a thread that opens an AudioTrack and drains the shared CustomBuffer into
 * it. The thread closes the track once AudioPlayStop clears the flag.
 */
package object.p2pipcam.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the camera's 8 kHz mono 16-bit PCM from a CustomBuffer on its own thread.
 */
public class AudioPlayer {
	private static final int RATE = 8000;
	private final CustomBuffer buffer;
	/**
	 * Volatile so that the player thread sees a stop made on another thread.
	 */
	private volatile boolean playing = false;
	private Thread thread;

	public AudioPlayer(CustomBuffer buffer) {
		this.buffer = buffer;
	}

	public boolean isAudioPlaying() {
		return playing;
	}

	public synchronized void AudioPlayStart() {
		// A second start while playing is ignored, so only one thread drains the buffer.
		if (playing) {
			return;
		}
		playing = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}, "audio-player");
		thread.start();
	}

	public synchronized void AudioPlayStop() {
		playing = false;
		if (thread != null) {
			try {
				// Waits up to one second for the thread to finish and release the track. If it
				// takes longer, the flag is already false, so the thread still ends on its own.
				thread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
	}

	private void play() {
		int min = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200), AudioTrack.MODE_STREAM);
		track.play();
		while (playing) {
			CustomBufferData data = buffer.RemoveData();
			// An empty queue is polled again every 10 ms instead of blocking.
			if (data == null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					break;
				}
				continue;
			}
			// Plays head.length bytes of the packet, so data must hold at least that many.
			track.write(data.data, 0, data.head.length);
		}
		track.stop();
		track.release();
	}
}
