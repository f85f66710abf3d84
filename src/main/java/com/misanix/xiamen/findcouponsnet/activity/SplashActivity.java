/*
 * Shows a full-screen splash image, asks the server for a splash entry, and then opens the guide
 * screen on first launch or the main screen after that. The reply comes back in onApiResult. It
 * either shows the remote image with a click-through link and a five-second countdown, or falls
 * back to a bundled image with a one-second fade-in. The countdown, the fade or a tap on a linked
 * image each end in startJump, which reads the isFirst flag loaded in onCreate.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SplashBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.List;

/**
 * Splash启动界面的展示
 */
public class SplashActivity extends BaseParentActivity implements View.OnClickListener {

    private static final String TAG = "SplashActivity";
    private ImageView splashImage;
    /**
     * Read from the "app_data" preferences; startJump treats 10 as the mark that the guide was
     * already shown, and any other value opens the guide.
     */
    private int isFirst;
    /**
     * Set only when a server image arrives and is null on the fallback path, which is why each
     * cancel call checks it first.
     */
    private JumpTimer timer;
    /**
     * Link from the first splash entry; while it is empty, taps on the image do nothing.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because requestWindowFeature must run before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        isFirst = SPUtil.getInt(this, "app_data", "isFirst");
        initDataView();
        // The result arrives later in onApiResult; until then the image shows plain white.
        HttpApi.getSplashScreen(this);
    }

    private void initDataView() {
        splashImage = (ImageView) findViewById(R.id.splash_image);
        splashImage.setImageResource(R.color.white);
        splashImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.splash_image:
                if (StringUtil.isEmpty(url)) return;
                // Cancelled first so the countdown cannot call startJump a second time after this
                // tap.
                if (timer != null) timer.cancel();
                // The next screen is started before the web page, so the web page opens on top of
                // it.
                startJump();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                IntentUtil.getInstance().jumpDetail(this, WebActivity.class, bundle, false);
                break;

        }
    }

    @Override
    public void onApiResult(boolean appRequestStatus, ApiEnum api, ReturnBean<?> response, int dataSize) {
        if (appRequestStatus) {
            switch (api) {
                case GET_SPLASH_SCREEN:
                    List<SplashBean> data = (List<SplashBean>) response.getData();
                    // An empty or missing list takes the same fallback as a failed request.
                    if (data == null || data.size() == 0) {
                        showDefaultImage();
                        return;
                    }
                    // Only the first entry is used.
                    url = data.get(0).getUrl();
                    ImageUtil.showImage(this, data.get(0).getImageUrl(), splashImage, R.color.white);
                    // startTimer turns 5 into 5000 ms with 1000 ms ticks, and onFinish then moves
                    // on.
                    startTimer(5);
                    break;
            }
        } else {
            switch (api) {
                case GET_SPLASH_SCREEN:
                    showDefaultImage();
                    break;
            }
        }
    }

    private class AnimEndListener extends AnimatorListenerAdapter {
        public AnimEndListener(ObjectAnimator objectAnimator) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            startJump();
        }
    }

    private void showDefaultImage() {
        splashImage.setImageResource(R.mipmap.icon_startup);
        // Fades alpha from 0 to 1 over 1000 ms; the listener then calls startJump, so the fallback
        // image shows for about one second.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(splashImage, View.ALPHA, 0F, 1F);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new AnimEndListener(objectAnimator));
        objectAnimator.start();
    }

    private void startTimer(int sec) {
        timer = new JumpTimer(sec * 1000, 1000);
        timer.start();
    }

    /**
     * Countdown that only calls startJump when it runs out; its ticks do nothing.
     */
    private class JumpTimer extends CountDownTimer {

        public JumpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            startJump();
        }

        @Override
        public void onTick(long l) {

        }
    }

    private void startJump() {
        if (isFirst == 10) {
            if (App.isUserLogin(this)) {
                IntentUtil.getInstance().jumpOther(this, MainActivity.class, true);
            } else {
                IntentUtil.getInstance().jumpOther(this, MainActivity.class, true);
            }
        } else {
            Intent intentSplashToHome = new Intent(this, GuideActivity.class);
            // Saves the mark before leaving, so the next launch goes to the main screen instead.
            SPUtil.save(this, "app_data", "isFirst", 10);
            startActivity(intentSplashToHome);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left during the countdown must not jump on when it ends.
        if (timer != null) timer.cancel();
    }

    /**
     * Asks the launcher to add a home-screen shortcut to this activity, with duplicate set to
     * false, then closes this screen.
     */
    private void startFirst() {
        final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        //快捷方式的标题
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcut);
        finish();
    }

}
