/*
 * Checks that `CrashHandler` forwards an uncaught exception to the handler that was the default
 * when `init` ran, and restores the process-wide default afterwards.
 */
package com.solvotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void uncaughtExceptionIsHandedToTheHandlerThatWasThereBefore() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Expects the application's startup to have installed the handler already, before the test
		// touches it.
		assertSame(CrashHandler.getInstance(), before);
		List<Throwable> handedOn = new ArrayList<>();
		// A recording handler becomes the default, so the next `init` call takes it as the
		// previous handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		try {
			// The default is no longer the `CrashHandler`, so `init` saves the recorder and
			// installs itself again.
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			RuntimeException crash = new RuntimeException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(Collections.singletonList(crash), handedOn);
		} finally {
			// Puts back the handler found at the start, so other tests in the same process see the
			// app's own handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
