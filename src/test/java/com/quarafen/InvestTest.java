/*
 * Drives the tender, creditor-rights, bond-info and automatic-tender screens under Robolectric,
 * with TestServer started before and finished after every test. Each step clicks a view, runs the
 * main looper, and builds the next screen from the intent the previous one started (the start
 * helpers), so extras pass along as in the app. Replies that arrive after a click are awaited with
 * TestServer.waitFor on the screen's text. Screens are read by id or flattened into '|'-joined
 * strings. Tests that need an account call logIn first, and setTradePassword after it where a
 * purchase follows.
 */
package com.quarafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.activitys.Automatic_Tender_Activity;
import com.quarafen.activitys.BondDetailsActivity;
import com.quarafen.activitys.CreditorRights_Transfer_Activity;
import com.quarafen.activitys.CreditorRights_YiZhuanRu_Info_Activity;
import com.quarafen.activitys.InvestManage_Activity;
import com.quarafen.activitys.Setting_TradePassword_Activity;
import com.quarafen.activitys.TenderList_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.activitys.tenderdetails.CreditorRightsDetails_Activity;
import com.quarafen.activitys.tenderdetails.CreditorRightsDetails_RushToPurchase_Activity;
import com.quarafen.activitys.tenderdetails.TenderCalc_Activity;
import com.quarafen.activitys.tenderdetails.TenderDetails_Activity;
import com.quarafen.activitys.tenderdetails.TenderDetails_RushToPurchase_Activity;
import com.quarafen.fragments.Home_Fragment;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.tools.Tools;
import com.quarafen.utils.Public;
import com.quarafen.view.BasePwdEditText;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tender list, details and calculator, investing, creditor rights, bond info, auto tender. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

	@Before
	public void setUp() throws Exception {
		// Paired with TestServer.finish in tearDown, so it brackets every test.
		TestServer.start();
		// a new process: the protocols' static context is the previous test's application otherwise
		for (Class<?> c : new Class<?>[] { User_HttpProtocol.class, Base_HttpProtocol.class }) {
			// getDeclaredField throws NoSuchFieldException if either class has no field of this
			// name, which fails setUp and so every test; null is the target because the field is
			// static.
			Field f = c.getDeclaredField("mContext");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void tenderListDetailsAndCalculator() {
		// Position 1 is the first tender after the list header. Nobody is logged in here, so the
		// bottom button carries the login label instead of an invest action.
		TenderDetails_Activity details = details("103", 1).get();
		assertEquals("月月盈2024-08期", text(details, R.id.actionbar_tv_name));
		assertEquals("剩余可投：110000.00元", text(details, R.id.activityTenderDetails_tenderProgressBarResidue));
		assertEquals("请登录", text(details, R.id.activityTenderDetails_bottom_nextBut));
		click(details, R.id.activityTenderDetails_bottom_calc);
		// The calculator is built from the intent that the calc click started, and it shows the
		// tender's rate of 9.
		TenderCalc_Activity calc = start(details);
		assertEquals("9", text(calc, R.id.invest_apr_amount));
		type(calc, R.id.toinvest_step_amount, "10000");
		click(calc, R.id.invest_calc_button);
		// The result is filled in after the calculate click's work completes, so it is waited for;
		// the second field is read only once the first holds its value.
		TestServer.waitFor(() -> text(calc, R.id.front_value_1).equals("225.00"));
		assertEquals("125", text(calc, R.id.front_value_2));
	}

	@Test
	public void investInATender() {
		logIn();
		// The controller is kept so this same screen can be paused and resumed once a trade
		// password exists.
		ActivityController<TenderDetails_Activity> c = details("103", 1);
		TenderDetails_Activity details = c.get();
		assertEquals("设置交易密码", text(details, R.id.activityTenderDetails_bottom_nextBut));
		click(details, R.id.activityTenderDetails_bottom_nextBut);
		// The button's first click starts the trade-password screen, and its intent is handed to
		// setTradePassword, which fills and submits that screen.
		setTradePassword(shadowOf(details).getNextStartedActivity());
		// Pausing and resuming makes the details screen read the account again, which turns the
		// button from the set-password label into the invest label checked next.
		c.pause().resume();
		assertEquals("投标中", text(details, R.id.activityTenderDetails_bottom_nextBut));
		click(details, R.id.activityTenderDetails_bottom_nextBut);
		TenderDetails_RushToPurchase_Activity buy = start(details);
		TestServer.waitFor(() -> text(buy, R.id.activityRushToPurchase_availableBalance).contains("3000.00"));
		// Ticking the balance box takes the whole 3000.00 balance as the amount, so the actual
		// payment and the pay dialog both show 3000.0.
		click(buy, R.id.activityRushToPurchase_availableBalanceCheck);
		TestServer.waitFor(() -> text(buy, R.id.activityRushToPurchase_actualPayment).equals("实际支付:3000.0元"));
		pay(buy, R.id.activityRushToPurchase_nextBut, "3000.0元", "abcd1234");
		TestServer.waitFor(buy::isFinishing);
		assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
		// A successful tender finishes the purchase screen and starts the investment manager.
		assertEquals(InvestManage_Activity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
		// the tender's remaining amount, its investment list and the balance now show the investment
		TenderDetails_Activity again = details("103", 1).get();
		// 110000.00 remaining before, minus the 3000 just invested, gives 107000.00.
		assertEquals("剩余可投：107000.00元", text(again, R.id.activityTenderDetails_tenderProgressBarResidue));
		click(again, R.id.activityTenderDetails_RadioButList);
		// The regex drops each cell that begins with a four-digit year, up to its '|', so the time
		// cell, which depends on when the test runs, is left out and only the lender and the
		// amount are compared.
		assertEquals("lender03|3000.00元|", row(again, R.id.fragmentTenderDetailsInvest_listview).replaceAll("\\d{4}-.*?\\|", ""));
		click(again, R.id.activityTenderDetails_bottom_nextBut);
		TenderDetails_RushToPurchase_Activity buy2 = start(again);
		// All 3000.00 went into the tender, so the balance now reads 0.00.
		TestServer.waitFor(() -> text(buy2, R.id.activityRushToPurchase_availableBalance).contains("(0.00元)"));
	}

	@Test
	public void tenderErrors() {
		logIn();
		// The trade password is set from a direct intent before the details screen opens, so that
		// screen's bottom button leads straight to the purchase screen.
		setTradePassword(new Intent(RuntimeEnvironment.getApplication(), Setting_TradePassword_Activity.class));
		// Position 2 is the second tender, whose minimum investment is 1000.
		TenderDetails_Activity details = details("103", 2).get();
		click(details, R.id.activityTenderDetails_bottom_nextBut);
		TenderDetails_RushToPurchase_Activity buy = start(details);
		TestServer.waitFor(() -> text(buy, R.id.activityRushToPurchase_rise).equals("起投金额：1000元"));
		TestServer.waitFor(() -> text(buy, R.id.activityRushToPurchase_actualPayment).equals("实际支付:1000.0元"));
		// Each row holds the typed amount, the trade password and the expected toast: a wrong
		// password, 5000 (more than the balance), and 500 (below the 1000 minimum).
		String[][] tries = { { "1000", "abcd9999", "交易密码错误" }, { "5000", "abcd1234", "可用余额不足，请充值" },
				{ "500", "abcd1234", "投资金额不能低于起投金额1000.00元" } };
		for (String[] t : tries) {
			type(buy, R.id.activityRushToPurchase_edit, t[0]);
			pay(buy, R.id.activityRushToPurchase_nextBut, "1000.0元", t[1]);
			// The lambda can capture t because the enhanced-for variable is effectively final
			// within each iteration.
			TestServer.waitFor(() -> t[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		// None of the three failures closes the purchase screen.
		assertFalse(buy.isFinishing());
	}

	@Test
	public void buyCreditorRights() {
		logIn();
		setTradePassword(new Intent(RuntimeEnvironment.getApplication(), Setting_TradePassword_Activity.class));
		// Type 200 gives a list whose item 1 starts the creditor-rights details screen, not tender
		// details.
		TenderList_Activity list = list("200");
		shadowOf((ListView) list.findViewById(R.id.tenderActivity_listview)).performItemClick(1);
		CreditorRightsDetails_Activity details = start(list);
		TestServer.waitFor(() -> text(details, R.id.actionbar_tv_name).equals("月月盈2024-05期转让"));
		assertEquals("剩余份数：12份", text(details, R.id.activityCreditorRightsDetails_residueCopies));
		assertEquals("下一还款日：2024-09-15", text(details, R.id.activityCreditorRightsDetails_nextRepaymentDate));
		click(details, R.id.activityCreditorRightsDetails_bottom_nextBut);
		CreditorRightsDetails_RushToPurchase_Activity buy = start(details);
		TestServer.waitFor(() -> text(buy, R.id.activityCreditorrightsDetailsRtp_residue).equals("剩余份数：12/20"));
		// One tap on add sets the 2 copies that are bought, as the later checks of 2 copies and of
		// 12 falling to 10 bear out.
		click(buy, R.id.activityCreditorrightsDetailsRtp_editAdd);
		TestServer.waitFor(() -> text(buy, R.id.activityCreditorrightsDetailsRtp_maturityYield).equals("到期收益：5.34元"));
		pay(buy, R.id.activityCreditorrightsDetailsRtp_nextBut, "197.0元", "abcd1234");
		TestServer.waitFor(buy::isFinishing);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// After a purchase, the next started activity is the transfer centre, carrying
		// CreditRightType 5.
		Intent transfer = shadowOf(buy).getNextStartedActivity();
		assertEquals(CreditorRights_Transfer_Activity.class.getName(), transfer.getComponent().getClassName());
		assertEquals(5, transfer.getIntExtra("CreditRightType", 0));
		// the transfer centre's 已转入 list opens the bought copies, with the holding's time
		CreditorRights_Transfer_Activity centre = start(CreditorRights_Transfer_Activity.class, transfer);
		ListView bought = centre.findViewById(R.id.creditrights_listview);
		// The click waits for more than two adapter entries, counting any header, so the bought
		// rows have loaded before item 1 is chosen.
		TestServer.waitFor(() -> bought.getAdapter().getCount() > 2);
		shadowOf(bought).performItemClick(1);
		CreditorRights_YiZhuanRu_Info_Activity in = start(centre);
		TestServer.waitFor(() -> text(in, R.id.credit_info_yiru_fengshu).equals("2"));
		// For this holding, the transfer-in time equals the investment time, and the
		// investment-time row is visible.
		assertEquals(text(in, R.id.credit_info_yiru_zhuanrushijian), text(in, R.id.credit_info_yiru_touzishijian));
		assertEquals(View.VISIBLE, in.findViewById(R.id.credit_info_yiru_touzishijianLayout).getVisibility());
		// the remaining copies and the bond's purchase list show it
		shadowOf((ListView) list.findViewById(R.id.tenderActivity_listview)).performItemClick(1);
		CreditorRightsDetails_Activity again = start(list);
		// 12 copies left minus the 2 bought gives 10.
		TestServer.waitFor(() -> text(again, R.id.activityCreditorRightsDetails_residueCopies).equals("剩余份数：10份"));
		click(again, R.id.activityCreditorRightsDetails_debentureInformation);
		// row reads the first data row of the bond's purchase list: the buyer, the 2 copies and
		// the 197.00 paid.
		assertEquals("lender03|2份|197.00元|", row(again, R.id.fragmentTenderDetailsInvest_listview2));
		click(again, R.id.activityCreditorRightsDetails_bottom_calc);
		TenderCalc_Activity calc = start(again);
		// The calculator opened from creditor-rights details shows the same rate of 9 as the one
		// opened from tender details.
		assertEquals("9", text(calc, R.id.invest_apr_amount));
	}

	@Test
	public void bondInfo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BondDetailsActivity.class);
		// Bond_Status 2 selects the title and the introduction checked next; no login is made for
		// this screen.
		BondDetailsActivity bond = start(BondDetailsActivity.class, intent.putExtra(Public.Bond_Status, 2));
		assertEquals("已转入", text(bond, R.id.actionbar_tv_name));
		// texts keeps only visible TextViews, so the first visible text inside the layout must
		// begin with this label.
		assertTrue(texts(bond.findViewById(R.id.bondIntroduce_Layout)).startsWith("已转入："));
	}

	@Test
	public void autoTender() {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Automatic_Tender_Activity.class);
		Automatic_Tender_Activity auto = start(Automatic_Tender_Activity.class, intent);
		// The balance line is filled from the account reply, which marks the screen as loaded.
		TestServer.waitFor(() -> text(auto, R.id.tv_remaining_sum).equals("可用余额：3000.00元"));
		click(auto, R.id.autotender_setting_start);
		// Starting without an amount is refused with a toast and opens no dialog.
		assertEquals("请输入投资总金额", ShadowToast.getTextOfLatestToast());
		ListView products = auto.findViewById(R.id.lv_produce);
		// getView builds a new row for product 0, and clicking that row selects the product, as
		// the product type in the confirmation dialog later shows.
		products.getAdapter().getView(0, null, products).performClick();
		type(auto, R.id.autotender_setting_money_edit, "1000");
		click(auto, R.id.autotender_setting_yue_qix_but1);
		// The period button opens a dialog for the lowest and highest month, and the chosen 1 and
		// 6 come back on the button as a range.
		Dialog month = ShadowDialog.getLatestDialog();
		((EditText) month.findViewById(R.id.et_period_down)).setText("1");
		((EditText) month.findViewById(R.id.et_period_up)).setText("6");
		month.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		assertEquals("1个月-6个月", text(auto, R.id.autotender_setting_yue_qix_but1));
		click(auto, R.id.autotender_setting_start);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirmation dialog's type, period and ranking fields are joined with '|'. The
		// period text holds the month rule and the day rule on two lines.
		String shown = "";
		for (int id : new int[] { R.id.dialog_autotender_leixing, R.id.dialog_autotender_qixian, R.id.dialog_autotender_paiming })
			shown += ((TextView) confirm.findViewById(id)).getText() + "|";
		assertEquals("月月盈|月标（1-6个月）\n天标（无限制）|36|", shown);
		confirm.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		// Runs the work posted by the confirm click before the status is read.
		idle();
		assertEquals("已开启", text(auto, R.id.tv_status));
		click(auto, R.id.autotender_radioBut_mingxi);
		// The detail tab lists an automatic bid of 500.00 already made on a tender.
		TestServer.waitFor(() -> row(auto, R.id.autotender_listview).contains("月月盈2024-07期|500.00|投标成功|"));
		// saved on the server: a new screen shows the settings
		Automatic_Tender_Activity again = start(Automatic_Tender_Activity.class, intent);
		TestServer.waitFor(() -> text(again, R.id.tv_status).equals("已开启"));
		// texts flattens the management panel. The first replace drops every label cell that ends
		// in a full-width colon, and the second removes the status cell and the two cells after
		// it, leaving one '|' between the remaining values.
		assertEquals("月月盈|1000元|无限制|月标1个月-6个月\n天标无限制|无限制|36|",
				texts(again.findViewById(R.id.rl_manage_autoTender)).replaceAll("[^|]*：\\|", "").replace("|已开启|关闭|修改|", "|"));
	}

	@Test
	public void olderHomePageOpensATender() {
		// A bare FragmentActivity hosts Home_Fragment. commitNow attaches it to the content root
		// at once, so its views can be found on the next line.
		FragmentActivity host = TestServer.opened(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Home_Fragment.newInstance()).commitNow();
		ListView products = host.findViewById(R.id.home_listview);
		TestServer.waitFor(() -> products.getAdapter().getCount() > 0 && text(host, R.id.home_yesterdayTenderAccount).equals("12万"));
		shadowOf(products).performItemClick(0);
		// the system delivers the implicit intent to the activity its filter names
		Intent intent = shadowOf(host).getNextStartedActivity();
		ResolveInfo info = host.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(host, info.activityInfo.name);
		TenderDetails_Activity details = start(TenderDetails_Activity.class, intent);
		TestServer.waitFor(() -> text(details, R.id.actionbar_tv_name).equals("新手专享标001"));
	}

	/** Logs in through the real screen, then refreshes the account flags as MainActivity does on return. */
	private static void logIn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLogin_Activity.class);
		UserLogin_Activity login = start(UserLogin_Activity.class, intent);
		// The phone goes into the plain field, and the password goes into the EditText held inside
		// BasePwdEditText.
		type(login, R.id.activityLogin_edit_usename, "13800000003");
		((BasePwdEditText) login.findViewById(R.id.activityLogin_edit_pwd)).getClearEditText().setText("abc123");
		pause(600); // CommonUtils.isFastDoubleClick
		click(login, R.id.activityLogin_loginBtn);
		// The login screen finishes once the login reply is handled.
		TestServer.waitFor(login::isFinishing);
		// A one-element array lets the callback lambda change the flag, which a local boolean
		// could not. The wait ends only after thirdPartPwdInfo has passed true.
		boolean[] done = { false };
		Tools.thirdPartPwdInfo(login, ok -> done[0] = ok);
		TestServer.waitFor(() -> done[0]);
	}

	/** Sets the trade password abcd1234 on the real screen the intent starts. */
	private static void setTradePassword(Intent intent) {
		// The intent decides how the screen is reached. Both fields get abcd1234, the value that
		// pay later types.
		Setting_TradePassword_Activity set = start(Setting_TradePassword_Activity.class, intent);
		for (int id : new int[] { R.id.setPassword1, R.id.setPassword2 })
			((BasePwdEditText) set.findViewById(id)).getClearEditText().setText("abcd1234");
		click(set, R.id.qur_btn);
		// Submitting shows a confirmation dialog. Its confirm button sends the request, and the
		// screen finishes after the reply.
		ShadowDialog.getLatestDialog().findViewById(R.id.basesDialog_txtButConfirm).performClick();
		TestServer.waitFor(set::isFinishing);
	}

	/** Confirms the purchase dialog the button opens (it shows the amount) with the trade password. */
	private static void pay(Activity a, int button, String amount, String password) {
		pause(600); // CommonUtils.isFastDoubleClick
		click(a, button);
		// The latest dialog is the pay dialog that the click opened, and its amount is compared
		// before the password is typed.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(amount, ((TextView) d.findViewById(R.id.DialogPayPW_money)).getText().toString());
		((EditText) d.findViewById(R.id.DialogPayPW_peyPw)).setText(password);
		d.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		// Only the confirm click's queued main-thread work runs here, so replies that land later
		// still need a waitFor by the caller.
		idle();
	}

	private static TenderList_Activity list(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenderList_Activity.class);
		// The list is returned once its adapter has more than two entries, header and any footer
		// included.
		TenderList_Activity list = start(TenderList_Activity.class, intent.putExtra("type", type).putExtra("barname", "理财"));
		ListView lv = list.findViewById(R.id.tenderActivity_listview);
		TestServer.waitFor(() -> lv.getAdapter().getCount() > 2);
		return list;
	}

	/** The details of the list's item at position (1 = first, after the header). */
	private static ActivityController<TenderDetails_Activity> details(String type, int position) {
		TenderList_Activity list = list(type);
		shadowOf((ListView) list.findViewById(R.id.tenderActivity_listview)).performItemClick(position);
		// The details screen is built from the intent the item click started, then waited on until
		// its title is filled, so callers read loaded text.
		ActivityController<TenderDetails_Activity> c = TestServer.opened(Robolectric.buildActivity(TenderDetails_Activity.class,
				shadowOf(list).getNextStartedActivity()).setup());
		TestServer.waitFor(() -> !text(c.get(), R.id.actionbar_tv_name).isEmpty());
		return c;
	}

	/** The texts of the first row of a list on the screen, once it has one. */
	private static String row(Activity a, int list) {
		ListView lv = a.findViewById(list);
		// The cast expects the HeaderViewListAdapter that the ListView wraps around its own
		// adapter. The wrapped adapter counts data rows only, so position 0 is the first row after
		// the header.
		TestServer.waitFor(() -> lv.getAdapter() != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() > 0);
		// getView with a null convertView builds a new row, which texts flattens, e.g.
		// lender03|2份|197.00元|.
		return texts(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Activity from) {
		// Takes the latest started intent and loads its component class by name. T comes from the
		// caller's assignment, so a mismatched target type fails there with ClassCastException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			// A class that cannot be loaded fails the test as an assertion error.
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup runs create, start, post-create, resume and visible; idle then runs what the
		// screen posted while starting.
		T a = TestServer.opened(Robolectric.buildActivity(c, intent).setup()).get();
		idle();
		return a;
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// Only visible TextViews count, buttons and edit texts included. Children are visited in
		// order, depth first, so the string follows the layout's order.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			sb.append(((TextView) v).getText()).append('|');
		// The instanceof test in the loop condition ends the loop at once for a view that has no
		// children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static String text(Activity a, int id) {
		// Fails with an exception if the id is missing from this screen or is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Each click is followed by running the main looper, so the handlers the click posted have run
	 * when this returns.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		// Runs only the tasks due on the main looper now; work on other threads is not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pause(long ms) {
		try {
			// Real time passes during the sleep, unlike idle, which only runs queued tasks.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
