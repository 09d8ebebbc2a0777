package unnamed;

/**
 * No cap at the end of each line.
 */
public final class ButtCapShape extends CapShape {

    public ButtCapShape() {
        // Uses cap code 0; both further arguments are null.
        super(0, null, null);
    }

    @Override
    public final String toString() {
        return "[ButtCap]";
    }
}
