package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

import android.util.Pair;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;

import java.util.List;

/**
 * <p> A stroke drawn on the shared map or sketch: its points (map: latitude and longitude; sketch:
 * x and y as fractions of the area), width and colour. An erasing stroke clears what it covers. </p>
 */
public class EnrichedCallingSharedModuleDrawing extends EnrichedCallingSharedModuleDrawAction {
    private final float mWidth;
    private final EnrichedCallingSharedModulesColor mColor;
    private final List<Pair<Double, Double>> mPoints;
    private boolean mErase;

    public EnrichedCallingSharedModuleDrawing(float width, EnrichedCallingSharedModulesColor color,
                                              List<Pair<Double, Double>> points) {
        super(Type.TYPE_DRAWING, BASE64, true);
        mWidth = width;
        mColor = color;
        mPoints = points;
    }

    public float getWidth() {
        return mWidth;
    }

    public EnrichedCallingSharedModulesColor getColor() {
        return mColor;
    }

    public List<Pair<Double, Double>> getPoints() {
        return mPoints;
    }

    public boolean isErase() {
        return mErase;
    }

    public void setErase(boolean erase) {
        mErase = erase;
    }
}
