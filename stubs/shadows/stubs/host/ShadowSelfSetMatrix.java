// Part of the Robolectric host (tests and the start), not of the app: Matrix.set(m) called on m itself, which Robolectric's
// legacy-graphics shadow turns into a reset (it clears the matrix, then copies the now cleared source).
package stubs.host;

import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyMatrix;
import org.robolectric.shadows.ShadowNativeMatrix;

/**
 * Robolectric's legacy Matrix where a matrix set from itself keeps its values, as on a phone. Native graphics (the
 * start) keeps Robolectric's native Matrix.
 */
@Implements(value = Matrix.class, shadowPicker = ShadowSelfSetMatrix.Picker.class)
public class ShadowSelfSetMatrix extends ShadowLegacyMatrix {

    @RealObject
    private Matrix realMatrix;

    @Implementation
    @Override
    protected void set(Matrix src) {
        if (src != realMatrix) {
            super.set(src);
        }
    }

    /** Legacy graphics take this shadow, native graphics Robolectric's own. */
    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowSelfSetMatrix.class, ShadowNativeMatrix.class);
        }
    }
}
