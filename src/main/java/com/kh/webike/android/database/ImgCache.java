/*
 * Persists TrackInfoBean records as rows of the imgcachedb table through the helper from
 * AppDatabaseHelper.getInstance. insert writes the bean's fields into columns with unrelated names
 * (lon into tag, lat into viewType and so on), and readImgCache reads the same columns back, so
 * the two mappings must change together. Every data method is synchronized on the instance and
 * fetches the database from the helper before each use.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.TrackInfoBean;

import java.util.ArrayList;
import java.util.List;

public final class ImgCache {

  private SQLiteDatabase database = null;
  private AppDatabaseHelper dbHelper = null;
  private Context context = null;

  public ImgCache(Context context) {
    this.context = context;
    dbHelper = AppDatabaseHelper.getInstance(context);
  }

  /**
   * Returns the row ID from SQLiteDatabase.insert, which reports -1 itself on a failed insert, or
   * 0 when an exception is thrown.
   */
  public final synchronized long insert(final TrackInfoBean imgCache) {

    ContentValues val = new ContentValues();
    val.put("tag", imgCache.getLon());
    val.put("viewType", imgCache.getLat());
    val.put("photoType", imgCache.getAltitude());
    val.put("photoPath", imgCache.getBearing());
    val.put("content", imgCache.getSpeed());
    val.put("createTime", imgCache.getTime());
    val.put("smallPhotoPath", imgCache.getName());

    try {
      this.database = dbHelper.getWritableDatabase();
      return this.database.insert("imgcachedb", null, val);

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs after the insert result has been computed, so clearing the values does not affect the
      // returned ID.
      val.clear();
    }

    return 0;
  }

  /**
   * Fetches the helper again only when dbHelper is null; otherwise it does nothing.
   */
  public final void reopenHelper() {
    if (this.dbHelper == null) {
      this.dbHelper = AppDatabaseHelper.getInstance(context);
    }

  }

  public final AppDatabaseHelper getHelper() {
    return this.dbHelper;
  }

  /**
   * Counts rows by selecting every ID and reading the cursor size; returns 0 on any exception.
   */
  public final synchronized int count() {
    Cursor cursor = null;

    try {
      this.database = dbHelper.getReadableDatabase();
      cursor = this.database.rawQuery("SELECT ID FROM imgcachedb", null);

      return cursor.getCount();

    } catch (Exception e) {
      e.printStackTrace();

    } finally {
      if (cursor != null)
        cursor.close();
    }

    return 0;
  }

  /**
   * Exceptions are swallowed without logging, so a failed delete goes unnoticed.
   */
  public final synchronized void clear() {
    try {
      this.database = dbHelper.getWritableDatabase();
      this.database.execSQL("DELETE FROM imgcachedb");

    } catch (Exception e) {
    }
  }

  /**
   * Rows come newest first by ID. If an exception is thrown mid-loop, the rows read so far are
   * still returned, so the list may be partial or empty.
   */
  public final synchronized List getAll() {
    Cursor cursor = null;
    List list = new ArrayList();

    try {
      this.database = dbHelper.getReadableDatabase();
      cursor = this.database.rawQuery("SELECT * FROM imgcachedb ORDER BY ID DESC", null);

      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        list.add(readImgCache(new TrackInfoBean(), cursor));
        cursor.moveToNext();
      }
    } catch (Exception e) {
      e.printStackTrace();

    } finally {
      if (cursor != null)
        cursor.close();
    }

    return list;
  }

  /**
   * Returns the highest-ID row, or null when the table is empty or the query fails.
   */
  public final synchronized TrackInfoBean getLatest() {
    Cursor cursor = null;
    TrackInfoBean bean = null;

    try {
      this.database = dbHelper.getReadableDatabase();
      cursor = this.database.rawQuery("SELECT * FROM imgcachedb ORDER BY ID DESC", null);

      if (cursor.moveToFirst()) {
        bean = new TrackInfoBean();

        bean = readImgCache(bean, cursor);
      }

    } catch (Exception e) {
      e.printStackTrace();

    } finally {
      if (cursor != null)
        cursor.close();
    }

    return bean;
  }

  /**
   * Fills the given bean from the cursor's current row and returns that same bean. A missing
   * column makes getColumnIndexOrThrow throw, and the callers' catch blocks absorb it.
   */
  private static TrackInfoBean readImgCache(TrackInfoBean bean,
      Cursor cursor) {
    bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
    bean.setLon(cursor.getString(cursor.getColumnIndexOrThrow("tag")));
    bean.setLat(cursor.getString(cursor.getColumnIndexOrThrow("viewType")));
    bean.setAltitude(cursor.getString(cursor.getColumnIndexOrThrow("photoType")));
    bean.setBearing(cursor.getString(cursor.getColumnIndexOrThrow("photoPath")));
    bean.setSpeed(cursor.getString(cursor.getColumnIndexOrThrow("content")));
    bean.setTime(cursor.getString(cursor.getColumnIndexOrThrow("createTime")));
    bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("smallPhotoPath")));

    return bean;
  }

}
