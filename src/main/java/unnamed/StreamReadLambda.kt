/*
 * Reads once into the buffer, then stores the byte count, -1 at end of stream, in the shared ref
 * and returns it.
 */
package unnamed

import java.io.InputStream
import kotlin.jvm.internal.Ref

class StreamReadLambda(private val readCount: Ref.IntRef, private val stream: InputStream, private val buffer: ByteArray) : Function0<Any> {
    override fun invoke(): Any {
        readCount.element = stream.read(buffer, 0, buffer.size)
        return readCount.element
    }
}
