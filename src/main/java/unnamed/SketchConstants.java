/*
 * Gathers values for the sketch feature: an animation duration, two theme colours, relative paths
 * for crop, frame and sticker folders with their JSON index files, and frame and sticker sizes in
 * pixels. Each value is fixed once, when the class is first initialized, and is read from the
 * application context and resources. Later theme or configuration changes therefore do not reach
 * these values.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Helper class containing sketch specific constants.
 */
public class SketchConstants {

    /**
     * Empty source-retained marker; it carries no values and leaves no trace in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SketchModeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SketchTypeDef {
    }

    /**
     * Duration.
     */
    public static final int shortAnimTime = COMLibApp.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

    /**
     * The colour is resolved through the theme attribute lookup at class load, so it keeps the
     * theme that was active then.
     */
    public static final int primaryColor = ContextCompat.getColor(COMLibApp.getContext(), AttributeManager
            .INSTANCE
            .getResourceId(2130971058));

    public static final int secondaryColor = ContextCompat.getColor(COMLibApp.getContext(), AttributeManager
            .INSTANCE
            .getResourceId(2130971057));

    public static final String cropDirPath = "sketch" + File.separator + "crop";

    /**
     * Built from cropDirPath; with a '/' separator this is sketch/crop/crop_frames_info.json,
     * relative to whatever base directory the caller joins it to.
     */
    public static final String cropFramesInfoPath = cropDirPath + File.separator + "crop_frames_info.json";

    /**
     * Sketch.
     */
    public static final String framesDirPath = "sketch" + File.separator + "frames";
    public static final String framesInfoPath = framesDirPath + File.separator + "frames_info.json";

    public static final String stickersDirPath = "sketch" + File.separator + "stickers";
    public static final String stickersInfoPath = stickersDirPath + File.separator + "sketch_stickers.json";

    /**
     * getDimensionPixelSize converts the dimension to whole pixels for the current screen density.
     */
    public static final int frameWidth = WmcApplication.instance.getResources().getDimensionPixelSize(2131165983);
    public static final int frameHeight = WmcApplication.instance.getResources().getDimensionPixelSize(2131165984);
    public static final int stickerWidth = WmcApplication.instance.getResources().getDimensionPixelSize(2131165982);
    public static final int stickerHeight = WmcApplication.instance.getResources().getDimensionPixelSize(2131165981);
}
