package com.quarafen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quarafen.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app starts as the host starts it: the manifest's JSD_Application, its onCreate run whole. */
@RunWith(RobolectricTestRunner.class)
public class JSD_ApplicationTest {

	@Test
	public void bootClearsRechargeFlagAndResumesPush() {
		JSD_Application app = (JSD_Application) RuntimeEnvironment.getApplication();
		assertSame(app, JSD_Application.getInstance());
		assertEquals("", SharedPreferencesUtil.getString(GlobalConfig.sp_name, "isRechargeOperateSuccess", null, app));
		assertEquals("", app.getUserId_2());
		assertEquals("jsd", JSD_Application.getChannel(app));

		// isPush was never written, so push was resumed: a delivered message reaches the PushHandler
		app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
				.putExtra("content", "新标上线"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新标上线", ShadowToast.getTextOfLatestToast());
	}
}
