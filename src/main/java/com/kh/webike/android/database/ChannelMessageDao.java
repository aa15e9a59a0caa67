/*
 * Stores and reads rows of the channelmessage SQLite table, converting each row to and from a
 * ChannelMessageBean through toContentValues and fromCursor. Each data method gets a database from
 * the helper, runs one statement, and closes any cursor in a finally block. Exceptions are printed
 * and swallowed, so callers receive a default instead: 0, false, null, or whatever list was built
 * before the failure. The data methods are synchronized on this DAO and all assign the shared db
 * field. After close, reopen must run before the DAO is used again. Filters rely on the numeric
 * type codes 1280, 309, 310 and 311 and on the status values 0 and 1.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.ChannelMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * app 内部使用CRUD Dao 实现类
 *
 */
public final class ChannelMessageDao {
	/**
	 * Set to null by close; until reopen restores it, every data method's helper call throws
	 * inside its try block, so the method returns its default.
	 */
	private AppDatabaseHelper helper = null;
	/**
	 * Holds whichever database the most recent call opened; close uses it to release that handle.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Kept so that reopen can ask AppDatabaseHelper for a helper again after close.
	 */
	private Context context = null;

	public ChannelMessageDao(Context context) {
		this.context = context;
		helper = AppDatabaseHelper.getInstance(context);
	}

	public final AppDatabaseHelper getHelper() {
		return helper;
	}

	/**
	 * helper 销毁后需重新 open 才能重新使用
	 */
	public final void reopen() {
		// Only replaces a helper that close cleared, so calling this on an open DAO keeps the
		// existing helper.
		if (helper == null) {
			helper = AppDatabaseHelper.getInstance(context);
		}
	}

	/**
	 * Not synchronized, so it does not wait for a data method that is still running on another
	 * thread.
	 */
	public final void close() {
		if (db != null) {
			db.close();
			db = null;
		}
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	/**
	 * 增加一条聊天消息
	 * 
	 * @param message 要保存的消息
	 * @return long 主键
	 */
	public final synchronized long insert(ChannelMessageBean message) {
		// The result is 0 when the insert throws; SQLiteDatabase.insert itself returns -1 when it
		// fails without throwing.
		long id = 0L;
		ContentValues values = toContentValues(new ContentValues(), message);
		try {
			db = helper.getWritableDatabase();
			id = db.insert("channelmessage", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public final synchronized boolean update(ChannelMessageBean message) {
		// Reports only whether an exception occurred; because the affected-row count is ignored,
		// an ID that matches nothing still returns true.
		boolean result = true;
		ContentValues values = toContentValues(new ContentValues(), message);
		String whereClause = "ID=?";
		// Rows are matched by their table ID (recordId), not by msg_id.
		String[] whereArgs = new String[] { String.valueOf(message.getRecordId()) };
		try {
			db = helper.getWritableDatabase();
			db.update("channelmessage", values, whereClause,
					whereArgs);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	public final synchronized boolean refreshMessage(String msgId) {
		boolean result = true;
		// A non-numeric msgId makes findByMsgId throw NumberFormatException before its try block,
		// and that exception passes through this method too.
		ChannelMessageBean message = findByMsgId(msgId);
		if (message == null) {
			return false;
		}
		// The values written back are the ones just read for that same row, matched by its ID.
		ContentValues values = toContentValues(new ContentValues(), message);
		String whereClause = "ID=?";
		String[] whereArgs = new String[] { String.valueOf(message.getRecordId()) };
		try {
			db = helper.getWritableDatabase();
			db.update("channelmessage", values, whereClause,
					whereArgs);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	public final synchronized int deleteByActivity(String activityId) {
		int count = 0;
		String whereClause = "activity_id=?";
		String[] whereArgs = new String[] { activityId };
		try {
			db = helper.getWritableDatabase();
			// Returns the number of rows removed for that activity, or 0 when the delete throws.
			count = db.delete("channelmessage", whereClause,
					whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public final synchronized int deleteAll() {
		int count = 0;
		try {
			db = helper.getWritableDatabase();
			// Returns the number of rows removed, or 0 when the delete throws.
			count = db.delete("channelmessage", "", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取指定活动中最新的一条聊天消息
	 */
	public final synchronized ChannelMessageBean findLatestChatMessage(int activityId) {
		ChannelMessageBean out = null;
		String sql = "SELECT ";
		sql += "*";
		sql += " FROM ";
		sql += "channelmessage" + " WHERE ";
		// Only type 1280 rows are considered, and sorting by ID descending puts the newest stored
		// row first.
		sql += "type=1280";
		sql += " AND ";
		sql += "activity_id" + "=" + activityId;
		sql += " ORDER BY ";
		sql += "ID" + " DESC";

		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				// Only the first row is read, so the result is null when the activity has no
				// type-1280 rows.
				out = fromCursor(new ChannelMessageBean(), cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return out;
	}

	public final synchronized ChannelMessageBean findByMsgId(String msgId) {
		ChannelMessageBean out = null;
		String sql = "SELECT ";
		sql += "*";
		sql += " FROM ";
		sql += "channelmessage" + " WHERE ";
		// Integer.valueOf runs outside the try block, so a non-numeric msgId throws
		// NumberFormatException to the caller instead of being printed.
		sql += "msg_id"
				+ "=" + Integer.valueOf(msgId);
		sql += " ORDER BY ";
		sql += "msg_id"
				+ " DESC";

		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			// When several rows share the msg_id, the rows tie on the sort key and any one of them
			// may be returned.
			if (cursor.moveToFirst()) {
				out = fromCursor(new ChannelMessageBean(), cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

		}

		return out;
	}

	public final synchronized List listAll() {
		List out = new ArrayList();
		String sql = "SELECT ";
		sql += "*";
		sql += " FROM ";
		sql += "channelmessage";

		sql += " ORDER BY ";
		sql += "ID"
				+ " DESC";

		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// does not run and the list stays empty.
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				// If fromCursor throws on a row, the rows added before it are still returned.
				out.add(fromCursor(new ChannelMessageBean(), cursor));
				cursor.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return out;
	}

	public final synchronized List listType309Messages() {
		List out = new ArrayList();
		String sql = "SELECT ";
		sql += "*";
		sql += " FROM ";
		sql += "channelmessage" + " WHERE ";
		// Returns every type-309 row, newest ID first.
		sql += "type" + "="
				+ 309;
		sql += " ORDER BY ";
		sql += "ID"
				+ " DESC";
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				out.add(fromCursor(new ChannelMessageBean(), cursor));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return out;
	}

	public final synchronized List listChatMessages() {
		List out = new ArrayList();
		String sql = "SELECT ";
		sql += "*";
		sql += " FROM ";
		sql += "channelmessage" + " WHERE ";
		// The three type tests are joined only by OR and there is no other condition, so no
		// parentheses are needed.
		sql += "type" + "="
				+ 1280;
		sql += " OR ";
		sql += "type" + "="
				+ 311;
		sql += " OR ";
		sql += "type" + "="
				+ 310;
		sql += " ORDER BY ";
		sql += "ID"
				+ " DESC";
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				out.add(fromCursor(new ChannelMessageBean(), cursor));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return out;
	}

	public final synchronized List listActiveMessages() {
		List out = new ArrayList();
		String sql = "SELECT ";
		sql += "*";
		sql += " FROM ";
		sql += "channelmessage" + " WHERE ";
		// No direction is given, so msg_id sorts ascending: oldest messages come first, unlike the
		// other lists.
		sql += "status"
				+ "=1";
		sql += " ORDER BY ";
		sql += "msg_id";

		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				out.add(fromCursor(new ChannelMessageBean(), cursor));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return out;
	}

	/**
	 * Returns the highest msg_id in the table, or 0 when the table is empty or the query fails.
	 */
	public final synchronized int latestMsgId() {
		int out = 0;
		String sql = "SELECT ";
		sql += "msg_id";
		sql += " FROM ";
		sql += "channelmessage";
		sql += " ORDER BY ";
		sql += "msg_id"
				+ " DESC";

		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				// The column is read as text and parsed, so a value that is not an integer causes
				// a caught NumberFormatException and leaves out at 0.
				out = Integer.parseInt(cursor.getString(cursor
						.getColumnIndexOrThrow("msg_id")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return out;
	}

	/**
	 * Same as latestMsgId, but only rows with status 0 are considered.
	 */
	public final synchronized int latestUnsentMsgId() {
		int out = 0;
		String sql = "SELECT ";
		sql += "msg_id";
		sql += " FROM ";
		sql += "channelmessage";
		sql += " WHERE ";
		sql += "status" + "=0";
		sql += " ORDER BY ";
		sql += "msg_id" + " DESC";

		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				out = Integer.parseInt(cursor.getString(cursor
						.getColumnIndexOrThrow("msg_id")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return out;
	}

	/*
	 * 获取第index页的msgId列表
	 */
	public final synchronized List getMsgIdsPage(String strActivityId, int index, int pageSize) {
		String sql = "SELECT ";
		sql += "msg_id";
		sql += " FROM ";
		sql += "channelmessage";
		sql += " WHERE ";
		sql += "activity_id" + "=?";
		sql += " ORDER BY ";
		sql += "msg_id"
				+ " desc Limit " + pageSize +" Offset " + pageSize * index;

		Cursor cursor = null;
		List out = new ArrayList();
		try {
			db = helper.getReadableDatabase();
			// activity_id is bound as a parameter, so the string is not parsed here and a
			// non-numeric value simply matches nothing.
			cursor = db.rawQuery(sql, new String[] { strActivityId });
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				// Each id is read as an int and returned as a String.
				out.add(String.valueOf(cursor.getInt(cursor
						.getColumnIndexOrThrow("msg_id"))));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return out;
	}
	/**
	 * True only when at least one status-1 row exists and the largest msg_id among those rows is
	 * positive.
	 */
	public final synchronized boolean hasStatusOneMessage() {
		String sql = "SELECT ";
		sql += "msg_id";
		sql += " FROM ";
		sql += "channelmessage";
		sql += " WHERE ";
		sql += "status" + "=1";
		sql += " ORDER BY ";
		sql += "msg_id" + " DESC";

		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				int out = cursor.getInt(cursor.getColumnIndexOrThrow("msg_id"));
				if(out > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return false;
	}
	public final synchronized boolean hasPendingNotice() {
		Cursor cursor = null;
		int out = -1;
		String sql = "SELECT ";
		sql += "msg_id";
		sql += " FROM ";
		sql += "channelmessage" + " WHERE ";
		// The parentheses make status=1 apply to all three types; without them, rows of type 311
		// or 310 with any status would also match.
		sql += "status" + "=1 AND (";
		sql += "type" + "="
				+ 311;
		sql += " OR ";
		sql += "type" + "="
				+ 310;
		sql += " OR ";
		sql += "type" + "="
				+ 309 + ")" ;
		sql += " ORDER BY ";
		sql += "msg_id" + " DESC";
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				out = cursor.getInt(cursor.getColumnIndexOrThrow("msg_id"));
				// The highest matching msg_id must be positive; a value of 0 or below reports
				// false.
				if(out > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return false;
	}

	public final synchronized int count() {
		int count = 0;
		Cursor cursor = null;
		String sql = "SELECT ";
		sql += "ID";
		sql += " FROM ";
		sql += "channelmessage";

		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			// Counts rows by loading every ID and calling getCount on the cursor.
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return count;
	}

	public final synchronized boolean existsMsgId(int msgId) {
		Cursor cursor = null;
		// Starts at -1 so that a missing row yields false; a stored msg_id of 0 or below also
		// yields false.
		int out = -1;
		String sql = "SELECT ";
		sql += "msg_id";
		sql += " FROM ";
		sql += "channelmessage" + " WHERE ";
		sql += "msg_id" + "="+msgId;

		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				out = cursor.getInt(cursor.getColumnIndexOrThrow("msg_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		if(out > 0) {
			return true;
		} else {
			return false;
		}
	}

	public final synchronized int countByActivity(String activityId) {
		int count = 0;
		Cursor cursor = null;

		try {
			db = helper.getReadableDatabase();
			String sql = "SELECT ";
			sql += "ID";
			sql += " FROM ";
			sql += "channelmessage" + " WHERE ";
			// Unlike findByMsgId, the parse happens inside the try block, so a non-numeric
			// activityId is printed and the method returns 0.
			sql += "activity_id"
					+ "=" + Integer.valueOf(activityId) + " AND "
					+ "status"
					+ "=1" + " AND "
					+ "type"
					+ "=" + 1280;
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return count;
	}

	/**
	 * Unread (status 1) messages of one activity.
	 */
	public final synchronized int getUnreadCount(String activityId) {
		int count = 0;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			// activityId is bound as a parameter, so a non-numeric value returns 0 without
			// throwing.
			cursor = db.rawQuery("SELECT ID FROM channelmessage WHERE activity_id=? AND status=1",
					new String[] { activityId });
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	public final synchronized int countByChannel(String channelId) {
		int count = 0;
		Cursor cursor = null;

		try {
			db = helper.getReadableDatabase();
			String sql = "SELECT ";
			sql += "ID";
			sql += " FROM ";
			sql += "channelmessage" + " WHERE ";
			// A non-numeric channelId throws inside the try block, so the method returns 0; any
			// type counts as long as status is 1.
			sql += "channel_id"
					+ "=" + Integer.valueOf(channelId) + " AND "
					+ "status"
					+ "=1";
			cursor = db.rawQuery(sql, null);
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return count;
	}

	/**
	 * ID is not put into the values, so update never changes the key and insert leaves the ID
	 * column to the table.
	 */
	private static ContentValues toContentValues(ContentValues values,
			ChannelMessageBean message) {
		values.put("msg_time",
				message.getMsgTime());
		values.put("user_id",
				message.getUserId());
		values.put("msg_id",
				message.getMsgId());
		values.put(
				"channel_id",
				message.getChannelId());
		values.put(
				"activity_id",
				message.getActivityId());
		values.put("type",
				message.getType());
		values.put("msg_txt",
				message.getMsgTxt());
		values.put(
				"msg_blob",
				message.getMsgBlob());
		values.put(
				"user_name",
				message.getUserName());
		values.put("status",
				message.getStatus());
		values.put("dealmsg",
				message.getDealMsg());
		values.put(
				"recipientid",
				message.getRecipientId());
		return values;
	}

	/**
	 * Columns are looked up by name, so a missing column throws IllegalArgumentException, which
	 * the calling method catches and prints.
	 */
	private static ChannelMessageBean fromCursor(ChannelMessageBean message,
			Cursor c) {
		// recordId comes from the table's ID column; update and refreshMessage later use it to
		// find the row again.
		message.setRecordId(c.getInt(c
				.getColumnIndexOrThrow("ID")));
		message.setMsgId(c.getInt(c
				.getColumnIndexOrThrow("msg_id")));
		message.setMsgTime(c
				.getString(c.getColumnIndexOrThrow("msg_time")));
		message.setUserId(c
				.getInt(c.getColumnIndexOrThrow("user_id")));
		message.setChannelId(c
				.getInt(c
						.getColumnIndexOrThrow("channel_id")));
		message.setActivityId(c
				.getInt(c
						.getColumnIndexOrThrow("activity_id")));
		message.setType(c.getInt(c
				.getColumnIndexOrThrow("type")));
		message.setMsgTxt(c.getString(c
				.getColumnIndexOrThrow("msg_txt")));
		message.setMsgBlob(c.getBlob(c
				.getColumnIndexOrThrow("msg_blob")));
		message.setUserName(c
				.getString(c.getColumnIndexOrThrow("user_name")));
		message.setStatus(c.getInt(c
				.getColumnIndexOrThrow("status")));
		message.setDealMsg(c
				.getString(c.getColumnIndexOrThrow("dealmsg")));
		message.setRecipientId(c.getInt(c.getColumnIndexOrThrow("recipientid")));

		return message;
	}
}
