/*
 * Wraps a ByteSink2 with an okio Buffer, so that small writes are gathered and passed on in whole
 * segments. The write methods other than writeAll check closed first, append to the buffer and
 * call emit. emit forwards only completeSegmentByteCount bytes and leaves the partial tail
 * buffered. flush and close push down the whole remainder. close also closes the downstream sink,
 * marks this sink closed and then rethrows the first failure unchecked.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Timeout;

/**
 * 实现 BufferedSink 接口的类，用于处理缓冲输出数据
 */
public final class RealBufferedSink implements BufferedSink {
    /**
     * Holds bytes not yet handed to sink; writers append to it and emit drains its whole segments.
     */
    public final Buffer buffer = new Buffer();
    public final ByteSink2 sink;
    /**
     * Set only by close; once it is true, methods that check it throw IllegalStateException and
     * close returns at once.
     */
    public boolean closed;

    public RealBufferedSink(ByteSink2 sink) {
        if (sink == null) throw new NullPointerException("sink == null");
        this.sink = sink;
    }

    @Override
    public Buffer buffer2() {
        return buffer;
    }

    /**
     * 写入字节数据到缓冲区
     *
     * @param source 要写入的字节数据
     * @return 当前BufferedSink实例
     * @throws IOException 如果发生IO错误
     * @throws IllegalStateException 如果已经关闭
     */
    @Override
    public BufferedSink write(byte[] source) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.write(source);
        return emit();
    }

    /**
     * 写入字节数据到缓冲区
     *
     * @param source 要写入的字节数据
     * @param offset 要写入的字节数据的起始偏移量
     * @param byteCount 要写入的字节数据的长度
     * @return 当前BufferedSink对象
     * @throws IOException 如果发生I/O错误
     * @throws IllegalStateException 如果已经关闭
     */
    @Override
    public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.write(source, offset, byteCount);
        return emit();
    }

    /**
     * 将 ByteBuffer 中的字节写入缓冲区，并发送已完整的段
     *
     * @param byteBuffer 存放待写入数据的ByteBuffer对象
     * @return 实际写入的字节数
     * @throws IOException 如果发生I/O错误
     * @throws IllegalStateException 如果已经关闭
     */
    @Override
    public int write(ByteBuffer byteBuffer) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        // Returns the count copied from byteBuffer, not the number of bytes emitted downstream.
        int read = buffer.write(byteBuffer);
        emit();
        return read;
    }

    @Override
    public long writeAll(SourceStream source) throws IOException {
        // source must be a SourceStream, or the cast throws. Reads up to 8192 bytes per pass,
        // emits after each, and stops when read returns -1.
        long totalBytesRead = 0L;
        long bytesRead;
        while ((bytesRead = ((SourceStream) source).read(buffer, 8192L)) != -1L) {
            totalBytesRead += bytesRead;
            emit();
        }
        return totalBytesRead;
    }

    /**
     * 写入UTF-8编码的字符串到缓冲区
     *
     * @param str 要写入的字符串
     * @return BufferedSink 当前对象，方便链式调用
     * @throws IOException 如果发生IO异常
     * @throws IllegalStateException 如果已经关闭
     */
    @Override
    public BufferedSink writeUtf8(String str) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeUtf8(str);
        return emit();
    }

    @Override
    public BufferedSink write(ByteString byteString) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.write(byteString);
        return emit();
    }

    @Override 
    public void write(Buffer source, long byteCount) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        // Moves byteCount bytes out of source into this buffer; emit then forwards any full
        // segments.
        buffer.write(source, byteCount);
        emit();
    }

    @Override 
    public BufferedSink writeInt(int value) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeInt(value);
        return emit();
    }

    @Override 
    public BufferedSink writeDecimalLong(long value) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeDecimalLong(value);
        return emit();
    }

    @Override 
    public BufferedSink writeHexLong(long value) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeHexadecimalUnsignedLong(value);
        return emit();
    }

    /**
     * 写入一个字节到缓冲区
     *
     * @param value 要写入的字节值
     * @return 返回当前BufferedSink对象
     * @throws IOException 如果写入操作失败
     * @throws IllegalStateException 如果已经关闭
     */
    @Override
    public BufferedSink writeByte(int value) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeByte(value);
        return emit();
    }

    @Override 
    public BufferedSink writeShort(int value) throws IOException {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeShort(value);
        return emit();
    }

    /**
     * 检查是否有完整的段并将其发送到下一个接收器
     *
     * @throws IOException 如果发生IO错误
     * @throws IllegalStateException 如果已经关闭
     * @return 当前BufferedSink实例
     */
    @Override
    public BufferedSink emit() throws IOException {
        if (closed) throw new IllegalStateException("closed");
        // E.g. with 8192-byte segments and 10000 bytes buffered, 8192 are written and 1808 stay
        // until the next emit, flush or close.
        long completeSegmentByteCount = buffer.completeSegmentByteCount();
        if (completeSegmentByteCount > 0) {
            sink.write2(buffer, completeSegmentByteCount);
        }
        return this;
    }

    @Override
    public void flush() throws IOException {
        if (closed) throw new IllegalStateException("closed");
        // 读取 Buffer 的字节数
        long i = buffer.size();
        // Everything buffered goes down, complete segments or not, before the downstream flush.
        if (i > 0) {
            sink.write2(buffer, i);
        }
        sink.flush();
    }

    /**
     * 返回输出流的超时时间
     */
    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override 
    public boolean isOpen() {
        return !closed;
    }

    /**
     * 关闭输出流
     *
     * @throws IOException 如果发生I/O错误
     */
    @Override
    public void close() throws IOException {
        // A second close does nothing, so the downstream sink is not closed again.
        if (closed) return;

        // The final write and the downstream close are tried separately, so the sink is closed
        // even when the write fails; the first error is the one kept.
        Throwable thrown = null;
        try {
            long i = buffer.size();
            if (i > 0) {
                sink.write2(buffer, i);
            }
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            sink.close();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        // closed is set before the rethrow, so a failed close still leaves this sink closed.
        closed = true;
        if (thrown != null) {
            Charset charset = ByteUtils.UTF_8;
            // sneakyRethrow lets a checked exception escape without wrapping; the throw keyword
            // here only satisfies the compiler.
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public String toString() {
        return "buffer(" + sink + ")";
    }

    // 不经声明地重新抛出任意 Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }

}
