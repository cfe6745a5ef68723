package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server (test side only): tender details and investing, creditor rights details and buying, the
 * calculator, auto tender. Tenders and creditor rights are State.tenders/credits (seed "tenders",
 * "credits"); an investment lowers the user's usable balance and the tender's remaining amount (or the credit's
 * copies), is kept in State.invests and logged by State.fundLog. Trade password (extra "payPwd", MD5 upper case)
 * is the account area's. Red packets usable on a tender: the user's unused seed "redPacks" (type 1 cash, 2 vouchers)
 * less what earlier tenders took.
 * Auto tender settings by uid (seed "autoTenderTypes", "borrowStyles"; "autoTenderQueue" users ahead in line).
 */
public class InvestApi implements Api {
	static final Map<String, JSONObject> autoTender = new ConcurrentHashMap<String, JSONObject>();

	@Override
	public void register(LendingServer s) {
		State.onReset(() -> autoTender.clear());
		// TenderDetails_Activity: {borrow: Tender_Bean}
		s.api("/invest/investBorrowDetailList.html", r -> {
			JSONObject t = tender(r.p("id")), data = new JSONObject();
			data.put("borrow", borrow(t));
			return r.ok(data);
		});
		// TenderDetails_3_Fragment: the tender's investments, newest first (Invest_Bean)
		s.api("/invest/detailTenderForJson.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject i : State.invests)
				if (i.getString("borrowId").equals(r.p("id")) && !i.containsKey("buyCopies"))
					of.add(0, listed(i));
			return r.ok(StartApi.page(of, r.pInt("page", 1), r.pInt("size", 10)));
		});
		// TenderDetails_RushToPurchase_Activity: RushToPurchase_Bean {account, borrow, red packet totals}
		s.api("/invest/borrowDetail.html", r -> {
			State.User u = r.user();
			JSONObject data = new JSONObject(), account = new JSONObject();
			account.put("accountUsableStr", money(u.usable));
			account.put("userId", u.uid);
			data.put("account", account);
			data.put("borrow", borrow(tender(r.p("id"))));
			data.put("isLogin", "1");
			data.put("rpStaticTotal", (int) rpTotal(u, "1"));
			data.put("rpDynamicTotal", (int) rpTotal(u, "2"));
			return r.ok(data);
		});
		// newcomers' tenders (type 114): only a user who has not invested yet
		s.api("/invest/getInvestAccountByBid.html", r -> {
			State.User u = r.user();
			JSONObject data = new JSONObject();
			data.put("canHandle", invests(u).isEmpty());
			data.put("resultMsg", "新手专享标仅限首次出借的用户");
			return r.ok(data);
		});
		// PetCardMoney_Bean: red packets used on this amount, what is left to pay, the expected interest
		s.api("/invest/tender/rpPetCardMoney.html", r -> {
			State.User u = r.user();
			JSONObject t = tender(r.p("borrowId")), data = new JSONObject();
			double m = amount(r.p("money"));
			double sr = rp(u, "1", r.p("isUseRpStatic"), m), md = rp(u, "2", r.p("isUseRpDynamic"), m - sr);
			data.put("srAccount", (int) sr);
			data.put("mdAccount", md);
			data.put("accountBalance", m - sr - md);
			data.put("interest", interest(t.getIntValue("borrowTimeType"), t.getDoubleValue("apr"), m, t.getIntValue("timeLimit")));
			return r.ok(data);
		});
		s.api("/invest/tender.html", r -> {
			State.User u = r.user();
			JSONObject t = tender(r.p("id"));
			payPwd(u, r.p("paypwd"));
			double m = amount(r.p("money")), left = t.getDoubleValue("account") - t.getDoubleValue("accountYes");
			if (t.getIntValue("status") != 1 || left <= 0)
				return r.fail(0, "该标已停止投标");
			if (m > left)
				return r.fail(0, "投资金额不能超过剩余可投金额" + money(left) + "元");
			if (m < t.getDoubleValue("lowestAccount") && m != left)
				return r.fail(0, "投资金额不能低于起投金额" + money(t.getDoubleValue("lowestAccount")) + "元");
			if (t.getIntValue("pwdStatus") == 1 && !r.p("orientationPwd").equals(t.getString("orientationPwd")))
				return r.fail(0, "定向标密码错误");
			if ("114".equals(t.getString("type")) && !invests(u).isEmpty())
				return r.fail(0, "新手专享标仅限首次出借的用户");
			double sr = rp(u, "1", r.p("srAccountUse"), m), md = rp(u, "2", r.p("mdAccountUse"), m - sr);
			if (m - sr - md > u.usable)
				return r.fail(0, "可用余额不足，请充值");
			u.usable -= m - sr - md;
			t.put("accountYes", t.getDoubleValue("accountYes") + m);
			t.put("tenderTimes", String.valueOf(t.getIntValue("tenderTimes") + 1));
			if (m == left) {
				t.put("status", 2);
				t.put("borrowStatusStr", "已售罄");
			}
			JSONObject i = invest(u, t.getString("id"), t.getString("name"), m);
			i.put("tenderUserName", u.userName);
			i.put("srAccount", sr);
			i.put("mdAccount", md);
			State.fundLog(u, "invest", "出借", 2, m - sr - md);
			return Req.envelope(1, "投标成功", "");
		});
		// CreditorRightsDetails_Activity: CreditorRights_Beans {assignment, creditDetail}
		s.api("/main/finance/creditIndexDetails.html", r -> {
			JSONObject c = credit(r.p("id")), data = new JSONObject(), detail = new JSONObject();
			detail.put("nextRepaymentTime", c.getString("nextRepaymentTime"));
			data.put("assignment", c);
			data.put("creditDetail", detail);
			return r.ok(data);
		});
		// CreditorRightsDetails_RushToPurchase_Activity: CreditBuy_Bean for the copies asked
		s.api("/credit/index/creditBuyJson.html", r -> {
			State.User u = r.user();
			JSONObject c = credit(r.p("id")), data = new JSONObject();
			int left = c.getIntValue("creditCopies") - c.getIntValue("sellCopies");
			data.put("id", c.getIntValue("id"));
			data.put("cops", r.pInt("cops", 1));
			data.put("sellCopies", c.getIntValue("sellCopies"));
			data.put("creditCopies", c.getIntValue("creditCopies"));
			data.put("price", c.getDoubleValue("price"));
			data.put("maxCanBuyCops", Math.min(left, (int) (u.usable / c.getDoubleValue("price"))));
			data.put("usableAccount", u.usable);
			data.put("haveInsterest", money(r.pInt("cops", 1) * (c.getDoubleValue("collectionTotal") - c.getDoubleValue("price"))));
			return r.ok(data);
		});
		s.api("/credit/index/creditBuy.html", r -> {
			State.User u = r.user();
			JSONObject c = credit(r.p("id"));
			payPwd(u, r.p("paypwd"));
			int cops = r.pInt("cops", 0), left = c.getIntValue("creditCopies") - c.getIntValue("sellCopies");
			// 实际购买价格=(转让总价值/总份数)*购买份数, cut to two decimals
			double cost = Math.floor(cops * c.getDoubleValue("price") * 100 + 1e-6) / 100;
			if (cops <= 0 || cops > left)
				return r.fail(0, "可购买份数为1到" + left + "份");
			if (cost > u.usable)
				return r.fail(0, "可用余额不足，请充值");
			u.usable -= cost;
			c.put("sellCopies", c.getIntValue("sellCopies") + cops);
			c.put("caScales", String.valueOf(left - cops));
			JSONObject i = invest(u, c.getString("id"), c.getString("borrowName"), cost);
			i.put("buyUserName", u.userName);
			i.put("buyCopies", String.valueOf(cops));
			State.fundLog(u, "invest", "出借", 2, cost);
			return Req.envelope(1, "购买成功", "");
		});
		// TenderDetails_4_Fragment: the credit's purchases, newest first
		s.api("/credit/index/creditJsonCreditLog.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject i : State.invests)
				if (i.getString("borrowId").equals(r.p("id")) && i.containsKey("buyCopies"))
					of.add(0, listed(i));
			return r.ok(StartApi.page(of, r.pInt("page", 1), 10));
		});
		// TenderCalc_Activity: interest of the amount on the tender (or creditor right) id
		s.api("/jsdmobile/project_calc_interest.html", r -> {
			JSONObject t = State.tender(r.p("id")) != null ? State.tender(r.p("id")) : credit(r.p("id")), data = new JSONObject();
			double apr = t.containsKey("apr") ? t.getDoubleValue("apr") : t.getDoubleValue("borrowApr");
			data.put("interest", interest(t.getIntValue("borrowTimeType"), apr, amount(r.p("money")), t.getIntValue("timeLimit")));
			return r.ok(data);
		});
		// AutoTender_Detial_Fragment: a page of the user's auto tender records {dataList}
		s.api("/member/autoTender/myAutoTenderList.html", r -> {
			State.User u = r.user();
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject a : State.copies("autoTenderRecords"))
				if (a.getString("uid").equals(u.uid))
					of.add(a);
			return r.ok(StartApi.page(of, r.pInt("page", 1), 10));
		});
		// AutoTender_Setting_Fragment: AutoTenderUserSettingInfo and the repay styles' names (borrowStyleMap)
		s.api("/member/investor/autoInvest/autodetail.html", r -> {
			State.User u = r.user();
			JSONObject data = (JSONObject) auto(u).clone();
			data.put("usableAmount", money(u.usable));
			data.put("borrowStyleMap", State.seed("borrowStyles"));
			if (!data.containsKey("validRank"))
				data.put("validRank", String.valueOf(((Number) State.seed("autoTenderQueue")).intValue() + 1));
			return r.ok(data);
		});
		s.api("/member/investor/autoInvest/autodetailEdit.html", r -> {
			State.User u = r.user();
			JSONObject a = auto(u);
			if (amount(r.p("tenderAccount")) < 100)
				return r.fail(0, "投资总金额不能低于100元");
			if (r.p("borrowTypes").isEmpty())
				return r.fail(0, "请选择投标产品");
			for (String k : new String[] { "tenderAccount", "borrowStyleEnable", "borrowStyle", "timelimitMonthEnable",
					"timelimitMonthDown", "timelimitMonthUp", "timelimitDayEnable", "timelimitDayDown", "timelimitDayUp",
					"aprEnable", "aprDown", "aprUp", "borrowTypes" })
				a.put(k, r.p(k));
			List<String> on = Arrays.asList(r.p("borrowTypes").split(","));
			for (Object o : a.getJSONArray("types"))
				((JSONObject) o).put("enable", on.contains(((JSONObject) o).getString("id")) ? "1" : "0");
			return Req.envelope(1, "保存成功", "");
		});
		// "11" switches auto tender on (the user takes the next place in line), anything else off
		s.api("/member/autoInvest/modifyStatus.html", r -> {
			JSONObject a = auto(r.user());
			a.put("status", r.p("status"));
			if ("11".equals(r.p("status")))
				a.put("validRank", String.valueOf(((Number) State.seed("autoTenderQueue")).intValue() + 1));
			else
				a.remove("validRank");
			return Req.envelope(1, "设置成功", "");
		});
	}

	static JSONObject tender(String id) {
		JSONObject t = State.tender(id);
		if (t == null)
			throw new Req.Fail(0, "标的不存在");
		return t;
	}

	static JSONObject credit(String id) {
		for (JSONObject c : State.credits)
			if (c.getString("id").equals(id))
				return c;
		throw new Req.Fail(0, "债权不存在");
	}

	/** Tender_Bean / Borrow as the details and the purchase read it. */
	static JSONObject borrow(JSONObject t) {
		JSONObject b = (JSONObject) t.clone();
		b.put("scales", (int) (100 * t.getDoubleValue("accountYes") / t.getDoubleValue("account")));
		b.put("repayStr", ((JSONObject) State.seed("borrowStyles")).getString(t.getString("style")));
		b.put("currentTime", State.now());
		b.remove("orientationPwd");
		return b;
	}

	/** Invest_Bean of the details' lists: addTime as a date. */
	static JSONObject listed(JSONObject i) {
		JSONObject c = (JSONObject) i.clone();
		c.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(i.getLongValue("addTime"))));
		return c;
	}

	static double amount(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			throw new Req.Fail(0, "请输入正确的金额");
		}
	}

	static void payPwd(State.User u, String pwd) {
		if (!u.extra.containsKey("payPwd"))
			throw new Req.Fail(0, "请先设置交易密码");
		if (!pwd.equals(u.extra.get("payPwd")))
			throw new Req.Fail(0, "交易密码错误");
	}

	/** The red packets of the type used on at most max yuan, when the app asks ("Y"). */
	static double rp(State.User u, String type, String use, double max) {
		return "Y".equals(use) ? Math.max(0, Math.min(max, rpTotal(u, type))) : 0;
	}

	/** The user's unused red packets of the type (1 cash, 2 vouchers), less what tenders took (srAccount, mdAccount). */
	static double rpTotal(State.User u, String type) {
		double t = 0;
		for (JSONObject p : State.copies("redPacks"))
			if (p.getString("uid").equals(u.uid) && p.getString("type").equals(type) && p.getIntValue("status") == 1)
				t += p.getDoubleValue("rpMoney");
		for (JSONObject i : invests(u))
			t -= i.getDoubleValue(type.equals("1") ? "srAccount" : "mdAccount");
		return t;
	}

	static String money(double m) {
		DecimalFormat df = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.DOWN);
		return df.format(m);
	}

	/** As Tools.APR: borrowTimeType 1 counts days of 365, else months of 12. */
	static String interest(int borrowTimeType, double apr, double m, int timeLimit) {
		return money(m * apr / 100 * (borrowTimeType == 1 ? timeLimit / 365.0 : timeLimit / 12.0));
	}

	static List<JSONObject> invests(State.User u) {
		List<JSONObject> of = new ArrayList<JSONObject>();
		for (JSONObject i : State.invests)
			if (i.getString("uid").equals(u.uid))
				of.add(i);
		return of;
	}

	/** An investment (HasInvestList_Bean's fields, with uid and borrowId), kept in State.invests. */
	static JSONObject invest(State.User u, String borrowId, String name, double m) {
		JSONObject i = new JSONObject();
		i.put("id", String.valueOf(6000 + State.invests.size() + 1));
		i.put("uid", u.uid);
		i.put("borrowId", borrowId);
		i.put("borrowName", name);
		i.put("money", m);
		i.put("account", m);
		i.put("addTime", State.now());
		i.put("status", 1);
		i.put("tenderType", 3);
		State.invests.add(i);
		return i;
	}

	/** The user's auto tender settings, as first set up from the seed. */
	static JSONObject auto(State.User u) {
		return autoTender.computeIfAbsent(u.uid, k -> {
			JSONObject a = new JSONObject();
			a.put("id", u.uid);
			a.put("status", "1");
			a.put("tenderAccount", "");
			a.put("borrowStyle", "");
			for (String f : new String[] { "borrowStyleEnable", "timelimitMonthEnable", "timelimitDayEnable", "aprEnable" })
				a.put(f, "false");
			for (String f : new String[] { "timelimitMonthDown", "timelimitMonthUp", "timelimitDayDown", "timelimitDayUp",
					"aprDown", "aprUp" })
				a.put(f, "0");
			a.put("types", State.copies("autoTenderTypes"));
			return a;
		});
	}
}
