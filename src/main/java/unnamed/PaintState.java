/*
 * Mutable holder of paint and touch settings (shape, colours, widths, guideline counts and enable
 * flags), all starting at zero or false until a caller fills them in.
 */
package unnamed;

public class PaintState {
    public int shape = 0;
    public float cornersWidth = 0.0F;
    public int guidelinesColor = 0;
    public float bordersWidth = 0.0F;
    public float cornersTouchAreaSize = 0.0F;
    public int cornersColor = 0;
    public float guidelinesWidth = 0.0F;
    public int frameColor = 0;
    public int bordersColor = 0;
    public int guidelinesColumnsCount = 0;
    public int guidelinesRowsCount = 0;
    public boolean movementsEnabled = false;
    public boolean touchEnabled = false;

}
