/*
 * An android Path that also records its points in a list, so it can be parceled as one serialized
 * list and compared by value. The moveTo and lineTo overrides append each point, reset clears the
 * list, and equals and hashCode look only at the list. The list-taking constructor turns raw
 * points into a smoothed curve.
 */
package unnamed;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class SerializablePath extends Path implements Parcelable {
    public ArrayList<MatrixPoint> points;

    public SerializablePath(Parcel parcel) {
        // Only the point list is read back from the parcel; the inherited Path geometry is not
        // rebuilt from it.
        points = (ArrayList<MatrixPoint>) parcel.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeSerializable(points);
    }

    public static final Creator<SerializablePath> CREATOR = new Creator<SerializablePath>() {
        public SerializablePath createFromParcel(Parcel in) {
            return new SerializablePath(in);
        }

        public SerializablePath[] newArray(int size) {
            return new SerializablePath[size];
        }
    };

    public SerializablePath(ArrayList<MatrixPoint> pointsOri) {
        // Works on a copy of the input, and needs at least one point or get(0) throws. The list
        // must exist before moveTo, because the override appends to it.
        ArrayList<MatrixPoint> pointsOrig = new ArrayList<>(pointsOri);
        points = new ArrayList<>();
        MatrixPoint pt = pointsOrig.get(0);
        moveTo(pt.x, pt.y);
        MatrixPoint propagatedPoint = null;
        // Each middle point becomes a quadratic segment. Its control point is the previous middle
        // point, or the point itself on the first pass, and it ends at the midpoint between that
        // control and the current point; a previous (0,0) and a current (2,4) end at (1,2). quadTo
        // is not overridden, so each point is recorded by hand.
        for (int i = 1; i < pointsOrig.size() - 1; i++) {
            MatrixPoint point1 = pointsOrig.get(i);
            float defaultControlX = (propagatedPoint == null) ? point1.x : propagatedPoint.x;
            float defaultControlY = (propagatedPoint == null) ? point1.y : propagatedPoint.y;
            float controlX = (defaultControlX + point1.x) / 2.0F;
            float controlY = (defaultControlY + point1.y) / 2.0F;
            quadTo(defaultControlX, defaultControlY, controlX, controlY);
            points.add(new MatrixPoint(point1.x, point1.y));
            propagatedPoint = point1;
        }
        // The lineTo override records the last point. With a single input point this repeats the
        // first point, so the list holds that point twice.
        MatrixPoint ptLast = pointsOrig.get(pointsOrig.size() - 1);
        lineTo(ptLast.x, ptLast.y);
    }

    public SerializablePath() {
        points = new ArrayList<>();
    }

    /**
     * True when every point equals the first. Null or empty gives false, and a single point gives
     * true. The first point is taken as the reference.
     */
    public boolean isDegenerate() {
        if (points == null || points.isEmpty()) {
            return false;
        }
        boolean isDegenerate = true;
        // The -1 starting values are never compared, because the first point only sets the
        // reference.
        float lastX = -1.0F;
        float lastY = -1.0F;
        boolean hasReference = false;
        for (MatrixPoint point : points) {
            if (!hasReference) {
                hasReference = true;
                lastX = point.x;
                lastY = point.y;
                continue;
            }
            isDegenerate = point.x == lastX && point.y == lastY;
            if (!isDegenerate)
                break;
        }
        return isDegenerate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SerializablePath.class != o.getClass()) return false;
        SerializablePath that = (SerializablePath) o;
        // Two paths built differently but holding the same point list compare equal.
        return points != null ? points.equals(that.points) : that.points == null;
    }

    @Override
    public int hashCode() {
        return points != null ? points.hashCode() : 0;
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        points.add(new MatrixPoint(x, y));
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        points.add(new MatrixPoint(x, y));
    }

    @Override
    public void reset() {
        super.reset();
        points.clear();
    }
}
