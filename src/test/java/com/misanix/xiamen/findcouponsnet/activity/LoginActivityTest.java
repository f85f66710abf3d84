/*
 * Walks one login through LoginActivity against the local backend: an empty code refused with no
 * request, a verify code request, a wrong code, then the code the backend issued. It then checks
 * what the login leaves behind: the saved user and token, the channel sent with it, the alias in
 * the preferences named jpush, and the start of MainActivity.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login: phone number, a verify code requested from the server, login; the user is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The path counted to show that the empty-code case sent nothing.
     */
    private static final String LOGIN_PATH = "/api/user/loginByPhone";

    @Test
    public void loginWithRequestedCodeSavesUserAndCloses() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        // Reset so the request count for LOGIN_PATH starts at zero.
        backend.reset();
        Context context = RuntimeEnvironment.getApplication();
        // opened as IntentUtil.jumpLogin opens it after a logout: it goes on to MainActivity
        Intent intent = new Intent(context, LoginActivity.class).putExtra(IntentUtil.EXTRA_CLEAR_TASK, true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText phone = (EditText) activity.findViewById(R.id.login_phone);
        EditText code = (EditText) activity.findViewById(R.id.login_code);

        // An empty code is refused before any request.
        phone.setText(BackendServer.USER_PHONE);
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requestCount(LOGIN_PATH));

        activity.findViewById(R.id.login_get_code).performClick();
        // The code is requested here so the backend holds one for the phone; the toast confirms
        // the asynchronous answer.
        TestSupport.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code: the server's message is shown and the screen stays.
        code.setText("0");
        activity.findViewById(R.id.login_button).performClick();
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing() || App.isUserLogin(context));
        // The login progress dialog must be closed after the error, not left over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        code.setText(backend.verifyCode(BackendServer.USER_PHONE));
        activity.findViewById(R.id.login_button).performClick();
        // Finishing is the sign that the successful answer was handled.
        TestSupport.await(activity::isFinishing);

        assertTrue(App.isUserLogin(context));
        assertEquals(BackendServer.USER_ID, App.getUser(context).getId());
        assertEquals(backend.userToken(BackendServer.USER_ID), App.getUser(context).getAccessToken());
        // The channel of the manifest's meta-data went with the login.
        assertEquals("official", backend.userSource(BackendServer.USER_ID));
        // The user id, as a string, is stored under alias in the jpush preferences.
        assertEquals(String.valueOf(BackendServer.USER_ID),
                context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
