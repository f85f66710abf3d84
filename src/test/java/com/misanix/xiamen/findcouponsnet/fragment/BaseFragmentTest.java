package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.TestSupport;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router of BaseFragment (startJump), which turns the URLs of the server's configuration into
 * screens, and App.checkUserLogin behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A fragment with no view of its own, so that the router can be called as MainFragment does. */
    public static class RouterFragment extends BaseFragment {
        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return null;
        }

        @Override
        protected void initData() {
        }
    }

    private RouterFragment fragment;
    private ShadowActivity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend().reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fragment = new RouterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "router").commitNow();
        host = shadowOf(activity);
    }

    @Test
    public void webAddressOpensWebActivityWithUrlAndTitle() {
        String url = "https://www.findcoupons.example/activity/summer.html";
        fragment.startJump(url, "夏日清凉节", true);

        Intent intent = host.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("夏日清凉节", ((TextView) web.findViewById(R.id.head_title)).getText().toString());
    }

    @Test
    public void configuredScreenNeedsLoginThenOpensWithItsExtras() {
        String config = "WebActivity?url=https%3A%2F%2Fshop.example%2Fa%3Fb%3D1&title=好货&index=3";

        // Nobody signed in: App.checkUserLogin opens the login screen instead.
        fragment.startJump(config, "", true);
        assertEquals(LoginActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        TestSupport.signInUser();
        fragment.startJump(config, "", true);
        Intent intent = host.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://shop.example/a?b=1", intent.getStringExtra("url"));
        assertEquals("好货", intent.getStringExtra("title"));
        assertEquals(3, intent.getIntExtra("index", -1));
    }
}
