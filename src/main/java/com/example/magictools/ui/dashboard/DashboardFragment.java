/*
 * A dashboard fragment. On view creation it may load an ad, shows a one-time permission prompt,
 * connects the view model's message to a FileListController, and sets the page index to 0. Dialog
 * buttons go to DialogClickListener with codes 0 to 3. On destroy it compares the stored
 * "LoginTime" with today's date and may show a review prompt. The activity captured in
 * onCreateView is shared by onDestroy, saveLoginTime and openAppMarket.
 */
package com.example.magictools.ui.dashboard;

import config.AppConfig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.filelist.DialogClickListener;
import app.filelist.FileListController;

import app.listeners.MessageHandler;

import com.example.magictools.R;

import app.net.PageTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ads.AdLoader;

import org.json.JSONArray;

public class DashboardFragment extends Fragment {

    /**
     * Set in onCreateView. onDestroy, saveLoginTime and openAppMarket all read it, so none of them
     * may run before the first onCreateView.
     */
    public FragmentActivity activity;
    public JSONArray records = new JSONArray();
    /**
     * Static, so a single reference is shared by every DashboardFragment instance.
     */
    public static SimpleAdapter adapter;
    public ListView listView = null;
    /**
     * Read once from AppConfig.outputDir when the fragment is constructed. Later changes to
     * outputDir are not seen.
     */
    public final String title = AppConfig.outputDir;
    public String todayDate;
    /**
     * Static and shared, so each dialog that is built replaces the previous reference, whether it
     * is the permission prompt or the review prompt.
     */
    public static AlertDialog dialog;
    /**
     * Created together with the fragment, with handler code 10.
     */
    public final MessageHandler callback = new MessageHandler(10, this);
    public final ArrayList items = new ArrayList<>();

    public DashboardFragment() {
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the view model to the fragment, not to its view, so the
        // same message LiveData survives view recreation.
        DashboardViewModel dashboardViewModel =
                new ViewModelProvider(this).get(DashboardViewModel.class);

        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);


        //获取FragmentActivity  的上下文
        activity = this.getActivity();
        Log.d("@@@ad", Boolean.toString(AppConfig.adEnabled));
        if(AppConfig.adEnabled) {
            new AdLoader(9).loadAd(activity, this.getContext());
        }


        Context context = this.getContext();
        // The prompt needs two conditions: permission is not granted, and the "isfirst" flag in
        // the "is" preferences is still true. The flag is cleared before the dialog is shown, so
        // the prompt appears at most once, even if the user closes it without agreeing.
        if (!AppConfig.permissionManager.isPermissionGranted()) {
            SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("is", Context.MODE_PRIVATE); // share file name
            boolean isFirst = sharedPreferences.getBoolean("isfirst", true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (isFirst) {
                editor.putBoolean("isfirst", false);//第一次调用完应用后，赋值为false
                editor.apply();
                // This only stores the request as a method reference. No permission is asked for
                // until something runs pendingAction.
                AppConfig.pendingAction = AppConfig.permissionManager::requestPermission;
                dialog = new AlertDialog.Builder(context)
                        .setIcon(R.drawable.my_icon)
                        .setTitle("提示：使用该功能需要以下权限")
                        .setMessage("1.为了导入处理文件，需要访问文件管理权限\n" +
                                "2.为了对图片进行合并和识别图片，需要使用相机权限\n" +
                                "3.为了保存处理好的照片，需要访问相册权限")
                        .setNegativeButton("关闭", new DialogClickListener(this,3))
                        .setPositiveButton("同意", new DialogClickListener(this,2))
                        .create();
                dialog.setCancelable(false);// disallow tapping outside of dialog to cancel it.
                dialog.show();
            }
        }

        // Observing with the view lifecycle owner detaches the controller when the view is
        // destroyed. The controller receives root to find its widgets.
        dashboardViewModel.message.observe(this.getViewLifecycleOwner(), new FileListController(this, root));

        AppConfig.setPageIndex(0);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, so it uses the activity kept by onCreateView. If no
        // "LoginTime" is stored, the fixed default is compared, so the prompt shows on any other
        // day.
        SharedPreferences readPreferences = activity.getSharedPreferences("LastLoginTime", Context.MODE_PRIVATE);
        String lastDate = readPreferences.getString("LoginTime", "2022-10-08");
        // The format matches the stored default, so plain string equality compares whole days. For
        // example, two launches on the same day give equal strings.
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Log.e(String.format("lastDate: %s", lastDate), String.format("todayDate: %s", todayDate));
        if(!lastDate.equals(todayDate)) {
            if(AppConfig.adEnabled && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                // Shown only when ads are enabled and the activity stays. "Next time" passes code 1
                // and "go to review" passes code 0 to DialogClickListener.
                dialog = new AlertDialog.Builder(activity)
                        .setIcon(R.drawable.my_icon)
                        .setTitle("5星好评，免费使用！！！")
                        .setMessage("感谢支持一下免费的产品，蟹蟹~~\n")
                        .setNegativeButton("下次再说", new DialogClickListener(this, 1))
                        .setPositiveButton("前往评论", new DialogClickListener(this, 0))
                        .create();
                dialog.setCancelable(false);// disallow tapping outside of dialog to cancel it.
                dialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        // The page name reported here is "FinishFragment", not this class's name.
        PageTracker.onPageStart(this.getActivity(), "FinishFragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        PageTracker.onPageEnd(this.getActivity(), "FinishFragment");
        super.onPause();
    }


    /**
     * Stores the date that onDestroy compares against. It reads fragment.activity, so onCreateView
     * must have run on that instance first.
     */
    public static void saveLoginTime(DashboardFragment fragment, String date) {
        // apply writes in the background. The value is visible to readers of this
        // SharedPreferences at once, even before the write reaches disk.
        SharedPreferences wantToSavePreferences = fragment.activity.getSharedPreferences("LastLoginTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = wantToSavePreferences.edit();
        editor.putString("LoginTime", date);
        editor.apply();
    }

    /**
     * mobile is matched exactly, including case, against a fixed set of lower-case brand strings.
     * Any other value logs "no_market" and returns without starting anything. The market URI names
     * this app's package, and setClassName pins the intent to one store activity. If that activity
     * is not installed, startActivity throws, and the catch only prints the stack trace.
     */
    public final void openAppMarket(String mobile) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // NEW_TASK makes the store open in its own task rather than on top of this activity's
            // back stack.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //启动应用商店
            String packageName = "";
            String className = "";
            if (mobile.equals("xiaomi")) {
                //小米应用商店
                packageName = "com.xiaomi.market";
                className = "com.xiaomi.market.ui.AppDetailActivity";
            } else if (mobile.equals("huawei")||mobile.equals("honor")) {
                //华为应用商店
                packageName = "com.huawei.appmarket";
                className = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";
            } else if (mobile.equals("vivo")) {
                //vivo应用商店
                packageName = "com.bbk.appstore";
                className = "com.bbk.appstore.ui.AppStoreTabActivity";
            } else if (mobile.equals("oppo")||mobile.equals("oneplus")||mobile.equals("realme")) {
                //oppo应用商店
                packageName = "com.oppo.market";
                className = "a.a.a.aoz";
            }else{
                Log.e("market", "no_market");
                return;
            }
            // An explicit component replaces the system chooser, so only that one store can answer
            // the intent.
            goToMarket.setClassName(packageName, className);
            activity.startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
