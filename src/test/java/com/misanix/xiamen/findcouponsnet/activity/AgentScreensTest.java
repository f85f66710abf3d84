/*
 * Robolectric tests for the agent screens, comparing what each screen shows with what the backend
 * holds or returns. Agent tests sign in the seeded agent. Some of them also call HttpApi directly
 * through collect, either to learn the expected values or to create log entries. The screens load
 * asynchronously, so checks wait with TestSupport.await, and layout runs wherever rows must exist
 * as child views. The backend is reset before each test, and again within some tests so that the
 * server forgets the issued token.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.bean.AgentEarningBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.http.ApiCallback;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agent's screens: earnings report, team, balance with its money log, and withdrawal; anyone
 * else is sent to the agent application.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentScreensTest {

    /**
     * Its request count shows that a refused withdrawal never reaches the server.
     */
    private static final String WITHDRAW = "/api/agent/withdraw";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        backend.reset();
    }

    @Test
    public void benefitShowsTheAgentsReport() {
        String token = TestSupport.signInAgent().getAgentInfo().getAccessToken();
        List<ReturnBean<?>> report = new ArrayList<>();
        HttpApi.getAgentEarning(collect(report), BackendServer.AGENT_ID, token);
        // The report comes back on another thread. One entry means the single request has
        // answered.
        TestSupport.await(() -> report.size() == 1);
        // The data is a list whose first element holds every figure the screen shows.
        AgentEarningBean bean = ((List<AgentEarningBean>) report.get(0).getData()).get(0);

        BenefitActivity activity = Robolectric.buildActivity(BenefitActivity.class).setup().get();
        // The screen loads its own copy of the report, so the test waits until the first figure is
        // filled in.
        TestSupport.await(() -> text(activity, R.id.area1_text1).length() > 0);
        assertEquals("¥" + bean.getMonthTotalBalance(), text(activity, R.id.area1_text1));
        assertEquals("¥" + bean.getLastMonthSelfBalance(), text(activity, R.id.area2_text2));
        assertEquals("¥" + bean.getMonthFirstLevelBudget(), text(activity, R.id.area3_text3));
        assertEquals("¥" + bean.getYesterdaySecondLevelBudget(), text(activity, R.id.area4_text4));
        assertEquals("(" + bean.getTodayOrders() + "单)", text(activity, R.id.area5_text5));
        // Locale.ROOT always formats with a dot, so a total of 12.5 is expected as ¥12.50 whatever
        // the default locale is.
        assertEquals("¥" + String.format(Locale.ROOT, "%.2f", bean.getTotalMoney()), text(activity, R.id.total_amount));
        // The seeded agent must have earnings, so the total comparison checks a real value.
        assertTrue(bean.getTotalMoney() > 0);
    }

    @Test
    public void nonAgentIsSentToApplyFromBenefitAndTeam() {
        TestSupport.signInUser();
        // Both screens make the same agent check when they open, so one loop covers them.
        for (Class<? extends Activity> screen : Arrays.asList(BenefitActivity.class, WodeTuanDuiActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // No wait is needed: the alert is already showing when setup returns.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof DialogAlertSimple && dialog.isShowing());
            // Back does not close it: the button is the only way on.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.alert_button).performClick();
            assertEquals(ApplyAgentActivity.class.getName(), nextScreen(activity));
            // The screen finishes itself as it starts the application screen.
            assertTrue(activity.isFinishing());
        }
        // No request reached either endpoint: a non-agent is stopped before anything loads.
        assertEquals(0, backend.requestCount("/api/order/getAgentEarningReport")
                + backend.requestCount("/api/order/getAgentPartnerInfos"));
    }

    @Test
    public void teamTabsListEachLevelAndAFailureShowsTheEmptyState() throws Exception {
        TestSupport.signInAgent();
        WodeTuanDuiActivity activity = Robolectric.buildActivity(WodeTuanDuiActivity.class).setup().get();
        layout(activity);
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        // One fragment per level, with the first tab for first-level members and the second for
        // second-level members.
        assertEquals(2, tabs.size());
        // Each tab loads with its own request, so the test waits until both adapters hold their
        // two seeded members.
        TestSupport.await(() -> count(tabs.get(0)) == 2 && count(tabs.get(1)) == 2);
        // A second layout turns the arrived data into child views, which rows reads.
        layout(activity);
        // Phone numbers arrive masked, with four stars in the middle.
        assertEquals(Arrays.asList("138****0003", "138****0004"), rows(tabs.get(0)));
        assertEquals(Arrays.asList("138****0005", "138****0006"), rows(tabs.get(1)));
        assertEquals(View.GONE, tabs.get(0).getView().findViewById(R.id.no_data_layout).getVisibility());

        // The server no longer knows the token: both tabs show the empty state.
        backend.reset();
        WodeTuanDuiActivity again = Robolectric.buildActivity(WodeTuanDuiActivity.class).setup().get();
        layout(again);
        // Two requests, one per tab, both refused because the server no longer knows the token.
        TestSupport.await(() -> backend.requestCount("/api/order/getAgentPartnerInfos") == 2);
        for (Fragment tab : again.getSupportFragmentManager().getFragments()) {
            TestSupport.await(() -> tab.getView().findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, tab.getView().findViewById(R.id.data_layout).getVisibility());
        }
    }

    @Test
    public void balanceListsTheMoneyLogAndLoadsMore() {
        // 7 withdrawals of 1 make 11 lines: a first page of 10 and one more.
        String token = TestSupport.signInAgent().getAgentInfo().getAccessToken();
        List<ReturnBean<?>> done = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Each withdrawal goes directly through HttpApi with the agent's token, and collect
            // fails the test if any is refused.
            HttpApi.getAgentMoney(collect(done), BackendServer.AGENT_ID, token, "agent@alipay.example", 1, "张三");
        }
        TestSupport.await(() -> done.size() == 7);
        MoneyDetailActivity activity = Robolectric.buildActivity(MoneyDetailActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The first page stops at 10 of the 11 lines.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        TestSupport.await(() -> "121.50".equals(text(activity, R.id.yu_e)));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_layout).getVisibility());

        // Pulling up appends page 2, also when the first pull lost it to a dropped network.
        BGARefreshLayout refresh = (BGARefreshLayout) activity.findViewById(R.id.refreshLayout);
        // The first pull runs while the money-log request is dropped. offline returns only after
        // BaseApi has logged that failure, so the page really was lost.
        TestSupport.offline(ApiEnum.GET_AGENT_MONEY_LOG, () -> {
            activity.onBGARefreshLayoutBeginLoadingMore(refresh);
            // Runs main-looper tasks that fall due within 300 ms, including the load-more call's
            // delayed steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        });
        // The second pull has to fetch the page that was lost, so the count reaches exactly 11.
        activity.onBGARefreshLayoutBeginLoadingMore(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.await(() -> list.getAdapter().getItemCount() == 11);

        // A plain user has no log: the empty state and a zero balance.
        TestSupport.signInUser();
        MoneyDetailActivity plain = Robolectric.buildActivity(MoneyDetailActivity.class).setup().get();
        // Checked straight after setup with no wait: for a plain user, the zero balance and the
        // empty state are already showing.
        assertEquals("0.00", text(plain, R.id.yu_e));
        assertEquals(View.VISIBLE, plain.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void withdrawalIsCheckedThenLowersTheBalance() {
        TestSupport.signInAgent();
        ActivityController<MoneyDetailActivity> money = Robolectric.buildActivity(MoneyDetailActivity.class).setup();
        RecyclerView log = (RecyclerView) money.get().findViewById(R.id.recyclerView);
        // Waits for the agent's 4 seeded log lines, so the screen has finished loading before the
        // withdrawal starts.
        TestSupport.await(() -> log.getAdapter().getItemCount() == 4);
        money.get().findViewById(R.id.ti_xian).performClick();
        // The click only records the start request. The withdrawal screen is then built from that
        // same intent, so whatever it carries reaches the screen.
        Intent intent = shadowOf(money.get()).getNextStartedActivity();
        assertEquals(TiXianActivity.class.getName(), intent.getComponent().getClassName());
        TiXianActivity tiXian = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
        // The seeded balance, before any withdrawal.
        assertEquals("128.50", text(tiXian, R.id.ti_xian_yu_e));

        // An empty field, then an amount over the balance: a toast each, no request.
        ((EditText) tiXian.findViewById(R.id.ti_xian_account)).setText("agent@alipay.example");
        ((EditText) tiXian.findViewById(R.id.ti_xian_amount)).setText("28.5");
        // The name is checked before the amount: 28.5 is within the balance, yet the missing name
        // is what gets reported.
        tiXian.findViewById(R.id.ti_xian_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) tiXian.findViewById(R.id.ti_xian_name)).setText("张三");
        ((EditText) tiXian.findViewById(R.id.ti_xian_amount)).setText("200");
        // 200 exceeds 128.50, so the balance check refuses the submission even though every field
        // is filled.
        tiXian.findViewById(R.id.ti_xian_submit).performClick();
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requestCount(WITHDRAW));

        ((EditText) tiXian.findViewById(R.id.ti_xian_amount)).setText("28.5");
        tiXian.findViewById(R.id.ti_xian_submit).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof DialogAlertSimple);
        // The server's balance drops by exactly the amount withdrawn: 128.50 - 28.5 = 100.0.
        assertEquals(100.0, backend.agentBalance(BackendServer.AGENT_ID), 1e-9);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button).performClick();
        // The success alert's button closes the withdrawal screen.
        assertTrue(tiXian.isFinishing());

        // Back on the balance screen: the new balance and the withdrawal on top of the log.
        money.pause().resume();
        TestSupport.await(() -> "100.00".equals(text(money.get(), R.id.yu_e)) && log.getAdapter().getItemCount() == 5);
        // Layout is needed so that the first row exists as a child view that can be read.
        layout(money.get());
        // The newest entry comes first and shows the withdrawal as a negative amount with two
        // decimals.
        assertEquals("-28.50", ((TextView) log.getChildAt(0).findViewById(R.id.item_amount)).getText().toString());
    }

    /**
     * Results are appended in arrival order, and a refused request fails the test from within the
     * callback.
     */
    private static ApiCallback collect(List<ReturnBean<?>> results) {
        return new ApiCallback() {
            @Override
            public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> bean, int code) {
                assertTrue(api + " failed", success);
                results.add(bean);
            }

            @Override
            public void onUniqueResult(ApiEnum api, Object result, int code) {
            }
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Measures and lays out the screen, as a frame would. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Uses a fixed 1080 x 1920 pixel frame, exact in both directions, so each list creates the
        // rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static int count(Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Reads only rows that exist as child views, so a layout must have run first.
     */
    private static List<String> rows(Fragment tab) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
        List<String> phones = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            phones.add(((TextView) list.getChildAt(i).findViewById(R.id.item_phone)).getText().toString());
        }
        return phones;
    }
}
