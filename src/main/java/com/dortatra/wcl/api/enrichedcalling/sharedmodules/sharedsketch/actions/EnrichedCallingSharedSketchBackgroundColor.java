/*
 * Sets the shared sketch's background colour as a draw action of type
 * TYPE_SKETCH_BACKGROUND_COLOR; getColor returns the colour object it was given.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.actions;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleDrawAction;

/**
 * <p> The background colour of the shared sketch. </p>
 */
public class EnrichedCallingSharedSketchBackgroundColor extends EnrichedCallingSharedModuleDrawAction {
    private final EnrichedCallingSharedModulesColor mColor;

    public EnrichedCallingSharedSketchBackgroundColor(EnrichedCallingSharedModulesColor color) {
        // Fixes the encoding to the superclass constant BASE64, as drawing strokes do, whereas a
        // sketch image takes its encoding from the caller.
        super(Type.TYPE_SKETCH_BACKGROUND_COLOR, BASE64, true);
        mColor = color;
    }

    public EnrichedCallingSharedModulesColor getColor() {
        return mColor;
    }
}
