package com.misanix.xiamen.findcouponsnet.http;

import android.os.Looper;

import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * HttpApi's requests through BaseApi against the backend stand-in: the answer is parsed with the
 * entry's TypeToken and handed back on the main thread, to onApiResult or onUniqueResult by type.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest implements ApiCallback {

    private Boolean success;
    private ApiEnum api;
    private ReturnBean<?> bean;
    private Object unique;
    private int code = -1;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend().reset();
    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> bean, int code) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        this.success = success;
        this.api = api;
        this.bean = bean;
        this.code = code;
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object result, int code) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        this.api = api;
        this.unique = result;
        this.code = code;
    }

    @Test
    public void type0AnswerReachesOnApiResultWithItsBeanAndCode() {
        HttpApi.getGoodsDetail(this, "560011,560006", 1, 10, 2);
        TestSupport.await(() -> success != null);

        assertTrue(success);
        assertEquals(ApiEnum.GET_GOODS_DETAIL, api);
        assertEquals(2, code);
        List<SelfDataBeanV2> goods = (List<SelfDataBeanV2>) bean.getData();
        assertEquals(2, goods.size());
        assertEquals("560011", goods.get(0).getCommodityId());
        assertEquals("手撕面包整箱早餐", goods.get(1).getTitle());
        assertEquals(9.9, goods.get(1).getDiscountPrice(), 0.001);
    }

    @Test
    public void type1AnswerReachesOnUniqueResultAsTheRawList() {
        HttpApi.getDawanjiaList(this, "1", "meishi", "pdtbuy", "0", "2", null);
        TestSupport.await(() -> api != null);

        assertNull(success);
        assertEquals(ApiEnum.GET_DAWANJIA_LIST, api);
        List<TBNewDataBean> goods = (List<TBNewDataBean>) unique;
        assertEquals(2, goods.size());
        assertTrue(goods.get(0).getPdtbuy() <= goods.get(1).getPdtbuy());
    }

    @Test
    public void failuresReportSuccessFalse() {
        // a wrong token: the server's failure and its message
        HttpApi.getInviteCode(this, BackendServer.USER_ID, "wrong");
        TestSupport.await(() -> success != null);
        assertFalse(success);
        assertEquals("登录已失效，请重新登录", bean.getMessage());

        // a path the server does not serve (HTTP 404)
        success = null;
        HttpApi.getCompanyServer(this);
        TestSupport.await(() -> success != null);
        assertFalse(success);
        assertEquals(ApiEnum.GET_COMPANY_SERVER, api);
    }
}
