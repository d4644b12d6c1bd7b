/*
 * An object stream that registers itself in the document under a fresh object number and sets its
 * Type, N and First entries. objectCount is the N value itself. reset drops the output and the
 * entries, while releaseContent keeps them.
 */
package app.pdf;

import java.io.OutputStream;

public final class ObjectStream extends StreamObject {
  public final PdfNumber objectCount = new PdfNumber(0);
  public PdfOutputStream indexStream;

  public ObjectStream(PdfDocument pdfDocument, OutputStream outputStream) {
    super(outputStream);
    ReferenceTable table = pdfDocument.referenceTable;
    // The counter is bumped before the reference is registered, so each new object stream takes
    // the next object number.
    Reference reference = new Reference(++table.lastNumber, pdfDocument);
    // The reference is registered and flagged MODIFIED before bind links it to this stream.
    table.add(reference);
    reference.setFlag(PdfObject.MODIFIED);
    this.bind(pdfDocument, reference);
    // The super constructor already made output, so the document can be set on it here.
    this.output.document = pdfDocument;
    this.put(PdfName.TYPE, PdfName.STREAM_TYPE);
    // N holds the objectCount instance itself, not a copy of it.
    this.put(PdfName.COUNT, this.objectCount);
    this.put(PdfName.FIRST, new PdfNumber(0));
  }

  /**
   * Left empty so ordinary releases keep the content; only reset frees it.
   */
  @Override
  public final void releaseContent() {
  }

  public final void reset() {
    this.output = null;
    this.indexStream = null;
    // The super method clears the entries and sets output to null again.
    super.releaseContent();
  }
}
