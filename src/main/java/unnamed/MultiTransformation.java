/*
 * Chains several image transformations into one. Each transformation runs on the output of the one
 * before it, and intermediate results are recycled along the way. The cache digest, equality and
 * hash code all come from the ordered list of transformations.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class MultiTransformation<T> implements ImageTransformation<T> {
	public final Collection<? extends ImageTransformation<T>> mTransformations;

	@SafeVarargs
	public MultiTransformation(@NonNull ImageTransformation<T>... transformationArr) {
		if (transformationArr.length == 0) {
			throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
		} else {
			// The list is a fixed-size view over the array passed in, so the order of the
			// arguments is the order in which the transformations apply.
			this.mTransformations = Arrays.asList(transformationArr);
		}
	}

	@NonNull
	@Override
	public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width, int height) {
		Resource<T> resource2 = resource;
		Iterator<? extends ImageTransformation<T>> it = this.mTransformations.iterator();
		while (it.hasNext()) {
			Resource<T> transform = it.next().transform(context, resource2, width, height);
			// An intermediate is recycled only when it is neither the caller's input nor the value
			// just returned. For example, with A then B, A's output is recycled once B produces a
			// different resource, but the original input is never recycled here.
			if (!(resource2 == null || resource2.equals(resource) || resource2.equals(transform))) {
				resource2.recycle();
			}
			resource2 = transform;
		}
		return resource2;
	}

	@Override
	public void updateDigest(@NonNull MessageDigest messageDigest) {
		for (ImageTransformation<T> transformation : this.mTransformations) {
			transformation.updateDigest(messageDigest);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MultiTransformation) {
			return this.mTransformations.equals(((MultiTransformation) obj).mTransformations);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.mTransformations.hashCode();
	}
}
