/*
 * Adds tiled, full-resolution rendering on top of a PhotoView's ordinary drawable. setImagePath
 * records the drawable's intrinsic size and asks ImageLoader2 for the source's stored size and
 * rotation. Once layout has happened, onSourceLoaded creates a SkiaImageRegionDecoder and opens it
 * in a DecoderInitTask. After that, each setVisibleRect call restarts a 100 ms debounce; the
 * main-thread handler then starts a TileLoadTask for the visible part plus a margin whenever the
 * image is shown larger than the drawable. onTileLoaded installs the tile with a fill matrix only
 * if it still matches visibleRect; otherwise it recycles the bitmap and schedules another refresh.
 */
package com.nortalio.file.core.image.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.nortalio.file.core.image.utils.DisplayUtils;
import com.nortalio.file.core.image.utils.ImageUtils;

public class ImageAttacher {
    /**
     * The view being enhanced; its drawable, size and context feed every step, and tiles go back
     * to it through setSubsamplingScaleBitmap.
     */
    public final PhotoView view;
    /**
     * Created only in initRegionDecoder, when the source is larger than the drawable; otherwise it
     * stays null.
     */
    public SkiaImageRegionDecoder regionDecoder;
    /**
     * Set true as soon as the decoder object exists, before its background init finishes;
     * decodeSucceeded records whether that init worked, and tiling needs both.
     */
    public boolean decoderReady;
    /**
     * Static, so every attacher shares it: each constructor sets it to dpToPx of 100, and each
     * first layout raises it to half the view width when that is larger, e.g. a 1080 px wide view
     * with a 300 px base gives 540.
     */
    public static float marginPx;
    /**
     * Intrinsic size of the displayed drawable; zero disables tiling, and the source must exceed
     * it to be tiled.
     */
    public int imageWidth, imageHeight;
    public boolean decodeSucceeded;
    /**
     * Stored width and height of the source file from ImageLoader2; null when the loader reports a
     * cache hit.
     */
    public int[] sourceSize;
    public boolean fromCache;
    /**
     * Rotation in degrees taken from EXIF: 0, 90, 180 or 270.
     */
    public int orientation;
    public String imagePath;
    /**
     * Becomes true on the first global layout; it decides whether onSourceLoaded can set up the
     * decoder at once.
     */
    public boolean layoutReady;
    /**
     * Fair lock whose read side each TileLoadTask holds while it decodes.
     */
    public final ReadWriteLock regionLock = new ReentrantReadWriteLock(true);
    public final Matrix drawMatrix = new Matrix();
    public final Matrix tempMatrix = new Matrix();
    /**
     * View-space rectangle of the displayed image; a tile is kept only when its request rect
     * equals this one exactly.
     */
    public RectF visibleRect;
    /**
     * Main-thread handler; message 2 carries a visible rectangle and decides whether to load a
     * tile or drop the current one.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        // Latest tile task; each new request cancels it first, and a cancelled AsyncTask does not
        // reach onPostExecute.
        public TileLoadTask tileTask;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Tiles need a created decoder, a successful init and a nonzero drawable size;
                    // otherwise the message is dropped and nothing changes.
                    if (decoderReady && imageWidth != 0 && imageHeight != 0 && decodeSucceeded) {
                        RectF rectF = (RectF) msg.obj;
                        // Tile only when the image is shown larger than the drawable: with a
                        // 1000x750 drawable, a 2000x1500 rect loads a tile while an 800x600 rect
                        // clears it.
                        if (rectF.width() > imageWidth || rectF.height() > imageHeight) {
                            // Cancel a previous task
                            if (tileTask != null) {
                                // cancel(true) may interrupt the worker; the task also checks
                                // isCancelled before taking the lock.
                                tileTask.cancel(true);
                            }
                            tileTask = new TileLoadTask(ImageAttacher.this, regionDecoder, rectF, sourceSize, orientation);
                            runTask(tileTask);
                        } else {
                            PhotoView attacher = ImageAttacher.this.view;
                            // At or below the drawable's size the drawable alone is shown, so any
                            // old tile is removed.
                            attacher.clearSubsamplingScaleBitmap();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared multi-threaded pool, so decoder init and tile loads can run side by side instead of
     * on AsyncTask's serial default.
     */
    public final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Every call replaces the rectangle and restarts the debounce, so a burst of changes ends in
     * one tile request.
     */
    public void setVisibleRect(RectF rect) {
        this.visibleRect = rect;
        scheduleRefresh();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;

        Drawable drawable = getDisplayedDrawable();
        if (drawable != null && imagePath != null) {
            // GIFs, a null path or a missing drawable skip tiling and leave only the drawable.
            if (!"gif".equalsIgnoreCase(ImageUtils.getImageType(view.getContext(), imagePath))) {
                // The drawable size is taken before the asynchronous load, so onSourceLoaded can
                // compare it with the source size.
                imageWidth = drawable.getIntrinsicWidth();
                imageHeight = drawable.getIntrinsicHeight();
                // The callback may run right away on this thread on a cache hit, or later on the
                // main thread.
                ImageLoader2.INSTANCE.load(view.getContext(), imagePath, this::onSourceLoaded);
            }
        }
    }

    /**
     * Receives the loader result; before layout the view size is still zero, so setup waits for an
     * InitialLayoutListener.
     */
    public final void onSourceLoaded(String path, int[] sourceSize, boolean fromCache, int orientation) {
        this.sourceSize = sourceSize;
        this.fromCache = fromCache;
        this.orientation = orientation;
        if (layoutReady) {
            initRegionDecoder();
        } else {
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new InitialLayoutListener(this));
        }
    }

    public final void initRegionDecoder() {
        // Cached images are never tiled.
        if (fromCache) return;
        int viewW = getViewWidth();
        int viewH = getViewHeight();
        // Both source sides must strictly exceed the drawable's: a 4000x3000 source over a
        // 1000x750 drawable passes, a 1000x3000 one does not.
        if (sourceSize == null || sourceSize[0] <= imageWidth || sourceSize[1] <= imageHeight) return;

        // Fit-inside scale of the drawable in the view: a 1000x750 drawable in a 1080x1920 view
        // gives min(1.08, 2.56) = 1.08.
        float scale = Math.min(
                1.0f * viewW / imageWidth,
                1.0f * viewH / imageHeight);
        regionDecoder = new SkiaImageRegionDecoder();
        decoderReady = true;
        // Ratio of the source's largest side to the drawable's, divided by the fit scale:
        // 4000/1000 = 4, then 4 / 1.08 ≈ 3.70 with the example above.
        float oldMaximumScale = (Math.max(sourceSize[0], sourceSize[1]) * 1.f / Math.max(imageWidth, imageHeight)) / scale;
        try {
            // Any exception here is ignored, and decoder setup carries on.
            view.setMaximumScale(oldMaximumScale);
        } catch (Exception e) {
        }
        // Opening the decoder reads the file, so it runs on the pool; decodeSucceeded is set when
        // it finishes.
        runTask(new DecoderInitTask(view.getContext(), this, regionDecoder, imagePath));
    }

    /**
     * Decodes the visible part of the source, plus margins, into one bitmap off the main thread;
     * weak references keep a pending task from holding the attacher or decoder alive.
     */
    public static class TileLoadTask extends AsyncTask<Void, Void, RegionResult> {
        public final WeakReference<ImageAttacher> viewRef;
        public final WeakReference<RegionDecoder> decoderRef;
        public final RectF viewRect;
        public final int[] sourceSize;
        public final int rotation;
        public final int viewWidth;
        public final int viewHeight;

        /**
         * @param attacher    the owning attacher
         * @param decoder     the region decoder
         * @param rect        the rectangle to load a tile for
         * @param sourceSize  the size of the source bitmap
         * @param orientation the rotation of the source bitmap in degrees
         */
        public TileLoadTask(ImageAttacher attacher, RegionDecoder decoder, RectF rect, int[] sourceSize, int orientation) {
            viewRef = new WeakReference<>(attacher);
            decoderRef = new WeakReference<>(decoder);
            // A copy, so later edits to the caller's RectF do not change this request;
            // onTileLoaded compares this copy with visibleRect.
            RectF tmpRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
            viewRect = tmpRect;
            this.sourceSize = sourceSize;
            this.rotation = orientation;
            // The view size is read here on the main thread, since doInBackground runs on a
            // worker.
            viewWidth = viewWidth(attacher);
            viewHeight = viewHeight(attacher);
        }

        @Override
        public RegionResult doInBackground(Void... params) {
            try {
                ImageAttacher viewAttacher;
                RegionDecoder decoder;
                // Gives up with null if either object was collected, the decoder is not ready, or
                // the task was cancelled.
                if ((decoder = decoderRef.get()) != null && (viewAttacher = viewRef.get()) != null
                        && decoder.isReady() && !isCancelled()) {
                    getRegionLock(viewAttacher).readLock().lock();
                    try {
                        // Checked again once the lock is held, since readiness may change while
                        // waiting.
                        if (decoder.isReady()) {
                            // left position on view
                            int left = (!(viewRect.left > 0) ? 0 : (int) viewRect.left);
                            // left offset of the visible part inside the image
                            int fixedLeft = (int) (((viewRect.left > 0) ? 0 : Math.abs(viewRect.left)));

                            // top position on view
                            int top = (!(viewRect.top > 0) ? 0 : (int) viewRect.top);
                            // top offset of the visible part inside the image
                            int fixedTop = (int) (((viewRect.top > 0) ? 0 : Math.abs(viewRect.top)));

                            // right position on view
                            int right = (int) (viewRect.right > viewWidth ? viewWidth : viewRect.right);
                            // right edge of the visible part relative to the image's left edge
                            int fixedRight = (int) ((viewRect.right > viewWidth) ? (viewRect.width() - (viewRect.right - viewWidth)) : viewRect.width());
                            // bottom position on view
                            int bottom = (int) (viewRect.bottom > viewHeight ? viewHeight : viewRect.bottom);
                            // bottom edge of the visible part relative to the image's top edge
                            int fixedBottom = (int) ((viewRect.bottom > viewHeight) ? (viewRect.height() - (viewRect.bottom - viewHeight)) : viewRect.height());

                            // A source turned by 90 or 270 degrees is shown with its sides swapped
                            boolean swapped = rotation == 90 || rotation == 270;
                            // Ratio of the displayed height to the source height
                            float sourceViewRatio = viewRect.height() / (swapped ? sourceSize[0] : sourceSize[1]);
                            // Extra margin around the visible part, limited to the image bounds
                            float marginTop = fixedTop - ImageAttacher.marginPx > 0 ? ImageAttacher.marginPx : fixedTop;
                            // Each margin is clipped at the image edge: with a margin of 540,
                            // fixedLeft 200 gives marginLeft 200, so the region starts at the
                            // image's left edge.
                            float marginLeft = fixedLeft - ImageAttacher.marginPx > 0 ? ImageAttacher.marginPx : fixedLeft;
                            // On the right, if viewRect is 3000 wide and fixedRight is 2800, 2800
                            // + 540 exceeds 3000, so marginRight is 200.
                            float marginRight = (fixedRight + ImageAttacher.marginPx > viewRect.width()) ? viewRect.width() - fixedRight : ImageAttacher.marginPx;
                            float marginBottom = (fixedBottom + ImageAttacher.marginPx > viewRect.height()) ? viewRect.height() - fixedBottom : ImageAttacher.marginPx;
                            // Dividing by the single ratio turns view distances into source pixels
                            // on both axes: a 6000 px shown height over a 3000 px source gives 2,
                            // so fixedTop 1000 minus margin 540 maps to 230.
                            Rect sourceRect = new Rect((int) ((fixedLeft - marginLeft) / sourceViewRatio),
                                    (int) ((fixedTop - marginTop) / sourceViewRatio),
                                    (int) ((fixedRight + marginRight) / sourceViewRatio),
                                    (int) ((fixedBottom + marginBottom) / sourceViewRatio));

                            // destination view
                            RectF destRect = new RectF(left - marginLeft, top - marginTop,
                                    right + marginRight, bottom + marginBottom);

                            // Calculate a downsampling ratio
                            int sampleSize = ImageUtils.calculateSampleSize(sourceRect.width(), sourceRect.height());

                            // Evaluate the mapped source rectangle
                            RectF mappedRect = new RectF(sourceRect.left, sourceRect.top,
                                    sourceRect.right, sourceRect.bottom);
                            // Turn the shown rectangle back into the file's own orientation,
                            // then shift it so the file's bounds start at the origin
                            Matrix matrix = new Matrix();
                            matrix.setRotate(-rotation);
                            RectF shownBounds = new RectF(0, 0, swapped ? sourceSize[1] : sourceSize[0],
                                    swapped ? sourceSize[0] : sourceSize[1]);
                            // For a 4000x3000 file at 90 degrees, the shown 3000x4000 bounds
                            // rotate to (0, -3000, 4000, 0), so the shift is 3000 down and mapped
                            // rects land inside the file's own bounds.
                            matrix.mapRect(shownBounds);
                            matrix.postTranslate(-shownBounds.left, -shownBounds.top);
                            matrix.mapRect(mappedRect);
                            // Decoding happens while the read lock is held.
                            Bitmap decoderResult = decoder.decodeRegion(new Rect((int) mappedRect.left,
                                    (int) mappedRect.top,
                                    (int) mappedRect.right,
                                    (int) mappedRect.bottom), sampleSize);
                            // The region comes out as stored in the file; turn it the way it is shown
                            if (rotation != 0) {
                                Matrix turn = new Matrix();
                                turn.setRotate(rotation);
                                Bitmap turned = Bitmap.createBitmap(decoderResult, 0, 0,
                                        decoderResult.getWidth(), decoderResult.getHeight(), turn, true);
                                // createBitmap can return its input unchanged, so the old bitmap
                                // is freed only when a new one was made.
                                if (turned != decoderResult) decoderResult.recycle();
                                decoderResult = turned;
                            }
                            // The third argument is the view-space rect this tile was requested
                            // for, the one onTileLoaded matches against visibleRect.
                            return new RegionResult(decoderResult,
                                    destRect, this.viewRect);
                        }
                    } finally {
                        getRegionLock(viewAttacher).readLock().unlock();
                    }
                }
            } catch (Exception | OutOfMemoryError e1) {
            }
            // Any decode failure, including running out of memory, ends here with null, which
            // onPostExecute ignores without rescheduling.
            return null;
        }

        @Override
        public void onPostExecute(RegionResult result) {
            ImageAttacher viewAttacher;
            // A null result or a collected attacher leaves the current tile as it is.
            if ((viewAttacher = viewRef.get()) != null && result != null) {
                viewAttacher.onTileLoaded(result);
            }
        }
    }

    /**
     * Opens the region decoder on the pool and reports success back to the attacher on the main
     * thread.
     */
    public static class DecoderInitTask extends AsyncTask<Void, Void, Boolean> {
        public final WeakReference<ImageAttacher> viewRef;
        public final WeakReference<Context> contextRef;
        public final WeakReference<RegionDecoder> decoderRef;
        public final String path;

        public DecoderInitTask(Context context, ImageAttacher attacher, RegionDecoder decoder, String path) {
            viewRef = new WeakReference<>(attacher);
            contextRef = new WeakReference<>(context);
            decoderRef = new WeakReference<>(decoder);
            this.path = path;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                Context context = contextRef.get();
                RegionDecoder decoder = decoderRef.get();
                if (context != null && decoder != null) {
                    // The path becomes a Uri through SkiaImageRegionDecoder.toUri; any exception
                    // from init yields false.
                    decoder.init(context, SkiaImageRegionDecoder.toUri(path));
                    return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            ImageAttacher viewAttacher;
            if ((viewAttacher = viewRef.get()) != null) {
                // False keeps decodeSucceeded off, so the handler never starts a tile for this
                // image.
                setDecodeSucceeded(viewAttacher, result);
            }
        }
    }

    /**
     * Decoded bitmap, where to draw it in view space, and the visible rect it was requested for.
     */
    public static class RegionResult {
        public RectF destRect;
        public RectF sourceRect;
        public Bitmap bitmap;

        public RegionResult(Bitmap bitmap, RectF destRect, RectF sourceRect) {
            this.bitmap = bitmap;
            this.destRect = destRect;
            this.sourceRect = sourceRect;
        }

    }

    public ImageAttacher(PhotoView view) {
        this.view = view;
        // Resets the shared static margin to the 100 base for every attacher.
        marginPx = DisplayUtils.dpToPx(view.getContext(), 100f);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Drops a pending debounced refresh on detach; tasks already running still deliver
                // their results.
                ImageAttacher.this.handler.removeCallbacksAndMessages(null);
            }
        });
        // One-shot listener that sets the margin and marks layout ready.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(null));
    }

    public void onTileLoaded(RegionResult result) {
        // Exact field-by-field match with the current visibleRect; any move since the request
        // makes the tile stale.
        if (result != null && visibleRect != null && result.sourceRect != null
                && result.sourceRect.left == visibleRect.left
                && result.sourceRect.right == visibleRect.right
                && result.sourceRect.top == visibleRect.top
                && result.sourceRect.bottom == visibleRect.bottom) {

            Bitmap b = result.bitmap;
            PhotoView photoView = view;
            Bitmap old = photoView.getSubsamplingScaleBitmap();
            // The previous tile is freed before being replaced, unless it is the same bitmap.
            if (old != null && old != b) {
                old.recycle();
            }

            RectF r = result.destRect;
            photoView.getAttacher().prepareSubsamplingBitmap();
            tempMatrix.reset();
            drawMatrix.reset();

            // FILL maps the whole bitmap onto destRect, so a 500x400 sampled bitmap drawn into a
            // 1000x800 rect scales by 2 on both axes.
            tempMatrix.setRectToRect(
                    new RectF(0, 0, b.getWidth(), b.getHeight()),
                    r,
                    Matrix.ScaleToFit.FILL
            );
            // drawMatrix is reset and reused for each tile and handed to the view.
            drawMatrix.set(tempMatrix);
            photoView.setSubsamplingScaleBitmap(b, drawMatrix);
        } else {
            // A stale tile's bitmap is freed unless already recycled, then a new request is queued
            // for the current rectangle.
            if (result != null && result.bitmap != null && !result.bitmap.isRecycled()) {
                result.bitmap.recycle();
            }
            scheduleRefresh();
        }

    }

    public final void scheduleRefresh() {
        // Needs a visible rect and a created decoder; removing any pending message first means
        // only the last call within 100 ms takes effect.
        if (visibleRect != null && decoderReady) {
            Message message = Message.obtain();
            message.what = 2;
            // Carries the rect reference that is current at scheduling time.
            message.obj = visibleRect;
            handler.removeMessages(2);
            handler.sendMessageDelayed(message, 100L);
        }
    }

    public final void runTask(AsyncTask<Void, Void, ?> task) {
        task.executeOnExecutor(executor);
    }

    public Matrix getTempMatrix() {
        return tempMatrix;
    }

    public final Drawable getDisplayedDrawable() {
        return view.getDrawable();
    }

    private static int viewHeight(ImageAttacher attacher) {
        return attacher.getViewHeight();
    }

    public final int getViewHeight() {
        return view.getHeight();
    }

    private static int viewWidth(ImageAttacher attacher) {
        return attacher.getViewWidth();
    }

    public final int getViewWidth() {
        return view.getWidth();
    }

    /**
     * Runs once on the first global layout: sets the shared margin, marks layout ready, then
     * removes itself.
     */
    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Delegates to the no-argument constructor; the marker only selects this overload.
         */
        public GlobalLayoutListener(ConstructorMarker marker) {
            this();
        }

        public GlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            // The margin is half the view width, never below the 100 base.
            setMarginPx(Math.max(view.getWidth() / 2f, DisplayUtils.dpToPx(view.getContext(), 100f)));
            setLayoutReady(ImageAttacher.this, true);
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Static entry point that InitialLayoutListener uses to run initRegionDecoder.
     */
    public static void initTilingFromView(ImageAttacher attacher) {
        attacher.initRegionDecoder();
    }

    private static void setLayoutReady(ImageAttacher attacher, boolean layoutReady) {
        attacher.layoutReady = layoutReady;
    }

    private static void setDecodeSucceeded(ImageAttacher attacher, boolean succeeded) {
        attacher.decodeSucceeded = succeeded;
    }

    private static ReadWriteLock getRegionLock(ImageAttacher attacher) {
        return attacher.regionLock;
    }

    private static void setMarginPx(float marginPx) {
        ImageAttacher.marginPx = marginPx;
    }
}
