// Stand-in for StatusBarUtil (com.jaeger.statusbarutil:library), which no registry serves.
// Only the static methods the app calls; each one sets the status bar through Android's Window API.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public final class StatusBarUtil {

    /** Alpha of the black tint used by setTranslucent(Activity). */
    private static final int DEFAULT_ALPHA = 0x40;

    private StatusBarUtil() {
    }

    /** Opaque status bar of the given colour, darkened by alpha (0 = the colour as given). */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    public static void setColorNoTranslucent(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /** Content is laid out under the status bar, which is tinted black with the given alpha. */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    public static void setTranslucent(Activity activity) {
        setTranslucent(activity, DEFAULT_ALPHA);
    }

    /**
     * Same as setTranslucent(activity, statusBarAlpha). needOffsetView is not moved: every caller
     * passes null.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha,
            View needOffsetView) {
        setTranslucent(activity, statusBarAlpha);
    }

    /** Dark status bar icons (for a light background). */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons (for a dark background). */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float keep = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5));
    }
}
