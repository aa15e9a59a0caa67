/*
 * Stores and reads SimpleItemBean records in the currentstatedb table through the database handle
 * returned by AppDatabaseHelper.getInstance. The bean's name and code are written to
 * currentChannelid and maxUnreadMsgid, and the row's ID is read back into the bean. Every data
 * method except close is synchronized and stores the handle it obtains in the shared database
 * field. close() then releases both that handle and the helper.
 */
package com.kh.webike.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.SimpleItemBean;

import java.util.ArrayList;
import java.util.List;

public final class CurrentStateDao {

	/**
	 * Set to null by close(); after that, every data method hits a NullPointerException inside its
	 * try block and returns its default.
	 */
	private AppDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	
	public CurrentStateDao(Context context){
		this.dbHelper = AppDatabaseHelper.getInstance(context);
	}
	
	private static ContentValues toValues(ContentValues values, SimpleItemBean simIB){
		values.put("currentChannelid", simIB.getName());
		values.put("maxUnreadMsgid", simIB.getCode());
		return values;
	}
	
	private static SimpleItemBean fromCursor(SimpleItemBean simIB, Cursor c){
		simIB.setId(c.getInt(c.getColumnIndexOrThrow("ID")));
		simIB.setName(c.getString(c.getColumnIndexOrThrow("currentChannelid")));
		simIB.setCode(c.getString(c.getColumnIndexOrThrow("maxUnreadMsgid")));
		return simIB;
	}
	
	/**
	 * Returns the new row ID. SQLiteDatabase.insert reports a failed insert as -1, while an
	 * exception here leaves the result at 0.
	 */
	public synchronized long insert(SimpleItemBean simIB){
		long id = 0;
		ContentValues values = toValues(new ContentValues(), simIB);
		try{
			database = dbHelper.getWritableDatabase();
			id = database.insert(
					"currentstatedb",
					null,
					values
				);
		}catch(Exception e){
			e.printStackTrace();
		}
		return id;
	}
	
	public void close(){
		if(database != null){
			database.close();
			database = null;
		}
		if(dbHelper != null){
			dbHelper.close();
			dbHelper = null;
		}
	}
	
	/**
	 * Counts rows by fetching every ID and taking the cursor's row count, and returns 0 when the
	 * query fails.
	 */
	public synchronized int count(){
		Cursor cursor = null;
		int ret = 0;
		try{
			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery(
					"SELECT ID FROM currentstatedb",
					null
				);
			ret = cursor.getCount();
		}catch(Exception e){
			e.printStackTrace();
			ret = 0;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
	}
	
	/**
	 * Overwrites both stored columns of the row whose ID equals the bean's id. The result stays
	 * true whenever nothing is thrown, including when no row has that ID and nothing changes.
	 */
	public synchronized boolean update(SimpleItemBean simIB){
		boolean ret = true;
		ContentValues values = toValues(new ContentValues(), simIB);
		String[] args = new String[]{
				String.valueOf(simIB.getId())
			};
		try{
			database = dbHelper.getWritableDatabase();
			database.update(
					"currentstatedb",
					values,
					"ID=?",
					args
				);
		}catch(Exception e){
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Ordering by ID in descending order makes the first row the one with the highest ID, which is
	 * returned; null means the table is empty or the query failed.
	 */
	public synchronized SimpleItemBean getLatest(){
		SimpleItemBean simIB = null;
		Cursor cursor = null;
		try{
			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery(
					"SELECT * FROM currentstatedb ORDER BY ID DESC", 
					null
				);
			if(cursor.moveToFirst()){
				simIB = fromCursor(new SimpleItemBean(), cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return simIB;
	}
	
	/**
	 * Removes every row. Any exception is caught and dropped without being printed, and the method
	 * gives callers no result.
	 */
	public synchronized void deleteAll(){
		try{
			database = dbHelper.getWritableDatabase();
			database.execSQL("DELETE FROM currentstatedb");
		}catch(Exception e){}
	}
	
	/**
	 * Returns every row, with the highest ID first. An empty table gives an empty list, because
	 * moveToFirst leaves the cursor after the last row.
	 */
	public synchronized List getAll(){
		List ret = new ArrayList();
		Cursor cursor = null;
		try{
			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery(
					"SELECT * FROM currentstatedb ORDER BY ID DESC", 
					null
				);
			for(cursor.moveToFirst(); !cursor.isAfterLast();cursor.moveToNext()){
				ret.add(fromCursor(new SimpleItemBean(), cursor));
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
	}
}
