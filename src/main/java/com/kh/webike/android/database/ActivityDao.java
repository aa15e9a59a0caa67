/*
 * Stores activity records in the SQLite table activitydb and reads them back as ActivityBean
 * objects, one row per bean. fillValues and fillBean are the two halves of the column mapping:
 * insert and update go through fillValues, and every method that returns beans goes through
 * fillBean. Every read and count, and deleteByActivityId, skips rows whose watchprotect is not 0,
 * while deleteAll and update do not filter on it. All data methods are synchronized on the DAO,
 * open the database through dbHelper and keep the handle in database, which close() later closes.
 * After close(), ensureHelper() has to run before the DAO is used again.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.bean.ActivityBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ActivityDao {
	/**
	 * Obtained from AppDatabaseHelper.getInstance in the constructor, set to null by close() and
	 * restored by ensureHelper().
	 */
	private AppDatabaseHelper dbHelper = null;
	/**
	 * Holds whichever readable or writable handle the most recent data method opened; only close()
	 * clears it.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Kept so that ensureHelper() can obtain a helper again after close().
	 */
	private Context context = null;

	public ActivityDao(final Context context) {
		this.context = context;
		this.dbHelper = AppDatabaseHelper.getInstance(context);
	}

	/**
	 * Copies the bean into the given ContentValues under the activitydb column names and returns
	 * the same object. The names must stay in step with fillBean, which reads them back: the
	 * bean's extra value goes to the mapshowusertime column, and the channel id is taken from
	 * getChannelIdValue.
	 */
	private static ContentValues fillValues(final ContentValues values, final ActivityBean activityEntity) {
		values.put("activityid", activityEntity.getActivityId());
		values.put("activityname", activityEntity.getActivityName());
		values.put("activitydesc", activityEntity.getActivityDesc());
		values.put("activitytype", activityEntity.getActivityType());
		values.put("status", activityEntity.getStatus());
		values.put("popentime", activityEntity.getPopenTime());
		values.put("pclosetime", activityEntity.getPcloseTime());
		values.put("participantlimit", activityEntity.getParticipantLimit());
		values.put("onlineusers", activityEntity.getOnlineUsers());
		values.put("channeltouser", activityEntity.getChannelToUser());
		values.put("channelid", activityEntity.getChannelIdValue());
		values.put("jointype", activityEntity.getJoinType());
		values.put("allowsearch", activityEntity.getAllowSearch());
		values.put("startingpoint", activityEntity.getStartingPoint());
		values.put("destination", activityEntity.getDestination());
		values.put("password", activityEntity.getPassword());
		values.put("plan", activityEntity.getPlan());
		values.put("plantracktype", activityEntity.getPlanTrackType());
		values.put("showtrack", activityEntity.getShowTrack());
		values.put("audiencepassword", activityEntity.getAudiencePassword());
		// The allowaudiencemsg column is filled from ActivityBean.zeroValue() rather than from the
		// bean, so every insert and update writes that same value.
		values.put("allowaudiencemsg", ActivityBean.zeroValue());
		values.put("region", activityEntity.getRegion());
		values.put("owneruppos", activityEntity.getOwnerUpPos());
		values.put("onlineaudiences", activityEntity.getOnlineAudiences());
		values.put("maxaudiences", activityEntity.getMaxAudiences());
		values.put("edittime", activityEntity.getEditTime());
		values.put("type", activityEntity.getType());
		values.put("isaudiencepassword", activityEntity.getIsAudiencePassword());
		values.put("localtype", activityEntity.getLocalType());
		values.put("channeltousername", activityEntity.getChannelToUserName());
		values.put("channeltousertime", activityEntity.getChannelToUserTime());
		values.put("channelname", activityEntity.getChannelName());
		values.put("groupname", activityEntity.getGroupName());
		values.put("logintime", activityEntity.getLoginTime());
		values.put("msgcount", activityEntity.getMsgCount());
		values.put("localuserid", activityEntity.getLocalUserId());
		values.put("sort", activityEntity.getSort());
		values.put("isupposition", activityEntity.getIsUpPosition());
		values.put("clubid", activityEntity.getClubId());
		values.put("watchprotect", activityEntity.getWatchProtect());
		values.put("startgps", activityEntity.getStartGps());
		values.put("startgpstime", activityEntity.getStartGpsTime());
		values.put("oldgps", activityEntity.getOldGps());
		values.put("nowgps", activityEntity.getNowGps());
		values.put("distance", activityEntity.getDistance());
		values.put("allgpstime", activityEntity.getAllGpsTime());
		values.put("mapshowusertime", activityEntity.getExtra());
		return values;
	}

	/**
	 * Reads the cursor's current row into the bean and returns it, so the cursor must already be
	 * on a row. getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so the
	 * query must select every column read here, which is why the callers use SELECT *. The ID
	 * column becomes the record id that update later matches on.
	 */
	private static ActivityBean fillBean(final ActivityBean activityEntity, final Cursor cursor) {
		activityEntity.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
		activityEntity.setActivityId(cursor.getString(cursor.getColumnIndexOrThrow("activityid")));
		activityEntity.setActivityName(cursor.getString(cursor.getColumnIndexOrThrow("activityname")));
		activityEntity.setActivityDesc(cursor.getString(cursor.getColumnIndexOrThrow("activitydesc")));
		activityEntity.setActivityType(cursor.getString(cursor.getColumnIndexOrThrow("activitytype")));
		activityEntity.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
		activityEntity.setPopenTime(cursor.getString(cursor.getColumnIndexOrThrow("popentime")));
		activityEntity.setPcloseTime(cursor.getString(cursor.getColumnIndexOrThrow("pclosetime")));
		activityEntity.setParticipantLimit(cursor.getString(cursor.getColumnIndexOrThrow("participantlimit")));
		activityEntity.setOnlineUsers(cursor.getString(cursor.getColumnIndexOrThrow("onlineusers")));
		activityEntity.setChannelToUser(cursor.getString(cursor.getColumnIndexOrThrow("channeltouser")));
		activityEntity.setChannelId(cursor.getString(cursor.getColumnIndexOrThrow("channelid")));
		activityEntity.setJoinType(cursor.getString(cursor.getColumnIndexOrThrow("jointype")));
		activityEntity.setAllowSearch(cursor.getString(cursor.getColumnIndexOrThrow("allowsearch")));
		activityEntity.setStartingPoint(cursor.getString(cursor.getColumnIndexOrThrow("startingpoint")));
		activityEntity.setDestination(cursor.getString(cursor.getColumnIndexOrThrow("destination")));
		activityEntity.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
		activityEntity.setPlan(cursor.getString(cursor.getColumnIndexOrThrow("plan")));
		activityEntity.setPlanTrackType(cursor.getString(cursor.getColumnIndexOrThrow("plantracktype")));
		activityEntity.setShowTrack(cursor.getString(cursor.getColumnIndexOrThrow("showtrack")));
		activityEntity.setAudiencePassword(cursor.getString(cursor.getColumnIndexOrThrow("audiencepassword")));
		cursor.getString(cursor.getColumnIndexOrThrow("allowaudiencemsg"));
		activityEntity.resetReserved();
		activityEntity.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("region")));
		activityEntity.setOwnerUpPos(cursor.getString(cursor.getColumnIndexOrThrow("owneruppos")));
		activityEntity.setOnlineAudiences(cursor.getString(cursor.getColumnIndexOrThrow("onlineaudiences")));
		activityEntity.setMaxAudiences(cursor.getString(cursor.getColumnIndexOrThrow("maxaudiences")));
		activityEntity.setEditTime(cursor.getString(cursor.getColumnIndexOrThrow("edittime")));
		activityEntity.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
		activityEntity.setIsAudiencePassword(cursor.getString(cursor.getColumnIndexOrThrow("isaudiencepassword")));
		activityEntity.setLocalType(cursor.getString(cursor.getColumnIndexOrThrow("localtype")));
		activityEntity.setChannelToUserName(cursor.getString(cursor.getColumnIndexOrThrow("channeltousername")));
		activityEntity.setChannelToUserTime(cursor.getString(cursor.getColumnIndexOrThrow("channeltousertime")));
		activityEntity.setChannelName(cursor.getString(cursor.getColumnIndexOrThrow("channelname")));
		activityEntity.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("groupname")));
		activityEntity.setLoginTime(cursor.getString(cursor.getColumnIndexOrThrow("logintime")));
		// msgcount, sort, isupposition and watchprotect are read as ints; every other column is
		// read as a string.
		activityEntity.setMsgCount(cursor.getInt(cursor.getColumnIndexOrThrow("msgcount")));
		activityEntity.setLocalUserId(cursor.getString(cursor.getColumnIndexOrThrow("localuserid")));
		activityEntity.setSort(cursor.getInt(cursor.getColumnIndexOrThrow("sort")));
		activityEntity.setIsUpPosition(cursor.getInt(cursor.getColumnIndexOrThrow("isupposition")));
		activityEntity.setClubId(cursor.getString(cursor.getColumnIndexOrThrow("clubid")));
		activityEntity.setWatchProtect(cursor.getInt(cursor.getColumnIndexOrThrow("watchprotect")));
		activityEntity.setStartGps(cursor.getString(cursor.getColumnIndexOrThrow("startgps")));
		activityEntity.setStartGpsTime(cursor.getString(cursor.getColumnIndexOrThrow("startgpstime")));
		activityEntity.setOldGps(cursor.getString(cursor.getColumnIndexOrThrow("oldgps")));
		activityEntity.setNowGps(cursor.getString(cursor.getColumnIndexOrThrow("nowgps")));
		activityEntity.setDistance(cursor.getString(cursor.getColumnIndexOrThrow("distance")));
		activityEntity.setAllGpsTime(cursor.getString(cursor.getColumnIndexOrThrow("allgpstime")));
		activityEntity.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("mapshowusertime")));
		return activityEntity;
	}

	/**
	 * Returns the row whose ID equals recordId as a bean, or null when nothing matches, the row is
	 * watch-protected, or the query throws.
	 */
	public final synchronized ActivityBean findById(final int recordId) {
		ActivityBean entity = null;
		final String sql = "SELECT * FROM activitydb WHERE ID=" + recordId + " AND watchprotect=0 ORDER BY sort DESC,ID DESC";
		Cursor cursor = null;
		try {
			this.database = this.dbHelper.getReadableDatabase();
			cursor = this.database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				entity = fillBean(new ActivityBean(), cursor);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so that a failure inside fillBean still releases the cursor; each
			// query method below repeats this pattern.
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * Writes the bean as a new row and returns SQLiteDatabase.insert's row id, which is -1 when
	 * SQLite rejects the row. 0 is returned when an exception is thrown, for example when dbHelper
	 * is null after close().
	 */
	public final synchronized long insert(final ActivityBean activityEntity) {
		final ContentValues values = fillValues(new ContentValues(), activityEntity);
		long rowId = 0l;
		try {
			this.database = this.dbHelper.getWritableDatabase();
			rowId = this.database.insert("activitydb", null, values);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * Overwrites every mapped column of the row whose ID equals the bean's record id, so the bean
	 * must carry the id read by fillBean or returned by insert. The count of updated rows is not
	 * checked: the result is true even when no row matches, and false only when an exception is
	 * thrown.
	 */
	public final synchronized boolean update(final ActivityBean activityEntity) {
		final ContentValues values = fillValues(new ContentValues(), activityEntity);
		boolean result = true;
		final String[] args = { String.valueOf(activityEntity.getRecordId()) };
		try {
			this.database = this.dbHelper.getWritableDatabase();
			this.database.update("activitydb", values, "ID=?", args);
		} catch (final Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * True when at least one unprotected row has this activity id and local user id, whatever its
	 * localtype. String.valueOf turns a null argument into the text "null", so a null id matches
	 * only rows that store that literal text; the ORDER BY does not change the count.
	 */
	public final synchronized boolean exists(final String activityId, final String localUserId) {
		Cursor cursor = null;
		boolean exists = false;
		try {
			this.database = this.dbHelper.getReadableDatabase();
			final String sql = "SELECT ID FROM activitydb WHERE activityid=? AND localuserid=? AND watchprotect=0 ORDER BY sort DESC,ID DESC";
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(activityId), String.valueOf(localUserId) });
			if (cursor.getCount() > 0) {
				exists = true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exists;
	}

	/**
	 * Works like exists but also restricts localtype: type 1 matches localtype '1', type 2 matches
	 * '2', and type 3 matches either of them.
	 */
	public final synchronized boolean existsWithType(final String activityId, final String localUserId, final int type) {
		boolean exists = false;
		Cursor cursor = null;
		try {
			this.database = this.dbHelper.getReadableDatabase();
			String sql = null;
			if (type == 3) {
				sql = "SELECT ID FROM activitydb WHERE activityid=? AND (localtype='1' OR localtype='2') AND localuserid=? AND watchprotect=0 ORDER BY sort DESC,ID DESC";
			} else if (type == 1) {
				sql = "SELECT ID FROM activitydb WHERE activityid=? AND localtype='1' AND localuserid=? AND watchprotect=0 ORDER BY sort DESC,ID DESC";
			} else if (type == 2) {
				sql = "SELECT ID FROM activitydb WHERE activityid=? AND localtype='2' AND localuserid=? AND watchprotect=0 ORDER BY sort DESC,ID DESC";
			}
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(activityId), String.valueOf(localUserId) });
			if (cursor.getCount() > 0) {
				exists = true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exists;
	}

	/**
	 * Returns the first matching unprotected row as a bean, or null. When several rows share the
	 * activity and user, the row with the highest sort wins, and among equal sorts the highest ID;
	 * for example sorts 2 and 5 give the row with sort 5. listActivityIds uses this to resolve
	 * each id to a single bean.
	 */
	public final synchronized ActivityBean findByActivityAndUser(final String activityId, final String localUserId) {
		ActivityBean entity = null;
		Cursor cursor = null;
		final String sql = "SELECT * FROM activitydb WHERE activityid=? AND localuserid=? AND watchprotect=0 ORDER BY sort DESC,ID DESC";
		try {
			this.database = this.dbHelper.getReadableDatabase();
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(activityId), String.valueOf(localUserId) });
			if (cursor.moveToFirst()) {
				entity = fillBean(new ActivityBean(), cursor);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * Returns all of the user's unprotected rows as beans, highest sort first and then highest ID;
	 * the list is empty, not null, when nothing matches or the query fails.
	 */
	public final synchronized List listByUser(final String localUserId) {
		Cursor cursor = null;
		final String sql = "SELECT * FROM activitydb WHERE localuserid=? AND watchprotect=0 ORDER BY sort DESC,ID DESC";
		final List list = new ArrayList();
		try {
			this.database = this.dbHelper.getReadableDatabase();
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(localUserId) });
			// isAfterLast is true for an empty cursor, so the loop body is skipped when there are
			// no rows.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final ActivityBean entity = fillBean(new ActivityBean(), cursor);
				// Repeats, on the bean just read, the watchprotect=0 condition of the SQL.
				if (entity.getWatchProtect() == 0) {
					list.add(entity);
				}
				cursor.moveToNext();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns the user's unprotected rows ordered by activity id, limited to one localtype when
	 * type is non-empty, and kept only while running or not yet started. An empty or null type
	 * drops the localtype condition and binds one argument instead of two.
	 */
	public final synchronized List listByUserAndType(final String localUserId, final String type) {
		Cursor cursor = null;
		String sql = null;
		String[] args = null;
		if (!TextUtils.isEmpty(type)) {
			sql = "SELECT * FROM activitydb WHERE localuserid=? AND localtype=? AND watchprotect=0 ORDER BY activityid";
			args = new String[] { String.valueOf(localUserId), type };
		} else {
			sql = "SELECT * FROM activitydb WHERE localuserid=? AND watchprotect=0 ORDER BY activityid";
			args = new String[] { String.valueOf(localUserId) };
		}
		final List list = new ArrayList();
		try {
			this.database = this.dbHelper.getReadableDatabase();
			cursor = this.database.rawQuery(sql, args);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final ActivityBean entity = fillBean(new ActivityBean(), cursor);
				// Both bounds and the current time are converted to milliseconds through the same
				// pattern, so the comparisons below are between like values; nowTime is recomputed
				// for every row.
				final long popenTime = DateUtil.parseToMillis(entity.getPopenTime(), "yyyy-MM-dd HH:mm:ss");
				final long pcloseTime = DateUtil.parseToMillis(entity.getPcloseTime(), "yyyy-MM-dd HH:mm:ss");
				final long nowTime = DateUtil.parseToMillis(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
				// keep activities that are running now or have not started yet
				if (nowTime > popenTime && nowTime < pcloseTime && popenTime < pcloseTime && entity.getWatchProtect() == 0) {
					list.add(entity);
				}
				// This test excludes the first one (now before open against now after open), so a
				// row is added at most once. With open 10:00 and close 12:00: now 11:00 passes the
				// first test, 09:00 passes this one, and 13:00 passes neither. Exactly 10:00 also
				// passes neither because both tests are strict, and a row whose open is not before
				// its close never passes.
				if (nowTime < popenTime && nowTime < pcloseTime && popenTime < pcloseTime && entity.getWatchProtect() == 0) {
					list.add(entity);
				}
				cursor.moveToNext();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Pages through the user's activity ids of one localtype, loads each distinct id as a bean,
	 * and for types 1 and 3 recomputes sort from the current time. type must be non-null and one
	 * of "1", "2" or "3"; type.equals runs before the try.
	 */
	public final synchronized List listActivityIds(final String localUserId, final int pageNum, final int pageSize, final String type) {
		Cursor cursor = null;
		String sql = "";
		final long nowTime = DateUtil.parseToMillis(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
		if (type.equals("1")) {
			// OFFSET is pageSize * pageNum, so pageNum counts from 0: pageSize 20 with pageNum 2
			// skips 40 rows and returns rows 41 to 60. Only the type 2 query has an ORDER BY;
			// types 1 and 3 page in an unspecified order.
			sql = "SELECT activityid FROM activitydb WHERE localuserid=? AND localtype='1' AND watchprotect=0 LIMIT " + pageSize + " OFFSET " + pageSize * pageNum;
		} else if (type.equals("2")) {
			sql = "SELECT activityid FROM activitydb WHERE localuserid=? AND localtype='2' AND watchprotect=0 ORDER BY sort DESC,msgcount DESC LIMIT " + pageSize + " OFFSET " + pageSize * pageNum;
		} else if (type.equals("3")) {
			sql = "SELECT activityid FROM activitydb WHERE localuserid=? AND (localtype='1' OR localtype='2') AND watchprotect=0 LIMIT " + pageSize + " OFFSET " + pageSize * pageNum;
		}
		final List list = new ArrayList();
		// The set drops duplicate ids within the page, but HashSet iteration order is unspecified,
		// so the returned list does not keep the SQL order, not even type 2's sort order.
		final Set set = new HashSet();
		try {
			this.database = this.dbHelper.getReadableDatabase();
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(localUserId) });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				set.add(cursor.getString(cursor.getColumnIndexOrThrow("activityid")));
				cursor.moveToNext();
			}
			if (set.size() > 0) {
				final Iterator iter = set.iterator();
				while (iter.hasNext()) {
					final String id = iter.next().toString().trim();
					// findByActivityAndUser is synchronized on this same object, and Java monitors
					// are reentrant, so the call does not block. It does not filter on localtype,
					// so the bean it returns is the highest-sort row for that id and user,
					// whatever its localtype.
					final ActivityBean entity = findByActivityAndUser(id, localUserId);
					if (entity != null && entity.getWatchProtect() == 0) {
						if (type.equals("1") || type.equals("3")) {
							// sort: 3 running, 2 not started, 1 ended, 0 otherwise
							final long popenTime = DateUtil.parseToMillis(entity.getPopenTime(), "yyyy-MM-dd HH:mm:ss");
							final long pcloseTime = DateUtil.parseToMillis(entity.getPcloseTime(), "yyyy-MM-dd HH:mm:ss");
							// sort is changed only on the bean in memory and is never written back
							// to the table. With open 10:00 and close 12:00: now 11:00 gives 3,
							// 09:00 gives 2 and 13:00 gives 1, while exactly 10:00 or 12:00 gives
							// 0 because every test is strict.
							if (nowTime > popenTime && nowTime < pcloseTime) {
								entity.setSort(3);
							} else if (nowTime < popenTime) {
								entity.setSort(2);
							} else if (nowTime > pcloseTime) {
								entity.setSort(1);
							} else {
								entity.setSort(0);
							}
						}
						list.add(entity);
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Counts the user's unprotected rows with localtype '1' from the number of rows returned; the
	 * result is also 0 on failure.
	 */
	public final synchronized int countByLocalType(final String localUserId) {
		Cursor cursor = null;
		int count = 0;
		try {
			this.database = this.dbHelper.getReadableDatabase();
			final String sql = "SELECT ID FROM activitydb WHERE localuserid=? AND localtype='1' AND watchprotect=0";
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(localUserId) });
			count = cursor.getCount();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Counts all of the user's unprotected rows, whatever their localtype.
	 */
	public final synchronized int countByUser(final String localUserId) {
		Cursor cursor = null;
		int count = 0;
		try {
			this.database = this.dbHelper.getReadableDatabase();
			final String sql = "SELECT ID FROM activitydb WHERE localuserid=? AND watchprotect=0";
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(localUserId) });
			count = cursor.getCount();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Counts unprotected rows across all local users.
	 */
	public final synchronized int countAll() {
		Cursor cursor = null;
		int count = 0;
		try {
			this.database = this.dbHelper.getReadableDatabase();
			final String sql = "SELECT ID FROM activitydb WHERE watchprotect=0";
			cursor = this.database.rawQuery(sql, null);
			count = cursor.getCount();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Counts the user's unprotected rows whose msgcount is above 0; a row with several messages
	 * counts once.
	 */
	public final synchronized int countWithMessages(final String localUserId) {
		Cursor cursor = null;
		int count = 0;
		try {
			this.database = this.dbHelper.getReadableDatabase();
			final String sql = "SELECT ID FROM activitydb WHERE localuserid=? AND msgcount>0 AND watchprotect=0";
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(localUserId) });
			count = cursor.getCount();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Deletes every unprotected row with this activity id for all local users, because localuserid
	 * is not part of the condition; rows whose watchprotect is not 0 remain. Exceptions are caught
	 * with no output and nothing is returned, so the caller cannot tell whether any rows were
	 * removed.
	 */
	public final synchronized void deleteByActivityId(final String activityId) {
		final String sql = "DELETE FROM activitydb WHERE activityid=? AND watchprotect=0";
		try {
			this.database = this.dbHelper.getWritableDatabase();
			this.database.execSQL(sql, new Object[] { String.valueOf(activityId) });
		} catch (final Exception e) {

		}
	}

	/**
	 * Empties activitydb completely, for every user and including watch-protected rows, unlike
	 * deleteByActivityId.
	 */
	public final synchronized void deleteAll() {
		// 先打開db再刪除
		try {
			this.database = this.dbHelper.getWritableDatabase();
			this.database.execSQL("DELETE FROM activitydb");
		} catch (final Exception e) {

		}
	}

	/**
	 * Returns the largest sort among the user's unprotected rows, read from the first row of the
	 * descending order. It returns 0 when the user has no such rows or the query fails, the same
	 * value as a real top sort of 0.
	 */
	public final synchronized int getTopSort(final String localUserId) {
		Cursor cursor = null;
		int sort = 0;
		final String sql = "SELECT sort FROM activitydb WHERE localuserid=? AND watchprotect=0 ORDER BY sort DESC,ID DESC";
		try {
			this.database = this.dbHelper.getReadableDatabase();
			cursor = this.database.rawQuery(sql, new String[] { String.valueOf(localUserId) });
			if (cursor.moveToFirst()) {
				sort = cursor.getInt(cursor.getColumnIndexOrThrow("sort"));
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sort;
	}

	/**
	 * Returns null after close() until ensureHelper() runs.
	 */
	public final AppDatabaseHelper getHelper() {
		return this.dbHelper;
	}

	/**
	 * Closes the last opened database handle and the helper, then sets both to null. It is not
	 * synchronized, so it does not wait for a data method running on another thread. Data methods
	 * called afterwards catch the resulting NullPointerException and return their default value
	 * until ensureHelper() is called.
	 */
	public final void close() {
		if (this.database != null) {
			this.database.close();
			this.database = null;
		}
		if (this.dbHelper != null) {
			this.dbHelper.close();
			this.dbHelper = null;
		}
	}

	/**
	 * Obtains the helper again from the stored context only when close() has cleared it; the next
	 * data method reopens the database field.
	 */
	public final void ensureHelper() {
		if (this.dbHelper == null) {
			this.dbHelper = AppDatabaseHelper.getInstance(this.context);
		}
	}
}
