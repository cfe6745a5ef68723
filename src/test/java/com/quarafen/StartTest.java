/*
 * Robolectric tests that drive the app from its launcher intent through Welcome_Activity, then the
 * guide or MainActivity, then its tabs, while the server run by TestServer answers every request.
 * setUp starts or resets that server before any screen exists, and tearDown hands every screen
 * registered through TestServer.opened to TestServer.finish. launch builds the welcome screen,
 * runs 3 s of main-looper time, and lets next build whatever screen it started. main stores
 * isFirst as false so that launch lands on MainActivity. Assertions read visible texts through
 * texts and wait through TestServer.waitFor, which idles the main looper until the condition holds
 * and fails after 15 s.
 */
package com.quarafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.activitys.Guide_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.activitys.Welcome_Activity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.base.MainActivity;
import com.quarafen.service.WelcomePageService;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch from the manifest launcher, the guide on a first run, and the four tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// This runs before any activity is built because start also clears the Context kept by the
		// protocol singletons and restores the server's seed data, so no test sees what an earlier
		// one changed.
		TestServer.start();
		// one process per app run: the home tab's 30 s refresh limit starts afresh
		JSD_Application.HomeFragmentRefreshTime = 0;
	}

	/** Welcome from the launcher intent, then the screen it starts (after its 3 s splash when not a first run). */
	private static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Registering the controller lets finish destroy the screen, which also stops its splash
		// timer.
		Activity welcome = TestServer.opened(Robolectric.buildActivity(Welcome_Activity.class, launcher).setup()).get();
		// The splash starts its next screen from a delayed post; without these 3 s of looper time
		// no intent is queued and next fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(welcome);
	}

	private static Activity next(Activity from) {
		// getNextStartedActivity removes the intent from the queue; if the screen started nothing
		// it returns null and the getComponent call below throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class is looked up from the intent's component name, so one helper builds
			// Guide_Activity, MainActivity or any other screen the previous one chose.
			return TestServer.opened(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup()).get();
		} catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an AssertionError so callers need no throws
			// clause and the test fails instead of erroring.
			throw new AssertionError(e);
		}
	}

	private static MainActivity main() {
		// With isFirst false the guide is skipped; had the guide come instead, the cast on the
		// next line would throw ClassCastException.
		SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name, "isFirst", false, RuntimeEnvironment.getApplication());
		MainActivity main = (MainActivity) launch();
		// the home tab refreshes 1 s after its view is made
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return main;
	}

	/** The texts shown under v. */
	private static String texts(View v) {
		// The walk is depth-first: a shown TextView adds its text and then '|', and children
		// follow in order. An empty shown TextView still adds a bare '|', which the exact
		// sequences asserted below count on.
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.isShown())
			sb.append(((TextView) v).getText()).append('|');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static void tab(Activity main, int id) {
		// performClick switches the tab, and idle runs only the messages already due on the main
		// looper, not delayed ones.
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		TestServer.finish();
	}

	@Test
	public void launchShowsHomeTabFromServer() {
		MainActivity main = main();
		View home = main.findViewById(R.id.pull_refresh_scrollview);
		// Both strings come from server replies that arrive after the delayed refresh, so the test
		// polls for them instead of asserting once.
		TestServer.waitFor(() -> texts(home).contains("月月盈2024-09期") && texts(home).contains("1,234,567"));
		// the newcomers' tender (114) is left out of the home list
		assertFalse(texts(home).contains("新手专享标001"));
		// Because texts joins values with '|', this checks the order of the row's TextViews as
		// well as their values.
		assertTrue(texts(home).contains("月月盈2024-08期|可债转|9|"));
		assertTrue(texts(home).contains("345万"));
		// The adapter is checked first, because the pager has none until its reply arrives.
		TestServer.waitFor(() -> ((ViewPager) main.findViewById(R.id.menuViewPager)).getAdapter() != null
				&& texts(main.findViewById(R.id.menuViewPager)).contains("每日签到|签到领积分|"));
		TestServer.waitFor(() -> ((ViewPager) main.findViewById(R.id.home_tabPager)).getAdapter().getCount() == 2);
	}

	/** The splash asks for its image list; WelcomePageService downloads it; the next launch shows one of those images. */
	@Test
	public void splashShowsItsDownloadedImageOnTheNextLaunch() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name, "isFirst", false, app);
		// The splash is built without the launcher intent, since only its image and the service it
		// starts are checked.
		Activity welcome = TestServer.opened(Robolectric.buildActivity(Welcome_Activity.class).setup()).get();
		ImageView page = welcome.findViewById(R.id.page);
		// Before any download the splash shows the bundled launcher resource.
		assertEquals(R.drawable.bg_lancher, shadowOf(page.getDrawable()).getCreatedFromResId());
		// The service is started asynchronously after the image-list reply; peek leaves the intent
		// queued for getNextStartedService.
		TestServer.waitFor(() -> shadowOf((Application) app).peekNextStartedService() != null);
		Intent download = shadowOf((Application) app).getNextStartedService();
		// Robolectric does not run a started service by itself, so the test builds it from the
		// captured intent and calls onStartCommand with flags 0 and startId 1.
		Robolectric.buildService(WelcomePageService.class, download).create().startCommand(0, 1);
		File dir = new File(Public.sdcardDir + Public.welcomePagePath);
		// dir.list() is null while the directory does not exist, so the check waits for both its
		// creation and two entries.
		TestServer.waitFor(() -> dir.list() != null && dir.list().length == 2);
		page = TestServer.opened(Robolectric.buildActivity(Welcome_Activity.class).setup()).get().findViewById(R.id.page);
		assertTrue(page.getDrawable() instanceof BitmapDrawable);
		// A BitmapDrawable not created from bg_lancher shows that the image came from a downloaded
		// file.
		assertNotEquals(R.drawable.bg_lancher, shadowOf(page.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void firstRunShowsGuideThenMain() {
		// Preferences are fresh in each Robolectric test and isFirst is left unset, so launch
		// returns the guide.
		Activity guide = launch();
		assertTrue(guide instanceof Guide_Activity);
		ViewPager pager = guide.findViewById(R.id.guideActivity_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// Index 4 is the last of the five pages.
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		// Pager children are not ordered by page index, so each child that has a click listener is
		// clicked.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).hasOnClickListeners())
				pager.getChildAt(i).performClick();
		assertTrue(guide.isFinishing());
		Activity main = next(guide);
		assertTrue(main instanceof MainActivity);
		assertTrue(main.getIntent().getBooleanExtra("fromGuide", false));
		// The default passed here is true, so the assertion fails unless the guide actually stored
		// false.
		assertFalse(SharedPreferencesUtil.getBoolean(GlobalConfig.sp_name, "isFirst", true, main));
	}

	@Test
	public void productsTabListsCategoriesAndTenders() {
		MainActivity main = main();
		tab(main, R.id.main_radioBut_products);
		View products = main.findViewById(R.id.main_container);
		TestServer.waitFor(() -> texts(products).contains("月月盈2024-09期"));
		// the newcomers' category is left out; the first one left is shown with its text and its tenders
		assertTrue(texts(main.findViewById(R.id.product_horizontal_list)).startsWith("月月盈|季季盈|短期宝|债权转让|"));
		assertTrue(texts(products).contains("按月付息，到期还本"));
		assertTrue(texts(products).contains("月月盈2024-08期"));
		// A tender outside the first shown category must not be listed.
		assertFalse(texts(products).contains("季季盈A12"));
	}

	/** The more tab: its banner, then its 活动专区 with the server's events. */
	private static Activity events(MainActivity main) {
		// The events screen opens from the entry inside the more tab, so the tab has to be shown
		// before the click.
		tab(main, R.id.main_radioBut_more);
		main.findViewById(R.id.find_huodong_lay).performClick();
		return next(main);
	}

	@Test
	public void moreTabShowsBannerAndEvents() {
		MainActivity main = main();
		Activity events = events(main);
		TestServer.waitFor(() -> ((ViewPager) main.findViewById(R.id.find_tabPager)).getAdapter().getCount() == 1);
		// The exact prefix fixes the order of the tab's first labels.
		assertTrue(texts(main.findViewById(R.id.main_container)).startsWith("发现|设置|活动专区|平台服务|最新公告|"));
		// The events list fills only after its reply arrives, so the check polls.
		TestServer.waitFor(() -> texts(events.getWindow().getDecorView()).contains("新春出借季|出借满额送红包|"));
	}

	@Test
	public void myTabLoggedOutOpensLogin() {
		MainActivity main = main();
		tab(main, R.id.main_radioBut_my);
		// A logged-out user is sent to login at once, so no wait is needed before reading the
		// started intent.
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(UserLogin_Activity.class.getName(), login.getComponent().getClassName());
	}

	/** MainActivity's token-refresh broadcast reaches JSD_Application.updataToken: a refused refresh logs out. */
	@Test
	public void expiredTokenBroadcastRefreshesThroughTheServer() {
		// The uid and refresh token in preferences, together with the application's user id, make
		// MainActivity treat the user as logged in; the refresh token "stale" is then refused.
		JSD_Application app = (JSD_Application) RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.putString(GlobalConfig.sp_name, "uid", "10001", app);
		SharedPreferencesUtil.putString(GlobalConfig.sp_name, "refresh_token", "stale", app);
		app.setUserId("10001");
		main();
		// The logout shows up first in the application's user id and then in the cleared stored
		// refresh token.
		TestServer.waitFor(() -> app.getUserId_2().isEmpty());
		assertEquals("", SharedPreferencesUtil.getString(GlobalConfig.sp_name, "refresh_token", "x", app));
	}

	@Test
	public void noNetworkShowsItsMessage() {
		MainActivity main = main();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's connectivity check reports no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity events = events(main);
		// The message is expected after a plain idle, with no wait for any server reply.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(events.getWindow().getDecorView()).contains("请检查网络是否开启"));
	}

}
