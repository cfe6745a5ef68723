/*
 * Runs the member screens reached from the my tab (VIP, task centre, points, red packets), plus
 * the mall-coin screen, under Robolectric, with TestServer started and finished around each test.
 * Most tests log in through TestLogin and reach a screen either from the splash through myTab and
 * grid, or by building it directly. Each click that starts a screen is followed by next, which
 * builds the activity the intent names. Replies that land later are awaited with
 * TestServer.waitFor on screen text. Dialogs are found through dialogView among those still
 * showing, and rows and texts flatten views into '|'-joined strings for the assertions.
 */
package com.quarafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.activitys.MyRedPackage_Acitivity;
import com.quarafen.activitys.MyScore_Activity;
import com.quarafen.activitys.ShangChengBiActivity;
import com.quarafen.activitys.Task_Center_Activity;
import com.quarafen.activitys.Vip_Activity2;
import com.quarafen.activitys.Vip_UserLog_Activity;
import com.quarafen.activitys.Welcome_Activity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.MainActivity;
import com.quarafen.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The my tab's entries: VIP, task centre, points, red packets; and the mall-coin screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

	@Before
	public void setUp() {
		// Paired with TestServer.finish in tearDown around each test.
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void vipBoughtWithTheTradePasswordLowersTheBalance() throws Exception {
		// vip returns only after the user, package and privilege replies are shown, with a balance
		// of 8000.0 and the ordinary level.
		Vip_Activity2 vip = vip();
		assertEquals(View.GONE, vip.findViewById(R.id.vip_user_daoqi_title).getVisibility());
		// The parent of the name view holds the header row of the privilege table: its label and
		// the two level names.
		assertEquals("特权|普通会员|超级会员|", texts(vip.findViewById(R.id.name).getParent()));
		assertTrue(rows(vip.findViewById(R.id.vip_Privilege_listview)).contains("提现手续费|2元/笔|免费|"));
		// Package 1 is the one-month package at 30, so 8000.0 minus 30 gives 7970.0.
		pay(vip, 1, "abc12345"); // 1个月, 30元
		TestServer.waitFor(() -> text(vip, R.id.vip_user_yue).equals("7970.0"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals("超级会员", text(vip, R.id.vip_user_dengji));
		// Expiry is expected one calendar month from today, compared on the date part only;
		// Calendar.add clamps the day at the end of a shorter month.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, 1);
		assertTrue(text(vip, R.id.vip_user_daoqi).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime())));
		// The right action-bar item opens the membership log.
		vip.findViewById(R.id.actionbar_tv_right).performClick();
		Vip_UserLog_Activity log = next(vip, Vip_UserLog_Activity.class);
		ListView list = log.findViewById(R.id.userLog_listview);
		// The new purchase is the log's first row, and the gifted and expired entries are still
		// listed.
		TestServer.waitFor(() -> rows(list).startsWith("1个月|购买 30元|"));
		assertTrue(rows(list).contains("7天|系统赠送|") && rows(list).contains("已过期"));
	}

	@Test
	public void vipWithAWrongTradePasswordIsRefused() throws Exception {
		Vip_Activity2 vip = vip();
		// Package 0 with a wrong trade password is refused, and balance and level stay as they
		// were.
		pay(vip, 0, "wrong999");
		TestServer.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("8000.0", text(vip, R.id.vip_user_yue));
		assertEquals("普通会员", text(vip, R.id.vip_user_dengji));
	}

	@Test
	public void vipClosesWhenItsLoginIsCancelled() {
		// No login is made first, so the screen asks for one at once with request code 10010.
		Vip_Activity2 vip = TestServer.opened(Robolectric.buildActivity(Vip_Activity2.class).setup()).get();
		ShadowActivity.IntentForResult login = shadowOf(vip).getNextStartedActivityForResult();
		assertEquals(10010, login.requestCode);
		// Returning RESULT_CANCELED for that request makes the screen finish.
		shadowOf(vip).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(vip.isFinishing());
	}

	@Test
	public void taskCentreListsTasksLeftAndDone() throws Exception {
		// User 13800000002 on the my tab; grid entry 5 opens the task centre.
		MainActivity main = myTab("13800000002");
		grid(main, 5);
		Task_Center_Activity tasks = next(main, Task_Center_Activity.class);
		ListView list = tasks.findViewById(R.id.activityTask_listView);
		TestServer.waitFor(() -> rows(list).contains("开通会员|开通任一会员套餐|奖励100积分|去完成|"));
		assertEquals("2", text(tasks, R.id.tv_unfinishedCount));
		assertEquals("今日完成：2个任务", text(tasks, R.id.activityTask_taskCut));
		assertEquals("已获得：70积分", text(tasks, R.id.activityTask_integralCut));
		// performItemClick with a null view hands position and id straight to the listener. Item 1
		// starts the VIP screen, and item 2 starts a screen given the invite url.
		list.performItemClick(null, 1, 1);
		assertEquals(Vip_Activity2.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 2, 2);
		assertEquals("http://m.lender.example/invite.html?app=app", shadowOf(tasks).getNextStartedActivity().getStringExtra("url"));
		// The done tab replaces the rows inside the same ListView, so list is read again.
		tasks.findViewById(R.id.activityTask_radioBut_done).performClick();
		TestServer.waitFor(() -> rows(list).startsWith("实名认证|") && rows(list).contains("设置交易密码|"));
		assertTrue(rows(list).contains("|已完成|"));
	}

	/** The old system's points move to the new one, which then buys a gold hammer (100000 points). */
	@Test
	public void pointsMoveFromTheOldSystemAndBuyAHammer() throws Exception {
		MainActivity main = myTab("13800000002");
		// The right action-bar item of the fragment in main_container switches between the old and
		// new points systems; the same call switches back later.
		main.findViewById(R.id.main_container).findViewById(R.id.actionbar_tv_right).performClick(); // to the old system
		// In the old system the points entry is at grid position 2; in the new one it is at 7.
		grid(main, 2);
		MyScore_Activity old = next(main, MyScore_Activity.class);
		TestServer.waitFor(() -> text(old, R.id.FragmentScore_count).equals("可用积分：120000"));
		ListView oldList = old.findViewById(R.id.FragmentScore_listView);
		TestServer.waitFor(() -> rows(oldList).contains("活动奖励|+20000|"));
		// Moving points asks for confirmation. After it, the old system still shows its 120000
		// total but has 0 available.
		old.findViewById(R.id.saveToNewBtn).performClick();
		confirm();
		TestServer.waitFor(() -> text(old, R.id.FragmentScore_count).equals("可用积分：0"));
		assertEquals("总积分：120000", text(old, R.id.FragmentScore_all));
		main.findViewById(R.id.main_container).findViewById(R.id.actionbar_tv_right).performClick(); // back to the new one
		grid(main, 7);
		MyScore_Activity score = next(main, MyScore_Activity.class);
		// The new total is its earlier 30 plus the 120000 moved, 120030, with a migration row for
		// the move.
		TestServer.waitFor(() -> text(score, R.id.FragmentScore_all).equals("总积分：120030"));
		TestServer.waitFor(() -> rows(score.findViewById(R.id.FragmentScore_listView)).contains("|旧系统积分迁移|+120000|"));
		// The exchange tab shows available points in the same field that showed the total.
		score.findViewById(R.id.myscore_radioBut_exchange).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("可用积分：120030", text(score, R.id.FragmentScore_all));
		score.findViewById(R.id.FragmentScoreExchange_nextBut).performClick();
		// At 100000 points per hammer, 120030 points buy 1, and confirming leaves 120030 - 100000
		// = 20030.
		assertEquals("当前可兑换金锤：1个", ((TextView) dialogView(R.id.dialogScorecnt)).getText().toString());
		confirm();
		TestServer.waitFor(() -> text(score, R.id.FragmentScore_all).equals("可用积分：20030"));
	}

	@Test
	public void redPacketsAndVouchersShowTheirSumsAndUse() throws Exception {
		MainActivity main = myTab("13800000001");
		main.findViewById(R.id.myinfo_verify_close).performClick(); // no real name yet: the prompt closed
		// Grid entry 6 opens red packets.
		grid(main, 6);
		MyRedPackage_Acitivity red = next(main, MyRedPackage_Acitivity.class);
		ListView list = red.findViewById(R.id.lv_data_list);
		// The first summary and a list row are waited on together, so both are shown before the
		// other sums are read.
		TestServer.waitFor(() -> text(red, R.id.tv_redpackage_summary_1).equals("可用红包：50.00元") && rows(list).contains("注册红包"));
		assertEquals("已用红包：10.00元", text(red, R.id.tv_redpackage_summary_2));
		assertEquals("失效红包：5.00元", text(red, R.id.tv_redpackage_summary_3));
		// The lending packet of 30 is listed ahead of the registration packet.
		assertTrue(rows(list).contains("|30|出借红包|") && rows(list).indexOf("出借红包") < rows(list).indexOf("注册红包"));
		// The right tab lists used packets, and the second column title changes to the use type.
		red.findViewById(R.id.myredpackage_radioBtn_right).performClick();
		TestServer.waitFor(() -> rows(list).contains("出借抵扣|已使用|10|"));
		assertEquals("使用类型", text(red, R.id.tv_list_title_second));
		red.findViewById(R.id.tv_title_name).performClick();
		// The title opens a popup whose content view is a ListView. Tapping the title view in row
		// 1 switches the screen to vouchers, with new summary wording and rows.
		ListView titles = (ListView) shadowOf(red.getApplication()).getLatestPopupWindow().getContentView();
		titles.getAdapter().getView(1, null, titles).findViewById(R.id.tv_redpack_pop_title).performClick();
		TestServer.waitFor(() -> text(red, R.id.tv_redpackage_summary_1).equals("可用：100.00元") && rows(list).contains("100元投资券"));
		assertEquals("我的投资券", text(red, R.id.tv_title_name));
	}

	/** Mall coins (nothing in the app starts this screen): coins bought from the balance, prizes exchanged, the records. */
	@Test
	public void mallCoinsFromTheBalanceAndFromPrizes() throws Exception {
		ShangChengBiActivity mall = mall();
		// 100 coins are paid from the balance with trade password abc12345; the confirm dialog
		// shows that amount first.
		type(mall, R.id.input_money, "100");
		type(mall, R.id.input_trade_pwd, "abc12345");
		mall.findViewById(R.id.exchange_btn).performClick();
		assertEquals("100", ((TextView) dialogView(R.id.shangchengbi_num)).getText().toString());
		confirm();
		// Success shows a dialog with a record button, and waiting for that view covers the
		// reply's delay.
		TestServer.waitFor(() -> dialogView(R.id.shangchengbi_check_record) != null);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		dialogView(R.id.shangchengbi_check_record).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The list is looked up again after each tab switch, and whatever view then has the id is
		// read.
		ListView records = mall.findViewById(R.id.fragment_shangcheng_prize_listView);
		TestServer.waitFor(() -> rows(records).contains("|+100|已兑换|"));
		mall.findViewById(R.id.shangchengbi_prize_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The prize tab's first figure is 70, the same sum the exchange-all dialog offers.
		assertEquals("70", text(mall, R.id.shangchengbi_title_first_text));
		ListView prizes = mall.findViewById(R.id.fragment_shangcheng_prize_listView);
		TestServer.waitFor(() -> rows(prizes).contains("|+20|可兑换|") && rows(prizes).contains("|+15|已兑换|"));
		mall.findViewById(R.id.shangchengbi_exchange_all).performClick();
		assertEquals("70", ((TextView) dialogView(R.id.shangchengbi_all_num)).getText().toString());
		// The earlier success toast had the same text, so the wait compares toast counts instead
		// of text. Otherwise the old toast would satisfy it at once.
		int toasts = ShadowToast.shownToastCount();
		confirm();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		mall.findViewById(R.id.actionbar_tv_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView again = mall.findViewById(R.id.fragment_shangcheng_prize_listView);
		// The records now hold both the 70 from prizes and the 100 bought.
		TestServer.waitFor(() -> rows(again).contains("|+70|已兑换|") && rows(again).contains("|+100|"));
		// A new screen reads the balance again: 8000.00 minus the 100 paid is 7900.00, and the 70
		// from prizes leaves it as it is.
		ShangChengBiActivity later = TestServer.opened(Robolectric.buildActivity(ShangChengBiActivity.class).setup()).get();
		TestServer.waitFor(() -> text(later, R.id.shangcheng_yue_tip).equals("7900.00"));
	}

	@Test
	public void mallCoinsMoreThanTheBalanceAreRefused() throws Exception {
		ShangChengBiActivity mall = mall();
		// 8001 is one more than the 8000 shown as exchangeable, so the click is refused with a
		// toast straight away and no confirm dialog opens, as the null from dialogView shows.
		type(mall, R.id.input_money, "8001");
		type(mall, R.id.input_trade_pwd, "abc12345");
		mall.findViewById(R.id.exchange_btn).performClick();
		assertEquals("可用商城币不足", ShadowToast.getTextOfLatestToast());
		assertEquals(null, dialogView(R.id.shangchengbi_num));
	}

	/** The app from its splash, logged in, on the my tab once MainActivity has read the user's account flags. */
	private static MainActivity myTab(String phone) throws Exception {
		TestLogin.logIn(phone);
		// The flag is written before the splash is built, so the splash reads false.
		SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name, "isFirst", false, RuntimeEnvironment.getApplication());
		Activity welcome = TestServer.opened(Robolectric.buildActivity(Welcome_Activity.class).setup()).get();
		// Moves the main looper's clock on by three seconds and runs whatever falls due, so the
		// splash's delayed work runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// By then the splash must have started MainActivity, and next checks that class.
		MainActivity main = next(welcome, MainActivity.class);
		// -1 is the default for a missing key, so the wait ends once MainActivity has stored
		// thirdPartyIsOpen.
		TestServer.waitFor(() -> SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", -1, main) != -1);
		main.findViewById(R.id.main_radioBut_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every intent already started, so the next call to next sees only what the test's
		// own click starts.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		return main;
	}

	private static void grid(MainActivity main, int position) {
		AdapterView<?> grid = main.findViewById(R.id.user_gridview);
		// performItemClick does nothing without a listener, so the tap waits until one is set; the
		// position doubles as the item id.
		TestServer.waitFor(() -> grid.getOnItemClickListener() != null);
		grid.performItemClick(null, position, position);
	}

	/**
	 * Vip_Activity2 from the my tab's VIP entry, for user 10002 (trade password abc12345, 8000 yuan), once all three
	 * replies it asks for (user info, packages, privilege header and rows) are shown.
	 */
	private static Vip_Activity2 vip() throws Exception {
		MainActivity main = myTab("13800000002");
		main.findViewById(R.id.myinfo_vip_lay).performClick();
		Vip_Activity2 vip = next(main, Vip_Activity2.class);
		TestServer.waitFor(() -> text(vip, R.id.vip_user_yue).equals("8000.0")
				&& ((ListView) vip.findViewById(R.id.vip_levle_listview)).getAdapter().getCount() == 4
				&& !text(vip, R.id.name).isEmpty());
		assertEquals("普通会员", text(vip, R.id.vip_user_dengji));
		return vip;
	}

	/** Taps a package, types the trade password into the pay dialog and confirms. */
	private static void pay(Vip_Activity2 vip, int position, String pwd) {
		((ListView) vip.findViewById(R.id.vip_levle_listview)).performItemClick(null, position, position);
		// Tapping a package opens the pay dialog, and idle shows it so dialogView can find its
		// password field.
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) dialogView(R.id.dialog_vip_pay_mima_edit)).setText(pwd);
		confirm();
	}

	private static ShangChengBiActivity mall() throws Exception {
		TestLogin.logIn("13800000002");
		// No screen of the app is used to reach this one, so it is built directly for user
		// 13800000002.
		ShangChengBiActivity mall = TestServer.opened(Robolectric.buildActivity(ShangChengBiActivity.class).setup()).get();
		// The null check keeps the next read from failing before the view is there; 8000
		// exchangeable matches the 8000.00 balance.
		TestServer.waitFor(() -> text(mall, R.id.shangcheng_yue_tip).equals("8000.00") && mall.findViewById(R.id.canExchangeMoney) != null);
		assertEquals("8000", text(mall, R.id.canExchangeMoney));
		return mall;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the latest started intent, checks its target class, and builds that activity from
		// it, so the extras reach the new screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return TestServer.opened(Robolectric.buildActivity(type, intent).setup()).get();
	}

	/** The view of the last dialog on show that has it (the progress dialog may be over it). */
	private static View dialogView(int id) {
		// Newer dialogs come last, so the backward search finds the top one, and isShowing skips
		// dismissed ones. null means no dialog on show has the view.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i).findViewById(id);
		return null;
	}

	/** Taps the confirm button of the BasicDialog on show. */
	private static void confirm() {
		// Throws NullPointerException if no dialog on show has the confirm button.
		dialogView(R.id.basesDialog_txtButConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setText through TextView also covers the EditText fields typed into.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of the list's rows (header left out), "|" after each. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Header and footer positions are skipped. getView with no convertView builds each data
		// row afresh, and the rows' texts are joined in order.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		return sb.toString();
	}

	private static String texts(Object v) {
		// Unlike texts in InvestTest, every TextView counts here, hidden ones too. Taking Object
		// lets the ViewParent from getParent be passed without a cast.
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

}
