package unnamed;

/**
 * The creators' field reads under another name; every read is ParcelUtils'.
 */
public class Parcels extends ParcelUtils {
}
