/*
 * Pairs a size category with an estimated size and orders instances by estimate, then by category.
 * SizeComparator instead orders only by category, in descending ordinal order from NONE down to
 * SMALL.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Comparator;

public class SizedTransformation implements Comparable {
	public final SizeCategory size;
	public final long mEstimatedSize;

	@Override
	public int compareTo(@NonNull Object other) {
		// For example, estimates 5 and 10 give -1, while two estimates of 10 fall back to
		// category, so SMALL sorts before LARGE.
		long estimatedSizeDiff = mEstimatedSize - ((SizedTransformation) other).mEstimatedSize;
		if (estimatedSizeDiff == 0) {
			return size.ordinal() - ((SizedTransformation) other).size.ordinal();
		}
		return estimatedSizeDiff < 0 ? -1 : (estimatedSizeDiff > 0 ? 1 : 0);
	}

	@NonNull
	@Override
	public String toString() {
		return "Transformation{" +
			"mSize=" + size +
			", mEstimatedSize=" + mEstimatedSize +
			"}";
	}

	public enum SizeCategory {
		SMALL,
		MEDIUM,
		LARGE,
		NONE;
	}

	public SizedTransformation(final SizeCategory size, final long estimateSize) {
		this.size = size;
		this.mEstimatedSize = estimateSize;
	}

	public static class SizeComparator implements Comparator {
		@Override
		public int compare(@NonNull Object object1, @NonNull Object object2) {
			return ((SizedTransformation) object2).size.ordinal() - ((SizedTransformation) object1).size.ordinal();
		}
	}
}
