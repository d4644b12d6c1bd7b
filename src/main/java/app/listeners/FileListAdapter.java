/*
 * List adapter for selectable files. Each row shows the name, time and size strings from one map
 * in items, plus a checkbox. Check state lives in two collections shared with ItemCheckListener:
 * checkedStates, keyed by row position, drives what a row shows, and selectedPositions keeps
 * checked positions in click order. getItem and getItemId return fixed placeholders, so callers
 * must read items directly.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.magictools.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileListAdapter extends BaseAdapter {
    /**
     * Holds only checked positions; unchecking removes the key instead of storing false.
     */
    public final HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    public final Context context;
    public final List<Map<String, Object>> items;
    public final ArrayList<Integer> selectedPositions = new ArrayList<>();

    public FileListAdapter(Context context, ArrayList<Map<String, Object>> items) {
        this.items = items;
        this.context = context;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused, so every field below is reset for this position.
        if (view == null) {
            view = View.inflate(this.context, R.layout.fragment_merge_pdf_one_item, null);
        }
        ((TextView) view.findViewById(R.id.tv_file_name)).setText((String) this.items.get(position).get("file_name"));
        ((ImageView) view.findViewById(R.id.iv_file_pic)).setImageResource(R.drawable.file_icon);
        ((TextView) view.findViewById(R.id.tv_file_time)).setText((String) this.items.get(position).get("file_time"));
        ((TextView) view.findViewById(R.id.tv_file_size)).setText((String) this.items.get(position).get("file_size"));
        CheckBox checkBox = view.findViewById(R.id.cb_choose_file);
        // A new listener is bound on every bind, so a recycled checkbox reports this position and
        // not the one it was first created for.
        checkBox.setOnClickListener(new ItemCheckListener(this, checkBox, position));
        checkBox.setChecked(this.checkedStates != null && this.checkedStates.containsKey(Integer.valueOf(position)));
        return view;
    }
}
