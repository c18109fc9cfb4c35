/*
 * Tests FetchManager.getImage against the test image server. With external storage mounted, a
 * download is saved under SDCardUtils.SDCARD_DIR at a path built from the URL-safe Base64 of the
 * URL and two hashes of that name. A row keyed by the file name is also added to the FileCloums
 * provider, and the next call returns the file's bytes instead of downloading. Unmounted storage
 * or an empty cached file sends the call to the network, and a URL that serves nothing gives null.
 */
package com.solvotix.app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.solvotix.app.FileCloums;
import com.solvotix.app.Host;
import com.solvotix.app.utils.SDCardUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FetchManagerTest {

	// its standard Base64 holds a '/', the URL-safe one does not; the query is not sent
	static final String URL = "http://apiserver.shopapp.example/pic/20x30/fmx.png?v=1";
	final Context app = RuntimeEnvironment.getApplication();
	File file;

	@Before
	public void setUp() {
		Host.reset();
		// The file name is the URL-safe Base64 of the whole URL; additiveHash and rotatingHash of
		// it, both with 107, give the two directory levels.
		String name = Base64.getUrlEncoder().encodeToString(URL.getBytes());
		file = new File(SDCardUtils.SDCARD_DIR + SDCardUtils.additiveHash(name, 107) + "/"
				+ SDCardUtils.rotatingHash(name, 107) + "/" + name);
		// Deleting the file first keeps one left by an earlier run from answering the call.
		file.delete();
	}

	/**
	 * Checks that bytes 1 to 3 read "PNG", the text that follows the first byte of a PNG
	 * signature.
	 */
	static boolean png(byte[] b) {
		return b != null && b.length > 8 && new String(b, 1, 3).equals("PNG");
	}

	/**
	 * Counts provider rows whose feed_id is the cache file name, and asserts that the first of
	 * them has both ctime and mtime set.
	 */
	int rows() {
		Cursor c = app.getContentResolver().query(FileCloums.CONTENT_URI, null, "feed_id=?",
				new String[] { file.getName() }, null);
		int n = c.getCount();
		if (c.moveToFirst()) {
			assertTrue(c.getLong(c.getColumnIndex("ctime")) > 0 && c.getLong(c.getColumnIndex("mtime")) > 0);
		}
		c.close();
		return n;
	}

	@Test
	public void keepsDownloadWithRowAndServesNextCallFromFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] b = FetchManager.getImage(app, URL);
		assertTrue(png(b));
		assertArrayEquals(b, Files.readAllBytes(file.toPath()));
		assertEquals(1, rows());
		// Overwriting the file with three bytes proves the second call reads the file rather than
		// the network.
		Files.write(file.toPath(), new byte[] { 7, 8, 9 });
		assertArrayEquals(new byte[] { 7, 8, 9 }, FetchManager.getImage(app, URL));
	}

	@Test
	public void emptyCachedFileAndUnmountedStorageGoToNetwork() throws Exception {
		// Storage is not yet mounted here, so the image is still returned but nothing is written
		// and no row is added.
		assertTrue(png(FetchManager.getImage(app, URL)));
		assertFalse(file.exists());
		assertEquals(0, rows());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An empty file at the cache path does not count as cached, so the image is downloaded
		// again.
		file.getParentFile().mkdirs();
		file.createNewFile();
		assertTrue(png(FetchManager.getImage(app, URL)));
		assertNull(FetchManager.getImage(app, "http://apiserver.shopapp.example/pic/0x0/none.png"));
	}
}
