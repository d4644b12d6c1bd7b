/*
 * Dialog button handler for IdCardActivity that retries getting an ID photo. Mode 0 restarts the
 * camera for the given side. Any other mode reloads the saved file for side 1 (frontPath into
 * frontImage) or side 2 (endPath into endImage) and shows it after rotateBitmap.
 */
package app.listeners;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.example.magictools.IdCardActivity;

import java.io.File;

public final class RetryLoadListener implements DialogInterface.OnClickListener {
    public final IdCardActivity activity;
    public final int side;

    public final int mode;

    public RetryLoadListener(IdCardActivity activity, int side, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.side = side;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                this.activity.startCamera(this.side);
                return;
            default:
                // Sides other than 1 and 2, and empty paths, leave the images unchanged.
                if (this.side == 1 && !TextUtils.isEmpty(this.activity.frontPath)) {
                    try {
                        // The stored path becomes a file URI, which is passed to both decoding and
                        // rotation.
                        Uri uri = Uri.fromFile(new File(this.activity.frontPath));
                        Bitmap bitmap = this.activity.loadBitmapFallback(uri);
                        // A null bitmap from loadBitmapFallback also leaves the current image in
                        // place.
                        if (bitmap != null) {
                            this.activity.frontImage.setImageBitmap(this.activity.rotateBitmap(bitmap, uri));
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        Log.e("IdCardActivity", "重试加载正面照片失败", e);
                        return;
                    }
                } else if (this.side != 2) {
                    return;
                } else if (TextUtils.isEmpty(this.activity.endPath)) {
                    return;
                } else {
                    try {
                        Uri uri = Uri.fromFile(new File(this.activity.endPath));
                        Bitmap bitmap = this.activity.loadBitmapFallback(uri);
                        if (bitmap != null) {
                            this.activity.endImage.setImageBitmap(this.activity.rotateBitmap(bitmap, uri));
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        Log.e("IdCardActivity", "重试加载反面照片失败", e);
                        return;
                    }
                }
        }
    }
}
