package com.quarafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.quarafen.activitys.Find_HuoDong_Activity;
import com.quarafen.activitys.MyWebView_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.adapters.CSGirdViewAdapter;
import com.quarafen.model.JSInterface;
import com.quarafen.view.AutoListView;
import com.quarafen.view.BasePwdEditText;
import com.quarafen.view.BaseWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 活动专区 and the in-app web page; the page's JS bridge (sign-in, the exclusive customer service, invite
 * rewards and share) answered by the stand-in server. The web engine is Robolectric's: a test does what the page
 * does (its load finishing, its script calling window.android) and reads the javascript: the app sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	private static final String PAGES = "http://m.lender.example/";
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void eventOpensItsPageUnderItsTitle() {
		Find_HuoDong_Activity events = start(Find_HuoDong_Activity.class, new Intent(app, Find_HuoDong_Activity.class));
		AutoListView list = events.findViewById(R.id.find_huodong_listview);
		TestServer.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
		shadowOf(list).performItemClick(1);
		MyWebView_Activity page = start(MyWebView_Activity.class, shadowOf(events).getNextStartedActivity());
		assertEquals("新春出借季", ((TextView) page.findViewById(R.id.actionbar_tv_name)).getText().toString());
		assertEquals(PAGES + "event1.html?app=app", shadowOf(web(page)).getLastLoadedUrl());
	}

	@Test
	public void signInThroughTheBridgeOnceADay() {
		logIn();
		BaseWebView web = web(page("sign.html?app=app"));
		loaded(web);
		TestServer.waitFor(() -> js(web).startsWith("javascript:bindsignInfo("));
		assertTrue(js(web).contains("\"isSign\":false"));
		JSInterface bridge = bridge(web);
		bridge.userSign();
		TestServer.waitFor(() -> js(web).startsWith("javascript:binduserDoSignIn("));
		assertTrue(js(web).contains("\"awardScore\":5") && js(web).contains("\"score\":865"));
		bridge.userSign();
		assertEquals("已签到", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customerServiceIsChosenThenAChangeAsked() {
		logIn();
		MyWebView_Activity page = page("service.html?app=app");
		BaseWebView web = web(page);
		// none bound yet: the choice comes up, the page reloads with the chosen one
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gv_kefu) != null);
		Dialog choice = ShadowDialog.getLatestDialog();
		GridView grid = choice.findViewById(R.id.gv_kefu);
		shadowOf(grid).performItemClick(1);
		String no = ((CSGirdViewAdapter) grid.getAdapter()).getCsList().get(1).getNo();
		choice.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		// the app asks the server for the bound one again before the page reloads; a change asked before that
		// reply would be overwritten by it
		TestServer.waitFor(() -> page.result.contains("\"no\":\"" + no + "\""));
		assertTrue(loaded(web).contains("\"no\":\"" + no + "\"") && js(web).contains("\"haveRecorde\":false"));
		// the page asks to change: a reason, then the page shows the change pending
		bridge(web).setIsChangeCSDialog();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) reason.findViewById(R.id.basesDialog_contentRelative)).getChildAt(0))
				.setText("回复太慢");
		reason.findViewById(R.id.basesDialog_txtButConfirm).performClick();
		TestServer.waitFor(() -> js(web).contains("\"haveRecorde\":true"));
		assertTrue(page.haveRecorde);
	}

	@Test
	public void inviteRecordsAndShare() {
		logIn();
		BaseWebView web = web(page("invite.html?app=app"));
		loaded(web);
		TestServer.waitFor(() -> js(web).startsWith("javascript:bindgetInviteAwardData("));
		assertTrue(js(web).contains("139****0004") && js(web).contains("\"totalAward\":30"));
		// the share board answers cancelled (nothing shown); a share the user completes is told
		bridge(web).setInviteFriendDialog("邀请好友", "注册就送红包", PAGES + "register.html?inviteUid=");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		ShareAction.shareNextTo(SHARE_MEDIA.WEIXIN);
		bridge(web).setInviteFriendDialog("邀请好友", "注册就送红包", PAGES + "register.html?inviteUid=");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("WEIXIN 分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInLoggedOutOpensLogin() {
		MyWebView_Activity page = page("sign.html?app=app");
		assertEquals("", bridge(web(page)).getUserID());
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(UserLogin_Activity.class.getName(), login.getComponent().getClassName());
		assertEquals(PAGES + "sign.html?app=app", login.getStringExtra("url"));
		assertTrue(page.isFinishing());
	}

	/** The page as Tools.viewClickSkip opens a home-menu link. */
	private MyWebView_Activity page(String path) {
		return start(MyWebView_Activity.class, new Intent(app, MyWebView_Activity.class).putExtra("url", PAGES + path));
	}

	private static BaseWebView web(Activity page) {
		return page.findViewById(R.id.invite_webview);
	}

	/** The engine finished loading the page; then the javascript: the app sent last. */
	private static String loaded(BaseWebView web) {
		shadowOf(web).getWebViewClient().onPageFinished(web, ((MyWebView_Activity) web.getContext()).getUrl());
		shadowOf(Looper.getMainLooper()).idle();
		return js(web);
	}

	private static String js(BaseWebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	private static JSInterface bridge(BaseWebView web) {
		return (JSInterface) shadowOf(web).getJavascriptInterface("android");
	}

	/** Logs 13800000001 in through the real login screen. */
	private void logIn() {
		UserLogin_Activity login = start(UserLogin_Activity.class, new Intent(app, UserLogin_Activity.class));
		((EditText) login.findViewById(R.id.activityLogin_edit_usename)).setText("13800000001");
		((BasePwdEditText) login.findViewById(R.id.activityLogin_edit_pwd)).getClearEditText().setText("abc123");
		try {
			Thread.sleep(600); // CommonUtils.isFastDoubleClick
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		login.findViewById(R.id.activityLogin_loginBtn).performClick();
		TestServer.waitFor(login::isFinishing);
		ShadowToast.reset();
	}

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = TestServer.opened(Robolectric.buildActivity(c, intent).setup()).get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}
}
