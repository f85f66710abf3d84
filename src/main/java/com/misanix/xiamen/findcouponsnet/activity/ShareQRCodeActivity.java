/*
 * Draws the URL passed in the "url" extra as a QR code image and shares a screenshot of the screen
 * to a chosen platform. onCreate reads the extra, binds the views, prepares the DialogShare picker
 * and draws the code. The header's right-side "分享" text opens the picker. Each of the four picker
 * callbacks calls shareImage with its platform and logs an analytics event. shareImage draws the
 * root layout onto a bitmap and hands it to the share SDK, and shareListener reports the outcome.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.QRCodeUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogShare;

public class ShareQRCodeActivity extends BaseActivity implements View.OnClickListener, DialogShare.OnShareClickListener {
    private Context context;
    /**
     * Stays null if the intent has no extras; in that case it is passed to QRCodeUtil.createImage
     * as is.
     */
    private String url;

    private RelativeLayout rootLayout;
    private ImageView qrCodeImage;
    private DialogShare dialogShare;

    @Override
    public String setTitle() {
        return "分享二维码";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qr_code);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            url = bundle.getString("url");
        }
        // initView must run before setImage, which writes into qrCodeImage. initDialog must run
        // before any header tap shows the picker.
        initView();
        initDialog();
        setImage();

        // Wires the header's right text to this activity's onClick, which responds to
        // head_right_text.
        setRightTextEvent("分享", this);
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_image);
    }

    private void initDialog() {
        dialogShare = new DialogShare(this);
        dialogShare.setWindowListener(this);
    }

    private void setImage() {
        // The same value is used for both width and height, so the QR image is square.
        int width = (int) getResources().getDimension(R.dimen.x180);
        Bitmap bitmap = QRCodeUtil.createImage(url,ContextUtil.dip2px(this, width),ContextUtil.dip2px(this, width),null);
        qrCodeImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_right_text:
                dialogShare.show();
                break;
        }
    }

    /**
     * The four picker callbacks differ only in the SHARE_MEDIA constant they pass and the platform
     * label they log.
     */
    @Override
    public void onShareMoment() {
        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform);
        EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "朋友圈");
    }

    @Override
    public void onShareWechat() {
        shareImage(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform);
        EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "微信");
    }

    @Override
    public void onShareQzone() {
        shareImage(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform);
        EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "QQ空间");
    }

    @Override
    public void onShareQQ() {
        shareImage(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform);
        EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "QQ");
    }

    private void shareImage(SHARE_MEDIA platform){
        // RGB_565 has no alpha channel, so any area the layout leaves undrawn would stay at the
        // bitmap's initial black. Setting a white background first fills that area.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The bitmap takes the root layout's current size. That size must already be positive,
        // which it is once the layout has been drawn and the user can tap the picker.
        Bitmap screenshot = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(screenshot);
        rootLayout.draw(canvas);
        // The bitmap from createBitmap(screenshot) is what gets shared. screenshot itself is
        // recycled once share() has been called.
        Bitmap bitmap = Bitmap.createBitmap(screenshot);
        UMImage imagelocal = new UMImage(this, bitmap);
        new ShareAction(this).withMedia(imagelocal)
                .setPlatform(platform)
                .setCallback(shareListener).share();
        screenshot.recycle();
    }

    /**
     * Reports the share outcome as a long toast, the same way InviteActivity does. The start
     * callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareQRCodeActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareQRCodeActivity.this,"分享失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareQRCodeActivity.this,"分享取消",Toast.LENGTH_LONG).show();
        }
    };
}
