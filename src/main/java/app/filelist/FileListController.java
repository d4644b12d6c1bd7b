/*
 * Rebuilds the dashboard file list from disk each time the observed value changes. refreshList
 * clears the fragment's items, scans files into a new records array, converts them into row maps,
 * and installs a new shared adapter plus click and long-click listeners on the list view. The
 * listeners read records by row position, so items and records must stay in the same order; the
 * delete listener calls refreshList again after removing a file.
 */
package app.filelist;

import android.view.View;
import android.widget.SimpleAdapter;

import androidx.lifecycle.Observer;

import com.example.magictools.R;
import com.example.magictools.ui.dashboard.DashboardFragment;

import java.util.ArrayList;

import org.json.JSONArray;

import files.FileUtils;

/**
 * The controller class for managing the dashboard file list.
 * Handles populating and refreshing the ListView with file data
 * whenever the observed value changes.
 */
public final class FileListController implements Observer {

    public final DashboardFragment fragment;
    public final View rootView;

    public FileListController(final DashboardFragment fragment, final View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    /**
     * Refreshes the ListView with the latest file data.
     */
    public void refreshList() {
        fragment.items.clear();
        fragment.records = new JSONArray();
        FileUtils.scanFiles(fragment.records, fragment.title, "*");
        FileUtils.buildFileItems(fragment.items, fragment.records, R.drawable.doc);
        // The key array and the view id array pair up by position, so file_pic fills iv_file_pic,
        // file_name fills tv_file_name, and so on.
        DashboardFragment.adapter = new SimpleAdapter(
            fragment.getActivity(),
            fragment.items,
            R.layout.fragment_file_list_one_item,
            new String[] { "file_pic", "file_name", "file_time", "file_size", "file_status" },
            new int[] { R.id.iv_file_pic, R.id.tv_file_name, R.id.tv_file_time, R.id.tv_file_size, R.id.tv_file_status }
        );
        fragment.listView = rootView.findViewById(R.id.lv_dashboard_file_path);
        fragment.listView.setAdapter(DashboardFragment.adapter);
        fragment.listView.setOnItemClickListener(new FileItemClickListener(this));
        fragment.listView.setOnItemLongClickListener(new FileLongClickListener(this));
    }

    @Override
    public void onChanged(final Object changed) {
        // The value is cast to String but not used; a non-String value throws ClassCastException
        // before any refresh happens.
        String value = (String) changed;
        // 数据变化时，刷新ListView
        refreshList();
    }
}
