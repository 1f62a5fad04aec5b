// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry serves.
// Only the unit the app selects.
package me.jessyan.autosize.unit;

/**
 * The library also has NONE, PT and IN.
 */
public enum Subunits {
    MM
}
