package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.actions;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleDrawAction;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * <p> The background image of the shared sketch: the file, sent in the given encoding. </p>
 */
public class EnrichedCallingSharedSketchImage extends EnrichedCallingSharedModuleDrawAction {
    private final FileStorePath mPath;

    public EnrichedCallingSharedSketchImage(String encoding, FileStorePath path) {
        super(Type.TYPE_SKETCH_IMAGE, encoding, true);
        mPath = path;
    }

    public FileStorePath getPath() {
        return mPath;
    }
}
