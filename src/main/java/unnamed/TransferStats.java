/*
 * Plain mutable holder for a count, a byte total and an error count.
 */
package unnamed;

public class TransferStats {
    public int mCount;
    public long mBytes;
    public int mErrors;
}
