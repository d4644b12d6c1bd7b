/*
 * Serves several unrelated roles chosen by kind, each reading the shared fields context, payload
 * and cancelled in its own way. Kind 2 loads a PDF from a Uri or a fallback file into the
 * activity's renderer, then onPostExecute updates the UI from the result. Kind 1 renders selected
 * pages into a new A4 PDF in the cache directory. Kind 6 acts as an slf4j logger factory that
 * caches loggers by name. Kind 3 keeps a lock and a listener queue that dispatchResult drains.
 * Methods cast the fields without checking kind, so each must only be called on the kind whose
 * constructor set those fields up.
 */
package app.pdf.detail;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.decode.MediaDecoder;

import com.example.magictools.PDFDetailActivity;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.helpers.SubstituteLogger;

import app.activity.listeners.UiStepRunnable;

import app.pdf.PdfBoxDocument;

// 多用途任务类：按kind区分PDF加载、页面提取、日志工厂及监听队列
public final class PdfLoadTask implements ILoggerFactory {
    /**
     * Decides the meaning of the other fields: 1 page extraction, 2 PDF load, 3 listener dispatch,
     * 4 and 5 hold caller-given objects, 6 logger factory.
     */
    public final int kind;
    /**
     * Holds the Uri for kind 2, the activity for kind 1, a lock object for kind 3 and the logger
     * map for kind 6.
     */
    public final Object context;
    /**
     * Holds the activity for kind 2, the page list for kind 1, the listener queue for kind 3
     * (created on first addListener) and the shared event queue for kind 6.
     */
    public Object payload;
    /**
     * Acts as the abort flag for kinds 1 and 2, marks a dispatch in progress for kind 3, and is
     * handed to each new logger for kind 6.
     */
    public boolean cancelled;

    /**
     * Any kind other than 3 or 6 gets a weak-keyed set as context and an ArrayList as payload.
     */
    public PdfLoadTask(int kind) {
        this.kind = kind;
        // Kind 6 leaves cancelled false, and every logger created by getLogger() receives that
        // value.
        if (kind != 3) {
            if (kind != 6) {
                this.context = Collections.newSetFromMap(new WeakHashMap<>());
                this.payload = new ArrayList<>();
                return;
            }
            this.cancelled = false;
            this.context = new HashMap<>();
            this.payload = new LinkedBlockingQueue<>();
            return;
        }
        // 仅作为同步锁使用
        this.context = new Object();
    }

    /**
     * Creates a kind 5 task that only stores the three given values.
     */
    public PdfLoadTask(PdfBoxDocument context, DocumentPayload payload, boolean cancelled) {
        this.kind = 5;
        this.context = context;
        this.payload = payload;
        this.cancelled = cancelled;
    }

    /**
     * The Uri may be null; doInBackground then falls back to the activity's pdfFile.
     */
    public PdfLoadTask(PDFDetailActivity activity, Uri pdfUri) {
        this.kind = 2;
        this.payload = activity;
        this.cancelled = false;
        this.context = pdfUri;
    }

    public PdfLoadTask(PDFDetailActivity activity, ArrayList pages) {
        this.kind = 1;
        this.context = activity;
        this.cancelled = false;
        this.payload = pages;
    }

    /**
     * Creates a kind 4 task; payload stays null and cancelled false.
     */
    public PdfLoadTask(TaskContext context) {
        this.kind = 4;
        this.context = context;
    }

    /**
     * Kind 2 only. Returns true once a decoder is built, even when its page count comes out as 0.
     * Any exception yields false, which makes onPostExecute show the failure toast.
     */
    public final Boolean doInBackground() {
        if (cancelled) {
            Log.d("PDFDetailActivity", "任务已取消，不执行PDF加载");
            return false;
        }

        try {
            PDFDetailActivity activity = (PDFDetailActivity) payload;
            Log.d("PDFDetailActivity", "开始加载PDF文件，pdfUri: " + context + ", pdfFile: " +
                    (activity.pdfFile != null ? activity.pdfFile.getAbsolutePath() : "null"));

            // 清理之前的渲染器
            if (activity.renderer != null) {
                // The old renderer is closed before a new one is built so a reload does not keep
                // two open. The field is nulled so a failed build leaves no closed renderer
                // behind.
                activity.renderer.closeResources();
                activity.renderer = null;
            }

            // 直接从Uri或者文件加载PDF
            if (context != null) {
                // 直接使用Uri
                Log.d("PDFDetailActivity", "使用URI加载PDF: " + context);
                // The Uri takes priority; the file is used only when context is null.
                activity.renderer = new MediaDecoder(activity, (Uri) context);
                // A decoder without a source gives 0 pages but still counts as a successful load.
                activity.pageCount = activity.renderer.source != null ? ((PdfRenderer) activity.renderer.source).getPageCount() : 0;
                Log.d("PDFDetailActivity", "PDF加载成功，总页数: " + activity.pageCount);
                return true;
            } else if (activity.pdfFile != null && activity.pdfFile.exists()) {
                // 使用备选文件
                Log.d("PDFDetailActivity", "使用文件对象加载PDF: " + activity.pdfFile.getAbsolutePath());
                activity.renderer = new MediaDecoder(activity.pdfFile);
                activity.pageCount = activity.renderer.source != null ? ((PdfRenderer) activity.renderer.source).getPageCount() : 0;
                Log.d("PDFDetailActivity", "PDF加载成功，总页数: " + activity.pageCount);
                return true;
            } else {
                Log.e("PDFDetailActivity", "无法加载PDF: pdfUri和pdfFile都无效");
                return false;
            }
        } catch (SecurityException e) {
            Log.e("PDFDetailActivity", "安全权限异常: " + e.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("PDFDetailActivity", "加载PDF时发生未预期错误: " + e.getMessage());
            return false;
        }
    }

    /**
     * 使用回退方法（直接渲染PDF页面）提取选定的页面
     */
    public final File renderPagesToFile(HashSet<Integer> selectedPages) {
        PrintedPdfDocument pdfDocument = null;
        try {
            PDFDetailActivity activity = (PDFDetailActivity) context;
            if (activity.renderer == null) {
                Log.e("PDFDetailActivity", "回退渲染方法: pdfRenderer为空，无法渲染页面");
                return null;
            }

            // 创建输出文件
            File cacheDir = activity.getCacheDir();
            // "extracted" is used when there is no source file. For example, "report.pdf" gives
            // "report", while ".pdf" keeps its full name because the dot sits at index 0.
            String baseName = "extracted";
            if (activity.pdfFile != null && activity.pdfFile.exists()) {
                baseName = activity.pdfFile.getName();
                int lastDotIndex = baseName.lastIndexOf('.');
                if (lastDotIndex > 0) {
                    baseName = baseName.substring(0, lastDotIndex);
                }
            }
            // A name of its own, so the output never overwrites the source copy <base>.pdf it reads from.
            String outputFileName = baseName + "_pages.pdf";
            File outputFile = new File(cacheDir, outputFileName);
            Log.d("PDFDetailActivity", "准备创建输出文件: " + outputFileName);

            // 直接使用当前的pdfFile
            if (activity.pdfFile == null || !activity.pdfFile.exists()) {
                Log.w("PDFDetailActivity", "源PDF文件不存在或无效，尝试重新获取");
                // 尝试从pdfUri重新创建文件
                if (activity.pdfSource == null || (Uri) activity.pdfSource.context == null) {
                    Log.e("PDFDetailActivity", "没有可用的Uri来重新创建文件");
                    return null;
                }

                try {
                    activity.pdfFile = activity.copyUriToTempFile((Uri) activity.pdfSource.context);
                    if (activity.pdfFile == null || !activity.pdfFile.exists()) {
                        Log.e("PDFDetailActivity", "无法从Uri重新创建临时文件");
                        return null;
                    }
                    Log.d("PDFDetailActivity", "成功从Uri重新创建临时文件: " + activity.pdfFile.getAbsolutePath());
                    // 更新输出文件名，使用新的源文件名
                    String newSourceFileName = activity.pdfFile.getName();
                    int lastDotIndex = newSourceFileName.lastIndexOf('.');
                    String newBaseName =
                            lastDotIndex > 0 ? newSourceFileName.substring(0, lastDotIndex) : newSourceFileName;
                    outputFileName = newBaseName + "_pages.pdf";
                    outputFile = new File(cacheDir, outputFileName);
                    Log.d("PDFDetailActivity", "使用新的源文件名更新输出文件: " + outputFileName);
                    // 重新打开PDF渲染器
                    activity.renderer.closeResources();
                    activity.renderer = new MediaDecoder(activity.pdfFile);
                } catch (Exception e) {
                    Log.e("PDFDetailActivity", "重新创建临时文件失败: " + e.getMessage());
                    return null;
                }
            }

            // 创建PDF文档
            android.print.PrintAttributes attributes =
                    new android.print.PrintAttributes.Builder()
                            .setColorMode(android.print.PrintAttributes.COLOR_MODE_COLOR)
                            .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4)
                            .setResolution(
                                    new android.print.PrintAttributes.Resolution("pdf", "pdf", 300,
                                            300)).setMinMargins(
                                    android.print.PrintAttributes.Margins.NO_MARGINS).build();
            // The document is created before the empty check, and the outer finally closes it on
            // that early return too.
            pdfDocument = new PrintedPdfDocument(activity, attributes);

            if (selectedPages.isEmpty()) {
                Log.e("PDFDetailActivity", "回退渲染方法: 没有选中的页面");
                return null;
            }

            // 渲染选定的页面
            int pageIndex = 1;
            // Sorting puts the output in ascending source order, because HashSet iteration order
            // is unspecified.
            ArrayList<Integer> sortedPages = new ArrayList<>(selectedPages);
            Collections.sort(sortedPages);
            for (Integer pageNumber : sortedPages) {
                // Cancellation is checked between pages; the partly built document is dropped and
                // closed in finally without writing a file.
                if (cancelled) {
                    Log.d("PDFDetailActivity", "回退渲染方法: 任务已取消");
                    return null;
                }
                // Out-of-range indices are logged and skipped without taking an output page
                // number.
                if (pageNumber >= 0 && pageNumber < activity.pageCount && activity.renderer != null) {
                    android.graphics.pdf.PdfDocument.PageInfo pageInfo =
                            new android.graphics.pdf.PdfDocument.PageInfo.Builder(595, 842,
                                    pageIndex).create();
                    android.graphics.pdf.PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    try {
                        android.graphics.Bitmap bitmap;
                        // Renderer calls are serialised with any other code that locks renderLock.
                        synchronized (activity.renderLock) {
                            bitmap = activity.renderer.renderPage(pageNumber);
                        }
                        if (bitmap != null) {
                            // Example: a 1000×1000 bitmap gives scaleX 0.595 and scaleY 0.842, so
                            // the scale is 0.595. It is drawn 595×595 at left 0 and top
                            // (842−595)/2 = 123.5.
                            float scaleX = 595.0F / bitmap.getWidth();
                            float scaleY = 842.0F / bitmap.getHeight();
                            float scale = Math.min(scaleX, scaleY);
                            float left = (595 - bitmap.getWidth() * scale) / 2;
                            float top = (842 - bitmap.getHeight() * scale) / 2;
                            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale), null);
                            // The bitmap is freed right after drawBitmap, since this method keeps
                            // no other reference to it.
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        Log.e("PDFDetailActivity",
                                "渲染页面到Canvas失败 (页面" + (pageNumber + 1) + "): " + e.getMessage(), e);
                    } finally {
                        // The page is finished even when rendering throws, so a blank page stays
                        // in the output and pageIndex still advances.
                        pdfDocument.finishPage(page);
                    }
                    pageIndex++;
                } else {
                    Log.e("PDFDetailActivity",
                            "回退渲染方法: 页码超出范围: " + pageNumber + " 或 pdfRenderer无效");
                }
            }
            if (pageIndex > 1) {
                try (java.io.FileOutputStream fos = new java.io.FileOutputStream(outputFile)) {
                    pdfDocument.writeTo(fos);
                }
                // An existing but empty file counts as failure.
                if (outputFile.exists() && outputFile.length() > 0) {
                    Log.d("PDFDetailActivity", "回退渲染方法提取成功，输出文件大小: " + outputFile.length());
                    return outputFile;
                } else {
                    Log.e("PDFDetailActivity", "回退渲染方法: 输出文件创建失败或为空");
                    return null;
                }
            } else {
                Log.e("PDFDetailActivity", "回退渲染方法: 没有成功添加任何页面");
                return null;
            }
        } catch (Exception e) {
            Log.e("PDFDetailActivity", "使用渲染方法提取页面失败: " + e.getMessage(), e);
            return null;
        } finally {
            if (pdfDocument != null) {
                try {
                    pdfDocument.close();
                } catch (Exception e) {
                    Log.e("PDFDetailActivity", "关闭PDF文档失败: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Runs for kind 2. A cancelled task only hides the progress bar. On success, the adapter
     * receives pageCount before the navigation, page info and page reload steps run.
     */
    public final void onPostExecute(Boolean result) {
        PDFDetailActivity activity = (PDFDetailActivity) payload;
        if (cancelled) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }

        activity.progressBar.setVisibility(View.GONE);

        if (result) {
            activity.pageList.setVisibility(View.VISIBLE);
            activity.adapter.pageCount = activity.pageCount;
            PDFDetailActivity.updateNavButtons(activity);
            PDFDetailActivity.updatePageInfo(activity);
            PDFDetailActivity.reloadPages(activity);
            activity.adapter.refresh(true);
        } else {
            Toast.makeText(activity, "加载PDF失败，可能是权限问题，请通过文件选择器重新选择", Toast.LENGTH_SHORT).show();
            // After a 1.5 s delay, runs UiStepRunnable step 2 with this task. The no-argument
            // Handler binds to the calling thread's Looper, so this must run on a Looper thread
            // such as the UI thread.
            new Handler().postDelayed(new UiStepRunnable(2, this), 1500);
        }
    }

    /**
     * Kind 1 only shows the progress bar. Every other kind is treated as kind 2, which also hides
     * the page list, and needs the activity in payload.
     */
    public final void showProgress() {
        switch (kind) {
            default:
                ((PDFDetailActivity) payload).progressBar.setVisibility(View.VISIBLE);
                ((PDFDetailActivity) payload).pageList.setVisibility(View.GONE);
                break;
            case 1:
                ((PDFDetailActivity) context).progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Kind 6 only. Synchronisation ensures one logger per name, so repeated calls return the same
     * instance. Every logger shares the payload queue.
     */
    @Override
    public final synchronized Logger getLogger(String name) {
        SubstituteLogger result = (SubstituteLogger) ((Map) context).get(name);
        if (result == null) {
            result = new SubstituteLogger(name, (LinkedBlockingQueue) payload, cancelled);
            ((Map) context).put(name, result);
        }

        return result;
    }

    /**
     * Kind 3 only. A call with no queue yet, or one made while another dispatch is running,
     * returns at once and its event is not delivered. The running dispatch keeps polling until the
     * queue is empty, so listeners added meanwhile still get its event.
     */
    public final void dispatchResult(CompletedTask event) {
        Queue queue;

        synchronized (context) {
            if (payload == null) {
                return;
            }

            queue = (Queue) payload;
            if (cancelled) {
                return;
            }

            // Set under the lock before any listener runs, so a second caller sees the dispatch as
            // taken.
            cancelled = true;
        }

        while (true) {
            QueuedListener listener;

            synchronized (context) {
                // Each listener is removed as it is taken, so it receives at most one event per
                // registration.
                listener = (QueuedListener) queue.poll();
                if (listener == null) {
                    // Cleared under the same lock that emptied the queue, so the next call can
                    // start a new dispatch.
                    cancelled = false;
                    return;
                }
            }

            ((CompletionListener) listener).onComplete(event);
        }
    }

    /**
     * Kind 3 only. The queue is created on first use and keeps insertion order; adding a listener
     * twice means it is notified twice.
     */
    public final void addListener(CompletionListener listener) {
        synchronized (context) {
            if (payload == null) {
                payload = new ArrayDeque();
            }
            ((Queue) payload).add(listener);
        }
    }
}
