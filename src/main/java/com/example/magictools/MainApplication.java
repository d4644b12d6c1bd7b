/*
 * Application entry point. attachBaseContext installs MultiDex and records the singleton. onCreate
 * returns early on first run or when ads are disabled. Otherwise it builds the ad configuration,
 * initializes the ad SDK, and then either starts it or, if it was already started, opens
 * MainActivity. Two static flags in SdkInitState keep initialization and start from repeating
 * within the process.
 */
package com.example.magictools;

import config.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.lorradex.hl.if_;
import com.lorradex.ra.bs;
import com.lorradex.ree.bd;
import com.lorradex.ree.qd;

import ads.AdConfig;
import ads.AdStarter;
import ads.AdSdkHolder;
import ads.AdSdkUtils;

import java.util.Map;

import state.SdkInitState;

import logging.AdLogger;

import startup.AdStartListener;

public class MainApplication extends MultiDexApplication {

    /**
     * Set in attachBaseContext, which runs before onCreate, so onCreate's uses of it see this
     * object.
     */
    public static MainApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();

       // 初始化函数
        // 首次场景，广告默认关闭，SDK也不初始化
        SharedPreferences sharedPref = getSharedPreferences(
                "is", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The flag defaults to true, so until something stores false under "isfer" in the "is"
        // preferences, every launch returns here. This file only reads it.
        boolean isFirstRun = sharedPref.getBoolean("isfer", true);
        if(isFirstRun || !AppConfig.adsEnabled){
            return;
        }
        // 初始化头条SDK
        // 初始化SDK
        if(!SdkInitState.initialized){
            // 使用Builder模式构建配置
            AdConfig config = new AdConfig();
            config.appId = "YOUR_APP_ID";  // AppId
            config.appName = "pdf全能免费转换";
            config.earlyInit = false;
            config.extraOption = false;
            // 设置日志实现（可选）
            config.logger = new AdLogger();

            AdConfig adConfig = new AdConfig(config);
            bs.i(instance);
            AdSdkHolder.config = adConfig;

            // earlyInit is set to false above, so with this config qd.i() is not reached.
            if(AdSdkHolder.config != null && AdSdkHolder.config.earlyInit) {
                qd.i();
            }

            // 初始化SDK
            AdConfig ttGenConfig = AdSdkHolder.config;
            // Both checks stop the launch with an exception instead of initializing without a
            // context or a config.
            if (instance == null) {
                throw new IllegalArgumentException("Context is null, please check.");
            }
            if (ttGenConfig == null) {
                throw new IllegalArgumentException("TTAdConfig is null, please check.");
            }

            AdSdkUtils.setContext(instance);
            if(!bd.i()) {
                if(ttGenConfig.extras != null) {
                    Object liveInit = ttGenConfig.extras.get("live_init");
                    if (liveInit instanceof Map) {
                        Map<String, Object> liveInitStateMap = (Map<String, Object>) liveInit;
                        if_.i().i(liveInitStateMap);
                    }
                }
            }

            // 更新初始化状态
            SdkInitState.initialized = true;
        }

        // 启动SDK
        // started is set once the start is requested, so later runs take the started branch
        // instead of starting again.
        if (!SdkInitState.initialized) {
            Toast.makeText(instance, "还没初始化SDK，请先进行初始化", Toast.LENGTH_LONG).show();
        } else if(SdkInitState.started){
            // 直接进入主页面
            instance.startActivity(new Intent(instance, MainActivity.class));
            ((Activity) (Object) instance).finish();
        } else {
            AdStartListener startListener = new AdStartListener(instance);
            // 只有初始化了SDK才能够启动
            if (AdSdkHolder.config == null) {
                throw new IllegalArgumentException("TTAdConfig is null, please exec TTAdSdk.init before TTAdSdk.start.");
            }
            // start gets the context stored by AdSdkUtils.setContext, the shared config, and a
            // listener bound to this application.
            AdStarter.instance.start(AdSdkUtils.getContext(), AdSdkHolder.config, startListener);
            // 更新启动状态
            SdkInitState.started = true;
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(base);
        // 获取实例
        instance = this;
    }
}
