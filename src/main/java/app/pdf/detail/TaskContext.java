package app.pdf.detail;

/**
 * Object held by a kind-4 PdfLoadTask; nothing reads its members.
 */
public final class TaskContext {
}
