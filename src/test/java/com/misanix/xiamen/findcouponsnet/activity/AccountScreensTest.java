/*
 * Robolectric tests that sign in through TestSupport and open SettingActivity or
 * ApplyAgentActivity. They press the buttons and answer the DialogAlert, then check both the app's
 * stored user state and what the backend recorded. setUp resets the backend before every test, so
 * tokens and applications never carry over. confirm is the shared step that presses one alert
 * button and checks that the alert closed.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;
import com.misanix.xiamen.findcouponsnet.widget.DialogUpgradeAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings with its logout, and the application to become an agent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private BackendServer backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        backend.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logoutEndsTheTokenClearsTheUserAndOpensLogin() {
        TestSupport.signInUser();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(BackendServer.USER_PHONE, ((TextView) activity.findViewById(R.id.zhang_hao)).getText().toString());
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());

        // "点错了" keeps everything.
        activity.findViewById(R.id.tui_chu).performClick();
        confirm(R.id.alert_right_button);
        // Here the right button is the one that keeps everything, so the server still holds the
        // user's token.
        assertNotNull(backend.userToken(BackendServer.USER_ID));

        activity.findViewById(R.id.tui_chu).performClick();
        // The left button confirms. The checks below cover each effect of a successful logout: the
        // local user is cleared, the server token is gone, the login flag is off, push is stopped
        // and the login screen opens next.
        confirm(R.id.alert_left_button);
        // The logout answer arrives on another thread, so the test waits for the local user to
        // clear before checking the rest.
        TestSupport.await(() -> App.getUser(context) == null);
        assertNull(backend.userToken(BackendServer.USER_ID));
        assertTrue(!App.isUserLogin(context));
        assertTrue(JPushInterface.isPushStopped(context));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void failedLogoutKeepsTheUserAndShowsTheMessage() throws Exception {
        TestSupport.signInUser();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The server forgets the token, so the logout is refused.
        backend.reset();
        activity.findViewById(R.id.tui_chu).performClick();
        confirm(R.id.alert_left_button);
        TestSupport.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BackendServer.USER_ID, App.getUser(context).getId());
        assertTrue(App.isUserLogin(context));
        // No screen is started, so the user stays on Settings.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void applicationIsRecordedOnceThenRefused() {
        TestSupport.signInUser();
        ApplyAgentActivity activity = Robolectric.buildActivity(ApplyAgentActivity.class).setup().get();

        // "取消" sends nothing.
        activity.findViewById(R.id.btn_upgrade_to_agent).performClick();
        confirm(R.id.alert_left_button);
        // Zero requests to the apply endpoint show that the cancel path never reached the network.
        assertEquals(0, backend.requestCount("/api/agentApply/toAgentApply"));

        activity.findViewById(R.id.btn_upgrade_to_agent).performClick();
        confirm(R.id.alert_right_button);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof DialogUpgradeAgent);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one application is recorded, under the signed-in user's id.
        assertEquals(Collections.singletonList(BackendServer.USER_ID), backend.agentApplications());

        // A second application: the server's message, and the progress is closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_button).performClick();
        activity.findViewById(R.id.btn_upgrade_to_agent).performClick();
        confirm(R.id.alert_right_button);
        TestSupport.await(() -> "申请已提交，请耐心等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks a button of the DialogAlert just shown. */
    private static void confirm(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the previous click opened no dialog or opened a different dialog type.
        assertTrue(dialog instanceof DialogAlert && dialog.isShowing());
        dialog.findViewById(button).performClick();
        // Both alert buttons are expected to close the alert.
        assertTrue(!dialog.isShowing());
    }
}
