/*
 * Shows an agent-upgrade screen whose single button opens a confirmation alert and records a click
 * event. Confirming the alert, when a user was loaded, shows a progress indicator and submits an
 * agent application with the user's id and access token. The outcome returns through onApiResult:
 * success dismisses the progress and shows the upgrade dialog, and failure hands the returned data
 * to App.showApiAlert. onCreate must read the user and build the view and dialogs before any
 * click, because onClick and the alert listener use them.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;
import com.misanix.xiamen.findcouponsnet.widget.DialogUpgradeAgent;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

/**
 * 升级代理Activity
 */
public class ApplyAgentActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private Button upgradeAgentBtn;

    private DialogAlert dialogAlert;

    private DialogUpgradeAgent dialogUpgradeAgent;

    private UserBean user;
    @Override
    public String setTitle() {
        return "升级代理";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_agent);
        this.context = this;

        // The user is read once here and may be null; the alert's confirm button checks it before
        // submitting.
        user = App.getUser(context);

        initView();
        initDialog();
    }

    private void initView() {
        upgradeAgentBtn = (Button) findViewById(R.id.btn_upgrade_to_agent);
        upgradeAgentBtn.setOnClickListener(this);
    }

    private void initDialog() {
        dialogAlert = new DialogAlert(context);
        dialogAlert.setTitleVisible(false);
        dialogAlert.setMessage("确定要申请成为代理吗？");
        dialogAlert.setLeftButtonText("取消").setRightButtonText("确定");
        dialogAlert.setLeftButtonTextColor(R.color.text_black).setRightButtonTextColor(R.color.red);
        dialogAlert.setWindowListener(new DialogAlert.OnWindowAlertListener() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                // With no user, confirming does nothing: no progress is shown and no request is
                // sent.
                if (user != null) {
                    Progress.show(context, "提交中");
                    HttpApi.applyAgent(ApplyAgentActivity.this, user.getId(), user.getAccessToken());
                }
            }
        });

        dialogUpgradeAgent = new DialogUpgradeAgent(context);
        dialogUpgradeAgent.setWindowListener(new DialogUpgradeAgent.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upgrade_to_agent:
                // Clicking only opens the alert and logs the event; the request itself is sent
                // from the alert's right button.
                dialogAlert.show();
                // 统计事件
                EventUtil.addEvent(context, "upgrade_click_upgradebutton");
                break;
            default:
        }
    }

    /**
     * Only APPLY_AGENT is handled; any other api value passes through both switches with no
     * effect. Success first closes the progress opened at submit, then shows the upgrade dialog.
     */
    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean ret, int errorId) {
        if (isSuccess) {
            switch (api) {
                case APPLY_AGENT:
                    Progress.dismiss(context);
                    dialogUpgradeAgent.show();
                    break;
            }
        } else {
            switch (api) {
                case APPLY_AGENT:
                    App.showApiAlert(context, ret, "提交失败");
                    break;
            }
        }
    }
}
