/*
 * Base of the app's fragments: it builds each page's view once and reuses it, gives empty API
 * callbacks that subclasses override, and turns server-configured addresses into screen launches.
 * startJump parses the address, finds the activity class by name and fills a Bundle. It then hands
 * the Bundle to onOpenActivity, which subclasses may override.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.activity.WebActivity;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;
import com.misanix.xiamen.findcouponsnet.http.ApiCallback;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面碎片基类：initView 返回页面，接收接口回调，并按服务器配置的 url 跳转（startJump）
 */
public abstract class BaseFragment extends Fragment implements ApiCallback {

    private static final String TAG = "BaseFragment";

    /**
     * Cached across view destruction, so initView and initData run only once per fragment
     * instance.
     */
    private View rootView;

    /**
     * 页面只建一次：ViewPager 销毁再重建视图时交回同一个根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root must first be removed from the
        // container it was left in; adding it again would throw IllegalStateException.
        if (rootView == null) {
            rootView = initView(inflater, container, savedInstanceState);
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean<?> result, int code) {
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object result, int code) {
    }

    /**
     * 打开页面；checkLoginState 为 true 时未登录先去登录（首页的 Tab 由 MainFragment 的覆盖切换）
     */
    protected void onOpenActivity(Class clazz, boolean checkLoginState, int type, Bundle bundle, String parent) {
        // With the check, App.checkUserLogin receives the class and bundle; without it, the screen
        // opens directly through IntentUtil.
        if (checkLoginState) {
            App.checkUserLogin(getActivity(), clazz, bundle);
        } else {
            IntentUtil.getInstance().jumpDetail(getActivity(), clazz, bundle, false);
        }
    }

    /**
     * 按配置的 url 跳转：
     * http(s) 地址用 WebActivity 打开（"url"、"title"）；
     * "MainActivity?type=N" 切到首页第 N 个 Tab；
     * "页面类名?k=v&..." 打开 activity 包里的该页面，数字参数按 int、其余按 String 传入，
     * TabItemActivity 的 name 和 code 组成 "TaoBaoCodeBean"
     */
    protected void startJump(String url, String title, boolean checkLogin) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Web addresses always open in WebActivity without a login check, whatever checkLogin
        // says.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            onOpenActivity(WebActivity.class, false, 0, bundle, "");
            return;
        }
        int index = url.indexOf('?');
        String name = index < 0 ? url : url.substring(0, index);
        Map<String, String> params = new HashMap<>();
        if (index >= 0) {
            // Each "k=v" pair is split at its first '=', so "a=b=c" maps a to "b=c". Pairs with no
            // key, such as "=x" or "flag", are dropped, and a repeated key keeps its last value.
            for (String param : url.substring(index + 1).split("&")) {
                int eq = param.indexOf('=');
                if (eq > 0) {
                    params.put(param.substring(0, eq), decode(param.substring(eq + 1)));
                }
            }
        }
        Class<?> clazz;
        try {
            // The name is resolved in WebActivity's package, so "TabItemActivity?code=12" loads
            // that package's TabItemActivity; an unknown name is logged and ignored.
            clazz = Class.forName(WebActivity.class.getPackage().getName() + "." + name);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "no screen for " + url);
            return;
        }
        if (name.equals("MainActivity")) {
            onOpenActivity(clazz, checkLogin, Integer.parseInt(params.get("type")), null, "MainActivity");
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only all-digit values become ints: for "TabItemActivity?name=Food&code=12" the
            // bundle gets name "Food", code 12 and a TaoBaoCodeBean of "Food" and "12".
            if (entry.getValue().matches("\\d+")) {
                bundle.putInt(entry.getKey(), Integer.parseInt(entry.getValue()));
            } else {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        if (name.equals("TabItemActivity")) {
            bundle.putSerializable("TaoBaoCodeBean", new TaoBaoCodeBean(params.get("name"), params.get("code")));
        }
        onOpenActivity(clazz, checkLogin, 0, bundle, "");
    }

    /**
     * Percent-decodes one value as UTF-8, so "a%20b" and "a+b" both give "a b"; on an encoding
     * error the raw text is returned.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
