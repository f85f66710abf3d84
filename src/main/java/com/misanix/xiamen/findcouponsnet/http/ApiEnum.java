/*
 * Lists every HTTP endpoint the app calls, one constant per request. Each constant bundles a
 * routing type, the HTTP method, a path or full address, and a Gson TypeToken that names the Java
 * type the response is parsed into. A request's result is reported to onApiResult together with
 * its constant, so handlers switch on it, as WodeTuanDuiFragment does for GET_AGENT_TEAM. getUrl
 * is the only place that turns a relative path into a full address, by adding App.serverAddress in
 * front for type 0. All four fields are final and set once per constant.
 */
package com.misanix.xiamen.findcouponsnet.http;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.bean.ActivityBean;
import com.misanix.xiamen.findcouponsnet.bean.AgentEarningBean;
import com.misanix.xiamen.findcouponsnet.bean.AgentTeamBean;
import com.misanix.xiamen.findcouponsnet.bean.ApplyAgentBean;
import com.misanix.xiamen.findcouponsnet.bean.CommodityBean;
import com.misanix.xiamen.findcouponsnet.bean.ConfigBean;
import com.misanix.xiamen.findcouponsnet.bean.CouponBean;
import com.misanix.xiamen.findcouponsnet.bean.DawanjiaBean;
import com.misanix.xiamen.findcouponsnet.bean.ExchangeCommodityBean;
import com.misanix.xiamen.findcouponsnet.bean.FavoriteGoodBean;
import com.misanix.xiamen.findcouponsnet.bean.IntegralBean;
import com.misanix.xiamen.findcouponsnet.bean.IntegralOrderBean;
import com.misanix.xiamen.findcouponsnet.bean.InviteCodeBean;
import com.misanix.xiamen.findcouponsnet.bean.MoneyLogBeanV1;
import com.misanix.xiamen.findcouponsnet.bean.MoneyLogBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.NormalOrderBean;
import com.misanix.xiamen.findcouponsnet.bean.OrderImageBean;
import com.misanix.xiamen.findcouponsnet.bean.ReportBean;
import com.misanix.xiamen.findcouponsnet.bean.ResourceBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV1;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.ShareBackgroundBean;
import com.misanix.xiamen.findcouponsnet.bean.ShareParamBean;
import com.misanix.xiamen.findcouponsnet.bean.SplashBean;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.UpdateBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.VerifyCodeBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBNewUrlBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBSerectBean;

import java.util.List;

public enum ApiEnum {

    /**
     * Type 0 constants hold a path relative to App.serverAddress and wrap their payload in
     * ReturnBean; the anonymous TypeToken subclass (the trailing {}) keeps that generic argument
     * available at run time despite erasure.
     */
    GET_COMPANY_SERVER(0, HttpRequest.HttpMethod.GET, "api/agent/getSource", new TypeToken<ReturnBean<String[]>>(){}),
    LOGIN(0, HttpRequest.HttpMethod.GET, "api/user/loginByPhone", new TypeToken<ReturnBean<UserBean>>(){}),
    LOGIN_AS_AGENT(0, HttpRequest.HttpMethod.GET, "api/agent/loginAgent", new TypeToken<ReturnBean<UserBean>>(){}),
    GET_VERIFY_CODE(0, HttpRequest.HttpMethod.GET, "api/user/getVerifyCode", new TypeToken<ReturnBean<VerifyCodeBean>>(){}),
    LOGIN_AS_GUEST(0, HttpRequest.HttpMethod.GET, "api/user/loginAsGuest", new TypeToken<ReturnBean<UserBean>>(){}),
    LOGOUT(0, HttpRequest.HttpMethod.GET, "api/user/quit", new TypeToken<ReturnBean<Object>>(){}),
    USER_SIGNIN(0, HttpRequest.HttpMethod.GET, "api/user/signin", new TypeToken<ReturnBean<Object>>(){}),
    GET_INVITE_CODE(0, HttpRequest.HttpMethod.GET, "api/user/getInvitationCode", new TypeToken<ReturnBean<InviteCodeBean>>(){}),
    GET_BANNER_LIST(0, HttpRequest.HttpMethod.GET, "api/category/getBanners", new TypeToken<ReturnBean<List<SelfTypeBeanV1>>>(){}),
    GET_INTEGRAL_COMMODITY_LIST(0, HttpRequest.HttpMethod.POST, "api/commodity/getIntegralCommodities", new TypeToken<ReturnBean<List<CommodityBean>>>(){}),
    EXCHANGE_INTEGRAL_COMMODITY(0, HttpRequest.HttpMethod.POST, "api/commodity/exchangeIntegralCommodity", new TypeToken<ReturnBean<ExchangeCommodityBean>>(){}),
    GET_INTEGRAL_LIST(0, HttpRequest.HttpMethod.POST, "api/integrallog/getIntegralLogs", new TypeToken<ReturnBean<List<IntegralBean>>>(){}),
    GET_INTEGRAL_ITEM(0, HttpRequest.HttpMethod.POST, "api/integrallog/getIntegralLog", new TypeToken<ReturnBean<IntegralBean>>(){}),
    GET_MONEY_LIST(0, HttpRequest.HttpMethod.POST, "api/moneylog/getMoneyLogs", new TypeToken<ReturnBean<List<MoneyLogBeanV1>>>(){}),
    GET_MONEY_ITEM(0, HttpRequest.HttpMethod.POST, "api/moneylog/getMoneyLog", new TypeToken<ReturnBean<MoneyLogBeanV1>>(){}),
    GET_ORDER_DETAIL(0, HttpRequest.HttpMethod.GET, "api/order/getOrder", new TypeToken<ReturnBean<NormalOrderBean>>(){}),
    ORDER_SUPPLEMENT(0, HttpRequest.HttpMethod.GET, "api/order/supplement", new TypeToken<ReturnBean<List<NormalOrderBean>>>(){}),
    GET_INTEGRAL_ORDER_LIST(0, HttpRequest.HttpMethod.POST, "api/order/getIntegralOrders", new TypeToken<ReturnBean<List<IntegralOrderBean>>>(){}),
    GET_ORDER_LIST(0, HttpRequest.HttpMethod.POST, "api/order/getOrders", new TypeToken<ReturnBean<List<NormalOrderBean>>>(){}),
    COMMIT_ORDER(0, HttpRequest.HttpMethod.GET, "api/order/bindUser", new TypeToken<ReturnBean<NormalOrderBean>>(){}),
    GET_RESOURCE(0, HttpRequest.HttpMethod.GET, "api/resource/getByCategories", new TypeToken<ReturnBean<List<ResourceBean>>>(){}),
    GET_USER_INFO(0, HttpRequest.HttpMethod.GET, "api/user/getInfo", new TypeToken<ReturnBean<UserBean>>(){}),
    SET_MASTER(0, HttpRequest.HttpMethod.GET, "api/user/setMaster", new TypeToken<ReturnBean<Object>>(){}),
    GET_FRIEND_LIST(0, HttpRequest.HttpMethod.GET, "api/user/getApprentices", new TypeToken<ReturnBean<List<UserBean>>>(){}),
    GET_MONEY(0, HttpRequest.HttpMethod.GET, "api/user/withdraw", new TypeToken<ReturnBean<Object>>(){}),
    GET_FRIEND_ORDER_LIST(0, HttpRequest.HttpMethod.POST, "api/order/getApprenticesOrders", new TypeToken<ReturnBean<List<NormalOrderBean>>>(){}),
    SET_APP_CHANNEL(0, HttpRequest.HttpMethod.GET, "api/user/setUserSource", new TypeToken<ReturnBean<Object>>(){}),
    REPORT_ADVISE(0, HttpRequest.HttpMethod.POST, "api/user/feedback", new TypeToken<ReturnBean<ReportBean>>(){}),
    CHECK_UPDATE(0, HttpRequest.HttpMethod.GET, "api/versionlog/getNewestVersionLog", new TypeToken<ReturnBean<UpdateBean>>(){}),
    GET_COUPON_URL(0, HttpRequest.HttpMethod.POST, "api/agent/mergeUrl", new TypeToken<ReturnBean<CouponBean>>(){}),
    /**
     * The payload is a plain String, so the data is the text itself, not a bean.
     */
    GET_TAO_PASSWORD(0, HttpRequest.HttpMethod.GET, "api/agent/getTpwd", new TypeToken<ReturnBean<String>>(){}),
    GET_AGENT_ORDER(0, HttpRequest.HttpMethod.POST, "api/order/getAgentOrders", new TypeToken<ReturnBean<List<NormalOrderBean>>>(){}),
    GET_AGENT_EARNING(0, HttpRequest.HttpMethod.POST, "api/order/getAgentEarningReport", new TypeToken<ReturnBean<List<AgentEarningBean>>>(){}),
    GET_TODAY_GOODS(0, HttpRequest.HttpMethod.POST, "api/adSet/getRushPurchases", new TypeToken<ReturnBean<List<SelfTypeBeanV2>>>(){}),
    GET_DIALOG_GOODS(0, HttpRequest.HttpMethod.POST, "api/adSet/getDayPopupAdSet", new TypeToken<ReturnBean<List<SelfTypeBeanV2>>>(){}),
    GET_RECOMMEND_GOODS(0, HttpRequest.HttpMethod.POST, "api/adSet/getRecommends", new TypeToken<ReturnBean<List<SelfTypeBeanV2>>>(){}),
    GET_GOODS_DETAIL(0, HttpRequest.HttpMethod.POST, "api/goods/getGoodsByIds", new TypeToken<ReturnBean<List<SelfDataBeanV2>>>(){}),
    APPLY_AGENT(0, HttpRequest.HttpMethod.GET, "api/agentApply/toAgentApply", new TypeToken<ReturnBean<ApplyAgentBean>>(){}),
    /**
     * WodeTuanDuiFragment casts result.getData() to ArrayList<AgentTeamBean>, so changing this
     * token's wrapper or element type breaks that cast at run time.
     */
    GET_AGENT_TEAM(0, HttpRequest.HttpMethod.POST, "api/order/getAgentPartnerInfos", new TypeToken<ReturnBean<List<AgentTeamBean>>>(){}),
    GET_AGENT_MONEY(0, HttpRequest.HttpMethod.GET, "api/agent/withdraw", new TypeToken<ReturnBean<Object>>(){}),
    GET_ORDER_IMAGE(0, HttpRequest.HttpMethod.GET, "api/order/getOrderImageUrl", new TypeToken<ReturnBean<List<OrderImageBean>>>(){}),
    GET_AGENT_MONEY_LOG(0, HttpRequest.HttpMethod.GET, "api/agent/getAgentMoneyLogs", new TypeToken<ReturnBean<List<MoneyLogBeanV2>>>(){}),
    GET_ACTIVITY(0, HttpRequest.HttpMethod.POST, "api/activity/getActivity", new TypeToken<ReturnBean<List<ActivityBean>>>(){}),
    GET_MAIN_PAGE_BUTTON(0, HttpRequest.HttpMethod.GET, "api/adConfig/getIcon", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_MAIN_PAGE_BANNER(0, HttpRequest.HttpMethod.POST, "api/adConfig/getBanner", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_MAIN_PAGE_LOGO(0, HttpRequest.HttpMethod.GET, "api/adConfig/getLogo", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_HOT_SEARCH(0, HttpRequest.HttpMethod.GET, "api/adConfig/getHotSearch", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_SUSPENSION(0, HttpRequest.HttpMethod.GET, "api/adConfig/getSuspension", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_FAVORITE_GOODS(0, HttpRequest.HttpMethod.POST, "api/goods/getFavoriteGoods", new TypeToken<ReturnBean<List<SelfDataBeanV2>>>(){}),
    DELETE_FAVORITE_GOOD(0, HttpRequest.HttpMethod.GET, "api/goods/delFavorite", new TypeToken<ReturnBean<Object>>(){}),
    ADD_FAVORITE_GOOD(0, HttpRequest.HttpMethod.GET, "api/goods/addFavorite", new TypeToken<ReturnBean<FavoriteGoodBean>>(){}),
    CHECK_FAVORITE_GOOD(0, HttpRequest.HttpMethod.POST, "api/goods/checkFavorite", new TypeToken<ReturnBean<FavoriteGoodBean>>(){}),
    GET_SHARE_PARAMS(0, HttpRequest.HttpMethod.POST, "api/agent/getShareParams", new TypeToken<ReturnBean<List<ShareParamBean>>>(){}),
    GET_SHARE_BACKGROUND(0, HttpRequest.HttpMethod.GET, "api/background/getBackground", new TypeToken<ReturnBean<List<ShareBackgroundBean>>>(){}),
    GET_SPLASH_SCREEN(0, HttpRequest.HttpMethod.GET, "api/openAdConfig/getOpenAdConfigByType", new TypeToken<ReturnBean<List<SplashBean>>>(){}),
    GET_TAOBAO_LIST(0, HttpRequest.HttpMethod.GET, "api/tb/getTbWholeNetworkItems", new TypeToken<ReturnBean<List<SelfDataBeanV2>>>(){}),
    /**
     * These three parse into a single DawanjiaBean object rather than a list.
     */
    GET_COUPON_LIST(0, HttpRequest.HttpMethod.GET, "api/tb/tbGoodsSearch", new TypeToken<ReturnBean<DawanjiaBean>>(){}),
    GET_MAIN_PAGE_LIST(0, HttpRequest.HttpMethod.GET, "api/tb/bursting", new TypeToken<ReturnBean<DawanjiaBean>>(){}),
    GET_BUTTON_GOODS_LIST(0, HttpRequest.HttpMethod.GET, "api/tb/getIconGoodsList", new TypeToken<ReturnBean<DawanjiaBean>>(){}),
    GET_DETAIL_PICTURE_LIST(0, HttpRequest.HttpMethod.GET, "/api/tb/getTaoBaoGoodsImages", new TypeToken<ReturnBean<String[]>>(){}),
    /**
     * Type 2 holds a complete address, which getUrl returns unchanged because every type other
     * than 0 skips the server prefix; the response is still parsed as ReturnBean<String>.
     */
    GET_SHORT_URL(2, HttpRequest.HttpMethod.POST, "http://203.0.113.10/link/getShortLink", new TypeToken<ReturnBean<String>>(){}),
    CREATE_ORDER(0, HttpRequest.HttpMethod.POST, "api/zfb/generateOrder", new TypeToken<ReturnBean<String>>(){}),

    // 大玩家URL
    GET_DAWANJIA_LIST(1, HttpRequest.HttpMethod.GET, "http://ljl.coupon-data.example/jl_info.php", new TypeToken<List<TBNewDataBean>>(){}),
    GET_TAOBAO_SERECT(1, HttpRequest.HttpMethod.POST, "http://app.coupon-data.example/ljl_ginfos.php", new TypeToken<List<TBSerectBean>>(){}),
    GET_TAOBAO_NEW_URL(1, HttpRequest.HttpMethod.POST, "http://jl.coupon-data.example/ljl_item.php", new TypeToken<TBNewUrlBean>(){});

    /**
     * Routing type: 0 means relative to App.serverAddress; getUrl tests only for 0, so types 1 and
     * 2 are handled alike there.
     */
    private final int type;
    private final HttpRequest.HttpMethod method;
    private final String url;
    /**
     * Stored raw, so the parameterised payload type is reached through the token itself rather
     * than through this field's declared type, and callers get no compile-time check of the
     * payload type.
     */
    private final TypeToken typeToken;

    /**
     * Enum constructors are implicitly private; each argument is stored as given, with no null
     * checks, so every constant must supply all four values.
     */
    ApiEnum(int type, HttpRequest.HttpMethod method, String url, TypeToken typeToken) {
        this.type = type;
        this.method = method;
        this.url = url;
        this.typeToken = typeToken;
    }

    public int getType() {
        return type;
    }

    /**
     * The method is chosen per constant, apart from the path: for example GET_AGENT_TEAM is POST,
     * while GET_AGENT_MONEY_LOG is GET.
     */
    public HttpRequest.HttpMethod getMethod() {
        return method;
    }

    /**
     * Example: LOGIN is type 0 with "api/user/loginByPhone", so the result is App.serverAddress
     * followed directly by that path, by plain concatenation with no separator added or removed.
     * GET_SHORT_URL, type 2, returns its stored address as is. App.serverAddress is read on every
     * call, so a change to it at run time applies to all later type 0 requests.
     */
    public String getUrl() {
        if (getType() == 0) {
            return App.serverAddress + url;
        } else {
            return url;
        }
    }

    /**
     * Returns the stored token unchanged, the same instance for every request made with this
     * constant.
     */
    public TypeToken getTypeToken() {
        return typeToken;
    }
}
