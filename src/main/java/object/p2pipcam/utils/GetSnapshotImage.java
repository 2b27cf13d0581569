/*
 * Scans the folder on every call and keeps the newest file whose name ends with the DID followed
 * by .jpg.
 */
package object.p2pipcam.utils;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * The newest snapshot CameraPlayActivity saved for a camera under eye4/picture.
 */
public class GetSnapshotImage {

	public static Drawable getDrawableFromPath(String did) {
		File[] files = new File(Environment.getExternalStorageDirectory(), "/eye4/picture").listFiles();
		File newest = null;
		// listFiles gives null when the folder is missing, and the result is then null.
		if (files != null) {
			for (File f : files) {
				// Because the test is >=, when two files have the same time the later one in the
				// listing wins.
				if (f.getName().endsWith(did + ".jpg") && (newest == null || f.lastModified() >= newest.lastModified())) {
					newest = f;
				}
			}
		}
		return newest == null ? null : Drawable.createFromPath(newest.getAbsolutePath());
	}
}
