/*
 * Drives DetailActivityV2 under Robolectric against the local backend that TestSupport starts, and
 * resets before each test, so favourites and request counts begin empty. Static helpers fetch real
 * beans through the app's own HttpApi calls, open the page with one bean as an Intent extra, and
 * read back text views and the badged title. Each test then taps views and uses TestSupport.await
 * to wait for the asynchronous answers. setUp marks the detail guide as already seen so it does
 * not cover the page; the guide test clears that flag before it opens a page.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.http.ApiCallback;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogDetailShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DetailActivityV2 against the backend stand-in: the page from each source, the detail pictures,
 * the coupon page, sharing, the favourite toggle and the first-visit guide.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The application of the current Robolectric run, used for preferences, started intents and
     * the clipboard.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The reset matters because favouriteToggle compares the exact favourite list of the user.
        TestSupport.startBackend().reset();
        app = RuntimeEnvironment.getApplication();
        // Marks the first-visit guide as seen so its overlay stays hidden; guideShowsOnce writes
        // false here to see it.
        SPUtil.save(app, "guideInfo", "isDetailPageGuide", true);
    }

    /** The answer of one of the app's own HttpApi calls. */
    static Object call(Consumer<ApiCallback> request) {
        // Slot 0 holds the answer and slot 1 the ApiEnum; the wait checks slot 1, so a null answer
        // still ends it.
        final Object[] out = new Object[2];
        request.accept(new ApiCallback() {
            @Override
            public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> bean, int code) {
                // A failed call throws an assertion error naming the api, and slot 1 stays unset.
                assertTrue(api + " failed", success);
                out[0] = bean.getData();
                out[1] = api;
            }

            @Override
            public void onUniqueResult(ApiEnum api, Object result, int code) {
                out[0] = result;
                out[1] = api;
            }
        });
        // Blocks until either callback has stored the api; how long it waits belongs to
        // TestSupport.await.
        TestSupport.await(() -> out[1] != null);
        return out[0];
    }

    static SelfDataBeanV2 good(String id) {
        // Takes the first element of the answered list; an empty answer throws
        // IndexOutOfBoundsException rather than returning null.
        return ((List<SelfDataBeanV2>) call(cb -> HttpApi.getGoodsDetail(cb, id, 1, 10, 0))).get(0);
    }

    /**
     * The extra key selects which source the page reads its goods from; setup() runs create, start
     * and resume, so the views exist when this returns.
     */
    static DetailActivityV2 open(String key, Serializable bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivityV2.class);
        intent.putExtra(key, bean);
        return Robolectric.buildActivity(DetailActivityV2.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title's text after its badge, and the badge's image resource. */
    static String title(Activity activity) {
        // The title must be a Spanned with at least one ImageSpan, otherwise the cast or badge[0]
        // throws.
        Spanned title = (Spanned) ((TextView) activity.findViewById(R.id.detail_title)).getText();
        ImageSpan[] badge = title.getSpans(0, title.length(), ImageSpan.class);
        // The badge source is compared with R.mipmap ids joined to text, so it must be the
        // resource id written as a decimal string; only the text after the span's end is kept and
        // trimmed.
        return badge[0].getSource() + ":" + title.toString().substring(title.getSpanEnd(badge[0])).trim();
    }

    @Test
    public void eachSourceFillsThePageAndNoSourceCloses() {
        // A list item from getDawanjiaList opens under the key tbNewDataBean; the expected texts
        // are those of the backend's first item.
        TBNewDataBean dawanjia = ((List<TBNewDataBean>) call(cb -> HttpApi.getDawanjiaList(cb, "1", "nvzhuang", "default", "0", "1", null))).get(0);
        DetailActivityV2 page = open("tbNewDataBean", dawanjia);
        assertEquals(R.mipmap.icon_tian_mao + ":雪纺碎花连衣裙女夏季新款", title(page));
        // The price goes through the app's own StringUtil, so this check does not fix a decimal
        // format.
        assertEquals("¥" + StringUtil.getFormatPrice(dawanjia.getPdtbuy()), text(page, R.id.detail_quan_hou_jia));
        assertEquals("30元优惠券", text(page, R.id.detail_you_hui_quan_zhi));
        assertEquals("8620笔成交", text(page, R.id.detail_cheng_jiao_liang));
        // No user is signed in yet, so the commission line shows an invitation instead of an
        // amount.
        assertEquals("申请成为合伙人，推广商品拿奖励", text(page, R.id.detail_yong_jin));
        ImageView image = (ImageView) page.findViewById(R.id.detail_image);
        TestSupport.await(() -> image.getDrawable() instanceof BitmapDrawable);
        // Read only after the main bitmap has loaded: the share card image takes the same width as
        // the main image.
        assertEquals(image.getLayoutParams().width, ((ImageView) page.findViewById(R.id.detail_share_image)).getLayoutParams().width);

        // Built locally by Gson from lenient JSON, so this source needs no request; couponAmount 0
        // is the case without a coupon.
        TBItemBean item = new Gson().fromJson("{auctionId:560004,title:'防晒冰丝开衫女薄款',pictUrl:'//img.findcoupons.example/goods/560004.png',"
                + "originalPrice:59,discountPrice:59,couponAmount:0,tkRate:15,userType:0,totalNum:310}", TBItemBean.class);
        page = open("tbItemBean", item);
        assertEquals(R.mipmap.icon_tao_bao + ":防晒冰丝开衫女薄款", title(page));
        assertEquals("¥59.00", text(page, R.id.detail_quan_hou_jia));
        assertEquals("淘宝价¥59.00", text(page, R.id.detail_tao_bao_jia));
        // With no coupon the validity row is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.detail_you_hui_quan_qi_xian).getVisibility());

        // Signing in as an agent makes the same row show a commission figure.
        UserBean agent = TestSupport.signInAgent();
        SelfDataBeanV2 self = good("560009");
        page = open("selfDataBean", self);
        assertEquals(R.mipmap.icon_tian_mao + ":婴儿纸尿裤L码100片", title(page));
        assertEquals("40元", text(page, R.id.detail_share_quan_zhi));
        // The figure is commission × 0.86 × the agent's profitToSelfRate before formatting; for
        // example a commission of 10 with a rate of 0.5 gives 4.3.
        String profit = StringUtil.getFormatPrice(self.getCommission() * 0.86 * agent.getAgentInfo().getProfitToSelfRate());
        assertEquals("推广本商品即可获得¥" + profit + "元佣金", text(page, R.id.detail_yong_jin));

        // An Intent carrying only secretCode has none of the bean keys, so the page shows a toast
        // and finishes during setup.
        Intent none = new Intent(app, DetailActivityV2.class).putExtra("secretCode", "x");
        page = Robolectric.buildActivity(DetailActivityV2.class, none).setup().get();
        assertEquals("商品信息为空。", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void seeMorePicturesFillsTheList() {
        DetailActivityV2 page = open("selfDataBean", good("560005"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.detail_recycler_view);
        // The picture list stays empty until the user asks for it.
        assertEquals(0, list.getAdapter().getItemCount());

        page.findViewById(R.id.detail_see_more_picture).performClick();
        // The tap requests the pictures; the backend answers three for this goods.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.list_divider).getVisibility());
    }

    @Test
    public void getCouponOpensTheStandInCouponPage() {
        DetailActivityV2 page = open("selfDataBean", good("560002"));
        page.findViewById(R.id.detail_ling_quan_bottom).performClick();
        // The coupon link comes from an asynchronous request, so the start is awaited rather than
        // read at once.
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getDataString();
        // Prefix and suffix pin the item id and the pid while leaving the parameters between them
        // free.
        assertTrue(url, url.startsWith("http://uland.coupon-data.example/coupon/edetail?itemId=560002&"));
        assertTrue(url, url.endsWith("&pid=mm_0"));

        // the link is kept: the top button opens it again without a request
        int requests = TestSupport.backend().requestCount("/api/agent/getShareParams");
        // No wait before reading: a kept link needs no request, so the start happens during the
        // click.
        page.findViewById(R.id.detail_ling_quan_top).performClick();
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(requests, TestSupport.backend().requestCount("/api/agent/getShareParams"));
    }

    @Test
    public void shareCopiesTheTextOrHandsTheCardImageOn() throws Exception {
        // Granted before opening so sharing is never held up by a storage permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailActivityV2 page = open("selfDataBean", good("560001"));
        // a share request lost to a dropped network is told and closes its progress
        TestSupport.offline(ApiEnum.GET_SHARE_PARAMS, () -> page.findViewById(R.id.detail_fen_xiang).performClick());
        // The offline wrapper makes only GET_SHARE_PARAMS fail; the toast is awaited because the
        // failure arrives asynchronously.
        TestSupport.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second tap, with the network back, reaches the share dialog.
        page.findViewById(R.id.detail_fen_xiang).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof DialogDetailShare && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        // the share text carries a tao password of the goods' coupon page
        String text = ((TextView) dialog.findViewById(R.id.share_content)).getText().toString();
        assertTrue(text, text.startsWith("雪纺碎花连衣裙女夏季新款"));
        assertTrue(text, text.contains("【券后价】99.00元"));
        // Cuts from the first to the last ￥ inclusive; that token is what the backend resolves to
        // its target.
        String tpwd = text.substring(text.indexOf('￥'), text.lastIndexOf('￥') + 1);
        assertTrue(TestSupport.backend().taoPasswordTarget(tpwd).contains("itemId=560001"));

        // the card's QR code is the short link of the share page, a Tmall goods sending isTBorTM=1
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.detail_share_qr_image)).getDrawable()).getBitmap();
        // Copies the QR bitmap into ARGB ints so ZXing's RGBLuminanceSource can decode it in the
        // JVM.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        String target = TestSupport.backend().shortLinkTarget(link);
        // The decoded short link must resolve through the backend to the share page carrying the
        // goods id and isTBorTM=1.
        assertTrue(target, target.contains("commodityId=560001&") && target.contains("&isTBorTM=1&"));

        dialog.findViewById(R.id.share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文案已复制", ShadowToast.getTextOfLatestToast());

        // No await here: the dialog must show during the click, so the share data of the first
        // request is reused.
        page.findViewById(R.id.detail_fen_xiang).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_wechat).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The card reaches the send Intent as a PNG stream, not as text.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void favouriteToggleAddsThenDeletesAndReportsOnLeaving() {
        DetailActivityV2 page = open("selfDataBean", good("560003"));
        assertEquals("收藏", text(page, R.id.detail_shou_cang_text));
        // While signed out, the toggle opens LoginActivity with isCheck true and adds nothing.
        page.findViewById(R.id.detail_shou_cang_layout).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isCheck", false));

        UserBean user = TestSupport.signInUser();
        // Adding through the API first makes the reopened page start in the favourited state.
        call(cb -> HttpApi.addFavoriteGood(cb, user.getId(), user.getAccessToken(), "560003"));
        Intent intent = new Intent(app, DetailActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", good("560003"));
        // deletePosition comes back in the result when the page closes.
        bundle.putInt("deletePosition", 4);
        intent.putExtras(bundle);
        page = Robolectric.buildActivity(DetailActivityV2.class, intent).setup().get();
        // A final copy for the lambdas, since page is reassigned.
        DetailActivityV2 shown = page;
        TestSupport.await(() -> "已收藏".equals(text(shown, R.id.detail_shou_cang_text)));

        View toggle = page.findViewById(R.id.detail_shou_cang_layout);
        toggle.performClick();
        TestSupport.await(() -> "收藏".equals(text(shown, R.id.detail_shou_cang_text)));
        // Removal reaches the backend, not only the label.
        assertTrue(TestSupport.backend().favorites(BackendServer.USER_ID).isEmpty());

        toggle.performClick();
        TestSupport.await(() -> "已收藏".equals(text(shown, R.id.detail_shou_cang_text)));
        assertEquals(Collections.singletonList("560003"), TestSupport.backend().favorites(BackendServer.USER_ID));

        page.findViewById(R.id.detail_shou_cang_jia).performClick();
        assertEquals(ShouCangJiaActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Leaving reports result code 1001 with the given deletePosition and isDelete false, since
        // the goods is favourited again at that moment.
        page.onBackPressed();
        assertEquals(1001, shadowOf(page).getResultCode());
        assertEquals(4, shadowOf(page).getResultIntent().getIntExtra("deletePosition", -1));
        assertEquals(false, shadowOf(page).getResultIntent().getBooleanExtra("isDelete", true));
        assertTrue(page.isFinishing());

        // a page loaded by its id has no favourite state yet: the tap adds the goods
        DetailActivityV2 byId = Robolectric.buildActivity(DetailActivityV2.class,
                new Intent(app, DetailActivityV2.class).putExtra("apiCode", "560004")).setup().get();
        // Waits for the detail fetched by apiCode, as there is nothing to favourite until it
        // arrives.
        TestSupport.await(() -> text(byId, R.id.detail_title).length() > 0);
        byId.findViewById(R.id.detail_shou_cang_layout).performClick();
        TestSupport.await(() -> "已收藏".equals(text(byId, R.id.detail_shou_cang_text)));
        // The newest favourite comes first in the backend's list.
        assertEquals(Arrays.asList("560004", "560003"), TestSupport.backend().favorites(BackendServer.USER_ID));
    }

    @Test
    public void guideShowsOnceAndStepsThroughItsFourImages() {
        // Clears the seen flag that setUp wrote, so this page shows the guide.
        SPUtil.save(app, "guideInfo", "isDetailPageGuide", false);
        DetailActivityV2 page = open("selfDataBean", good("560006"));
        ImageView guide = (ImageView) page.findViewById(R.id.guide_image);
        assertEquals(View.VISIBLE, guide.getVisibility());
        for (int image : Arrays.asList(R.mipmap.detail_page_guide_1, R.mipmap.detail_page_guide_2,
                R.mipmap.detail_page_guide_3, R.mipmap.detail_page_guide_4)) {
            // Each click moves the background to the next image; after the fourth click the guide
            // hides.
            assertEquals(image, shadowOf(guide.getBackground()).getCreatedFromResId());
            guide.performClick();
        }
        assertEquals(View.GONE, guide.getVisibility());

        // A second page for the same goods skips the guide, so stepping through it stored the
        // flag.
        page = open("selfDataBean", good("560006"));
        assertEquals(View.GONE, page.findViewById(R.id.guide_image).getVisibility());
    }
}
