/*
 * Stores name–value pairs from a SettingBean in the SQLite table "gpsTimedb", writing the bean's
 * name to millitime and its value to tag. Rows are inserted, found by tag, updated by ID and
 * counted. Each call gets a database from the shared helper and keeps it in the database field.
 * Caught errors become 0, null or false.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.SettingBean;

public final class GpsTimeDao {

    /**
     * Never cleared in this class; ensureHelper only fetches it again when it is null.
     */
    private AppDatabaseHelper helper;
    private SQLiteDatabase database;
    private Context context;

    public GpsTimeDao(Context context) {
        helper = null;
        database = null;
        this.context = null;
        this.context = context;
        helper = AppDatabaseHelper.getInstance(context);
    }

    /**
     * Returns the new row ID, -1 when SQLite rejects the insert, or 0 when an exception is caught.
     */
    public final synchronized long insertGpsTime(SettingBean entity) {
        long id = 0;
        ContentValues values = new ContentValues();
        values.put("millitime", entity.getName());
        values.put("tag", entity.getValue());

        try {
            database = helper.getWritableDatabase();
            id = database.insert("gpsTimedb", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns the row with the highest ID whose tag equals starttag, or null. Exceptions here are
     * swallowed without logging, so a failed query looks the same as no match.
     */
    public final synchronized SettingBean getGpsTimeByTag(String starttag) {
        Cursor cursor = null;
        SettingBean entity = null;
        String sql = String.format("SELECT * FROM %s WHERE %s=? ORDER BY ID DESC",
                new Object[]{"gpsTimedb", "tag"});
        try {
            database = helper.getReadableDatabase();
            cursor = database.rawQuery(sql, new String[]{String.valueOf(starttag)});
            if (cursor.moveToFirst()) {
                entity = new SettingBean();
                entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("millitime")));
                entity.setValue(cursor.getString(cursor.getColumnIndexOrThrow("tag")));
            }

        } catch (Exception e) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return entity;
    }

    public final void ensureHelper() {
        if (null == helper) {
            helper = AppDatabaseHelper.getInstance(context);
        }
    }

    public final AppDatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Rewrites millitime and tag on the row whose ID matches entity's ID. Returns false only when
     * an exception is caught, even if no row matched.
     */
    public final synchronized boolean updateGpsTime(SettingBean entity) {
        ContentValues values = new ContentValues();
        values.put("millitime", entity.getName());
        values.put("tag", entity.getValue());

        boolean flag = true;
        String id = String.valueOf(entity.getId());
        String where = "ID=?";
        String[] whereArgs = new String[]{id};
        try {
            database = helper.getWritableDatabase();
            database.update("gpsTimedb", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Counts rows by selecting only IDs and reading the cursor's row count; returns 0 on failure.
     */
    public final synchronized int countGpsTimes() {
        int count = 0;
        Cursor cursor = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT %s FROM %s",
                    new Object[]{"ID", "gpsTimedb"});
            cursor = database.rawQuery(sql, null);
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

}
