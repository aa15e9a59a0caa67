/*
 * Reads and clears the acceptgpsdb SQLite table through an AppDatabaseHelper obtained with the
 * given Context. The three record methods are synchronized on the manager, so calls on one
 * instance run one at a time while they share the database field. Each method takes a fresh
 * database from the helper and catches its own failures instead of throwing them.
 */
package com.kh.webike.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.ChannelInfoBean;

import java.util.ArrayList;
import java.util.List;

public final class AcceptGpsDbManager {

	private AppDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public AcceptGpsDbManager(final Context context) {
		super();
		this.context = context;
		dbHelper = AppDatabaseHelper.getInstance(context);
	}

	/**
	 * Fetches a helper only when the field is null, using the Context kept by the constructor.
	 */
	public final void initHelper() {
		if (dbHelper == null) {
			dbHelper = AppDatabaseHelper.getInstance(context);
		}
	}

	public final AppDatabaseHelper getHelper() {
		return dbHelper;
	}

	public final synchronized int countRecords() {
		Cursor cur = null;
		int count = 0;
		try {
			database = dbHelper.getReadableDatabase();
			cur = database.rawQuery("SELECT ID FROM acceptgpsdb", null);
			// The row count comes from the cursor after selecting only the ID column; if the query
			// fails, 0 is returned, the same as for an empty table.
			count = cur.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return count;
	}

	public final synchronized void clearRecords() {
		try {
			database = dbHelper.getWritableDatabase();
			// Any exception is caught and dropped without a log, and the method returns normally
			// either way.
			database.execSQL("DELETE FROM acceptgpsdb");
		} catch (Exception e) {
		}
	}

	public final synchronized List loadRecords() {
		Cursor cur = null;
		final List records = new ArrayList();
		try {
			database = dbHelper.getReadableDatabase();
			cur = database.rawQuery("SELECT * FROM acceptgpsdb", null);
			// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
			// skipped and an empty list is returned.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				final ChannelInfoBean info = new ChannelInfoBean();
				// Each column feeds a ChannelInfoBean setter whatever that setter is named, e.g.
				// longitude6e into setAddress; a missing column makes getColumnIndexOrThrow throw,
				// and the catch then returns only the rows already added.
				info.setId(cur.getInt(cur.getColumnIndexOrThrow("ID")));
				info.setName(cur.getString(cur.getColumnIndexOrThrow("zyi")));
				info.setAddress(cur.getString(cur.getColumnIndexOrThrow("longitude6e")));
				info.setPhone(cur.getString(cur.getColumnIndexOrThrow("latitude6e")));
				info.setEmail(cur.getString(cur.getColumnIndexOrThrow("altitude")));
				info.setWebsite(cur.getString(cur.getColumnIndexOrThrow("bearing")));
				info.setDescription(cur.getString(cur.getColumnIndexOrThrow("speed")));
				info.setStartTime(cur.getString(cur.getColumnIndexOrThrow("hms")));
				info.setEndTime(cur.getString(cur.getColumnIndexOrThrow("millitime")));
				info.setImageUrl(cur.getString(cur.getColumnIndexOrThrow("accuracy")));
				info.setThumbUrl(cur.getString(cur.getColumnIndexOrThrow("count")));
				info.setCategory(cur.getString(cur.getColumnIndexOrThrow("hasAccuracy")));
				info.setTag(cur.getString(cur.getColumnIndexOrThrow("hasAltitude")));
				info.setCreateTime(cur.getString(cur.getColumnIndexOrThrow("hasBearing")));
				info.setUpdateTime(cur.getString(cur.getColumnIndexOrThrow("hasSpeed")));
				records.add(info);
				cur.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return records;
	}

	
}
