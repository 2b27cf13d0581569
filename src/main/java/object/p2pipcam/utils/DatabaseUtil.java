/*
 * Callers build a DatabaseUtil, call open, run their queries and call close; every method except
 * open and close needs the database that open sets. Cameras are keyed by the unique did column.
 * Each picture or video row holds its camera's did, a path, a type and a date string.
 */
package object.p2pipcam.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the user's cameras, and the pictures and videos taken of them.
 */
public class DatabaseUtil {
	private static final String DB_NAME = "vstc_camera.db";
	private static final String CAMERAS = "cameras";
	private static final String VIDEO_PIC = "videopic";

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// Schema version 1. onUpgrade does nothing, so raising this number keeps the old
			// tables as they are.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// did is UNIQUE, so a second camera with the same DID is refused. The push, doorpush,
			// status and linktype columns start as the string 0, and cameramac starts empty.
			db.execSQL("CREATE TABLE " + CAMERAS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, did TEXT UNIQUE,"
					+ " user TEXT, pwd TEXT, linktype TEXT DEFAULT '0', status TEXT DEFAULT '0',"
					+ " typezoom INTEGER DEFAULT 0, push1 TEXT DEFAULT '0', push2 TEXT DEFAULT '0',"
					+ " doorpush TEXT DEFAULT '0', cameramac TEXT DEFAULT '')");
			// No foreign key ties videopic to cameras, so deleting a camera leaves its pictures
			// and videos in place.
			db.execSQL("CREATE TABLE " + VIDEO_PIC + " (id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT, path TEXT,"
					+ " type TEXT, date TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private final Helper helper;
	private SQLiteDatabase db;

	public DatabaseUtil(Context context) {
		helper = new Helper(context);
	}

	public DatabaseUtil open() {
		// On first use this creates the tables through onCreate.
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closing the helper closes the database, so open must be called again before any further
		// calls.
		helper.close();
	}

	/** Columns: 0 id, 1 name, 2 did, 3 user, 4 pwd, 5 linktype, 6 status, 7 typezoom. */
	public Cursor fetchAllCameras() {
		// Rows come back in id order, which is insertion order. The caller owns the cursor and
		// must close it.
		return db.query(CAMERAS, new String[] { "id", "name", "did", "user", "pwd", "linktype", "status", "typezoom" },
				null, null, null, null, "id");
	}

	public long addCamera(String name, String did, String user, String pwd) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("did", did);
		v.put("user", user);
		v.put("pwd", pwd);
		// Returns the new row id, or -1 when the insert fails, as it does for a DID already
		// stored.
		return db.insert(CAMERAS, null, v);
	}

	public boolean updateCamera(String did, String name, String pwd) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("pwd", pwd);
		// True when a row with this DID was changed; an unknown DID gives false.
		return db.update(CAMERAS, v, "did=?", new String[] { did }) > 0;
	}

	public boolean deleteCamera(String did) {
		return db.delete(CAMERAS, "did=?", new String[] { did }) > 0;
	}

	public String fetchAllCamerasPush1(String did) {
		return cameraValue(did, "push1");
	}

	public String fetchAllCamerasPush(String did) {
		return cameraValue(did, "push2");
	}

	public String fetchAllCamerasDoorPush(String did) {
		return cameraValue(did, "doorpush");
	}

	public void updateCameraPush2(String did, String push2) {
		updateCameraValue(did, "push2", push2);
	}

	public void updateCameraMac(String did, String mac) {
		updateCameraValue(did, "cameramac", mac);
	}

	public Cursor getCameraMac(String did) {
		// The caller must close the cursor. An unknown DID gives an empty cursor.
		return db.query(CAMERAS, new String[] { "cameramac" }, "did=?", new String[] { did }, null, null, null);
	}

	public long createVideoOrPic(String did, String path, String type, String date) {
		ContentValues v = new ContentValues();
		v.put("did", did);
		v.put("path", path);
		v.put("type", type);
		v.put("date", date);
		return db.insert(VIDEO_PIC, null, v);
	}

	public Cursor queryVideoOrPictureByDate(String did, String date, String type) {
		// Matches the date string exactly, so it must be in the same form as the stored one, such
		// as the minute stamp that CustomVideoRecord writes.
		return db.query(VIDEO_PIC, new String[] { "id", "did", "path", "type", "date" }, "did=? AND date=? AND type=?",
				new String[] { did, date, type }, null, null, "id");
	}

	private void updateCameraValue(String did, String column, String value) {
		ContentValues v = new ContentValues();
		v.put(column, value);
		// The number of rows changed is not reported, and an unknown DID changes nothing.
		db.update(CAMERAS, v, "did=?", new String[] { did });
	}

	private String cameraValue(String did, String column) {
		Cursor c = db.query(CAMERAS, new String[] { column }, "did=?", new String[] { did }, null, null, null);
		// A DID with no row gives 0, which cannot be told apart from a stored 0.
		String value = c.moveToFirst() ? c.getString(0) : "0";
		c.close();
		return value;
	}
}
