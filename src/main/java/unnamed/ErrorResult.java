/*
 * An indexed error message with an optional count. hasCount tells a real count of 0 apart from no
 * count at all, which the two-argument constructor stores as 0.
 */
package unnamed;

public final class ErrorResult extends BaseIndexHolder {
    public final String message;
    public final boolean hasCount;
    public final int count;

    public ErrorResult(int index, String message) {
        super(index);
        this.message = message;
        this.count = 0;
        this.hasCount = false;
    }

    public ErrorResult(int index, String message, int count) {
        super(index);
        this.count = count;
        this.hasCount = true;
        this.message = message;
    }

}
