/*
 * Routes taps on the Home tab's buttons by view id through one if-else chain. An id that matches
 * no branch does nothing. The listener holds the fragment for its whole life, and the fragment is
 * both the host that receives picker results and the source of the context for the screens it
 * starts.
 */
package home;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.example.magictools.IdCardActivity;
import com.example.magictools.MergePdfActivity;
import com.example.magictools.OldPhotoFixActivity;
import com.example.magictools.PdfAddSignActivity;
import com.example.magictools.R;
import com.example.magictools.ScanFilePage;
import com.example.magictools.ShowImgToWordActivity;
import com.example.magictools.ui.home.HomeFragment;

import config.AppConfig;

/**
 * The buttons of the Home tab: the single-PDF conversions open the PDF picker with their request
 * code, the merges open a multi-picker, the rest start their tool screen.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.Pdf2WordBtn) {
            HomeFragment.openPdfPicker(fragment, AppConfig.pdfToWordRequest);
        } else if (id == R.id.Pdf2ImgBtn) {
            HomeFragment.openPdfPicker(fragment, AppConfig.pdfToImageRequest);
        } else if (id == R.id.Pdf2TxtBtn) {
            HomeFragment.openPdfPicker(fragment, AppConfig.pdfToTxtRequest);
        } else if (id == R.id.PdfCompressBtn) {
            HomeFragment.openPdfPicker(fragment, AppConfig.pdfCompressRequest);
        } else if (id == R.id.Pdf2PptBtn) {
            HomeFragment.openPdfPicker(fragment, AppConfig.pdfToPptRequest);
        } else if (id == R.id.Pdf2ExcelBtn) {
            HomeFragment.openPdfPicker(fragment, AppConfig.pdfToExcelRequest);
        } else if (id == R.id.Pdf2SignBtn) {
            start(PdfAddSignActivity.class);
        } else if (id == R.id.Pdf2PdfBtn) {
            // Build.VERSION_CODES.R is API 30; older devices open the in-app merge screen instead
            // of the multi-select document picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // several PDFs at once from the system document picker
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams,
                // and EXTRA_ALLOW_MULTIPLE lets one result carry several picked files.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // Started from the fragment, so the result comes back to the fragment under
                // mergePdfRequest.
                fragment.startActivityForResult(intent, AppConfig.mergePdfRequest);
            } else {
                start(MergePdfActivity.class);
            }
        } else if (id == R.id.MulImgMergeImgBtn) {
            // Both image merges use the same album picker and differ only by the request code
            // passed here.
            HomeFragment.openAlbumPicker(fragment, AppConfig.mergeImagesRequest);
        } else if (id == R.id.MulImgMergePdfBtn) {
            HomeFragment.openAlbumPicker(fragment, AppConfig.imagesToPdfRequest);
        } else if (id == R.id.ImgToWordBtn) {
            start(ShowImgToWordActivity.class);
        } else if (id == R.id.IdCardMaker) {
            start(IdCardActivity.class);
        } else if (id == R.id.ScanIdCard) {
            start(ScanFilePage.class);
        } else if (id == R.id.ChangeBackground) {
            start(com.example.magictools.ChangeBackground.class);
        } else if (id == R.id.iv_home_page) {
            // The home-page image view also acts as a button and opens the old-photo fix screen.
            start(OldPhotoFixActivity.class);
        }
    }

    /**
     * Starts a screen with a plain explicit intent that carries no extras and expects no result.
     */
    private void start(Class<?> screen) {
        fragment.startActivity(new Intent(fragment.getActivity(), screen));
    }
}
