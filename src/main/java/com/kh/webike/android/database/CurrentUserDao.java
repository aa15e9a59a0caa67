/*
 * Stores and queries user records in the SQLite table "currentUser", turning each row into a
 * CurrentUserBean and back through fillValues and readUser. Every data method gets a readable or
 * writable database from the shared helper and keeps it in the database field. It then runs one
 * statement and closes any cursor in a finally block. Each method catches its own failures and
 * returns its starting value: 0, null, false or a possibly partial list. The islogin column marks
 * signed-in rows, and the login and logged-out queries pick the matching row with the newest
 * lastlogintime.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.CurrentUserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CurrentUserDao {

    /**
     * Set to null by close() and restored by ensureHelper(). Every data method uses it inside its
     * try block, so while it is null each method returns its default value.
     */
    private AppDatabaseHelper helper;
    /**
     * Holds the database from the last getReadableDatabase or getWritableDatabase call. Each data
     * method overwrites it, and close() closes and clears it.
     */
    private SQLiteDatabase database;

    /**
     * Kept so ensureHelper() can fetch the helper again after close() has set it to null.
     */
    private Context context;

    /**
     * Gets the helper at once; no database is opened until the first data method runs.
     */
    public CurrentUserDao(final Context context) {
        helper = null;
        database = null;
        this.context = null;
        this.context = context;
        helper = AppDatabaseHelper.getInstance(context);
    }

    /**
     * Copies every bean field except the row ID into values under its column name and returns the
     * same object. Since ID is never written, an insert supplies no ID and an update leaves the
     * row's ID unchanged. The login mode, token and admin flag go to extradata1, extradata2 and
     * userisleader, and readUser reads them back from the same columns, so a new column must be
     * added to both methods.
     */
    private static ContentValues fillValues(final ContentValues values, final CurrentUserBean entity) {
        values.put("userid", entity.getUserId());
        values.put("sessionid", entity.getSessionId());
        values.put("username", entity.getUserName());
        values.put("nickname", entity.getNickname());
        values.put("sex", Integer.valueOf(entity.getSex()));
        values.put("email", entity.getEmail());
        values.put("ispublic", Integer.valueOf(entity.getIsPublic()));
        values.put("photo", entity.getPhoto());
        values.put("smallphoto", entity.getSmallPhoto());
        values.put("signature", entity.getSignature());
        values.put("message", entity.getMessage());
        values.put("region", entity.getRegion());
        values.put("country", entity.getCountry());
        values.put("birth", entity.getBirth());
        values.put("type", Integer.valueOf(entity.getType()));
        values.put("status", Integer.valueOf(entity.getStatus()));
        values.put("phone", entity.getPhone());
        values.put("other", entity.getOther());
        values.put("islogin", Integer.valueOf(entity.getIsLogin()));
        values.put("lastlogintime", entity.getLastLoginTime());
        values.put("usertype", entity.getUserType());
        values.put("edittime", entity.getEditTime());
        values.put("thirdpartyid", entity.getThirdPartyId());
        values.put("signinidtype", entity.getSignInIdType());
        values.put("extradata1", entity.getLoginMode());
        values.put("extradata2", entity.getToken());
        values.put("userisleader", entity.getIsAdmin());
        return values;
    }

    /**
     * Fills the given bean from the cursor's current row and returns it; the cursor must already
     * sit on a row. getColumnIndexOrThrow throws IllegalArgumentException when a column is missing
     * from the result, so only queries that select every column can use this. Its callers catch
     * that exception and return null or a shorter list.
     */
    private static CurrentUserBean readUser(final CurrentUserBean entity, final Cursor cursor) {
        entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
        entity.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userid")));
        entity.setSessionId(cursor.getString(cursor.getColumnIndexOrThrow("sessionid")));
        entity.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        entity.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
        entity.setSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
        entity.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        entity.setIsPublic(cursor.getInt(cursor.getColumnIndexOrThrow("ispublic")));
        entity.setPhoto(cursor.getBlob(cursor.getColumnIndexOrThrow("photo")));
        entity.setSmallPhoto(cursor.getBlob(cursor.getColumnIndexOrThrow("smallphoto")));
        entity.setSignature(cursor.getString(cursor.getColumnIndexOrThrow("signature")));
        entity.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
        entity.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("region")));
        entity.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
        entity.setBirth(cursor.getString(cursor.getColumnIndexOrThrow("birth")));
        entity.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        entity.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        entity.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
        entity.setOther(cursor.getString(cursor.getColumnIndexOrThrow("other")));
        entity.setIsLogin(cursor.getInt(cursor.getColumnIndexOrThrow("islogin")));
        entity.setLastLoginTime(cursor.getString(cursor.getColumnIndexOrThrow("lastlogintime")));
        entity.setUserType(cursor.getString(cursor.getColumnIndexOrThrow("usertype")));
        entity.setEditTime(cursor.getString(cursor.getColumnIndexOrThrow("edittime")));
        entity.setThirdPartyId(cursor.getString(cursor.getColumnIndexOrThrow("thirdpartyid")));
        entity.setSignInIdType(cursor.getString(cursor.getColumnIndexOrThrow("signinidtype")));
        entity.setLoginMode(cursor.getString(cursor.getColumnIndexOrThrow("extradata1")));
        entity.setToken(cursor.getString(cursor.getColumnIndexOrThrow("extradata2")));
        entity.setIsAdmin(cursor.getString(cursor.getColumnIndexOrThrow("userisleader")));
        return entity;
    }

    /**
     * Counts rows whose userid equals account by reading the cursor's row count, and returns 0
     * when none match or the query fails. String.valueOf turns a null account into the text
     * "null", so a null argument matches rows holding that text instead of throwing.
     */
    public final synchronized int countByUserId(final String account) {
        int count;
        Cursor cursor;
        String where;
        cursor = null;
        count = 0;
        where = "userid=?";
        try {
            database = helper.getReadableDatabase();
            // Only the userid column is selected because only the number of rows is used.
            cursor = database.rawQuery(String.format("SELECT %s FROM %s WHERE %s", new Object[]{
                    "userid", "currentUser", where
            }), new String[]{String.valueOf(account)});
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

    /**
     * Returns the row whose ID equals _id, or null if there is none or the query fails. Because
     * _id is an int, concatenating it into the SQL can only insert a number.
     */
    public final synchronized CurrentUserBean getUserById(final int _id) {
        Cursor cursor;
        CurrentUserBean entity;
        cursor = null;
        entity = null;

        try {
            database = helper.getReadableDatabase();
            String sql = "SELECT * FROM currentUser WHERE ID=" + _id + " ORDER BY lastlogintime DESC";
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                entity = readUser(new CurrentUserBean(), cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return entity;

    }

    /**
     * Returns the newest row by lastlogintime whose userid and sessionid both equal the arguments,
     * or null. Both values are bound as parameters, and a null argument is bound as the text
     * "null".
     */
    public final synchronized CurrentUserBean getUserBySession(final String account, final String session) {
        Cursor cursor;
        CurrentUserBean entity;
        cursor = null;
        entity = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=? ORDER BY " +
                            "lastlogintime DESC", new Object[]{
                    "currentUser", "userid", "sessionid"
            });

            cursor = database.rawQuery(sql, new String[]{String.valueOf(account), String.valueOf(session)});
            if (cursor.moveToFirst()) {
                entity = readUser(new CurrentUserBean(), cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return entity;
    }

    /**
     * Closes the last opened database and the helper and sets both to null. Later data methods
     * then fail inside their try blocks and return defaults until ensureHelper() runs.
     */
    public final void close() {
        if (null != database) {
            database.close();
            database = null;
        }
        if (null != helper) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Sets islogin to 0 on every stored row and writes each row back by ID, then inserts user as a
     * new row. It returns true only when the insert gives a positive row ID. No rows are deleted,
     * so earlier users stay as logged-out rows. Each inner call takes this object's lock on its
     * own.
     */
    public final boolean replaceAllUsers(CurrentUserBean user) {
        CurrentUserBean currentUserBean;
        boolean flag;
        // The update in the for header runs after each loop body, so each bean is saved only after
        // its flag is cleared. If getAllUsers fails it returns an empty list, and then no row is
        // reset.
        for (Iterator iterator = getAllUsers().iterator(); iterator.hasNext(); updateUser
                (currentUserBean)) {
            currentUserBean = (CurrentUserBean) iterator.next();
            currentUserBean.setIsLogin(0);
        }


        // insertUser gives -1 when SQLite rejects the row and 0 when an exception is caught, so
        // both count as failure here.
        flag = insertUser(user) > 0;
        return flag;
    }

    /**
     * Inserts entity as a new row and returns its row ID. SQLiteDatabase.insert returns -1 on
     * failure, and a caught exception leaves the result at 0. This method does not look for an
     * existing row with the same userid, so repeated calls add separate rows.
     */
    public final synchronized long insertUser(final CurrentUserBean entity) {
        long id;
        id = 0;
        ContentValues values = fillValues(new ContentValues(), entity);


        try {
            database = helper.getWritableDatabase();
            id = database.insert("currentUser", null, values);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns the newest row by lastlogintime for userId, or null when none matches or the query
     * fails. Unlike getUserBySession, it does not compare the session.
     */
    public final synchronized CurrentUserBean getLatestUserByUserId(final String userId) {
        Cursor cursor;
        CurrentUserBean entity;
        cursor = null;
        entity = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT * FROM %s WHERE %s=? ORDER BY lastlogintime DESC", new Object[]{
                    "currentUser", "userid"
            });
            cursor = database.rawQuery(sql, new String[]{String.valueOf(userId)});
            if (cursor.moveToFirst()) {
                entity = readUser(new CurrentUserBean(), cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return entity;
    }

    /**
     * Restores the helper after close(). It does not reopen the database field, since the next
     * data method fetches the database itself.
     */
    public final void ensureHelper() {
        if (null == helper) {
            helper = AppDatabaseHelper.getInstance(context);
        }
    }

    /**
     * Returns null between close() and ensureHelper().
     */
    public final AppDatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Deletes every row whose userid equals userId, passed as a bound parameter. A failure is
     * logged and ignored, so the caller cannot tell whether anything was removed.
     */
    public final synchronized void deleteByUserId(final String userId) {
        String sql = String.format("DELETE FROM %s WHERE %s=?", new Object[]{
                "currentUser", "userid"
        });
        try {
            database = helper.getWritableDatabase();
            database.execSQL(sql, new Object[]{String.valueOf(userId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites all mapped columns of the row whose ID equals entity.getId(). The result is false
     * only when an exception is caught. An ID that matches no row still gives true, because the
     * count returned by update is not checked.
     */
    public final synchronized boolean updateUser(final CurrentUserBean entity) {
        ContentValues values = fillValues(new ContentValues(), entity);
        boolean flag = true;
        String id = String.valueOf(entity.getId());
        String where = "ID=?";
        String[] whereArgs = new String[]{
                id
        };
        try {
            database = helper.getWritableDatabase();
            database.update("currentUser", values, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Counts every row in the table by selecting only ID and reading the cursor's row count;
     * returns 0 on failure.
     */
    public final synchronized int countUsers() {
        int count;
        Cursor cursor;
        cursor = null;
        count = 0;
        try {
            database = helper.getReadableDatabase();
            cursor = database.rawQuery(String.format("SELECT %s FROM %s", new Object[]{
                    "ID", "currentUser"
            }), null);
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

    /**
     * Returns all rows as beans, newest lastlogintime first. On an empty table moveToFirst leaves
     * the cursor after the last row, so the loop exits at once and the list is empty. If reading
     * fails part way, the beans read so far are still returned.
     */
    public final synchronized List<CurrentUserBean> getAllUsers() {
        Cursor cursor;
        List lines;
        cursor = null;
        lines = new ArrayList();
        try {
            database = helper.getReadableDatabase();
            cursor = database.rawQuery(String.format("SELECT * FROM %s ORDER BY lastlogintime DESC", new Object[]{
                    "currentUser"
            }), null);
            cursor.moveToFirst();
            do {
                if (cursor.isAfterLast()) {
                    break;
                }
                lines.add(readUser(new CurrentUserBean(), cursor));
                cursor.moveToNext();
            } while (true);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return lines;

    }

    /**
     * Returns the row with the highest ID, not the newest lastlogintime. Returns null when the
     * table is empty or the query fails.
     */
    public final synchronized CurrentUserBean getLatestUser() {
        Cursor cursor;
        CurrentUserBean entity;
        cursor = null;
        entity = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT * FROM %s ORDER BY %s DESC", new Object[]{
                    "currentUser", "ID"
            });

            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                entity = readUser(new CurrentUserBean(), cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return entity;
    }

    /**
     * Returns true when at least one row has islogin 1. The query only finds such rows, so login
     * becomes 1 when one exists and stays 0 otherwise. A failed query also gives false.
     */
    public final synchronized boolean isLoggedIn() {
        Cursor cursor;
        int login;
        cursor = null;
        login = 0;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT %s FROM %s WHERE %s='1' ORDER BY lastlogintime DESC", new Object[]{
                    "islogin", "currentUser", "islogin"
            });

            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                login = cursor.getInt(cursor.getColumnIndexOrThrow("islogin"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        if (login != 0 && login == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns the session ID of the logged-in row with the newest lastlogintime. Returns null when
     * no row has islogin 1 or the query fails.
     */
    public final synchronized String getLoginSessionId() {
        Cursor cursor;
        String session;
        cursor = null;
        session = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT %s FROM %s WHERE %s='1' ORDER BY lastlogintime DESC", new Object[]{
                    "sessionid", "currentUser", "islogin"
            });

            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                session = cursor.getString(cursor.getColumnIndexOrThrow("sessionid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return session;
    }

    /**
     * Same lookup as getLoginSessionId, but returns userid.
     */
    public final synchronized String getLoginUserId() {
        Cursor cursor;
        String account;
        cursor = null;
        account = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT %s FROM %s WHERE %s='1' ORDER BY lastlogintime DESC", new Object[]{
                    "userid", "currentUser", "islogin"
            });

            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                account = cursor.getString(cursor.getColumnIndexOrThrow("userid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return account;
    }

    /**
     * Same lookup as getLoginSessionId, but returns username.
     */
    public final synchronized String getLoginUsername() {
        Cursor cursor;
        String account;
        cursor = null;
        account = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT %s FROM %s WHERE %s='1' ORDER BY lastlogintime DESC", new Object[]{
                    "username", "currentUser", "islogin"
            });

            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                account = cursor.getString(cursor.getColumnIndexOrThrow("username"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return account;
    }

    /**
     * Returns the full row with islogin 0 and the newest lastlogintime, or null when there is none
     * or the query fails.
     */
    public final synchronized CurrentUserBean getLoggedOutUser() {
        Cursor cursor;
        CurrentUserBean entity;
        cursor = null;
        entity = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT * FROM %s WHERE %s='0' ORDER BY lastlogintime DESC", new Object[]{
                    "currentUser", "islogin"
            });
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                entity = readUser(new CurrentUserBean(), cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return entity;

    }

    /**
     * Returns the email from the same logged-out row that getLoggedOutUser picks, or null.
     */
    public final synchronized String getLoggedOutEmail() {
        Cursor cursor;
        String account;
        cursor = null;
        account = null;
        try {
            database = helper.getReadableDatabase();
            String sql = String.format("SELECT %s FROM %s WHERE %s='0' ORDER BY lastlogintime DESC", new Object[]{
                    "email", "currentUser", "islogin"
            });
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                account = cursor.getString(cursor.getColumnIndexOrThrow("email"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return account;
    }

    /**
     * Removes every row. Unlike the other methods, it catches a failure without logging it.
     */
    public final synchronized void deleteAllUsers() {
        String sql = String.format("DELETE FROM %s", new Object[]{
                "currentUser"
        });
        try {
            database = helper.getWritableDatabase();
            database.execSQL(sql);
        } catch (Exception e) {
        }
    }

}
