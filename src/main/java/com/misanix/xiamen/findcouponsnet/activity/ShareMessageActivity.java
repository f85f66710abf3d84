/*
 * Shows the signed-in user's invite code and lets them copy it, open an image-sharing screen, or
 * share a web link to one of four social platforms. On creation it asks the server for the invite
 * code. When that result arrives through onApiResult, it asks for a short URL built from the code,
 * which can arrive through onApiResult or onUniqueResult. A share button click first passes a
 * storage permission check. If code or url is still empty, it sets isShare and restarts the fetch
 * chain, and the short-URL handler then performs the deferred share.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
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

public class ShareMessageActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView codeTv;
    private ImageView shareMoment;
    private ImageView shareWechat;
    private ImageView shareQZone;
    private ImageView shareQQ;
    private LinearLayout layoutShare;

    private String code;
    private String url;

    private UserBean user;

    /**
     * Set when a share was asked for before code and url were known; each short-URL handler clears
     * it before calling share(), so the deferred request runs once.
     */
    private boolean isShare;
    private final String TAG = "InviteActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_message);
        context = this;
        // The activity itself is the header's right-text listener, so that tap arrives in onClick
        // as the head_right_text case.
        setRightTextEvent("复制邀请码", this);
        initView();
        user = App.getUser(this);
        // Must run before any share button can reach share(), since share() indexes platforms by
        // position.
        initSharePlatform();
        getCode();
    }

    private void initView() {
        codeTv = findViewById(R.id.invite_code);
        codeTv.setText("");
        shareMoment = findViewById(R.id.share_moment);
        shareWechat = findViewById(R.id.share_wechat);
        shareQZone = findViewById(R.id.share_qzone);
        shareQQ = findViewById(R.id.share_qq);
        layoutShare = findViewById(R.id.layout_share);

        shareMoment.setOnClickListener(this);
        shareWechat.setOnClickListener(this);
        shareQZone.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
    }

    /**
     * A request is sent only when a user is stored; with none, code stays empty, so copying shows
     * its toast and share attempts only set isShare. The progress shown here is closed by either
     * GET_INVITE_CODE branch in onApiResult.
     */
    private void getCode() {
        if(user != null) {
            Progress.show(this, "请稍候");
            HttpApi.getInviteCode(this, user.getId(), user.getAccessToken());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_text: {
                if(StringUtil.isEmpty(code)) {
                    Toast.makeText(context, "未获取到邀请码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This is the android.text ClipboardManager, whose setText stores plain text.
                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(code);
                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
                break;
            }
            case R.id.layout_share: {
                // With no code yet, the tap fetches it again instead of opening the image screen;
                // the click event is logged in both cases. The url is passed as it stands, so it
                // is null if the short URL has not arrived yet.
                if(StringUtil.isEmpty(code)) {
                    getCode();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("url", url);
                    IntentUtil.getInstance().jumpDetail(this, ShareImageActivityV2.class, bundle, false);
                }
                EventUtil.addEvent(context, "invite_click_qrcode");
                break;
            }

            case R.id.share_moment:
                // The values 0 to 3 index platforms in the order initSharePlatform adds them; for
                // example share_qzone sets 2, which selects QZONE.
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
            default:
                break;
        }
    }

    private void prepare() {
        // Request code 86 with P_Storage; sharing or deferring happens only when permission is
        // granted.
        getPermission(new IPermissionCallback() {
            @Override
            public void hasPermission(int code, String[] permission) {
                // without code and short url, fetch them first and share once the url arrives
                if(StringUtil.isEmpty(ShareMessageActivity.this.code) || StringUtil.isEmpty(url)) {
                    isShare = true;
                    getCode();
                    return;
                }
                share();
            }

            @Override
            public void notPermission(int code, String[] permission) {
                Toast.makeText(context, "无法获取存储卡权限", Toast.LENGTH_LONG).show();

            }
        }, 86, P_Storage);
    }

    /**
     * Wraps url in a link card with a fixed title, logo thumbnail and description, and sends it to
     * the platform chosen by position. Callers reach this only after url has been assigned. The
     * outcome comes back through shareListener.
     */
    private void share() {
            UMWeb web = new UMWeb(url);
            web.setTitle("自用省钱，分享赚钱");
            web.setThumb(new UMImage(this, R.mipmap.icon_share_logo));
            web.setDescription("震惊！99%的人都不知道的网购内幕！这里领券购物省钱高达70%，分享还能赚钱");
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(platforms.get(position).mPlatform)
                    .setCallback(shareListener)
                    .share();
    }

    /**
     * Holds the index from the last share button; share() reads it later, possibly after an
     * asynchronous fetch, so a second click before the fetch completes changes the target.
     */
    private int position = 0;
    public ArrayList<SnsPlatform> platforms=new ArrayList<SnsPlatform>();

    // order matches the position values set in onClick
    private void initSharePlatform(){
            platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
            platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
            platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
            platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
    }
    /**
     * Each outcome only shows a toast; onError appends the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ShareMessageActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ShareMessageActivity.this, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(ShareMessageActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onApiResult(boolean isOk, ApiEnum api, ReturnBean bean, int requestId) {
        // On failure only GET_INVITE_CODE is handled, closing the progress with a message; other
        // failed calls are ignored.
        if(isOk) {
            switch (api) {
                case GET_INVITE_CODE:
                    Progress.dismiss(this);
                    InviteCodeBean inviteCodeBean = (InviteCodeBean)bean.getData();
                    code = inviteCodeBean.getCode();
                    codeTv.setText(inviteCodeBean.getCode());
                    // Chains the short-URL request; for example code "AB12" sends the query
                    // "invitationCode=AB12".
                    HttpApi.getShortUrl(this, "down", "invitationCode=" + code, "hxt");
                    break;
                case GET_SHORT_URL:
                    url = (String)bean.getData();
                    // Completes a share deferred by prepare() now that both code and url are set.
                    if(isShare) {
                        isShare = false;
                        share();
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (api) {
                case GET_INVITE_CODE:
                    Progress.dismiss(this, false, "获取邀请码失败");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object result, int requestId) {
        switch (api) {
            case GET_SHORT_URL:
                url = (String)result;
                Log.e(TAG, "url = " + url);
                if(isShare) {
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
        // Forwards activity results to UMShareAPI, which the share SDK needs to finish its
        // callbacks such as those in shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "邀请有奖";
    }
}
