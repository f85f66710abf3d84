/*
 * Shows a QR code for a URL passed in the launching intent's extras under "url", and lets the user
 * share a picture of the QR layout. onCreate reads the URL, builds the share dialog, renders the
 * code and attaches the header's right text 分享, which opens the dialog. Each platform callback
 * from the dialog captures rootLayout into a bitmap and hands it to the UMeng ShareAction. It also
 * logs an analytics event. Share outcomes are reported as toasts by shareListener.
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

public class ShareImageActivityV1 extends BaseActivity implements View.OnClickListener, DialogShare.OnShareClickListener {

    /** 上下文 */
    private Context context;

    /** URL */
    private String url;

    /** 二维码布局 */
    private RelativeLayout rootLayout;

    /** 二维码图片 */
    private ImageView qrCodeImage;

    /** 分享弹窗 */
    private DialogShare dialogShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image_v1);
        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // url stays null when the intent carries no extras. It is then passed as is to
            // QRCodeUtil.createImage.
            url = bundle.getString("url");
        }
        // initView must come before setImage, which writes into qrCodeImage, and before any share,
        // which draws rootLayout.
        initView();
        initDialog();
        setImage();
        // The click reaches onClick through the R.id.head_right_text case, which shows the share
        // dialog.
        setRightTextEvent("分享", this);
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_image);
    }


    /**
     * 初始化弹窗
     */
    private void initDialog() {
        dialogShare = new DialogShare(this);
        dialogShare.setWindowListener(this);
    }

    /**
     * 设置二维码图片
     */
    private void setImage() {
        // The x180 dimension is read in pixels and passed through dip2px for both width and
        // height, so the generated QR bitmap is square.
        int size = (int) getResources().getDimension(R.dimen.x180);
        Bitmap bitmap = QRCodeUtil.createImage(url, ContextUtil.dip2px(this, size), ContextUtil.dip2px(this, size), null);
        qrCodeImage.setImageBitmap(bitmap);
    }

    @Override
    public String setTitle() {
        return "分享二维码";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_text:
                dialogShare.show();
                break;
        }
    }

    @Override
    public void onShareMoment() {
        // Each platform callback shares the same capture. It then records an invite_share_qrcode
        // event whose 分享平台 value names the chosen platform.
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

    /**
     * 分享图片
     *
     * @param sharePlatform 平台
     */
    private void shareImage(SHARE_MEDIA sharePlatform) {
        // The capture bitmap is RGB_565, which has no alpha channel, so the layout gets a white
        // background first. Otherwise transparent areas would come out black.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        // The capture uses the laid-out size of rootLayout, so it only works after layout. A zero
        // width or height would make createBitmap throw an IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the layout and its children, including the QR image, into the bitmap through
        // the canvas.
        rootLayout.draw(canvas);

        Bitmap bmp = Bitmap.createBitmap(bitmap);
        //分享图片
        UMImage umImage = new UMImage(this, bmp);

        // The share runs with shareListener as its callback, so the result arrives as a toast
        // rather than a return value.
        new ShareAction(this)
                .withMedia(umImage)
                .setPlatform(sharePlatform)
                .setCallback(shareListener)
                .share();
        bitmap.recycle();
    }

    /**
     * Turns each share outcome into a long toast. onError appends the throwable's message, and
     * onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareImageActivityV1.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareImageActivityV1.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareImageActivityV1.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };
}
