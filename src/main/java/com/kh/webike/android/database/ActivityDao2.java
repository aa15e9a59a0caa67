/*
 * Stores activity records held in UserSettingsBean objects in the SQLite table allactivitydb and
 * reads them back, reusing the bean's general fields as column slots. insert and update pass beans
 * through toContentValues. findAll and findByActivityId build beans through the reverse mapping
 * fillFromCursor. Each data method gets a database from dbHelper inside a try block that prints
 * any exception and returns a default. After close sets dbHelper to null, call ensureHelper before
 * the next data call; otherwise that call fails inside its try block and returns its default.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.UserSettingsBean;

import java.util.ArrayList;
import java.util.List;

public final class ActivityDao2 {

	/**
	 * Set in the constructor and again by ensureHelper; null only between close and ensureHelper.
	 */
	private AppDatabaseHelper dbHelper = null;
	/**
	 * Each data method overwrites this with the database it last used, so close can release it.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Kept so ensureHelper can get the helper again after close.
	 */
	private Context context = null;

	public ActivityDao2(Context context) {
		this.context = context;
		this.dbHelper = AppDatabaseHelper.getInstance(this.context);
	}

	/**
	 * The ID column is never written, so insert does not set it and update uses it only in the
	 * WHERE clause. For example, the bean's title goes to activityid and its code goes to
	 * myUserId. Returns the ContentValues it was given.
	 */
	private static ContentValues toContentValues(ContentValues contentValues,
			final UserSettingsBean activityBean) {
		contentValues.put("activityid", activityBean.getTitle()); // 活动ID
		contentValues.put("activityname", activityBean.getSubtitle()); // 活动名称
		contentValues.put("activityopentime", activityBean.getIconUrl()); // 活动开通时间
		contentValues.put("activityclosetime", activityBean.getLinkUrl()); // 活动关闭时间
		contentValues.put("localtype", activityBean.getCount()); // 本地类型
		contentValues.put("createtime", activityBean.getNote()); // 创建时间
		contentValues.put("activityType", activityBean.getLabel()); // 活动类型
		contentValues.put("isWatch", activityBean.getLevel()); // 是否关注
		contentValues.put("myUserId", activityBean.getCode()); // 用户ID
		contentValues.put("edittime", activityBean.getValue()); // 编辑时间
		return contentValues;
	}

	/**
	 * Reverse of toContentValues for the current row, except that the row's ID goes into the
	 * bean's type field, which update later reads back as the row key. A missing column makes
	 * getColumnIndexOrThrow throw, and the calling query catches it.
	 */
	private static UserSettingsBean fillFromCursor(
			final UserSettingsBean activityBean, final Cursor cursor) {
		activityBean.setType(cursor
				.getInt(cursor.getColumnIndexOrThrow("ID"))); // ID

		activityBean.setTitle(cursor.getString(cursor
				.getColumnIndexOrThrow("activityid"))); // 活动ID
		activityBean.setSubtitle(cursor.getString(cursor
				.getColumnIndexOrThrow("activityname"))); // 活动名称
		activityBean.setIconUrl(cursor.getString(cursor
				.getColumnIndexOrThrow("activityopentime"))); // 活动开通时间
		activityBean.setLinkUrl(cursor.getString(cursor
				.getColumnIndexOrThrow("activityclosetime"))); // 活动关闭时间
		activityBean.setCount(cursor.getInt(cursor
				.getColumnIndexOrThrow("localtype"))); // 本地类型
		activityBean.setNote(cursor.getString(cursor
				.getColumnIndexOrThrow("createtime"))); // 创建时间
		activityBean.setLabel(cursor.getString(cursor
				.getColumnIndexOrThrow("activityType"))); // 活动类型
		activityBean.setLevel(cursor.getInt(cursor
				.getColumnIndexOrThrow("isWatch"))); // 是否关注
		activityBean.setCode(cursor.getString(cursor
				.getColumnIndexOrThrow("myUserId"))); // 用户ID
		activityBean.setValue(cursor.getString(cursor
				.getColumnIndexOrThrow("edittime"))); // 编辑时间
		return activityBean;
	}

	/**
	 * Returns the new row ID, -1 if SQLite rejects the row, or 0 if an exception is caught. A null
	 * bean throws before the try block.
	 */
	public synchronized long insert(final UserSettingsBean activityBean) {
		long result = 0L;
		final ContentValues contentValues = toContentValues(
				new ContentValues(), activityBean);
		try {
			database = dbHelper.getWritableDatabase();
			result = database.insert("allactivitydb", null, contentValues);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询所有活动
	 */
	public synchronized List findAll() {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			final String sql = "SELECT * FROM " + "allactivitydb";
			cursor = database.rawQuery(sql, null);
			// On an empty table moveToFirst fails and the cursor is already after the last row, so
			// an empty list comes back. With no ORDER BY, SQLite decides the row order.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				final UserSettingsBean activityBean = new UserSettingsBean();
				fillFromCursor(activityBean, cursor);
				list.add(activityBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return list;
	}

	public synchronized UserSettingsBean findByActivityId(String activityId) {
		Cursor cursor = null;
		UserSettingsBean activityBean = null;
		try {
			final String sql = "SELECT * FROM " + "allactivitydb"
					+ " WHERE activityid=?";

			database = dbHelper.getReadableDatabase();

			// String.valueOf turns a null id into the text "null", which is then matched
			// literally.
			cursor = database.rawQuery(sql,
					new String[] { String.valueOf(activityId) });// 本地查询数据库

			// Only the first matching row is mapped. No match leaves the result null.
			if (cursor.moveToFirst()) {
				activityBean = fillFromCursor(new UserSettingsBean(), cursor);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return activityBean;
	}

	/**
	 * Matches on the bean's type field, which fillFromCursor filled from ID, so pass a bean that
	 * came from a query. Returns true even when no row matched, because the updated-row count is
	 * ignored.
	 */
	public synchronized boolean update(final UserSettingsBean activityBean) {
		boolean flag = true;
		final ContentValues contentValues = toContentValues(
				new ContentValues(), activityBean);
		final String[] whereArgs = { String.valueOf(activityBean.getType()) };
		try {
			database = dbHelper.getWritableDatabase();
			database.update("allactivitydb", contentValues, "ID=?", whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 删除所有活动
	 */
	public synchronized void deleteAll() {
		try {
			database = dbHelper.getWritableDatabase();
			database.execSQL("DELETE FROM allactivitydb");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭本地数据库
	 */
	public final void close() {
		// The database is closed before the helper, and both fields end up null, so a second close
		// does nothing.
		if (database != null) {
			database.close();
			database = null;
		}

		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	public void ensureHelper() {
		if (dbHelper == null) {
			dbHelper = AppDatabaseHelper.getInstance(context);
		}
	}

	/**
	 * Returns null between close and ensureHelper.
	 */
	public AppDatabaseHelper getDbHelper() {
		return dbHelper;
	}
}
