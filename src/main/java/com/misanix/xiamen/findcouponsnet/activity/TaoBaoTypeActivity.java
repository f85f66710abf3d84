/*
 * Shows the goods of one section, picked by the "index" extra, in a vertical list with four sort
 * tabs and pull-up paging. getData sends the section's type number, the sort index, the paging
 * cursor minId and the page size to HttpApi.getButtonGoodsList. The reply arrives as a
 * DawanjiaBean in onApiResult. Each reply stores its minId for the next request, so paging follows
 * the server's cursor. The isRefresh flag decides whether a reply replaces dataList or adds to it,
 * and dataList is what the adapter shows. Taps on either kind of adapter item open
 * DetailActivityV2 with that item.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV2;
import com.misanix.xiamen.findcouponsnet.bean.DawanjiaBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoTypeBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class TaoBaoTypeActivity extends BaseActivity implements
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate
        , TaoBaoAdapterV2.OnSelfDataItemClickListener, TaoBaoAdapterV2.OnDawanjiaItemClickListener {
    private static final String TAG = "MainChildFragment";

    public static TaoBaoTypeActivity newInstance() {
        return new TaoBaoTypeActivity();
    }

    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    /**
     * Filled by ViewUtils.inject in onCreate; these view fields stay null until that call.
     */
    @ViewInject(R.id.type1)
    private AppCompatTextView mType1;
    @ViewInject(R.id.type2)
    private AppCompatTextView mType2;
    @ViewInject(R.id.type3)
    private AppCompatTextView mType3;
    @ViewInject(R.id.type4)
    private AppCompatTextView mType4;

    @ViewInject(R.id.taobao_data_rv)
    private RecyclerView mRecyclerView;

    private Context context;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout mBGARefreshLayout;
    private TaoBaoAdapterV2 mAdapter;
    /**
     * Section for this screen; its type goes into every request and its name into the title.
     */
    private TaoBaoTypeBean taoBaoTypeBean;
    private int index;

    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * Sort index from 0 to 3, set by the four tabs in order.
     */
    private int sortType = 0;//请求参数
    /**
     * 上次请求的时候返回的最小值
     */
    private String minId = "1";//请求参数

    /**
     * True makes the next reply replace dataList; load-more sets it to false so replies are added
     * after the current items.
     */
    private boolean isRefresh = true;
    /**
     * All goods loaded for the current sort; the adapter is given this list after each reply.
     */
    private List<SelfDataBeanV2> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_bao_type);
        // Runs after setContentView so the ViewInject fields find their views before initView uses
        // them.
        ViewUtils.inject(this);
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("index");
            // Each index from 0 to 4 maps to a fixed section type and name, and the type is sent
            // to the server.
            switch (index) {
                case 0:
                    taoBaoTypeBean = new TaoBaoTypeBean(2, "9.9包邮");
                    break;
                case 1:
                    taoBaoTypeBean = new TaoBaoTypeBean(11, "极有家");
                    break;
                case 2:
                    taoBaoTypeBean = new TaoBaoTypeBean(6, "品牌馆");
                    break;
                case 3:
                    taoBaoTypeBean = new TaoBaoTypeBean(5, "淘抢购");
                    break;
                case 4:
                    taoBaoTypeBean = new TaoBaoTypeBean(4, "聚划算");
                    break;
            }
            setTitle(taoBaoTypeBean.getName());
        }
        initView();
        isRefresh = true;
        // The first request uses sort 0 and the starting cursor "1".
        getData();
    }

    private void initView() {
        mBGARefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TaoBaoAdapterV2(context);
        mAdapter.setDawanjiaListener(this);
        mAdapter.setSelfDataListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    @OnClick({R.id.type1, R.id.type2, R.id.type3, R.id.type4})
    public void onClick(View v) {
        // A tab tap restarts from the beginning: the cursor goes back to "1" and the reply will
        // replace the list.
        isRefresh = true;
        minId = "1";
        switch (v.getId()) {
            case R.id.type1:
                pageNum = 0;
                sortType = 0;
                getData();
                setTypeColor(1);
                // Scrolls to the top right away; the old goods stay shown until the reply arrives.
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type2:
                pageNum = 0;
                sortType = 1;
                getData();
                setTypeColor(2);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type3:
                pageNum = 0;
                sortType = 2;
                getData();
                setTypeColor(3);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type4:
                pageNum = 0;
                sortType = 3;
                getData();
                setTypeColor(4);
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void onApiResult(boolean appRequestStatus, ApiEnum api, ReturnBean<?> response, int dataSize) {
        if (appRequestStatus) {
            switch (api) {
                case GET_BUTTON_GOODS_LIST:
                    // A missing response or body leaves the list and the cursor as they are.
                    if (response == null) return;
                    DawanjiaBean data = (DawanjiaBean) response.getData();
                    if (data == null) return;
                    if (isRefresh) {
                        dataList.clear();
                    }
                    // The cursor from this reply is what the next load-more request sends.
                    minId = data.getMinId();
                    List<SelfDataBeanV2> goodsList = data.getGoodsList();
                    // New goods are added after the current ones; on a refresh the list was just
                    // cleared, so only the new sort shows.
                    dataList.addAll(goodsList);
                    mAdapter.setSelfData(dataList);
                    break;
            }
        } else {
            switch (api) {
                // Failed requests change nothing, so the current list stays on screen.
                case GET_BUTTON_GOODS_LIST:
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
    public void onSelfDataItemClick(SelfDataBeanV2 bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", bean);
        IntentUtil.getInstance().jumpDetail(this, DetailActivityV2.class, bundle, false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //将下拉刷新控件隐藏起来
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The request waits 300 ms; pageNum and isRefresh change only when the Runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBGARefreshLayout.endLoadingMore();
                pageNum++;
                isRefresh = false;
                // Sends the minId saved from the last reply, so each page carries on from where
                // the previous one ended.
                getData();
            }
        }, 300);
        return true;
    }

    private void getData() {
        // Paging uses only the minId cursor and pageSize; for example, a tab tap sends "1" with a
        // size of 10.
        HttpApi.getButtonGoodsList(this, taoBaoTypeBean.getType(), sortType, minId, pageSize);
    }

    /**
     * @param type 选中颜色的转换
     */
    public void setTypeColor(int type) {
        // Red for the chosen tab and black for the rest; values outside 1 to 4 change nothing.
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
