/*
 * SQLite open helper whose schema is the single iteminfo table; callers choose the file name and
 * the version.
 */
package tl.a.gzdy.wt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库：iteminfo 记录附近的景点（名称、内容、景点编号、距离）
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table iteminfo (_id integer primary key autoincrement, name text, content text, scenic_id text, juli real)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so all stored rows are lost
		// on upgrade.
		db.execSQL("drop table if exists iteminfo");
		onCreate(db);
	}
}
