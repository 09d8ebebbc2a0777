/*
 * Holds one RGBA colour for shared-module drawing actions. The four components are fixed in the
 * constructor, read back through the getters and printed by toString.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules;

/**
 * <p> A colour of a shared module (drawing, sketch background), by its components, 0 to 255. </p>
 */
public class EnrichedCallingSharedModulesColor {
    private final int mRed;
    private final int mGreen;
    private final int mBlue;
    private final int mAlpha;

    public EnrichedCallingSharedModulesColor(int red, int green, int blue, int alpha) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
        mAlpha = alpha;
    }

    public int getRed() {
        return mRed;
    }

    public int getGreen() {
        return mGreen;
    }

    public int getBlue() {
        return mBlue;
    }

    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public String toString() {
        // Prints the components in red, green, blue, alpha order with no range check, so (255, 0,
        // 0, 128) gives EnrichedCallingSharedModulesColor{255,0,0,128}.
        return "EnrichedCallingSharedModulesColor{" + mRed + "," + mGreen + "," + mBlue + "," + mAlpha + "}";
    }
}
