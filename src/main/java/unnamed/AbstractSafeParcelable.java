package unnamed;

/**
 * Base of the parcelables written in ParcelWriter's tagged layout: the Play services
 * AbstractSafeParcelable under the name its subclasses use.
 */
public abstract class AbstractSafeParcelable extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
}
