/*
 * Reacts to a change of the file source radio buttons. It records the chosen source in a static
 * field, empties the activity's file lists, scans that source under the given base path, rebuilds
 * the display rows and reattaches the adapter. A type of 0 drives ListViewActivity through
 * currentPath; any other value drives MergePdfActivity through inputPath and also clears its
 * selection. On Android 11 and later the WX and QQ sources are scanned through scanDocumentFiles
 * with a context, while the other cases use scanFiles.
 */
package app.listeners;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.example.magictools.ListViewActivity;
import com.example.magictools.MergePdfActivity;
import com.example.magictools.R;

import java.util.ArrayList;

import org.json.JSONArray;

import config.AppConfig;
import files.FileUtils;

/**
 * 文件来源单选框点击事件
 */
public final class SourceCheckedListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 means the single-file list screen and any other value means the merge screen. The activity
     * is cast to match, so a mismatched activity throws ClassCastException.
     */
    private final int type;
    private final AppCompatActivity activity;
    /**
     * Base path handed on to every scan call.
     */
    private final String path;

    public SourceCheckedListener(AppCompatActivity activity, String path, int type) {
        this.type = type;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (type) {
            case 0: {
                ListViewActivity activity = (ListViewActivity) this.activity;

                RadioButton rb_wx = activity.findViewById(R.id.rb_wx);
                RadioButton rb_qq = activity.findViewById(R.id.rb_qq);
                RadioButton rb_recent = activity.findViewById(R.id.rb_recent);

                // checkedId must belong to a view in this activity; if findViewById returns null,
                // getText throws.
                RadioButton checkedButton = activity.findViewById(checkedId);
                Log.d("Selected", checkedButton.getText().toString());
                // If the id matches none of the three buttons, currentPath keeps its previous
                // value and that source is scanned again.
                if (rb_wx.getId() == checkedId) {
                    // 显示微信文件目录
                    ListViewActivity.currentPath = AppConfig.SOURCE_WX;
                } else if (rb_qq.getId() == checkedId) {
                    // 显示QQ文件目录
                    ListViewActivity.currentPath = AppConfig.SOURCE_QQ;
                } else if (rb_recent.getId() == checkedId) {
                    // 显示最近文件目录
                    ListViewActivity.currentPath = AppConfig.SOURCE_RECENT;
                }
                ArrayList fileItems = activity.fileItems;
                // Both lists are emptied before the scan so rows from the previous source do not
                // remain.
                fileItems.clear();
                activity.fileList = new JSONArray();
                Log.d("input_path", ListViewActivity.currentPath);
                // The WX and QQ folders are read through a context-based document scan on Android
                // 11 (R) and later; older versions and the recent source use plain path scanning.
                if (ListViewActivity.currentPath.equals(AppConfig.SOURCE_WX) || ListViewActivity.currentPath.equals(AppConfig.SOURCE_QQ)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        FileUtils.scanDocumentFiles(activity.getApplicationContext(), ListViewActivity.currentPath, activity.fileList, path);
                    } else {
                        FileUtils.scanFiles(activity.fileList, ListViewActivity.currentPath, path);
                    }
                } else {
                    FileUtils.scanFiles(activity.fileList, ListViewActivity.currentPath, path);
                }
                // The click listeners read fileList by row position, so the rows built here must
                // follow fileList's order.
                FileUtils.buildFileItems(fileItems, activity.fileList, R.drawable.file_icon);
                // Setting the adapter again makes the list view redraw from the refilled items.
                activity.fileListView.setAdapter(activity.fileAdapter);
                break;
            }
            default: {
                // Same flow as case 0, but on MergePdfActivity and its static inputPath.
                MergePdfActivity activity = (MergePdfActivity) this.activity;

                RadioButton rb_wx = activity.findViewById(R.id.rb_wx);
                RadioButton rb_qq = activity.findViewById(R.id.rb_qq);
                RadioButton rb_recent = activity.findViewById(R.id.rb_recent);

                RadioButton checkedButton = activity.findViewById(checkedId);
                Log.d("Selected", checkedButton.getText().toString());
                if (rb_wx.getId() == checkedId) {
                    // 显示微信文件目录
                    MergePdfActivity.inputPath = AppConfig.SOURCE_WX;
                } else if (rb_qq.getId() == checkedId) {
                    // 显示QQ文件目录
                    MergePdfActivity.inputPath = AppConfig.SOURCE_QQ;
                } else if (rb_recent.getId() == checkedId) {
                    // 显示最近文件目录
                    MergePdfActivity.inputPath = AppConfig.SOURCE_RECENT;
                }
                ArrayList fileItems = activity.fileItems;
                fileItems.clear();
                activity.fileList = new JSONArray();
                Log.d("input_path", MergePdfActivity.inputPath);
                if (MergePdfActivity.inputPath.equals(AppConfig.SOURCE_WX) || MergePdfActivity.inputPath.equals(AppConfig.SOURCE_QQ)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        FileUtils.scanDocumentFiles(activity.getApplicationContext(), MergePdfActivity.inputPath, activity.fileList, path);
                    } else {
                        FileUtils.scanFiles(activity.fileList, MergePdfActivity.inputPath, path);
                    }
                } else {
                    FileUtils.scanFiles(activity.fileList, MergePdfActivity.inputPath, path);
                }

                FileUtils.buildFileItems(fileItems, activity.fileList, R.drawable.file_icon);
                // The checked rows were indices into the old list, so they are dropped.
                activity.fileAdapter.selectedPositions.clear();
                // checkedStates is cleared together with selectedPositions so no row still shows
                // as checked after the reload.
                activity.fileAdapter.checkedStates.clear();
                activity.fileListView.setAdapter(activity.fileAdapter);
            }
        }
    }
}
