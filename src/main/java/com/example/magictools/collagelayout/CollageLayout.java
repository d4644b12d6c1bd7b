/*
 * Lays out a fixed set of image cells for a collage and renders the result to a PNG. A template id
 * selects an array of regions whose coordinates are fractions of the view's width and height.
 * refreshChildViews adds one EditableImageView per region in array order, so child i pairs with
 * region i. onMeasure derives the height from the width and aspectRatio and gives each child an
 * exact size; onLayout then places each child at its region's scaled bounds. setImages fills the
 * cells in the same order, and savePhoto draws the view as it currently appears into a file.
 */
package com.example.magictools.collagelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import collage.TemplateRegion;
import config.AppConfig;

public class CollageLayout extends ViewGroup {

    private static final String TAG="CollageLayout";
    /**
     * Each region holds left, top, right and bottom as fractions between 0 and 1, and the number
     * of regions sets the number of child cells.
     */
    public TemplateRegion[] regions;
    /**
     * Width divided by height: onMeasure derives the height from it, so 1.0 gives a square and
     * values above 1 give a view wider than it is tall.
     */
    public float aspectRatio = 1.0f; // Default square

    /**
     * The constructors and setTemplate keep this in step with regions; setTemplateId changes it
     * alone.
     */
    public int templateId;

    public CollageLayout(Context context , int templateId) {
        super(context);
        this.templateId=templateId;
        regions = getTemplateRegions(templateId);
        refreshChildViews();
    }

    /**
     * Used when inflated from XML. It starts with template 0, which takes the default two-column
     * layout.
     */
    public CollageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.templateId=0;
        regions = getTemplateRegions(templateId);
        refreshChildViews();
    }

    /**
     * Any id not listed, including 0 and negative ids, falls to the default of two side-by-side
     * halves, and each call builds a new array. Cell counts: 1 gives 2, 2 gives 3, 3 gives 4, 4
     * and 5 give 3, 6 to 8 give 5, 9 gives 6, 10 gives 7, 11 gives 9, 12 gives 4.
     */
    public static TemplateRegion[] getTemplateRegions(int templateId){
        TemplateRegion[] regions;
        Log.d(TAG, "Creating template: " + templateId);
        switch(templateId) {
            // The array order is the order images are filled in: template 1 puts the first image
            // in the top half and the second in the bottom half.
            case 1 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 1, 0.5f),
                    new TemplateRegion(0, 0.5f, 1, 1)
            };
            case 2 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 0.6f, 1),
                    new TemplateRegion(0.6f, 0, 1, 0.5f),
                    new TemplateRegion(0.6f, 0.5f, 1, 1)
            };
            case 3 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 0.5f, 0.5f),
                    new TemplateRegion(0.5f, 0, 1, 0.5f),
                    new TemplateRegion(0, 0.5f, 0.5f, 1),
                    new TemplateRegion(0.5f, 0.5f, 1, 1)
            };
            case 4 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 1, 0.6f),
                    new TemplateRegion(0, 0.6f, 0.5f, 1),
                    new TemplateRegion(0.5f, 0.6f, 1, 1)
            };
            case 5 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 1, 0.33f),
                    new TemplateRegion(0, 0.33f, 1, 0.66f),
                    new TemplateRegion(0, 0.66f, 1, 1)
            };
            case 6 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 0.6f, 0.5f),
                    new TemplateRegion(0, 0.5f, 0.6f, 1),
                    new TemplateRegion(0.6f, 0, 1, 0.33f),
                    new TemplateRegion(0.6f, 0.33f, 1, 0.66f),
                    new TemplateRegion(0.6f, 0.66f, 1, 1)
            };
            // The right column is listed first here, so the first two images go to the right side
            // and the next three to the left column.
            case 7 -> regions = new TemplateRegion[]{
                    // Right side split
                    new TemplateRegion(0.4f, 0, 1, 0.5f),
                    new TemplateRegion(0.4f, 0.5f, 1, 1),
                    // Left side split
                    new TemplateRegion(0, 0, 0.4f, 0.33f),
                    new TemplateRegion(0, 0.33f, 0.4f, 0.66f),
                    new TemplateRegion(0, 0.66f, 0.4f, 1)
            };
            case 8 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 0.5f, 0.33f),
                    new TemplateRegion(0.5f, 0, 1, 0.33f),
                    new TemplateRegion(0, 0.33f, 0.5f, 0.66f),
                    new TemplateRegion(0.5f, 0.33f, 1, 0.66f),
                    new TemplateRegion(0, 0.66f, 1, 1)
            };
            case 9 -> regions = new TemplateRegion[]{
                    // Top row - 3 columns
                    new TemplateRegion(0, 0, 0.33f, 0.5f),
                    new TemplateRegion(0.33f, 0, 0.66f, 0.5f),
                    new TemplateRegion(0.66f, 0, 1, 0.5f),
                    // Bottom row - 3 columns
                    new TemplateRegion(0, 0.5f, 0.33f, 1),
                    new TemplateRegion(0.33f, 0.5f, 0.66f, 1),
                    new TemplateRegion(0.66f, 0.5f, 1, 1)
            };
            case 10 -> regions = new TemplateRegion[]{
                    // Top section
                    new TemplateRegion(0, 0, 0.5f, 0.25f),
                    new TemplateRegion(0.5f, 0, 1, 0.25f),
                    // Middle section
                    new TemplateRegion(0, 0.25f, 0.33f, 0.5f),
                    new TemplateRegion(0.33f, 0.25f, 0.66f, 0.5f),
                    new TemplateRegion(0.66f, 0.25f, 1, 0.5f),
                    // Bottom section
                    new TemplateRegion(0, 0.5f, 0.5f, 1),
                    new TemplateRegion(0.5f, 0.5f, 1, 1)
            };
            case 11 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 0.33f, 0.33f),
                    new TemplateRegion(0.33f, 0, 0.66f, 0.33f),
                    new TemplateRegion(0.66f, 0, 1, 0.33f),

                    new TemplateRegion(0, 0.33f, 0.33f, 0.66f),
                    new TemplateRegion(0.33f, 0.33f, 0.66f, 0.66f),
                    new TemplateRegion(0.66f, 0.33f, 1, 0.66f),

                    new TemplateRegion(0, 0.66f, 0.33f, 1),
                    new TemplateRegion(0.33f, 0.66f, 0.66f, 1),
                    new TemplateRegion(0.66f, 0.66f, 1, 1)
            };
            case 12 -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0f, 1, 0.47692308f),//1
                    new TemplateRegion(0f, 0.47692308f, 0.47692308f, 1),//2
                    new TemplateRegion(0.47692308f, 0.47692308f, 1, 0.6923077f),//3
                    new TemplateRegion(0.47692308f, 0.6923077f, 1, 1)//4
            };
            default -> regions = new TemplateRegion[]{
                    new TemplateRegion(0, 0, 0.5f, 1),
                    new TemplateRegion(0.5f, 0, 1, 1)
            };
        }
        return regions;
    }


    /**
     * removeAllViews drops the previous cells along with their images and pan state, and then one
     * cell is added per region. Setting CENTER_CROP here replaces the MATRIX scale type that
     * EditableImageView sets in its own constructor.
     */
    public final void refreshChildViews() {
        removeAllViews();
        for (TemplateRegion region : regions) {
            EditableImageView imageView = new EditableImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds are truncated to whole pixels: on a view 1080 pixels wide, left 0.33 and right
        // 0.66 give (int)356.4 = 356 and (int)712.8 = 712. The loop stops at the smaller of the
        // child count and region count, so a mismatch between them cannot index out of range.
        for (int i = 0; i < getChildCount() && i < regions.length; i++) {
            TemplateRegion region = regions[i];
            View child = getChildAt(i);

            int left = (int)(region.left * getWidth());
            int top = (int)(region.top * getHeight());
            int right = (int)(region.right * getWidth());
            int bottom = (int)(region.bottom * getHeight());

            child.layout(left, top, right, bottom);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the width spec is used, whatever its mode, and the height comes
        // from it: width 1080 with aspectRatio 1.5 gives height 720.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int)(width / aspectRatio);
        setMeasuredDimension(width, height);

        for (int i = 0; i < getChildCount() && i < regions.length; i++) {
            TemplateRegion region = regions[i];

            // Calculate exact dimensions
            float widthRatio = region.right - region.left;
            float heightRatio = region.bottom - region.top;

            // Rounded to the nearest pixel and kept at least 1: 0.33 of 1080 is 356.4, plus 0.5 is
            // 356.9, which gives 356. A very thin region never gets a zero size.
            int childWidth = Math.max(1, (int)(width * widthRatio + 0.5f));
            int childHeight = Math.max(1, (int)(height * heightRatio + 0.5f));

            // Create exact size measure specs
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

            // EXACTLY specs make each child take exactly its region's size instead of its own
            // preferred size.
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        // requestLayout runs onMeasure again so the new height takes effect; the cells and their
        // images are kept.
        requestLayout();
    }

    public void setTemplate(int templateId) {
       // An equal id returns early, so repeating the current template keeps the cells and their
       // images. Any other id rebuilds the cells empty.
       if (this.templateId == templateId) return;
       this.templateId = templateId;
       // Create new regions based on template
        regions = getTemplateRegions(templateId);
        refreshChildViews();
        requestLayout();
    }

    public void setImages(Bitmap... bitmaps) {
        // Bitmap i goes to cell i. Bitmaps beyond the cell count are ignored, and cells beyond the
        // bitmap count keep whatever they showed before.
        int count = Math.min(bitmaps.length, getChildCount());
        for (int i = 0; i < count; i++) {
            ((ImageView)getChildAt(i)).setImageBitmap(bitmaps[i]);
        }
    }

    /**
     * Renders the collage as it shows into a PNG in the app's results folder and returns its
     * FileProvider Uri, or null when it cannot be written.
     */
    public Uri savePhoto() {
        // createBitmap rejects a zero width or height, so a view that has not been laid out yet
        // still yields a 1x1 image instead of throwing. draw then renders the cells with their
        // current pan.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        // the folder the app keeps its results in, listed by the Files tab
        File dir = new File(AppConfig.outputDir);
        // The result of mkdirs is not checked; if the folder cannot be created, opening the stream
        // fails and the catch below handles it.
        dir.mkdirs();
        // The millisecond timestamp keeps successive saves from overwriting each other.
        File file = new File(dir, "collage_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e(TAG, "save failed", e);
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return null;
        }
        Toast.makeText(getContext(), "已保存：" + file.getPath(), Toast.LENGTH_SHORT).show();
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // this authority, so AppConfig.outputDir must lie within them. This call is outside the
        // try, so that exception would leave this method.
        return FileProvider.getUriForFile(getContext(), "com.mydomain.provider", file);
    }

    public void setTemplateId(int templateId) {
        // Changes only the id. Regions and cells are not rebuilt, and a later setTemplate with
        // this same id then returns early.
        this.templateId = templateId;
    }
}
