package app.pdf;

import java.io.OutputStream;

public final class PdfOutlineRoot extends StreamObject {
  public final PdfNumber zeroValue = new PdfNumber(0);
  public IndexStream currentOutline;

  public PdfOutlineRoot(PdfDocument pdfDocument, OutputStream outputStream) {
    super(outputStream);
    ReferenceTable writer = pdfDocument.referenceTable;
    // The counter is bumped before the reference is registered, so each new root takes the next
    // object number.
    Reference outlineRoot = new Reference(++writer.lastNumber, pdfDocument);
    writer.add(outlineRoot);
    outlineRoot.setFlag((short)8);
    this.bind(pdfDocument, outlineRoot);
    this.output.document = pdfDocument;
    this.put(PdfName.TYPE, PdfName.STREAM_TYPE);
    this.put(PdfName.COUNT, this.zeroValue);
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
    this.currentOutline = null;
    super.releaseContent();
  }
}
