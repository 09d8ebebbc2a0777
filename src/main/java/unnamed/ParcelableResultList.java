/*
 * Parcelable result holding a status, a list of CodedMessage items and an optional next token;
 * writeToParcel writes them as numbered fields and CREATOR reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

@ParcelClass
public final class ParcelableResultList extends AbstractSafeParcelable {

    @ParcelField
    public ParcelableStatus status;

    @ParcelField
    public List<CodedMessage> items;

    @Nullable
    @ParcelField
    public String nextToken;

    @ParcelConstructor
    public ParcelableResultList(ParcelableStatus status, List<CodedMessage> items, String nextToken) {
        this.status = status;
        this.items = items;
        this.nextToken = nextToken;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The value returned here must be passed to finishObjectHeader after the last field, which
        // completes the header around the written fields.
        int mUnsafeHead = ParcelWriter.beginObjectHeader(out, 20293);

        // Field numbers 1 to 3 tag each value in the parcel, so reading the parcel back depends on
        // the same numbers.
        ParcelWriter.writeParcelable(out, 1, status, flags, false);

        ParcelWriter.writeParcelableList(out, 2, items, false);

        ParcelWriter.writeString(out, 3, nextToken, false);

        ParcelWriter.finishObjectHeader(out, mUnsafeHead);
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ParcelableResultList)) {
            return false;
        }
        ParcelableResultList placeLikelihoodBufferResponse = (ParcelableResultList) object;
        // Equal only when all three fields match through ObjectsEquality.areEqual.
        return ObjectsEquality.areEqual(status, placeLikelihoodBufferResponse.status)
                && ObjectsEquality.areEqual(items, placeLikelihoodBufferResponse.items)
                && ObjectsEquality.areEqual(nextToken, placeLikelihoodBufferResponse.nextToken);
    }

    @Override
    public final int hashCode() {
        // Only status feeds the hash; objects that differ only in items or token share a hash,
        // which equals permits.
        return status.hashCode();
    }

    public static final Parcelable.Creator<ParcelableResultList> CREATOR = new ParcelCreator2();


    public static final ParcelableStatus DEFAULT_STATUS = new ParcelableStatus();
    @API
    public static final List<CodedMessage> EMPTY_ITEMS = Collections.emptyList();
}
