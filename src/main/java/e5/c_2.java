package e5;

/**
 * Object held by a kind-5 PdfLoadTask next to its document; nothing reads its members.
 */
public final class c_2 {
}
