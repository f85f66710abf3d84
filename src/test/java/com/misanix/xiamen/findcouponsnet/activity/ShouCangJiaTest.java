/*
 * Tests ShouCangJiaActivity under Robolectric against a freshly reset backend and a signed-in
 * user. Favourites are added directly through HttpApi before the list is built. The tests then
 * check the adapter count, rows bound after scrolling, and the backend's stored favourites after
 * paging, edit-mode deletion, and an unfavourite on the detail page. Paging needs the main looper
 * advanced by hand, because the list asks for the next page only after a delay.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubs.backend.BackendServer;

import static com.misanix.xiamen.findcouponsnet.activity.DetailTest.call;
import static com.misanix.xiamen.findcouponsnet.activity.DetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShouCangJiaActivity, the favourites list, against the backend stand-in: paging, the empty state,
 * deleting the selected goods and an item unfavourited on its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShouCangJiaTest {

    private Application app;
    private UserBean user;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend().reset();
        app = RuntimeEnvironment.getApplication();
        // Marks the detail page's guide as already seen for the detail page that one test opens.
        SPUtil.save(app, "guideInfo", "isDetailPageGuide", true);
        user = TestSupport.signInUser();
    }

    /** Favourites the goods in this order, so that the list shows them newest first. */
    private void favourite(int from, int to) {
        for (int i = from; i <= to; i++) {
            // Pads ids below 10 with a zero, so 1 gives 560001 and 12 gives 560012.
            String id = "5600" + (i < 10 ? "0" : "") + i;
            // Goods are added one by one in increasing id order, so the highest id is the newest
            // and comes first in the list.
            call(cb -> HttpApi.addFavoriteGood(cb, user.getId(), user.getAccessToken(), id));
        }
    }

    private static int count(ShouCangJiaActivity list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static View row(ShouCangJiaActivity list, int position) {
        RecyclerView recyclerView = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Scrolling first lays the row out; without that, findViewHolderForAdapterPosition returns
        // null for an off-screen position.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A user's pull at the end of the list; the next page is asked for 300 ms later. */
    private static void loadMore(ShouCangJiaActivity list) {
        ((BGARefreshLayout) list.findViewById(R.id.refreshLayout)).beginLoadingMore();
        // Idling for 600 ms passes the 300 ms delay with room to spare, so the page request has
        // gone out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void emptyListShowsTheEmptyState() {
        ShouCangJiaActivity list = Robolectric.setupActivity(ShouCangJiaActivity.class);
        // With no favourites, the empty layout shows its message and the refresh layout is hidden.
        TestSupport.await(() -> list.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("您还没有收藏商品！", text(list, R.id.no_data_text));
        assertEquals(View.GONE, list.findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void editModeDeletesTheSelectedGoodsAndLoadMoreBringsTheRest() {
        // Twelve favourites with a page size of ten: the first page shows 560012 down to 560003.
        favourite(1, 12);
        ShouCangJiaActivity list = Robolectric.setupActivity(ShouCangJiaActivity.class);
        TestSupport.await(() -> count(list) == 10);
        assertEquals(View.GONE, list.findViewById(R.id.edit_layout).getVisibility());
        list.findViewById(R.id.head_right_text).performClick();
        assertEquals("完成", text(list, R.id.head_right_text));
        assertEquals(View.VISIBLE, list.findViewById(R.id.edit_layout).getVisibility());

        // Rows 0 and 2 are 560012 and 560010; deleting them leaves eight rows on screen and ten on
        // the backend, and leaves edit mode.
        row(list, 0).findViewById(R.id.select_state).performClick();
        row(list, 2).findViewById(R.id.select_state).performClick();
        list.findViewById(R.id.delete_button).performClick();
        TestSupport.await(() -> count(list) == 8);

        List<String> left = TestSupport.backend().favorites(BackendServer.USER_ID);
        assertEquals(10, left.size());
        assertFalse(left.contains("560012") || left.contains("560010"));
        // The old row 1 is now at the top.
        assertEquals("婴儿湿巾手口专用80抽", ((TextView) row(list, 0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.edit_layout).getVisibility());
        assertEquals("编辑", text(list, R.id.head_right_text));

        // the two favourites that moved up to the first page come with the next load, once each
        loadMore(list);
        TestSupport.await(() -> count(list) == 10);
        // Rows 8 and 9 are the two oldest favourites, which the deletion moved onto the backend's
        // first page.
        assertEquals("纯棉短袖T恤女宽松百搭", ((TextView) row(list, 8).findViewById(R.id.item_title)).getText().toString());
        assertEquals("雪纺碎花连衣裙女夏季新款", ((TextView) row(list, 9).findViewById(R.id.item_title)).getText().toString());
        loadMore(list);
        // The last load finds nothing new; the count rises by one and the no-more-data toast
        // shows.
        TestSupport.await(() -> count(list) == 11);
        assertEquals("亲没有更多数据了哦～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsUnfavouritedOnItsDetailPageLeavesTheList() {
        favourite(1, 2);
        ShouCangJiaActivity list = Robolectric.setupActivity(ShouCangJiaActivity.class);
        TestSupport.await(() -> count(list) == 2);

        // Row 1 is the older favourite, 560001, because the list shows the newest first.
        row(list, 1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivityV2.class.getName(), open.getComponent().getClassName());
        assertEquals("560001", ((SelfDataBeanV2) open.getSerializableExtra("selfDataBean")).getCommodityId());

        // The detail page is built from the very intent the list started; it shows the goods as
        // favourited, unfavourites them, and goes back with a result.
        DetailActivityV2 page = Robolectric.buildActivity(DetailActivityV2.class, open).setup().get();
        TestSupport.await(() -> "已收藏".equals(text(page, R.id.detail_shou_cang_text)));
        page.findViewById(R.id.detail_shou_cang_layout).performClick();
        TestSupport.await(() -> "收藏".equals(text(page, R.id.detail_shou_cang_text)));
        page.findViewById(R.id.detail_btn_back).performClick();

        // The page's result is fed to the list by hand, because Robolectric does not route results
        // between separately built activities; the count is checked at once, so the list drops the
        // row without refetching.
        shadowOf(list).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(1, count(list));
        assertEquals(Arrays.asList("560002"), TestSupport.backend().favorites(BackendServer.USER_ID));
    }
}
