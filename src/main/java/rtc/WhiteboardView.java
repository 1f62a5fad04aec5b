/*
 * setParams takes a MWhiteboard.Whiteboard and the annotation source, builds the drawing surface
 * and toolbar on first use, and reuses them for later boards. The surface gets the board's
 * existing annotations from getLines, and the user id kept here reaches it whichever of setUserId
 * or setParams comes first. getCalWidth and getCalHeight give the area inside the padding.
 */
package rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.LinkedList;

/**
 * The container MWhiteboard shows a board in: the drawing surface (drawView) with its toolbar
 * (toolView) on top. Only the members MWhiteboard and WhiteboardDrawView use.
 */
public class WhiteboardView extends RelativeLayout {

    /** How the drawing surface is sized against the board. */
    public enum DrawType {
        FOLLOW_SETTING_SIZE,
        KEEP_WIDTH_HEIGHT_RATIO
    }

    /** Told about touches on the board (MWhiteboard.setOnTouchEventListener). */
    public interface IOnTouchEventListener {
    }

    /** Told when the drawing toolbar shows or hides (MWhiteboard.setOnDrawToolVisibleListener). */
    public interface IDrawToolbarListener {
    }

    public WhiteboardDrawView drawView;
    public WhiteboardToolView toolView;

    private MWhiteboard.Whiteboard whiteboard;
    private MAnnotationInternal annotationInternal;
    private String userId;
    private IOnTouchEventListener touchEventListener;
    private IDrawToolbarListener drawToolbarListener;

    public WhiteboardView(Context context) {
        super(context);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the board: the drawing surface is created for the first board and reused after. */
    public void setParams(MWhiteboard.Whiteboard whiteboard, MAnnotationInternal annotationInternal, boolean isLocal) {
        this.whiteboard = whiteboard;
        this.annotationInternal = annotationInternal;
        // The first board creates the surface with the lines already drawn. Later boards reset the
        // same view through its setParams, so it is never added twice.
        if (null == drawView) {
            drawView = new WhiteboardDrawView(getContext(), this, whiteboard, getLines(), isLocal);
            drawView.setUserId(userId);
            // Added before the toolbar, so the toolbar, added later, draws above it.
            addView(drawView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            drawView.setParams(this, whiteboard, getLines(), isLocal);
        }
        // The toolbar is made once and kept for every board.
        if (null == toolView) {
            toolView = new WhiteboardToolView(getContext());
            addView(toolView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public WhiteboardView setUserId(String userId) {
        this.userId = userId;
        // The id is stored for a surface not yet made and pushed to one that exists.
        if (null != drawView) {
            drawView.setUserId(userId);
        }
        return this;
    }

    public WhiteboardView setAnnotationInternal(MAnnotationInternal annotationInternal) {
        // Not passed on at once; it takes effect the next time getLines runs, in setParams.
        this.annotationInternal = annotationInternal;
        return this;
    }

    public MWhiteboard.Whiteboard getWhiteboard() {
        return whiteboard;
    }

    /** The annotations already drawn on the current board. */
    public LinkedList<String> getLines() {
        // Always returns a list, never null. It is empty when no board or annotation source is
        // set, or when the source has none for this board.
        if (null == annotationInternal || null == whiteboard) {
            return new LinkedList<String>();
        }
        LinkedList<String> lines = annotationInternal.getAnnotationList(whiteboard._boardId);
        return null == lines ? new LinkedList<String>() : lines;
    }

    /** Width the board is drawn at: the view without its padding. */
    public int getCalWidth() {
        // Example: width 1080 with 20 padding on each side gives 1040.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getCalHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public Context getViewContext() {
        return getContext();
    }

    /** Wipes what is drawn, before another board is shown. */
    public void clearPaint() {
        if (null != drawView) {
            drawView.clearPaint();
        }
    }

    public void showToolbar(boolean show) {
        if (null != toolView) {
            toolView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnTouchEventListener(IOnTouchEventListener listener) {
        touchEventListener = listener;
    }

    public void setDrawToolViewVisibleListener(IDrawToolbarListener listener) {
        drawToolbarListener = listener;
    }
}
