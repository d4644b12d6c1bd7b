package app.copy;

import app.pdf.PdfDictionary;
import app.pdf.PdfObject;
import app.pdf.PdfName;

/**
 * Decides which dictionary entries a copy keeps.
 */
public interface CopyFilter {

    boolean shouldCopy(PdfDictionary parent, PdfName key, PdfObject value);
}
