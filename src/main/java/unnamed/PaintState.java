package unnamed;

/**
 * All fields start at zero or false, and nothing here checks or links them.
 */
public class PaintState {
    public int mode = 0;
    public float scale = 0.0F;
    public int overlayId = 0;
    public float ratio = 0.0F;
    public float offset = 0.0F;
    public int count = 0;
    public float speed = 0.0F;
    public int width = 0;
    public int index = 0;
    public int start = 0;
    public int end = 0;
    public boolean visible = false;
    public boolean background = false;

}
