/*
 * Helpers for message code: a shared UTF-8 charset and empty byte array, a merge of one message
 * into another's default builder, and boolean and long hashes. These hashes give the same numbers
 * as Boolean.hashCode and Long.hashCode. The static block runs size checks on the empty array,
 * whose length of 0 takes neither error branch.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Objects;

public final class ProtoUtil {
   public static final Charset UTF8;
   public static final byte[] EMPTY_BYTES;

   static {
      UTF8 = Charset.forName("UTF-8");
      // Looked up and discarded; only UTF8 and EMPTY_BYTES are kept.
      Charset.forName("ISO-8859-1");
      EMPTY_BYTES = new byte[0];
      ByteBuffer.wrap(EMPTY_BYTES);
      // Same size checks as reading a message from the empty buffer.
      int length = EMPTY_BYTES.length;
      if(length < 0) {
         try {
            throw new InvalidProtocolException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
         } catch (InvalidProtocolException e) {
            throw new IllegalArgumentException(e);
         }
      } else if(0 - 0 + length > Integer.MAX_VALUE) {
         try {
            throw InvalidProtocolException.truncatedMessageError();
         } catch (InvalidProtocolException e) {
            throw new IllegalArgumentException(e);
         }
      }
   }

   /**
    * Casts the destination's getDefaultInstance result to a Message2.Builder. A source that is not
    * an instance of the builder's default-instance class is rejected with
    * IllegalArgumentException. Otherwise the source is merged in and buildPartial's result is
    * returned.
    */
   public static Object mergeFrom2(Object destination, Object source) {
      CloneableMarker builderMarker = ((MessageSerializer)destination).getDefaultInstance();
      MessageSerializer sourceMessage = (MessageSerializer)source;
      AbstractBuilder abstractBuilder = (AbstractBuilder)builderMarker;
      Objects.requireNonNull(abstractBuilder);
      Message2.Builder builder = (Message2.Builder)abstractBuilder;
      if(!builder.defaultInstance.getClass().isInstance(sourceMessage)) {
         throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
      } else {
         builder.mergeFrom((Message2)((MessageLiteBase)sourceMessage));
         return builder.buildPartial();
      }
   }

   public static int hashBoolean(boolean value) {
      if(value) {
         return 1231;
      }

      return 1237;
   }

   public static int hashLong(long value) {
      // Folds the high 32 bits into the low ones. Example: 0x100000001 gives 1 XOR 1 in the low
      // word, so the hash is 0.
      return (int)(value ^ value >>> 32);
   }
}
