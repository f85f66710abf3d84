/*
 * Settings screen that shows the signed-in account's phone number and the app version, and offers
 * logout. The user is read once in onCreate and shared with the dialog callback. Tapping the exit
 * button opens a confirmation dialog, and its left button sends the logout request. onApiResult
 * clears the local session and opens the login screen only when that request succeeds.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.PushUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    /** 上下文 */
    private Context context;

    /** 用户信息 */
    private UserBean user;
    /** 弹窗 */
    private DialogAlert dialogAlert;

    /** 版本布局 */
    private RelativeLayout versionLayout;

    /** 版本 */
    private TextView versionTv;

    /** 当前账号 */
    private TextView accountTv;

    /** 退出登录 */
    private Button exitBtn;

    /** 提示 */
    private String tip = "1、增加购物车\n2、增加意见反馈界面\n3、增加购买必看教程\n4、优化页面";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // context is assigned first because App.getUser, initView and initDialog all read it.
        // initView must also run after user is loaded, so the account text can be filled.
        context = this;
        user = App.getUser(context);
        initView();
        initDialog();
    }

    private void initView(){
        versionLayout = (RelativeLayout) findViewById(R.id.version_layout);
        versionTv = (TextView) findViewById(R.id.version_name);
        accountTv = (TextView) findViewById(R.id.zhang_hao);
        exitBtn = (Button) findViewById(R.id.tui_chu);
        versionLayout.setOnClickListener(this);
        exitBtn.setOnClickListener(this);

        /** 获取账号 */
        if(user != null){
            accountTv.setText(user.getPhoneNumber());
        }
        versionTv.setText(App.getVersionName(context));
    }



    /**
     * 初始化弹窗
     */
    private void initDialog() {
        // Built once and reused for every exit tap. Its message asks whether to log out; the left
        // button 退出 confirms and the right button 点错了 has an empty callback.
        dialogAlert = new DialogAlert(context);
        dialogAlert.setTitleVisible(false);
        dialogAlert.setMessage("是否退出登录");
        dialogAlert.setLeftButtonText("退出").setRightButtonText("点错了");
        // Colour resource ids are passed here: grey for the confirming button, red for the
        // cancelling one.
        dialogAlert.setLeftButtonTextColor(R.color.text_grey).setRightButtonTextColor(R.color.red);
        dialogAlert.setWindowListener(new DialogAlert.OnWindowAlertListener() {
            @Override
            public void onLeftButtonClick() {
                // Without a loaded user there is no id or token to send, so confirming does
                // nothing.
                if (user != null) {
                    HttpApi.logout(SettingActivity.this, user.getId(), user.getAccessToken());
                }
            }

            @Override
            public void onRightButtonClick() {

            }
        });
    }

    @Override
    public String setTitle() {
        return "设置";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.version_layout:
                break;
            case R.id.tui_chu:
                dialogAlert.show();
                break;
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiName, ReturnBean<?> bean, int count) {
        if (isSuccess) {
            switch (apiName) {
                // Local logout state changes only after the server call succeeds. Push is stopped,
                // the saved user is set to null and the login flag to false, and then the app
                // jumps to LoginActivity.
                case LOGOUT:
                    PushUtil.getInstance().stopPush(context);
                    App.setUser(this, null);
                    App.setUserLogin(context, false);

                    //退出登录   跳转到登录界面
                    IntentUtil.getInstance().jumpLogin(this,LoginActivity.class);
                    break;
            }
        } else {
            switch (apiName) {
                // On failure nothing local changes and the user stays logged in. An alert is
                // shown, built from the response and the text 退出失败.
                case LOGOUT:
                    App.showApiAlert(context, bean, "退出失败");
                    break;
            }
        }
    }
}
