/*
 * Takes a logged-in user from the launcher to the profile, then changes the nickname and avatar
 * and logs out. Results of the started screens are handed back by hand. The test reads each
 * finished screen's result code and intent and passes them to MyInfo_Activity through
 * receiveResult, because Robolectric delivers none of them itself. The avatar path writes a small
 * JPEG to the external cache and answers the album pick with its file URI. It then accepts the
 * crop screen and waits for the upload toast.
 */
package com.quarafen.activitys;

import static com.quarafen.activitys.AccountSteps.next;
import static com.quarafen.activitys.AccountSteps.tap;
import static com.quarafen.activitys.AccountSteps.type;
import static com.quarafen.activitys.AccountSteps.waitText;
import static com.quarafen.activitys.AccountSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.quarafen.R;
import com.quarafen.TestLogin;
import com.quarafen.TestServer;
import com.quarafen.base.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile from the my tab: nickname, avatar from the album (cropped, uploaded), log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void nicknameAvatarAndLogout() throws Exception {
		// a user with real name: the my tab opens the profile only then
		TestServer.start();
		TestLogin.logIn("13800000002");
		// main() clears the first-run flag and advances the splash by three seconds to reach
		// MainActivity.
		MainActivity main = AccountSteps.main();
		tap(main, R.id.main_radioBut_my);
		waitText(main, R.id.myinfo_nickName, "lender02");
		tap(main, R.id.myinfo_detail_lay);
		MyInfo_Activity info = next(main, MyInfo_Activity.class);
		waitText(info, R.id.user_nicheng, "lender02");

		tap(info, R.id.user_nickname_setting_lay);
		Update_NickName_Activity nick = next(info, Update_NickName_Activity.class);
		type(nick, R.id.update_nickname_name, "小明");
		tap(nick, R.id.update_nickname_bnt);
		TestServer.waitFor(nick::isFinishing);
		// The nickname screen's own intent is passed as the request, so the profile receives its
		// result before the name is awaited.
		shadowOf(info).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), null);
		waitText(info, R.id.user_nicheng, "小明");

		File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "me.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// An 80 by 60 blank bitmap saved as JPEG at quality 90 gives the picker and crop
			// screen a real image file.
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		tap(info, R.id.user_image_setting_lay);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.choosePhotoAlbum));
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Idling lets the profile handle the picked photo and start the crop screen.
		shadowOf(Looper.getMainLooper()).idle();
		MyCameraCropActivity crop = next(info, MyCameraCropActivity.class);
		tap(crop, R.id.actionbar_tv_right);
		// Unlike the nickname step, the crop result carries a data intent, which the profile uses
		// for the upload.
		shadowOf(info).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		waitToast("头像上传成功");

		tap(info, R.id.activityInfo_exit);
		TestServer.waitFor(info::isFinishing);
		// Logging out finishes the profile with RESULT_OK for whatever started it.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
	}
}
