package a8;

/**
 * Options for opening a source PDF (app.pdf.j0). The pages screen uses the defaults only.
 */
public final class s_2 {
}
