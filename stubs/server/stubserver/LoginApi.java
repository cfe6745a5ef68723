package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in server (test side only): log in, third-party sign-in and its binding, register with an SMS
 * code, reset the login password, log out, token refresh. Test-only: /__test/sms answers the
 * code last sent to a phone; /__test/clock moves the server's clock forward (tokens expire by it).
 */
public class LoginApi implements Api {
	/** The SMS code last sent, by phone. */
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Third-party sign-ins (the app's openInfo, as sent) bound to a uid. */
	static final Map<String, String> bound = new ConcurrentHashMap<String, String>();
	static final AtomicInteger nextUid = new AtomicInteger();
	static final Random random = new Random();

	@Override
	public void register(LendingServer s) {
		State.onReset(() -> {
			codes.clear();
			bound.clear();
			nextUid.set(20001);
		});
		s.open("/__test/sms", r -> r.ok(codes.getOrDefault(r.p("mobile"), "")));
		s.open("/__test/clock", r -> {
			State.clockOffset += Long.parseLong(r.p("ms"));
			return r.ok("");
		});
		// UserLogin_Activity: userName is the phone, pwd MD5 upper case; an openInfo binds the sign-in to the account
		s.api("/user/doLogin.html", r -> {
			State.User u = State.byPhone(r.p("userName"));
			if (u == null || !u.password.equals(r.p("pwd")))
				return r.fail(0, "用户名或密码错误");
			if (!r.p("openInfo").isEmpty())
				bound.put(r.p("openInfo"), u.uid);
			return r.ok(login(u));
		});
		// UserLogin_Activity: a third-party sign-in already bound logs in (code 1), else the bind choice
		s.api("/user/canLogin.html", r -> {
			State.User u = State.users.get(bound.getOrDefault(r.p("openInfo"), ""));
			return u == null ? r.fail(0, "该账号未绑定") : r.ok(login(u));
		});
		// Register_Activity: the code for a phone not yet registered
		s.api("/user/sendActivateOrCode.html", r -> {
			if (State.byPhone(r.p("mobile")) != null)
				return r.fail(0, "该手机号已注册");
			return sendCode(r);
		});
		s.api("/user/checkMobileCode.html", r -> {
			String mobile = r.p("mobile");
			if (State.byPhone(mobile) != null)
				return r.fail(0, "该手机号已注册");
			if (r.p("validCode").isEmpty() || !r.p("validCode").equals(codes.get(mobile)))
				return r.fail(0, "短信验证码错误");
			if (r.p("password").length() != 32)
				return r.fail(0, "密码格式不正确");
			State.User u = new State.User();
			u.uid = String.valueOf(nextUid.getAndIncrement());
			u.phone = mobile;
			u.password = r.p("password");
			State.users.put(u.uid, u);
			codes.remove(mobile);
			if (!r.p("openInfo").isEmpty())
				bound.put(r.p("openInfo"), u.uid);
			return Req.envelope(1, "注册成功", login(u));
		});
		// ForgetPW_Activity: the code for a registered phone, then the new password; BindMobile_Activity
		// (msgNid getcode_upm_mobile): the code for the new phone, not yet registered
		s.api("/user/getCodeByTransmitMobilePhone.html", r -> {
			boolean newPhone = r.p("msgNid").equals("getcode_upm_mobile");
			if ((State.byPhone(r.p("mobile")) == null) != newPhone)
				return r.fail(0, newPhone ? "该手机号已注册" : "该手机号未注册");
			return sendCode(r);
		});
		s.api("/login/user/findLoginPwd.html", r -> {
			State.User u = State.byPhone(r.p("mobile"));
			if (u == null)
				return r.fail(0, "该手机号未注册");
			if (r.p("validCode").isEmpty() || !r.p("validCode").equals(codes.get(u.phone)))
				return r.fail(0, "短信验证码错误");
			if (r.p("loginPwd").isEmpty() || !r.p("loginPwd").equals(r.p("confirmLoginPwd")))
				return r.fail(0, "两次密码输入不一致");
			u.password = r.p("loginPwd");
			codes.remove(u.phone);
			return Req.envelope(1, "登录密码重置成功", "");
		});
		s.api("/user/logout.html", r -> {
			State.User u = r.user();
			u.accessToken = null;
			u.refreshToken = null;
			return Req.envelope(1, "退出成功", "");
		});
		// JSD_Application.updataToken: a new access_token for a valid refresh_token, else 10012 (log in again)
		s.api("/secret/refresToken.html", r -> {
			State.User u = State.users.get(r.p("uid"));
			if (u == null || u.refreshToken == null || !u.refreshToken.equals(r.p("refresh_token"))
					|| State.now() > u.refreshExpire)
				return r.fail(10012, "登录超时，请重新登录");
			u.accessGenerate = State.now();
			u.accessToken = UUID.randomUUID().toString().replace("-", "");
			u.accessExpire = u.accessGenerate + State.ACCESS_TTL;
			JSONObject data = new JSONObject();
			data.put("access_token", u.accessToken);
			data.put("access_token_expire_timestamp", u.accessExpire);
			data.put("access_token_generate_timestamp", u.accessGenerate);
			return r.ok(data);
		});
	}

	private static Object sendCode(Req r) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(r.p("mobile"), code);
		return Req.envelope(1, "验证码已发送", "");
	}

	/** New tokens and the login reply (UserLog_Bean). */
	private static JSONObject login(State.User u) {
		u.issueTokens();
		JSONObject data = new JSONObject();
		data.put("uid", u.uid);
		data.put("mobile", u.phone);
		data.put("access_token", u.accessToken);
		data.put("refresh_token", u.refreshToken);
		data.put("access_token_expire_timestamp", u.accessExpire);
		data.put("access_token_generate_timestamp", u.accessGenerate);
		data.put("isOldUser", u.extra.getOrDefault("isOldUser", 0));
		return data;
	}
}
