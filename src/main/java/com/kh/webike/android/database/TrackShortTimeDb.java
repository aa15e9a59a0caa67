/*
 * Stores and reads rows of the trackshorttimedb table through the shared AppDatabaseHelper,
 * mapping a SportItemBean onto five text columns plus the ID. insert writes a bean, and findLatest
 * and findLatestByTrackName read back the row with the largest ID through readBean. The public
 * data methods are synchronized on the instance and catch their exceptions, so a failure shows up
 * as a 0 or -1 row id, a null bean or a silent no-op instead of a thrown error.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.SportItemBean;

/* trackshorttimedb表操作类 */
public final class TrackShortTimeDb {

	/**
	 * Taken from AppDatabaseHelper.getInstance; context is kept so ensureHelper can fetch it again
	 * if this is null.
	 */
	private AppDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public TrackShortTimeDb(Context context) {
		this.context = context;
		dbHelper = AppDatabaseHelper.getInstance(context);
	}

	/**
	 * 返回SportItemBean对象
	 */
	private static SportItemBean readBean(SportItemBean bean, Cursor cursor) {
		// Reads the row the cursor points at; getColumnIndexOrThrow throws
		// IllegalArgumentException for a missing column, which the callers' catch blocks absorb.
		bean.setId(cursor.getInt(cursor
				.getColumnIndexOrThrow("ID")));
		bean.setTitle(cursor.getString(cursor
				.getColumnIndexOrThrow("alltime")));
		bean.setSubtitle(cursor.getString(cursor
				.getColumnIndexOrThrow("trackname")));
		bean.setType(cursor.getString(cursor
				.getColumnIndexOrThrow("starttime")));
		bean.setCategory(cursor.getString(cursor
				.getColumnIndexOrThrow("endtime")));
		bean.setTag(cursor.getString(cursor
				.getColumnIndexOrThrow("status")));
		return bean;
	}

	/** 插入一条新记录 */
	public synchronized long insert(SportItemBean bean) {

		/* 往行中插入对应类型的数字 */
		ContentValues values = new ContentValues();
		// Title goes to alltime, subtitle to trackname, type to starttime, category to endtime and
		// tag to status; readBean reads the same pairs back, so both must change together.
		values.put("alltime",
				bean.getTitle());// 0
		values.put("trackname", bean.getSubtitle());// 1
		values.put("starttime",
				bean.getType());// 2
		values.put("endtime",
				bean.getCategory()); // 3
		values.put("status", bean.getTag()); // 4

		// Stays 0 if an exception is thrown, while SQLiteDatabase.insert itself returns -1 on a
		// failed insert.
		long rowId = 0;
		try {
			database = dbHelper.getWritableDatabase();
			rowId = database.insert("trackshorttimedb",
					null, values);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			values.clear();
		}
		return rowId;
	}

	/**
	 * 拿前的TrackShortTimeDb里最大的数据
	 * 
	 * @param trackname
	 *            某条记录的trackname的值
	 * @return SportItemBean 某条记录的对象
	 */
	public synchronized SportItemBean findLatestByTrackName(String trackname) {
		SportItemBean bean = null;
		Cursor cursor = null;
		// Descending ID order with only the first row read gives the matching row with the largest
		// ID.
		String sql = "SELECT * FROM trackshorttimedb WHERE trackname=? ORDER BY ID DESC";
		try {
			database = dbHelper.getReadableDatabase();
			// String.valueOf turns a null name into the text "null", which then matches only rows
			// holding that literal text.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(trackname) });
			if (cursor.moveToFirst()) {
				bean = new SportItemBean();
				bean = readBean(bean, cursor);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		return bean;
	}

	public void ensureHelper() {
		if (dbHelper == null) {
			dbHelper = AppDatabaseHelper.getInstance(context);
		}

	}

	/**
	 * @return the dbHelper
	 */
	public AppDatabaseHelper getDbHelper() {
		return dbHelper;
	}

	/** 清空列表 */
	public synchronized void clearAll() {

		// Any failure here is swallowed with no log.
		try {
			database = dbHelper.getWritableDatabase();
			database.execSQL("DELETE FROM trackshorttimedb");

		} catch (Exception e) {
		}

	}

	/**
	 * 拿前的TrackShortTimeDb里最大的数据
	 * 
	 * @return SportItemBean 某条记录的对象
	 */
	public synchronized SportItemBean findLatest() {
		SportItemBean bean = null;
		Cursor cursor = null;
		String sql = "SELECT * FROM trackshorttimedb ORDER BY ID DESC";
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				bean = new SportItemBean();
				bean = readBean(bean, cursor);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		return bean;
	}
}
