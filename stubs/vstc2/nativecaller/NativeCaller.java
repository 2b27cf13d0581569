/*
 * Stand-in for the camera vendor's native P2P library (the cameras are devices that can't be had
 * here). It simulates plain cameras, one per DID, on a background thread: a session reports its
 * status (0 connecting, then 2 online, 8 wrong password or 5 unknown ID) and, once online, its
 * firmware version and MAC; a live stream sends YUV420 frames to the video and H.264 callbacks
 * until it is stopped, audio sends PCM frames, and each control changes the camera's stored value
 * and reports the parameters again. A run or a test puts cameras in with addCamera (onLan puts it
 * on the stand-in's LAN, which a search reports) and raises a camera's own alarm with raiseAlarm.
 * Callbacks go to the one Callback registered with SetCallback (BridgeService).
 */
package vstc2.nativecaller;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class NativeCaller {

	/** What the library reports; BridgeService implements it. */
	public interface Callback {
		void PPPPMsgNotify(String did, int type, int param);

		void VideoData(String did, byte[] data, int h264Data, int len, int width, int height, int time, int originFrameLen);

		void H264Data(String did, byte[] h264, int type, int size, int sessid, int version, int time);

		void AudioData(String did, byte[] pcm, int len);

		void CameraParams(String did, int resolution, int brightness, int contrast, int hue, int saturation,
				int flip, int frameRate, int mode);

		void RecordSchParams(String did, int sdStatus, int sdTotal, int sdFree);

		void DatetimeParams(String did, int now, int tz, int ntpEnable, String ntpServer);

		void AlarmNotify(String did, int alarmType);

		void SearchResult(String did);

		void SystemParams(String did, String sysver, String mac);
	}

	/** One simulated camera and the state its commands change. */
	public static class Camera {
		public final String did;
		public volatile String pwd;
		/** Firmware version "a.b.c.d" and MAC, reported when a session comes online. */
		public volatile String version = "1.0.0.0", mac;
		public volatile boolean onLan;
		public volatile int resolution = 2, brightness = 128, contrast = 128, flip, ir, mode, zoomIn, zoomOut;
		public volatile boolean connected, recording, talking;
		public final List<Integer> ptz = new CopyOnWriteArrayList<Integer>();
		public volatile long talkBytes;
		public volatile int frames;
		ScheduledFuture<?> video, audio;

		Camera(String did, String pwd, boolean onLan) {
			this.did = did;
			this.pwd = pwd;
			this.onLan = onLan;
			int h = did.hashCode();
			this.mac = String.format("00:1A:%02X:%02X:%02X:%02X", h >>> 24, h >>> 16 & 255, h >>> 8 & 255, h & 255);
		}

		public boolean isStreaming() {
			return video != null;
		}

		public boolean isSendingAudio() {
			return audio != null;
		}
	}

	public static final int WIDTH = 320, HEIGHT = 240;
	private static final int FRAME_MS = 100, AUDIO_MS = 40, PCM_BYTES = 640;

	private static final Map<String, Camera> cameras = new ConcurrentHashMap<String, Camera>();
	private static volatile Callback callback;
	private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(
			new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "simulated-cameras");
					t.setDaemon(true);
					return t;
				}
			});

	public static void SetCallback(Callback cb) {
		callback = cb;
	}

	public static Camera addCamera(String did, String pwd, boolean onLan) {
		Camera camera = new Camera(did, pwd, onLan);
		cameras.put(did, camera);
		return camera;
	}

	/** The camera's own alarm event (for example 1 motion, 14 alarm cancelled). */
	public static void raiseAlarm(final String did, final int alarmType) {
		post(new Runnable() {
			public void run() {
				Callback cb = callback;
				if (cb != null && cameras.containsKey(did)) {
					cb.AlarmNotify(did, alarmType);
				}
			}
		});
	}

	public static void StartSearch() {
		post(new Runnable() {
			public void run() {
				for (Camera c : cameras.values()) {
					Callback cb = callback;
					if (c.onLan && cb != null) {
						cb.SearchResult(c.did);
					}
				}
			}
		});
	}

	/**
	 * The user, p2pMode and userId arguments are ignored here and only the password is compared,
	 * so any user name connects, whereas a real camera login checks the user name as well.
	 */
	public static int StartPPPP(final String did, String user, final String pwd, int p2pMode, String userId) {
		final Camera camera = cameras.get(did);
		status(did, 0);
		if (camera == null) {
			status(did, 5);
			return -1;
		}
		post(new Runnable() {
			public void run() {
				camera.connected = camera.pwd.equals(pwd);
				Callback cb = callback;
				if (camera.connected && cb != null) {
					cb.SystemParams(did, camera.version, camera.mac);
				}
				notifyStatus(did, camera.connected ? 2 : 8);
			}
		});
		return 0;
	}

	public static int StopPPPP(String did) {
		Camera camera = cameras.get(did);
		if (camera != null) {
			camera.connected = false;
			stop(camera);
		}
		return 0;
	}

	public static int StartPPPPLivestream(String did, int streamType, int subStream) {
		final Camera camera = online(did);
		if (camera == null || camera.video != null) {
			return -1;
		}
		camera.video = worker.scheduleAtFixedRate(new Runnable() {
			public void run() {
				byte[] frame = yuvFrame(camera.frames++, camera.brightness);
				Callback cb = callback;
				if (cb != null) {
					int time = (int) (System.currentTimeMillis() / 1000);
					cb.VideoData(camera.did, frame, 1, frame.length, WIDTH, HEIGHT, time, frame.length);
					// H264Data gets the same raw YUV bytes as VideoData rather than an encoded
					// H.264 stream, so code that decodes or records them as H.264 gets unusable
					// data from this stub.
					cb.H264Data(camera.did, frame, 1, frame.length, 0, 0, time);
				}
			}
		}, 0, FRAME_MS, TimeUnit.MILLISECONDS);
		return 0;
	}

	public static int StopPPPPLivestream(String did) {
		Camera camera = cameras.get(did);
		if (camera != null && camera.video != null) {
			camera.video.cancel(false);
			camera.video = null;
		}
		return 0;
	}

	public static int PPPPGetSystemParams(String did, int param) {
		final Camera c = online(did);
		if (c == null) {
			return -1;
		}
		if (param == 2) {
			reportParams(c);
		} else if (param == 4) {
			post(new Runnable() {
				public void run() {
					Callback cb = callback;
					if (cb != null) {
						// Time zone 0, NTP enabled and this server name are fixed values in this
						// stub, where a real camera reports its own clock settings.
						cb.DatetimeParams(c.did, (int) (System.currentTimeMillis() / 1000), 0, 1, "time.nist.gov");
					}
				}
			});
		} else if (param == 22) {
			post(new Runnable() {
				public void run() {
					Callback cb = callback;
					if (cb != null) {
						// The SD card status, total and free figures are constants here rather
						// than the state of any card.
						cb.RecordSchParams(c.did, 1, 7600, 5200);
					}
				}
			});
		}
		return 0;
	}

	/** 0 and 16 resolution, 1 brightness, 2 contrast, 3 outdoor mode, 5 flip, 14 infrared, 17/18 zoom. */
	public static int PPPPCameraControl(String did, int param, int value) {
		Camera c = online(did);
		if (c == null) {
			return -1;
		}
		switch (param) {
		case 0:
		case 16:
			c.resolution = value;
			break;
		case 1:
			c.brightness = value;
			break;
		case 2:
			c.contrast = value;
			break;
		case 3:
			c.mode = c.mode == 0 ? value : 0;
			break;
		case 5:
			c.flip = value;
			break;
		case 14:
			c.ir = value;
			break;
		case 17:
			c.zoomOut += value;
			break;
		case 18:
			c.zoomIn += value;
			break;
		default:
			return -1;
		}
		reportParams(c);
		return 0;
	}

	public static int PPPPPTZControl(String did, int command) {
		Camera c = online(did);
		if (c == null) {
			return -1;
		}
		c.ptz.add(command);
		return 0;
	}

	public static int RecordLocal(String did, int start) {
		Camera c = cameras.get(did);
		if (c != null) {
			c.recording = start == 1;
		}
		return 0;
	}

	public static int PPPPStartAudio(String did) {
		final Camera c = online(did);
		if (c == null || c.audio != null) {
			return -1;
		}
		c.audio = worker.scheduleAtFixedRate(new Runnable() {
			int n;

			public void run() {
				byte[] pcm = new byte[PCM_BYTES];
				for (int i = 0; i < PCM_BYTES / 2; i++) {
					short s = (short) (4000 * Math.sin(2 * Math.PI * 440 * (n * PCM_BYTES / 2 + i) / 8000.0));
					pcm[2 * i] = (byte) s;
					pcm[2 * i + 1] = (byte) (s >> 8);
				}
				n++;
				Callback cb = callback;
				if (cb != null) {
					cb.AudioData(c.did, pcm, pcm.length);
				}
			}
		}, 0, AUDIO_MS, TimeUnit.MILLISECONDS);
		return 0;
	}

	public static int PPPPStopAudio(String did) {
		Camera c = cameras.get(did);
		if (c != null && c.audio != null) {
			c.audio.cancel(false);
			c.audio = null;
		}
		return 0;
	}

	public static int PPPPStartTalk(String did) {
		Camera c = online(did);
		if (c != null) {
			c.talking = true;
		}
		return 0;
	}

	public static int PPPPStopTalk(String did) {
		Camera c = cameras.get(did);
		if (c != null) {
			c.talking = false;
		}
		return 0;
	}

	public static int PPPPTalkAudioData(String did, byte[] data, int len) {
		Camera c = cameras.get(did);
		if (c == null || !c.talking) {
			return -1;
		}
		c.talkBytes += len;
		return 0;
	}

	private static Camera online(String did) {
		Camera c = did == null ? null : cameras.get(did);
		return c != null && c.connected ? c : null;
	}

	private static void stop(Camera c) {
		StopPPPPLivestream(c.did);
		PPPPStopAudio(c.did);
		c.talking = false;
	}

	private static void reportParams(final Camera c) {
		post(new Runnable() {
			public void run() {
				Callback cb = callback;
				if (cb != null) {
					// Hue and saturation are always reported as 0 and frame rate as 15 here,
					// whatever the controls set, while a real camera reports its own values.
					cb.CameraParams(c.did, c.resolution, c.brightness, c.contrast, 0, 0, c.flip, 15, c.mode);
				}
			}
		});
	}

	private static void status(final String did, final int status) {
		post(new Runnable() {
			public void run() {
				notifyStatus(did, status);
			}
		});
	}

	private static void notifyStatus(String did, int status) {
		Callback cb = callback;
		if (cb != null) {
			cb.PPPPMsgNotify(did, 0, status);
		}
	}

	private static void post(Runnable r) {
		worker.execute(r);
	}

	/** A grey frame with a bright bar that moves down a line each frame; brightness lifts the grey. */
	static byte[] yuvFrame(int n, int brightness) {
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		int bar = n % HEIGHT;
		for (int y = 0; y < HEIGHT; y++) {
			byte luma = (byte) (Math.abs(y - bar) < 8 ? 235 : 16 + brightness / 2);
			for (int x = 0; x < WIDTH; x++) {
				frame[y * WIDTH + x] = luma;
			}
		}
		for (int i = WIDTH * HEIGHT; i < frame.length; i++) {
			frame[i] = (byte) 128;
		}
		return frame;
	}
}
