/*
 * Shows an agent's balance and a paged list of balance log entries, with a withdraw button. Each
 * onResume resets paging, fills the balance and agentBean from the stored user, requests the first
 * log page and refreshes the user. The results return through onApiResult, which appends pages to
 * dataList and switches between the list and the empty view. Load-more raises the page and
 * requests it after a short delay, while pull-to-refresh only closes its indicator.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.MoneyDetailAdapter;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.MoneyLogBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

public class MoneyDetailActivity extends BaseActivity implements MoneyDetailAdapter.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

	private final String TAG = "YuEMingXiActivity";

	private Context context;
	private RecyclerView recyclerView;
	private BGARefreshLayout refreshLayout;
	private MoneyDetailAdapter adapter;

	private LinearLayout noDataLayout;

	// 用户信息
	private UserBean user;
	//经纪人账号
	private AgentBean agentBean;

	// 无记录View
	private ImageView noDataImage;
	private TextView noDataText;
	//余额
	private TextView yuETv;

	private Button tiXianBtn;


	/**
	 * One-based page number; onResume resets it to 1 and load-more raises it before each request.
	 */
	private int page = 1;
	private int pageSize = 10;
	// 是否需要清除原有数据
	private boolean isClear = false;

	//余额明细列表
	private ArrayList<MoneyLogBeanV2> dataList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_money_detail);
		context = this;

		initView();
		// The empty view shows until the first log response reports rows.
		setHasData(false);
		// onResume, which always follows onCreate, reads this user to fill the balance and
		// agentBean.
		user = App.getUser(this);
	}

	private void initView() {
		//初始化refreshLayout
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		BGARefreshViewHolder holder = new BGANormalRefreshViewHolder(context, true);
		holder.setLoadMoreBackgroundColorRes(R.color.white);
		refreshLayout.setRefreshViewHolder(holder);
		refreshLayout.setDelegate(this);

		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		noDataImage = (ImageView) findViewById(R.id.no_data_image);
		noDataText = (TextView) findViewById(R.id.no_data_text);

		yuETv = (TextView) findViewById(R.id.yu_e);
		yuETv.setText("0.00");

		tiXianBtn = (Button) findViewById(R.id.ti_xian);
		tiXianBtn.setOnClickListener(this);

		noDataImage.setImageResource(R.mipmap.icon_no_data_wu_ji_fen);
		noDataText.setText("您还没有余额明细！");

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new MoneyDetailAdapter(this, dataList);
		adapter.setOnItemClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		// The manager is built horizontal and then switched, so the list scrolls vertically.
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The next log response replaces the list instead of adding to it, so coming back to the
		// screen reloads from page 1.
		isClear = true;
		page = 1;
		pageSize = 10;
		// setMoney must run before getData, because it fills agentBean, whose id and token getData
		// sends.
		setMoney();
		//请求经纪人收益明细
		getData();
		if (user != null) {
			HttpApi.getUserInfo(this, user);
		}
	}

	@Override
	public int setIcon() {
		return 1;
	}

	@Override
	public String setTitle() {
		return "我的余额";
	}

	@Override
	public void onItemClick(int index) {

	}

	private void getData() {
		// Only an agent login sends the request; otherwise the list stays as it is.
		if (App.isAgentLogin(context)) {
			HttpApi.getAgentMoneyLog(this, agentBean.getId(), agentBean.getAccessToken(), page, pageSize);
		}
	}

	/*
     * 设置余额数据
     */
	private void setMoney() {

		if (user != null) {
			// agentBean is refreshed on every call; a missing user or missing agent info shows
			// 0.00.
			agentBean = user.getAgentInfo();
			if (agentBean != null) {

				String balanceMoney = StringUtil.getFormatPrice(agentBean.getBalanceMoney());
				yuETv.setText("" + balanceMoney);
			} else {
				yuETv.setText("0.00");
			}
		} else {
			yuETv.setText("0.00");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ti_xian:
				App.checkUserLogin(this, TiXianActivity.class, new Bundle());
				EventUtil.addEvent(context, "balance_click_cash");
				break;
		}
	}


	@Override
	public void onApiResult(boolean successful, final ApiEnum api, ReturnBean ret, int msg) {
		if (successful) {
			switch (api) {

				// 获取经纪人余额明细
				case GET_AGENT_MONEY_LOG:

					ArrayList<MoneyLogBeanV2> newList = (ArrayList<MoneyLogBeanV2>) ret.getData();
					// The first response after onResume clears the old rows once; later pages add
					// to them. Example: page 1 brings 10 rows and page 2 brings 4, so the list
					// holds 14.
					if (isClear) {
						isClear = false;
						dataList.clear();
					}
					dataList.addAll(newList);
					adapter.refreshData(dataList);

					if (dataList == null || dataList.size() == 0) {
						setHasData(false);
					} else {
						setHasData(true);
					}
					break;

				//获取用户信息
				case GET_USER_INFO:
					// The stored copy is replaced even by a null result; a non-null user also
					// refreshes the balance and agentBean through setMoney.
					user = (UserBean) ret.getData();
					App.setUser(context, user);
					if (user != null) {
						setMoney();
					}
					break;
			}
		} else {
			switch (api) {

				// 获取经纪人余额明细
				case GET_AGENT_MONEY_LOG:
					// A failed page keeps the rows already shown, and the next pull asks for it again.
					if (page > 1) page--;
					// The view depends on the rows already held, so a failed page never hides data
					// that has loaded.
					if (dataList == null || dataList.size() == 0) {
						setHasData(false);
					} else {
						setHasData(true);
					}
					break;

				//获取用户信息
				case GET_USER_INFO:
					if (ret == null) {
						Log.e(TAG, "获取用户信息失败");
						return;
					}
					break;
			}
		}
	}


	/*
     * 设置是否含有数据
     * @param hasData true 含有数据 false 不含有数据
     */
	private void setHasData(boolean hasData) {

		if (hasData) {
			recyclerView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pull-to-refresh closes its indicator at once without sending a request; the list reloads
	 * only in onResume.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		//结束刷新
		refreshLayout.endRefreshing();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
		// The page goes up at once, and 300 ms later the load-more indicator closes and the
		// request goes out; a failed response lowers the page again.
		page++;

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.endLoadingMore();
				getData();
			}
		}, 300);

		// Returning true tells the refresh layout that more data is being loaded.
		return true;
	}
}
