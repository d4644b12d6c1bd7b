/*
 * The reference type that bind and ObjectStream create for newly numbered objects.
 */
package app.pdf;

/**
 * A reference made for a new object of a document.
 */
public final class Reference extends PdfReference {
    public Reference(int number, PdfDocument document) {
        super(number, document);
    }
}
