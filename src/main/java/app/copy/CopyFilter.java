package app.copy;

import app.pdf.PdfDictionary;
import app.pdf.PdfObject;
import app.pdf.RequestBody;

/**
 * Decides which dictionary entries a copy keeps.
 */
public interface CopyFilter {

    boolean shouldCopy(PdfDictionary parent, RequestBody key, PdfObject value);
}
