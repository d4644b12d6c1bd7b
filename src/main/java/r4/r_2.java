package r4;

/**
 * Object held by a kind-4 PdfLoadTask; nothing reads its members.
 */
public final class r_2 {
}
