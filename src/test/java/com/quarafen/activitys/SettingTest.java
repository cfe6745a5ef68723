/*
 * Drives the settings screen through the app's UI. It logs in, opens the more tab and reaches
 * Setting_Activity through the action bar's right button. It then checks three things: the push
 * switch state carries over to a newly built screen, clearing the cache deletes a file written
 * into the cache dir, and feedback is refused while empty but accepted with text. AccountSteps
 * helpers do the tapping, typing, following of started activities and waiting for toasts, and
 * tearDown stops TestServer after the test.
 */
package com.quarafen.activitys;

import static com.quarafen.activitys.AccountSteps.confirm;
import static com.quarafen.activitys.AccountSteps.next;
import static com.quarafen.activitys.AccountSteps.tap;
import static com.quarafen.activitys.AccountSteps.type;
import static com.quarafen.activitys.AccountSteps.waitToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.quarafen.R;
import com.quarafen.TestServer;
import com.quarafen.base.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings from the more tab: push switch, clearing the cache, feedback (an empty one refused). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void pushSwitchCacheAndFeedback() throws Exception {
		AccountSteps.login();
		MainActivity main = AccountSteps.main();
		tap(main, R.id.main_radioBut_more);
		View more = main.findViewById(R.id.main_container);
		// Only a shown actionbar_btn_right among the more tab's touchable views is tapped, and
		// next then expects the activity it started to be Setting_Activity.
		for (View v : more.getTouchables())
			if (v.getId() == R.id.actionbar_btn_right && v.isShown())
				tap(v);
		Setting_Activity setting = next(main, Setting_Activity.class);
		CheckBox push = (CheckBox) setting.findViewById(R.id.setting_pushSwitchCheck);
		assertTrue(push.isChecked());
		tap(push);
		// A second Setting_Activity is built from scratch, so its unchecked box has to come from
		// what the earlier tap stored rather than from the first screen's view.
		CheckBox reopened = (CheckBox) TestServer.opened(Robolectric.buildActivity(Setting_Activity.class).setup()).get()
				.findViewById(R.id.setting_pushSwitchCheck);
		assertFalse(reopened.isChecked());

		// 2048 zero bytes give the cache something to delete, and the file must be gone once the
		// clear is tapped and its dialog confirmed.
		File cached = new File(setting.getCacheDir(), "page.tmp");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		tap(setting, R.id.setting_huancun_lay);
		confirm();
		assertFalse(cached.exists());

		tap(setting, R.id.setting_yijian);
		Find_Suggestion_Activity suggestion = next(setting, Find_Suggestion_Activity.class);
		tap(suggestion, R.id.find_suggess_button);
		// Submitting with the edit still empty only shows this prompt, and the screen stays open
		// for the text typed next.
		waitToast("请输入您的意见");
		type(suggestion, R.id.find_suggess_edit, "希望增加夜间模式");
		tap(suggestion, R.id.find_suggess_button);
		waitToast("提交成功");
		// The screen finishes some time after the success toast, so isFinishing is polled instead
		// of asserted at once.
		TestServer.waitFor(suggestion::isFinishing);
	}
}
