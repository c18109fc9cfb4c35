/*
 * Exercises the `DB` helper against Robolectric's SQLite. It inserts two rows, checks every column
 * read back as text, then updates one row's twitter id and deletes the other.
 */
package com.solvotix.app;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

	/**
	 * Joins each row's nine columns with commas and separates rows with a space. `trim` drops only
	 * the final space, so two rows read `a,...,i, j,...,r,`.
	 */
	static String rows(DB db) {
		Cursor c = db.select();
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (String col : new String[] { "twitterid", "title", "price", "url", "content", "g_url", "t_url", "p_w", "p_h" }) {
				sb.append(c.getString(c.getColumnIndex(col))).append(',');
			}
			sb.append(' ');
		}
		c.close();
		return sb.toString().trim();
	}

	@Test
	public void insertSelectUpdateDelete() {
		DB db = new DB(RuntimeEnvironment.getApplication());
		// `insert` returns the new row's id, which the later `update` and `delete` calls take. The
		// last two numbers come back as the strings `"200"` and `"300.5"`.
		long first = db.insert("1001", "裙", "59.00", "p", "c", "g", "t", 200, 300.5);
		long second = db.insert("1002", "裤", "89.00", "p2", "c2", "g2", "t2", 1, 2);
		assertEquals("1001,裙,59.00,p,c,g,t,200,300.5, 1002,裤,89.00,p2,c2,g2,t2,1,2,", rows(db));
		// Changes only the twitter id of the second row from 1002 to 2002. The other columns are
		// expected unchanged.
		db.update((int) second, "2002");
		db.delete((int) first);
		assertEquals("2002,裤,89.00,p2,c2,g2,t2,1,2,", rows(db));
		db.close();
	}
}
