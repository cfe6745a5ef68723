/*
 * Runs one delivery-address lifecycle from the hub: add, edit, then delete, each checked on the
 * list screen after it is resumed. pick and row read the area dialog and the address list through
 * their adapters' getView, so items need not be laid out on screen. Each change needs a code sent
 * to the seed user's phone and a BasicDialog confirm. The list screen's controller is then paused
 * and resumed so its count text and rows are refetched.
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

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Delivery addresses from the hub: add (area from the server's regions; an empty field refused), edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** Picks in the area dialog's list once the server's regions are in it. */
	private static void pick(Dialog area, int list, String name) {
		ListView l = (ListView) area.findViewById(list);
		// Each list fills only when the server's regions arrive; searching an empty adapter would
		// fail at once.
		TestServer.waitFor(() -> l.getAdapter().getCount() > 0);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each item is built afresh just to read its label. The click is made on the list with
			// that position, so the dialog's item listener runs as for a real tap.
			View item = l.getAdapter().getView(i, null, l);
			if (viewText(item, R.id.itemlist_area_tv).equals(name)) {
				l.performItemClick(item, i, i);
				return;
			}
		}
		// No item carried the name, so the test fails with that name as the message.
		throw new AssertionError(name);
	}

	/** The list's row texts: name, masked phone, default mark, address. */
	private static String row(ListView list, int position) {
		// Reads one past position, so position 0 is the first address at adapter index 1; the item
		// clicks below use 1 for that same row.
		View v = list.getAdapter().getView(position + 1, null, list);
		// Example: a default address yields name|masked phone|true|full address.
		return viewText(v, R.id.name) + "|" + viewText(v, R.id.phone) + "|"
				+ (v.findViewById(R.id.defaults).getVisibility() == View.VISIBLE) + "|" + viewText(v, R.id.addressInfo);
	}

	private static String viewText(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void addEditAndDeleteAddress() throws Exception {
		AccountSteps.login();
		AccountSecurity_Activity hub = TestServer.opened(Robolectric.buildActivity(AccountSecurity_Activity.class).setup()).get();
		waitText(hub, R.id.shouhuo_dz_status, "未添加");
		tap(hub, R.id.shouhuo_dz_lay);
		ActivityController<Select_ReceiveAddress_Activity> listScreen = TestServer.opened(Robolectric.buildActivity(
				Select_ReceiveAddress_Activity.class, shadowOf(hub).getNextStartedActivity()).setup());
		Select_ReceiveAddress_Activity select = listScreen.get();
		// Five addresses is the cap shown: 0 saved leaves 5, and after one add the text reads 1
		// and 4.
		waitText(select, R.id.addressCount, "已保存0条地址，还能保存5条地址");
		tap(select, R.id.selectaddress_add_button);
		Add_ReceiveAddress_Activity add = next(select, Add_ReceiveAddress_Activity.class);
		CheckBox isDefault = (CheckBox) add.findViewById(R.id.addAddress_default);
		// With nothing saved, the default box is checked and locked, so the first address is saved
		// as default, which row 0 later shows as true.
		assertTrue(isDefault.isChecked() && !isDefault.isEnabled());
		type(add, R.id.addAddress_username, "王芳");
		type(add, R.id.addAddress_phone, "13700000002");
		type(add, R.id.addAddress_identifyingcode, code(add, R.id.addAddress_getCode, PHONE));
		tap(add, R.id.addAddress_district);
		// The area dialog holds three lists picked province, city, district in that order; pick
		// waits for each list to fill.
		Dialog area = ShadowDialog.getLatestDialog();
		pick(area, R.id.list_erea_p, "广东省");
		pick(area, R.id.list_erea_c, "深圳市");
		pick(area, R.id.list_erea_a, "南山区");
		// The district field shows the three picked names joined with no separator.
		assertEquals("广东省深圳市南山区", text(add, R.id.addAddress_district));
		type(add, R.id.zipcode, "518000");
		// Saving without a street is refused with a toast and no confirm dialog; the same button
		// saves once the street is typed.
		tap(add, R.id.addAddress_default_btn);
		waitToast("所在街道不能为空！");
		type(add, R.id.addAddress_street, "科技园路1号");
		tap(add, R.id.addAddress_default_btn);
		confirm();
		TestServer.waitFor(add::isFinishing);

		listScreen.pause().resume();
		waitText(select, R.id.addressCount, "已保存1条地址，还能保存4条地址");
		ListView list = (ListView) select.findViewById(R.id.listview);
		// The phone comes back masked, keeping the first three and last four digits.
		assertEquals("王芳|137****0002|true|广东省深圳市南山区科技园路1号", row(list, 0));
		list.performItemClick(null, 1, 1);
		Update_ReceiveAddress_Activity edit = next(select, Update_ReceiveAddress_Activity.class);
		waitText(edit, R.id.addAddress_street, "科技园路1号");
		type(edit, R.id.addAddress_street, "科技园路2号");
		// An edit needs a fresh code to the user's phone, just as adding did.
		type(edit, R.id.addAddress_identifyingcode, code(edit, R.id.addAddress_getCode, PHONE));
		tap(edit, R.id.addAddress_default_btn);
		confirm();
		TestServer.waitFor(edit::isFinishing);
		listScreen.pause().resume();
		// The row is polled because the refreshed list arrives after the resume.
		TestServer.waitFor(() -> row(list, 0).endsWith("科技园路2号"));

		list.performItemClick(null, 1, 1);
		Update_ReceiveAddress_Activity delete = next(select, Update_ReceiveAddress_Activity.class);
		waitText(delete, R.id.addAddress_username, "王芳");
		// Deletion lives on the same update screen and is also confirmed through BasicDialog.
		tap(delete, R.id.deleteAddress);
		confirm();
		TestServer.waitFor(delete::isFinishing);
		listScreen.pause().resume();
		waitText(select, R.id.addressCount, "已保存0条地址，还能保存5条地址");
	}
}
