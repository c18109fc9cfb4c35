/*
 * Stores cached files under an app directory on external storage, each in a two-level subdirectory
 * named by two hashes of the file name modulo 107, and keeps create and modify times in a content
 * provider keyed by feed_id. The static mHasSdcard flag, set by check(), gates the file lookup,
 * read, save and delete methods. It starts true, so they touch the card before check() has run.
 */
package com.solvotix.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.solvotix.app.FileCloums;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class SDCardUtils {
	/** sdcard 上的应用目录 */
	public static final String SDCARD_DIR = Environment
	        .getExternalStorageDirectory().getPath() + "/solvotix/";
	/** sdcard 上无media,系统不自动扫描的目录 */
	private static final String NOMEID_FILE = SDCARD_DIR + ".nomedia";

	public static boolean mHasSdcard = true;

	/**
	 * Only a fully mounted state counts; a read-only mount returns false.
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	/**
	 * Any exception while probing or creating the directory is treated as no card.
	 */
	public static void check() {
		try {
			if (hasSDCard()) {
				// 没有这个目录,则建立目录
				if (hasDIR() == false) {
					File appDir = new File(SDCARD_DIR);
					if (!appDir.exists()) {
						appDir.mkdirs();
					}
				}

				mHasSdcard = true;
			} else {
				mHasSdcard = false;
			}
		} catch (Exception e) {
			mHasSdcard = false;
		}
	}

	public static boolean hasDIR() {
		File appDir = new File(SDCARD_DIR);
		if (appDir.exists()) {
			return true;
		}
		return false;
	}

	public static boolean hasNoMedia() {
		File noMediafile = new File(NOMEID_FILE);
		if (noMediafile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false only if the mkdirs step throws; createNewFile failures are only logged, and an
	 * existing .nomedia entry skips all work.
	 */
	public static boolean createDIR() {
		if (hasNoMedia() == false) {
			// 建立 .nomedia文件夹
			File appDir = new File(NOMEID_FILE);
			try {
				appDir.mkdirs();
				try {
					File noMediafile = new File(NOMEID_FILE);
					noMediafile.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		return true;
	}

	/**
	 * Example: for the name "ab", additiveHash gives (2+97+98)%107 = 90 and rotatingHash gives
	 * 1138%107 = 68, so the file lives at SDCARD_DIR/90/68/ab.
	 */
	private static final int PRIME = 107;

	/**
	 * Filled only when the first write attempt in saveFile succeeds.
	 */
	private static HashMap<String, Long> mTimeStamps = new HashMap<String, Long>();

	public static boolean checkFileExits(final String filename) {
		if (mHasSdcard) {
			int indexf = additiveHash(filename, PRIME);
			int indexs = rotatingHash(filename, PRIME);
			File file = new File(SDCARD_DIR + indexf + "/" + indexs + "/"
			        + filename);
			if (file.exists()) {
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * Throws if the file is missing; the buffer is sized from available() and filled by one read
	 * call.
	 */
	public static byte[] getFile(final Context context, final String filename)
	        throws Exception {
		if (mHasSdcard == false) {
			return null;
		}
		int indexf = additiveHash(filename, PRIME);
		int indexs = rotatingHash(filename, PRIME);
		long size = 0;
		InputStream inStream = new FileInputStream(SDCARD_DIR + indexf + "/" + indexs + "/"
		        + filename);
		size = inStream.available();
		byte buffer[] = new byte[(int) size];
		inStream.read(buffer);
		inStream.close();
		return buffer;
	}

	/**
	 * The first write assumes the hash directories exist; if it throws, they are created and the
	 * write retried, and a second failure propagates. The provider row is updated only after a
	 * successful write.
	 */
	public static void saveFile(final Context context, final String filename,
	        byte buffer[], float widthheightratio) throws Exception {
		Log.w("Sdcardutils", "has sdcard:" + mHasSdcard);
		if (mHasSdcard == false) {
			return;
		}
		int indexf = additiveHash(filename, PRIME);
		int indexs = rotatingHash(filename, PRIME);
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(SDCARD_DIR + indexf + "/" + indexs
			        + "/" + filename);
			outStream.write(buffer);
			outStream.close();

			mTimeStamps.put(filename, System.currentTimeMillis());

		} catch (Exception e) {
			File dir = new File(SDCARD_DIR + indexf + "/" + indexs + "/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			outStream = new FileOutputStream(SDCARD_DIR + indexf + "/" + indexs
			        + "/" + filename);
			outStream.write(buffer);
			outStream.close();
		}
		updateTime(context, filename);
	}

	/**
	 * Upserts the provider row for filename: an existing row gets a new mtime, otherwise a row is
	 * inserted with ctime and mtime set to now. A null cursor changes nothing, and the cursor is
	 * closed even if update or insert throws.
	 */
	public static void updateTime(final Context context, final String filename) {
		Log.w("Sdcardutils", "updatetime");
		Cursor fcursor = null;
		try {
			fcursor = context.getContentResolver().query(
			        FileCloums.CONTENT_URI, null, "feed_id=?",
			        new String[] { filename }, null);
			if (fcursor != null) {
				if (fcursor.getCount() > 0) {
					Log.w("Sdcardutils", "update");
					ContentValues updatevals = new ContentValues();

					// 更新修改时间
					updatevals.put("mtime", System.currentTimeMillis());
					context.getContentResolver().update(
					        FileCloums.CONTENT_URI, updatevals,
					        "feed_id = ?", new String[] { filename });
				} else {
					Log.w("Sdcardutils", "insert");
					// 插入新记录
					ContentValues updatevals = new ContentValues();
					updatevals.put("feed_id", filename);
					updatevals.put("ctime", System.currentTimeMillis());
					updatevals.put("mtime", System.currentTimeMillis());
					context.getContentResolver().insert(
					        FileCloums.CONTENT_URI, updatevals);
				}
			}
		} finally {
			if (fcursor != null) {
				fcursor.close();
			}
		}
	}

	public static void delete(final Context context, final String filename) {
		if (mHasSdcard) {
			int indexf = additiveHash(filename, PRIME);
			int indexs = rotatingHash(filename, PRIME);
			File file = new File(SDCARD_DIR + indexf + "/" + indexs + "/"
			        + filename);
			// The provider row is removed only when the file existed, and provider errors are
			// ignored.
			if (file.exists()) {
				file.delete();

				try {
					context.getContentResolver().delete(
					        FileCloums.CONTENT_URI,
					        "feed_id = ?", new String[] { filename });
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Starts from the key length and adds each char code, so the result stays in 0..106 unless the
	 * sum overflows an int.
	 */
	public static int additiveHash(String key, int prime) {
		int hash, i;
		for (hash = key.length(), i = 0; i < key.length(); ++i)
			hash += key.charAt(i);
		return (hash % prime);
	}

	public static int rotatingHash(String key, int prime) {
		int hash, i;
		for (hash = key.length(), i = 0; i < key.length(); ++i)
			hash = (hash << 4) ^ (hash >> 28) ^ key.charAt(i);
		// The shifts can make hash negative and % keeps the sign, so results range over -106..106
		// and directory names may start with a minus.
		return (hash % prime);
	}
}
