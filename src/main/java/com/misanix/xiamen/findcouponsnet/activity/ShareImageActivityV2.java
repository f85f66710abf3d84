/*
 * Builds a shareable invite poster from a chosen background image and a QR code for the invite
 * URL, then shares a picture of it to one of four platforms. The URL comes from the intent's "url"
 * extra. When that is empty, the activity fetches the user's invite code, turns it into a short
 * URL, and redraws the QR code and the adapter with it. Background templates fill a horizontal
 * list, and picking one swaps the poster background. A share tapped before the URL exists is
 * remembered in isShare and position, and is completed once GET_SHORT_URL succeeds.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.ShareImageAdapter;
import com.misanix.xiamen.findcouponsnet.bean.InviteCodeBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.ShareBackgroundBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.QRCodeUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class ShareImageActivityV2 extends BaseActivity implements View.OnClickListener, ShareImageAdapter.OnAdapterItemClickListener {

    /** 上下文 */
    private Context context;

    /** URL */
    private String url;

    /** 二维码布局 */
    @ViewInject(R.id.root_layout)
    private RelativeLayout rootLayout;

    /** 背景 */
    @ViewInject(R.id.share_background)
    private ImageView shareBackground;

    /** 二维码图片 */
    @ViewInject(R.id.qr_code_image)
    private ImageView qrCodeImage;

    /**
     * These view fields stay null until ViewUtils.inject(this) in onCreate assigns them by id.
     * recyclerView lists the background templates.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.share_moment)
    private TextView shareMoment;

    @ViewInject(R.id.share_wechat)
    private TextView shareWechat;

    @ViewInject(R.id.share_qzone)
    private TextView shareQZone;

    @ViewInject(R.id.share_qq)
    private TextView shareQQ;

    /** 适配器 */
    private ShareImageAdapter adapter;

    /** 用户信息 */
    private UserBean user;

    /** 数据 */
    private ArrayList<ShareBackgroundBean> dataList;

    /** 分享平台 */
    private int position;

    /** 是否直接分享 */
    private boolean isShare = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image_v2);
        // Injection must run right after setContentView and before initView, which uses
        // recyclerView.
        ViewUtils.inject(this);
        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        // user may be null. getData then sends no request, so url stays empty.
        user = App.getUser(this);

        initView();
        setImage();
        // Templates are requested whether or not a URL came in the intent.
        HttpApi.getShareBackground(this);

        // Without a URL from the intent, the invite-code chain starts at once, so the QR code can
        // be filled before any share tap.
        if (StringUtil.isEmpty(url)) {
            getData();
        }
    }


    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ShareImageActivityV2.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with item 0 selected, matching the first template that the
        // GET_SHARE_BACKGROUND branch shows as the poster background.
        adapter = new ShareImageAdapter(context, url);
        adapter.setClickPosition(0);
        adapter.setAdapterListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        if (user != null) {
            // The progress dialog stays up across the invite-code and short-URL requests. It is
            // dismissed in the GET_SHORT_URL success branch.
            Progress.show(this, "请稍候");
            HttpApi.getShareBackground(this);
            HttpApi.getInviteCode(this, user.getId(), user.getAccessToken());
        }
    }

    /**
     * 设置二维码图片
     */
    private void setImage() {
        int size = (int) getResources().getDimension(R.dimen.x180);
        Bitmap bitmap = QRCodeUtil.createImage(url, ContextUtil.dip2px(this, size), ContextUtil.dip2px(this, size), null);
        qrCodeImage.setImageBitmap(bitmap);
    }

    /**
     * ViewUtils binds these ids to this method. Each platform case sets position, calls prepare to
     * share now or once the URL arrives, then logs the chosen platform.
     */
    @OnClick({R.id.head_right_text, R.id.share_moment, R.id.share_wechat, R.id.share_qzone, R.id.share_qq})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_text:
                break;
            case R.id.share_moment:
                // position maps to the platform in share(): 1 moments, 2 WeChat, 3 Qzone, 4 QQ. It
                // is kept in a field so that a deferred share still knows its target.
                position = 1;
                prepare();
                EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "朋友圈");
                break;
            case R.id.share_wechat:
                position = 2;
                prepare();
                EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "微信");
                break;
            case R.id.share_qzone:
                position = 3;
                prepare();
                EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "QQ空间");
                break;
            case R.id.share_qq:
                position = 4;
                prepare();
                EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "QQ");
                break;
        }
    }

    /**
     * 分享准备
     */
    private void prepare() {
        // With no URL yet, the share is marked pending and the invite-code chain is started. For
        // example, tapping QQ with an empty url sets position 4 and isShare true, and share() runs
        // later from the GET_SHORT_URL branch.
        if (StringUtil.isEmpty(url)) {
            isShare = true;
            getData();
        } else {
            share();
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiName, ReturnBean<?> bean, int count) {
        if (isSuccess) {
            switch (apiName) {
                case GET_INVITE_CODE:
                    // The invite code becomes the query "invitationCode=<code>" for the short-URL
                    // request, chaining the second call off the first.
                    InviteCodeBean inviteCodeBean = (InviteCodeBean) bean.getData();
                    HttpApi.getShortUrl(this, "down", "invitationCode=" + inviteCodeBean.getCode(), "hxt");
                    break;
                case GET_SHORT_URL:
                    Progress.dismiss(this);
                    // The short URL replaces url: the QR bitmap is regenerated and the adapter
                    // receives it too.
                    url = (String) bean.getData();
                    setImage();
                    if (adapter != null) {
                        adapter.setUrl(url);
                    }
                    // isShare is cleared before share(), so a later URL result does not share
                    // again.
                    if (isShare) {
                        isShare = false;
                        share();
                    }
                    break;
                case GET_SHARE_BACKGROUND:
                    dataList = (ArrayList<ShareBackgroundBean>) bean.getData();
                    // A null or empty template list returns early, leaving the adapter and
                    // background unchanged.
                    if (dataList == null || dataList.size() == 0) {
                        return;
                    }
                    adapter.refreshData(dataList);
                    // The first template becomes the background, matching the adapter's initial
                    // selection of 0.
                    ImageUtil.showImage(context, dataList.get(0).getImageUrl(), shareBackground);
                    break;
            }
        } else {
            switch (apiName) {
                case GET_INVITE_CODE:
                    App.showApiAlert(context, bean, "获取邀请码失败");
                    break;
                case GET_SHORT_URL:
                    App.showApiAlert(context, bean, "生成短链接失败");
                    break;
                case GET_SHARE_BACKGROUND:
                    App.showApiAlert(context, bean, "获取背景模板失败");
                    break;
            }
        }
    }

    private void share() {
        // Any other position value, such as the initial 0, matches no case and shares nothing.
        switch (position) {
            case 1:
                shareImage(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform);
                break;
            case 2:
                shareImage(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform);
                break;
            case 3:
                shareImage(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform);
                break;
            case 4:
                shareImage(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform);
                break;
        }
    }

    /**
     * 分享图片
     *
     * @param sharePlatform 平台
     */
    private void shareImage(SHARE_MEDIA sharePlatform) {
        // The capture works as in the QR-only share. A white background is needed for the
        // alpha-less RGB_565 bitmap, and the size comes from the laid-out rootLayout, so it only
        // works after layout.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        rootLayout.draw(canvas);

        // The poster picture, including the chosen background and QR code, becomes the UMImage
        // handed to the chosen platform.
        Bitmap bmp = Bitmap.createBitmap(bitmap);
        //分享图片
        UMImage umImage = new UMImage(this, bmp);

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
            Toast.makeText(ShareImageActivityV2.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareImageActivityV2.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareImageActivityV2.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public String setTitle() {
        return "分享专属海报";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onAdapterItemClick(int position, ShareBackgroundBean shareBackgroundBean) {
        // Marks the tapped item as selected and loads its image into the poster background, which
        // is what the next share captures.
        adapter.setClickPosition(position);
        ImageUtil.showImage(context,shareBackgroundBean.getImageUrl(),shareBackground);
    }
}
