package app.pdf;

/**
 * Options for writing a PDF (PdfWriter). The pages screen uses the defaults only.
 */
public final class WriterProperties {
}
