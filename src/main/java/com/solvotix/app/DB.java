/*
 * Keeps one SQLite table, flower in like.db, holding saved items with text fields and two double
 * dimensions, and offers select, insert, delete and update over it. Each method opens the database
 * through getReadableDatabase or getWritableDatabase, so onCreate builds the table on first
 * access. A version bump drops and recreates the table, which discards the stored rows. select
 * hands back an open Cursor that the caller owns and must close.
 */
package com.solvotix.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "like.db";
	/**
	 * Raising this makes onUpgrade run, which drops the table and loses every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "flower";
	private static final String ID = "_id";
	private static final String NAME = "twitterid";
	private static final String TITLE = "title";
	private static final String PRICE = "price";
	private static final String P_URL = "url";
	private static final String CONTENT = "content";
	private static final String G_URL = "g_url";
	private static final String T_URL = "t_url";
	private static final String P_W = "p_w";
	private static final String P_H = "p_h";

	public DB(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Because _id is INTEGER PRIMARY KEY, SQLite assigns it as the rowid when insert leaves it
		// out; p_w and p_h are DOUBLE and the rest are TEXT.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + ID
				+ " INTEGER PRIMARY KEY," + NAME + " TEXT," + TITLE
				+ " TEXT," + PRICE + " TEXT," + P_URL + " TEXT," + CONTENT
				+ " TEXT," + G_URL + " TEXT," + T_URL + " TEXT," + P_W
				+ " DOUBLE," + P_H + " DOUBLE" + ");";

		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;

		db.execSQL(sql);

		onCreate(db);
	}

	/**
	 * 取得所有資料
	 * 
	 * @return Cursor 包含所有資料的指標物件
	 */
	public Cursor select() {
		SQLiteDatabase db = getReadableDatabase();

		// All the null arguments mean every column of every row, in no set order.
		Cursor cs = db.query(TABLE_NAME, null, null, null, null, null, null);

		return cs;
	}

	/**
	 * 插入一筆新的資料
	 * 
	 * @return 新資料的ID
	 */
	public long insert(String twitterid, String title, String price, String url,
			String content, String g_url, String t_url, double p_w, double p_h) {

		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(NAME, twitterid);
		cv.put(TITLE, title);
		cv.put(PRICE, price);
		cv.put(P_URL, url);
		cv.put(CONTENT, content);
		cv.put(G_URL, g_url);
		cv.put(T_URL, t_url);
		cv.put(P_W, p_w);
		cv.put(P_H, p_h);
		// NAME is the nullColumnHack, used only if cv were empty; the call returns the new rowid,
		// or -1 if the insert fails.
		long row = db.insert(TABLE_NAME, NAME, cv);

		return row;
	}

	/**
	 * 刪除一筆資料
	 * 
	 * @param id
	 *            欲刪除資料的ID
	 */
	public void delete(int id) {

		SQLiteDatabase db = getWritableDatabase();

		String where = ID + "= ?";
		// The id is passed as a bound argument, so no quoting is needed; an id that matches no row
		// deletes nothing.
		String[] value = { Integer.toString(id) };

		db.delete(TABLE_NAME, where, value);

	}

	/**
	 * 更新一筆資料的twitterid欄位
	 * 
	 * @param id
	 *            欲更新資料的ID
	 */
	public void update(int id, String title) {

		SQLiteDatabase db = getWritableDatabase();

		String where = ID + "=?";
		String[] value = { Integer.toString(id) };

		ContentValues cv = new ContentValues();
		// The given string goes into the twitterid column (NAME), not the title column; all other
		// columns keep their values.
		cv.put(NAME, title);

		db.update(TABLE_NAME, cv, where, value);

	}
}
