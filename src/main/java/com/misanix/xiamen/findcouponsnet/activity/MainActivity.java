/*
 * Hosts the app's three-tab home screen: a pager holding a main, a coupon-search and a personal
 * fragment, plus a bottom bar that setTab restyles whenever a tab is clicked, a fragment asks
 * through onChangeTab, or the activity starts with an "index" extra. Startup sets up views, the
 * pager and the dialogs and picks the tab. It then either shows the first-run guide image or goes
 * straight to initData, so on a first launch the network requests wait until the guide is tapped
 * through. Their responses return through onApiResult, which may show an update dialog, chain a
 * hot-item lookup into a detail request and a dialog, or store the user. Pressing back twice
 * quickly on the task root finishes all activities.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.FragmentAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UpdateBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.callback.OnChangeTabListener;
import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.fragment.MainFragment;
import com.misanix.xiamen.findcouponsnet.fragment.MineFragment;
import com.misanix.xiamen.findcouponsnet.fragment.SouQuanFragmentV2;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.updateversion.DownloadService;
import com.misanix.xiamen.findcouponsnet.utils.AppManager;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.PushUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.CustomViewPager;
import com.misanix.xiamen.findcouponsnet.widget.DialogBaoKuan;
import com.misanix.xiamen.findcouponsnet.widget.DialogUpdate;
import com.misanix.xiamen.findcouponsnet.widget.MainViewPager;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseParentActivity implements View.OnClickListener, OnChangeTabListener {

	private static final String TAG = "MainActivity";

	//首页引导图
	private int[] image = {R.mipmap.main_page_guide_1};

	/**
	 * Page indices; they must match the order in which initFragment adds fragments to the pager
	 * list (0 main, 1 coupon search, 2 mine).
	 */
	public static final int TAB_MAIN = 0;
	public static final int TAB_SOU_QUAN = 1;
	public static final int TAB_MINE = 2;

	private LinearLayout mainTab1, mainTab2, mainTab3;
	private ImageView mainTabImage1, mainTabImage2, mainTabImage3;
	private TextView mainTabText1, mainTabText2, mainTabText3;

	private Context context;
	/**
	 * Time of the last back press that showed the exit toast; it is 0 until then, so the first
	 * press always shows the toast.
	 */
	private long mExitTime;

	private int tabIndex;  // 启动时选中的Tab
	private MainViewPager mMainViewPager;

	private UserBean user;

	private DialogUpdate dialogUpdate;
	private DialogBaoKuan dialogBaoKuan;

	/**
	 * Set from the latest CHECK_UPDATE response before the update dialog is shown, and read when
	 * the user taps update.
	 */
	private String downloadUrl;
	//引导图片
	private ImageView guideImage;
	//引导图片索引
	private int guideIndex;

	/**
	 * Hot-item id from the GET_DIALOG_GOODS response, kept here until the GET_GOODS_DETAIL
	 * response saves it as seen; the two responses share it only through this field.
	 */
	private long id;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// getInt returns 0 when the key is absent, so a bundle without "index" also opens the main
		// tab.
		Bundle bundle = getIntent().getExtras();
		//接收传值
		if (bundle != null) {
			tabIndex = bundle.getInt("index");
		}
		context = this;
		// Null when nobody is logged in; initData picks the logged-in or the guest path from this.
		user = App.getUser(this);

		initView();
		initFragment();
		initDialog();
		// setTab needs the views from initView and the pager from initFragment, so it runs after
		// them; startGuide may call initData, whose responses use the dialogs built by initDialog.
		setTab(tabIndex);
		startGuide();
		//初始化极光推送
		initJPush();
	}

	private void initView() {
		guideImage = (ImageView) findViewById(R.id.guide_image);

		mMainViewPager = (MainViewPager) findViewById(R.id.master_view_pager);

		mainTab1 = (LinearLayout) findViewById(R.id.main_tab_1);
		mainTab2 = (LinearLayout) findViewById(R.id.main_tab_2);
		mainTab3 = (LinearLayout) findViewById(R.id.main_tab_3);

		mainTabImage1 = (ImageView) findViewById(R.id.main_tab_image_1);
		mainTabImage2 = (ImageView) findViewById(R.id.main_tab_image_2);
		mainTabImage3 = (ImageView) findViewById(R.id.main_tab_image_3);

		mainTabText1 = (TextView) findViewById(R.id.main_tab_text_1);
		mainTabText2 = (TextView) findViewById(R.id.main_tab_text_2);
		mainTabText3 = (TextView) findViewById(R.id.main_tab_text_3);

		mainTab1.setOnClickListener(this);
		mainTab2.setOnClickListener(this);
		mainTab3.setOnClickListener(this);
	}

	/*
     * 初始化viewpager
     */
	public void initFragment() {

		List<BaseFragment> list = new ArrayList<>();

		MainFragment mainFragment = MainFragment.newInstance();
		// The main and search fragments get this activity as listener so they can switch tabs; the
		// mine fragment gets none.
		mainFragment.setOnChangeTabListener(this);

		SouQuanFragmentV2 souQuanFragment = SouQuanFragmentV2.newInstance();
		souQuanFragment.setOnChangeTabListener(this);

		MineFragment mineFragment = MineFragment.newInstance();

		// The order of these adds defines the page indices that the TAB_ constants refer to.
		list.add(mainFragment);
		list.add(souQuanFragment);
		list.add(mineFragment);

		mMainViewPager.setOffscreenPageLimit(0);
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mMainViewPager, list);
		//página alterada ouvinte
		addPageChangeListener();
	}

	/*
     * 开始引导页
     */
	private void startGuide() {
		// The flag is saved as soon as the guide is shown, so the guide appears only once even if
		// the user leaves before tapping through it.
		boolean isMainPageGuide = SPUtil.getBoolean(this, "guideInfo", "isMainPageGuide");
		if (!isMainPageGuide) {
			guideImage.setVisibility(View.VISIBLE);
			SPUtil.save(this, "guideInfo", "isMainPageGuide", true);
			guideImage.setBackgroundResource(image[0]);
			guideImage.setOnClickListener(this);
		} else {
			guideImage.setVisibility(View.GONE);
			initData();
		}
	}

	/*
	 * 请求数据
	 */
	private void initData() {
		String channel = App.getChannel(context);
		Log.e(TAG, "channel = " + channel);

		// The hot-item, update and login requests below all answer through onApiResult.
		HttpApi.getDialogGoods(this, 0);
		//检查版本更新
		HttpApi.checkUpdate(this);
		// A logged-in user gets a profile refresh, and the channel is reported only until
		// SET_APP_CHANNEL succeeds and sets the reported flag.
		if (user != null) {  //如果已经登录
			HttpApi.getUserInfo(this, user);

			//如果没有上报过渠道号
			if (!App.isReportChannel(this)) {
				//上报渠道号
				HttpApi.setAppChannel(this, user.getId(), user.getAccessToken(), channel);
			}

		} else {
			// Without a user, login is marked false and a guest login is tried only when a device
			// id exists; both LOGIN_AS_GUEST branches of onApiResult dismiss the progress shown
			// here.
			App.setUserLogin(context, false);
			String deviceId = App.getDeviceId(context);
			if (!StringUtil.isEmpty(deviceId)) {
				Progress.show(context, "请稍候");
				HttpApi.loginAsGuest(this, deviceId, channel);
			}
		}
	}

	/*
	 * 初始化推送
	 */
	private void initJPush() {
		//判断是否已经停止接收推送消息
		if (JPushInterface.isPushStopped(this)) {
			//重新启动推送
			JPushInterface.resumePush(this);
		}
		//设置别名
		PushUtil.getInstance().setAlias(context);
	}

	/*
	 * 初始化更新版本和爆款弹窗
	 */
	private void initDialog() {
		dialogUpdate = new DialogUpdate(context);
		dialogUpdate.setWindowListener(new DialogUpdate.OnWindowUpdateListener() {
			@Override
			public void onUpdateClick() {
				// Sends the downloadUrl saved from the last update response; the download itself
				// runs in DownloadService.
				Intent intent = new Intent(context, DownloadService.class);
				intent.putExtra("downloadUrl", downloadUrl);
				startService(intent);
			}

			@Override
			public void onNotUpdateClick() {

			}
		});

		dialogBaoKuan = new DialogBaoKuan(context);
		// The hot-item dialog can't be dismissed by back or by a tap outside it, only through its
		// own controls.
		dialogBaoKuan.setBackEnable(false);
		dialogBaoKuan.setTouchOutsideCancelable(false);
		dialogBaoKuan.setWindowListener(new DialogBaoKuan.OnWindowBaoKuanListener() {
			@Override
			public void onItemClick(SelfDataBeanV2 selfDataBean) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("selfDataBean", selfDataBean);
				// A tapped hot item opens DetailActivityV2 with the item passed as a serializable
				// extra.
				IntentUtil.getInstance().jumpDetail(MainActivity.this, DetailActivityV2.class, bundle, false);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_tab_1:
				setTab(TAB_MAIN);
				break;
			case R.id.main_tab_2:
				setTab(TAB_SOU_QUAN);
				// Only the search tab click logs an analytics event.
				EventUtil.addEvent(context, "search1_view");
				break;
			case R.id.main_tab_3:
				setTab(TAB_MINE);
				break;
			case R.id.guide_image:
				// Each tap moves on one image; once past the last, the guide hides and initData
				// starts the requests it held back. Example: with one image, the first tap makes
				// guideIndex 1, which equals the length, so the guide closes.
				guideIndex++;
				if (guideIndex >= image.length) {
					guideImage.setVisibility(View.GONE);
					initData();
				} else {
					guideImage.setBackgroundResource(image[guideIndex]);
				}
				break;
		}
	}

	@Override
	public void onApiResult(boolean successful, final ApiEnum api, ReturnBean ret, int msg) {
		if (successful) {
			switch (api) {

				//检查更新
				case CHECK_UPDATE:
					Log.e(TAG, "检查更新成功");
					UpdateBean data = (UpdateBean) ret.getData();

					if (data == null) {
						return;
					}
					//正在下载时不再提示
					if (DownloadService.isDownload) {
						return;
					} else {
						//存在新版本
						if (!StringUtil.isEmpty(data.getVersionNumber())
								&& !data.getVersionNumber().equals(App.getVersionName(this))) {
							// Any version string that differs from the installed version name
							// counts as new, with no ordering check; a server value of 1.0 against
							// an installed 1.1 still prompts.
							downloadUrl = data.getDownloadUrl();
							dialogUpdate.setVersionTitle(data.getTitle());
							dialogUpdate.setVersionName(data.getVersionNumber());
							dialogUpdate.setCustomMessage(data.getContent());

							// A forced update turns off back and outside-tap dismissal; nothing in
							// this class turns them back on.
							if (data.isForceUpdate()) {
								dialogUpdate.setTouchOutsideCancelable(false);
								dialogUpdate.setBackEnable(false);
							}
							dialogUpdate.show();
						}
					}
					break;
				// 获取爆款商品
				case GET_DIALOG_GOODS:
					ArrayList<SelfTypeBeanV2> dialogGoodsBeanList = (ArrayList<SelfTypeBeanV2>) ret.getData();
					if (dialogGoodsBeanList == null || dialogGoodsBeanList.size() == 0) {
						return;
					} else {
						//爆款商品
						SelfTypeBeanV2 goodsBean = dialogGoodsBeanList.get(0);
						// Only the first item is used. Its id is compared with the one saved by an
						// earlier detail response, so the dialog shows at most once per id; a
						// saved 5 and a new 5 skip the detail request.
						id = goodsBean.getId();
						long goodsId = SPUtil.getLong(context, "app_data", "dialogGoodsId");
						if (id != goodsId) {
							HttpApi.getGoodsDetail(this, goodsBean.getGoodsId(), 1, 10, 0);
						}
					}
					break;
				// 获取爆款商品详情
				case GET_GOODS_DETAIL:
					//把id储存起来
					SPUtil.save(context, "app_data", "dialogGoodsId", id);
					// The id was saved just above, before this check, so an empty detail list
					// still marks the item as seen.
					ArrayList<SelfDataBeanV2> goodsDetailList = (ArrayList<SelfDataBeanV2>) ret.getData();
					if (goodsDetailList == null || goodsDetailList.size() == 0) {
						return;
					} else {
						setBaoKuanData(goodsDetailList);
					}
					break;
				// 以游客身份登录
				case LOGIN_AS_GUEST:
					Progress.dismiss(context);
					// The guest user replaces both the field and the stored copy, so later code
					// sees a logged-in user.
					user = (UserBean) ret.getData();
					App.setUser(context, user);
					break;

				//获取用户信息
				case GET_USER_INFO:
					Log.e(TAG, "获取用户信息成功");
					// This local variable shadows the field, so only the stored copy set through
					// App.setUser gets the new data; the field keeps its earlier value.
					UserBean user = (UserBean) ret.getData();
					App.setUser(this, user);
					break;

				//提交渠道号
				case SET_APP_CHANNEL:
					// Once set, this flag stops initData from reporting the channel again.
					App.setReportChannel(this, true);
					Log.e(TAG, "提交渠道号成功");
					break;

			}
		} else {
			switch (api) {
				//检查更新
				case CHECK_UPDATE:
					Log.e(TAG, "检查更新失败");
					break;

				//获取用户信息
				case GET_USER_INFO:
					Log.e(TAG, "获取用户信息失败");
					break;

				//提交渠道号
				case SET_APP_CHANNEL:
					Log.e(TAG, "提交渠道号失败");
					break;

				// 以游客身份登录
				case LOGIN_AS_GUEST:
					// A null result only dismisses the progress; otherwise a non-empty server
					// message is passed along with the dismissal.
					if (ret == null) {
						Progress.dismiss(context);
						return;
					}
					if (!StringUtil.isEmpty(ret.getMessage())) {
						Progress.dismiss(context, false, ret.getMessage());
					} else {
						Progress.dismiss(context);
					}
					break;
			}
		}
	}


	@Override
	public void onChangeTab(int tab) {
		// The main and search fragments call this to switch tabs.
		setTab(tab);
	}


	/*
     * 设置爆款数据
     */
	private void setBaoKuanData(ArrayList<SelfDataBeanV2> goodsDetailList) {
		dialogBaoKuan.setData(goodsDetailList);
		dialogBaoKuan.show();
	}


	/*
     * 切换选中的Tab
     */
	private void setTab(int tab) {
		// Skips every view update once the activity is finishing or destroyed.
		if (isFinishing() || isDestroyed()) {
			return;
		}

		if (context == null) {
			return;
		}

		// The pager moves even for a value outside the three constants, but then no tab is
		// restyled. The chosen tab gets red text and its selected icon, the others grey text and
		// normal icons; the search icon goes through Glide while the other two are set directly.
		mMainViewPager.setCurrentItem(tab, false);
		switch (tab) {
			case TAB_MAIN:
				mainTabText1.setTextColor(getResources().getColor(R.color.red));
				mainTabImage1.setImageResource(R.mipmap.icon_main_shou_ye_selected);
				mainTabText2.setTextColor(getResources().getColor(R.color.text_grey));
				Glide.with(this).load(R.mipmap.icon_main_sou_quan_normal).into(mainTabImage2);
				mainTabText3.setTextColor(getResources().getColor(R.color.text_grey));
				mainTabImage3.setImageResource(R.mipmap.icon_main_wo_de_normal);
				break;
			case TAB_SOU_QUAN:
				mainTabText1.setTextColor(getResources().getColor(R.color.text_grey));
				mainTabImage1.setImageResource(R.mipmap.icon_main_shou_ye_normal);
				mainTabText2.setTextColor(getResources().getColor(R.color.red));
				Glide.with(this).load(R.mipmap.icon_main_sou_quan_selected).into(mainTabImage2);
				mainTabText3.setTextColor(getResources().getColor(R.color.text_grey));
				mainTabImage3.setImageResource(R.mipmap.icon_main_wo_de_normal);
				break;
			case TAB_MINE:
				mainTabText1.setTextColor(getResources().getColor(R.color.text_grey));
				mainTabImage1.setImageResource(R.mipmap.icon_main_shou_ye_normal);
				mainTabText2.setTextColor(getResources().getColor(R.color.text_grey));
				Glide.with(this).load(R.mipmap.icon_main_sou_quan_normal).into(mainTabImage2);
				mainTabText3.setTextColor(getResources().getColor(R.color.red));
				mainTabImage3.setImageResource(R.mipmap.icon_main_wo_de_selected);
				break;
		}
	}


	private void goMarket() {
		try {
			// If no app handles the market link, startActivity throws, and the catch shows a toast
			// instead.
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
		} catch (Exception e) {
			Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/*
     * ViewPager页面改变监听
     */
	private void addPageChangeListener() {
		mMainViewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						break;
					case 1:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/*
    拦截返回键，提示退出程序
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts; repeats from a held key fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// When this activity isn't the task root, one press closes all activities.
			if (!isTaskRoot()) {
				AppManager.getAppMAnager().finishAllActivity(this);
				finish();
			} else {
				// At the task root a second press within 3000 ms exits. Example: a press at 10000
				// ms shows the toast and stores 10000; a press at 12000 ms comes 2000 ms later, so
				// everything finishes, while one at 14000 ms would show the toast again.
				if (System.currentTimeMillis() - mExitTime > 3000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
					mExitTime = System.currentTimeMillis();
				} else {
					AppManager.getAppMAnager().finishAllActivity(this);
					finish();
				}
			}
			// Returning true consumes the back key so the default back handling doesn't run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
