/*
 * The home fragment. onCreateView starts the update check, attaches one HomeClickListener per tool
 * button, and builds the progress and timeout dialogs. The static pickers store or pass a request
 * code. onActivityResult then routes on result code and request code. Single PDFs go first to
 * PDFDetailActivity and come back with result code 1002 for upload. PDF merges and album
 * selections are uploaded directly. Each upload path sets the task key "uid_request", calls
 * ServerClient.upload with handler, and then shows progressDialog.
 */
package com.example.magictools.ui.home;

import config.AppConfig;

import loader.ServerClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import app.listeners.MessageHandler;

import com.example.magictools.IdCardActivity;
import com.example.magictools.ListViewActivity;
import com.example.magictools.PDFDetailActivity;
import com.example.magictools.R;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import app.net.FileOpener;
import app.net.PageTracker;

import home.HomeClickListener;
import home.HomeDialogListener;

import dialogs.UpdateDialogListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import files.FileUtils;

import http.FetchTask;

/**
 * Home screen. Tool buttons open file pickers, and picked files are uploaded through ServerClient.
 * Progress and replies come back through handler while progressDialog is shown.
 */
public class HomeFragment extends Fragment {

    public ProgressDialog progressDialog;
    public View rootView;
    public LayoutInflater layoutInflater;
    /**
     * Set by openPdfPicker before its picker opens. While it is still -1, the 1002 branch ignores
     * every result.
     */
    public int requestCode = -1;
    /**
     * The file that FileOpener opens once request 500 returns RESULT_OK.
     */
    public File pendingFile;
    /**
     * Both dialogs are static, so every instance shares them. Each onCreateView or
     * showUpdateDialog call replaces them.
     */
    public static AlertDialog timeoutDialog;
    public static AlertDialog updateDialog;
    public boolean waiting = false;
    public TextView statusView;
    /**
     * Created with the fragment, with code 11. Update checks and uploads report through it.
     */
    public final MessageHandler handler = new MessageHandler(11, this);


    public HomeFragment() {
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView must be set before setClickListener runs, because each call looks its id up in
        // this view.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        layoutInflater = inflater;

        // The update check runs on its own thread and reports through handler, which keeps the
        // network call off the main thread.
        new Thread(new FetchTask(2, handler, AppConfig.serverUrl + "/update")).start();

        // Each id must exist in fragment_home. Otherwise findViewById returns null and setting the
        // listener throws.
        this.setClickListener(R.id.Pdf2WordBtn);
        this.setClickListener(R.id.Pdf2ImgBtn);
        this.setClickListener(R.id.Pdf2TxtBtn);
        this.setClickListener(R.id.Pdf2SignBtn);
        this.setClickListener(R.id.PdfCompressBtn);
        this.setClickListener(R.id.Pdf2PptBtn);
        this.setClickListener(R.id.Pdf2ExcelBtn);
        this.setClickListener(R.id.Pdf2PdfBtn);
        this.setClickListener(R.id.MulImgMergeImgBtn);
        this.setClickListener(R.id.MulImgMergePdfBtn);
        this.setClickListener(R.id.ImgToWordBtn);
        this.setClickListener(R.id.IdCardMaker);
        this.setClickListener(R.id.ScanIdCard);
        this.setClickListener(R.id.ChangeBackground);
        this.setClickListener(R.id.iv_home_page);

        // Only built and configured here. It is shown later, by AppConfig.showProgress, after an
        // upload starts.
        progressDialog = new ProgressDialog(this.getContext());
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条风格，风格为圆形，旋转的
        progressDialog.setMessage("处理中...");
        progressDialog.setCancelable(false);// disallow tapping outside of dialog to cancel it.

        // Built but not shown here. It has just a close button, handled by HomeDialogListener code
        // 3.
        timeoutDialog = new AlertDialog.Builder(this.getContext())
                .setIcon(R.drawable.my_icon)
                .setTitle("提示：任务处理超时~~")
                .setMessage("1.请重新上传文件\n" +
                        "2.调整文件大小")
                .setNegativeButton("关闭", new HomeDialogListener(this,3))
                .create();
        timeoutDialog.setCancelable(false);

        return rootView;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final Context context = this.getContext();

        // Result code 1002 carries a processed file path under "pdf_path". It is handled only
        // while this.requestCode holds a remembered picker request, whatever request code this
        // call received.
        if (resultCode == 1002) {

            if (data != null && this.requestCode != -1) {
                String filePath = data.getStringExtra("pdf_path");
                if (filePath != null) {
                    Log.d("HomeFragment", "处理的PDF文件路径: " + filePath);

                    // The upload uses the remembered picker request, not the request code passed
                    // in, so the server route names the chosen tool.
                    final int request = this.requestCode;
                    try {
                        final ArrayList<InputStream> inputList = new ArrayList<>();
                        final ArrayList<String> fileNameList = new ArrayList<>();

                        File file = new File(filePath);

                        // 验证文件大小
                        double length = file.length();
                        // Bytes are converted to MiB. For example, 17,825,792 bytes / 1,048,576 =
                        // 17.0, and this value is compared with AppConfig.maxPdfSizeMb.
                        String sizeM = Double.toString(length / (1024 * 1024));

                        double size = Double.parseDouble(sizeM);
                        if (size > AppConfig.maxPdfSizeMb) {
                            Toast.makeText(context, "上传pdf文件不能大于16Mb！", Toast.LENGTH_LONG).show();
                        } else {
                            String basePath = FileUtils.basePath;
                            InputStream inputStream;
                            try {
                                inputStream = new FileInputStream(file);
                            } catch (IOException e) {
                                // An unreadable result starts no upload and no progress.
                                e.printStackTrace();
                                Toast.makeText(context, "请选择正确的文件！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            inputList.add(inputStream);
                            fileNameList.add(file.getName());


                            // For uid "u1" and request 3, the key is "u1_3" and the path is
                            // "<serverUrl>/pdf2doc/3/u1_3".
                            String fileName = AppConfig.uid + "_" + Integer.toString(request);
                            AppConfig.setTaskKey(fileName);
                            String remoteFilePath = String.format("%s/pdf2doc/%s/%s", AppConfig.serverUrl, request, fileName);
                            ServerClient.upload(request, handler, remoteFilePath, inputList, fileNameList);


                            // Progress is shown only after upload has been called. The size-limit
                            // toast path shows none.
                            AppConfig.showProgress(handler, progressDialog);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && (data != null || 500 == requestCode)) {
            // The settings page of the right to install apps (500) answers RESULT_OK without data.


            if (AppConfig.mergeImagesRequest != requestCode && AppConfig.imagesToPdfRequest != requestCode) {
                // 授权
                if (500 == requestCode) {
                    Log.d("@@@授权完成", "授权");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The pending file is opened through FileOpener. The method then returns
                    // without uploading or showing progress.
                    FileOpener.openFile(this, intent, pendingFile, this.getContext());
                    return;
                } else if (this.isPickerRequest(requestCode)) {

                    try {
                        // Only a single URI from getData is accepted. A selection that returns
                        // only ClipData gets the error toast.
                        if (data.getData() != null) {
                            // 单文件处理
                            Uri uri = data.getData();

                            // The path must resolve to a non-empty string, but the Uri itself is
                            // what goes under "pdf_path". Request 1001 delivers the detail
                            // screen's result back to this method.
                            if (!FileUtils.getPath(this.getActivity(), uri).isEmpty()) {
                                Intent intent = new Intent(this.getActivity(), PDFDetailActivity.class);
                                intent.putExtra("pdf_path", uri);
                                startActivityForResult(intent, 1001);
                            } else {
                                Toast.makeText(context, "文件路径为空，请重试", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "请选择正确的文件！", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Returns here because nothing has been uploaded yet, so no progress is shown.
                    return;
                } else if (AppConfig.mergePdfRequest == requestCode) {

                    final ArrayList<InputStream> inputList = new ArrayList<>();
                    final ArrayList<String> fileNameList = new ArrayList<>();
                    try {
                        // Only a multi-selection in ClipData is accepted. A single pick that
                        // arrives through getData gets the "请选择文件" toast. For example, picking 6
                        // files is rejected, and picking 5 proceeds.
                        if (data.getClipData() != null) {
                            // 多文件处理
                            int count = data.getClipData().getItemCount();

                            if (5 < count) {
                                Toast.makeText(context, "一次合并pdf文件数不能超过5个！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Streams and names are added in selection order, so index i of both
                            // lists is the same file. Any failure aborts the merge before anything
                            // is uploaded, and closes the streams opened so far.
                            for (int i = 0; i < count; i++) {
                                Uri uri = data.getClipData().getItemAt(i).getUri();
                                DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
                                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                                inputList.add(inputStream);
                                fileNameList.add(documentFile.getName());
                            }
                        } else {
                            Toast.makeText(context, "请选择文件！", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        IdCardActivity.closeStreams(null, inputList);
                        return;
                    }

                    String fileName = AppConfig.uid + "_" + Integer.toString(requestCode);
                    AppConfig.setTaskKey(fileName);
                    String remoteFilePath = String.format("%s/pdf2doc/%s/%s", AppConfig.serverUrl, requestCode, fileName);
                    // Merges share the pdf2doc route, keyed by the incoming request code.
                    ServerClient.upload(requestCode, handler, remoteFilePath, inputList, fileNameList);
                } else {
                    // Other request codes return without uploading or showing progress.
                    return;
                }

                // Reached only after the merge upload, because every other branch above returns
                // first.
                AppConfig.showProgress(handler, progressDialog);
            } else {
                final ArrayList<InputStream> inputList = new ArrayList<>();
                final ArrayList<String> fileNameList = new ArrayList<>();

                // Reads the files chosen in the album picker that openAlbumPicker opened. The list
                // order gives the upload order.
                List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
                if (localFiles.isEmpty()) {
                    Toast.makeText(context, "请选择正确的文件！", Toast.LENGTH_LONG).show();
                    return;
                }

                // One unreadable file aborts the whole batch: the streams opened so far are closed,
                // and nothing is uploaded.
                for (int i = 0; i < localFiles.size(); i++) {
                    try {
                        Uri uri = localFiles.get(i).getUri();

                        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
                        InputStream inputStream = context.getContentResolver().openInputStream(uri);
                        inputList.add(inputStream);
                        fileNameList.add(documentFile.getName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        IdCardActivity.closeStreams(null, inputList);
                        return;
                    }
                }

                String fileName = AppConfig.uid + "_" + Integer.toString(requestCode);
                AppConfig.setTaskKey(fileName);
                // Album selections go to the multifile route instead of pdf2doc.
                String remoteFilePath = String.format("%s/multifile/%s/%s", AppConfig.serverUrl, requestCode, fileName);
                ServerClient.upload(requestCode, handler, remoteFilePath, inputList, fileNameList);

                AppConfig.showProgress(handler, progressDialog);
            }
        }
    }

    public final void setClickListener(int id) {
        // Every button gets its own listener, and each listener refers back to this fragment.
        this.rootView.findViewById(id).setOnClickListener(new HomeClickListener(this));
    }


    /**
     * True for the seven single-PDF tool codes. mergePdfRequest is not one of them and has its own
     * branch in onActivityResult.
     */
    public final boolean isPickerRequest(int request) {
        return AppConfig.pdfToWordRequest == request || AppConfig.pdfToImageRequest == request ||
                AppConfig.pdfToTxtRequest == request || AppConfig.pdfSignRequest == request ||
                AppConfig.pdfCompressRequest == request || AppConfig.pdfToPptRequest == request ||
                AppConfig.pdfToExcelRequest == request;
    }


    /**
     * Records the request before opening the picker, so the 1002 branch can reuse it later. On
     * Android 11 and above it uses the system document picker, limited to PDFs and starting in
     * Download. On older versions it opens ListViewActivity, passing the request as the string
     * "req_code" and the file type "pdf". Both paths answer onActivityResult with this request.
     */
    static public void openPdfPicker(final HomeFragment fragment, int request) {

        fragment.requestCode = request;

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 默认打开下载目录
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Download");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            intent.putExtra("android.provider.extra.INITIAL_URI", uri);
        } else {
            intent = new Intent();
            intent.putExtra("req_code", Integer.toString(request));
            intent.putExtra("file_type", "pdf");
            intent.setClass(fragment.getActivity(), ListViewActivity.class);
        }
        fragment.startActivityForResult(intent, request);
    }


    static public void openAlbumPicker(final HomeFragment fragment, int request) {

        // Both picker flags are reset on every call, before any permission check.
        AppConfig.pickerEditEnabled = false;
        AppConfig.pickerHeaderHidden = false;

        //确保有文件管理权限
        boolean permit = AppConfig.permissionManager.isPermissionGranted();
        // A missing file permission only triggers a request. The user must tap again once it is
        // granted.
        if (!permit) {
            AppConfig.permissionManager.requestPermission();
        } else {
            try {
                // The camera checks are private methods, so they are looked up by name and made
                // accessible. If the lookup or the call throws, the stack trace is printed and the
                // picker still opens.
                Class<?> clazz = AppConfig.permissionManager.getClass();
                Method hasCameraPermission = clazz.getDeclaredMethod("hasCameraPermission");
                Method requestCameraPermission = clazz.getDeclaredMethod("requestCameraPermission");
                hasCameraPermission.setAccessible(true);
                requestCameraPermission.setAccessible(true);

                if (!(boolean) hasCameraPermission.invoke(AppConfig.permissionManager)) {
                    requestCameraPermission.invoke(AppConfig.permissionManager);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Photos and recordings may be of any media type. The album shows numbered selections
            // and allows originals, with maxOriginalSize 10.
            final CameraSetting cameraSetting = new CameraSetting();
            //拍摄类型
            cameraSetting.mimeTypeSet(MimeType.ofAll());

            final AlbumSetting albumSetting = new AlbumSetting(false)
                    .mimeTypeSet(MimeType.ofAll())//  选择类型
                    .countable(true)  // 是否显示顺序
                    .originalEnable(true)
                    .maxOriginalSize(10);  //设置原始照片尺寸

            final GlobalSetting globalSetting = MultiMediaSetting.from(fragment).choose(MimeType.ofAll());
            globalSetting.cameraSetting(cameraSetting);
            globalSetting.albumSetting(albumSetting);

            final SaveStrategy saveStrategy = new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools");
            globalSetting.allStrategy(saveStrategy);
            globalSetting.maxSelectablePerMediaType(null,9,0,0,0,0, 0);
            // The selection is returned to onActivityResult with this request code and handled in
            // its final else branch.
            globalSetting.forResult(request);
        }
    }



    /**
     * "更新" passes address to UpdateDialogListener with code 2, and "退出" goes to HomeDialogListener
     * with code 2. The dialog cannot be dismissed by tapping outside it.
     */
    public final void showUpdateDialog(final Context context, final String address) {
        updateDialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.my_icon)
                .setTitle("更新版本")
                .setMessage("1.修复已知bug\n" +
                        "2.提高转换效率")
                .setNegativeButton("退出", new HomeDialogListener(this,2))
                .setPositiveButton("更新", new UpdateDialogListener(2, this, address))
                .create();
        updateDialog.setCancelable(false);// disallow tapping outside of dialog to cancel it.

        updateDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reports page start under "HomeFragment". onPause ends the page under the same name.
        PageTracker.onPageStart(this.getActivity(), "HomeFragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        PageTracker.onPageEnd(this.getActivity(), "HomeFragment");
        super.onPause();
    }
}
