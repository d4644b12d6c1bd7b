/*
 * Captures one page group when it is created, working out its 0-based page range from the
 * activity's group index and page count. It then collects the rendered bitmaps and their page
 * numbers.
 */
package app.render;

import android.graphics.Bitmap;

import com.example.magictools.PDFDetailActivity;

import java.util.ArrayList;

/**
 * One render pass of the pages screen: the group shown when it was made (pages firstPage to
 * lastPage-1, 0-based) and the thumbnails RenderTask kind 3 draws for it.
 */
public final class RenderState {
    public final int firstPage;
    public final int lastPage;
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public final ArrayList<Integer> pageNumbers = new ArrayList<>();

    public RenderState(PDFDetailActivity activity) {
        this.firstPage = activity.pageIndex * PDFDetailActivity.PAGE_SIZE;
        // The last group is cut short at pageCount. For example, with a group size of 10, index 2
        // and 25 pages, the range is 20..24 and lastPage is 25.
        this.lastPage = Math.min(firstPage + PDFDetailActivity.PAGE_SIZE, activity.pageCount);
    }
}
