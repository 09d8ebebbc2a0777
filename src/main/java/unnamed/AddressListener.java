package unnamed;

import androidx.annotation.Nullable;

/**
 * Receives the address that a location lookup resolved: the address line, then the country and
 * the locality (all null when nothing was found).
 */
public interface AddressListener {

    void onAddressLoaded(@Nullable String address, @Nullable String country, @Nullable String locality);
}
