package unnamed;

/**
 * Detects the charset of byte data, first from a byte order mark and otherwise with
 * escape sequence and high byte probers.
 *
 * Feed the data chunk by chunk with handleData() and call resolveCharset() at the end
 * to pick the best guess when no charset was detected yet.
 */
public class CharsetDetector {

    public boolean detected = false;
    public boolean firstChunk = true;
    public String charset = null;
    public boolean hasData = false;
    // 1: pure ASCII, 2: escape ASCII, 3: high byte
    public int detectionState = 1;
    public CharsetProber[] probers = new CharsetProber[3];
    public CharsetProber escProber = null;
    public byte lastByte = 0;

    public CharsetDetector(DetectorConfig config) {
        for (int i = 0; i < probers.length; i++) {
            if (probers[i] != null)
                probers[i].reset();
        }
    }

    /**
     * Marks the detection as done when a charset is known, otherwise picks the charset of the
     * most confident prober.
     */
    public void resolveCharset() {
        // With no non-empty chunk, the charset stays null.
        if (! hasData) {
            return;
        }
        if (charset != null) {
            detected = true;
            return;
        }

        // A best guess is chosen only in the high-byte state. It needs a confidence above 0.2, and
        // on ties the lower prober index wins.
        if (detectionState == 3) {
            float max = 0.0f;
            int index = 0;

            for (int i = 0; i < probers.length; i++) {
                float proberConfidence = probers[i].getConfidence();
                if (proberConfidence > max) {
                    max = proberConfidence;
                    index = i;
                }
            }

            if (max > 0.2f) {
                charset = probers[index].getCharsetName();
            }
            //No valid encoding.
        }
    }

    /**
     * Votes for charsets found in the data.
     */
    public void handleData(byte[] data, int offset, int length) {
        // Once a charset is detected, later chunks are ignored.
        if (detected)
            return;

        if (length > 0)
            hasData = true;

        //Check for a BOM at the beginning of the first chunk
        if (firstChunk) {
            // The byte order mark is looked for only in the first chunk, even when that chunk is
            // shorter than 4 bytes; a 3-byte chunk holding only the UTF-8 mark is not recognized.
            firstChunk = false;

            if (length > 3) {
                int b0 = data[offset] & 0xFF;
                int b1 = data[offset + 1] & 0xFF;
                int b2 = data[offset + 2] & 0xFF;
                int b3 = data[offset + 3] & 0xFF;

                switch (b0) {
                    case 0xEF:
                        if (b1 == 0xBB && b2 == 0xBF) {
                            charset = CharsetNames.UTF_8;
                        }
                        break;
                    case 0xFF:
                        // The four-byte marks are tested before the two-byte ones because FF FE
                        // and FE FF are prefixes of them.
                        if (b1 == 0xFE && b2 == 0x00 && b3 == 0x00) {
                            charset = CharsetNames.UTF_32LE;  // FF FE 00 00
                        } else if (b1 == 0xFE) {
                            charset = CharsetNames.UTF_16LE;      // FF FE
                        }
                        break;
                    case 0xFE:
                        if (b1 == 0xFF && b2 == 0x00 && b3 == 0x00) {
                            charset = CharsetNames.UTF_32_3412;  // FE FF 00 00
                        } else if (b1 == 0xFF) {
                            charset = CharsetNames.UTF_16BE;      // FE FF
                        }
                        break;
                    case 0x00:
                        if (b1 == 0x00 && b2 == 0xFF && b3 == 0xFE) {
                            charset = CharsetNames.UTF_32_2143;  // 00 00 FF FE
                        } else if (b1 == 0x00 && b2 == 0xFE && b3 == 0xFF) {
                            charset = CharsetNames.UTF_32BE;     // 00 00 FE FF
                        }
                        break;
                }
                if (charset != null) {
                    detected = true;
                    return;
                }
            }
        }

        int maxPos = offset + length;

        for (int i = offset; i < maxPos; i++) {
            int c = data[i] & 0xFF;

            // 0xA0 is treated like a low byte. Once the high-byte state is reached it never goes
            // back.
            if ((c & 0x80) != 0 && c != 0xA0) {
                //the high bit is set, switch to the high byte probers
                if (detectionState != 3) {
                    detectionState = 3;

                    // Switching to high bytes drops any escape prober.
                    if (escProber != null) {
                        escProber = null;
                    }

                    if (probers[0] == null) {
                        probers[0] = new CharsetGroupProber();
                    }

                    if (probers[1] == null) {
                        probers[1] = new CompositeCharsetProber();
                    }

                    if (probers[2] == null) {
                        probers[2] = new Latin1Prober();
                    }
                }
            } else {
                if (detectionState == 1 && (c == 0x1B || (c == 0x7B && lastByte == 0x7E))) {
                    //ESC or HZ start of an escape sequence
                    detectionState = 2;
                }
                // Only low bytes update lastByte, so a "~{" split across chunks is still found.
                lastByte = data[i];
            }
        }

        // The whole chunk goes to the probers, including the bytes before the state changed.
        switch (detectionState) {
            case 2:
                if (escProber == null) {
                    escProber = new CharsetStateMachineProber();
                }
                if (escProber.handleData(data, offset, length) == 2) {
                    detected = true;
                    charset = escProber.getCharsetName();
                }
                break;
            case 3:
                for (int i = 0; i < probers.length; i++) {
                    // The first prober returning 2 wins; later probers do not see this chunk.
                    if (probers[i].handleData(data, offset, length) == 2) {
                        detected = true;
                        charset = probers[i].getCharsetName();
                        return;
                    }
                }
                break;
        }
    }
}
