// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry serves.
// Holds the settings the app makes; it does not adapt any screen density, so the listener is
// kept but never called.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final UnitsManager unitsManager = new UnitsManager();
    private onAdaptListener adaptListener;
    /**
     * Zero until set, unlike the library, which reads the screen size in when it starts.
     */
    private int screenWidth;
    private int screenHeight;
    // The app's portrait design width; the real library reads it from the manifest.
    private int designWidthInDp = 375;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.adaptListener = listener;
        return this;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }
}
