/*
 * A Point2D that carries an immutable altitude alongside x and y.
 */
package unnamed;

public final class ElevatedPoint extends Point2D {

    public final float altitude;

    public ElevatedPoint(float x, float y, float altitude) {
        super(x, y);
        this.altitude = altitude;
    }
}
