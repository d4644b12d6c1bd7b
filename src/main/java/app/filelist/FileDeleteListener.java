/*
 * Deletes the file behind one list record when the delete dialog's button is clicked, then
 * rebuilds the list and closes the dialog.
 */
package app.filelist;

import android.content.DialogInterface;

import java.io.File;

import org.json.JSONObject;

public final class FileDeleteListener implements DialogInterface.OnClickListener {
    public final FileLongClickListener owner;
    public final int position;

    public FileDeleteListener(FileLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject recordItem = this.owner.owner.fragment.records.getJSONObject(this.position);
            String path = recordItem.get("file_path").toString();
            File file = new File(path);
            // Only a path naming an existing regular file is deleted; a missing path or a
            // directory is left alone.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the record lookup or the delete throws, because the catch only prints the
        // error, so the list is rescanned in every case.
        this.owner.owner.refreshList();
        dialog.dismiss();
    }
}
