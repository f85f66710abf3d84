/*
 * Shows keyword search results for products. On creation it requests the first page of results and
 * a recommendation list, and it asks for later pages when the refresh layout wants to load more.
 * Every response comes back through onApiResult, which appends each page to originalList and its
 * coupon-only part to filterList; the switch picks which of the two the main adapter shows. An
 * empty first page swaps the result layout for a no-result layout. Its grid, like the footer shown
 * under a short last page, is filled by a two-step chain: recommended goods, then goods detail.
 * Item clicks open DetailActivityV2, and the secret-to-new-URL chain in onUniqueResult ends by
 * opening an H5 trade page whose successful payment is reported back as an order.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV2;
import com.misanix.xiamen.findcouponsnet.adapter.TuiJianAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBNewUrlBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBSerectBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTaobaoFragment extends BaseFragment
        implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        TaoBaoAdapterV2.OnTaobaoItemClickListener, TaoBaoAdapterV2.OnSelfDataItemClickListener,
        TuiJianAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SearchTaobaoFragment";
    private View view;
    private BGARefreshLayout mBGARefreshLayout;
    private RecyclerView mRecyclerView;
    private TaoBaoAdapterV2 mAdapter;
    private RecyclerView mFooterList;
    private View footerView;
    private UserBean user;

    private RecyclerView noDataRecyclerView;
    private Context context;
    /**
     * Page number for the goods-detail request that fills the recommendation grid and footer;
     * nothing here changes it after it starts at 1.
     */
    private int noDataPage = 1;
    /**
     * One-based page of search results. It goes up before each load-more request and goes back
     * down if that request fails.
     */
    private int taoBaoPage = 1;
    private int pageSize = 10;
    private TBItemBean tbItemBean;
    private TaoBaoAdapterV2 mFooterAdapter;
    private TuiJianAdapter noDataAdapter;
    private SelfTypeBeanV2 selfTypeBeanV2;
    private AppCompatImageView mBtnTop;
    private LinearLayout topTypeLayout;
    /**
     * True until the first search response has been handled; onApiResult uses it to tell the
     * initial load, which may show the no-result layout, from later pages.
     */
    private boolean isFirst;
    /**
     * Read from the fragment arguments and forwarded unchanged to the detail screen.
     */
    private String secretCode;
    private Switch filterSwitch;
    /**
     * Mirrors the switch; it decides which list each new page is shown from.
     */
    private boolean isFilter = false;
    private String keyword = null;
    private LinearLayout noResultLayout;
    private LinearLayout resultLayout;
    /**
     * Every result loaded so far, in page order; shown when the filter switch is off.
     */
    private ArrayList<SelfDataBeanV2> originalList = new ArrayList<>();
    /**
     * The subset of loaded results with a coupon price above zero, kept in step with originalList
     * page by page.
     */
    private ArrayList<SelfDataBeanV2> filterList = new ArrayList<>();
    public SearchTaobaoFragment() {
    }

    public static SearchTaobaoFragment newInstance() {
        return new SearchTaobaoFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        // The keyword and secretCode must arrive as arguments before getData runs below, since the
        // first search request uses the keyword field.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String keyword = bundle.getString("keyword");
            this.keyword = keyword;
            secretCode = bundle.getString("secretCode");
        }
        context = getContext();
        // Set before any request goes out, so the first GET_TAOBAO_LIST response is treated as the
        // initial load.
        isFirst = true;
        user = App.getUser(context);
        initView();
        // Starts the first results page; the recommendation request on the next line runs
        // alongside it, so recommendations are ready for the footer or the no-result grid.
        getData();
        HttpApi.getRecommendGoods(this);
        return view;
    }

    @Override
    protected void initData() {
    }

    private void initView() {
        filterSwitch = view.findViewById(R.id.filter_switch);
        filterSwitch.setChecked(false);
        resultLayout = view.findViewById(R.id.result_layout);
        filterSwitch.setOnCheckedChangeListener(this);
        noResultLayout = view.findViewById(R.id.no_result_layout);
        noResultLayout.setVisibility(View.GONE);
        noDataRecyclerView = view.findViewById(R.id.no_data_recycler_view);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mBGARefreshLayout = view.findViewById(R.id.refresh_layout);
        topTypeLayout = view.findViewById(R.id.top_type_layout);
        topTypeLayout.setVisibility(View.GONE);
        mBtnTop = view.findViewById(R.id.btn_top);

        mAdapter = new TaoBaoAdapterV2(context);
        mAdapter.setTaobaoListener(this);
        mAdapter.setSelfDataListener(this);
        // A second adapter of the same type for the recommendation list in the footer. Only the
        // self-data listener is set, so taps there go through onSelfDataItemClick.
        mFooterAdapter = new TaoBaoAdapterV2(context);
        mFooterAdapter.setSelfDataListener(this);
        noDataAdapter = new TuiJianAdapter(context);
        noDataAdapter.setOnItemClickListener(this);

        BGARefreshViewHolder bgaRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        bgaRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);
        mBGARefreshLayout.setDelegate(this);

        BGARefreshViewHolder bgaRefreshViewHolder1 = new BGANormalRefreshViewHolder(context, true);
        bgaRefreshViewHolder1.setLoadMoreBackgroundColorRes(R.color.border_color);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Inflated once and kept. onApiResult attaches it to the main adapter only when a page
        // comes back shorter than pageSize.
        footerView = LayoutInflater.from(context).inflate(R.layout.tao_bao_footer, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        mFooterList = footerView.findViewById(R.id.tao_bao_footer_rv);

        LinearLayoutManager footerManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mFooterList.setLayoutManager(footerManager);
        mFooterList.setAdapter(mFooterAdapter);
        mFooterList.setNestedScrollingEnabled(false);

        // Two-column grid for recommendations shown when the search finds nothing, with a header
        // view placed above the items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        noDataRecyclerView.setLayoutManager(gridLayoutManager);
        noDataRecyclerView.setAdapter(noDataAdapter);
        View headerView = LayoutInflater.from(context).inflate(R.layout.no_data_header, null);
        noDataAdapter.setHeadView(headerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once taoBaoPage * pageSize reaches 20 (page 2 with a page size of 10), scrolling
                // in either direction shows the back-to-top button; nothing here hides it again.
                if (taoBaoPage * pageSize >= 20) {
                    if (dy < 0) {
                        //上滑
                        mBtnTop.setVisibility(View.VISIBLE);
                    } else if (dy > 0) {
                        //下滑
                        mBtnTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mBtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Requests the current taoBaoPage for the stored keyword; the answer arrives later in
     * onApiResult as GET_TAOBAO_LIST.
     */
    private void getData() {
        HttpApi.getTaobaoList(this, keyword, taoBaoPage, pageSize);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onUniqueResult(ApiEnum apiEnum, Object o, int requestCode) {
        switch (apiEnum) {
            // First step of the link chain: it takes the first returned secret bean, joins its
            // xorid with the auction id and title from the tbItemBean field, and asks for a new
            // URL.
            case GET_TAOBAO_SERECT:
                List<TBSerectBean> tbSerectBeans = (List<TBSerectBean>) o;
                TBSerectBean tbSerectBean = tbSerectBeans.get(0);
                HttpApi.getTaobaoNewUrl(this, tbItemBean.getAuctionId() + "", tbSerectBean.getXorid(), tbItemBean.getTitle(), null);
                break;
            // Second step: the progress dialog is closed and the coupon click URL is opened in the
            // trade page, together with the item's picture and coupon amount for the order report.
            case GET_TAOBAO_NEW_URL:
                Progress.dismiss(context);
                TBNewUrlBean tbNewUrlBean = (TBNewUrlBean) o;
                showH5Page(tbNewUrlBean.getCouponClickUrl(), tbItemBean.getPictUrl(), "tb", tbItemBean.getCouponAmount() + "");
                break;
            default:
                break;
        }
    }

    /**
     * Strips HTML tags from each title in place. Both lists hold these same objects, so they both
     * see the cleaned titles; null or empty input does nothing.
     */
    private void handleData(List<SelfDataBeanV2> data) {
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                SelfDataBeanV2 selfDataBeanV2 = data.get(i);
                selfDataBeanV2.setTitle(StringUtil.removeHtmlTag(selfDataBeanV2.getTitle()));
            }
        }
    }

    /**
     * Appends rather than replaces, so filterList builds up across pages. For example, a page with
     * coupon prices 0, 5 and 0 adds only the middle item.
     */
    private void filterList(List<SelfDataBeanV2> data) {
        for (SelfDataBeanV2 item : data) {
            if (item.getCouponPrice() > 0) {
                filterList.add(item);
            }
        }
    }

    @Override
    public void onApiResult(boolean b, ApiEnum apiEnum, ReturnBean returnBean, int requestCode) {
        ArrayList data;
        if (b) {
            switch (apiEnum) {
                case GET_TAOBAO_LIST:
                    List<SelfDataBeanV2> dataBeans = (List<SelfDataBeanV2>) returnBean.getData();
                    // An empty first page ends here: the result area is hidden, the no-result
                    // layout is shown, and recommendations are fetched again for its grid.
                    if (isFirst && (dataBeans == null || dataBeans.size() == 0)) {
                        //没有搜到
                        resultLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        HttpApi.getRecommendGoods(this);
                        return;
                    }
                    handleData(dataBeans);
                    // The first page clears both lists before filling them, so leftover entries
                    // from earlier never mix with the new results.
                    if (isFirst) {
                        isFirst = false;
                        originalList.clear();
                        filterList.clear();
                        if (dataBeans != null && dataBeans.size() > 0) {
                            Log.e(TAG, "size2 = " + dataBeans.size());
                            filterList(dataBeans);
                            originalList.addAll(dataBeans);
                            if (isFilter) {
                                mAdapter.setSelfData(filterList);
                            } else {
                                mAdapter.setSelfData(originalList);
                            }
                            // A short page, such as 7 items with a page size of 10, is taken as
                            // the end of the results, and the recommendation footer is attached
                            // below them.
                            if (dataBeans.size() < pageSize) {
                                mAdapter.setFooterView(footerView);
                            }
                        } else {
                            //没有搜到
                            resultLayout.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            HttpApi.getRecommendGoods(this);
                        }
                    } else {
                        // Later pages append to both lists and show the whole list again. An empty
                        // later page only shows a toast, and taoBaoPage keeps its raised value.
                        if (dataBeans != null && dataBeans.size() > 0) {
                            filterList(dataBeans);
                            originalList.addAll(dataBeans);
                            if (isFilter) {
                                mAdapter.setSelfData(filterList);
                            } else {
                                mAdapter.setSelfData(originalList);
                            }
                            if (dataBeans.size() < pageSize) {
                                mAdapter.setFooterView(footerView);
                            }
                        } else {
                            ContextUtil.showToast(context, "亲没有更多数据了哦～");
                        }
                    }
                    break;
                // Only the first recommended type is used; its goods id drives the goods-detail
                // request whose result fills the recommendation views.
                case GET_RECOMMEND_GOODS:
                    data = (ArrayList) returnBean.getData();
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    selfTypeBeanV2 = (SelfTypeBeanV2) data.get(0);
                    HttpApi.getGoodsDetail(this, selfTypeBeanV2.getGoodsId(), noDataPage, pageSize, 0);
                    break;
                // One goods-detail list feeds both the footer under the results and the grid in
                // the no-result layout, so both show the same recommendations.
                case GET_GOODS_DETAIL:
                    data = (ArrayList) returnBean.getData();
                    mFooterAdapter.setSelfData(data);
                    noDataAdapter.refreshSelfData(data);
                    break;
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号成功");
                    break;

            }
        } else {
            switch (apiEnum) {
                case GET_TAOBAO_LIST:
                    // A failed load-more page is asked for again by the next pull.
                    if (taoBaoPage > 1) taoBaoPage--;
                    break;
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号失败");
                    break;
            }
        }
    }

    /**
     * Opens the given URL in H5 mode with an extra isv_code parameter. The image URL, source tag
     * and coupon amount are kept only to go with the order report after payment succeeds.
     */
    private void showH5Page(String newUrl, String imageUrl, String couponSource, String couponAmount) {
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        Log.e(TAG, "newUrl = " + newUrl);
        AlibcTrade.show(getActivity(), new AlibcPage(newUrl), alibcShowParams,
                null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {
                        // Only the first paid order id is reported. The report is sent only when a
                        // user was loaded at creation, and its outcome is logged under
                        // COMMIT_ORDER in onApiResult.
                        String id = tradeResult.payResult.paySuccessOrders.get(0);
                        Log.e(TAG, "支付成功,成功订单号为：" + id);
                        if (user != null) {
                            HttpApi.commitOrder(SearchTaobaoFragment.this, user.getId(), user.getAccessToken(), id, imageUrl, couponSource, couponAmount);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Log.e(TAG, "i = " + i + " , s = " + s);
                    }
                });
    }

    @Override
    public void onTaobaoItemClick(TBItemBean tbItemBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbItemBean", tbItemBean);
        bundle.putString("secretCode", secretCode);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
        EventUtil.addEvent(context, "search2_click_commodity");
    }

    @Override
    public void onSelfDataItemClick(SelfDataBeanV2 selfDataBeanV2) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", selfDataBeanV2);
        bundle.putString("secretCode", secretCode);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }

    @Override
    public void onTuiJianItemClick(SelfDataBeanV2 v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", v);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // After a 300 ms delay the loading indicator is closed and the next page is requested.
        // Returning true tells the layout that loading more is being handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBGARefreshLayout.endLoadingMore();
                // The page number is raised before the result arrives, including when that page
                // comes back empty; a failure lowers it again.
                taoBaoPage++;
                getData();
            }
        }, 300);
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        isFilter = b;
        if (isFilter) {
            mAdapter.setSelfData(filterList);
        } else {
            mAdapter.setSelfData(originalList);
        }
    }
}
