/*
 * Draws the stickers that belong to one layer and lets the user select, drag, pinch-scale, rotate
 * and drop them on a delete zone. The stickers are the entries of the shared ImageEditState item
 * list whose mLabel equals layerId. Every touch event goes first to a scale detector and a
 * rotation detector, then through onTouchEvent. On a down event, selectAt uses findItemIndex and
 * hitsItem to find the sticker under the finger and moves it to index 0, so activeIndex and
 * selectedIndex become 0. On move events, translateItem drags that sticker while its centre is
 * kept inside layerRect, and release events delete it if it lies in the delete zone. drawItems
 * paints the list from back to front, so index 0 is on top; touch state (indices, touchState,
 * touchPoints, moved, missedTouch, moveStarted, inDeleteZone, highlightedItem) persists between
 * events of a gesture.
 */
package sg.caltevia.tpg4gvoice.sketch.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.components.ImageSize;
import com.calmetra.wmc.imagelibrary.transformations.ui.CropLayerImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionRunnable3;
import unnamed.FaceComponent;
import unnamed.IStickerLayerComponentsCallback;
import unnamed.ImageCache;
import unnamed.ImageCropItem;
import unnamed.ImageEditState;
import unnamed.MatrixScaleHelper;
import unnamed.MultiTouchDetector;
import unnamed.ParcelableMatrix;
import unnamed.SketchConstants;
import unnamed.SketchFragment;
import unnamed.TouchListenerHolder;

/**
 * The SketchStickerLayer class handles all sticker interaction inside Sketch (selecting,
 * moving, deleting, etc.).
 */
public class SketchStickerLayer extends CropLayerImageView {

    /**
     * Anti-aliased, filtered and dithered paint used for every sticker bitmap drawn onto the
     * target canvas.
     */
    public Paint bitmapPaint;

    /**
     * Primary pointer position at down and after each move step that passed the 4 pixel threshold;
     * used only to decide whether a move is large enough to handle.
     */
    public PointF lastTouchPoint;
    /**
     * Drag anchors added by selectAt; only element 0 is read, and translateItem advances it so
     * each move step measures the delta from the last applied position. Emptied on every release,
     * which stops dragging until the next hit.
     */
    public List<Point> touchPoints;

    /**
     * Stroke paint for the frame around a highlighted sticker; created only when null, so a
     * repeated init keeps the existing instance.
     */
    public Paint outlinePaint;

    public boolean touchEnabled;
    /**
     * Set by findItemIndex when a touch hits nothing and the list holds no items of other layers;
     * the up handler then clears the selection.
     */
    public boolean missedTouch;
    /**
     * True once a move passed the threshold or a second pointer went down; any such gesture ends
     * with the selection cleared.
     */
    public boolean moved;
    public boolean drawEnabled;
    /**
     * Marks that the delayed ActionRunnable3 has been posted for the current drag, so it is posted
     * once per drag and cancelled through releaseCallback.
     */
    public boolean moveStarted;

    /**
     * Both indices use -1 for nothing; after a hit they are 0 because selectAt moves the hit
     * sticker to the front of the list.
     */
    public int selectedIndex;
    public int activeIndex;
    /**
     * Set to 1 after init or a release without selection, 2 during a drag, 3 after a translation
     * or a release that keeps a selection, and 5 when a second pointer goes down, which blocks
     * drag handling until the gesture ends.
     */
    public int touchState;
    /**
     * When true, dragging a cropped sticker hides the bottom bar and shows the confirm control;
     * release restores both.
     */
    public boolean selfieMode;
    /**
     * Set while a cropped sticker is dragged over the delete zone; the release handler removes the
     * active sticker when it is true.
     */
    public boolean inDeleteZone;

    /**
     * Shared edit state: the item list (including items of other layers), layer bounds and clip
     * region.
     */
    public ImageEditState layerData;
    public ImageCache bitmapLoader;
    public ScaleGestureDetector scaleDetector;
    public MultiTouchDetector rotateDetector;

    /**
     * Compared with each item's mLabel to decide which items this layer draws and hit-tests.
     */
    public String layerId;
    /**
     * Optional view that shows the frame of a highlighted face item; null when built through the
     * first two constructors.
     */
    public ImageView selfieView;
    /**
     * mPath of the sticker last highlighted by selectAt; clearHighlighted uses it to find the
     * items whose mFlipped flag it resets.
     */
    public String highlightedItem;

    /**
     * Cast to SketchFragment wherever it is used, so any non-null value must be that type.
     */
    public IStickerLayerComponentsCallback stickerCallback;

    /**
     * Default constructor
     */
    public SketchStickerLayer(Context context, ImageEditState layerData, ImageCache bitmapLoader, String id) {
        // layerData is still null while the base constructor runs, so any init reached from there
        // returns at its null check.
        super(context);

        this.layerData = layerData;
        this.bitmapLoader = bitmapLoader;
        this.layerId = id;
        this.selfieView = null;

        // This constructor always draws; the others take the draw flag as an argument.
        drawEnabled = true;
        // init has to follow the assignments above because it reads layerData.layerBounds when
        // building the rotation detector.
        init();
    }

    /**
     * Default constructor
     */
    public SketchStickerLayer(Context context, ImageEditState layerData, ImageCache bitmapLoader, String id, boolean drawEnable) {
        super(context);

        this.layerData = layerData;
        this.bitmapLoader = bitmapLoader;
        this.layerId = id;
        this.selfieView = null;
        this.drawEnabled = drawEnable;
        init();
    }

    /**
     * Constructor used when instantiated from code
     */
    public SketchStickerLayer(Context context, ImageEditState layerData, ImageCache bitmapLoader, String id,
                              ImageView selfieView, boolean drawEnable) {
        super(context);

        this.layerData = layerData;
        this.bitmapLoader = bitmapLoader;
        this.layerId = id;
        this.selfieView = selfieView;
        this.drawEnabled = drawEnable;
        init();
    }

    /**
     * Default constructor used when instantiated from XML
     */
    public SketchStickerLayer(Context context, AttributeSet attrs) {
        // layerData is never set on this path, so init returns immediately and no detectors,
        // paints or touch list are created.
        super(context, attrs);
        init();
    }

    /**
     * Default constructor used when instantiated from XML
     */
    public SketchStickerLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Helper method used to reset the gesture detectors when needed.
     */
    public void resetGestureDetectors() {
        // Rebuilding drops any gesture in progress; the rotation detector takes
        // layerData.layerBounds as they are at this moment.
        scaleDetector = new ScaleGestureDetector(getContext(), getSimpleOnScaleGestureListener());
        // Quick scale (double tap then drag) is off, so a one-finger gesture is never read as a
        // pinch.
        scaleDetector.setQuickScaleEnabled(false);
        rotateDetector = new TouchListenerHolder(getContext(), getSimpleOnRotateGestureListener(), layerData.layerBounds);
    }

    /**
     * Get a simple listener for scale gesture
     * @return ScaleGestureDetector.SimpleOnScaleGestureListener for scale gesture
     */
    @NonNull
    private ScaleGestureDetector.SimpleOnScaleGestureListener getSimpleOnScaleGestureListener() {
        return new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A scale step acts on whichever sticker is active when the detector fires; with
                // nothing active the factor is discarded.
                if (activeIndex != -1) {
                    ImageCropItem activeItem = layerData.items.get(activeIndex);
                    RectF cropRect = activeItem.getMappedBounds(activeItem.mMatrix);
                    float desiredScale = MatrixScaleHelper.getScale(activeItem.mMatrix) * scaleFactor;
                    // A step is applied only when its result stays within [mMinScale, mMaxScale];
                    // it is rejected, not clamped. Example: scale 2.0, factor 1.1, max 2.1 gives
                    // 2.2, so the step is skipped and the scale stays 2.0. A factor of exactly 1
                    // is never applied.
                    if (((scaleFactor > 1.0f) && desiredScale <= activeItem.mMaxScale) || ((scaleFactor < 1.0f) && desiredScale >= activeItem.mMinScale)) {
                        // Scaling about the centre of the mapped bounds makes the sticker grow or
                        // shrink in place; mBounds is refreshed so hit tests and drawing see the
                        // new size.
                        activeItem.mMatrix.postScale(scaleFactor, scaleFactor, cropRect.centerX(), cropRect.centerY());
                        activeItem.mBounds = activeItem.getMappedBounds(activeItem.mMatrix);
                    }
                }
                // Returning true, even for a rejected step, makes the detector measure the next
                // factor from this event, so rejected steps do not accumulate.
                return true;
            }
        };
    }

    /**
     * Get a simple listener for rotation gesture
     * @return TouchListenerHolder.RotateGestureListener for rotation gesture
     */
    @NonNull
    private TouchListenerHolder.RotateGestureListener getSimpleOnRotateGestureListener() {
        return new TouchListenerHolder.RotateGestureListener() {
            @Override
            public boolean onRotate(@NonNull TouchListenerHolder detector) {
                // The detector's angle is negated before use, and the rotation is applied about
                // the sticker's current centre.
                float theta = -detector.getRotationDegrees();
                if (activeIndex == -1) {
                    return true;
                }
                ImageCropItem activeItem = layerData.items.get(activeIndex);
                RectF cropRect = activeItem.getMappedBounds(activeItem.mMatrix);
                activeItem.mMatrix.postRotate(theta, cropRect.centerX(), cropRect.centerY());
                activeItem.mBounds = activeItem.getMappedBounds(activeItem.mMatrix);
                return true;
            }
        };
    }

    /**
     * Initialization shared by all constructors
     */
    public final void init() {
        if (layerData == null) return; // runs again once the constructor has set the layer
        super.init();
        // Nothing is active at start and touchState begins at 1.
        activeIndex = -1;
        touchState = 1;
        setDrawingCacheEnabled(true);
        // 30 is only the initial capacity; the list grows as selectAt appends anchors.
        touchPoints = new ArrayList<>(30);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        lastTouchPoint = new PointF();
        scaleDetector = new ScaleGestureDetector(getContext(), getSimpleOnScaleGestureListener());
        scaleDetector.setQuickScaleEnabled(false);
        rotateDetector = new TouchListenerHolder(getContext(), getSimpleOnRotateGestureListener(), layerData.layerBounds);
        if (outlinePaint == null) {
            outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            outlinePaint.setStyle(Paint.Style.STROKE);
        }
        touchEnabled = true;
    }

    /**
     * Enables or disables the sticker interaction (touch listeners).
     *
     * @param touchEnable If touch is enabled or not
     */
    public void setIsTouchEnabled(boolean touchEnable) {
        touchEnabled = touchEnable;
    }

    /**
     * Sets the view to be drawn on.
     *
     * @param visible If visible it will be drawn, otherwise not
     */
    public void setDrawEnable(boolean visible) {
        drawEnabled = visible;
        // Redraws at once so the new visibility shows; the touch flag needs no redraw.
        invalidate();
    }

    /**
     * Sets the flag to enable or disable selfie sticker mode.
     * <p>
     * Selfie sticker mode has a few differences than regular stickers, which is why we need to differentiate between
     * the two.
     *
     * @param selfieMode if selfie sticker mode is enabled or not
     */
    public void setSelfieStickerMode(boolean selfieMode) {
        this.selfieMode = selfieMode;
    }

    public void setIStickerLayerComponentsCallback(IStickerLayerComponentsCallback callback) {
        this.stickerCallback = callback;
    }

    /**
     * Draws the sticker layer onto the main layer, respecting the original image bitmap transformations.
     *
     * @param canvas The canvas on which to draw
     */
    @Override
    public void drawLayer(@NonNull Canvas canvas) {
        if (drawEnabled) {
            // save and restore keep any canvas state changed while drawing stickers from leaking
            // to the caller.
            canvas.save();
            drawItems(canvas);
            canvas.restore();
        }
    }

    /**
     * Enables the sticker layer and draws it's contents.
     */
    @Override
    public void enableLayer() {
        // Marks the base layer ready, then paints the stickers into the base layer canvas.
        layerReady = true;
        drawItems(layerCanvas);
    }

    /**
     * Transforms all sticker elements to respect the original image transformation.
     *
     * @param imageMatrix The matrix used to transform the original image
     */
    @Override
    public void transformLayer(@NonNull Matrix imageMatrix) {
        List<ImageCropItem> items = layerData.items;
        if (items.isEmpty()) {
            return;
        }
        for (ImageCropItem item : items) {
            // postConcat applies imageMatrix after each sticker's own transform, so stickers
            // follow the image in screen space; a translation of (10, 0) shifts every sticker 10
            // px right. Bounds are remapped to stay in step.
            item.mMatrix.postConcat(imageMatrix);
            item.mBounds = item.getMappedBounds(item.mMatrix);
        }
    }

    /**
     * Processes all touch motions and acts accordingly for selecting, deselecting,
     * moving and deleting stickers.
     *
     * @param event Touch event triggered by a touch interaction
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false declines the gesture, so its later events are not delivered to this
            // view.
            return false;
        }

        // Both detectors see every event, before the switch changes the selection, so a scale or
        // rotation step acts on the sticker active from the previous event.
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        int index = event.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchPoint.x = event.getX();
                lastTouchPoint.y = event.getY();
                // selectAt may reorder layerData.items, so the active index is read only after it
                // returns.
                selectAt(new Point((int) event.getX(), (int) event.getY()));
                if (activeIndex != -1) {
                    ImageCropItem activeItem = layerData.items.get(activeIndex);
                    RectF itemRect = activeItem.getMappedBounds(activeItem.mMatrix);
                    // Only the active sticker's bounds are redrawn; the full view is redrawn when
                    // nothing is selected.
                    invalidate(new Rect((int) itemRect.left, (int) itemRect.top,
                            (int) itemRect.right, (int) itemRect.bottom));
                }
                else {
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as moved, blocks dragging via state 5, and
                // runs selection again at that finger's position.
                moved = true;
                touchState = 5;
                selectAt(new Point((int) event.getX(index), (int) event.getY(index)));
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float xD = Math.abs(event.getX() - lastTouchPoint.x);
                float yD = Math.abs(event.getY() - lastTouchPoint.y);
                // Steps smaller than 4 px on both axes are ignored. From (100, 100), a move to
                // (103, 102) is skipped, while (104, 101) is handled.
                if (xD >= 4 || yD >= 4) {
                    moved = true;
                    RectF prevRect = null;
                    // Dragging needs an active and selected sticker, an anchor from selectAt, and
                    // no second pointer in this gesture.
                    if (activeIndex != -1 && selectedIndex != -1 && !touchPoints.isEmpty() && touchState != 5) {
                        // Only cropped stickers get the drag UI: selfie bars, the delayed callback
                        // and the delete-zone check.
                        if (layerData.items.get(activeIndex).mCropped) {
                            if (selfieMode) {
                                layerData.setBottomBarVisible(getContext(), false);
                                layerData.setConfirmVisibility(getContext(), View.VISIBLE);
                            }
                            // The runnable fires 400 ms after the first drag step; releaseCallback
                            // clears the handler, so a drag ended sooner cancels it.
                            if (!moveStarted) {
                                moveStarted = true;
                                if (stickerCallback != null) {
                                    SketchFragment fragment = (SketchFragment) stickerCallback;
                                    fragment.handler.postDelayed(new ActionRunnable3(fragment), 400L);
                                }
                            }
                        }
                        // Full image rectangle mapped by the matrix before the move; it is joined
                        // with the after-move rectangle to form the dirty area.
                        Matrix prevMatrix = new Matrix(layerData.items.get(activeIndex).mMatrix);
                        prevRect = new RectF(0, 0,
                                layerData.items.get(activeIndex).mImageInfo.width,
                                layerData.items.get(activeIndex).mImageInfo.height);
                        prevMatrix.mapRect(prevRect);
                        touchState = 2;
                        // The delta runs from the anchor in touchPoints to pointer 0, not from
                        // lastTouchPoint.
                        Point touchPoint = new Point((int) event.getX(0), (int) event.getY(0));
                        ImageCropItem selectedItem = layerData.items.get(selectedIndex);
                        Point prevPoint = touchPoints.get(0);
                        int xAxis = touchPoint.x - prevPoint.x;
                        int yAxis = touchPoint.y - prevPoint.y;
                        // Face items move without bounds checks; other stickers must keep their
                        // centre inside layerRect.
                        if (selectedItem instanceof FaceComponent) {
                            translateItem(selectedItem, prevPoint, xAxis, yAxis);
                        } else {
                            // Tries the whole move first, then x alone, then y alone, so a sticker
                            // at an edge slides along it. Example: layerRect 0–500 wide, centre x
                            // 495, move (+10, +5): the full move and the x-only move both give x
                            // 505 (outside), while the y-only move keeps x 495, so only y is
                            // applied.
                            RectF selectionRect = selectedItem.getMappedBounds(selectedItem.mMatrix);
                            selectionRect.offset(xAxis, yAxis);
                            float xAxisRect = selectionRect.centerX();
                            float yAxisRect = selectionRect.centerY();
                            if (layerRect.contains(xAxisRect, yAxisRect)) {
                                translateItem(selectedItem, prevPoint, xAxis, yAxis);
                            } else {
                                // Undoing the offset recovers the old centre for the single-axis
                                // tests; if no variant fits, nothing moves and the anchor stays,
                                // so the next step measures from the same point.
                                selectionRect.offset(-xAxis, -yAxis);
                                float xAxisRectOld = selectionRect.centerX();
                                float yAxisRectOld = selectionRect.centerY();
                                if (layerRect.contains(xAxisRect, yAxisRectOld)) {
                                    translateItem(selectedItem, prevPoint, xAxis, 0);
                                } else if (layerRect.contains(xAxisRectOld, yAxisRect)) {
                                    translateItem(selectedItem, prevPoint, 0, yAxis);
                                }
                            }
                        }
                        if (layerData.items.get(activeIndex).mCropped) {
                            if (stickerCallback != null) {
                                // A zero-size rectangle at the finger is tested, so the delete
                                // zone responds to the finger position, not to the sticker's
                                // extent.
                                RectF deleteRect = new RectF(touchPoint.x, touchPoint.y, touchPoint.x, touchPoint.y);
                                boolean aviIntersects = ((SketchFragment) stickerCallback).binding.quickShareItem.intersectsRect(deleteRect);
                                if (aviIntersects) {
                                    ((SketchFragment) stickerCallback).setQuickShareState(true);
                                    inDeleteZone = true;
                                } else {
                                    ((SketchFragment) stickerCallback).setQuickShareState(false);
                                    inDeleteZone = false;
                                }
                            }
                            else {
                                Region region = layerData.clipRegion;
                                // The finger position is offset by the layer width and height
                                // before comparison; with bounds 1080×1920, a touch at (100, 50)
                                // is tested as (1180, 1970).
                                int x = (int) event.getX(0) + layerData.layerBounds.width;
                                int y = (int) event.getY(0) + layerData.layerBounds.height;
                                boolean inside = false;
                                if (region != null) {
                                    Rect deleteRect = new Rect();
                                    region.getBounds(deleteRect);
                                    // Only the left, right and top edges are compared, so any
                                    // point under the top edge within the horizontal span counts
                                    // as inside.
                                    if (x >= deleteRect.left && x <= deleteRect.right && y >= deleteRect.top) {
                                        inside = true;
                                    }
                                }
                                if (inside) {
                                    // Confirm stays enabled only while the finger is in the zone.
                                    layerData.setConfirmEnabled(getContext(), true);
                                    inDeleteZone = true;
                                } else {
                                    layerData.setConfirmEnabled(getContext(), false);
                                    inDeleteZone = false;
                                }
                            }
                        }
                    }
                    if (activeIndex != -1 && prevRect != null) {
                        Matrix matrix = new Matrix(layerData.items.get(activeIndex).mMatrix);
                        RectF rectF = new RectF(0, 0,
                                layerData.items.get(activeIndex).mImageInfo.width,
                                layerData.items.get(activeIndex).mImageInfo.height);
                        matrix.mapRect(rectF);
                        // Union of the before and after rectangles: (10, 10, 110, 110) and (20,
                        // 15, 120, 115) give (10, 10, 120, 115), enough to erase the old position
                        // and paint the new one.
                        RectF dirtyRect = new RectF(
                                Math.min(prevRect.left, rectF.left),
                                Math.min(prevRect.top, rectF.top),
                                Math.max(prevRect.right, rectF.right),
                                Math.max(prevRect.bottom, rectF.bottom));
                        invalidate(new Rect((int) dirtyRect.left, (int) dirtyRect.top, (int) dirtyRect.right, (int) dirtyRect.bottom));
                    }
                    else {
                        // Without a drag step there is no before rectangle, so the whole view is
                        // redrawn.
                        invalidate();
                    }
                    // Updated only after a step passes the threshold, so slow movement accumulates
                    // until it reaches 4 px.
                    lastTouchPoint.x = event.getX();
                    lastTouchPoint.y = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dropping the anchor stops dragging for the rest of the gesture.
                touchPoints.clear();
                if (activeIndex != -1) {
                    if (inDeleteZone) {
                        // activeIndex is 0 after a hit, so this removes the front sticker, the one
                        // that was dragged.
                        layerData.items.remove(activeIndex);
                        inDeleteZone = false;
                    }
                }
                if (moveStarted) {
                    releaseCallback();
                }
                if (selfieMode) {
                    layerData.setConfirmVisibility(getContext(), View.INVISIBLE);
                    layerData.setBottomBarVisible(getContext(), true);
                }
                // A selection survives with state 3; otherwise the active sticker loses its
                // highlight flag and nothing stays active.
                if (selectedIndex != -1 && activeIndex != -1) {
                    touchState = 3;
                } else {
                    touchState = 1;
                    if (activeIndex != -1) {
                        layerData.items.get(activeIndex).mFlipped = false;
                    }
                    activeIndex = -1;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled exactly like a normal lift.
            case MotionEvent.ACTION_UP:
                touchPoints.clear();
                if (activeIndex != -1) {
                    if (inDeleteZone) {
                        layerData.items.remove(activeIndex);
                        inDeleteZone = false;
                    }
                }
                if (moveStarted) {
                    moveStarted = false;
                    releaseCallback();
                }
                if (selfieMode) {
                    layerData.setBottomBarVisible(getContext(), true);
                    layerData.setConfirmVisibility(getContext(), View.INVISIBLE);
                }
                if (selectedIndex != -1 && activeIndex != -1) {
                    touchState = 3;
                } else {
                    touchState = 1;
                    if (activeIndex != -1) {
                        layerData.items.get(activeIndex).mFlipped = false;
                    }
                    activeIndex = -1;
                }
                // Any drag, second finger or missed touch clears the selection. Only a still tap
                // on a sticker leaves it selected and highlighted.
                if (moved || missedTouch) {
                    activeIndex = -1;
                    clearHighlighted();
                    selectedIndex = -1;
                    missedTouch = false;
                }
                // Reset so the next gesture starts unmoved.
                moved = false;
                invalidate();
                break;
        }
        // Every event is consumed while touch is enabled, so the view receives the whole gesture.
        return true;
    }

    /**
     * Clears the highlighted outline on a given sticker.
     */
    public void clearHighlighted() {
        // Only items of this layer whose mPath matches lose their flag, and all duplicates of that
        // path are cleared. Nothing is redrawn when nothing was highlighted.
        if (highlightedItem != null) {
            for (int i = layerData.items.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(layerData.items.get(i).mLabel, layerId)) {
                    if (layerData.items.get(i).mPath.equals(highlightedItem)) {
                        layerData.items.get(i).mFlipped = false;
                    }
                }
            }
            highlightedItem = null;
            invalidate();
        }
    }

    /**
     * Sets the outline of a given sticker.
     */
    public void setHighlightedItem(String footId) {
        // Only records the path; it neither sets an item's flag nor redraws.
        highlightedItem = footId;
    }

    /**
     * Draws the contents of all stickers according to their type (sticker or selfie sticker).
     *
     * @param canvas A valid canvas on which to draw the stickers
     */
    public final void drawItems(@NonNull Canvas canvas) {
        List<ImageCropItem> items = layerData.items;
        if (items.isEmpty()) {
            return;
        }
        ImageEditState layers = layerData;
        // Falls back to the snapshot size when no layer size is set; its height caps each
        // sticker's bottom bound.
        ImageSize layerSize = layers.layer != null ? layers.layer : layers.layerSnapshot;
        // Drawn from the last index down, so index 0, where selectAt puts the touched sticker, is
        // painted last and appears on top.
        for (int i = items.size() - 1; i >= 0; i--) {
            ImageCropItem item = items.get(i);

            if (!TextUtils.equals(item.mLabel, layerId)) {
                continue;
            }

            Bitmap itemBitmap;
            if (item instanceof FaceComponent) {
                FaceComponent compItem = (FaceComponent) item;
                // A fresh bitmap of the item's image size is built each draw: the footprint is
                // drawn through the item matrix with fillPaint, then the mask at the origin with
                // maskPaint, and those paints decide how the two combine.
                Bitmap footPrint = bitmapLoader.getBitmapFromMemCacheDisk(getContext(), "sketch_selfie_face.png");
                Bitmap faceBitmap = bitmapLoader.getBitmapFromMemCacheDisk(getContext(), compItem.ratio.maskPath);
                final ImageView faceImageView = this.selfieView;
                itemBitmap = Bitmap.createBitmap(compItem.mImageInfo.width, compItem.mImageInfo.height,
                        Bitmap.Config.ARGB_8888);
                Canvas footPrintCanvas = new Canvas(itemBitmap);
                footPrintCanvas.drawBitmap(footPrint, compItem.mMatrix, compItem.fillPaint);
                footPrintCanvas.drawBitmap(faceBitmap, 0, 0, compItem.maskPaint);

                // For a highlighted face with a view present, the view gets a stroked frame bitmap
                // and the item matrix scaled by snapshot size over image size; a 1080 px snapshot
                // over a 540 px image gives an x factor of 2.
                if (compItem.mFlipped && faceImageView != null) {
                    faceImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix(compItem.mMatrix);
                    matrix.postScale(((float) compItem.faceData.layerSnapshot.width / (float) compItem.mImageInfo.width), ((float) compItem.faceData.layerSnapshot.height / (float) compItem.mImageInfo.height));
                    faceImageView.setImageMatrix(matrix);
                    int color = SketchConstants.primaryColor;
                    int strokeWidth = SketchConstants.stickerHeight;
                    Paint workPaint = FaceComponent.strokePaint;
                    Bitmap outlineBitmap = Bitmap.createBitmap(footPrint.getWidth(), footPrint.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas outlineCanvas = new Canvas(outlineBitmap);
                    workPaint.setColor(color);
                    workPaint.setStrokeWidth(strokeWidth);
                    Rect rect = new Rect(0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
                    outlineCanvas.drawRect(rect, workPaint);
                    Matrix outlineMatrix = new Matrix();
                    outlineMatrix.setScale(1f, 1f, outlineCanvas.getWidth() / 2, outlineCanvas.getHeight() / 2);
                    faceImageView.setImageBitmap(outlineBitmap);
                    // The view's resulting matrix is stored in state, which hitsItem uses to map
                    // the face bounds for hit testing.
                    compItem.state = new ParcelableMatrix(faceImageView.getImageMatrix());
                } else {
                    if (faceImageView != null) {
                        faceImageView.setImageBitmap(null);
                    }
                }

                // Reset before scaling, so repeated draws never compound the snapshot-to-image
                // ratio.
                compItem.matrix.reset();
                compItem.matrix.postScale(((float) compItem.faceData.layerSnapshot.width / (float) compItem.mImageInfo.width), ((float) compItem.faceData.layerSnapshot.height / (float) compItem.mImageInfo.height));
                canvas.drawBitmap(itemBitmap, compItem.matrix, bitmapPaint);
            } else {
                if (!item.mFlipped) {
                    // The bottom bound is capped at the layer height on every draw.
                    item.mBounds.bottom = Math.min(item.mBounds.bottom, layerSize.height);
                    canvas.drawBitmap(bitmapLoader.getBitmapFromMemCacheDisk(getContext(), item.mPath), item.mMatrix, bitmapPaint);
                } else {
                    item.mBounds.bottom = Math.min(item.mBounds.bottom, layerSize.height);
                    // For highlighted stickers the bitmap depends on mRotation: 0 draws the mName
                    // bitmap, 1 draws the mPath bitmap inside a frame.
                    if (item.mRotation == 0) {
                        itemBitmap = bitmapLoader.getBitmapFromMemCacheDisk(getContext(), item.mName);
                        canvas.drawBitmap(itemBitmap, item.mMatrix, bitmapPaint);
                    }
                    else if (item.mRotation == 1) {
                        itemBitmap = bitmapLoader.getBitmapFromMemCacheDisk(getContext(), item.mPath);
                        int color = SketchConstants.primaryColor;
                        int strokeWidth = SketchConstants.stickerHeight;
                        Paint paint = outlinePaint;
                        // Frame stroke width comes from stickerHeight. Because a stroke is centred
                        // on the rectangle edge, only its inner half lands in the bitmap; a width
                        // of 10 leaves 5 px visible.
                        Bitmap outlineBitmap = Bitmap.createBitmap(itemBitmap.getWidth(), itemBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas outlineCanvas = new Canvas(outlineBitmap);
                        paint.setColor(color);
                        paint.setStrokeWidth(strokeWidth);
                        Rect rect = new Rect(0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
                        outlineCanvas.drawRect(rect, paint);
                        outlineCanvas.drawBitmap(itemBitmap, 0, 0, paint);
                        Matrix outlineMatrix = new Matrix();
                        outlineMatrix.setScale(1f, 1f, outlineCanvas.getWidth() / 2, outlineCanvas.getHeight() / 2);
                        // The framed bitmap uses the sticker matrix, so the frame follows its
                        // position, scale and rotation.
                        canvas.drawBitmap(outlineBitmap, item.mMatrix, bitmapPaint);
                    }
                }
            }
        }
    }

    /**
     * Selects a single sticker on a touch event and moves it to the top of the item list. Checks
     * transparency of internal bitmap, so any interaction with a transparent portion of a sticker
     * will "miss" and be ignored.
     *
     * @param touchPoint The touched point
     */
    public final void selectAt(Point touchPoint) {
        // On a miss, findItemIndex can return the current activeIndex, so a miss may re-select the
        // active sticker.
        int index = findItemIndex(touchPoint);
        if (index != -1) {
            ImageCropItem selectedItem = layerData.items.get(index);
            // Removing the item and inserting it at 0 brings it to the front; items that were
            // before it shift up by one.
            layerData.items.remove(selectedItem);
            ImageEditState editState = layerData;
            int itemIndex = 0;
            if (editState.items == null) {
                editState.items = new ArrayList<>();
            }
            editState.items.add(itemIndex, selectedItem);
            // Both indices point at the front item, the highlight moves to it, and the touch point
            // becomes the drag anchor.
            activeIndex = 0;
            clearHighlighted();
            selectedItem.mFlipped = true;
            highlightedItem = selectedItem.mPath;
            selectedIndex = 0;
            touchPoints.add(touchPoint);
        } else {
            // Missing while something was active sets touchState to 2, then clears the selection
            // and highlight.
            if (activeIndex != -1) {
                touchState = 2;
            }
            activeIndex = -1;
            clearHighlighted();
            selectedIndex = -1;
        }
    }

    /**
     * Helper method to release the move state on the callback: cancels its pending handler
     * messages and restores its toolbars.
     */
    public final void releaseCallback() {
        if (stickerCallback == null) return;
        final SketchFragment fragment = (SketchFragment) stickerCallback;
        // Passing null removes every pending runnable and message on the fragment's handler,
        // including the delayed drag runnable and anything else posted there.
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.setQuickShareState(false);
        fragment.animateViewVisibility(fragment.binding.quickShareItem, false, true);
        fragment.setToolbarsVisible(true, true);
    }

    /**
     * Helper method to move the sticker to it's new position and update the transform matrix,
     * as well as to keep track of the lastPoint in the touchPoints List so that the calculations
     * in the MOVE event use the correct values for the distance the given sticker should move.
     *
     * @param targetItem ImageCropItem
     * @param last TouchPoint
     * @param xAxis movement
     * @param yAxis movement
     */
    public final void translateItem(@NonNull ImageCropItem targetItem, @NonNull Point last, int xAxis, int yAxis) {
        // The anchor advances by the applied delta; an axis passed as 0 leaves that coordinate of
        // the anchor unchanged.
        targetItem.translate(xAxis, yAxis);
        last.x = xAxis + last.x;
        last.y = yAxis + last.y;
        float[] values = new float[9];
        targetItem.mMatrix.getValues(values);
        // Compares the step delta with the matrix translation and sets state 3 whenever they
        // differ. A step of (5, 0) with translation (105, 40) sets it.
        if (xAxis != values[Matrix.MTRANS_X] || yAxis != values[Matrix.MTRANS_Y]) {
            touchState = 3;
        }
    }

    /**
     * Checks if any item is being tapped directly and returns its index.
     * If nothing is hit and there are no stickers of other layers, the touch is marked as missed
     * and the active index is returned.
     *
     * @param touchPoint Point touched by the user
     * @return The index of the hit sticker, or -1 if none was found
     */
    public final int findItemIndex(Point touchPoint) {
        int returnIndex;
        boolean other = false;
        // Scans from index 0, the topmost drawn sticker, so the first hit is the sticker the user
        // sees on top.
        Iterator<ImageCropItem> it = layerData.items.iterator();
        do {
            if (!it.hasNext()) {
                returnIndex = -1;
                break;
            }
            ImageCropItem item = it.next();
            // A foreign item is skipped, but its presence later stops the missed-touch fallback.
            if (!TextUtils.equals(item.mLabel, layerId)) {
                other = true;
                continue;
            }
            // Only this layer's items with mMirrored set are hit-tested.
            if (item.mMirrored) {
                if (hitsItem(item, touchPoint.x, touchPoint.y)) {
                    // indexOf returns the first element equal to the item, found by equals.
                    returnIndex = layerData.items.indexOf(item);
                    break;
                }
            }
        } while (true);
        // A miss with no foreign items sets missedTouch and returns activeIndex, which may be -1
        // or the current sticker. With foreign items a miss returns -1 and leaves missedTouch
        // unchanged.
        if ((returnIndex == -1) && !other) {
            missedTouch = true;
            returnIndex = activeIndex;
        }
        return returnIndex;
    }

    /**
     * Returns whether a given (x, y) coordinate hits a sticker.
     * @param x where to check for a hit
     * @param y where to check for a hit
     * @return true if a sticker is hit, false otherwise
     */
    public boolean hitsItem(float x, float y) {
        // Because findItemIndex can fall back to activeIndex, this returns true on a miss when a
        // sticker is active and no other layer's items exist, and it may set missedTouch.
        return findItemIndex(new Point((int) x, (int) y)) != -1;
    }

    /**
     * Checks whether the given sticker is hit at the given coordinates.
     * @param item the sticker to check for a touch event
     * @param x where to check for a hit
     * @param y where to check for a hit
     * @return true if the sticker is hit, false otherwise
     */
    private boolean hitsItem(@NonNull ImageCropItem item, float x, float y) {
        RectF itemBounds;
        boolean hit = false;
        Bitmap b = bitmapLoader.getBitmapFromMemCacheDisk(getContext(), item.mPath);
        if (item instanceof FaceComponent) {
            FaceComponent faceComp = (FaceComponent) item;
            // A face item is tested against its image bounds mapped through state, with the
            // coordinates truncated to integers.
            itemBounds = new RectF(0, 0, faceComp.imageBounds.width, faceComp.imageBounds.height);
            faceComp.state.mapRect(itemBounds);
            hit = itemBounds.contains((int) x, (int) y);
        } else {
            itemBounds = item.getMappedBounds(item.mMatrix);
            // mOriginalBounds is overwritten with the current mapped bounds on every test.
            item.mOriginalBounds.set(itemBounds);
            if (item.mOriginalBounds.contains(x, y)) {
                float xAxis = x - item.mOriginalBounds.left;
                float yAxis = y - item.mOriginalBounds.top;
                try {
                    // For mRotation 1, any point inside the bounds counts as a hit.
                    if (item.mRotation == 1) {
                        hit = true;
                    }
                    else {
                        // createBitmap with a matrix sizes the result to the transformed bounds,
                        // with the translation removed, so the offset from the bounds' top-left
                        // picks the touched pixel. Bounds at (200, 300) and a touch at (250, 330)
                        // sample pixel (50, 30).
                        Bitmap bm = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), item.mMatrix, true);
                        int p = bm.getPixel((int) xAxis, (int) yAxis);
                        // Transparent pixels and pixels exactly equal to primaryColor count as
                        // misses.
                        if (p == Color.TRANSPARENT) {
                            hit = false;
                        } else {
                            hit = (p != SketchConstants.primaryColor);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // An out-of-range pixel position or bitmap argument lands here and leaves the
                    // result as a miss.
                    e.printStackTrace();
                }
            }
        }
        return hit;
    }
}
