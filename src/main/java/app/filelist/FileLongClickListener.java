/*
 * On a long press of a list row, shows a confirmation dialog that names the record's file; its
 * positive button deletes that file through FileDeleteListener and its negative button goes to
 * DismissDialogListener.
 */
package app.filelist;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import app.listeners.DismissDialogListener;

import com.example.magictools.R;

public final class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    public final FileListController owner;

    public FileLongClickListener(FileListController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // If the record or its file_name cannot be read, the dialog still appears, with an empty
        // message.
        String name = "";
        try {
            name = this.owner.fragment.records.getJSONObject(position).get("file_name").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.fragment.getContext());
        AlertDialog deleteDialog = builder.setIcon(R.drawable.doc).setTitle("确认删除文件？").
            setMessage(name).setNegativeButton("取消", new DismissDialogListener(6, this)).
            setPositiveButton("确认删除", new FileDeleteListener(this, position)).create();
        // The back key cannot cancel the dialog, so it closes only through one of its two buttons.
        deleteDialog.setCancelable(false);
        deleteDialog.show();
        // Returning true reports that the long press was handled.
        return true;
    }
}
