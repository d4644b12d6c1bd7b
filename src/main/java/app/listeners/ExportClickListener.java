/*
 * On click, hands the scan page's result text to the share helper and does nothing while that text
 * is empty.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.ScanFilePage;

import app.net.FileShareHelper;

/**
 * 导出点击监听器
 */
public final class ExportClickListener implements View.OnClickListener {
    private final ScanFilePage page;

    public ExportClickListener(ScanFilePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.resultText.isEmpty()) {
            return;
        }
        // The application context is passed rather than the page itself.
        FileShareHelper.share(page.getApplicationContext(), page.resultText);
    }
}
