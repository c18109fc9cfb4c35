/*
 * Tests BannerView inside a set-up Activity, where setUp places the view in a LinearLayout
 * container and feeds it three banners for the "home" page. Time is driven by idling the paused
 * main looper, which runs the view's delayed messages. The tests expect the first step after 2 s
 * and the next after a further 5 s. They also check which paging button is highlighted, how item
 * clicks route and what the close child hides. Children are found by index: 0 is the gallery, 1
 * the close control and 2 the button row.
 */
package com.solvotix.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvotix.app.Host;
import com.solvotix.app.activity.WebActivity;
import com.solvotix.app.model.BannerViewModel;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

	/**
	 * Rebuilt by setUp before every test, so no test sees another's view or timer state.
	 */
	Activity activity;
	LinearLayout container;
	BannerView banner;
	BannerGallery gallery;

	@Before
	public void setUp() {
		Host.reset();
		// setup() takes the activity through create, start and resume, so views added to it are
		// attached to a window.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new LinearLayout(activity);
		banner = new BannerView(activity, container);
		// The banner must sit in a container that is content of the activity, since the close test
		// expects the container to be hidden too and the detach test removes the banner from it.
		container.addView(banner);
		activity.setContentView(container);
		banner.setBannerViewSetData(banners(), "home");
		gallery = (BannerGallery) banner.getChildAt(0);
	}

	/**
	 * Three banners in order: a topic with a topic_title param, an openURL with a url param, and
	 * one with only a picture and no type; the picture paths fit ShopServer's /pic/WxH/name.png
	 * route.
	 */
	static List<BannerViewModel> banners() {
		String pic = "http://apiserver.shopapp.example/pic/48x7/banner";
		return BannerViewModel.builder("{\"banners\":[{\"pic_url\":\"" + pic + "0.png\",\"type\":\"topic\","
				+ "\"params\":{\"topic_title\":\"t\"}},{\"pic_url\":\"" + pic + "1.png\",\"type\":\"openURL\",\"params\":"
				+ "{\"url\":\"http://www.shopapp.example/b1\"}},{\"pic_url\":\"" + pic + "2.png\"}]}", "home");
	}

	/**
	 * Moves the main looper's clock forward by millis and runs every message that falls due in
	 * that span, so timers fire without real waiting.
	 */
	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Returns the index of the last button whose text is white, or -1 if none is, while asserting
	 * the labels read "1", "2", "3"; after two steps this gives 2.
	 */
	int buttonFocused() {
		LinearLayout buttons = (LinearLayout) banner.getChildAt(2);
		int focused = -1;
		for (int i = 0; i < buttons.getChildCount(); i++) {
			int color = ((BannerPagingButton) buttons.getChildAt(i)).getCurrentTextColor();
			assertEquals(i + 1 + "", ((BannerPagingButton) buttons.getChildAt(i)).getText().toString());
			if (color == Color.WHITE) {
				focused = i;
			}
		}
		return focused;
	}

	@Test
	public void showsDownloadedPicturesAdvancesEveryFiveSecondsAndButtonsSelect() throws Exception {
		// Positions are compared modulo the three banners, so the checks hold whatever base
		// position the gallery starts from.
		assertEquals(0, gallery.getSelectedItemPosition() % 3);
		idle(2000);
		assertEquals(1, gallery.getSelectedItemPosition() % 3);
		idle(5000);
		assertEquals(2, gallery.getSelectedItemPosition() % 3);
		assertEquals(2, buttonFocused());
		((LinearLayout) banner.getChildAt(2)).getChildAt(0).performClick();
		idle(10);
		assertEquals(0, gallery.getSelectedItemPosition() % 3);
		assertEquals(0, buttonFocused());
		// Polls until the selected picture has been fetched and set, which needs the picture
		// server to answer.
		Host.waitFor(() -> ((ImageView) gallery.getSelectedView()).getDrawable() != null);
	}

	@Test
	public void newDataRestartsTheOneTimerAndDetachStopsIt() {
		banner.setBannerViewSetData(banners(), "home");
		// After the second data call the gallery under test is child 3 rather than child 0.
		gallery = (BannerGallery) banner.getChildAt(3);
		idle(2000);
		// Exactly one step by 2000 ms, as after a single call.
		assertEquals(1, gallery.getSelectedItemPosition() % 3);
		container.removeView(banner);
		// From 2000 to 12000 ms a running timer would step at 7000 and 12000; the position staying
		// at 1 shows detaching stopped it.
		idle(10000);
		assertEquals(1, gallery.getSelectedItemPosition() % 3);
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void inflatedBannerAndImageViewShowTheirPictures() throws Exception {
		banner = new BannerView(activity, (AttributeSet) null);
		banner.setBannerViewSetData(banners(), "home");
		// 70 is 480 px (320dp at hdpi's scale of 1.5) times 7/48, the ratio in the banner picture
		// paths.
		assertEquals(70, banner.getLayoutParams().height);
		ValnorixImageView image = new ValnorixImageView(activity, null);
		image.setImageViewUrl("http://apiserver.shopapp.example/pic/48x7/banner0.png");
		Host.waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void openUrlBannerOpensWebPageAndCloseHidesBanner() {
		idle(100);
		// Position 3 is banner 0, the topic, which starts no activity; position 4 is banner 1, the
		// openURL one.
		gallery.performItemClick(gallery.getSelectedView(), 3, 3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		gallery.performItemClick(gallery.getSelectedView(), 4, 4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.shopapp.example/b1", intent.getStringExtra("uri"));
		// Child 1 is the close control; clicking it sets both the banner and its container to
		// GONE.
		banner.getChildAt(1).performClick();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, container.getVisibility());
	}
}
