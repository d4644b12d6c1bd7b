/*
 * Applies a watermark to the activity's selected PDF on a background thread while a non-cancelable
 * progress dialog covers the screen. On success it sets the shared task state to 1 and finishes
 * the activity. A null result or a missing output file shows a failure dialog instead.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import config.AppConfig;
import com.example.magictools.PdfAddSignActivity;
import pdf.WatermarkProcessor;

import java.io.File;

public final class WatermarkTask extends AsyncTask {
    public final PdfAddSignActivity activity;
    public ProgressDialog progressDialog;

    public WatermarkTask(PdfAddSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在添加水印...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        File file = null;
        // params is cast directly, so execute must be given a WatermarkSettings array, and only
        // its first element is used.
        WatermarkSettings[] settings = (WatermarkSettings[]) params;
        try {
            file = WatermarkProcessor.applyWatermark(activity, activity.pdfUri, settings[0]);
        } catch (Exception e) {
            // Any exception leaves file null, which onPostExecute treats as failure.
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (result != null && ((File) result).exists()) {
            AppConfig.setTaskState(1);
            activity.finish();
        } else {
            new AlertDialog.Builder(activity).setTitle("操作失败").setMessage("添加水印失败，请解除PDF文件编辑权限限制").setPositiveButton("确定", null).show();
        }
    }
}
