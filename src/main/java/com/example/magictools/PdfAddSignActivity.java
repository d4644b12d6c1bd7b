/*
 * A form for stamping a text or image watermark onto a chosen PDF. initViews binds the controls
 * and seeds the sliders, then initData checks the read-media permission, attaches listeners that
 * each receive this activity, fills the two spinners and draws the first preview. onActivityResult
 * stores pdfUri or imageUri from the picker results. updatePreview, updateValueLabels and
 * updateApplyButton recompute the screen from the current control values. The apply button is
 * enabled only once a PDF is chosen and the watermark text is not blank.
 */
package com.example.magictools;

import config.AppConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.magictools.BaseActivity;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;

import app.net.PageTracker;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import files.FileUtils;

import app.listeners.DialogButtonListener;
import app.listeners.PdfAddSignClickListener;
import app.listeners.PdfAddSignSeekBarListener;
import app.listeners.PdfAddSignTextWatcher;
import app.listeners.PdfCheckChangeListener;

// 添加签名活动类
public class PdfAddSignActivity extends BaseActivity {

    public Button selectPdfButton, applyButton, selectImageButton;
    public TextView selectedPdfText, previewText, selectedImageText;
    public TextView opacityValueText, rotationValueText, textSizeValueText;
    public EditText watermarkTextEdit;
    public SeekBar opacitySeekBar, rotationSeekBar, textSizeSeekBar;
    public Spinner positionSpinner, styleSpinner;
    public CheckBox timestampCheckBox;

    /**
     * Both stay null until picked. While pdfUri is null, updateApplyButton keeps the apply button
     * disabled.
     */
    public Uri pdfUri, imageUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_add_sign;
    }

    @Override
    public void initViews() {
        selectPdfButton = findViewById(R.id.select_pdf_btn);
        selectedPdfText = findViewById(R.id.selected_pdf_text);
        applyButton = findViewById(R.id.apply_btn);
        watermarkTextEdit = findViewById(R.id.watermark_text_edit);
        opacitySeekBar = findViewById(R.id.opacity_seekbar);
        rotationSeekBar = findViewById(R.id.rotation_seekbar);  // 旋转角度控件
        textSizeSeekBar = findViewById(R.id.text_size_seekbar);
        positionSpinner = findViewById(R.id.position_spinner);
        styleSpinner = findViewById(R.id.style_spinner);
        timestampCheckBox = findViewById(R.id.timestamp_checkbox);
        previewText = findViewById(R.id.preview_text);
        opacityValueText = findViewById(R.id.opacity_value_text);
        rotationValueText = findViewById(R.id.rotation_value_text);
        textSizeValueText = findViewById(R.id.text_size_value_text);

        // 图片水印相关控件
        selectImageButton = findViewById(R.id.select_image_btn);
        selectedImageText = findViewById(R.id.selected_image_text);
        // 初始化默认值
        opacitySeekBar.setProgress(65);
        rotationSeekBar.setProgress(45);
        textSizeSeekBar.setProgress(16);
        // 根据默认进度更新对应的数值标签文本
        updateValueLabels();
    }

    public static final int DEFAULT_VALUE = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); // 显示返回按钮
        // 请求读取文件权限(注意API小于33获取读取权限是READ_EXTERNAL_STORAGE)
        if (!AppConfig.permissionManager.isPermissionGranted()) {
            boolean permanentlyDenied;
            try {
                // 通过反射读取用户拒绝状态与拒绝次数
                Class<?> helperClass = AppConfig.permissionManager.getClass();
                Method deniedMethod = helperClass.getDeclaredMethod("isPermissionDeniedByUser", String.class);
                Method denialCountMethod = helperClass.getDeclaredMethod("getDenialCount", String.class);
                deniedMethod.setAccessible(true);
                denialCountMethod.setAccessible(true);
                String permission;
                // From API 33, reading images needs READ_MEDIA_IMAGES in place of
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permission = "android.permission.READ_MEDIA_IMAGES";
                } else {
                    permission = "android.permission.READ_EXTERNAL_STORAGE";
                }
                // invoke returns Object. A null result makes the unboxing throw, which the catch
                // below turns into "not permanently denied".
                boolean deniedByUser = (Boolean) deniedMethod.invoke(AppConfig.permissionManager, permission);
                int denialCount = (Integer) denialCountMethod.invoke(AppConfig.permissionManager, permission);
                // Both conditions must hold. For example, one earlier denial gives a count of 1,
                // which is below 2, so the flag is false and the explanation dialog is shown.
                permanentlyDenied = deniedByUser && denialCount >= 2;
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure, such as a method that does not exist, falls back to
                // showing the dialog.
                permanentlyDenied = false;
            }
            // The permission is requested directly only when it counts as permanently denied and
            // has not been requested yet; every other case shows the explanation dialog.
            if (permanentlyDenied && !AppConfig.permissionRequested) {
                AppConfig.permissionManager.requestPermission();
            } else {
                Dialog dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.my_icon)
                        .setTitle("提示：使用该功能需要以下权限")
                        .setMessage("1.为了能够导入和处理文件，需要访问文件管理权限\n2.为了保存处理好的文件，需要访问相册权限")
                        .setNegativeButton("关闭", new DialogButtonListener(1))
                        .setPositiveButton("同意", new DialogButtonListener(0))
                        .create();
                dialog.setCancelable(true);
                dialog.show();
            }
        }

        // 设置按钮监听器
        selectPdfButton.setOnClickListener(new PdfAddSignClickListener(this, 0));

        selectImageButton.setOnClickListener(new PdfAddSignClickListener(this, 1));

        applyButton.setOnClickListener(new PdfAddSignClickListener(this, 2));

        // 设置文本变化监听器
        watermarkTextEdit.addTextChangedListener(new PdfAddSignTextWatcher(this));

        // 设置SeekBar监听器
        opacitySeekBar.setOnSeekBarChangeListener(new PdfAddSignSeekBarListener(this, 0));

        rotationSeekBar.setOnSeekBarChangeListener(new PdfAddSignSeekBarListener(this, 1));

        textSizeSeekBar.setOnSeekBarChangeListener(new PdfAddSignSeekBarListener(this, 2));

        timestampCheckBox.setOnCheckedChangeListener(new PdfCheckChangeListener(this, 0));

        // 设置Spinner适配器
        ArrayAdapter<CharSequence> positionAdapter = ArrayAdapter.createFromResource(this,
                R.array.watermark_positions, android.R.layout.simple_spinner_item);
        positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        positionSpinner.setAdapter(positionAdapter);

        ArrayAdapter<CharSequence> styleAdapter = ArrayAdapter.createFromResource(this,
                R.array.watermark_styles, android.R.layout.simple_spinner_item);
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styleAdapter);

        // 初始化预览
        updatePreview();
        // 初始化应用按钮状态
        updateApplyButton();
    }

    /**
     * 选择文件结果回调，根据 requestCode 更新 UI（例如 Toast + 按钮可用状态）
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored as well as a cancelled pick.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Codes 2 and 1 must match the codes used when the image and PDF pickers are started.
        if (requestCode == 2) { // 图片选择
            // 选择图片文件
            List<LocalFile> paths = MultiMediaSetting.obtainLocalFileResult(data);
            if (paths != null && !paths.isEmpty()) {
                // Only the first returned file is kept. Choosing an image does not affect
                // readiness, so the apply button is not recomputed in this branch.
                imageUri = paths.get(0).getUri();
                String displayName = FileUtils.getFileName(getApplicationContext(), imageUri);
                selectedImageText.setText(displayName);
                selectedImageText.setTextColor(ContextCompat.getColor(this, R.color.success_green));

                Toast.makeText(this, "图片水印已选择", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1) { // PDF选择
            // The PDF Uri comes straight from the intent's data, unlike the image branch, which
            // goes through the media picker helper.
            Uri selectedUri = data.getData();
            if (selectedUri != null) {
                pdfUri = selectedUri;
                String displayName = FileUtils.getFileName(getApplicationContext(), pdfUri);
                selectedPdfText.setText(displayName);
                selectedPdfText.setTextColor(ContextCompat.getColor(this, R.color.success_green));
                // Selecting a PDF can make the form ready, so the button state is recomputed here.
                updateApplyButton();
                Toast.makeText(this, "PDF文件已选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 文本/时间戳变化后重绘预览文字
     */
    public void updatePreview() {
        // The placeholder is used only for the preview. Readiness in updateApplyButton still needs
        // real, non-blank text.
        String text = watermarkTextEdit.getText().toString().trim();
        if (text.isEmpty()) {
            text = "预览文本";
        }

        if (timestampCheckBox.isChecked()) {
            // The time is formatted as "yyyy-MM-dd HH:mm" in the default locale and appended after
            // " - ".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String timestamp = sdf.format(new Date());
            text = text + " - " + timestamp;
        }

        // 更新预览文本样式（透明度/字号随 SeekBar 更新）
        int opacity = (int) (255 * (opacitySeekBar.getProgress() / 100.0f));
        int textSize = textSizeSeekBar.getProgress();

        previewText.setText(text);
        previewText.setTextColor(android.graphics.Color.argb(opacity, 102, 102, 102));
        // setTextSize(float) uses sp, so a slider value of 16 shows the preview at 8sp.
        previewText.setTextSize(textSize / 2.0f); // 缩放到预览区域
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish(); // 关闭当前 Activity，返回上一页面
        }
        // Returns true for every item, not only home.
        return true;
    }

    @Override
    public void onResume() {
        // 开始页面统计
        PageTracker.onPageStart(getApplicationContext(), "PdfAddSign");
        super.onResume();
    }

    @Override
    public void onPause() {
        // 结束页面统计
        PageTracker.onPageEnd(getApplicationContext(), "PdfAddSign");
        super.onPause();
    }

    /**
     * 同步进度与数值标签的显示
     * 根据当前 SeekBar 进度更新“透明度/旋转/字号”三行标签文本
     */
    public void updateValueLabels() {
        // "%%" prints a literal percent sign, so progress 65 reads "透明度: 65%".
        opacityValueText.setText(String.format("透明度: %d%%", opacitySeekBar.getProgress()));
        rotationValueText.setText(String.format("旋转角度: %d°", rotationSeekBar.getProgress()));
        textSizeValueText.setText(String.format("文字大小: %dpx", textSizeSeekBar.getProgress()));
    }

    /**
     * 更新应用按钮的可用状态与样式
     * PDF + 水印文字均就绪时才启用按钮，配色灰/紫切换
     */
    public void updateApplyButton() {
        // Whitespace-only text counts as empty after trim().
        boolean ready = pdfUri != null && !watermarkTextEdit.getText().toString().trim().isEmpty();
        applyButton.setEnabled(ready);
        if (ready) {
            applyButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.purple_500));
            applyButton.setTextColor(0xFFFFFFFF);
        } else {
            // The disabled look is a fixed grey tint with light grey text, while the enabled look
            // uses the purple_500 color resource.
            applyButton.setBackgroundTintList(ColorStateList.valueOf(0xFF888888));
            applyButton.setTextColor(0xFFCCCCCC);
        }
    }
}
