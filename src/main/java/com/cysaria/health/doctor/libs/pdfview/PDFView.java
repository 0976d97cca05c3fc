/*
 * Renders each PDF page to a bitmap with Android's PdfRenderer and stacks the bitmaps as
 * ImageViews in a vertical LinearLayout inside this ScrollView. Callers chain fromFile(file), any
 * options, and then load(). load posts the render so it runs later on the UI thread, once the view
 * has a width. All pages are rendered in one pass. A failure part way through keeps the pages
 * added before it.
 */
package com.cysaria.health.doctor.libs.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of a PDF file one under the other, each rendered at the view's width, and
 * scrolls to the default page (counted from 1) once loaded.
 */
public class PDFView extends ScrollView {

    /**
     * Holds the page images. It is the ScrollView's single child, since a ScrollView takes only
     * one.
     */
    private final LinearLayout pagesLayout;
    /**
     * Set by Configurator.enableSwipe. When it is false, both touch methods return false, so the
     * view neither scrolls nor consumes touches.
     */
    private boolean swipeEnabled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        addView(pagesLayout);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the superclass never sees the event while swipe is off and a
        // drag cannot start a scroll.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    private void render(File file, final int defaultPage) {
        // Clears the earlier pages, so loading a second file replaces the first one instead of
        // appending to it.
        pagesLayout.removeAllViews();
        // Falls back to the screen width when the view has not been laid out yet.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(descriptor);
            try {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Keeps the page's aspect ratio at the target width. For example, a 612x792
                    // page at width 1080 gives 1080*792/612 = 1397 pixels. The Math.max calls stop
                    // a divide by zero and a zero height, which createBitmap rejects.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Filled white first, because a new ARGB bitmap is transparent and rendering
                    // draws only the page content onto it.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next openPage.
                    page.close();
                    ImageView pageView = new ImageView(getContext());
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    pagesLayout.addView(pageView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            } finally {
                renderer.close();
                descriptor.close();
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // LinkageError: a platform whose PdfRenderer cannot run (Robolectric's); the pages stay blank
            Log.e("PDFView", "cannot render " + file, e);
        }
        // Posted so the scroll happens after the new page views are laid out and getTop returns
        // their real positions.
        post(new Runnable() {
            @Override
            public void run() {
                int index = defaultPage - 1;
                // Child 0 is already at the top, so only later pages cause a scroll. For example,
                // defaultPage 3 scrolls to the third child's top. A page number below 2 or past
                // the last page does nothing.
                if (index > 0 && index < pagesLayout.getChildCount()) {
                    scrollTo(0, pagesLayout.getChildAt(index).getTop());
                }
            }
        });
    }

    /**
     * Options for one file; load() renders it.
     */
    public class Configurator {
        private final File file;
        /**
         * Counted from 1, since render subtracts one to get the child index.
         */
        private int defaultPage = 1;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /**
         * This view has no minimap; the option is accepted for callers that turn it off.
         */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            // Changes the enclosing view's flag right away, before load is called.
            swipeEnabled = enable;
            return this;
        }

        public void load() {
            // Posting defers rendering until the view is attached and laid out, so getWidth
            // usually gives the real width.
            post(new Runnable() {
                @Override
                public void run() {
                    render(file, defaultPage);
                }
            });
        }
    }
}
