/*
 * Caches message records in the publicmsgdb table, using TrackDetailBean as the carrier. toValues
 * writes the bean's fields under unrelated column names and findByMsgId reads them back, so both
 * places must change together. exists, isPraised and findByMsgId bind the id as a query argument.
 * Each synchronized method fetches the database from dbHelper per call. Once close has nulled
 * dbHelper, reopenHelper must run before further use; otherwise the methods fall into their catch
 * blocks and return 0, false or null.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.TrackDetailBean;

public final class PublicMessageDao {

  private SQLiteDatabase database = null;
  private AppDatabaseHelper dbHelper = null;
  private Context context = null;

  public PublicMessageDao(Context context) {
    this.context = context;
    dbHelper = AppDatabaseHelper.getInstance(context);
  }

  /**
   * Returns the new row ID, or 0 when an exception is thrown.
   */
  public final synchronized long insert(final TrackDetailBean publicMessage) {

    ContentValues val = toValues(new ContentValues(), publicMessage);

    try {
      this.database = dbHelper.getWritableDatabase();
      return this.database.insert("publicmsgdb", null, val);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

  /**
   * Matches on the bean's ID rather than msgid. Returns true whenever no exception occurs, even if
   * no row was changed.
   */
  public final synchronized boolean update(final TrackDetailBean publicMessage) {
    ContentValues val = toValues(new ContentValues(), publicMessage);

    String[] whereArgs = { String.valueOf(publicMessage.getId()) };

    try {
      this.database = dbHelper.getWritableDatabase();
      this.database.update("publicmsgdb", val, "ID=?", whereArgs);

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  public final AppDatabaseHelper getHelper() {
    return this.dbHelper;
  }

  public final synchronized void clear() {
    try {
      this.database = dbHelper.getWritableDatabase();
      this.database.execSQL("DELETE FROM publicmsgdb");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when at least one row has this msgid. A null mid is bound as the text "null" by
   * String.valueOf.
   */
  public final synchronized boolean exists(String mid) {
    Cursor cursor = null;
    try {
      this.database = dbHelper.getReadableDatabase();
      String where = "SELECT * FROM publicmsgdb WHERE msgid=?";
      cursor = this.database.rawQuery(where, new String[] { String.valueOf(mid) });
      if (cursor.getCount() > 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return false;
  }

  /**
   * Like exists, but only rows whose isPraise column equals 1 count; toValues fills isPraise from
   * the bean's count.
   */
  public final synchronized boolean isPraised(String mid) {
    Cursor cursor = null;
    try {
      this.database = dbHelper.getReadableDatabase();
      String where = "SELECT * FROM publicmsgdb WHERE msgid=? AND isPraise=1";
      cursor = this.database.rawQuery(where, new String[] { String.valueOf(mid) });
      if (cursor.getCount() > 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return false;
  }

  /**
   * Reads the first row with this msgid using the inverse of toValues, for example msgid back into
   * startTime and commentContent into userId. Returns null when no row matches or an exception
   * occurs.
   */
  public final synchronized TrackDetailBean findByMsgId(String mid) {
    Cursor cursor = null;
    try {
      this.database = dbHelper.getReadableDatabase();
      String where = "SELECT * FROM publicmsgdb WHERE msgid=?";
      cursor = this.database.rawQuery(where, new String[] { String.valueOf(mid) });
      if (cursor.moveToFirst()) {
        TrackDetailBean bean = new TrackDetailBean();
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
        bean.setStartTime(cursor.getString(cursor.getColumnIndexOrThrow("msgid")));
        bean.setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
        bean.setLon(cursor.getString(cursor.getColumnIndexOrThrow("activityId")));
        bean.setLat(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        bean.setAltitude(cursor.getString(cursor.getColumnIndexOrThrow("msgTxt")));
        bean.setSpeed(cursor.getString(cursor.getColumnIndexOrThrow("userName")));
        bean.setAccuracy(cursor.getString(cursor.getColumnIndexOrThrow("createTime")));

        bean.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("localtype")));
        bean.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("myUserId")));
        bean.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("isPraise")));
        bean.setFlag(cursor.getInt(cursor.getColumnIndexOrThrow("isComment")));
        bean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("commentContent")));
        return bean;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return null;
  }

  /**
   * Restores the helper after close has nulled it; has no effect while dbHelper is still set.
   */
  public final void reopenHelper() {
    if (this.dbHelper == null) {
      this.dbHelper = AppDatabaseHelper.getInstance(context);
    }

  }

  /**
   * Closes the database from the last call and the helper, then nulls both. The database field is
   * refilled on the next call, but dbHelper is refilled only through reopenHelper.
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
   * status, count and flag go to the localtype, isPraise and isComment columns, which findByMsgId
   * reads back with getInt.
   */
  private static ContentValues toValues(ContentValues val,
      TrackDetailBean publicMsg) {
    val.put("msgid", publicMsg.getStartTime());
    val.put("userId", publicMsg.getEndTime());
    val.put("activityId", publicMsg.getLon());
    val.put("type", publicMsg.getLat());
    val.put("msgTxt", publicMsg.getAltitude());
    val.put("userName", publicMsg.getSpeed());
    val.put("createTime", publicMsg.getAccuracy());
    val.put("localtype", publicMsg.getStatus());
    val.put("myUserId", publicMsg.getRemark());
    val.put("isPraise", publicMsg.getCount());
    val.put("isComment", publicMsg.getFlag());
    val.put("commentContent", publicMsg.getUserId());
    return val;
  }

}
