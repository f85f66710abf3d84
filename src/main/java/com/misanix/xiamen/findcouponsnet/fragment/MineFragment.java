/*
 * Shows the account page: the phone number and whether the user is an agent, or a login prompt,
 * plus a set of entries to other screens. showUser reads the saved user through App. It runs again
 * on creation, on resume and whenever the page becomes visible, so the text follows logins made
 * elsewhere. Every entry except the user row goes through App.checkUserLogin.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.ApplyAgentActivity;
import com.misanix.xiamen.findcouponsnet.activity.BenefitActivity;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MoneyDetailActivity;
import com.misanix.xiamen.findcouponsnet.activity.SettingActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShareMessageActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShouCangJiaActivity;
import com.misanix.xiamen.findcouponsnet.activity.WodeTuanDuiActivity;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

/**
 * 「我的」页：显示当前登录的账号（手机号、是否代理），未登录时提供登录入口；
 * 各个入口都经过 App.checkUserLogin 打开。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The root returned by initView; BaseFragment keeps its own reference to it for reuse.
     */
    private View view;
    private TextView phoneTv;
    private TextView agentTv;

    /**
     * Takes no arguments, because everything shown comes from App at display time.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        phoneTv = (TextView) view.findViewById(R.id.mine_phone);
        agentTv = (TextView) view.findViewById(R.id.mine_agent);
        // One listener serves all entries, and onClick tells them apart by view id.
        int[] ids = {R.id.mine_user_layout, R.id.mine_shou_cang_jia, R.id.mine_invite, R.id.mine_team,
                R.id.mine_benefit, R.id.mine_money, R.id.mine_apply_agent, R.id.mine_setting};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        showUser();
        return view;
    }

    @Override
    protected void initData() {

    }

    /**
     * Coming back from another screen, such as LoginActivity, resumes this fragment, so the text
     * is refreshed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切换到「我的」页时刷新登录状态
        if (isVisibleToUser) {
            showUser();
        }
    }

    /**
     * 已登录显示手机号和身份，未登录提示点击登录
     */
    private void showUser() {
        // setUserVisibleHint can be called before the view exists, and getContext is null once the
        // fragment is detached; either case skips the update.
        if (phoneTv == null || getContext() == null) return;
        UserBean user = App.getUser(getContext());
        // A stored user alone is not enough: App.isUserLogin must also agree before the phone
        // number is shown.
        if (user != null && App.isUserLogin(getContext())) {
            phoneTv.setText(user.getPhoneNumber());
            agentTv.setText(App.isAgentLogin(getContext()) ? "代理" : "普通用户");
        } else {
            phoneTv.setText("点击登录");
            agentTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_user_layout:
                // A logged-in user tapping their own row gets no action; only a logged-out user is
                // sent to LoginActivity.
                if (!App.isUserLogin(getContext())) {
                    IntentUtil.getInstance().jumpDetail(getActivity(), LoginActivity.class, null, false);
                }
                break;
            // The remaining entries each pass their target class with a null bundle to
            // App.checkUserLogin.
            case R.id.mine_shou_cang_jia:
                App.checkUserLogin(getActivity(), ShouCangJiaActivity.class, null);
                break;
            case R.id.mine_invite:
                App.checkUserLogin(getActivity(), ShareMessageActivity.class, null);
                break;
            case R.id.mine_team:
                App.checkUserLogin(getActivity(), WodeTuanDuiActivity.class, null);
                break;
            case R.id.mine_benefit:
                App.checkUserLogin(getActivity(), BenefitActivity.class, null);
                break;
            case R.id.mine_money:
                App.checkUserLogin(getActivity(), MoneyDetailActivity.class, null);
                break;
            case R.id.mine_apply_agent:
                App.checkUserLogin(getActivity(), ApplyAgentActivity.class, null);
                break;
            case R.id.mine_setting:
                App.checkUserLogin(getActivity(), SettingActivity.class, null);
                break;
        }
    }
}
