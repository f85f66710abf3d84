/*
 * Lets a page ask its host to switch the home page to another tab.
 */
package com.misanix.xiamen.findcouponsnet.callback;

/**
 * 切换首页 Tab（0 首页，1 搜券，2 我的）
 */
public interface OnChangeTabListener {
    void onChangeTab(int tab);
}
