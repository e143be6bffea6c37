/*
 * Caches ad JSON per package name in the install record table and reads it back as AdModel
 * objects. Every database access holds the InstallRecordAccessor class lock, so separate instances
 * do not interleave. A write replaces any existing row for the same package. Listing all records
 * also deletes those older than seven days.
 */
package com.velvatra.android.demo.api.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvatra.android.demo.api.model.AdModel;
import com.velvatra.android.demo.api.utils.SqliteUtils;
import com.velvatra.android.demo.api.utils.StringUtils;

import java.util.ArrayList;

/**
 * 安装记录存储类
 * 
 */
public class InstallRecordAccessor {

	private SqliteUtils sqliteUtils;
	public static final long oneSecond_ms = 1000; // 一秒 长度
	public static final long oneMinute_ms = oneSecond_ms * 60; // 一分钟 长度
	public static final long oneHour_ms = oneMinute_ms * 60; // 一小时 长度
	/**
	 * oneDay_ms is 1000 * 60 * 60 * 24 = 86,400,000 ms, so the seven-day cutoff in getAllRecord is
	 * 604,800,000 ms.
	 */
	public static final long oneDay_ms = oneHour_ms * 24; // 一天 长度

	public InstallRecordAccessor(SqliteUtils sqliteUtils) {
		super();
		this.sqliteUtils = sqliteUtils;
	}

	/**
	 * 将获取到的广告记录结果进行缓存
	 * @param adJson 获取到的广告
	 * @param packageName 包名
	 */
	public long addRecord(String adJson, String packageName) {
		// Returns -1 for a blank JSON or package name and for any exception. Otherwise it returns
		// the row id from replace, which, because of the unique package_name index, drops an older
		// row for the same package and inserts a new one.
		long rowId = -1;
		try {
			if (StringUtils.isBlank(adJson) || StringUtils.isBlank(packageName)) {
				return rowId;
			}

			ContentValues contentValues = new ContentValues();
			contentValues.put(DbConstants.INSTALL_RECORD_TABLE_CREATE_TIME, Long.valueOf(System.currentTimeMillis()));
			contentValues.put(DbConstants.INSTALL_RECORD_TABLE_PACKAGENAME, packageName);
			contentValues.put(DbConstants.INSTALL_RECORD_TABLE_CONTENT, adJson);

			synchronized (InstallRecordAccessor.class) {
				rowId = sqliteUtils.getDb().replace(DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME, null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rowId = -1;
		}
		return rowId;
	}

	/**
	 * 移除记录
	 * @param packageName 包名
	 */
	public void removeRecord(String packageName) {
		if (StringUtils.isEmpty(packageName)) {
			return;
		}

		StringBuilder appWhere = new StringBuilder();
		appWhere.append(DbConstants.INSTALL_RECORD_TABLE_PACKAGENAME).append("=?");

		String[] appWhereArgs = new String[] { packageName };

		SQLiteDatabase db = sqliteUtils.getDb();
		// The delete is committed only if setTransactionSuccessful is reached; an exception is
		// printed and the transaction is rolled back in finally.
		db.beginTransaction();
		try {
			synchronized (InstallRecordAccessor.class) {
				db.delete(DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME, appWhere.toString(), appWhereArgs);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 找到记录
	 * @param packageName 包名
	 * @return
	 */
	public AdModel getRecord(String packageName) {
		AdModel ad = null;
		try {
			if (StringUtils.isEmpty(packageName)) {
				return ad;
			}

			StringBuilder appWhere = new StringBuilder();
			appWhere.append(DbConstants.INSTALL_RECORD_TABLE_PACKAGENAME).append("=?");

			String[] appWhereArgs = new String[] { packageName };

			String json = null;
			Cursor cursor = null;
			synchronized (InstallRecordAccessor.class) {
				SQLiteDatabase db = sqliteUtils.getDb();
				// A null projection returns all columns in table order, so CONTENT_INDEX 3 points
				// at content. Only the first row is read, which is enough because package_name is
				// unique. The result is null for an empty name, no match or any exception.
				cursor = db.query(DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME, null, appWhere.toString(), appWhereArgs, null, null, null);
				if (cursor == null) {
					return ad;
				}

				if (cursor.moveToFirst()) {
					json = cursor.getString(DbConstants.INSTALL_RECORD_TABLE_CONTENT_INDEX);
					ad = new AdModel();
					ad.fromJsonString(json);
				}
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ad = null;
		}

		return ad;
	}

	/**
	 * 找到所有记录，超过七天的记录会被移除
	 * @return
	 */
	public ArrayList<AdModel> getAllRecord() {
		// Returns null if the cursor is null or anything throws, and an empty list when no current
		// rows remain.
		ArrayList<AdModel> records = null;
		try {
			Cursor cursor = null;
			synchronized (InstallRecordAccessor.class) {
				SQLiteDatabase db = sqliteUtils.getDb();
				cursor = db.query(DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME, new String[] { "*" }, null, null, null, null, null);
				if (cursor == null) {
					return records;
				}
				records = new ArrayList<AdModel>();
				String json = null;
				if (cursor.moveToFirst()) {
					do {
						String packageName = cursor.getString(DbConstants.INSTALL_RECORD_TABLE_PACKAGENAME_INDEX);
						long createTime = cursor.getLong(DbConstants.INSTALL_RECORD_TABLE_CREATE_TIME_INDEX);
						// Example: a row created eight days ago is 691,200,000 ms old, over the
						// 604,800,000 ms limit, so it is deleted and left out of the list.
						// removeRecord takes the same class lock again, which works because Java
						// monitors are reentrant.
						if (System.currentTimeMillis() - createTime > InstallRecordAccessor.oneDay_ms * 7) {
							removeRecord(packageName);
						} else {
							json = cursor.getString(DbConstants.INSTALL_RECORD_TABLE_CONTENT_INDEX);
							AdModel ad = new AdModel();
							ad.fromJsonString(json);
							records.add(ad);
						}
					} while (cursor.moveToNext());
				}
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			records = null;
		}
		return records;
	}

}
