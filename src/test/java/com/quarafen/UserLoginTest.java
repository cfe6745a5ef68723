/*
 * Robolectric tests of login, registration, password reset, the gesture lock, token expiry and
 * third-party login, all against the server TestServer runs. Every screen is built through start,
 * so finish destroys it. Input goes through type and taps through click, and the next screen is
 * read from the intent a screen started. Login state is checked through the uid, access_token and
 * refresh_token preference keys. The test-only endpoints give the SMS code the server recorded and
 * move the server clock forward so that tokens expire.
 */
package com.quarafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarafen.activitys.ForgetPW_Activity;
import com.quarafen.activitys.Gesture_Activity;
import com.quarafen.activitys.Register_Activity;
import com.quarafen.activitys.ThirtyParty_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.activitys.UserRegisterProtocalDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.MainActivity;
import com.quarafen.view.BasePwdEditText;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, cached accounts, errors, register, reset password, gesture lock, token refresh, third-party login. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void logInCachesTheAccountAndOpensGestureSetting() {
		// logIn returns the intent of the screen the login started, which after a first login is
		// the gesture-setting screen.
		Intent gesture = logIn("13800000001", "abc123");
		assertEquals(Gesture_Activity.class.getName(), gesture.getComponent().getClassName());
		assertFalse(gesture.getBooleanExtra("isVerify", true));
		assertTrue(gesture.getBooleanExtra("fromLogin", false));
		assertEquals("10001", sp("uid"));
		assertFalse(sp("access_token").isEmpty());
		// the cached account is offered on the next login screen
		UserLogin_Activity login = start(UserLogin_Activity.class, new Intent(app, UserLogin_Activity.class));
		click(login, R.id.activityLogin_nameCache);
		ListView list = login.findViewById(R.id.activityLogin_extendsList);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Position 0 is the account cached by the login above.
		shadowOf(list).performItemClick(0);
		assertEquals("13800000001", text(login, R.id.activityLogin_edit_usename));
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void logInErrors() {
		UserLogin_Activity login = start(UserLogin_Activity.class, new Intent(app, UserLogin_Activity.class));
		// With only the password filled, the format check rejects the input before any request is
		// sent.
		type(login, R.id.activityLogin_edit_pwd, "abc123");
		click(login, R.id.activityLogin_loginBtn);
		assertEquals("用户名或密码格式不正确", ShadowToast.getTextOfLatestToast());
		// A refused login starts nothing, so logIn returns null.
		assertNull(logIn("13800000001", "abc999"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", sp("uid"));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		UserLogin_Activity login = start(UserLogin_Activity.class, new Intent(app, UserLogin_Activity.class));
		click(login, R.id.activityLogin_toregiest);
		Register_Activity reg = start(Register_Activity.class, shadowOf(login).getNextStartedActivity());
		click(reg, R.id.activityRegister_userAgreement);
		UserRegisterProtocalDialog agreement = (UserRegisterProtocalDialog) ShadowDialog.getLatestDialog();
		agreement.findViewById(R.id.register_iv_exit).performClick();
		assertFalse(agreement.isShowing());
		type(reg, R.id.activityRegister_mobile, "13900000009");
		click(reg, R.id.activityRegister_getAuthCode);
		waitToast("验证码已发送");
		// The code 000000 is expected to be refused, which gives the error toast below.
		type(reg, R.id.activityRegister_authCode, "000000");
		type(reg, R.id.activityRegister_passWord, "abcd1234");
		((TextView) reg.findViewById(R.id.activityRegister_userAgreementCheck)).performClick();
		click(reg, R.id.activityRegister_registerBtn);
		waitToast("短信验证码错误");
		// The valid code is the one the server recorded for this number.
		type(reg, R.id.activityRegister_authCode, sms("13900000009"));
		// Without this pause the second tap falls within the screen's one-second guard and is
		// ignored.
		Thread.sleep(1100); // the screen's own guard against a second tap within a second
		click(reg, R.id.activityRegister_registerBtn);
		Intent gesture = next(reg);
		assertTrue(gesture.getBooleanExtra("ToRealName", false));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		String uid = sp("uid");
		// Logging in again keeps the uid the registration stored, so only one account was created.
		assertNotNull(logIn("13900000009", "abcd1234"));
		assertEquals(uid, sp("uid"));
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		UserLogin_Activity login = start(UserLogin_Activity.class, new Intent(app, UserLogin_Activity.class));
		click(login, R.id.activityLogin_forgetpwd);
		ForgetPW_Activity forget = start(ForgetPW_Activity.class, shadowOf(login).getNextStartedActivity());
		type(forget, R.id.activityForgetPW_mobile, "13800000001");
		click(forget, R.id.activityForgetPW_getAuthCode);
		// sms returns empty data until the server has recorded a code, so the test waits for one.
		TestServer.waitFor(() -> !sms("13800000001").isEmpty());
		type(forget, R.id.activityForgetPW_authCode, sms("13800000001"));
		type(forget, R.id.activityForgetPW_passWord, "newpass88");
		type(forget, R.id.activityForgetPW_passWordAffirm, "newpass88");
		click(forget, R.id.activityForgetPW_submitBtn);
		// The screen finishes itself only after the server accepts the new password.
		TestServer.waitFor(forget::isFinishing);
		assertEquals("登录密码重置成功", ShadowToast.getTextOfLatestToast());
		assertNull(logIn("13800000001", "abc123"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNotNull(logIn("13800000001", "newpass88"));
		assertEquals("10001", sp("uid"));
	}

	@Test
	public void setAndVerifyAGesture() {
		Gesture_Activity set = start(Gesture_Activity.class, logIn("13800000001", "abc123"));
		// Three nodes is below the minimum of four.
		draw(set, "123");
		assertEquals("最少链接4个点, 请重新输入", text(set, R.id.text_tip));
		draw(set, "1236");
		assertEquals("请再次绘制手势密码", text(set, R.id.text_tip));
		// A different second drawing is rejected as a mismatch.
		draw(set, "1478");
		assertEquals("与上一次绘制不一致，请重新绘制", text(set, R.id.text_tip));
		draw(set, "1236");
		assertEquals(MainActivity.class.getName(), next(set).getComponent().getClassName());
		// the app's next start asks for it
		Intent verifyIntent = next(start(MainActivity.class, new Intent(app, MainActivity.class)));
		assertTrue(verifyIntent.getBooleanExtra("isVerify", false));
		Gesture_Activity verify = start(Gesture_Activity.class, verifyIntent);
		draw(verify, "1478");
		assertEquals("密码错误，剩余4次", text(verify, R.id.text_tip));
		draw(verify, "1236");
		assertTrue(verify.isFinishing()); // back to the home screen beneath
	}

	@Test
	public void forgotGestureWithTheLoginPassword() {
		Gesture_Activity verify = verifyScreen();
		click(verify, R.id.tv_forgetPWD);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The dialog masks the middle four digits of the logged-in phone number.
		assertEquals("138****0001", ((TextView) dialog.findViewById(R.id.tv_PhoneNumber)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_password)).setText("abc123");
		dialog.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		idle();
		assertEquals("请绘制手势密码", text(verify, R.id.text_tip));
		assertEquals(View.VISIBLE, verify.findViewById(R.id.tv_reset).getVisibility());
	}

	@Test
	public void expiredTokenIsRefreshedThenSwitchAccountLogsOut() throws Exception {
		Gesture_Activity gesture = verifyScreen();
		String token = sp("access_token");
		// Moving the clock 3 hours expires the access token but not the refresh token.
		call("/__test/clock?ms=" + 3 * 3600 * 1000L);
		click(gesture, R.id.tv_otherLogin); // logout answered 10011: the broadcast refreshes the token
		TestServer.waitFor(() -> !sp("access_token").equals(token));
		// The second tap, made with the refreshed token, logs out and returns to login.
		click(gesture, R.id.tv_otherLogin);
		assertEquals(UserLogin_Activity.class.getName(), next(gesture).getComponent().getClassName());
		assertEquals("", sp("uid"));
	}

	@Test
	public void expiredRefreshTokenSendsBackToLogIn() throws Exception {
		Gesture_Activity gesture = verifyScreen();
		// After 31 days the refresh token has expired as well, so the refresh fails and the user
		// is logged out.
		call("/__test/clock?ms=" + 31 * 24 * 3600 * 1000L);
		click(gesture, R.id.tv_otherLogin); // 10011, then the refresh answered 10012
		assertEquals(UserLogin_Activity.class.getName(), next(gesture).getComponent().getClassName());
		TestServer.waitFor(() -> sp("uid").isEmpty() && sp("refresh_token").isEmpty());
	}

	@Test
	public void thirdPartyLoginBindsByLogInThenLogsInDirectly() {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Installing a package with this name lets the app find the third-party client it checks
		// for.
		shadowOf(app.getPackageManager()).installPackage(qq);
		UserLogin_Activity login = start(UserLogin_Activity.class, new Intent(app, UserLogin_Activity.class));
		click(login, R.id.activityLogin_way_QQ);
		// The auth stub cancels unless completeNextAuthWith has set up a result.
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast()); // the stand-in never signs in by itself
		// Only the next authorization completes with this openid.
		UMShareAPI.completeNextAuthWith(Collections.singletonMap("openid", "qq-0001"));
		click(login, R.id.activityLogin_way_QQ);
		ThirtyParty_Activity choice = start(ThirtyParty_Activity.class, next(login));
		click(choice, R.id.thirty_party_login);
		// Logging in from the login screen that the choice screen opened binds the openid to the
		// account.
		assertNotNull(logIn(start(UserLogin_Activity.class, shadowOf(choice).getNextStartedActivity()), "13800000001", "abc123"));
		// bound: the same QQ sign-in now logs in
		UserLogin_Activity again = start(UserLogin_Activity.class, new Intent(app, UserLogin_Activity.class));
		UMShareAPI.completeNextAuthWith(Collections.singletonMap("openid", "qq-0001"));
		click(again, R.id.activityLogin_way_QQ);
		assertEquals(Gesture_Activity.class.getName(), next(again).getComponent().getClassName());
		assertEquals("10001", sp("uid"));
	}

	/** The real login screen, as MainActivity opens it (no extras): fills phone and password, taps log in; the next screen's intent, or null on a refusal. */
	private Intent logIn(String phone, String pwd) {
		return logIn(start(UserLogin_Activity.class, new Intent(app, UserLogin_Activity.class)), phone, pwd);
	}

	private static Intent logIn(UserLogin_Activity login, String phone, String pwd) {
		type(login, R.id.activityLogin_edit_usename, phone);
		type(login, R.id.activityLogin_edit_pwd, pwd);
		// The pause keeps the taps of consecutive logins far enough apart to count as separate.
		pause(600); // CommonUtils.isFastDoubleClick
		click(login, R.id.activityLogin_loginBtn);
		// The wait ends on success, when the screen finishes, or on the password-refused toast;
		// any other outcome times out after 15 s.
		TestServer.waitFor(() -> login.isFinishing() || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal no activity was started, so this returns null.
		return shadowOf(login).getNextStartedActivity();
	}

	/** A gesture set after logging in, then the verify screen of the next login. */
	private Gesture_Activity verifyScreen() {
		Gesture_Activity set = start(Gesture_Activity.class, logIn("13800000001", "abc123"));
		draw(set, "1236");
		draw(set, "1236");
		// next also removes MainActivity's intent from the queue so it does not linger.
		next(set); // MainActivity
		// A gesture is now stored, so this second login leads to the verify screen.
		return start(Gesture_Activity.class, logIn("13800000001", "abc123"));
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = TestServer.opened(Robolectric.buildActivity(c, intent).setup()).get();
		// Idling runs what the screen posted during setup before the test touches it.
		idle();
		return a;
	}

	private static Intent next(Activity a) {
		// The start may follow a server reply, so the test polls; peek leaves the intent queued
		// for the get below.
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String s) {
		// A BasePwdEditText holds an inner field, and the text has to be set on that field.
		View v = a.findViewById(id);
		((EditText) (v instanceof BasePwdEditText ? ((BasePwdEditText) v).getClearEditText() : v)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitToast(String text) {
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private String sp(String key) {
		// Preferences are read directly with an empty default, so an isEmpty check covers a key
		// that is missing or cleared.
		return app.getSharedPreferences(GlobalConfig.sp_name, Context.MODE_PRIVATE).getString(key, "");
	}

	/** Draws the gesture code (nodes 1-9) across the real gesture view: down on the first node, through the others, up. */
	private static void draw(Gesture_Activity a, String code) {
		// The first child of the gesture frame holds the nine nodes at indexes 0 to 8 and the
		// drawing view at index 9.
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(R.id.fl_guesture)).getChildAt(0);
		View line = content.getChildAt(9);
		// The loop runs length plus one times; for "1236" it sends DOWN on node 1, MOVE on 2, 3
		// and 6, then UP again on 6 because Math.min clamps the last index.
		for (int i = 0; i <= code.length(); i++) {
			// Subtracting '1' maps node 1 to child 0.
			View n = content.getChildAt(code.charAt(Math.min(i, code.length() - 1)) - '1');
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == code.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Every event goes to the drawing view at the centre of the node's layout bounds.
			line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (n.getLeft() + n.getRight()) / 2f,
					(n.getTop() + n.getBottom()) / 2f, 0));
		}
		idle();
	}

	/** Test-only server calls (/__test/sms, /__test/clock): the reply's data. */
	private static String call(String path) throws Exception {
		try (InputStream in = new URL("http://localhost" + path).openStream()) {
			// The body is decoded as UTF-8 JSON and only its data field is returned.
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
		}
	}

	private static String sms(String mobile) {
		try {
			return call("/__test/sms?mobile=" + mobile);
		} catch (Exception e) {
			// Wrapping the checked exception lets sms be called inside waitFor's lambda.
			throw new AssertionError(e);
		}
	}

}
