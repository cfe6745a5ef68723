package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server (test side only): the member screens: VIP packages bought from the usable balance
 * with the trade password (extra "payPwd", checked by InvestApi.payPwd) and their log, the task centre (a task is
 * done when the user's extra holds its doneKey, with doneValue when given; its score goes to the user's points once,
 * by rewards() where an area sets that key; those done in the seed count as given), points (WebApi's extra "score",
 * "scoreTotal", "count"; exchange for gold hammers at 100000 points each; the old system's points moved to the
 * new one), red packets and investment vouchers (what tenders took of them, InvestApi.rpTotal, shown as used), mall
 * coins (bought 1:1 from the usable balance, or from prizes). Seed: vipPlans, vipPrivilege, vipLogs, tasks,
 * scoreLogs, oldScores, redPacks, mallPrizes.
 */
public class MemberApi implements Api {
	/** Each user's VIP periods, point movements (type 1 earned, 2 exchanged), mall-coin prizes and exchanges. */
	static final Map<String, List<JSONObject>> vipLogs = new ConcurrentHashMap<String, List<JSONObject>>(),
			scoreLogs = new ConcurrentHashMap<String, List<JSONObject>>(),
			prizes = new ConcurrentHashMap<String, List<JSONObject>>(),
			mallLogs = new ConcurrentHashMap<String, List<JSONObject>>();
	/** The old system's points by uid: {value (earned), valid_value (usable), list of {addTime (s), value, typeName}}. */
	static final Map<String, JSONObject> oldScores = new ConcurrentHashMap<String, JSONObject>();
	/** The tasks whose score each user has had, by uid: task names. */
	static final Map<String, Set<String>> rewarded = new ConcurrentHashMap<String, Set<String>>();
	static final int HAMMER = 100000;

	@Override
	public void register(LendingServer s) {
		State.onReset(() -> {
			for (Map<String, List<JSONObject>> m : List.of(vipLogs, scoreLogs, prizes, mallLogs))
				m.clear();
			fill(vipLogs, "vipLogs");
			fill(scoreLogs, "scoreLogs");
			fill(prizes, "mallPrizes");
			oldScores.clear();
			for (JSONObject o : State.copies("oldScores"))
				oldScores.put(o.getString("uid"), o);
			rewarded.clear();
			for (State.User u : State.users.values())
				rewards(u, false);
		});
		// Vip_Activity2: the user with the VIP period in force (UserInfo_Bean2), packages, privilege table
		s.api("/member/investor/userVip/getUserVipData.html", r -> {
			State.User u = r.user();
			JSONObject d = new JSONObject(), vip = new JSONObject();
			d.put("headPortrait", StartApi.userInfo(u).getString("headPortrait"));
			d.put("accountUsable", u.usable);
			d.put("userName", u.userName);
			long end = vipEnd(u);
			vip.put("endTime", end == 0 ? null : String.valueOf(end));
			vip.put("vipType", end > State.now() ? "2" : "1");
			d.put("userVip", vip);
			return r.ok(d);
		});
		s.api("/member/member/vipBuyRule.html", r -> r.ok(State.seed("vipPlans")));
		s.api("/member/member/vipPrivilege.html", r -> r.ok(State.seed("vipPrivilege")));
		// a package (vipConfId) paid from the usable balance; it starts when the one in force ends
		s.api("/member/investor/userVip/buyUserVip.html", r -> {
			State.User u = r.user();
			JSONObject plan = null;
			for (JSONObject p : State.copies("vipPlans"))
				if (p.getString("id").equals(r.p("vipConfId")))
					plan = p;
			if (plan == null)
				return r.fail(0, "套餐不存在");
			InvestApi.payPwd(u, r.p("payPwd"));
			double price = plan.getDoubleValue("vipPrice");
			if (price > u.usable)
				return r.fail(0, "可用余额不足");
			u.usable -= price;
			State.fundLog(u, "vip", "购买会员", 2, price);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(Math.max(State.now(), vipEnd(u)));
			JSONObject log = new JSONObject();
			log.put("startTime", String.valueOf(c.getTimeInMillis()));
			c.add("1".equals(plan.getString("vipTimeUnit")) ? Calendar.DATE : Calendar.MONTH, plan.getIntValue("vipTime"));
			log.put("endTime", String.valueOf(c.getTimeInMillis()));
			log.put("vipGainWay", 2);
			log.put("vipTime", plan.getString("vipTime"));
			log.put("vipTimeUnit", plan.getIntValue("vipTimeUnit"));
			log.put("vipPrice", plan.getString("vipPrice"));
			list(vipLogs, u.uid).add(log);
			u.extra.put("vipType", "2");
			rewards(u, true);
			return Req.envelope(1, "购买成功", "");
		});
		// Vip_UserLog_Activity: newest first {currentTime, list: {dataList}}
		s.api("/member/investor/userVip/selectVipUseLog.html", r -> {
			JSONObject d = new JSONObject();
			d.put("currentTime", String.valueOf(State.now()));
			d.put("list", StartApi.page(newest(vipLogs, r.user().uid), r.pInt("page", 1), r.pInt("size", 10)));
			return r.ok(d);
		});
		// Task_Center_Activity: finishStatus 1 the tasks left, 2 those done, 10 a page; the counts and points earned
		s.api("/member/investor/taskList.html", r -> {
			State.User u = r.user();
			List<JSONObject> of = new ArrayList<JSONObject>();
			int done = 0, earned = 0;
			for (JSONObject t : State.copies("tasks")) {
				boolean d = done(u, t);
				done += d ? 1 : 0;
				earned += d ? t.getIntValue("score") : 0;
				if (d == (r.pInt("finishStatus", 1) == 2))
					of.add(t);
			}
			JSONObject d = new JSONObject();
			d.put("unfinshedCount", String.valueOf(State.copies("tasks").size() - done));
			d.put("finshedCount", done);
			d.put("earnScoreTotla", earned);
			d.put("list", StartApi.page(of, r.pInt("page", 1), 10).get("dataList"));
			return r.ok(d);
		});
		// ScoreSource_/ScoreExchange_Fragment: type 1 points earned, 2 points exchanged, newest first
		s.api("/member/myScoreList.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject l : newest(scoreLogs, r.user().uid))
				if (l.getString("type").equals(r.p("type")))
					of.add(l);
			return r.ok(StartApi.page(of, r.pInt("page", 1), 10));
		});
		// MyScore_Activity: num gold hammers for HAMMER points each
		s.api("/member/scoreExchange.html", r -> {
			State.User u = r.user();
			int num = r.pInt("num", 0), cost = num * HAMMER;
			if (num <= 0 || cost > (Integer) u.extra.getOrDefault("score", 0))
				return r.fail(0, "可用积分不足");
			u.extra.merge("score", -cost, (a, b) -> (Integer) a + (Integer) b);
			u.extra.merge("count", num, (a, b) -> (Integer) a + (Integer) b);
			scoreLog(u, "2", "-" + cost, "兑换金锤" + num + "个");
			return Req.envelope(1, "兑换成功", "");
		});
		// MyScore_Activity in the old system: its points, their list (10 a page), moving the usable ones to the new system
		s.api("/old/member/scoreAward/userScoreDetail.html", r -> {
			JSONObject o = old(r.user()), d = new JSONObject();
			d.put("value", o.getIntValue("value"));
			d.put("valid_value", o.getIntValue("valid_value"));
			return r.ok(d);
		});
		s.api("/old/member/scoreAward/getOldAwardList.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>(old(r.user()).getJSONArray("list").toJavaList(JSONObject.class));
			Collections.reverse(of);
			JSONObject d = new JSONObject();
			d.put("list", StartApi.page(of, r.pInt("page", 1), 10).get("dataList"));
			return r.ok(d);
		});
		s.api("/old/member/scoreAward/userScoreTransfer.html", r -> {
			State.User u = r.user();
			JSONObject o = old(u);
			int n = r.pInt("scoreNum", 0);
			if (n <= 0 || n > o.getIntValue("valid_value"))
				return r.fail(0, "可迁移积分不足");
			o.put("valid_value", o.getIntValue("valid_value") - n);
			JSONObject l = new JSONObject();
			l.put("addTime", String.valueOf(State.now() / 1000));
			l.put("value", "-" + n);
			l.put("typeName", "迁移到新系统");
			o.getJSONArray("list").add(l);
			u.extra.merge("score", n, (a, b) -> (Integer) a + (Integer) b);
			u.extra.merge("scoreTotal", n, (a, b) -> (Integer) a + (Integer) b);
			scoreLog(u, "1", "+" + n, "旧系统积分迁移");
			return Req.envelope(1, "迁移成功", "");
		});
		// MyRedPackage_Acitivity: type 1 red packets, 2 investment vouchers; status 1 usable, 2 used, 3 expired
		s.api("/member/myRpStastics.html", r -> {
			double[] sum = new double[4];
			for (JSONObject p : packs(r))
				sum[p.getIntValue("status")] += p.getDoubleValue("rpMoney");
			for (JSONObject o : tenderUses(r)) {
				sum[1] -= o.getDoubleValue("account");
				sum[2] += o.getDoubleValue("account");
			}
			JSONObject d = new JSONObject();
			d.put("rpUsable", String.format("%.2f", sum[1]));
			d.put("rpUsed", String.format("%.2f", sum[2]));
			d.put("rpInvalid", String.format("%.2f", sum[3]));
			return r.ok(d);
		});
		s.api("/member/myRpProduce.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject p : packs(r)) {
				JSONObject o = new JSONObject();
				o.put("rpName", p.getString("rpName"));
				o.put("rpMoney", p.getString("rpMoney"));
				o.put("addTimeStr", time(p.getLongValue("addTime")));
				o.put("validTimeStr", time(p.getLongValue("validTime")));
				of.add(o);
			}
			return r.ok(counted(of, r));
		});
		s.api("/member/myRpUseLog.html", r -> {
			List<JSONObject> of = tenderUses(r);
			for (JSONObject p : packs(r))
				if (p.getIntValue("status") == 2) {
					JSONObject o = new JSONObject();
					o.put("addTimeStr", time(p.getLongValue("useTime")));
					o.put("typeStr", p.getString("useType"));
					o.put("statusStr", "已使用");
					o.put("account", p.getString("rpMoney"));
					of.add(o);
				}
			return r.ok(counted(of, r));
		});
		// ShangChengBiActivity: the balance and the mall-coin totals; buying coins; prizes into coins; the lists
		s.api("/member/cash/userCashMcInfo.html", r -> {
			State.User u = r.user();
			JSONObject d = new JSONObject();
			d.put("payPwdStatus", u.extra.containsKey("payPwd") ? "1" : "0");
			d.put("usAbleMoney", String.format("%.2f", u.usable));
			d.put("usMallCurrency", String.valueOf((long) Math.floor(u.usable)));
			d.put("mcUsableMoney", String.valueOf(sum(list(prizes, u.uid), "consumeStatus", "1")));
			d.put("mcUsedMoney", String.valueOf(sum(list(prizes, u.uid), "consumeStatus", "2")));
			d.put("mcUsedExchange", String.valueOf(sum(list(mallLogs, u.uid), "from", "balance")));
			d.put("mcUsedWin", String.valueOf(sum(list(mallLogs, u.uid), "from", "prize")));
			return r.ok(d);
		});
		// convertMoney coins for as many yuan; payPwd comes as typed (MD5'd here)
		s.api("/member/cash/userCashToMallCurrency.html", r -> {
			State.User u = r.user();
			int m = r.pInt("convertMoney", 0);
			if (m <= 0)
				return r.fail(0, "请输入兑换数量");
			if (m > u.usable)
				return r.fail(0, "可用余额不足");
			InvestApi.payPwd(u, md5(r.p("payPwd")));
			u.usable -= m;
			State.fundLog(u, "mallCurrency", "兑换商城币", 2, m);
			mallLog(u, m, "balance");
			return Req.envelope(1, "兑换成功", "");
		});
		s.api("/member/invest/mcTransfer.html", r -> {
			State.User u = r.user();
			int m = sum(list(prizes, u.uid), "consumeStatus", "1");
			if (m == 0)
				return r.fail(0, "没有可兑换的商城币");
			for (JSONObject p : list(prizes, u.uid))
				p.put("consumeStatus", 2);
			mallLog(u, m, "prize");
			return Req.envelope(1, "兑换成功", "");
		});
		// useType 2: the prizes (consumeStatus 1 not yet exchanged), 3: the exchanges; newest first
		s.api("/member/mall/mcUseLogList.html", r -> r.ok(StartApi.page(
				newest("2".equals(r.p("useType")) ? prizes : mallLogs, r.user().uid), r.pInt("page", 1), r.pInt("size", 10))));
	}

	static List<JSONObject> list(Map<String, List<JSONObject>> m, String uid) {
		return m.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<JSONObject>());
	}

	private static void fill(Map<String, List<JSONObject>> m, String key) {
		for (JSONObject o : State.copies(key))
			list(m, o.getString("uid")).add(o);
	}

	private static List<JSONObject> newest(Map<String, List<JSONObject>> m, String uid) {
		List<JSONObject> l = new ArrayList<JSONObject>(list(m, uid));
		Collections.reverse(l);
		return l;
	}

	/** The end of the user's last VIP period (ms), 0 when none. */
	private static long vipEnd(State.User u) {
		long end = 0;
		for (JSONObject l : list(vipLogs, u.uid))
			end = Math.max(end, l.getLongValue("endTime"));
		return end;
	}

	private static String md5(String s) throws Exception {
		byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, b));
	}

	private static void scoreLog(State.User u, String type, String score, String name) {
		JSONObject l = new JSONObject();
		l.put("type", type);
		l.put("addTime", String.valueOf(State.now()));
		l.put("score", score);
		l.put("scoreTypeName", name);
		list(scoreLogs, u.uid).add(l);
	}

	static boolean done(State.User u, JSONObject task) {
		Object v = u.extra.get(task.getString("doneKey"));
		return v != null && (!task.containsKey("doneValue") || task.getString("doneValue").equals(String.valueOf(v)));
	}

	/** Marks u's tasks done now as rewarded; the score of each not rewarded before goes to u's points when credit. */
	static void rewards(State.User u, boolean credit) {
		for (JSONObject t : State.copies("tasks"))
			if (done(u, t) && rewarded.computeIfAbsent(u.uid, k -> ConcurrentHashMap.newKeySet()).add(t.getString("taskName")) && credit) {
				int n = t.getIntValue("score");
				u.extra.merge("score", n, (a, b) -> (Integer) a + (Integer) b);
				u.extra.merge("scoreTotal", n, (a, b) -> (Integer) a + (Integer) b);
				scoreLog(u, "1", "+" + n, t.getString("taskName"));
			}
	}

	/** What the user's tenders took of the red packets of the type asked (srAccount cash, mdAccount vouchers), as
	 * use-log entries, newest first. */
	private static List<JSONObject> tenderUses(Req r) {
		String key = "1".equals(r.p("type")) ? "srAccount" : "mdAccount";
		List<JSONObject> of = new ArrayList<JSONObject>();
		for (JSONObject i : InvestApi.invests(r.user()))
			if (i.getDoubleValue(key) > 0) {
				JSONObject o = new JSONObject();
				o.put("addTimeStr", time(i.getLongValue("addTime")));
				o.put("typeStr", "出借抵扣");
				o.put("statusStr", "已使用");
				o.put("account", InvestApi.money(i.getDoubleValue(key)));
				of.add(0, o);
			}
		return of;
	}

	private static JSONObject old(State.User u) {
		return oldScores.computeIfAbsent(u.uid, k -> JSONObject.parseObject("{\"value\":0,\"valid_value\":0,\"list\":[]}"));
	}

	/** The user's red packets of the type asked, newest first. */
	private static List<JSONObject> packs(Req r) {
		String uid = r.user().uid;
		List<JSONObject> of = new ArrayList<JSONObject>();
		for (JSONObject p : State.copies("redPacks"))
			if (p.getString("uid").equals(uid) && p.getString("type").equals(r.p("type")))
				of.add(p);
		of.sort(Comparator.comparing((JSONObject p) -> -p.getLongValue("addTime")));
		return of;
	}

	private static JSONObject counted(List<JSONObject> of, Req r) {
		JSONObject d = StartApi.page(of, r.pInt("page", 1), r.pInt("size", 10));
		d.put("total", String.valueOf(of.size()));
		return d;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	/** The coins of the entries whose key is value. */
	private static int sum(List<JSONObject> l, String key, String value) {
		int n = 0;
		for (JSONObject o : l)
			n += value.equals(o.getString(key)) ? o.getIntValue("account") : 0;
		return n;
	}

	/** An exchange into coins, from "balance" or "prize". */
	private static void mallLog(State.User u, int coins, String from) {
		JSONObject l = new JSONObject();
		l.put("account", String.valueOf(coins));
		l.put("addTime", String.valueOf(State.now()));
		l.put("useType", 2);
		l.put("consumeStatus", 2);
		l.put("from", from);
		list(mallLogs, u.uid).add(l);
	}
}
