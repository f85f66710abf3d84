/*
 * Shows the logged-in agent's team as a vertical list, with a separate layout for the empty case.
 * initView(LayoutInflater...) inflates the layout, reads the "index" argument, loads the user and
 * builds the views through initView(View); then, only for an agent login, it requests
 * GET_AGENT_TEAM. The answer comes back in onApiResult, which hands dataList to the adapter and
 * switches between dataLayout and noDataLayout. Pull-to-refresh and load-more only close their
 * indicators and never fetch again, so the list keeps whatever the first request returned.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.WodeTuanDuiAdapter;
import com.misanix.xiamen.findcouponsnet.bean.AgentTeamBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.widget.ListDivider;

import java.util.ArrayList;

public class WodeTuanDuiFragment extends BaseFragment implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate,WodeTuanDuiAdapter.OnItemClickListener {
    private static final String TAG = "MainChildFragment";
    private View view;
    private RecyclerView mRecyclerView;
    private BGARefreshLayout mRefreshLayout;
    private WodeTuanDuiAdapter mAdapter;

    private LinearLayout dataLayout;
    private LinearLayout noDataLayout;

    /**
     * Given to the adapter when it is built; onApiResult later replaces this reference with the
     * response's list and passes the new list through refreshData.
     */
    private ArrayList<AgentTeamBean> dataList = new ArrayList<>();

    /**
     * Sent with the team request; stays 0 when no arguments are set, as with newInstance, or when
     * the bundle has no "index" key.
     */
    private int index;
    private UserBean user;

    public static WodeTuanDuiFragment newInstance() {
        WodeTuanDuiFragment fragment = new WodeTuanDuiFragment();
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wode_tuan_dui, container, false);
        //从已有的父布局中移除
        ViewGroup parent = (ViewGroup) view.getParent();
        // Detaches the view if it already has a parent, so the fragment can return it without it
        // belonging to two parents.
        if (parent != null) {
            parent.removeView(view);
        }
        //获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
        }

        // Read before the request because its agent id and access token are sent as request
        // parameters.
        user = App.getUser(getContext());
        initView(view);

        // With no agent login no request is sent, so setHasData never runs and both layouts keep
        // the visibility they were inflated with.
        if (App.isAgentLogin(getContext())) {
            HttpApi.getAgentTeam(this,user.getAgentInfo().getId(),user.getAgentInfo().getAccessToken(),index,0);
        }


        return view;
    }

    @Override
    protected void initData() {

    }

    private void initView(View view) {
        noDataLayout=(LinearLayout)view.findViewById(R.id.no_data_layout);
        dataLayout=(LinearLayout)view.findViewById(R.id.data_layout);
        // 刷新的
        mRefreshLayout = (BGARefreshLayout)view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);


        mRecyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        ListDivider listDivider=new ListDivider(getContext(),1,R.dimen.x20,R.color.border_color);
        mRecyclerView.addItemDecoration(listDivider);
        /*設置佈局和Adapter*/
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WodeTuanDuiAdapter(getContext(),dataList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onApiResult(boolean success, ApiEnum e, ReturnBean result, int index) {
        if(success){
            switch (e){
                case GET_AGENT_TEAM:
                    // The cast depends on GET_AGENT_TEAM's token, ReturnBean<List<AgentTeamBean>>,
                    // whose list Gson builds as an ArrayList; the index parameter here shadows the
                    // field of the same name.
                    dataList=(ArrayList<AgentTeamBean>) result.getData();
                    mAdapter.refreshData(dataList);
                    if(dataList==null||dataList.size()==0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    break;
            }
        }else{
            // On failure the list is left untouched, so rows from an earlier success stay visible
            // and only a null or empty list shows the no-data layout.
            switch (e) {
                case GET_AGENT_TEAM:
                    if(dataList==null||dataList.size()==0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    break;
            }
        }
    }

    private void setHasData(boolean hasData) {
        if(hasData){
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }else{
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Closes the pull-down indicator at once without reloading, so a refresh never changes
        // dataList.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The footer is closed 300 ms later through a Handler on the calling thread's looper;
        // returning true tells the layout that loading has started, so the footer stays up until
        // that delayed call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
            }
        }, 300);
        return true;
    }

    public void sort(int type){
    }

    @Override
    public void onItemClick(int position, AgentTeamBean data) {

    }
}
