/*
 * On a tap of a list row, reads the record at that position from the fragment's records and passes
 * its file path to FileShareHelper with the fragment's context.
 */
package app.filelist;

import android.view.View;
import android.widget.AdapterView;

import app.net.FileShareHelper;

import org.json.JSONObject;

public final class FileItemClickListener implements AdapterView.OnItemClickListener {
    public final FileListController owner;

    public FileItemClickListener(FileListController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Row positions must match indexes in records; an out-of-range index, a missing key,
            // or a non-String value throws, is only printed, and nothing is shared.
            JSONObject recordItem = this.owner.fragment.records.getJSONObject(position);
            String fileName = (String) recordItem.get("file_name");
            String filePath = (String) recordItem.get("file_path");
            FileShareHelper.share(this.owner.fragment.getContext(), filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
