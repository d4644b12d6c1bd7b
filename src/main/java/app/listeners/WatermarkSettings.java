package app.listeners;

import android.net.Uri;

/**
 * Mutable watermark options with these starting values; imageUri starts as null. opacity is the
 * alpha (0..1), repeat the position and layout the style (OptionsProvider values 1..4), timestamp
 * appends the date and time to the text.
 */
public final class WatermarkSettings {
    public Uri imageUri = null;
    public String text = "自定义水印";
    public int fontSize = 16;
    public float opacity = 0.2f;
    public float spacing = 0.3f;
    public float scale = 0.5f;
    public int angle = 45;
    public int layout = 1;
    public int repeat = 1;
    public boolean tiled = false;
    public boolean timestamp = false;
}
