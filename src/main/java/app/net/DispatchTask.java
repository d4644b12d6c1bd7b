/*
 * Runs one of several deferred actions, chosen by the integer mode given at construction, on the
 * Object fields owner, target and context, which each branch casts to the types it expects. Mode 0
 * sizes and places a floating text view inside its parent, mode 1 appends a click entry to the
 * report session, mode 2 moves the camera focus indicator and notifies auto-focus listeners, modes
 * 3 and 4 apply focus and flash settings, mode 5 starts a video snapshot, and any other mode runs
 * a scheduled camera task. A task built with the wrong object types for its mode fails with a
 * ClassCastException when run.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.camera2.CameraAccessException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.AdLoader;
import camera.AutoFocusListener;
import camera.SnapshotRequest;
import com.otaliastudios.cameraview.CameraView;
import dispatch.CompletionTask;
import engine.Camera2Session;
import engine.CameraController;
import engine.CameraErrors;
import engine.VideoRecorder;
import options.Flash;
import options.FocusMode;
import scheduler.CaptureMode;
import scheduler.TaskCallback;
import scheduler.TaskExecutor;
import scheduler.TaskRequest;
import size.Ratio;
import size.Size;
import tasks.TaskListener;
import tasks.TaskResult;
import worker.TaskRunner;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object context;
    public final Object owner;

    /**
     * Holds the three objects for later use by run; which of owner, target and context must hold
     * which type depends on the mode passed here.
     */
    public DispatchTask(final Object owner, final Object target, final Object context, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.context = context;
    }

    /**
     * Shorthand for mode 0: target is the parent whose size sets the position, context supplies
     * display density, and owner is the view that gets moved.
     */
    public DispatchTask(final ViewGroup target, final Activity context, final FloatingTextView owner) {
        this.mode = 0;
        this.target = target;
        this.context = context;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // mode selects which deferred action this task performs
        switch (this.mode) {
            // Any mode other than 0 to 5 lands here: target is the TaskRequest to execute, context
            // is the TaskRunner that delivers its result, and owner is the TaskExecutor that
            // tracks it.
            default: {
                try {
                    TaskExecutor.logger.log(1, ((TaskRequest)this.target).name.toUpperCase(), "- Executing.");
                    final TaskResult taskResult = (TaskResult)((TaskRequest)this.target).action.call();
                    final TaskRunner taskRunner = (TaskRunner)this.context;
                    final TaskCallback taskCallback = new TaskCallback(this);
                    // A result that is already complete is posted straight to the runner;
                    // otherwise the callback is added as a listener and notifyListeners is called
                    // at once, so a result that finished in between is not missed.
                    if (taskResult.isComplete()) {
                        taskRunner.post(new CompletionTask(taskCallback, taskResult, 27));
                    }
                    else {
                        taskResult.listeners.add(new TaskListener(taskRunner.executor, taskCallback));
                        taskResult.notifyListeners();
                    }
                }
                catch (Exception ex) {
                    // Any exception thrown by the action or by the dispatch steps above ends up
                    // here.
                    TaskExecutor.logger.log(1, ((TaskRequest)this.target).name.toUpperCase(), "- Finished with ERROR.", ex);
                    // Only requests flagged to do so report the error to the camera engine; the
                    // completion always receives the exception either way.
                    if (((TaskRequest)this.target).dispatchExceptions) {
                        CameraErrors.dispatchError(((CameraController)((TaskExecutor)this.owner).callback).engine, ex, false);
                    }
                    ((TaskRequest)this.target).completion.setException(ex);
                    // The job is removed under the executor's lock, so this removal does not
                    // overlap other code that takes the same lock.
                    synchronized (((TaskExecutor)this.owner).lock) {
                        TaskExecutor.removeJob((TaskExecutor) this.owner, (TaskRequest) this.target);
                    }
                }
                return;
            }
            case 0: {
                final View view = (View) this.target;
                final int width = view.getWidth();
                final int height = view.getHeight();
                int dimensionPixelSize = 0;
                final Activity activity = (Activity)this.context;
                if (activity != null) {
                    // Converts 55 density-independent units to pixels and rounds by adding 0.5
                    // before truncation; at density 2.0 this gives (int)110.5 = 110. With no
                    // activity the size stays 0.
                    dimensionPixelSize = (int)(activity.getResources().getDisplayMetrics().density * 55.0f + 0.5f);
                }
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
                // Places the view at one sixth of the free width from the left and five sixths of
                // the free height from the top; for a 1080x1920 parent and a 110 px view the
                // margins are 970/6 = 161 and 9050/6 = 1508.
                layoutParams.leftMargin = (width - dimensionPixelSize) / 6;
                layoutParams.topMargin = 5 * (height - dimensionPixelSize) / 6;
                ((TextView) this.owner).setLayoutParams(layoutParams);
                return;
            }
            case 1: {
                // Click reporting runs only while the configured report interval is positive.
                if (AdInitTask.getInstance().config.reportConfig.interval > 0L) {
                    final ReportSession session = (ReportSession) this.owner;
                    final Context context = (Context) this.target;
                    final ReportRecord record = (ReportRecord) this.context;
                    if (context != null && record != null) {
                        final JSONObject config = AdInitTask.getInstance().config.reportConfig.toJson();
                        // Stored sessions are merged with the current report configuration first;
                        // nothing is recorded when the merged array is empty.
                        if ((session.sessions = ReportSession.mergeSessions(session.sessions, config)).length() != 0) {
                            final JSONArray sessions = session.sessions;
                            long start;
                            if (sessions != null && sessions.length() != 0) {
                                try {
                                    // The first session's "s" value is the start time that click
                                    // offsets are measured from; a missing value or a read error
                                    // gives 0, which skips recording.
                                    start = sessions.getJSONObject(0).optLong("s");
                                }
                                catch (Exception ex) {
                                    start = 0L;
                                }
                            }
                            else {
                                start = 0L;
                            }
                            if (start > 0L) {
                                final StringHelper helper = StringHelper.instance;
                                final String name = helper.transform(1, record.name);
                                helper.transform(2, record.extra);
                                final String sign = record.sign;
                                JSONObject click;
                                // A click entry is built only when the record carries a non-empty
                                // sign; any JSON error while filling it drops the entry.
                                if (!TextUtils.isEmpty(sign)) {
                                    click = new JSONObject();
                                    try {
                                        click.put("n", name);
                                        click.put("t", record.type);
                                        click.put("d", record.detail);
                                        // The offset from session start is clamped at zero, so a
                                        // record timestamp before the start time is stored as 0
                                        // and never as a negative number.
                                        final long elapsed = record.timestamp - start;
                                        click.put("ps", elapsed > 0L ? elapsed : 0L);
                                        click.put("at", 1);
                                        // Coordinates are written with one decimal and a fixed '.'
                                        // separator, so the output does not depend on the device
                                        // locale; 12.34 is written as "12.3".
                                        final DecimalFormat format = new DecimalFormat("0.0");
                                        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                                        symbols.setDecimalSeparator('.');
                                        format.setDecimalFormatSymbols(symbols);
                                        click.put("xc", format.format(record.clickX));
                                        click.put("yc", format.format(record.clickY));
                                        click.put("xt", format.format(record.targetX));
                                        click.put("yt", format.format(record.targetY));
                                        click.put("py", EnvironmentInfo.instance.getPlatformType());
                                        click.put("h5", 0);
                                        click.put("sign", sign);
                                    }
                                    catch (Exception ex) {
                                        click = null;
                                    }
                                }
                                else {
                                    click = null;
                                }
                                if (click != null) {
                                    // When adding this entry would exceed the session limit,
                                    // stored data is uploaded first to make room.
                                    if (session.exceedsLimit(click.toString())) {
                                        session.upload(context);
                                    }
                                    JSONObject first = null;
                                    try {
                                        first = session.sessions.getJSONObject(0);
                                    }
                                    catch (Exception ex) {
                                    }
                                    JSONArray clicks = null;
                                    if (first != null) {
                                        try {
                                            clicks = first.optJSONArray("p");
                                        }
                                        catch (Exception ex) {
                                        }
                                    }
                                    // The click goes into the first session's "p" array; the array
                                    // is created if that session has none yet.
                                    if (clicks == null) {
                                        final JSONArray created = new JSONArray();
                                        created.put(click);
                                        if (first != null) {
                                            try {
                                                first.put("p", created);
                                            }
                                            catch (Exception ex) {
                                            }
                                        }
                                    }
                                    else {
                                        clicks.put(click);
                                    }
                                }
                                // Session state is saved whenever a start time was found, even
                                // when no click entry was built.
                                session.persist(context);
                            }
                        }
                    }
                }
                return;
            }
            case 2: {
                final AdLoader adLoader = (AdLoader)this.owner;
                // Nothing is moved when the camera view has no indicator view at index 1;
                // listeners are still notified.
                final View focusView = ((CameraView)adLoader.cameraView).z.views.get(1);
                if (focusView != null) {
                    focusView.clearAnimation();
                    final PointF point = (PointF) this.target;
                    // Centres the indicator on the touch point by subtracting half its size,
                    // truncated to whole pixels; a 100x100 view at point (300, 500) is moved to
                    // (250, 450).
                    focusView.setTranslationX((float)(int)(point.x - focusView.getWidth() / 2));
                    focusView.setTranslationY((float)(int)(point.y - focusView.getHeight() / 2));
                }
                final Iterator<AutoFocusListener> iterator = ((CameraView)adLoader.cameraView).s.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onAutoFocusStart((PointF) this.target);
                }
                return;
            }
            case 3: {
                // Target is the focus mode to apply and context the value stored back into the
                // session's focus field after the one-off capture; applyFocusMode reports whether
                // the request builder changed.
                final boolean changed = ((Camera2Session) this.owner).applyFocusMode(((Camera2Session)this.owner).requestBuilder, (FocusMode) this.target);
                // During preview the mode is applied once with the focus field set to OFF and sent
                // as a single capture, then applied again with the field set to the context value
                // before the repeating request is renewed.
                if (((Camera2Session)this.owner).settings.state == CaptureMode.PREVIEW) {
                    ((Camera2Session)this.owner).focusMode = FocusMode.OFF;
                    ((Camera2Session)this.owner).applyFocusMode(((Camera2Session)this.owner).requestBuilder, (FocusMode) this.target);
                    try {
                        ((Camera2Session)this.owner).captureSession.capture(((Camera2Session)this.owner).requestBuilder.build(), null, null);
                        ((Camera2Session)this.owner).focusMode = (FocusMode) this.context;
                        ((Camera2Session)this.owner).applyFocusMode(((Camera2Session)this.owner).requestBuilder, (FocusMode) this.target);
                    }
                    catch (CameraAccessException ex) {
                        // Camera access failures are rethrown through the session's wrapper, so
                        // the caller sees them as the wrapped exception type.
                        throw Camera2Session.wrapException(ex);
                    }
                }
                else {
                    // Outside preview the repeating request is renewed only when applying the mode
                    // changed the builder.
                    if (!changed) {
                        return;
                    }
                }
                ((Camera2Session)this.owner).applyRepeatingRequest();
                return;
            }
            case 4: {
                // Target is the requested flash and context the value to restore: a successful
                // apply commits the changes, a failed one resets the recorder's flash field to the
                // context value.
                if (((VideoRecorder)this.owner).applyFlash((Flash) this.target)) {
                    ((VideoRecorder)this.owner).applyChanges();
                }
                else {
                    ((VideoRecorder)this.owner).flash = (Flash) this.context;
                }
                return;
            }
            case 5: {
                CameraErrors.logger.log(1, "takeVideoSnapshot:", "running. isTakingVideo:", ((VideoRecorder)this.owner).isTakingVideo());
                // Target is the snapshot request and context the output file; the request is
                // filled from the recorder's current settings before it starts.
                final SnapshotRequest request = (SnapshotRequest) this.target;
                request.file = (File) this.context;
                request.snapshot = true;
                request.location = ((VideoRecorder)this.owner).location;
                request.facing = ((VideoRecorder)this.owner).facing;
                request.audio = ((VideoRecorder)this.owner).audio;
                request.videoBitRate = ((VideoRecorder)this.owner).videoBitRate;
                request.audioBitRate = ((VideoRecorder)this.owner).audioBitRate;
                request.maxDuration = ((VideoRecorder)this.owner).maxDuration;
                request.maxSize = ((VideoRecorder)this.owner).maxSize;
                request.frameRate = ((VideoRecorder)this.owner).frameRate;
                // The snapshot's aspect ratio is taken from the width and height that computeSize
                // returns for argument 4.
                final Size size = ((VideoRecorder)this.owner).computeSize(4);
                ((VideoRecorder)this.owner).startSnapshot(request, Ratio.of(size.width, size.height));
                return;
            }
        }
    }
}
