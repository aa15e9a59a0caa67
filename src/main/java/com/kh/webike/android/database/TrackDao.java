/*
 * Stores GPS track points as rows of the trackdb table and reads them back as TrackPointBean
 * objects. Writes go through toValues, which maps each bean field to a column, and reads go
 * through readEntity, which applies the same mapping in reverse. Every public operation fetches a
 * database from the shared helper, stores it in the db field, runs one statement and closes any
 * cursor in finally. Methods that touch the database are synchronized on this instance, so they
 * take turns over db. Failures are caught and become 0, false, null or an empty list instead of an
 * exception.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.TrackPointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹DAO
 */
public final class TrackDao {
	/**
	 * Overwritten by every query or write with the handle it is about to use, so it only ever
	 * holds the database from the latest call.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Every database method dereferences this without a null check. After logout, those calls
	 * throw inside their try blocks and return their default values until ensureDbHelper restores
	 * the helper.
	 */
	private AppDatabaseHelper dbHelper = null;
	private Context context = null;

	public TrackDao(Context context) {
		this.context = context;
		this.dbHelper = AppDatabaseHelper.getInstance(context);
	}

	/**
	 * Returns null between logout and the next ensureDbHelper call.
	 */
	public AppDatabaseHelper getDbHelper() {
		return this.dbHelper;
	}

	/**
	 * Drops this store's database references when a user logs in; the next
	 * SitApplication.getUserManager() fetches the helper again through ensureDbHelper.
	 */
	public synchronized void logout() {
		// Both references are cleared together, so no method keeps using a database handle that
		// belongs to the previous session.
		this.db = null;
		this.dbHelper = null;
	}

	/**
	 * 判断是否已经初始化dbHelper，如果还没有，则初始化
	 */
	public void ensureDbHelper() {
		// Only fetches a helper when logout has cleared it, so repeated calls are cheap and keep
		// the same instance.
		if (this.dbHelper == null) {
			this.dbHelper = AppDatabaseHelper.getInstance(this.context);
		}
	}

	/**
	 * 将对象转换为ContentValues数据，用于插入或更新数据库
	 */
	private static ContentValues toValues(ContentValues values,
			TrackPointBean entity) {
		// The column names here must match readEntity exactly, because readEntity looks each
		// column up by name and throws if one is missing. For example, hasAccuracy is written from
		// getHms and read back through setHms, so a bean survives an insert-then-read round trip.
		values.put("popstring", entity.getPopString());
		values.put("lon", entity.getLon());
		values.put("lat", entity.getLat());
		values.put("trackx", entity.getTrackX());
		values.put("tracky", entity.getTrackY());
		values.put("tracktime", entity.getTrackTime());
		values.put("trackspeed", entity.getTrackSpeed());
		values.put("ele", entity.getEle());
		values.put("distance", entity.getDistance());
		values.put("alltime", entity.getAllTime());
		values.put("trackname", entity.getTrackName());
		values.put("sporttype", entity.getSportType());
		values.put("type", entity.getType());
		// Boxing the int means ispause is never NULL for rows written here, so the ispause<>1
		// filters elsewhere match every non-pause row.
		values.put("ispause", Integer.valueOf(entity.getIsPause()));
		values.put("starttime", entity.getStartTime());
		values.put("endtime", entity.getEndTime());
		values.put("userid", entity.getUserId());
		values.put("trackActivityId", entity.getTrackActivityId());
		values.put("pausecount", Integer.valueOf(entity.getCount()));
		values.put("isupload", Integer.valueOf(entity.getStatus()));
		values.put("uploadpath", entity.getRemark());
		values.put("horizontalAccuracy", entity.getExtra1());
		values.put("verticalAccuracy", entity.getExtra2());
		values.put("course", entity.getExtra3());
		values.put("hasAccuracy", entity.getHms());
		values.put("hasAltitude", entity.getBearing());
		values.put("hasBearing", entity.getAccuracy());
		values.put("hasSpeed", entity.getSpeed());
		values.put("bearing", entity.getAltitude());
		return values;
	}

	/**
	 * 根据轨迹名称判断轨迹中已暂停记录的个数
	 * 
	 * @param name
	 *            轨迹名称
	 */
	public synchronized int countPausedByName(String name) {
		// Counts by fetching the matching IDs and asking the cursor for its size. On any exception
		// it returns 0, so a caller cannot tell a failure from an empty track.
		int TrackNumber = 0;
		Cursor cursor = null;

		try {
			this.db = this.dbHelper.getReadableDatabase();

			String sql = "SELECT ID FROM trackdb WHERE trackname=? AND ispause=1";

			cursor = this.db.rawQuery(sql, new String[] { name });

			TrackNumber = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return TrackNumber;
	}

	/**
	 * 根据轨迹名称判断未暂停且有经纬度的记录的个数
	 * 
	 * @param name
	 *            轨迹名称
	 */
	public synchronized int countUnpausedByName(String name) {
		int TrackNumber = 0;
		Cursor cursor = null;

		try {
			this.db = this.dbHelper.getReadableDatabase();

			// A row is counted only when it is not a pause and both coordinates are present. For
			// example, a track with 10 rows, of which 2 are pauses and 1 has no lat, yields 7.
			String sql = "SELECT ID FROM trackdb WHERE trackname=? AND ispause<>1 AND lat IS NOT NULL AND lon IS NOT NULL ";

			cursor = this.db.rawQuery(sql, new String[] { name });

			TrackNumber = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return TrackNumber;
	}

	/**
	 * 插入点记录，失败时返回0
	 */
	public synchronized long insert(TrackPointBean entity) {
		// The values are built before the try block, so a null entity throws out of this method
		// rather than returning 0.
		ContentValues values = toValues(new ContentValues(), entity);
		long rowNumber = 0L;

		try {
			this.db = this.dbHelper.getWritableDatabase();

			// SQLiteDatabase.insert returns the new row ID, or -1 when the insert itself fails. An
			// exception leaves rowNumber at its initial 0, so callers should treat both 0 and -1
			// as failure.
			rowNumber = this.db.insert("trackdb", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the insert succeeded, emptying the per-call ContentValues.
			values.clear();
			values = null;
		}
		return rowNumber;
	}

	/**
	 * 删除所有轨迹点
	 */
	public synchronized void deleteAll() {
		// Any exception is swallowed without logging, so the caller has no way to know whether
		// rows were removed.
		try {
			this.db = this.dbHelper.getWritableDatabase();
			this.db.execSQL("DELETE FROM trackdb");
		} catch (Exception e) {
		}
	}

	/**
	 * 删除指定轨迹的点
	 * 
	 * @param name
	 *            轨迹名称
	 */
	public synchronized void deleteByName(String name) {
		String sql = "DELETE FROM trackdb WHERE trackname=?";
		try {
			this.db = this.dbHelper.getWritableDatabase();
			// Passing the name as a bind argument means quotes in a track name cannot change the
			// statement.
			this.db.execSQL(sql, new Object[] { name });
		} catch (Exception e) {
		}
	}

	/**
	 * Counts every row in the table, across all track names.
	 */
	public synchronized int count() {
		int number = 0;
		Cursor cursor = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			String sql = "SELECT ID FROM trackdb";

			cursor = this.db.rawQuery(sql, null);

			number = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return number;
	}

	/**
	 * 更新轨迹点，只有出现异常时返回false
	 */
	public synchronized boolean update(TrackPointBean entity) {
		ContentValues values = toValues(new ContentValues(), entity);

		String whereClause = "ID=?";

		// The row is matched only by the bean's ID, which readEntity fills from the ID column. A
		// bean that was never read from the database updates whatever row has its default ID, or
		// none at all.
		String[] whereArgs = { String.valueOf(entity.getId()) };
		boolean success = true;
		try {
			this.db = this.dbHelper.getWritableDatabase();
			// The affected-row count is discarded, so true is returned even when no row had this
			// ID.
			this.db.update("trackdb", values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * 根据轨迹名称查询全部轨迹点，按时间排序
	 */
	public synchronized List<TrackPointBean> listByName(String name) {
		List<TrackPointBean> list = new ArrayList<TrackPointBean>();

		Cursor cursor = null;
		// Orders by the stored tracktime rather than by ID, so points come back in time order even
		// if they were inserted out of order.
		String sql = "SELECT * FROM trackdb WHERE trackname=? ORDER BY tracktime";
		TrackPointBean entity = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, new String[] { name });

			// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
			// body never runs and an empty list is returned. If an exception occurs mid-loop, the
			// entries added so far stay in the list.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 根据轨迹名称查询未暂停且有经纬度的轨迹点
	 */
	public synchronized List<TrackPointBean> listUnpausedByName(String name) {
		List<TrackPointBean> list = new ArrayList<TrackPointBean>();

		Cursor cursor = null;
		// Uses the same filter as countUnpausedByName, so the size of this list equals that count
		// for the same name.
		String sql = "SELECT * FROM trackdb WHERE trackname=? AND ispause<>1 AND lat IS NOT NULL AND lon IS NOT NULL  ORDER BY tracktime";

		TrackPointBean entity = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, new String[] { name });

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 根据轨迹名称查询最后一个非暂停的轨迹点
	 */
	public synchronized TrackPointBean findLatestUnpausedByName(String name) {
		TrackPointBean entity = null;
		Cursor cursor = null;
		// Latest means the highest ID, meaning insertion order, not the greatest tracktime.
		String sql = "SELECT * FROM trackdb WHERE ispause<>1 AND trackname=? ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, new String[] { name });

			// Only the first row of the descending cursor is read. If no row matches, entity stays
			// null.
			if (cursor.moveToFirst()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 根据轨迹名称查询最后一条记录（含暂停点）
	 */
	public synchronized TrackPointBean findLatestByName(String name) {
		TrackPointBean entity = null;
		Cursor cursor = null;
		// Like findLatestUnpausedByName, but a pause row counts: while a track is paused its
		// latest row is the pause row, which the recorder's resume point follows.
		String sql = "SELECT * FROM trackdb WHERE trackname=? ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, new String[] { name });

			if (cursor.moveToFirst()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 根据轨迹名称查询开始的轨迹点
	 */
	public synchronized TrackPointBean findFirstStartedByName(String name) {
		Cursor cursor = null;
		// The lowest ID with a non-NULL starttime wins. An empty-string starttime still qualifies
		// here, unlike in findLastStarted.
		String sql = "SELECT * FROM trackdb WHERE trackname=? AND starttime IS NOT NULL  ORDER BY ID";
		TrackPointBean entity = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, new String[] { name });

			if (cursor.moveToFirst()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 根据轨迹名称查询结束的轨迹点
	 */
	public synchronized TrackPointBean findLastEndedByName(String name) {
		Cursor cursor = null;
		TrackPointBean entity = null;

		// The highest ID with a non-NULL endtime wins, mirroring findFirstStartedByName in the
		// opposite direction.
		String sql = "SELECT * FROM trackdb WHERE trackname=? AND endtime IS NOT NULL ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, new String[] { name });

			if (cursor.moveToFirst()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 根据轨迹名称查询有经纬度的第一个（ascending为true）或最后一个轨迹点
	 */
	public synchronized TrackPointBean findLocatedByName(String name,
			boolean ascending) {
		Cursor cursor = null;
		// Only the sort direction differs between the two queries, so ascending=true gives the
		// lowest-ID located point and false gives the highest.
		String sql = ascending
				? "SELECT * FROM trackdb WHERE trackname=? AND lat IS NOT NULL AND lon IS NOT NULL ORDER BY ID"
				: "SELECT * FROM trackdb WHERE trackname=? AND lat IS NOT NULL AND lon IS NOT NULL ORDER BY ID DESC";
		TrackPointBean entity = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, new String[] { name });

			if (cursor.moveToFirst()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 查询全部轨迹点，排序方式，0：升序，其他：降序
	 */
	public synchronized List<TrackPointBean> listAll(int order) {
		List<TrackPointBean> list = new ArrayList<TrackPointBean>();

		Cursor cursor = null;
		String sql = "";

		// Any non-zero order, for example 1 or -1, selects descending order.
		if (order == 0)
			sql = "SELECT * FROM trackdb ORDER BY ID";
		else {
			sql = "SELECT * FROM trackdb ORDER BY ID DESC";
		}
		TrackPointBean entity = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, null);

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询结束的轨迹
	 */
	public synchronized List<TrackPointBean> listEnded() {
		List<TrackPointBean> list = new ArrayList<TrackPointBean>();
		Cursor cursor = null;
		// Spans every track name, so one list may mix several tracks, newest row first.
		String sql = "SELECT * FROM trackdb WHERE endtime IS NOT NULL ORDER BY ID DESC";
		TrackPointBean entity = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, null);

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询开始的轨迹
	 */
	public synchronized List<TrackPointBean> listStarted() {
		List<TrackPointBean> list = new ArrayList<TrackPointBean>();
		Cursor cursor = null;
		// Unlike findLastStarted, this keeps pause rows and rows whose starttime is an empty
		// string.
		String sql = "SELECT * FROM trackdb WHERE starttime IS NOT NULL ORDER BY ID DESC";
		TrackPointBean entity = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, null);

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询完成后的轨迹
	 */
	public synchronized List<TrackPointBean> listCompleted() {
		List<TrackPointBean> list = new ArrayList<TrackPointBean>();
		Cursor cursor = null;
		// A row counts as completed only when starttime, distance and alltime are all non-NULL.
		String sql = "SELECT * FROM trackdb WHERE starttime IS NOT NULL AND distance IS NOT NULL AND alltime IS NOT NULL ORDER BY ID DESC";
		TrackPointBean entity = null;
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, null);

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询最后一个完成后的轨迹
	 */
	public synchronized TrackPointBean findLatestCompleted() {
		TrackPointBean entity = null;
		Cursor cursor = null;
		// Same query as listCompleted, so the result equals the first element of that list, or
		// null when the list is empty.
		String sql = "SELECT * FROM trackdb WHERE starttime IS NOT NULL AND distance IS NOT NULL AND alltime IS NOT NULL ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 查询没有开始的轨迹
	 */
	public synchronized TrackPointBean findNotStarted() {
		TrackPointBean entity = null;
		Cursor cursor = null;
		// Picks the newest non-pause row across all tracks that has neither starttime nor endtime
		// set.
		String sql = "SELECT * FROM trackdb WHERE ispause<>1 AND starttime IS NULL AND endtime IS NULL ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 查询最后一个开始的轨迹
	 */
	public synchronized TrackPointBean findLastStarted() {
		TrackPointBean entity = null;
		Cursor cursor = null;
		// Excludes pause rows and treats an empty starttime like NULL. For example, rows with IDs
		// 5 (starttime '') and 3 (starttime set) return row 3.
		String sql = "SELECT * FROM trackdb WHERE ispause<>1 AND starttime IS NOT NULL AND starttime<>'' ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();

			cursor = this.db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				entity = new TrackPointBean();
				entity = readEntity(entity, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * 将数据从Cursor中读取到entity中
	 */
	private static TrackPointBean readEntity(TrackPointBean entity, Cursor cursor) {
		// Called only with cursors from SELECT *, so every named column exists. A missing column
		// would throw IllegalArgumentException, which the calling method catches.
		entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
		entity.setPopString(cursor.getString(cursor
				.getColumnIndexOrThrow("popstring")));
		entity.setLon(cursor.getString(cursor.getColumnIndexOrThrow("lon")));
		entity.setLat(cursor.getString(cursor.getColumnIndexOrThrow("lat")));
		entity.setTrackX(cursor.getString(cursor
				.getColumnIndexOrThrow("trackx")));
		entity.setTrackY(cursor.getString(cursor
				.getColumnIndexOrThrow("tracky")));
		entity.setTrackTime(cursor.getString(cursor
				.getColumnIndexOrThrow("tracktime")));
		entity.setTrackSpeed(cursor.getString(cursor
				.getColumnIndexOrThrow("trackspeed")));
		entity.setEle(cursor.getString(cursor.getColumnIndexOrThrow("ele")));
		entity.setDistance(cursor.getString(cursor
				.getColumnIndexOrThrow("distance")));
		entity.setAllTime(cursor.getString(cursor
				.getColumnIndexOrThrow("alltime")));
		entity.setTrackName(cursor.getString(cursor
				.getColumnIndexOrThrow("trackname")));
		entity.setSportType(cursor.getString(cursor
				.getColumnIndexOrThrow("sporttype")));
		entity.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
		// Read as an int to match the boxed int that toValues stores.
		entity.setIsPause(cursor.getInt(cursor.getColumnIndexOrThrow("ispause")));
		entity.setStartTime(cursor.getString(cursor
				.getColumnIndexOrThrow("starttime")));
		entity.setEndTime(cursor.getString(cursor
				.getColumnIndexOrThrow("endtime")));
		entity.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userid")));

		entity.setTrackActivityId(cursor.getString(cursor
				.getColumnIndexOrThrow("trackActivityId")));
		entity.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("pausecount")));
		entity.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("isupload")));
		entity.setRemark(cursor.getString(cursor
				.getColumnIndexOrThrow("uploadpath")));
		entity.setExtra1(cursor.getString(cursor
				.getColumnIndexOrThrow("horizontalAccuracy")));
		entity.setExtra2(cursor.getString(cursor
				.getColumnIndexOrThrow("verticalAccuracy")));
		entity.setExtra3(cursor.getString(cursor.getColumnIndexOrThrow("course")));
		// These five setters pair with the getters in toValues column by column. Changing one side
		// without the other would put values into the wrong bean fields on read.
		entity.setHms(cursor.getString(cursor.getColumnIndexOrThrow("hasAccuracy")));
		entity.setBearing(cursor.getString(cursor
				.getColumnIndexOrThrow("hasAltitude")));
		entity.setAccuracy(cursor.getString(cursor
				.getColumnIndexOrThrow("hasBearing")));
		entity.setSpeed(cursor.getString(cursor.getColumnIndexOrThrow("hasSpeed")));
		entity.setAltitude(cursor.getString(cursor
				.getColumnIndexOrThrow("bearing")));
		return entity;
	}
}
