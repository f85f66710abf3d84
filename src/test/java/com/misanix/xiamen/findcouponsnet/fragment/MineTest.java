package com.misanix.xiamen.findcouponsnet.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.activity.ApplyAgentActivity;
import com.misanix.xiamen.findcouponsnet.activity.BenefitActivity;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.MoneyDetailActivity;
import com.misanix.xiamen.findcouponsnet.activity.SettingActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShareMessageActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShouCangJiaActivity;
import com.misanix.xiamen.findcouponsnet.activity.WodeTuanDuiActivity;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" tab (MainActivity's third): who is signed in, and its entries to the account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void showsTheSignedInUserAndOpensEachAccountScreen() throws Exception {
        TestSupport.startBackend().reset();
        SPUtil.save(RuntimeEnvironment.getApplication(), "guideInfo", "isMainPageGuide", true);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = host.get();
        activity.findViewById(R.id.main_tab_3).performClick();

        // Nobody signed in: a way to sign in, and every entry asks for it first.
        assertEquals("点击登录", text(activity, R.id.mine_phone));
        assertEquals(LoginActivity.class.getName(), open(activity, R.id.mine_user_layout));
        assertEquals(LoginActivity.class.getName(), open(activity, R.id.mine_money));

        // Signed in elsewhere: coming back to the tab shows the user.
        TestSupport.signInUser();
        activity.findViewById(R.id.main_tab_1).performClick();
        activity.findViewById(R.id.main_tab_3).performClick();
        assertEquals(BackendServer.USER_PHONE, text(activity, R.id.mine_phone));
        assertEquals("普通用户", text(activity, R.id.mine_agent));
        int[] rows = {R.id.mine_shou_cang_jia, R.id.mine_invite, R.id.mine_team, R.id.mine_benefit,
                R.id.mine_money, R.id.mine_apply_agent, R.id.mine_setting};
        Class<?>[] screens = {ShouCangJiaActivity.class, ShareMessageActivity.class, WodeTuanDuiActivity.class,
                BenefitActivity.class, MoneyDetailActivity.class, ApplyAgentActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), open(activity, rows[i]));
        }

        // Signed in as the agent while another screen was in front.
        TestSupport.signInAgent();
        host.pause().resume();
        assertEquals(BackendServer.AGENT_PHONE, text(activity, R.id.mine_phone));
        assertEquals("代理", text(activity, R.id.mine_agent));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it started. */
    private static String open(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
