/*
 * Robolectric tests that drive the funds screens against TestServer, which is started before each
 * test and finished after it. A test logs a user in through TestLogin, builds an activity with
 * Robolectric and acts on its views. It then polls TestServer.waitFor until the asynchronous
 * replies show up in those views. Screens opened by a click are followed through the intents the
 * shadow recorded, and list contents are compared as the pipe-joined texts of their visible
 * TextViews.
 */
package com.quarafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.newpay.mobilenewpay.NewPayActivity;
import com.quarafen.activitys.Add_BankCard_Activity;
import com.quarafen.activitys.FundManage_Activity;
import com.quarafen.activitys.FundRecord_Activity;
import com.quarafen.activitys.FundRecord_Old_Activity;
import com.quarafen.activitys.NewRecharge_Activity;
import com.quarafen.activitys.Old_Withdraw_Activity;
import com.quarafen.activitys.Select_BankCard_Activity;
import com.quarafen.activitys.Withdraw_Activity;
import com.quarafen.activitys.Withdrawal_Record_Activity;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Funds overview, fund records, recharge, withdraw, old-account transfer, withdrawal records, bank cards. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {
	/**
	 * The application context, used only to build the intents that start screens.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The server must be up before any screen sends its first request.
		TestServer.start();
	}

	@After
	public void tearDown() {
		// Runs after each test, including failed ones, because @After always runs.
		TestServer.finish();
	}

	@Test
	public void overviewShowsTheNewAndTheOldAccount() {
		TestLogin.logIn("13800000001");
		FundManage_Activity fund = fundManage(false);
		// The total of 6200.00 is the 5000.00 balance plus the 1200.00 still to be collected.
		assertEquals("6200.00", text(fund, R.id.fundmanage_zong));
		assertEquals("5000.00元", text(fund, R.id.fundmanage_yue));
		assertEquals("1200.00元", text(fund, R.id.fundmanage_benxi));
		assertEquals("860", text(fund, R.id.fundmanage_jifen));
		assertEquals("50.00元", text(fund, R.id.fundmanage_hongbao));
		fund.findViewById(R.id.fundmanage_chongzhi).performClick(); // no real name yet: asked for it, no recharge
		assertEquals("为保障您的资金安全，请先完成实名认证", text(ShadowDialog.getLatestDialog(), R.id.basesDialog_contentTxt));
		// The click only opened the dialog, so no intent was recorded.
		assertNull(shadowOf(fund).getNextStartedActivity());
		// A second overview for the same user, with isOldSys set, shows the old account.
		FundManage_Activity old = fundManage(true);
		assertEquals("450.00", text(old, R.id.fundmanage_zong));
		assertEquals("300.00元", text(old, R.id.fundmanage_yue));
		// On the old account the same button carries a different label.
		assertEquals("待回款明细", text(old, R.id.fundmanage_chongzhi));
		assertEquals(View.GONE, old.findViewById(R.id.color_blue).getVisibility());
	}

	@Test
	public void recordsFilterByType() {
		TestLogin.logIn("13800000001");
		FundManage_Activity fund = fundManage(false);
		// The text on the right of the action bar opens the fund records.
		fund.findViewById(R.id.actionbar_tv_right).performClick();
		FundRecord_Activity records = next(fund, FundRecord_Activity.class);
		ListView list = records.findViewById(R.id.fund_record_listview), types = records.findViewById(R.id.fund_record_type_listview);
		// The record list and the six-entry type list come from separate replies, so the test
		// waits for both.
		TestServer.waitFor(() -> rows(list).contains("回款") && types.getAdapter().getCount() == 6);
		assertTrue(rows(list).contains("+200.00") && rows(list).contains("-1200.00"));
		records.findViewById(R.id.fund_record_type).performClick();
		// Tapping the type header shows the filter list.
		assertEquals(View.VISIBLE, types.getVisibility());
		types.performItemClick(null, 3, 3); // 出借
		// The filtered reply keeps the lending debit and drops the repayment rows.
		TestServer.waitFor(() -> rows(list).contains("-1200.00") && !rows(list).contains("回款"));
		// Picking a type hides the filter list again.
		assertEquals(View.GONE, types.getVisibility());
	}

	@Test
	public void oldRecordsGroupByYear() {
		TestLogin.logIn("13800000001");
		FundManage_Activity fund = fundManage(true);
		fund.findViewById(R.id.actionbar_tv_right).performClick();
		FundRecord_Old_Activity records = next(fund, FundRecord_Old_Activity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first load starts after a second
		TestServer.waitFor(() -> !text(records, R.id.totalAmount).isEmpty());
		// The total of the old records matches the 450.00 on the old overview.
		assertEquals("450.00", text(records, R.id.totalAmount));
		ListView list = records.findViewById(R.id.timeLine_listview);
		assertEquals(3, list.getAdapter().getCount());
		int[] year = { View.VISIBLE, View.GONE, View.VISIBLE }; // 2023, 2023, 2022
		// Builds each row fresh; the year label shows only on the first row of each year.
		for (int i = 0; i < 3; i++)
			assertEquals(year[i], list.getAdapter().getView(i, null, list).findViewById(R.id.timeYear).getVisibility());
		// indexOf compares the positions of the two rows in the flattened text.
		assertTrue(rows(list).indexOf("提现") < rows(list).indexOf("充值") && rows(list).contains("200.00元"));
	}

	/** Logged out: the overview closes when its login is cancelled; the old records load once their login is done. */
	@Test
	public void fundScreensFollowTheirLoginResult() {
		FundManage_Activity fund = start(FundManage_Activity.class, new Intent(app, FundManage_Activity.class));
		// No user is logged in, so the overview starts the login screen for a result, with request
		// code 10010.
		ShadowActivity.IntentForResult login = shadowOf(fund).getNextStartedActivityForResult();
		assertEquals(10010, login.requestCode);
		// Cancelling the login also closes the overview.
		shadowOf(fund).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(fund.isFinishing());
		FundRecord_Old_Activity records = start(FundRecord_Old_Activity.class, new Intent(app, FundRecord_Old_Activity.class));
		// Lets the one-second delay pass, so the records screen asks for a login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		login = shadowOf(records).getNextStartedActivityForResult();
		// The session has to exist before RESULT_OK arrives, because the screen reloads on that
		// result.
		TestLogin.logIn("13800000001");
		shadowOf(records).receiveResult(login.intent, Activity.RESULT_OK, null);
		TestServer.waitFor(() -> text(records, R.id.totalAmount).equals("450.00"));
		assertEquals(3, ((ListView) records.findViewById(R.id.timeLine_listview)).getAdapter().getCount());
	}

	@Test
	public void rechargeReachesNewPayAndStaysUnpaid() {
		// Uses the user with a real name, a trade password and a card, so the recharge screen
		// opens directly.
		logInReady();
		FundManage_Activity fund = fundManage(false);
		fund.findViewById(R.id.fundmanage_chongzhi).performClick();
		NewRecharge_Activity recharge = next(fund, NewRecharge_Activity.class);
		// The recharge screen loads the balance and the card itself.
		TestServer.waitFor(() -> text(recharge, R.id.available_account).equals("8000.00元"));
		assertEquals("6217 **** **** 0001", text(recharge, R.id.recharge_input_card));
		recharge.findViewById(R.id.recharge_but).performClick();
		// An empty amount is refused on the screen, so the toast is read right away with no reply
		// to wait for.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.recharge_input_money, "100");
		recharge.findViewById(R.id.recharge_but).performClick();
		// The payment intent is started only after a server reply, so the test polls for it
		// instead of reading it at once.
		Intent pay = waitNext(recharge);
		assertEquals(NewPayActivity.class.getName(), pay.getComponent().getClassName());
		// The order travels as a serializable HashMap under AuthInfo; the typed 100 arrives as
		// 100.00.
		HashMap<?, ?> order = (HashMap<?, ?>) pay.getSerializableExtra("AuthInfo");
		assertEquals("100.00", order.get("tranAmt"));
		// Opens the payment screen with that order; it closes at once with RESULT_CANCELED.
		NewPayActivity newPay = TestServer.opened(Robolectric.buildActivity(NewPayActivity.class, pay).setup()).get();
		assertTrue(newPay.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(newPay).getResultCode());
		Object[] result = new Object[1];
		// Asks the server directly for the order's result, keyed by its merOrderNum; the callback
		// stores the reply for the poll below.
		User_HttpProtocol.getInstance(app).getRechargeResult((String) order.get("merOrderNum"), (ok, code, o) -> result[0] = o);
		TestServer.waitFor(() -> result[0] != null);
		assertEquals("55", JSON.parseObject(((Request_Bean) result[0]).getData().toString()).getString("tradeStatus"));
	}

	@Test
	public void withdrawLowersTheBalance() {
		logInReady();
		FundManage_Activity fund = fundManage(false);
		// The withdraw button on the new account opens the withdraw screen.
		fund.findViewById(R.id.fundmanage_tixian).performClick();
		Withdraw_Activity withdraw = next(fund, Withdraw_Activity.class);
		// The available amount arrives in a reply, so the test waits for it.
		TestServer.waitFor(() -> text(withdraw, R.id.withdraw_keyong1).equals("8000.00"));
		assertEquals("中国建设银行\t6217 **** **** 0001", text(withdraw, R.id.withdraw_yinhangka));
		assertEquals("提现1-2个工作日到账，每笔手续费2元", text(withdraw, R.id.recharge_hint));
		type(withdraw, R.id.withdraw_jine, "500");
		type(withdraw, R.id.withdraw_jiaoyimima, "abc12345");
		// Fills in the code the server sent, read back through the test endpoint.
		type(withdraw, R.id.withdraw_yanzhenma, smsCode(withdraw, R.id.withdraw_send_yanzhenma));
		withdraw.findViewById(R.id.withdraw_but).performClick();
		// The screen finishes only after the server accepts the withdrawal.
		TestServer.waitFor(withdraw::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// A fresh overview shows 8000.00 − 500 = 7500.00; the 2 yuan fee from the hint is not
		// taken from this figure.
		assertEquals("7500.00元", text(fundManage(false), R.id.fundmanage_yue));
	}

	@Test
	public void withdrawErrors() {
		logInReady();
		// Opened directly, without the overview in front of it.
		Withdraw_Activity withdraw = start(Withdraw_Activity.class, new Intent(app, Withdraw_Activity.class));
		TestServer.waitFor(() -> text(withdraw, R.id.withdraw_keyong1).equals("8000.00"));
		// The first two checks run on the screen before any request, so each toast is read right
		// after its click.
		withdraw.findViewById(R.id.withdraw_but).performClick();
		assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
		// One cent above the 8000.00 available is refused.
		type(withdraw, R.id.withdraw_jine, "8000.01");
		withdraw.findViewById(R.id.withdraw_but).performClick();
		assertEquals("提现金额必须小于可提现金额！", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.withdraw_jine, "500");
		type(withdraw, R.id.withdraw_jiaoyimima, "abc12345");
		// A code the server never sent: the request goes out, and the refusal arrives later as a
		// toast.
		type(withdraw, R.id.withdraw_yanzhenma, "000000");
		withdraw.findViewById(R.id.withdraw_but).performClick();
		TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(withdraw.isFinishing());
		// The refused withdrawal leaves the balance unchanged.
		assertEquals("8000.00元", text(fundManage(false), R.id.fundmanage_yue));
	}

	@Test
	public void oldAccountTransfersToTheNew() {
		logInReady();
		// The withdraw button on the old account opens the transfer screen.
		FundManage_Activity old = fundManage(true);
		old.findViewById(R.id.fundmanage_tixian).performClick();
		Old_Withdraw_Activity transfer = next(old, Old_Withdraw_Activity.class);
		TestServer.waitFor(() -> text(transfer, R.id.withdraw_keyong).equals("1000.00"));
		type(transfer, R.id.withdraw_jine, "300");
		type(transfer, R.id.withdraw_jiaoyimima, "abc12345");
		type(transfer, R.id.withdraw_yanzhenma, smsCode(transfer, R.id.withdraw_send_yanzhenma));
		transfer.findViewById(R.id.withdraw_but).performClick();
		TestServer.waitFor(transfer::isFinishing);
		assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
		// The old balance falls from 1000.00 to 700.00, and the new one rises from 8000.00 to
		// 8300.00, both by the 300 moved.
		assertEquals("700.00元", text(fundManage(true), R.id.fundmanage_yue));
		assertEquals("8300.00元", text(fundManage(false), R.id.fundmanage_yue));
	}

	@Test
	public void withdrawalRecordsOfTheOldAccount() {
		TestLogin.logIn("13800000001");
		// The isOldSys extra makes the screen list the old account's withdrawals.
		Withdrawal_Record_Activity records = start(Withdrawal_Record_Activity.class,
				new Intent(app, Withdrawal_Record_Activity.class).putExtra("isOldSys", true));
		ListView list = records.findViewById(R.id.withdrawalRecord_listview);
		// Waits until a row from the reply, which contains the bank name, is shown.
		TestServer.waitFor(() -> rows(list).contains("中国工商银行"));
		assertTrue(rows(list).contains("提现成功") && rows(list).contains("提现金额：200.00"));
	}

	@Test
	public void addThenSelectACard() {
		logInReady();
		// The logInReady user starts with exactly one card.
		Select_BankCard_Activity select = start(Select_BankCard_Activity.class, new Intent(app, Select_BankCard_Activity.class));
		ListView cards = select.findViewById(R.id.bandcard_listview);
		TestServer.waitFor(() -> cards.getAdapter().getCount() == 1);
		select.findViewById(R.id.bankcard_add_but).performClick();
		Add_BankCard_Activity add = next(select, Add_BankCard_Activity.class);
		// The bank choices load into a dialog whose list arrives later, so the test polls
		// dialogView until it finds the list.
		add.findViewById(R.id.addBankCard_KaiHuHang_lay).performClick();
		TestServer.waitFor(() -> dialogView(R.id.repayment_list) != null);
		((ListView) dialogView(R.id.repayment_list)).performItemClick(null, 0, 0);
		// Picking the first entry fills in the bank field.
		assertEquals("中国工商银行", text(add, R.id.addBankCard_bank));
		type(add, R.id.addBankCard_bankNO, "6222020200112233445");
		type(add, R.id.addBankCard_bankZhiHang, "天河支行");
		// The area dialog holds a province list and a city list; the cities load after a province
		// is picked.
		add.findViewById(R.id.addBankCard_area_lay).performClick();
		ListView provinces = (ListView) dialogView(R.id.list_erea_p), cities = (ListView) dialogView(R.id.list_erea_c);
		TestServer.waitFor(() -> rows(provinces).contains("广东省"));
		// Province row 2 followed by city row 1 gives the area text checked below.
		provinces.performItemClick(null, 2, 2);
		TestServer.waitFor(() -> rows(cities).contains("深圳市"));
		cities.performItemClick(null, 1, 1);
		assertEquals("广东省深圳市", text(add, R.id.addBankCard_area));
		// The SMS code goes to the same phone that smsCode reads from.
		type(add, R.id.addBankCard_identifyingcode, smsCode(add, R.id.addBankCard_getCode));
		add.findViewById(R.id.addBankCard_btn).performClick();
		TestServer.waitFor(add::isFinishing);
		assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
		Select_BankCard_Activity again = next(add, Select_BankCard_Activity.class); // started by finish(), after the withdraw screen
		assertEquals(Withdraw_Activity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		ListView list = again.findViewById(R.id.bandcard_listview);
		// The restarted card list reloads and now shows two cards.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
		// Row 1 is the card just added, built fresh for the clicks below.
		View added = list.getAdapter().getView(1, null, list);
		// Card numbers are masked to their first and last four digits.
		assertTrue(rows(list).contains("中国工商银行") && rows(list).contains("6222 **** **** 3445"));
		added.findViewById(R.id.item_bankcard_list_invest_lay).performClick();
		// Tapping the card row opens the withdraw screen, passing the masked number as hideBankNo.
		Intent chosen = shadowOf(again).getNextStartedActivity();
		assertEquals(Withdraw_Activity.class.getName(), chosen.getComponent().getClassName());
		assertEquals("6222 **** **** 3445", chosen.getStringExtra("hideBankNo"));
		// Deleting asks for confirmation in a dialog first.
		added.findViewById(R.id.item_bankcard_list_shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.basesDialog_txtButConfirm).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1 && "银行卡删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rows(list).contains("3445"));
	}

	/** User 10002 (real name, trade password abc12345, video verified, a card), its flags read by Tools.thirdPartPwdInfo. */
	private void logInReady() {
		// Logs in, then waits until thirdPartPwdInfo reports success, so the account flags are in
		// place before any screen reads them.
		TestLogin.logIn("13800000002");
		boolean[] done = new boolean[1];
		// A bare Activity is built only to give thirdPartPwdInfo a context.
		Tools.thirdPartPwdInfo(TestServer.opened(Robolectric.buildActivity(Activity.class).setup()).get(), ok -> done[0] = ok);
		TestServer.waitFor(() -> done[0]);
	}

	private FundManage_Activity fundManage(boolean isOldSys) {
		FundManage_Activity a = start(FundManage_Activity.class, new Intent(app, FundManage_Activity.class).putExtra("isOldSys", isOldSys));
		// A non-empty balance means the overview's reply has been shown.
		TestServer.waitFor(() -> !text(a, R.id.fundmanage_yue).isEmpty());
		return a;
	}

	/** Taps the get-code button, then reads the code sent to the phone from the server's test-only /__test/sms. */
	private String smsCode(Activity a, int button) {
		// The click asks the server to send a code, and the poll below waits until that code
		// exists.
		a.findViewById(button).performClick();
		String[] code = new String[1];
		// The phone number is fixed, so this helper only works for the logInReady user.
		TestServer.waitFor(() -> !(code[0] = get("http://localhost/__test/sms?mobile=13800000002")).isEmpty());
		return code[0];
	}

	private static String get(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole body as UTF-8 JSON and returns only its data field.
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
		} catch (Exception e) {
			// Any network or parse failure fails the test as an AssertionError.
			throw new AssertionError(e);
		}
	}

	/** The view of a dialog on show (the progress dialog may be over it). */
	private static View dialogView(int id) {
		// Skips dialogs that are no longer showing and those without the id; null means none is
		// found yet, which the callers poll on.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d.findViewById(id);
		return null;
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		// Checks the class of the screen the click opened, then starts it with that same intent so
		// its extras carry over.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private static Intent waitNext(Activity from) {
		Intent[] next = new Intent[1];
		// The lambda stores each intent it reads, so the first non-null one is returned.
		TestServer.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		TestServer.opened(c);
		// Runs the tasks already posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The texts of every row the list's adapter gives, in order. */
	private static String rows(ListView list) {
		// Each row is built fresh through getView, with no recycled view passed in.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts(list.getAdapter().getView(i, null, list), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder out) {
		// Only the TextView's own visibility is checked, so one inside a hidden parent still
		// counts; EditTexts and Buttons are TextViews, so they count too.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			out.append(((TextView) v).getText()).append('|');
		// Walks the children depth-first, appending each text followed by '|'.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), out);
	}
}
