/*
 * Holds a database helper obtained from AppDatabaseHelper.getInstance for a context, with the same
 * lifecycle as ActivityDao: close() closes the database handle and the helper and sets both to
 * null, and ensureHelper() restores the helper from the stored context.
 */
package com.kh.webike.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHolder {
	private AppDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private Context context = null;

	public DatabaseHolder(final Context context) {
		this.context = context;
		this.dbHelper = AppDatabaseHelper.getInstance(context);
	}

	public final AppDatabaseHelper getHelper() {
		return this.dbHelper;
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

	public final void ensureHelper() {
		if (this.dbHelper == null) {
			this.dbHelper = AppDatabaseHelper.getInstance(this.context);
		}
	}
}
