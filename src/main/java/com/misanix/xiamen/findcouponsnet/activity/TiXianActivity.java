/*
 * Shows the stored agent's balance and submits a withdrawal once the form is checked. The account
 * and real name must be filled in, and the amount must parse as a number and not exceed the
 * balance. The balance and the agent's credentials are read from the user saved by App.setUser
 * when the page is created, so changes made elsewhere are not seen until the page is reopened. A
 * successful request shows a dialog that cannot be dismissed by touching outside it or pressing
 * back, and its button closes the page.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

/**
 * 代理提现：填写支付宝账号、真实姓名和金额，金额不能超过余额。
 */
public class TiXianActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private AgentBean agentBean;
    /** 可提现余额 */
    private double balance = 0;

    private TextView yuETv;
    private EditText accountEt;
    private EditText nameEt;
    private EditText amountEt;
    private Button submitBtn;

    private DialogAlertSimple dialogAlert;

    @Override
    public String setTitle() {
        return "提现";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        context = this;

        UserBean user = App.getUser(context);
        if (user != null) {
            agentBean = user.getAgentInfo();
        }
        if (agentBean != null) {
            balance = agentBean.getBalanceMoney();
        }

        yuETv = (TextView) findViewById(R.id.ti_xian_yu_e);
        accountEt = (EditText) findViewById(R.id.ti_xian_account);
        nameEt = (EditText) findViewById(R.id.ti_xian_name);
        amountEt = (EditText) findViewById(R.id.ti_xian_amount);
        submitBtn = (Button) findViewById(R.id.ti_xian_submit);
        submitBtn.setOnClickListener(this);
        yuETv.setText(StringUtil.getFormatPrice(balance));

        dialogAlert = new DialogAlertSimple(context);
        dialogAlert.setCustomMessage("提现申请已提交，请耐心等待到账。");
        dialogAlert.setButtonText("确定");
        // With outside touch and back disabled, the dialog's button, which finishes the page, is
        // the only way out.
        dialogAlert.setTouchOutsideCancelable(false);
        dialogAlert.setBackEnable(false);
        dialogAlert.setWindowListener(new DialogAlertSimple.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ti_xian_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String account = accountEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        // Checks run in field order and stop at the first problem, so only one toast shows at a
        // time.
        String amountStr = amountEt.getText().toString().trim();
        if (StringUtil.isEmpty(account)) {
            ContextUtil.showToast(context, "请输入支付宝账号");
            return;
        }
        if (StringUtil.isEmpty(name)) {
            ContextUtil.showToast(context, "请输入真实姓名");
            return;
        }
        if (StringUtil.isEmpty(amountStr)) {
            ContextUtil.showToast(context, "请输入提现金额");
            return;
        }
        double amount;
        try {
            // Text that parseDouble rejects, such as "12..5", shows the format toast.
            amount = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            ContextUtil.showToast(context, "请输入正确的金额");
            return;
        }
        // A missing agent also gets the over-balance message. Example: with a balance of 50.00, an
        // amount of 50.01 is rejected and 50 is accepted.
        if (agentBean == null || amount > balance) {
            ContextUtil.showToast(context, "提现金额不能大于余额");
            return;
        }
        Progress.show(context, "提交中");
        // The agent's id and token go with the request, and the amount is sent as parsed.
        HttpApi.getAgentMoney(this, agentBean.getId(), agentBean.getAccessToken(), account, amount, name);
    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> ret, int code) {
        if (success) {
            switch (api) {
                case GET_AGENT_MONEY:
                    // The progress dialog is closed before the success dialog opens.
                    Progress.dismiss(context);
                    dialogAlert.show();
                    break;
            }
        } else {
            switch (api) {
                case GET_AGENT_MONEY:
                    // On failure the form stays filled in, so the user can submit again.
                    App.showApiAlert(context, ret, "提现失败");
                    break;
            }
        }
    }
}
