/*
 * Request body that writes names and values as name=value pairs joined by '&', copying the strings
 * as given, so callers must encode them first. contentLength and writeTo share writeOrMeasure,
 * which either counts bytes in a scratch buffer or writes into the sink's buffer. The nested
 * builder only holds two empty lists.
 */
package unnamed;

import okio.Buffer;
import okio.BufferedSink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An {@link RequestBody} for {@code application/x-www-form-urlencoded}, the media-type
 * header field value used by HTML forms.
 */
public final class FormBody extends RequestBody {
    public static final MediaTypeValue CONTENT_TYPE = MediaTypeValue.of("application/x-www-form-urlencoded");

    public final List<String> encodedNames;

    public final List<String> encodedValues;

    public FormBody(List<String> encodedNames, List<String> encodedValues) {
        // Both lists are read by the same index, so encodedValues must be at least as long as
        // encodedNames.
        this.encodedNames = EmptyRequestBody.immutableList(encodedNames);
        this.encodedValues = EmptyRequestBody.immutableList(encodedValues);
    }

    @Override
    public MediaTypeValue contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return writeOrMeasure(null, true);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        writeOrMeasure(sink, false);
    }

    /**
     * Either writes this request to {@code sink} or measures its content length.
     */
    public final long writeOrMeasure(@RuntimeDocumented BufferedSink sink, boolean countBytes) {
        Buffer source;
        if (countBytes) {
            // Measuring writes into a throwaway buffer, so sink may be null in that mode.
            source = new Buffer();
        } else {
            source = sink.buffer();
        }

        for (int i = 0, size = encodedNames.size(); i < size; i++) {
            // Example: names [a, b] with values [1, 2] give a=1&b=2, which measures 7 bytes.
            if (i > 0) {
                source.writeByte('&');
            }
            source.writeUtf8(encodedNames.get(i));
            source.writeByte('=');
            source.writeUtf8(encodedValues.get(i));
        }

        if (countBytes) {
            long byteCount = source.size();
            source.clear();
            return byteCount;
        }

        // Writing mode always returns 0; only measuring returns a count.
        return 0;
    }

    public static final class Builder {
        public final List<String> names = new ArrayList<>();
        public final List<String> values = new ArrayList<>();
    }
}
