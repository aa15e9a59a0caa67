/*
 * Keeps club records in the "clubdb" SQLite table, turning each GroupInfoBean into a row on insert
 * and back into a bean through fromCursor on reads. Each data method opens the database from the
 * shared helper, keeps it in the db field for close, and on failure prints the exception and
 * returns a default (0, null or an empty or partial list). The two findFirst methods read one
 * column from the row with the highest ID. close drops both the database and the helper, and
 * reopenHelper must run before the data methods can reach the database again.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.GroupInfoBean;

import java.util.ArrayList;
import java.util.List;

public final class ClubDao
{
	private AppDatabaseHelper dbHelper = null;
	/**
	 * Set by each data method to the database it opened, so close can release it.
	 */
	private SQLiteDatabase db = null;
	private Context context = null;

	public ClubDao(Context paramContext) {
		this.context = paramContext;
		this.dbHelper = AppDatabaseHelper.getInstance(paramContext);
	}

	/**
	 * Reads a full row into the bean; the column-to-field mapping here must mirror the one in
	 * insert, such as tpid to avatar and region to update time.
	 */
	private static GroupInfoBean fromCursor(GroupInfoBean paramGroupInfoBean, Cursor paramCursor) {
		paramGroupInfoBean.setId(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("ID")));

		paramGroupInfoBean.setClubId(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("clubid")));

		paramGroupInfoBean.setName(paramCursor.getString(paramCursor.getColumnIndexOrThrow("clubname")));

		paramGroupInfoBean.setAvatar(paramCursor.getString(paramCursor.getColumnIndexOrThrow("tpid")));

		paramGroupInfoBean.setDescription(paramCursor.getString(paramCursor.getColumnIndexOrThrow("tpvalue")));

		paramGroupInfoBean.setOwner(paramCursor.getString(paramCursor.getColumnIndexOrThrow("cluburl")));

		paramGroupInfoBean.setCreateTime(paramCursor.getString(paramCursor.getColumnIndexOrThrow("clubunionid")));

		paramGroupInfoBean.setUpdateTime(paramCursor.getString(paramCursor.getColumnIndexOrThrow("region")));
		return paramGroupInfoBean;
	}

	/**
	 * Writes every bean field except ID into its column and returns the new row ID, -1 on an
	 * SQLite error, or 0 if an exception is thrown.
	 */
	public final synchronized long insert(GroupInfoBean paramGroupInfoBean) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("clubid", Integer.valueOf(paramGroupInfoBean.getClubId()));
		localContentValues.put("clubname", paramGroupInfoBean.getName());
		localContentValues.put("tpid", paramGroupInfoBean.getAvatar());
		localContentValues.put("tpvalue", paramGroupInfoBean.getDescription());
		localContentValues.put("cluburl", paramGroupInfoBean.getOwner());
		localContentValues.put("clubunionid", paramGroupInfoBean.getCreateTime());
		localContentValues.put("region", paramGroupInfoBean.getUpdateTime());
		long l = 0L;
		try {
			this.db = this.dbHelper.getWritableDatabase();
			l = this.db.insert("clubdb", null, localContentValues);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return l;
	}

	/**
	 * Clears the whole table; any exception is dropped silently.
	 */
	public final synchronized void deleteAll() {
		try {
			this.db = this.dbHelper.getWritableDatabase();
			this.db.execSQL("DELETE FROM clubdb");
		} catch (Exception localException) {
		}
	}

	/**
	 * Closes the database and then the helper, nulling both so a repeat call does nothing.
	 */
	public final void close() {
		if (this.db != null) {
			this.db.close();
			this.db = null;
		}
		if (this.dbHelper != null) {
			this.dbHelper.close();
			this.dbHelper = null;
		}
	}

	/**
	 * Gives the number of rows by counting a cursor of all IDs; 0 when empty or on failure.
	 */
	public final synchronized int count() {
		Cursor localCursor = null;
		int i = 0;
		try {
			this.db = this.dbHelper.getReadableDatabase();
			localCursor = this.db.rawQuery("SELECT ID FROM clubdb", null);

			i = localCursor.getCount();
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return i;
	}

	/**
	 * Returns all clubs in ascending ID order, oldest insert first; an empty table gives an empty
	 * list.
	 */
	public final synchronized List findAll()
	{
		Cursor localCursor = null;
		ArrayList localArrayList = new ArrayList();
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append("SELECT * FROM clubdb");
		localStringBuffer.append(" ORDER BY ID");
		try {
			this.db = this.dbHelper.getReadableDatabase();
			localCursor = this.db.rawQuery(localStringBuffer.toString(), null);

			localCursor.moveToFirst();
			while (!localCursor.isAfterLast()) {
				GroupInfoBean localGroupInfoBean = new GroupInfoBean();
				localGroupInfoBean = fromCursor(localGroupInfoBean, localCursor);
				localArrayList.add(localGroupInfoBean);
				localCursor.moveToNext();
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return localArrayList;
	}

	public final synchronized GroupInfoBean findById(int paramInt) {
		Cursor localCursor = null;
		GroupInfoBean localGroupInfoBean = null;
		// The int is joined into the SQL text, so 42 gives "SELECT * FROM clubdb WHERE clubid=42
		// ORDER BY ID DESC"; the highest-ID match wins.
		String str = "SELECT * FROM clubdb WHERE clubid=" + paramInt + " ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();
			localCursor = this.db.rawQuery(str, null);
			if (localCursor.moveToFirst()) {
				localGroupInfoBean = fromCursor(new GroupInfoBean(), localCursor);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return localGroupInfoBean;
	}

	/**
	 * Matches clubname exactly through a bound argument and returns the highest-ID match, or null
	 * if none exists.
	 */
	public final synchronized GroupInfoBean findByName(String paramString) {
		Cursor localCursor = null;
		GroupInfoBean localGroupInfoBean = null;
		String str = "SELECT * FROM clubdb WHERE clubname=? ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();
			localCursor = this.db.rawQuery(str, new String[] {String.valueOf(paramString)});
			if (localCursor.moveToFirst()) {
				localGroupInfoBean = fromCursor(new GroupInfoBean(), localCursor);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return localGroupInfoBean;
	}

	/**
	 * Takes tpvalue from the row with the highest ID, that is the newest insert; null if the table
	 * is empty or the column is null.
	 */
	public final synchronized String findFirstTpvalue() {
		Cursor localCursor = null;
		String str1 = null;
		String str2 = "SELECT * FROM clubdb ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();
			localCursor = this.db.rawQuery(str2, null);

			if (localCursor.moveToFirst())
				str1 = localCursor.getString(localCursor.getColumnIndexOrThrow("tpvalue"));
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return str1;
	}

	/**
	 * Same lookup as findFirstTpvalue but returns the tpid column of the highest-ID row.
	 */
	public final synchronized String findFirstTpid() {
		Cursor localCursor = null;
		String str1 = null;
		String str2 = "SELECT * FROM clubdb ORDER BY ID DESC";
		try {
			this.db = this.dbHelper.getReadableDatabase();
			localCursor = this.db.rawQuery(str2, null);

			if (localCursor.moveToFirst())
				str1 = localCursor.getString(localCursor.getColumnIndexOrThrow("tpid"));
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return str1;
	}

	/**
	 * Fetches a helper again only when close has nulled it.
	 */
	public final void reopenHelper() {
		if (this.dbHelper == null)
			this.dbHelper = AppDatabaseHelper.getInstance(this.context);
	}

	public final AppDatabaseHelper getDbHelper() {
		return this.dbHelper;
	}
}
