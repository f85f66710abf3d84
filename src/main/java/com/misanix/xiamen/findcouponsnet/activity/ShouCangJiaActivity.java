/*
 * Loads the user's favourites page by page from HttpApi.getFavoriteGoods into dataList, which the
 * adapter, the edit bar and the delete logic all share. Selections live on the beans themselves,
 * so the delete button reads them from dataList, and a confirmed delete removes those same beans
 * locally instead of reloading. Load-more recomputes the page number from the list size, and the
 * result handler skips items already shown, because deletions shift later server pages forward.
 * The detail page is opened for a result, so an unfavourite there removes that row by its
 * position.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.ShouCangJiaAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

/**
 * 收藏夹: the user's favourite goods, paged. In edit mode the select marks choose goods and the
 * delete button removes them; a tapped item opens its detail page, and an item unfavourited there
 * leaves the list on return.
 */
public class ShouCangJiaActivity extends BaseActivity implements ShouCangJiaAdapter.OnAdapterItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

	// 详情页请求码
	private final int REQUEST_DETAIL = 100;

	private Context context;
	private RecyclerView recyclerView;
	private BGARefreshLayout refreshLayout;
	private ShouCangJiaAdapter adapter;
	private View footerView;

	private LinearLayout noDataLayout;
	private ImageView noDataImage;
	private TextView noDataText;

	// 编辑栏
	private LinearLayout editLayout;
	private TextView deleteBtn;

	/**
	 * Read once in onCreate; with no stored user, getData sends nothing and the list stays empty.
	 */
	private UserBean user;

	/**
	 * page is 1-based; pageSize is both the request size and the unit used to work out the next
	 * page.
	 */
	private int page = 1;
	private int pageSize = 10;
	// 是否编辑状态
	private boolean isEdit = false;

	//收藏列表
	private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shou_cang_jia);
		context = this;
		user = App.getUser(this);

		initView();
		// Starts out of edit mode, with the list area visible until the first answer decides
		// whether there is data.
		setEdit(false);
		setHasData(true);
		getData();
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
		noDataImage.setImageResource(R.mipmap.icon_no_data_shou_cang);
		noDataText.setText("您还没有收藏商品！");

		editLayout = (LinearLayout) findViewById(R.id.edit_layout);
		deleteBtn = (TextView) findViewById(R.id.delete_button);
		deleteBtn.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new ShouCangJiaAdapter(context);
		adapter.setListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		// Inflated once, and attached only when the server has nothing further to add.
		footerView = LayoutInflater.from(context).inflate(R.layout.shou_cang_jia_footer, recyclerView, false);
	}

	@Override
	public int setIcon() {
		return 1;
	}

	@Override
	public String setTitle() {
		return "收藏夹";
	}

	private void getData() {
		// Without a user no request is made.
		if (user != null) {
			HttpApi.getFavoriteGoods(this, user.getId(), user.getAccessToken(), page, pageSize);
		}
	}

	/**
	 * 进入或退出编辑状态；退出时清除已选
	 */
	private void setEdit(boolean edit) {
		isEdit = edit;
		// The activity itself is the listener, so taps on the right text arrive in onClick as
		// head_right_text.
		setRightTextEvent(edit ? "完成" : "编辑", this);
		editLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
		// Leaving edit mode clears every selection so none carries into the next edit session;
		// entering it leaves selections as they are.
		if (!edit) {
			for (SelfDataBeanV2 bean : dataList) {
				bean.setSelect(false);
			}
			adapter.refreshData(dataList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete_button:
				// 删除所选
				StringBuilder ids = new StringBuilder();
				for (SelfDataBeanV2 bean : dataList) {
					if (bean.isSelect()) {
						if (ids.length() > 0) {
							ids.append(",");
						}
						ids.append(bean.getCommodityId());
					}
				}
				if (ids.length() == 0) {
					ContextUtil.showToast(context, "请选择要删除的商品");
					return;
				}
				Progress.show(context, "请稍候");
				// Local rows are removed only once the server confirms, in onApiResult.
				HttpApi.deleteFavoriteGood(this, user.getId(), user.getAccessToken(), ids.toString());
				break;
			case R.id.head_right_text:
				// 编辑/完成
				setEdit(!isEdit);
				break;
		}
	}

	@Override
	public void onAdapterItemClick(int pos, SelfDataBeanV2 selfDataBeanV2) {
		Intent intent = new Intent(context, DetailActivityV2.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("selfDataBean", selfDataBeanV2);
		// The position goes to the detail page and comes back in the result, so the row can be
		// removed without a lookup.
		bundle.putInt("deletePosition", pos);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_DETAIL);
	}

	@Override
	public void onSelectButtonClick(int pos, SelfDataBeanV2 selfDataBeanV2) {
		// 点选即进入编辑状态
		if (!isEdit) {
			setEdit(true);
		}
		// The flag is toggled on the bean held in dataList, so the adapter and the delete step see
		// the same state.
		selfDataBeanV2.setSelect(!selfDataBeanV2.isSelect());
		adapter.refreshData(dataList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 详情页取消了收藏，从列表移除
		if (requestCode == REQUEST_DETAIL && resultCode == 1001 && data.getBooleanExtra("isDelete", false)) {
			// remove(int) removes by index; the default 0 applies only when the extra is missing.
			dataList.remove(data.getIntExtra("deletePosition", 0));
			adapter.refreshData(dataList);
			setHasData(dataList.size() > 0);
		}
	}

	@Override
	public void onApiResult(boolean successful, final ApiEnum api, ReturnBean ret, int msg) {
		if (successful) {
			switch (api) {
				// 收藏列表
				case GET_FAVORITE_GOODS:
					ArrayList<SelfDataBeanV2> newList = (ArrayList<SelfDataBeanV2>) ret.getData();
					// 本页开头已在列表中的条数（删除后服务器上后面的页会前移）
					int shown = dataList.size() - (page - 1) * pageSize;
					// Once something is shown, a page that adds nothing new marks the end: the
					// footer is set, a toast appears and the list is left as it is. On the first
					// load an empty page falls through and shows the no-data view instead.
					if (dataList.size() > 0 && (newList == null || newList.size() <= shown)) {
						adapter.setFooterView(footerView);
						ContextUtil.showToast(context, "亲没有更多数据了哦～");
						return;
					}
					if (newList != null) {
						// Only the items after the ones already shown are appended; on page 1 with
						// an empty list shown is 0, so all are added.
						dataList.addAll(newList.subList(shown, newList.size()));
					}
					adapter.refreshData(dataList);
					setHasData(dataList.size() > 0);
					break;
				// 删除收藏
				case DELETE_FAVORITE_GOOD:
					Progress.dismiss(context);
					// Removes from the end so the indices still to be checked stay valid.
					for (int i = dataList.size() - 1; i >= 0; i--) {
						if (dataList.get(i).isSelect()) {
							dataList.remove(i);
						}
					}
					// setEdit(false) both leaves edit mode and refreshes the adapter with the
					// shortened list.
					setEdit(false);
					setHasData(dataList.size() > 0);
					break;
			}
		} else {
			switch (api) {
				case GET_FAVORITE_GOODS:
					App.showApiAlert(context, ret, "获取收藏失败");
					break;
				case DELETE_FAVORITE_GOOD:
					App.showApiAlert(context, ret, "删除失败");
					break;
			}
		}
	}

	/*
	 * 设置是否含有数据
	 */
	private void setHasData(boolean hasData) {
		if (hasData) {
			refreshLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		} else {
			refreshLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		//结束刷新
		refreshLayout.endRefreshing();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
		// 按已显示的条数算下一页，删除过的也不漏
		page = dataList.size() / pageSize + 1;
		// The request is sent 300 ms after the call, once the load-more animation has been ended.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.endLoadingMore();
				getData();
			}
		}, 300);
		return true;
	}
}
