/*
 * startRecordVideo opens a file named by the start time, the DID and an extension, then registers
 * with the play screen. Frames then arrive through VideoRecordData. stopRecordVideo unregisters,
 * closes the file and records it in the database as a video. The context must be the
 * CameraPlayActivity, since it is cast to one.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.BJVIAN.client.CameraPlayActivity;

/**
 * Records the live view of one camera to eye4/video: each frame is written as its length, the
 * milliseconds since the frame before and its bytes. Type 1 is H.264 data, type 2 JPEG frames.
 * It receives frames only while recording, by joining the play screen through setVideoRecord.
 */
public class CustomVideoRecord implements CameraPlayActivity.VideoRecorder {
	private final Context context;
	private final String did;
	private DataOutputStream out;
	private File file;
	private String date;

	public CustomVideoRecord(Context context, String did) {
		this.context = context;
		this.did = did;
	}

	public synchronized void startRecordVideo(int type) {
		File dir = new File(Environment.getExternalStorageDirectory(), "/eye4/video");
		dir.mkdirs();
		String time = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(new Date());
		// The first 16 characters keep the stamp to the minute, as yyyy-MM-dd_HH_mm. This is the
		// string that queryVideoOrPictureByDate later matches.
		date = time.substring(0, 16);
		file = new File(dir, time + did + (type == 1 ? ".h264" : ".mjpg"));
		// Registration happens only after the stream opens, so a failed open leaves the play
		// screen without a recorder.
		try {
			out = new DataOutputStream(new FileOutputStream(file));
		} catch (IOException e) {
			LogTools.LogWe("record open failed:" + e.getMessage());
			return;
		}
		((CameraPlayActivity) context).setVideoRecord(this);
	}

	@Override
	public synchronized void VideoRecordData(int type, byte[] mVideoData, int frameInfoLength, int frameNo, int mtime) {
		// Frames that arrive while no file is open are dropped.
		if (out == null) {
			return;
		}
		// A JPEG frame is written as its whole array. For type 1, only the first frameInfoLength
		// bytes are written.
		int len = type == 2 ? mVideoData.length : frameInfoLength;
		try {
			// DataOutputStream writes both ints big-endian, so each record is an 8-byte header
			// followed by the frame bytes. A write error is logged, and the next frame is still
			// tried.
			out.writeInt(len);
			out.writeInt(mtime);
			out.write(mVideoData, 0, len);
		} catch (IOException e) {
			LogTools.LogWe("record write failed:" + e.getMessage());
		}
	}

	public synchronized void stopRecordVideo() {
		if (out == null) {
			return;
		}
		((CameraPlayActivity) context).setVideoRecord(null);
		// The play screen has already stopped delivering frames at this point, so no frame is
		// written to a closed file.
		try {
			out.close();
		} catch (IOException e) {
			LogTools.LogWe("record close failed:" + e.getMessage());
		}
		out = null;
		// A new database helper is opened and closed for this one insert.
		DatabaseUtil db = new DatabaseUtil(context);
		db.open();
		db.createVideoOrPic(did, file.getAbsolutePath(), "video", date);
		db.close();
	}
}
