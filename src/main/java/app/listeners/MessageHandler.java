/*
 * Routes background-task messages to one of thirteen screens, chosen once by the kind passed to
 * the constructor, and updates that screen's widgets and the shared task state in AppConfig. Most
 * screens follow one cycle. A message whose what equals the screen's request code carries the
 * upload reply, and what 0 carries a status poll whose success starts a download. MSG_PROGRESS
 * rewrites the progress dialog, MSG_FILE_READY delivers the local result path, and MSG_TIMEOUT
 * closes the dialog and shows the screen's static timeout dialog. Replies arrive as a JSON string
 * under the Bundle key result, and each branch ends its task through AppConfig.finishTask,
 * cancelTask or setTaskState(1).
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.magictools.ChangeBackground;
import com.example.magictools.ContentActivity;
import com.example.magictools.IdCardActivity;
import com.example.magictools.ListViewActivity;
import com.example.magictools.MergePdfActivity;
import com.example.magictools.OldPhotoFixActivity;
import com.example.magictools.ScanFilePage;
import com.example.magictools.ShowImgToWordActivity;
import com.example.magictools.WelcomeActivity;
import com.example.magictools.ui.content.ContentFragment;
import com.example.magictools.ui.dashboard.DashboardFragment;
import com.example.magictools.ui.home.HomeFragment;
import com.example.magictools.ui.picture.PictureFragment;

import common.ContentItem;
import loader.ServerClient;
import config.AppConfig;
import app.net.FileOpener;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按kind将消息分发给对应的Activity/Fragment处理
 */
public final class MessageHandler extends Handler {
    /**
     * Picks the handler method in handleMessage. Values 0 to 11 each map to one screen, and any
     * other value, negative or above 11, falls through to the PictureFragment handler. It is fixed
     * for the life of the instance.
     */
    public final int kind;
    /**
     * The screen the messages act on. It must be an instance of the class that kind selects,
     * because each handler casts it without a check and a mismatch throws ClassCastException.
     * handleContentActivity never reads it and works on the static ContentActivity.adapter
     * instead.
     */
    public final Object target;

    /**
     * Uses Handler's no-argument constructor, so messages run on the Looper of the thread that
     * creates this object. Creating it on a thread without a Looper throws.
     */
    public MessageHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The kind test comes first and the what test inside each handler second, so the same what
        // value can mean different things depending on which screen this instance serves.
        switch (kind) {
            case 0: handleChangeBackground(msg); break;
            case 1: handleContentActivity(msg); break;
            case 2: handleIdCard(msg); break;
            case 3: handleListView(msg); break;
            case 4: handleMergePdf(msg); break;
            case 5: handleOldPhotoFix(msg); break;
            case 6: handleScanFilePage(msg); break;
            case 7: handleShowImgToWord(msg); break;
            case 8: handleWelcomeActivity(msg); break;
            case 9: handleContentFragment(msg); break;
            case 10: handleDashboardFragment(msg); break;
            case 11: handleHomeFragment(msg); break;
            default: handlePictureFragment(msg); break;
        }
    }

    /**
     * The branches form an if/else chain tested in order, so the first equal constant wins. If
     * activity.requestCode equalled 0 or one of the MSG_ constants, this upload-reply branch would
     * take those messages. The cast sits outside any try, so a wrong target throws out of
     * handleMessage.
     */
    private void handleChangeBackground(Message msg) {
        ChangeBackground activity = (ChangeBackground) target;
        if (activity.requestCode == msg.what) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject tmp_req = new JSONObject(result);
                // getString throws JSONException when code is absent. The catch only prints it, so
                // the upload reply leaves no state behind either way.
                String req_api_code = tmp_req.getString("code");
                Log.d("@@@req_msg sign", req_api_code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 0) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // On success the download URL is built and handed to ServerClient with the
                // activity's uploadCallback, and then AppConfig is told the task under this code
                // is finished. For a code of abc the URL is serverUrl followed by
                // /downloadfile/abc.
                if (status.equals("success")) {
                    String sign = jsonObject.getString("code");
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, sign);
                    ServerClient.download(download_url, activity.uploadCallback);
                    AppConfig.finishTask(sign);
                } else if (status.equals("waiting")) {

                } else {
                    // Any status other than success or waiting ends the task: the dialog is closed
                    // if still showing and AppConfig.cancelTask is called. The empty waiting
                    // branch above leaves the dialog up and the task open for the next poll.
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    AppConfig.cancelTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppConfig.MSG_TIMEOUT == msg.what) {
            Log.d("@@@fin_home_timeout", "timeout");
            // The progress dialog is closed before timeoutDialog appears. timeoutDialog is a
            // static field on ChangeBackground rather than a field of this activity instance.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            ChangeBackground.timeoutDialog.show();
        } else if (AppConfig.MSG_PROGRESS == msg.what) {
            // msg.obj is optional here, and null shows ... after the text. Any non-null value must
            // be a String, because the cast throws ClassCastException for other types. An obj of
            // 42% makes the dialog read 大约3分钟，处理中 42%.
            String filePath = msg.obj == null ? "..." : (String) msg.obj;
            String text = String.format("大约3分钟，处理中 %s", filePath);
            activity.progressDialog.setMessage(text);
        } else if (AppConfig.MSG_FILE_READY == msg.what) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // msg.obj must be non-null on this branch, since toString on null throws
            // NullPointerException and nothing here catches it. The path is stored in uploadPath
            // before decoding, so the activity keeps it even when decodeFile returns null for an
            // unreadable file.
            String filePath = msg.obj.toString();
            activity.uploadPath = filePath;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            activity.backgroundView.setImageBitmap(bitmap);
            // On this screen task state 1 is set on this branch, after the image is shown; the
            // success poll above calls finishTask instead.
            AppConfig.setTaskState(1);
        } else {
            Log.e("消息类型错误", Integer.toString(msg.what));
        }
    }

    /**
     * Appends one page of content to the static ContentActivity.adapter and advances the shared
     * AppConfig.historyViewOffset.
     */
    private void handleContentActivity(Message msg) {
        if (AppConfig.MSG_CONTENT_LIST == msg.what) {
            try {
                Log.d("全局的偏移", Integer.toString(AppConfig.historyViewOffset));
                ArrayList<String> aList = new ArrayList<>();
                ArrayList<String> captions = new ArrayList<>();
                String strResult = msg.getData().getString("result");
                JSONArray jsonArray = new JSONArray(strResult);
                // Walks the array from last to first, so a reply [a, b, c] is appended as c, b, a.
                // aList and captions get one entry each per pass, keeping the adapter's two
                // parallel lists the same length.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    Log.d("content", jsonArray.getJSONObject(i).toString());
                    aList.add(jsonArray.getJSONObject(i).get("url").toString());
                    // A missing info becomes an empty caption so both lists stay in step. A
                    // missing url instead throws and drops the whole page.
                    captions.add(
                            jsonArray.getJSONObject(i).has("info")
                            ? jsonArray.getJSONObject(i).get("info").toString() : ""
                    );
                }
                // Both lists are built in full before anything is added, so a parse error inside
                // the loop leaves the adapter and the offset unchanged.
                ContentActivity.adapter.imagePaths.addAll(ContentActivity.adapter.imagePaths.size(), aList);
                ContentActivity.adapter.captions.addAll(ContentActivity.adapter.captions.size(), captions);
                ContentActivity.adapter.notifyItemInserted(ContentActivity.adapter.imagePaths.size());
                // notifyDataSetChanged redraws every row after the insert notice, so the view
                // reflects all appended items regardless of the position passed just before.
                ContentActivity.adapter.notifyDataSetChanged();
                // 偏移前进收到的条数，下一页从这里取
                AppConfig.historyViewOffset += jsonArray.length();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppConfig.MSG_FILE_READY == msg.what) {
            String filePath = msg.obj.toString();
        } else {
            Log.d("@@@名言: 消息类型错误", Integer.toString(msg.what));
        }
    }

    /**
     * On this screen the success poll itself sets task state 1 and calls finishTask, and
     * MSG_FILE_READY then performs the final UI switch.
     */
    private void handleIdCard(Message msg) {
        IdCardActivity activity = (IdCardActivity) target;
        if (AppConfig.MSG_FILE_READY == msg.what) {
            // The result replaces the front image, and the capture, merge and back-image controls
            // are hidden, leaving only the share button visible. resultPath keeps the path on the
            // activity.
            String filePath = msg.obj.toString();
            activity.resultPath = filePath;
            Bitmap frontImage = BitmapFactory.decodeFile(filePath);
            activity.frontImage.setImageBitmap(frontImage);
            activity.frontButton.setVisibility(View.GONE);
            activity.endButton.setVisibility(View.GONE);
            activity.mergeButton.setVisibility(View.GONE);
            activity.endImage.setVisibility(View.GONE);
            activity.shareButton.setVisibility(View.VISIBLE);
            activity.progressDialog.dismiss();
        } else if (AppConfig.REQ_ID_CARD == msg.what) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject tmp_req = new JSONObject(result);
                String req_api_code = tmp_req.getString("code");
                Log.d("req_msg_sign", req_api_code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppConfig.MSG_PROGRESS == msg.what) {
            String filePath = msg.obj == null ? "..." : (String) msg.obj;
            String text = String.format("大约3分钟，处理中 %s", filePath);
            activity.progressDialog.setMessage(text);
        } else if (msg.what == 0) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // A failed or unreachable status may come without a code.
                String code = jsonObject.optString("code");
                Log.d("@@@fin_id_msg_status", status);
                Log.d("@@@fin_id_msg_sign", code);
                // Because code was read with optString, a success reply without code still builds
                // a URL and calls finishTask instead of throwing into the catch.
                if (status.equals("success")) {
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, code);
                    // The download reports to activity.messageHandler, a handler field on the
                    // activity, where the other screens pass a callback field.
                    ServerClient.download(download_url, activity.messageHandler);
                    AppConfig.setTaskState(1);
                    AppConfig.finishTask(code);
                } else if (status.equals("waiting")) {
                    Log.d("@@@download_url ", "wait_for_a_while");
                } else {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    AppConfig.cancelTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("@@@idcard: 消息类型错误", Integer.toString(msg.what));
        }
    }

    /**
     * Serves ListViewActivity, whose six PDF request codes share one upload-reply branch. On
     * MSG_FILE_READY the path is only logged and the activity is closed.
     */
    private void handleListView(Message msg) {
        ListViewActivity activity = (ListViewActivity) target;
        if (AppConfig.MSG_FILE_READY == msg.what) {
            String filePath = msg.obj.toString();
            Log.d("@@@更新图片地址", filePath);
            AppConfig.setTaskState(1);
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // The task state is set and the dialog dismissed before finish, so no dialog stays
            // attached to a finishing activity.
            activity.finish();
        } else if (AppConfig.pdfToWordRequest == msg.what || AppConfig.pdfToImageRequest == msg.what
                || AppConfig.pdfToTxtRequest == msg.what || AppConfig.pdfSignRequest == msg.what
                || AppConfig.pdfCompressRequest == msg.what || AppConfig.pdfToPptRequest == msg.what) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                // The upload reply is only logged. The poll that arrives with what 0 starts the
                // download.
                Log.d("@@@文件上传后返回", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 0) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                Log.d("@@@fin_list_status", status);
                if (status.equals("success")) {
                    String sign = jsonObject.getString("code");
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, sign);
                    ServerClient.download(download_url, activity.resultCallback);
                    AppConfig.finishTask(sign);
                } else if (status.equals("waiting")) {
                    Log.d("@@@fin_listview_waiting", result);
                } else {
                    // On this screen a failed status logs the whole reply and cancels the task.
                    Log.d("@@@fin_listview_kill", result);
                    AppConfig.cancelTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppConfig.MSG_TIMEOUT == msg.what) {
            Log.d("@@@fin_timeout", "timeout");
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // As elsewhere, the static timeoutDialog is shown after the progress dialog is closed.
            ListViewActivity.timeoutDialog.show();
        } else if (AppConfig.MSG_PROGRESS == msg.what) {
            String filePath = msg.obj == null ? "..." : (String) msg.obj;
            String text = String.format("大约3分钟，处理中 %s", filePath);
            activity.progressDialog.setMessage(text);
        } else {
            Log.e("listview消息类型错误", Integer.toString(msg.what));
        }
    }

    /**
     * Follows the same cycle as the list screen, keyed by REQ_MERGE_PDF, with a progress text that
     * leaves out the three-minute estimate.
     */
    private void handleMergePdf(Message msg) {
        MergePdfActivity activity = (MergePdfActivity) target;
        int what = msg.what;
        if (AppConfig.MSG_FILE_READY == what) {
            String filePath = msg.obj.toString();
            Log.d("@@@更新文件地址", filePath);
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            AppConfig.setTaskState(1);
            // The merged file's path is only logged. The activity closes after the dialog is
            // dismissed and task state 1 is recorded.
            activity.finish();
        } else if (AppConfig.REQ_MERGE_PDF == what) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                Log.d("@@@文件上传后返回", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 0) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                Log.d("@@@fin_list_status", status);
                // On success the code names the finished file. The download goes to
                // activity.resultCallback and the task is then finished under the same code.
                if (status.equals("success")) {
                    String sign = jsonObject.getString("code");
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, sign);
                    ServerClient.download(download_url, activity.resultCallback);
                    AppConfig.finishTask(sign);
                } else if (status.equals("waiting")) {
                } else {
                    // The dialog is closed only if still showing, then the task is cancelled. The
                    // empty waiting branch keeps both as they are.
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    AppConfig.cancelTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppConfig.MSG_TIMEOUT == what) {
            Log.d("@@@fin_home_timeout", "timeout");
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            MergePdfActivity.timeoutDialog.show();
        } else if (AppConfig.MSG_PROGRESS == what) {
            String filePath = msg.obj == null ? "..." : (String) msg.obj;
            String text = String.format("正在处理中 %s", filePath);
            activity.progressDialog.setMessage(text);
        } else {
            Log.e("listview消息类型错误", Integer.toString(what));
        }
    }

    /**
     * Shows the downloaded image in imageView and keeps its path in resultText. The upload reply
     * under REQ_OLD_PHOTO_FIX is only logged.
     */
    private void handleOldPhotoFix(Message msg) {
        OldPhotoFixActivity activity = (OldPhotoFixActivity) target;
        int what = msg.what;
        if (AppConfig.MSG_FILE_READY == what) {
            String filePath = msg.obj.toString();
            activity.resultText = filePath;

            // decodeFile returns null for a missing or unreadable file, which clears imageView
            // rather than throwing. The task state is still set to 1 afterwards.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            activity.imageView.setImageBitmap(bitmap);
            AppConfig.setTaskState(1);
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } else if (AppConfig.REQ_OLD_PHOTO_FIX == what) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                Log.d("@@@req_msg_json", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 0) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("success")) {
                    String sign = jsonObject.getString("code");
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, sign);
                    ServerClient.download(download_url, activity.resultCallback);
                    AppConfig.finishTask(sign);
                } else if (status.equals("waiting")) {
                } else {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    AppConfig.cancelTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppConfig.MSG_TIMEOUT == what) {
            // Only the log tag differs; the timeout steps match the other screens.
            Log.d("@@@photo2cart_timeout", "timeout");
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            OldPhotoFixActivity.timeoutDialog.show();
        } else if (AppConfig.MSG_PROGRESS == what) {
            String filePath = msg.obj == null ? "..." : (String) msg.obj;
            String text = String.format("正在处理中 %s", filePath);
            activity.progressDialog.setMessage(text);
        } else {
            Log.e("消息类型错误", Integer.toString(what));
        }
    }

    /**
     * Here the upload-reply branch is tested first and MSG_FILE_READY last. Because the chain
     * stops at the first match, the order matters only if two of these constants shared a value.
     */
    private void handleScanFilePage(Message msg) {
        ScanFilePage activity = (ScanFilePage) target;
        int what = msg.what;
        if (AppConfig.REQ_SCAN_FILE == what) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject tmp_req = new JSONObject(result);
                String req_api_code = tmp_req.getString("code");
                Log.d("@@@req_msg sign", req_api_code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 0) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");

                if (status.equals("success")) {
                    String sign = jsonObject.getString("code");
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, sign);
                    ServerClient.download(download_url, activity.resultCallback);
                    AppConfig.finishTask(sign);
                } else if (status.equals("waiting")) {

                } else {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    AppConfig.cancelTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppConfig.MSG_TIMEOUT == what) {
            Log.d("@@@fin_scan_timeout", "timeout");
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            ScanFilePage.timeoutDialog.show();
        } else if (AppConfig.MSG_PROGRESS == what) {
            String filePath = msg.obj == null ? "..." : (String) msg.obj;
            String text = String.format("大约3分钟，处理中 %s", filePath);
            activity.progressDialog.setMessage(text);
        } else if (AppConfig.MSG_FILE_READY == what) {
            String filePath = msg.obj.toString();
            activity.resultText = filePath;

            // The result path is stored in resultText before decoding, and a null bitmap clears
            // frontImageView instead of throwing.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            activity.frontImageView.setImageBitmap(bitmap);
            AppConfig.setTaskState(1);
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } else {
            Log.e("消息类型错误", Integer.toString(what));
        }
    }

    /**
     * Unlike the image screens, the result file is read as text into editText instead of being
     * decoded as a picture.
     */
    private void handleShowImgToWord(Message msg) {
        ShowImgToWordActivity activity = (ShowImgToWordActivity) target;
        int what = msg.what;
        if (AppConfig.MSG_FILE_READY == what) {
            String resultText = msg.obj.toString();
            activity.resultText = resultText;
            try {
                // FileReader decodes with the platform default charset, and the loop copies one
                // char at a time until read returns -1. close sits inside the try, so it is
                // skipped when a read throws.
                FileReader fileReader = new FileReader(activity.resultText);
                StringBuilder buffer = new StringBuilder();
                int ch;
                while ((ch = fileReader.read()) != -1) {
                    buffer.append((char) ch);
                }
                fileReader.close();
                String text = buffer.toString();
                // An empty file leaves whatever editText already holds.
                if (text.length() > 0) {
                    activity.editText.setText(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These run after the try, so the task state is set and the dialog closed even when
            // the file cannot be read.
            AppConfig.setTaskState(1);
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } else if (AppConfig.REQ_IMG_TO_WORD == what) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                Log.d("@@@req_msg ", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 0) {
            try {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("success")) {
                    String sign = jsonObject.getString("code");
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, sign);
                    ServerClient.download(download_url, activity.resultCallback);
                    AppConfig.finishTask(sign);
                } else if (status.equals("waiting")) {
                } else {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    AppConfig.cancelTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppConfig.MSG_TIMEOUT == what) {
            Log.d("@@@fin_img_timeout", "timeout");
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            ShowImgToWordActivity.timeoutDialog.show();
        } else if (AppConfig.MSG_PROGRESS == what) {
            String filePath = msg.obj == null ? "..." : (String) msg.obj;
            // Same progress pattern, but this screen's text uses a full-width colon before the
            // name.
            String text = String.format("大约3分钟，处理中：%s", filePath);
            activity.progressDialog.setMessage(text);
        } else {
            Log.e("消息类型错误", Integer.toString(what));
        }
    }

    /**
     * Checks the server's per-channel version list against the installed version, then always
     * continues the welcome flow.
     */
    private void handleWelcomeActivity(Message msg) {
        try {
            if (AppConfig.MSG_VERSION_INFO == msg.what) {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                // {"status":"success","message":"fetch version["ChannelNum7"="4.9.5","ChannelNum14"="4.6.9"] successfully","channel":"{"ChannelNum7"="4.9.5","ChannelNum14"="4.6.9"}"}
                JSONObject jsonObject = new JSONObject(result);
                // 提取channel部分，格式：{"ChannelNum7"="4.9.5","ChannelNum14"="4.6.9"}
                String channel = jsonObject.getString("channel");
                // channel is itself a JSON string, so it is parsed a second time. A value that is
                // not valid JSON throws here and needUpdate is left as it was.
                JSONObject jsonCH = new JSONObject(channel);
                Log.d("@@@market_version", jsonCH.toString());
                WelcomeActivity activity = (WelcomeActivity) target;
                //读取本地版本号
                String currentVer = FileOpener.getVersionName(activity.getApplicationContext());
                // 当前渠道的市场版本号等于本地版本号时，清除该标志
                if (jsonCH.has(AppConfig.CHANNEL_NAME)) {
                    String proVer = jsonCH.getString(AppConfig.CHANNEL_NAME);
                    // Plain string equality decides, so 2.0 against 2.0 clears the flag but 2.0
                    // against 2.0.0 does not. This method only ever clears needUpdate; a missing
                    // channel key or a different version leaves it unchanged.
                    if (proVer.equals(currentVer)) {
                        AppConfig.needUpdate = false;
                    }
                }
            } else {
                Log.d("@@@update_app: 消息类型错误", Integer.toString(msg.what));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally makes the welcome flow continue after every message, including a wrong what,
            // a parse failure or a missing field. A target of the wrong type still throws
            // ClassCastException out of this block.
            WelcomeActivity activity = (WelcomeActivity) target;
            activity.checkPrivacyAndStart();
        }
    }

    /**
     * Rebuilds fragment.cachedItems from every item received so far. pendingItems is never cleared
     * here, so each page is appended to it and the whole accumulated list is converted again.
     */
    private void handleContentFragment(Message msg) {
        ContentFragment fragment = (ContentFragment) target;
        //msg.what为命令
        if (AppConfig.MSG_CONTENT_LIST == msg.what) {
            try {
                //自定义类ContentFragment的属性，主要用来保存提取到的名言的显示信息和数据
                //在云端注册获取到名言列表后，先要清空原有的列表
                fragment.cachedItems.clear();
                Log.d("before更新偏移", Integer.toString(fragment.selectedIndex));
                //存放拆分的名言数据
                String strResult = msg.getData().getString("result");
                JSONArray jsonArray = new JSONArray(strResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.d("content", jsonArray.getJSONObject(i).toString());
                    // Each entry wraps one array element under the key content. It is turned back
                    // into text and parsed again in the loop below.
                    Map<String, JSONObject> map = new HashMap<String, JSONObject>();
                    map.put("content", jsonArray.getJSONObject(i));
                    //保存拆分的信息
                    fragment.pendingItems.add(map);
                }
                //更新偏移，为下次获取名言列表做准备
                fragment.selectedIndex += jsonArray.length();
                Log.d("after更新偏移", Integer.toString(fragment.selectedIndex));
                Log.d("fileInfoList", Integer.toString(fragment.pendingItems.size()));


                // Example: after a first page of 10 and a second of 5, selectedIndex has grown by
                // 15, pendingItems holds 15, and cachedItems is cleared and refilled with all 15
                // in arrival order.
                for (int i = 0; i < fragment.pendingItems.size(); i++) {
                    String temp = fragment.pendingItems.get(i).get("content").toString();
                    JSONObject PraseInfo = new JSONObject(temp);
                    //content字段分成两部分（图片的url和名言）
                    String pic_url = PraseInfo.get("url").toString();
                    // info is required here, unlike the empty-caption default in the content
                    // activity. A missing url or info throws and stops the rebuild with
                    // cachedItems partly filled.
                    ContentItem item = new ContentItem(pic_url, PraseInfo.get("info").toString());
                    //ArrayList，用来暂时存放可显示的名言数据
                    fragment.cachedItems.add(item);
                }
                // 始终抛出空指针异常，由下方的catch处理
                throw new NullPointerException();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("@@@名言: 消息类型错误", Integer.toString(msg.what));
        }
    }

    /**
     * Both answers record todayDate through saveLoginTime; only MSG_REVIEW_NOW first opens the
     * store page for AppConfig.CHANNEL_NAME.
     */
    private void handleDashboardFragment(Message msg) {
        try {
            if (AppConfig.MSG_REVIEW_NOW == msg.what) {
                DashboardFragment thisFr = (DashboardFragment) target;
                // If openAppMarket throws, the catch skips saveLoginTime, so the date is not
                // recorded for that message.
                thisFr.openAppMarket(AppConfig.CHANNEL_NAME);
                DashboardFragment.saveLoginTime(thisFr, thisFr.todayDate);
            } else if (AppConfig.MSG_REVIEW_LATER == msg.what) {
                DashboardFragment.saveLoginTime((DashboardFragment) target, ((DashboardFragment) target).todayDate);
            } else {
                Log.d("@@@应用商店评论: 消息类型错误", Integer.toString(msg.what));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All branches share one try, so any exception, including a wrong target cast or a null
     * msg.obj, is printed and dropped. Besides the task cycle it handles the app's own version
     * check and update download.
     */
    private void handleHomeFragment(Message msg) {
        try {
            if (AppConfig.MSG_FILE_READY == msg.what) {
                String filePath = msg.obj.toString();
                Log.d("@@@更新图片地址", filePath);
                AppConfig.setTaskState(1);
                HomeFragment fr = (HomeFragment) target;
                if (fr.progressDialog.isShowing()) {
                    fr.progressDialog.dismiss();
                }
            } else if (AppConfig.mergeImagesRequest == msg.what || AppConfig.imagesToPdfRequest == msg.what
                    || ((HomeFragment) target).isPickerRequest(msg.what)) {
                // Reached for mergeImagesRequest, imagesToPdfRequest or any code the fragment's
                // isPickerRequest accepts. The cast in that condition runs only when the first two
                // tests fail.
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject tmp_req = new JSONObject(result);
                String req_api_code = tmp_req.getString("code");
                Log.d("req_msg_sign", req_api_code);
            } else if (AppConfig.MSG_PROGRESS == msg.what) {
                // As on the other screens, a null msg.obj shows ... and any non-String obj throws
                // ClassCastException, here caught by the outer try.
                String text = String.format("大约3分钟，处理中 %s", msg.obj == null ? "..." : (String) msg.obj);
                ((HomeFragment) target).progressDialog.setMessage(text);
            } else if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                Log.d("@@@fin_home_msg", result);
                if (status.equals("success")) {
                    String sign = jsonObject.getString("code");
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, sign);
                    // The download reports back to the fragment's own handler field rather than to
                    // a separate callback.
                    ServerClient.download(download_url, ((HomeFragment) target).handler);
                    AppConfig.finishTask(sign);
                } else if (status.equals("waiting")) {
                } else {
                    HomeFragment fr = (HomeFragment) target;
                    if (fr.progressDialog.isShowing()) {
                        fr.progressDialog.dismiss();
                    }
                    AppConfig.cancelTask();
                }
            } else if (AppConfig.MSG_TIMEOUT == msg.what) {
                Log.d("@@@fin_home_timeout", "timeout");
                HomeFragment fr = (HomeFragment) target;
                if (fr.progressDialog.isShowing()) {
                    fr.progressDialog.dismiss();
                }
                HomeFragment.timeoutDialog.show();
            } else if (AppConfig.MSG_VERSION_INFO == msg.what) {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject jsonObject = new JSONObject(result);
                // 获取最新版本号
                String update_version = jsonObject.getString("version");
                String update_path = jsonObject.getString("url");
                Log.d("@@@update_version", update_version);
                // Only a result of -1 from compareVersions, installed version against the server
                // version, opens the update dialog; 0 or any other value does nothing. url is read
                // before the comparison, so a reply without url throws even when no update is
                // needed.
                int diff = FileOpener.compareVersions(FileOpener.getVersionName(((HomeFragment) target).getContext()), update_version);
                Log.d("@@@update_version_cmp", Integer.toString(diff));
                if (-1 == diff) {
                    // 当前版本落后，弹窗更新
                    Log.d("update_path",update_path);
                    ((HomeFragment) target).showUpdateDialog(((HomeFragment) target).getContext(), update_path);
                }
            } else if (AppConfig.MSG_UPDATE_PROGRESS == msg.what) {
                ((HomeFragment) target).statusView.setTextColor(Color.RED);
                ((HomeFragment) target).statusView.setText(String.format("正在更新中，请耐心等待：%s", msg.obj));
            } else if (AppConfig.MSG_UPDATE_READY == msg.what) {
                // A fresh ACTION_VIEW intent is passed to FileOpener.openFile together with the
                // fragment's pendingFile, which must already hold the downloaded update.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                FileOpener.openFile((HomeFragment) target,
                        intent, ((HomeFragment) target).pendingFile, ((HomeFragment) target).getContext());
            } else {
                Log.d("@@@update_app: 消息类型错误", Integer.toString(msg.what));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One try covers every branch, so a bad reply or a null msg.obj is printed and dropped instead
     * of being thrown from handleMessage.
     */
    private void handlePictureFragment(Message msg) {
        try {
            if (AppConfig.MSG_FILE_READY == msg.what) {
                // The dialog is closed and task state 1 recorded before the result images are set,
                // so a failure in the setters leaves the task already marked.
                PictureFragment fr = (PictureFragment) target;
                if (fr.progressDialog.isShowing()) {
                    fr.progressDialog.dismiss();
                }
                AppConfig.setTaskState(1);
                ((PictureFragment) target).croppedImagePath = msg.obj.toString();
                Log.d("@@@更新图片地址", ((PictureFragment) target).croppedImagePath);
                // croppedImagePath is assigned before both setters run, and each setter receives
                // the fragment together with the static selectedMode.
                PictureFragment.setRightResultImage((PictureFragment) target, PictureFragment.selectedMode);
                PictureFragment.setLeftResultImage((PictureFragment) target, PictureFragment.selectedMode);
            } else if (PictureFragment.isPictureRequest(msg.what)) {
                // isPictureRequest is a static test on PictureFragment, so the set of upload codes
                // does not depend on the fragment instance. The reply's code is only logged.
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                JSONObject tmp_req = new JSONObject(result);
                String req_api_code = tmp_req.getString("code");
                Log.d("req_msg_sign", req_api_code);
            } else if (AppConfig.MSG_PROGRESS == msg.what) {
                String text = String.format("大约3分钟，处理中 %s", msg.obj == null ? "..." : (String) msg.obj);
                ((PictureFragment) target).progressDialog.setMessage(text);
            } else if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String result = bundle.getString("result");
                Log.d("@@@fin_home_msg", result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");

                if (status.equals("success")) {
                    String sign = jsonObject.getString("code");
                    Log.d("@@@fin_home_msg_sign", sign);
                    String download_url = String.format("%s/downloadfile/%s", AppConfig.serverUrl, sign);
                    // On success the download goes to the fragment's uploadCallback and the task
                    // is finished under the returned code.
                    ServerClient.download(download_url, ((PictureFragment) target).uploadCallback);
                    AppConfig.finishTask(sign);
                } else if (status.equals("waiting")) {

                } else {
                    PictureFragment fr = (PictureFragment) target;
                    if (fr.progressDialog.isShowing()) {
                        fr.progressDialog.dismiss();
                    }
                    AppConfig.cancelTask();
                }
            } else if (AppConfig.MSG_TIMEOUT == msg.what) {
                Log.d("@@@fin_home_timeout", "timeout");
                PictureFragment fr = (PictureFragment) target;
                if (fr.progressDialog.isShowing()) {
                    fr.progressDialog.dismiss();
                }
                // The progress dialog is closed before the static timeoutDialog is shown.
                PictureFragment.timeoutDialog.show();
            } else {
                Log.d("@@@update_app: 消息类型错误", Integer.toString(msg.what));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
