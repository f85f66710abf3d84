/*
 * Turns each server call the app makes into a map of named request parameters and hands it, with
 * an ApiEnum value and the caller's ApiCallback, to the inherited sendRequest. Every method is
 * static, builds a fresh HashMap on each call and returns nothing, so results come back only
 * through the callback and no state is kept between calls. Numbers and ids become strings through
 * String.valueOf before they go into the map. Optional values are left out rather than sent blank,
 * except where a method sends an empty string on purpose. User-scoped calls send the id under "u"
 * and the token under "t", agent-scoped calls send the id under "a" with the same "t" key, and all
 * but three methods pass 0 as sendRequest's last argument.
 */
package com.misanix.xiamen.findcouponsnet.http;

import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求接口，此接口视为所有http请求的封装
 * <p/>
 * 每个接口都需参照接口文档讲参见列表转为参数map，传递给sendRequest
 */
public class HttpApi extends BaseApi {

    /**
     * The private constructor stops the class from being instantiated, so callers use the static
     * methods only.
     */
    private HttpApi() {
    }

    //获取服务器地址
    public static void getCompanyServer(ApiCallback callback) {
        // No parameters are needed here, but an empty map is still passed, so every call in this
        // class hands sendRequest a non-null map.
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_COMPANY_SERVER, params, callback,0);
    }

    // 登陆
    public static void login(ApiCallback callback, String phoneNumber, String verifyCode, String invitationCode, String userSource, String deviceId) {
        // The four text fields are put even when null. Only deviceId is checked, and it is left
        // out when StringUtil.isEmpty reports it empty, so in that case the server sees no
        // deviceId key at all.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("verifyCode", verifyCode);
        params.put("invitationCode", invitationCode);
        params.put("userSource", userSource);
        if (!StringUtil.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        sendRequest(ApiEnum.LOGIN, params, callback,0);
    }

    // 代理商登陆
    public static void loginAsAgent(ApiCallback callback, String source, String account, String password) {
        // Unlike the user-scoped calls, no "u", "a" or "t" key is sent here; the three given
        // strings are the whole request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("source", source);
        params.put("account", account);
        params.put("password", password);
        sendRequest(ApiEnum.LOGIN_AS_AGENT, params, callback,0);
    }

    // 获取验证码
    public static void getVerifyCode(ApiCallback callback, String phoneNumber, String deviceId) {
        // Follows the same deviceId rule as login: the key is added only when StringUtil.isEmpty
        // returns false for it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        if (!StringUtil.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        sendRequest(ApiEnum.GET_VERIFY_CODE, params, callback,0);
    }


    // 游客登陆
    public static void loginAsGuest(ApiCallback callback, String deviceId, String userSource) {
        // deviceId is optional here too, but userSource is put unconditionally, so a null
        // userSource still creates the key with a null value.
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        params.put("userSource", userSource);
        sendRequest(ApiEnum.LOGIN_AS_GUEST, params, callback,0);
    }


    // 退出
    public static void logout(ApiCallback callback, long id, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The long user id is turned into text, so 10234 becomes "10234". Every value placed in
        // these maps is a String, apart from the feedback image file.
        params.put("u", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.LOGOUT, params, callback,0);
    }


    // 签到
    public static void userSign(ApiCallback callback, long id, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Builds the same "u"/"t" pair as logout; the two calls differ only in the ApiEnum value
        // passed to sendRequest.
        params.put("u", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.USER_SIGNIN, params, callback,0);
    }

    // 获取邀请码
    public static void getInviteCode(ApiCallback callback, long id, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.GET_INVITE_CODE, params, callback,0);
    }


    // 获取主页轮播图列表
    public static void getBannerList(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // This is another parameterless call, so the ApiEnum value alone tells the requests apart.
        sendRequest(ApiEnum.GET_BANNER_LIST, params, callback,0);
    }


    // 获取积分兑换商品列表
    public static void getIntegralCommodityList(ApiCallback callback, int from, int to, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", String.valueOf(from));
        // A negative to is sent as an empty string instead of a number. For example, from=500 and
        // to=-1 give "from"="500" and "to"="", while to=2000 gives "to"="2000". pageNum and
        // pageSize are sent as given, with no range check.
        if (to < 0) {
            params.put("to", "");
        } else {
            params.put("to", String.valueOf(to));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_INTEGRAL_COMMODITY_LIST, params, callback,0);
    }


    // 商品兑换
    public static void exchangeIntegralCommodity(ApiCallback callback, long id, String token, long integralCommodityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // The commodity id is sent as text next to the user's "u"/"t" pair, for example 88 becomes
        // "88".
        params.put("integralCommodityId", String.valueOf(integralCommodityId));
        sendRequest(ApiEnum.EXCHANGE_INTEGRAL_COMMODITY, params, callback,0);
    }


    // 获取我的积分列表
    public static void getIntegralList(ApiCallback callback, long id, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.GET_INTEGRAL_LIST, params, callback,0);
    }


    // 获取积分流水详情
    public static void getIntegralItem(ApiCallback callback, long id, String token, long integralLogId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // integralLogId picks a single log entry. HashMap keeps no insertion order, so the order
        // of these puts has no effect on the resulting map.
        params.put("integralLogId", String.valueOf(integralLogId));
        sendRequest(ApiEnum.GET_INTEGRAL_ITEM, params, callback,0);
    }


    //  获取我的收支列表
    public static void getMoneyList(ApiCallback callback, long id, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.GET_MONEY_LIST, params, callback,0);
    }


    // 获取收支记录详情
    public static void getMoneyItem(ApiCallback callback, long id, String token) {
        // Unlike getIntegralItem, no record id is put here, so the request carries only the user's
        // "u" and "t".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.GET_MONEY_ITEM, params, callback,0);
    }


    //  获取订单详情
    public static void getOrderDetail(ApiCallback callback, long id, String token, String tbOrderId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // tbOrderId is already a String and is put without conversion, so it is sent exactly as
        // the caller formats it.
        params.put("tbOrderId", tbOrderId);
        sendRequest(ApiEnum.GET_ORDER_DETAIL, params, callback,0);
    }


    //  订单补单
    public static void orderSupplement(ApiCallback callback, long id, String token, String tbOrderId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // Uses the same parameters as getOrderDetail; only ApiEnum.ORDER_SUPPLEMENT differs.
        params.put("tbOrderId", tbOrderId);
        sendRequest(ApiEnum.ORDER_SUPPLEMENT, params, callback,0);
    }


    //  获取积分商城订单列表
    public static void getIntegralOrderList(ApiCallback callback, long id, String token, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // The paging values are converted with String.valueOf, so pageNum 2 and pageSize 20 become
        // "2" and "20".
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_INTEGRAL_ORDER_LIST, params, callback,0);
    }

    //  获取订单列表
    public static void getOrderList(ApiCallback callback, long id, String token, int status) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // status is always sent, including 0 or negative values, unlike getAgentOrder, which drops
        // status when it is not positive.
        params.put("status", String.valueOf(status));
        sendRequest(ApiEnum.GET_ORDER_LIST, params, callback,0);
    }


    // 订单提交
    public static void commitOrder(ApiCallback callback, long id, String token,
                                   String tbOrderId, String imgUrl, String couponSource, String couponAmount) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        params.put("tbOrderId", tbOrderId);
        params.put("imgUrl", imgUrl);
        params.put("couponSource", couponSource);
        // couponAmount is already a String, so String.valueOf only changes a null into the text
        // "null". The other fields here are put as given, nulls included.
        params.put("couponAmount", String.valueOf(couponAmount));
        sendRequest(ApiEnum.COMMIT_ORDER, params, callback,0);
    }


    // 获取分享素材
    public static void getResource(ApiCallback callback, String category) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("category", category);
        sendRequest(ApiEnum.GET_RESOURCE, params, callback,0);
    }


    // 获取用户信息
    public static void getUserInfo(ApiCallback callback,UserBean userBean) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The agent branch is taken only when userBean has agent info whose id and access token
        // are both non-null; then the agent id goes under "a" and the agent token under "t". In
        // every other case the user's id and token go under "u" and "t". For example, agent info
        // with id 7 and token "x" gives a="7" and t="x", while the same agent info with a null
        // token falls back to the user pair. userBean must be non-null, because getAgentInfo is
        // called on it first.
        AgentBean agentBean = userBean.getAgentInfo();
        if(agentBean != null) {//代理商
            if(agentBean.getId() != null && agentBean.getAccessToken() != null) {//代理商
                params.put("a", String.valueOf(agentBean.getId()));
                params.put("t", agentBean.getAccessToken());
            }else {
                // The agent info is present but incomplete here, so the user credentials are used
                // instead and the request still carries a "t" key.
                params.put("u", String.valueOf(userBean.getId()));
                params.put("t", userBean.getAccessToken());
            }
        }else {
            params.put("u", String.valueOf(userBean.getId()));
            params.put("t", userBean.getAccessToken());
        }

        // Exactly one of "a" or "u" ends up in the map, never both, together with a single "t".
        sendRequest(ApiEnum.GET_USER_INFO, params, callback,0);


    }


    // 设置师傅
    public static void setMaster(ApiCallback callback, long id, String token, String invitationCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // invitationCode is put as given, with no empty check, unlike the optional fields in
        // login.
        params.put("invitationCode", invitationCode);
        sendRequest(ApiEnum.SET_MASTER, params, callback,0);
    }


    // 获取我的徒弟列表
    public static void getFriendList(ApiCallback callback, long id, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        // Builds the same user pair as getFriendOrderList; only the ApiEnum value tells the two
        // requests apart.
        params.put("t", token);
        sendRequest(ApiEnum.GET_FRIEND_LIST, params, callback,0);
    }

    // 我要提现
    public static void getMoney(ApiCallback callback, long id, String token, String zfbAcount, double amount, String name) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        params.put("zfbAcount", zfbAcount);
        // amount is a double, so String.valueOf prints it in Java's double form. For example, 12.5
        // becomes "12.5", 100 becomes "100.0", and 10000000 becomes "1.0E7".
        params.put("amount", String.valueOf(amount));
        params.put("name", name);
        sendRequest(ApiEnum.GET_MONEY, params, callback,0);
    }


    // 获取我的徒弟订单列表
    public static void getFriendOrderList(ApiCallback callback, long id, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.GET_FRIEND_ORDER_LIST, params, callback,0);
    }


    // 查询推荐商品
    public static void getDawanjiaList(ApiCallback callback, String query, String sort, String order, String start, String limit, String keywords) {
        Map<String, Object> params = new HashMap<String, Object>();
        // "q", "sort", "order", "start" and "limit" are always put, even when null. keywords is
        // skipped only when null, so an empty string is still sent, which differs from the isEmpty
        // checks used for deviceId.
        params.put("q", query);
        params.put("sort", sort);
        params.put("order", order);
        params.put("start", start);
        params.put("limit", limit);
        if (keywords != null)
            params.put("keywords", keywords);
        sendRequest(ApiEnum.GET_DAWANJIA_LIST, params, callback,0);
    }


    // 获取淘宝口令
    public static void getTaobaoSerect(ApiCallback callback, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The single id goes under "ids" as text, so 42 becomes "42"; no token or user pair is
        // sent.
        params.put("ids", String.valueOf(id));
        sendRequest(ApiEnum.GET_TAOBAO_SERECT, params, callback,0);
    }


    // 获取淘宝新的优惠券口令
    public static void getTaobaoNewUrl(ApiCallback callback, String item_id, String xor_id, String text, String url) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("item_id", item_id);
        // "code" is a fixed value that is the same on every call of this method and does not
        // depend on any argument.
        params.put("code", "KB6CSY");//大玩家渠道固定参数
        params.put("xor_id", xor_id);
        params.put("text", text);
        // "url" is first set to an empty string and then replaced when url is non-null, because
        // HashMap.put overwrites an existing key. The map therefore always has a "url" entry,
        // holding "" for a null argument. text and xor_id are put without checks.
        params.put("url", "");
        if (url != null)
            params.put("url", url);
        sendRequest(ApiEnum.GET_TAOBAO_NEW_URL, params, callback,0);
    }


    // 记录App渠道信息
    public static void setAppChannel(ApiCallback callback, long id, String token, String userSource) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // userSource is sent alongside the user's "u"/"t" pair with no empty check.
        params.put("userSource", userSource);
        sendRequest(ApiEnum.SET_APP_CHANNEL, params, callback,0);
    }

    // 提交反馈
    public static void reportAdvise(ApiCallback callback, long id, String token, String content, File file) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        params.put("content", content);
        // The image file is the only non-String value placed in any map here, which the Object
        // value type of the map allows. When file is null, the "uploadImage" key is left out
        // entirely.
        if (file != null) {
            params.put("uploadImage", file);
        }
        sendRequest(ApiEnum.REPORT_ADVISE, params, callback,0);
    }


    // 获取版本信息
    public static void checkUpdate(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // This is another parameterless call, defined only by ApiEnum.CHECK_UPDATE.
        sendRequest(ApiEnum.CHECK_UPDATE, params, callback,0);
    }


    // 获取商品详情图列表
    public static void getDetailPictureList(ApiCallback callback, String goodsId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // goodsId is already a String and is passed through without conversion.
        params.put("goodsId", goodsId);
        sendRequest(ApiEnum.GET_DETAIL_PICTURE_LIST, params, callback,0);
    }


    // 生成二微推广conversionUrl
    public static void getCouponUrl(ApiCallback callback, long id, String couponHref, String buyHref) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The user id is sent only when it is positive, so 0 or any negative id leaves out "u".
        // couponHref is left out only when null, while buyHref is always put. For id=0 and
        // couponHref=null, the map holds just "buyHref".
        if(id > 0){
            params.put("u", String.valueOf(id));
        }
        if(couponHref != null){
            params.put("couponHref", couponHref);
        }
        params.put("buyHref", buyHref);
        sendRequest(ApiEnum.GET_COUPON_URL, params, callback,0);
    }


    // 生成淘口令
    public static void getTaoPassword(ApiCallback callback, String mergeUrl) {
        Map<String, Object> params = new HashMap<String, Object>();
        // mergeUrl is the only parameter and is sent unchecked.
        params.put("mergeUrl", mergeUrl);
        sendRequest(ApiEnum.GET_TAO_PASSWORD, params, callback,0);
    }

    // 代理商获取订单
    public static void getAgentOrder(ApiCallback callback, long id, String token, int status, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Agent calls use "a" for the id. status is included only when it is greater than 0, so
        // status 0 leaves the key out, while status 3 gives "status"="3".
        params.put("a", String.valueOf(id));
        params.put("t", token);
        if(status > 0){
            params.put("status", String.valueOf(status));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_AGENT_ORDER, params, callback,0);
    }

    // 代理商获取团队收益概览
    public static void getAgentEarning(ApiCallback callback, long id, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Builds the same "a"/"t" pair as getAgentOrder, with no further fields.
        params.put("a", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.GET_AGENT_EARNING, params, callback,0);
    }
    // 获取今日热推
    public static void getTodayGoods(ApiCallback callback,int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The map is empty, but the caller's int id is passed as the last argument to sendRequest,
        // where most other methods pass 0.
        sendRequest(ApiEnum.GET_TODAY_GOODS, params, callback,id);
    }
    // 获取弹窗推荐
    public static void getDialogGoods(ApiCallback callback,int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Has the same shape as getTodayGoods: an empty map, with the caller's int forwarded as
        // sendRequest's last argument.
        sendRequest(ApiEnum.GET_DIALOG_GOODS, params, callback,id);
    }
    // 获取主推荐商品
    public static void getRecommendGoods(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_RECOMMEND_GOODS, params, callback,0);
    }
    // 获取商品列表
    public static void getGoodsDetail(ApiCallback callback,String goodIds,int pageNum,int pageSize,int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // goodIds is a single String taken as given. The paging ints are converted to text, and
        // id, as in getTodayGoods, is forwarded to sendRequest rather than put in the map.
        params.put("goodIds", goodIds);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_GOODS_DETAIL, params, callback,id);
    }
    // 申请代理商
    public static void applyAgent(ApiCallback callback,long id,String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        // This call uses the ordinary user pair "u"/"t", not the agent key "a".
        params.put("u", String.valueOf(id));
        params.put("t", token);
        sendRequest(ApiEnum.APPLY_AGENT, params, callback,0);
    }

    // 生成短链接
    public static void getShortUrl(ApiCallback callback,String function,String query,String appName) {
        Map<String, Object> params = new HashMap<String, Object>();
        // All three strings are put as given, null included.
        params.put("function", function);
        params.put("query", query);
        params.put("appName", appName);
        sendRequest(ApiEnum.GET_SHORT_URL, params, callback,0);
    }

    // 获取团队成员
    public static void getAgentTeam(ApiCallback callback,long id,String token,int agentLevel,int order) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("a", String.valueOf(id));
        params.put("t", token);
        // agentLevel is always sent, but order only when it is positive. For example, agentLevel 2
        // with order 0 sends "agentLevel"="2" and no "order" key.
        params.put("agentLevel", String.valueOf(agentLevel));
        if(order > 0){
            params.put("order", String.valueOf(order));
        }
        sendRequest(ApiEnum.GET_AGENT_TEAM, params, callback,0);
    }

    // 代理商取现
    public static void getAgentMoney(ApiCallback callback,long id,String token,String zfbAcount,double amount,String name) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Mirrors getMoney field for field, with "a" in place of "u". amount follows the same
        // double-to-text rule, so 50 becomes "50.0".
        params.put("a", String.valueOf(id));
        params.put("t", token);
        params.put("zfbAcount", zfbAcount);
        params.put("amount", String.valueOf(amount));
        params.put("name", name);
        sendRequest(ApiEnum.GET_AGENT_MONEY, params, callback,0);
    }

    // 根据订单id获取图片
    public static void getOrderImage(ApiCallback callback,String ids) {
        Map<String, Object> params = new HashMap<String, Object>();
        // ids is a String passed through unchanged, with no null check.
        params.put("ids", ids);
        sendRequest(ApiEnum.GET_ORDER_IMAGE, params, callback,0);
    }

    // 代理商获取现金流水
    public static void getAgentMoneyLog(ApiCallback callback, long id, String token, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("a", String.valueOf(id));
        params.put("t", token);
        // Uses the same paging conversion as getFavoriteGoods and getIntegralOrderList, but under
        // the agent "a" key.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_AGENT_MONEY_LOG, params, callback,0);
    }

    // 获取活动列表
    public static void getActivity(ApiCallback callback, String actId,String tab,int pageNum,int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("actId", actId);
        // tab is optional and is left out when StringUtil.isEmpty reports it empty; actId is
        // always put, even when null.
        if(!StringUtil.isEmpty(tab)){
            params.put("tab",tab);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_ACTIVITY, params, callback,0);
    }

    // 获取主页按钮
    public static void getMainPageButton(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_MAIN_PAGE_BUTTON, params, callback,0);
    }

    // 获取主页banner
    public static void getMainPageBanner(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_MAIN_PAGE_BANNER, params, callback,0);
    }

    // 获取导购商品Logo
    public static void getMainPageLogo(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_MAIN_PAGE_LOGO, params, callback,0);
    }

    // 获取热门搜索
    public static void getHotSearch(ApiCallback callback) {
        // Like the other main-page calls above, this sends an empty map and is told apart only by
        // its ApiEnum value.
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_HOT_SEARCH, params, callback,0);
    }

    // 获取悬浮按钮
    public static void getSuspension(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_SUSPENSION, params, callback,0);
    }

    // 获取收藏商品列表
    public static void getFavoriteGoods(ApiCallback callback, long id, String token, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_FAVORITE_GOODS, params, callback,0);
    }

    // 批量删除收藏商品
    public static void deleteFavoriteGood(ApiCallback callback, long id, String token, String commodityIds) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // commodityIds is already a String, so String.valueOf only turns a null into the text
        // "null". The caller decides how several ids are joined inside that one string.
        params.put("commodityIds", String.valueOf(commodityIds));
        sendRequest(ApiEnum.DELETE_FAVORITE_GOOD, params, callback,0);
    }

    // 添加收藏商品
    public static void addFavoriteGood(ApiCallback callback, long id, String token, String commodityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        // checkFavoriteGood builds the same map and differs only in ApiEnum.CHECK_FAVORITE_GOOD.
        params.put("commodityId", String.valueOf(commodityId));
        sendRequest(ApiEnum.ADD_FAVORITE_GOOD, params, callback,0);
    }

    // 判断是否收藏过商品
    public static void checkFavoriteGood(ApiCallback callback, long id, String token, String commodityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(id));
        params.put("t", token);
        params.put("commodityId", String.valueOf(commodityId));
        sendRequest(ApiEnum.CHECK_FAVORITE_GOOD, params, callback,0);
    }

    // 获取分享参数
    public static void getShareParams(ApiCallback callback, long id, String commodityIds, String params) {
        // The map cannot be named params, because Java does not allow a local variable to share a
        // parameter's name. "u" is always put, even for 0, unlike getCouponUrl, which drops ids
        // that are not positive. params is added only when StringUtil.isEmpty reports it
        // non-empty.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("u", String.valueOf(id));
        map.put("commodityIds", String.valueOf(commodityIds));
        if(!StringUtil.isEmpty(params)){
            map.put("params", String.valueOf(params));
        }

        sendRequest(ApiEnum.GET_SHARE_PARAMS, map, callback,0);
    }

    // 生成订单和执行支付获取
    public static void createOrder(ApiCallback callback, long id, String token,
                                       String subject, String body, long typeId, long marketingId, double totalAmount) {
        Map<String, Object> params = new HashMap<String, Object>();
        // typeId and marketingId are longs sent as text, and totalAmount is a double converted
        // with String.valueOf, so 9.9 gives "9.9" and 10 gives "10.0". subject and body are put as
        // given.
        params.put("u", String.valueOf(id));
        params.put("t", token);
        params.put("subject", subject);
        params.put("body", body);
        params.put("typeId", String.valueOf(typeId));
        params.put("marketingId", String.valueOf(marketingId));
        params.put("totalAmount", String.valueOf(totalAmount));

        sendRequest(ApiEnum.CREATE_ORDER, params, callback,0);
    }

    // 获取分享背景图片
    public static void getShareBackground(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_SHARE_BACKGROUND, params, callback,0);
    }

    // 获取开屏广告
    public static void getSplashScreen(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // type is fixed at "1", as the inline note marks, and the caller cannot change it.
        params.put("type", String.valueOf(1)); //启动屏
        sendRequest(ApiEnum.GET_SPLASH_SCREEN, params, callback,0);

    }

    // 获取淘宝搜索列表
    public static void getTaobaoList(ApiCallback callback, String keyword, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // hasCoupon is fixed at "0". keyword goes through String.valueOf, so a null keyword is
        // sent as the text "null" rather than being left out.
        params.put("hasCoupon", String.valueOf(0));
        params.put("keyword", String.valueOf(keyword));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_TAOBAO_LIST, params, callback,0);
    }

    // 获取优惠券列表
    public static void getCouponList(ApiCallback callback, String keyword, String cid, int sortType, String minId, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", String.valueOf(keyword));
        // cid is optional and dropped when empty. minId is always sent, and a null minId becomes
        // the text "null".
        if(!StringUtil.isEmpty(cid)) {
            params.put("cid", String.valueOf(cid));
        }
        params.put("sortType", String.valueOf(sortType));
        params.put("minId", String.valueOf(minId));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_COUPON_LIST, params, callback,0);
    }

    // 获取导购商品列表
    public static void getMainPageList(ApiCallback callback, String minId, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // This method has no optional fields: minId and pageSize are always sent as text.
        params.put("minId", String.valueOf(minId));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_MAIN_PAGE_LIST, params, callback,0);
    }

    // 获取按钮商品列表
    public static void getButtonGoodsList(ApiCallback callback, int type,int sortType, String minId, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // type and sortType are ints that are always sent, so 0 is sent as "0" rather than
        // omitted.
        params.put("type", String.valueOf(type));
        params.put("sortType", String.valueOf(sortType));
        params.put("minId", String.valueOf(minId));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_BUTTON_GOODS_LIST, params, callback,0);
    }
}
