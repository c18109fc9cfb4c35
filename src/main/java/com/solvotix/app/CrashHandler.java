/*
 * Installs itself as the process-wide handler for uncaught exceptions, logs each one with its
 * thread name and stack trace, then passes it to whichever handler was installed before. It is a
 * single eagerly created instance. `init` must run before a crash for the crash to reach it.
 */
package com.solvotix.app;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理：记录异常的堆栈，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/**
	 * Created when the class loads, so `getInstance` returns the same object on every call and
	 * needs no locking.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// 再次初始化时不把自己当作原来的处理器
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			// Remembers the previous handler so that `uncaughtException` can still hand the crash
			// on after logging it.
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		// If no handler was installed before `init`, the exception is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
