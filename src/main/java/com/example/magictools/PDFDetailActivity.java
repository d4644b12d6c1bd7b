/*
 * Displays a PDF's pages as thumbnails in a two-column grid, lets the user select pages, and
 * writes the selected pages into a new PDF in the app cache directory. A PDF URI comes from the
 * "pdf_path" intent extra or, failing that, from the system document picker handled in
 * onActivityResult. Loading and rendering run on a three-thread pool, and the most recently
 * submitted Future is kept in loadTask so that the next load, reload or onDestroy can cancel it.
 * pageIndex and pageCount drive the page-range label and the prev/next buttons in groups of
 * PAGE_SIZE. Before any new PdfLoadTask replaces the old one, the old one is flagged cancelled,
 * and onDestroy tears everything down in a fixed order.
 */
package com.example.magictools;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decode.MediaDecoder;

import app.listeners.ClearSelectionListener;
import app.listeners.ExtractPagesListener;
import app.listeners.NextPageListener;
import app.listeners.PageSelectionCallback;
import app.listeners.PdfRefreshRunnable;
import app.listeners.PdfStateRunnable;
import app.listeners.PrevPageListener;
import app.listeners.SelectAllListener;

import app.pdf.detail.PdfLoadTask;

import app.render.RenderState;

import app.render.RenderTask;

import app.pdf.PdfReader;
import app.pdf.PdfWriter;
import app.pdf.PdfBoxDocument;
import app.pdf.ReaderProperties;
import app.pdf.WriterProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Registered as the adapter's selectionListener in onCreate, so page selection events from the
 * grid arrive here.
 */
public class PDFDetailActivity extends AppCompatActivity implements PageSelectionCallback {
    public static final int DEFAULT_INT = 0;

    private static final String TAG = "PDFDetailActivity";
    /**
     * Pages per screen group: pageIndex counts groups of this size, not single pages.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Matched in onActivityResult to recognise results coming back from openDocumentPicker.
     */
    private static final int REQUEST_CODE_OPEN_DOCUMENT = 42;

    public RecyclerView pageList;
    public ProgressBar progressBar;
    public TextView pageInfoText;
    public Button prevButton;
    public Button nextButton;
    public LinearLayout selectionToolbar;
    public Button cancelSelectButton;
    public Button selectAllButton;
    public Button confirmSelectButton;
    public TextView selectedCountText;

    public MediaDecoder renderer;
    public PDFPageAdapter adapter;
    public File pdfFile;
    public PdfLoadTask pdfSource;

    /**
     * Total pages in the loaded document; 0 until a load sets it, and reloadPages does nothing
     * while it is 0.
     */
    public int pageCount = 0;
    /**
     * Zero-based group index, so group 2 covers pages 41–60.
     */
    public int pageIndex = 0;

    /**
     * One slot shared by load and render Futures, so submitting either one replaces the handle to
     * the other.
     */
    public Future loadTask = null;
    // PdfRenderer keeps one page open at a time: thumbnails and the extraction fallback render under this lock.
    public final Object renderLock = new Object();
    public ExecutorService executor;
    /**
     * Only cleared in onDestroy, and then only when pendingRunnable is also set.
     */
    public Handler handler = null;
    public Runnable pendingRunnable = null;

    // 使用iText接口的app.pdf类（由pdfbox-android实现）将所选页面提取到新的临时PDF文件
    public static File extractSelectedPages(PDFDetailActivity activity, HashSet<Integer> selectedPages) {
        // The set is of zero-based page indices; a HashSet cannot hold duplicates, and an empty
        // one yields null before any file work.
        if (selectedPages.isEmpty()) {
            Log.e(TAG, "提取参数无效: 所选页面集合为空");
            return null;
        }

        // 如果pdfFile为null，尝试从URI重新创建
        if (activity.pdfFile == null) {
            // Falls back to copying the current load's URI into the cache; the new copy is stored
            // on the activity, so later extractions reuse it.
            Log.w(TAG, "PDF文件对象为null，尝试从URI创建临时文件");
            if (activity.pdfSource == null || activity.pdfSource.context == null) {
                Log.e(TAG, "提取参数无效: PDF文件对象为null且无法从URI创建");
                return null;
            }
            activity.pdfFile = activity.copyUriToTempFile((Uri) activity.pdfSource.context);
            if (activity.pdfFile == null) {
                Log.e(TAG, "提取参数无效: 无法从URI创建临时文件");
                return null;
            }
            Log.d(TAG, "成功从URI创建临时文件: " + activity.pdfFile.getAbsolutePath());
        }

        Log.d(TAG, "开始使用iText提取PDF页面，选中页数: " + selectedPages.size() + "，文件路径: " + activity.pdfFile.getAbsolutePath());
        PdfReader reader = null;
        PdfWriter writer = null;
        PdfBoxDocument sourceDoc = null;
        PdfBoxDocument targetDoc = null;
        File tempFile = null;

        try {
            // 创建临时文件（前缀至少3个字符，单字符文件名也可用）
            tempFile = File.createTempFile(activity.getFileBaseName((Uri) activity.pdfSource.context) + "_p_", ".pdf", activity.getCacheDir());
            Log.d(TAG, "创建临时输出文件: " + tempFile.getAbsolutePath());

            // 检查PDF文件是否存在且可读
            if (!activity.pdfFile.exists() || !activity.pdfFile.canRead()) {
                // Returns null here without deleting the temp output file just created.
                Log.e(TAG, "源PDF文件不存在或不可读: " + activity.pdfFile.getAbsolutePath());
                return null;
            }

            // Default reader and writer properties are used; no password or compression options
            // are set.
            ReaderProperties readerProperties = new ReaderProperties();

            // 读取源PDF
            reader = new PdfReader(activity.pdfFile.getAbsolutePath(), readerProperties);

            writer = new PdfWriter(new FileOutputStream(tempFile), new WriterProperties());

            // The source document wraps the reader and the target document wraps the writer, so
            // copying pages streams them into tempFile.
            sourceDoc = new PdfBoxDocument(reader);
            targetDoc = new PdfBoxDocument(writer);

            int totalPages = sourceDoc.getNumberOfPages();
            Log.d(TAG, "源文档页数: " + totalPages + ", 选择的页数: " + selectedPages.size());

            // 按页面顺序排序，确保页面顺序正确
            ArrayList<Integer> sortedPages = new ArrayList<>(selectedPages);
            // Sorting fixes the output order, because HashSet iteration order is unrelated to page
            // order.
            Collections.sort(sortedPages);

            Log.d(TAG, "排序后的页面顺序: " + sortedPages);

            // 直接复制选择的页面
            for (int pageIndex : sortedPages) {
                // Indices are zero-based but copyPagesTo takes one-based numbers, so each index is
                // shifted by one and copied as a one-page range. Example: selection {4, 0, 2} on a
                // 3-page file sorts to [0, 2, 4], copies pages 1 and 3, and logs index 4 as
                // skipped.
                if (pageIndex >= 0 && pageIndex < totalPages) {
                    int pageNumber = pageIndex + 1;
                    if (pageNumber >= 1 && pageNumber <= totalPages) {
                        try {
                            // 直接从源文档复制页面到目标文档，保留原始内容
                            sourceDoc.copyPagesTo(pageNumber, pageNumber, targetDoc);
                        } catch (Exception e) {
                            // One failed page is logged and skipped, so the output can hold fewer
                            // pages than were selected.
                            Log.e(TAG, "复制页面失败: " + pageIndex, e);
                        }
                    } else {
                        Log.w(TAG, "调整后的页码无效: " + pageNumber);
                    }
                } else {
                    Log.w(TAG, "跳过无效页码: " + pageIndex);
                }
            }

            // 关闭文档以确保数据被写入
            targetDoc.close();
            // Target is closed before source so copied pages are written out while the source is
            // still open, and the size check below then reflects the finished file.
            sourceDoc.close();

            // 验证输出文件是否存在且不为空
            if (tempFile.exists() && tempFile.length() > 0) {
                // The caller receives a cache file; this method never deletes it on success.
                Log.d(TAG, "PDF页面提取成功，输出文件大小: " + tempFile.length() + " 字节，已保留原始内容格式");
                return tempFile;
            } else {
                Log.e(TAG, "生成的PDF文件为空或不存在");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "IO异常: 提取PDF页面失败", e);
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, "未预期的异常: 提取PDF页面失败", e);
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            return null;
        } finally {
            // 确保所有资源都被关闭
            try {
                // The closed flag keeps the documents from being closed a second time after the
                // normal path has already closed them; each close has its own try so one failure
                // does not skip the rest.
                if (targetDoc != null && !targetDoc.closed) {
                    targetDoc.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "关闭目标文档失败", e);
            }
            try {
                if (sourceDoc != null && !sourceDoc.closed) {
                    sourceDoc.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "关闭源文档失败", e);
            }
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "关闭写入器失败", e);
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "关闭读取器失败", e);
            }
        }
    }

    // 取消当前渲染任务并重新提交渲染
    public static void reloadPages(PDFDetailActivity activity) {
        // Runs only once a renderer exists and the page count is known; otherwise the call is
        // ignored.
        if (activity.renderer != null && activity.pageCount != 0) {
            if (activity.loadTask != null && !activity.loadTask.isCancelled()) {
                activity.loadTask.cancel(true);
            }
            // Any earlier Future is interrupted first, then a fresh RenderTask is submitted and
            // its Future kept so the next reload or onDestroy can cancel it.
            RenderState renderState = new RenderState(activity);
            activity.loadTask = activity.executor.submit(new RenderTask(3, activity, renderState));
        }
    }

    public static void updatePageInfo(PDFDetailActivity activity) {
        // Computes the one-based range of the current group. Example: pageCount 45, pageIndex 2
        // gives start 41 and end min(60, 45) = 45.
        int start = activity.pageIndex * PAGE_SIZE + 1;
        int end = Math.min(start + PAGE_SIZE - 1, activity.pageCount);
        activity.pageInfoText.setText("第 " + start + "-" + end + " 页，共" + activity.pageCount + "页");
    }

    public static void updateNavButtons(PDFDetailActivity activity) {
        activity.prevButton.setEnabled(activity.pageIndex > 0);
        // The group count is pageCount / PAGE_SIZE rounded up; with 45 pages that is (45 + 19) /
        // 20 = 3, so next stays enabled while pageIndex < 2, and with exactly 40 pages only at
        // pageIndex 0.
        activity.nextButton.setEnabled(activity.pageIndex < (activity.pageCount + PAGE_SIZE - 1) / PAGE_SIZE - 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Only picker results with RESULT_OK are handled; a cancelled picker leaves the activity
        // as it is without reopening the picker.
        if (requestCode == REQUEST_CODE_OPEN_DOCUMENT) {
            if (resultCode == RESULT_OK) {
                // 从返回的Intent中获取用户选择的文件URI
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    if (uri != null) {
                        Log.d(TAG, "收到选择的PDF文件URI: " + uri);
                        try {
                            // The old load is flagged cancelled and its Future interrupted before
                            // the new PdfLoadTask is installed, so a late result from the old file
                            // cannot be mistaken for the new one.
                            if (pdfSource != null) {
                                pdfSource.cancelled = true;
                                pdfSource = null;
                            }
                            if (loadTask != null) {
                                loadTask.cancel(true);
                                loadTask = null;
                            }

                            pdfSource = new PdfLoadTask(this, uri);
                            Log.d(TAG, "开始加载PDF文件");
                            // The UI refresh is posted to the main thread while the state work
                            // goes to the pool; these calls pass 0 where onCreate passes 1.
                            runOnUiThread(new PdfRefreshRunnable(this, 0));
                            loadTask = executor.submit(new PdfStateRunnable(this, 0));
                        } catch (Exception e) {
                            Log.e(TAG, "启动PDF加载任务失败: " + e.getMessage());
                            Toast.makeText(this, "无法加载选择的文件，请重新尝试", Toast.LENGTH_SHORT).show();
                            // 重新打开文件选择器
                            openDocumentPicker();
                        }
                    } else {
                        Log.e(TAG, "获取到的URI为空");
                        Toast.makeText(this, "无效的文件选择", Toast.LENGTH_SHORT).show();
                        openDocumentPicker();
                    }
                } else {
                    Log.e(TAG, "接收到的Intent数据为空");
                    Toast.makeText(this, "文件选择过程出错", Toast.LENGTH_SHORT).show();
                    openDocumentPicker();
                }
            }
        }
    }

    /**
     * The executor must exist before any load is submitted, so it is created before the intent URI
     * is examined.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置全屏
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_pdf_detail);

        // 配置ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("PDF详情");
        }

        // 初始化线程池
        executor = Executors.newFixedThreadPool(3);

        // 初始化视图
        pageList = findViewById(R.id.recyclerViewPages);
        progressBar = findViewById(R.id.progressBar);
        pageInfoText = findViewById(R.id.tvPageInfo);

        prevButton = findViewById(R.id.btnPrev);
        nextButton = findViewById(R.id.btnNext);

        selectionToolbar = findViewById(R.id.selectionToolbar);
        cancelSelectButton = findViewById(R.id.btnCancelSelect);
        selectAllButton = findViewById(R.id.btnSelectAll);
        confirmSelectButton = findViewById(R.id.btnConfirmSelect);
        selectedCountText = findViewById(R.id.tvSelectedCount);

        // 设置RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        // Two columns per row; adapter selection callbacks come back through this activity's
        // PageSelectionCallback methods.
        pageList.setLayoutManager(gridLayoutManager);
        adapter = new PDFPageAdapter();
        adapter.selectionListener = this;
        pageList.setAdapter(adapter);

        prevButton.setOnClickListener(new PrevPageListener(this));
        nextButton.setOnClickListener(new NextPageListener(this));
        cancelSelectButton.setOnClickListener(new ClearSelectionListener(this));
        selectAllButton.setOnClickListener(new SelectAllListener(this));
        confirmSelectButton.setOnClickListener(new ExtractPagesListener(this));

        Intent intent = getIntent();
        // The extra is read as a Parcelable Uri, not as a path string, despite its key.
        Uri uri = intent.getParcelableExtra("pdf_path");
        if (uri != null) {
            Log.d(TAG, "loadPDFFile - 接收到uri参数: " + uri);

            // 检查URI路径是否为空
            if (uri.getPath() == null || uri.getPath().isEmpty()) {
                // A URI with no path is only logged and falls through to the picker below.
                Log.e(TAG, "URI无效：缺少路径");
            } else {
                if (pdfSource != null) {
                    pdfSource.cancelled = true;
                    pdfSource = null;
                }
                if (loadTask != null) {
                    loadTask.cancel(true);
                    loadTask = null;
                }

                pdfSource = new PdfLoadTask(this, uri);
                Log.d(TAG, "使用URI方式启动PDF加载任务");
                runOnUiThread(new PdfRefreshRunnable(this, 1));
                loadTask = executor.submit(new PdfStateRunnable(this, 1));
                // Returning here is what keeps the picker from opening when the intent already
                // supplied a usable URI.
                return;
            }
        } else {
            Log.d(TAG, "未收到有效的URI参数");
        }
        // Reached when the extra is missing or has an empty path.
        openDocumentPicker();
    }

    /**
     * Teardown order: the Future is interrupted, the load is flagged, the pool is stopped, then
     * the renderer is closed, so no running task still uses the renderer while its resources are
     * closed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 1. 首先取消正在执行的任务
        if (loadTask != null) {
            loadTask.cancel(true); // 尝试中断正在执行的任务
            loadTask = null;
        }

        // 2. 取消PDF加载任务
        if (pdfSource != null) {
            pdfSource.cancelled = true;
            pdfSource = null;
        }

        // 3. 关闭线程池
        if (executor != null) {
            // shutdownNow interrupts running tasks and drops queued ones; the field is nulled
            // afterwards, so later reloadPages calls would fail on it.
            executor.shutdownNow(); // 尝试停止所有正在执行的任务
            executor = null;
        }

        // 4. 关闭PDF渲染器
        if (renderer != null) {
            try {
                renderer.closeResources();
            } catch (Exception e) {
                Log.e(TAG, "关闭PDF渲染器失败: " + e.getMessage());
            }
            renderer = null;
        }

        // 5. 清理Handler和待处理的Runnable
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            handler = null;
            pendingRunnable = null;
        }
    }

    /**
     * Copies the URI's bytes into the cache as <base name>.pdf and returns that file, or null if
     * the stream cannot be opened or any step throws.
     */
    public final File copyUriToTempFile(Uri uri) {
        try {
            Log.d(TAG, "尝试通过ContentResolver创建临时文件，URI: " + uri);
            // 创建临时文件名
            String fileName = getFileBaseName(uri);
            // The name is fixed per document, so a later copy of the same name replaces the
            // earlier one; deleteOnExit only runs on a normal JVM exit.
            File tempFile = new File(getCacheDir(), fileName + ".pdf");

            // 删除旧文件（如果存在）
            if (tempFile.exists()) {
                tempFile.delete();
            }

            // 设置文件在应用退出时删除
            tempFile.deleteOnExit();

            // 使用try-with-resources确保流总是被关闭
            try (InputStream inputStream = getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(tempFile)) {

                // The output stream is already open by this point, so the empty file is deleted
                // before returning null.
                if (inputStream == null) {
                    Log.e(TAG, "无法获取输入流，inputStream为null");
                    tempFile.delete();
                    return null;
                }

                // Copies in 4 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
                int bytesRead;

                // 复制流的内容
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                Log.d(TAG, "成功创建临时文件: " + tempFile.getAbsolutePath());
                return tempFile;
            }
        } catch (Exception e) {
            Log.e(TAG, "通过ContentResolver创建临时文件失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Derives a name without extension, always returning a non-null string; "temp_pdf" covers a
     * null URI, an empty name or any exception.
     */
    public final String getFileBaseName(Uri uri) {
        if (uri == null) {
            return "temp_pdf";
        }

        try {
            // 首先尝试从URI路径中获取文件名（content URI的路径不含文件名，跳过）
            String path = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? null : uri.getPath();
            if (path != null) {
                File file = new File(path);
                String fileName = file.getName();
                if (!fileName.isEmpty()) {
                    int lastIndex = fileName.lastIndexOf('.');
                    // lastIndex > 0 strips only the last extension and keeps names that start with
                    // a dot: "report.v2.pdf" becomes "report.v2", ".pdf" stays ".pdf".
                    return lastIndex > 0 ? fileName.substring(0, lastIndex) : fileName;
                }
            }

            // 如果路径获取失败，通过ContentResolver获取
            String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME};
            // Queries only the DISPLAY_NAME column; the cursor is closed by try-with-resources
            // even on early return.
            try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    if (index != -1) {
                        // A null display name makes lastIndexOf throw, which the outer catch turns
                        // into "temp_pdf".
                        String fileName = cursor.getString(index);
                        int lastIndex = fileName.lastIndexOf('.');
                        return lastIndex > 0 ? fileName.substring(0, lastIndex) : fileName;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "从URI获取文件名失败: " + e.getMessage());
        }

        return "temp_pdf";
    }

    // 设置选择模式
    public final void setSelectionMode(boolean enabled) {
        // The toolbar is shown or hidden first, then the count is refreshed so the label is
        // current when it appears.
        selectionToolbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // 更新选中计数
        updateSelectedCount();
        // 如果退出选择模式，重置全选按钮文本
        if (!enabled) {
            selectAllButton.setText("全选");
        }
    }

    /**
     * Only openable PDF documents are offered; the result returns to onActivityResult under
     * REQUEST_CODE_OPEN_DOCUMENT.
     */
    public final void openDocumentPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        // 添加读取及持久授权标志
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        startActivityForResult(intent, REQUEST_CODE_OPEN_DOCUMENT);
    }

    /**
     * Up navigation closes this activity instead of navigating to a parent.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // 更新已选择项目计数
    public final void updateSelectedCount() {
        // Does nothing before onCreate has created the adapter; otherwise the label shows the size
        // of the adapter's current selection.
        if (adapter != null) {
            int count = adapter.getSelectedPages().size();
            selectedCountText.setText("已选择 " + count + " 页");
        }
    }
}
