package app.listeners;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.example.magictools.IdCardActivity;

import java.io.File;

/**
 * Dialog action for one ID card side. Mode 0 reopens the camera; any other mode reloads the saved
 * image.
 */
public final class RetryLoadListener implements DialogInterface.OnClickListener {
    public final IdCardActivity activity;
    public final int side;

    public final int mode;

    public RetryLoadListener(IdCardActivity idCardActivity, int i, int i2) {
        this.mode = i2;
        this.activity = idCardActivity;
        this.side = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                int defaultValue = IdCardActivity.DEFAULT_VALUE;
                this.activity.startCamera(this.side);
                return;
            default:
                // Side 1 reloads the front from frontPath and side 2 the back from endPath. Any
                // other side, or an empty path, does nothing.
                if (this.side == 1 && !TextUtils.isEmpty(this.activity.frontPath)) {
                    try {
                        Uri parse = Uri.fromFile(new File(this.activity.frontPath));
                        Bitmap loadBitmapFallback = this.activity.loadBitmapFallback(parse);
                        // A null bitmap leaves the current image unchanged.
                        if (loadBitmapFallback != null) {
                            this.activity.frontImage.setImageBitmap(this.activity.rotateBitmap(loadBitmapFallback, parse));
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        Log.e("IdCardActivity", "重试加载正面照片失败", e2);
                        return;
                    }
                } else if (this.side != 2) {
                    int defaultValue2 = IdCardActivity.DEFAULT_VALUE;
                    return;
                } else if (TextUtils.isEmpty(this.activity.endPath)) {
                    return;
                } else {
                    try {
                        Uri parse2 = Uri.fromFile(new File(this.activity.endPath));
                        Bitmap loadBitmapFallback2 = this.activity.loadBitmapFallback(parse2);
                        if (loadBitmapFallback2 != null) {
                            this.activity.endImage.setImageBitmap(this.activity.rotateBitmap(loadBitmapFallback2, parse2));
                            return;
                        }
                        return;
                    } catch (Exception e3) {
                        Log.e("IdCardActivity", "重试加载反面照片失败", e3);
                        return;
                    }
                }
        }
    }
}
