/*
 * Sends requests through MyHttpUtils.send to the LendingServer started by TestServer and checks
 * the (ok, code, object) triple the callback gives. Each test uses a plain Activity from setUp as
 * context. The private send turns the callback into a blocking call by polling until reply is
 * filled. The cases are a signed success carrying api, client and a sign, a not-logged-in reply
 * that starts UserLogin_Activity, a server error whose message comes back, and an expired access
 * token that broadcasts a refresh request.
 */
package com.quarafen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.quarafen.TestServer;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.codes.WebCodes_Base;
import com.quarafen.http.codes.WebCodes_User;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.xutils.http.RequestParams;

import java.util.List;

import stubserver.LendingServer;
import stubserver.State;

/** MyHttpUtils.send against the stand-in server: its sign as the server checks it, and the reply codes it branches on. */
@RunWith(RobolectricTestRunner.class)
public class MyHttpUtilsTest {
	private Activity activity;
	/**
	 * Set by the callback to {ok, code, object}; null means no answer has come yet, which send
	 * polls on.
	 */
	private Object[] reply;

	@Before
	public void setUp() {
		TestServer.start();
		activity = TestServer.opened(Robolectric.buildActivity(Activity.class).setup()).get();
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	private Object[] send(RequestParams params) {
		// Cleared first so that an answer left from an earlier call cannot end the wait at once.
		reply = null;
		MyHttpUtils.getInstance().send(activity, params, (ok, code, o) -> reply = new Object[] { ok, code, o });
		TestServer.waitFor(() -> reply != null);
		return reply;
	}

	@Test
	public void signedAndAnswered() {
		Object[] r = send(new RequestParams(WebCodes_Base.INVEST_IN));
		assertEquals(ResulCodeEnum.RESULT_CODE_SUCCEED, r[1]);
		assertEquals("1234567", JSON.parseObject(((Request_Bean) r[2]).getData().toString()).getString("tenderTimes"));
		assertEquals("1.0.1", LendingServer.last.p("api"));
		assertEquals("5", LendingServer.last.p("client"));
		// Only the form of the sign is asserted here, 32 lowercase hex characters.
		assertTrue(LendingServer.last.p("sign").matches("[0-9a-f]{32}"));
	}

	@Test
	public void notLoggedInOpensLogin() {
		// setUp stores no uid or token, so this user endpoint answers not logged in and send
		// starts the login screen from the given activity.
		Object[] r = send(new RequestParams(WebCodes_User.INVEST_IDENTIFY));
		assertEquals(ResulCodeEnum.RESULT_CODE_NOT_LOGIN, r[1]);
		assertEquals("您还没有登录", r[2]);
		assertEquals(UserLogin_Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiredTokenAsksForRefreshAndErrorsShowTheServersMessage() {
		State.User u = State.users.get("10001");
		// User 10001 gets fresh tokens, stored as uid and access_token so that the following
		// requests go out as that user.
		u.issueTokens();
		SharedPreferencesUtil.putString(GlobalConfig.sp_name, "uid", u.uid, activity);
		SharedPreferencesUtil.putString(GlobalConfig.sp_name, "access_token", u.accessToken, activity);
		// Logged in, the recharge-result query finds no order, so the code is RETURN_ERROR and the
		// object is the server's message.
		Object[] r = send(new RequestParams(WebCodes_User.GET_RECHARGE_RESULT));
		assertEquals(ResulCodeEnum.RESULT_CODE_RETURN_ERROR, r[1]);
		assertEquals("订单不存在", r[2]);

		// Moving the server clock past ACCESS_TTL (by 1000 more) expires the access token issued
		// above.
		State.clockOffset = State.ACCESS_TTL + 1000;
		r = send(new RequestParams(WebCodes_User.INVEST_IDENTIFY));
		assertEquals(ResulCodeEnum.RESULT_CODE_ACCESS_TOKEN_TIMEOUT, r[1]);
		List<Intent> sent = shadowOf(activity).getBroadcastIntents();
		// The newest broadcast must be action.update.token carrying type 10011, which is how the
		// test sees the token refresh request.
		assertEquals("action.update.token", sent.get(sent.size() - 1).getAction());
		assertEquals(10011, sent.get(sent.size() - 1).getIntExtra("type", 0));
	}
}
