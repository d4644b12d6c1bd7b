/*
 * Scans a folder into a JSON array of file records holding name, path, raw and formatted size, and
 * modification time. The scan goes either through java.io.File or through a storage-access
 * document tree, and the tree route falls back to the path scan when the tree can't be read. Both
 * routes share matches and addRecord, so the records look alike whichever route made them.
 * buildFileItems then turns those records into row maps for a list adapter, and the other helpers
 * hash content, map shared-storage paths to tree addresses and read display names.
 */
package files;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.documentfile.provider.DocumentFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** Lists the files of a folder as records, turns records into list rows, and names files. */
public final class FileUtils {
    /** The root of shared storage. */
    public static String basePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Not instantiable: every member is static.
     */
    private FileUtils() {
    }

    /** Adds a record for each file in dir whose extension is ext ("*" for any). */
    public static void scanFiles(JSONArray out, String dir, String ext) {
        // listFiles gives null when dir is missing or isn't a readable directory, so such a folder
        // adds nothing to out.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only regular files directly inside dir are taken; subfolders aren't descended into.
            if (file.isFile() && matches(file.getName(), ext)) {
                addRecord(out, file.getName(), file.getAbsolutePath(), file.length(), file.lastModified());
            }
        }
    }

    /** The same through the storage access framework, for folders a path can't reach from API 30. */
    public static void scanDocumentFiles(Context context, String dir, JSONArray out, String ext) {
        DocumentFile tree = null;
        try {
            // The path is first turned into an externalstorage tree address, e.g. basePath +
            // "/Download/x" becomes the tree prefix followed by "Download%2Fx".
            tree = DocumentFile.fromTreeUri(context, Uri.parse(toContentUri(dir)));
        } catch (RuntimeException e) {
            // not a tree this app was given: read the folder by its path
        }
        // A null tree, a tree without read access, or a null listing all end in the plain path
        // scan, so a readable path still gives records.
        DocumentFile[] files = tree == null || !tree.canRead() ? null : tree.listFiles();
        if (files == null) {
            scanFiles(out, dir, ext);
            return;
        }
        for (DocumentFile file : files) {
            String name = file.getName();
            // A document can have a null name; such entries are skipped rather than matched.
            if (file.isFile() && name != null && matches(name, ext)) {
                // On this route the path field holds the document's content URI string, not a file
                // path, so readers of file_path must accept both forms.
                addRecord(out, name, file.getUri().toString(), file.length(), file.lastModified());
            }
        }
    }

    private static boolean matches(String name, String ext) {
        // Case-insensitive suffix test on "." + ext: ext "pdf" matches "A.PDF" but not "apdf";
        // Locale.ROOT keeps the lowering the same in every device locale.
        return "*".equals(ext) || name.toLowerCase(Locale.ROOT).endsWith("." + ext.toLowerCase(Locale.ROOT));
    }

    private static void addRecord(JSONArray out, String name, String path, long size, long time) {
        try {
            JSONObject record = new JSONObject();
            record.put("file_name", name);
            record.put("file_path", path);
            // The raw byte count is kept as a string next to the formatted size.
            record.put("file_old_size", Long.toString(size));
            record.put("file_size", formatFileSize(size));
            // The time is formatted to the minute in the device's default time zone.
            record.put("file_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(time)));
            out.put(record);
        } catch (JSONException e) {
            // put only throws for a null name or a non-finite number, and every value here is a
            // string, so the exception is rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /** One row per record for a SimpleAdapter: icon, name, time, size and status. */
    @SuppressWarnings("unchecked")
    public static void buildFileItems(List items, JSONArray records, int icon) {
        // items is cleared first, so the rows always mirror records one to one and in order; the
        // raw List lets a caller pass an adapter's data list directly.
        items.clear();
        for (int i = 0; i < records.length(); i++) {
            // Entries are expected to be objects, as addRecord writes them.
            JSONObject record = records.optJSONObject(i);
            HashMap<String, Object> row = new HashMap<>();
            row.put("file_pic", icon);
            row.put("file_name", record.optString("file_name"));
            row.put("file_time", record.optString("file_time"));
            row.put("file_size", record.optString("file_size"));
            // Every row gets the same fixed status text.
            row.put("file_status", "已完成");
            items.add(row);
        }
    }

    /** The MD5 of the content behind uri, in hex. */
    public static String getFileMd5(Context context, Uri uri) {
        // Any exception while opening, reading or hashing is caught below and yields an empty
        // string.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // The content is streamed in 8 KB blocks, so a large file is never held in memory
            // whole.
            while ((n = in.read(buf)) > 0) {
                md5.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Each byte becomes two lowercase hex digits, giving 32 characters; %02x prints a
                // negative byte as its unsigned value, e.g. (byte) -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The document address of a path in shared storage. */
    public static String toContentUri(String path) {
        // The basePath prefix is stripped, e.g. basePath + "/Documents/a" becomes "/Documents/a",
        // and then the leading slash is dropped; a path outside basePath is used whole.
        String relative = path.startsWith(basePath) ? path.substring(basePath.length()) : path;
        if (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        // The relative path is percent-encoded whole, slashes included, after the fixed
        // primary-volume tree prefix.
        return "content://com.android.externalstorage.documents/tree/primary%3A" + Uri.encode(relative);
    }

    /** A readable name for uri, or "" when nothing can be read there. */
    public static String getPath(Activity activity, Uri uri) {
        // A file: URI gives its path directly; any other scheme falls back to the display name, so
        // the result is a name rather than a path for content URIs.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        String name = getFileName(activity, uri);
        return name == null ? "" : name;
    }

    /** The display name of uri (its last path segment when the provider gives none). */
    public static String getFileName(Context context, Uri uri) {
        // Only the DISPLAY_NAME column is queried; try-with-resources closes the cursor and skips
        // the close when query returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no provider answers for this uri
        }
        // Reached when there is no row, the name is null or the provider throws;
        // getLastPathSegment itself gives null for a URI without path segments.
        return uri.getLastPathSegment();
    }

    /**
     * File.length gives 0 for a missing file.
     */
    public static long getFileSize(File file) {
        return file.length();
    }

    public static String formatFileSize(long size) {
        // The thresholds are binary: 1023 gives "1023B", 1536 gives "1.5KB" and 1572864 gives
        // "1.5MB"; anything larger stays in MB.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.ROOT, "%.1fMB", size / (1024.0 * 1024));
    }
}
