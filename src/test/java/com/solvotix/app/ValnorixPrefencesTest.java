/*
 * Checks each stored preference in `ValnorixPrefences`. It reads its default, writes a new value,
 * then reads every value back after all writes, which also shows that no key overwrites another.
 */
package com.solvotix.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValnorixPrefencesTest {

	/**
	 * Runs before and after, so a user id or cached state left by another test cannot change a
	 * default read here.
	 */
	@Before
	@After
	public void reset() {
		Host.reset();
	}

	@Test
	public void eachValueStoredAndReadBackWithItsDefault() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each entry is a key name, the default its getter returns on a fresh store, and a value
		// to store. The getter and setter names are built from the key as `get<Key>` and
		// `set<Key>`.
		Object[][] values = { { "Accesstoken", null, "tok" }, { "NickName", null, "nick" }, { "UserID", null, "u7" },
				{ "Xuanyan", "", "x" }, { "Birthday", "1990-00-01", "2001-02-03" }, { "Avatar", null, "av" },
				{ "EnterTime", "1", "20260307" }, { "NoLoginPVDate", 1, 20 }, { "NoLoginPVTimes", 1, 4 },
				{ "ConnNetModel", 1, 0 }, { "IsFirst", true, false }, { "DialogTime", 0, 1 },
				{ "FirstOpen", true, false }, { "Imei", null, "860001" } };
		for (Object[] v : values) {
			Method get = ValnorixPrefences.class.getMethod("get" + v[0], Context.class);
			// Getters are called statically with the context only. The boxed result is compared
			// with `equals`, so `1` must come back as an `Integer` and `true` as a `Boolean`.
			assertEquals(v[0] + " default", v[1], get.invoke(null, app));
			// Setters are found by name among the public methods, because their second parameter
			// is a `String`, an `int` or a `boolean` depending on the key, and `getMethod` would
			// need the exact type.
			for (Method set : ValnorixPrefences.class.getMethods()) {
				if (set.getName().equals("set" + v[0])) {
					set.invoke(null, app, v[2]);
				}
			}
		}
		// Reads every key only after all were written, so a setter that wrote to another key's
		// slot would fail here.
		for (Object[] v : values) {
			assertEquals((String) v[0], v[2], ValnorixPrefences.class.getMethod("get" + v[0], Context.class).invoke(null, app));
		}
	}
}
