/*
 * Decodes base-900 codewords, either as a numeric run turned into a decimal string or as a text
 * run. Text codewords are split into pairs of base-30 values, and a small state machine over
 * sub-modes maps those values to characters. Decoding stops at a mode-switch codeword, leaving its
 * index for the caller.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.Charset;

public final class TextCompactionDecoder {
   public static final char[] MIXED_CHARS = "".toCharArray();
   public static final char[] PUNCT_CHARS = "".toCharArray();
   public static final Charset CHARSET = Charset.forName("");
   /**
    * Holds 900^0 through 900^15, which limits decodeBase900 to at most 16 codewords.
    */
   public static final BigInteger[] POWERS_900 = new BigInteger[16];

   static {
      // Each entry is the previous one times 900, so POWERS_900[2] is 810000.
      POWERS_900[0] = BigInteger.ONE;
      BigInteger nineHundred = BigInteger.valueOf(900L);
      POWERS_900[1] = nineHundred;

      for(int i = 2; i < POWERS_900.length; ++i) {
         POWERS_900[i] = POWERS_900[i - 1].multiply(nineHundred);
      }

   }

   /**
    * Sums codewords[i] * 900^(count - i - 1). The decimal result must begin with '1', which is
    * stripped: a single codeword 112 gives "12". A count of 0 gives "0" and throws, and a count
    * above 16 indexes past POWERS_900.
    */
   public static String decodeBase900(int[] codewords, int count) throws CachedException {
      BigInteger result = BigInteger.ZERO;

      for(int i = 0; i < count; ++i) {
         result = result.add(POWERS_900[count - i - 1].multiply(BigInteger.valueOf((long)codewords[i])));
      }

      String digits = result.toString();
      if (digits.charAt(0) != '1') {
         throw CachedException.getInstance();
      } else {
         return digits.substring(1);
      }
   }

   public static int decodeText(int[] codewords, int codeIndex, StringBuilder result) {
      // Every codeword yields at most two values, so twice the remaining codewords is always
      // enough room; codewords[0] bounds the readable range.
      int[] textData = new int[codewords[0] - codeIndex << 1];
      int[] byteData = new int[codewords[0] - codeIndex << 1];
      boolean end = false;
      int length = 0;

      while(codeIndex < codewords[0] && !end) {
         int code = codewords[codeIndex++];
         if (code < 900) {
            // A codeword below 900 becomes two base-30 values, so 62 becomes 2 and 2.
            textData[length] = code / 30;
            textData[length + 1] = code % 30;
            length += 2;
         } else {
            switch(code) {
            case 900:
               textData[length] = 900;
               ++length;
               break;
            // Uses two codewords and one slot: the next codeword is kept in byteData at the same
            // index and later appended as a raw char.
            case 913:
               textData[length] = 913;
               byteData[length] = codewords[codeIndex++];
               ++length;
               break;
            case 901:
            case 902:
            case 922:
            case 923:
            case 924:
            case 928:
               // another compaction mode starts here
               --codeIndex;
               end = true;
               break;
            // Other codewords of 900 or above are skipped without output.
            default:
               break;
            }
         }
      }

      // Decoding always starts in sub-mode 1, and a stored 900 value returns to it from any
      // sub-mode.
      int subMode = 1;
      int priorToShiftMode = 1;

      for(int i = 0; i < length; ++i) {
         int value = textData[i];
         char ch;
         // zero-based index of the current sub-mode
         switch(EnumValues.previousOrdinal(subMode)) {
         case 0:
            // Values below 26 map to 'A' through 'Z', so the pair 2, 2 decodes to "CC". Values 27
            // to 29 change sub-mode without producing a character.
            if (value < 26) {
               ch = (char)(value + 65);
            } else if (value == 26) {
               ch = ' ';
            } else if (value == 27) {
               ch = '\0';
               subMode = 2;
            } else if (value == 28) {
               ch = '\0';
               subMode = 3;
            } else if (value == 29) {
               priorToShiftMode = subMode;
               ch = '\0';
               subMode = 6;
            } else if (value == 913) {
               result.append((char)byteData[i]);
               ch = '\0';
            } else if (value == 900) {
               ch = '\0';
               subMode = 1;
            } else {
               ch = '\0';
            }
            break;
         case 1:
            if (value < 26) {
               ch = (char)(value + 97);
            } else if (value == 26) {
               ch = ' ';
            } else if (value == 27) {
               priorToShiftMode = subMode;
               ch = '\0';
               subMode = 5;
            } else if (value == 28) {
               ch = '\0';
               subMode = 3;
            } else if (value == 29) {
               priorToShiftMode = subMode;
               ch = '\0';
               subMode = 6;
            } else if (value == 913) {
               result.append((char)byteData[i]);
               ch = '\0';
            } else if (value == 900) {
               ch = '\0';
               subMode = 1;
            } else {
               ch = '\0';
            }
            break;
         case 2:
            if (value < 25) {
               ch = PUNCT_CHARS[value];
            } else if (value == 25) {
               ch = '\0';
               subMode = 4;
            } else if (value == 26) {
               ch = ' ';
            } else if (value == 27) {
               ch = '\0';
               subMode = 2;
            } else if (value == 28) {
               ch = '\0';
               subMode = 1;
            } else if (value == 29) {
               priorToShiftMode = subMode;
               ch = '\0';
               subMode = 6;
            } else if (value == 913) {
               result.append((char)byteData[i]);
               ch = '\0';
            } else if (value == 900) {
               ch = '\0';
               subMode = 1;
            } else {
               ch = '\0';
            }
            break;
         case 3:
            if (value < 29) {
               ch = MIXED_CHARS[value];
            } else if (value == 29) {
               ch = '\0';
               subMode = 1;
            } else if (value == 913) {
               result.append((char)byteData[i]);
               ch = '\0';
            } else if (value == 900) {
               ch = '\0';
               subMode = 1;
            } else {
               ch = '\0';
            }
            break;
         // This and the next case are one-character shifts: after a character is decoded, subMode
         // returns to priorToShiftMode.
         case 4:
            if (value < 26) {
               ch = (char)(value + 65);
               subMode = priorToShiftMode;
            } else if (value == 26) {
               subMode = priorToShiftMode;
               ch = ' ';
            } else if (value == 900) {
               ch = '\0';
               subMode = 1;
            } else {
               subMode = priorToShiftMode;
               ch = '\0';
            }
            break;
         // Values below 29 index MIXED_CHARS, while 29 ends the shift by going to sub-mode 1
         // instead of the earlier mode.
         case 5:
            if (value < 29) {
               ch = MIXED_CHARS[value];
               subMode = priorToShiftMode;
            } else if (value == 29) {
               ch = '\0';
               subMode = 1;
            } else if (value == 913) {
               result.append((char)byteData[i]);
               subMode = priorToShiftMode;
               ch = '\0';
            } else if (value == 900) {
               ch = '\0';
               subMode = 1;
            } else {
               subMode = priorToShiftMode;
               ch = '\0';
            }
            break;
         default:
            ch = '\0';
         }

         // '\0' marks values that only switch modes or were already appended, so they add nothing
         // here.
         if (ch != '\0') {
            result.append(ch);
         }
      }

      // Either one past the last codeword read, or the index of the mode codeword that stopped
      // decoding.
      return codeIndex;
   }
}
