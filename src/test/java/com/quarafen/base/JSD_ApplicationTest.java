/*
 * Checks that the application Robolectric builds from the manifest is JSD_Application with
 * onCreate already run. The singleton is the same object, the recharge flag in
 * GlobalConfig.sp_name preferences reads empty, getUserId_2 is empty and the channel is "jsd".
 */
package com.quarafen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.quarafen.TestServer;
import com.quarafen.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as the host starts it: the manifest's JSD_Application, its onCreate run whole. */
@RunWith(RobolectricTestRunner.class)
public class JSD_ApplicationTest {
	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void bootClearsRechargeFlag() {
		JSD_Application app = (JSD_Application) RuntimeEnvironment.getApplication();
		assertSame(app, JSD_Application.getInstance());
		assertEquals("", SharedPreferencesUtil.getString(GlobalConfig.sp_name, "isRechargeOperateSuccess", null, app));
		assertEquals("", app.getUserId_2());
		assertEquals("jsd", JSD_Application.getChannel(app));
	}
}
