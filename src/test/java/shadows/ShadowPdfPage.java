// Stand-in for a page of the device's android.graphics.pdf.PdfRenderer; see ShadowPdfRenderer
// (in src/test/java because it needs Robolectric's annotations).
package shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * A page of ShadowPdfRenderer: its size comes from the document, rendering paints it white.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfPage {
    /**
     * The renderer's shadow and the page index. Both are set by the constructor that
     * ShadowPdfRenderer.openPage calls through reflection.
     */
    private ShadowPdfRenderer renderer;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer outer, int index) {
        // Shadow.extract returns the ShadowPdfRenderer attached to the real renderer, so the page
        // reads the sizes that renderer's constructor stored.
        this.renderer = Shadow.extract(outer);
        this.index = index;
    }

    @Implementation
    protected int getWidth() {
        return renderer.widths[index];
    }

    @Implementation
    protected int getHeight() {
        return renderer.heights[index];
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        // Fills the whole bitmap white and ignores destClip, transform and renderMode, so every
        // page renders blank at the bitmap's size.
        destination.eraseColor(Color.WHITE);
    }

    /**
     * Empty, so closing a page touches no native page handle of the real class.
     */
    @Implementation
    protected void close() {
    }

    @Implementation
    protected void finalize() {
    }
}
