/*
 * Receives path drawing commands: cubic, line and quadratic segments, plus a point-array
 * transform.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface PathSink {
    void cubicTo(float x, float y, float z);

    void lineTo(float x, float y);

    void quadTo(float x, float y, float z);

    void transformPoints(@NonNull float[] points);
}
