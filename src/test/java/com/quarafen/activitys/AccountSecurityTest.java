/*
 * Drives the account security hub and the bind-mobile, bind-email and emergency-contact screens it
 * starts, with the seed user logged in against the test server. Each test taps a hub row and
 * builds the screen from the hub's next started intent. It fills in codes that the server reports
 * as sent and confirms through BasicDialog. After a screen finishes, backToHub cycles the hub's
 * lifecycle so it refetches. rowStarts then polls until the refreshed data reaches the extras of
 * the screen the row starts.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;

import com.quarafen.R;
import com.quarafen.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account security hub, and from it bind mobile, bind email, emergency contact. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
	private ActivityController<AccountSecurity_Activity> hub;

	@Before
	public void setUp() throws Exception {
		// Login comes before the hub is built, so the hub's first request is made as the seed
		// user.
		AccountSteps.login();
		hub = TestServer.opened(Robolectric.buildActivity(AccountSecurity_Activity.class).setup());
		// Waiting for the mobile row to read bound makes sure the hub's first server reply has
		// landed before any test taps a row.
		waitText(hub.get(), R.id.bangding_sj_status, "已绑定");
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	/** Back on the hub: it asks the server again. */
	private void backToHub() {
		// The finished screen is not resumed; only the hub's lifecycle is cycled, and its new data
		// arrives later, so callers poll with waitText or rowStarts.
		hub.pause().resume();
	}

	/** Taps the row until the screen it starts gets key = value (the hub's refreshed data). */
	private void rowStarts(int row, String key, String value) {
		// getNextStartedActivity consumes the intent it returns, so each poll taps again. An
		// intent built from stale, pre-refresh data is thrown away, and the next try reads fresh
		// extras.
		TestServer.waitFor(() -> {
			tap(hub.get(), row);
			return value.equals(shadowOf(hub.get()).getNextStartedActivity().getStringExtra(key));
		});
	}

	@Test
	public void bindNewMobile() throws Exception {
		tap(hub.get(), R.id.bangding_sj_lay);
		BindMobile_Activity bind = next(hub.get(), BindMobile_Activity.class);
		assertEquals("已绑号码\t" + PHONE, text(bind, R.id.tv_mobile));
		// The first code goes to the currently bound number, and code() reads it back from the
		// server by that number.
		type(bind, R.id.et_bindmobile_code, code(bind, R.id.tv_bindmobile_getCode, PHONE));
		tap(bind, R.id.next_btn);
		confirm();
		// The new-number step becomes visible only after the old number's code is accepted.
		TestServer.waitFor(() -> bind.findViewById(R.id.bind_layout).getVisibility() == View.VISIBLE);
		type(bind, R.id.et_newmobile, "13900000009");
		type(bind, R.id.et_newbindmobile_code, code(bind, R.id.tv_newbindmobile_getCode, "13900000009"));
		tap(bind, R.id.quer_btn);
		confirm();
		waitToast("手机号修改成功");
		assertTrue(bind.isFinishing());
		backToHub();
		rowStarts(R.id.bangding_sj_lay, "mobile", "13900000009");
	}

	@Test
	public void wrongSmsCodeRefused() throws Exception {
		tap(hub.get(), R.id.bangding_sj_lay);
		BindMobile_Activity bind = next(hub.get(), BindMobile_Activity.class);
		String sent = code(bind, R.id.tv_bindmobile_getCode, PHONE);
		// Types a code sure to differ from the one sent: if 111111 was sent, 222222 is typed,
		// otherwise 111111.
		type(bind, R.id.et_bindmobile_code, sent.equals("111111") ? "222222" : "111111");
		tap(bind, R.id.next_btn);
		confirm();
		waitToast("验证码错误");
		// A refused code leaves the second step hidden.
		assertEquals(View.GONE, bind.findViewById(R.id.bind_layout).getVisibility());
	}

	@Test
	public void bindThenChangeEmail() throws Exception {
		assertEquals("未绑定", text(hub.get(), R.id.bangding_yx_status));
		tap(hub.get(), R.id.bangding_yx_lay);
		BindEmail_Activity bind = next(hub.get(), BindEmail_Activity.class);
		assertEquals("绑定邮箱", text(bind, R.id.actionbar_tv_name));
		type(bind, R.id.edit_email1, "lender01@mail.example");
		type(bind, R.id.edit_code1, code(bind, R.id.getCode1, "lender01@mail.example"));
		tap(bind, R.id.next_btn);
		confirm();
		TestServer.waitFor(bind::isFinishing);
		backToHub();
		waitText(hub.get(), R.id.bangding_yx_status, "已绑定");
		// changing: a code to the bound address first, then the new one
		tap(hub.get(), R.id.bangding_yx_lay);
		BindEmail_Activity change = next(hub.get(), BindEmail_Activity.class);
		// In change mode the first field shows the bound address, and the first code still goes to
		// that old address.
		assertEquals("已绑定邮箱  lender01@mail.example", text(change, R.id.edit_email1));
		type(change, R.id.edit_code1, code(change, R.id.getCode1, "lender01@mail.example"));
		tap(change, R.id.next_btn);
		confirm();
		// up_layout holds the new-address fields and appears once the old address's code passes.
		TestServer.waitFor(() -> change.findViewById(R.id.up_layout).getVisibility() == View.VISIBLE);
		type(change, R.id.edit_meail2, "new01@mail.example");
		type(change, R.id.edit_code2, code(change, R.id.getCode2, "new01@mail.example"));
		tap(change, R.id.quer_btn);
		confirm();
		TestServer.waitFor(change::isFinishing);
		backToHub();
		rowStarts(R.id.bangding_yx_lay, "myEmail", "new01@mail.example");
	}

	@Test
	public void saveEmergencyContact() throws Exception {
		assertEquals("未添加", text(hub.get(), R.id.jinji_lxr_status));
		tap(hub.get(), R.id.jinji_lxr_lay);
		EmergencyContacts_Activity contact = next(hub.get(), EmergencyContacts_Activity.class);
		type(contact, R.id.et_contacts_name, "王芳");
		type(contact, R.id.et_contacts_telphone, "13700000002");
		// Tapping the relationship row before it has a click listener would do nothing, so the
		// test waits for one.
		TestServer.waitFor(() -> contact.findViewById(R.id.et_contacts_relationship_lay).hasOnClickListeners());
		tap(contact, R.id.et_contacts_relationship_lay);
		// The dialog's radio button with id 1 is expected to be the spouse option; the next line
		// checks its label.
		RadioButton spouse = (RadioButton) ShadowDialog.getLatestDialog().findViewById(1);
		assertEquals("配偶", spouse.getText().toString());
		tap(spouse);
		confirm();
		assertEquals("配偶", text(contact, R.id.et_contacts_relationship));
		// The confirmation code goes to the user's own phone, not the contact's.
		type(contact, R.id.et_contacts_code, code(contact, R.id.et_contacts_getCode, PHONE));
		tap(contact, R.id.contacts_btn);
		waitToast("紧急联系人保存成功");
		assertTrue(contact.isFinishing());
		backToHub();
		waitText(hub.get(), R.id.jinji_lxr_status, "已添加");
		tap(hub.get(), R.id.jinji_lxr_lay);
		EmergencyContacts_Activity again = next(hub.get(), EmergencyContacts_Activity.class);
		// The reopened screen fills the saved contact asynchronously, so the name is awaited
		// rather than read at once.
		waitText(again, R.id.et_contacts_name, "王芳");
		assertEquals("配偶", text(again, R.id.et_contacts_relationship));
	}
}
