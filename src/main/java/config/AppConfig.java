/*
 * Static global state for the whole app. It covers settings read from system properties at class
 * load, folder paths under external storage, message and request codes, and one server task at a
 * time. A task is registered with setTaskKey, read through pollTaskStatus, and ended by
 * finishTask, cancelTask or setTaskState. Methods here guard the tasks map by locking on the map
 * itself. done and notifyFinish are volatile, so a polling thread sees their changes without
 * taking that lock.
 */
package config;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.net.PermissionManager;
import executor.FifoPoolThread;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The one config and state holder of the app: settings, request and message codes, and the
 * registry of the server task under way.
 */
public final class AppConfig {

    // ---- settings (system properties, so that a start or a test can set them) ----
    /** Base of every server address: update info, uploads, status, downloads, content pages. */
    public static String serverUrl = System.getProperty("magictools.server", "https://www.tools-server.example");
    /** Ad SDK start in MainApplication. */
    public static boolean adsEnabled = Boolean.getBoolean("magictools.ads");
    /** Later starts go to the ad splash (CSJSplashActivity) instead of the countdown. */
    public static boolean isAD = adsEnabled;
    /** The splash screen asks the ad SDK for a splash ad. */
    public static boolean splashAdEnabled = adsEnabled;
    /** Feed ad on Content and Files, and the daily rating prompt. */
    public static boolean adEnabled = adsEnabled;
    /** Channel of this build: key of the server's version map and the app store's brand. */
    public static String CHANNEL_NAME = "xiaomi";
    /** A task whose result has not come after this long gets the timeout notice. */
    public static long taskTimeoutMillis = 180000;

    // ---- app state ----
    public static String uid;
    public static int historyViewOffset;
    /**
     * Boxed, but starts at 0, so unboxing it does not throw unless something sets it to null.
     */
    public static Integer viewedPageCount = 0;
    /**
     * Starts true, so an update check is wanted until something clears it.
     */
    public static boolean needUpdate = true;
    public static BottomNavigationView navView;
    public static PermissionManager permissionManager;
    /**
     * Holds at most one action; storing another replaces it.
     */
    public static PendingAction pendingAction;
    public static int pageIndex;
    public static boolean pickerEditEnabled;
    public static boolean pickerHeaderHidden;
    public static boolean permissionRequested;
    /**
     * In megabytes, as a double so fractional sizes compare directly: 16.5 exceeds it.
     */
    public static final double maxPdfSizeMb = 16;
    /**
     * Read/write lock shared app-wide: any number of readers may hold it at once, but a writer
     * only alone.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * A single Timer runs all of its scheduled tasks on one background thread in turn, so a slow
     * task delays the rest.
     */
    public static final Timer scheduler = new Timer();

    /** An action kept for later, run by a dialog's button. */
    public interface PendingAction {
        /**
         * Takes no arguments and returns nothing, so an action must carry its own inputs as
         * captured state.
         */
        void execute();
    }

    // ---- folders ----
    private static final String STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Each folder path is built once at class load from the external storage root.
     */
    public static final String SOURCE_WX = STORAGE + "/Android/data/com.tencent.mm/MicroMsg/Download";
    public static final String SOURCE_QQ = STORAGE + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
    public static final String SOURCE_RECENT = STORAGE + "/" + Environment.DIRECTORY_DOWNLOADS;
    /**
     * An alias: the same string as SOURCE_WX.
     */
    public static final String scopedPath = SOURCE_WX;
    /**
     * An alias: the same string as SOURCE_QQ.
     */
    public static final String scopedRootPath = SOURCE_QQ;
    /**
     * Mutable, starting at SOURCE_WX; whatever sets it later changes the input folder for every
     * reader.
     */
    public static String inputPath = SOURCE_WX;
    /** The folder that downloads land in and that the Files tab lists. */
    public static String outputDir = SOURCE_RECENT + "/MagicTools";

    // ---- message codes ----
    public static final int MSG_FILE_READY = 9001;
    public static final int MSG_PROGRESS = 9002;
    /**
     * Same value as MSG_PROGRESS, so a handler cannot tell the two apart; both land in one case.
     */
    public static final int MSG_REFRESH = MSG_PROGRESS;
    public static final int MSG_TIMEOUT = 9003;
    public static final int MSG_CONTENT_LIST = 9004;
    public static final int MSG_VERSION_INFO = 9005;
    public static final int MSG_UPDATE_PROGRESS = 9006;
    public static final int MSG_UPDATE_READY = 9007;
    public static final int MSG_CHECK_UPDATE = 9008;
    public static final int MSG_REVIEW_NOW = 9009;
    /**
     * Same value as MSG_REVIEW_NOW, so both names reach the same handler case.
     */
    public static final int MSG_PRIMARY_ACTION = MSG_REVIEW_NOW;
    public static final int MSG_REVIEW_LATER = 9010;
    /**
     * Same value as MSG_REVIEW_LATER.
     */
    public static final int MSG_SECONDARY_ACTION = MSG_REVIEW_LATER;

    // ---- request codes (also the "what" of an upload's reply) ----
    public static final int pdfToWordRequest = 201;
    public static final int pdfToImageRequest = 202;
    public static final int pdfToTxtRequest = 203;
    public static final int pdfSignRequest = 204;
    public static final int pdfCompressRequest = 205;
    public static final int pdfToPptRequest = 206;
    public static final int pdfToExcelRequest = 207;
    public static final int mergePdfRequest = 210;
    public static final int mergeImagesRequest = 211;
    public static final int imagesToPdfRequest = 212;
    /**
     * Distinct from mergePdfRequest (210), so replies with either code reach different handler
     * cases.
     */
    public static final int REQ_MERGE_PDF = 220;
    public static final int REQ_ID_CARD = 230;
    public static final int REQ_OLD_PHOTO_FIX = 240;
    /**
     * PHOTO_REQUEST_CODE and photoFixRequestCode both equal REQ_OLD_PHOTO_FIX (240).
     */
    public static final int PHOTO_REQUEST_CODE = REQ_OLD_PHOTO_FIX;
    public static final int photoFixRequestCode = REQ_OLD_PHOTO_FIX;
    public static final int REQ_SCAN_FILE = 250;
    /**
     * Alias of REQ_SCAN_FILE (250).
     */
    public static final int SCAN_REQUEST_CODE = REQ_SCAN_FILE;
    public static final int REQ_IMG_TO_WORD = 260;
    /**
     * Alias of REQ_IMG_TO_WORD (260).
     */
    public static final int pickRequestCode = REQ_IMG_TO_WORD;
    public static final int whiteRequestCode = 271;
    /**
     * Alias of whiteRequestCode; the background colour codes take one block, 271 to 274.
     */
    public static final int changeBackgroundRequestCode = whiteRequestCode;
    public static final int blueRequestCode = 272;
    public static final int redRequestCode = 273;
    public static final int customColorRequestCode = 274;
    public static final int REQUEST_CARTOON = 281;
    public static final int REQUEST_CARTOON_3D = 282;
    public static final int REQUEST_CARTOON_ART = 283;
    public static final int REQUEST_CARTOON_DESIGN = 284;
    public static final int REQUEST_CARTOON_SKETCH = 285;
    public static final int REQUEST_CARTOON_HAND = 286;
    public static final int REQUEST_COLOR_PHOTO = 287;

    // ---- the server task under way ----
    /** Task key → the time it was registered. One task runs at a time. */
    public static final HashMap<String, Long> tasks = new HashMap<>();
    /**
     * A live view of the keys of tasks, not a copy: it empties whenever tasks is cleared and shows
     * the new key after setTaskKey.
     */
    public static final Set<String> pendingIds = tasks.keySet();
    /** The status poller of the task under way; registering a new task or poller ends it. */
    public static Thread poller;
    /** Set when the task has ended: the pollers stop. */
    public static volatile boolean done;
    /** Set when the upload has been answered: only then is the status asked for. */
    public static volatile boolean notifyFinish;
    public static double progress;
    public static boolean isUploading;
    public static boolean isCancelled;
    public static boolean finished;
    public static boolean paused;
    public static boolean taskFinished;
    public static boolean taskSucceeded;
    public static double taskProgress;
    public static boolean mediaProcessed;
    public static boolean mediaSelected;
    public static double mediaProgress;
    public static boolean isCaptureOnly;
    public static boolean isEditEnabled;

    /** Registers the task whose status the pollers ask for. */
    public static void setTaskKey(String key) {
        // The old poller is interrupted before the key changes; this is how registering a task
        // ends the previous poller.
        if (poller != null) {
            poller.interrupt();
        }
        // Clearing and putting under one lock means readers holding the lock see either the old
        // single key or the new one, never an empty or two-key map.
        synchronized (tasks) {
            tasks.clear();
            tasks.put(key, System.currentTimeMillis());
        }
        // Both flags are cleared, so the new task starts unfinished and its status is not asked
        // for until the upload is answered.
        done = false;
        notifyFinish = false;
    }

    /** The key of the task under way, "timeout" once it has run too long, or null with none. */
    public static String pollTaskStatus() {
        synchronized (tasks) {
            // The loop returns on its first entry, so only one task is ever looked at; setTaskKey
            // keeps the map at one entry.
            for (HashMap.Entry<String, Long> task : tasks.entrySet()) {
                // With the default of 180000 ms, a task registered at time t still returns its key
                // at t+180000. At t+180001 it is cleared and reported as "timeout", because the
                // test is strictly greater.
                if (System.currentTimeMillis() - task.getValue() > taskTimeoutMillis) {
                    // Clearing here makes the next poll return null, so the timeout is reported
                    // only once.
                    tasks.clear();
                    return "timeout";
                }
                return task.getKey();
            }
        }
        // Reached when the map is empty: no task was registered, or it was finished, cancelled or
        // timed out.
        return null;
    }

    /** The ids for the status address of the ID card task. */
    public static String buildStatus() {
        String key = pollTaskStatus();
        // Null becomes the empty string, so the result can go straight into an address. A
        // timed-out task yields "timeout" here and also clears the map.
        return key == null ? "" : key;
    }

    /** Shows the progress and starts polling the status of the registered task. */
    public static void showProgress(Handler handler, ProgressDialog progressDialog) {
        // progress and done are reset before polling starts, so the new poller starts from zero
        // and is not stopped at once by the last task's done.
        progress = 0;
        done = false;
        // Showing a dialog touches views, so this method must be called on the main thread.
        progressDialog.show();
        startPoller(3, handler);
    }

    /**
     * Starts the status poller of the task under way, ending the last one; the next task's
     * registration ends it too.
     */
    public static void startPoller(int kind, Object target) {
        // Interrupting only signals the old thread; it may still run for a moment alongside the
        // new one.
        if (poller != null) {
            poller.interrupt();
        }
        (poller = new FifoPoolThread(kind, target)).start();
    }

    /** The server has finished the task; its result under this code is being downloaded. */
    public static void finishTask(String code) {
        // Only the map is cleared, so pollTaskStatus returns null from now on; done is left as it
        // is, so the pollers do not stop here.
        synchronized (tasks) {
            tasks.clear();
        }
    }

    /** The task failed: forget it and stop polling. */
    public static void cancelTask() {
        synchronized (tasks) {
            tasks.clear();
        }
        // Unlike finishTask, this also sets done, which stops the pollers.
        done = true;
    }

    /** 1: the task's result is in; the pollers stop. */
    public static void setTaskState(int state) {
        // Any state other than 1, such as 0 or 2, sets done back to false.
        done = state == 1;
    }

    public static void setPageIndex(int index) {
        pageIndex = index;
    }
}
