package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchInputActivity;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, run from MainActivity's second tab and from SearchInputActivity (the home search
 * bar's screen, whose content is the search tab's SouQuanFragmentV2) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final String COUPON_SEARCH = "/api/tb/tbGoodsSearch";

    private FragmentActivity activity;
    private SouQuanFragmentV2 souQuan;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend().reset();
        activity = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        souQuan = (SouQuanFragmentV2) activity.getSupportFragmentManager().findFragmentById(R.id.search_input_container);
    }

    @Test
    public void mainSearchTabHotWordShowsItsGoodsAndATapOpensTheDetail() {
        SPUtil.save(activity, "guideInfo", "isMainPageGuide", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof SouQuanFragmentV2) souQuan = (SouQuanFragmentV2) page;
        }
        assertSame(activity, souQuan.getActivity());
        ViewGroup words = (ViewGroup) souQuan.getView().findViewById(R.id.hot_search_words);
        TestSupport.await(() -> words.getChildCount() == 8);
        TextView word = (TextView) words.getChildAt(2);
        assertEquals("面膜", word.getText().toString());
        word.performClick();

        RecyclerView list = awaitList(SearchDawanjiaFragment.class, 5);
        for (String title : titles(list)) {
            assertTrue(title, title.contains("面膜"));
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivityV2.class.getName(), intent.getComponent().getClassName());
        assertEquals(titles(list).get(0), ((SelfDataBeanV2) intent.getSerializableExtra("selfDataBean")).getTitle());
    }

    @Test
    public void sortTabStartsTheNewOrderFromItsFirstPage() {
        search("面");
        RecyclerView list = awaitList(SearchDawanjiaFragment.class, 10);
        List<String> byDefault = titles(list);

        result().getView().findViewById(R.id.type2).performClick();
        TestSupport.await(() -> TestSupport.backend().requestCount(COUPON_SEARCH) == 2 && !titles(list).equals(byDefault));
        // 券额从高到低, from the first of all 11 goods again
        List<Integer> coupons = coupons(list);
        assertEquals(10, coupons.size());
        assertEquals(35, (int) coupons.get(0));
        for (int i = 1; i < coupons.size(); i++) {
            assertTrue(coupons.toString(), coupons.get(i) <= coupons.get(i - 1));
        }

        result().getView().findViewById(R.id.type1).performClick();
        TestSupport.await(() -> TestSupport.backend().requestCount(COUPON_SEARCH) == 3 && titles(list).equals(byDefault));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        search("面");
        RecyclerView list = awaitList(SearchDawanjiaFragment.class, 10);
        List<String> firstPage = titles(list);

        loadMore();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 11);
        List<String> shown = titles(list);
        assertEquals(firstPage, shown.subList(0, 10));
        assertEquals("男士控油面膜", shown.get(10));
    }

    @Test
    public void keywordWithoutOwnResultsPassesToTheWholeTaobaoList() {
        search("防晒");
        RecyclerView list = awaitList(SearchTaobaoFragment.class, 1);
        assertEquals(Arrays.asList("防晒冰丝开衫女薄款"), titles(list));
    }

    @Test
    public void couponsOnlySwitchHidesGoodsWithoutCoupon() {
        // 4 own goods; the empty next page brings the footer whose button searches all Taobao
        search("女");
        RecyclerView own = awaitList(SearchDawanjiaFragment.class, 4);
        loadMore();
        TestSupport.await(() -> own.getAdapter().getItemCount() == 5);
        assertEquals("亲没有更多数据了哦～", ShadowToast.getTextOfLatestToast());
        own.scrollToPosition(4);
        TestSupport.await(() -> own.findViewHolderForAdapterPosition(4) != null);
        own.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.search_taobao).performClick();

        RecyclerView list = awaitList(SearchTaobaoFragment.class, 5);
        assertTrue(titles(list).contains("防晒冰丝开衫女薄款"));
        result().getView().findViewById(R.id.filter_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, titles(list).size());
        assertFalse(titles(list).contains("防晒冰丝开衫女薄款"));
    }

    @Test
    public void taobaoLoadMoreAsksForAFailedPageAgain() {
        // the 11 own goods end in the footer, whose button searches all Taobao
        search("面");
        RecyclerView own = awaitList(SearchDawanjiaFragment.class, 10);
        loadMore();
        TestSupport.await(() -> own.getAdapter().getItemCount() == 11);
        loadMore();
        TestSupport.await(() -> own.getAdapter().getItemCount() == 12);
        own.scrollToPosition(11);
        TestSupport.await(() -> own.findViewHolderForAdapterPosition(11) != null);
        own.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.search_taobao).performClick();
        RecyclerView list = awaitList(SearchTaobaoFragment.class, 10);

        TestSupport.offline(ApiEnum.GET_TAOBAO_LIST, this::loadMore);
        loadMore();
        TestSupport.await(() -> titles(list).size() == 11);
    }

    @Test
    public void emptyKeywordSendsNothing() {
        search("  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入要搜索的商品", ShadowToast.getTextOfLatestToast());
        assertNull(result());
        assertEquals(0, TestSupport.backend().requestCount(COUPON_SEARCH));
    }

    private void search(String keyword) {
        ((EditText) souQuan.getView().findViewById(R.id.search_edit)).setText(keyword);
        souQuan.getView().findViewById(R.id.search_button).performClick();
    }

    private Fragment result() {
        return souQuan.getChildFragmentManager().findFragmentById(R.id.search_result_container);
    }

    /** Waits until the result container shows the given fragment with that many goods rows. */
    private RecyclerView awaitList(Class<? extends Fragment> type, int rows) {
        TestSupport.await(() -> type.isInstance(result()) && result().getView() != null
                && list().getAdapter().getItemCount() >= rows && titles(list()).size() == rows);
        return list();
    }

    private RecyclerView list() {
        return (RecyclerView) result().getView().findViewById(R.id.recyclerView);
    }

    /**
     * A user's pull at the end of the list, once the last pull's loading view has gone (300 ms after
     * it ends); the fragment asks for the next page 300 ms later.
     */
    private void loadMore() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((BGARefreshLayout) result().getView().findViewById(R.id.refresh_layout)).beginLoadingMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The goods rows as the adapter binds them. */
    private static List<TextView> rows(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == TaoBaoAdapterV2.TYPE_ITEM) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, TaoBaoAdapterV2.TYPE_ITEM);
                adapter.bindViewHolder(holder, i);
                rows.add((TextView) holder.itemView.findViewById(id));
            }
        }
        return rows;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (TextView row : rows(list, R.id.item_title)) {
            titles.add(row.getText().toString());
        }
        return titles;
    }

    private static List<Integer> coupons(RecyclerView list) {
        List<Integer> coupons = new ArrayList<>();
        for (TextView row : rows(list, R.id.item_quan_zhi)) {
            coupons.add(Integer.parseInt(row.getText().toString().replace("元券", "")));
        }
        return coupons;
    }
}
