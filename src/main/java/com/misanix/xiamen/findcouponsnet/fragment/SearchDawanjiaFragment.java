/*
 * Runs a keyword search against a coupon goods API and shows the results in a paged vertical list
 * with four sort tabs. initView wires the views and adapters, then getData sends the first
 * request. HttpApi reports back through onApiResult, which replaces the list on the first response
 * after a start or a tab change and appends afterwards. Each response's minId becomes the cursor
 * for the next request. An empty first page switches to a no-result screen, notifies
 * OnSearchTaobaoListener, and chains two requests: recommended categories, then the goods of the
 * first category, shown in a two-column grid.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV2;
import com.misanix.xiamen.findcouponsnet.adapter.TuiJianAdapter;
import com.misanix.xiamen.findcouponsnet.bean.DawanjiaBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own tab and footer click handler, refresh-layout delegate and item listener for both
 * adapters, so every user action and API callback ends up in this class.
 */
public class SearchDawanjiaFragment extends BaseFragment implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate,
        TaoBaoAdapterV2.OnDawanjiaItemClickListener,
        TaoBaoAdapterV2.OnSelfDataItemClickListener,
        TuiJianAdapter.OnItemClickListener {
    private static final String TAG = "SearchDawanjiaFragment";
    private View view;
    private String keyword;
    private Context context;
    /**
     * True until the first response of the current search or sort arrives; onApiResult reads it to
     * choose between replacing the list and appending to it.
     */
    private boolean isFirst;
    /**
     * Read from the arguments and forwarded to the detail screen for search-result items, but not
     * for recommended items.
     */
    private String secretCode;

    //无结果
    private LinearLayout resultLayout, noResultLayout;
    private RecyclerView noDataRecyclerView;

    private TaoBaoAdapterV2 mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout switchLayout;
    private AppCompatImageView mBtnTop;
    private AppCompatTextView mType1, mType2, mType3, mType4;
    private BGARefreshLayout mBGARefreshLayout;
    private View footerView;
    private TuiJianAdapter noDataAdapter;
    /**
     * First category returned by GET_RECOMMEND_GOODS; its goods id drives the follow-up
     * GET_GOODS_DETAIL request.
     */
    private SelfTypeBeanV2 selfTypeBeanV2;

    /**
     * Page sent with the recommended-goods detail request; nothing in this class changes it, so
     * that request asks for page 1.
     */
    private int noDataPage = 1;
    /**
     * Counts load-more calls since the last tab change. It is not sent to the server, which pages
     * by minId; only the back-to-top threshold reads it.
     */
    private int daWanJiaPage = 0;
    private int pageSize = 10;
    private int sortType = 0;
    /**
     * Paging cursor sent with each coupon request: starts at "1", is overwritten by the minId of
     * every coupon response that carries a payload, and is reset to "1" when a sort tab is tapped.
     */
    private String minId = "1";

    /**
     * Goods shown in the no-result grid; detail responses are appended to it.
     */
    private ArrayList<SelfDataBeanV2> noResultList = new ArrayList<>();
    /**
     * Every loaded search page, in order; the adapter is handed this same list after each change.
     */
    private ArrayList<SelfDataBeanV2> daWanJiaDataList = new ArrayList<>();

    /**
     * Optional; called when the first page is empty and when the footer search button is tapped,
     * and skipped when null.
     */
    private OnSearchTaobaoListener listener;
    public void setOnSearchTaobaoListener(OnSearchTaobaoListener listener){
        this.listener = listener;
    }


    public static SearchDawanjiaFragment newInstance(){
        return new SearchDawanjiaFragment();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Without arguments keyword and secretCode stay null, and the null keyword is passed to
        // the request as is.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            secretCode = bundle.getString("secretCode");
        }
        context = getContext();
        // Set before getData so the first response replaces the list instead of appending.
        isFirst = true;

        // Views and adapters must exist before getData, because the response handler writes to the
        // layouts and adapters.
        initView();
        getData();
        return view;
    }


    private void initView() {

        switchLayout = (RelativeLayout) view.findViewById(R.id.switch_layout);
        switchLayout.setVisibility(View.GONE);
        resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
        noResultLayout = (LinearLayout) view.findViewById(R.id.no_result_layout);
        // Starts hidden; onApiResult swaps it in for resultLayout only when the first page of a
        // search is empty.
        noResultLayout.setVisibility(View.GONE);
        noDataRecyclerView = (RecyclerView) view.findViewById(R.id.no_data_recycler_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_layout);
        mBtnTop = (AppCompatImageView) view.findViewById(R.id.btn_top);
        mType1 = (AppCompatTextView) view.findViewById(R.id.type1);
        mType2 = (AppCompatTextView) view.findViewById(R.id.type2);
        mType3 = (AppCompatTextView) view.findViewById(R.id.type3);
        mType4 = (AppCompatTextView) view.findViewById(R.id.type4);
        mType1.setOnClickListener(this);
        mType2.setOnClickListener(this);
        mType3.setOnClickListener(this);
        mType4.setOnClickListener(this);

        mAdapter = new TaoBaoAdapterV2(context);
        mAdapter.setDawanjiaListener(this);
        mAdapter.setSelfDataListener(this);
        noDataAdapter = new TuiJianAdapter(context);
        noDataAdapter.setOnItemClickListener(this);



        // Refresh header and load-more footer for the result list, with a white load-more
        // background; this fragment is the delegate that receives both gestures.
        BGARefreshViewHolder bgaRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        //loadMore color
        bgaRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);
        mBGARefreshLayout.setDelegate(this);

        BGARefreshViewHolder bgaRefreshViewHolder1 = new BGANormalRefreshViewHolder(context, true);
        //loadMore color
        bgaRefreshViewHolder1.setLoadMoreBackgroundColorRes(R.color.border_color);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Inflated once here but attached to the adapter only when a later page comes back empty;
        // its search button is routed to onClick.
        footerView = LayoutInflater.from(context).inflate(R.layout.search_footer,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(lp);
        ImageView searchTaobao = (ImageView) footerView.findViewById(R.id.search_taobao);
        searchTaobao.setOnClickListener(this);

        // Recommended goods are laid out in two columns, with a header view handed to the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL,false);
        noDataRecyclerView.setLayoutManager(gridLayoutManager);
        noDataRecyclerView.setAdapter(noDataAdapter);
        View view = LayoutInflater.from(context).inflate(R.layout.no_data_header, null);
        noDataAdapter.setHeadView(view);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button is left alone until at least two load-more calls have
                // run: with pageSize 10, daWanJiaPage 1 gives 10 and returns, daWanJiaPage 2 gives
                // 20 and passes. After that, any vertical scroll in either direction makes it
                // visible, and this listener never hides it.
                if(daWanJiaPage * pageSize < 20){
                    return;
                }
                //向下
                if (dy < 0) {
                    mBtnTop.setVisibility(View.VISIBLE);
                } else if (dy > 0) {
                    //向上
                    mBtnTop.setVisibility(View.VISIBLE);
                }
            }
        });

        //回到顶部
        mBtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }


    private void getData() {
        // The fragment passes itself so the result returns through onApiResult; keyword, sortType,
        // the minId cursor and pageSize select the page, and the second argument is null.
        HttpApi.getCouponList(this, keyword, null, sortType, minId, pageSize);
    }

    /**
     * Removes HTML tags from each title in place with StringUtil.removeHtmlTag, so the adapter
     * later receives the same objects with clean titles; a null or empty list is left untouched.
     */
    private void handleData(List<SelfDataBeanV2> data){
        if(data == null || data.size() == 0){
            return;
        }
        for(int i = 0; i < data.size(); i++){
            String title = data.get(i).getTitle();
            data.get(i).setTitle(StringUtil.removeHtmlTag(title));
        }
    }



    @Override
    public void onApiResult(boolean success, ApiEnum apiEnum, ReturnBean bean, int requestId) {
        if(success){
            switch (apiEnum){
                case GET_COUPON_LIST:
                    DawanjiaBean dawanjiaBean = (DawanjiaBean) bean.getData();
                    // A missing payload returns before minId or isFirst change, so the next
                    // request repeats the same cursor and is still treated as a first page.
                    if(dawanjiaBean == null){
                        return;
                    }
                    // The next cursor is taken before the list is checked, so even an empty page
                    // updates it.
                    minId = dawanjiaBean.getMinId();
                    List<SelfDataBeanV2> list = dawanjiaBean.getGoodsList();
                    handleData(list);
                    if(isFirst){
                        isFirst = false;
                        // Cleared here rather than on the tab tap, so the old results stay on
                        // screen until the new sort's first page arrives.
                        daWanJiaDataList.clear();
                        if(list == null || list.size() <= 0){
                            resultLayout.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            if(listener != null){
                                listener.onSearchTaobao();
                            }
                            // Starts the recommendation chain: the GET_RECOMMEND_GOODS result
                            // triggers GET_GOODS_DETAIL, whose goods fill the grid.
                            HttpApi.getRecommendGoods(this);
                            return;
                        }
                        Log.e(TAG, "size1 = " + list.size());
                        daWanJiaDataList.addAll(list);
                        mAdapter.setSelfData(daWanJiaDataList);
                    }else{
                        if(list == null || list.size() <= 0){
                            // An empty later page marks the end of results: the footer offering
                            // another search is attached, a toast is shown and the loaded rows
                            // stay.
                            mAdapter.setFooterView(footerView);
                            ContextUtil.showToast(getContext(), "亲没有更多数据了哦～");
                            return;
                        }
                        daWanJiaDataList.addAll(list);
                        mAdapter.setSelfData(daWanJiaDataList);
                    }
                    break;
                case GET_RECOMMEND_GOODS:
                    ArrayList<SelfTypeBeanV2> recommendList = (ArrayList<SelfTypeBeanV2>) bean.getData();
                    if(recommendList == null || recommendList.size() == 0){
                        return;
                    }
                    // Only the first category is used; its goods id plus noDataPage and pageSize
                    // select the grid items.
                    selfTypeBeanV2 = recommendList.get(0);
                    HttpApi.getGoodsDetail(this, selfTypeBeanV2.getGoodsId(), noDataPage, pageSize, 0);
                    break;
                case GET_GOODS_DETAIL:
                    ArrayList<SelfDataBeanV2> dataList = (ArrayList<SelfDataBeanV2>) bean.getData();
                    // Appends to the grid's list rather than replacing it; nothing in this class
                    // clears noResultList.
                    noResultList.addAll(dataList);
                    noDataAdapter.refreshSelfData(noResultList);
                    break;
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号成功");
                    break;
                default:
                    break;
            }
        }else{
            switch (apiEnum){
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号失败");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tabs 1 to 4 map to sortType 0 to 3. Each one resets the first-page flag so the
            // response replaces the list, and the minId cursor so the new sort starts from its
            // first page, and then scrolls to the top.
            case R.id.type1:
                isFirst = true;
                daWanJiaPage = 0;
                minId = "1";
                sortType = 0;
                setType(1);
                getData();
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type2:
                isFirst = true;
                daWanJiaPage = 0;
                minId = "1";
                sortType = 1;
                setType(2);
                getData();
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type3:
                isFirst = true;
                daWanJiaPage = 0;
                minId = "1";
                sortType = 2;
                setType(3);
                getData();
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type4:
                isFirst = true;
                daWanJiaPage = 0;
                minId = "1";
                sortType = 3;
                setType(4);
                getData();
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.search_taobao:
                // Footer button hands off to the listener; the case then falls through to default,
                // which does nothing.
                if(listener != null){
                    listener.onSearchTaobao();
                }
            default:
                break;
        }
    }

    /**
     * Colors the chosen tab (1 to 4) red3 and the other three text_black; any other value changes
     * nothing.
     */
    public void setType(int typeId) {
        switch (typeId) {
            case 1:
                mType1.setTextColor(getResources().getColor(R.color.red3));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.red3));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 3:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.red3));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 4:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.red3));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDawanjiaItemClick(TBNewDataBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbNewDataBean", bean);
        bundle.putString("secretCode", secretCode);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
        EventUtil.addEvent(context, "search2_click_commodity");
    }

    @Override
    public void onSelfDataItemClick(SelfDataBeanV2 dataBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", dataBean);
        bundle.putString("secretCode", secretCode);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }

    @Override
    public void onTuiJianItemClick(SelfDataBeanV2 bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", bean);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh ends right away and reloads nothing.
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Posts to the calling thread's looper; after 300 ms it ends the loading indicator, counts
        // the page and requests the next page from the current minId. Returning true tells the
        // layout that a load is in progress.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mBGARefreshLayout.endLoadingMore();
                daWanJiaPage++;
                getData();
            }
        }, 300);
        return true;
    }

    /**
     * Implemented by the host to offer a search elsewhere when this one has no results or the user
     * asks for it from the footer.
     */
    public interface OnSearchTaobaoListener{
        public void onSearchTaobao();
    }
}
