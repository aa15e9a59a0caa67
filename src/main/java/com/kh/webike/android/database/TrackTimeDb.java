/*
 * Persists TrackTimeBean records in the tracktimedb table through the shared AppDatabaseHelper.
 * toContentValues and readBean hold the one mapping between bean properties and column names:
 * insert and update write through the first, and every query reads through the second. findById
 * and findByTrackName return the first matching row or null, and findAll returns the rows ordered
 * by the starttime column while deleting any row whose alltime or trackname is empty. The data
 * methods are synchronized on the instance and catch and print their exceptions, so callers get 0,
 * null, false or an empty list instead of an exception.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kh.webike.android.bean.TrackTimeBean;

import java.util.ArrayList;
import java.util.List;

/* tracktimedb表操作类 */
public final class TrackTimeDb {

	/**
	 * The database field is reassigned from the helper at the start of every call and not read
	 * across calls.
	 */
	private AppDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public TrackTimeDb(Context context) {
		this.context = context;
		dbHelper = AppDatabaseHelper.getInstance(context);
	}

	/**
	 * Fills 29 columns and leaves ID out, so insert leaves the key to the table and update uses it
	 * only in its WHERE clause. Property and column names do not line up (startTime goes to
	 * alltime, endTime to trackname, totalTime to starttime), and readBean reads the same pairs
	 * back, so a change to one pairing must be made in both methods.
	 */
	private static ContentValues toContentValues(ContentValues values, TrackTimeBean bean) {
		values.put("alltime", bean.getStartTime());
		values.put("trackname", bean.getEndTime());
		values.put("starttime", bean.getTotalTime());
		values.put("endtime", bean.getAverageSpeed());
		values.put("status", bean.getFileName());
		values.put("localtype", bean.getLocalType());
		values.put("localPath", bean.getStartLatitude());
		values.put("tracktype", bean.getStartLongitude());
		values.put("tracktime", bean.getEndLatitude());
		values.put("trackSportType", bean.getEndLongitude());
		values.put("trackDistance", bean.getStartAddress());
		values.put("trackAverageSpeed", bean.getEndAddress());
		values.put("trackAveragePace", bean.getWeather());
		values.put("trackActivityId", bean.getRemark());
		values.put("trackMaxSpeed", bean.getCreateTime());
		values.put("trackmoveTime", bean.getUpdateTime());
		values.put("trackupEle", bean.getStatus());
		values.put("trackdownEle", bean.getType());
		values.put("trackmaxEle", bean.getTitle());
		values.put("trackminEle", bean.getDescription());
		values.put("trackupEleTime", bean.getImageUrl());
		values.put("trackdownEleTime", bean.getThumbUrl());
		values.put("trackupEleSpeed", bean.getUploadState());
		values.put("trackdownEleSpeed", bean.getSyncState());
		values.put("gradient", bean.getServerId());
		values.put("userid", bean.getCoverPath());
		values.put("trackAverageMoveSpeed", bean.getFilePath());
		values.put("isupload", bean.getIsUpload());
		values.put("uploadpath", bean.getExtra());
		return values;
	}

	/**
	 * 返回TrackTimeBean对象
	 */
	private static TrackTimeBean readBean(TrackTimeBean bean, Cursor cursor) {
		// Reads the current cursor row; ID and isupload are read as ints and every other column as
		// a string. A missing column makes getColumnIndexOrThrow throw, which each caller's catch
		// block absorbs.
		bean.setTrackTimeId(cursor.getInt(cursor
				.getColumnIndexOrThrow("ID")));
		bean.setStartTime(cursor.getString(cursor
				.getColumnIndexOrThrow("alltime")));
		bean.setEndTime(cursor.getString(cursor
				.getColumnIndexOrThrow("trackname")));
		bean.setTotalTime(cursor.getString(cursor
				.getColumnIndexOrThrow("starttime")));
		bean.setAverageSpeed(cursor.getString(cursor
				.getColumnIndexOrThrow("endtime")));
		bean.setFileName(cursor.getString(cursor
				.getColumnIndexOrThrow("status")));
		bean.setLocalType(cursor.getString(cursor
				.getColumnIndexOrThrow("localtype")));
		bean.setStartLatitude(cursor.getString(cursor
				.getColumnIndexOrThrow("localPath")));
		bean.setStartLongitude(cursor.getString(cursor
				.getColumnIndexOrThrow("tracktype")));
		bean.setEndLatitude(cursor.getString(cursor
				.getColumnIndexOrThrow("tracktime")));
		bean.setEndLongitude(cursor.getString(cursor
				.getColumnIndexOrThrow("trackSportType")));
		bean.setStartAddress(cursor.getString(cursor
				.getColumnIndexOrThrow("trackDistance")));
		bean.setEndAddress(cursor.getString(cursor
				.getColumnIndexOrThrow("trackAverageSpeed")));
		bean.setWeather(cursor.getString(cursor
				.getColumnIndexOrThrow("trackAveragePace")));
		bean.setRemark(cursor.getString(cursor
				.getColumnIndexOrThrow("trackActivityId")));
		bean.setCreateTime(cursor.getString(cursor
				.getColumnIndexOrThrow("trackMaxSpeed")));
		bean.setUpdateTime(cursor.getString(cursor
				.getColumnIndexOrThrow("trackmoveTime")));
		bean.setStatus(cursor.getString(cursor
				.getColumnIndexOrThrow("trackupEle")));
		bean.setType(cursor.getString(cursor
				.getColumnIndexOrThrow("trackdownEle")));
		bean.setTitle(cursor.getString(cursor
				.getColumnIndexOrThrow("trackmaxEle")));
		bean.setDescription(cursor.getString(cursor
				.getColumnIndexOrThrow("trackminEle")));
		bean.setImageUrl(cursor.getString(cursor
				.getColumnIndexOrThrow("trackupEleTime")));
		bean.setThumbUrl(cursor.getString(cursor
				.getColumnIndexOrThrow("trackdownEleTime")));
		bean.setUploadState(cursor.getString(cursor
				.getColumnIndexOrThrow("trackupEleSpeed")));
		bean.setSyncState(cursor.getString(cursor
				.getColumnIndexOrThrow("trackdownEleSpeed")));
		bean.setServerId(cursor.getString(cursor
				.getColumnIndexOrThrow("gradient")));
		bean.setCoverPath(cursor.getString(cursor
				.getColumnIndexOrThrow("userid")));
		bean.setFilePath(cursor.getString(cursor
				.getColumnIndexOrThrow("trackAverageMoveSpeed")));
		bean.setIsUpload(cursor.getInt(cursor
				.getColumnIndexOrThrow("isupload")));
		bean.setExtra(cursor.getString(cursor
				.getColumnIndexOrThrow("uploadpath")));
		return bean;
	}

	/**
	 * 根据ID删除某条记录
	 * 
	 * @param trackId
	 *            某条记录的ID值
	 */
	private synchronized void deleteById(int trackId) {

		// The int is concatenated straight into the SQL, so only digits reach the statement; an ID
		// that matches no row deletes nothing.
		String sql = "DELETE FROM tracktimedb WHERE ID=" + trackId;
		try {
			database = dbHelper.getWritableDatabase();
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 插入一条新记录 */
	public synchronized long insert(TrackTimeBean bean) {

		/* 往行中插入对应类型的数字 */
		ContentValues values = new ContentValues();
		toContentValues(values, bean);

		// Stays 0 if an exception is thrown; SQLiteDatabase.insert itself returns -1 when the
		// insert fails.
		long rowId = 0;
		try {
			database = dbHelper.getWritableDatabase();
			rowId = database
					.insert("tracktimedb", null,
							values);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			/* 删除掉Values里所有的键值对 */
			values.clear();
		}
		return rowId;
	}

	/**
	 * 通过ID获得某条记录
	 * 
	 * @param Id
	 *            某条记录的ID值
	 * @return TrackTimeBean 某条记录的对象
	 */
	public synchronized TrackTimeBean findById(int Id) {
		TrackTimeBean bean = null;
		Cursor cursor = null;
		// The int ID is placed directly in the SQL; an ID with no row leaves moveToFirst false and
		// the method returns null.
		String sql = "SELECT * FROM tracktimedb WHERE ID=" + Id;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, null);
			if(cursor.moveToFirst()){
				bean = new TrackTimeBean();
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

	/**
	 * 通过trackName获得某条记录
	 * 
	 * @param trackName
	 *            某条记录的trackName值
	 * @return TrackTimeBean 某条记录的对象
	 */
	public synchronized TrackTimeBean findByTrackName(String trackName) {
		TrackTimeBean bean = null;
		Cursor cursor = null;

		// There is no ORDER BY, so when several rows share a name, which one comes first is left
		// to SQLite.
		String sql = "SELECT * FROM tracktimedb WHERE trackname=?";
		try {
			database = dbHelper.getReadableDatabase();
			// String.valueOf turns a null name into the text "null", so only rows holding that
			// literal text match.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(trackName) });
			if(cursor.moveToFirst()){
				bean = new TrackTimeBean();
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

	/**
	 * 根据trackName删除某条记录
	 * 
	 * @param trackname
	 *            某条记录的trackName值
	 */
	public synchronized void deleteByTrackName(String trackname) {
		// Removes every row with this trackname, not just one; a null argument becomes the text
		// "null".
		String sql = "DELETE FROM tracktimedb WHERE trackname=?";
		try {
			database = dbHelper.getWritableDatabase();
			database.execSQL(sql, new Object[] { String.valueOf(trackname) });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 修改某条记录的数据
	 * 
	 * @param bean
	 *            某条记录的对象
	 * @return 是否修改成功
	 */
	public synchronized boolean update(TrackTimeBean bean) {

		// ret reports only whether an exception was thrown: the changed-row count from update is
		// ignored, so an ID that matches no row still returns true.
		boolean ret = true;
		String whereClause = "ID=?";

		ContentValues values = new ContentValues();
		values = toContentValues(values, bean);

		// The bean's own ID is the key, e.g. a bean read by findById(7) updates WHERE ID='7'; a
		// new, never-stored bean carries whatever default ID the bean class gives it.
		String[] whereArgs = new String[] { String.valueOf(bean
				.getTrackTimeId()) };
		try {
			database = dbHelper.getWritableDatabase();
			database.update("tracktimedb", values,
					whereClause, whereArgs);

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;

	}

	/** 返回列表的行数 */
	public synchronized int count() {
		int counts = 0;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			// Only the ID column is selected, and getCount gives the row total; on an exception
			// the method returns 0.
			cursor = database.rawQuery("SELECT ID FROM tracktimedb", null);
			counts = cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return counts;

	}

	/**
	 * @return the List<TrackTimeBean>
	 */
	public synchronized List findAll() {
		Cursor cursor = null;
		List lists = new ArrayList();
		try {
			database = dbHelper.getReadableDatabase();
			// The starttime column holds the bean's totalTime (see toContentValues), so the list
			// is ordered by that value, largest first.
			cursor = database.rawQuery("SELECT * FROM tracktimedb ORDER BY starttime DESC", null);

			// On an empty result moveToFirst leaves the cursor after the last row, the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {

				TrackTimeBean bean = new TrackTimeBean();
				/* 把cursor的值读入在TrackTimeBean中 */
				bean = readBean(bean, cursor);

				/* alltime或trackname为空的记录直接删除 */
				if (TextUtils.isEmpty(bean.getStartTime())
						|| TextUtils.isEmpty(bean.getEndTime())) {
					// A row with an empty alltime or trackname (startTime or endTime in the bean)
					// is deleted from the table and left out of the list, so calling findAll can
					// lower what count returns afterwards. deleteById is synchronized on the same
					// instance, and the lock is already held, so the nested call goes straight
					// through.
					deleteById(bean.getTrackTimeId());
				} else {
					lists.add(bean);
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		return lists;
	}

	/** 清空列表 */
	public synchronized void clearAll() {

		try {
			database = dbHelper.getWritableDatabase();
			// Deletes every row of the table; failures are printed and not reported to the caller.
			database.execSQL("DELETE FROM tracktimedb");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
