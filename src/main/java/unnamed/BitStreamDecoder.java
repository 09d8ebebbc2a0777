/*
 * Decodes a bit string into text using three encodation modes: numeric, alphanumeric and the
 * ISO/IEC 646 set. It switches mode when it meets latch bit patterns. decode drives the work: it
 * calls decodeSegment from the last position, turns a carried count into leading text for the next
 * segment, and passes each segment's text through TextTable.lookup. decodeSegment writes
 * characters into buffer and keeps the read position and current mode in mState. mode is never
 * reset there, so each segment starts in the mode the previous one ended in.
 */
package unnamed;

public final class BitStreamDecoder {

    /**
     * Shared read position and mode. decodeSegment overwrites the position at its start, so calls
     * on one instance must not overlap.
     */
    public final DecodeState mState;

    public final BitArray bits;

    /**
     * Scratch text for the segment being decoded. It is cleared at the start of each decodeSegment
     * call and copied out with toString.
     */
    public final StringBuilder buffer;

    public BitStreamDecoder(BitArray bits) {
        this.mState = new DecodeState();
        this.buffer = new StringBuilder();
        this.bits = bits;
    }

    /**
     * Reads length bits from start as an unsigned big-endian number, first bit highest. Example:
     * bits 1,0,1 give 4 + 1 = 5. The caller keeps start + length within the row. Lengths here are
     * at most 8, so the int cannot overflow.
     */
    public static int readBits(BitArray row, int start, int length) {
        int result = 0;
        for (int i = 0; i < length; i++) {
            if (row.get(start + i)) {
                result |= 1 << (length - i - 1);
            }
        }
        return result;
    }

    /**
     * Appends decoded text to result segment by segment and returns all of result, including
     * anything it already held. The loop ends once decodeSegment hands back the position it was
     * given, so a segment that consumes no bits ends decoding instead of looping forever. A null
     * from TextTable adds nothing.
     */
    public String decode(StringBuilder result, int currentPosition) throws NotFoundException, CachedException {
        String lastText = null;
        for (;;) {
            ErrorResult current = decodeSegment(currentPosition, lastText);
            String text = TextTable.lookup(current.message);
            if (text != null) {
                result.append(text);
            }
            // A segment that finished with a count passes that number, as decimal text, to the
            // front of the next segment's buffer.
            lastText = (current.hasCount) ? String.valueOf(current.count) : null;
            int newPosition = current.index;

            // Is not advancing
            if (currentPosition == newPosition) {
                break;
            }

            currentPosition = newPosition;
        }
        return result.toString();
    }

    /**
     * Decodes one segment from start, with resultTrailer placed first in buffer. Each do-while
     * pass runs the current mode's loop until it reaches a terminator, a latch or bits it cannot
     * use. The outer loop repeats only while a pass moved the position without finishing; its
     * condition reduces to progressed && !isDone.
     */
    public ErrorResult decodeSegment(int start, String resultTrailer) throws CachedException {
        int oldPosition;
        StepResult current;
        boolean progressed, isDone;

        buffer.setLength(0);
        if (resultTrailer != null) {
            buffer.append(resultTrailer);
        }
        mState.position = start;

        do {
            oldPosition = mState.position;
            int mode = mState.mode;
            // A code word is accepted when its 5-bit value is 5 to 15, or when 6 bits remain and
            // its 6-bit value is 16 to 62. A 6-bit value of 16 to 31 starts with a 5-bit value of
            // 8 to 15, so the 6-bit decode only ever sees 32 to 62.
            if (mode == 2) { // Alphanumeric
                while (true) {
                    int i0 = mState.position;
                    boolean p;
                    if ((i0 + 5) <= bits.size) {
                        int v5 = readBits(bits, i0, 5);
                        if (v5 >= 5 && v5 < 16) {
                            p = true;
                        } else if ((i0 + 6) > bits.size) {
                            p = false;
                        } else {
                            int v6 = readBits(bits, i0, 6);
                            p = v6 >= 16 && v6 < 63;
                        }
                    } else {
                        p = false;
                    }
                    if (p) {
                        int k0 = mState.position;
                        int k = readBits(bits, k0, 5);
                        CharKey c;

                        // Decode 5bit character
                        if (k == 15) {
                            c = new CharKey(k0 + 5, '$');
                        } else if (k >= 5 && k < 15) {
                            c = new CharKey(k0 + 5, (char) (k + 48 - 5));
                        } else {
                            // Read 6 bits
                            int v = readBits(bits, k0, 6);

                            // Capitals A to Z
                            if (v >= 32 && v < 58) {
                                // 32 + 33 = 65 gives 'A', and 57 + 33 = 90 gives 'Z'.
                                c = new CharKey(k0 + 6, (char) (v + 33));
                            } else {
                                // Check special cases
                                char special;
                                switch (v) {
                                    case 58:
                                        special = '*';
                                        break;
                                    case 59:
                                        special = ',';
                                        break;
                                    case 60:
                                        special = '-';
                                        break;
                                    case 61:
                                        special = '.';
                                        break;
                                    case 62:
                                        special = '/';
                                        break;
                                    default:
                                        throw new IllegalStateException("Decoding invalid alphanumeric value: " + v);
                                }
                                c = new CharKey(k0 + 6, special);
                            }
                        }
                        int newPosition = c.index;
                        this.mState.position = newPosition;
                        char character = c.separator;
                        // The terminator is not appended. The segment ends just past it with done
                        // set, which stops the outer loop.
                        if (character == '$') {
                            ErrorResult res = new ErrorResult(newPosition, buffer.toString());
                            current = new StepResult(res, true);
                            break;
                        }
                        buffer.append(character);
                        continue;
                    }
                    // With no character here, three zero bits latch to numeric (mode 1) and
                    // 0,0,1,0,0 latches to ISO/IEC 646 (mode 3). If neither matches, the position
                    // stays put and the outer loop stops.
                    if (isZeroPrefix(mState.position)) {
                        mState.advance(3);
                        mState.mode = 1;
                    } else if (isLatchAt(mState.position)) {
                        int i01 = mState.position;
                        // When no bits would follow the latch, the position goes straight to
                        // bits.size. This also covers a latch cut short by the end.
                        if (i01 + 5 < bits.size) {
                            mState.advance(5);
                        } else {
                            mState.position = bits.size;
                        }
                        mState.mode = 3;
                    }
                    current = new StepResult(null, false);
                    break;
                }
            } else if (mode == 3) { // ISO/IEC 646
                while (true) {
                    int i0 = mState.position;
                    boolean p;
                    // A code word is accepted at 5 bits (5 to 15), 7 bits (64 to 115) or 8 bits
                    // (232 to 252). Each longer read is tried only when the shorter one fails and
                    // enough bits remain.
                    if ((i0 + 5) <= bits.size) {
                        int v5 = readBits(bits, i0, 5);
                        if (v5 >= 5 && v5 < 16) {
                            p = true;
                        } else if ((i0 + 7) > bits.size) {
                            p = false;
                        } else {
                            int v7 = readBits(bits, i0, 7);
                            if (v7 >= 64 && v7 < 116) {
                                p = true;
                            } else if ((i0 + 8) > bits.size) {
                                p = false;
                            } else {
                                int v8 = readBits(bits, i0, 8);
                                p = v8 >= 232 && v8 < 253;
                            }
                        }
                    } else {
                        p = false;
                    }
                    if (!p) {
                        // Same latches as the alphanumeric loop, except that 0,0,1,0,0 returns to
                        // alphanumeric (mode 2).
                        if (isZeroPrefix(mState.position)) {
                            mState.advance(3);
                            mState.mode = 1;
                        } else if (isLatchAt(mState.position)) {
                            int i01 = mState.position;
                            if (i01 + 5 < bits.size) {
                                mState.advance(5);
                            } else {
                                mState.position = bits.size;
                            }
                            mState.mode = 2;
                        }
                        current = new StepResult(null, false);
                        break;
                    }
                    int k0 = mState.position;
                    int k = readBits(bits, k0, 5);
                    CharKey c;

                    // Decode 5bit character
                    if (k == 15) {
                        c = new CharKey(k0 + 5, '$');
                    } else if (k >= 5 && k < 15) {
                        c = new CharKey(k0 + 5, (char) (k + 48 - 5));
                    } else {
                        // Read 7 bits
                        int v = readBits(bits, k0, 7);

                        // Capitals from 65 to 90
                        if (v >= 64 && v < 90) {
                            // 64 + 1 = 65 gives 'A'. The next range maps 90 + 7 = 97 to 'a' and
                            // 115 + 7 = 122 to 'z'.
                            c = new CharKey(k0 + 7, (char) (v + 1));
                        } else if (v >= 90 && v < 116) { // Lower case from 97 to 122
                            c = new CharKey(k0 + 7, (char) (v + 7));
                        } else {
                            // Read 8 bits
                            int vv = readBits(bits, k0, 8);

                            char punctuation;
                            switch(vv) {
                                case 232:
                                    punctuation = '!';
                                    break;
                                case 233:
                                    punctuation = '"';
                                    break;
                                case 234:
                                    punctuation = '%';
                                    break;
                                case 235:
                                    punctuation = '&';
                                    break;
                                case 236:
                                    punctuation = '\'';
                                    break;
                                case 237:
                                    punctuation = '(';
                                    break;
                                case 238:
                                    punctuation = ')';
                                    break;
                                case 239:
                                    punctuation = '*';
                                    break;
                                case 240:
                                    punctuation = '+';
                                    break;
                                case 241:
                                    punctuation = ',';
                                    break;
                                case 242:
                                    punctuation = '-';
                                    break;
                                case 243:
                                    punctuation = '.';
                                    break;
                                case 244:
                                    punctuation = '/';
                                    break;
                                case 245:
                                    punctuation = ':';
                                    break;
                                case 246:
                                    punctuation = ';';
                                    break;
                                case 247:
                                    punctuation = '<';
                                    break;
                                case 248:
                                    punctuation = '=';
                                    break;
                                case 249:
                                    punctuation = '>';
                                    break;
                                case 250:
                                    punctuation = '?';
                                    break;
                                case 251:
                                    punctuation = '_';
                                    break;
                                case 252:
                                    punctuation = ' ';
                                    break;
                                default:
                                    throw CachedException.getInstance();
                            }

                            c = new CharKey(k0 + 8, punctuation);
                        }
                    }
                    int newPosition = c.index;
                    this.mState.position = newPosition;
                    char character = c.separator;
                    if (character == '$') {
                        ErrorResult finalResult = new ErrorResult(newPosition, buffer.toString());
                        current = new StepResult(finalResult, true);
                        break;
                    }
                    buffer.append(character);
                }
            } else { // Numeric
                while (true) {
                    int i0 = mState.position;
                    boolean p;
                    // A pair needs 7 bits whose first four are not all zero, which keeps the 7-bit
                    // value at 8 or more so delta never goes negative. Near the end, any 4
                    // remaining bits count as a short final pair.
                    if ((i0 + 7) <= bits.size) {
                        boolean anySet = false;
                        for (int i = i0; i < i0 + 3; i++) {
                            if (bits.get(i)) {
                                anySet = true;
                                break;
                            }
                        }
                        p = anySet || bits.get(i0 + 3);
                    } else {
                        p = (i0 + 4) <= bits.size;
                    }
                    if (p) {
                        int i0k = mState.position;
                        boolean g = (i0k + 7) <= bits.size;
                        ScorePair sc;
                        if (g) {
                            // value - 8 = 11 * first + second, and each part is 0 to 10, where 10
                            // is a terminator. Example: 48 gives 40, so 3 and 7. The maximum, 127,
                            // gives 119, so 10 and 9.
                            int bits79 = readBits(bits, i0k, 7);
                            int delta = bits79 - 8;
                            int scrA = delta / 11;
                            int scrB = delta % 11;
                            sc = new ScorePair(i0k + 7, scrA, scrB);
                        } else {
                            // For a tail of 4 to 6 bits, only 4 are read, the second value is the
                            // terminator and the position jumps to the end. A 0 means two
                            // terminators; otherwise the value minus one is the digit, so 4 gives
                            // 3.
                            int scrA = readBits(bits, i0k, 4);
                            if (scrA == 0) {
                                sc = new ScorePair(bits.size, 10, 10);
                            } else {
                                sc = new ScorePair(bits.size, scrA - 1, 10);
                            }
                        }
                        this.mState.position = sc.index;
                        int left = sc.firstScore;
                        // A leading terminator ends the segment. A digit after it becomes the
                        // count for the next segment and is not appended.
                        progressed = left == 10;
                        if (progressed) {
                            ErrorResult err;
                            boolean g1 = sc.secondScore == 10;
                            if (g1) {
                                err = new ErrorResult(this.mState.position, buffer.toString());
                            } else {
                                err = new ErrorResult(this.mState.position, buffer.toString(), sc.secondScore);
                            }
                            current = new StepResult(err, true);
                            break;
                        }
                        buffer.append(left);
                        int right = sc.secondScore;
                        progressed = right == 10;
                        if (progressed) {
                            ErrorResult err = new ErrorResult(this.mState.position, buffer.toString());
                            current = new StepResult(err, true);
                            break;
                        }
                        buffer.append(right);
                        continue;
                    }

                    // No pair fits. If at least one bit remains and up to four following bits are
                    // zero (fewer at the end), the decoder latches to alphanumeric. Otherwise
                    // nothing moves and the segment stops.
                    int k0 = mState.position;
                    boolean ok = false;
                    if (k0 + 1 <= bits.size) {
                        ok = true;
                        for (int i1 = 0; i1 < 4 && i1 + k0 < bits.size; i1++) {
                            if (bits.get(i1 + k0)) {
                                ok = false;
                                break;
                            }
                        }
                    }
                    if (ok) {
                        mState.mode = 2;
                        mState.advance(4);
                    }
                    current = new StepResult(null, false);
                    break;
                }
            }
            isDone = current.done;
            progressed = oldPosition != mState.position;
        } while ((progressed || isDone) && !isDone);

        // The result is rebuilt from mState and buffer, so it reflects where the loops stopped
        // even when no step finished. A count is copied only from a finishing step that recorded
        // one.
        int currentPosition = mState.position;
        ErrorResult finished = (ErrorResult) current.result;
        ErrorResult finalResult;
        if (finished != null && finished.hasCount) {
            finalResult = new ErrorResult(currentPosition, buffer.toString(), finished.count);
        } else {
            finalResult = new ErrorResult(currentPosition, buffer.toString());
        }

        return finalResult;
    }

    public int decodeSegmentBits(int start, int len) {
        return readBits(bits, start, len);
    }

    public final boolean isZeroPrefix(int start) {
        int end = start + 3;
        if (end > bits.size) {
            return false;
        }
        for (int i = start; i < end; i++) {
            if (bits.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the bits from start match 0,0,1,0,0, comparing only the bits before bits.size. Two
     * trailing zeros or a cut-off 0,0,1 therefore also match, but a start at or past the end does
     * not.
     */
    public final boolean isLatchAt(int start) {
        if (start + 1 > bits.size) {
            return false;
        }
        for (int i = 0; i < 5; i++) {
            int k0 = i + start;
            if (k0 >= bits.size) {
                break;
            }
            if (i == 2) {
                if (!bits.get(start + 2)) {
                    return false;
                }
            } else if (bits.get(k0)) {
                return false;
            }
        }
        return true;
    }

}
