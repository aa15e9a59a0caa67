/*
 * Stores Channel beans in the SQLite table channel and reads them back as lists of beans, one
 * bean, lists of channel ID strings or a row count. toContentValues feeds insert and update, and
 * fillFromCursor turns cursor rows back into Channels. Each data method gets its database from
 * dbHelper and keeps it in the database field so close can release it. All row queries sort by ID
 * descending. After close the instance has no helper and no method to get one back, so each later
 * data call fails inside its try block and returns its default.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * channel数据库操作类
 */
public final class ChannelDao {

	/**
	 * Set once in the constructor and null after close. No method in this class restores it.
	 */
	private AppDatabaseHelper dbHelper = null;
	/**
	 * Holds the database from the most recent call, kept only so close can release it.
	 */
	private SQLiteDatabase database = null;

	public ChannelDao(Context context) {
		dbHelper = AppDatabaseHelper.getInstance(context);
	}

	/**
	 * Copies the bean's values into their columns but leaves ID out, so insert does not set it and
	 * update uses getId only as the WHERE key. Returns the ContentValues it was given, so callers
	 * pass a fresh one.
	 */
	private static ContentValues toContentValues(ContentValues contentValues,
			final Channel channelBean) {

		contentValues.put("sessionid", channelBean.getSessionId()); // 用户SSID
		contentValues.put("userid", channelBean.getUserId()); // 用户ID

		contentValues.put("type", channelBean.getType());
		contentValues.put("createTime", channelBean.getCreateTime());
		contentValues.put("editTime", channelBean.getEditTime());

		contentValues.put("channelId", channelBean.getChannelId()); // 心道ID
		contentValues.put("channelName", channelBean.getChannelName()); // 心道名称
		contentValues.put("channelStatus", channelBean.getChannelStatus()); // 心道状态
		contentValues.put("ifautoOpen", channelBean.getAutoOpen()); // 是否自动开始
		contentValues.put("openTime", channelBean.getOpenTime()); // 开始时间
		contentValues.put("closeTime", channelBean.getCloseTime()); // 结束时间
		contentValues.put("presetOpenTime", channelBean.getPresetOpenTime()); // 预设开始时间
		contentValues.put("presetCloseTime", channelBean.getPresetCloseTime()); // 预设结束时间
		contentValues.put("participantLimit",
				channelBean.getParticipantLimit()); // 参加人数上限启用
		contentValues.put("password", channelBean.getPassword()); // 心道加入密码设定
		contentValues.put("owner", channelBean.getOwner()); // 频道所有人
		contentValues.put("onlineuser", channelBean.getOnlineUser()); // 在线用户
		contentValues.put("logintime", channelBean.getLoginTime()); // 活动登陆时间
		contentValues.put("isPublic", channelBean.getIsPublic()); // 是否公开
		contentValues.put("channelDescription",
				channelBean.getChannelDescription());
		contentValues.put("loginType", channelBean.getLoginType()); // 登入状态
		contentValues.put("joinerId", channelBean.getJoinerId()); // 标志用户是否
																	// 属于心道团队
		contentValues.put("channel2user", channelBean.getChannel2User()); // 该会话给用户
		// The bean's unread count is stored under the column name msgcount, not under a name
		// matching the getter.
		contentValues.put("msgcount", channelBean.getUnreadCount()); // 该心道未读消息数量
		contentValues.put("isactivitypassword",
				channelBean.getActivityPasswordFlag()); // 是否有设置心道密码
		contentValues.put("channelgroupname", channelBean.getGroupName()); // 频道分组名字
		contentValues.put("activitypassword",
				channelBean.getActivityPassword()); // 获得新设置的心道密码
		contentValues.put("channel2username",
				channelBean.getChannel2UserName()); // 点对点聊天，频道信封制作人的姓名
		contentValues.put("channel2usertime",
				channelBean.getChannel2UserTime()); // 点对点聊天，频道信封内容创建/更新的时间
		// fillFromCursor must read back the same columns this method writes; any column missing
		// from either side is lost on a save-and-load round trip.
		contentValues.put("activitycount", channelBean.getActivityCount());

		return contentValues;
	}

	/**
	 * Builds a Channel from the current cursor row, including the ID that update needs.
	 * ifautoOpen, isPublic, loginType, msgcount, isactivitypassword and activitycount are read as
	 * ints and the other columns as strings. A missing column makes getColumnIndexOrThrow throw,
	 * and the calling query catches it.
	 */
	private static Channel fillFromCursor(final Channel channelBean,
			final Cursor cursor) {

		channelBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID"))); // ID

		channelBean.setSessionId(cursor.getString(cursor
				.getColumnIndexOrThrow("sessionid"))); // 用户SSID
		channelBean.setUserId(cursor.getString(cursor
				.getColumnIndexOrThrow("userid"))); // 用户ID

		channelBean.setType(cursor.getString(cursor
				.getColumnIndexOrThrow("type")));
		channelBean.setCreateTime(cursor.getString(cursor
				.getColumnIndexOrThrow("createTime")));
		channelBean.setEditTime(cursor.getString(cursor
				.getColumnIndexOrThrow("editTime")));

		channelBean.setChannelId(cursor.getString(cursor
				.getColumnIndexOrThrow("channelId"))); // 心道ID
		channelBean.setChannelName(cursor.getString(cursor
				.getColumnIndexOrThrow("channelName"))); // 心道名称
		channelBean.setChannelStatus(cursor.getString(cursor
				.getColumnIndexOrThrow("channelStatus"))); // 心道状态
		channelBean.setAutoOpen(cursor.getInt(cursor
				.getColumnIndexOrThrow("ifautoOpen"))); // 是否自动开始
		channelBean.setOpenTime(cursor.getString(cursor
				.getColumnIndexOrThrow("openTime"))); // 开始时间
		channelBean.setCloseTime(cursor.getString(cursor
				.getColumnIndexOrThrow("closeTime"))); // 结束时间
		channelBean.setPresetOpenTime(cursor.getString(cursor
				.getColumnIndexOrThrow("presetOpenTime"))); // 预设开始时间
		channelBean.setPresetCloseTime(cursor.getString(cursor
				.getColumnIndexOrThrow("presetCloseTime"))); // 预设结束时间
		channelBean.setParticipantLimit(cursor.getString(cursor
				.getColumnIndexOrThrow("participantLimit"))); // 参加人数上限启用
		channelBean.setPassword(cursor.getString(cursor
				.getColumnIndexOrThrow("password"))); // 心道加入密码设定
		channelBean.setOwner(cursor.getString(cursor
				.getColumnIndexOrThrow("owner"))); // 频道所有人
		channelBean.setOnlineUser(cursor.getString(cursor
				.getColumnIndexOrThrow("onlineuser"))); // 在线用户
		channelBean.setLoginTime(cursor.getString(cursor
				.getColumnIndexOrThrow("logintime"))); // 活动登陆时间
		channelBean.setIsPublic(cursor.getInt(cursor
				.getColumnIndexOrThrow("isPublic"))); // 是否公开
		channelBean.setChannelDescription(cursor.getString(cursor
				.getColumnIndexOrThrow("channelDescription")));
		channelBean.setLoginType(cursor.getInt(cursor
				.getColumnIndexOrThrow("loginType"))); // 登入状态
		channelBean.setJoinerId(cursor.getString(cursor
				.getColumnIndexOrThrow("joinerId"))); // 标志用户是否 属于心道团队
		channelBean.setChannel2User(cursor.getString(cursor
				.getColumnIndexOrThrow("channel2user"))); // 该会话给用户
		channelBean.setUnreadCount(cursor.getInt(cursor
				.getColumnIndexOrThrow("msgcount"))); // 该心道未读消息数量

		channelBean.setActivityPasswordFlag(cursor.getInt(cursor
				.getColumnIndexOrThrow("isactivitypassword"))); // 是否有设置心道密码
		channelBean.setGroupName(cursor.getString(cursor
				.getColumnIndexOrThrow("channelgroupname"))); // 频道分组名字
		channelBean.setActivityPassword(cursor.getString(cursor
				.getColumnIndexOrThrow("activitypassword"))); // 获得新设置的心道密码
		channelBean.setChannel2UserName(cursor.getString(cursor
				.getColumnIndexOrThrow("channel2username"))); // 点对点聊天，频道信封制作人的姓名
		channelBean.setChannel2UserTime(cursor.getString(cursor
				.getColumnIndexOrThrow("channel2usertime"))); // 点对点聊天，频道信封内容创建/更新的时间
		channelBean.setActivityCount(cursor.getInt(cursor
				.getColumnIndexOrThrow("activitycount"))); // 活动数量
		return channelBean;
	}

	/**
	 * Returns the new row ID, -1 if SQLite rejects the row, or 0 if an exception is caught. A null
	 * bean throws before the try block.
	 */
	public synchronized long insert(final Channel channelBean) {
		long result = 0L;
		final ContentValues contentValues = toContentValues(
				new ContentValues(), channelBean);
		try {
			database = dbHelper.getWritableDatabase();
			result = database.insert("channel", null, contentValues);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * Needs a bean whose ID is set, which normally means one returned by a query. Returns true
	 * even if no row has that ID, because the updated-row count is not checked; it returns false
	 * only when an exception is caught.
	 */
	public synchronized boolean update(final Channel channelBean) {
		boolean flag = true;
		final ContentValues contentValues = toContentValues(
				new ContentValues(), channelBean);
		final String[] whereArgs = { String.valueOf(channelBean.getId()) };
		try {
			database = dbHelper.getWritableDatabase();
			database.update("channel", contentValues, "ID=?", whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 查询所有频道
	 */
	public synchronized List findAll() {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			final String sql = "SELECT * FROM " + "channel" + " ORDER BY "
					+ "ID" + " DESC";
			cursor = database.rawQuery(sql, null);
			// An empty table gives an empty list. If an exception stops the loop, the rows mapped
			// so far are still returned.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				final Channel channelBean = new Channel();
				fillFromCursor(channelBean, cursor);
				list.add(channelBean);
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

	// returns null when the query fails
	public synchronized List findByUserId(final String userId) {
		Cursor cursor = null;
		List list = new ArrayList();
		try {

			// Matches userid exactly. String.valueOf binds a null userId as the text "null".
			final String sql = "SELECT * FROM " + "channel" + " WHERE "
					+ "userid" + "=?" + " ORDER BY " + "ID"
					+ " DESC";

			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery(sql,
					new String[] { String.valueOf(userId) });
			// The result of moveToFirst is ignored. On an empty result the cursor is already after
			// the last row, so the loop body never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Channel channelBean = new Channel();
				fillFromCursor(channelBean, cursor);
				list.add(channelBean);
				cursor.moveToNext();
			}
			// Returning inside try still runs the finally block, so the cursor is closed before
			// the list reaches the caller.
			return list;
		} catch (Exception exception) {
			exception.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return null;
	}

	public synchronized List findJoinedChannelIds(final String userId) {
		Cursor cursor = null;
		// joinerId is compared with the text '1', so only rows stored with exactly that value
		// count as joined. Only channelId is selected, so fillFromCursor could not map these rows.
		final String sql = "SELECT channelId FROM channel WHERE userid=?"
				+ " AND joinerId='1' ORDER BY ID DESC";
		List list = new ArrayList();
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery(sql,
					new String[] { String.valueOf(userId) });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String channelId = cursor.getString(cursor
						.getColumnIndexOrThrow("channelId"));
				list.add(channelId);
				cursor.moveToNext();
			}
			return list;
		} catch (Exception exception) {
			exception.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		// Unlike findByUserId, a failure here returns the partly filled list rather than null, so
		// an empty list can mean either no joined channels or an early failure.
		return list;
	}

	/**
	 * If several rows share a channelId, sorting by ID descending and then reading the first row
	 * returns the one with the highest ID. No match or a caught exception returns null. Unlike the
	 * other data methods, this one is not synchronized.
	 */
	public Channel findByChannelId(String channelId) {
		Cursor cursor = null;
		Channel channelBean = null;
		try {

			final String sql = "SELECT * FROM " + "channel" + " WHERE "
					+ "channelId" + "=?" + " ORDER BY "
					+ "ID" + " DESC";

			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery(sql,
					new String[] { String.valueOf(channelId) });
			if (cursor.moveToFirst()) {
				channelBean = fillFromCursor(new Channel(), cursor);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return channelBean;
	}

	/**
	 * 删除所有频道
	 */
	public synchronized void deleteAll() {
		// Any exception is dropped without being printed, so a failed delete leaves no trace.
		try {
			database = dbHelper.getWritableDatabase();
			database.execSQL("DELETE FROM channel");
		} catch (Exception exception) {
		}
	}

	/**
	 * Counts rows by selecting every ID and reading the cursor's row count. A failure returns 0,
	 * the same as an empty table.
	 */
	public synchronized int count() {
		int result = 0;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			final String sql = "SELECT ID FROM channel";
			cursor = database.rawQuery(sql, null);
			result = cursor.getCount();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return result;
	}

	/**
	 * 关闭本地数据库
	 */
	public final void close() {
		// Closes the database, then the helper, and sets both to null. Calling close twice is
		// harmless, but this instance cannot open a database again.
		if (database != null) {
			database.close();
			database = null;
		}

		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}
}
