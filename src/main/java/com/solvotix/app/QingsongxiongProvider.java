/*
 * Stores feed rows in one SQLite table and serves them through Android's content-provider
 * interface, addressed by URIs under the authority registered in the static block. The static
 * UriMatcher sorts each incoming URI into the whole table (FEEDS) or one row by _id (FEEDS_ID).
 * query, getType, insert, delete and update each switch on that result and throw
 * IllegalArgumentException for any other URI. DatabaseHelper creates the table and its two indexes
 * on first open and rebuilds them when DATABASE_VERSION rises. The data methods share mOpenHelper,
 * creating it again if it is null, and after writing they notify observers so that cursors
 * registered in query can reload.
 */
package com.solvotix.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class QingsongxiongProvider extends ContentProvider {

	 private static final String TAG = "SNSShowProvider";
	 private static final String DATABASE_NAME = "xinweiruili.db";
	 /**
	  * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade discards
	  * every stored row.
	  */
	 private static final int DATABASE_VERSION = 1;
	 
	 /**
	  * Codes returned by sUriMatcher.match; they must stay distinct from each other and from
	  * UriMatcher.NO_MATCH (-1), which the switches send to their default branch.
	  */
	 private static final int FEEDS = 1;
	 private static final int FEEDS_ID = 2;

	 private static final String FEEDS_TABLE = "feeds";
	 private static final UriMatcher sUriMatcher;
	 
	 /**
	  * Passed to setProjectionMap in query; while it is null, SQLiteQueryBuilder applies no
	  * mapping and requested column names reach SQLite as given.
	  */
	 public static HashMap<String, String> sFeedsProjectionMap;

	 private DatabaseHelper mOpenHelper;

	 private static class DatabaseHelper extends SQLiteOpenHelper {
		 DatabaseHelper(Context context) {
			 super(context, DATABASE_NAME, null, DATABASE_VERSION);
		 }

		 @Override
		 public void onCreate(SQLiteDatabase db) {
			 // feed_id is required, so any insert without it fails; the LONG columns get NUMERIC
			 // affinity under SQLite's type rules.
			 db.execSQL("CREATE TABLE " + FEEDS_TABLE + " (" 
					 + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," 
					 + "feed_id" + " TEXT NOT NULL,"
					 + "mtime" + " LONG,"
					 + "ctime" + " LONG"
					 + ");");
			 // Indexes feed_id so that selections on it avoid a full table scan.
			 db.execSQL("create index feeds_id_index on " + FEEDS_TABLE
					 + "(" + "feed_id" + ");");
			 // Indexes the mtime column, for sorting or filtering by it.
			 db.execSQL("create index feeds_ctime_index on " + FEEDS_TABLE
					 + "(" + "mtime" + ");");
	
		 }
		
		 @Override
		 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			 // Rebuilds from scratch rather than migrating, so every upgrade leaves an empty
			 // version-1 schema.
			 db.execSQL("DROP TABLE IF EXISTS " + FEEDS_TABLE);
			 db.execSQL("DROP INDEX IF EXISTS feeds_ctime_index");
			 db.execSQL("DROP INDEX IF EXISTS feeds_id_index");
			 onCreate(db);
		 }
	 }

	 @Override
	 public boolean onCreate() {
		 // this function will get called before all the activity begin
		 mOpenHelper = new DatabaseHelper(getContext());
		 // Opening the database here makes DatabaseHelper.onCreate build the schema at provider
		 // start instead of on the first query.
		 mOpenHelper.getReadableDatabase();
		 if (mOpenHelper == null) {
			 Log.e(TAG, "datebasehelper create failed");
			 return true;
		 }
		 return true;
	 }
	 // This function should use many times to query the sqlite db.
	 @Override
	 public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		 // query, insert, delete and update each build the helper again if it is missing before
		 // opening the database.
		 if (mOpenHelper == null) {
			 mOpenHelper = new DatabaseHelper(getContext());
			 Log.e(TAG, "reinit the database");
		 }
		 SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		 switch (sUriMatcher.match(uri)) {
		
		 case FEEDS:
			 qb.setTables(FEEDS_TABLE);
			 qb.setProjectionMap(sFeedsProjectionMap);
			 break;
		 case FEEDS_ID:
			 qb.setTables(FEEDS_TABLE);
			 qb.setProjectionMap(sFeedsProjectionMap);
			 qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			 break;
		
		 default:
			 throw new IllegalArgumentException("Unknown URI " + uri);
		 }
		
		 // A null limit returns all matching rows; the null group-by and having arguments mean no
		 // grouping.
		 SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		 String limit = null;
		 Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
		 // Registers the cursor so that notifyChange on this URI, as the write methods issue,
		 // tells its observers to reload.
		 c.setNotificationUri(getContext().getContentResolver(), uri);
		 return c;
	 }

	 @Override
	 public String getType(Uri uri) {
		 // The dir type describes the whole table and the item type a single row.
		 switch (sUriMatcher.match(uri)) {
		 case FEEDS:
			 return "vnd.android.cursor.dir/feeds";
		 case FEEDS_ID:
			 return "vnd.android.cursor.item/feeds";
		 
		 default:
			 throw new IllegalArgumentException("Unknown URI " + uri);
		 }
	 }

	 @Override
	 public Uri insert(Uri uri, ContentValues initialValues) {
		
		 if (mOpenHelper == null) {
			 mOpenHelper = new DatabaseHelper(getContext());
		 }
		 ContentValues values;
		 // Works on a copy so the caller's ContentValues is not changed; null input becomes an
		 // empty set.
		 if (initialValues != null) {
			 values = new ContentValues(initialValues);
		 } else {
			 values = new ContentValues();
		 }
		
		 Long rowId = 0L;
		
		 SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		 switch (sUriMatcher.match(uri)) {
		 case FEEDS:
			 // The "_id" null-column hack lets an empty values set insert NULL _id, but feed_id is
			 // NOT NULL, so such a row is rejected and insert returns -1.
			 rowId = db.insert(FEEDS_TABLE, "_id", values);
			 break;
		
		 default:
			 throw new IllegalArgumentException("Unknown URI " + uri);
		 }
		
		 // insert returns -1 on failure, so only a positive id reaches this branch; for example,
		 // rowId 7 yields FileCloums.CONTENT_URI with "/7" appended.
		 if (rowId > 0) {
			 Uri feedUri = ContentUris.withAppendedId(FileCloums.CONTENT_URI, rowId);
			 getContext().getContentResolver().notifyChange(feedUri, null);
			 return feedUri;
		 }
		
		 // Reached when the insert returns -1, such as for a row without feed_id.
		 throw new SQLException("Failed to insert row into " + uri);
	 }

	 @Override
	 public int delete(Uri uri, String where, String[] whereArgs) {
		 if (mOpenHelper == null) {
			 mOpenHelper = new DatabaseHelper(getContext());
		 }
		 int count = 0;
		 Log.w(TAG, "in delete function, where: " + where + " whereArgs: " + whereArgs);
		 SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		 switch (sUriMatcher.match(uri)) {
		 case FEEDS:
			 count = db.delete(FEEDS_TABLE, where, whereArgs);
			 break;
		 case FEEDS_ID:
			 // For feeds/5 with where "mtime<?", this builds "_id=5 AND (mtime<?)", and whereArgs
			 // still bind to the placeholders in where.
			 String feedId = uri.getPathSegments().get(1);
			 count = db.delete(FEEDS_TABLE, "_id" + "=" + feedId
					 + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					 whereArgs);
			 break;
		
		 default:
			 throw new IllegalArgumentException("Unknown URI " + uri);
		 }
		
		 // Observers are notified even when count is 0.
		 getContext().getContentResolver().notifyChange(uri, null);
		 return count;
	 }

	 @Override
	 public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		 if (mOpenHelper == null) {
			 mOpenHelper = new DatabaseHelper(getContext());
		 }
		 SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		 
		 int count = 0;
		 switch (sUriMatcher.match(uri)) {
		 case FEEDS:
			 count = db.update(FEEDS_TABLE, values, where, whereArgs);
			 break;
		 case FEEDS_ID:
			 String feedId = uri.getPathSegments().get(1);
			 // The same id-plus-where composition as in delete.
			 count = db.update(FEEDS_TABLE, values, "_id" + "=" + feedId
					 + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					 whereArgs);
			 break;
		

		 default:
			 throw new IllegalArgumentException("Unknown URI " + uri);
		 }

		 getContext().getContentResolver().notifyChange(uri, null);
		 return count;
	 }

	 static {
		 // NO_MATCH is what match returns for URIs that fit neither pattern below.
		 sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		 // Authority "com.solvotix.app"; "feeds" is the table and "feeds/#" is one row by _id.
		 sUriMatcher.addURI("com.solvotix.app", "feeds", FEEDS);
		 // "#" matches only digits, so feeds/abc gets NO_MATCH and the data methods throw
		 // IllegalArgumentException.
		 sUriMatcher.addURI("com.solvotix.app", "feeds/#", FEEDS_ID);
		
	 }
}
