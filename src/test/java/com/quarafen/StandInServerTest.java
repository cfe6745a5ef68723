package com.quarafen;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.LendingServer;

/** The stand-in server through the hosts file and TLS, from inside Robolectric: signed call answered, bad sign refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInServerTest {
	@Before
	public void setUp() {
		TestServer.start();
	}

	private static JSONObject post(String url, String sign) throws Exception {
		List<String[]> p = new ArrayList<String[]>();
		p.add(new String[] { "uid", "" });
		p.add(new String[] { "appversion", "1" });
		p.add(new String[] { "api", "1.0.1" });
		p.add(new String[] { "client", "5" });
		p.add(new String[] { "nonce", "" + System.currentTimeMillis() });
		p.add(new String[] { "sign", sign != null ? sign : LendingServer.sign(p) });
		StringBuilder form = new StringBuilder();
		for (String[] kv : p)
			form.append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8")).append('&');
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void signedCallAnsweredOverHttpsAndHttp() throws Exception {
		JSONObject r = post("https://oldapk.lending.example/index/investIn.html", null);
		assertEquals(1, r.getIntValue("code"));
		assertEquals("1234567", r.getJSONObject("data").getString("tenderTimes"));
		assertEquals(1, post("http://oldapk.lending.example/index/investIn.html", null).getIntValue("code"));
	}

	@Test
	public void wrongSignRefused() throws Exception {
		JSONObject r = post("https://oldapk.lending.example/index/investIn.html", "0123");
		assertEquals(LendingServer.BAD_SIGN, r.getIntValue("code"));
		assertEquals("签名错误", r.getString("msg"));
	}
}
