/*
 * Runs the launch screen, using saved preferences to choose between a first-run privacy dialog and
 * the normal start. On first run, onCreate turns ads off and calls checkPrivacyAndStart, which
 * loads or creates the user id and shows the privacy dialog; its buttons and links go to listener
 * classes. On later runs, onCreate only starts a background FetchTask against the server's update
 * path and hands it updateChecker. The normal-start branch of checkPrivacyAndStart either opens
 * the splash activity when ads are on or runs a timed countdown with a skip button.
 */
package com.example.magictools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import config.AppConfig;

import http.FetchTask;

import java.util.Timer;
import java.util.UUID;

import app.listeners.DismissAndFinishListener;
import app.listeners.DismissAndStartClickListener;
import app.listeners.IdCardStatusTimerTask;
import app.listeners.MessageHandler;
import app.listeners.PrivacyLinkListener;
import app.listeners.StartMainClickListener;
import app.listeners.UserInfoLinkListener;

import app.activity.listeners.UiStepRunnable;

public class WelcomeActivity extends AppCompatActivity{
    public static AlertDialog privacyDialog;
    //进入程序时间短
    public int countdown = 3;
    /**
     * A TimerTask can be scheduled only once, so the countdown branch that schedules countdownTask
     * on this Timer can run only once per instance.
     */
    public final Timer timer = new Timer();
    public TextView skipButton ;
    public Handler handler;
    public UiStepRunnable skipRunnable;
    public final IdCardStatusTimerTask countdownTask =new IdCardStatusTimerTask(this,1);
    public SharedPreferences.Editor prefsEditor;
    public final void checkPrivacyAndStart() {
        SharedPreferences userData = getSharedPreferences("user",Context.MODE_PRIVATE);
        SharedPreferences.Editor userDataEditor=userData.edit();
        // A stored id of "None" (the default when the key is absent) or the literal "null" counts
        // as missing. A new random UUID is then made and saved with apply, which writes
        // asynchronously.
        String guid = userData.getString("uid","None");
        if(!guid.equals("None")&&!guid.equals("null")){
            AppConfig.uid=guid;
        }else{
            AppConfig.uid =UUID.randomUUID().toString();
            userDataEditor.putString("uid",AppConfig.uid);
            userDataEditor.apply();
        }
        // The first-run flag is stored under "isfer" in the "is" file and defaults to true. This
        // method reads it but never changes it; it only keeps prefsEditor in a field.
        SharedPreferences prefs = getSharedPreferences("is", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        boolean isFirstRun = prefs.getBoolean("isfer", true);
        if (isFirstRun) {
            // 首次运行应用,弹出隐私政策弹窗
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
            TextView butOK = dialogView.findViewById(R.id.but_ok);
            TextView butBack = dialogView.findViewById(R.id.but_return);
            // 隐私政策
            TextView privacyView = dialogView.findViewById(R.id.tv_private_infp);
            privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyView.getPaint().setAntiAlias(true);
            // 用户信息
            TextView userView = dialogView.findViewById(R.id.tv_user_info);
            userView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            userView.getPaint().setAntiAlias(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setCancelable(false); // 禁止点击外部区域关闭
            // Not cancelable, so back presses and outside taps do not close it, which leaves the
            // choice to the agree and decline buttons.
            privacyDialog = builder.create();
            privacyDialog.show();
            // 添加点击同意事件监听
            butOK.setOnClickListener(new DismissAndStartClickListener(this));
            //添加点击不同意事件监听
            butBack.setOnClickListener(new DismissAndFinishListener(this));
            // 添加隐私政策和用户信息的点击事件监听
            privacyView.setOnClickListener(new PrivacyLinkListener(this));
            userView.setOnClickListener(new UserInfoLinkListener(this));

        } else {
            // 不是首次运行应用
            if (AppConfig.isAD) {
                // finish removes the welcome screen, so going back from the splash does not return
                // here.
                startActivity(new Intent(WelcomeActivity.this, CSJSplashActivity.class));
                finish();
            } else {
                skipButton = findViewById(R.id.tv_skip);
                skipButton.setOnClickListener(new StartMainClickListener(this));
                // countdownTask first runs 1000 ms from now and then every 1000 ms, on the Timer's
                // own background thread rather than the main thread.
                timer.schedule(countdownTask, 1000, 1000);
                // 初始化Handler并设置延时任务
                handler = new Handler();
                // skipRunnable fires after 3000 ms, the same span as countdown's starting value of
                // 3 seconds. Handler() binds to the calling thread's Looper, so this branch must
                // run on a thread that has one.
                skipRunnable = new UiStepRunnable(3,this);
                handler.postDelayed(skipRunnable, 3000);
            }
        }
    }

    public final MessageHandler updateChecker = new MessageHandler(8,this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.welcome);
        /*首次运行软件 弹出提示框*/
        //获取上一次保存的值,判断是否是第一次运行
        SharedPreferences prefs = getSharedPreferences("is", MODE_PRIVATE);
        // Loaded on every launch; it defaults to 0 when it was never saved.
        AppConfig.historyViewOffset=prefs.getInt("historyViewOffset",0);
        boolean isFirstRun = prefs.getBoolean("isfer", true);
        // On later runs checkPrivacyAndStart is not called here, so AppConfig.uid is not loaded on
        // this path; the new thread reports its result to updateChecker.
        if (isFirstRun) {
            AppConfig.isAD = false;
            // 首次运行应用,显示同意对话框
            // 检查隐私政策
            checkPrivacyAndStart();
        } else {
            // 不是首次运行应用
            // 检查版本号
            new Thread(new FetchTask(2,updateChecker,AppConfig.serverUrl + "/update")).start();
        }
    }
}
