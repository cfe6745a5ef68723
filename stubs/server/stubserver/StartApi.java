package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (test side only): the endpoints of the program's start: splash (Welcome_Activity,
 * WelcomePageService), the home, products, more and my tabs, the maintenance flag (ServerStatus.json).
 */
public class StartApi implements Api {
	@Override
	public void register(LendingServer s) {
		// Welcome_Activity: splash image list (WelcomePageMap_Bean), downloaded by WelcomePageService
		s.api("/jsdmobile/dynamicAllocation/home.html", r -> r.ok(State.seed("welcome")));
		// Home_Fragment2: menu modules (HomeMap_Bean), platform figures, banners by picPurpose (1 home, 2 more tab)
		s.api("/jsdmobile/dynamicAllocation/index.html", r -> r.ok(State.seed("homeMenu")));
		s.api("/index/investIn.html", r -> r.ok(State.seed("platform")));
		s.api("/index/bannerJson.html", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject b : State.copies("banners"))
				if (b.getString("picPurpose").equals(r.p("picPurpose")))
					list.add(b);
			return r.ok(list);
		});
		// Home_Fragment2: featured open tenders {borrowList, currentTime}; "newBie" puts the newcomers' (114) first
		s.api("/invest/investJson.html", r -> {
			List<JSONObject> open = new ArrayList<JSONObject>();
			for (JSONObject t : State.tenders)
				if (t.getIntValue("status") == 1)
					open.add(listed(t));
			open.sort(Comparator.comparing((JSONObject t) -> !(r.p("borrowType").equals("newBie")
					&& "114".equals(t.getString("type")))).thenComparing(t -> -t.getLongValue("addTime")));
			JSONObject data = new JSONObject();
			data.put("borrowList", open.subList(0, Math.min(open.size(), r.pInt("size", 5))));
			data.put("currentTime", State.now());
			return r.ok(data);
		});
		// Product_Fragment: categories (ProductsMap_Bean), then a page of the chosen one {dataList, currentTime};
		// type 200 (creditor rights for sale) asks creditIndex, 10 a page
		s.api("/jsdmobile/dynamicAllocation/investIndex.html", r -> r.ok(State.seed("productTypes")));
		s.api("/invest/investList.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject t : State.tenders)
				if (t.getString("type").equals(r.p("type")))
					of.add(listed(t));
			return r.ok(page(of, r.pInt("page", 1), r.pInt("size", 10)));
		});
		s.api("/main/finance/creditIndex.html", r -> r.ok(page(State.credits, r.pInt("page", 1), 10)));
		// Find_HuoDong_Activity (the more tab's 活动专区): a page of the events {dataList}
		s.api("/member/activity_area.html", r -> r.ok(page(State.copies("activities"), r.pInt("page", 1), r.pInt("size", 10))));
		// Find_Fragment: the WeChat code image
		s.api("/index/downloadWXPicture.html", r -> r.ok(State.seed("wxPicture")));
		// MyInfo_Fragment: the user (UserInfo_Bean), old-system account, recharge polling, third-party account flags
		s.api("/member/investIdentify.html", r -> r.ok(userInfo(r.user())));
		s.api("/old/member/account/userAccountAmount.html", r -> {
			State.User u = r.user();
			JSONObject data = new JSONObject();
			data.put("accountUseMoney", u.oldUsable);
			data.put("accountTotal", String.format("%.2f", u.oldUsable));
			data.put("canDrawMoney", String.format("%.2f", u.oldUsable));
			data.put("canTransferMoney", String.format("%.2f", u.oldUsable));
			return r.ok(data);
		});
		s.api("/member/recharge/getRechargeResult.html", r -> {
			State.User u = r.user();
			JSONObject order = State.recharges.get(r.p("tradeNo"));
			if (order == null || !u.uid.equals(order.getString("uid")))
				return r.fail(0, "订单不存在");
			JSONObject data = new JSONObject();
			data.put("tradeStatus", order.getString("tradeStatus"));
			return r.ok(data);
		});
		s.api("/member/user/thirdPartPwdInfo.html", r -> {
			State.User u = r.user();
			JSONObject data = new JSONObject();
			data.put("thirdPartyIsOpen", u.extra.getOrDefault("thirdPartyIsOpen", 0));
			data.put("thirdPartyToOpen", u.extra.getOrDefault("thirdPartyToOpen", "general"));
			data.put("payPwd", u.extra.containsKey("payPwd") ? 1 : 0);
			data.put("realName", u.extra.getOrDefault("realName", ""));
			return r.ok(data);
		});
		// MyHttpUtils.requestServerState, JSInterface.refreshMaintain: a maintenance page url, "" when none
		s.open("/ServerStatus.json", r -> State.seed("serverStatus"));
	}

	/** A tender as the lists show it (Product_Bean): scales is the share raised, in percent. */
	static JSONObject listed(JSONObject t) {
		JSONObject c = (JSONObject) t.clone();
		c.put("scales", String.format("%.2f", 100 * t.getDoubleValue("accountYes") / t.getDoubleValue("account")));
		return c;
	}

	static JSONObject page(List<JSONObject> all, int page, int size) {
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		JSONObject data = new JSONObject();
		data.put("dataList", new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + size))));
		data.put("currentTime", State.now());
		return data;
	}

	/** UserInfo_Bean: the user's own fields, then what the areas keep in extra (nickName, set_email, ...). */
	static JSONObject userInfo(State.User u) {
		JSONObject d = new JSONObject();
		d.put("usableAccount", u.usable);
		d.put("userName", u.userName);
		d.put("nickName", u.userName);
		d.put("mobilePhone", u.phone);
		d.put("headPortrait", "https://oldapk.lending.example/img/head_" + u.uid + ".png");
		d.put("set_paypwd", u.extra.containsKey("payPwd"));
		d.put("vipType", "1");
		for (Map.Entry<String, Object> e : u.extra.entrySet())
			if (!e.getKey().equals("payPwd"))
				d.put(e.getKey(), e.getValue());
		return d;
	}
}
