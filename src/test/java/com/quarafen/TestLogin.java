package com.quarafen;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserLog_Bean;
import com.quarafen.tools.Tools;

import org.robolectric.RuntimeEnvironment;
import org.xutils.common.util.MD5;

/** Test step: a seed user logged in through the server's real doLogin and the app's Tools.saveUserLoginInfo. */
public final class TestLogin {
	private TestLogin() {
	}

	/** Logs the seed user with this phone in (password abc123), after TestServer.start(). */
	public static void logIn(String phone) {
		Application app = RuntimeEnvironment.getApplication();
		Object[] reply = new Object[1];
		User_HttpProtocol.getInstance(app).doLogin(phone, MD5.md5("abc123").toUpperCase(), "", "", (ok, code, o) -> reply[0] = o);
		TestServer.waitFor(() -> reply[0] != null);
		Tools.saveUserLoginInfo(JSON.parseObject(((Request_Bean) reply[0]).getData().toString(), UserLog_Bean.class), app);
	}
}
