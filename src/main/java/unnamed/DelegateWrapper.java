/*
 * Holds a non-null delegate: the constructor rejects null through Preconditions2 under the name
 * "delegate" and stores the reference in a final field.
 */
package unnamed;

import androidx.annotation.NonNull;

public class DelegateWrapper {
    public final StreetViewPanoramaDelegate delegate;

    public DelegateWrapper(@NonNull StreetViewPanoramaDelegate streetViewPanoramaDelegate) {
        Preconditions2.checkNotNull(streetViewPanoramaDelegate, "delegate");
        this.delegate = (StreetViewPanoramaDelegate) streetViewPanoramaDelegate;
    }
}
