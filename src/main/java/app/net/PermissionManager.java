package app.net;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.SplashCardListener;
import app.factory.InstanceFactory;
import com.lorradex.xm.lo;
import listeners.OpenSettingsListener;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * The runtime permissions of a screen: whether they are granted, asking for them (request 2001),
 * how often each was denied, and the guide to the settings page.
 */
public class PermissionManager implements InstanceFactory, SplashCardListener {
    public static final int REQUEST_CODE = 2001;
    public Activity activity;
    /** The SharedPreferences that keep the denied set and counts. */
    public Object prefs;
    /** The presenter told when everything is granted. */
    public Object callback;

    public PermissionManager(Activity activity, Object callback) {
        this.activity = activity;
        this.callback = callback;
        this.prefs = activity.getSharedPreferences("permissions", Context.MODE_PRIVATE);
    }

    private static String[] filePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionGranted() {
        for (String permission : filePermissions()) {
            if (!granted(permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(activity, filePermissions(), REQUEST_CODE);
    }

    public boolean hasCameraPermission() {
        return granted(Manifest.permission.CAMERA);
    }

    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    public int getDenialCount(String permission) {
        return ((SharedPreferences) prefs).getInt("denial_count_" + permission, 0);
    }

    /** Denied, and the system no longer shows its own request for it. */
    public boolean isPermissionDeniedByUser(String permission) {
        return !granted(permission) && getDenialCount(permission) > 0
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** A dialog that leads to the app's settings page, where the permissions can be granted. */
    public void showSettingsGuide() {
        new AlertDialog.Builder(activity)
                .setTitle("需要权限")
                .setMessage("权限已被拒绝，请在设置中开启所需权限")
                .setPositiveButton("去设置", new OpenSettingsListener(0, activity))
                .setNegativeButton("取消", null)
                .show();
    }

    /** For the creator role: the class to create and its full type. */
    public Class rawType;
    public Type type;

    /**
     * The creator of last resort for a class without a no-arg constructor.
     */
    public PermissionManager(Object owner, Class rawType, Type type) {
        this.rawType = rawType;
        this.type = type;
    }

    /**
     * The card listener of a splash ad shown by the splash screen (the ad stand-in shows no card).
     */
    public PermissionManager(Activity activity, lo splashAd, Object holder) {
        this.activity = activity;
    }

    /**
     * Allocates the class without running a constructor; throws when the VM does not allow it.
     */
    @Override
    public Object createInstance() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Object unsafe = field.get(null);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, rawType);
        } catch (Exception e) {
            throw new RuntimeException("Unable to invoke no-args constructor for " + type, e);
        }
    }
}
