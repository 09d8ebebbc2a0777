/*
 * Abstract base for drawing actions: each constructor passes TARGET_DRAW to the parent and stores
 * a fixed encoding name, which defaults to BASE64 when none is given.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

import unnamed.StringBuilderUtils;

/**
 * <p> Class that represents a drawing Action. </p>
 */
public abstract class EnrichedCallingSharedModuleDrawAction extends EnrichedCallingSharedModuleAction {
    public static final String BASE64 = "Base64";
    private final String mEncoding;

    /**
     * Delegates with BASE64, and the chain ends in the two-argument parent constructor, so the
     * action is not undoable.
     */
    public EnrichedCallingSharedModuleDrawAction(Type type) {
        this(type, BASE64);
    }

    public EnrichedCallingSharedModuleDrawAction(Type type, String encoding) {
        super(type, Target.TARGET_DRAW);
        mEncoding = encoding;
    }

    public EnrichedCallingSharedModuleDrawAction(Type type, String encoding, boolean undoable) {
        super(type, Target.TARGET_DRAW, undoable);
        mEncoding = encoding;
    }

    public String getEncoding() {
        return mEncoding;
    }

    /**
     * Replaces the parent's output entirely; only the encoding is printed, none of the base action
     * fields.
     */
    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("EnrichedCallingSharedModuleDrawAction{mEncoding='").append(mEncoding)
                .append('\'').append('}').toString();
    }

}
