package com.solvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QingsongxiongProviderTest {

	static final Uri FEEDS = Uri.parse("content://com.solvotix.app/feeds");
	/**
	 * Every call below goes through this resolver to the app's registered provider, as a real
	 * client would.
	 */
	final ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();

	static ContentValues row(String id, long time) {
		ContentValues v = new ContentValues();
		v.put("feed_id", id);
		v.put("ctime", time);
		v.put("mtime", time);
		return v;
	}

	/** feed_id:mtime of the rows, in _id order. */
	String rows(Uri uri) {
		// Sorting by `_id` gives insertion order, so the expected strings do not depend on the
		// provider's default order.
		Cursor c = r.query(uri, new String[] { "feed_id", "mtime" }, null, null, "_id");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(c.getString(0)).append(':').append(c.getLong(1)).append(' ');
		}
		c.close();
		return sb.toString().trim();
	}

	@Test
	public void insertQueryUpdateDeleteAndTypes() {
		Uri a = r.insert(FEEDS, row("a", 1));
		Uri b = r.insert(FEEDS, row("b", 2));
		r.insert(FEEDS, row("c", 3));
		assertEquals("a:1 b:2 c:3", rows(FEEDS));
		// An item URI returns only that row, so the second insert's URI reads back `b:2` alone.
		assertEquals("b:2", rows(b));
		ContentValues mtime = new ContentValues();
		mtime.put("mtime", 5L);
		assertEquals(1, r.update(a, mtime, null, null));
		// On an item URI the `where` clause is combined with the id. Row a's `feed_id` is "a", so
		// asking for "b" matches nothing and updates 0 rows.
		assertEquals(0, r.update(a, mtime, "feed_id=?", new String[] { "b" }));
		assertEquals(1, r.update(FEEDS, mtime, "feed_id=?", new String[] { "c" }));
		assertEquals("a:5 b:2 c:5", rows(FEEDS));
		// the clause narrows the row given by id and cannot widen it
		assertEquals(1, r.delete(b, "feed_id=? OR 1", new String[] { "b" }));
		assertEquals(1, r.delete(FEEDS, "mtime=? AND feed_id=?", new String[] { "5", "c" }));
		assertEquals("a:5", rows(FEEDS));
		// With no clause on the directory URI every row is deleted. Only row a was left, so the
		// count is 1.
		assertEquals(1, r.delete(FEEDS, null, null));
		assertEquals("", rows(FEEDS));
		// The directory and item MIME types end in the same `feeds` subtype. The item URI needs no
		// existing row to get its type.
		assertEquals("vnd.android.cursor.dir/feeds", r.getType(FEEDS));
		assertEquals("vnd.android.cursor.item/feeds", r.getType(ContentUris.withAppendedId(FEEDS, 9)));
	}

	@Test
	public void unknownUrisAndRowsWithoutNameAreRefused() {
		Uri other = Uri.parse("content://com.solvotix.app/other");
		// `abc` is not a numeric id, so this URI matches neither pattern and is refused like an
		// unknown path.
		Uri word = Uri.parse("content://com.solvotix.app/feeds/abc");
		assertThrows(IllegalArgumentException.class, () -> r.query(other, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> r.getType(word));
		// Inserting is accepted only on the directory URI. An item URI throws
		// `IllegalArgumentException` before any database work.
		assertThrows(IllegalArgumentException.class, () -> r.insert(ContentUris.withAppendedId(FEEDS, 1), row("x", 1)));
		assertThrows(IllegalArgumentException.class, () -> r.update(other, row("x", 1), null, null));
		assertThrows(IllegalArgumentException.class, () -> r.delete(word, null, null));
		// An empty row reaches the database and fails there with `SQLException`, not with the
		// provider's own `IllegalArgumentException`.
		assertThrows(SQLException.class, () -> r.insert(FEEDS, new ContentValues()));
	}
}
