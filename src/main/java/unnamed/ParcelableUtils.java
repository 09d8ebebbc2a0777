package unnamed;

/**
 * The binder-layout helpers of the remote calls under another name; all of them are ParcelUtils2's.
 */
public class ParcelableUtils extends ParcelUtils2 {
}
