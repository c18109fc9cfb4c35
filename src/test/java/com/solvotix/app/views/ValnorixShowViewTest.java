/*
 * Tests the two rich-text views on Robolectric with native graphics, so drawn pixels can be read
 * back. ValnorixShowView turns the <kind|value> tags for topics, mentions, links and emotions into
 * coloured spans. ValnorixShowViewOld measures content into DrawItems on numbered lines, hit-tests
 * touches and draws emoticons whose frame changes over time. The last test checks the static
 * emoticon caches of both classes.
 */
package com.solvotix.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.solvotix.R;
import com.solvotix.app.activity.WebActivity;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ValnorixShowViewTest {

	static final String LINK = "http://www.shopapp.example/topic/101";

	@Test
	public void topicsMentionsAndLinksPinkRestBlack() {
		ValnorixShowView view = new ValnorixShowView(Robolectric.buildActivity(Activity.class).get(), null);
		view.setContent("看<topic|夏日>和<atme|小美>与<link|" + LINK + ">，<emotion|笑>好");
		Spanned text = (Spanned) view.getText();
		// Tags become display text: a topic is wrapped in #, a mention gets @, a link shows its
		// URL and an emotion shows its name.
		assertEquals("看#夏日#和@小美与" + LINK + "，笑好", text.toString());
		// Keyed by span start so the runs come out in text order, whatever order getSpans returns
		// them in.
		TreeMap<Integer, String> runs = new TreeMap<Integer, String>();
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			int color = span.getForegroundColor();
			runs.put(text.getSpanStart(span), text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))
					+ (color == 0xffff6699 ? " pink" : color == 0xff000000 ? " black" : " other"));
		}
		// Topic, mention and link runs are pink; plain text and the emotion's name are black.
		assertEquals("[看 black, #夏日# pink, 和 black, @小美 pink, 与 black, " + LINK + " pink, ， black, 好 black]",
				runs.values().toString());
	}

	/**
	 * Puts the view in the content root of a set-up activity so it is measured and laid out;
	 * withStyle picks the three-argument constructor.
	 */
	ValnorixShowViewOld oldView(String content, boolean withStyle) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		activity.setContentView(root);
		ValnorixShowViewOld view = withStyle ? new ValnorixShowViewOld(activity, null, 0)
				: new ValnorixShowViewOld(activity, null);
		root.addView(view);
		view.setContent(content);
		return view;
	}

	@Test
	public void oldViewWrapsLongTextAndTapOnLinkOpensWebPage() {
		StringBuilder text = new StringBuilder();
		// Eight copies of an 11-character phrase give 88 characters ahead of the link, enough to
		// wrap onto at least three lines.
		for (int i = 0; i < 8; i++) {
			text.append("碎花裙配小白鞋超级好看");
		}
		ValnorixShowViewOld view = oldView(text + "<link|" + LINK + ">", true);
		ValnorixShowViewOld.DrawItem link = null;
		int lines = 0;
		for (ValnorixShowViewOld.DrawItem item : view.mMesures) {
			// item.line counts from 0, so the line count is the largest index plus one.
			lines = Math.max(lines, item.line + 1);
			if (item.type == ValnorixShowViewOld.DrawItem.LINK) {
				link = item;
			}
		}
		assertTrue(lines >= 3);
		assertTrue(view.getMeasuredHeight() > 0);
		// A point halfway along the link item, taken at its height value, must hit that item.
		int x = (int) (link.from + link.length / 2);
		int y = (int) link.height;
		assertEquals(link, view.getTouchObject(x, y));
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up at the same point 50 ms apart count as a tap, which starts WebActivity
		// with the link in the "uri" extra.
		view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(LINK, intent.getStringExtra("uri"));
	}

	@Test
	public void oldViewDrawsTextTopicAndAnimatedEmoticon() {
		ValnorixShowViewOld view = oldView("好看<topic|夏日>", false);
		// Only checks that drawing text with a topic does not throw.
		view.draw(new Canvas(Bitmap.createBitmap(480, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
		view = oldView("先<emotion|害羞>后", false);
		// Item 1 is the emoticon between "先" and "后".
		ValnorixShowViewOld.DrawItem emoticon = view.mMesures.get(1);
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		assertEquals(1, emoticon.imageframe);
		int size = (int) emoticon.length;
		// Reads the pixel at the middle of the emoticon's square, whose side is its length and
		// whose bottom is its height.
		assertEquals(0xffff9800, bitmap.getPixel((int) emoticon.from + size / 2, (int) emoticon.height - size / 2));
		// The following text starts at or after the emoticon's right edge, so the two do not
		// overlap.
		assertTrue(view.mMesures.get(2).from >= emoticon.from + size);
		// Moving the start time 201 ms earlier is enough for the next draw to show frame 2 instead
		// of frame 1.
		emoticon.starttime -= 201;
		view.draw(new Canvas(bitmap));
		assertEquals(2, emoticon.imageframe);
	}

	@Test
	public void emoticonBitmapsAlreadyAtTheirSizeStayUsableAfterTheNextDecode() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ValnorixShowViewOld.cacheBitmap(activity, R.drawable.biaoqing_xiao_1, 32);
		ValnorixShowViewOld.cacheBitmap(activity, R.drawable.biaoqing_xiao_2, 32);
		assertFalse(ValnorixShowViewOld.mBitmapCache.get(R.drawable.biaoqing_xiao_1).isRecycled());
		ValnorixShowView.cacheBitmap(activity, R.drawable.biaoqing_xiao_1, 32);
		ValnorixShowView.cacheBitmap(activity, R.drawable.biaoqing_xiao_2, 32);
		assertFalse(ValnorixShowView.mBitmapCache.get(R.drawable.biaoqing_xiao_1).isRecycled());
	}
}
