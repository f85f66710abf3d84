/*
 * Shows one coupon item's details. The data comes from one of three item beans in the launch
 * extras, or from the server by an apiCode, and dataSource records which one drives most later
 * branches. Each populate method writes the same title, price, coupon and commission views and the
 * share views, and setBanner loads the main picture into both image views. User taps send HttpApi
 * requests whose answers return through onApiResult or onUniqueResult; the isShowDetail and
 * isShowDialog flags link a tap to the answer that completes it, opening the item page or the
 * share dialog. Share callbacks snapshot shareLayout into a bitmap for the Umeng ShareAction and
 * copy the share text, and leaving returns deletePosition and isDelete with result code 1001.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.DetailImageAdapter;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.CouponBean;
import com.misanix.xiamen.findcouponsnet.bean.FavoriteGoodBean;
import com.misanix.xiamen.findcouponsnet.bean.PictureBaseBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.ShareParamBean;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBNewUrlBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBSerectBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.QRCodeUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;
import com.misanix.xiamen.findcouponsnet.utils.ToastUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogDetailShare;
import com.misanix.xiamen.findcouponsnet.widget.ListDivider;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, banner item listener and share-dialog listener. The onApiResult
 * and onUniqueResult overrides receive the answers to the HttpApi calls that pass this as their
 * first argument.
 */
public class DetailActivityV2 extends BaseActivity implements OnItemClickListener, View.OnClickListener, DialogDetailShare.OnShareClickListener {
    private final String TAG = "DetailActivityV2";

    private Context context;
    private String[] imageArr;
    /**
     * Only one of these three beans is set per page, matching dataSource. On the apiCode launch
     * selfDataBeanV2 stays null until GET_GOODS_DETAIL answers, which is why the
     * DATA_SOURCE_OURSELF branches below check it for null before use.
     */
    private TBNewDataBean tbNewDataBean;
    private SelfDataBeanV2 selfDataBeanV2;
    private TBItemBean tbItemBean;
    /**
     * Created once in initDialog and reused. It is shown directly from the share click, or from
     * the GET_SHARE_PARAMS or GET_SHORT_URL answer when isShowDialog is pending.
     */
    private DialogDetailShare dialogShare;
    /**
     * Read in onCreate before the populate methods, because their agent branch calls
     * user.getAgentInfo(). It is read again in onResume so a login finished in another screen is
     * seen; null means nobody is logged in.
     */
    private UserBean user;

    // 数据来源(TBNewDataBean: 1 TBItemBean: 2 SelfDataBean: 3)
    private int dataSource;
    /**
     * Values stored in dataSource. The apiCode launch also uses DATA_SOURCE_OURSELF because its
     * answer is a SelfDataBeanV2.
     */
    private final int DATA_SOURCE_DA_WAN_JIA = 1;
    private final int DATA_SOURCE_TAO_BAO = 2;
    private final int DATA_SOURCE_OURSELF = 3;


    /**
     * Each ViewInject field stays null until ViewUtils.inject(this) runs in onCreate, so nothing
     * may touch these views before that call.
     */
    @ViewInject(R.id.detail_btn_back)
    private ImageView btnBackIv;
    @ViewInject(R.id.detail_share_tao_bao_jia)
    private TextView shareTaoBaoJia;
    @ViewInject(R.id.detail_share_quan_zhi)
    private TextView shareQuanZhi;
    @ViewInject(R.id.detail_share_quan_hou_jia)
    private TextView shareQuanHouJia;
    @ViewInject(R.id.detail_share_qr_image)
    private ImageView shareQRImage;
    @ViewInject(R.id.detail_tao_bao_jia)
    private TextView taoBaoJiaTv;
    @ViewInject(R.id.detail_title)
    private TextView titleTv;
    @ViewInject(R.id.detail_you_hui_quan_zhi)
    private TextView youHuiQuanZhiTv;
    @ViewInject(R.id.detail_you_hui_quan_qi_xian)
    private TextView youHuiQuanQiXianTv;
    @ViewInject(R.id.detail_ling_quan_price)
    private TextView lingQuanPriceTv;
    @ViewInject(R.id.detail_yong_jin)
    private TextView yongJinTv;
    @ViewInject(R.id.detail_ling_quan_top)
    private TextView lingQuanTopTv;
    @ViewInject(R.id.detail_ling_quan_bottom)
    private LinearLayout lingQuanBottomLayout;

    @ViewInject(R.id.detail_cheng_jiao_liang)
    private TextView chengJiaoLiangTv;
    @ViewInject(R.id.detail_quan_hou_jia)
    private TextView quanHouJiaTv;

    @ViewInject(R.id.detail_see_more_picture)
    private LinearLayout chaKanXiangQing;
    /**
     * Drawn into a bitmap by shareImage when a share platform is picked. Its laid-out size at that
     * moment sets the size of the shared picture.
     */
    @ViewInject(R.id.share_layout)
    private ScrollView shareLayout;
    @ViewInject(R.id.detail_image)
    private ImageView mainImage;
    @ViewInject(R.id.detail_share_image)
    private ImageView shareImage;
    // 收藏加号
    @ViewInject(R.id.detail_shou_cang_jia)
    private ImageView shouCangJiaIv;
    @ViewInject(R.id.detail_share_title)
    private TextView shareTitle;
    @ViewInject(R.id.detail_shou_cang_text)
    private TextView shouCangText;
    @ViewInject(R.id.detail_shou_cang_image)
    private ImageView shouCangImage;
    @ViewInject(R.id.detail_shou_cang_layout)
    private RelativeLayout shouCangLayout;
    @ViewInject(R.id.detail_recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.detail_fen_xiang)
    private LinearLayout fenXiangLayout;
    @ViewInject(R.id.list_divider)
    private TextView divider;
    @ViewInject(R.id.detail_arrow)
    private ImageView arrowIv;

    @ViewInject(R.id.guide_image)
    private ImageView guideImage;

    private DetailImageAdapter adapter;

    /**
     * Favorite state from the last CHECK_FAVORITE_GOOD answer, or one created locally after
     * ADD_FAVORITE_GOOD. Both onClick and updateFavoriteState treat null as not collected.
     */
    private FavoriteGoodBean favoriteGoodBean;
    // 打开详情页
    private boolean isShowDetail = false;
    // 商品详情分享
    private boolean isShowDialog = false;
    // 删除位置
    private int deletePosition;
    /**
     * Set only on the apiCode launch path and used only for the GET_GOODS_DETAIL request.
     */
    private String apiCode;
    // 是否删除
    private boolean isDelete;
    // 是否添加过事件
    private boolean isAddEvent = false;

    /**
     * Both are filled from the GET_SHARE_PARAMS answer; couponUrl starts as null and shareUrl as
     * an empty string. The coupon tap fetches when couponUrl is empty by StringUtil.isEmpty, and
     * the share tap fetches when either one is.
     */
    private String couponUrl;
    private String shareUrl = "";

    // 淘口令
    private String taoPassword;
    private DecimalFormat df = new DecimalFormat("#.00");
    private String tempUrl = "http://img3.tbcdn.cn/tfscom/i4/675800340/TB1thExc3oQMeJjy0FoXXcShVXa_!!0-item_pic.jpg";
    /**
     * Guide pages shown in order on the first visit; index walks through them, and a tap past the
     * last one hides the guide.
     */
    private int[] image = {
            R.mipmap.detail_page_guide_1,
            R.mipmap.detail_page_guide_2,
            R.mipmap.detail_page_guide_3,
            R.mipmap.detail_page_guide_4
    };
    /**
     * Position in image for the guide. It starts at 0, the page startGuide shows first.
     */
    private int index;
    /**
     * QR code for shareUrl, rebuilt each time a share URL arrives and shown in shareQRImage.
     */
    private Bitmap bitmap;
    /**
     * Text produced by initShareContent. It is handed to dialogShare before the dialog is shown
     * and copied by the share callbacks.
     */
    private String shareContent;

    // 价格
    private int price;

    /**
     * The order matters: inject the views, prepare them in initView, read user, and only then fill
     * the views in a populate method. The extras are checked in a fixed order, so if several are
     * present the first of tbNewDataBean, tbItemBean, selfDataBean or apiCode wins. When none is
     * present finish() is called, but initDialog and startGuide still run because finish() does
     * not return.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_v2);
        ViewUtils.inject(this);
        context = this;
        // The base layout's tool bar and head line are hidden; this page has its own back button,
        // detail_btn_back.
        toolBar.setVisibility(View.GONE);
        headLine.setVisibility(View.GONE);
        initView();
        user = App.getUser(this);
        Log.e(TAG, "user = " + user);
        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity closes at once and skips the
        // dialog and guide setup.
        if (bundle == null) {
            Log.e(TAG, "商品信息为空。");
            finish();
            return;
        }
        if (bundle.getSerializable("tbNewDataBean") != null) {
            dataSource = DATA_SOURCE_DA_WAN_JIA;
            tbNewDataBean = (TBNewDataBean) bundle.getSerializable("tbNewDataBean");
            Log.e(TAG, "tbNewDataBean = " + tbNewDataBean);
            setTBNewDataBean(tbNewDataBean);
        } else if (bundle.getSerializable("tbItemBean") != null) {
            dataSource = DATA_SOURCE_TAO_BAO;
            tbItemBean = (TBItemBean) bundle.getSerializable("tbItemBean");
            Log.e(TAG, "tbItemBean = " + tbItemBean);
            setTaoBaoDataBean(tbItemBean);
        } else if (bundle.getSerializable("selfDataBean") != null) {
            dataSource = DATA_SOURCE_OURSELF;
            selfDataBeanV2 = (SelfDataBeanV2) bundle.getSerializable("selfDataBean");
            Log.e(TAG, "selfDataBean = " + selfDataBeanV2);
            setSelfDataBean(selfDataBeanV2);
        } else if (bundle.getString("apiCode") != null) {
            dataSource = DATA_SOURCE_OURSELF;
            apiCode = bundle.getString("apiCode");
            Progress.show(context, "获取商品详情中...");
            HttpApi.getGoodsDetail(this, apiCode, 1, 10, 0);
        } else {
            Toast.makeText(this, "商品信息为空。", Toast.LENGTH_SHORT).show();
            finish();
        }
        // deletePosition goes back unchanged in the result intent on exit, so the result carries
        // the position the page was opened with.
        if (bundle.getSerializable("deletePosition") != null) {
            deletePosition = bundle.getInt("deletePosition");
        }
        initDialog();
        startGuide();
    }

    /**
     * 开启引导页
     */
    private void startGuide() {
        // The flag is saved as soon as the guide is shown, not when it ends. Leaving in the middle
        // of the guide still counts as seen, and the guide does not show again.
        if (!SPUtil.getBoolean(this, "guideInfo", "isDetailPageGuide")) {
            toolBar.setVisibility(View.GONE);
            headLine.setVisibility(View.GONE);
            guideImage.setVisibility(View.VISIBLE);
            SPUtil.save(this, "guideInfo", "isDetailPageGuide", true);
            guideImage.setBackgroundResource(image[0]);
            // Taps arrive in onClick under R.id.guide_image, which advances index.
            guideImage.setOnClickListener(this);
        } else {
            guideImage.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Paint.setFlags replaces every flag on the view's paint with strike-through alone,
        // marking these as the price before the coupon.
        shareTaoBaoJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        taoBaoJiaTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        shouCangImage.setImageResource(R.mipmap.icon_favorite_normal);
        shouCangText.setText("收藏");

        recyclerView.addItemDecoration(new ListDivider(context, 1, R.dimen.x1, R.color.white));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // imageArr is still null here. Detail pictures reach the adapter later through refreshData
        // when GET_DETAIL_PICTURE_LIST answers.
        adapter = new DetailImageAdapter(context, imageArr);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the list does not consume nested scroll events itself, so its
        // parent handles the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing user here means a login completed in LoginActivity is seen when this page
        // returns to the foreground. The favorite check then runs with that user's id and token.
        user = App.getUser(this);
        // This also runs on the first resume right after onCreate. On the apiCode path
        // selfDataBeanV2 is still null then, so no check request is sent.
        checkFavoriteState();
    }

    /**
     * 设置大玩家
     */
    @SuppressLint("SetTextI18n")
    private void setTBNewDataBean(TBNewDataBean bean) {
        // The coupon amount is truncated, not rounded: a cpnprice of 5.9 shows as 5元. price is
        // truncated the same way, so a pdtbuy of 19.9 gives 19, the value sent with the analytics
        // events.
        int qian = (int) bean.getCpnprice();
        String hou = StringUtil.getFormatPrice(bean.getPdtbuy());
        price = (int) bean.getPdtbuy();
        ArrayList<Integer> list = new ArrayList<>();
        // The first icon id in list is passed to setHtmlTextView with the title. A pdttmall of "1"
        // picks icon_tian_mao, and any other value picks icon_tao_bao.
        if (bean.getPdttmall().equals("1")) {
            list.add(R.mipmap.icon_tian_mao);
        } else {
            list.add(R.mipmap.icon_tao_bao);
        }

        StringUtil.setHtmlTextView(context, shareTitle, list, bean.getPdttitle());
        StringUtil.setHtmlTextView(context, titleTv, list, bean.getPdttitle());
        // Unlike the other two populate methods, pdtprice is printed as it is here, without
        // StringUtil.getFormatPrice.
        shareTaoBaoJia.setText("淘宝价 ¥" + bean.getPdtprice());
        shareQuanZhi.setText(qian + "元");
        shareQuanHouJia.setText("" + hou);
        quanHouJiaTv.setText("¥" + hou);
        taoBaoJiaTv.setText("淘宝价¥" + bean.getPdtprice());
        chengJiaoLiangTv.setText(bean.getPdtsell() + "笔成交");
        youHuiQuanZhiTv.setText(qian + "元优惠券");
        // Every hyphen in the coupon start and end strings becomes a dot, so a value shaped like
        // a-b-c reads a.b.c.
        youHuiQuanQiXianTv.setText("使用期限：" + bean.getCpnstart().replace("-", ".") + "-" + bean.getCpnend().replace("-", "."));
        lingQuanPriceTv.setText("¥" + hou);
        // App.isAgentLogin decides what the commission view shows; a non-agent sees the invitation
        // text instead of an amount.
        if (App.isAgentLogin(context)) {
            AgentBean agent = user.getAgentInfo();
            // Agent commission is the buy price times cmsrate percent times 0.86, then times the
            // agent's profit rate. For pdtbuy 100, cmsrate 20 and rate 0.5: 100 × 20 / 100 × 0.86
            // = 17.2, and 17.2 × 0.5 = 8.6 before formatting.
            double sjItemPrice = bean.getPdtbuy() * 1.0 * bean.getCmsrate() / 100 * 0.86;
            double money = sjItemPrice * agent.getProfitToSelfRate();
            String profit = StringUtil.getFormatPrice(money);
            yongJinTv.setText("推广本商品即可获得" + "¥" + profit + "元佣金");
        } else {
            yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
        }

        // setBanner reads only the first element, so a one-item list is all it needs.
        List<String> list1 = new ArrayList<>();
        list1.add(bean.getPdtpic());
        setBanner(list1);
    }

    /**
     * 设置淘宝
     */
    @SuppressLint("SetTextI18n")
    private void setTaoBaoDataBean(TBItemBean bean) {
        // The coupon amount is truncated as in setTBNewDataBean, so couponAmount 3.5 shows as 3元.
        // Both prices go through getFormatPrice here.
        int qian = (int) bean.getCouponAmount();
        String hou = StringUtil.getFormatPrice(bean.getDiscountPrice());
        String tao = StringUtil.getFormatPrice(bean.getOriginalPrice());
        price = (int) bean.getDiscountPrice();

        ArrayList<Integer> list = new ArrayList<>();
        // A userType of 1 picks icon_tian_mao; every other value picks icon_tao_bao.
        if (bean.getUserType() == 1) {
            list.add(R.mipmap.icon_tian_mao);
        } else {
            list.add(R.mipmap.icon_tao_bao);
        }
        StringUtil.setHtmlTextView(context, shareTitle, list, bean.getTitle());
        StringUtil.setHtmlTextView(context, titleTv, list, bean.getTitle());
        shareTaoBaoJia.setText("淘宝价 ¥" + tao);
        shareQuanZhi.setText(qian + "元");
        shareQuanHouJia.setText("" + hou);
        quanHouJiaTv.setText("¥" + hou);
        taoBaoJiaTv.setText("淘宝价¥" + tao);
        chengJiaoLiangTv.setText(bean.getTotalNum() + "笔成交");
        youHuiQuanZhiTv.setText(qian + "元优惠券");
        // A zero or negative coupon amount hides the validity row, so the start and end times are
        // read only when there is a coupon.
        if (bean.getCouponAmount() <= 0) {
            youHuiQuanQiXianTv.setVisibility(View.GONE);
        } else {
            youHuiQuanQiXianTv.setVisibility(View.VISIBLE);
            youHuiQuanQiXianTv.setText("使用期限：" + bean.getCouponEffectiveStartTime().replace("-", ".") +
                    "-" + bean.getCouponEffectiveEndTime().replace("-", "."));
        }
        lingQuanPriceTv.setText("¥" + hou);
        if (App.isAgentLogin(context)) {
            AgentBean agent = user.getAgentInfo();
            // This is the same formula as setTBNewDataBean with the factors reordered. tkRate 30
            // and discountPrice 50 give 30 × 50 / 100 × 0.86 = 12.9 before the profit rate is
            // applied.
            double sjItemPrice = bean.getTkRate() * 1.0 * bean.getDiscountPrice() / 100 * 0.86;
            double money = sjItemPrice * agent.getProfitToSelfRate();
            String profit = StringUtil.getFormatPrice(money);
            yongJinTv.setText("推广本商品即可获得" + "¥" + profit + "元佣金");
        } else {
            yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
        }

        List<String> list1 = new ArrayList<>();
        String imgUrl = bean.getPictUrl();
        // The picture URL can come without a scheme (starting with two slashes), so "http:" is
        // prepended. Values already starting with "http:" or "https:" pass through unchanged.
        list1.add(!imgUrl.startsWith("http:") && !imgUrl.startsWith("https:") ? "http:" + imgUrl : imgUrl);
        setBanner(list1);
    }

    /**
     * 设置自定义
     */
    @SuppressLint("SetTextI18n")
    private void setSelfDataBean(SelfDataBeanV2 bean) {
        // qian and price are truncated to int, as in the other populate methods.
        int qian = (int) bean.getCouponPrice();
        String hou = StringUtil.getFormatPrice(bean.getDiscountPrice());
        price = (int) bean.getDiscountPrice();

        ArrayList<Integer> list = new ArrayList<>();
        if (bean.isTmall()) {
            list.add(R.mipmap.icon_tian_mao);
        } else {
            list.add(R.mipmap.icon_tao_bao);
        }
        StringUtil.setHtmlTextView(context, shareTitle, list, bean.getTitle());
        StringUtil.setHtmlTextView(context, titleTv, list, bean.getTitle());
        shareTaoBaoJia.setText("淘宝价 ¥" + bean.getOriginalPrice());
        shareQuanZhi.setText(qian + "元");
        shareQuanHouJia.setText("" + hou);
        quanHouJiaTv.setText("¥" + hou);
        taoBaoJiaTv.setText("淘宝价¥" + bean.getOriginalPrice());
        chengJiaoLiangTv.setText(bean.getSales() + "笔成交");
        youHuiQuanZhiTv.setText(qian + "元优惠券");
        // Start and end times go through TimeUtil.getDateInYD instead of a hyphen replacement.
        youHuiQuanQiXianTv.setText("使用期限：" + TimeUtil.getDateInYD(bean.getCouponStartTime()) + "-" + TimeUtil.getDateInYD(bean.getCouponEndTime()));
        lingQuanPriceTv.setText("¥" + hou);
        if (App.isAgentLogin(context)) {
            AgentBean agent = user.getAgentInfo();
            // This source carries a commission amount, so no rate or price is multiplied in:
            // commission 10 with profit rate 0.5 gives 10 × 0.86 × 0.5 = 4.3.
            double sjItemPrice = bean.getCommission() * 0.86;
            double money = sjItemPrice * agent.getProfitToSelfRate();
            String profit = StringUtil.getFormatPrice(money);
            yongJinTv.setText("推广本商品即可获得" + "¥" + profit + "元佣金");
        } else {
            yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
        }

        List<String> list1 = new ArrayList<>();
        list1.add(bean.getImageUrl());
        setBanner(list1);
    }

    /**
     * 初始化分享dialog
     */
    private void initDialog() {
        dialogShare = new DialogDetailShare(context);
        // The activity receives the dialog's copy and share callbacks, from onCopyText through
        // onShareQQ.
        dialogShare.setWindowListener(this);
    }

    /**
     * 检查收藏状态
     */
    private void checkFavoriteState() {
        // Without a logged-in user nothing is requested and the layout keeps its current
        // visibility.
        if (user != null) {
            switch (dataSource) {
                case DATA_SOURCE_DA_WAN_JIA:
                    // 大玩家
                    shouCangLayout.setVisibility(View.VISIBLE);
                    if (tbNewDataBean != null) {
                        HttpApi.checkFavoriteGood(this, user.getId(), user.getAccessToken(), tbNewDataBean.getPdtid());
                    }
                    break;
                // Favorites are not offered for DATA_SOURCE_TAO_BAO, so the layout is hidden and
                // no request is sent. The favorite click branches for this source do nothing
                // either.
                case DATA_SOURCE_TAO_BAO:
                    // 淘宝
                    shouCangLayout.setVisibility(View.GONE);
                    break;
                case DATA_SOURCE_OURSELF:
                    // 自定义
                    shouCangLayout.setVisibility(View.VISIBLE);
                    if (selfDataBeanV2 != null) {
                        HttpApi.checkFavoriteGood(this, user.getId(), user.getAccessToken(), selfDataBeanV2.getCommodityId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置图片轮播
     */
    private void setBanner(List<String> list) {
        // Glide.with throws for a destroyed activity, so the load is skipped once the page is
        // finishing or gone.
        if (context == null || isFinishing() || isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.grey_ccc)
                .error(R.color.grey_ccc)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The image is loaded as a Bitmap at its original size so its real width and height can
        // set the view sizes. The placeholder and the error image are both the grey color.
        Glide.with(context)
                .asBitmap()
                .load(list.get(0))
                .apply(options)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int h = resource.getHeight();
                        int w = resource.getWidth();
                        int screenWidth = ScreenUtil.getScreenWidth(context);
                        // The height is scaled to keep the aspect ratio at full screen width, and
                        // multiplying before dividing keeps integer precision. An 800 × 600 image
                        // on a 1080-pixel-wide screen gives 600 × 1080 / 800 = 810.
                        int temp = h * screenWidth / w;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, temp);
                        // The same params and bitmap go to mainImage and shareImage, so the shared
                        // snapshot shows the picture at the same size as the page.
                        mainImage.setLayoutParams(lp);
                        mainImage.setImageBitmap(resource);
                        shareImage.setLayoutParams(lp);
                        shareImage.setImageBitmap(resource);
                    }
                });

    }

    @Override
    public void onItemClick(int i) {
    }

    /**
     * xUtils binds these ids to this method. guideImage also gets this listener directly in
     * startGuide.
     */
    @OnClick({R.id.detail_btn_back, R.id.detail_ling_quan_top, R.id.detail_see_more_picture,
            R.id.detail_ling_quan_bottom, R.id.detail_shou_cang_jia, R.id.detail_shou_cang_layout,
            R.id.detail_yong_jin, R.id.detail_fen_xiang, R.id.guide_image})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.guide_image:
                // With four guide images, taps one to three show images 1 to 3. The fourth tap
                // makes index 4 and hides the guide.
                index += 1;
                if (index >= image.length) {
                    toolBar.setVisibility(View.GONE);
                    headLine.setVisibility(View.GONE);
                    guideImage.setVisibility(View.GONE);
                } else {
                    guideImage.setBackgroundResource(image[index]);
                }
                break;
            case R.id.detail_btn_back:
                // 返回
                intent = new Intent();
                intent.putExtra("deletePosition", deletePosition);
                intent.putExtra("isDelete", isDelete);
                setResult(1001, intent);
                finish();
                break;
            case R.id.detail_yong_jin:
                // 收益
                if (App.isAgentLogin(context)) {
                    return;
                }
                if (App.isUserLogin(context)) {
                    App.checkUserLogin(this, ApplyAgentActivity.class, null);
                    EventUtil.addEvent(context, "commoditydetails_click_upgrade");
                } else {
                    App.checkUserLogin(this, LoginActivity.class, null);
                    EventUtil.addEvent(context, "commoditydetails_click_upgrade");
                }
                break;
            case R.id.detail_see_more_picture:
                // 查看详情
                switch (dataSource) {
                    // Each source passes its own item id. The picture list returns through
                    // onApiResult or onUniqueResult as GET_DETAIL_PICTURE_LIST, which dismisses
                    // the progress dialog shown here.
                    case DATA_SOURCE_DA_WAN_JIA:
                        Progress.show(this, "获取中...");
                        HttpApi.getDetailPictureList(this, tbNewDataBean.getPdtid());
                        break;
                    case DATA_SOURCE_TAO_BAO:
                        Progress.show(this, "获取中...");
                        HttpApi.getDetailPictureList(this, tbItemBean.getAuctionId() + "");
                        break;
                    case DATA_SOURCE_OURSELF:
                        // On the apiCode path the bean may not have arrived yet.
                        if (selfDataBeanV2 == null) {
                            Toast.makeText(context, "没有获取到商品详情", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Progress.show(this, "获取中...");
                        HttpApi.getDetailPictureList(this, selfDataBeanV2.getCommodityId());
                        break;
                    default:
                        break;
                }
                EventUtil.addEvent(context, "commoditydetails_click_viewdetails");
                break;
            case R.id.detail_ling_quan_top:
            case R.id.detail_ling_quan_bottom:
                // 领券
                if (StringUtil.isEmpty(couponUrl)) {
                    isShowDetail = true;
                    getCouponUrl();
                } else {
                    showGoodsPage(couponUrl);
                }
                // Both coupon views share the handling but log different events, each with the
                // truncated price as its value.
                if (v.getId() == R.id.detail_ling_quan_bottom) {
                    EventUtil.addEventValue(context, "commoditydetails_click_buy", price);
                } else {
                    EventUtil.addEventValue(context, "commoditydetails_click_get", price);
                }
                break;
            case R.id.detail_fen_xiang:
                // 分享
                getPermission(new IPermissionCallback() {
                    @Override
                    public void hasPermission(int requestCode, String[] deniedPermission) {
                        if (StringUtil.isEmpty(couponUrl) || StringUtil.isEmpty(shareUrl)) {
                            isShowDialog = true;
                            getCouponUrl();
                        } else {
                            dialogShare.setShareContent(shareContent);
                            dialogShare.show();
                        }
                    }

                    @Override
                    public void notPermission(int requestCode, String[] deniedPermission) {

                    }
                }, 86, P_Storage);
                EventUtil.addEvent(context, "commoditydetails_click_share");
                break;
            case R.id.detail_shou_cang_jia:
                // 收藏+
                App.checkUserLogin(this, ShouCangJiaActivity.class, null);
                EventUtil.addEvent(context, "favorite_view", "来源", "中间页");
                break;
            case R.id.detail_shou_cang_layout:
                // 收藏
                if (!App.isUserLogin(context) && !App.isAgentLogin(context)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCheck", true);
                    IntentUtil.getInstance().jumpDetail(this, LoginActivity.class, bundle, false);
                    return;
                }
                // A null favoriteGoodBean counts as not collected, so the tap adds; otherwise it
                // deletes. The view changes only when the ADD or DELETE answer succeeds.
                if (favoriteGoodBean == null || !favoriteGoodBean.isCollection()) {
                    // 未收藏
                    switch (dataSource) {
                        case DATA_SOURCE_DA_WAN_JIA:
                            // 大玩家
                            Progress.show(this, "请稍候");
                            HttpApi.addFavoriteGood(this, user.getId(), user.getAccessToken(), tbNewDataBean.getPdtid());
                            break;
                        case DATA_SOURCE_TAO_BAO:
                            break;
                        case DATA_SOURCE_OURSELF:
                            // 自定义
                            if (selfDataBeanV2 == null) {
                                Toast.makeText(context, "没有获取到商品详情", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Progress.show(this, "请稍候");
                            if (user != null) {
                                HttpApi.addFavoriteGood(this, user.getId(), user.getAccessToken(), selfDataBeanV2.getCommodityId());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // 已收藏
                    switch (dataSource) {
                        case DATA_SOURCE_DA_WAN_JIA:
                            // 大玩家
                            Progress.show(this, "请稍候");
                            HttpApi.deleteFavoriteGood(this, user.getId(), user.getAccessToken(), tbNewDataBean.getPdtid());
                            break;
                        case DATA_SOURCE_TAO_BAO:
                            break;
                        case DATA_SOURCE_OURSELF:
                            // 自定义
                            if (selfDataBeanV2 == null) {
                                Toast.makeText(context, "没有获取到商品详情", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Progress.show(this, "请稍候");
                            HttpApi.deleteFavoriteGood(this, user.getId(), user.getAccessToken(), selfDataBeanV2.getCommodityId());
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求优惠券网址
     */
    private void getCouponUrl() {
        // Each source requests the share parameters with the logged-in user's id, or 0L when there
        // is no user, plus the query string from getParam. The answer arrives as GET_SHARE_PARAMS,
        // where the pending flags decide what opens next.
        switch (dataSource) {
            case DATA_SOURCE_DA_WAN_JIA:
                // 大玩家
                Progress.show(context, "请稍候");
                if (user != null) {
                    HttpApi.getShareParams(this, user.getId(), tbNewDataBean.getPdtid(), getParam());
                } else {
                    HttpApi.getShareParams(this, 0L, tbNewDataBean.getPdtid(), getParam());
                }
                break;
            case DATA_SOURCE_TAO_BAO:
                Progress.show(context, "请稍候");
                if (user != null) {
                    HttpApi.getShareParams(this, user.getId(), "" + tbItemBean.getAuctionId(), getParam());
                } else {
                    HttpApi.getShareParams(this, 0L, "" + tbItemBean.getAuctionId(), getParam());
                }
                break;
            case DATA_SOURCE_OURSELF:
                // 自定义
                if (selfDataBeanV2 == null) {
                    Toast.makeText(context, "没有获取到商品详情", Toast.LENGTH_SHORT).show();
                    return;
                }
                Progress.show(context, "请稍候");
                if (user != null) {
                    HttpApi.getShareParams(this, user.getId(), selfDataBeanV2.getCommodityId(), getParam());
                } else {
                    HttpApi.getShareParams(this, 0L, selfDataBeanV2.getCommodityId(), getParam());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onApiResult(boolean isOk, ApiEnum api, ReturnBean result, int taskCode) {
        // Answers are split by isOk, then by api; result.getData() is cast to the type each api
        // returns.
        if (isOk) {
            switch (api) {
                case GET_GOODS_DETAIL:
                    final ArrayList<SelfDataBeanV2> list = (ArrayList<SelfDataBeanV2>) result.getData();
                    // An empty answer is handled like a failure: the page closes once the progress
                    // message is dismissed.
                    if (list == null || list.size() == 0) {
                        Progress.dismiss(context, false, "获取商品详情失败", new Progress.OnProgressDismissListener() {
                            @Override
                            public void onProgressDismiss(Progress progress) {
                                finish();
                            }
                        });
                        return;
                    }
                    Progress.dismiss(context);
                    // Only the first item is used. The favorite check ran earlier while the bean
                    // was null and is not repeated here, so the favorite view keeps its default
                    // state until the next onResume.
                    selfDataBeanV2 = list.get(0);
                    setSelfDataBean(selfDataBeanV2);
                    break;
                case GET_SHARE_PARAMS:
                    List<ShareParamBean> data = (List<ShareParamBean>) result.getData();
                    // With no parameters only the progress dialog closes. couponUrl and shareUrl
                    // stay empty, so the next tap fetches again.
                    if (data == null || data.size() == 0) {
                        Progress.dismiss(context);
                        return;
                    }
                    Progress.dismiss(context);
                    ShareParamBean param = data.get(0);
                    // The three values feed the coupon page, the share text and the QR code. A
                    // pending coupon tap opens the page before the share content and QR are built.
                    couponUrl = param.getCouponClickUrl();
                    taoPassword = param.getTpwd();
                    shareUrl = param.getShortHref();
                    if (isShowDetail) {
                        isShowDetail = false;
                        showGoodsPage(couponUrl);
                    }
                    initShareContent(taoPassword);
                    // The side length is the pixel size of R.dimen.x200, truncated to int and
                    // passed through ContextUtil.dip2px for both width and height, which gives a
                    // square image.
                    int len = (int) getResources().getDimension(R.dimen.x200);
                    bitmap = QRCodeUtil.createImage(shareUrl, ContextUtil.dip2px(this, (float) len), ContextUtil.dip2px(this, (float) len), null);
                    shareQRImage.setImageBitmap(bitmap);
                    // For a pending share tap, the dialog gets the shareContent that
                    // initShareContent just built before it is shown.
                    if (isShowDialog) {
                        isShowDialog = false;
                        dialogShare.setShareContent(shareContent);
                        dialogShare.show();
                    }
                    break;
                case GET_COUPON_URL:
                    // couponUrl comes straight from the answer, and a password request follows at
                    // once. A pending coupon tap opens the page without waiting for the password.
                    CouponBean couponBean = (CouponBean) result.getData();
                    couponUrl = couponBean.getCouponClickUrl();
                    HttpApi.getTaoPassword(this, couponUrl);
                    if (isShowDetail) {
                        isShowDetail = false;
                        showGoodsPage(couponUrl);
                    }
                    break;
                case GET_TAO_PASSWORD:
                    // Ends the progress dialog left open by the coupon request and rebuilds
                    // shareContent with the new password.
                    Progress.dismiss(context);
                    taoPassword = (String) result.getData();
                    initShareContent(taoPassword);
                    break;
                case GET_SHORT_URL:
                    // Builds the QR code as GET_SHARE_PARAMS does, then completes a pending share
                    // tap with the current shareContent.
                    shareUrl = (String) result.getData();
                    int len2 = (int) getResources().getDimension(R.dimen.x200);
                    bitmap = QRCodeUtil.createImage(shareUrl, ContextUtil.dip2px(this, (float) len2), ContextUtil.dip2px(this, (float) len2), null);
                    shareQRImage.setImageBitmap(bitmap);
                    if (isShowDialog) {
                        isShowDialog = false;
                        dialogShare.setShareContent(shareContent);
                        dialogShare.show();
                    }
                    break;
                case CHECK_FAVORITE_GOOD:
                    // 数据正常请求成功
                    favoriteGoodBean = (FavoriteGoodBean) result.getData();
                    updateFavoriteState();
                    break;
                case DELETE_FAVORITE_GOOD:
                    // 删除收藏成功
                    Progress.dismiss(context);
                    // isDelete goes back in the result intent on exit, telling the opener that the
                    // favorite at deletePosition was removed.
                    isDelete = true;
                    ToastUtil.showDetailPageToast(context, R.mipmap.icon_qu_xiao_shou_cang);
                    // A delete is sent only when favoriteGoodBean was non-null and collected, so
                    // it is set here.
                    favoriteGoodBean.setCollection(false);
                    updateFavoriteState();
                    break;
                case ADD_FAVORITE_GOOD:
                    // 添加收藏成功
                    Progress.dismiss(context);
                    isDelete = false;
                    ToastUtil.showDetailPageToast(context, R.mipmap.icon_shou_cang_cheng_gong);
                    // No state is known yet when the page was loaded by apiCode.
                    if (favoriteGoodBean == null) {
                        favoriteGoodBean = new FavoriteGoodBean();
                    }
                    favoriteGoodBean.setCollection(true);
                    updateFavoriteState();
                    break;
                case GET_DETAIL_PICTURE_LIST:
                    // This api can also answer through onUniqueResult with a PictureBaseBean. Here
                    // the data is already a String array, and null means the item has no detail
                    // pictures.
                    String[] models = (String[]) result.getData();
                    if (models == null) {
                        Progress.dismiss(context, true, "该商品没有提供图片");
                        return;
                    }
                    Progress.dismiss(context);
                    // The activity may have closed while the request ran; the views are not
                    // touched then.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (adapter != null && models != null && models.length > 0) {
                        // Shows the divider and switches the arrow to icon_arrow_bottom, then the
                        // adapter shows the returned URLs.
                        divider.setVisibility(View.VISIBLE);
                        arrowIv.setImageResource(R.mipmap.icon_arrow_bottom);
                        adapter.refreshData(models);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (api) {
                case GET_GOODS_DETAIL:
                    // A failed detail request leaves nothing to show, so the page closes after the
                    // message is dismissed.
                    Progress.dismiss(context, false, "获取商品详情失败", new Progress.OnProgressDismissListener() {
                        @Override
                        public void onProgressDismiss(Progress progress) {
                            finish();
                        }
                    });
                    break;
                case GET_COUPON_URL:
                    // Clears the pending tap so a later successful answer does not open the page
                    // unexpectedly.
                    isShowDetail = false;
                    App.showApiAlert(context, result, "网络错误");
                    break;
                case GET_SHARE_PARAMS:
                    // Clears the pending flags as GET_COUPON_URL does.
                    isShowDetail = false;
                    isShowDialog = false;
                    App.showApiAlert(context, result, "网络错误");
                    break;
                case GET_TAO_PASSWORD:
                    App.showApiAlert(context, result, "网络错误");
                    break;
                case GET_SHORT_URL:
                    App.showApiAlert(context, result, "网络错误");
                    break;
                case DELETE_FAVORITE_GOOD:
                    App.showApiAlert(context, result, "取消收藏失败");
                    break;
                case ADD_FAVORITE_GOOD:
                    App.showApiAlert(context, result, "收藏失败");
                    break;
                case GET_DETAIL_PICTURE_LIST:
                    App.showApiAlert(context, result, "加载失败");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新收藏状态
     */
    private void updateFavoriteState() {
        // The selected icon and 已收藏 label appear only for a non-null, collected bean; every other
        // case shows the normal icon and 收藏.
        if (favoriteGoodBean != null && favoriteGoodBean.isCollection()) {
            // 已收藏
            shouCangImage.setImageResource(R.mipmap.icon_favorite_selected);
            shouCangText.setText("已收藏");
        } else {
            // 未收藏
            shouCangImage.setImageResource(R.mipmap.icon_favorite_normal);
            shouCangText.setText("收藏");
        }
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object data, int taskCode) {
        switch (api) {
            case GET_DETAIL_PICTURE_LIST:
                PictureBaseBean temp = (PictureBaseBean) data;
                // Null data is taken as a failed request. A bean whose inner data is null means
                // the item has no pictures, which gets a different message and flag.
                if (temp == null) {
                    Progress.dismiss(context, false, "获取失败");
                    return;
                }
                if (temp.getData() == null) {
                    Progress.dismiss(context, true, "该商品没有提供图片");
                    return;
                }
                Progress.dismiss(context);
                String[] models = temp.getData().getImages();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (adapter != null && models != null && models.length > 0) {
                    divider.setVisibility(View.VISIBLE);
                    arrowIv.setImageResource(R.mipmap.icon_arrow_bottom);
                    adapter.refreshData(models);
                }
                break;
            case GET_SHORT_URL:
                // Rebuilds only the QR image; unlike the onApiResult path, no pending share dialog
                // is shown from here.
                shareUrl = (String) data;
                int len = (int) getResources().getDimension(R.dimen.x200);
                bitmap = QRCodeUtil.createImage(shareUrl, ContextUtil.dip2px(this, (float) len), ContextUtil.dip2px(this, (float) len), null);
                shareQRImage.setImageBitmap(bitmap);
                break;
            case GET_TAOBAO_SERECT:
                List<TBSerectBean> models1 = (List<TBSerectBean>) data;
                // Only the first bean's xorid is used. tbItemBean must be set, since its auction
                // id and title go into the next request.
                TBSerectBean model = models1.get(0);
                String xrid = model.getXorid();
                HttpApi.getTaobaoNewUrl(this, tbItemBean.getAuctionId() + "",
                        xrid, tbItemBean.getTitle(), null);
                break;
            case GET_TAOBAO_NEW_URL:
                // The last step of this chain only closes the progress dialog.
                Progress.dismiss(this);
                TBNewUrlBean model2 = (TBNewUrlBean) data;
                break;
        }
    }

    /**
     * 初始化分享内容
     */
    @SuppressLint("SetTextI18n")
    private void initShareContent(String taoPassword) {
        // The message is the title, the original price, the after-coupon price, a blank line, a
        // reason line, a blank line, then the password followed by the copy instruction. Line
        // breaks use the system line separator.
        String param = getParam();
        switch (dataSource) {
            case DATA_SOURCE_DA_WAN_JIA:
                // Prices go through getFormatPrice here, unlike the on-page original price in
                // setTBNewDataBean. The reason line is the item's pdtdesc.
                String p1 = StringUtil.getFormatPrice(tbNewDataBean.getPdtprice());
                String p2 = StringUtil.getFormatPrice(tbNewDataBean.getPdtbuy());
                shareContent = tbNewDataBean.getPdttitle() +
                        System.getProperty("line.separator") +
                        "【原价】" + p1 + "元" +
                        System.getProperty("line.separator") +
                        "【券后价】" + p2 + "元" +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        "推荐理由：" + tbNewDataBean.getPdtdesc() +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        taoPassword + "复制这条消息，打开[手机淘宝]即可领券购买";
                break;
            case DATA_SOURCE_TAO_BAO:
                String p3 = StringUtil.getFormatPrice(tbItemBean.getOriginalPrice());
                String p4 = StringUtil.getFormatPrice(tbItemBean.getDiscountPrice());
                shareContent = tbItemBean.getTitle() +
                        System.getProperty("line.separator") +
                        "【原价】" + p3 + "元" +
                        System.getProperty("line.separator") +
                        "【券后价】" + p4 + "元" +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        "推荐理由：实惠好货，品优价廉，抢到就是赚到！" +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        taoPassword + "复制这条消息，打开[手机淘宝]即可领券购买";
                break;
            case DATA_SOURCE_OURSELF:
                String p5 = StringUtil.getFormatPrice(selfDataBeanV2.getOriginalPrice());
                String p6 = StringUtil.getFormatPrice(selfDataBeanV2.getDiscountPrice());
                // An empty description falls back to the same fixed reason used for
                // DATA_SOURCE_TAO_BAO.
                String reason = StringUtil.isEmpty(selfDataBeanV2.getDescription()) ?
                        "实惠好货，品优价廉，抢到就是赚到！" : selfDataBeanV2.getDescription();
                shareContent = selfDataBeanV2.getTitle() +
                        System.getProperty("line.separator") +
                        "【原价】" + p5 + "元" +
                        System.getProperty("line.separator") +
                        "【券后价】" + p6 + "元" +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        "推荐理由：" + reason +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        taoPassword + "复制这条消息，打开[手机淘宝]即可领券购买";
                break;
            default:
                break;
        }
    }


    /**
     * 获取详情分享页参数
     */
    private String getParam() {
        // Builds the query string sent with getShareParams from commodityId, imageUrl, shortTitle,
        // isTBorTM, discountPrice, price and couponPrice, with values joined as they are. isTBorTM
        // comes from pdttmall, from userType, or as 1 or 0 from isTmall, depending on the source.
        // couponPrice is truncated, so 5.5 becomes 5, and an unknown dataSource returns an empty
        // string.
        String param = "";
        switch (dataSource) {
            case DATA_SOURCE_DA_WAN_JIA:
                String p1 = StringUtil.getFormatPrice(tbNewDataBean.getPdtprice());
                String p2 = StringUtil.getFormatPrice(tbNewDataBean.getPdtbuy());
                param = "commodityId=" + tbNewDataBean.getPdtid() +
                        "&imageUrl=" + tbNewDataBean.getPdtpic() +
                        "&shortTitle=" + tbNewDataBean.getPdttitle() +
                        "&isTBorTM=" + tbNewDataBean.getPdttmall() +
                        "&discountPrice=" + p2 +
                        "&price=" + p1 +
                        "&couponPrice=" + (int) tbNewDataBean.getCpnprice();
                break;
            case DATA_SOURCE_TAO_BAO:
                String p3 = StringUtil.getFormatPrice(tbItemBean.getOriginalPrice());
                String p4 = StringUtil.getFormatPrice(tbItemBean.getDiscountPrice());
                param = "commodityId=" + tbItemBean.getAuctionId() +
                        "&imageUrl=" + tbItemBean.getPictUrl() +
                        "&shortTitle=" + tbItemBean.getTitle() +
                        "&isTBorTM=" + tbItemBean.getUserType() +
                        "&discountPrice=" + p4 +
                        "&price=" + p3 +
                        "&couponPrice=" + (int) tbItemBean.getCouponAmount();
                break;
            case DATA_SOURCE_OURSELF:
                String p5 = StringUtil.getFormatPrice(selfDataBeanV2.getOriginalPrice());
                String p6 = StringUtil.getFormatPrice(selfDataBeanV2.getDiscountPrice());
                param = "commodityId=" + selfDataBeanV2.getCommodityId() +
                        "&imageUrl=" + selfDataBeanV2.getImageUrl() +
                        "&shortTitle=" + selfDataBeanV2.getTitle() +
                        "&isTBorTM=" + (selfDataBeanV2.isTmall() ? 1 : 0) +
                        "&discountPrice=" + p6 +
                        "&price=" + p5 +
                        "&couponPrice=" + (int) selfDataBeanV2.getCouponPrice();
                break;
            default:
                break;
        }
        return param;
    }

    /**
     * 打开淘宝页面
     */
    private void showGoodsPage(String url) {
        // OpenType.Native asks the SDK to open the page natively. The extra map carries the
        // isv_code value sent with the request.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);

        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");

        Log.e(TAG, "newUrl = " + url);
        AlibcPage alibcBasePage = new AlibcPage(url);
        // The return code of AlibcTrade.show is only logged. The callback logs either the first
        // paid order or the failure code and message, and nothing else on the page reacts to it.
        Log.e("AlibcTrade", "code = " + AlibcTrade.show(this, alibcBasePage, showParams, null,
                exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {
                        //交易成功回调；
                        Log.e(TAG, "支付成功,成功订单号为：" + tradeResult.payResult.paySuccessOrders.get(0));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //失败回调；
                        Log.e(TAG, "i = " + code + " , s = " + msg);
                    }
                }));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Logged once per activity instance, on the first focus gain. price holds whatever the
        // populate method set, so on the apiCode path the event may carry 0 if the detail answer
        // is still pending.
        if (hasFocus && !isAddEvent) {
            isAddEvent = true;
            EventUtil.addEventValue(context, "commoditydetails_view", price);
        }
    }

    @Override
    public int setIcon() {
        return 1;
    }

    /**
     * Title handed to BaseActivity, though onCreate hides the tool bar.
     */
    @Override
    public String setTitle() {
        return "商品详情";
    }

    @Override
    public void onCopyText(String text) {
        // Copies the dialog text and logs the copy event; no image is shared.
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share_words");
    }

    @Override
    public void onShareMoment(String text) {
        // Each share callback snapshots the share layout for the chosen platform and then copies
        // the text to the clipboard, since ShareAction receives only the image.
        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform);
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share", "分享平台", "朋友圈");
    }

    @Override
    public void onShareWechat(String text) {
        shareImage(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform);
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share", "分享平台", "微信");
    }

    @Override
    public void onShareQzone(String text) {
        shareImage(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform);
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share", "分享平台", "QQ空间");
    }

    @Override
    public void onShareQQ(String text) {
        shareImage(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform);
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share", "分享平台", "QQ");
    }

    /**
     * 复制
     */
    @SuppressLint("ShowToast")
    private void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
        // The toast confirms the copy whatever the share outcome turns out to be.
        Toast.makeText(context, "文案已复制", Toast.LENGTH_LONG).show();
    }


    /**
     * 分享
     */
    private void shareImage(SHARE_MEDIA media) {
        // A white background is set first so the snapshot has an opaque base, because RGB_565 has
        // no alpha channel. shareLayout must already be laid out, since createBitmap rejects a
        // zero width or height.
        shareLayout.setBackgroundColor(getResources().getColor(R.color.white));
        final Bitmap bitmap = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        shareLayout.draw(canvas);
        // The UMImage is built from this second bitmap, and the first one is recycled right after
        // share() is called.
        Bitmap share = Bitmap.createBitmap(bitmap);
        final UMImage image = new UMImage(this, share);//通过bitmap获取
        new ShareAction(this)
                .withMedia(image)
                .setPlatform(media)
                .setCallback(shareListener)
                .share();
        bitmap.recycle();
    }

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Replaces the default back handling with the same result as the back button: code 1001,
     * deletePosition and isDelete.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("deletePosition", deletePosition);
        intent.putExtra("isDelete", isDelete);
        setResult(1001, intent);
        finish();
    }
}
