/*
 * Drives SplashActivity and GuideActivity, moving the main looper's clock forward by hand to reach
 * the splash's timed hand-off. The isFirst value in the app_data preferences chooses where the
 * splash goes: the first launch leads to GuideActivity and stores 10, and with 10 stored the ad is
 * followed by MainActivity. One test points App.serverAddress at a missing path, so the field is
 * saved when the instance is built and restored after every test.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SplashActivity and GuideActivity: the start of the app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Captured before any test changes it, so tearDown can put the original back.
     */
    private final String serverAddress = App.serverAddress;

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        App.serverAddress = serverAddress;
    }

    /** Idles the clock in 100 ms steps until the activity starts another one. */
    private static Intent nextStarted(final SplashActivity splash) {
        TestSupport.await(() -> {
            // Each step moves the clock 100 ms so timed starts can fire; the loop ends once any
            // activity has been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // Taking the start off the queue leaves later assertNull checks to see only newer starts.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchTapOnAdOpensGuideAndWebThenGuideOpensMain() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final View image = splash.findViewById(R.id.splash_image);
        // a tap does nothing until the stand-in's ad has arrived
        TestSupport.await(() -> image.performClick() && shadowOf(splash).peekNextStartedActivity() != null);
        // the web page opens on top of the guide (the latest started comes first)
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.findcoupons.example/activity/summer.html", web.getStringExtra("url"));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The first launch stores 10 under isFirst, the value the next two tests write to skip the
        // guide.
        assertEquals(10, SPUtil.getInt(splash, "app_data", "isFirst"));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        View button = guide.findViewById(R.id.guide_button);
        assertEquals(View.GONE, button.getVisibility());
        // The button appears only on the last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void nextLaunchShowsAdForFiveSecondsThenMain() {
        SPUtil.save(RuntimeEnvironment.getApplication(), "app_data", "isFirst", 10);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long start = SystemClock.uptimeMillis();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The ad stays up for at least 5000 ms of looper time before MainActivity opens.
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheAdCountdownOpensNothingLater() throws Exception {
        SPUtil.save(RuntimeEnvironment.getApplication(), "app_data", "isFirst", 10);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The private timer is set only once the countdown has begun, so back is pressed during
        // the countdown and not before it.
        Field timer = SplashActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        TestSupport.await(() -> {
            try {
                return timer.get(splash) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        splash.onBackPressed();
        // After back and destroy, six seconds pass the five-second mark, so a countdown still
        // running would start an activity.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedRequestShowsBundledImageThenGuide() {
        // A path the backend does not serve makes the ad request fail.
        App.serverAddress = "http://api.findcoupons.example/missing/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = (ImageView) splash.findViewById(R.id.splash_image);
        long start = SystemClock.uptimeMillis();
        Intent next = nextStarted(splash);
        assertEquals(R.mipmap.icon_startup, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Without an ad there is no five-second wait.
        assertTrue(SystemClock.uptimeMillis() - start < 5000);
        // the bundled image has no link
        image.performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
