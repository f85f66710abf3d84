/*
 * Wraps every page layout inside a shared frame that holds a title bar and a divider, then fills
 * the bar from the subclass's setTitle() and setIcon() answers. Subclasses must call
 * setContentView after super.onCreate and before setRightTextEvent, because the title bar views
 * are only looked up in setContentView. Permission requests keep one pending callback in a field.
 * getPermission either answers at once or stores the callback, and onRequestPermissionsResult
 * takes it, clears it and reports either the granted or the denied permissions.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带公共标题栏的页面：返回图标（setIcon）、标题（setTitle）、右侧文字（setRightTextEvent），
 * 以及运行时权限申请
 */
public abstract class BaseActivity extends BaseParentActivity {

    /** 存储卡权限 */
    public static final String[] P_Storage = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 标题栏 */
    protected View toolBar;
    /** 标题栏下的分割线 */
    protected View headLine;

    private TextView titleTv;
    private TextView rightTv;

    /**
     * Holds only the latest pending request; calling getPermission again before a result arrives
     * replaces the earlier callback.
     */
    private IPermissionCallback permissionCallback;

    /**
     * 权限申请结果
     */
    public interface IPermissionCallback {
        void hasPermission(int requestCode, String[] permissions);

        void notPermission(int requestCode, String[] permissions);
    }

    /**
     * 标题栏文字
     */
    public abstract String setTitle();

    /**
     * 标题栏左侧图标：1 为返回
     */
    public abstract int setIcon();

    @Override
    public void setContentView(int layoutResID) {
        // The base frame is inflated without a parent, and the page layout is inflated into its
        // base_content container. The frame then becomes the content view, so findViewById below
        // sees both the bar and the page.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(root);

        toolBar = findViewById(R.id.tool_bar);
        headLine = findViewById(R.id.head_line);
        titleTv = (TextView) findViewById(R.id.head_title);
        rightTv = (TextView) findViewById(R.id.head_right_text);
        ImageView backImage = (ImageView) findViewById(R.id.head_back);
        // Any icon value other than 1 hides the back image.
        if (setIcon() == 1) {
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping back acts like the system back key.
                    onBackPressed();
                }
            });
        } else {
            backImage.setVisibility(View.GONE);
        }
        // The subclass's title is read only once, here; later changes go through
        // setTitle(CharSequence).
        titleTv.setText(setTitle());
    }

    /**
     * setTitle(String) 调用时同时更新标题栏
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The guard lets setTitle be called before setContentView has found the title view.
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * 显示标题栏右侧文字，点击交给 listener（id 为 head_right_text）
     */
    public void setRightTextEvent(String text, View.OnClickListener listener) {
        // Must be called after setContentView, because rightTv is null before then.
        rightTv.setText(text);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(listener);
    }

    /**
     * 申请权限：全部已有时直接回调 hasPermission，否则向系统申请
     */
    public void getPermission(IPermissionCallback callback, int requestCode, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are collected, so the system dialog asks only for
            // the missing ones.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // When every permission is already held, the callback gets the full requested list and
            // no callback is stored.
            callback.hasPermission(requestCode, permissions);
            return;
        }
        permissionCallback = callback;
        // The request code is handed to the system so the result comes back under the same code.
        ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result with no pending callback is ignored once the superclass has handled it.
        if (permissionCallback == null) {
            return;
        }
        IPermissionCallback callback = permissionCallback;
        // The field is cleared before reporting, so a callback that starts a new request from
        // inside hasPermission or notPermission keeps its new callback.
        permissionCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // permissions and grantResults are parallel arrays; each permission whose matching
            // result is not granted is collected.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            // On full grant the callback gets the system's list, which holds only the permissions
            // that were missing, not everything passed to getPermission.
            callback.hasPermission(requestCode, permissions);
        } else {
            callback.notPermission(requestCode, denied.toArray(new String[denied.size()]));
        }
    }
}
