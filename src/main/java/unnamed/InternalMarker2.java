/*
 * Marker annotation; because it is @Experimental, APIs it annotates need explicit opt-in.
 */
package unnamed;

import androidx.annotation.experimental.Experimental;

@Experimental
public @interface InternalMarker2 {}
