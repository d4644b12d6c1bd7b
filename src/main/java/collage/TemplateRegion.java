/*
 * Immutable cell bounds. Multiplying by the collage size gives pixels: left 0.5 on a 1000-pixel
 * width starts at 500.
 */
package collage;

/**
 * One cell of a collage template. The edges are fractions 0..1 of the collage's width and height.
 */
public class TemplateRegion {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public TemplateRegion(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
