/*
 * Checks byte ranges for well-formed UTF-8, carrying a sequence split across chunks in an int
 * state, and encodes character sequences to UTF-8 bytes in an array. encodeRange returns 0 when
 * the range ends on a complete character, -1 on malformed input, and otherwise a packed state to
 * pass into the next call with the following bytes. encodeUtf8 writes from offset and returns the
 * position after the last byte written; ByteBuffer encoding is delegated to Utf8Encoder.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class Utf8Encoder2 extends Utf8Encoder {
   @Override
   public final int encodeRange(int state, byte[] bytes, int index, int limit) {
      if (state != 0) {
         // A sequence cut off at the end of the previous chunk is completed first. The state holds
         // its lead byte and, inverted in the next byte lanes, the bytes already seen.
         if (index >= limit) {
            // With no new bytes, the pending state is returned unchanged.
            return state;
         }

         int byte1 = (byte)state;
         // Two-byte lead: C0 and C1 (below -62 as signed bytes) are overlong and rejected, and the
         // one new byte must be a continuation byte, at most -65 (0xBF).
         if (byte1 < -32) {
            if (byte1 < -62 || bytes[index++] > -65) {
               return -1;
            }
         } else if (byte1 < -16) {
            int byte2 = (byte)~(state >> 8);
            if (byte2 == 0) {
               byte2 = bytes[index++];
               if (index >= limit) {
                  // Still short of the final byte, so the lead and the second byte are packed
                  // again for the next call.
                  return byte1 <= -12 && byte2 <= -65 ? byte1 ^ byte2 << 8 : -1;
               }
            }

            // E0 followed by a byte below A0 would be overlong, and ED followed by A0 or higher
            // would encode a surrogate; both are rejected.
            if (byte2 > -65 || byte1 == -32 && byte2 < -96 || byte1 == -19 && byte2 >= -96 || bytes[index++] > -65) {
               return -1;
            }
         } else {
            int byte2 = (byte)~(state >> 8);
            int byte3 = 0;
            if (byte2 == 0) {
               byte2 = bytes[index++];
               if (index >= limit) {
                  return byte1 <= -12 && byte2 <= -65 ? byte1 ^ byte2 << 8 : -1;
               }
            } else {
               byte3 = (byte)(state >> 16);
            }

            if (byte3 == 0) {
               byte3 = bytes[index++];
               if (index >= limit) {
                  return Utf8.threeByteUtf8Prefix(byte1, byte2, byte3);
               }
            }

            // The shift test bounds four-byte forms: for lead F0 (-16) the lead term is 0, and
            // second byte 8F (-113) gives -1 >> 30 = -1, overlong; for lead F4 (-12) the term is
            // 0x40000000, and second byte 90 (-112) gives 1, above U+10FFFF.
            if (byte2 > -65 || ((byte1 << 28) + byte2 + 112) >> 30 != 0 || byte3 > -65 || bytes[index++] > -65) {
               return -1;
            }
         }
      }

      // Fast path: skips ASCII bytes, which are non-negative as signed bytes.
      while(index < limit && bytes[index] >= 0) {
         ++index;
      }

      if (index >= limit) {
         return 0;
      } else {
         while(index < limit) {
            int next = index + 1;
            byte byte1 = bytes[index];
            if (byte1 < 0) {
               if (byte1 < -32) {
                  // two-byte sequence
                  if (next >= limit) {
                     // A truncated two-byte sequence returns its lead byte as the state.
                     return byte1;
                  }

                  if (byte1 < -62 || bytes[next] > -65) {
                     return -1;
                  }

                  index = next + 1;
               } else if (byte1 < -16) {
                  // three-byte sequence
                  if (next >= limit - 1) {
                     return Utf8Util.incompleteState(bytes, next, limit);
                  }

                  index = next + 1;
                  byte byte2 = bytes[next];
                  if (byte2 > -65 || byte1 == -32 && byte2 < -96 || byte1 == -19 && byte2 >= -96) {
                     return -1;
                  }

                  if (bytes[index] > -65) {
                     return -1;
                  }

                  ++index;
               } else {
                  // four-byte sequence
                  if (next >= limit - 2) {
                     return Utf8Util.incompleteState(bytes, next, limit);
                  }

                  index = next + 1;
                  if (bytes[next] > -65 || ((byte1 << 28) + bytes[next] + 112) >> 30 != 0) {
                     return -1;
                  }

                  if (bytes[index] > -65) {
                     return -1;
                  }

                  ++index;
                  if (bytes[index] > -65) {
                     return -1;
                  }

                  ++index;
               }
            } else {
               index = next;
            }
         }

         return 0;
      }
   }

   @Override
   public final int encodeUtf8(CharSequence sequence, byte[] bytes, int offset, int length) {
      int charCount = sequence.length();
      int limit = length + offset;

      int index;
      // ASCII fast path: copies chars directly until the first non-ASCII char or the end of the
      // output range.
      for(index = 0; index < charCount; ++index) {
         int position = index + offset;
         if (position >= limit) {
            break;
         }

         char c = sequence.charAt(index);
         if (c >= 128) {
            break;
         }

         bytes[position] = (byte)c;
      }

      // Every char was ASCII and fitted, so the end position is offset plus the char count.
      if (index == charCount) {
         return offset + charCount;
      } else {
         int position = offset + index;

         for (; index < charCount; ++index) {
            char c = sequence.charAt(index);
            if (c < 128 && position < limit) {
               bytes[position++] = (byte)c;
            } else if (c < 2048 && position <= limit - 2) {
               // Example: é (233) gives 233 >>> 6 = 3, 3 | 960 = 963, cast to byte 0xC3, then 233
               // & 63 | 128 = 0xA9, so the bytes are C3 A9.
               bytes[position++] = (byte)(c >>> 6 | 960);
               bytes[position++] = (byte)(c & 63 | 128);
            } else if ((c < '\ud800' || '\udfff' < c) && position <= limit - 3) {
               // Non-surrogate chars from 2048 up take three bytes; 480 cast to byte supplies the
               // E0 lead bits.
               bytes[position++] = (byte)(c >>> 12 | 480);
               bytes[position++] = (byte)(c >>> 6 & 63 | 128);
               bytes[position++] = (byte)(c & 63 | 128);
            } else if (position <= limit - 4) {
               // only a surrogate can reach this branch; it needs a valid pair
               int nextIndex = index + 1;
               if (nextIndex != sequence.length()) {
                  char low = sequence.charAt(nextIndex);
                  if (Character.isSurrogatePair(c, low)) {
                     int codePoint = Character.toCodePoint(c, low);
                     bytes[position++] = (byte)(codePoint >>> 18 | 240);
                     bytes[position++] = (byte)(codePoint >>> 12 & 63 | 128);
                     bytes[position++] = (byte)(codePoint >>> 6 & 63 | 128);
                     bytes[position++] = (byte)(codePoint & 63 | 128);
                     index = nextIndex;
                     continue;
                  }

                  index = nextIndex;
               }

               // Reached when a surrogate has no matching partner, including a high surrogate as
               // the last char.
               throw new InvalidSurrogateException(index - 1, charCount);
            } else {
               // Out of room: an unpaired surrogate is reported before the space error.
               if ('\ud800' <= c && c <= '\udfff'
                     && (index + 1 == sequence.length() || !Character.isSurrogatePair(c, sequence.charAt(index + 1)))) {
                  throw new InvalidSurrogateException(index, charCount);
               }

               throw new ArrayIndexOutOfBoundsException(new StringBuilder(37).append("Failed writing ")
                     .append(c).append(" at index ").append(position).toString());
            }
         }

         return position;
      }
   }

   @Override
   public final void encodeUtf8Buffer(CharSequence sequence, ByteBuffer buffer) {
      Utf8Encoder.encodeUtf8Direct(sequence, buffer);
   }
}
