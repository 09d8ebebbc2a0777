package unnamed;

import java.io.IOException;

/**
 * Wraps a delegate adapter so that null values are handled here and never reach the delegate.
 */
public class NullSafeTypeAdapter extends sa5<Object> {
    public final sa5 delegate;

    public NullSafeTypeAdapter(sa5 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void b(fp2 jsonOutput, Object obj) throws IOException {
        if (obj == null) {
            jsonOutput.l();
        } else {
            this.delegate.b(jsonOutput, obj);
        }
    }

    @Override
    public Object a(wo2 jsonInput) throws IOException {
        // A null token yields null without the delegate being called.
        if (jsonInput.L() == cp2.NULL) {
            jsonInput.D();
            return null;
        }
        return this.delegate.a(jsonInput);
    }
}
