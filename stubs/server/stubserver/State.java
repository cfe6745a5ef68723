package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server (test side only): the state shared by the areas, in memory, and the seed data read from
 * seed.json. An area keeps its own maps in its own file and clears them through onReset.
 */
public class State {
	/** Lifetimes of the tokens, by the server's own clock. */
	public static long ACCESS_TTL = 2 * 3600 * 1000L, REFRESH_TTL = 30L * 24 * 3600 * 1000;

	public static class User {
		public String uid, phone, userName;
		/** As the app sends it: MD5, upper case. */
		public String password;
		public String accessToken, refreshToken;
		public long accessGenerate, accessExpire, refreshExpire;
		/** Balances, in yuan (oldUsable: the old system's account). */
		public double usable, frozen, collect, oldUsable;
		/** Per-user values of the areas (realName, payPwd, ...), each area its own keys. */
		public final Map<String, Object> extra = new ConcurrentHashMap<String, Object>();

		/** New access and refresh tokens, as a login or a refresh gives them. */
		public void issueTokens() {
			accessGenerate = now();
			accessToken = UUID.randomUUID().toString().replace("-", "");
			accessExpire = accessGenerate + ACCESS_TTL;
			refreshToken = UUID.randomUUID().toString().replace("-", "");
			refreshExpire = accessGenerate + REFRESH_TTL;
		}
	}

	/** Users by uid. */
	public static final Map<String, User> users = new ConcurrentHashMap<String, User>();
	/** Tenders (seed "tenders") and creditor rights for sale (seed "credits"), changed by investing and transfers. */
	public static final List<JSONObject> tenders = new CopyOnWriteArrayList<JSONObject>(),
			credits = new CopyOnWriteArrayList<JSONObject>();
	/** Recharge orders by trade number: tradeStatus "55" while unpaid, "00" paid, "99" failed. */
	public static final Map<String, JSONObject> recharges = new ConcurrentHashMap<String, JSONObject>();
	/**
	 * Movements of the users' (new-system) accounts by uid, oldest first, as FundRecordList_Bean: addTime (ms), type
	 * (a value of seed "fundLogTypes"), typeName, paymentsType (1 in, 2 out), money, investUseMoney (usable after).
	 * Seed "fundLogs" (each with its uid); fundLog adds one.
	 */
	public static final Map<String, List<JSONObject>> fundLogs = new ConcurrentHashMap<String, List<JSONObject>>();
	/** Investments (InvestApi: a tender or a creditor right bought): id, uid, borrowId, borrowName, money, addTime,
	 * status (HasInvestList_Bean's fields); a creditor right's also buyCopies. Oldest first. */
	public static final List<JSONObject> invests = new CopyOnWriteArrayList<JSONObject>();
	/** Added to the real clock: a test moves time forward to let tokens expire. */
	public static volatile long clockOffset;
	private static volatile JSONObject seed;
	private static final List<Runnable> resets = new CopyOnWriteArrayList<Runnable>();

	public static long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** Run on every reset, after the shared state is back to the seed (an area clears its own maps here). */
	public static void onReset(Runnable r) {
		resets.add(r);
	}

	/** Back to the seed: seed.json re-read, users from its "users", every area's own state cleared. */
	public static synchronized void reset() {
		clockOffset = 0;
		users.clear();
		tenders.clear();
		credits.clear();
		recharges.clear();
		invests.clear();
		try {
			seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(LendingServer.DIR, "seed.json")),
					StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("seed.json: " + e, e);
		}
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; list != null && i < list.size(); i++) {
			JSONObject o = list.getJSONObject(i);
			User u = o.toJavaObject(User.class);
			if (o.getJSONObject("extra") != null)
				u.extra.putAll(o.getJSONObject("extra"));
			users.put(u.uid, u);
		}
		fundLogs.clear();
		for (JSONObject l : copies("fundLogs"))
			fundLogs(l.getString("uid")).add(l);
		tenders.addAll(copies("tenders"));
		credits.addAll(copies("credits"));
		for (Runnable r : resets)
			r.run();
	}

	/** The whole seed (read only: answer copies of what you change). */
	public static JSONObject seed() {
		if (seed == null)
			reset();
		return seed;
	}

	/** One top-level entry of seed.json, e.g. seed("banners"). */
	public static Object seed(String key) {
		return seed().get(key);
	}

	/** A fresh copy of a seed list of objects, to change freely. */
	public static List<JSONObject> copies(String key) {
		Object v = seed().get(key);
		return v == null ? new ArrayList<JSONObject>() : JSON.parseArray(JSON.toJSONString(v), JSONObject.class);
	}

	public static JSONObject tender(String id) {
		for (JSONObject t : tenders)
			if (t.getString("id").equals(id))
				return t;
		return null;
	}

	public static List<JSONObject> fundLogs(String uid) {
		return fundLogs.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<JSONObject>());
	}

	/** Records a movement of u's account, after its usable balance changed. */
	public static void fundLog(User u, String type, String typeName, int paymentsType, double money) {
		JSONObject l = new JSONObject();
		l.put("addTime", now());
		l.put("type", type);
		l.put("typeName", typeName);
		l.put("paymentsType", paymentsType);
		l.put("money", money);
		l.put("investUseMoney", u.usable);
		fundLogs(u.uid).add(l);
	}

	public static User byPhone(String phone) {
		for (User u : users.values())
			if (phone != null && phone.equals(u.phone))
				return u;
		return null;
	}
}
