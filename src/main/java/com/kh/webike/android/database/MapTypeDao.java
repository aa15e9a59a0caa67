/*
 * Stores TrackSegmentBean records in the maptypedb table, writing title to mapName, startTime to
 * mapType, endTime to enabled and note to selected. toValues and readMapType hold the two
 * directions of that mapping and must stay in step. Each synchronized method takes the database
 * from the helper per call. close releases and nulls both the database and the helper. After that,
 * every other method fails inside its try block and returns its fallback (0, false, an empty list
 * or null), because nothing here fetches the helper again.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.TrackSegmentBean;

import java.util.ArrayList;
import java.util.List;

public final class MapTypeDao {

  private SQLiteDatabase database = null;
  private AppDatabaseHelper dbHelper = null;

  public MapTypeDao(Context context) {
    dbHelper = AppDatabaseHelper.getInstance(context);
  }

  /**
   * Returns the new row ID, or 0 when an exception is thrown.
   */
  public final synchronized long insert(final TrackSegmentBean mapType) {

    ContentValues val = toValues(new ContentValues(), mapType);

    try {
      this.database = dbHelper.getWritableDatabase();
      return this.database.insert("maptypedb", null, val);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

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

  public final synchronized int count() {
    Cursor cursor = null;

    try {
      this.database = dbHelper.getReadableDatabase();
      cursor = this.database.rawQuery("SELECT ID FROM maptypedb", null);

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
   * Returns true whenever no exception occurs, even if no row has the bean's ID, because the count
   * of updated rows is not checked.
   */
  public final synchronized boolean update(final TrackSegmentBean mapType) {
    ContentValues val = toValues(new ContentValues(), mapType);

    String[] whereArgs = { String.valueOf(mapType.getId()) };

    try {
      this.database = dbHelper.getWritableDatabase();
      this.database.update("maptypedb", val, "ID=?", whereArgs);

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * LIMIT 2 OFFSET 0 returns at most the two highest-ID rows, newest first, not the whole table.
   */
  public final synchronized List getAll() {
    Cursor cursor = null;
    List list = new ArrayList();

    try {
      this.database = dbHelper.getReadableDatabase();
      cursor = this.database.rawQuery("SELECT * FROM maptypedb ORDER BY ID DESC LIMIT 2 OFFSET 0",
          null);

      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        list.add(readMapType(new TrackSegmentBean(), cursor));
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
   * Matches the text '1' in selected and '0' in enabled, which toValues writes from note and
   * endTime. With several matches the highest ID wins; with none the result is null.
   */
  public final synchronized TrackSegmentBean getSelected() {
    Cursor cursor = null;
    TrackSegmentBean bean = null;

    try {
      this.database = dbHelper.getReadableDatabase();
      cursor = this.database.rawQuery(
          "SELECT * FROM maptypedb WHERE selected='1' AND enabled='0' ORDER BY ID DESC", null);

      if (cursor.moveToFirst()) {
        bean = readMapType(new TrackSegmentBean(), cursor);
      }
    } catch (Exception e) {
      e.printStackTrace();

    } finally {
      if (cursor != null)
        cursor.close();
    }

    return bean;
  }

  public final synchronized void clear() {

    try {
      this.database = dbHelper.getWritableDatabase();
      this.database.execSQL("DELETE FROM maptypedb");
    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  private static ContentValues toValues(ContentValues val,
      TrackSegmentBean segment) {
    val.put("mapName", segment.getTitle());
    val.put("mapType", segment.getStartTime());
    val.put("enabled", segment.getEndTime());
    val.put("selected", segment.getNote());
    return val;
  }

  private static TrackSegmentBean readMapType(TrackSegmentBean bean,
      Cursor cursor) {
    bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
    bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("mapName")));
    bean.setStartTime(cursor.getString(cursor.getColumnIndexOrThrow("mapType")));
    bean.setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("enabled")));
    bean.setNote(cursor.getString(cursor.getColumnIndexOrThrow("selected")));
    return bean;
  }

}
