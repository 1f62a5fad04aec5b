/*
 * Draws whiteboard annotations into an offscreen ARGB bitmap and reports local edits through a
 * listener. Annotations, whether parsed from JSON strings or built from touches, become
 * DrawViewBean objects whose points are converted from the remote board's coordinates into view
 * pixels by factorZoomX and factorZoomY. They are kept in drawViewBeanMap in insertion order, and
 * the current user's ids are also listed in localDrawViewBeanList. refreshView wipes the buffer
 * and redraws images and every bean by tool type, onDraw copies that buffer to the screen under
 * the current pinch zoom and pan, and uploadAnnotation converts points back to board space and
 * serializes them with Gson. The buffer is created only in onMeasure once a host whiteboardView is
 * set, so refreshView, clear, undo and redo return early before that.
 */
package rtc;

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
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.priladex.R;

import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WhiteboardDrawView extends View {
    final private static String TAG = "WhiteboardDrawView";
    private Context context;
    /**
     * Static, so one zoom factor is shared by every instance of this view and read through
     * getScale; onTouchScaleAndTranslate keeps it between 1 and 3, and onMeasure resets it to 1
     * when the screen orientation changes.
     */
    private static float scale = 1.0f;
    private String userId = "";
    /**
     * Id of the board whose beans are loaded; it is attached to every upload and callback, and
     * setParams compares it to decide whether to reload.
     */
    private String boardId = "";
    /**
     * Shared stroke paint for new local beans; each bean copies it in its constructor, and
     * setToolType restyles it.
     */
    private Paint mPaint;
    /**
     * Offscreen image that refreshView redraws in full and onDraw copies to the screen. It is
     * created by initBuffer at the measured size and recycled on detach or release, after which
     * onDraw paints only boardBackgroundColor.
     */
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    private ToolType toolType;
    private int lineColor;
    private int lineWidth;
    /**
     * Text size in pixels for TEXT annotations created by drawText(String).
     */
    int textSize = 36;

    private int bgColor;
    /**
     * Size the buffer was last built for; onMeasure compares calWidth and calHeight against these
     * to decide whether to rebuild the buffer.
     */
    private int curWidth;
    private int curHeight;

    /** 图片数据 */
    private List<BitmapBean> bitmapList = new ArrayList<>();

    /** 画图数据*/
    private LinkedHashMap<String, DrawViewBean> drawViewBeanMap = new LinkedHashMap<>();

    /** 本地画图数据id*/
    private List<String> localDrawViewBeanList = new ArrayList<>();

    /**
     * Stroke currently being drawn by a touch handler; onDraw paints its path directly until the
     * bean is put into drawViewBeanMap, after which it is drawn only from the buffer.
     */
    DrawViewBean drawViewBean;
    /** 控制图片是否显示 */
    private boolean hideBitmap = true;
    /** 箭头尺寸 */
    private int arrowSize = 30;
    /**
     * Last configuration orientation seen by onMeasure; starting at -1 makes the first measure
     * count as an orientation change, which resets zoom and pan.
     */
    private int orientation = -1;
    /** 是否横竖屏转换了 */
    private boolean isOrientationChange = false;

    /**
     * Color the buffer is erased to and the view background; it starts transparent until setParams
     * or setWhiteboardColor sets it.
     */
    private int boardBackgroundColor = Color.TRANSPARENT;
    /**
     * Chooses in onMeasure between filling the host's computed size and letterboxing to the remote
     * board's aspect ratio.
     */
    private WhiteboardView.DrawType drawType = WhiteboardView.DrawType.FOLLOW_SETTING_SIZE;
    /**
     * Half the side of the square that a new round laser bean spans around the touch point, so a
     * fresh one is 160 pixels across.
     */
    private final int LASER_ROUND_RADIUS = 80;
    /**
     * Scales the laser pen image in drawLaserPen: DEFAULT draws it at 1x, MIDDLE at 1.5x and MAX
     * at 2x.
     */
    private LaserPenSize laserPenSize = LaserPenSize.DEFAULT;

    private IWhiteboardTouchEventNotify touchEventNotify;

    private boolean isScaleAndTranslate;

    /**
     * Set once a two-finger move happens and cleared only on ACTION_UP, so after a pinch the
     * finger left on the screen does not pan the view.
     */
    private boolean isScaleOperation;
    /**
     * When false, onTouchEvent returns false and this view consumes no touches.
     */
    private boolean isInterceptTouchEvent = true;

    /**
     * Remote board units per view pixel on each axis, computed in onMeasure as the board width or
     * height divided by calWidth or calHeight; remote points are divided by these and local points
     * multiplied by them.
     */
    private float factorZoomX = 1.0f;
    private float factorZoomY = 1.0f;
    /**
     * Finger distance at the previous step of a two-finger gesture; -1 means no baseline yet, so
     * the next move only records one.
     */
    private int distanceOrg = -1;
    /**
     * Width of the round laser bean when the current resize baseline was taken; -1 while no resize
     * is in progress.
     */
    private int diameterOrg = -1;
    /**
     * Touch state marker: 1 after the first finger goes down, 2 after pointer id 1 joins, and
     * 10000 when idle or after any other pointer joins.
     */
    private int points = 10000;
    /**
     * Last touch position in board pixels, after undoing zoom and pan and clamping at 0; the touch
     * handlers and drawText(String) read these fields rather than the event.
     */
    int x;
    int y;
    /**
     * Pan offset applied by onDraw after scaling; it grows from one-finger drags while zoomed and
     * resets to 0 when the zoom returns to 1 or the orientation changes.
     */
    private int sumX;
    private int sumY;
    /**
     * Previous screen position for pan deltas, updated on ACTION_DOWN and on each panning move.
     */
    private int lastX;
    private int lastY;

    /**
     * Corners of the round laser bean captured when a resize baseline is taken; resize offsets are
     * applied to these fixed copies rather than to the moving corners, so offsets do not
     * accumulate.
     */
    private MAnnotationInternal.AnnotationStr.MPoint orgP1 = new MAnnotationInternal.AnnotationStr.MPoint();
    private MAnnotationInternal.AnnotationStr.MPoint orgP2 = new MAnnotationInternal.AnnotationStr.MPoint();
    /**
     * Finger positions recorded at the first and second pointer down; onDraw scales around their
     * midpoint.
     */
    private MAnnotationInternal.AnnotationStr.MPoint p1 = new MAnnotationInternal.AnnotationStr.MPoint();
    private MAnnotationInternal.AnnotationStr.MPoint p2 = new MAnnotationInternal.AnnotationStr.MPoint();

    /**
     * Zoom pivot, recomputed by onDraw and also used by onTouchEvent to invert the zoom.
     */
    private MAnnotationInternal.AnnotationStr.MPoint scalePoint = new MAnnotationInternal.AnnotationStr.MPoint();
    /**
     * Gesture phase shared by onTouchScaleAndTranslate and onTouchEventLaserRound; the laser
     * handler's LOCKED phases keep a gesture committed to moving or resizing until ACTION_UP sets
     * IDLE again.
     */
    private ScaleOrTranslate scaleOrTranslate = ScaleOrTranslate.IDLE;
    /**
     * Raw screen position of the current event, set by onTouchScaleAndTranslate.
     */
    private int cx;
    private int cy;
    /**
     * Re-entry guard for onTouchEventRubber; it is set while an erase pass runs and cleared on
     * every exit from that method.
     */
    private boolean rubberIsBeasy = false;
    /**
     * Host view that supplies the target size and the current annotation strings; while it is null
     * onMeasure gives this view a size of 0 by 0.
     */
    private WhiteboardView whiteboardView;
    /**
     * Remote board description supplying its id, size, background ARGB and owner name.
     */
    private MWhiteboard.Whiteboard whiteboard;

    /**
     * Reverse lookup from an annotation's tool code to ToolType, filled by
     * initAnnotation2ToolType; a code missing here makes refreshView and the eraser skip that
     * annotation.
     */
    SparseArray<ToolType> annotation2ToolType = new SparseArray<>();
    /** 是否显示本地白板view*/
    private boolean isLocalWhiteboard = true;

    /**
     * Has no members and only SOURCE retention, so it only marks gravity ints in source;
     * getBitmapBean acts on Gravity.CENTER alone.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MGravity {
    }

    /**
     * The first seventeen constants each carry a distinct bit, and that code is what annotations
     * hold as their tool type. FLUORESCENT_PEN reuses POLY_LINE's code and LOCAL_ARROW reuses
     * LINE's, so both are sent as those tools and resolve back to them.
     */
    public enum ToolType {
        /** 鼠标动作 */ MOUSE(1 << 0),
        /** 画直线 */ LINE(1 << 1),
        /** 画矩形 */ RECTANGLE(1 << 2),
        /** 画椭圆 */ ELLIPSE(1 << 3),
        /** 画自由线 */ POLY_LINE(1 << 4),
        /** 画多边形 */ POLYGON(1 << 5),
        /** 画激光笔 */ LASER_PEN(1 << 6),
        /** 画文字箭头 */ ARROW_TEXT(1 << 7),
        /** 画橡皮 */ RUBBER_LINE(1 << 8),
        /** 橡皮擦 */ RUBBER_RECTANGLE(1 << 9),
        /** 画菱形 */ RHOMB(1 << 10),
        /** 画箭头 */ ARROW(1 << 11),
        /** 画对号 */ SUCCESS(1 << 12),
        /** 画错号 */ FAILURE(1 << 13),
        /** 画图片 */ IMG(1 << 14),
        /** 画圆形激光笔 */ LASER_ROUND(1 << 15),
        /* 文字 */TEXT(1 << 16),
        /** 画荧光笔 */ FLUORESCENT_PEN(1 << 4), // LOCAL
        /** 画箭头甲 */ LOCAL_ARROW(1 << 1),
        ;
        int code;

        ToolType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
    /**
     * Pending annotation JSON strings handed in by setParams or the board constructor; onMeasure
     * converts them once the zoom factors are known and then empties this same list object.
     */
    private LinkedList<String> annotationList = new LinkedList<>();
    /** 激光笔（图片）尺寸*/
    public enum LaserPenSize {
        DEFAULT, MIDDLE, MAX;
    }

    /**
     * An image plus the rectangle, in view pixels, it is stretched into on the buffer; gravity
     * CENTER marks beans that onMeasure refits when the view size changes.
     */
    public static class BitmapBean {
        private Bitmap bitmap;
        @MGravity
        private int gravity;
        private int left;
        private int top;
        private int right;
        private int bottom;

        public BitmapBean(Bitmap bitmap, int left, int top, int right, int bottom) {
            this.bitmap = bitmap;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.gravity = Gravity.NO_GRAVITY;
        }

        public BitmapBean(Bitmap bitmap, int gravity, int left, int top, int right, int bottom) {
            this.bitmap = bitmap;
            this.gravity = gravity;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        @MGravity
        public int getGravity() {
            return gravity;
        }

        public void setGravity(@MGravity int gravity) {
            this.gravity = gravity;
        }

        @Override
        public String toString() {
            return "BitmapBean{" +
                    "bitmap=" + bitmap +
                    ", gravity=" + gravity +
                    ", left=" + left +
                    ", top=" + top +
                    ", right=" + right +
                    ", bottom=" + bottom +
                    '}';
        }
    }

    /**
     * One annotation as drawn here: the annotation data, the paint it uses, a cached Path and the
     * raw pointList gathered while drawing. The Paint constructor copies the given paint and
     * starts an empty path; the JSON constructor builds its own paint and leaves mPath null, so
     * the path-based draw methods build the path from the annotation points on first use.
     */
    public class DrawViewBean {
        private String id;
        private Path mPath;
        /** 画笔样式 */
        private Paint mPaint;
        private float mLastX;
        private float mLastY;
        private String text;
        private MAnnotationInternal.AnnotationStr annotation;
        /**
         * Points gathered locally, in view pixels; preparePoints copies them into the annotation
         * when it has none. The path-building draw methods also append outline vertices here
         * through pathMoveTo and pathLineTo.
         */
        public List<MAnnotationInternal.AnnotationStr.MPoint> pointList = new ArrayList<>();

        /**
         * Copies the paint so later changes to the view's shared mPaint, as in setToolType, do not
         * restyle this bean; the annotation must be non-null because its id is read at once.
         */
        public DrawViewBean(Paint paint, MAnnotationInternal.AnnotationStr annotation) {
            this.mPath = new Path();
            this.mPaint = new Paint(paint);
            this.annotation = annotation;
            this.id = annotation.getAnnotationbase().getAnnotation_id_();
        }

        public DrawViewBean(String annotation) {
            // Parses the JSON, then builds a paint from the annotation's own colors and width; the
            // width goes through sp2px, so a stored width of 3 is drawn as 3 sp converted to
            // pixels.
            this.annotation = parseJsonWithGson(annotation, MAnnotationInternal.AnnotationStr.class);
            this.id = this.annotation.getAnnotationbase().getAnnotation_id_();
            MAnnotationInternal.AnnotationStr.Annotationbase.MColor mColor = this.annotation.getAnnotationbase().getLine_color_();
            MAnnotationInternal.AnnotationStr.Annotationbase.MColor fillColor = this.annotation.getAnnotationbase().getFill_color_();
            int lineColor = Color.argb(mColor.getA(), mColor.getR(), mColor.getG(), mColor.getB());
            int fillColorInt = Color.argb(fillColor.getA(), fillColor.getR(), fillColor.getG(), fillColor.getB());
            int toolType = this.annotation.getAnnotationbase().getTool_type_();
            /**
             * 创建一个画笔
             */
            int lineWidth = MWhiteboard.DisplayDimension.sp2px(context, this.annotation.getAnnotationbase().getLine_width_());
            // TEXT annotations with text info get a bold paint sized by font_size, used as pixels
            // without sp2px, in the font color or else the line color; the first content string
            // becomes the bean's text.
            if (toolType == ToolType.TEXT.getCode() && this.annotation.getAnnotationbase().getTxtinfo() != null) {
                MAnnotationInternal.AnnotationStr.Annotationbase.Txtinfo txtinfo = this.annotation.getAnnotationbase().getTxtinfo();
                List<String> contents = txtinfo.getContents();
                if (contents != null && contents.size() > 0) {
                    setText(contents.get(0));
                }
                int fontSize = txtinfo.getFont_size();
                this.mPaint = new Paint();
                this.mPaint.setTextSize(fontSize);
                MAnnotationInternal.AnnotationStr.Annotationbase.Txtinfo.FontColor fontColor = txtinfo.getFontColor();
                this.mPaint.setColor(fontColor != null ? Color.argb(fontColor.getA(),fontColor.getR(),fontColor.getG(),fontColor.getB()) : lineColor);
                this.mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else
                this.mPaint = getPaint(lineWidth, lineColor, fillColorInt);
        }

        /**
         * Starts a new subpath and records the point; mLastX and mLastY seed the smoothing in
         * pathQuadTo. Does nothing while mPath is null, as for JSON-built beans before a draw
         * method creates a path.
         */
        public void pathMoveTo(int x, int y) {
            if (mPath != null) {
                mPath.moveTo(x, y);
                pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
                mLastX = x;
                mLastY = y;
            }
        }

        /**
         * Adds a straight segment and records the point but leaves mLastX and mLastY unchanged, so
         * a later pathQuadTo would curve from the last moveTo or quadTo point.
         */
        public void pathLineTo(int x, int y) {
            if (mPath != null) {
                mPath.lineTo(x, y);
                pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
            }
        }

        /**
         * Smooths freehand strokes by using the previous sample as control point and ending at the
         * midpoint to the new one: with last (0, 0) and new (10, 20) it adds quadTo(0, 0, 5, 10).
         * An empty pointList, meaning no pathMoveTo yet, makes it do nothing, and the drawn path
         * trails the newest sample by half a segment.
         */
        public void pathQuadTo(int x, int y) {
            if (mPath != null && pointList.size() != 0) {
                pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
            }
        }

        /**
         * Records a point without touching the path; used by shapes drawn from annotation points
         * rather than from mPath.
         */
        public void addPoint(int x, int y) {
            pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
        }

        /**
         * Copies the coordinates into the existing point object, keeping its identity; an index
         * past the end is ignored.
         */
        public void setPointWithIndex(int index, MAnnotationInternal.AnnotationStr.MPoint point) {
            if (pointList.size() > index) {
                pointList.get(index).setPoint(point);
            }
        }

        /**
         * Fills the annotation's points from pointList only if it has none yet, so later pointList
         * changes must be copied into the points by the caller, as the round laser handler does.
         */
        public boolean preparePoints() {
            if (annotation.getPoints() == null) {
                // An arrow with line_arrow 4 is reduced to its first and last samples, which needs
                // at least one point in pointList; because LOCAL_ARROW and LINE share code 2, this
                // also applies to any LINE annotation with that arrow value.
                if (annotation.getAnnotationbase().getTool_type_() == ToolType.LOCAL_ARROW.code && annotation.getAnnotationbase().getLine_arrow_() == 4) {
                    MAnnotationInternal.AnnotationStr.MPoint[] points = new MAnnotationInternal.AnnotationStr.MPoint[2];
                    points[0] = new MAnnotationInternal.AnnotationStr.MPoint(pointList.get(0).getX(), pointList.get(0).getY());
                    points[1] = new MAnnotationInternal.AnnotationStr.MPoint(pointList.get(pointList.size() - 1).getX(), pointList.get(pointList.size() - 1).getY());
                    annotation.setPoints(points);
                } else {
                    // Every other tool sends all samples; an empty pointList gives an empty array,
                    // which the loaders in this class skip because they ignore annotations with no
                    // points.
                    annotation.setPoints(pointList.toArray(new MAnnotationInternal.AnnotationStr.MPoint[0]));
                }
                if (annotation.getPoints() == null)
                    return false;
            }
            return true;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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

        /**
         * Same effect as setPointWithIndex but taking coordinates; ignored unless index is within
         * pointList.
         */
        public void modifyPoint(int index, int X, int Y) {
            if (pointList.size() >= index + 1) {
                MAnnotationInternal.AnnotationStr.MPoint pointWithIndex = pointList.get(index);
                pointWithIndex.setX(X);
                pointWithIndex.setY(Y);
            }
        }

        @Override
        public String toString() {
            return "DrawViewBean{" +
                    "id='" + id + '\'' +
                    ", mPath=" + mPath +
                    ", mPaint=" + mPaint +
                    ", mLastX=" + mLastX +
                    ", mLastY=" + mLastY +
                    ", text='" + text + '\'' +
                    ", annotation=" + annotation +
                    ", pointList=" + pointList +
                    '}';
        }
    }

    public WhiteboardDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // this.context must be assigned before init, which passes it to sp2px and to the
        // GestureDetector.
        init();
    }

    public WhiteboardDrawView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Adopts the board unless its id equals the current boardId. The closing refreshView returns
     * at once here because no buffer exists before onMeasure, so the given strings are drawn later
     * from onMeasure.
     */
    public WhiteboardDrawView(Context context, WhiteboardView whiteboardView, MWhiteboard.Whiteboard whiteboard, LinkedList<String> annotationList, boolean isLocalWhiteboard) {
        super(context);
        this.context = context;
        init();
        if (!boardId.equals(whiteboard._boardId)) {
            this.whiteboardView = whiteboardView;
            this.whiteboard = whiteboard;
            this.boardId = whiteboard._boardId;
            this.isLocalWhiteboard = isLocalWhiteboard;
            drawViewBeanMap.clear();
            localDrawViewBeanList.clear();
            this.annotationList = annotationList;
        }
        refreshView();
    }

    public WhiteboardDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 控制白板绘图页面显示与否
     * @param drawToolViewVisible 是否显示白板绘图页面
     */
    public void setDrawToolViewVisible(boolean drawToolViewVisible) {
        // Switches onTouchEvent between drawing mode and zoom-and-pan mode. Showing the tools
        // signals a zoom start; hiding them signals a stop only when the view is unzoomed and a
        // start otherwise.
        isDrawToolViewVisible = drawToolViewVisible;
        if (touchEventNotify == null) {
            return;
        }
        if (drawToolViewVisible) {
            touchEventNotify.onStartZoomOperation();
        } else {
            if (scale == 1) {
                touchEventNotify.onStopZoomOperation();
            } else {
                touchEventNotify.onStartZoomOperation();
            }
        }
    }

    public void setUserId(String userId) {
        // createAnnotation returns null while this is empty, and the loaders compare it with each
        // annotation's user id to fill localDrawViewBeanList.
        this.userId = userId;
    }

    /**
     * True routes touches to the drawing tools; false routes them to pinch zoom, panning and the
     * tap detector.
     */
    public boolean isDrawToolViewVisible = true;//默认显示

    /**
     * Sets defaults: the red line color, a 3 sp stroke paint, the POLY_LINE tool and the
     * code-to-tool map; the gesture listener acts only on confirmed single taps.
     */
    private void init() {
        setDrawingCacheEnabled(true);
        lineColor = getResources().getColor(R.color.rtc_red);
        mPaint = getPaint(MWhiteboard.DisplayDimension.sp2px(context, 3), lineColor);
        toolType = ToolType.POLY_LINE;
        lineWidth = 3;
        initAnnotation2ToolType();
        myGestureDetectorListener = new MyGestureDetectorListener();
        gestureDetector = new GestureDetector(context, myGestureDetectorListener);
    }

    /**
     * Maps board coordinates to view pixels by dividing by the zoom factors and truncating; with
     * factorZoomX 1.5 a remote x of 300 becomes 200. Returns new MPoint objects and leaves the
     * input array unchanged.
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] pointsRemote2Local(MAnnotationInternal.AnnotationStr.MPoint[] points) {
        MAnnotationInternal.AnnotationStr.MPoint[] localPoints = new MAnnotationInternal.AnnotationStr.MPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            localPoints[i] = new MAnnotationInternal.AnnotationStr.MPoint();
            localPoints[i].setX((int) (points[i].getX() / factorZoomX));
            localPoints[i].setY((int) (points[i].getY() / factorZoomY));
        }
        return localPoints;
    }

    /**
     * Inverse of pointsRemote2Local: multiplies by the zoom factors and truncates, so a local x of
     * 200 at factor 1.5 is sent as 300.
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] pointsLocal2Remote(MAnnotationInternal.AnnotationStr.MPoint[] points) {
        MAnnotationInternal.AnnotationStr.MPoint[] remotePoints = new MAnnotationInternal.AnnotationStr.MPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            remotePoints[i] = new MAnnotationInternal.AnnotationStr.MPoint();
            remotePoints[i].setX((int) (points[i].getX() * factorZoomX));
            remotePoints[i].setY((int) (points[i].getY() * factorZoomY));
        }
        return remotePoints;
    }

    /**
     * Board aspect ratio, width over height, set by onMeasure in KEEP_WIDTH_HEIGHT_RATIO mode.
     */
    private float factor;

    public void setParams(WhiteboardView whiteboardView,
                          MWhiteboard.Whiteboard whiteboard, LinkedList<String> annotationList, boolean isLocalWhiteboard) {
        /** 加载画图数据及进行数据更新*/
        Tlog.i(TAG, "boardId: " + boardId + ", whiteboard._boardId: " + whiteboard._boardId);
        // Adopts a new board only when none is set or the id differs; calling again with the same
        // board keeps the loaded beans and only redraws. The passed list is kept by reference and
        // emptied by onMeasure after conversion.
        if (TextUtils.isEmpty(boardId)
                || !this.boardId.equals(whiteboard._boardId)) {
            Tlog.i(TAG, "init params.");
            this.whiteboardView = whiteboardView;
            this.whiteboard = whiteboard;
            this.boardBackgroundColor = Color.argb(whiteboard._a, whiteboard._r, whiteboard._g, whiteboard._b);
            this.setBackgroundColor(boardBackgroundColor);
            this.boardId = whiteboard._boardId;
            this.isLocalWhiteboard = isLocalWhiteboard;
            drawViewBeanMap.clear();
            localDrawViewBeanList.clear();
            this.annotationList = annotationList;
        }
        refreshView();
    }

    protected void setDrawType(WhiteboardView.DrawType drawType) {
        this.drawType = drawType;
    }

    /**
     * 更新画图数据
     *
     * @param annotationList
     */
    public void updateAnnotation(LinkedList<String> annotationList) {
        // Replaces every bean with the given strings, converting points with the current zoom
        // factors and listing as local those whose user id matches; strings with no points are
        // skipped. Reads the board's ARGB, so whiteboard must be set.
        drawViewBeanMap.clear();
        localDrawViewBeanList.clear();
        for (String annotation : annotationList) {
            DrawViewBean drawViewBean = new DrawViewBean(annotation);
            if (drawViewBean.annotation.points == null || drawViewBean.annotation.points.length == 0) {
                continue;
            }
            MAnnotationInternal.AnnotationStr.MPoint[] points = pointsRemote2Local(drawViewBean.annotation.points);
            drawViewBean.annotation.setPoints(points);
            drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
            if (userId.equals(drawViewBean.getAnnotation().getAnnotationbase().user_id_)) {
                localDrawViewBeanList.add(drawViewBean.getId());
            }
        }
        /** 背景色*/
        bgColor = Color.argb(whiteboard._a, whiteboard._r, whiteboard._g, whiteboard._b);
        refreshView();
    }

    public void reConnect() {
        // Re-sends every local annotation through uploadAnnotation when a callback is set; ids
        // whose bean is gone are skipped.
        if (upLoadAnnotationCallback != null) {
            for (String id : localDrawViewBeanList) {
                DrawViewBean bean = drawViewBeanMap.get(id);
                if (bean != null) {
                    uploadAnnotation(bean);
                }
            }
        }
    }

    private boolean debugModel;

    public void openDebug(boolean debug) {
        this.debugModel = debug;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Frees the buffer; afterwards refreshView does nothing and onDraw shows only the
        // background until onMeasure builds a new buffer.
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
            mBufferBitmap = null;
            Tlog.i(TAG, "drawView -> onRecycle() -> mBufferBitmap.recycle()");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Recycles any old buffer and makes a new ARGB_8888 bitmap and canvas at w by h; onMeasure
     * calls it only with nonzero sizes, since createBitmap rejects zero.
     */
    private void initBuffer(int w, int h) {
        Tlog.i(TAG, "initBuffer, width=" + w + ", height=" + h);
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
            mBufferBitmap = null;
        }
        mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);
    }

    /**
     * Size the view takes, computed in onMeasure; also the frame getBitmapBean fits images into
     * and the unzoomed size that onDraw scales the layout from.
     */
    private int calWidth;
    private int calHeight;
    private int curDistance;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a host view there is nothing to size against, so the view collapses to 0 by 0
        // and no buffer is built.
        if (whiteboardView == null) {
            if (debugModel)
                Tlog.i(TAG, "setMeasuredDimension(0, 0)");
            setMeasuredDimension(0, 0);
            return;
        }
        float zoomX = 1.0f;
        float zoomY = 1.0f;
        int w2 = whiteboardView.getCalWidth();
        int h2 = whiteboardView.getCalHeight();
        // Without a board the zoom factors stay 1, so remote and local coordinates are the same.
        if (whiteboard == null) {
            calWidth = w2;
            calHeight = h2;
        } else {
            int w1 = whiteboard._width;
            int h1 = whiteboard._height;
            switch (drawType) {
                // Fills the host area and stretches the board into it, so the axes can zoom
                // differently: a 1920 by 1080 board in a 960 by 720 area gives zoomX 2 and zoomY
                // 1.5.
                case FOLLOW_SETTING_SIZE:
                    calWidth = w2;
                    calHeight = h2;
                    zoomX = (float) w1 / calWidth;
                    zoomY = (float) h1 / calHeight;
                    break;
                // Letterboxes to the board's ratio, comparing ratios by integer cross-products.
                // For a 1600 by 900 board in a 1000 by 1000 area, 1600*1000 > 1000*900, so the
                // width stays 1000, the height becomes (int) (1000 / 1.777...) = 562, and zoomX is
                // 1.6 with zoomY about 1.601.
                case KEEP_WIDTH_HEIGHT_RATIO:
                    factor = (float) w1 / h1;
                    if (w1 * h2 > w2 * h1) {
                        calWidth = w2;
                        calHeight = (int) (calWidth / factor);
                    } else if (w1 * h2 < w2 * h1) {
                        calHeight = h2;
                        calWidth = (int) (calHeight * factor);
                    } else if (w1 * h2 == w2 * h1) {
                        calWidth = w2;
                        calHeight = h2;
                    }
                    zoomX = (float) w1 / calWidth;
                    zoomY = (float) h1 / calHeight;
                    break;
            }
            if (debugModel)
                Tlog.i(TAG, "onMeasure : w2 = " + w2 + ", h2 = " + h2 + "; w1 = " + w1 + ", h1 = " + h1
                        + "; zoomX = " + factorZoomX + ", zoomY = " + factorZoomY + ", factor = " + factor);
        }
        // Rebuilds the buffer and records the new size when the size, either zoom factor or the
        // buffer's presence changed, which also covers the first measure after a detach freed it.
        if (calWidth != curWidth
                || calHeight != curHeight
                || mBufferBitmap == null
                || this.factorZoomX != zoomX
                || this.factorZoomY != zoomY) {
            curWidth = calWidth;
            curHeight = calHeight;
            setMeasuredDimension(calWidth, calHeight);
            /** 屏幕方向变化时重置缩放和平移*/
            if (orientation != context.getResources().getConfiguration().orientation) {
                isOrientationChange = true;
            } else {
                isOrientationChange = false;
            }
            // On a rotation zoom and pan go back to identity, and isOrientationChange makes the
            // path-caching draw methods rebuild their paths on the next refresh; the check only
            // runs when one of the conditions above holds.
            if (isOrientationChange) {
                orientation = context.getResources().getConfiguration().orientation;
                scale = 1f;
                sumX = 0;
                sumY = 0;
            }
            // A zero size leaves any existing buffer in place.
            if (calWidth != 0 && calHeight != 0) {
                initBuffer(calWidth, calHeight);
            }
            // Centred bitmaps are laid out again so they fit the new calWidth and calHeight. Beans
            // with any other gravity keep their given position and size.
            if (bitmapList.size() > 0) {
                List<BitmapBean> bitmapBeans = new ArrayList<>();
                for (BitmapBean bitmapBean : bitmapList) {
                    BitmapBean bb = bitmapBean.getGravity() == Gravity.CENTER
                            ? getBitmapBean(bitmapBean.getBitmap(), bitmapBean.getGravity()) : bitmapBean;
                    bitmapBeans.add(bb);
                }
                bitmapList.clear();
                bitmapList.addAll(bitmapBeans);
            }
        }

        // Pending strings are converted here, after the zoom factors are stored, because
        // pointsRemote2Local reads those fields. Existing beans are kept and ones with the same id
        // are replaced; the list is then emptied so this runs once. The board's ARGB is read, so a
        // board must be set.
        if (annotationList.size() > 0) {
            this.factorZoomX = zoomX;
            this.factorZoomY = zoomY;
            for (String annotation : annotationList) {
                DrawViewBean drawViewBean = new DrawViewBean(annotation);
                if (drawViewBean.annotation.points == null || drawViewBean.annotation.points.length == 0) {
                    continue;
                }

                MAnnotationInternal.AnnotationStr.MPoint[] points = pointsRemote2Local(drawViewBean.annotation.points);
                drawViewBean.annotation.setPoints(points);
                drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                if (userId.equals(drawViewBean.getAnnotation().getAnnotationbase().user_id_)) {
                    localDrawViewBeanList.add(drawViewBean.getId());
                }
            }
            annotationList.clear();
            bgColor = Color.argb(whiteboard._a, whiteboard._r, whiteboard._g, whiteboard._b);
            refreshView();
        } else if (this.factorZoomX != zoomX || this.factorZoomY != zoomY) {
            if (whiteboardView == null) {
                return;
            }
            LinkedList<String> annotations = whiteboardView.getLines();
            this.factorZoomX = zoomX;
            this.factorZoomY = zoomY;
            // 持有的所有画图保存对象清空
            drawViewBeanMap.clear();
            localDrawViewBeanList.clear();
            for (String annotation : annotations) {
                DrawViewBean drawViewBean = new DrawViewBean(annotation);
                if (drawViewBean.annotation.points == null || drawViewBean.annotation.points.length == 0) {
                    continue;
                }

                MAnnotationInternal.AnnotationStr.MPoint[] points = pointsRemote2Local(drawViewBean.annotation.points);
                drawViewBean.annotation.setPoints(points);
                // Round laser beans also get their two points copied into pointList, because
                // onTouchEventLaserRound moves and resizes through pointList; the last such bean
                // becomes laserPen.
                if (drawViewBean.getAnnotation().getAnnotationbase().getTool_type_() == ToolType.LASER_ROUND.getCode()) {
                    if (points.length == 2) {
                        drawViewBean.addPoint(points[0].getX(), points[0].getY());
                        drawViewBean.addPoint(points[1].getX(), points[1].getY());
                    }
                }
                drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                if (userId.equals(drawViewBean.getAnnotation().getAnnotationbase().user_id_)) {
                    localDrawViewBeanList.add(drawViewBean.getId());
                }
                if (drawViewBean.getAnnotation().getAnnotationbase().getTool_type_() == ToolType.LASER_ROUND.getCode()) {
                    laserPen = drawViewBean;
                }
            }
            refreshView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before a buffer exists, or after it is recycled, only the board background is painted.
        if (mBufferBitmap == null || mBufferBitmap.isRecycled()) {
            canvas.drawColor(boardBackgroundColor);
            return;
        }
        // Both points start non-null and are only ever replaced by new points, so this step runs
        // on every draw: the layout is resized to the zoomed size and the canvas scaled about the
        // midpoint of the two recorded fingers.
        if (p1 != null && p2 != null) {
            scalePoint.setX((p1.getX() + p2.getX()) / 2);
            scalePoint.setY((p1.getY() + p2.getY()) / 2);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = (int) (calWidth * scale);
            layoutParams.height = (int) (calHeight * scale);
            setLayoutParams(layoutParams);
            canvas.scale(scale, scale, scalePoint.getX(), scalePoint.getY());
        }
        // The translate is applied when either offset is non-zero.
        if (sumX != 0 || sumY != 0)
            canvas.translate(sumX, sumY);
        // Finished strokes come from the buffer; a stroke still being drawn is painted on top from
        // its path, since it is not yet in drawViewBeanMap. Ellipse and rectangle beans enter the
        // map at ACTION_DOWN and so are drawn only from the buffer.
        canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        if (drawViewBean != null && !drawViewBeanMap.containsKey(drawViewBean.getId())) {
            canvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTouchEventNotify(IWhiteboardTouchEventNotify touchEventNotify) {
        this.touchEventNotify = touchEventNotify;
    }

    private MyGestureDetectorListener myGestureDetectorListener;
    private GestureDetector gestureDetector;
    private boolean hasSendStartZoomNotify;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInterceptTouchEvent) {
            return false;
        }
        int actionMasked = event.getActionMasked();
        // Drawing mode dispatches on the current tool; zoom mode feeds the scale-and-pan handler
        // and the tap detector.
        if (isDrawToolViewVisible) {
            // Undoes onDraw's scale about scalePoint and then its pan: x = (screenX + pivotX *
            // (scale - 1)) / scale - sumX. With scale 2, pivot x 100, sumX 10 and a touch at 300,
            // x is (300 + 100) / 2 - 10 = 190, and drawing 190 maps back to 2 * (190 + 10 - 100) +
            // 100 = 300.
            x = (int) ((event.getX() + scalePoint.getX() * (scale - 1)) / scale - sumX);
            y = (int) ((event.getY() + scalePoint.getY() * (scale - 1)) / scale - sumY);
            // Touches left of or above the board clamp to 0; onTouchEventLine treats reaching 0 as
            // hitting the border.
            x = Math.max(x, 0);
            y = Math.max(y, 0);
            switch (toolType) {
                case RUBBER_LINE:
                    onTouchEventRubber(actionMasked);
                    break;
                case LASER_ROUND:
                    onTouchEventLaserRound(event);
                    break;
                case LASER_PEN:
                    onTouchEventLaserPen(actionMasked);
                    break;
                case ELLIPSE:
                case RECTANGLE:
                    onTouchEventEllipseRectangle(actionMasked);
                    break;
                // TEXT only records the tap position in x and y; the detector reports confirmed
                // taps, and drawText(String) later places its text at these coordinates.
                case TEXT:
                    gestureDetector.onTouchEvent(event);
                    return true;
                default:
                    onTouchEventLine(actionMasked);
                    break;
            }
            invalidate();
        } else {
            onTouchScaleAndTranslate(event);
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public WhiteboardDrawView enableInterceptTouchEvent(boolean intercept) {
        Tlog.i(TAG, "enableInterceptTouchEvent: " + intercept);
        this.isInterceptTouchEvent = intercept;
        return this;
    }

    public boolean isInterceptTouchEvent() {
        return isInterceptTouchEvent;
    }

    /**
     * 计算p1到p2的距离
     *
     * @param p1
     * @param p2
     * @return
     */
    private int getPointsDistance(MAnnotationInternal.AnnotationStr.MPoint p1, MAnnotationInternal.AnnotationStr.MPoint p2) {
        // Euclidean distance truncated to an int; squaring in double avoids int overflow for large
        // differences. Points (0, 0) and (3, 4) give 5.
        int x = Math.abs(p1.getX() - p2.getX());
        int y = Math.abs(p1.getY() - p2.getY());
        return (int) Math.sqrt((double) x * x + (double) y * y);
    }

    public static float getScale() {
        return scale;
    }

    /**
     * Pinch zoom and one-finger pan for the whole view. Each two-finger move adds the change in
     * finger distance divided by 600 to scale, so spreading the fingers 60 pixels between moves
     * adds 0.1, and the result is clamped to 1 through 3. Panning adds 0.6 of each finger movement
     * to sumX and sumY, only while zoomed and only in touches with no pinch.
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
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only pointer id 1 starts a pinch; resetting distanceOrg makes the first
                // two-finger move take a baseline and change nothing. Any other joining pointer
                // drops the state to IDLE.
                if (event.getPointerId(index) == 1) {
                    p2 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(), (int) event.getY());
                    points = 2;
                    distanceOrg = -1;
                    scaleOrTranslate = ScaleOrTranslate.SCALE;
                } else {
                    scaleOrTranslate = ScaleOrTranslate.IDLE;
                    points = 10000;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerCount = event.getPointerCount();
                if (pointerCount == 2
                        && event.getPointerCount() == 2) {
                    isScaleOperation = true;
                    isScaleAndTranslate = true;
                    // Pointer ids 0 and 1 are looked up by id, so their indices follow the fingers
                    // even if the event reorders them.
                    int index1 = event.findPointerIndex(0);
                    int index2 = event.findPointerIndex(1);
                    MAnnotationInternal.AnnotationStr.MPoint p1 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(index1),
                            (int) event.getY(index1));
                    MAnnotationInternal.AnnotationStr.MPoint p2 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(index2),
                            (int) event.getY(index2));
                    curDistance = getPointsDistance(p1, p2);
                    if (distanceOrg == -1) {
                        distanceOrg = curDistance;
                    }
                    float oldScale = scale;
                    scale += (float) (this.curDistance - this.distanceOrg) / 600;
                    distanceOrg = curDistance;
                    // Returning to 1 also resets the pan, so an unzoomed board is never shown
                    // offset.
                    if (scale <= 1f) {
                        sumX = 0;
                        sumY = 0;
                        scale = 1f;
                    } else if (scale > 3f) {
                        scale = 3f;
                    }
                    if (oldScale != scale) {
                        invalidate();
                    }
                    // The start notice is sent once per zoom-in; the stop notice goes out on every
                    // two-finger move that leaves scale at 1.
                    if (touchEventNotify != null) {
                        if (scale == 1f) {
                            hasSendStartZoomNotify = false;
                            touchEventNotify.onStopZoomOperation();
                        } else {
                            if (!hasSendStartZoomNotify) {
                                hasSendStartZoomNotify = true;
                                touchEventNotify.onStartZoomOperation();
                            }
                        }
                    }
                } else {
                    if (pointerCount == 1) {
                        // Deltas are taken from the last panned position, so the first pan move
                        // measures from the ACTION_DOWN point.
                        if (scale != 1.0f && !isScaleOperation) {
                            sumX += ((cx - lastX) * 0.6f);
                            sumY += ((cy - lastY) * 0.6f);
                            lastX = cx;
                            lastY = cy;
                            invalidate();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                // isScaleOperation survives ACTION_POINTER_UP so the finger left after a pinch
                // does not start panning; only ACTION_UP clears it.
                if (isScaleOperation) {
                    isScaleOperation = false;
                }
                isScaleAndTranslate = false;
                scaleOrTranslate = ScaleOrTranslate.IDLE;
                points = 10000;
                break;
        }
    }

    /**
     * IDLE, TRANSLATE and SCALE are set by the zoom handler; the two LOCKED phases are set only by
     * onTouchEventLaserRound.
     */
    private enum ScaleOrTranslate {
        IDLE,
        TRANSLATE,
        SCALE,
        TRANSLATE_LOCKED,
        SCALE_LOCKED,
        ;
    }

    /**
     * Erases at most one annotation per touch event: only ids in localDrawViewBeanList are
     * examined, and the first one the point hits is removed, redrawn at once and reported through
     * onUploadRemoveAnnotation.
     */
    public void onTouchEventRubber(int actionMasked) {
        if (rubberIsBeasy) {
            return;
        }
        rubberIsBeasy = true;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                for (String id : localDrawViewBeanList) {
                    DrawViewBean drawViewBean = drawViewBeanMap.get(id);
                    boolean isRel = false;
                    if (drawViewBean == null) {
                        continue;
                    }
                    // An annotation without points cannot be hit-tested, so the first such one
                    // found is dropped outright, reported, and the pass ends without a redraw.
                    MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
                    if (points == null) {
                        drawViewBeanMap.remove(drawViewBean.id);
                        localDrawViewBeanList.remove(drawViewBean.id);
                        if (upLoadAnnotationCallback != null) {
                            upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, drawViewBean.getId());
                        }
                        rubberIsBeasy = false;
                        return;
                    }
                    int toolType = drawViewBean.getAnnotation().getAnnotationbase().getTool_type_();
                    ToolType beanToolType = WhiteboardDrawView.this.getToolTypeByCode(toolType);
                    if (beanToolType == null) {
                        continue;
                    }
                    // Only ellipses, rectangles, text, straight lines and freehand strokes can be
                    // hit; other tool types leave isRel false.
                    switch (beanToolType) {
                        case ELLIPSE:
                        case RECTANGLE:
                            // |x - x0| + |x - x1| equals |x0 - x1| exactly when x lies between x0
                            // and x1, so this is a bounding-box test: with x0 10 and x1 50, x 30
                            // gives 20 + 20 = 40 and hits, while x 60 gives 50 + 10 = 60 and
                            // misses.
                            if (points.length == 2
                                    && Math.abs(x - points[0].getX())
                                    + Math.abs(x - points[1].getX()) <= Math.abs(points[0].getX() - points[1].getX())
                                    && Math.abs(y - points[0].getY())
                                    + Math.abs(y - points[1].getY()) <= Math.abs(points[0].getY() - points[1].getY())) {
                                isRel = true;
                            }
                            break;
                        case TEXT:
                            if (TextUtils.isEmpty(drawViewBean.getText()) || points.length == 0) {
                                break;
                            }
                            // Text is tested against its measured bounds placed at the baseline
                            // origin points[0]; bounds.top is negative, so rect.top lies above the
                            // baseline.
                            int termX = points[0].getX();
                            int termY = points[0].getY();
                            Rect bounds = new Rect();
                            Rect rect = new Rect();
                            drawViewBean.getmPaint().getTextBounds(drawViewBean.getText(), 0, drawViewBean.getText().length() - 1, bounds);
                            rect.left = termX + bounds.left;
                            rect.right = termX + bounds.right;
                            rect.top = termY + bounds.top;
                            rect.bottom = termY + bounds.bottom;
                            if (Math.abs(x - rect.left)
                                    + Math.abs(x - rect.right) <= Math.abs(rect.left - rect.right)
                                    && Math.abs(y - rect.top)
                                    + Math.abs(y - rect.bottom) <= Math.abs(rect.top - rect.bottom)) {
                                isRel = true;
                            }
                            break;
                        case LINE:
                            // distancePoint2Line returns a squared distance, so 1400 accepts
                            // points within about 37.4 pixels of the segment.
                            if (distancePoint2Line(new MAnnotationInternal.AnnotationStr.MPoint(x, y), points[0], points[1]) < 1400) {
                                isRel = true;
                            }
                            break;
                        case FLUORESCENT_PEN:
                        case POLY_LINE:
                            // A freehand stroke is hit when any recorded sample lies within 60
                            // pixels; the gaps between samples are not tested.
                            for (MAnnotationInternal.AnnotationStr.MPoint mPoint : points) {
                                if (Math.sqrt(Math.pow(Math.abs(mPoint.getX() - x), 2) + Math.pow(Math.abs(mPoint.getY() - y), 2)) < 60) {
                                    isRel = true;
                                    break;
                                }
                            }
                            break;
                    }
                    // The loop breaks right after removing from localDrawViewBeanList, which keeps
                    // the for-each from advancing over the list it just changed.
                    if (isRel) {
                        drawViewBeanMap.remove(id);
                        localDrawViewBeanList.remove(id);
                        refreshView();
                        if (upLoadAnnotationCallback != null) {
                            upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, id);
                        }
                        break;
                    }
                }
                rubberIsBeasy = false;
                return;
            }
        }
        rubberIsBeasy = false;
    }

    /**
     * Rebuilds the laser pen on every move: its two points are the touch and a point 200 pixels
     * further right and down, the annotation's points are nulled so preparePoints copies the new
     * pair, and each move is uploaded and redrawn. drawLaserPen centres its image on the first
     * point. Without an upload callback preparePoints is not called, so the points stay null and
     * drawLaserPen skips the bean.
     */
    public void onTouchEventLaserPen(int actionMasked) {
        switch (actionMasked) {
            case MotionEvent.ACTION_MOVE: {
                if (laserPen == null) {
                    laserPen = new DrawViewBean(mPaint, createAnnotation());
                } else {
                    laserPen.getPointList().clear();
                    laserPen.getAnnotation().setPoints(null);
                }
                laserPen.addPoint(x, y);
                laserPen.addPoint(x + 200, y + 200);
                uploadAnnotation(laserPen);
                drawViewBeanMap.put(laserPen.getId(), laserPen);
                refreshView();
                break;
            }
        }
    }

    /**
     * The one laser bean shared by the LASER_PEN and LASER_ROUND tools; setToolType takes it out
     * of or puts it back into drawViewBeanMap when the tool changes.
     */
    private DrawViewBean laserPen;
    private String laserPenId;

    /**
     * 画圆形激光笔的处理方法
     *
     * @param e
     */
    public void onTouchEventLaserRound(MotionEvent e) {
        // Moves and resizes one circle. On ACTION_DOWN with no laser bean, or one no longer in
        // drawViewBeanMap, a 160-pixel square is centred on the touch. A one-finger drag lasting
        // 200 ms locks the gesture into moving, a second finger before then locks it into
        // resizing, and the bean is uploaded only on ACTION_UP.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (laserPen == null
                        || !drawViewBeanMap.containsKey(laserPen.getId())) {
                    laserPen = new DrawViewBean(mPaint, createAnnotation());
                    laserPen.addPoint(x - LASER_ROUND_RADIUS, y - LASER_ROUND_RADIUS);
                    laserPen.addPoint(x + LASER_ROUND_RADIUS, y + LASER_ROUND_RADIUS);
                    laserPen.preparePoints();
                    drawViewBeanMap.put(laserPen.getId(), laserPen);
                    localDrawViewBeanList.add(laserPen.getId());
                }
                // 按下后按移动继续处理
                e.setAction(MotionEvent.ACTION_MOVE);
            }
            // ACTION_DOWN has no break and falls into this case, so the touch position is applied
            // at once; its setAction call also rewrites the event the caller holds.
            case MotionEvent.ACTION_MOVE: {
                int pointerCount = e.getPointerCount();
                switch (pointerCount) {
                    case 2: {
                        // Once a drag is locked, extra fingers are ignored for the rest of the
                        // gesture.
                        if (scaleOrTranslate == ScaleOrTranslate.TRANSLATE_LOCKED) {
                            return;
                        }
                        if (e.getPointerCount() == 2) {
                            scaleOrTranslate = ScaleOrTranslate.SCALE_LOCKED;
                            int index1 = e.findPointerIndex(0);
                            int index2 = e.findPointerIndex(1);
                            MAnnotationInternal.AnnotationStr.MPoint p1 = new MAnnotationInternal.AnnotationStr.MPoint((int) e.getX(index1),
                                    (int) e.getY(index1));
                            MAnnotationInternal.AnnotationStr.MPoint p2 = new MAnnotationInternal.AnnotationStr.MPoint((int) e.getX(index2),
                                    (int) e.getY(index2));
                            List<MAnnotationInternal.AnnotationStr.MPoint> laserPenPoints = laserPen.getPointList();
                            int curDistance = getPointsDistance(p1, p2);
                            // The first two-finger move only records the baseline: finger
                            // distance, both corners and the width between them.
                            if (distanceOrg == -1) {
                                distanceOrg = curDistance;
                                orgP1.setPoint(laserPenPoints.get(0));
                                orgP2.setPoint(laserPenPoints.get(1));
                                diameterOrg = Math.abs(orgP1.getX() - orgP2.getX());
                                return;
                            }
                            int diameterCurProgram = Math.abs(laserPenPoints.get(0).getX() - laserPenPoints.get(1).getX());
                            int distance = curDistance - distanceOrg;
                            // At a size limit, pushing further rebases instead of resizing, so
                            // reversing direction takes effect immediately rather than after
                            // undoing the overshoot.
                            if ((diameterCurProgram == 500 && distance >= 0) || (diameterCurProgram == 80 && distance <= 0)) {
                                distanceOrg = curDistance;
                                orgP1.setPoint(laserPenPoints.get(0));
                                orgP2.setPoint(laserPenPoints.get(1));
                                diameterOrg = Math.abs(orgP1.getX() - orgP2.getX());
                                return;
                            }

                            // 计算偏移量
                            int offset = 0;
                            // Each corner moves out by the change in finger distance, so the width
                            // grows by twice that and stays within 80 to 500: from width 160, a
                            // change of 100 gives offset 100 and width 360, while a change of 200
                            // would give 560 and is cut to offset (500 - 160) / 2 = 170, width
                            // 500.
                            if (distance * 2 + diameterOrg > 500) {
                                // if offset > limit
                                offset = (500 - diameterOrg) / 2;
                            } else if (distance * 2 + diameterOrg < 80) {
                                offset = (80 - diameterOrg) / 2;
                            } else {
                                offset = distance;
                            }
                            // 设置坐标
                            laserPen.setPointWithIndex(0, new MAnnotationInternal.AnnotationStr.MPoint(orgP1.getX() - offset, orgP1.getY() - offset));
                            laserPen.setPointWithIndex(1, new MAnnotationInternal.AnnotationStr.MPoint(orgP2.getX() + offset, orgP2.getY() + offset));
                            // 修改point
                            laserPen.getAnnotation().getPoints()[0].setPoint(laserPen.getPointList().get(0));
                            laserPen.getAnnotation().getPoints()[1].setPoint(laserPen.getPointList().get(1));

                            // The annotation points are separate objects from pointList and are
                            // what the draw methods read, so both are updated before the redraw;
                            // they exist because ACTION_DOWN ran preparePoints.
                            refreshView();
                        }
                        break;
                    }
                    case 1: {
                        // The first one-finger move starts TRANSLATE and schedules a check 200 ms
                        // later on the main looper; if no second finger has turned the gesture
                        // into SCALE_LOCKED by then, it becomes TRANSLATE_LOCKED and redraws.
                        if (scaleOrTranslate == ScaleOrTranslate.IDLE) {
                            scaleOrTranslate = ScaleOrTranslate.TRANSLATE;

                            /*   延迟锁定   */
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (scaleOrTranslate == ScaleOrTranslate.TRANSLATE || scaleOrTranslate == ScaleOrTranslate.IDLE) {
                                        if (scaleOrTranslate == ScaleOrTranslate.TRANSLATE) {
                                            scaleOrTranslate = ScaleOrTranslate.TRANSLATE_LOCKED;
                                        }
                                        refreshView();
                                    }
                                }
                            }, 200);
                        }

                        // Before the lock the square follows the finger without redrawing; once
                        // locked each move redraws.
                        if (scaleOrTranslate == ScaleOrTranslate.TRANSLATE || scaleOrTranslate == ScaleOrTranslate.TRANSLATE_LOCKED) {
                            if (laserPen == null) {
                                laserPen = new DrawViewBean(mPaint, createAnnotation());
                                laserPen.addPoint(x - LASER_ROUND_RADIUS, y - LASER_ROUND_RADIUS);
                                laserPen.addPoint(x + LASER_ROUND_RADIUS, y + LASER_ROUND_RADIUS);
                            }
                            // The square keeps its size while moving: the value computed holds
                            // half its width, so a 160-wide square at touch (300, 300) spans (220,
                            // 220) to (380, 380).
                            int diameter = Math.abs(laserPen.getPointList().get(0).getX() - laserPen.getPointList().get(1).getX()) / 2;
                            laserPen.setPointWithIndex(0, new MAnnotationInternal.AnnotationStr.MPoint(x - diameter, y - diameter));
                            laserPen.setPointWithIndex(1, new MAnnotationInternal.AnnotationStr.MPoint(x + diameter, y + diameter));
                            if (laserPen.getAnnotation().getPoints() == null) {
                                laserPen.preparePoints();
                            } else {
                                laserPen.getAnnotation().getPoints()[0].setPoint(laserPen.getPointList().get(0));
                                laserPen.getAnnotation().getPoints()[1].setPoint(laserPen.getPointList().get(1));
                            }
                            if (scaleOrTranslate == ScaleOrTranslate.TRANSLATE_LOCKED)
                                refreshView();
                        }
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Clearing the baselines makes the next gesture start fresh; uploading here sends
                // the final position once per touch, with laserPen already set by ACTION_DOWN.
                this.distanceOrg = -1;
                this.diameterOrg = -1;
                uploadAnnotation(laserPen);
                scaleOrTranslate = ScaleOrTranslate.IDLE;
                break;
            }
        }
    }

    /**
     * Drag-to-size shapes: ACTION_DOWN starts a bean with one corner and puts it in
     * drawViewBeanMap at once, so refreshView draws it while dragging; each later event sets the
     * opposite corner, and ACTION_UP uploads it. Moves and ups rely on drawViewBean from a
     * preceding ACTION_DOWN in this tool.
     */
    public void onTouchEventEllipseRectangle(int actionMasked) {
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                drawViewBean = null;
                drawViewBean = new DrawViewBean(mPaint, createAnnotation());
                drawViewBean.addPoint(x, y);
                drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                localDrawViewBeanList.add(drawViewBean.getId());
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                if (drawViewBean.getPointList().size() < 2) {
                    drawViewBean.addPoint(x, y);
                } else {
                    drawViewBean.modifyPoint(1, x, y);
                }
                List<MAnnotationInternal.AnnotationStr.MPoint> pointList = drawViewBean.getPointList();
                // The annotation gets a fresh two-element array each time, so preparePoints at
                // upload finds points already set and keeps them.
                drawViewBean.getAnnotation().setPoints(pointList.toArray(new MAnnotationInternal.AnnotationStr.MPoint[2]));
                refreshView();
                if (actionMasked == MotionEvent.ACTION_UP) {
                    uploadAnnotation(drawViewBean);
                    drawViewBean = null;
                }
                break;
            }
        }
    }
    /**
     *  添加文字
     * @param actionMasked
     */
    public void onTouchEventText(int actionMasked) {
        // Same stroke flow as onTouchEventLine, except that the border is detected on negative
        // coordinates, which are then clamped to 0 before the path grows.
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                reachBorder = false;
                drawViewBean = null;
                drawViewBean = new DrawViewBean(mPaint, createAnnotation());
                drawViewBean.pathMoveTo(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (reachBorder) return;
                if (x < 0 || y < 0)
                    reachBorder = true;
                x = Math.max(x, 0);
                y = Math.max(y, 0);
                localDrawView(drawViewBean);
                break;
            }
            case MotionEvent.ACTION_UP: {
                reachBorder = false;
                drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                localDrawViewBeanList.add(drawViewBean.getId());
                if (drawViewBean != null) mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
                uploadAnnotation(drawViewBean);
                drawViewBean = null;
                break;
            }
        }
    }

    private boolean reachBorder;

    /**
     *  添加线条
     * @param actionMasked
     */
    public void onTouchEventLine(int actionMasked) {
        // Freehand and arrow strokes. ACTION_DOWN starts a new bean at the touch, moves extend it
        // through localDrawView, and ACTION_UP stores it, paints its path onto the buffer and
        // uploads it. Once a move reaches x or y of 0, which the clamping in onTouchEvent produces
        // for touches beyond the top or left edge, later moves are ignored until the next
        // ACTION_DOWN.
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                reachBorder = false;
                drawViewBean = null;
                drawViewBean = new DrawViewBean(mPaint, createAnnotation());
                drawViewBean.pathMoveTo(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (reachBorder) return;
                if (x == 0 || y == 0)
                    reachBorder = true;
                localDrawView(drawViewBean);
                break;
            }
            case MotionEvent.ACTION_UP: {
                reachBorder = false;
                // The path is painted onto the buffer here because the bean now sits in the map,
                // so onDraw no longer draws it separately.
                drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                localDrawViewBeanList.add(drawViewBean.getId());
                if (drawViewBean != null) mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
                uploadAnnotation(drawViewBean);
                drawViewBean = null;
                break;
            }
        }
    }

    /**
     * 创建1个基础的画图数据
     *
     * @return
     */
    private MAnnotationInternal.AnnotationStr createAnnotation() {
        // Builds a new annotation with a random UUID id, the local user, board id, current raw
        // line width, line color and the current tool's code; points are left null for
        // preparePoints to fill. Returns null while userId is empty, and the DrawViewBean
        // constructors need a non-null annotation.
        if (userId == null || userId.equals("")) return null;
        // drawStraightLine reads this value: 1 draws a plain segment, 4 a single arrow, 6 a double
        // arrow, and 0, which every tool but the ones below sends, leaves the path empty.
        int lineArrow = 0;
        String annotationId = UUID.randomUUID().toString();
        String userId = this.userId;
        int lineWidth = this.lineWidth;
        switch (toolType) {
            case POLY_LINE:
            case FLUORESCENT_PEN:
                lineArrow = 1;//荧光笔的状态上传为POLY_LINE
                break;
            case LOCAL_ARROW:
                lineArrow = 4;//箭头以LINE上传，4为单箭头
                break;
            default:
                break;
        }

        MAnnotationInternal.AnnotationStr annotation =
                new MAnnotationInternal.AnnotationStr(
                        new MAnnotationInternal.AnnotationStr.Annotationbase(annotationId,
                                userId,
                                lineWidth,
                                lineArrow,
                                boardId,
                                getCodeByToolType(toolType),
                                new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0),
                                new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0),
                                new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0),
                                new MAnnotationInternal.AnnotationStr.Annotationbase.MColor(0, 255, 255, 255),
                                new MAnnotationInternal.AnnotationStr.Annotationbase.MColor(Color.alpha(lineColor),
                                        Color.red(lineColor),
                                        Color.green(lineColor),
                                        Color.blue(lineColor))), null);
        return annotation;
    }

    /**
     * 根据本地操作，构造画图数据并向上层回调上传字段
     * @param drawViewBean
     */
    private void uploadAnnotation(DrawViewBean drawViewBean) {
        // Does nothing without a callback, not even preparePoints. Otherwise points are converted
        // to board coordinates only for serialization and converted back afterwards, so the bean
        // keeps view pixels. If preparePoints fails, the bean is dropped from both local
        // collections instead.
        if (upLoadAnnotationCallback != null) {
            if (drawViewBean.preparePoints()) {

                drawViewBean.annotation.points = pointsLocal2Remote(drawViewBean.annotation.points);
                upLoadAnnotationCallback.onUploadAddAnnotation(boardId, new Gson().toJson(drawViewBean.annotation));
                drawViewBean.annotation.points = pointsRemote2Local(drawViewBean.annotation.points);
            } else {
                drawViewBeanMap.remove(drawViewBean.id);
                localDrawViewBeanList.remove(drawViewBean.id);
            }
        }
    }

    /**
     * 本地画图（根据x，y坐标）
     *
     * @param drawViewBean
     */
    private void localDrawView(DrawViewBean drawViewBean) {
        // Extends the in-progress stroke: freehand tools add a smoothed segment, and LOCAL_ARROW
        // redraws the whole path as a single arrow from the first sample to the touch while
        // recording each sample. Other tools draw nothing while moving.
        switch (toolType) {
            case POLY_LINE:
            case FLUORESCENT_PEN:
                drawViewBean.pathQuadTo(x, y);
                break;
            case LOCAL_ARROW: {
                Path pathArrow = drawViewBean.mPath;
                pathArrow = getPath4SingleArrow(pathArrow,
                        drawViewBean.pointList.get(0).getX(), drawViewBean.pointList.get(0).getY(), x, y);
                drawViewBean.mPath = pathArrow;
                drawViewBean.addPoint(x, y);
                break;
            }
        }
    }

    /**
     * Switches the tool and moves the shared laser bean in or out of the board: leaving
     * LASER_ROUND removes it from the map and, with a callback, from remote boards; entering
     * LASER_ROUND puts it back, redraws and uploads it; leaving LASER_PEN removes it only when a
     * callback is set.
     */
    public void setToolType(WhiteboardToolView.DrawToolbarObj drawToolBarObj) {
        if (toolType == ToolType.LASER_ROUND && drawToolBarObj.getToolType() != ToolType.LASER_ROUND
                && laserPen != null) {
            drawViewBeanMap.remove(laserPen.getId());
        } else if (toolType != ToolType.LASER_ROUND && drawToolBarObj.getToolType() == ToolType.LASER_ROUND ) {
            if (laserPen != null) {
                drawViewBeanMap.put(laserPen.getId(), laserPen);
                localDrawViewBeanList.add(laserPen.getId());
                refreshView();
                uploadAnnotation(laserPen);
            }
        }
        if (toolType == ToolType.LASER_ROUND && drawToolBarObj.getToolType() != ToolType.LASER_ROUND
                && upLoadAnnotationCallback != null && laserPen != null) {
            refreshView();
            upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, laserPen.getId());
        }
        if (toolType == ToolType.LASER_PEN && drawToolBarObj.getToolType() != ToolType.LASER_PEN
                && upLoadAnnotationCallback != null && laserPen != null) {
            drawViewBeanMap.remove(laserPen.getId());
            refreshView();
            upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, laserPen.getId());
        }

        toolType = drawToolBarObj.getToolType();
        lineWidth = drawToolBarObj.getLineWidth();
        lineColor = drawToolBarObj.getLineColor();
        // The shared paint gets the width converted from sp, while lineWidth keeps the raw value
        // that createAnnotation sends; beans made earlier keep their own paint copies.
        mPaint.setStrokeWidth(MWhiteboard.DisplayDimension.sp2px(context, lineWidth));
        mPaint.setColor(lineColor);
    }

    public ToolType getToolType() {
        return toolType;
    }

    /**
     * 获取画笔
     *
     * @param lineWidth 线宽
     * @param lineColor 线段色
     * @param fillColor 填充色
     * @return
     */
    private Paint getPaint(int lineWidth, int lineColor, int fillColor) {
        // Anti-aliased, round-joined paint; equal line and fill colors turn on FILL_AND_STROKE so
        // the shape is drawn filled, otherwise only the outline is stroked in the line color.
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        if (lineColor == fillColor) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(fillColor);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(lineColor);
        }

        mPaint.setStrokeJoin(Paint.Join.ROUND);// 笔画转弯处处理
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 笔尖处理
        mPaint.setStrokeWidth(lineWidth);// 线宽

        return mPaint;
    }

    /**
     * Stroke-only paint used as the view's shared drawing paint.
     */
    private Paint getPaint(int lineWidth, int fillColor) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(fillColor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);// 笔画转弯处处理
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 笔尖处理
        mPaint.setStrokeWidth(lineWidth);// 线宽
        return mPaint;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 处理画文字动作
     *
     * @param mText
     */
    public void drawText(String mText) {
        // Places text at the last tapped x and y when the TEXT tool is active; empty input or
        // another tool does nothing. The text info is attached before uploadAnnotation serializes
        // the annotation, and the text is painted straight onto the buffer rather than through
        // refreshView.
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        if (toolType == ToolType.TEXT) {
            Paint textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setColor(lineColor);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            DrawViewBean drawViewBean = new WhiteboardDrawView.DrawViewBean(textPaint, createAnnotation());
            drawViewBean.setText(mText);
            drawViewBean.addPoint(x, y);//x轴左边，y轴基线位置
            drawViewBean.addPoint(x, y);//第二个点与第一个点相同
            drawViewBean.preparePoints();
            drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
            localDrawViewBeanList.add(drawViewBean.getId());
            MAnnotationInternal.AnnotationStr.Annotationbase annotationbase = drawViewBean.getAnnotation().getAnnotationbase();
            List<String> contants = new ArrayList<>();
            contants.add(mText);
            // The uploaded font size is the same textSize that the local paint uses.
            annotationbase.setTxtinfo(new MAnnotationInternal.AnnotationStr.Annotationbase.Txtinfo(textSize,new MAnnotationInternal.AnnotationStr.Annotationbase.Txtinfo.FontColor(Color.alpha(lineColor),Color.red(lineColor),Color.green(lineColor),Color.blue(lineColor)),contants));
            uploadAnnotation(drawViewBean);
            drawText(drawViewBean);
        }
    }

    /**
     * 根据传入的DrawViewBean绘制文字
     *
     * @param drawViewBean
     */
    private void drawText(DrawViewBean drawViewBean) {
        // Draws the bean's text with points[0] as the left end of its baseline; beans without
        // points or text are skipped.
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points == null || points.length == 0 || drawViewBean.getText() == null) return;

        mBufferCanvas.drawText(drawViewBean.getText(), points[0].getX(), points[0].getY(), drawViewBean.getmPaint());
        invalidate();
    }

    /**
     * @param mText      要填充的文字
     * @param startX     点1.x
     * @param startY     点1.y
     * @param endX       点2.x
     * @param endY       点2.y
     * @param drawViewBean
     */
    private void drawText(String mText, int startX, int startY, int endX, int endY, DrawViewBean drawViewBean) {
        // Draws a single symbol for SUCCESS and FAILURE at size 60, left-aligned at the smaller x
        // with its baseline at the vertical midpoint: points (10, 20) and (50, 100) put it at x
        // 10, baseline 60. The bean's paint is changed in place and its stroke width ends set to
        // the view's raw lineWidth.
        int minX = Math.min(startX, endX);
        int maxX = Math.max(startX, endX);
        int maxY = Math.max(startY, endY);
        int minY = Math.min(startY, endY);
        int centerY = minY
                + (maxY - minY) / 2;
        drawViewBean.getmPaint().setTextSize(60);
        drawViewBean.getmPaint().setStrokeWidth(5);
        mBufferCanvas.drawText(mText, Math.min(startX, endX), centerY, drawViewBean.getmPaint());
        drawViewBean.getmPaint().setStrokeWidth(lineWidth);
        invalidate();
    }

    /**
     * Rebuilds the path from the annotation points only when none exists or the orientation
     * changed, with the same midpoint smoothing as pathQuadTo; otherwise the cached path, such as
     * one drawn live by a local stroke, is reused.
     */
    private void drawPolyLine(DrawViewBean drawBean) {
        if (drawBean.getmPath() == null || isOrientationChange) {
            drawBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawBean.getAnnotation().getPoints();
            if (points == null) return;
            for (int i = 0; i < points.length; i++) {
                int x = points[i].getX();
                int y = points[i].getY();
                if (i == 0)
                    drawBean.getmPath().moveTo(x, y);
                else {
                    int lastX = points[i - 1].getX();
                    int lastY = points[i - 1].getY();
                    drawBean.getmPath().quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
            }
        }
        mBufferCanvas.drawPath(drawBean.getmPath(), drawBean.getmPaint());
    }

    /**
     * 根据传入的DrawViewBean绘制菱形
     *
     * @param drawViewBean
     */
    private void drawRhomb(DrawViewBean drawViewBean) {
        // Diamond whose corners are the midpoints of the bounding box edges: points (0, 0) and
        // (100, 60) give (0, 30), (50, 0), (100, 30) and (50, 60). The outline is built once and
        // cached, and pathMoveTo and pathLineTo also append these corners to pointList.
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            if (points == null || points.length != 2) return;
            int minX = Math.min(points[0].getX(), points[1].getX());
            int maxX = Math.max(points[0].getX(), points[1].getX());
            int maxY = Math.max(points[0].getY(), points[1].getY());
            int minY = Math.min(points[0].getY(), points[1].getY());
            int centerY = minY + (maxY - minY) / 2;
            MAnnotationInternal.AnnotationStr.MPoint point1 = new MAnnotationInternal.AnnotationStr.MPoint(minX, centerY);
            int centerX = minX + (maxX - minX) / 2;
            MAnnotationInternal.AnnotationStr.MPoint point2 = new MAnnotationInternal.AnnotationStr.MPoint(centerX, minY);
            MAnnotationInternal.AnnotationStr.MPoint point3 = new MAnnotationInternal.AnnotationStr.MPoint(maxX, centerY);
            MAnnotationInternal.AnnotationStr.MPoint point4 = new MAnnotationInternal.AnnotationStr.MPoint(centerX, maxY);
            drawViewBean.pathMoveTo(point1.getX(), point1.getY());
            drawViewBean.pathLineTo(point2.getX(), point2.getY());
            drawViewBean.pathLineTo(point3.getX(), point3.getY());
            drawViewBean.pathLineTo(point4.getX(), point4.getY());
            drawViewBean.pathLineTo(point1.getX(), point1.getY());
            drawViewBean.getmPaint().setStyle(Paint.Style.STROKE);
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }

    /**
     * Decodes the laser image resource on each call and draws it centred on points[0], scaled by
     * laserPenSize: an image 40 pixels square at MIDDLE is drawn 60 by 60, spanning (70, 70) to
     * (130, 130) around (100, 100).
     */
    private void drawLaserPen(DrawViewBean drawViewBean) {
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rtc_img_laser_pen);
        int width = (int) (bitmap.getWidth() * (laserPenSize == LaserPenSize.DEFAULT ? 1f : (laserPenSize == LaserPenSize.MIDDLE
                ? 1.5f : 2.0f)));
        int height = (int) (bitmap.getHeight() * (laserPenSize == LaserPenSize.DEFAULT ? 1f : (laserPenSize == LaserPenSize.MIDDLE
                ? 1.5f : 2.0f)));
        int left = points[0].getX();
        int top = points[0].getY();
        RectF rectF = new RectF(left - width / 2f, top - height / 2f, left + width / 2f, top + height / 2f);
        mBufferCanvas.drawBitmap(bitmap, null, rectF, drawViewBean.getmPaint());
    }

    public void setLaserPenSize(LaserPenSize size) {
        this.laserPenSize = size;
    }

    public void hideBitmap(boolean hide) {
        // Images start hidden; passing false lets refreshView draw them under the annotations.
        this.hideBitmap = hide;
        refreshView();
    }

    public boolean isHideBitmap() {
        return hideBitmap;
    }

    public void clearBitmap() {
        if (bitmapList != null) {
            bitmapList.clear();
            refreshView();
        }
    }

    public boolean hasBitmap() {
        return bitmapList.size() > 0;
    }

    /**
     * Matches by reference and removes only the first match; the break is needed because the list
     * is changed inside its own for-each.
     */
    public void removeBitmap(Bitmap bmp) {
        if (bitmapList != null) {
            for (BitmapBean bean : bitmapList) {
                if (bmp == bean.getBitmap()) {
                    bitmapList.remove(bean);
                    refreshView();
                    break;
                }
            }
        }
    }

    /**
     * Fits the image inside calWidth by calHeight, keeping its ratio and centring it. A 200 by 100
     * image in a 1000 by 1000 view is wider in ratio, so it spans the full width with height 500,
     * top 250 and bottom 750. Any gravity but CENTER gives null, which makes drawBitmap(Bitmap,
     * int) add nothing.
     */
    private BitmapBean getBitmapBean(Bitmap bmp, @WhiteboardDrawView.MGravity int gravity) {
        BitmapBean bitmapBean = null;
        switch (gravity) {
            case Gravity.NO_GRAVITY:
                break;
            case Gravity.CENTER:
                int bWidth = bmp.getWidth();
                int bHeight = bmp.getHeight();
                int left = 0;
                int top = 0;
                int right = calWidth;
                int bottom = calHeight;
                if (bWidth / (float) bHeight > calWidth / (float) calHeight) {
                    int scaledHeight = (int) (bHeight * (calWidth / (float) bWidth));
                    top = (calHeight - scaledHeight) / 2;
                    bottom = scaledHeight + top;
                } else {
                    int scaledWidth = (int) (bWidth * (calHeight / (float) bHeight));
                    left = (calWidth - scaledWidth) / 2;
                    right = scaledWidth + left;
                }
                bitmapBean = new BitmapBean(bmp, gravity, left, top, right, bottom);
                break;
        }
        return bitmapBean;
    }

    /**
     * 绘制图片
     *
     * @param bmp
     * @param gravity
     */
    public void drawBitmap(Bitmap bmp, @WhiteboardDrawView.MGravity int gravity) {
        BitmapBean bitmapBean = getBitmapBean(bmp, gravity);
        if (bitmapBean != null) {
            bitmapList.add(bitmapBean);
            refreshView();
        }
    }

    /**
     * Adds an image at an explicit rectangle in view pixels; onMeasure leaves such beans where
     * they are.
     */
    public void drawBitmap(Bitmap bmp, int left, int top, int right, int bottom) {
        bitmapList.add(new BitmapBean(bmp, left, top, right, bottom));
        refreshView();
    }

    /**
     * 绘制图片
     *
     * @param bitmapBean
     */
    private void drawBitmap(BitmapBean bitmapBean) {
        // Stretches the whole image into the bean's rectangle with the shared paint.
        if (mPaint == null) return;
        int left = bitmapBean.getLeft();
        int top = bitmapBean.getTop();
        int right = bitmapBean.getRight();
        int bottom = bitmapBean.getBottom();
        RectF rect = new RectF(left, top, right, bottom);
        mBufferCanvas.drawBitmap(bitmapBean.getBitmap(), null, rect, mPaint);
    }

    /**
     * 根据传入的DrawViewBean绘制椭圆
     *
     * @param drawBean
     */
    private void drawEllipse(DrawViewBean drawBean) {
        // Draws the oval inscribed in the box spanned by the two points, in any corner order;
        // anything but exactly two points is skipped. Round laser beans are drawn through this
        // too.
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawBean.getAnnotation().getPoints();
        if (points == null || points.length != 2) return;
        int minX = Math.min(points[0].getX(), points[1].getX());
        int minY = Math.min(points[0].getY(), points[1].getY());
        int maxX = Math.max(points[0].getX(), points[1].getX());
        int maxY = Math.max(points[0].getY(), points[1].getY());
        RectF rectF = new RectF(minX, minY, maxX, maxY);
        mBufferCanvas.drawOval(rectF, drawBean.getmPaint());
    }

    /**
     * 根据传入的DrawViewBean绘制矩形
     *
     * @param drawViewBean
     */
    private void drawRect(DrawViewBean drawViewBean) {
        // Draws the box spanned by the two points in any corner order; needs exactly two points.
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points == null || points.length != 2) return;
        int minX = Math.min(points[0].getX(), points[1].getX());
        int maxX = Math.max(points[0].getX(), points[1].getX());
        int minY = Math.min(points[0].getY(), points[1].getY());
        int maxY = Math.max(points[0].getY(), points[1].getY());
        mBufferCanvas.drawRect(minX, minY, maxX, maxY, drawViewBean.getmPaint());
    }

    /**
     * 根据传入的DrawViewBean绘制箭头
     *
     * @param drawViewBean
     */
    private void drawArrow(DrawViewBean drawViewBean) {
        // Block arrow pointing right inside the box of the two points: the shaft fills the middle
        // third of the height up to three fifths of the width, and the head spans the full height
        // and meets the right edge at mid-height. For box (0, 0) to (100, 90) the outline runs (0,
        // 60), (0, 30), (60, 30), (60, 0), (100, 45), (60, 90), (60, 60); it is built once and
        // cached like drawRhomb.
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            if (points == null || points.length != 2) return;
            int minX = Math.min(points[0].getX(), points[1].getX());
            int maxX = Math.max(points[0].getX(), points[1].getX());
            int minY = Math.min(points[0].getY(), points[1].getY());
            int maxY = Math.max(points[0].getY(), points[1].getY());
            int centerY = minY + (maxY - minY) / 2;
            MAnnotationInternal.AnnotationStr.MPoint p1 = new MAnnotationInternal.AnnotationStr.MPoint(minX,
                    minY + 2 * (maxY - minY) / 3);
            MAnnotationInternal.AnnotationStr.MPoint p2 = new MAnnotationInternal.AnnotationStr.MPoint(minX,
                    minY + (maxY - minY) / 3);
            MAnnotationInternal.AnnotationStr.MPoint p3 = new MAnnotationInternal.AnnotationStr.MPoint(minX + (maxX - minX) * 3 / 5, p2.getY());
            MAnnotationInternal.AnnotationStr.MPoint p4 = new MAnnotationInternal.AnnotationStr.MPoint(p3.getX(), minY);
            MAnnotationInternal.AnnotationStr.MPoint p5 = new MAnnotationInternal.AnnotationStr.MPoint(minX + (maxX - minX), centerY);
            MAnnotationInternal.AnnotationStr.MPoint p6 = new MAnnotationInternal.AnnotationStr.MPoint(p3.getX(), maxY);
            MAnnotationInternal.AnnotationStr.MPoint p7 = new MAnnotationInternal.AnnotationStr.MPoint(p3.getX(), p1.getY());
            drawViewBean.pathMoveTo(p1.getX(), p1.getY());
            drawViewBean.pathLineTo(p2.getX(), p2.getY());
            drawViewBean.pathLineTo(p3.getX(), p3.getY());
            drawViewBean.pathLineTo(p4.getX(), p4.getY());
            drawViewBean.pathLineTo(p5.getX(), p5.getY());
            drawViewBean.pathLineTo(p6.getX(), p6.getY());
            drawViewBean.pathLineTo(p7.getX(), p7.getY());
            drawViewBean.pathLineTo(p1.getX(), p1.getY());
            drawViewBean.getmPath().close();
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }

    /**
     * 根据传入的DrawViewBean, 绘制文字箭头
     *
     * @param drawViewBean
     */
    private void drawTextInArrow(DrawViewBean drawViewBean) {
        // Draws a red label arrow holding the board owner's name, centred on the midpoint of the
        // two points; the path is rebuilt on every refresh because its size depends on the text.
        // Names longer than 6 characters are cut to 6 plus three dots, so a 9-character name shows
        // its first 6 characters and the dots.
        drawViewBean.mPath = new Path();
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points == null || points.length != 2)
            return;
        int minX = Math.min(points[1].getX(), points[0].getX());
        int maxX = Math.max(points[1].getX(), points[0].getX());
        int minY = Math.min(points[1].getY(), points[0].getY());
        int maxY = Math.max(points[1].getY(), points[0].getY());
        // 绘制标注箭头
        // 1. 字体处理
        String content = "" + whiteboard.get_ownName();
        if (content.length() > 6) {
            content = content.substring(0, 6) + "...";
        }
        Rect bounds = new Rect();
        drawViewBean.getmPaint().setTextSize(25);
        drawViewBean.getmPaint().getTextBounds(content, 0, content.length(), bounds);
        // 2. 根据字体大小定制文字箭头形状
        int width = bounds.width();
        int height = bounds.height();
        // The body is the text width plus 10 pixels on each side and the text height plus 10; the
        // head reaches 35 pixels past the body's centre line half-width and flares 20 pixels above
        // and below it.
        int gap = 10;
        width += 2 * gap;
        height += gap;
        int contentWidth = Math.abs(maxX - minX);
        int contentHeight = Math.abs(maxY - minY);
        int centerX = minX + contentWidth / 2;
        int centerY = minY + contentHeight / 2;
        int bound = 20;
        MAnnotationInternal.AnnotationStr.MPoint p1 = new MAnnotationInternal.AnnotationStr.MPoint(centerX - width / 2, centerY + height / 2);
        MAnnotationInternal.AnnotationStr.MPoint p2 = new MAnnotationInternal.AnnotationStr.MPoint(p1.getX(), centerY - height / 2);
        MAnnotationInternal.AnnotationStr.MPoint p3 = new MAnnotationInternal.AnnotationStr.MPoint(p2.getX() + width, p2.getY());
        MAnnotationInternal.AnnotationStr.MPoint p4 = new MAnnotationInternal.AnnotationStr.MPoint(p3.getX(), p2.getY() - bound);
        MAnnotationInternal.AnnotationStr.MPoint p5 = new MAnnotationInternal.AnnotationStr.MPoint(centerX + width / 2 + 35, centerY);
        MAnnotationInternal.AnnotationStr.MPoint p6 = new MAnnotationInternal.AnnotationStr.MPoint(p3.getX(), p1.getY() + bound);
        MAnnotationInternal.AnnotationStr.MPoint p7 = new MAnnotationInternal.AnnotationStr.MPoint(p4.getX(), p1.getY());
        drawViewBean.pathMoveTo(p1.getX(), p1.getY());
        drawViewBean.pathLineTo(p2.getX(), p2.getY());
        drawViewBean.pathLineTo(p3.getX(), p3.getY());
        drawViewBean.pathLineTo(p4.getX(), p4.getY());
        drawViewBean.pathLineTo(p5.getX(), p5.getY());
        drawViewBean.pathLineTo(p6.getX(), p6.getY());
        drawViewBean.pathLineTo(p7.getX(), p7.getY());
        drawViewBean.pathLineTo(p1.getX(), p1.getY());
        drawViewBean.getmPath().close();

        // The paint is switched to a red fill for the shape, then to dark gray for the text, and
        // finally set to the view's line color and raw lineWidth rather than back to the bean's
        // own values.
        drawViewBean.getmPaint().setStrokeWidth(3);
        drawViewBean.getmPaint().setColor(Color.RED);
        drawViewBean.getmPaint().setStyle(Paint.Style.FILL);
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
        // 3, 绘制文字
        drawViewBean.getmPaint().setStrokeWidth(1);
        drawViewBean.getmPaint().setColor(Color.DKGRAY);
        mBufferCanvas.drawText(content, p2.getX() + gap, p6.getY() - 28, drawViewBean.getmPaint());

        // 重置画笔
        drawViewBean.getmPaint().setColor(lineColor);
        drawViewBean.getmPaint().setStrokeWidth(lineWidth);
    }

    /**
     * 根据传入的DrawViewBean绘制直线或箭头线
     *
     * @param drawViewBean
     */
    private void drawStraightLine(DrawViewBean drawViewBean) {
        // Builds the line path once from the first two points by line_arrow: 1 draws a plain
        // segment, 4 a single arrow at the second point, 6 arrows at both ends, and any other
        // value leaves the path empty. The path then stays cached until an orientation change.
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            // 构造path
            drawViewBean.mPath = new Path();// 路径，描述了图形的轮廓，描述出来的图形显示不显示，需要通过画笔来控制
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            if (points == null || points.length < 2) return;
            int x1 = points[0].getX();
            int y1 = points[0].getY();
            int x2 = points[1].getX();
            int y2 = points[1].getY();
            switch (drawViewBean.getAnnotation().getAnnotationbase().getLine_arrow_()) {
                case 1:
                    drawViewBean.pathMoveTo(x1, y1);
                    drawViewBean.pathLineTo(x2, y2);
                    break;
                case 4:
                    drawViewBean.setmPath(getPath4SingleArrow(drawViewBean.getmPath(), x1, y1, x2, y2));
                    break;
                case 6:
                    drawViewBean.setmPath(getPath4DoubleArrow(drawViewBean.getmPath(), x1, y1, x2, y2));
                    break;
            }
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }

    /**
     * Removes the bean whose id matches by scanning a snapshot of the keys, then redraws; the id
     * stays in localDrawViewBeanList, which the eraser and reConnect tolerate by skipping ids
     * without a bean.
     */
    private void delAnnotationAndRefresh(String del_annotation_id) {
        /** 1. 删除annotationMap中相应的id*/

        for (String key : getKeyList(drawViewBeanMap)) {
            DrawViewBean drawViewBean = drawViewBeanMap.get(key);
            if (drawViewBean.getId().equals(del_annotation_id)) {
                drawViewBeanMap.remove(key);
                break;
            }
        }
        /** 2. 刷新*/
        refreshView();
    }

    /**
     * 清除画图数据
     */
    public void clear() {
        // Asks the callback to clear the board, then removes only the local user's beans and
        // redraws; other users' beans remain. Does nothing before a buffer exists.
        if (mBufferBitmap == null) {
            return;
        }
        if (upLoadAnnotationCallback != null) {
            upLoadAnnotationCallback.onClearAnnotations(boardId);
        }
        for (String id : localDrawViewBeanList) {
            drawViewBeanMap.remove(id);
        }
        localDrawViewBeanList.clear();
        refreshView();
        invalidate();
    }

    /**
     * 撤销操作
     */
    public void undo() {
        // Only forwards the request when the buffer exists and the user has at least one
        // annotation; no bean is removed here.
        if (mBufferBitmap == null
                || localDrawViewBeanList.size() <= 0) {
            return;
        }
        if (this.upLoadAnnotationCallback != null) {
            this.upLoadAnnotationCallback.onUndo(boardId);
        }
    }

    /**
     * 恢复操作
     */
    public void redo() {
        // Forwards the request to the callback; no local state changes here.
        if (mBufferBitmap == null) {
            return;
        }
        if (upLoadAnnotationCallback != null) {
            upLoadAnnotationCallback.onRedo(boardId);
        }
    }

    /**
     * 清除绘制缓冲
     */
    public void clearPaint() {
        // Wipes the buffer to fully transparent: eraseColor fills it with the board color and
        // drawing with PorterDuff CLEAR then zeroes every pixel, so the board color on screen
        // comes from the view's own background.
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled() && mBufferCanvas != null) {
            mBufferBitmap.eraseColor(boardBackgroundColor);
            mBufferCanvas.drawColor(boardBackgroundColor, PorterDuff.Mode.CLEAR);
            mBufferCanvas.save();
            invalidate();
        }
    }

    /**
     * Maps codes for all constants but the last two, FLUORESCENT_PEN and LOCAL_ARROW, so codes 16
     * and 2 resolve to POLY_LINE and LINE; this relies on those two staying last in ToolType.
     */
    private void initAnnotation2ToolType() {
        ToolType[] values = ToolType.values();
        for (int i = 0; i < values.length - 2; i++) {
            annotation2ToolType.put(values[i].code, values[i]);
        }
    }

    public int getCodeByToolType(ToolType toolType) {
        return toolType.getCode();
    }

    private ToolType getToolTypeByCode(int code) {
        return annotation2ToolType.get(code);
    }

    /**
     * 本地重置白板绘图页面，释放资源
     */
    public void release() {
        // Resets the view for reuse: wipes the buffer, forgets the board and host, empties every
        // list and map, including the annotationList object the caller passed in, and frees the
        // buffer. After this onMeasure collapses the view until a host is set again.
        clearPaint();
        this.debugModel = false;
        boardId = "";
        this.whiteboard = null;
        whiteboardView = null;
        bitmapList.clear();
        drawViewBeanMap.clear();
        localDrawViewBeanList.clear();
        annotationList.clear();
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
        }
        mBufferBitmap = null;
    }

    /**
     * 刷新画图
     */
    public void refreshView() {
        // Redraws everything into the buffer: it is wiped, images are drawn first unless hidden,
        // then every bean in drawViewBeanMap insertion order, so later annotations cover earlier
        // ones. Beans whose tool code is not in annotation2ToolType are skipped, and nothing
        // happens before a buffer exists.
        if (mBufferBitmap == null) {
            return;
        }
        clearPaint();
        /** 绘制图片*/
        if (bitmapList != null && !hideBitmap) {
            for (BitmapBean bitmapBean : bitmapList) {
                drawBitmap(bitmapBean);
            }
        }
        if (drawViewBeanMap != null && drawViewBeanMap.size() > 0) {
            List<String> keyList = getKeyList(drawViewBeanMap);
            for (String key : keyList) {
                DrawViewBean drawViewBean = drawViewBeanMap.get(key);
                MAnnotationInternal.AnnotationStr annotation = drawViewBean.getAnnotation();

                /** 判断工具类型*/
                ToolType tool_type_ = getToolTypeByCode(annotation.getAnnotationbase().getTool_type_());
                if (tool_type_ == null) {
                    continue;
                }
                switch (tool_type_) {
                    // Round laser beans are drawn as plain ellipses from their two corners.
                    case LASER_ROUND: {
                        laserPenId = drawViewBean.getId();
                        drawEllipse(drawViewBean);
                        break;
                    }
                    case ELLIPSE: {
                        drawEllipse(drawViewBean);
                        break;
                    }
                    case RECTANGLE:
                        drawRect(drawViewBean);
                        break;

                    case TEXT:
                        drawText(drawViewBean);
                        break;
                    case POLY_LINE:
                    case FLUORESCENT_PEN: // 荧光笔使用POLY_LINE
                        drawPolyLine(drawViewBean);
                        break;
                    case LINE:
                        drawStraightLine(drawViewBean);
                        break;
                    case RHOMB:
                        drawRhomb(drawViewBean);
                        break;
                    case LASER_PEN: {
                        laserPenId = drawViewBean.getId();
                        drawLaserPen(drawViewBean);
                        break;
                    }
                    case ARROW:
                        drawArrow(drawViewBean);
                        break;
                    case ARROW_TEXT:
                        // 绘制文字箭头
                        drawTextInArrow(drawViewBean);
                        break;
                    case SUCCESS: {
                        // 通过两点绘制
                        MAnnotationInternal.AnnotationStr.MPoint[] points = annotation.getPoints();
                        if (points != null && points.length == 2) {
                            drawText("√", points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY(), drawViewBean);
                        }
                        break;
                    }
                    case FAILURE: {
                        MAnnotationInternal.AnnotationStr.MPoint[] points = annotation.getPoints();
                        if (points != null && points.length == 2) {
                            drawText("×", points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY(), drawViewBean);
                        }
                        break;
                    }
                }
            }
            // The orientation flag is cleared after one full pass so the path-caching draw methods
            // rebuild only once; with an empty map it stays set.
            isOrientationChange = false;
            /** 最后强制刷新（绘制缓冲数据）*/
            invalidate();
        }
    }

    public void setWhiteboardColor(int color) {
        // Sets both the view background and the color the buffer is erased to, then redraws.
        boardBackgroundColor = color;
        setBackgroundColor(boardBackgroundColor);
        refreshView();
    }

    /**
     * Host callbacks: onSingleClick reports a confirmed tap and whether the TEXT tool is active,
     * and the zoom calls come from pinch changes and from setDrawToolViewVisible.
     */
    public interface IWhiteboardTouchEventNotify {
        void onSingleClick(boolean text);

        void onStartZoomOperation();

        void onStopZoomOperation();
    }

    /**
     * Tells the host about confirmed single taps; returning false leaves the tap unconsumed.
     */
    public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (touchEventNotify != null) {
                touchEventNotify.onSingleClick(toolType == ToolType.TEXT);
            }
            return false;
        }
    }
    /**
     * 计算点到线段距离的平方
     *
     * @param pointL
     * @param pointOne
     * @param pointTwo
     * @return
     */
    private float distancePoint2Line(MAnnotationInternal.AnnotationStr.MPoint pointL, MAnnotationInternal.AnnotationStr.MPoint pointOne, MAnnotationInternal.AnnotationStr.MPoint pointTwo) {
        // Projects the point onto the segment, clamps the projection to the ends and returns the
        // squared distance to that nearest point. For segment (0, 0) to (10, 0) and point (15, 3),
        // u is 150 / 100 = 1.5, clamped to 1, nearest point (10, 0), result 25 + 9 = 34. A
        // zero-length segment gives u 0 and the distance to its single point.
        float u, h, i;
        h = (pointTwo.getX() - pointOne.getX());
        i = (pointTwo.getY() - pointOne.getY());
        float lengthSquare = h * h + i * i;
        u = (pointL.getX() - pointOne.getX()) * h
                + (pointL.getY() - pointOne.getY()) * i;
        if (lengthSquare > 0) {
            u /= lengthSquare;
        }
        // 投影点限制在线段内
        if (u < 0) {
            u = 0;
        } else if (u > 1) {
            u = 1;
        }
        float a = pointOne.getX() + u * h;
        float b = pointOne.getY() + u * i;
        float c = (a - pointL.getX()) * (a - pointL.getX()) + (b - pointL.getY()) * (b - pointL.getY());
        return c;
    }

    /**
     * 获取map的所有key
     *
     * @param por
     * @return
     */
    public <k, v> List<k> getKeyList(HashMap<k, v> por) {
        // Copies the keys in map order so callers can remove entries while looping over the copy.
        List<k> keyList = new ArrayList<>();
        Iterator<k> ir = por.keySet().iterator();
        while (ir.hasNext()) {
            keyList.add(ir.next());
        }
        return keyList;
    }

    /**
     * Json转为Java对象
     *
     * @param json json字符串
     * @param cls  POJO类型
     */
    public <T> T parseJsonWithGson(String json, Class<T> cls) {
        // Deserializes with a new default Gson instance on each call.
        Gson gson = new Gson();
        T t = gson.fromJson(json, cls);
        return t;
    }

    /*=============感知消息通知==============*/

    /**
     * 远程动作新增画图数据
     *
     * @param boardId
     * @param annotation
     */
    public void annotationAdd(String boardId, String annotation) {
        // Adds one annotation received from elsewhere after converting its points to view pixels;
        // ones without points are ignored. A LASER_PEN replaces that user's previous laser pen,
        // and TEXT needs at least one content string. The id is not added to
        // localDrawViewBeanList, so the eraser, clear and undo do not consider it.
        DrawViewBean drawViewBean = new DrawViewBean(annotation);
        if (drawViewBean.annotation.points == null || drawViewBean.annotation.points.length == 0) {
            return;
        }

        String userId = drawViewBean.getAnnotation().getAnnotationbase().getUser_id_();
        int toolType = drawViewBean.getAnnotation().getAnnotationbase().getTool_type_();
        drawViewBean.annotation.points = pointsRemote2Local(drawViewBean.annotation.points);
        // 激光笔：删除同一用户的旧激光笔
        if (toolType == ToolType.LASER_PEN.code) {
            for (Map.Entry<String, DrawViewBean> entry : drawViewBeanMap.entrySet()) {
                MAnnotationInternal.AnnotationStr.Annotationbase annotationbase = entry.getValue().getAnnotation().getAnnotationbase();
                if (annotationbase.getUser_id_().equals(userId)
                        && annotationbase.getTool_type_() == ToolType.LASER_PEN.code
                        && !annotationbase.getAnnotation_id_().equals(drawViewBean.getId())) {
                    // Only the first older laser pen is removed, and the loop breaks right away
                    // because the map is changed while its entries are being iterated.
                    drawViewBeanMap.remove(entry.getKey());
                    break;
                }
            }
        } else if (toolType == ToolType.TEXT.code) {
            MAnnotationInternal.AnnotationStr.Annotationbase.Txtinfo txtinfo = drawViewBean.getAnnotation().getAnnotationbase().getTxtinfo();
            if (txtinfo == null || txtinfo.getContents() == null || txtinfo.getContents().isEmpty()) {
                return;
            }
            drawViewBean.setText("" + txtinfo.getContents().get(0));
        }
        drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
        refreshView();
    }

    /**
     * 远程动作更新画图数据
     *
     * @param boardId
     * @param annotation
     */
    public void annotationUpdate(String boardId, String annotation) {
    }

    /**
     * 远程动作删除画图数据
     *
     * @param boardId
     * @param del_annotation_id
     */
    public void annotationDel(String boardId, String del_annotation_id) {
        // Removes the bean with that id and redraws.
        delAnnotationAndRefresh(del_annotation_id);
    }

    /*=============向上层汇报===============*/

    private IUploadAnnotationInternalListener upLoadAnnotationCallback;

    /**
     * Outgoing events: additions carry the annotation JSON in board coordinates, removals the
     * annotation id, and clear, undo and redo only the board id.
     */
    public interface IUploadAnnotationInternalListener {
        void onClearAnnotations(String boardId);

        void onUndo(String boardId);

        void onRedo(String boardId);

        void onUploadAddAnnotation(String boardId, String addJson);

        void onUploadRemoveAnnotation(String boardId, String deleteId);
    }

    public void setUpLoadAnnotationCallback(IUploadAnnotationInternalListener upLoadAnnotationCallback) {
        this.upLoadAnnotationCallback = upLoadAnnotationCallback;
    }

    /**
     * Resets the path and traces the shaft, then each wing from the end point and back; for lines
     * under one pixel on both axes the path is returned untouched, still holding whatever it had.
     */
    Path getPath4SingleArrow(Path path, float sx, float sy, float ex, float ey) {
        MAnnotationInternal.AnnotationStr.MPoint[] arrowPoints = getArrowPointsByTwoPoints(sx, sy, ex, ey);
        if (arrowPoints == null) {
            return path;
        }
        path.reset();
        path.moveTo(sx, sy);
        path.lineTo(ex, ey);
        path.lineTo(arrowPoints[0].getX(), arrowPoints[0].getY());
        path.lineTo(ex, ey);
        path.lineTo(arrowPoints[1].getX(), arrowPoints[1].getY());
        return path;
    }

    /**
     * Adds wings at both ends, using the reversed line for the start wings; if either wing pair is
     * null the path is returned unchanged.
     */
    Path getPath4DoubleArrow(Path path, float sx, float sy, float ex, float ey) {
        MAnnotationInternal.AnnotationStr.MPoint[] arrowPoints = getArrowPointsByTwoPoints(sx, sy, ex, ey);
        MAnnotationInternal.AnnotationStr.MPoint[] arrowPoints2 = getArrowPointsByTwoPoints(ex, ey, sx, sy);
        if (arrowPoints == null || arrowPoints2 == null) {
            return path;
        }
        path.reset();
        path.moveTo(arrowPoints2[0].getX(), arrowPoints2[0].getY());
        path.lineTo(sx, sy);
        path.lineTo(arrowPoints2[1].getX(), arrowPoints2[1].getY());
        path.lineTo(sx, sy);
        path.lineTo(ex, ey);
        path.lineTo(arrowPoints[0].getX(), arrowPoints[0].getY());
        path.lineTo(ex, ey);
        path.lineTo(arrowPoints[1].getX(), arrowPoints[1].getY());
        return path;
    }

    /**
     *
     * @param sx
     * @param sy
     * @param ex
     * @param ey
     * @return 终点处箭头两翼的两个点
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] getArrowPointsByTwoPoints(float sx, float sy, float ex, float ey) {
        // The function returns null when the line is shorter than 1 pixel on both axes, that
        // is, when both dx and dy are under 1 pixel, so such lines are drawn with no arrowhead.
        if (Math.abs(sx - ex) < 1.0f && Math.abs(sy - ey) < 1.0f) {
            return null;
        }
        // The wings are the direction vector rotated by plus and minus awrad, shortened to
        // arrowSize and taken back from the end point. For a line from (0, 0) to (100, 0) the
        // vector becomes about (27.5, 12.0), giving wings (72, -12) and (72, 12) after truncation
        // toward zero.
        double[] vec = rotateVec(ex - sx, ey - sy, awrad, arrowSize);
        double[] vec2 = rotateVec(ex - sx, ey - sy, -awrad, arrowSize);
        Integer aX = Double.valueOf(ex - vec[0]).intValue();
        Integer aY = Double.valueOf(ey - vec[1]).intValue();
        Integer bX = Double.valueOf(ex - vec2[0]).intValue();
        Integer bY = Double.valueOf(ey - vec2[1]).intValue();
        return new MAnnotationInternal.AnnotationStr.MPoint[] {
                new MAnnotationInternal.AnnotationStr.MPoint(aX, aY),
                new MAnnotationInternal.AnnotationStr.MPoint(bX, bY)
        };
    }

    /**
     * Half-angle of the arrowhead, atan(7/16), about 23.6 degrees.
     */
    double awrad = Math.atan(7.0 / 16.0);

    /**
     * 向量的旋转
     * @param px
     * @param py
     * @param ang
     * @param newLen 旋转完确定新的向量长度
     * @return
     */
    private double[] rotateVec(float px, float py, double ang, double newLen) {
        // Rotates (px, py) by ang radians with the standard rotation formula and rescales it to
        // newLen; the only caller passes vectors with at least one component of 1 or more, so d is
        // never zero.
        double[] vec = new double[2];
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        double d = Math.sqrt(vx * vx + vy * vy);
        vx = vx / d * newLen;
        vy = vy / d * newLen;
        vec[0] = vx;
        vec[1] = vy;
        return vec;
    }
}
