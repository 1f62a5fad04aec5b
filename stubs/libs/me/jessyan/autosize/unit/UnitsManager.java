// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry serves.
// Keeps the unit switches App.initAutoSize() sets; nothing reads them.
package me.jessyan.autosize.unit;

public final class UnitsManager {

    private boolean supportDP = true;
    private boolean supportSP = true;
    /**
     * Null until set, where the library starts at Subunits.NONE.
     */
    private Subunits supportSubunits;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
        return this;
    }
}
