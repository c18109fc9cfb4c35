/*
 * Drives the main screen against the test server. It covers refreshing, server-busy toasts,
 * switching between the hot and liked tabs with their page statistics, loading the next page on
 * scroll, and picture fetches after a fling. It also covers the visitor's sixth-tap dialog and the
 * back-key exit dialog. The static `start`, `cells`, `draw`, `tap` and `open` helpers are shared
 * with the detail screen tests.
 */
package com.solvotix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.solvotix.R;
import com.solvotix.app.DataCenter;
import com.solvotix.app.Host;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.dialog.ExitDialog;
import com.solvotix.app.dialog.MyProgressDialog;
import com.solvotix.app.dialog.ShowMessageDialog;
import com.solvotix.app.views.GallaryView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A fixed screen size and density keep the grid's columns and cell positions the same between
 * runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class MainScreenTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	/** Starts the main screen and waits until the first page is laid out in the grid. */
	static NoLoginActivity start() throws Exception {
		NoLoginActivity main = Robolectric.buildActivity(NoLoginActivity.class).setup().get();
		GallaryView grid = main.findViewById(R.id.gridview);
		// The first page brings 20 items, spread over the grid's three column lists.
		Host.waitFor(() -> cells(grid) == 20);
		return main;
	}

	static int cells(GallaryView grid) {
		return grid.mLine1.size() + grid.mLine2.size() + grid.mLine3.size();
	}

	static void draw(GallaryView grid) {
		// Drawing is what records each visible cell's rectangle in `mTouchRegions`, so taps need a
		// draw first.
		grid.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	/** Draws the grid and taps its index-th item; the items fill the cells by top, then left. */
	static void tap(GallaryView grid, int index) {
		draw(grid);
		List<Rect> rects = new ArrayList<>(grid.mTouchRegions.keySet());
		// Sorting by top, then left, gives the index-th visible cell in reading order, whichever
		// column it sits in.
		rects.sort(Comparator.comparingInt((Rect r) -> r.top).thenComparingInt(r -> r.left));
		Rect r = rects.get(index);
		long t = SystemClock.uptimeMillis();
		grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		// A down and an up at the same point, 50 ms apart, form a tap on the cell's centre.
		grid.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
	}

	/** Taps the index-th item of the grid and opens the detail screen that the tap starts. */
	static DanbaoActivity open(NoLoginActivity main, int grid, int index) {
		tap(main.findViewById(grid), index);
		// The tap only starts an intent, so the detail activity is built from that intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(DanbaoActivity.class, intent).setup().get();
	}

	@Test
	public void refreshFetchesFirstPageAgainAndErrorStatusToastsServerBusy() throws Exception {
		NoLoginActivity main = start();
		GallaryView grid = main.findViewById(R.id.gridview);
		main.findViewById(R.id.refresh).performClick();
		// Refresh empties the grid at once and shows the progress dialog until the first page
		// arrives again.
		assertEquals(0, cells(grid));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyProgressDialog);
		assertTrue(main.loadWaiteDialog.isShowing());
		Host.waitFor(() -> cells(grid) == 20);
		assertEquals(20, DataCenter.getHotMessage().size());
		assertFalse(main.loadWaiteDialog.isShowing());
		assertEquals("1001", DataCenter.getHotMessage().get(0).twitter_id);
		// With an unaccepted token the next refresh fails, and the screen must still hide its
		// progress dialog after the server-busy toast.
		ValnorixPrefences.setAccesstoken(main, "not-given-by-the-server");
		main.findViewById(R.id.refresh).performClick();
		String busy = main.getString(R.string.serverbusy);
		Host.waitFor(() -> busy.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.loadWaiteDialog.isShowing());
	}

	@Test
	public void tabsShowHotGridLikedGridOrNoLikesTipAndPostPageStatistics() throws Exception {
		// Page statistics accumulate on the server over the run, so they are counted before the
		// screen starts.
		int hotPages = Host.received("stats page remen_zuixin");
		int likePages = Host.received("stats page like_page");
		NoLoginActivity main = start();
		View hot = main.findViewById(R.id.gridview);
		GallaryView liked = main.findViewById(R.id.likegridview);
		View tip = main.findViewById(R.id.nolike_tips);
		main.findViewById(R.id.like_layout).performClick();
		// With no likes yet, the like tab shows only the tip and hides both grids.
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(View.GONE, liked.getVisibility());
		assertEquals(View.GONE, hot.getVisibility());
		Host.waitForReceived("stats page like_page", likePages);
		main.findViewById(R.id.ua_layout).performClick();
		assertEquals(View.VISIBLE, hot.getVisibility());
		assertEquals(View.GONE, tip.getVisibility());
		// Requires at least two more hot-page statistics than before the screen started.
		Host.waitFor(() -> Host.received("stats page remen_zuixin") >= hotPages + 2);
		// Likes hot item 0 from its detail screen, so the like tab now has one item.
		open(main, R.id.gridview, 0).findViewById(R.id.like_act).performClick();
		main.findViewById(R.id.like_layout).performClick();
		assertEquals(View.GONE, tip.getVisibility());
		assertEquals(View.VISIBLE, liked.getVisibility());
		Host.waitFor(() -> cells(liked) == 1);
		// The liked grid's `max_to` has grown past 100 after laying out its single cell.
		assertTrue(liked.max_to > 100);
	}

	@Test
	public void scrollingNearGridBottomLoadsNextPage() throws Exception {
		NoLoginActivity main = start();
		GallaryView grid = main.findViewById(R.id.gridview);
		((ScrollView) main.findViewById(R.id.scrollview)).scrollTo(0, (int) grid.max_to);
		draw(grid);
		Host.waitFor(() -> cells(grid) == 30);
		// The second page holds items 21 to 30, so the last id is 1030.
		assertEquals("1030", DataCenter.getHotMessage().get(29).twitter_id);
	}

	@Test
	public void flingStopsPictureFetchesAndNextDrawAsksForThemAgain() throws Exception {
		NoLoginActivity main = start();
		GallaryView grid = main.findViewById(R.id.gridview);
		draw(grid);
		long t = SystemClock.uptimeMillis();
		// A 400 px upward drag over 20 ms counts as a fling, which stops the picture fetches in
		// progress.
		grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
		grid.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 400, 0));
		grid.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 200, 0));
		// This draw comes after the fling ended, and it is expected to ask again for the pictures
		// of every visible cell.
		draw(grid);
		int shown = grid.mTouchRegions.size();
		assertTrue(shown > 6);
		// Every cell drawn now must end up with a cached bitmap.
		Host.waitFor(() -> GallaryView.mBitmapCache.size() >= shown);
	}

	@Test
	public void tapOpensItemAndVisitorGetsCompanionDialogOnSixthTapOnlyOnce() throws Exception {
		NoLoginActivity main = start();
		GallaryView grid = main.findViewById(R.id.gridview);
		for (int i = 1; i <= 12; i++) {
			// Tapping the same cell each time keeps the expected id fixed at 1002.
			tap(grid, 1);
			Intent intent = shadowOf(main).getNextStartedActivity();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (i == 6) {
				// On the sixth tap the visitor gets the message dialog instead of the detail
				// screen, and the dialog is dismissed so the next tap reaches the grid.
				assertNull(intent);
				assertTrue(dialog instanceof ShowMessageDialog && dialog.isShowing());
				dialog.dismiss();
			} else {
				assertEquals(DanbaoActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals("1002", intent.getStringExtra("twitterid"));
				assertEquals(NoLoginActivity.HOT_MODE, intent.getIntExtra("mode", 0));
				// Before the sixth tap no dialog has been shown at all. After it, the latest
				// dialog is the dismissed one, so no second dialog appeared.
				assertTrue(i < 6 ? dialog == null : !dialog.isShowing());
			}
		}
	}

	@Test
	public void backOpensExitDialogWhereCancelStaysAndOkLeaves() throws Exception {
		// Does not wait for the first page, because the back key and the dialog do not depend on
		// the grid's data.
		NoLoginActivity main = Robolectric.buildActivity(NoLoginActivity.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes only the dialog and leaves the main screen running.
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok_btn).performClick();
		assertFalse(dialog.isShowing());
		// OK closes the dialog and finishes the screen that showed it.
		assertTrue(main.isFinishing());
	}
}
