/*
 * Walks the trade password through its life cycle against TestServer after login. The security hub
 * first shows it unset. The set screen refuses two differing entries and then saves a matching
 * pair. After a pause and resume the hub shows it set. The change screen refuses a wrong old
 * password and accepts the right one. Finally the find screen resets it with an SMS code for
 * PHONE. Password fields are BasePwdEditText and are filled through pwd, while the other steps use
 * AccountSteps helpers.
 */
package com.quarafen.activitys;

import static com.quarafen.activitys.AccountSteps.PHONE;
import static com.quarafen.activitys.AccountSteps.code;
import static com.quarafen.activitys.AccountSteps.confirm;
import static com.quarafen.activitys.AccountSteps.next;
import static com.quarafen.activitys.AccountSteps.tap;
import static com.quarafen.activitys.AccountSteps.text;
import static com.quarafen.activitys.AccountSteps.type;
import static com.quarafen.activitys.AccountSteps.waitText;
import static com.quarafen.activitys.AccountSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quarafen.R;
import com.quarafen.TestServer;
import com.quarafen.view.BasePwdEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The trade password from the hub: first set (passwords that differ refused), changed, found again by SMS. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {

	/**
	 * Fills a BasePwdEditText by setting the text of the edit view returned by getClearEditText,
	 * rather than through the type helper used for plain fields.
	 */
	private static void pwd(Activity a, int id, String text) {
		((BasePwdEditText) a.findViewById(id)).getClearEditText().setText(text);
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void setChangeAndFindTradePassword() throws Exception {
		AccountSteps.login();
		ActivityController<AccountSecurity_Activity> hubScreen = TestServer.opened(Robolectric.buildActivity(AccountSecurity_Activity.class).setup());
		AccountSecurity_Activity hub = hubScreen.get();
		// The account starts with no trade password, so the hub's label must read unset before
		// anything is set.
		waitText(hub, R.id.trade_pass_status, "未设置");
		tap(hub, R.id.trade_pass_lay);
		Setting_TradePassword_Activity set = next(hub, Setting_TradePassword_Activity.class);
		pwd(set, R.id.setPassword1, "abc12345");
		pwd(set, R.id.setPassword2, "abc12346");
		// abc12345 and abc12346 differ only in the last digit, which must be refused with a toast
		// before any confirm dialog appears.
		tap(set, R.id.qur_btn);
		waitToast("两次输入密码不一致！");
		pwd(set, R.id.setPassword2, "abc12345");
		tap(set, R.id.qur_btn);
		// With a matching pair a dialog follows the tap, and only after accepting it does the
		// success toast show and the screen finish.
		confirm();
		waitToast("交易密码设置成功");
		assertTrue(set.isFinishing());

		// The same hub is paused and resumed rather than rebuilt, so its label has to update on
		// resume to read set.
		hubScreen.pause().resume();
		waitText(hub, R.id.trade_pass_status, "已设置");
		tap(hub, R.id.trade_pass_lay);
		Update_TradePassword_Activity change = next(hub, Update_TradePassword_Activity.class);
		pwd(change, R.id.oldPassword, "abc99999");
		pwd(change, R.id.newPassword1, "xyz12345");
		pwd(change, R.id.newPassword2, "xyz12345");
		tap(change, R.id.qur_btn);
		confirm();
		// abc99999 is not the password set above, so the error toast appears and the change screen
		// stays open for another try.
		waitToast("原交易密码错误");
		assertFalse(change.isFinishing());
		// Only the old password is corrected; both new entries, xyz12345, are kept from the failed
		// attempt.
		pwd(change, R.id.oldPassword, "abc12345");
		tap(change, R.id.qur_btn);
		confirm();
		waitToast("交易密码设置成功");
		assertTrue(change.isFinishing());

		// forgotten: "忘记交易密码？" on the change screen, a code to the bound phone
		tap(hub, R.id.trade_pass_lay);
		// Since a password now exists, the hub leads to the change screen again, and its
		// findPassword link opens the SMS path.
		Update_TradePassword_Activity again = next(hub, Update_TradePassword_Activity.class);
		tap(again, R.id.findPassword);
		Find_TradePassword_Activity find = next(again, Find_TradePassword_Activity.class);
		// The find screen comes up with the bound phone already filled in, equal to the account's
		// PHONE.
		assertEquals(PHONE, text(find, R.id.phone));
		// The code obtained for PHONE through the getCode button is typed into the Code field
		// before the new pair is entered.
		type(find, R.id.Code, code(find, R.id.getCode, PHONE));
		pwd(find, R.id.setNewPassword1, "new12345");
		pwd(find, R.id.setNewPassword2, "new12345");
		tap(find, R.id.qur_btn);
		confirm();
		TestServer.waitFor(find::isFinishing);
	}
}
