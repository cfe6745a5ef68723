/*
 * Robolectric tests of the version check and of push handling. A release is published with
 * versionCode 2 through the server's test endpoint before MainActivity is built, whose check then
 * shows an update dialog. Confirming the dialog starts UploadService, which the test runs by hand
 * until the installer is opened with the downloaded package. A second test sends the push receive
 * broadcast and reads the resulting toast.
 */
package com.quarafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarafen.base.MainActivity;
import com.quarafen.service.UploadService;
import com.quarafen.utils.Public;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check offers a published update and downloads it to the installer, and a push message is shown. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void publishedVersionIsOfferedAndDownloadedToTheInstaller() throws Exception {
		// The release must exist before MainActivity is built, because its version check runs
		// during setup.
		try (InputStream in = new URL("http://localhost/__test/release?versionCode=2&refreshContent=%E4%BF%AE%E5%A4%8D%E8%8B%A5%E5%B9%B2%E9%97%AE%E9%A2%98").openStream()) {
			in.readAllBytes();
		}
		TestServer.opened(Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup());
		// The dialog appears only after the version reply, so the test polls until the latest
		// dialog carries the update title.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& "检测到新版本".equals(text(ShadowDialog.getLatestDialog(), R.id.basesDialog_topTitle)));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("修复若干问题", text(offer, R.id.basesDialog_contentTxt));
		offer.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), download.getComponent().getClassName());
		// Robolectric does not run started services, so UploadService is built from the captured
		// intent and started with startId 1.
		Robolectric.buildService(UploadService.class, download).create().startCommand(0, 1);
		// the installer, handed the package (other screens started meanwhile are passed over)
		Intent[] install = new Intent[1];
		// Each poll takes one started activity off the queue and keeps only the one with the
		// package-archive MIME type.
		TestServer.waitFor(() -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && "application/vnd.android.package-archive".equals(i.getType()))
				install[0] = i;
			return install[0] != null;
		});
		File apk = new File(Public.sdcardDir + Public.APK_Path + "/quarafen.apk");
		assertEquals(apk.getPath(), install[0].getData().getPath());
		// Comparing the full length, 204800 bytes, means a partly written file fails the test.
		assertEquals(204800, apk.length());
	}

	@Test
	public void pushMessageIsShown() {
		// setPackage limits delivery to the app's own receivers.
		app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
				.putExtra("content", "您出借的项目已回款"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您出借的项目已回款", ShadowToast.getTextOfLatestToast());
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

}
