/*
 * Single SQLiteOpenHelper for the application's ad database. getDb opens the database writable,
 * and on first use onCreate creates the install record table and its unique index. A version
 * change drops that table and creates it again, so stored records are lost on upgrade.
 */
package com.velvatra.android.demo.api.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvatra.android.demo.api.dao.DbConstants;

/**
 * 数据库工具类: opens the ad database, with DbConstants' table and its unique index.
 */
public class SqliteUtils extends SQLiteOpenHelper {
	private static SqliteUtils sInstance;
	private final Context mContext;

	private SqliteUtils(Context context) {
		super(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
		mContext = context;
	}

	/** One helper for the application. */
	public static synchronized SqliteUtils getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Bound to the application context, so the helper does not hold an activity; a different
		// application context gets a new helper.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new SqliteUtils(app);
		}
		return sInstance;
	}

	public SQLiteDatabase getDb() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table is created before the unique index, which refers to it.
		db.execSQL(DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_SQL.toString());
		db.execSQL(DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_UNIQUE_INDEX.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Existing rows are discarded, not migrated.
		db.execSQL("DROP TABLE IF EXISTS " + DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME);
		onCreate(db);
	}
}
