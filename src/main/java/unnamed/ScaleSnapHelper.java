/*
 * Snaps a scale factor so that the resulting scale lands on a target value when it comes within a
 * percentage band around that target.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ScaleSnapHelper extends ScaleSnapDetector {
	public float scaleSnapTargetValue;
	public float scaleSnapLeftBound;
	public float scaleSnapRightBound;

	public ScaleSnapHelper(@NonNull ImageTransformState imageTransformState, float scaleSnapValue, float targetValue) {
		super(imageTransformState, scaleSnapValue);
		this.setScaleSnapTargetValue(targetValue);
	}

	public void setScaleSnapTargetValue(float targetValue) {
		this.scaleSnapTargetValue = targetValue;
		// scaleSnapValue acts as a percentage; e.g. target 2.0 with value 5 gives bounds 1.9 and
		// 2.1, recomputed whenever the target changes.
		this.scaleSnapLeftBound = this.scaleSnapTargetValue * (100.0F - this.scaleSnapValue) / 100.0F;
		this.scaleSnapRightBound = this.scaleSnapTargetValue * (100.0F + this.scaleSnapValue) / 100.0F;
	}

	public float snapScale(float scale, float pivotX, float pivotY) {
		if(scale == 1.0F) {
			return scale;
		} else {
			float currentScale = this.scaleDetector.scale;
			float resultingScale = currentScale * scale;
			if(!(resultingScale < this.scaleSnapLeftBound) && !(resultingScale > this.scaleSnapRightBound)) {
				// Returns the factor that lands exactly on the target; e.g. current 1.0 and factor
				// 1.95 give 1.95, inside [1.9, 2.1], so 2.0 is returned. Both bounds are
				// inclusive.
				return this.scaleSnapTargetValue / currentScale;
			}

			return scale;
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(super.toString());
		builder.append(", mScaleSnapTargetValue=");
		builder.append(this.scaleSnapTargetValue);
		builder.append(", mScaleSnapLeftBound=");
		builder.append(this.scaleSnapLeftBound);
		builder.append(", mScaleSnapRightBound=");
		builder.append(this.scaleSnapRightBound);
		return builder.toString();
	}
}
