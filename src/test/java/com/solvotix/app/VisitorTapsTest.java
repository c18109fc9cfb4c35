/*
 * Checks that `checkNologinPVTimes` refuses a visitor every sixth call and never refuses once a
 * user id is stored.
 */
package com.solvotix.app;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisitorTapsTest {

	@Before
	@After
	public void reset() {
		Host.reset();
	}

	/**
	 * Records twelve successive calls as `T` for allowed and `F` for refused.
	 */
	static String taps(ValnorixApplication app) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			sb.append(app.checkNologinPVTimes() ? 'T' : 'F');
		}
		return sb.toString();
	}

	@Test
	public void visitorRefusedEverySixthCallLoggedInUserNever() {
		ValnorixApplication app = (ValnorixApplication) RuntimeEnvironment.getApplication();
		// With no user id, calls 6 and 12 are refused and the others are allowed.
		assertEquals("TTTTTFTTTTTF", taps(app));
		ValnorixPrefences.setUserID(app, "u1");
		// After a user id is set, all twelve calls are allowed, even though the counter has
		// already gone through twelve calls.
		assertEquals("TTTTTTTTTTTT", taps(app));
	}
}
