/*
 * Lists coupon goods for one category in a two-column grid, with four sort tabs and pull-up
 * paging. The category arrives as a serialized TaoBaoCodeBean. Each request goes through getData
 * to HttpApi.getDawanjiaList with an offset of currentPage times pageSize, and the parsed list
 * comes back in onUniqueResult. The isClear flag is set by whatever started the request. It
 * decides whether the reply replaces the shown items or is added after them, and dataList is the
 * one list handed to the adapter. Pull-down refresh only closes its indicator, and tapping an item
 * opens DetailActivityV2 with that item.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV1;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class TabItemActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TaoBaoAdapterV1.OnDawanjiaItemClickListener {
    @Override
    public String setTitle() {
        return " ";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    private final String TAG = "DetailActivity";
    private Context context;
    /**
     * Category from the starting intent; its name titles the screen and its code is sent with
     * every list request.
     */
    private TaoBaoCodeBean taoBaoCodeBean;
    private AppCompatTextView mType1;
    private AppCompatTextView mType2;
    private AppCompatTextView mType3;
    private AppCompatTextView mType4;
    private RecyclerView mRecyclerView;
    /**
     * 请求时排序类型
     */
    private String orderType = "default";//default cpnprice pdtbuy pdtsell
    /**
     * 是否从新刷新
     */
    private boolean isClear;
    /**
     * Zero-based page number; the offset is currentPage * pageSize, so page 2 with a size of 10
     * asks for items from 20.
     */
    private int currentPage = 0;
    private int pageSize = 10;

    private BGARefreshLayout mBGARefreshLayout;
    private TaoBaoAdapterV1 mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_item);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras there is no category to load, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        taoBaoCodeBean = (TaoBaoCodeBean) bundle.getSerializable("TaoBaoCodeBean");
        setTitle(taoBaoCodeBean.getName());
        context = this;
        initView();
        currentPage = 0;
        isClear = false;
        // The first load uses the default sort at offset 0, and dataList is still empty at this
        // point.
        getData(orderType, "" + currentPage * pageSize);
    }

    /**
     * Holds every item fetched for the current sort; the adapter gets this same list after each
     * reply.
     */
    private List<TBNewDataBean> dataList = new ArrayList<>();

    private void initView() {
        mType1 = (AppCompatTextView) this.findViewById(R.id.type1);
        mType2 = (AppCompatTextView) this.findViewById(R.id.type2);
        mType3 = (AppCompatTextView) this.findViewById(R.id.type3);
        mType4 = (AppCompatTextView) this.findViewById(R.id.type4);

        mType1.setOnClickListener(this);
        mType2.setOnClickListener(this);
        mType3.setOnClickListener(this);
        mType4.setOnClickListener(this);

        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);

        mBGARefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRecyclerView = (RecyclerView) this.findViewById(R.id.taobao_data_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TaoBaoAdapterV1(context);
        mAdapter.setDawanjiaListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    public void onClick(View v) {
        // Any tab tap restarts the list, so the next non-empty reply replaces dataList instead of
        // adding to it.
        isClear = true;
        switch (v.getId()) {
            case R.id.type1:
                currentPage = 0;
                orderType = "default";
                getData("default", "0");
                setTypeColor(1);
                // Scrolls to the top right away; the old items stay shown until the new reply
                // arrives.
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type2:
                currentPage = 0;
                orderType = "cpnprice";
                getData("cpnprice", "0");
                setTypeColor(2);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type3:
                currentPage = 0;
                orderType = "pdtbuy";
                getData("pdtbuy", "0");
                setTypeColor(3);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type4:
                currentPage = 0;
                orderType = "pdtsell";
                getData("pdtsell", "0");
                setTypeColor(4);
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    /**
     * @param order  排序类型
     * @param offset 起始条数
     */
    private void getData(String order, String offset) {
        // The offset and pageSize go as strings; the "1" and the trailing null are passed to
        // HttpApi as they are.
        HttpApi.getDawanjiaList(this, "1", taoBaoCodeBean.getCode(), order, offset, "" + pageSize, null);
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object response, int dataSize) {
        switch (api) {
            case GET_DAWANJIA_LIST:
                List<TBNewDataBean> tbNewDataBeans = (List<TBNewDataBean>) response;
                // An empty or missing page leaves the list as it is, even after a tab tap, so the
                // old items stay shown.
                if (tbNewDataBeans == null || tbNewDataBeans.size() == 0) return;
                if (isClear) {
                    dataList.clear();
                }
                dataList.addAll(tbNewDataBeans);
                // The whole built-up list is handed over each time, not just the new page.
                mAdapter.setDaWanJiaData(dataList);
                break;
        }
    }

    @Override
    public void onApiResult(boolean appRequestStatus, ApiEnum api, ReturnBean<?> response, int dataSize) {
        if (appRequestStatus) {
            switch (api) {
                // Only order upload results are logged here; list results arrive through
                // onUniqueResult.
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号成功");
                    break;
            }
        } else {
            switch (api) {
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号失败");
                    break;
            }
        }
    }

    @Override
    public void onDawanjiaItemClick(TBNewDataBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbNewDataBean", bean);
        IntentUtil.getInstance().jumpDetail(this, DetailActivityV2.class, bundle, false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down only closes the indicator and loads nothing.
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number goes up at once, but the request waits 300 ms in the posted Runnable.
        currentPage++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set just before the request so its reply is added after the current items.
                isClear = false;
                mBGARefreshLayout.endLoadingMore();
                getData(orderType, "" + currentPage * pageSize);
            }
        }, 300);
        // Returning true keeps the load-more footer showing until endLoadingMore runs.
        return true;
    }

    /**
     * @param type 选中颜色的转换
     */
    public void setTypeColor(int type) {
        // Marks the chosen tab red and the other three black; values outside 1 to 4 change
        // nothing.
        switch (type) {
            case 1:
                mType1.setTextColor(getResources().getColor(R.color.red));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.red));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 3:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.red));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 4:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }
}
