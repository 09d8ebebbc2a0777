/*
 * Serializes a value as JSON into an in-memory buffer through a UTF-8 writer and the given
 * adapter, then wraps the buffered bytes with the JSON media type as a request body.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class JsonBodyConverter<T> implements BodyConverter {

  public static final MediaTypeValue MEDIA_TYPE = MediaTypeValue.parse("application/json; charset=UTF-8");
  public static final Charset UTF8 = Charset.forName("UTF-8");

  public final ru1 gson;
  public final ValueAdapter<T> adapter;

  public JsonBodyConverter(ru1 gson, ValueAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public Object convert(Object value) throws IOException {
    bp buffConn = new bp();
    OutputStreamWriter streamWriter = new OutputStreamWriter(new BufferOutputStream(buffConn), UTF8);
    JsonOutput jsonWriter = gson.j(streamWriter);
    adapter.write(jsonWriter, (T) value);
    // Closed before the snapshot is read, so the snapshot is taken after the whole value has been
    // written.
    jsonWriter.close();
    MediaTypeValue mediaType = MEDIA_TYPE;
    ByteSnapshot snapshot = buffConn.n();
    return new BytesRequestBody(mediaType, snapshot);
  }
}
