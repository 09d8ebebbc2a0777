package unnamed;

/**
 * Told of each possible result point a barcode reader finds while it decodes (the hint
 * DecodeHintType.NEED_RESULT_POINT_CALLBACK carries it): the scanner draws them.
 */
public interface ListenerHost {

    void addListener(Point2D point);
}
