/*
 * Pages through server-supplied images in a ViewPager2, starting from the offset kept in
 * AppConfig.historyViewOffset. onCreate attaches an ImageAdapter over two empty lists. It then
 * fetches the content for that offset on a new thread with FetchTask, whose results go to
 * loadCallback, while ImagePageChangeCallback watches page changes. The current offset is written
 * to the "is" preferences on pause, stop and destroy, so the latest value is stored whichever of
 * these runs last.
 */
package com.example.magictools;

import config.AppConfig;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.listeners.ImagePageChangeCallback;
import app.listeners.MessageHandler;
import app.net.PageTracker;

import com.example.magictools.image_adapter.ImageAdapter;

import http.FetchTask;

import java.util.ArrayList;

public class ContentActivity extends AppCompatActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so it refers to the adapter of the most recently created instance.
     */
    public static ImageAdapter adapter;
    public long lastBackPressTime = 0;

    public SharedPreferences.Editor prefsEditor = null;
    private final ArrayList<Integer> imageIconIDs = new ArrayList<>();
    public ViewPager2 viewPager;
    public final MessageHandler loadCallback = new MessageHandler(1, this);

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置窗口背景透明
        Window window = getWindow();
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);

        // 允许全屏显示
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.setContentView(R.layout.activity_content);
        // Opened once here; every saveHistoryOffset call reuses this editor.
        prefsEditor = getSharedPreferences("is", MODE_PRIVATE).edit();
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> contentNames = new ArrayList<>();
        viewPager = findViewById(R.id.viewPager);
        adapter = new ImageAdapter(getApplicationContext(), urls, contentNames);
        viewPager.setAdapter(adapter);
        // Example: an offset of 20 gives serverUrl/contents3/20.
        String contentUrl = String.format("%s/contents3/%s", AppConfig.serverUrl, AppConfig.historyViewOffset);
        // The fetch runs on its own thread and hands its results to loadCallback, not to this
        // method.
        new Thread(new FetchTask(1, loadCallback, contentUrl)).start();
        // 监听页面的变化(预览页面滑动时实时更新信息)
        viewPager.registerOnPageChangeCallback(new ImagePageChangeCallback(this));
    }

    /**
     * 菜单按钮返回父目录
     */
    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Starts MainActivity without finishing this one, then still lets the superclass
            // handle the item.
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 记录最新的偏移量
     */
    @Override public final void onStop() {
        super.onStop();
        saveHistoryOffset();
    }

    public final void saveHistoryOffset() {
        prefsEditor.putInt("historyViewOffset", AppConfig.historyViewOffset);
        // apply writes in the background and returns at once, so calling it from each lifecycle
        // step does not block the UI thread.
        prefsEditor.apply();
        Log.d("after更新偏移", Integer.toString(AppConfig.historyViewOffset));
    }

    // 统计时长
    @Override public final void onPause() {
        // 页面时间统计
        PageTracker.onPause(this);
        super.onPause();
        saveHistoryOffset();
    }
    // 返回整个时间统计
    @Override public final void onResume() {
        // 页面时间统计
        PageTracker.onResume(this);
        super.onResume();
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        saveHistoryOffset();
    }

    @Override public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms goes back to MainActivity, clearing the screens
            // above it, and finishes this one. The first press, or a slower one, only restarts the
            // window and shows the hint.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                this.lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), "再按一次退出浏览", Toast.LENGTH_LONG).show();
            } else {
                // 返回到主页面
                startActivity(new Intent(( ContentActivity.this), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;
            }
        }
        // Other keys and a first or slow back press report the event as not handled.
        return false;
    }
}
