/*
 * Checks that three goods-list screens fill their RecyclerViews from the backend, that tapping a
 * row opens DetailActivityV2 with that row's bean, and that sort tabs reload the list from its
 * first page. tapFirst waits for laid-out rows, clicks the first and takes the started Intent, so
 * any earlier start must already have been consumed. The title helpers read either the serialized
 * bean of the started Intent or the header text.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The goods lists that the home page opens: TaoBaoTypeActivity, TabItemActivity, TodayActivity. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    @Before
    public void setUp() {
        // Unlike DetailTest the backend is not reset here; these tests only read lists.
        TestSupport.startBackend();
    }

    /** Taps the first row of the list and returns the detail screen it opens. */
    private static Intent tapFirst(Activity activity, int listId) {
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Child views exist only after layout, which can lag behind the adapter count, so the wait
        // is on children.
        TestSupport.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the Intent from the queue, so each call of tapFirst sees
        // only its own start.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivityV2.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    private static String firstSelfTitle(Activity activity, int listId) {
        // If the row opens without a selfDataBean extra the cast yields null and getTitle throws.
        return ((SelfDataBeanV2) tapFirst(activity, listId).getSerializableExtra("selfDataBean")).getTitle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.head_title)).getText().toString();
    }

    @Test
    public void buttonScreenListsItsCategoryAndASortTabStartsFromTheFirstPage() {
        // index 0 selects the category whose title is checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoBaoTypeActivity.class).putExtra("index", 0);
        final TaoBaoTypeActivity activity = Robolectric.buildActivity(TaoBaoTypeActivity.class, intent).setup().get();
        assertEquals("9.9包邮", title(activity));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.taobao_data_rv);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("手撕面包整箱早餐", firstSelfTitle(activity, R.id.taobao_data_rv));

        // 销量: the first page of the new order, not the page after the last cursor
        activity.findViewById(R.id.type4).performClick();
        // The selected tab turns red during the click, before the reload answers.
        assertEquals(activity.getResources().getColor(R.color.red), ((TextView) activity.findViewById(R.id.type4)).getCurrentTextColor());
        // Count and first title are awaited together, since the old list of six would pass the
        // count check alone.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 6 && "抽纸整箱24包".equals(firstSelfTitle(activity, R.id.taobao_data_rv)));
    }

    @Test
    public void configuredScreenShowsThirdPartyGoodsInTwoColumnsWithSorts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabItemActivity.class)
                .putExtra("TaoBaoCodeBean", new TaoBaoCodeBean("美食", "meishi"));
        final TabItemActivity activity = Robolectric.buildActivity(TabItemActivity.class, intent).setup().get();
        assertEquals("美食", title(activity));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.taobao_data_rv);
        // This screen lays its rows out in a two-column grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4);
        TBNewDataBean first = (TBNewDataBean) tapFirst(activity, R.id.taobao_data_rv).getSerializableExtra("tbNewDataBean");
        assertEquals("每日坚果混合果仁30包", first.getPdttitle());

        activity.findViewById(R.id.type4).performClick();
        // Reads the first row's title view, because these rows carry TBNewDataBean, which
        // firstSelfTitle cannot read.
        TestSupport.await(() -> "手撕面包整箱早餐".equals(((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString()));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void todayScreenListsTheMustBuyGoods() {
        // Opened without extras: this screen needs no category.
        TodayActivity activity = Robolectric.buildActivity(TodayActivity.class).setup().get();
        assertEquals("今日必抢", title(activity));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("手撕面包整箱早餐", firstSelfTitle(activity, R.id.recyclerView));
    }
}
