package app.pdf;

/**
 * Options for writing a PDF (app.pdf.o0). The pages screen uses the defaults only.
 */
public final class t0 {
}
