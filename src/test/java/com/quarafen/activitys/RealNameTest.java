/*
 * Covers real-name verification and video verification from the account security hub, with the
 * seed user logged in. submit waits for the confirm button to enable, types the name and ID
 * number, and pauses over a second before tapping. Outcomes are read from a toast or, through
 * resultText, from the result dialog once its views exist. The failure test submits a mismatched
 * name three times, which brings up ID-photo upload. It then writes two JPEGs to the DCIM Camera
 * folder, picks both in the album screen and hands its result back before the final submit.
 */
package com.quarafen.activitys;

import static com.quarafen.activitys.AccountSteps.confirm;
import static com.quarafen.activitys.AccountSteps.later;
import static com.quarafen.activitys.AccountSteps.next;
import static com.quarafen.activitys.AccountSteps.tap;
import static com.quarafen.activitys.AccountSteps.text;
import static com.quarafen.activitys.AccountSteps.type;
import static com.quarafen.activitys.AccountSteps.waitText;
import static com.quarafen.activitys.AccountSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.TestServer;
import com.quarafen.activitys.PhotoAlbum.imageloader.PhotoAlbum_Activity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Real name from the hub (ID photos after three failures, through the album picker), video verification. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
	/**
	 * The controller is kept so realNamePasses can pause and resume the hub to refetch its status.
	 */
	private ActivityController<AccountSecurity_Activity> hubScreen;
	private AccountSecurity_Activity hub;

	@Before
	public void setUp() throws Exception {
		AccountSteps.login();
		hubScreen = TestServer.opened(Robolectric.buildActivity(AccountSecurity_Activity.class).setup());
		hub = hubScreen.get();
		// Every test starts from an unverified hub whose first reply has landed.
		waitText(hub, R.id.shiming_rz_status, "未认证");
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	private RealName_Activity openRealName() {
		tap(hub, R.id.shiming_rz_lay);
		return next(hub, RealName_Activity.class);
	}

	private void submit(RealName_Activity realName, String name, String cardNo) throws Exception {
		// The confirm button is enabled only after the screen's own loading, so typing waits for
		// it.
		TestServer.waitFor(() -> realName.findViewById(R.id.tv_confirm).isEnabled());
		type(realName, R.id.et_realName, name);
		type(realName, R.id.et_cardNo, cardNo);
		// Without this pause the screen refuses a tap made within a second of the last one, which
		// matters for repeated submits.
		later();
		tap(realName, R.id.tv_confirm);
	}

	@Test
	public void realNamePasses() throws Exception {
		RealName_Activity realName = openRealName();
		// An 18-character number with name 张三 passes.
		submit(realName, "张三", "110105199003071239");
		assertEquals("实名认证成功", resultText(R.id.dialog_realName_content));
		confirm();
		TestServer.waitFor(realName::isFinishing);
		hubScreen.pause().resume();
		waitText(hub, R.id.shiming_rz_status, "已认证");
	}

	@Test
	public void badIdNumberRefused() throws Exception {
		RealName_Activity realName = openRealName();
		// The number is one character short of 18, so it fails the format check with a toast.
		submit(realName, "张三", "11010519900307123");
		waitToast("请输入正确格式的18位身份证号");
	}

	@Test
	public void threeFailuresThenIdPhotos() throws Exception {
		RealName_Activity realName = openRealName();
		// The same number with 王五 is rejected. The first two tries toast a mismatch, and the third
		// toasts that ID photos are now required.
		for (int i = 0; i < 3; i++) {
			submit(realName, "王五", "110105199003071239");
			waitToast(i < 2 ? "姓名与身份证号不一致，实名认证失败" : "实名认证已失败三次，再次认证需要上传正反面身份证件照！");
		}
		assertEquals(View.VISIBLE, realName.findViewById(R.id.certificate_Layout).getVisibility());
		// two photos in the album's camera folder
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		for (String name : new String[] { "front.jpg", "back.jpg" })
			try (FileOutputStream out = new FileOutputStream(new File(camera, name))) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		GridView grid = (GridView) realName.findViewById(R.id.certificate_gridview);
		// Tapping grid item 0 opens the photo-source dialog.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.choosePhotoAlbum));
		PhotoAlbum_Activity album = next(realName, PhotoAlbum_Activity.class);
		GridView photos = (GridView) album.findViewById(R.id.id_gridView);
		// The album lists exactly the two files just written.
		assertEquals(2, photos.getAdapter().getCount());
		for (int i = 0; i < 2; i++)
			tap(photos.getAdapter().getView(i, null, photos).findViewById(R.id.id_item_image));
		tap(album, R.id.actionbar_tv_right);
		// The album's result code is passed back with no data intent.
		shadowOf(realName).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
		// After the pick the grid holds three items: the two photos and one more.
		assertEquals(3, grid.getAdapter().getCount());
		submit(realName, "王五", "110105199003071239");
		// With photos attached, the submit is accepted for review instead of being judged at once.
		assertEquals("认证信息已提交", resultText(R.id.dialog_realName_content));
		assertEquals("等待审核", resultText(R.id.dialog_realName_result));
	}

	@Test
	public void videoVerificationRequested() {
		assertEquals("未认证", text(hub, R.id.shiping_rz_status));
		tap(hub, R.id.shiping_rz_lay);
		Shiping_Authentication_Activity video = next(hub, Shiping_Authentication_Activity.class);
		tap(video, R.id.next_btn);
		// The screen finishes on the tap itself, while the confirming toast may come later, hence
		// the wait.
		assertTrue(video.isFinishing());
		waitToast("视频认证申请已提交，客服将与您联系");
	}

	/** The text of a view of the result dialog (dialog_realname), once it shows. */
	private static String resultText(int id) {
		// The dialog appears only after the server replies, so its view is polled for before being
		// read.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}
}
