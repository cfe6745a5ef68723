/*
 * Robolectric tests that buy, inspect and sell an investment on TestServer, which each test starts
 * and finishes. invest1000 walks through the real login, tender list, details and purchase
 * screens. Each later screen is opened from the intent the previous one recorded, skipping the
 * gesture-lock screen, and waits on TestServer.waitFor for its reply. Lists are compared as the
 * pipe-joined visible texts of their data rows, with date cells removed by regexes. The sale
 * screen's own reply is detected by reading a private field.
 */
package com.quarafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.quarafen.activitys.CreditorRights_KeZhuanChu_Info_Activity;
import com.quarafen.activitys.CreditorRights_Transfer_Activity;
import com.quarafen.activitys.CreditorRights_ZhuanRangZhong_Info_Activity;
import com.quarafen.activitys.InvestManage_Activity;
import com.quarafen.activitys.InvestManage_HasInvest_Activity;
import com.quarafen.activitys.InvestManage_ReturnMoney_Activity;
import com.quarafen.activitys.OldInvestManage_HasInvest_Activity;
import com.quarafen.activitys.OldInvestManage_ReturnMoney_Activity;
import com.quarafen.activitys.TenderList_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.activitys.tenderdetails.TenderDetails_RushToPurchase_Activity;
import com.quarafen.tools.Tools;
import com.quarafen.view.BasePwdEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My investments with their repayment plan, selling a holding in the creditor-rights transfer centre. */
@RunWith(RobolectricTestRunner.class)
public class HoldingsTest {
	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void investmentShowsInHeldAndPendingLists() {
		// Starts the investments screen from the intent the purchase left behind.
		InvestManage_Activity manage = start(invest1000(), InvestManage_Activity.class);
		ListView held = manage.findViewById(R.id.investmanage_listview);
		TestServer.waitFor(() -> rows(held).contains("投资成功"));
		// The regex drops the investment-time cell, so the comparison does not depend on the day.
		assertEquals("月月盈2024-08期|投资成功|1000.00|", rows(held).replaceAll("投资时间 [-\\d]+\\|", ""));
		while (shadowOf(manage).getNextStartedActivity() != null) // the gesture lock BasicActivity may start
			;
		shadowOf(held).performItemClick(0); // the list header opens nothing
		assertNull(shadowOf(manage).getNextStartedActivity());
		// Position 1 is the first data row, below the header.
		shadowOf(held).performItemClick(1);
		InvestManage_HasInvest_Activity detail = start(manage, InvestManage_HasInvest_Activity.class);
		// The total interest on 1000.00 is 22.50.
		TestServer.waitFor(() -> text(detail, R.id.hasinvest_info_lixi).equals("22.50"));
		assertEquals("月月盈2024-08期|1000.00|投资成功|金算盘", text(detail, R.id.hasinvest_info_name) + "|"
				+ text(detail, R.id.hasinvest_info_money) + "|" + text(detail, R.id.hasinvest_info_status) + "|"
				+ text(detail, R.id.hasinvest_info_tradetype));
		ListView plan = detail.findViewById(R.id.hasinvest_return_listview);
		TestServer.waitFor(() -> plan.getAdapter().getCount() == 3);
		// Date-time cells are removed. Three payments of 7.5 make up the 22.50 interest, and the
		// last payment adds the 1000 capital: 1007.5.
		assertEquals("7.5|未收款|7.5|未收款|1007.5|未收款|", rows(plan).replaceAll("[-\\d]+ [\\d:]+\\|", ""));
		// the pending plan of every holding, by date; its last period returns the capital
		click(manage, R.id.investmanage_radioBut_return);
		ListView pending = manage.findViewById(R.id.investmanage_listview);
		// Splitting on '待回款|' gives four pieces for three pending rows, because text follows the
		// last mark.
		TestServer.waitFor(() -> rows(pending).split("待回款\\|").length == 4);
		shadowOf(pending).performItemClick(0); // the header: read as index -1 before the position check
		assertNull(shadowOf(manage).getNextStartedActivity());
		// With the header at 0, position 3 is the third period.
		shadowOf(pending).performItemClick(3);
		InvestManage_ReturnMoney_Activity period = start(manage, InvestManage_ReturnMoney_Activity.class);
		TestServer.waitFor(() -> text(period, R.id.investmanage_return_info_benjin).equals("1000.00"));
		assertEquals("待回款详情", text(period, R.id.actionbar_tv_name));
		// The 1000.00 capital plus 7.50 interest makes 1007.50, paid in period 3 of 3.
		assertEquals("1007.50|3/3|待回款", text(period, R.id.investmanage_return_info_zonge) + "|"
				+ text(period, R.id.investmanage_return_info_qishu) + "|" + text(period, R.id.investmanage_return_info_status));
	}

	@Test
	public void sellThenRevokeAHolding() {
		invest1000();
		// A fresh sale screen at the default 100% coefficient.
		CreditorRights_KeZhuanChu_Info_Activity sell = sellable();
		// the coefficient dialog: 98%
		Dialog dis = coefficients(sell);
		ListView coefficients = dis.findViewById(R.id.dialog_credit_dis_list);
		// Six choices, from 100% down to 95% in steps of one.
		assertEquals("100%|99%|98%|97%|96%|95%|", rows(coefficients));
		// Index 2 is 98%.
		shadowOf(coefficients).performItemClick(2);
		dis.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		// At 98% a 100.00 share sells for 98.00; 10 shares give 980.00, and the 5.00 fee leaves
		// 975.00.
		assertEquals("98%|98.00元/份|980.00元|5.00元|975.00元", text(sell, R.id.credit_info_kezhuanchu_xishu) + "|"
				+ text(sell, R.id.credit_info_kezhuanchu_jiage) + "|" + text(sell, R.id.credit_info_kezhuanchu_zongjiage) + "|"
				+ text(sell, R.id.credit_info_kezhuanchu_feiyong) + "|" + text(sell, R.id.credit_info_kezhuanchu_shourujine));
		// The protocol box has to be ticked, as sellNeedsTheProtocol shows.
		click(sell, R.id.credit_info_kezhuanchu_xieyi_check);
		click(sell, R.id.credit_info_zhuanrang_but);
		// The screen closes once the sale is accepted.
		TestServer.waitFor(sell::isFinishing);
		assertEquals("转让成功", ShadowToast.getTextOfLatestToast());
		// on sale: the product list's creditor rights and the centre's "转让中" list show it
		assertTrue(rows(creditList()).contains("月月盈2024-08期转让"));
		CreditorRights_Transfer_Activity centre = centre(1);
		ListView onSale = centre.findViewById(R.id.creditrights_listview);
		// Period 3/3, a 9.00% rate, and a price of 98% per share.
		assertEquals("3/3|9.00%|98.00元/份|98%|", rows(onSale));
		// The first data row, below the header.
		shadowOf(onSale).performItemClick(1);
		CreditorRights_ZhuanRangZhong_Info_Activity selling = start(centre, CreditorRights_ZhuanRangZhong_Info_Activity.class);
		// The button reads 撤销 once the details have loaded.
		TestServer.waitFor(() -> text(selling, R.id.credit_info_lijizhuanchu_but).equals("撤销"));
		// The listing's unit price, coefficient and receivable capital.
		assertEquals("98.00|98|1000.00元", text(selling, R.id.credit_info_zhuanzhong_danjia) + "|"
				+ text(selling, R.id.credit_info_zhuanzhong_xishu) + "|" + text(selling, R.id.credit_info_zhuanzhong_yingshoubenjin));
		click(selling, R.id.credit_info_lijizhuanchu_but);
		TestServer.waitFor(selling::isFinishing);
		assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
		// the open centre reloads its list: empty now, it shows its empty view in place of the list
		TestServer.waitFor(() -> onSale.getVisibility() != View.VISIBLE);
		assertFalse(rows(creditList()).contains("月月盈2024-08期转让"));
		// After the sale is revoked, the on-sale list has no rows.
		assertEquals("", rows(centre(1).findViewById(R.id.creditrights_listview)));
		// The holding can be sold again; 1022.50 is the 1000.00 capital plus 22.50 interest.
		assertEquals("3/3|9.00%|1022.50元|1000.00元|", rows(centre(3).findViewById(R.id.creditrights_listview)));
	}

	@Test
	public void aCoefficientTappedThenCancelledIsNotSold() {
		invest1000();
		CreditorRights_KeZhuanChu_Info_Activity sell = sellable();
		Dialog dis = coefficients(sell);
		// 98% is tapped, but the dialog is then cancelled instead of confirmed.
		shadowOf((ListView) dis.findViewById(R.id.dialog_credit_dis_list)).performItemClick(2);
		dis.findViewById(R.id.basesDialog_topCancleBut).performClick();
		click(sell, R.id.credit_info_kezhuanchu_xieyi_check);
		click(sell, R.id.credit_info_zhuanrang_but);
		// The sale still goes through, at the coefficient the screen kept.
		TestServer.waitFor(sell::isFinishing);
		// on sale at the 100% the screen still showed
		assertEquals("3/3|9.00%|100.00元/份|100%|", rows(centre(1).findViewById(R.id.creditrights_listview)));
	}

	@Test
	public void sellNeedsTheProtocol() {
		invest1000();
		CreditorRights_KeZhuanChu_Info_Activity sell = sellable();
		// Without the protocol ticked, the screen refuses the sale.
		click(sell, R.id.credit_info_zhuanrang_but);
		assertEquals("请勾选债权转让协议", ShadowToast.getTextOfLatestToast());
		assertFalse(sell.isFinishing());
		// The holding stays in the list of holdings that may be sold.
		assertEquals("3/3|9.00%|1022.50元|1000.00元|", rows(centre(3).findViewById(R.id.creditrights_listview)));
	}

	@Test
	public void oldSystemHoldings() {
		TestLogin.logIn("13800000002");
		// The isOldSys extra switches the screen to the old-system holdings.
		InvestManage_Activity manage = start(new Intent(RuntimeEnvironment.getApplication(), InvestManage_Activity.class)
				.putExtra("isOldSys", true), InvestManage_Activity.class);
		ListView held = manage.findViewById(R.id.investmanage_listview);
		TestServer.waitFor(() -> rows(held).contains("老系统季标2024-06"));
		// Both old holdings, with the date cells removed.
		assertEquals("老系统月标2015-03|投资成功|1000.00|老系统季标2024-06|投资成功|2000.00|",
				rows(held).replaceAll("投资时间 [-\\d]+\\|", ""));
		shadowOf(held).performItemClick(1);
		OldInvestManage_HasInvest_Activity detail = start(manage, OldInvestManage_HasInvest_Activity.class);
		ListView plan = detail.findViewById(R.id.hasinvest_return_listview);
		// The plan and the detail come in separate replies, so the test waits for both.
		TestServer.waitFor(() -> plan.getAdapter().getCount() == 6 && !text(detail, R.id.hasinvest_info_money).isEmpty());
		assertEquals("老系统月标2015-03|1000.00", text(detail, R.id.hasinvest_info_name) + "|" + text(detail, R.id.hasinvest_info_money));
		// Counts the '已收款' marks as the split length minus one, since text follows each mark: all
		// six periods have been collected.
		assertEquals(6, rows(plan).split("已收款").length - 1);
		// the pending periods of the other one, the next first (counted from 1)
		click(manage, R.id.investmanage_radioBut_return);
		ListView pending = manage.findViewById(R.id.investmanage_listview);
		TestServer.waitFor(() -> rows(pending).startsWith("老系统季标2024-06|待回款|"));
		shadowOf(pending).performItemClick(0); // the header: read as index -1 before the position check
		// The first data row, below the header.
		shadowOf(pending).performItemClick(1);
		OldInvestManage_ReturnMoney_Activity period = start(manage, OldInvestManage_ReturnMoney_Activity.class);
		TestServer.waitFor(() -> text(period, R.id.investmanage_return_info_status).equals("待回款"));
		// The period number varies, but the total is always 120.
		assertTrue(text(period, R.id.investmanage_return_info_qishu).matches("\\d+/120"));
		assertEquals("borrower02", text(period, R.id.investmanage_return_info_jiekuanren));
	}

	/** Logs in user 10002 (trade password abc12345) on the real screen and invests 1000 in 月月盈2024-08期 through
	 * the tender list, its details and the purchase; returns the purchase screen's next intent (my investments). */
	private static Intent invest1000() {
		// Logs in through the real login screen instead of TestLogin.
		UserLogin_Activity login = start(new Intent(RuntimeEnvironment.getApplication(), UserLogin_Activity.class), UserLogin_Activity.class);
		((EditText) login.findViewById(R.id.activityLogin_edit_usename)).setText("13800000002");
		((BasePwdEditText) login.findViewById(R.id.activityLogin_edit_pwd)).getClearEditText().setText("abc123");
		pause(); // CommonUtils.isFastDoubleClick
		// The password typed above is the login password, which differs from the trade password
		// used to pay.
		click(login, R.id.activityLogin_loginBtn);
		// The login screen finishes when the login succeeds.
		TestServer.waitFor(login::isFinishing);
		boolean[] flags = { false }; // the account flags, as MainActivity reads them on return
		// Uses the finished login screen as the context.
		Tools.thirdPartPwdInfo(login, ok -> flags[0] = ok);
		TestServer.waitFor(() -> flags[0]);
		TenderList_Activity list = start(new Intent(RuntimeEnvironment.getApplication(), TenderList_Activity.class)
				.putExtra("type", "103").putExtra("barname", "理财"), TenderList_Activity.class);
		ListView tenders = list.findViewById(R.id.tenderActivity_listview);
		// Waits until the product to buy heads the list.
		TestServer.waitFor(() -> rows(tenders).startsWith("月月盈2024-08期"));
		shadowOf(tenders).performItemClick(1);
		// Activity.class accepts whatever details screen the row opens.
		Activity details = start(list, Activity.class);
		// The buy button is ready once it reads 投标中.
		TestServer.waitFor(() -> text(details, R.id.activityTenderDetails_bottom_nextBut).equals("投标中"));
		click(details, R.id.activityTenderDetails_bottom_nextBut);
		TenderDetails_RushToPurchase_Activity buy = start(details, TenderDetails_RushToPurchase_Activity.class);
		// The purchase screen's balance comes in its own reply.
		TestServer.waitFor(() -> text(buy, R.id.activityRushToPurchase_availableBalance).contains("8000.00"));
		for (int m = 100; m <= 1000; m += 100) { // from 100 (the lowest) up to 1000, each step's reply in turn
			// Each tap on add raises the amount by 100, and the test waits for that step's payment
			// text before the next tap. Nine taps go from 100 to 1000; the first tap gives
			// 实际支付:200.0元.
			String pay = "实际支付:" + m + ".0元";
			if (m > 100)
				click(buy, R.id.activityRushToPurchase_editAdd);
			TestServer.waitFor(() -> text(buy, R.id.activityRushToPurchase_actualPayment).equals(pay));
		}
		// Pauses again before the next tap, for the same double-click guard.
		pause();
		click(buy, R.id.activityRushToPurchase_nextBut);
		// The payment-password dialog that the next button opens.
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.DialogPayPW_peyPw)).setText("abc12345");
		// Confirms with the trade password.
		pay.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		TestServer.waitFor(buy::isFinishing);
		// The intent the purchase screen started on success.
		return shadowOf(buy).getNextStartedActivity();
	}

	/** The sell screen's coefficient dialog, once its list (a reply of its own, which the screen doesn't show) is in. */
	private static Dialog coefficients(CreditorRights_KeZhuanChu_Info_Activity sell) {
		// creditDistList is filled by its own reply and is read by reflection, because no view
		// shows it.
		TestServer.waitFor(() -> field(sell, "creditDistList") != null);
		click(sell, R.id.credit_info_kezhuanchu_xishu_lay);
		return ShadowDialog.getLatestDialog();
	}

	/** The centre on the list of the type (1 on sale, 3 tender holdings that may be sold), once its reply is shown. */
	private static CreditorRights_Transfer_Activity centre(int type) {
		CreditorRights_Transfer_Activity centre = start(new Intent(RuntimeEnvironment.getApplication(),
				CreditorRights_Transfer_Activity.class).putExtra("CreditRightType", type), CreditorRights_Transfer_Activity.class);
		ListView list = centre.findViewById(R.id.creditrights_listview);
		TextView empty = list.getEmptyView().findViewById(R.id.msg); // shows the reply when the list is empty
		// Done once the list holds more than two entries or the message is no longer the
		// placeholder.
		TestServer.waitFor(() -> list.getAdapter().getCount() > 2 || !empty.getText().toString().equals("暂无数据显示"));
		return centre;
	}

	/** The holding's sale screen, from the centre's list of tender holdings that may be sold. */
	private static CreditorRights_KeZhuanChu_Info_Activity sellable() {
		CreditorRights_Transfer_Activity centre = centre(3);
		// Opens the first data row, below the header.
		shadowOf((ListView) centre.findViewById(R.id.creditrights_listview)).performItemClick(1);
		CreditorRights_KeZhuanChu_Info_Activity sell = start(centre, CreditorRights_KeZhuanChu_Info_Activity.class);
		// At 100% the income is 1000.00 minus the 5.00 fee, which is 995.00.
		TestServer.waitFor(() -> text(sell, R.id.credit_info_kezhuanchu_shourujine).equals("995.00元"));
		// 10 shares with a value of 100.00 each, a 9.00 rate, and 1022.50 shown as capital.
		assertEquals("月月盈2024-08期|100.00|1022.50|9.00|10|100%", text(sell, R.id.credit_info_kezhuanchu_xishu_biaoming) + "|"
				+ text(sell, R.id.credit_info_kezhuanchu_jiazhi) + "|" + text(sell, R.id.credit_info_kezhuanchu_benjin) + "|"
				+ text(sell, R.id.credit_info_kezhuanchu_nianlilv) + "|" + text(sell, R.id.credit_info_kezhuanchu_fenshu) + "|"
				+ text(sell, R.id.credit_info_kezhuanchu_xishu));
		return sell;
	}

	private static ListView creditList() {
		// Opens the tender list that shows creditor-rights transfers.
		TenderList_Activity list = start(new Intent(RuntimeEnvironment.getApplication(), TenderList_Activity.class)
				.putExtra("type", "200").putExtra("barname", "理财"), TenderList_Activity.class);
		ListView credits = list.findViewById(R.id.tenderActivity_listview);
		// A row from another listing shows that the reply has arrived.
		TestServer.waitFor(() -> rows(credits).contains("季季盈A08转让"));
		return credits;
	}

	/** The visible texts of a list's rows (without its header and footer). */
	private static String rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Unwraps a header adapter so that the header and footer rows are left out.
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		StringBuilder sb = new StringBuilder();
		// A null adapter gives an empty string.
		for (int i = 0; a != null && i < a.getCount(); i++)
			sb.append(texts(a.getView(i, null, lv)));
		return sb.toString();
	}

	/**
	 * Returns the texts instead of appending to a shared builder, in the same depth-first order.
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			sb.append(((TextView) v).getText()).append('|');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** The next screen the activity started (of class c; Activity: any screen but the gesture lock). */
	private static <T extends Activity> T start(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Skips any gesture-lock screens started along the way.
		while (intent.getComponent().getClassName().endsWith(".Gesture_Activity"))
			intent = shadowOf(from).getNextStartedActivity();
		// Passing Activity.class skips the class check.
		if (c != Activity.class)
			assertEquals(c.getName(), intent.getComponent().getClassName());
		try {
			// Loads the class named in the intent so the real screen is built.
			return start(intent, (Class<T>) Class.forName(intent.getComponent().getClassName()));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T start(Intent intent, Class<T> c) {
		// setup runs create, start and resume, and idle runs what they posted.
		T a = TestServer.opened(Robolectric.buildActivity(c, intent).setup()).get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField finds only fields declared on the runtime class itself, not
			// inherited ones.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs what the click posted before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pause() {
		try {
			// Real wall-clock time passes here, unlike when the main looper is idled.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
