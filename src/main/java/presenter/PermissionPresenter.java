/*
 * Holds a screen type and the object it acts on, and reacts when permissions are granted or a
 * colour is picked in an AmbilWarnaDialog. Each callback casts target to the class its type needs,
 * so a presenter must be built with a matching type and target.
 */
package presenter;

import android.util.Log;

import app.listeners.BackgroundColorListener;
import com.example.magictools.IdCardActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * What a screen does once its permissions are settled; type tells the screen: 16 the main shell,
 * 15 the ID card screen, 14 the background colour choice.
 */
public final class PermissionPresenter implements AmbilWarnaDialog.OnAmbilWarnaListener {
    /**
     * Fixed at construction; onAllGranted branches only on 15, and every other value just logs.
     */
    public final int type;
    public final Object target;

    public PermissionPresenter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public void onAllGranted() {
        switch (type) {
            case 15:
                // The capture asked for before the grant goes ahead.
                IdCardActivity idCard = (IdCardActivity) target;
                // -1 means no capture is waiting; resetting it afterwards keeps a later grant from
                // opening the camera a second time.
                if (idCard.pendingSide != -1) {
                    idCard.startCamera(idCard.pendingSide);
                    idCard.pendingSide = -1;
                }
                break;
            default:
                Log.d("PermissionPresenter", "all permissions granted");
        }
    }

    /** Type 14: the colour chosen in the picker becomes the screen's background colour. */
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        ((BackgroundColorListener) target).activity.backgroundColor = color;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
