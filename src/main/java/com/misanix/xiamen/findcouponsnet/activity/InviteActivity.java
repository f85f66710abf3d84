/*
 * Shows the user's invite code and lets them share a download link that carries it, either as a
 * web link to one of four platforms or as a QR code on ShareQRCodeActivity. Loading happens in two
 * steps. getCode requests the invite code, and when that succeeds, onApiResult requests a short
 * URL built from "invitationCode=" plus the code. The short URL arrives through onApiResult or
 * onUniqueResult and is stored in url. A share tap first needs storage permission. If url is still
 * empty, the tap sets isShare and refetches, and the next short-URL callback clears the flag and
 * shares.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.InviteCodeBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the short-URL result in onUniqueResult.
     */
    private final String TAG = InviteActivity.class.getSimpleName();
    private TextView codeTv;
    private ImageView shareMoment;
    private ImageView shareWechat;
    private ImageView shareQZone;
    private ImageView shareQQ;
    private LinearLayout layoutShare;
    private UserBean user;
    private Context context;
    /**
     * The last invite code received; it is also shown in codeTv.
     */
    private String code;
    /**
     * Pending-share flag. It is set when a share is requested before url exists, and reset by the
     * first short-URL result so that a later result does not share again.
     */
    private boolean isShare;
    /**
     * Short URL from GET_SHORT_URL. It stays empty until loaded, and both the share path and the
     * QR path check it with StringUtil.isEmpty.
     */
    private String url;
    /**
     * Index into platforms: 0 is WEIXIN_CIRCLE, 1 WEIXIN, 2 QZONE and 3 QQ, matching the order
     * used in initSharePlatform.
     */
    private int position = 0;

    /**
     * Filled once in onCreate. share() reads the entry at position.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    @Override
    public String setTitle() {
        return "邀请有奖";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        context = this;
        // initView runs before getCode because the code result writes into codeTv. user must be
        // read before getCode, which skips the request when user is null.
        initView();
        user = App.getUser(this);
        initSharePlatform();
        getCode();
    }

    private void initView() {
        codeTv = (TextView) findViewById(R.id.invite_code);
        // Left blank until GET_INVITE_CODE succeeds.
        codeTv.setText("");

        shareMoment = (ImageView) findViewById(R.id.share_moment);
        shareWechat = (ImageView) findViewById(R.id.share_wechat);
        shareQZone = (ImageView) findViewById(R.id.share_qzone);
        shareQQ = (ImageView) findViewById(R.id.share_qq);
        layoutShare = (LinearLayout) findViewById(R.id.layout_share);

        shareMoment.setOnClickListener(this);
        shareWechat.setOnClickListener(this);
        shareQZone.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
    }

    /**
     * With no user nothing is requested, so code and url stay unset. Later share taps come back
     * here and again do nothing.
     */
    private void getCode() {
        if(user != null){
            Progress.show(this, "请稍候");
            HttpApi.getInviteCode(this, user.getId(), user.getAccessToken());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_moment:
                position = 0;
                prepare();
                EventUtil.addEvent(context, "invite_share_link", "分享平台", "朋友圈");
                break;
            case R.id.share_wechat:
                position = 1;
                prepare();
                EventUtil.addEvent(context, "invite_share_link", "分享平台", "微信");
                break;
            case R.id.share_qzone:
                position = 2;
                prepare();
                EventUtil.addEvent(context, "invite_share_link", "分享平台", "QQ空间");
                break;
            case R.id.share_qq:
                position = 3;
                prepare();
                EventUtil.addEvent(context, "invite_share_link", "分享平台", "QQ");
                break;
            case R.id.layout_share:
                // If the short URL is not loaded yet, this click only retries the fetch, and the QR
                // screen opens on a later click.
                if (StringUtil.isEmpty(url)){
                    getCode();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("url", url);
                    IntentUtil.getInstance().jumpDetail(this, ShareQRCodeActivity.class, bundle, false);
                }
                // This event is logged on every tap, whether the tap retried the fetch or opened
                // the QR screen.
                EventUtil.addEvent(context, "invite_click_qrcode");
                break;

        }
    }

    /**
     * Asks for storage permission through getPermission. When permission is granted, it shares at
     * once if url is loaded; otherwise it marks a pending share and restarts the code and
     * short-URL chain. When permission is denied, it only shows a toast.
     */
    private void prepare() {
        getPermission(new IPermissionCallback() {
            @Override
            public void hasPermission(int requestCode, String[] permissions) {
                if (StringUtil.isEmpty(url)) {
                    isShare = true;
                    getCode();
                } else {
                    share();
                }
            }

            @Override
            public void notPermission(int requestCode, String[] permissions) {
                Toast.makeText(context, "无法获取存储卡权限", Toast.LENGTH_LONG).show();
            }
        }, 86, P_Storage);
    }

    /**
     * Builds a web share of url with a title, the app logo as thumbnail and a description, and
     * sends it to the platform at position. The outcome goes to shareListener. This runs only
     * after url has been set.
     */
    private void share() {
        UMWeb  web = new UMWeb(url);
        web.setTitle("淘宝【优惠搜索】神器");
        web.setThumb(new UMImage(this, R.mipmap.logo));  //缩略图
        web.setDescription("你还在不用优惠券就购买商品吗？惠享淘天猫淘宝优惠搜索神器，获得【高额】优惠，用的越多，省的越多！");
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(platforms.get(position).mPlatform)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Reports the share outcome as a long toast. The start callback does nothing, and the error
     * toast appends the throwable's message.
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
            Toast.makeText(InviteActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InviteActivity.this,"分享失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InviteActivity.this,"分享取消",Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The add order must match the position values assigned in onClick, since share() indexes this
     * list directly.
     */
    private void initSharePlatform(){
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean result, int tag) {
        if (success){
            switch (api){
                case GET_INVITE_CODE:
                    Progress.dismiss(this);
                    InviteCodeBean bean = (InviteCodeBean) result.getData();
                    code = bean.getCode();
                    codeTv.setText(bean.getCode());
                    // For example, the code ABC123 gives the parameter "invitationCode=ABC123" for
                    // the short-URL request.
                    String param = "invitationCode=" + code;
                    HttpApi.getShortUrl(this, "down", param, "hxt");
                    break;
                case GET_SHORT_URL:
                    url = (String) result.getData();
                    // A share that was waiting for the URL completes here.
                    if (isShare){
                        isShare = false;
                        share();
                    }
                    break;
                default:
                    break;
            }
        }else {
            switch (api){
                case GET_INVITE_CODE:
                    Progress.dismiss(this, false, "获取邀请码失败");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object result, int tag) {
        switch (api){
            case GET_SHORT_URL:
                url = (String) result;
                Log.e(TAG, "url = " + url);
                if (isShare){
                    isShare = false;
                    share();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that share flows returning through this
        // activity can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }
}
