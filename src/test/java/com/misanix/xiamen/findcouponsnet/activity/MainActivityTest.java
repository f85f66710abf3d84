/*
 * Drives MainActivity under Robolectric against a backend server that TestSupport starts and
 * resets before every test. The tests check the tab bar, the one-time guide overlay, leaving with
 * two back presses, and the work done at start-up: the version check and update download, the
 * guest or signed-in user calls, and the daily popup. Each test sets the guide flag through
 * startMain before the activity is built, because that flag decides whether the start-up requests
 * go out at once. Network calls are observed through the backend's per-path request counts, and
 * TestSupport.await polls until a condition holds.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.updateversion.DownloadService;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogBaoKuan;
import com.misanix.xiamen.findcouponsnet.widget.DialogUpdate;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: tabs, the first-visit guide, back to leave, and the start-up calls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Path of the newest-version request; counting hits on it shows whether the start-up calls
     * have run.
     */
    private static final String UPDATE = "/api/versionlog/getNewestVersionLog";
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Reset before each test because later assertions use exact counts, such as 0, then 1,
        // then 2 update requests.
        backend = TestSupport.startBackend();
        backend.reset();
    }

    @After
    public void tearDown() {
        // isDownload is static, so a test that fails between starting and finishing a download
        // would otherwise leave it true for the next test.
        DownloadService.isDownload = false;
    }

    /**
     * The flag must be stored before setup(), which runs onCreate through onResume and reads it
     * then; true means the guide was already seen and loading starts immediately.
     */
    private MainActivity startMain(boolean guideSeen) {
        SPUtil.save(context, "guideInfo", "isMainPageGuide", guideSeen);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return (T) dialog;
        }
        return null;
    }

    @Test
    public void tabBarSwitchesPagesAndMarksTheSelectedTab() {
        MainActivity main = startMain(true);
        ViewPager pager = (ViewPager) main.findViewById(R.id.master_view_pager);
        // There are three pages, and main_tab_3 is the third, so selecting it moves the pager to
        // index 2.
        assertEquals(3, pager.getAdapter().getCount());
        main.findViewById(R.id.main_tab_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.red), ((TextView) main.findViewById(R.id.main_tab_text_3)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.text_grey), ((TextView) main.findViewById(R.id.main_tab_text_1)).getCurrentTextColor());
        ImageView homeIcon = (ImageView) main.findViewById(R.id.main_tab_image_1);
        // Icons are compared by the resource their drawable was created from: the selected variant
        // on the chosen tab and the normal one elsewhere, swapping back when tab 1 is tapped.
        assertEquals(R.mipmap.icon_main_wo_de_selected, shadowOf(((ImageView) main.findViewById(R.id.main_tab_image_3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_main_shou_ye_normal, shadowOf(homeIcon.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.main_tab_1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.mipmap.icon_main_shou_ye_selected, shadowOf(homeIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void guideShowsOnceAndDataLoadsWhenItIsTappedAway() {
        // With the guide unseen, the overlay is visible and no update request has gone out;
        // tapping it hides it and triggers the asynchronous start-up calls.
        View guide = startMain(false).findViewById(R.id.guide_image);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(0, backend.requestCount(UPDATE));
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        TestSupport.await(() -> backend.requestCount(UPDATE) == 1);

        // A second build without clearing the store shows that the guide is remembered: it stays
        // hidden, and the update request fires straight away, making two in total.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.guide_image).getVisibility());
        TestSupport.await(() -> backend.requestCount(UPDATE) == 2);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = startMain(true);
        // Both presses reuse one ACTION_DOWN event; the first press only shows the hint toast, and
        // the second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionOpensDialogWhoseButtonDownloadsAndInstalls() {
        MainActivity main = startMain(true);
        // The backend advertises a newer version, so the update dialog appears asynchronously;
        // confirm dismisses it and requests DownloadService.
        TestSupport.await(() -> shown(DialogUpdate.class) != null);
        DialogUpdate dialog = shown(DialogUpdate.class);
        assertEquals("最新版本：V1.1.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        dialog.findViewById(R.id.update_confirm).performClick();
        assertFalse(dialog.isShowing());

        // The service intent is only recorded, not run; the test starts the service itself with
        // that intent, which carries the apk address as downloadUrl.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals("http://download.findcoupons.example/app/findcoupons-1.1.0.apk", service.getStringExtra("downloadUrl"));
        // startCommand(0, 1) passes no flags and start id 1; isDownload is true while the download
        // runs and turns false once it finishes.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        assertTrue(DownloadService.isDownload);
        // After writing a non-empty apk into the app's external Downloads folder, the service
        // starts a view intent of the package-archive type that points at that file.
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("findcoupons-1.1.0.apk", install.getData().getLastPathSegment());
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "findcoupons-1.1.0.apk");
        assertTrue(apk.length() > 0);
        assertFalse(DownloadService.isDownload);
    }

    @Test
    public void guestIsLoggedInWithTheDeviceIdBehindAProgress() {
        startMain(true);
        // The Progress dialog may already be gone when this loop runs, so the test checks that it
        // was shown at some point, not that it is still showing.
        boolean progressShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) progressShown |= dialog instanceof Progress;
        assertTrue(progressShown);
        // Once a user is stored, the progress is dismissed, the user counts as a guest rather than
        // logged in, and the backend has recorded the source as official.
        TestSupport.await(() -> App.getUser(context) != null);
        assertNull(shown(Progress.class));
        assertFalse(App.isUserLogin(context));
        assertEquals("official", backend.userSource(App.getUser(context).getId()));
    }

    @Test
    public void signedInUserIsRefreshedAndReportsTheChannelOnce() {
        // A signed-in user skips the guest login; the info refresh runs on every start, but the
        // channel report runs only once, because isReportChannel stays set.
        TestSupport.signInUser();
        startMain(true);
        TestSupport.await(() -> App.isReportChannel(context) && backend.requestCount("/api/user/getInfo") == 1);
        assertEquals(1, backend.requestCount("/api/user/setUserSource"));
        assertEquals(0, backend.requestCount("/api/user/loginAsGuest"));

        startMain(true);
        TestSupport.await(() -> backend.requestCount("/api/user/getInfo") == 2);
        assertEquals(1, backend.requestCount("/api/user/setUserSource"));
    }

    @Test
    public void popupShowsOncePerAdIdAndOpensTheGoods() {
        MainActivity main = startMain(true);
        // The popup's button dismisses it and opens DetailActivityV2, passing the ad's goods as a
        // SelfDataBeanV2 under selfDataBean.
        TestSupport.await(() -> shown(DialogBaoKuan.class) != null);
        DialogBaoKuan popup = shown(DialogBaoKuan.class);
        assertEquals("每日坚果混合果仁30包", ((TextView) popup.findViewById(R.id.bao_kuan_title)).getText().toString());
        popup.findViewById(R.id.bao_kuan_button).performClick();
        assertFalse(popup.isShowing());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivityV2.class.getName(), detail.getComponent().getClassName());
        assertEquals("560005", ((SelfDataBeanV2) detail.getSerializableExtra("selfDataBean")).getCommodityId());

        // the next start asks again, but the same ad id is not shown again
        ShadowDialog.reset();
        // Clearing ShadowDialog first means shown() sees only this start's dialogs; waiting for
        // the update dialog as well shows that the start-up calls have got that far.
        startMain(true);
        TestSupport.await(() -> backend.requestCount("/api/adSet/getDayPopupAdSet") == 2 && shown(DialogUpdate.class) != null);
        // Repeated trivially true awaits give a late popup response time to be handled before
        // asserting that an ad id already shown is not shown again.
        for (int i = 0; i < 10; i++) TestSupport.await(() -> true);
        assertNull(shown(DialogBaoKuan.class));
    }
}
