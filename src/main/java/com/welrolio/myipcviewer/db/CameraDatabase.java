package com.welrolio.myipcviewer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CameraInfo;

import java.util.ArrayList;

/**
 * The camera database: one row of tab_camera per added camera, keyed by seqno. The streamtype
 * column holds 1 for HD and 0 for SD, the opposite of CameraInfo.getStreamType(). All instances
 * share one helper, and every call is synchronized on this class, so it may be used from any
 * thread.
 */
public class CameraDatabase {

	private static final String DB_NAME = "ipcamera.db";
	/**
	 * onUpgrade makes no changes, so raising DB_VERSION alone leaves an existing table as it is.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE = "tab_camera";

	private static CameraDbHelper helper = null;
	private static Context helperContext = null;

	private static class CameraDbHelper extends SQLiteOpenHelper {
		CameraDbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// streamtype defaults to 1, which queryCameras reads back as streamType 0 (HD).
			db.execSQL("create table " + TABLE + " ("
					+ "seqno integer primary key autoincrement, "
					+ "name text not null default '', "
					+ "uid text not null default '', "
					+ "ip text not null default '', "
					+ "httpport integer not null default 0, "
					+ "mediaport integer not null default 0, "
					+ "ddns text not null default '', "
					+ "ddnsport integer not null default 0, "
					+ "mac text not null default '', "
					+ "username text not null default '', "
					+ "password text not null default '', "
					+ "streamtype integer not null default 1)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Only picks the shared helper; the database file is opened on the first getReadableDatabase
	 * or getWritableDatabase call.
	 */
	public CameraDatabase(Context context) {
		synchronized (CameraDatabase.class) {
			// A new application context (a new process or test run) gets its own helper.
			Context appContext = context.getApplicationContext();
			if (helper == null || helperContext != appContext) {
				helper = new CameraDbHelper(appContext);
				helperContext = appContext;
			}
		}
	}

	/**
	 * Runs one SQL statement; true when it ran without error.
	 */
	public boolean execSql(String sql) {
		synchronized (CameraDatabase.class) {
			try {
				// Only SQLException is caught; any other exception reaches the caller.
				helper.getWritableDatabase().execSQL(sql);
				return true;
			} catch (SQLException e) {
				Logger.error("CameraDatabase", "execSql failed: " + e.getMessage());
				return false;
			}
		}
	}

	/**
	 * The stored cameras in the order they were added. where is a where clause, "" for all rows.
	 * Returns null when the database cannot be read.
	 */
	public CameraInfo[] queryCameras(String where) {
		synchronized (CameraDatabase.class) {
			Cursor cursor = null;
			try {
				// where is passed as raw SQL with no bound arguments, and "" becomes null to read
				// all rows. Sorting by the autoincrement seqno gives insertion order.
				cursor = helper.getReadableDatabase().query(TABLE, null,
						"".equals(where) ? null : where, null, null, null, "seqno");
				ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();
				while (cursor.moveToNext()) {
					CameraInfo camera = new CameraInfo();
					camera.setSeqNo(cursor.getInt(cursor.getColumnIndexOrThrow("seqno")));
					camera.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					camera.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
					camera.setIp(cursor.getString(cursor.getColumnIndexOrThrow("ip")));
					camera.setPort(cursor.getInt(cursor.getColumnIndexOrThrow("httpport")));
					camera.setMediaPort(cursor.getInt(cursor.getColumnIndexOrThrow("mediaport")));
					camera.setDdns(cursor.getString(cursor.getColumnIndexOrThrow("ddns")));
					camera.setDdnsPort(cursor.getInt(cursor.getColumnIndexOrThrow("ddnsport")));
					camera.setMac(cursor.getString(cursor.getColumnIndexOrThrow("mac")));
					camera.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("username")));
					camera.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
					// A stored 1 becomes streamType 0 (HD); any other stored value becomes 1 (SD).
					camera.setStreamType(cursor.getInt(cursor.getColumnIndexOrThrow("streamtype")) == 1 ? 0 : 1);
					cameras.add(camera);
				}
				return cameras.toArray(new CameraInfo[cameras.size()]);
			} catch (SQLException e) {
				Logger.error("CameraDatabase", "queryCameras failed: " + e.getMessage());
				// Null, not an empty array, tells callers the read failed.
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Adds a new camera and sets its seqNo. Returns the new seqno, or -1 when a camera with the
	 * same UID is already stored or the insert fails.
	 */
	public int addCamera(CameraInfo camera) {
		synchronized (CameraDatabase.class) {
			Cursor cursor = null;
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				// An empty UID marks a LAN/IP camera, so several may be stored. Only non-empty
				// UIDs are checked for duplicates.
				if (!"".equals(camera.getUid())) {
					cursor = db.query(TABLE, new String[] { "seqno" }, "uid=?",
							new String[] { camera.getUid() }, null, null, null);
					if (cursor.getCount() > 0) {
						// The finally block still closes the cursor on this early return.
						return -1;
					}
				}
				ContentValues values = new ContentValues();
				values.put("name", camera.getName());
				values.put("uid", camera.getUid());
				values.put("ip", camera.getIp());
				values.put("httpport", camera.getHttpPort());
				values.put("mediaport", camera.getMediaPort());
				values.put("ddns", camera.getDdns());
				values.put("ddnsport", camera.getDdnsPort());
				values.put("mac", camera.getMac());
				values.put("username", camera.getUserName());
				values.put("password", camera.getPassword());
				// Inverse of queryCameras: streamType 0 is stored as 1, any other value as 0, so 0
				// and 1 both round-trip.
				values.put("streamtype", camera.getStreamType() == 0 ? 1 : 0);
				// insert returns -1 on failure instead of throwing, so seqNo is only set on
				// success.
				long seqNo = db.insert(TABLE, null, values);
				if (seqNo != -1) {
					camera.setSeqNo((int) seqNo);
				}
				return (int) seqNo;
			} catch (SQLException e) {
				Logger.error("CameraDatabase", "addCamera failed: " + e.getMessage());
				return -1;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Stores a new login user name and password for the camera's row; true when the row was
	 * updated. The camera object itself is left to the caller.
	 */
	public boolean updateCredentials(CameraInfo camera, String userName, String password) {
		synchronized (CameraDatabase.class) {
			try {
				ContentValues values = new ContentValues();
				values.put("username", userName);
				values.put("password", password);
				// Matches by seqNo. A camera never stored has seqNo 0, which no autoincrement row
				// has, so nothing is updated and false is returned.
				return helper.getWritableDatabase().update(TABLE, values, "seqno=?",
						new String[] { String.valueOf(camera.getSeqNo()) }) > 0;
			} catch (SQLException e) {
				Logger.error("CameraDatabase", "updateCredentials failed: " + e.getMessage());
				return false;
			}
		}
	}
}
