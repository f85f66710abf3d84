/*
 * Shows an earnings report for an agent account. onCreate binds the text views and builds a dialog
 * that cannot be dismissed. If App.isAgentLogin is true, it starts a GET_AGENT_EARNING request
 * with the agent's id and access token behind a progress indicator. Otherwise it shows the dialog
 * instead. onApiResult receives the request's outcome, dismisses the progress indicator and, on
 * success, passes the first element of the returned list to setData, which fills five groups of
 * views and a total. The dialog's button goes to ApplyAgentActivity through App.checkUserLogin and
 * closes this screen.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.AgentEarningBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class BenefitActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate, and used for the App lookups, the progress indicator and
     * the dialog.
     */
    private Context context;
    /**
     * Read once in onCreate. Its agent info supplies the id and token for the earnings request.
     */
    private UserBean user;

    /**
     * Areas 1 and 2 hold four amounts each: total, self, first-level and second-level balances for
     * this month and last month. Areas 3 to 5 add a fifth view for an order count. initView binds
     * them and setData fills them.
     */
    private TextView area1Text1;
    private TextView area1Text2;
    private TextView area1Text3;
    private TextView area1Text4;
    private TextView area2Text1;
    private TextView area2Text2;
    private TextView area2Text3;
    private TextView area2Text4;
    private TextView area3Text1;
    private TextView area3Text2;
    private TextView area3Text3;
    private TextView area3Text4;
    private TextView area3Text5;
    private TextView area4Text1;
    private TextView area4Text2;
    private TextView area4Text3;
    private TextView area4Text4;
    private TextView area4Text5;
    private TextView area5Text1;
    private TextView area5Text2;
    private TextView area5Text3;
    private TextView area5Text4;
    private TextView area5Text5;

    /**
     * The only amount that setData formats through StringUtil.getFormatPrice; every other field is
     * shown as its raw value.
     */
    private TextView totalAmount;

    /**
     * Built in initDialog, which runs before onCreate may show it.
     */
    private DialogAlertSimple dialogAlert;

    @Override
    public String setTitle() {
        return "收益报表";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView runs, because the findViewById lookups search
        // this content view.
        setContentView(R.layout.activity_benefit);
        context = this;
        user = App.getUser(context);

        // initView must run before the request starts, since setData writes into these views when
        // the result arrives. initDialog must run before the else branch shows dialogAlert.
        initView();
        initDialog();

        // The agent id and token are read only when this check passes. Otherwise no request is
        // made and the dialog takes over the screen.
        if (App.isAgentLogin(context)) {
            Progress.show(context, "请稍候");
            HttpApi.getAgentEarning(this, user.getAgentInfo().getId(), user.getAgentInfo().getAccessToken());
        }else {
            dialogAlert.show();
        }


    }

    /**
     * Binds each field to the view whose id follows the same areaN_textM pattern in
     * activity_benefit.
     */
    private void initView() {
        area1Text1 = (TextView) findViewById(R.id.area1_text1);
        area1Text2 = (TextView) findViewById(R.id.area1_text2);
        area1Text3 = (TextView) findViewById(R.id.area1_text3);
        area1Text4 = (TextView) findViewById(R.id.area1_text4);

        area2Text1 = (TextView) findViewById(R.id.area2_text1);
        area2Text2 = (TextView) findViewById(R.id.area2_text2);
        area2Text3 = (TextView) findViewById(R.id.area2_text3);
        area2Text4 = (TextView) findViewById(R.id.area2_text4);

        area3Text1 = (TextView) findViewById(R.id.area3_text1);
        area3Text2 = (TextView) findViewById(R.id.area3_text2);
        area3Text3 = (TextView) findViewById(R.id.area3_text3);
        area3Text4 = (TextView) findViewById(R.id.area3_text4);
        area3Text5 = (TextView) findViewById(R.id.area3_text5);

        area4Text1 = (TextView) findViewById(R.id.area4_text1);
        area4Text2 = (TextView) findViewById(R.id.area4_text2);
        area4Text3 = (TextView) findViewById(R.id.area4_text3);
        area4Text4 = (TextView) findViewById(R.id.area4_text4);
        area4Text5 = (TextView) findViewById(R.id.area4_text5);

        area5Text1 = (TextView) findViewById(R.id.area5_text1);
        area5Text2 = (TextView) findViewById(R.id.area5_text2);
        area5Text3 = (TextView) findViewById(R.id.area5_text3);
        area5Text4 = (TextView) findViewById(R.id.area5_text4);
        area5Text5 = (TextView) findViewById(R.id.area5_text5);

        totalAmount = (TextView) findViewById(R.id.total_amount);
    }

    /**
     * Handles only GET_AGENT_EARNING; any other api value goes to default and is ignored. Success
     * dismisses the progress indicator, and failure dismisses it with a failure message instead.
     */
    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean result, int tag) {
        if (success) {
            switch (api) {
                case GET_AGENT_EARNING:
                    Progress.dismiss(context);
                    // The data is cast to a list, and only its first bean is displayed.
                    ArrayList<AgentEarningBean> list = (ArrayList<AgentEarningBean>) result.getData();
                    AgentEarningBean bean = list.get(0);
                    setData(bean);
                    break;
                default:
                    break;
            }
        } else {
            switch (api) {
                case GET_AGENT_EARNING:
                    Progress.dismiss(context, false, "获取报表失败");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each amount is the getter's value with "¥" in front. For example, a month total of 12.5
     * reads "¥12.5". Order counts are wrapped as "(N单)", so 3 orders reads "(3单)".
     */
    private void setData(AgentEarningBean bean) {
        area1Text1.setText("¥" + bean.getMonthTotalBalance());
        area1Text2.setText("¥" + bean.getMonthSelfBalance());
        area1Text3.setText("¥" + bean.getMonthFirstLevelBalance());
        area1Text4.setText("¥" + bean.getMonthSecondLevelBalance());

        area2Text1.setText("¥" + bean.getLastMonthTotalBalance());
        area2Text2.setText("¥" + bean.getLastMonthSelfBalance());
        area2Text3.setText("¥" + bean.getLastMonthFirstLevelBalance());
        area2Text4.setText("¥" + bean.getLastMonthSecondLevelBalance());

        area3Text1.setText("¥" + bean.getMonthTotalBudget());
        area3Text2.setText("¥" + bean.getMonthSelfBudget());
        area3Text3.setText("¥" + bean.getMonthFirstLevelBudget());
        area3Text4.setText("¥" + bean.getMonthSecondLevelBudget());
        area3Text5.setText("(" + bean.getMonthOrders() + "单)");

        area4Text1.setText("¥" + bean.getYesterdayTotalBudget());
        area4Text2.setText("¥" + bean.getYesterdaySelfBudget());
        area4Text3.setText("¥" + bean.getYesterdayFirstLevelBudget());
        area4Text4.setText("¥" + bean.getYesterdaySecondLevelBudget());
        area4Text5.setText("(" + bean.getYesterdayOrders() + "单)");

        area5Text1.setText("¥" + bean.getTodayTotalBudget());
        area5Text2.setText("¥" + bean.getTodaySelfBudget());
        area5Text3.setText("¥" + bean.getTodayFirstLevelBudget());
        area5Text4.setText("¥" + bean.getTodaySecondLevelBudget());
        area5Text5.setText("(" + bean.getTodayOrders() + "单)");

        String s = StringUtil.getFormatPrice(bean.getTotalMoney());
        totalAmount.setText("¥" + s);
    }

    /**
     * Touching outside the dialog and the back key are both disabled, so the button is the only
     * way to leave the dialog.
     */
    private void initDialog() {
        dialogAlert = new DialogAlertSimple(context);
        dialogAlert.setCustomMessage("你还不是合伙人，没有收益。立即成为合伙人，享受收益权限。");
        dialogAlert.setButtonText("立即申请");
        dialogAlert.setTouchOutsideCancelable(false);
        dialogAlert.setBackEnable(false);
        dialogAlert.setWindowListener(new DialogAlertSimple.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {
                // Sends the user through the login check to ApplyAgentActivity with no extras,
                // then finish() closes this report screen so it is not left behind the next one.
                App.checkUserLogin(BenefitActivity.this, ApplyAgentActivity.class, null);
                finish();
            }
        });
    }
}
