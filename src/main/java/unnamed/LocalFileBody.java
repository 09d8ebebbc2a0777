/*
 * OkHttp ResponseBody backed by a source that is already open. It reports a fixed length and a
 * media type parsed from the stored name on each call.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class LocalFileBody extends ResponseBody {
    @RuntimeDocumented
    public final String mimeTypeName;
    public final long size;
    public final BufferedSource source;

    public LocalFileBody(@RuntimeDocumented String mimeTypeName, long size, BufferedSource source) {
        this.mimeTypeName = mimeTypeName;
        this.size = size;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return this.size;
    }

    @Override
    public MediaType contentType() {
        // Returns null when no type name was given, and MediaType.parse also returns null for a
        // name it cannot parse.
        return this.mimeTypeName != null ? MediaType.parse(this.mimeTypeName) : null;
    }

    @Override
    public BufferedSource source() {
        return this.source;
    }
}
