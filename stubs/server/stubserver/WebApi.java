package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server (test side only): the in-app web pages' JS bridge (points, daily sign-in, invite rewards, the
 * exclusive customer service), the version check and the APK download. Points are kept in the user's
 * extra ("score" usable, "scoreTotal" earned, "count" hammers), seeded from "scores". Test-only: /__test/release
 * publishes a newer version (versionCode, refreshContent) than seed "version".
 */
public class WebApi implements Api {
	/** The latest published version {versionCode, refreshContent, refreshUrl, size}. */
	static volatile JSONObject version;
	/** Days signed in (yyyy-MM-dd by the server's clock), the bound customer service and a pending change's reason, by uid. */
	static final Map<String, Set<String>> signs = new ConcurrentHashMap<String, Set<String>>();
	static final Map<String, String> kefu = new ConcurrentHashMap<String, String>(),
			changes = new ConcurrentHashMap<String, String>();

	@Override
	public void register(LendingServer s) {
		State.onReset(() -> {
			version = (JSONObject) State.seed().getJSONObject("version").clone();
			signs.clear();
			kefu.clear();
			changes.clear();
			for (JSONObject sc : State.copies("scores")) {
				State.User u = State.users.get(sc.getString("uid"));
				u.extra.put("score", sc.getIntValue("score"));
				u.extra.put("scoreTotal", sc.getIntValue("total"));
				u.extra.put("count", sc.getIntValue("count"));
				if (sc.containsKey("kfid"))
					kefu.put(u.uid, sc.getString("kfid"));
			}
		});
		s.open("/__test/release", r -> {
			JSONObject v = (JSONObject) version.clone();
			v.put("versionCode", r.pInt("versionCode", 0));
			v.put("refreshContent", r.p("refreshContent"));
			version = v;
			return r.ok("");
		});
		// VersionUpdateTool: an update {refreshContent, refreshUrl} when the app's versionCode is older, else not code 1
		s.api("/idnex/conVersion.html", r -> {
			JSONObject v = version;
			if (r.pInt("currentApkVersions", 0) >= v.getIntValue("versionCode"))
				return r.fail(0, "已是最新版本");
			JSONObject d = new JSONObject();
			d.put("refreshContent", v.getString("refreshContent"));
			d.put("refreshUrl", v.getString("refreshUrl"));
			return r.ok(d);
		});
		// UploadService: the package file (placeholder bytes of the published size)
		s.open("/apk/", r -> {
			byte[] b = new byte[version.getIntValue("size")];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) (i * 31 + (i >> 8));
			return new Req.Raw(200, "application/vnd.android.package-archive", b);
		});
		// MyWebView_Activity (积分抽奖, and MyScore_Activity): the user's points
		s.api("/member/integral.html", r -> r.ok(points(r.user())));
		// JSInterface.getScoreAward: the prizes points buy, with the user's points
		s.api("/vip/award.html", r -> {
			JSONObject d = points(r.user());
			d.put("dataList", State.copies("scoreAwards"));
			return r.ok(d);
		});
		// MyWebView_Activity (签到): today's state; JSInterface.userSign signs in once a day for seed "signScore" points
		s.api("/member/user/task/signInfo.html", r -> r.ok(signInfo(r.user())));
		s.api("/member/user/task/userDoSignIn.html", r -> {
			State.User u = r.user();
			if (!signs.computeIfAbsent(u.uid, k -> ConcurrentHashMap.newKeySet()).add(today()))
				return r.fail(0, "今日已签到");
			int award = (Integer) State.seed("signScore");
			u.extra.merge("score", award, (a, b) -> (Integer) a + (Integer) b);
			u.extra.merge("scoreTotal", award, (a, b) -> (Integer) a + (Integer) b);
			JSONObject d = signInfo(u);
			d.put("awardScore", award);
			return r.ok(d);
		});
		// MyWebView_Activity (邀请好友): a page of the user's invite rewards, newest first {dataList, totalAward}
		s.api("/inviteAward/getInviteAwardData.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			double total = 0;
			for (JSONObject a : State.copies("inviteAwards"))
				if (a.getString("uid").equals(r.user().uid)) {
					of.add(0, a);
					total += a.getDoubleValue("awardMoney");
				}
			JSONObject d = StartApi.page(of, r.pInt("page", 0) + 1, r.pInt("size", 10));
			d.put("totalAward", total);
			return r.ok(d);
		});
		// MyWebView_Activity (专属客服): the bound one {kfid (0: none), haveRecorde, kefu}; the choice; a change request
		s.api("/member/user/queryUserKefu.html", r -> {
			State.User u = r.user();
			JSONObject d = new JSONObject();
			JSONObject cs = cs(kefu.get(u.uid));
			d.put("kfid", cs == null ? 0 : cs.getIntValue("id"));
			d.put("haveRecorde", changes.containsKey(u.uid));
			if (cs != null)
				d.put("kefu", cs);
			return r.ok(d);
		});
		s.api("/member_borrow/ReKfPre.html", r -> {
			String now = kefu.get(r.user().uid);
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject c : State.copies("customerServices"))
				if (!c.getString("id").equals(now))
					of.add(c);
			JSONObject d = new JSONObject();
			d.put("dataList", of);
			return r.ok(d);
		});
		s.api("/member_borrow/ReKf.html", r -> {
			State.User u = r.user();
			if (cs(r.p("newkfid")) == null)
				return r.fail(0, "客服不存在");
			kefu.put(u.uid, r.p("newkfid"));
			changes.remove(u.uid);
			return r.ok("");
		});
		s.api("/member/changeKeFu.html", r -> {
			State.User u = r.user();
			if (!r.p("kfid").equals(kefu.get(u.uid)))
				return r.fail(0, "客服不存在");
			if (r.p("reason").isEmpty())
				return r.fail(0, "请填写更换原因");
			changes.put(u.uid, r.p("reason"));
			return r.ok("");
		});
	}

	static JSONObject points(State.User u) {
		JSONObject d = new JSONObject();
		d.put("score", u.extra.getOrDefault("score", 0));
		d.put("total", u.extra.getOrDefault("scoreTotal", 0));
		d.put("count", u.extra.getOrDefault("count", 0));
		return d;
	}

	static JSONObject signInfo(State.User u) {
		Set<String> days = signs.getOrDefault(u.uid, Set.of());
		JSONObject d = new JSONObject();
		d.put("isSign", days.contains(today()));
		d.put("signDays", days.size());
		d.put("score", u.extra.getOrDefault("score", 0));
		return d;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(State.now()));
	}

	/** A customer service of seed "customerServices" (CSInfo) by id, or null. */
	static JSONObject cs(String id) {
		for (JSONObject c : State.copies("customerServices"))
			if (c.getString("id").equals(id))
				return c;
		return null;
	}
}
