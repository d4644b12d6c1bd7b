/*
 * A text string that keeps its text and its encoding name. On the first getText, when only content
 * is set, it decodes the text from those bytes.
 */
package app.pdf;

import app.copy.CopyFilter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A PDF text string in a given encoding (e.g. "UnicodeBig": UTF-16 with a byte order mark).
 */
public final class PdfString extends PrimitiveObject {
    public String text;
    public String encoding;

    public PdfString(String text, String encoding) {
        this.text = text;
        this.encoding = encoding;
    }

    public String getText() {
        // Decoding is lazy and cached: the first call with null text decodes content and stores
        // the result. If both are null, the result is null.
        if (text == null && content != null) text = new String(content, charset());
        return text;
    }

    private Charset charset() {
        // With no encoding, bytes are read as ISO-8859-1, one char per byte. An unknown encoding
        // name makes Charset.forName throw.
        return encoding == null ? StandardCharsets.ISO_8859_1 : Charset.forName(encoding);
    }

    @Override
    public byte getType() {
        return STRING;
    }

    @Override
    public BaseObject newInstance() {
        return new PdfString(null, null);
    }

    @Override
    public void copyContent(BaseObject from, PdfDocument document, CopyFilter filter) {
        super.copyContent(from, document, filter);
        // text and encoding are copied after super copies content, so the copy keeps both forms.
        text = ((PdfString) from).text;
        encoding = ((PdfString) from).encoding;
    }
}
