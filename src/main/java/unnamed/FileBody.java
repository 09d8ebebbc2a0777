/*
 * Request body streamed from a file: the length comes from File.length and the content type is the
 * media type passed in.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileBody extends RequestBody
{

    public final MediaTypeValue mimeSource;

    public final File file;

    public FileBody(MediaTypeValue mimeSource, File file)
    {
        this.mimeSource = mimeSource;
        this.file = file;
    }

    @Override
    public long contentLength()
    {
        return file.length();
    }

    @RuntimeDocumented
    @Override
    public MediaTypeValue contentType()
    {
        return mimeSource;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        SourceStream source = null;
        try
        {
            source = FileSources.open(file);
            sink.writeAll(source);
        } finally
        {
            // Runs whether opening or writing fails; if open threw, source is still null when it
            // reaches this call.
            EmptyRequestBody.closeQuietly(source);
        }
    }
}
