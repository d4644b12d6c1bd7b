package app.pdf;

/**
 * Options for opening a source PDF (PdfReader). The pages screen uses the defaults only.
 */
public final class ReaderProperties {
}
