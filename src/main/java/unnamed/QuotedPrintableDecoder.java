/*
 * Decodes quoted-printable bytes by turning "=" plus two hex digits into one byte and dropping "="
 * followed by CR LF. Any malformed or truncated escape makes the whole result null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class QuotedPrintableDecoder {
   public static final byte[] decode(byte[] bytes) {
      // Null input yields null, and empty input yields an empty array.
      if (bytes == null) {
         return null;
      }
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      for (int i = 0; i < bytes.length; i++) {
         byte current = bytes[i];
         // '=' starts an escape sequence or a soft line break
         if (current == 61) {
            int next = i + 1;
            try {
               // "=" followed by CR LF is skipped entirely. A CR without LF goes on to the hex
               // check, where CR is not a digit, so the method returns null.
               if ('\r' == (char) bytes[next]) {
                  i += 2;
                  if ('\n' == (char) bytes[i]) {
                     continue;
                  }
               }
               // Array reads past the end, as with a trailing "=", are caught below and also
               // return null.
               int high = Character.digit((char) bytes[next], 16);
               next++;
               int low = Character.digit((char) bytes[next], 16);
               // For "=3D" the high digit is 3 and the low is 13, giving (3 << 4) + 13 = 61.
               // Setting i to the second digit lets the loop's increment move past the escape.
               if (high != -1 && low != -1) {
                  output.write((char) ((high << 4) + low));
                  i = next;
                  continue;
               }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
            return null;
         }
         output.write(current);
      }
      return output.toByteArray();
   }
}
