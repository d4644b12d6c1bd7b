/*
 * Plain holder for a template id and two drawable resource ids, set once and never changed.
 */
package template;

/**
 * One collage template: its id (the CollageLayout template id), the card thumbnail and the preview
 * drawable.
 */
public class StyleItem {
    public final int id;
    public final int thumbnailResId;
    public final int previewResId;

    public StyleItem(int id, int thumbnailResId, int previewResId) {
        this.id = id;
        this.thumbnailResId = thumbnailResId;
        this.previewResId = previewResId;
    }
}
