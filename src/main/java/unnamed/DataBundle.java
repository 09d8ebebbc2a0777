/*
 * Wraps a Bundle with typed getters, a size and iteration over its keys. It writes itself into a
 * Parcel as a safe-parcelable object whose one field is a copy of the bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

/**
 * Typed accessors for the entries of a {@link Bundle}.
 */
@ParcelClass
@PlainMarker
public final class DataBundle extends AbstractSafeParcelable implements Iterable<String> {

	@ParcelField
    public final Bundle bundle;
	
	public static final Parcelable.Creator<DataBundle> CREATOR = new BundleParcelCreator();

	/**
	 * Bundle.getLong yields 0 for a missing key, so this returns a boxed 0 rather than null;
	 * getDouble likewise gives 0.0.
	 */
	public final Long getLong(String key) 
	{
		return this.bundle.getLong(key);
	}
	
	public final String getString(String key) {
		return this.bundle.getString(key);
	}

	@ParcelConstructor
	public DataBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	
	@Override
	public final Iterator<String> iterator() 
	{
		return new StringIterator(this);
	}
	
	public final Double getDouble(String key) {
		return this.bundle.getDouble(key);
	}

	public final int size() 
	{
		return this.bundle.size();
	}

	/**
	 * Builds a new Bundle from the wrapped one, so changing the mappings of the result leaves this
	 * object's bundle as it was.
	 */
	public final Bundle toBundle() 
	{
		return new Bundle(this.bundle);
	}

	@Override
	public final String toString() {
		return this.bundle.toString();
	}

	@Override
    public final void writeToParcel(Parcel dest, int flags) 
	{
		// The token from beginObjectHeader must be passed back to finishObjectHeader after the
		// single field, id 2, is written.
		int token = ParcelWriter.beginObjectHeader(dest, 20293);
		ParcelWriter.writeBundle(dest, 2, this.toBundle(), false);
		ParcelWriter.finishObjectHeader(dest, token);
	}
}
