/*
 * Each preset pairs a maximum width and a quality with the file store view its images are kept
 * under. ALWAYS_ASK has no view.
 */
package sg.caltevia.tpg4gvoice.filetransfer;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

public enum ImageSize {
    SMALL(320, 50, FileStorePath.View.RESIZED_SMALL),
    MEDIUM(640, 65, FileStorePath.View.RESIZED_MEDIUM),
    LARGE(1280, 75, FileStorePath.View.RESIZED_LARGE),
    ORIGINAL(-1, 100, FileStorePath.View.ORIGINAL),
    ALWAYS_ASK(-1, -1, null);
    public int maxWidth;
    public int quality;
    public FileStorePath.View view;

    ImageSize(int maxWidth, int quality, FileStorePath.View view) {
        this.maxWidth = maxWidth;
        this.quality = quality;
        this.view = view;
    }

    public static ImageSize fromView(FileStorePath.View view) {
        // Returns the first preset with an identical view. A null view, or one used by no preset
        // such as THUMBNAIL, yields ALWAYS_ASK.
        for (ImageSize value : values()) {
            if (value.view == view) {
                return value;
            }
        }

        return ImageSize.ALWAYS_ASK;
    }
}
