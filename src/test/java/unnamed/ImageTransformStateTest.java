/*
 * Checks that ImageTransformState derives its scale, rotation and mapped center from the matrix
 * set after its bounds, and that these values come back unchanged after a round trip through a
 * Parcel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTransformStateTest {

    @Test
    public void scaleAndRotationFollowTheMatrixAndSurviveParceling() {
        ImageTransformState state = new ImageTransformState(new Matrix());
        // The 10 by 20 bounds put the center at (5, 10), the point the matrix maps.
        state.setBounds(new RectF(0, 0, 10, 20));
        Matrix matrix = new Matrix();
        matrix.postScale(2f, 2f);
        // The center is scaled first to (10, 20), then rotated 30 degrees about the origin.
        matrix.postRotate(30f);
        state.setMatrix(matrix);

        assertEquals(2f, state.scale, 1e-4f);
        assertEquals(30f, state.rotation, 1e-3f);
        // The mapped center follows the matrix: (5, 10) scaled by 2 and rotated by 30 degrees.
        double angle = Math.toRadians(30);
        assertEquals(10 * Math.cos(angle) - 20 * Math.sin(angle), state.mappedCenter[0], 1e-3);
        assertEquals(10 * Math.sin(angle) + 20 * Math.cos(angle), state.mappedCenter[1], 1e-3);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the first value written.
        parcel.setDataPosition(0);
        ImageTransformState restored = ImageTransformState.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // A delta of zero means the values must come back exactly.
        assertEquals(state.scale, restored.scale, 0f);
        assertEquals(state.rotation, restored.rotation, 0f);
        assertEquals(state.mappedCenter[1], restored.mappedCenter[1], 0f);
    }
}
