package com.xa.bwaround;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * Base of the tests that run the app against the backend's stand-in (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	public static final String MEMBER_NAME = "member@test.com";
	public static final String MEMBER_PASSWORD = "123456";
	public static final String MERCHANT_NAME = "merchant@test.com";
	public static final String MERCHANT_PASSWORD = "123456";

	protected static Backend server;

	static {
		// only in Robolectric's sandbox, where the tests run (JUnit also loads the class outside it)
		if (ServerTestBase.class.getClassLoader() != RobolectricTestRunner.class.getClassLoader()) {
			try {
				server = Backend.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Constants.SERVER_URL reads this once, when the app's classes load
			System.setProperty("bwaround.server", server.getUrl());
		}
	}

	@BeforeClass
	public static void startServer() {
		// The static block has run: the server is up before the app starts
	}

	@Before
	public void resetServer() {
		server.reset();
	}

	/** Waits (at most ~10 s) until the app's AsyncTasks, threads and requests are done, idling the main looper. */
	protected static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		int busyRounds = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			looper.idle();
			if (busy()) {
				quiet = 0;
				// work that waits on time passing (the location ticks, say): let the main looper's clock run on
				if (++busyRounds > 10 && !looper.getNextScheduledTaskTime().isZero()) {
					looper.runToNextTask();
				}
			} else {
				quiet++;
			}
			sleep(20);
		}
		looper.idle();
	}

	/** Idles the main looper until the condition holds; fails after ~10 s. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			sleep(20);
		}
	}

	private static boolean busy() {
		if (server.busy() || !shadowOf(Looper.getMainLooper()).isIdle()) {
			return true;
		}
		// the app's own plain threads (new Thread() {...}.start()) keep their default names
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		for (Object task : new ArrayList<Object>(AroundApplication.listAsync)) {
			if (task != null && ((AsyncTask<?, ?, ?>) task).getStatus() == AsyncTask.Status.RUNNING) {
				return true;
			}
		}
		Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
		if (executor instanceof ThreadPoolExecutor) {
			ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
			return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
		}
		return false;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
