/*
 * Main screen. It hosts the bottom navigation over five top-level destinations, the options menu
 * and the handling of permission results. getLayoutId, initView and initData override BaseActivity
 * hooks. initData may start tracking setup and then creates the PermissionManager stored in
 * AppConfig. onRequestPermissionsResult reads that manager's preferences to count denials, then
 * either shows a settings guide or tells the presenter that everything was granted.
 */
package com.example.magictools;

import keys.Strings;

import config.AppConfig;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.magictools.BaseActivity;

import app.listeners.NavItemSelectedListener;
import app.net.AdInitTask;
import app.net.AppStateHolder;
import app.net.FileOpener;
import app.net.FlushTask;
import app.net.PageTracker;
import app.net.PermissionManager;
import app.net.SdkManager;

import java.util.ArrayList;
import java.util.HashSet;

import presenter.PermissionPresenter;

public class MainActivity extends BaseActivity {

    public static final int initialTab = 0;

    @Override
    public final int getLayoutId(){
        return R.layout.activity_main;
    }
    @Override
    public final void initView(){
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // All five destinations are top-level, so the action bar shows no Up arrow on any of them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_content,
                R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_picture
        ).build();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // Published through AppConfig so that code outside this activity can reach the bottom bar.
        AppConfig.navView = navView;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is looked up after super.onCreate, so it must already be in the layout by then.
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnItemSelectedListener(new NavItemSelectedListener(5, this));
    }

    @Override
    public final void initData(){
        Context app_ctx = getApplicationContext();
        // Unless the SDK manager is disabled, the AppStateHolder singleton is created and flagged
        // enabled before any tracking setup.
        if (!SdkManager.getInstance().disabled) {
            AppStateHolder.getInstance();
            AppStateHolder.enabled = true;
        }
        // Tracking setup runs only with a non-empty app key, a context, and the manager not
        // disabled.
        if (!TextUtils.isEmpty(SdkManager.getInstance().getAppKey(app_ctx))
                && app_ctx != null
                && !SdkManager.getInstance().disabled
        ) {
            // 调用栈中是否有 Application.onCreate
            boolean isFromApplication = false;
            // Walks the current stack for any onCreate frame whose class is an Application
            // subclass. Classes that fail to load are skipped by the empty catch. The result tells
            // FlushTask whether this start came from Application.onCreate.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stackTrace) {
                String methodName = element.getMethodName();
                if (TextUtils.isEmpty(methodName)) {
                    continue;
                }
                if (methodName.equals("onCreate")) {
                    String className = element.getClassName();
                    Class<?> clazz = null;
                    try {
                        clazz = Class.forName(className);
                    } catch (Throwable e) {
                    }
                    if (clazz != null && Application.class.isAssignableFrom(clazz)) {
                        isFromApplication = true;
                        break;
                    }
                }
            }

            // Runs only if tracking is not yet set up. init runs first, and the FlushTask is then
            // posted to the task's handler with the creation time, so the flush runs later on that
            // handler's thread.
            if (!PageTracker.isInitialized(app_ctx)) {
                AdInitTask adInitTask = AdInitTask.getInstance();
                if (app_ctx != null) {
                    adInitTask.init(app_ctx);
                    final long createTime = System.currentTimeMillis();
                    adInitTask.handler.post(new FlushTask(adInitTask, app_ctx, createTime, isFromApplication));
                }
            }
        }

        // Replaced on every initData, even when the SDK is disabled; onRequestPermissionsResult
        // depends on this field.
        AppConfig.permissionManager = new PermissionManager(this,
                new PermissionPresenter(16, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu){
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // 功能：在导航栏处返回 我们设置的导航按钮和对应的点击事件
        Intent intent = new Intent();
        int id = item.getItemId();

        // The three page items open OtherInfoActivity with a url extra, the next three show a long
        // toast, and the admin item opens system settings.
        if (id == R.id.action_usermsg) {
            intent.putExtra("url", "https://www.app.example/userinfo");
            intent.setClass(this, OtherInfoActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_privatemsg) {
            /* 隐私政策页面 展示 */
            intent.putExtra("url", "https://www.app.example/private");
            intent.setClass(this, OtherInfoActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_help) {
            /* 软件帮助页面 展示 */
            intent.putExtra("url", "https://www.app.example/help");
            intent.setClass(this, OtherInfoActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_suggest) {
            /* 用户的意见建议 留下专属邮箱 */
            Toast.makeText(this, "投诉建议邮箱(7个工作日内反馈)\nfeedback@mail.example",
                    Toast.LENGTH_LONG).show();
            return true;
        } else if (id == R.id.action_aboutme) {
            Toast.makeText(this, "关于我们，当前版本V" + FileOpener.getVersionName(this),
                    Toast.LENGTH_LONG).show();
            return true;

        } else if (id == R.id.action_gongan) {
            Toast.makeText(this, "桂ICP备00000000号",
                    Toast.LENGTH_LONG).show();
            return true;

        } else if (id == R.id.action_admin) {

            // The package: URI points app-details settings at this app, where the user can change
            // permissions they denied.
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
            settingsIntent.setData(uri);
            startActivity(settingsIntent);
            return true;
        }

        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                              @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionManager.REQUEST_CODE == requestCode) {
            PermissionManager permissionManager = AppConfig.permissionManager;
            if (requestCode == PermissionManager.REQUEST_CODE) {
                ArrayList<String> deniedList = new ArrayList<>();
                boolean needSettingsGuide = false;
                // permissions and grantResults are parallel arrays and are read index by index.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // 记录被拒绝的权限及拒绝次数
                        deniedList.add(permissions[i]);
                        String permission = permissions[i];
                        // The stored set is copied before it is modified, because
                        // SharedPreferences forbids changing the set that getStringSet returns.
                        HashSet<String> deniedSet = new HashSet<>(((SharedPreferences) permissionManager.prefs)
                                .getStringSet("denied_permissions", new HashSet<>()));
                        deniedSet.add(permission);
                        ((SharedPreferences) permissionManager.prefs).edit()
                                .putStringSet("denied_permissions", deniedSet).apply();
                        // The count is read before the increment is written, so the stored value
                        // becomes that count plus one.
                        int denialCount = permissionManager.getDenialCount(permission);
                        ((SharedPreferences) permissionManager.prefs).edit()
                                .putInt(Strings.concat("denial_count_", permission), denialCount + 1).apply();
                    } else {
                        // 已授权，清除拒绝记录
                        String permission = permissions[i];
                        HashSet<String> deniedSet = new HashSet<>(((SharedPreferences) permissionManager.prefs)
                                .getStringSet("denied_permissions", new HashSet<>()));
                        // A grant drops the permission from the denied set and deletes its
                        // counter, so a later denial starts counting again.
                        deniedSet.remove(permission);
                        ((SharedPreferences) permissionManager.prefs).edit()
                                .putStringSet("denied_permissions", deniedSet).apply();
                        ((SharedPreferences) permissionManager.prefs).edit()
                                .remove("denial_count_" + permission).apply();
                    }
                }
                // Any denial returns before onAllGranted.
                if (!deniedList.isEmpty()) {
                    for (String permission : deniedList) {
                        int denialCount = permissionManager.getDenialCount(permission);
                        // The guide appears when any denied permission's updated count is even and
                        // at least 2, that is after the 2nd, 4th or 6th denial; after the 1st or
                        // 3rd it does not.
                        if (denialCount >= 2 && denialCount % 2 == 0) {
                            needSettingsGuide = true;
                            break;
                        }
                    }
                    if (needSettingsGuide) {
                        permissionManager.showSettingsGuide();
                    }
                    // Every presenter type returns here; type 15 only adds a log line first.
                    switch (((PermissionPresenter) permissionManager.callback).type) {
                        case 15:
                            Log.d("IdCardActivity", "权限被拒绝: " + deniedList.toString());
                            return;
                        default:
                            return;
                    }
                }
                ((PermissionPresenter) permissionManager.callback).onAllGranted();
            }
        }
    }
}
