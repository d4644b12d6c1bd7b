// Stand-in for the device's android.graphics.pdf.PdfRenderer (pdfium, native: absent under
// Robolectric). It lives in src/test/java, not stubs/, because a Robolectric shadow compiles
// against Robolectric's annotations, which only the test class path has. Registered through
// src/test/resources/robolectric.properties (shadows=...).
package shadows;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * PdfRenderer that reads the page count and page sizes (points) of the document with
 * pdfbox-android; its pages (ShadowPdfPage) render blank.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Robolectric injects the PdfRenderer this shadow belongs to. openPage hands it to the page
     * constructor, so the page shadow can find this shadow again.
     */
    @RealObject
    private PdfRenderer realRenderer;
    /**
     * Page sizes in points, one entry per page. Their length is the page count, so it stays 0
     * until the constructor has read a document.
     */
    int[] widths = new int[0];
    int[] heights = new int[0];
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // pdfbox-android must be initialised with a context before it loads a document.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        // The descriptor stays owned by the caller, so the stream over it is not closed.
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        // Input that is not a readable PDF makes load throw an IOException, which leaves the
        // constructor. The document is closed once the sizes are read.
        try (PDDocument document = PDDocument.load(bytes)) {
            int count = document.getNumberOfPages();
            widths = new int[count];
            heights = new int[count];
            for (int i = 0; i < count; i++) {
                PDPage page = document.getPage(i);
                // Sizes come from the crop box, the visible area of the page.
                PDRectangle box = page.getCropBox();
                // A rotation of 90 or 270 swaps the sides. A 612 by 792 crop box with rotation 90
                // gives width 792 and height 612, while 180 keeps 612 by 792.
                boolean turned = page.getRotation() % 180 != 0;
                // The cast truncates the float sizes, so a width of 595.28 is stored as 595.
                widths[i] = (int) (turned ? box.getHeight() : box.getWidth());
                heights[i] = (int) (turned ? box.getWidth() : box.getHeight());
            }
        }
    }

    @Implementation
    protected int getPageCount() {
        return widths.length;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        // For a three-page document only indexes 0 to 2 pass, so index 3 or -1 throws.
        if (index < 0 || index >= widths.length) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // Calls the real Page constructor reflectively. Robolectric routes it to
        // ShadowPdfPage.__constructor__ with this renderer and the index.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        // Only marks the renderer closed: openPage throws from now on, while getPageCount still
        // answers.
        closed = true;
    }

    @Implementation
    protected void finalize() {
    }
}
