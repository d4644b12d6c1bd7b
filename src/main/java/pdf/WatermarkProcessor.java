/*
 * Loads the source PDF from a content URI, embeds the CJK font from the assets and splits the
 * watermark text into runs of that font or Helvetica, depending on which font can encode each
 * character. The total text width computed from the runs drives both where anchors places each
 * copy and how textMatrix centres and rotates it. Every page then gets an appended content stream
 * holding the shared opacity state, the optional centred image and the text drawn once per anchor.
 * Once all pages are stamped, the document is saved under the source's base name plus
 * "_watermark.pdf".
 */
package pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import com.tom_roush.pdfbox.pdmodel.graphics.state.RenderingMode;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.listeners.WatermarkSettings;
import config.AppConfig;
import files.FileUtils;

/**
 * Writes a watermarked copy of a PDF with pdfbox-android: the text (plus the time when asked) on
 * every page in grey with the chosen size, rotation, opacity, position and style, and the picked
 * image if any, as the watermark screen's preview shows it. The copy goes into the folder the
 * Files tab lists.
 */
public final class WatermarkProcessor {
    /**
     * CJK font shipped in the app's assets (Debian fonts-droid-fallback, Apache-2.0). It has no
     * Latin glyphs, so digits, Latin letters and punctuation are drawn in Helvetica.
     */
    public static final String FONT_ASSET = "fonts/DroidSansFallbackFull.ttf";

    // Position values (settings.repeat), in the order of R.array.watermark_positions.
    private static final int POSITION_TILED = 2;
    private static final int POSITION_TOP_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    // Style values (settings.layout), in the order of R.array.watermark_styles.
    private static final int STYLE_BOLD = 2;
    private static final int STYLE_OUTLINE = 3;
    private static final int STYLE_ITALIC = 4;

    private WatermarkProcessor() {
    }

    /**
     * Returns the written file and throws IOException when the output folder can't be made or the
     * PDF, font or image can't be read; settings.text must not be null.
     */
    public static File applyWatermark(Context context, Uri pdfUri, WatermarkSettings settings) throws IOException {
        // PDFBox on Android needs its resource loader initialised with a context before it loads
        // documents and fonts.
        PDFBoxResourceLoader.init(context.getApplicationContext());
        String text = settings.text;
        if (settings.timestamp) {
            // The time is appended to the minute in the device locale, e.g. the text "Draft"
            // becomes "Draft - " followed by the date and time.
            text = text + " - " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        }
        File outDir = new File(AppConfig.outputDir);
        // mkdirs is tried only when the folder doesn't exist, and its failure is reported before
        // any reading starts.
        if (!outDir.isDirectory() && !outDir.mkdirs()) {
            throw new IOException("无法创建输出目录: " + outDir);
        }
        // An existing file of the same name is replaced on save.
        File outFile = new File(outDir, baseName(context, pdfUri) + "_watermark.pdf");

        // The input stream and the document are both closed when the try block ends, which is
        // after the save.
        try (InputStream in = context.getContentResolver().openInputStream(pdfUri);
             PDDocument document = PDDocument.load(in)) {
            PDType0Font font;
            try (InputStream fontStream = context.getAssets().open(FONT_ASSET)) {
                // The font is loaded into this document and embedded in it, so it has to be loaded
                // again for every document.
                font = PDType0Font.load(document, fontStream);
            }
            // This is null when no image was picked or the image can't be decoded, and then only
            // text is drawn.
            PDImageXObject image = loadImage(context, document, settings.imageUri);

            PDExtendedGraphicsState alpha = new PDExtendedGraphicsState();
            // One graphics state sets the same alpha, from 0 for invisible to 1 for opaque, on
            // fills and strokes, so filled, bold and outline text fade alike with the image.
            alpha.setNonStrokingAlphaConstant(settings.opacity);
            alpha.setStrokingAlphaConstant(settings.opacity);

            float size = settings.fontSize;
            // The runs and the width are computed once and reused on every page.
            List<Run> runs = runs(font, text);
            float textWidth = 0;
            for (Run run : runs) {
                // Font widths are in thousandths of the font size: a run 2500 units wide at size
                // 24 adds 2500 / 1000 * 24 = 60 points.
                textWidth += run.font.getStringWidth(run.text) / 1000f * size;
            }
            for (PDPage page : document.getPages()) {
                // The crop box is the visible area, so positions follow what viewers show.
                PDRectangle box = page.getCropBox();
                // APPEND with compress and resetContext set draws above the existing content and
                // first restores the initial graphics state, so transforms left by the page don't
                // move the watermark.
                try (PDPageContentStream stream = new PDPageContentStream(document, page,
                        PDPageContentStream.AppendMode.APPEND, true, true)) {
                    stream.setGraphicsStateParameters(alpha);
                    if (image != null) {
                        // The image spans a third of the page width and keeps its aspect ratio,
                        // e.g. on a 600-point page a 400x200 image is drawn 200 by 100 points,
                        // centred.
                        float w = box.getWidth() / 3;
                        float h = w * image.getHeight() / image.getWidth();
                        stream.drawImage(image, box.getLowerLeftX() + (box.getWidth() - w) / 2,
                                box.getLowerLeftY() + (box.getHeight() - h) / 2, w, h);
                    }
                    // Grey is set for both fill and stroke because the bold and outline styles
                    // stroke the glyphs.
                    stream.setNonStrokingColor(102, 102, 102);
                    stream.setStrokingColor(102, 102, 102);
                    stream.beginText();
                    // The rendering mode and line width stay set for every anchor on the page;
                    // italic is applied later through the text matrix, and any other style keeps
                    // the plain fill.
                    if (settings.layout == STYLE_BOLD) {
                        // Bold fills and strokes with a line a thirtieth of the size, e.g. 1 point
                        // at size 30, while outline only strokes, with a fortieth of the size.
                        stream.setRenderingMode(RenderingMode.FILL_STROKE);
                        stream.setLineWidth(size / 30f);
                    } else if (settings.layout == STYLE_OUTLINE) {
                        stream.setRenderingMode(RenderingMode.STROKE);
                        stream.setLineWidth(size / 40f);
                    }
                    for (float[] anchor : anchors(box, settings, textWidth, size)) {
                        // setTextMatrix replaces the matrix outright, so each copy starts at its
                        // own anchor rather than where the previous copy ended.
                        stream.setTextMatrix(textMatrix(settings, anchor[0], anchor[1], textWidth, size));
                        for (Run run : runs) {
                            // showText advances the position, so the runs continue on one line
                            // even as the font changes.
                            stream.setFont(run.font, size);
                            stream.showText(run.text);
                        }
                    }
                    // One text object holds every copy on the page and is ended before the stream
                    // closes.
                    stream.endText();
                }
            }
            // Saved once every page is stamped, while the input stream is still open.
            document.save(outFile);
        }
        return outFile;
    }

    /** A piece of the text drawn in one font. */
    private static final class Run {
        final PDFont font;
        final String text;

        Run(PDFont font, String text) {
            this.font = font;
            this.text = text;
        }
    }

    // Splits the text into runs of the CJK font and of Helvetica; characters neither has are left out.
    private static List<Run> runs(PDFont cjk, String text) throws IOException {
        List<Run> runs = new ArrayList<>();
        PDFont current = null;
        StringBuilder piece = new StringBuilder();
        // Walks the text by code point so surrogate pairs stay whole; i advances by one or two
        // chars.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            i += ch.length();
            // The CJK font wins whenever both fonts can encode a character, so Helvetica covers
            // only what the CJK font lacks.
            PDFont font = canEncode(cjk, ch) ? cjk : canEncode(PDType1Font.HELVETICA, ch) ? PDType1Font.HELVETICA : null;
            if (font == null) {
                continue;
            }
            // A run closes whenever the font changes, e.g. "AB中文12" gives runs "AB", "中文" and "12"
            // when the CJK font can't encode Latin characters.
            if (font != current && piece.length() > 0) {
                runs.add(new Run(current, piece.toString()));
                piece.setLength(0);
            }
            current = font;
            piece.append(ch);
        }
        // The last piece is flushed here; empty text, or text the fonts can't encode, gives no
        // runs and a width of 0.
        if (piece.length() > 0) {
            runs.add(new Run(current, piece.toString()));
        }
        return runs;
    }

    private static boolean canEncode(PDFont font, String ch) throws IOException {
        try {
            // encode throws IllegalArgumentException for a character the font can't encode, while
            // an IOException from reading the font still propagates.
            font.encode(ch);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // Centre points of the text: one for centre and corners, a grid for the tiled position.
    private static float[][] anchors(PDRectangle box, WatermarkSettings settings, float textWidth, float size) {
        float left = box.getLowerLeftX();
        float bottom = box.getLowerLeftY();
        // The corner margin equals the font size.
        float margin = size;
        switch (settings.repeat) {
            case POSITION_TILED: {
                // Tile steps are the text size plus a share of the page: width 60 and spacing 0.2
                // on a 600x800 page give stepX 60 + 120 = 180, and size 24 gives stepY 24 + 80 =
                // 104.
                float stepX = textWidth + settings.spacing * box.getWidth();
                float stepY = size + settings.spacing * box.getHeight() / 2;
                // One column and one row are added past the page: 600 / 180 = 3.33, which rounds
                // up to 4, plus 1 gives 5 columns.
                int cols = (int) Math.ceil(box.getWidth() / stepX) + 1;
                int rows = (int) Math.ceil(box.getHeight() / stepY) + 1;
                // The grid is filled row by row from the lower-left corner of the box.
                float[][] points = new float[cols * rows][];
                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < cols; c++) {
                        points[r * cols + c] = new float[]{left + c * stepX, bottom + r * stepY};
                    }
                }
                return points;
            }
            case POSITION_TOP_LEFT:
                // Anchors are text centres: width 60 and size 24 on a 600x800 box put the top-left
                // anchor at (0 + 24 + 30, 800 - 24 - 12) = (54, 764).
                return new float[][]{{left + margin + textWidth / 2, box.getUpperRightY() - margin - size / 2}};
            case POSITION_BOTTOM_RIGHT:
                return new float[][]{{box.getUpperRightX() - margin - textWidth / 2, bottom + margin + size / 2}};
            default:
                // The centre position, and any unlisted value, uses the middle of the box.
                return new float[][]{{left + box.getWidth() / 2, bottom + box.getHeight() / 2}};
        }
    }

    // Text centred on (x, y), rotated by the chosen angle around it; italic adds a slant.
    private static Matrix textMatrix(WatermarkSettings settings, float x, float y, float textWidth, float size) {
        // The translation applies first and moves the text's centre to the origin, dropping a
        // third of the size for the baseline; the rotate instance then turns the text by the angle
        // in degrees and moves the origin to (x, y).
        Matrix matrix = Matrix.getTranslateInstance(-textWidth / 2, -size / 3)
                .multiply(Matrix.getRotateInstance(Math.toRadians(settings.angle), x, y));
        if (settings.layout == STYLE_ITALIC) {
            // The shear applies before the rest, slanting the glyphs by 0.25, about 14 degrees,
            // along the text's own axes.
            matrix = new Matrix(1, 0, 0.25f, 1, 0, 0).multiply(matrix);
        }
        return matrix;
    }

    private static PDImageXObject loadImage(Context context, PDDocument document, Uri imageUri) throws IOException {
        // No picked image means no image on the pages.
        if (imageUri == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            // decodeStream gives null for data it can't decode, which drops the image instead of
            // failing.
            bitmap = BitmapFactory.decodeStream(in);
        }
        // LosslessFactory keeps the pixels exactly, so the output is larger than a JPEG would be.
        return bitmap == null ? null : LosslessFactory.createFromImage(document, bitmap);
    }

    private static String baseName(Context context, Uri uri) {
        String name = FileUtils.getFileName(context, uri);
        // Falls back to the URI's last segment, and then to "watermark", when no display name is
        // available.
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() == null ? "watermark" : uri.getLastPathSegment();
        }
        int dot = name.lastIndexOf('.');
        // Only the last extension is stripped, and only when the dot isn't first: "report.v2.pdf"
        // gives "report.v2", while ".pdf" stays ".pdf".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
