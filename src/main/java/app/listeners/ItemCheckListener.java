/*
 * Checkbox click handler for one FileListAdapter row. It copies the checkbox state into the
 * adapter's checkedStates map and selectedPositions list, then logs the position.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import java.util.Iterator;

public final class ItemCheckListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final FileListAdapter adapter;
    public final int position;

    public ItemCheckListener(FileListAdapter adapter, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String label;
        // isChecked already holds the new state when the click callback runs.
        if (this.checkBox.isChecked()) {
            this.adapter.checkedStates.put(this.position, Boolean.TRUE);
            this.adapter.selectedPositions.add(Integer.valueOf(this.position));
            label = "选择位置";
        } else {
            this.adapter.checkedStates.remove(Integer.valueOf(this.position));
            // Only the first matching entry is removed from the ordered list.
            Iterator it = this.adapter.selectedPositions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // If the position was not in the list, the handler returns here without
                    // logging.
                    return;
                } else if (((Integer) it.next()).equals(Integer.valueOf(this.position))) {
                    it.remove();
                    break;
                }
            }
            label = "取消位置";
        }
        Log.d(label, Integer.toString(this.position));
    }
}
