/*
 * Shows the user's team as two tabs of WodeTuanDuiFragment pages, but only when App.isAgentLogin
 * reports true; otherwise it shows a blocking alert whose button leads toward ApplyAgentActivity
 * and closes this screen. onCreate runs a fixed order: bind views, fill tab titles, build the
 * dialogs, then either build fragments and the pager or show the alert. The tab title list is the
 * single source for how many fragments exist and what each tab is labelled.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.fragment.WodeTuanDuiFragment;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;
import com.misanix.xiamen.findcouponsnet.widget.WindowSort;

import java.util.ArrayList;
import java.util.List;

public class WodeTuanDuiActivity extends BaseActivity
    implements WindowSort.OnItemClickListener {

    /**
     * Holds this activity itself, assigned in onCreate before any helper that needs a Context
     * runs.
     */
    private Context context;
    private UserBean user;


    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Index-aligned with fragmentList: pager position i uses title i and fragment i.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private List<WodeTuanDuiFragment> fragmentList = new ArrayList<>();
    /**
     * Stays null when the user is not an agent, because only that branch of onCreate builds and
     * attaches it.
     */
    private FragmentPagerAdapter pagerAdapter;

    private WindowSort windowSort;
    private DialogAlertSimple dialogAlert;

    @Override
    public String setTitle() {
        return "我的团队";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_tuan_dui);
        this.context = this;
        user = App.getUser(context);

        initView();
        // Must run before initFragments, whose loop count is taken from tabTitleList.size().
        initTabTitle();

        // Must come before the branch below, since the else path shows dialogAlert and would fail
        // if it were still null.
        initDialog();

        if (App.isAgentLogin(context)) {
            initFragments();
            initViewPager();
        } else {
            dialogAlert.show();
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    private void initTabTitle() {
        tabTitleList.add("一级合伙人");
        tabTitleList.add("二级合伙人");
    }

    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so both fragments are kept alive once created
        // instead of being torn down on swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(0);
        viewPager.setCurrentItem(0);

        //将tabLayout与viewPager连起来
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), getResources().getColor(R.color.white));
        // Tab labels come from the adapter's getPageTitle, so the adapter must already be set on
        // the pager at this point.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initFragments() {
        for (int i = 0; i < tabTitleList.size(); i++) {
            WodeTuanDuiFragment fragment = WodeTuanDuiFragment.newInstance();
            Bundle bundle = new Bundle();
            // The index is one-based: the first tab gets 1 and the second gets 2.
            bundle.putInt("index", i+1);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        // Returns the prebuilt instances from fragmentList rather than creating a new fragment per
        // getItem call.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitleList.get(position);
            }
        };
    }

    private void initDialog() {
        windowSort = new WindowSort(context);
        windowSort.setOnItemClickListener(this);
        windowSort.setViewState(1);

        dialogAlert = new DialogAlertSimple(context);
        dialogAlert.setCustomMessage("你还不是合伙人，没有团队。立即成为合伙人，享受团队收益。");
        dialogAlert.setButtonText("立即申请");
        // Together with the next line this leaves the button as the only way to leave the dialog.
        dialogAlert.setTouchOutsideCancelable(false);
        dialogAlert.setBackEnable(false);
        dialogAlert.setWindowListener(new DialogAlertSimple.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {
                App.checkUserLogin(WodeTuanDuiActivity.this, ApplyAgentActivity.class, null);
                // Closes this screen after the login check so the user does not return to an empty
                // team page.
                finish();
            }
        });
    }

    @Override
    public void onPositionClick(int position) {
        switch (position) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean result, int resultCode) {
        if (isSuccess) {
            switch (api) {

            }
        }
    }

}
