/*
 * Holds an outline dictionary together with its document, title, parent item and child list. The
 * three constructors build a new root, wrap an existing root, or create a titled child attached
 * under a parent item.
 */
package app.pdf;

import app.outline.OutlineEntry;

import java.util.ArrayList;

public final class OutlineItem {
  public final DictionaryObject parentNode;
  public OutlineItem parentItem;

  public final PdfDocument document;
  public final ArrayList children = new ArrayList();
  public String title;


  public OutlineEntry outline;



  /**
   * Builds a new root dictionary of type OUTLINES and attaches it to the document.
   */
  public OutlineItem(PdfDocument pdfDocument) {
    this.parentNode = new DictionaryObject();
    this.parentNode.put(PdfName.TYPE, PdfName.OUTLINES);
    this.document = pdfDocument;
    this.parentNode.attachTo(pdfDocument);
    pdfDocument.ensureOpen();
    Catalog documentCatalog = pdfDocument.catalog;
    // The catalog links the root under OUTLINES only when the catalog is editable and nothing is
    // pending; otherwise the root exists without a link from the catalog.
    if (documentCatalog.editable && documentCatalog.pending.size() == 0) {
      ((DictionaryObject)documentCatalog.object).put(PdfName.OUTLINES, this.parentNode);
      documentCatalog.markChanged();
    }

  }

  public OutlineItem(DictionaryObject dictionary, PdfDocument document) {
    this.title = "Outlines";
    this.parentNode = dictionary;
    this.document = document;
  }

  public OutlineItem(String title, DictionaryObject dictionary, OutlineItem parentItem) {
    this.title = title;
    this.parentNode = dictionary;
    this.parentItem = parentItem;
    this.document = parentItem.document;
    dictionary.attachTo(parentItem.document);
  }
}
