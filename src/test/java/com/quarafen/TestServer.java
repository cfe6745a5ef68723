package com.quarafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

import stubserver.LendingServer;

/**
 * Test helper: the stand-in server (stubs/server) started once per JVM, reset to its seed for each test
 * class, and a bounded wait that idles the main looper. Call start() from a test or @Before (inside the
 * Robolectric sandbox: the HTTPS server must be made after Conscrypt is installed).
 */
public final class TestServer {
	/** The screens the current test opened, destroyed by finish(). */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private TestServer() {
	}

	/** Starts the server unless running (a JVM-wide flag: sandboxes have class loaders of their own), then resets it. */
	public static void start() {
		synchronized (System.class) {
			if (System.getProperty("stubserver.running") == null) {
				// ports 80/443 busy: another checkout's test run on this machine; wait for it (up to 10 min)
				for (long end = System.currentTimeMillis() + 600000;;) {
					try {
						new LendingServer().start();
						break;
					} catch (BindException e) {
						if (System.currentTimeMillis() > end)
							throw new IllegalStateException("stand-in server: ports 80/443 busy", e);
						sleep(1000);
					} catch (Exception e) {
						throw new IllegalStateException("stand-in server: " + e, e);
					}
				}
				System.setProperty("stubserver.running", "true");
			}
		}
		// A test is a new process for Android but not for the app's statics: the protocol singletons keep the
		// Context of their first caller (an Activity of an earlier test); cleared, as at a process start.
		for (String name : new String[] { "com.quarafen.http.User_HttpProtocol", "com.quarafen.http.Base_HttpProtocol" })
			try {
				Field f = Class.forName(name).getDeclaredField("mContext");
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				// not in the build yet
			}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/__test/reset").openConnection();
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				in.readAllBytes();
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server reset: " + e, e);
		}
	}

	/** A screen the test created, to be destroyed by finish(). */
	public static <T extends Activity> ActivityController<T> opened(ActivityController<T> c) {
		opened.add(c);
		return c;
	}

	/**
	 * After each test: destroys the screens it opened (banner timers and code countdowns stop there), then waits
	 * until no request or image load of the app runs and the main looper has run their replies. A reply posted
	 * later would run in the next test's setup, laying out an old window before there is an Application.
	 */
	public static void finish() {
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
		opened.clear();
		int[] quiet = { 0 };
		waitFor(() -> {
			boolean idle = !workerBusy();
			shadowOf(Looper.getMainLooper()).idle();
			quiet[0] = idle && !workerBusy() ? quiet[0] + 1 : 0;
			return quiet[0] >= 3;
		});
	}

	/** A thread of xUtils' requests, the image loader or an AsyncTask at work (idle pool threads wait). */
	private static boolean workerBusy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			if ((name.startsWith("xutils-http") || name.startsWith("uil-pool") || name.startsWith("AsyncTask"))
					&& (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED))
				return true;
		}
		return false;
	}

	/** Idles the main looper until cond holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the condition");
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
