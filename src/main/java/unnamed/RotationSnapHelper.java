package unnamed;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Snaps the image rotation to the target angles (the WMCImageView attribute
 * rotationSnapTargetValuesArray): a rotation step that would end within rotationSnapValue degrees
 * of a target is replaced by the step that lands on it.
 */
public class RotationSnapHelper extends ScaleSnapDetector {
	public final int[] rotationSnapTargetValues;

	public RotationSnapHelper(@NonNull ImageTransformState imageTransformState, float rotationSnapValue,
			@NonNull int[] rotationSnapTargetValues) {
		super(imageTransformState, rotationSnapValue);
		this.rotationSnapTargetValues = rotationSnapTargetValues;
	}

	/**
	 * @return the rotation step to apply instead of degrees; degrees itself when the result is
	 * not near a target. For example, current 85 with a step of 3 and a target of 90 (snap value
	 * 5) returns 5.
	 */
	public float snapRotation(float degrees, float pivotX, float pivotY) {
		// A step of 0 means no change and never snaps.
		if(degrees == 0.0F) {
			return degrees;
		}
		float currentRotation = this.scaleDetector.rotation;
		float resultingRotation = currentRotation + degrees;
		for(int target : this.rotationSnapTargetValues) {
			// The distance to the target on the circle, in -180..180.
			float distance = ((resultingRotation - target) % 360.0F + 540.0F) % 360.0F - 180.0F;
			if(Math.abs(distance) <= this.scaleSnapValue) {
				return degrees - distance;
			}
		}
		return degrees;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(super.toString());
		builder.append(", mRotationSnapTargetValues=");
		builder.append(Arrays.toString(this.rotationSnapTargetValues));
		return builder.toString();
	}
}
