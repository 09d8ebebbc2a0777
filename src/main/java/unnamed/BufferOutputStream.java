/*
 * Adapts an okio Buffer to the OutputStream interface so stream writers append bytes straight into
 * it; flush and close do nothing, so the buffer stays usable afterwards.
 */
package unnamed;

import java.io.OutputStream;

import okio.Buffer;

public class BufferOutputStream extends OutputStream {
  public final Buffer buffer;

  public BufferOutputStream(Buffer payload) {
    buffer = payload;
  }

  @Override
  public String toString() {
    return buffer + ".outputStream()";
  }

  @Override
  public void write(int b) {
    // The cast keeps only the low eight bits of b, as OutputStream.write(int) expects.
    buffer.writeByte((byte) b);
  }

  @Override
  public void write(byte[] data, int offset, int byteCount) {
    buffer.write(data, offset, byteCount);
  }

  @Override
  public void flush() {
    // No-op.
  }

  @Override
  public void close() {
    // No-op.
  }
}
