/*
 * Serves the investment-holding and creditor-rights-transfer endpoints from in-memory state,
 * building every answer per request. Repayment schedules are not stored: schedule() and
 * oldSchedule() recompute them through plan() from a holding's amount, its terms and its start
 * time, and mark a period repaid by comparing its due date with State.now(), so statuses change as
 * that clock moves. Selling a holding adds a listing to sales and to State.credits and tags the
 * holding with creditId. reCall removes the listing from State.credits and clears the tag again,
 * while the listing itself stays in sales. The sales list is emptied through the State.onReset
 * hook registered in register(). Old-system investments are read fresh from seed copies on each
 * call.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server (test side only): my investments and the creditor-rights transfer centre. Holdings are
 * the user's State.invests (InvestApi); each one's repayment schedule is computed from it and its tender's terms
 * (apr, timeLimit, borrowTimeType, style as seed "borrowStyles": 1 equal instalments, 2 monthly interest and the
 * capital at the end, 3 all at the end; a day tender pays once): a period counts as repaid once its date has passed
 * on State.now(). Selling a holding (coefficient from seed "creditDis") puts a listing into State.credits, which the
 * product list (type 200) and InvestApi's creditor-rights screens show, copies of 100 yuan of its remaining capital,
 * a fee of seed "creditFeeRate" and seed "creditSellDays" to sell; revoking takes it back out. The old system's
 * investments are seed "oldInvests" (times in seconds), scheduled the same way.
 */
public class HoldingsApi implements Api {
	static final long DAY = 24 * 3600 * 1000L;
	/** Every listing sold by a user (also the revoked ones), oldest first. */
	static final List<JSONObject> sales = new CopyOnWriteArrayList<JSONObject>();

	@Override
	public void register(LendingServer s) {
		State.onReset(() -> sales.clear());
		// HasInvestManage_Fragment: HasInvestList_Bean, newest first
		s.api("/member/invest/myInvestList.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject i : InvestApi.invests(r.user())) {
				JSONObject d = (JSONObject) i.clone();
				// the icon of the product type (seed "productTypes"; a creditor right bought: type 200)
				String type = i.containsKey("buyCopies") ? "200" : terms(i).getString("type");
				for (Object o : ((JSONObject) State.seed("productTypes")).getJSONArray("products"))
					if (((JSONObject) o).getString("type").equals(type))
						d.put("tenderTypePicPath", ((JSONObject) o).getString("icon"));
				of.add(0, d);
			}
			return r.ok(StartApi.page(of, r.pInt("page", 1), r.pInt("size", 10)));
		});
		// InvestManage_HasInvest_Activity: TenderDetail_Bean of one holding
		s.api("/member/tenderDetailJson.html", r -> {
			JSONObject i = holding(r.user(), r.p("tenderId")), t = terms(i), d = new JSONObject(), tender = (JSONObject) i.clone();
			double interest = 0;
			for (JSONObject p : schedule(i))
				interest += p.getDoubleValue("interest");
			tender.put("interest", round(interest));
			d.put("id", i.getString("borrowId"));
			d.put("borrowName", i.getString("borrowName"));
			d.put("borrowType", t.getIntValue("type"));
			d.put("borrowUserName", t.getString("borrowUserName"));
			d.put("scales", t.containsKey("account") ? 100 * t.getDoubleValue("accountYes") / t.getDoubleValue("account") : 100);
			d.put("tender", tender);
			d.put("tenderTypeStr", i.getIntValue("tenderType") == 1 ? "自动投标" : "手动投标");
			return r.ok(d);
		});
		// its repayment plan (HasInvestRetunList_Bean); status -99: every period
		s.api("/member/invest/collectionList.html", r -> {
			List<JSONObject> of = schedule(holding(r.user(), r.p("tenderId")));
			JSONObject d = StartApi.page(of, r.pInt("page", 1), r.pInt("size", 10));
			d.put("total", of.size());
			return r.ok(d);
		});
		// ReturnInvestManage_Fragment: the periods of every holding with this status (0 pending, 1 repaid), by date
		s.api("/member/invest/getCollectionList.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject i : InvestApi.invests(r.user()))
				for (JSONObject p : schedule(i))
					if (p.getString("status").equals(r.p("status")))
						of.add(p);
			of.sort(Comparator.comparingLong(p -> p.getLongValue("repaymentTime")));
			return r.ok(StartApi.page(of, r.pInt("page", 1), r.pInt("size", 10)));
		});
		// InvestManage_ReturnMoney_Activity: ReturnDetail_Bean of one period ("holding-period")
		s.api("/member/myCollection/collectionDetail.html", r -> {
			String[] id = r.p("id").split("-");
			List<JSONObject> plan = schedule(holding(r.user(), id[0]));
			int k = id.length == 2 ? Integer.parseInt(id[1]) : 0;
			if (k < 1 || k > plan.size())
				return r.fail(0, "回款记录不存在");
			// the screen shows both one higher: period and borrowPeriod count from 0
			JSONObject d = (JSONObject) plan.get(k - 1).clone();
			d.put("period", k - 1);
			d.put("borrowPeriod", plan.size() - 1);
			return r.ok(d);
		});
		s.api("/data/json/credit_dis.json", r -> r.ok(State.seed("creditDis")));
		// CreditorRights_Transfer_Fragment: 3 holdings of tenders that may be sold, 2 creditor rights bought
		s.api("/member/credit/maySwingoutTender.html", r -> r.ok(StartApi.page(sellable(r.user(), false), r.pInt("page", 1), r.pInt("pageSize", 20))));
		s.api("/member/credit/maySwingoutCredit.html", r -> r.ok(StartApi.page(sellable(r.user(), true), r.pInt("page", 1), r.pInt("pageSize", 20))));
		// CreditorRights_KeZhuanChu_Info_Activity: CreditKeChuDetail_Bean {detail, borrow}
		s.api("/member/creditdetail/creditedDetail.html", r -> {
			JSONObject i = holding(r.user(), r.p("id")), d = new JSONObject();
			d.put("detail", offer(i));
			d.put("borrow", borrow(i));
			return r.ok(d);
		});
		s.api("/member/credit/sell.html", r -> {
			State.User u = r.user();
			JSONObject i = holding(u, r.p("id")), o = offer(i), t = terms(i);
			double dis = InvestApi.amount(r.p("fee"));
			if (!((List<?>) State.seed("creditDis")).stream().anyMatch(x -> Math.abs(((Number) x).doubleValue() - dis) < 1e-9))
				return r.fail(0, "转让系数有误");
			if (i.containsKey("creditId") || !"1".equals(t.getString("isSwingout")) || o.getIntValue("creditCopies") < 1)
				return r.fail(0, "该投资不可转让");
			List<JSONObject> left = pending(i);
			int copies = o.getIntValue("creditCopies");
			JSONObject c = new JSONObject(), last = left.get(left.size() - 1);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			c.put("id", String.valueOf(7000 + sales.size() + 1));
			c.put("uid", u.uid);
			c.put("investId", i.getString("id"));
			c.put("tenderId", i.getString("id"));
			c.put("clId", i.getString("borrowId"));
			c.put("caType", o.getIntValue("type"));
			c.put("borrowName", i.getString("borrowName") + "转让");
			c.put("borrowApr", t.getDoubleValue("apr"));
			c.put("creditDis", dis);
			c.put("creditCopies", copies);
			c.put("sellCopies", 0);
			c.put("caScales", String.valueOf(copies));
			c.put("creditValue", round(o.getDoubleValue("creditValue") * copies));
			c.put("price", round(dis * o.getDoubleValue("creditValue")));
			c.put("creditPrice", round(dis * o.getDoubleValue("creditValue") * copies));
			c.put("collectionTotal", round(o.getDoubleValue("cipalInterest") / copies));
			c.put("creditAccount", sum(left, "capital"));
			c.put("haveInsterest", sum(left, "interest"));
			c.put("sellFee", o.getDoubleValue("fee"));
			c.put("creditStartPeriod", left.get(0).getIntValue("period"));
			c.put("creditEndPeriod", last.getIntValue("borrowPeriod"));
			c.put("borrowTimeType", 1);
			c.put("timeLimit", String.valueOf((last.getLongValue("repaymentTime") - State.now()) / DAY));
			c.put("interestStyleStr", t.getString("interestWayStr"));
			c.put("borrowStyleStr", ((JSONObject) State.seed("borrowStyles")).getString(t.getString("style")));
			c.put("nextRepaymentTime", sf.format(new Date(left.get(0).getLongValue("repaymentTime"))));
			c.put("sellTimeStr", sf.format(new Date(State.now())).substring(0, 10));
			c.put("addTime", State.now());
			c.put("buyEndTime", State.now() + ((Number) State.seed("creditSellDays")).longValue() * DAY);
			c.put("status", "00");
			i.put("creditId", c.getString("id"));
			sales.add(c);
			State.credits.add(0, c);
			return Req.envelope(1, "转让成功", "");
		});
		// CreditorRights_Transfer_Fragment: 1 on sale now, 4 sold (some copies at least), 5 bought
		s.api("/member/credit/swingout.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject c : mySales(r.user()))
				if ("00".equals(c.getString("status")))
					of.add(c);
			return r.ok(StartApi.page(of, r.pInt("page", 1), r.pInt("pageSize", 20)));
		});
		s.api("/member/credit/creditedDetail.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject c : mySales(r.user()))
				if (c.getIntValue("sellCopies") > 0) {
					JSONObject d = (JSONObject) c.clone();
					d.put("soldAccount", round(c.getIntValue("sellCopies") * c.getDoubleValue("price")));
					of.add(d);
				}
			return r.ok(StartApi.page(of, r.pInt("page", 1), r.pInt("pageSize", 20)));
		});
		s.api("/member/creditlog/buyCreditedDetail.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject i : InvestApi.invests(r.user()))
				if (i.containsKey("buyCopies")) {
					JSONObject d = (JSONObject) i.clone();
					d.put("caApr", terms(i).getDoubleValue("apr"));
					d.put("buyAccount", i.getDoubleValue("money"));
					of.add(0, d);
				}
			return r.ok(StartApi.page(of, r.pInt("page", 1), r.pInt("pageSize", 20)));
		});
		// ZhuanRangZhong / YiZhuanChu: CreditYiChuDetail_Bean {ca, borrow, tender, creditDetail} of a listing
		s.api("/member/creditassign/assignmentDetail.html", r -> {
			State.User u = r.user();
			for (JSONObject c : mySales(u))
				if (c.getString("id").equals(r.p("id"))) {
					JSONObject i = holding(u, c.getString("investId")), d = new JSONObject(), ca = (JSONObject) c.clone();
					ca.put("selloutTimeStr", c.getLongValue("addTime"));
					d.put("ca", ca);
					d.put("borrow", borrow(i));
					d.put("tender", i);
					d.put("creditDetail", next(i));
					return r.ok(d);
				}
			return r.fail(0, "债权不存在");
		});
		s.api("/member/credit/reCall.html", r -> {
			State.User u = r.user();
			for (JSONObject c : mySales(u))
				if (c.getString("id").equals(r.p("id")) && "00".equals(c.getString("status"))) {
					c.put("status", c.getIntValue("sellCopies") > 0 ? "01" : "99");
					State.credits.remove(c);
					holding(u, c.getString("investId")).remove("creditId");
					return Req.envelope(1, "撤销成功", "");
				}
			return r.fail(0, "该债权不可撤销");
		});
		// CreditorRights_YiZhuanRu_Info_Activity: CreditYiRuDetail_Bean {log, ca, borrow, tender, creditDetail}
		s.api("/member/creditlog/creditedLogDetail.html", r -> {
			JSONObject i = holding(r.user(), r.p("id")), c = terms(i), d = new JSONObject(), log = new JSONObject();
			List<JSONObject> left = pending(i);
			log.put("caApr", c.getDoubleValue("apr"));
			log.put("creditStartPeriod", c.getIntValue("creditStartPeriod"));
			log.put("creditEndPeriod", c.getIntValue("creditEndPeriod"));
			log.put("buyAccount", i.getDoubleValue("money"));
			log.put("buyCopies", i.getIntValue("buyCopies"));
			log.put("buyPrice", c.getDoubleValue("price"));
			log.put("buyValue", round(i.getIntValue("buyCopies") * c.getDoubleValue("price") / c.getDoubleValue("creditDis")));
			log.put("addTime", i.getLongValue("addTime"));
			log.put("isSell", i.containsKey("creditId") ? 1 : 0);
			JSONObject ca = (JSONObject) c.clone();
			ca.put("caType", c.containsKey("caType") ? c.getIntValue("caType") : 1);
			ca.put("tenderId", c.containsKey("tenderId") ? c.getString("tenderId") : c.getString("id"));
			ca.put("creditAccount", sum(left, "capital"));
			ca.put("haveInsterest", sum(left, "interest"));
			d.put("log", log);
			d.put("ca", ca);
			d.put("borrow", borrow(i));
			d.put("tender", i);
			d.put("creditDetail", next(i));
			return r.ok(d);
		});
		// the old system: OldHasInvestManage_Fragment {investTypePic, list}, OldInvestManage_HasInvest_Activity
		// {borrowTender} and {collectionList, page}, OldReturnInvestManage_Fragment {list}, its detail {collection}
		s.api("/old/member/invest/userInvestLog.html", r -> {
			JSONObject d = new JSONObject(), pic = new JSONObject();
			pic.put("pcPic", "https://oldapk.lending.example/img/pc.png");
			pic.put("phonePic", "https://oldapk.lending.example/img/phone.png");
			d.put("investTypePic", pic);
			d.put("list", StartApi.page(oldInvests(r.user()), r.pInt("page", 1), r.pInt("size", 10)).get("dataList"));
			return r.ok(d);
		});
		s.api("/old/member/invest/userTenderDetail.html", r -> {
			JSONObject o = old(r.user(), r.p("tid")), t = (JSONObject) o.clone();
			t.put("money", o.getDoubleValue("account"));
			t.put("interest", sum(oldSchedule(o), "interest"));
			JSONObject d = new JSONObject();
			d.put("borrowTender", t);
			return r.ok(d);
		});
		s.api("/old/member/invest/userTenderDetailList.html", r -> {
			List<JSONObject> of = oldSchedule(old(r.user(), r.p("tenderId")));
			JSONObject d = new JSONObject(), page = new JSONObject();
			page.put("total", of.size());
			d.put("collectionList", StartApi.page(of, r.pInt("page", 1), r.pInt("size", 10)).get("dataList"));
			d.put("page", page);
			return r.ok(d);
		});
		s.api("/old/member/invest/collectionList.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject o : oldInvests(r.user()))
				for (JSONObject p : oldSchedule(o))
					if (p.getString("status").equals(r.p("status")))
						of.add(p);
			of.sort(Comparator.comparingLong(p -> p.getLongValue("repay_time")));
			JSONObject d = new JSONObject();
			d.put("list", StartApi.page(of, r.pInt("page", 1), r.pInt("size", 10)).get("dataList"));
			return r.ok(d);
		});
		s.api("/old/member/invest/collectionDetail.html", r -> {
			for (JSONObject p : oldSchedule(old(r.user(), r.p("cid").split("-")[0])))
				if (p.getString("id").equals(r.p("cid"))) {
					JSONObject d = new JSONObject();
					d.put("collection", p);
					return r.ok(d);
				}
			return r.fail(0, "回款记录不存在");
		});
	}

	/** The user's own holding by id. */
	static JSONObject holding(State.User u, String id) {
		for (JSONObject i : InvestApi.invests(u))
			if (i.getString("id").equals(id))
				return i;
		throw new Req.Fail(0, "投资记录不存在");
	}

	/** The terms a holding pays by: its tender, or the creditor right bought (a user's listing: the seller's tender's
	 * terms with the listing's price and periods; a seed one: apr from borrowApr, paid once in timeLimit days). */
	static JSONObject terms(JSONObject i) {
		JSONObject t = State.tender(i.getString("borrowId"));
		if (t != null)
			return t;
		List<JSONObject> all = new ArrayList<JSONObject>(State.credits);
		all.addAll(sales);
		for (JSONObject c : all)
			if (c.getString("id").equals(i.getString("borrowId"))) {
				JSONObject m = (JSONObject) (c.containsKey("investId") ? terms(holding(State.users.get(c.getString("uid")), c.getString("investId"))) : c).clone();
				for (String k : new String[] { "id", "price", "creditDis", "creditStartPeriod", "creditEndPeriod", "caType", "tenderId", "clId" })
					if (c.containsKey(k))
						m.put(k, c.get(k));
				m.put("apr", c.getDoubleValue("borrowApr"));
				m.putIfAbsent("isSwingout", "1");
				m.putIfAbsent("style", "3");
				m.putIfAbsent("interestWayStr", c.getString("interestStyleStr"));
				return m;
			}
		throw new Req.Fail(0, "债权不存在");
	}

	/** BorrowInfo of the holding's terms. */
	static JSONObject borrow(JSONObject i) {
		JSONObject t = terms(i), b = new JSONObject();
		b.put("name", i.getString("borrowName"));
		b.put("borrowTimeType", t.getIntValue("borrowTimeType"));
		b.put("timeLimit", t.getIntValue("timeLimit"));
		b.put("period", t.getIntValue("timeLimit"));
		b.put("style", t.getIntValue("style"));
		b.put("interestWay", t.getString("interestWay"));
		b.put("interestWayStr", t.getString("interestWayStr"));
		return b;
	}

	/** The repayment plan (ReturnList_Bean, ReturnDetail_Bean, HasInvestRetunList_Bean in one). */
	static List<JSONObject> schedule(JSONObject i) {
		JSONObject t = terms(i);
		List<JSONObject> plan = plan(i.getDoubleValue("money"), t, i.getLongValue("addTime"));
		for (JSONObject p : plan) {
			p.put("id", i.getString("id") + "-" + p.getIntValue("period"));
			p.put("borrowId", i.getString("borrowId"));
			p.put("borrowName", i.getString("borrowName"));
			p.put("borrowUserName", t.getString("borrowUserName"));
			p.put("tenderTime", i.getLongValue("addTime"));
			p.put("lateInterest", 0);
			if (p.getIntValue("status") == 1)
				p.put("repaymentYesTime", p.getLongValue("repaymentTime"));
		}
		return plan;
	}

	/** Periods of money on these terms from start (ms): period, borrowPeriod, capital, interest, repaymentAccount,
	 * repaymentTime, status "1" once due on State.now() else "0". */
	static List<JSONObject> plan(double money, JSONObject t, long start) {
		double r = t.getDoubleValue("apr") / 1200;
		int style = t.getIntValue("style"), n = t.getIntValue("borrowTimeType") == 1 || style == 3 ? 1 : t.getIntValue("timeLimit");
		double left = money, rate = Math.pow(1 + r, n), each = money * r * rate / (rate - 1);
		List<JSONObject> plan = new ArrayList<JSONObject>();
		for (int k = 1; k <= n; k++) {
			JSONObject p = new JSONObject();
			Calendar due = Calendar.getInstance();
			due.setTimeInMillis(start);
			double interest, capital;
			if (t.getIntValue("borrowTimeType") == 1) {
				due.add(Calendar.DAY_OF_MONTH, t.getIntValue("timeLimit"));
				capital = money;
				interest = money * t.getDoubleValue("apr") / 100 * t.getIntValue("timeLimit") / 365;
			} else {
				due.add(Calendar.MONTH, n == 1 ? t.getIntValue("timeLimit") : k);
				interest = n == 1 ? money * r * t.getIntValue("timeLimit") : left * r;
				capital = style == 1 ? (k == n ? left : each - interest) : (k == n ? money : 0);
			}
			left -= capital;
			p.put("period", k);
			p.put("borrowPeriod", n);
			p.put("capital", round(capital));
			p.put("interest", round(interest));
			p.put("repaymentAccount", round(capital + interest));
			p.put("repaymentTime", due.getTimeInMillis());
			p.put("status", due.getTimeInMillis() <= State.now() ? "1" : "0");
			plan.add(p);
		}
		return plan;
	}

	static List<JSONObject> pending(JSONObject i) {
		List<JSONObject> of = new ArrayList<JSONObject>();
		for (JSONObject p : schedule(i))
			if ("0".equals(p.getString("status")))
				of.add(p);
		return of;
	}

	/** creditDetail: the next repayment's time, 0 when none is left. */
	static JSONObject next(JSONObject i) {
		List<JSONObject> left = pending(i);
		JSONObject d = new JSONObject();
		d.put("nextRepaymentTime", left.isEmpty() ? 0 : left.get(0).getLongValue("repaymentTime"));
		return d;
	}

	/** KeChuDetailInfo: what selling the holding offers, copies of 100 yuan of the capital still to come. */
	static JSONObject offer(JSONObject i) {
		List<JSONObject> left = pending(i);
		JSONObject t = terms(i), d = new JSONObject();
		double capital = sum(left, "capital");
		int copies = (int) Math.max(left.isEmpty() ? 0 : 1, Math.floor(capital / 100));
		d.put("id", i.getString("id"));
		d.put("tenderId", i.getString("borrowId"));
		d.put("buyCreditId", i.getString("borrowId"));
		d.put("type", i.containsKey("buyCopies") ? 2 : 1);
		d.put("creditCopies", copies);
		d.put("creditValue", copies == 0 ? 0 : round(capital / copies));
		d.put("apr", t.getDoubleValue("apr"));
		d.put("cipalInterest", round(capital + sum(left, "interest")));
		d.put("fee", round(capital * ((Number) State.seed("creditFeeRate")).doubleValue()));
		d.put("period", left.isEmpty() ? 0 : left.get(0).getIntValue("borrowPeriod"));
		d.put("residuePeriod", left.size());
		return d;
	}

	/** Holdings that may be put on sale (CreditorTransfer_Bean): not on sale, capital still to come, a tender that
	 * allows transfer; bought creditor rights (credits) or tender holdings. */
	static List<JSONObject> sellable(State.User u, boolean credits) {
		List<JSONObject> of = new ArrayList<JSONObject>();
		for (JSONObject i : InvestApi.invests(u))
			if (i.containsKey("buyCopies") == credits && !i.containsKey("creditId") && "1".equals(terms(i).getString("isSwingout"))) {
				JSONObject o = offer(i);
				if (o.getIntValue("creditCopies") > 0) {
					o.put("creditValue", round(o.getDoubleValue("creditValue") * o.getIntValue("creditCopies")));
					of.add(0, o);
				}
			}
		return of;
	}

	static List<JSONObject> mySales(State.User u) {
		List<JSONObject> of = new ArrayList<JSONObject>();
		for (JSONObject c : sales)
			if (c.getString("uid").equals(u.uid))
				of.add(0, c);
		return of;
	}

	static List<JSONObject> oldInvests(State.User u) {
		List<JSONObject> of = new ArrayList<JSONObject>();
		for (JSONObject o : State.copies("oldInvests"))
			if (o.getString("uid").equals(u.uid))
				of.add(o);
		return of;
	}

	static JSONObject old(State.User u, String id) {
		for (JSONObject o : oldInvests(u))
			if (o.getString("id").equals(id))
				return o;
		throw new Req.Fail(0, "投资记录不存在");
	}

	/** The old system's plan (OldHasInvestRetunList_Bean, OldReturnList_Bean, OldReturnDetail_Bean), times in seconds. */
	static List<JSONObject> oldSchedule(JSONObject o) {
		JSONObject t = new JSONObject();
		t.put("apr", o.getDoubleValue("apr"));
		t.put("timeLimit", o.getIntValue("time_limit"));
		t.put("borrowTimeType", o.getIntValue("isday"));
		t.put("style", o.getIntValue("borrow_style") == 2 ? 3 : o.getIntValue("borrow_style")); // old style 2: paid once
		List<JSONObject> plan = plan(o.getDoubleValue("account"), t, o.getLongValue("addtime") * 1000);
		for (JSONObject p : plan) {
			long due = p.getLongValue("repaymentTime") / 1000;
			p.put("id", o.getString("id") + "-" + p.getIntValue("period"));
			p.put("borrowId", o.getString("borrow_id"));
			p.put("borrow_id", o.getString("borrow_id"));
			p.put("borrow_name", o.getString("borrow_name"));
			p.put("borrow_style", o.getIntValue("borrow_style"));
			p.put("time_limit", o.getIntValue("time_limit"));
			p.put("username", o.getString("username"));
			p.put("addtime", o.getLongValue("addtime"));
			p.put("order", p.getIntValue("period") - 1); // counts from 0
			p.put("repay_account", p.getDoubleValue("repaymentAccount"));
			p.put("repay_time", due);
			p.put("extension_interest", 0);
			if (p.getIntValue("status") == 1) {
				p.put("repay_yestime", due);
				p.put("repay_yesaccount", p.getDoubleValue("repaymentAccount"));
			}
		}
		return plan;
	}

	static double sum(List<JSONObject> of, String key) {
		double s = 0;
		for (JSONObject p : of)
			s += p.getDoubleValue(key);
		return round(s);
	}

	static double round(double m) {
		return Math.round(m * 100) / 100.0;
	}
}
