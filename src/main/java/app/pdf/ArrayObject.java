package app.pdf;

/**
 * An array as the page and outline copying code uses it.
 */
public class ArrayObject extends PdfArray {

    public void add(BaseObject value) {
        append(value);
    }
}
