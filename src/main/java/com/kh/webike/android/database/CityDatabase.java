/*
 * install is the only entry point. A file that already exists counts as installed whatever it
 * holds, so a changed asset is not applied again to an existing file.
 */
package com.kh.webike.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The city database that CityDao opens, files/data/webikecitydata.db (table sitmaincity). It ships
 * with the app as the asset webikecitydata.sql and is built from it once, when the file is absent.
 */
public final class CityDatabase {

	/**
	 * Runs the asset's statements, one a line (lines starting with -- are comments), in one
	 * transaction. On a failure the half-built file is removed, so the next call builds it again.
	 */
	public static void install(Context context) {
		File file = new File(context.getFilesDir().getAbsolutePath()
				+ File.separator + "data"
				+ File.separator + "webikecitydata.db");
		if (file.exists()) {
			return;
		}
		// files/data is created first, because the database file cannot be opened in a folder that
		// does not exist.
		file.getParentFile().mkdirs();
		SQLiteDatabase database = null;
		BufferedReader reader = null;
		boolean built = false;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
			reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("webikecitydata.sql"), "UTF-8"));
			database.beginTransaction();
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Statements run one line at a time, so each must fit on one line. Blank lines
					// are skipped, as are lines whose very first characters are --. A comment line
					// with leading spaces is run as SQL.
					if (line.trim().length() > 0 && !line.startsWith("--")) {
						database.execSQL(line);
					}
				}
				// built turns true only after every line has run. Any exception leaves it false:
				// endTransaction then rolls back, and the finally block deletes the file.
				database.setTransactionSuccessful();
				built = true;
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (database != null) {
				database.close();
			}
			if (!built) {
				file.delete();
			}
		}
	}
}
