/*
 * A snapshot that always reports itself ready and returns itself as its model; toString is left to
 * BaseSnapshot.
 */
package unnamed;

public final class EnabledSnapshot extends BaseSnapshot implements PageController {
    @Override
    @androidx.annotation.NonNull
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    @androidx.annotation.NonNull
    public EnabledSnapshot getModel() {
        return this;
    }
}
