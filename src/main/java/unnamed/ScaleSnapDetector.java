package unnamed;

import androidx.annotation.NonNull;

/**
 * Base class for a scale detector that snaps to a scale value.
 */
public abstract class ScaleSnapDetector {

    /**
     * Scale value at which we snap.
     */
    public final float scaleSnapValue;

    /**
     * Scale detector.
     */
    public final ImageTransformState scaleDetector;

    /**
     * Detector name. Used in {@link #toString()}.
     */
    public final String simpleName;

    /**
     * simpleName is taken once from the runtime class, so toString shows the concrete subclass
     * name.
     */
    public ScaleSnapDetector(@NonNull final ImageTransformState scaleDetector, final float scaleSnapValue) {
        this.scaleDetector = scaleDetector;

        this.scaleSnapValue = scaleSnapValue;

        simpleName = getClass().getSimpleName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // E.g. "Foo: mScaleSnapValue=1.5" for a subclass Foo created with 1.5.
        return simpleName + ": mScaleSnapValue=" + scaleSnapValue;
    }
}
