package com.quarafen.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarafen.R;
import com.quarafen.TestLogin;
import com.quarafen.TestServer;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.MainActivity;
import com.quarafen.utils.SharedPreferencesUtil;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test steps of the account screens: the seed user logged in, the app from its launcher, taps, BasicDialog's
 * confirm, the code last sent.
 */
final class AccountSteps {
	static final String PHONE = "13800000001";

	private AccountSteps() {
	}

	static void login() throws Exception {
		TestServer.start();
		TestLogin.logIn(PHONE);
	}

	/** The app from its launcher (not a first run): the splash, then MainActivity. */
	static MainActivity main() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name, "isFirst", false, app);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = TestServer.opened(Robolectric.buildActivity(Welcome_Activity.class, launcher).setup()).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(welcome, MainActivity.class);
	}

	/** The screen `from` started (it must be a cls), created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return TestServer.opened(Robolectric.buildActivity(cls, intent).setup()).get();
	}

	static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the confirm button of the BasicDialog last shown. */
	static void confirm() {
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.basesDialog_txtButConfirm));
	}

	static void waitText(Activity a, int id, String text) {
		TestServer.waitFor(() -> text(a, id).equals(text));
	}

	static void waitToast(String text) {
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps a get-code view, waits for its countdown, answers the code the server sent to `to`. */
	static String code(Activity a, int getCodeId, String to) throws Exception {
		tap(a, getCodeId);
		TestServer.waitFor(() -> text(a, getCodeId).startsWith("重新获取("));
		try (InputStream in = new URL("http://localhost/__test/sms?mobile=" + to).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getString("data");
		}
	}

	/** A user's pause: RealName_Activity refuses a tap within a second (wall clock) of the last one. */
	static void later() throws InterruptedException {
		Thread.sleep(1100);
	}
}
