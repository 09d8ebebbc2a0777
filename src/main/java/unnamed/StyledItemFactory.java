package unnamed;

/**
 * Builds the brush style a new sketch starts with, matching the toolbox defaults that
 * SketchFragment sets: the secondary color, full opacity (255), and a brush size of
 * frameHeight + stickerWidth, the size the brush seek bar starts at.
 */
public final class StyledItemFactory {

    private StyledItemFactory() {
    }

    public static StyledItem create() {
        int brushSize = SketchConstants.frameHeight + SketchConstants.stickerWidth;
        return new StyledItem(SketchConstants.secondaryColor, brushSize, brushSize, brushSize, 255);
    }
}
