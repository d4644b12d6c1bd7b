/*
 * Stand-in for com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting of the
 * AlbumCameraRecorderX picker library (published only on JitPack, not to be had here). The picker
 * is the system's image picker; its result is turned into LocalFile items, each copied into the
 * app's own storage so that it has a path as well as a readable Uri.
 */
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.enums.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Entry to the picker: from(screen).choose(types)…forResult(code), then obtainLocalFileResult. */
public final class MultiMediaSetting {

    /** The app's context, kept from the last opening to copy the picked files. */
    private static Context appContext;
    /** The image limit of the last opening (none before one): a result keeps at most this many. */
    static int maxImage = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private MultiMediaSetting(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context context = activity != null ? activity : fragment.requireContext();
        appContext = context.getApplicationContext();
    }

    public static MultiMediaSetting from(Activity activity) {
        return new MultiMediaSetting(activity, null);
    }

    public static MultiMediaSetting from(Fragment fragment) {
        return new MultiMediaSetting(null, fragment);
    }

    public GlobalSetting choose(Set<MimeType> mimeTypes) {
        return new GlobalSetting(this);
    }

    @SuppressWarnings("deprecation")
    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked files of a picker result, in order, the first maxImage of them (empty for none). */
    public static List<LocalFile> obtainLocalFileResult(Intent data) {
        List<LocalFile> files = new ArrayList<>();
        if (data == null) {
            return files;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && i < maxImage; i++) {
            Uri uri = uris.get(i);
            files.add(new LocalFile(uri, localPath(uri, i)));
        }
        return files;
    }

    /** A file's own path, or the path of its copy in the app's storage. */
    private static String localPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme()) || appContext == null) {
            return uri.getPath();
        }
        File dir = appContext.getExternalFilesDir("picked");
        if (dir == null) {
            dir = new File(appContext.getFilesDir(), "picked");
        }
        dir.mkdirs();
        File copy = new File(dir, System.currentTimeMillis() + "_" + index + "_" + displayName(uri));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Log.e("MultiMediaSetting", "copy " + uri, e);
            return uri.getPath();
        }
    }

    private static String displayName(Uri uri) {
        try (Cursor c = appContext.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } catch (Exception ignored) {
            // no name column: use the last segment
        }
        String last = uri.getLastPathSegment();
        return last == null ? "image" : new File(last).getName();
    }
}
