/*
 * Reads a city and region catalogue from a SQLite file in the app's files directory and maps each
 * row into a ViewStateBean. Each public static method opens its own connection, runs one query,
 * copies matching rows through fromCursor, and closes the connection and cursor in its finally
 * block, so no state is shared between calls. Hierarchy levels are told apart by zero ids: a
 * country row has province_id and city_id 0, and a province row has city_id 0. Any exception is
 * printed and the method returns its default (0, null or an empty list).
 */
package com.kh.webike.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kh.webike.android.bean.ViewStateBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CityDao {

	/**
	 * Returns the number of rows in sitmaincity, or 0 if the file, the table or the query fails.
	 * openOrCreateDatabase creates an empty file when none exists, so the missing table then
	 * surfaces as a caught exception rather than as a missing file.
	 */
	public static int countCities(Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		int ret = 0;
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT count(*) FROM sitmaincity",
					null
				);
			if(cursor.moveToFirst()){
				// count(*) always yields exactly one row, so moveToFirst only fails on an error
				// path, and the result column is looked up by its literal expression name.
				ret = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
		
	}
	
	/**
	 * Copies one row into the given bean column by column: region_id, country_id, province_id and
	 * city_id go into the width, height, offsetX and offsetY setters, and the simplified-Chinese,
	 * traditional-Chinese and English names go into title, subtitle and footer.
	 * getColumnIndexOrThrow throws if a column is absent, which the callers' catch blocks absorb.
	 */
	private static ViewStateBean fromCursor(ViewStateBean vs, Cursor c){
		vs.setWidth(c.getInt(c.getColumnIndexOrThrow("region_id")));
		vs.setHeight(c.getInt(c.getColumnIndexOrThrow("country_id")));
		vs.setOffsetX(c.getInt(c.getColumnIndexOrThrow("province_id")));
		vs.setOffsetY(c.getInt(c.getColumnIndexOrThrow("city_id")));
		vs.setTitle(c.getString(c.getColumnIndexOrThrow("region_name_zh_hans")));
		vs.setSubtitle(c.getString(c.getColumnIndexOrThrow("region_name_zh_hant")));
		vs.setFooter(c.getString(c.getColumnIndexOrThrow("region_name_en")));
		return vs;
	}
	
	/**
	 * Looks up by exact match on the simplified-Chinese name and returns the first matching row,
	 * or null when nothing matches or the query fails.
	 */
	public static ViewStateBean getByRegionName(String name, Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ViewStateBean viewState = null;
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT * FROM sitmaincity WHERE region_name_zh_hans=?",
					new String[]{ String.valueOf(name) }
				);
			if(cursor.moveToFirst()){
				viewState = new ViewStateBean();
				viewState = fromCursor(viewState, cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return viewState;
		
	}
	
	/**
	 * Returns the first row whose region_id equals the argument, or null if there is none.
	 */
	public static ViewStateBean findByRegionId(int regionId, Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ViewStateBean viewState = null;
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT * FROM sitmaincity WHERE region_id="+regionId,
					null
				);
			if(cursor.moveToFirst()){
				viewState = new ViewStateBean();
				viewState = fromCursor(viewState, cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return viewState;
	}

	/**
	 * Selects the country-level row, the one with zero province and city ids; for example
	 * countryId 5 matches a row with ids (5, 0, 0) but not (5, 3, 0).
	 */
	public static ViewStateBean findCountry(int countryId, Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ViewStateBean viewState = null;
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT * FROM sitmaincity WHERE country_id="+countryId
					+" AND province_id=0 AND city_id=0",
					null
				);
			if(cursor.moveToFirst()){
				viewState = new ViewStateBean();
				viewState = fromCursor(viewState, cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return viewState;
	}
	
	/**
	 * Selects the province-level row, where city_id is 0 and the country and province ids match;
	 * returns null if there is none.
	 */
	public static ViewStateBean findProvince(int countryId, int provinceId, Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ViewStateBean viewState = null;
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT * FROM sitmaincity WHERE country_id="+countryId+" AND province_id="+provinceId
					+" AND city_id=0",
					null
				);
			if(cursor.moveToFirst()){
				viewState = new ViewStateBean();
				viewState = fromCursor(viewState, cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return viewState;
	}
	
	/**
	 * Returns one bean per distinct country_id among the rows whose province_id is 0. Because the
	 * query selects * with GROUP BY, SQLite supplies the other columns from one row of each group,
	 * and the query does not say which one.
	 */
	public static List listCountries(Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		
		List ret = new ArrayList();
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT * FROM sitmaincity WHERE province_id=0 GROUP BY country_id",
					null
				);
			// On an empty result moveToFirst leaves the cursor already after the last row, so the
			// loop is skipped and an empty list is returned.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				ret.add(fromCursor(new ViewStateBean(), cursor));
				cursor.moveToNext();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
		
	}
	
	/**
	 * Lists the province-level rows of one country: the city id must be 0 and the province id
	 * non-zero, which excludes the country's own (country, 0, 0) row.
	 */
	public static List listProvinces(int countryId, Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List ret = new ArrayList();
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT * FROM sitmaincity WHERE country_id="+countryId
					+" AND city_id=0 AND province_id<>0",
					null
				);
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				ret.add(fromCursor(new ViewStateBean(), cursor));
				cursor.moveToNext();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
		
	}
	
	/**
	 * Lists the city rows under one province, meaning every row with those country and province
	 * ids and a non-zero city_id.
	 */
	public static List listByCountryProvince(int countryId, int provinceId, Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List ret = new ArrayList();
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT * FROM sitmaincity WHERE country_id="+countryId+
					" AND province_id="+provinceId+
					" AND city_id<>0",
					null
				);
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				ret.add(fromCursor(new ViewStateBean(), cursor));
				cursor.moveToNext();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
		
	}
	
	/**
	 * Returns one page of up to 20 rows ordered by region_id, where page is zero-based. For
	 * example, page 2 gives OFFSET 40, so rows 41 to 60 are read. A page past the end gives an
	 * empty list.
	 */
	public static List listPage(int page, Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		int count = 20;
		
		List ret = new ArrayList();
		try{
			database = SQLiteDatabase.openOrCreateDatabase(
					context.getFilesDir().getAbsolutePath()
					+ File.separator + "data"
					+ File.separator + "webikecitydata.db",
					null
				);
			cursor = database.rawQuery(
					"SELECT * FROM sitmaincity ORDER BY region_id Limit "+count+" OFFSET "+(page*count),
					null
				);
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				ret.add(fromCursor(new ViewStateBean(), cursor));
				cursor.moveToNext();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
		
	}
}
