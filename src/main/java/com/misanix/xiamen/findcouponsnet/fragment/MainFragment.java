/*
 * The home screen fragment builds a scrolling list with a header, loads the home-page
 * configuration and goods from the server, and turns taps into navigation and analytics events.
 * Views are injected from the root layout and a separately inflated header, then one batch of
 * requests fires; every response comes back through onApiResult, which switches on the ApiEnum
 * value. The fields minId and isClear drive paging: pull-to-refresh resets minId to "1" and sets
 * isClear so the next page replaces mainList, while load-more keeps the cursor from the last
 * response and appends. The today's-goods response starts a countdown whose finish requests that
 * data again, and it also fetches a detail list for the horizontal row.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.SearchInputActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShouCangJiaActivity;
import com.misanix.xiamen.findcouponsnet.activity.TodayActivity;
import com.misanix.xiamen.findcouponsnet.adapter.BannerImageHolderView;
import com.misanix.xiamen.findcouponsnet.adapter.MainPageAdapter;
import com.misanix.xiamen.findcouponsnet.adapter.TodayAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ConfigBean;
import com.misanix.xiamen.findcouponsnet.bean.DawanjiaBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.callback.OnChangeTabListener;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.ListDivider;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment acts as listener for its own clicks, the banner, the refresh layout and both
 * adapters, so every user and network callback ends up in this class.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener,
    OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, MainPageAdapter.OnAdapterItemClickListener, TodayAdapter.OnItemClickListener {
  private static final String TAG = "MainFragment";

  /**
   * Captured in initView from getContext() and reused for toasts, analytics events, image loading
   * and resource-name lookups.
   */
  private Context context;
  private View view;
  /**
   * Header for the main list, inflated on its own and given to the main adapter; it gets its own
   * injection pass in initView.
   */
  private View headView;

  @ViewInject(R.id.head_layout)
  private LinearLayout headLayout;
  @ViewInject(R.id.main_page_logo)
  private ImageView mainPageLogo;

  @ViewInject(R.id.search_layout)
  private LinearLayout searchLayout;

  //按钮区域
  @ViewInject(R.id.main_area_0)
  private LinearLayout mainArea0;
  @ViewInject(R.id.main_area_1)
  private LinearLayout mainArea1;
  @ViewInject(R.id.main_area_2)
  private LinearLayout mainArea2;
  @ViewInject(R.id.main_area_3)
  private LinearLayout mainArea3;
  //图标
  @ViewInject(R.id.main_area_image_0)
  private ImageView mainAreaImage0;
  @ViewInject(R.id.main_area_image_1)
  private ImageView mainAreaImage1;
  @ViewInject(R.id.main_area_image_2)
  private ImageView mainAreaImage2;
  @ViewInject(R.id.main_area_image_3)
  private ImageView mainAreaImage3;
  //文字
  @ViewInject(R.id.main_area_text_0)
  private TextView mainAreaText0;
  @ViewInject(R.id.main_area_text_1)
  private TextView mainAreaText1;
  @ViewInject(R.id.main_area_text_2)
  private TextView mainAreaText2;
  @ViewInject(R.id.main_area_text_3)
  private TextView mainAreaText3;
  //Banner
  @ViewInject(R.id.convenient_banner)
  private ConvenientBanner banner;
  //悬浮按钮
  @ViewInject(R.id.main_area_dynamic_button)
  private ImageView dynamicButton;
  //主页面列表
  @ViewInject(R.id.recycler_view)
  private RecyclerView recyclerViewMain;
  //今日必抢列表
  @ViewInject(R.id.main_area_three_rv)
  private RecyclerView recyclerViewToday;
  //下拉刷新
  @ViewInject(R.id.refresh_layout)
  private BGARefreshLayout refreshLayout;

  //今日必抢倒计时
  @ViewInject(R.id.main_timer_hour)
  private TextView timerHourTv;
  @ViewInject(R.id.main_timer_minute)
  private TextView timerMinuteTv;
  @ViewInject(R.id.main_timer_second)
  private TextView timerSecondTv;
  /**
   * Only one countdown exists at a time; a new today's-goods response cancels the old one first.
   */
  private DuiHuanTimer timer;
  /**
   * Remaining milliseconds until the today's-goods end time, measured against the device clock.
   */
  private long time = 0;

  /**
   * Reset to 1 on refresh and incremented on load-more, but only sent with the recommend-goods
   * detail request; main list paging uses minId instead.
   */
  private int pageNum = 1;
  private int pageSize = 10;
  /**
   * Cursor for the main list: starts at "1", is replaced by the minId of each list response, and
   * goes back to "1" on refresh.
   */
  private String minId = "1";
  /**
   * Set by pull-to-refresh so the next list or code 1 detail response empties mainList before
   * adding; load-more and the first load set it false.
   */
  private boolean isClear;

  /**
   * Kept so a banner click position can be mapped back to its configuration.
   */
  private ArrayList<ConfigBean> bannerList;
  private ArrayList<Integer> bannerList1 = new ArrayList<>();
  private ArrayList<ConfigBean> buttonList;
  /**
   * Accumulates every page; the same list object is handed to the adapter on each refresh.
   */
  private ArrayList<SelfDataBeanV2> mainList = new ArrayList<>();
  /**
   * Replaced as a whole by each code 2 detail response; today-item clicks index into it.
   */
  private ArrayList<SelfDataBeanV2> todayList = new ArrayList<>();

  /**
   * First entry of the suspension response; stays null until one arrives.
   */
  private ConfigBean dynamicButtonConfig;
  private OnChangeTabListener onChangeTabListener;

  private MainPageAdapter adapterMainPage;
  private TodayAdapter adapterToday;
  private SelfTypeBeanV2 selfTypeBeanV2;


  /**
   * Takes no arguments, so all state comes from the server after the view is created.
   */
  public static MainFragment newInstance() {
    MainFragment fragment = new MainFragment();
    return fragment;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_main, container, false);
    ViewGroup parent = (ViewGroup) view.getParent();
    // Binds the @ViewInject fields and @OnClick handlers found in the root layout.
    ViewUtils.inject(this, view);

    context = getContext();
    // Inflated with a null root, so the header has no parent until the adapter places it; the
    // second inject pass binds fields from the header tree.
    headView = LayoutInflater.from(context).inflate(R.layout.main_list_header, null);
    ViewUtils.inject(this, headView);

    if (parent != null) {
      parent.removeView(view);
    }
    // Header and list setup must finish before any request goes out, because responses write to
    // the adapters these calls create.
    initHeadView();
    initView();
    refreshData();
    // The first page is appended to an empty list, so no clear is needed.
    isClear = false;
    // Requests the first main-list page with the initial cursor.
    HttpApi.getMainPageList(this, minId, pageSize);

    return view;
  }

  private void initHeadView() {
    // Sizes the banner before its pages arrive so the header height is fixed from the start.
    setViewParam(context, banner);

    //今日必抢recycleView
    LinearLayoutManager todayManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerViewToday.setLayoutManager(todayManager);
    adapterToday = new TodayAdapter(getContext());
    adapterToday.setListener(this);
    recyclerViewToday.setAdapter(adapterToday);
    // Only the start of a user drag logs an event; idle and settling states do nothing.
    recyclerViewToday.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
            EventUtil.addEvent(context, "home_slip_mustbuy");
            break;
          case RecyclerView.SCROLL_STATE_SETTLING:
            break;
        }
      }
    });
  }

  private void initView() {
    // Hidden until a non-empty suspension response makes it visible.
    dynamicButton.setVisibility(View.GONE);
    //下拉刷新和上拉刷新监听
    BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
    refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
    // The delegate routes pull and load-more gestures to the two BGA callbacks at the end of the
    // class.
    refreshLayout.setDelegate(this);
    refreshLayout.setRefreshViewHolder(refreshViewHolder);

    //主页recycleView
    recyclerViewMain.addItemDecoration(new ListDivider(
        context, LinearLayoutManager.VERTICAL, R.dimen.x2, R.color.border_color
    ));
    LinearLayoutManager mainManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    recyclerViewMain.setLayoutManager(mainManager);
    adapterMainPage = new MainPageAdapter(getContext());
    adapterMainPage.setListener(this);
    // The header is set before the adapter is attached, so the first layout already includes it.
    adapterMainPage.setHeadView(headView);
    recyclerViewMain.setAdapter(adapterMainPage);
    // Same drag-only analytics as the today list, with a different event name.
    recyclerViewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
            EventUtil.addEvent(context, "home_slip_hottset");
            break;
          case RecyclerView.SCROLL_STATE_SETTLING:
            break;
        }
      }
    });
  }

  //按屏幕宽度设置Banner尺寸
  private void setViewParam(Context context, View mainAreaLayout) {
    // For example, a 1080-pixel-wide screen gives 1080 * 300 / 750 = 432 pixels of height; the
    // multiply runs before the integer divide so little precision is lost.
    int width = ContextUtil.getSreenWidth(context);
    //按照比例，宽:高=750：300
    int height = width * 300 / 750;
    mainAreaLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
  }

  private void setDynamicSearchBar() {
    headLayout.getBackground().mutate().setAlpha(0);
    recyclerViewMain.getViewTreeObserver().addOnScrollChangedListener(
        new ViewTreeObserver.OnScrollChangedListener() {
          @Override
          public void onScrollChanged() {
            changeToolbarAlpha();
          }
        });
  }

  private void changeToolbarAlpha() {
    int distance = getScollYDistance();
    if (distance < 0) {
      headLayout.getBackground().mutate().setAlpha(0);
      return;
    }

    float maxDistance = (float) (banner.getHeight() - headLayout.getHeight() * 1.0);
    float scale = (float) Math.min(1, distance / maxDistance);
    headLayout.getBackground().mutate().setAlpha((int) (scale * 255));
  }

  /**
   * Estimates vertical scroll as first visible position times that child's height minus its top;
   * position 2, height 300 and top -50 give 600 + 50 = 650.
   */
  public int getScollYDistance() {
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewMain.getLayoutManager();
    int position = layoutManager.findFirstVisibleItemPosition();
    View firstVisiableChildView = layoutManager.findViewByPosition(position);
    int itemHeight = firstVisiableChildView.getHeight();
    return (position) * itemHeight - firstVisiableChildView.getTop();
  }

  /**
   * Fires five independent requests whose responses may arrive in any order; the main list is not
   * requested here, so callers request it separately.
   */
  private void refreshData() {
    HttpApi.getMainPageLogo(this);
    HttpApi.getMainPageBanner(this);
    HttpApi.getMainPageButton(this);
    HttpApi.getSuspension(this);
    HttpApi.getTodayGoods(this, 0);
  }

  @Override
  @OnClick({
      R.id.search_layout, R.id.btn_shou_cang_jia, R.id.main_area_dynamic_button,
      R.id.main_area_0, R.id.main_area_1, R.id.main_area_2, R.id.main_area_3, R.id.main_area_three_title_layout
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.search_layout: {
        Intent intent = new Intent(getContext(), SearchInputActivity.class);
        startActivity(intent);
        EventUtil.addEvent(context, "home_click_search");
        break;
      }
      case R.id.btn_shou_cang_jia: {
        // The target activity class goes to the app-level login check, which decides whether to
        // open it.
        App.checkUserLogin(getActivity(), ShouCangJiaActivity.class, null);
        EventUtil.addEvent(context, "favorite_view", "来源", "首页");
        break;
      }
      case R.id.main_area_0: {
        click(0);
        EventUtil.addEvent(context, "home_click_icon", "icon位置", "1");
        break;
      }
      case R.id.main_area_1: {
        click(1);
        EventUtil.addEvent(context, "home_click_icon", "icon位置", "2");
        break;
      }
      case R.id.main_area_2: {
        click(2);
        EventUtil.addEvent(context, "home_click_icon", "icon位置", "3");
        break;
      }
      case R.id.main_area_3: {
        click(3);
        EventUtil.addEvent(context, "home_click_icon", "icon位置", "4");
        break;
      }
      case R.id.main_area_dynamic_button: {
        // Before the suspension response arrives the tap opens nothing, but the event is still
        // logged.
        if (dynamicButtonConfig != null) {
          startJump(dynamicButtonConfig.getUrl(), dynamicButtonConfig.getTitle(), true);
        }
        EventUtil.addEvent(context, "home_click_gificon");
        break;
      }
      case R.id.main_area_three_title_layout: {
        //跳转「今日必抢」页面
        IntentUtil.getInstance().jumpDetail(getActivity(), TodayActivity.class, null, false);
        break;
      }
    }
  }

  /**
   * getConfig returns null for a missing, empty or too-short button list, so an unconfigured slot
   * shows a toast instead of navigating.
   */
  private void click(int index) {
    ConfigBean config = getConfig(index);
    if (config == null) {
      Toast.makeText(context, "该按钮没有配置", Toast.LENGTH_SHORT).show();
      return;
    }
    String url = config.getUrl();
    String title = config.getTitle();
    startJump(url, title, true);
  }

  @Override
  protected void onOpenActivity(Class clazz, boolean checkLoginState, int type, Bundle bundle, String parent) {
    if (parent.equals("MainActivity") && onChangeTabListener != null) {
      onChangeTabListener.onChangeTab(type);
    } else if (checkLoginState) {
      App.checkUserLogin(getActivity(), clazz, bundle);
    } else {
      IntentUtil.getInstance().jumpDetail(getActivity(), clazz, bundle, false);
    }
  }

  @Override
  public void onApiResult(boolean success, ApiEnum api, ReturnBean data, int code) {
    if (success) {
      // The progress dialog is dismissed on every successful response, whichever API it came from.
      Progress.dismiss(getContext());
      switch (api) {
        case GET_MAIN_PAGE_LOGO: {
          ArrayList<ConfigBean> logoList = (ArrayList<ConfigBean>) data.getData();
          // Only the first logo entry is used; an empty list keeps the default logo.
          if (logoList == null || logoList.size() == 0) return;
          ConfigBean logoBean = logoList.get(0);
          ImageUtil.showImage(context, logoBean.getImageUrl(), mainPageLogo, R.mipmap.icon_app_name);
          break;
        }
        case GET_MAIN_PAGE_BANNER: {
          // The list is stored before initBanner so later banner clicks index the same pages that
          // are shown.
          bannerList = (ArrayList<ConfigBean>) data.getData();
          initBanner(bannerList);
          break;
        }
        case GET_MAIN_PAGE_BUTTON: {
          buttonList = (ArrayList<ConfigBean>) data.getData();
          initButton(buttonList);
          break;
        }
        case GET_SUSPENSION: {
          ArrayList<ConfigBean> downlist = (ArrayList<ConfigBean>) data.getData();
          if (downlist == null || downlist.size() == 0) {
            dynamicButton.setVisibility(View.GONE);
            return;
          }

          dynamicButton.setVisibility(View.VISIBLE);
          dynamicButtonConfig = downlist.get(0);
          ImageUtil.showImage(context, dynamicButtonConfig.getImageUrl(), dynamicButton, R.color.transparent);
          break;
        }
        // For example, an end time 90 000 ms ahead starts a 90-second countdown; when it finishes,
        // this request is repeated and the branch runs again with the next end time.
        case GET_TODAY_GOODS: {
          ArrayList<SelfTypeBeanV2> todayGoodsList = (ArrayList<SelfTypeBeanV2>) data.getData();
          if (todayGoodsList == null || todayGoodsList.size() == 0) {
            return;
          }
          SelfTypeBeanV2 todayGoodsBean = todayGoodsList.get(0);
          if (todayGoodsBean == null) {
            return;
          }
          //剩余时间 = 结束时间 - 本地当前时间
          time = todayGoodsBean.getEndTime() - System.currentTimeMillis();
          // Cancelling first stops an older countdown from still writing to the same timer views
          // after a refresh.
          if (timer != null) {
            timer.cancel();
            timer = null;
          }
          // An end already passed starts no countdown, whose finish would re-request at once.
          if (time > 0) {
            timer = new DuiHuanTimer(time, 1000);
            timer.start();
          }
          // The trailing 2 matches the code == 2 branch of GET_GOODS_DETAIL, so these results go
          // to the horizontal today list.
          HttpApi.getGoodsDetail(this, todayGoodsBean.getGoodsId(), 1, 20, 2);
          break;
        }
        case GET_RECOMMEND_GOODS: {
          ArrayList<SelfTypeBeanV2> recommendGoods = (ArrayList<SelfTypeBeanV2>) data.getData();
          if (recommendGoods == null || recommendGoods.size() == 0) {
            return;
          }
          selfTypeBeanV2 = recommendGoods.get(0);
          // Tagged 1, so the results are appended to mainList through the code == 1 branch.
          HttpApi.getGoodsDetail(this, selfTypeBeanV2.getGoodsId(), pageNum, pageSize, 1);
          break;
        }
        case GET_MAIN_PAGE_LIST: {
          if (data == null) return;
          if (isClear)
            mainList.clear();

          DawanjiaBean dawanjiaBean = (DawanjiaBean) data.getData();
          // The cursor advances before the emptiness check, so an empty page still moves minId
          // forward.
          minId = dawanjiaBean.getMinId();
          List<SelfDataBeanV2> datalist = dawanjiaBean.getGoodsList();

          // An empty page leaves mainList as it was, unless the list was just cleared; the
          // adapter is told either way.
          if (datalist == null || datalist.size() == 0) {
            adapterMainPage.refreshData(mainList);
            return;
          }
          mainList.addAll(datalist);
          adapterMainPage.refreshData(mainList);
          break;
        }
        case GET_GOODS_DETAIL: {
          if (data == null) return;

          // After a clear, an empty result returns without refreshing the adapter, so the adapter
          // keeps showing its previous items.
          if (code == 1) {
            if (isClear)
              mainList.clear();
            ArrayList<SelfDataBeanV2> main = (ArrayList<SelfDataBeanV2>) data.getData();
            if (main == null || main.size() == 0) return;
            mainList.addAll(main);
            adapterMainPage.refreshData(mainList);
            return;
          }
          if (code == 2) {
            // Assigned rather than appended, so each response replaces the whole today row.
            todayList = (ArrayList<SelfDataBeanV2>) data.getData();
            adapterToday.refreshData(todayList);
          }
          break;
        }

      }
    } else {
      // Only the APIs listed here react to failure; a failed logo or main-list request changes
      // nothing, and the progress dialog is not dismissed on this path.
      switch (api) {
        case GET_MAIN_PAGE_BANNER: {
          App.showApiAlert(context, data, "获取Banner配置失败");
          break;
        }
        case GET_MAIN_PAGE_BUTTON: {
          App.showApiAlert(context, data, "获取按钮配置失败");
          break;
        }
        case GET_TODAY_GOODS: {
          App.showApiAlert(context, data, "加载失败");
          break;
        }
        case GET_SUSPENSION: {
          // A failed suspension request hides the floating button instead of showing an alert.
          dynamicButton.setVisibility(View.GONE);
          break;
        }
        case GET_GOODS_DETAIL: {
          App.showApiAlert(context, data, "加载失败");
          break;
        }
        case GET_BANNER_LIST: {
          App.showApiAlert(context, data, "加载失败");
          break;
        }
        case GET_RECOMMEND_GOODS: {
          App.showApiAlert(context, data, "加载失败");
          break;
        }
      }
    }
  }

  @Override
  public void onUniqueResult(ApiEnum api, Object obj, int code) {
    switch (api) {
      default:
        break;
    }
  }

  private void handleData(ArrayList<TBNewDataBean> datalist) {
    if (datalist == null || datalist.size() == 0) return;
    for (int i = 0; i < datalist.size(); i++) {
      datalist.get(i).setPdttitle(StringUtil.removeHtmlTag(datalist.get(i).getPdttitle()));
    }
  }

  /**
   * Runs on every banner response, so a refresh rebuilds the pages and restarts the three-second
   * auto-turn.
   */
  private void initBanner(List<ConfigBean> bannerList) {
    banner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
      @Override
      public BannerImageHolderView createHolder() {
        return new BannerImageHolderView();
      }
    }, bannerList)
        //设置指示器图标
        .setPageIndicator(new int[]{R.drawable.icon_page_indicator_normal, R.drawable.icon_page_indicator_focused})
        .setOnItemClickListener(this);

    banner.getViewPager().setPageTransformer(true, new StackTransformer());
    //设置可以自动翻页
    banner.startTurning(3000);
  }

  private void initButton(ArrayList<ConfigBean> buttonList) {
    if (buttonList == null || buttonList.size() == 0) return;
    // Caps at four because the layout has exactly four icon and text slots, whatever the size of
    // the list.
    for (int i = 0; i < buttonList.size() && i < 4; i++) {
      ImageView imageView = (ImageView) view.findViewById(getImageID(i));
      // An icon view that cannot be found skips the slot; the text lookup in the next lines has no
      // such check.
      if (imageView == null) continue;
      ImageUtil.showImage(context, buttonList.get(i).getImageUrl(), imageView, R.color.transparent);
      TextView textView = (TextView) view.findViewById(getTextID(i));
      textView.setText(buttonList.get(i).getTitle());
    }
  }

  private int getAreaID(int index) {
    return getResources().getIdentifier(String.format(Locale.CHINA, "main_area_%d", index), "id", context.getPackageName());
  }

  /**
   * Builds names such as "main_area_image_2" and resolves them at run time; a fixed locale keeps
   * the formatted digits ASCII so the names match the resource ids.
   */
  private int getImageID(int index) {
    return getResources().getIdentifier(String.format(Locale.CHINA, "main_area_image_%d", index), "id", context.getPackageName());
  }

  private int getTextID(int index) {
    return getResources().getIdentifier(String.format(Locale.CHINA, "main_area_text_%d", index), "id", context.getPackageName());
  }

  public void setOnChangeTabListener(OnChangeTabListener onChangeTabListener) {
    this.onChangeTabListener = onChangeTabListener;
  }

  /**
   * Returns null rather than throwing for a missing list or an index past its end, which click
   * turns into a toast.
   */
  private ConfigBean getConfig(int index) {
    if (buttonList == null || buttonList.size() == 0) return null;
    if (index >= buttonList.size()) return null;
    return buttonList.get(index);
  }

  @Override
  public void OnTodayItemClick(int position) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("selfDataBean", todayList.get(position));
    IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    EventUtil.addEvent(context, "home_click_mustbuycommodity", "商品排序", "" + position);
  }

  @Override
  public void onAdapterItemClick(int position, SelfDataBeanV2 selfDataBean) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("selfDataBean", selfDataBean);
    IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    EventUtil.addEvent(context, "home_click_hottsetcommodity", "商品排序", "" + position);
  }

  @Override
  public void onItemClick(int position) {
    //轮播图的点击事件
    ConfigBean configBean = bannerList.get(position);
    startJump(configBean.getUrl(), configBean.getTitle(), true);
    EventUtil.addEvent(context, "home_click_banner", "轮播位置", "" + position);
  }

  /**
   * Ticks once a second to redraw the countdown; when it finishes it requests today's goods again,
   * and that response starts a new timer.
   */
  public class DuiHuanTimer extends CountDownTimer {
    public DuiHuanTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      HttpApi.getTodayGoods(MainFragment.this, 0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      updateTimerView(millisUntilFinished);
    }
  }

  /**
   * For example, 3 725 000 ms is 3725 s, which gives seconds 5, minutes 2 and hours 1, shown as
   * 01, 02 and 05; hours do not wrap, so 100 hours shows as 100.
   */
  private void updateTimerView(long time) {
    // 计算剩余的时、分、秒
    long seconds = time / 1000 % 60;
    long minutes = time / (60 * 1000) % 60;
    long hours = time / (60 * 60 * 1000);

    // 显示倒计时时长
    if (seconds < 10) {
      timerSecondTv.setText("0" + seconds);
    } else {
      timerSecondTv.setText("" + seconds);
    }

    if (minutes < 10) {
      timerMinuteTv.setText("0" + minutes);
    } else {
      timerMinuteTv.setText("" + minutes);
    }

    if (hours < 10) {
      timerHourTv.setText("0" + hours);
    } else {
      timerHourTv.setText("" + hours);
    }
  }


  @Override
  public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        pageNum = 1; minId = "1";
        isClear = true;
        refreshLayout.endRefreshing();
        refreshData();
        HttpApi.getMainPageList(MainFragment.this, minId, pageSize);
      }
    }, 300);
  }

  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        pageNum++;
        isClear = false;
        refreshLayout.endLoadingMore();
        HttpApi.getMainPageList(MainFragment.this, minId, pageSize);
      }
    }, 300);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (timer != null) {
      timer.cancel();
    }
  }
}
