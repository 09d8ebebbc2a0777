/*
 * Serializable overlay position made of a bounds Rect and a float offset. Rect is not
 * Serializable, so custom readObject and writeObject store the four edges as ints followed by the
 * offset. The two methods must keep the same order.
 */
package sg.caltevia.tpg4gvoice.overlays.engine;

import android.graphics.Rect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OverlayPosition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The overlay last known position in form of a Rect.
     */
    public Rect bounds;

    public float offset;

    public OverlayPosition(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Offset-only positions get an empty Rect, so bounds is set when writeObject reads its edges.
     */
    public OverlayPosition(float offset) {
        this.bounds = new Rect();
        this.offset = offset;
    }

    /**
     * Reads left, top, right and bottom, then the offset, mirroring writeObject; the stream holds
     * no other fields.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int left = in.readInt();
        int top = in.readInt();
        int right = in.readInt();
        int bottom = in.readInt();
        this.bounds = new Rect(left, top, right, bottom);

        this.offset = in.readFloat();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        out.writeInt(left);
        out.writeInt(top);
        out.writeInt(right);
        out.writeInt(bottom);

        out.writeFloat(offset);
    }
}
