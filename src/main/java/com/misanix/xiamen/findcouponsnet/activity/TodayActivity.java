/*
 * Loads today's goods in two requests: getTodayGoods returns a list of type beans, and the first
 * entry's goods id is used to fetch the goods themselves with getGoodsDetail, whose list fills the
 * adapter. Both answers arrive in onApiResult and are told apart by their ApiEnum value. A tapped
 * item passes its bean to DetailActivityV2 under the key selfDataBean.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.MainPageAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.ListDivider;

import java.util.ArrayList;

/**
 * 今日必抢: today's must-buy goods in a list; an item opens DetailActivityV2.
 */
public class TodayActivity extends BaseActivity implements MainPageAdapter.OnAdapterItemClickListener {

    private Context context;
    private MainPageAdapter adapter;

    @Override
    public String setTitle() {
        return "今日必抢";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        context = this;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDivider(context, LinearLayoutManager.VERTICAL, R.dimen.x2, R.color.border_color));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new MainPageAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Only the first request is sent here; the second follows from its result.
        HttpApi.getTodayGoods(this, 0);
    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> data, int code) {
        if (success) {
            switch (api) {
                case GET_TODAY_GOODS: {
                    ArrayList<SelfTypeBeanV2> todayGoodsList = (ArrayList<SelfTypeBeanV2>) data.getData();
                    // An empty or missing list stops here and leaves the page blank with no
                    // message.
                    if (todayGoodsList == null || todayGoodsList.size() == 0) return;
                    // Only the first entry is used; the other arguments 1, 20 and 0 are passed as
                    // they stand.
                    HttpApi.getGoodsDetail(this, todayGoodsList.get(0).getGoodsId(), 1, 20, 0);
                    break;
                }
                case GET_GOODS_DETAIL: {
                    // The list is passed straight to the adapter; it is loaded once and there is
                    // no paging on this page.
                    adapter.refreshData((ArrayList<SelfDataBeanV2>) data.getData());
                    break;
                }
            }
        } else {
            switch (api) {
                case GET_TODAY_GOODS:
                case GET_GOODS_DETAIL:
                    // A failure at either step shows the server's message or this default.
                    App.showApiAlert(context, data, "加载失败");
                    break;
            }
        }
    }

    @Override
    public void onAdapterItemClick(int position, SelfDataBeanV2 bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", bean);
        // The bean travels in the bundle, and jumpDetail gets the same false flag that
        // App.checkUserLogin passes.
        IntentUtil.getInstance().jumpDetail(this, DetailActivityV2.class, bundle, false);
    }
}
