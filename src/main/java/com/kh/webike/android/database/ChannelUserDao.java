/*
 * Stores and reads channel-user records in the "channeluser" SQLite table, moving each
 * ChannelUserBean to and from a row through the paired helpers toContentValues and fromCursor.
 * Every data method takes the database from the shared helper at call time and keeps it in the db
 * field, so close can later release it. Failures inside a method are printed and turned into a
 * default result (0, false, null or an empty or partial list) rather than thrown. After close the
 * helper is null, and reopenHelper must run before the data methods can reach the database again.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.ChannelUserBean;

import java.util.ArrayList;
import java.util.List;

public final class ChannelUserDao
{
  private AppDatabaseHelper dbHelper;
  /**
   * Holds whichever database the latest method opened; each call overwrites it, and close closes
   * it.
   */
  private SQLiteDatabase db;
  /**
   * Kept so reopenHelper can fetch a helper again after close has dropped it.
   */
  private Context context;


  public ChannelUserDao(Context paramContext)
  {
    this.dbHelper = null;
    this.db = null;
    this.context = null;
    this.context = paramContext;
    this.dbHelper = AppDatabaseHelper.getInstance(paramContext);
  }


  /**
   * Fills the given ContentValues with every bean field except ID, leaving the primary key to
   * SQLite on insert and to the WHERE clause on update.
   */
  private static ContentValues toContentValues(ContentValues paramContentValues, ChannelUserBean paramChannelUserBean)
  {
    paramContentValues.put("userid", paramChannelUserBean.getUserId());
    paramContentValues.put("username", paramChannelUserBean.getUserName());
    paramContentValues.put("channelLoginTime", paramChannelUserBean.getChannelLoginTime());
    paramContentValues.put("channelOwner", paramChannelUserBean.getChannelOwner());
    paramContentValues.put("userImg", paramChannelUserBean.getPhoto());
    paramContentValues.put("editTime", paramChannelUserBean.getEditTime());
    paramContentValues.put("userImgSmall", paramChannelUserBean.getSmallPhoto());
    // The channel id goes into the userisleader column, and fromCursor reads it back from that
    // same column, so the two mappings must change together.
    paramContentValues.put("userisleader", paramChannelUserBean.getChannelId());
    return paramContentValues;
  }


  /**
   * Copies the current cursor row into the bean; getColumnIndexOrThrow throws if the query did not
   * select a column, which callers catch, so the cursor must come from a SELECT * query.
   */
  private static ChannelUserBean fromCursor(ChannelUserBean paramChannelUserBean, Cursor paramCursor)
  {
    paramChannelUserBean.setId(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("ID")));
    paramChannelUserBean.setUserId(paramCursor.getString(paramCursor.getColumnIndexOrThrow("userid")));
    paramChannelUserBean.setUserName(paramCursor.getString(paramCursor.getColumnIndexOrThrow("username")));
    paramChannelUserBean.setChannelLoginTime(paramCursor.getString(paramCursor.getColumnIndexOrThrow("channelLoginTime")));
    paramChannelUserBean.setChannelOwner(paramCursor.getString(paramCursor.getColumnIndexOrThrow("channelOwner")));
    paramChannelUserBean.setPhoto(paramCursor.getBlob(paramCursor.getColumnIndexOrThrow("userImg")));
    paramChannelUserBean.setEditTime(paramCursor.getString(paramCursor.getColumnIndexOrThrow("editTime")));
    paramChannelUserBean.setSmallPhoto(paramCursor.getBlob(paramCursor.getColumnIndexOrThrow("userImgSmall")));
    paramChannelUserBean.setChannelId(paramCursor.getString(paramCursor.getColumnIndexOrThrow("userisleader")));
    return paramChannelUserBean;
  }


  /**
   * Returns the new row ID from SQLiteDatabase.insert, -1 if SQLite reports an error, or 0 if an
   * exception is thrown first, for example while dbHelper is null after close.
   */
  public final synchronized long insert(ChannelUserBean paramChannelUserBean)
  {
    String str = "channeluser";
    ContentValues localContentValues = new ContentValues();
    localContentValues = toContentValues(localContentValues, paramChannelUserBean);
    long l = 0L;
    try
    {
      this.db = this.dbHelper.getWritableDatabase();
      l = this.db.insert(str, null, localContentValues);
    } catch (Exception localException){
      localException.printStackTrace();
    }
    return l;
  }


  /**
   * Rewrites the row whose ID matches the bean's ID; returns true whenever no exception is thrown,
   * even if no row had that ID.
   */
  public final synchronized boolean update(ChannelUserBean paramChannelUserBean)
  {
    boolean flag = false;
    String str = "channeluser";
    ContentValues localContentValues = new ContentValues();
    localContentValues = toContentValues(localContentValues, paramChannelUserBean);
    String localObject = String.valueOf(paramChannelUserBean.getId());
    String[] arrayOfString1 = {localObject};
    try
    {
      this.db = this.dbHelper.getWritableDatabase();
      this.db.update(str, localContentValues, "ID=?", arrayOfString1);
      flag = true;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return flag;
  }


  /**
   * Deletes by primary key through a bound argument; String.valueOf turns a null argument into the
   * text "null".
   */
  public final synchronized void deleteById(String paramString)
  {
    StringBuffer eString = new StringBuffer();
    eString.append("DELETE FROM channeluser");
    eString.append(" WHERE ");
    eString.append("ID");
    eString.append("=?");
    try
    {
      this.db = this.dbHelper.getWritableDatabase();
      this.db.execSQL(eString.toString(), new Object[] {String.valueOf(paramString)});
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }


  /**
   * Closes the database first and then the helper, nulling each so a second call does nothing;
   * data methods need reopenHelper afterwards.
   */
  public final void close()
  {
    if (this.db != null)
    {
      this.db.close();
      this.db = null;
    }
    if (this.dbHelper != null)
    {
      this.dbHelper.close();
      this.dbHelper = null;
    }
  }


  public final synchronized int count()
  {
    Cursor localCursor = null;
    int i = 0;
    // Counts by pulling every ID and reading the cursor's row count, so an empty table gives 0.
    String str = "SELECT ID FROM channeluser";
    try
    {
      this.db = this.dbHelper.getReadableDatabase();
      localCursor = this.db.rawQuery(str, null);
      i = localCursor.getCount();
    } catch (Exception localException) {
      localException.printStackTrace();
    } finally {
      if (localCursor != null)
        localCursor.close();
      }
    return i;
  }


  /**
   * Counts the rows whose userid equals the argument; several rows can share one userid, so the
   * result may exceed 1.
   */
  public final synchronized int countByUserId(String paramString)
  {
    Cursor localCursor = null;
    int i = 0;
    String str = "SELECT ID FROM channeluser WHERE userid=? ORDER BY ID DESC";
    try
    {
      this.db = this.dbHelper.getReadableDatabase();
      localCursor = this.db.rawQuery(str, new String[] {String.valueOf(paramString)});
      i = localCursor.getCount();
    } catch (Exception localException) {
      localException.printStackTrace();
    } finally {
      if (localCursor != null)
        localCursor.close();
      }
    return i;
  }


  /**
   * Returns every row as a bean, highest ID first; if an exception occurs partway through, the
   * beans built so far are still returned.
   */
  public final synchronized List findAll()
  {
    Cursor localCursor = null;
    ArrayList localArrayList = new ArrayList();
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("SELECT * FROM channeluser");
    localStringBuffer.append(" ORDER BY ID DESC");
    try
    {
      this.db = this.dbHelper.getReadableDatabase();
      localCursor = this.db.rawQuery(localStringBuffer.toString(), null);
      // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
      // skipped and the list stays empty.
      localCursor.moveToFirst();
      while (!localCursor.isAfterLast())
      {
        ChannelUserBean localChannelUserBean = new ChannelUserBean();
        localChannelUserBean = fromCursor(localChannelUserBean, localCursor);
        localArrayList.add(localChannelUserBean);
        localCursor.moveToNext();
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    } finally {
      if (localCursor != null)
        localCursor.close();
      }
    return localArrayList;
  }


  /**
   * Returns the matching row with the highest ID, or null when no row matches or the query fails.
   */
  public final synchronized ChannelUserBean findByUserId(String paramString)
  {
    Cursor localCursor = null;
    ChannelUserBean localChannelUserBean = null;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("SELECT * FROM channeluser");
    localStringBuffer.append(" WHERE ");
    localStringBuffer.append("userid");
    localStringBuffer.append("=?");
    localStringBuffer.append(" ORDER BY ID DESC");
    try
    {
      this.db = this.dbHelper.getReadableDatabase();
      localCursor = this.db.rawQuery(localStringBuffer.toString(), new String[] {String.valueOf(paramString)});
      if (localCursor.moveToFirst())
        localChannelUserBean = fromCursor(new ChannelUserBean(), localCursor);
    } catch (Exception localException) {
      localException.printStackTrace();
    } finally {
      if (localCursor != null)
        localCursor.close();
      }
    return localChannelUserBean;
  }


  /**
   * Removes every row; unlike the other methods, an exception here is dropped without printing.
   */
  public final synchronized void deleteAll()
  {
    try
    {
      this.db = this.dbHelper.getWritableDatabase();
      this.db.execSQL("DELETE FROM channeluser");
    } catch (Exception localException) {
    }
  }


  /**
   * Only gets a new helper when close has nulled it, so calling it while open keeps the current
   * helper.
   */
  public final void reopenHelper()
  {
    if (this.dbHelper == null)
      this.dbHelper = AppDatabaseHelper.getInstance(this.context);
  }


  public final AppDatabaseHelper getDbHelper()
  {
    return this.dbHelper;
  }
}
