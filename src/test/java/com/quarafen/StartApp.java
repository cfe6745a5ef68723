package com.quarafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): the stand-in server, then the app from its
 * manifest launcher; prints each screen it reaches with its visible texts. A user's tap on the guide's
 * last page leads on from the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// up to 8 s of the screen's own time (timers, server replies)
			for (int i = 0; i < 80 && (intent = shadowOf(a).getNextStartedActivity()) == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			View pager = a.findViewById(R.id.guideActivity_viewpager);
			System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView(), new StringBuilder()));
			if (intent == null && pager != null) {
				((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1);
				for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++)
					if (((ViewGroup) pager).getChildAt(i).hasOnClickListeners())
						((ViewGroup) pager).getChildAt(i).performClick();
				intent = shadowOf(a).getNextStartedActivity();
				System.out.println("   (tap on the last guide page)");
			}
		}
	}

	private static StringBuilder texts(View v, StringBuilder out) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append(" | ");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
