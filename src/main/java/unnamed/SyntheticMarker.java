package unnamed;

/**
 * The tag type of a compiler-made access path to a private constructor (UriListAdapter's view
 * holder takes it and passes null); it is never instantiated.
 */
public final class SyntheticMarker {

    private SyntheticMarker() {
    }
}
