/*
 * Renders whiteboard annotations into an off-screen ARGB bitmap and lets the user draw, erase,
 * point with a laser pen, pinch-zoom and pan. Annotations arrive as JSON in remote whiteboard
 * coordinates and are parsed into DrawViewBean objects. They are scaled into local view
 * coordinates by factorZoomX/factorZoomY and kept in an ordered map keyed by annotation id, and
 * refreshView clears the buffer and repaints every bean in that order. Strokes drawn here are
 * recorded as touch points, converted back to remote coordinates and handed as JSON to the upload
 * listener, while a separate id list tracks what this user authored for erase, clear and undo.
 * onMeasure must run with a board view attached before anything is painted, because it creates the
 * buffer, sets the scale factors and consumes the initial annotation list.
 */
package cn.priladex.avd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.priladex.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * onTouchEvent returns true for every event, so this view consumes all gestures delivered to it,
 * whether drawing or zooming.
 */
public class WhiteboardDrawView extends View {

    private static final String TAG = "WhiteboardDrawView";


    private Context context;
    /**
     * Compared with each annotation's user id to decide which beans this user may erase and undo;
     * while it is empty, createAnnotation returns null.
     */
    private String userId = "";
    /**
     * Width as chosen in the toolbar, before sp2px; it is stored unscaled in created annotations
     * and converted to pixels only for the shared paint.
     */
    private int lineWidth;
    private int lineColor;
    private int bgColor;
    /**
     * Off-screen layer holding every committed annotation; created by initBuffer at the measured
     * size and drawn by onDraw after the live stroke.
     */
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    /**
     * Maps wire tool codes to ToolType; filled by initAnnotation2ToolType, so the aliases sharing
     * codes 16 and 2 resolve to POLY_LINE and LINE.
     */
    SparseArray<ToolType> annotation2ToolType = new SparseArray();
    /**
     * Every annotation currently shown, local and remote, keyed by annotation id and holding local
     * coordinates; insertion order is paint order, so later entries cover earlier ones.
     */
    private LinkedHashMap<String/*annotation_id*/, DrawViewBean> drawViewBeanMap = new LinkedHashMap<>();
    /**
     * Ids of annotations whose user id matched userId, in the order added; the eraser searches
     * only these and undo removes the last one.
     */
    private List<String/*annotation_id*/> localDrawViewBeanList = new ArrayList<>();
    /**
     * True sends touches to the current drawing tool; false routes them to pinch-zoom, pan and tap
     * detection.
     */
    public boolean isDrawToolViewVisible = true;


    /**
     * Outgoing channel for local edits: adds carry annotation JSON in remote coordinates, removals
     * carry the id, and clear and undo carry only the board id.
     */
    public interface IUploadAnnotationInternalListener  {
        void onUploadAddAnnotation(String boardId, String annotationJson);
        void onUploadRemoveAnnotation(String boardId, String annotationId);
        void onClearAnnotations(String boardId);
        void onUndo(String boardId);
        void onRedo(String boardId);
    }

    /**
     * Tells the host when zooming begins or returns to 1x and when a single tap is confirmed.
     */
    public interface IWhiteboardTouchEventNotify {
        void onStartZoomOperation();
        void onStopZoomOperation();

        void onSingleClick();
    }

    private String boardId = "";
    /**
     * Length in pixels of each arrow-head wing.
     */
    private int arrowSize = 30;
    private WhiteboardView whiteboardView;
    private MWhiteboard.Whiteboard whiteboard;
    /**
     * -1 means no orientation recorded yet, so the first onMeasure that builds a buffer records it
     * and resets zoom and pan.
     */
    private int orientation = -1;
    /**
     * Set in onMeasure when the orientation differs; the shape helpers rebuild cached paths while
     * it is true and refreshView clears it after one full pass.
     */
    private boolean isOrientationChange = false;
    private int boardBackgroundColor = 0;       // 设置背景色, default is transparent color.
    private boolean isLocalWhiteboard = true;
    /**
     * Initial annotation JSON supplied with the board; onMeasure converts it with the first
     * computed factors and then empties it.
     */
    private LinkedList<String> annotationList = new LinkedList<>();
    private ToolType toolType;
    private WhiteboardView.DrawType drawType = WhiteboardView.DrawType.FOLLOW_SETTING_SIZE;
    /**
     * Remote units per local pixel on each axis: local = remote / factor, remote = local * factor.
     * Example: board width 1920 in a 960-wide view gives 2, so remote x 800 shows at 400.
     */
    private float factorZoomX = 1;
    private float factorZoomY = 1;
    private Paint mPaint;
    /**
     * Latest touch position mapped into buffer coordinates by onTouchEvent and read by the tool
     * handlers.
     */
    int x, y;
    /**
     * Stroke being drawn between ACTION_DOWN and ACTION_UP; onDraw paints its path directly while
     * its id is not yet in the map.
     */
    DrawViewBean drawViewBean;
    /**
     * One bean reused for every laser-pen move; this class never stores it in drawViewBeanMap.
     */
    private DrawViewBean laserPen;
    /**
     * Id of the last laser-pen bean painted by refreshView, removed from the map on the next local
     * laser move.
     */
    private String laserPenId;

    private GestureDetector gestureDetector;
    private MyGestureDetectorListener myGestureDetectorListener;
    private boolean hasSendStartZoomNotify;
    /**
     * -1 means the pinch has no reference distance yet; the first two-finger move stores the
     * current one.
     */
    private int distanceOrg = -1;
    /**
     * Pan offsets applied with canvas.translate; reset to zero when zoom returns to 1 or the
     * orientation changes.
     */
    private int sumX, sumY;
    private int lastX, lastY;
    /**
     * Zoom factor kept between 1 and 3. Being static, it is shared by every instance of this view.
     */
    private static float scale = 1f;
    private int cx;
    private int cy;

    /**
     * Showing the tool sends onStartZoomOperation; hiding it sends stop when the scale is 1 and
     * start at any other scale.
     */
    public void setDrawToolViewVisible(boolean visible) {
        isDrawToolViewVisible = visible;
        if (touchEventNotify != null) {
            if (isDrawToolViewVisible) {
                touchEventNotify.onStartZoomOperation();
            } else {
                if (scale == 1f) {
                    touchEventNotify.onStopZoomOperation();
                } else {
                    touchEventNotify.onStartZoomOperation();
                }
            }
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public WhiteboardDrawView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public WhiteboardDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WhiteboardDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public WhiteboardDrawView(Context context, WhiteboardView wbView, MWhiteboard.Whiteboard whiteboard, LinkedList<String> annotations,
                              boolean bLocalWhiteboard) {
        super(context);
        this.context = context;
        init();
        // Switching boards drops all beans; the new annotations are parsed later in onMeasure,
        // once size and factors are known.
        if (!this.boardId.equals(whiteboard._boardId)) {
            this.whiteboardView = wbView;
            this.whiteboard = whiteboard;
            this.boardId = whiteboard._boardId;
            this.isLocalWhiteboard = bLocalWhiteboard;
            this.drawViewBeanMap.clear();
            this.localDrawViewBeanList.clear();
            this.annotationList = annotations;
        }
        // Does nothing until onMeasure has created the buffer.
        refreshView();
    }

    /**
     * Defaults to the free-line tool in red with width 3 (3 sp for the shared paint), then builds
     * the code table and the tap detector.
     */
    private void init() {
        setDrawingCacheEnabled(true);
        lineColor = getResources().getColor(R.color.cn_priladex_red);
        mPaint = getPaint(MWhiteboard.DisplayDimension.sp2px(context,3), lineColor);

        toolType = ToolType.POLY_LINE;
        lineWidth = 3;

        initAnnotation2ToolType();

        myGestureDetectorListener = new MyGestureDetectorListener();
        gestureDetector =  new GestureDetector(context, myGestureDetectorListener);
    }
    /**
     * Returns new points divided by the zoom factors and truncated to int; the input array is not
     * modified. Example: factor 2 turns remote (801, 300) into (400, 150).
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] pointsRemote2Local(MAnnotationInternal.AnnotationStr.MPoint[] points) {
        MAnnotationInternal.AnnotationStr.MPoint pointsLocal[] = new MAnnotationInternal.AnnotationStr.MPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            pointsLocal[i] = new MAnnotationInternal.AnnotationStr.MPoint();
            pointsLocal[i].setX((int) (1.0f * points[i].getX() / factorZoomX));
            pointsLocal[i].setY((int) (1.0f * points[i].getY() / factorZoomY));
        }
        return pointsLocal;
    }
    /**
     * Inverse of pointsRemote2Local, multiplying by the factors. Example: factor 1.5 turns local
     * (3, 10) into (4, 15), truncating 4.5.
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] pointsLocal2Remote(MAnnotationInternal.AnnotationStr.MPoint[] points) {
        MAnnotationInternal.AnnotationStr.MPoint pointsRemote[] = new MAnnotationInternal.AnnotationStr.MPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            pointsRemote[i] = new MAnnotationInternal.AnnotationStr.MPoint();
            pointsRemote[i].setX((int) (1.0f * points[i].getX() * factorZoomX));
            pointsRemote[i].setY((int) (1.0f * points[i].getY() * factorZoomY));
        }
        return pointsRemote;
    }
    /**
     * Re-binds only when the board id changes: it then clears all beans, stores the pending JSON
     * and requests layout so onMeasure converts it. refreshView runs in either case and repaints
     * whatever the map holds.
     */
    public void setParams(WhiteboardView wbView, MWhiteboard.Whiteboard whiteboard, LinkedList<String> annotations,
                          boolean bLocalWhiteboard) {
        if (!this.boardId.equals(whiteboard._boardId)) {
            this.whiteboardView = wbView;
            this.whiteboard = whiteboard;
            this.boardId = whiteboard._boardId;
            this.isLocalWhiteboard = bLocalWhiteboard;
            this.drawViewBeanMap.clear();
            this.localDrawViewBeanList.clear();
            this.annotationList = annotations;
            requestLayout();
        }

        refreshView();
    }

    /**
     * Read by the next onMeasure to choose how the size and factors are derived.
     */
    protected void setDrawType(WhiteboardView.DrawType drawType) {
        this.drawType = drawType;
    }

    /**
     * Replaces every bean with the given JSON list, using the factors from the last measure;
     * entries without points are skipped, and ids whose user matches userId become erasable and
     * undoable again. The background color is read from whiteboard, so a board must be set.
     */
    public void updateAnnotation(LinkedList<String> annotations) {
        drawViewBeanMap.clear();
        localDrawViewBeanList.clear();
        for (String annotationJson : annotations) {
            DrawViewBean oneBean = new DrawViewBean(annotationJson);
            if (oneBean.annotation.points == null || oneBean.annotation.points.length == 0) continue;

            MAnnotationInternal.AnnotationStr.MPoint pointsLocal[] = pointsRemote2Local(oneBean.annotation.points);
            oneBean.annotation.setPoints(pointsLocal);
            drawViewBeanMap.put(oneBean.getId(), oneBean);
            if (userId.equals(oneBean.getAnnotation().getAnnotationbase().user_id_)) {
                localDrawViewBeanList.add(oneBean.getId());
            }
        }
        bgColor = Color.argb(whiteboard._a, whiteboard._r, whiteboard._g,
              whiteboard._b);
        refreshView();
    }
    /**
     * Re-sends each local annotation as JSON, in remote coordinates, through the add callback.
     */
    public void reConnect() {
        if (upLoadAnnotationCallback != null) {
            for (String annotationId : localDrawViewBeanList) {
                DrawViewBean oneBean = drawViewBeanMap.get(annotationId);
                // Ids whose bean is gone or has no points yet are skipped.
                if (oneBean == null || oneBean.annotation.points == null) continue;
                MAnnotationInternal.AnnotationStr.MPoint[] localPoints = oneBean.annotation.points;
                oneBean.annotation.points = pointsLocal2Remote(localPoints);
                upLoadAnnotationCallback.onUploadAddAnnotation(boardId, new Gson().toJson(oneBean.annotation));
                // The converted array is swapped in only for serialization and the original put
                // back, so the stored local points are not passed through a second truncating
                // conversion.
                oneBean.annotation.points = localPoints;
            }
        }
    }
    /**
     * Frees the buffer and nulls the field, so the next onMeasure sees no buffer and calls
     * initBuffer again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
            mBufferBitmap = null;
            Tlog.i(TAG,"drawView -> onRecycle() -> mBufferBitmap.recycle()");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Replaces any previous buffer with a fresh transparent bitmap of the computed size and a
     * canvas drawing into it; a later measure at the same size keeps this buffer.
     */
    private void initBuffer(int width, int height) {
        Tlog.i(TAG, "initBuffer, width=" + width + ", height=" + height);
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
            mBufferBitmap = null;
        }
        mBufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);

        // The delayed requestLayout runs on the main looper after 100 ms and is skipped if
        // onDetachedFromWindow has nulled the buffer by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBufferBitmap != null) {
                    requestLayout();
                }
            }
        }, 100);
    }

    /**
     * Target size from the last onMeasure; onDraw multiplies it by scale for the zoomed layout
     * size.
     */
    private int calWidth;
    private int calHeight;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a board view nothing can be sized, so the view takes no space.
        if (whiteboardView == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        int viewWidth = whiteboardView.getWidth();
        int viewHeight = whiteboardView.getHeight();
        float factorX;
        float factorY;

        // Without board data, local and remote coordinates coincide.
        if (whiteboard == null) {
            calWidth = viewWidth;
            calHeight = viewHeight;
            factorX = 1;
            factorY = 1;
        } else {
            int zoomWidth = whiteboard._width;
            int zoomHeight = whiteboard._height;
            switch (drawType) {
                // Stretches the board over the whole parent, so the X and Y factors may differ.
                // Example: board 1600x900 in an 800x600 parent gives factors 2 and 1.5.
                case FOLLOW_SETTING_SIZE:
                    calWidth = viewWidth;
                    calHeight = viewHeight;
                    factorX = 1.0f * zoomWidth / viewWidth;
                    factorY = 1.0f * zoomHeight / viewHeight;
                    break;
                // Fits the board into the parent at the board's own aspect ratio, so both factors
                // come out equal up to int truncation.
                case KEEP_WIDTH_HEIGHT_RATIO:
                    float zoomAspectRatio = 1.0f * zoomWidth / zoomHeight;
                    factor = zoomAspectRatio;
                    // 交叉相乘比较宽高比
                    int zoomCross = zoomWidth * viewHeight;
                    int viewCross = zoomHeight * viewWidth;
                    // Example: board 1600x900, parent 1000x1000: 1,600,000 > 900,000, so the board
                    // is relatively wider; width stays 1000, height becomes (int)(1000 / 1.777…) =
                    // 562, giving factors 1.6 and about 1.601.
                    if (zoomCross > viewCross) {
                        calWidth = viewWidth;
                        calHeight = (int) (viewWidth / zoomAspectRatio);
                    } else if (zoomCross < viewCross) {
                        calHeight = viewHeight;
                        calWidth = (int) (viewHeight * zoomAspectRatio);
                    } else {
                        calWidth = viewWidth;
                        calHeight = viewHeight;
                    }
                    factorX = 1.0f * zoomWidth / calWidth;
                    factorY = 1.0f * zoomHeight / calHeight;
                    break;
                // Other draw types keep factor 1 and leave calWidth and calHeight at their
                // previous values.
                default:
                    factorX = 1;
                    factorY = 1;
                    break;
            }
        }
        // Buffer work happens only on a size change or when no buffer exists, so repeated measures
        // at the same size keep the painted buffer.
        if (calWidth != curWidth || calHeight != curHeight || mBufferBitmap == null) {
            curWidth = calWidth;
            curHeight = calHeight;
            setMeasuredDimension(curWidth, curHeight);

            // An orientation change resets zoom and pan, and the flag makes the next refreshView
            // rebuild cached paths at the new coordinates.
            isOrientationChange = (orientation != context.getResources().getConfiguration().orientation);
            if (isOrientationChange) {
                orientation = context.getResources().getConfiguration().orientation;
                scale = 1.0f;
                sumX = 0;
                sumY = 0;
            }
            // Bitmap.createBitmap rejects a zero dimension, so no buffer is built until both sides
            // are positive.
            if (calWidth != 0 && calHeight != 0) {
                initBuffer(calWidth,calHeight);
            }
        }

        // First measure after a board is bound: the pending JSON is converted with these factors
        // and cleared, so it is parsed once.
        if (annotationList.size() > 0) {
            factorZoomX = factorX;
            factorZoomY = factorY;
            for (String annotationJson : annotationList) {
                DrawViewBean oneBean = new DrawViewBean(annotationJson);
                if (oneBean.annotation.points == null || oneBean.annotation.points.length == 0) continue;

                MAnnotationInternal.AnnotationStr.MPoint pointsLocal[] = pointsRemote2Local(oneBean.annotation.points);
                oneBean.annotation.setPoints(pointsLocal);
                drawViewBeanMap.put(oneBean.getId(), oneBean);
                if (userId.equals(oneBean.getAnnotation().getAnnotationbase().user_id_)) {
                    localDrawViewBeanList.add(oneBean.getId());
                }
            }
            annotationList.clear();
            bgColor = Color.argb(whiteboard._a, whiteboard._r, whiteboard._g, whiteboard._b);
            refreshView();
        } else if (factorZoomX != factorX || factorZoomY != factorY) {
            if (whiteboardView != null) {
                LinkedList<String> annotations = whiteboardView.getLines();
                factorZoomX = factorX;
                factorZoomY = factorY;
                drawViewBeanMap.clear();
                localDrawViewBeanList.clear();
                for (String annotationJson : annotations) {
                    DrawViewBean oneBean = new DrawViewBean(annotationJson);
                    if (oneBean.annotation.points == null || oneBean.annotation.points.length == 0) continue;

                    MAnnotationInternal.AnnotationStr.MPoint pointsLocal[] = pointsRemote2Local(oneBean.annotation.points);
                    oneBean.annotation.setPoints(pointsLocal);
                    drawViewBeanMap.put(oneBean.getId(), oneBean);
                    if (userId.equals(oneBean.getAnnotation().getAnnotationbase().user_id_)) {
                        localDrawViewBeanList.add(oneBean.getId());
                    }
                }
                refreshView();
            }
        }
    }

    private float factor;

    /**
     * Size the buffer was last built for; onMeasure compares against it to decide whether to
     * rebuild.
     */
    private int curWidth;
    private int curHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A missing or recycled buffer, as after detach or release, shows only the board color.
        if (mBufferBitmap == null || mBufferBitmap.isRecycled()) {
            canvas.drawColor(boardBackgroundColor);
            return;
        }

        if (p1 != null && p2 != null) {
            scalePoint.setX((p1.getX() + p2.getX()) / 2);
            scalePoint.setY((p1.getY() + p2.getY()) / 2);

            // Sets the view's own layout size to the zoomed size, e.g. a calWidth of 1000 at scale
            // 1.5 gives 1500.
            ViewGroup.LayoutParams layoutParam = getLayoutParams();
            layoutParam.width = (int) (calWidth * scale);
            layoutParam.height = (int) (calHeight * scale);
            setLayoutParams(layoutParam);
            canvas.scale(scale, scale,
                    scalePoint.getX(), scalePoint.getY());
        }
        // Translation is applied whenever either offset is non-zero.
        if (sumX != 0 || sumY != 0) {
            canvas.translate(sumX, sumY);
        }
        // The live stroke is painted only until ACTION_UP puts it into the map, after which it is
        // already stamped on the buffer.
        if (drawViewBean != null && !drawViewBeanMap.containsKey(drawViewBean.getId())) {
            canvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
        }

        canvas.drawBitmap(mBufferBitmap, 0, 0, null);
    }
    public int getOrientation() {
        return orientation;
    }

    /**
     * Setting this to the current configuration value suppresses the zoom reset in the next
     * onMeasure that rebuilds the buffer.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTouchEventNotify(IWhiteboardTouchEventNotify notify) {
        this.touchEventNotify = notify;
    }

    /**
     * Pointer marker: 1 after the first finger, 2 when pointer id 1 joins, 10000 when idle or when
     * any other pointer arrives.
     */
    private int points = 10000;
    /**
     * Finger positions at press time; their midpoint becomes the zoom pivot used by onDraw and by
     * the touch mapping.
     */
    private MAnnotationInternal.AnnotationStr.MPoint p1 = new MAnnotationInternal.AnnotationStr.MPoint();
    private MAnnotationInternal.AnnotationStr.MPoint p2 = new MAnnotationInternal.AnnotationStr.MPoint();
    /**
     * Zoom pivot, recomputed on each onDraw from p1 and p2.
     */
    private MAnnotationInternal.AnnotationStr.MPoint scalePoint = new MAnnotationInternal.AnnotationStr.MPoint();
    /**
     * Gesture phase recorded by onTouchScaleAndTranslate.
     */
    private enum ScaleOrTranslate {
        IDLE, TRANSLATE, SCALE
    }
    private ScaleOrTranslate scaleOrTranslate = ScaleOrTranslate.IDLE;
    private IWhiteboardTouchEventNotify touchEventNotify;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionCode = event.getActionMasked();

        if (isDrawToolViewVisible) {
            // Inverts onDraw's scale about scalePoint and its translate by sumX/sumY. Example:
            // scale 2, pivot x 100, sumX 0, touch at 300: (300 + 100) / 2 = 200, and 100 + (200 −
            // 100) × 2 = 300 maps it back.
            x = (int) ((event.getX() + scalePoint.getX() * (scale - 1)) / scale - sumX);
            y = (int) ((event.getY() + scalePoint.getY() * (scale - 1)) / scale - sumY);

            switch (toolType) {
                case RUBBER_LINE:
                    onTouchEventRubber(actionCode);
                    break;
                case LASER_PEN:
                    onTouchEventLaserPen(actionCode);
                    break;
                // Every other tool, shapes included, goes through the line handler.
                default:
                    onTouchEventLine(actionCode);
                    break;
            }

            invalidate();
        } else {
            onTouchScaleAndTranslate(event);
            gestureDetector.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Truncated Euclidean distance; squaring in double keeps large deltas from overflowing int.
     * Example: (0,0) to (3,4) gives 5.
     */
    private int getPointsDistance(MAnnotationInternal.AnnotationStr.MPoint p1, MAnnotationInternal.AnnotationStr.MPoint p2) {
        int dx = Math.abs(p1.getX() - p2.getX());
        int dy = Math.abs(p1.getY() - p2.getY());
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    private int curDistance;

    /**
     * Set while two fingers move and cleared on ACTION_UP; while set, a single remaining finger
     * does not pan.
     */
    private  boolean isScaleOperation;
    private  boolean isScaleAndTranslate;
    /**
     * Static, so it reports the zoom shared by all instances.
     */
    public static float getScale() {
        return scale;
    }

    /**
     * Drives pan and pinch from raw events; cx/cy and lastX/lastY hold screen positions for
     * panning. Zoom changes by the change in finger distance, with a floor of 1 and a cap of 3.
     */
    private void onTouchScaleAndTranslate(MotionEvent event) {
        int index = event.getActionIndex();
        cx = (int) event.getX();
        cy = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points = 1;
                p1 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(), (int) event.getY());
                scaleOrTranslate = ScaleOrTranslate.TRANSLATE;
                lastX = cx;
                lastY = cy;
                break;
            case  MotionEvent.ACTION_POINTER_DOWN: {
                // Only the pointer with id 1 starts a pinch; any other id returns the phase to
                // IDLE.
                if (event.getPointerId(index) == 1) {
                    p2 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(), (int) event.getY());
                    points = 2;
                    // Reset so the first two-finger move sets the reference distance instead of
                    // jumping the scale.
                    distanceOrg = -1;
                    scaleOrTranslate = ScaleOrTranslate.SCALE;
                } else {
                    points = 10000;
                    scaleOrTranslate = ScaleOrTranslate.IDLE;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                if (isScaleOperation) {
                    isScaleOperation = false;
                }
                isScaleAndTranslate = false;

                scaleOrTranslate = ScaleOrTranslate.IDLE;
                points = 10000;
                break;
            case MotionEvent.ACTION_MOVE:
            {
                int pointerCount = event.getPointerCount();
                if (pointerCount == 1) {
                    // Panning works only while zoomed and not mid-pinch; the offset moves at 0.6
                    // of finger travel, e.g. a 10 px drag adds 6, truncated by the int compound
                    // assignment.
                    if (scale != 1 && !isScaleOperation) {
                        sumX += (0.6f * (cx - lastX));
                        sumY += (0.6f * (cy - lastY));
                        lastX = cx;
                        lastY = cy;
                        invalidate();
                    }
                } else if (pointerCount == 2) {
                    isScaleOperation = true;
                    isScaleAndTranslate = true;
                    // Looks up pointer ids 0 and 1 rather than indexes, so the pinch follows those
                    // two fingers wherever they sit in the event.
                    int idx1 = event.findPointerIndex(0);
                    int idx2 = event.findPointerIndex(1);
                    MAnnotationInternal.AnnotationStr.MPoint point1 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(idx1),
                            (int) event.getY(idx1));
                    MAnnotationInternal.AnnotationStr.MPoint point2 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(idx2),
                            (int) event.getY(idx2));

                    curDistance = getPointsDistance(point1, point2);
                    if (distanceOrg == -1) {
                        distanceOrg = curDistance;
                    }

                    float factor = scale;
                    // Each 600 px change in finger distance moves the scale by 1. Example: fingers
                    // spreading 60 px add 0.1; distanceOrg then takes the new distance so the next
                    // move measures only its own change.
                    scale += ((float) curDistance - distanceOrg) / 600;
                    distanceOrg = curDistance;
                    if (scale <= 1) {	//缩小后回到原始大小，所有变量回到初始状态
                        sumX = 0;		//位移归零
                        sumY = 0;
                        scale = 1;	//放大比例归零
                    } else if (scale > 3) {
                        scale = 3;
                    }

                    // Redraws only when the scale actually moved, which is not the case while
                    // pinned at 1 or 3.
                    if (factor != scale) {
                        invalidate();
                    }

                    // Stop is sent on every pinch move at 1x; start is sent once and re-armed when
                    // the scale returns to 1.
                    if (touchEventNotify != null) {
                        if (scale == 1) {
                            hasSendStartZoomNotify = false;
                            touchEventNotify.onStopZoomOperation();
                        } else {
                            if (!hasSendStartZoomNotify) {
                                hasSendStartZoomNotify = true;
                                touchEventNotify.onStartZoomOperation();
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Erases at most one of this user's annotations per event, the first match in list order, and
     * reports its id to the listener. Free lines match when any stored point lies within 60 px of
     * the touch; straight lines match when the squared distance to the segment is under 1400,
     * about 37 px. Other shape types are not matched by this scan.
     */
    public void onTouchEventRubber(int actionCode) {
        // Guards against re-entry while the scan below mutates the lists.
        if (rubberIsBeasy) {
            return;
        }
        rubberIsBeasy = true;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                boolean canRemove = false;
                for (String key : localDrawViewBeanList) {
                    DrawViewBean oneBean = drawViewBeanMap.get(key);
                    // An id whose bean has already left the map is removed from the list.
                    if (oneBean == null) {
                        canRemove = true;
                    } else if (oneBean.getAnnotation().getPoints() == null) {
                        drawViewBeanMap.remove(oneBean.id);
                        localDrawViewBeanList.remove(oneBean.id);
                        if (upLoadAnnotationCallback != null) {
                            upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, oneBean.getId());
                        }
                        rubberIsBeasy = false;
                        return;
                    } else {
                        // Codes 16 and 2 resolve to POLY_LINE and LINE, so fluorescent strokes and
                        // local arrows are tested by those branches.
                        ToolType toolType = getToolTypeByCode(oneBean.getAnnotation().getAnnotationbase().getTool_type_());
                        switch (toolType) {
                            case POLY_LINE:
                            case FLUORESCENT_PEN:
                                MAnnotationInternal.AnnotationStr.MPoint points[] = oneBean.getAnnotation().getPoints();
                                for (MAnnotationInternal.AnnotationStr.MPoint point : points) {
                                    double distance = Math.sqrt(Math.pow(Math.abs(point.getX() - x), 2) + Math.pow(Math.abs(point.getY() - y), 2));
                                    if (distance < 60) {
                                        canRemove = true;
                                        break;
                                    }
                                }
                                break;
                            case LINE:
                                MAnnotationInternal.AnnotationStr.MPoint ponit0 = oneBean.getAnnotation().getPoints()[0];
                                MAnnotationInternal.AnnotationStr.MPoint ponit1 = oneBean.getAnnotation().getPoints()[1];
                                float distancePoint2Line = distancePoint2Line(new MAnnotationInternal.AnnotationStr.MPoint(x, y), ponit0, ponit1);

                                // Example: segment (0,0)-(100,0) with touch (50,30) gives squared
                                // distance 900 < 1400 and is erased; touch (150,0) clamps to the
                                // end point, giving 2500, and is kept.
                                if (distancePoint2Line < 1400) {
                                    canRemove = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Breaking right after the removal stops the for-each from continuing over the
                    // list it has just changed.
                    if (canRemove) {
                        drawViewBeanMap.remove(key);
                        localDrawViewBeanList.remove(key);
                        refreshView();
                        if (upLoadAnnotationCallback != null) {
                            upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, key);
                        }
                        break;
                    }
                }
                break;
        }
        rubberIsBeasy = false;
    }
    private boolean rubberIsBeasy = false;

    /**
     * Each move rebuilds the laser bean from the touch point and a second point offset by 200 on
     * both axes. It uploads the bean, drops the previously painted laser bean from the map,
     * repaints, and draws the pointer image on top; down and up do nothing here.
     */
    public void onTouchEventLaserPen(int actionCode) {
        switch (actionCode) {
            case MotionEvent.ACTION_MOVE:
                if (laserPen == null) {
                    laserPen = new DrawViewBean(this.mPaint,createAnnotation());
                }else{
                    // Clearing both the touch list and the annotation points makes preparePoints
                    // rebuild them from the new position.
                    laserPen.getPointList().clear();
                    laserPen.getAnnotation().setPoints(null);

                }

                laserPen.addPoint(x, y);
                laserPen.addPoint(x+200, y+200);

                uploadAnnotation(laserPen);
                drawViewBeanMap.remove(laserPenId);  //清除原来激光笔图案
                refreshView();
                // The bean is not in the map, so it is drawn separately after refreshView repaints
                // the rest, and the next refresh erases it.
                drawLaserPen(laserPen);

                break;
        }
    }
    /**
     * Arrow-head half-angle: each wing is rotated by atan(0.4375) from the shaft direction.
     */
    double awrad = Math.atan(0.4375);

    /**
     * Down starts a new bean with a copy of the current paint, move extends it according to the
     * tool, and up commits it. On commit the bean goes into the map and this user's list, its path
     * is stamped on the buffer, and it is uploaded.
     */
    public void onTouchEventLine(int actionCode) {
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                drawViewBean = null;
                drawViewBean =  new DrawViewBean(this.mPaint,createAnnotation());
                drawViewBean.pathMoveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                localDrawView(drawViewBean);
                break;
            case MotionEvent.ACTION_UP:
                // Putting the bean in the map stops onDraw from also painting it as the live
                // stroke.
                drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                localDrawViewBeanList.add(drawViewBean.getId());
                if (drawViewBean != null) {
                    mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
                }
                // The upload converts points to remote units for sending; without a callback
                // nothing is sent and the bean stays.
                uploadAnnotation(drawViewBean);
                drawViewBean = null;
                break;
        }
    }

    /**
     * Builds the wire object for a new local stroke with a random UUID id, this user's id, the raw
     * line width and the current line color. Points are left null for preparePoints to fill, and
     * null is returned when no user id is set.
     */
    private MAnnotationInternal.AnnotationStr createAnnotation() {
        if (userId != null && !userId.equals("")) {
            String annotationId = UUID.randomUUID().toString();
            String userId = this.userId;
            int lineWidth = this.lineWidth;
            int lineArrow = 1; //没有箭头
            switch (toolType) {
                case LOCAL_ARROW:
                    // Arrow style 4 marks a single-headed line, the style drawStraightLine renders
                    // with one head.
                    lineArrow = 4;
                    break;
            }
            int toolType = getCodeByToolType(this.toolType);
            // All three rectangles are sent as zeros; position is carried by the points.
            MAnnotationInternal.AnnotationStr.Annotationbase.Rect scrrect = new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0);
            MAnnotationInternal.AnnotationStr.Annotationbase.Rect destPosi = new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0);
            MAnnotationInternal.AnnotationStr.Annotationbase.Rect cliprect = new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0);
            MAnnotationInternal.AnnotationStr.Annotationbase.MColor fill_color = new MAnnotationInternal.AnnotationStr.Annotationbase.MColor(0, 255, 255, 255);//filling the internal shape of the annotation
            MAnnotationInternal.AnnotationStr.Annotationbase.MColor line_color = new MAnnotationInternal.AnnotationStr.Annotationbase.MColor(Color.alpha(lineColor), Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
            // The fill's alpha of 0 makes the receiving DrawViewBean constructor choose a
            // stroke-only paint in the line color.
            MAnnotationInternal.AnnotationStr.Annotationbase annotationbase = new MAnnotationInternal.AnnotationStr.Annotationbase(annotationId, userId, lineWidth, lineArrow, "", toolType,
                    scrrect, destPosi, cliprect, fill_color, line_color);
            MAnnotationInternal.AnnotationStr annotationStr = new MAnnotationInternal.AnnotationStr(annotationbase, null);
            return annotationStr;
        }
        return null;
    }

    /**
     * 上传此次涂鸦数据
     */
    private void uploadAnnotation(DrawViewBean b) {
        if (upLoadAnnotationCallback != null) {
            // preparePoints fills points from the touch list if needed; a bean that yields no
            // points is discarded locally instead of sent.
            if (b.preparePoints()) {
                // Points are swapped to remote units only for serialization and converted back
                // afterwards.
                b.annotation.points = pointsLocal2Remote(b.annotation.points);
                upLoadAnnotationCallback.onUploadAddAnnotation(boardId, new Gson().toJson(b.annotation));
                b.annotation.points = pointsRemote2Local(b.annotation.points);
            } else {
                drawViewBeanMap.remove(b.id);
                localDrawViewBeanList.remove(b.id);
            }
        }
    }

    /**
     * Free lines and the fluorescent pen extend a smoothed curve. The local arrow rebuilds the
     * whole path from the first touch point to the current one and appends the point, so the first
     * and last entries describe the arrow.
     */
    private void localDrawView(DrawViewBean drawViewBean) {
        switch (toolType) {
            case POLY_LINE:
            case FLUORESCENT_PEN: {
                drawViewBean.pathQuadTo(x, y);//画出贝塞尔曲线，去除锯齿现象
                break;
            }
            case LOCAL_ARROW:
                drawViewBean.mPath = getPath4SingleArrow(drawViewBean.mPath, drawViewBean.pointList.get(0).getX(), drawViewBean.pointList.get(0).getY(), x, y);
                drawViewBean.addPoint(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Leaving the laser pen repaints without the pointer image and tells the listener to remove
     * the laser annotation. The new width is kept raw for annotations and converted with sp2px for
     * the shared paint; beans already drawn keep their own paint copies.
     */
    public void setToolType( WhiteboardToolView.DrawToolbarObj drawToolbarObj) {
        if (toolType == ToolType.LASER_PEN
                && drawToolbarObj.getToolType() != ToolType.LASER_PEN) {

            if (upLoadAnnotationCallback != null && laserPen != null) {
                refreshView();
                upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, laserPen.getId());
            }
        }
        this.toolType = drawToolbarObj.getToolType();
        this.lineWidth = drawToolbarObj.getLineWidth();
        this.lineColor = drawToolbarObj.getLineColor();
        mPaint.setStrokeWidth(MWhiteboard.DisplayDimension.sp2px(context,this.lineWidth));
        mPaint.setColor(this.lineColor);
    }
    /**
     * Draws a filled red tag centered between the two points, with a tip pointing right, and
     * writes the board owner's name in dark gray inside it. Names longer than 6 characters are cut
     * to 6 plus an ellipsis, e.g. ABCDEFGH becomes ABCDEF.... The path is rebuilt on every call,
     * and afterwards the bean's paint is set back to the view's current color and width.
     */
    private void drawTextInArrow(DrawViewBean drawViewBean) {
        drawViewBean.mPath = new Path();
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points.length != 2) return;
        int drawviewLeft = Math.min(points[1].getX(), points[0].getX());
        int drawviewRight = Math.max(points[1].getX(), points[0].getX());
        int drawviewTop = Math.min(points[1].getY(), points[0].getY());
        int drawviewBottom = Math.max(points[1].getY(), points[0].getY());
        String name = "" + whiteboard.get_ownName();
        if (name.length() > 6) {
            name = name.substring(0, 6) + "...";
        }
        Rect rect = new Rect();
        drawViewBean.getmPaint().setTextSize(25);
        drawViewBean.getmPaint().getTextBounds(name, 0, name.length(), rect);
        // The box is the text bounds plus 20 px across and 10 px down; the tip sits 35 px past the
        // right edge and the flares reach 20 px above and below the box.
        int width = rect.width() + 20;
        int height = rect.height() + 10;
        int drawviewcenterx = drawviewLeft + Math.abs(drawviewRight - drawviewLeft) / 2;
        int drawviewcentery = drawviewTop + Math.abs(drawviewBottom - drawviewTop) / 2;
        MAnnotationInternal.AnnotationStr.MPoint pointLeftBottom = new MAnnotationInternal.AnnotationStr.MPoint(drawviewcenterx - width / 2, drawviewcentery + height / 2);
        MAnnotationInternal.AnnotationStr.MPoint pointLeftTop = new MAnnotationInternal.AnnotationStr.MPoint(drawviewcenterx - width / 2, drawviewcentery - height / 2);
        MAnnotationInternal.AnnotationStr.MPoint pointRightTop = new MAnnotationInternal.AnnotationStr.MPoint(drawviewcenterx - width / 2 + width, pointLeftTop.getY());
        MAnnotationInternal.AnnotationStr.MPoint pointTopRight_ = new MAnnotationInternal.AnnotationStr.MPoint(pointRightTop.getX(), pointRightTop.getY() - 20);
        MAnnotationInternal.AnnotationStr.MPoint pointRightArrow = new MAnnotationInternal.AnnotationStr.MPoint(drawviewcenterx + width / 2 + 15 + 20, pointRightTop.getY() + height / 2);
        MAnnotationInternal.AnnotationStr.MPoint pointBottomRight_ = new MAnnotationInternal.AnnotationStr.MPoint(pointRightTop.getX(), pointLeftBottom.getY() + 20);
        MAnnotationInternal.AnnotationStr.MPoint pointRightBottom = new MAnnotationInternal.AnnotationStr.MPoint(pointRightTop.getX(), pointLeftBottom.getY());

        drawViewBean.pathMoveTo(pointLeftBottom.getX(), pointLeftBottom.getY());
        drawViewBean.pathLineTo(pointLeftTop.getX(), pointLeftTop.getY());
        drawViewBean.pathLineTo(pointRightTop.getX(), pointRightTop.getY());
        drawViewBean.pathLineTo(pointTopRight_.getX(), pointTopRight_.getY());
        drawViewBean.pathLineTo(pointRightArrow.getX(), pointRightArrow.getY());
        drawViewBean.pathLineTo(pointBottomRight_.getX(), pointBottomRight_.getY());
        drawViewBean.pathLineTo(pointRightBottom.getX(), pointRightBottom.getY());
        drawViewBean.pathLineTo(pointLeftBottom.getX(), pointLeftBottom.getY());
        drawViewBean.getmPath().close();

        drawViewBean.getmPaint().setStrokeWidth(3);
        drawViewBean.getmPaint().setColor(Color.RED);
        drawViewBean.getmPaint().setStyle(Paint.Style.FILL);
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
        drawViewBean.getmPaint().setStrokeWidth(1);
        drawViewBean.getmPaint().setColor(Color.DKGRAY);
        // The baseline is 28 px above the lower flare, which is 8 px above the box bottom.
        mBufferCanvas.drawText(name, pointLeftTop.getX() + 10, pointBottomRight_.getY() - 28, drawViewBean.getmPaint());

        drawViewBean.getmPaint().setColor(lineColor);
        drawViewBean.getmPaint().setStrokeWidth(lineWidth);
    }

    /**
     * Rebuilds the smoothed path from the stored points only when none is cached or the
     * orientation changed, then stamps it. Beans parsed from JSON start with no path, so their
     * first draw builds it. Each segment is a quadratic curve using the previous point as control
     * and the midpoint as end.
     */
    private void drawPolyLine(DrawViewBean drawViewBean) {
        //自由曲线
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            for (int i = 0; i < points.length; i++) {
                int x = points[i].getX();
                int y = points[i].getY();
                if (i == 0) {
                    drawViewBean.getmPath().moveTo(x, y);
                } else {
                    int preX = points[i - 1].getX();
                    int preY = points[i - 1].getY();
                    drawViewBean.getmPath().quadTo(preX, preY, (x + preX) / 2, (y + preY) / 2);//画出贝塞尔曲线，去除锯齿现象
                }
            }
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }

    /**
     * Diamond through the midpoints of the bounding-box sides, drawn in stroke style. Example:
     * points (0,0) and (100,60) give vertices (0,30), (50,0), (100,30) and (50,60).
     */
    private void drawRhomb(DrawViewBean drawViewBean) {
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            if (points.length != 2) return;
            int drawviewLeft = points[0].getX() < points[1].getX() ? points[0].getX() : points[1].getX();
            int drawviewRight = points[0].getX() < points[1].getX() ? points[1].getX() : points[0].getX();
            int drawviewTop = points[0].getY() < points[1].getY() ? points[0].getY() : points[1].getY();
            int drawviewBottom = points[0].getY() < points[1].getY() ? points[1].getY() : points[0].getY();
            int drawviewcentery = drawviewTop + (drawviewBottom - drawviewTop) / 2;
            int drawviewcenterx = drawviewLeft + (drawviewRight - drawviewLeft) / 2;
            MAnnotationInternal.AnnotationStr.MPoint pointLeft = new MAnnotationInternal.AnnotationStr.MPoint(drawviewLeft, drawviewcentery);
            MAnnotationInternal.AnnotationStr.MPoint pointTop = new MAnnotationInternal.AnnotationStr.MPoint(drawviewcenterx, drawviewTop);
            MAnnotationInternal.AnnotationStr.MPoint pointRight = new MAnnotationInternal.AnnotationStr.MPoint(drawviewRight, drawviewcentery);
            MAnnotationInternal.AnnotationStr.MPoint pointBottom = new MAnnotationInternal.AnnotationStr.MPoint(drawviewcenterx, drawviewBottom);

            drawViewBean.pathMoveTo(pointLeft.getX(), pointLeft.getY());
            drawViewBean.pathLineTo(pointTop.getX(), pointTop.getY());
            drawViewBean.pathLineTo(pointRight.getX(), pointRight.getY());
            drawViewBean.pathLineTo(pointBottom.getX(), pointBottom.getY());
            drawViewBean.pathLineTo(pointLeft.getX(), pointLeft.getY());
            drawViewBean.getmPaint().setStyle(Paint.Style.STROKE);
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }
    /**
     * Decodes the pointer drawable and draws it at its natural size centered on the first point,
     * using the bean's paint.
     */
    private void drawLaserPen(DrawViewBean drawViewBean) {
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.cn_priladex_img_laser_pen);

        //获取到图片的宽高属性
        int bmWidth =bm.getWidth();
        int bmHeight =bm.getHeight();

        android.graphics.Rect src =new android.graphics.Rect(points[0].getX(),points[0].getY(),points[0].getX() + bmWidth,points[0].getY() + bmHeight);
        //图片以触摸点为中心显示
        RectF dst =new RectF(points[0].getX()-(bmWidth/2f), points[0].getY()-(bmHeight/2f), points[0].getX()+(bmWidth/2f),points[0].getY()+(bmHeight/2f));
        mBufferCanvas.drawBitmap(bm, null, dst,drawViewBean.getmPaint());
    }
    /**
     * Oval inscribed in the box spanned by the two points in either drag direction; it is not
     * cached and is recomputed on each refresh.
     */
    private void drawEllipse(DrawViewBean drawViewBean) {
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points.length != 2) return;
        int left = points[0].getX() < points[1].getX() ? points[0].getX() : points[1].getX();
        int right = points[0].getX() < points[1].getX() ? points[1].getX() : points[0].getX();
        int top = points[0].getY() < points[1].getY() ? points[0].getY() : points[1].getY();
        int bottom = points[0].getY() < points[1].getY() ? points[1].getY() : points[0].getY();
        //定义的圆的外接矩形
        RectF rectF = new RectF(left, top, right, bottom);
        mBufferCanvas.drawOval(rectF, drawViewBean.getmPaint());
    }

    /**
     * Normalizes the two corners so any drag direction gives a positive rectangle.
     */
    private void drawRect(DrawViewBean drawViewBean) {
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points.length != 2) return;

        int left = points[0].getX() < points[1].getX() ? points[0].getX() : points[1].getX();
        int right = points[0].getX() < points[1].getX() ? points[1].getX() : points[0].getX();
        int top = points[0].getY() < points[1].getY() ? points[0].getY() : points[1].getY();
        int bottom = points[0].getY() < points[1].getY() ? points[1].getY() : points[0].getY();
        mBufferCanvas.drawRect(left,top, right, bottom, drawViewBean.getmPaint());
    }

    /**
     * Block arrow pointing right, from the leftmost point to the rightmost, whatever the drag
     * direction. The shaft covers the middle third of the height and 3/5 of the width, and the
     * head spans the full height with its tip at mid-height. Example: (0,0) and (100,90) give a
     * shaft from y 30 to 60 ending at x 60, and a tip at (100,45).
     */
    private void drawArrow(DrawViewBean drawViewBean) {
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            if (points.length != 2) return;
            MAnnotationInternal.AnnotationStr.MPoint drawviewStart = points[0].getX() < points[1].getX() ? points[0] : points[1];
            MAnnotationInternal.AnnotationStr.MPoint drawviewEnd = points[0].getX() < points[1].getX() ? points[1] : points[0];
            int drawviewLeft = drawviewStart.getX();
            int drawviewRight = drawviewEnd.getX();
            int drawviewTop = drawviewStart.getY() < drawviewEnd.getY() ? drawviewStart.getY() : drawviewEnd.getY();
            int drawviewBottom = drawviewStart.getY() < drawviewEnd.getY() ? drawviewEnd.getY() : drawviewStart.getY();
            MAnnotationInternal.AnnotationStr.MPoint pointLeftTop = new MAnnotationInternal.AnnotationStr.MPoint(drawviewLeft,
                    drawviewTop + (drawviewBottom - drawviewTop) * 2 / 3);
            MAnnotationInternal.AnnotationStr.MPoint pointLeftTop_ = new MAnnotationInternal.AnnotationStr.MPoint(pointLeftTop.getX(),
                    drawviewTop + (drawviewBottom - drawviewTop) / 3);
            MAnnotationInternal.AnnotationStr.MPoint pointRightTop = new MAnnotationInternal.AnnotationStr.MPoint(pointLeftTop.getX() + (drawviewRight - drawviewLeft) * 3 / 5,
                    pointLeftTop_.getY());
            MAnnotationInternal.AnnotationStr.MPoint pointTopRight_ = new MAnnotationInternal.AnnotationStr.MPoint(pointRightTop.getX(),
                    drawviewTop);
            MAnnotationInternal.AnnotationStr.MPoint pointRightArrow = new MAnnotationInternal.AnnotationStr.MPoint(drawviewRight,
                    drawviewTop + (drawviewBottom - drawviewTop) / 2);
            MAnnotationInternal.AnnotationStr.MPoint pointBottomRight_ = new MAnnotationInternal.AnnotationStr.MPoint(pointRightTop.getX(),
                    drawviewBottom);
            MAnnotationInternal.AnnotationStr.MPoint pointRightBottom = new MAnnotationInternal.AnnotationStr.MPoint(pointRightTop.getX(),
                    pointLeftTop.getY());
            drawViewBean.pathMoveTo(pointLeftTop.getX(), pointLeftTop.getY());
            drawViewBean.pathLineTo(pointLeftTop_.getX(), pointLeftTop_.getY());
            drawViewBean.pathLineTo(pointRightTop.getX(), pointRightTop.getY());
            drawViewBean.pathLineTo(pointTopRight_.getX(), pointTopRight_.getY());
            drawViewBean.pathLineTo(pointRightArrow.getX(), pointRightArrow.getY());
            drawViewBean.pathLineTo(pointBottomRight_.getX(), pointBottomRight_.getY());
            drawViewBean.pathLineTo(pointRightBottom.getX(), pointRightBottom.getY());
            drawViewBean.pathLineTo(pointLeftTop.getX(), pointLeftTop.getY());
            drawViewBean.getmPath().close();
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }

    /**
     * Draws a glyph at text size 60 from the left edge, with its baseline at the vertical middle
     * of the box; the stroke width is 5 during the draw and goes back to the view's raw lineWidth
     * afterwards.
     */
    private void drawText(String text, int drawviewLeft, int drawviewTop, int drawviewRight, int drawviewBottom, DrawViewBean drawViewBean) {
        int textTop = drawviewTop > drawviewBottom ? drawviewBottom : drawviewTop;
        int textBottom = drawviewTop <= drawviewBottom ? drawviewBottom : drawviewTop;
        drawViewBean.getmPaint().setTextSize(60);
        drawViewBean.getmPaint().setStrokeWidth(5);
        mBufferCanvas.drawText(text, Math.min(drawviewLeft, drawviewRight), textTop + (textBottom - textTop) / 2, drawViewBean.getmPaint());
        drawViewBean.getmPaint().setStrokeWidth(lineWidth);

        invalidate();
    }

    /**
     * Builds the path from the first two points by arrow style: 1 is a plain segment, 4 puts a
     * head at the end, 6 puts heads at both ends, and any other style leaves the path empty. Like
     * the other cached shapes, it is rebuilt only when missing or after an orientation change.
     */
    private void drawStraightLine(DrawViewBean drawViewBean) {

        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            int startX = points[0].getX();
            int startY = points[0].getY();
            int stopX = points[1].getX();
            int stopY = points[1].getY();
            int annotationarrow = drawViewBean.getAnnotation().getAnnotationbase().getLine_arrow_();
            switch (annotationarrow) {
                case 1:
                    drawViewBean.pathMoveTo(startX, startY);
                    drawViewBean.pathLineTo(stopX, stopY);
                    break;
                case 4:
                    drawViewBean.setmPath(getPath4SingleArrow(drawViewBean.getmPath(), startX, startY, stopX, stopY));
                    break;
                case 6:
                    drawViewBean.setmPath(getPath4DoubleArrow(drawViewBean.getmPath(), startX, startY, stopX, stopY));
                    break;
            }
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }

    /**
     * @param annotationId 通过AnnotationId匹配图案是否存在
     */
    private void delAnnotationAndRefresh(String annotationId) {
        // Keys equal the beans' ids, so at most one entry matches; a missing id changes nothing
        // but still repaints. This user's id list is not touched, and the eraser drops such stale
        // ids when it meets them.
        List<String> list = getKeyList(drawViewBeanMap);
        for (String key : list) {
            String annotationIdInList = drawViewBeanMap.get(key).getId();
            if (annotationIdInList.equals(annotationId)) {
                drawViewBeanMap.remove(key);
                break;
            }
        }
        refreshView();
    }

    /**
     * Asks the listener to clear the board, then removes only this user's annotations locally;
     * remote ones stay in the map. Does nothing before the buffer exists.
     */
    public void clear() {
        if (mBufferBitmap != null) {
            if (upLoadAnnotationCallback != null) {
                upLoadAnnotationCallback.onClearAnnotations(boardId);
            }
            for (String key : localDrawViewBeanList) {
                drawViewBeanMap.remove(key);
            }
            localDrawViewBeanList.clear();
            refreshView();
            invalidate();
        }
    }
    /**
     * With no local annotation only the undo request is sent.
     */
    public void undo() {
        if (mBufferBitmap != null) {
            if (upLoadAnnotationCallback != null) {
                upLoadAnnotationCallback.onUndo(boardId);
            }
            // Locally it drops the most recent id in this user's list, if any.
            if (!localDrawViewBeanList.isEmpty()) {
                drawViewBeanMap.remove(localDrawViewBeanList.get(localDrawViewBeanList.size() - 1));
                localDrawViewBeanList.remove(localDrawViewBeanList.size() - 1);
            }
            refreshView();
            invalidate();
        }
    }
    /**
     * eraseColor fills the buffer with the board color, but drawColor in CLEAR mode then zeroes
     * every pixel, so the buffer ends transparent and the view background shows through.
     */
    public void clearPaint() {
        if (mBufferBitmap != null && mBufferCanvas != null) {
            mBufferBitmap.eraseColor(boardBackgroundColor);

            mBufferCanvas.drawColor(boardBackgroundColor, PorterDuff.Mode.CLEAR);
            mBufferCanvas.save();

            invalidate();
        }
    }

    /**
     * Drops the board references and every annotation and recycles the buffer without nulling the
     * field, so onDraw falls back to the board color.
     */
    public void release() {
        whiteboard = null;
        whiteboardView = null;
        drawViewBeanMap.clear();
        localDrawViewBeanList.clear();
        annotationList.clear();
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
        }
    }

    /**
     * Full repaint: clears the buffer, then redraws every bean in map order, dispatching on the
     * tool code. Cached paths are reused unless the orientation changed, and the flag is cleared
     * after the pass, so a rotation rebuilds paths once. With an empty map the clear alone runs,
     * and clearPaint invalidates.
     */
    public void refreshView() {
        if (mBufferBitmap == null) return;
        clearPaint();
        if (drawViewBeanMap != null && drawViewBeanMap.size() > 0) {
            // Iterates over a copy of the keys.
            List<String> list = getKeyList(drawViewBeanMap);
            for (String key : list) {
                DrawViewBean oneBean = drawViewBeanMap.get(key);
                MAnnotationInternal.AnnotationStr ann = oneBean.getAnnotation();
                ToolType toolType = getToolTypeByCode(ann.getAnnotationbase().getTool_type_());
                switch (toolType) {
                    case LINE:
                        drawStraightLine(oneBean);
                        break;
                    case RHOMB:
                        drawRhomb(oneBean);
                        break;
                    case RECTANGLE:
                        drawRect(oneBean);
                        break;
                    case ELLIPSE:
                        drawEllipse(oneBean);
                        break;
                    case POLY_LINE:
                    case FLUORESCENT_PEN:
                        drawPolyLine(oneBean);
                        break;
                    case ARROW:
                        drawArrow(oneBean);
                        break;
                    case TEXT:
                        drawTextInArrow(oneBean);
                        break;
                    case SUCCESS:
                        MAnnotationInternal.AnnotationStr.MPoint[] points = ann.getPoints();
                        // Check and cross marks need exactly two points; others are skipped
                        // without stopping the loop.
                        if (points.length != 2) continue;
                        drawText("√", points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY(), oneBean);
                        break;
                    case FAILURE:
                        points = ann.getPoints();
                        if (points.length != 2) continue;
                        drawText("×", points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY(), oneBean);
                        break;
                    case LASER_PEN:
                        // Remembered so the next local laser move removes this bean before drawing
                        // the new pointer.
                        laserPenId = oneBean.getId();
                        drawLaserPen(oneBean);
                        break;
                    default:
                        break;
                }
            }
            isOrientationChange = false;
            invalidate();
        }
    }

    /**
     * The color goes to the view background and to clearPaint and the onDraw fallback; the buffer
     * itself stays transparent.
     */
    public void setWhiteboardColor(int color) {
        boardBackgroundColor = color;
        setBackgroundColor(color);
    }

    //某点到某线段距离的平方
    private float distancePoint2Line(MAnnotationInternal.AnnotationStr.MPoint point,
                                     MAnnotationInternal.AnnotationStr.MPoint start, MAnnotationInternal.AnnotationStr.MPoint end) {
        //线段向量 start->end
        float ab_x = end.getX() - start.getX();
        float ab_y = end.getY() - start.getY();
        //向量 start->point
        float ac_x = point.getX() - start.getX();
        float ac_y = point.getY() - start.getY();

        // L is the squared segment length and r the dot product, so r / L is how far the touch
        // projects along the segment. A zero-length segment gives r 0 and measures to the start
        // point.
        float L = (ab_x * ab_x) + (ab_y * ab_y);
        float r = (ac_x * ab_x) + (ac_y * ab_y);
        if (L > 0) {
            r /= L;
        }

        //投影比例限制在线段范围内
        float t = 0;
        if (!(r < 0)) {
            if (r > 1) {
                t = 1;
            } else {
                t = r;
            }
        }
        float cd_x = start.getX() + ab_x * t - point.getX();
        float cd_y = start.getY() + t * ab_y - point.getY();
        //取平方
        return cd_x * cd_x + cd_y * cd_y;
    }


    /**
     * Couples one annotation with the Path and Paint used to draw it. Beans made while drawing
     * collect touch points in pointList and fill the annotation later; beans parsed from JSON
     * carry their points and build the path on first draw.
     */
    public class DrawViewBean {
        private String id;
        private Path mPath;
        private Paint mPaint;
        float mLastX, mLastY;
        private MAnnotationInternal.AnnotationStr annotation;
        public List<MAnnotationInternal.AnnotationStr.MPoint> pointList = new ArrayList<>();

        /**
         * Copies the paint so later toolbar changes to the shared paint do not restyle this bean.
         */
        public DrawViewBean(Paint mPaint, MAnnotationInternal.AnnotationStr annotation) {
            mPath = new Path();
            this.mPaint = new Paint(mPaint);
            this.annotation = annotation;
            this.id = annotation.getAnnotationbase().getAnnotation_id_();
        }

        /**
         * Also seeds mLastX/mLastY, which pathQuadTo needs as its first control point.
         */
        public void pathMoveTo(int startX, int startY) {
            if (mPath != null) {
                mPath.moveTo(startX, startY);
                mLastX = startX;
                mLastY = startY;
                addPoint(startX, startY);
            }
        }

        public void pathLineTo(int toX, int toY) {
            if (mPath != null) {
                mPath.lineTo(toX, toY);
                addPoint(toX, toY);
            }
        }

        /**
         * Needs a prior pathMoveTo. Example: last (0,0), new (10,20) curves to (5,10) with control
         * (0,0), so the path trails half a segment behind the finger.
         */
        public void pathQuadTo(int x, int y) {
            if (mPath != null && pointList.size() != 0) {
                addPoint(x, y);
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);//画出贝塞尔曲线，去除锯齿现象
                mLastX = x;
                mLastY = y;
            }
        }

        public void addPoint(int x, int y) {
            pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
        }

        /**
         * Fills the annotation's points from pointList once; points already present are kept. A
         * local arrow (code 2 with arrow style 4) keeps only its first and last touch, so a
         * 30-point drag becomes 2 points; any other tool keeps every touch.
         */
        public boolean preparePoints() {
            if (annotation.getPoints() == null ) {
                if (annotation.getAnnotationbase().getTool_type_() == ToolType.LOCAL_ARROW.code &&
                        annotation.getAnnotationbase().getLine_arrow_() == 4) {
                    MAnnotationInternal.AnnotationStr.MPoint[] pointList = new MAnnotationInternal.AnnotationStr.MPoint[]{
                            new MAnnotationInternal.AnnotationStr.MPoint(this.pointList.get(0).getX(), this.pointList.get(0).getY()),
                            new MAnnotationInternal.AnnotationStr.MPoint(this.pointList.get(this.pointList.size() - 1).getX(), this.pointList.get(this.pointList.size() - 1).getY())
                    };
                    annotation.setPoints(pointList);

                } else {
                    annotation.setPoints(this.pointList.toArray(new MAnnotationInternal.AnnotationStr.MPoint[0]));
                }
                if (annotation.getPoints() == null) return false;
            }
            return true;
        }

        /**
         * Parses the wire JSON and leaves mPath null, so the drawing code builds it from the
         * points. The paint fills with the fill color when its alpha is non-zero and otherwise
         * strokes in the line color. Straight lines force the fill alpha to 0, so they are
         * stroked. The width is the annotation's width run through sp2px.
         */
        public DrawViewBean(String annotationJson) {
            this.annotation = WhiteboardDrawView.this.parseJsonWithGson(annotationJson, MAnnotationInternal.AnnotationStr.class);
            this.id = annotation.getAnnotationbase().getAnnotation_id_();
            //设置画笔
            MAnnotationInternal.AnnotationStr.Annotationbase.MColor line_color = annotation.getAnnotationbase().getLine_color_();
            int lineColor = Color.argb(line_color.getA(), line_color.getR(), line_color.getG(), line_color.getB());
            //设置填充色
            MAnnotationInternal.AnnotationStr.Annotationbase.MColor fill_color = annotation.getAnnotationbase().getFill_color_();
            int fillColor = 0;
            if (annotation.getAnnotationbase().getTool_type_() == ToolType.LINE.getCode()) {
                fillColor = Color.argb(0, fill_color.getR(), fill_color.getG(), fill_color.getB());
            } else {
                fillColor = Color.argb(fill_color.getA(), fill_color.getR(), fill_color.getG(), fill_color.getB());
            }
            int lineWidth = MWhiteboard.DisplayDimension.sp2px(context,annotation.getAnnotationbase().getLine_width_());
            this.mPaint = getPaint(lineWidth, lineColor, fillColor);
        }


        public Path getmPath() {
            return mPath;
        }

        public void setmPath(Path mPath) {
            this.mPath = mPath;
        }

        public Paint getmPaint() {
            return mPaint;
        }

        public void setmPaint(Paint mPaint) {
            this.mPaint = mPaint;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public float getmLastX() {
            return mLastX;
        }

        public void setmLastX(float mLastX) {
            this.mLastX = mLastX;
        }

        public float getmLastY() {
            return mLastY;
        }

        public void setmLastY(float mLastY) {
            this.mLastY = mLastY;
        }

        public MAnnotationInternal.AnnotationStr getAnnotation() {
            return annotation;
        }

        public List<MAnnotationInternal.AnnotationStr.MPoint> getPointList() {
            return pointList;
        }

        public void setPointList(List<MAnnotationInternal.AnnotationStr.MPoint> pointList) {
            this.pointList = pointList;
        }
    }

    public ToolType getToolType() {
        return toolType;
    }


    private Paint getPaint(int lineWidth, int lineColor, int fillColor) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        if (Color.alpha(fillColor) != 0) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//set the fill color
            mPaint.setColor(fillColor);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);           //设置空心
            mPaint.setColor(lineColor);
        }
        mPaint.setStrokeJoin(Paint.Join.ROUND);  // 结合处为园弧
        mPaint.setStrokeCap(Paint.Cap.ROUND);  //笔形为圆弧
        mPaint.setStrokeWidth(lineWidth);       //画笔粗细
        return mPaint;
    }

    private Paint getPaint(int lineWidth, int lineColor) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);           //设置空心
        mPaint.setColor(lineColor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);  // 结合处为园弧
        mPaint.setStrokeCap(Paint.Cap.ROUND);  //笔形为圆弧
        mPaint.setStrokeWidth(lineWidth);       //画笔粗细
        return mPaint;
    }

    /**
     * Snapshot of the keys in the map's iteration order, which for drawViewBeanMap is insertion
     * order.
     */
    public <K, V> List<K> getKeyList(HashMap<K, V> map) {
        List<K> keyList = new ArrayList<K>();
        keyList.addAll(map.keySet());
        return keyList;
    }

    /**
     * Creates a new Gson for each call; Gson throws on malformed JSON.
     */
    public <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        T result = gson.fromJson(jsonData, type);
        return result;
    }

    /**
     * Wire codes are powers of two from 1 to 8192. FLUORESCENT_PEN and LOCAL_ARROW reuse 16 and 2,
     * so on the wire they cannot be told apart from POLY_LINE and LINE.
     */
    public enum ToolType {
        MOUSE(1),
        LINE(2),
        RECTANGLE(4),
        ELLIPSE(8),
        POLY_LINE(16),//自由曲线
        POLYGON(32),
        LASER_PEN(64),
        TEXT(128),
        RUBBER_LINE(256),
        RUBBER_RECTANGLE(512),
        RHOMB(1024),		//菱形
        ARROW(2048),
        SUCCESS(4096),
        FAILURE(8192),
        FLUORESCENT_PEN(16),//荧光笔,直接复用ToolType
        LOCAL_ARROW(2);		//本地箭头

        int code;
        ToolType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    private void initAnnotation2ToolType() {
        ToolType[] values = ToolType.values();
        // 只登记前14种，FLUORESCENT_PEN 和 LOCAL_ARROW 复用已有的 code
        for (int i=0; i < 14; i++) {
            annotation2ToolType.put(values[i].code, values[i]);
        }
    }

    public int getCodeByToolType(ToolType type) {
        return type.getCode();
    }

    /**
     * SparseArray.get returns null for a code that was never registered.
     */
    private ToolType getToolTypeByCode(int code) {
        return annotation2ToolType.get(code);
    }

    /**
     * Adds or replaces a remote annotation by id after converting it to local units; empty
     * annotations are ignored. A laser-pen update removes the first other laser-pen bean from the
     * same user, so each user shows one pointer. The bean is not added to this user's list, even
     * when the user id matches.
     */
    public void annotationAdd(String boardId, String annotationJson) {
        DrawViewBean oneBean = new DrawViewBean(annotationJson);
        if (oneBean.annotation.points == null || oneBean.annotation.points.length == 0) return;
        String userId = oneBean.getAnnotation().getAnnotationbase().getUser_id_();
        int toolType = oneBean.getAnnotation().getAnnotationbase().getTool_type_();
        oneBean.annotation.points = pointsRemote2Local(oneBean.annotation.points);
        if (toolType == ToolType.LASER_PEN.code) {
            Iterator<Map.Entry<String, DrawViewBean>> iterator = drawViewBeanMap.entrySet().iterator();
            while (iterator.hasNext()) {
                MAnnotationInternal.AnnotationStr.Annotationbase annotationbase = iterator.next().getValue().getAnnotation().getAnnotationbase();
                if (annotationbase.getUser_id_().equals(userId)
                        && annotationbase.getTool_type_() == ToolType.LASER_PEN.code) {
                    String annotation_id_ = annotationbase.getAnnotation_id_();
                    if (!annotation_id_.equals(oneBean.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        drawViewBeanMap.put(oneBean.getId(), oneBean);
        refreshView();
    }

    public void annotationDel(String boardId, String annotationId) {
        delAnnotationAndRefresh(annotationId);
    }

    public void annotationUpdate(String boardId, String annotationJson) {

    }

    public void setUpLoadAnnotationCallback(IUploadAnnotationInternalListener annotationListener) {
        upLoadAnnotationCallback = annotationListener;
    }
    private IUploadAnnotationInternalListener upLoadAnnotationCallback;

    // 箭头
    Path getPath4SingleArrow(Path path, float startX, float startY, float endX, float endY) {
        // Resets the given path to a line from start to end plus two head strokes from the end.
        // When no head can be computed, the path is returned untouched, so the caller keeps
        // whatever it held.
        MAnnotationInternal.AnnotationStr.MPoint[] pointList = getArrowPointsByTwoPoints(startX, startY, endX, endY);
        if (pointList == null) return path;		//不绘制无效箭头
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        path.lineTo(pointList[0].getX(), pointList[0].getY());
        path.lineTo(endX, endY);
        path.lineTo(pointList[1].getX(), pointList[1].getY());
        return path;
    }
    // 双箭头
    Path getPath4DoubleArrow(Path path, float startX, float startY, float endX, float endY) {
        // Same as the single arrow, with a second head computed by swapping the ends.
        MAnnotationInternal.AnnotationStr.MPoint[] pointList = getArrowPointsByTwoPoints(startX, startY, endX, endY);
        MAnnotationInternal.AnnotationStr.MPoint[] pointList_ = getArrowPointsByTwoPoints(endX, endY, startX, startY);
        if (pointList == null || pointList_ == null) return path;		//不绘制无效箭头
        path.reset();
        path.moveTo(pointList_[0].getX(), pointList_[0].getY());
        path.lineTo(startX, startY);
        path.lineTo(pointList_[1].getX(), pointList_[1].getY());
        path.lineTo(startX, startY);
        path.lineTo(endX, endY);
        path.lineTo(pointList[0].getX(), pointList[0].getY());
        path.lineTo(endX, endY);
        path.lineTo(pointList[1].getX(), pointList[1].getY());
        return path;
    }

    /**
     *     // (StartX,StartY)为第一个触摸点
     *     // (EndX,EndY)为第二个触摸点
     *     // 返回两个参数分别为两个箭头点
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] getArrowPointsByTwoPoints(float StartX, float StartY, float EndX, float EndY) {
        // Returns null when the ends differ by less than 1 on either axis, so an exactly
        // horizontal or vertical pair yields no head.
        if (Math.abs(StartX - EndX) < 1 || Math.abs(StartY - EndY) < 1) return null;
        double[] vec1 = rotateVec((float) (EndX - StartX), (float) (EndY - StartY), awrad, arrowSize);// 求矢量箭头
        double[] vec2 = rotateVec((float) (EndX - StartX), (float) (EndY - StartY), -awrad, arrowSize);// 求矢量箭头

        // Each wing tip is the end point minus the shaft direction rotated by ±atan(0.4375) and
        // scaled to arrowSize 30. Example: for a shaft nearly along +x, the tips fall about 27.5
        // back and 12 to either side.
        int arrowPoint1x = Double.valueOf(EndX - vec1[0]).intValue();
        int arrowPoint1y = Double.valueOf(EndY - vec1[1]).intValue();
        int arrowPoint2x = Double.valueOf(EndX - vec2[0]).intValue();
        int arrowPoint2y = Double.valueOf(EndY - vec2[1]).intValue();

        MAnnotationInternal.AnnotationStr.MPoint arrowPoint1 = new MAnnotationInternal.AnnotationStr.MPoint(arrowPoint1x, arrowPoint1y);
        MAnnotationInternal.AnnotationStr.MPoint arrowPoint2 = new MAnnotationInternal.AnnotationStr.MPoint(arrowPoint2x, arrowPoint2y);
        MAnnotationInternal.AnnotationStr.MPoint[] pointList = new MAnnotationInternal.AnnotationStr.MPoint[2];
        pointList[0] = arrowPoint1;
        pointList[1] = arrowPoint2;
        return pointList;
    }

    /**
     * Rotates (px, py) by ang radians with the standard rotation matrix, then rescales to newLen.
     * Callers pass non-zero vectors, because getArrowPointsByTwoPoints returns early when the ends
     * nearly coincide.
     */
    private double[] rotateVec(float px, float py, double ang, double newLen) {
        double[] vec = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、长度
        double mathstr[] = new double[2];
        // 矢量旋转
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);

        // 矢量模长
        double d = Math.sqrt(vx * vx + vy * vy);
        // 返回旋转后的矢量
        vx = vx / d * newLen;
        vy = vy / d * newLen;
        mathstr[0] = vx;
        mathstr[1] = vy;
        vec = mathstr;
        return vec;
    }

    /**
     * Fed only while the draw tool is hidden; a confirmed single tap calls onSingleClick, and
     * returning false leaves the tap unconsumed.
     */
    public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

        public MyGestureDetectorListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (touchEventNotify != null) {
                touchEventNotify.onSingleClick();
            }
            return false;
        }


    }
}
