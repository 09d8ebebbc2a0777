/*
 * Pairs an integer status with a byte payload, storing the array reference as given.
 */
package unnamed;

public final class RawData {
    public final int status;
    public final byte[] data;

    public RawData(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }

}
