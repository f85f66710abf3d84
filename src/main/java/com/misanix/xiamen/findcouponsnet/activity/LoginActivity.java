/*
 * Collects a phone number, a verification code and an optional invite code, asks the server
 * through HttpApi to send a code or to log in, and handles both answers in onApiResult. A
 * successful login stores the returned user with App.setUser, sets the login flag, binds a push
 * alias and finishes the page. When the page was opened with IntentUtil.EXTRA_CLEAR_TASK, it
 * starts MainActivity before finishing. Each request shows a progress dialog that the matching
 * result closes, with the server's message on failure.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.PushUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

/**
 * 手机号 + 验证码登录，邀请码选填。登录成功后保存用户并关闭页面；
 * 由退出登录（IntentUtil.jumpLogin）打开时，登录后进入首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the activity itself and used as the Context for toasts, dialogs and App
     * calls.
     */
    private Context context;

    private EditText phoneEt;
    private EditText codeEt;
    private EditText inviteCodeEt;

    /** 是否由 jumpLogin 打开（下面的页面已关闭） */
    private boolean isClearTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // Defaults to false when the extra is absent, so a page opened the ordinary way just
        // finishes after login.
        isClearTask = getIntent().getBooleanExtra(IntentUtil.EXTRA_CLEAR_TASK, false);

        phoneEt = (EditText) findViewById(R.id.login_phone);
        codeEt = (EditText) findViewById(R.id.login_code);
        inviteCodeEt = (EditText) findViewById(R.id.login_invite_code);
        Button getCodeBtn = (Button) findViewById(R.id.login_get_code);
        Button loginBtn = (Button) findViewById(R.id.login_button);
        getCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone check runs before the switch, so both buttons require a phone number.
        String phone = phoneEt.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ContextUtil.showToast(context, "请输入手机号");
            return;
        }
        switch (v.getId()) {
            case R.id.login_get_code:
                Progress.show(context, "请稍候");
                // The device id is created and saved on first use, so the code request and the
                // later login send the same id.
                HttpApi.getVerifyCode(this, phone, App.getDeviceId(context));
                break;
            case R.id.login_button:
                String code = codeEt.getText().toString().trim();
                String inviteCode = inviteCodeEt.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    ContextUtil.showToast(context, "请输入验证码");
                    return;
                }
                Progress.show(context, "登录中");
                // A blank invite code is sent as null instead of an empty string.
                HttpApi.login(this, phone, code, StringUtil.isEmpty(inviteCode) ? null : inviteCode,
                        App.getChannel(context), App.getDeviceId(context));
                break;
        }
    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> result, int code) {
        if (success) {
            switch (api) {
                case GET_VERIFY_CODE:
                    Progress.dismiss(context, true, "验证码已发送");
                    break;
                case LOGIN:
                    Progress.dismiss(context);
                    // The user is saved before the login flag is set, so App.checkUserLogin never
                    // sees the flag without a stored user.
                    App.setUser(context, (UserBean) result.getData());
                    App.setUserLogin(context, true);
                    PushUtil.getInstance().setAlias(context);
                    if (isClearTask) {
                        // The pages below were closed, so MainActivity is started to give the user
                        // a page to land on.
                        startActivity(new Intent(context, MainActivity.class));
                    }
                    finish();
                    break;
            }
        } else {
            switch (api) {
                case GET_VERIFY_CODE:
                    // showApiAlert closes the progress dialog opened in onClick and shows the
                    // server's message or this default.
                    App.showApiAlert(context, result, "获取验证码失败");
                    break;
                case LOGIN:
                    App.showApiAlert(context, result, "登录失败");
                    break;
            }
        }
    }

    @Override
    public String setTitle() {
        return "登录";
    }

    @Override
    public int setIcon() {
        return 1;
    }
}
