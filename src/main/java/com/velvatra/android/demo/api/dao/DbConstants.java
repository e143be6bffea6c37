/*
 * Defines the SQLite schema for the install record cache: the table and column names, each
 * column's position, and two SQL statements built once in static initializers.
 */
package com.velvatra.android.demo.api.dao;

/**
 * 数据库常量类
 * 
 */
public class DbConstants {

	// *********************************定义 数据库常量******************************/
	public static final String DB_NAME = "ymapi.db";// 数据库名称
	public static final int DB_VERSION = 2;// 数据库版本

	/**************************** Install Record Cache ******************************/
	public static final String INSTALL_RECORD_TABLE_TABLE_NAME = "install_record_cache"; // 表名
	public static final String INSTALL_RECORD_TABLE_ID = "_id"; // ID（主键）
	/**
	 * Each *_INDEX constant must equal its column's position in the CREATE TABLE text below (_id
	 * 0, create_time 1, package_name 2, content 3). Cursors are read by position, so if the
	 * columns are reordered without updating these constants, every read breaks.
	 */
	public static final int INSTALL_RECORD_TABLE_ID_INDEX = 0; //		表列索引

	public static final String INSTALL_RECORD_TABLE_CREATE_TIME = "create_time"; // 创建时间
	public static final int INSTALL_RECORD_TABLE_CREATE_TIME_INDEX = 1; //表列索引

	public static final String INSTALL_RECORD_TABLE_PACKAGENAME = "package_name"; //包名
	public static final int INSTALL_RECORD_TABLE_PACKAGENAME_INDEX = 2; //	表列索引

	public static final String INSTALL_RECORD_TABLE_CONTENT = "content"; // 内容
	public static final int INSTALL_RECORD_TABLE_CONTENT_INDEX = 3; //表列索引

	public static final StringBuffer CREATE_INSTALL_RECORD_CACHE_TABLE_SQL = new StringBuffer();

	// 事务执行指示符
	private static final String TERMINATOR = ";";
	
	static {
		// The finished statement is CREATE TABLE install_record_cache (_id integer primary key
		// autoincrement,create_time long,package_name text,content text);
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_SQL.append("CREATE TABLE ").append(DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME);
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_SQL.append(" (");
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_SQL.append(DbConstants.INSTALL_RECORD_TABLE_ID).append(" integer primary key autoincrement,");
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_SQL.append(DbConstants.INSTALL_RECORD_TABLE_CREATE_TIME).append(" long,");
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_SQL.append(DbConstants.INSTALL_RECORD_TABLE_PACKAGENAME).append(" text,");
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_SQL.append(DbConstants.INSTALL_RECORD_TABLE_CONTENT).append(" text)");
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_SQL.append(DbConstants.TERMINATOR);// 执行语句
	}

	// *****************************定义 唯一索引常量************************/
	public static final String INSTALL_RECORD_TABLE_UNIQUE_INDEX_NAME = DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME + "_table_unique_index_" + DbConstants.INSTALL_RECORD_TABLE_PACKAGENAME;
	// 创建 唯一索引：
	public static final StringBuffer CREATE_INSTALL_RECORD_CACHE_TABLE_UNIQUE_INDEX = new StringBuffer();
	static {
		// The index is named install_record_cache_table_unique_index_package_name. It allows at
		// most one row per package_name, which is what lets replace in InstallRecordAccessor
		// overwrite an older record for the same package.
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_UNIQUE_INDEX.append("CREATE UNIQUE INDEX ").append(DbConstants.INSTALL_RECORD_TABLE_UNIQUE_INDEX_NAME);
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_UNIQUE_INDEX.append(" ON ").append(DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME).append("(");
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_UNIQUE_INDEX.append(DbConstants.INSTALL_RECORD_TABLE_PACKAGENAME).append(")");
		DbConstants.CREATE_INSTALL_RECORD_CACHE_TABLE_UNIQUE_INDEX.append(DbConstants.TERMINATOR);// 执行语句
	}

}
