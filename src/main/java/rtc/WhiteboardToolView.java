/*
 * Builds three empty LinearLayout sections in order: draw tool, colour and laser pen.
 * setDrawToolState shows or removes only the draw-tool section. DrawToolbarObj carries one picked
 * tool, width and colour as a value fixed at construction.
 */
package rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The whiteboard's toolbar: the drawing tools, the colour choice and the laser pen. Only the
 * members MWhiteboard and WhiteboardDrawView use.
 */
public class WhiteboardToolView extends LinearLayout {

    /** The tool, line width and colour picked in the toolbar (WhiteboardDrawView.setToolType). */
    public static class DrawToolbarObj {
        /**
         * Final fields with getters only, so one object describes one choice and a new choice
         * needs a new object.
         */
        private final WhiteboardDrawView.ToolType toolType;
        private final int lineWidth;
        private final int lineColor;

        public DrawToolbarObj(WhiteboardDrawView.ToolType toolType, int lineWidth, int lineColor) {
            this.toolType = toolType;
            this.lineWidth = lineWidth;
            this.lineColor = lineColor;
        }

        public WhiteboardDrawView.ToolType getToolType() {
            return toolType;
        }

        public int getLineWidth() {
            return lineWidth;
        }

        public int getLineColor() {
            return lineColor;
        }
    }

    public View ll_draw_tool;
    public View ll_set_color;
    public View ll_laser_pen;

    private boolean drawToolOpen;

    public WhiteboardToolView(Context context) {
        this(context, null);
    }

    public WhiteboardToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ll_draw_tool = new LinearLayout(context);
        ll_set_color = new LinearLayout(context);
        ll_laser_pen = new LinearLayout(context);
        // Added in this order, so in the default horizontal layout they sit left to right as draw
        // tool, colour and laser pen.
        addView(ll_draw_tool);
        addView(ll_set_color);
        addView(ll_laser_pen);
    }

    /** Whether the drawing tools are open (MWhiteboard opens them when a board is shown). */
    public void setDrawToolState(boolean open) {
        drawToolOpen = open;
        // GONE rather than INVISIBLE, so the sections after it move into its space.
        ll_draw_tool.setVisibility(open ? View.VISIBLE : View.GONE);
    }
}
