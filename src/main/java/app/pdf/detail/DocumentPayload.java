package app.pdf.detail;

/**
 * Object held by a kind-5 PdfLoadTask next to its document; nothing reads its members.
 */
public final class DocumentPayload {
}
