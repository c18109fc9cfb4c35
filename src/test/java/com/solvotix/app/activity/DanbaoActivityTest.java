/*
 * Drives the item detail screen, opened by tapping the main screen's grids, against the test
 * server. It checks the shown item, swiping and jumping between items, loading more at the end,
 * and server-busy toasts. It also covers liking and unliking in memory and in the database,
 * reloading likes after a restart, and the buy button's web page and statistics. The Taobao check
 * is posted once a day. `Host` runs the main looper while background work finishes and counts the
 * log lines the server received.
 */
package com.solvotix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solvotix.R;
import com.solvotix.app.DB;
import com.solvotix.app.DataCenter;
import com.solvotix.app.Host;
import com.solvotix.app.ValnorixApplication;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.adapter.PhotoInfo;
import com.solvotix.app.model.HotMessage;
import com.solvotix.app.viewflow.ViewFlow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A fixed screen size and density keep the grid's cell layout, and so the order of tap targets,
 * the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class DanbaoActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Clears the app's static lists, counters, bitmap cache and user id, so each test starts
		// as a fresh visitor.
		Host.reset();
	}

	private static String text(DanbaoActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The pager, title, price and content all tell of item m. */
	private static void assertShows(DanbaoActivity d, HotMessage m) {
		ViewFlow pager = d.findViewById(R.id.goods_pic);
		// The pager's selected page carries a `PhotoInfo` tag. Its URL must be the item's picture,
		// which proves the pager and the text fields show the same item.
		assertEquals(m.pic_url, ((PhotoInfo) pager.getSelectedView().getTag()).photoUrl);
		assertEquals(m.goods.goods_title, text(d, R.id.goods_title));
		assertEquals("￥" + m.goods.goods_price, text(d, R.id.price));
		// Splitting on tags leaves the plain text runs of the HTML content. Each run must appear
		// in the rendered text, whatever markup it was in.
		for (String part : m.content.split("<[^>]*>")) {
			assertTrue(text(d, R.id.text).contains(part));
		}
	}

	/** A horizontal drag on the pager from one fraction of its width to another. */
	private static void swipe(ViewFlow pager, float from, float to) {
		// Positions are fractions of the pager's width, so the same call crosses the page
		// threshold on any screen size.
		int w = pager.getWidth();
		long t = SystemClock.uptimeMillis();
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * from, 50, 0));
		pager.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * to, 50, 0));
		// The up event repeats the last move position, so the distance judged on release is `from
		// - to` times the width.
		pager.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w * to, 50, 0));
	}

	/** Waits until the fetches queued on the AsyncTask executor so far are done. */
	private static void settle() throws Exception {
		final boolean[] done = {false};
		// The serial executor runs tasks in order, so this flag is set only after every task
		// queued before it. Meanwhile `waitFor` keeps the main looper running, so their results
		// are delivered too.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		Host.waitFor(() -> done[0]);
	}

	private static List<String> ids(List<HotMessage> messages) {
		List<String> ids = new ArrayList<>();
		for (HotMessage m : messages) {
			ids.add(m.twitter_id);
		}
		return ids;
	}

	private List<String> likeDb() {
		List<String> ids = new ArrayList<>();
		Cursor cs = new DB(app).select();
		while (cs.moveToNext()) {
			// Column 1 of the like table's select is the twitter id, as the expected lists show.
			ids.add(cs.getString(1));
		}
		cs.close();
		return ids;
	}

	private static void like(DanbaoActivity d, String toast) {
		d.findViewById(R.id.like_act).performClick();
		// The toast text tells a like from an unlike, because the same button does both.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailShowsTappedItemSwipesToNeighboursLoadsMoreAtLastItemAndCloses() throws Exception {
		NoLoginActivity main = MainScreenTest.start();
		DanbaoActivity d = MainScreenTest.open(main, R.id.gridview, 1);
		List<HotMessage> hot = DataCenter.getHotMessage();
		// Waits until the hot list has grown from the first 20 to 30 items, so index 29 exists for
		// the jump to the last item.
		Host.waitFor(() -> hot.size() == 30);
		assertShows(d, hot.get(1));
		ViewFlow pager = d.findViewById(R.id.goods_pic);
		// The drag covers 0.6 of the width, more than a quarter, so the pager moves one item
		// forward from index 1 to index 2.
		swipe(pager, 0.8f, 0.2f);
		assertShows(d, hot.get(2));
		// Lets the fetches started so far finish with the valid token, so only requests made after
		// the token change meet the error status.
		settle();
		// at the last item both the screen's load more and its page fetch meet the error status
		ValnorixPrefences.setAccesstoken(app, "not-given-by-the-server");
		// Counting first lets the wait below require exactly two new toasts, one for each failing
		// request.
		int toasts = ShadowToast.shownToastCount();
		pager.setSelection(hot.size() - 1);
		assertShows(d, hot.get(29));
		String busy = app.getString(R.string.serverbusy);
		Host.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals(busy, ShadowToast.getTextOfLatestToast());
		// The back control finishes the detail screen directly, with no confirmation dialog.
		d.findViewById(R.id.danbao_back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void likeOnFifthHotItemPutsItFirstAndAgainRemovesItFromListAndDb() throws Exception {
		NoLoginActivity main = MainScreenTest.start();
		// The first like goes in from the hot grid's item 0, id 1001, and its detail screen is
		// then left behind.
		like(MainScreenTest.open(main, R.id.gridview, 0), "收藏成功！");
		List<String> db = likeDb();
		assertEquals(Arrays.asList("1001"), db);
		DanbaoActivity d = MainScreenTest.open(main, R.id.gridview, 4);
		like(d, "收藏成功！");
		// The newest like goes to the front of the in-memory list, while the database returns rows
		// in insertion order.
		assertEquals(Arrays.asList("1005", "1001"), ids(DataCenter.mLikeMessage));
		assertEquals(Arrays.asList("1001", "1005"), likeDb());
		like(d, "取消收藏成功！");
		assertEquals(Arrays.asList("1001"), ids(DataCenter.mLikeMessage));
		// The second tap on the same item removes it from both places, leaving the database as it
		// was before the item was liked.
		assertEquals(db, likeDb());
	}

	@Test
	public void likesComeBackAfterRestartAndUnlikeInLikedListShowsItemPagerNowShows() throws Exception {
		NoLoginActivity main = MainScreenTest.start();
		// Likes the first four hot items, ids 1001 to 1004, each from its own detail screen.
		for (int i = 0; i < 4; i++) {
			like(MainScreenTest.open(main, R.id.gridview, i), "收藏成功！");
		}
		// the process ends: its background fetches are done and its static lists go
		settle();
		Host.reset();
		// After the reset the static liked list is empty, so any likes found now were reloaded
		// from the database by the new start.
		NoLoginActivity restarted = MainScreenTest.start();
		List<String> liked = ids(DataCenter.mLikeMessage);
		// Sorted, because the order in which the likes are reloaded is not what this test checks.
		liked.sort(null);
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), liked);
		restarted.findViewById(R.id.like_layout).performClick();
		// Opening the like tab fills the liked grid. The test waits until all four cells are laid
		// out before tapping one.
		Host.waitFor(() -> MainScreenTest.cells(restarted.findViewById(R.id.likegridview)) == 4);
		HotMessage first = DataCenter.mLikeMessage.get(0);
		HotMessage shown = DataCenter.mLikeMessage.get(1);
		HotMessage next = DataCenter.mLikeMessage.get(2);
		HotMessage last = DataCenter.mLikeMessage.get(3);
		// Opens the liked grid's second cell, so the liked list serves as the pager's data.
		DanbaoActivity d = MainScreenTest.open(restarted, R.id.likegridview, 1);
		assertShows(d, shown);
		like(d, "取消收藏成功！");
		// Gives the main looper 50 ms, so the screen's update after the unlike has run before the
		// lists are read.
		Host.idle(50);
		assertEquals(Arrays.asList(first, next, last), DataCenter.mLikeMessage);
		List<String> db = likeDb();
		db.sort(null);
		liked.remove(shown.twitter_id);
		assertEquals(liked, db);
		// After the shown item is removed, the item that followed it takes its index, and the
		// pager now shows it.
		assertShows(d, next);
		// removing the last of several shows the one before it, which a second tap removes
		((ViewFlow) d.findViewById(R.id.goods_pic)).setSelection(2);
		assertShows(d, last);
		d.findViewById(R.id.like_act).performClick();
		Host.idle(50);
		// The last item is gone, so the pager falls back to the one before it.
		assertShows(d, next);
		d.findViewById(R.id.like_act).performClick();
		Host.idle(50);
		// Only the first like remains, in memory and in the database, and the pager shows it.
		assertEquals(Arrays.asList(first), DataCenter.mLikeMessage);
		assertEquals(Arrays.asList(first.twitter_id), likeDb());
		assertShows(d, first);
	}

	@Test
	public void buySendsTaobaoCheckAndClickStatisticAndOpensWebPage() throws Exception {
		// The fake device id reappears in the check's log line, so each test can count its own
		// lines on the shared server.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860009");
		String check = "syscheck ttid=YOUR_TTID imei=860009";
		String click = "stats click_buy_button click_buy_button {\"host\":\"item.taobao.com\",\"twitter_id\":\"1003\"}";
		// The server's log grows over the whole run, so counts are compared with the count taken
		// before, not with fixed numbers.
		int checks = Host.received(check);
		NoLoginActivity main = MainScreenTest.start();
		DanbaoActivity d = MainScreenTest.open(main, R.id.gridview, 2);
		// The button and its surrounding layout both open the item's page and each posts one click
		// statistic.
		for (int id : new int[] {R.id.gobuy, R.id.gobuy_layout}) {
			int clicks = Host.received(click);
			d.findViewById(id).performClick();
			Intent web = shadowOf(d).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			// The web screen receives the item's goods URL as the `uri` extra, taken from hot item
			// 2, the one tapped.
			assertEquals(DataCenter.getHotMessage().get(2).goods.goods_url, web.getStringExtra("uri"));
			Host.waitForReceived(click, clicks);
		}
		// One check is expected in total for the two purchases, so the wait needs only one line
		// more than before.
		Host.waitForReceived(check, checks);
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The last check day is stored as a `yyyyMMdd` string, and it becomes today once the check
		// has gone out.
		Host.waitFor(() -> today.equals(ValnorixPrefences.getEnterTime(app)));
	}

	@Test
	public void taobaoCheckIsSentOnFirstRunNotAgainTheSameDayAndAgainAfterAYear() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860010");
		ValnorixApplication application = (ValnorixApplication) app;
		String check = "syscheck ttid=YOUR_TTID imei=860010";
		int checks = Host.received(check);
		// The post happens within the call, so the server's count can be read right after it
		// without waiting.
		application.doPostToTaobao();
		assertEquals(checks + 1, Host.received(check));
		// The stored day is now today, so a second call the same day posts nothing.
		application.doPostToTaobao();
		assertEquals(checks + 1, Host.received(check));
		long yearAgo = System.currentTimeMillis() - 365L * 24 * 3600 * 1000;
		// Backdating the stored day by 365 days makes the next call post the check again.
		ValnorixPrefences.setEnterTime(app, new SimpleDateFormat("yyyyMMdd").format(new Date(yearAgo)));
		application.doPostToTaobao();
		assertEquals(checks + 2, Host.received(check));
	}
}
