/*
 * Tests the home tab that MainActivity shows first, against the backend server TestSupport starts.
 * startHome builds MainActivity with its guide marked as seen and waits until the hot list has
 * eleven items and the third area button has text, the point at which home counts as filled.
 * Hot-list rows are bound fresh from the adapter rather than taken from the RecyclerView, so rows
 * off screen can be checked. opened() taps a view and reports the bare class name of the activity
 * it started, leaving that intent for the test to inspect.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.WebActivity;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** MainFragment, the home tab: its lists and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private MainActivity main;
    private RecyclerView hotList;

    private void startHome() {
        TestSupport.startBackend();
        SPUtil.save(RuntimeEnvironment.getApplication(), "guideInfo", "isMainPageGuide", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        hotList = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Eleven adapter items: position 0, which hotTitles skips, plus a page of ten goods.
        TestSupport.await(() -> hotList.getAdapter().getItemCount() == 11 && text(main.getWindow().getDecorView(), R.id.main_area_text_3).length() > 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row of the hot list at this adapter position, bound as the list binds it. */
    private View row(int position) {
        // Creates and binds a new holder of the position's view type, so the result does not
        // depend on scrolling or view recycling.
        RecyclerView.Adapter adapter = hotList.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(hotList, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private List<String> hotTitles() {
        List<String> titles = new ArrayList<>();
        // Starts at 1 because position 0 has no item_title row.
        for (int i = 1; i < hotList.getAdapter().getItemCount(); i++) titles.add(text(row(i), R.id.item_title));
        return titles;
    }

    private String opened(View view) {
        view.performClick();
        // peek leaves the intent recorded, so the test can read its extras afterwards with
        // getNextStartedActivity; null means the tap started nothing.
        Intent next = shadowOf(main).peekNextStartedActivity();
        // getShortClassName is relative to the package, so removing the activity segment turns the
        // short name of LoginActivity into LoginActivity.
        return next == null ? null : next.getComponent().getShortClassName().replace(".activity.", "");
    }

    private String opened(int id) {
        return opened(main.findViewById(id));
    }

    @Test
    public void homeFillsFromTheStandIn() throws InterruptedException {
        startHome();
        View home = main.getWindow().getDecorView();
        assertEquals("9.9包邮", text(home, R.id.main_area_text_0));
        ViewPager banner = ((ConvenientBanner) main.findViewById(R.id.convenient_banner)).getViewPager();
        RecyclerView today = (RecyclerView) main.findViewById(R.id.main_area_three_rv);
        // The banner and the must-buy list load separately, so each is awaited: four banner pages
        // and six must-buy items.
        TestSupport.await(() -> banner.getAdapter() != null && today.getAdapter().getItemCount() == 6);
        assertEquals(4, banner.getAdapter().getCount());
        // the countdown of the must-buy period runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time, the hour, minute and second texts together are not all
        // zeros.
        assertFalse((text(home, R.id.main_timer_hour) + text(home, R.id.main_timer_minute) + text(home, R.id.main_timer_second)).equals("000000"));
        // hot list: best sellers first, with prices and coupons
        View first = row(1);
        assertEquals("抽纸整箱24包", text(first, R.id.item_title));
        assertEquals("¥8.90", text(first, R.id.item_quan_hou_jia));
        assertEquals("28元券", text(first, R.id.item_quan_zhi));

        // tabbing to 我的 and back keeps the page as it was
        List<String> firstPage = hotTitles();
        // Leaving the tab removes the home views, so recycler_view can no longer be found; on
        // return the sleep and idle let the rebuilt list load before titles are compared.
        main.findViewById(R.id.main_tab_3).performClick();
        TestSupport.await(() -> main.findViewById(R.id.recycler_view) == null);
        main.findViewById(R.id.main_tab_1).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again because the old RecyclerView belonged to the discarded view.
        hotList = (RecyclerView) main.findViewById(R.id.recycler_view);
        assertEquals(firstPage, hotTitles());
        assertEquals("9.9包邮", text(home, R.id.main_area_text_0));
    }

    @Test
    public void loadMoreAppendsAndPullToRefreshStartsOver() {
        startHome();
        List<String> firstPage = hotTitles();
        BGARefreshLayout refresh = (BGARefreshLayout) main.findViewById(R.id.refresh_layout);
        // beginLoadingMore followed by 300 ms of looper time sends the page-two request; ten new
        // goods follow the first ten unchanged.
        refresh.beginLoadingMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.await(() -> hotList.getAdapter().getItemCount() == 21);
        List<String> both = hotTitles();
        assertEquals(firstPage, both.subList(0, 10));
        assertFalse(firstPage.contains(both.get(10)));

        // Pull to refresh drops page two and reloads page one, back to eleven items in the same
        // order.
        refresh.beginRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.await(() -> hotList.getAdapter().getItemCount() == 11);
        assertEquals(firstPage, hotTitles());
    }

    @Test
    public void configuredButtonsBannerAndFloatingButtonOpenTheirScreens() {
        TestSupport.signInUser();
        startHome();
        // For a signed-in user, main_area_0 opens TaoBaoTypeActivity with index 0; a guest is sent
        // to LoginActivity instead.
        assertEquals("TaoBaoTypeActivity", opened(R.id.main_area_0));
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("index", -1));
        assertEquals("TabItemActivity", opened(R.id.main_area_2));
        // The second area button's target carries a TaoBaoCodeBean with both a name and a code.
        TaoBaoCodeBean code = (TaoBaoCodeBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("TaoBaoCodeBean");
        assertEquals("女装 nvzhuang", code.getName() + " " + code.getCode());
        // "MainActivity?type=1" switches to the search tab
        opened(R.id.main_area_3);
        // No activity is started; the pager moves to index 1 instead.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.master_view_pager)).getCurrentItem());

        ViewPager banner = ((ConvenientBanner) main.findViewById(R.id.convenient_banner)).getViewPager();
        // The banner pager has page views only after its adapter inflates them; child 1's target
        // is the type screen with index 3.
        TestSupport.await(() -> banner.getChildCount() > 1);
        assertEquals("TaoBaoTypeActivity", opened(banner.getChildAt(1)));
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("index", -1));

        // The floating button becomes visible only after its configuration loads; it opens
        // WebActivity, which must load the configured page and show the configured title.
        TestSupport.await(() -> main.findViewById(R.id.main_area_dynamic_button).getVisibility() == View.VISIBLE);
        assertEquals("WebActivity", opened(R.id.main_area_dynamic_button));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("http://www.findcoupons.example/activity/newcomer.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("新人福利", text(web.getWindow().getDecorView(), R.id.head_title));
    }

    @Test
    public void searchFavouritesMustBuyAndGoodsOpenTheirScreensForAGuest() {
        startHome();
        // Search needs no sign-in.
        assertEquals("SearchInputActivity", opened(R.id.search_layout));
        // favourites and configured screens check the sign-in first
        assertEquals("LoginActivity", opened(R.id.btn_shou_cang_jia));
        assertEquals("LoginActivity", opened(R.id.main_area_0));
        // The must-buy title and goods rows open their screens for a guest too; a goods row hands
        // its SelfDataBeanV2 over as selfDataBean.
        assertEquals("TodayActivity", opened(R.id.main_area_three_title_layout));
        assertEquals("DetailActivityV2", opened(row(1)));
        assertEquals("抽纸整箱24包", ((SelfDataBeanV2) shadowOf(main).getNextStartedActivity().getSerializableExtra("selfDataBean")).getTitle());
        RecyclerView today = (RecyclerView) main.findViewById(R.id.main_area_three_rv);
        // The must-buy list has children only after layout, so the test waits for them before
        // tapping the first.
        TestSupport.await(() -> today.getChildCount() > 0);
        assertEquals("DetailActivityV2", opened(today.getChildAt(0)));
    }
}
