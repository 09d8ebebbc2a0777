package unnamed;

/**
 * Marker type that keeps the CREATOR's PhoneNumberSpan(Parcel, ParcelCreatorToken) constructor
 * apart from the other constructors. It carries no state; the CREATOR passes null.
 */
public final class ParcelCreatorToken {
    private ParcelCreatorToken() {
    }
}
