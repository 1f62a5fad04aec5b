// Stand-in for moe.codeest:enviews' ENDownloadView (served by no registry), the player's loading indicator: a ring.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFFFFFFF);
    }

    /**
     * Draws one fixed 270-degree arc, where the library's view animates through its states.
     */
    @Override protected void onDraw(Canvas canvas) {
        canvas.drawArc(6, 6, getWidth() - 6, getHeight() - 6, -90, 270, false, paint);
    }
}
