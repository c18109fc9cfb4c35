/*
 * Checks that `ValnorixFont` picks its five text sizes from the screen size of the activity that
 * first asks for it. It clears the cached instance between screen classes so each configuration
 * builds a fresh one.
 */
package com.solvotix.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValnorixFontTest {

	/** The instance is made once per process, with the first caller's screen; forget it. */
	@After
	public void forget() throws Exception {
		// Reflection reaches the private static `mFont` field by name. Renaming that field makes
		// this lookup throw `NoSuchFieldException`.
		Field font = ValnorixFont.class.getDeclaredField("mFont");
		font.setAccessible(true);
		font.set(null, null);
	}

	@Test
	public void sizeSetPerScreenClass() throws Exception {
		// Each pair is a Robolectric size qualifier and the expected large, middle, small, emoji
		// and non-emoji sizes, separated by spaces.
		String[][] screens = { { "w480dp-h800dp", "20 24 18 32 30" }, { "w720dp-h1280dp", "17 15 14 32 30" },
				{ "w320dp-h480dp", "17 18 12 24 20" }, { "w240dp-h320dp", "17 12 9 16 15" } };
		for (String[] screen : screens) {
			// Without clearing first, the second screen would get the instance built for the first
			// one.
			forget();
			RuntimeEnvironment.setQualifiers(screen[0]);
			ValnorixFont f = ValnorixFont.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
			// The qualifier is the failure message, so a mismatch names the screen class that got
			// the wrong sizes.
			assertEquals(screen[0], screen[1], f.getLargeSize() + " " + f.getMiddleSize() + " " + f.getSmallSize() + " "
					+ f.getBiaoqingSize() + " " + f.getNoBiaoqingTextSize());
		}
	}
}
