package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server (test side only): the funds screens: overview of the new and the old account,
 * fund records, recharge orders (State.recharges, unpaid until paid), withdraw, the old account's transfer to
 * the new one and its withdrawals, bank cards. Balances are State.User's; movements of the new account go to
 * State.fundLog. Trade password (extra "payPwd"), real name and SMS codes (its sendMsg) are the account area's
 * (AccountApi). Other figures of the overview: seed "fundFigures" by uid.
 */
public class FundApi implements Api {
	/** Add_BankCard_Activity's AES key for the card number (AES/ECB/PKCS5, key bytes padded to 16). */
	static final String AES_KEY = "AES_KEY_PLACEHOLDER";
	/** A withdrawal's fee, yuan. */
	static final double FEE = 2;
	/** Bank cards (UserBankCard_Bean, seed "bankCards"), the old account's records (FundRecord_Old_List_Bean, addTime
	 * in seconds, seed "oldFundLogs") and withdrawals (WithdrawalRecordBean, seed "oldWithdrawals"), by uid. */
	static final Map<String, List<JSONObject>> cards = new ConcurrentHashMap<String, List<JSONObject>>(),
			oldLogs = new ConcurrentHashMap<String, List<JSONObject>>(),
			oldCash = new ConcurrentHashMap<String, List<JSONObject>>();
	static final AtomicInteger nextId = new AtomicInteger();

	@Override
	public void register(LendingServer s) {
		State.onReset(() -> {
			for (Map<String, List<JSONObject>> m : Arrays.asList(cards, oldLogs, oldCash))
				m.clear();
			for (JSONObject c : State.copies("bankCards"))
				list(cards, c.getString("uid")).add(c);
			for (JSONObject l : State.copies("oldFundLogs"))
				list(oldLogs, l.getString("uid")).add(l);
			for (JSONObject w : State.copies("oldWithdrawals"))
				list(oldCash, w.getString("uid")).add(w);
			nextId.set(900);
		});
		// FundManage_Activity: the new account (FundManage_Bean), the old one ({summary, ...})
		s.api("/member/bill/electronicBillDetail.html", r -> {
			State.User u = r.user();
			JSONObject d = figures(u);
			d.put("accountTotal", u.usable + u.frozen + u.collect);
			d.put("accountUsable", u.usable);
			d.put("accountCollectionTotal", u.collect);
			d.put("investFreezeTotal", u.frozen);
			return r.ok(d);
		});
		s.api("/old/member/account/userAccountStatistics.html", r -> {
			State.User u = r.user();
			JSONObject d = figures(u), sum = new JSONObject();
			sum.put("accountTotal", u.oldUsable + d.getDoubleValue("collectTotalMoney"));
			sum.put("accountUseMoney", u.oldUsable);
			sum.put("yes_interest", d.getDoubleValue("yes_interest"));
			d.put("summary", sum);
			return r.ok(d);
		});
		// FundRecord_Activity: the types, then a page of the user's records of one type ("fund": all), newest first
		s.api("/member/investTransactionLogType.html", r -> r.ok(State.seed("fundLogTypes")));
		s.api("/member/investTransactionLog.html", r -> {
			List<JSONObject> of = new ArrayList<JSONObject>();
			for (JSONObject l : State.fundLogs(r.user().uid))
				if (r.p("type").equals("fund") || r.p("type").equals(l.getString("type")))
					of.add(0, l);
			return r.ok(StartApi.page(of, r.pInt("page", 1), r.pInt("size", 20)));
		});
		// FundRecord_Old_Activity: {list}, 10 a page, each with the old account's totals as they are now
		s.api("/old/member/account/accountAmountLog.html", r -> {
			State.User u = r.user();
			JSONArray list = new JSONArray();
			for (JSONObject l : page(oldLogs, u, r.pInt("page", 1))) {
				l.put("use_money", fmt(u.oldUsable));
				l.put("no_use_money", "0");
				l.put("collection", fmt(figures(u).getDoubleValue("collectTotalMoney")));
				l.put("total", fmt(u.oldUsable + figures(u).getDoubleValue("collectTotalMoney")));
				list.add(l);
			}
			return r.ok(data("list", list));
		});
		// NewRecharge_Activity: an order for NewPay (NewRecharge_Bean), unpaid ("55") until NewPay pays it
		s.api("/member/recharge/doRecharge.html", r -> {
			State.User u = r.user();
			double amount = money(r, "rechargeAmount", Double.MAX_VALUE);
			JSONObject order = new JSONObject(), d = new JSONObject();
			order.put("uid", u.uid);
			order.put("tradeStatus", "55");
			order.put("amount", amount);
			String no = "R" + State.now() + nextId.getAndIncrement();
			State.recharges.put(no, order);
			d.put("tranCode", "WGZF");
			d.put("version", "2.1");
			d.put("charset", "1");
			d.put("signType", "1");
			d.put("merId", "0000001024");
			d.put("merOrderNum", no);
			d.put("tranAmt", fmt(amount));
			d.put("merFeeAmt", "0.00");
			d.put("currencyType", "156");
			d.put("notifyUrl", "http://oldapk.lending.example/member/recharge/notify.html");
			d.put("tranDateTime", String.valueOf(State.now()));
			d.put("goodsName", "账户充值");
			d.put("merUserId", u.uid);
			d.put("phone", u.phone);
			d.put("buyerName", u.extra.getOrDefault("realName", ""));
			d.put("signValue", Integer.toHexString((no + fmt(amount) + LendingServer.KEY).hashCode()));
			return r.ok(d);
		});
		// NewRecharge_Activity, Withdraw_Activity: usable and drawable balance, the first card
		s.api("/member/user/capitalManage/account_withdraw.html", r -> {
			State.User u = r.user();
			JSONObject d = new JSONObject();
			d.put("accountUsable", fmt(u.usable));
			d.put("drawTotal", fmt(u.usable));
			for (JSONObject c : list(cards, u.uid)) {
				JSONObject bank = new JSONObject();
				bank.put("bankName", c.getString("bankName"));
				bank.put("bankId", c.getString("id"));
				bank.put("hideBankNo", c.getString("hideBankNo"));
				d.put("accountBank", bank);
				break;
			}
			return r.ok(d);
		});
		s.api("/member/investor/capitalManage/drawInfo.html", r -> {
			State.User u = r.user();
			JSONObject d = new JSONObject();
			d.put("videoApplicationStatus", String.valueOf(u.extra.getOrDefault("videoApplicationStatus", 0)));
			d.put("drawAmount", fmt(u.usable));
			return r.ok(d);
		});
		// Withdraw_Activity's fee and amount credited; Old_Withdraw_Activity's (drawMoney)
		s.api("/member/user/account_withdraw/actual_account_fee.html",
				r -> r.ok(fee(money(r, "drawAmount", r.user().usable), "actualDrawAmount", "draeFee")));
		s.api("/old/member/capitalManage/getAvailableCashFee.html",
				r -> r.ok(fee(money(r, "drawMoney", r.user().oldUsable), "credited", "fee")));
		// Withdraw_Activity: to one of the user's cards, with trade password and SMS code, within the balance
		s.api("/member/investor/capitalManage/drawOperate.html", r -> {
			State.User u = r.user();
			card(r, u);
			double m = money(r, "drawAmount", u.usable);
			checkPwdAndCode(r, u);
			u.usable -= m;
			State.fundLog(u, "cash", "提现", 2, m);
			return Req.envelope(1, "提现申请已提交", "");
		});
		// Recharge/Withdraw screens' hint (Base_HttpProtocol.list, getDrawTip): seed "articles" by nid
		s.api("/article/list.html", r -> {
			JSONObject a = (JSONObject) State.seed("articles");
			return r.ok(data("dataList", a.getOrDefault(r.p("nid"), new JSONArray())));
		});
		// Old_Withdraw_Activity: the old account and its cards, transfer to the new account, withdrawal to a card
		s.api("/old/member/account/userAccountAndBankInfo.html", r -> {
			State.User u = r.user();
			JSONObject account = new JSONObject();
			for (String k : new String[] { "accountTotal", "accountUseMoney", "canDrawMoney", "canTransferMoney" })
				account.put(k, fmt(u.oldUsable));
			JSONArray banks = new JSONArray();
			for (JSONObject c : list(cards, u.uid)) {
				JSONObject b = new JSONObject();
				b.put("id", c.getString("id"));
				b.put("bankName", c.getString("bankName"));
				b.put("hideBankNo", c.getString("hideBankNo"));
				banks.add(b);
			}
			JSONObject d = data("account", account);
			d.put("bankList", banks);
			return r.ok(d);
		});
		s.api("/old/member/account/accountOldtrans.html", r -> {
			State.User u = r.user();
			double m = money(r, "money", u.oldUsable);
			checkPwdAndCode(r, u);
			u.oldUsable -= m;
			u.usable += m;
			oldLog(u, "转入新系统", m);
			State.fundLog(u, "oldTransfer", "老账户转入", 1, m);
			return Req.envelope(1, "转出成功", "");
		});
		s.api("/old/member/capitalManage/old_account_newcash.html", r -> {
			State.User u = r.user();
			JSONObject c = card(r, u);
			double m = money(r, "drawAmount", u.oldUsable);
			checkPwdAndCode(r, u);
			u.oldUsable -= m;
			oldLog(u, "提现", m);
			JSONObject w = new JSONObject();
			w.put("addtime", State.now() / 1000);
			w.put("bankname", c.getString("bankName"));
			w.put("total", m);
			w.put("fee", FEE);
			w.put("credited", m - FEE);
			w.put("trade_status", "0");
			list(oldCash, u.uid).add(w);
			return Req.envelope(1, "提现申请已提交", "");
		});
		// Withdrawal_Record_Activity: the old account's withdrawals {list}, newest first
		s.api("/old/member/user/capitalManage/old_account_cash.html",
				r -> r.ok(data("list", page(oldCash, r.user(), r.pInt("page", 1)))));
		// Select_/Add_BankCard_Activity: the banks (type bankList) or the user's cards; add, modify, delete
		s.api("/member/user/myBankCard/bank_card.html",
				r -> r.ok(r.p("type").equals("bankList") ? State.seed("banks") : list(cards, r.user().uid)));
		s.api("/member/cash/addBank.html", r -> {
			State.User u = r.user();
			List<JSONObject> l = list(cards, u.uid);
			boolean modify = r.p("addBnakType").equals("modifiedBank");
			JSONObject c = modify ? card(r, u) : new JSONObject();
			if (!modify && l.size() >= 3)
				return r.fail(0, "最多绑定3张银行卡");
			String bankName = null, no = decrypt(r.p("bankNo"));
			for (Object b : (JSONArray) State.seed("banks"))
				if (((JSONObject) b).getString("value").equals(r.p("bank")))
					bankName = ((JSONObject) b).getString("name");
			if (bankName == null)
				return r.fail(0, "请选择开户银行");
			if (no == null)
				return r.fail(0, "银行卡号不正确");
			String province = region(r.p("province"), 0), city = region(r.p("city"), r.pInt("province", -1));
			if (province == null || city == null || r.p("branch").trim().isEmpty())
				return r.fail(0, "请填写开户支行及地区");
			AccountApi.checkCode(r, u.phone, "verifyCode");
			if (!modify) {
				c.put("id", String.valueOf(nextId.getAndIncrement()));
				l.add(c);
			}
			c.put("bankName", bankName);
			c.put("bank", r.p("bank"));
			c.put("hideBankNo", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4));
			c.put("encryptBankNo", r.p("bankNo"));
			c.put("branch", r.p("branch"));
			c.put("province", r.p("province"));
			c.put("city", r.p("city"));
			c.put("provinceStr", province);
			c.put("cityStr", city);
			return Req.envelope(1, modify ? "银行卡修改成功" : "银行卡添加成功", "");
		});
		s.api("/member/investor/deleteBank.html", r -> {
			State.User u = r.user();
			list(cards, u.uid).remove(card(r, u));
			return Req.envelope(1, "银行卡删除成功", "");
		});
	}

	static List<JSONObject> list(Map<String, List<JSONObject>> m, String uid) {
		return m.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<JSONObject>());
	}

	/** Page of 10 of u's list, newest (last added) first. */
	private static List<JSONObject> page(Map<String, List<JSONObject>> m, State.User u, int page) {
		List<JSONObject> l = new ArrayList<JSONObject>(list(m, u.uid));
		Collections.reverse(l);
		int from = Math.min(l.size(), Math.max(0, (page - 1) * 10));
		return l.subList(from, Math.min(l.size(), from + 10));
	}

	private static void oldLog(State.User u, String typename, double money) {
		JSONObject l = new JSONObject();
		l.put("addTime", String.valueOf(State.now() / 1000));
		l.put("typename", typename);
		l.put("money", fmt(money));
		list(oldLogs, u.uid).add(l);
	}

	/** The user's overview figures other than balances (a copy). */
	private static JSONObject figures(State.User u) {
		JSONObject f = ((JSONObject) State.seed("fundFigures")).getJSONObject(u.uid);
		return f == null ? new JSONObject() : (JSONObject) f.clone();
	}

	/** The user's card named by bankId (or id). */
	private static JSONObject card(Req r, State.User u) {
		String id = r.params.containsKey("bankId") ? r.p("bankId") : r.p("id");
		for (JSONObject c : list(cards, u.uid))
			if (c.getString("id").equals(id))
				return c;
		throw new Req.Fail(0, "请选择银行卡");
	}

	/** An amount above 0 and at most max. */
	private static double money(Req r, String name, double max) {
		double m;
		try {
			m = Double.parseDouble(r.p(name));
		} catch (NumberFormatException e) {
			throw new Req.Fail(0, "金额格式不正确");
		}
		if (m <= 0)
			throw new Req.Fail(0, "金额必须大于0");
		if (m > max)
			throw new Req.Fail(0, "可用余额不足");
		return m;
	}

	private static void checkPwdAndCode(Req r, State.User u) {
		if (!r.p("payPwd").equals(u.extra.get("payPwd")))
			throw new Req.Fail(0, "交易密码错误");
		AccountApi.checkCode(r, u.phone, "verifyCode");
	}

	/** The card number in Add_BankCard_Activity's "{bankNo:...}", AES encrypted; null when not 12-19 digits. */
	private static String decrypt(String b64) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
			String s = new String(c.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
			return s.matches("\\{bankNo:\\d{12,19}}") ? s.substring(8, s.length() - 1) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The name of region id under parent pId (seed "regions"), or null. */
	static String region(String id, int pId) {
		for (Object o : (JSONArray) State.seed("regions"))
			if (((JSONObject) o).getString("id").equals(id) && ((JSONObject) o).getIntValue("pId") == pId)
				return ((JSONObject) o).getString("name");
		return null;
	}

	/** The amount credited for a withdrawal of m and its fee, under the caller's names. */
	private static JSONObject fee(double m, String credited, String fee) {
		JSONObject d = data(credited, fmt(m - FEE));
		d.put(fee, fmt(FEE));
		return d;
	}

	private static JSONObject data(String key, Object value) {
		JSONObject d = new JSONObject();
		d.put(key, value);
		return d;
	}

	private static String fmt(double v) {
		return String.format("%.2f", v);
	}
}
