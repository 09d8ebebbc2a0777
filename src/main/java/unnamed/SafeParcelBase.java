package unnamed;

/**
 * The same base as AbstractSafeParcelable, under the name some parcelables use.
 */
public abstract class SafeParcelBase extends AbstractSafeParcelable {
}
