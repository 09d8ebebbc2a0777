/*
 * Decodes a QR code from a sampled bit matrix into text and raw bytes. decode tries the matrix as
 * read; after a format or checksum error, it retries the matrix as a mirror image. decodeBits runs
 * the whole pipeline: it reads the version and format, removes the data mask, marks the function
 * patterns and reads codewords in zig-zag order. It then splits them into interleaved blocks,
 * corrects each with Reed-Solomon and parses the mode segments of the data bits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class QrCodeDecoder {
    /**
     * One decoder over the QR Galois field is reused for every block of every call on this
     * instance.
     */
    public final ReedSolomonDecoder decoder = new ReedSolomonDecoder(CodeParams.QR_CODE_FIELD);

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws CachedException, ChecksumException {
        QrMatrixReader parser = new QrMatrixReader(bits);
        CachedException formatError = null;
        ChecksumException checksumError = null;
        try {
            // Exceptions of any other type propagate from here and skip the mirrored retry.
            return decodeBits(parser, hints);
        } catch (CachedException e) {
            formatError = e;
        } catch (ChecksumException e) {
            checksumError = e;
        }
        // Retry with the matrix read as a mirror image
        try {
            // decodeBits unmasks parser.bitMatrix in place, and the parser keeps the version and
            // format it read; both are reset before the mirrored read.
            parser.removeDataMask();
            parser.version = null;
            parser.formatInfo = null;
            // The mirrored flag must be set before the version and format are read again; the
            // matrix is mirrored only after those reads.
            parser.mirrored = true;
            parser.readVersion();
            parser.readFormatInfo();
            parser.mirror();
            DecoderResult result = decodeBits(parser, hints);
            // The result records that the symbol was read mirrored.
            result.mirrorInfo = new MirrorInfo(true);
            return result;
        } catch (CachedException | ChecksumException e) {
            // An error from the normal-orientation pass is rethrown in preference to the mirrored
            // pass's error.
            if (formatError != null) {
                throw formatError;
            }
            if (checksumError != null) {
                throw checksumError;
            }
            throw e;
        }
    }

    public final DecoderResult decodeBits(QrMatrixReader parser, Map<DecodeHintType, ?> hints) throws CachedException, ChecksumException {
        // version drives the block layout and character-count widths, and matrixVersion drives the
        // function-pattern map and codeword count. Both must report the same total codewords, or
        // an IllegalArgumentException is thrown below.
        Version version = parser.readVersion();
        Enum ecLevel = parser.readFormatInfo().errorCorrectionLevel;
        FormatInformation formatInfo = parser.readFormatInfo();
        Version matrixVersion = parser.readVersion();
        // The format's data-mask index selects a DataMask value, which is undone in place over the
        // matrix's full height.
        DataMask dataMask = DataMask.values()[formatInfo.dataMask];
        BitMatrix bitMatrix = parser.bitMatrix;
        int dimension = bitMatrix.height;
        dataMask.unmaskBitMatrix(bitMatrix, dimension);
        int dimensionForVersion = matrixVersion.dimensionForVersion();
        // functionPattern marks every module that is not data: the three finder corners with their
        // format areas, the alignment patterns, the timing lines and, from version 7, the version
        // blocks. The side is 17 + 4 × version, e.g. 25 for version 2.
        BitMatrix functionPattern = new BitMatrix(dimensionForVersion, dimensionForVersion);
        functionPattern.setRegion(0, 0, 9, 9);
        functionPattern.setRegion(dimensionForVersion - 8, 0, 8, 9);
        functionPattern.setRegion(0, dimensionForVersion - 8, 9, 8);
        int length = matrixVersion.alignmentPatternCenters.length;
        int x = 0;
        while (x < length) {
            int centerY = matrixVersion.alignmentPatternCenters[x] - 2;
            int y = 0;
            while (y < length) {
                // The three alignment positions that overlap finder patterns are skipped: the
                // first center row's first and last entries and the last row's first. E.g. version
                // 2 has 2 centers, giving 4 positions minus 3 = 1 pattern.
                if (!(x == 0 && (y == 0 || y == length - 1)) && (x != length - 1 || y != 0)) {
                    // Each alignment pattern is the 5x5 square around its center, hence the -2 on
                    // both axes.
                    functionPattern.setRegion(matrixVersion.alignmentPatternCenters[y] - 2, centerY, 5, 5);
                }
                y++;
            }
            x++;
        }
        // These are the timing lines along column 6 and row 6, running dimension - 17 modules
        // between the finder areas.
        functionPattern.setRegion(6, 9, 1, dimensionForVersion - 17);
        functionPattern.setRegion(9, 6, dimensionForVersion - 17, 1);
        // Versions 7 and up carry two 6x3 version-information blocks beside the top-right and
        // bottom-left finders.
        if (matrixVersion.versionNumber > 6) {
            functionPattern.setRegion(dimensionForVersion - 11, 0, 3, 6);
            functionPattern.setRegion(0, dimensionForVersion - 11, 6, 3);
        }
        int totalCodewords = matrixVersion.totalCodewords;
        byte[] codewords = new byte[totalCodewords];
        int lastIndex = dimension - 1;
        int resultOffset = 0;
        boolean readingUp = true;
        int bitsRead = 0;
        int currentByte = 0;
        // Read the codewords in column pairs, zig-zagging from the bottom right corner
        for (int column = lastIndex; column > 0; column -= 2) {
            // Column 6 is the vertical timing line, so the pairs shift left by one there. For
            // dimension 21 the pairs run 20-19 down to 8-7, then 5-4, 3-2 and 1-0.
            if (column == 6) {
                column--;
            }
            for (int count = 0; count < dimension; count++) {
                int row = readingUp ? lastIndex - count : count;
                for (int col = 0; col < 2; col++) {
                    int cellX = column - col;
                    // Only modules outside the function patterns carry data. Each bit is shifted
                    // into currentByte most significant first, and every 8 bits form one codeword.
                    if (!functionPattern.get(cellX, row)) {
                        bitsRead++;
                        currentByte <<= 1;
                        if (bitMatrix.get(cellX, row)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            codewords[resultOffset] = (byte) currentByte;
                            resultOffset++;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp = !readingUp;
        }
        // The number of full codewords read must equal the version's total, or a format error is
        // thrown.
        if (resultOffset != matrixVersion.totalCodewords) {
            throw CachedException.getInstance();
        }
        if (totalCodewords != version.totalCodewords) {
            throw new IllegalArgumentException();
        }
        // The error-correction level's ordinal picks the version's block table for that level.
        Version.ECBlocks ecBlocks = version.ecBlocks[ecLevel.ordinal()];
        Version.ECB[] ecbArr = ecBlocks.ecBlocks;
        int totalBlocks = 0;
        for (Version.ECB ecb : ecbArr) {
            totalBlocks += ecb.count;
        }
        // Each block has room for its data codewords plus the per-block EC count. RawData's first
        // argument is the data-codeword count, read back later as status.
        RawData[] rawDataBlocks = new RawData[totalBlocks];
        int numResultBlocks = 0;
        for (Version.ECB ecb : ecbArr) {
            int i = 0;
            while (i < ecb.count) {
                int dataCodewords = ecb.dataCodewords;
                rawDataBlocks[numResultBlocks] = new RawData(dataCodewords, new byte[ecBlocks.ecCodewordsPerBlock + dataCodewords]);
                i++;
                numResultBlocks++;
            }
        }
        // Blocks come shorter first. Scanning back finds the last block as long as block 0, so the
        // increment below gives the first longer block's index, or totalBlocks if all are equal.
        // E.g. lengths 33, 33, 34, 34 give 2.
        int shorterBlocksTotalCodewords = rawDataBlocks[0].payload.length;
        int longerBlocksStartAt = totalBlocks - 1;
        while (longerBlocksStartAt >= 0 && rawDataBlocks[longerBlocksStartAt].payload.length != shorterBlocksTotalCodewords) {
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;
        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.ecCodewordsPerBlock;
        int rawCodewordsOffset = 0;
        // Data codewords are interleaved: the first of every block, then the second of every
        // block, and so on, up to the shorter blocks' data count.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                rawDataBlocks[j].payload[i] = codewords[rawCodewordsOffset];
                rawCodewordsOffset++;
            }
        }
        // Each longer block has one extra data codeword, stored after all blocks' shared data
        // codewords.
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            rawDataBlocks[j].payload[shorterBlocksNumDataCodewords] = codewords[rawCodewordsOffset];
            rawCodewordsOffset++;
        }
        // EC codewords follow, again interleaved; in longer blocks each sits one slot later
        // because of the extra data codeword.
        int maxLength = rawDataBlocks[0].payload.length;
        for (int i = shorterBlocksNumDataCodewords; i < maxLength; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int offset = j < longerBlocksStartAt ? i : i + 1;
                rawDataBlocks[j].payload[offset] = codewords[rawCodewordsOffset];
                rawCodewordsOffset++;
            }
        }
        // The output size is the sum of every block's data-codeword count.
        int totalBytes = 0;
        for (int i = 0; i < totalBlocks; i++) {
            totalBytes += rawDataBlocks[i].status;
        }
        byte[] resultBytes = new byte[totalBytes];
        int resultBytesOffset = 0;
        for (int j = 0; j < totalBlocks; j++) {
            RawData dataBlock = rawDataBlocks[j];
            byte[] blockBytes = dataBlock.payload;
            int numDataCodewords = dataBlock.status;
            int numCodewords = blockBytes.length;
            // Bytes are widened to unsigned values 0–255. The decoder corrects them in place,
            // given how many EC codewords the block has.
            int[] ints = new int[numCodewords];
            for (int i = 0; i < numCodewords; i++) {
                ints[i] = blockBytes[i] & 255;
            }
            try {
                this.decoder.decode(ints, blockBytes.length - numDataCodewords);
            } catch (ReedSolomonException e) {
                // One uncorrectable block fails the whole decode as a checksum error.
                throw ChecksumException.getInstance();
            }
            // Only the corrected data codewords are copied back and appended; EC codewords are
            // dropped.
            for (int i = 0; i < numDataCodewords; i++) {
                blockBytes[i] = (byte) ints[i];
            }
            for (int i = 0; i < numDataCodewords; i++) {
                resultBytes[resultBytesOffset] = blockBytes[i];
                resultBytesOffset++;
            }
        }
        char[] alphanumericChars = SegmentDecoder.ALPHANUMERIC_CHARS;
        BitBuffer bits = new BitBuffer(resultBytes);
        StringBuilder sb = new StringBuilder(50);
        ArrayList byteSegments = new ArrayList<>(1);
        // symbolSequence and parityData stay -1 unless a structured-append header appears.
        // encoding stays null until an ECI segment sets it.
        int symbolSequence = -1;
        boolean fc1InEffect = false;
        int parityData = -1;
        EncodingEnum encoding = null;
        try {
            Mode mode;
            // Segments are read until the terminator; each starts with a 4-bit mode indicator, and
            // fewer than 4 remaining bits count as the terminator.
            do {
                if (bits.remainingBits() >= 4) {
                    switch (bits.readBits(4)) {
                        case 0:
                            mode = Mode.TERMINATOR;
                            break;
                        case 1:
                            mode = Mode.NUMERIC;
                            break;
                        case 2:
                            mode = Mode.ALPHANUMERIC;
                            break;
                        case 3:
                            mode = Mode.STRUCTURED_APPEND;
                            break;
                        case 4:
                            mode = Mode.BYTE;
                            break;
                        case 5:
                            mode = Mode.FNC1_FIRST_POSITION;
                            break;
                        case 7:
                            mode = Mode.ECI;
                            break;
                        case 8:
                            mode = Mode.KANJI;
                            break;
                        case 9:
                            mode = Mode.FNC1_SECOND_POSITION;
                            break;
                        case 13:
                            mode = Mode.HANZI;
                            break;
                        default:
                            // An unknown mode indicator, like any IllegalArgumentException during
                            // parsing, becomes a format error in the catch below.
                            throw new IllegalArgumentException();
                    }
                } else {
                    mode = Mode.TERMINATOR;
                }
                if (mode != Mode.TERMINATOR) {
                    // FNC1 in either position only sets fc1InEffect, which alters how later
                    // alphanumeric segments decode.
                    if (mode != Mode.FNC1_FIRST_POSITION && mode != Mode.FNC1_SECOND_POSITION) {
                        if (mode == Mode.STRUCTURED_APPEND) {
                            if (bits.remainingBits() < 16) {
                                throw CachedException.getInstance();
                            }
                            // The two bytes are this symbol's sequence byte and the parity byte,
                            // both returned in the result.
                            symbolSequence = bits.readBits(8);
                            parityData = bits.readBits(8);
                        } else if (mode == Mode.ECI) {
                            int firstByte = bits.readBits(8);
                            int eciValue;
                            // The ECI designator's leading bits give its length. 0xxxxxxx holds 7
                            // bits; 10xxxxxx holds 6 bits plus one more byte; 110xxxxx holds 5
                            // bits plus two more bytes. Any other prefix is a format error. E.g.
                            // 0x81 then 0x02 gives (1 << 8) | 2 = 258.
                            if ((firstByte & 128) == 0) {
                                eciValue = firstByte & 127;
                            } else {
                                int shift;
                                int lowBits;
                                int highBits;
                                if ((firstByte & 192) == 128) {
                                    shift = 8;
                                    lowBits = bits.readBits(8);
                                    highBits = firstByte & 63;
                                } else {
                                    if ((firstByte & 224) != 192) {
                                        throw CachedException.getInstance();
                                    }
                                    shift = 16;
                                    lowBits = bits.readBits(16);
                                    highBits = firstByte & 31;
                                }
                                eciValue = highBits << shift | lowBits;
                            }
                            // The ECI value picks the character set that later byte segments use;
                            // an unknown value is a format error.
                            encoding = EncodingEnum.fromEciValue(eciValue);
                            if (encoding == null) {
                                throw CachedException.getInstance();
                            }
                        } else if (mode == Mode.HANZI) {
                            // Only Hanzi subset 1 is decoded to text.
                            int subset = bits.readBits(4);
                            // The width of the character-count field depends on both the mode and
                            // the version.
                            int count = bits.readBits(mode.getCharacterCountBits(version));
                            if (subset == 1) {
                                SegmentDecoder.decodeGB2312(bits, sb, count);
                            }
                        } else {
                            int count = bits.readBits(mode.getCharacterCountBits(version));
                            if (mode == Mode.NUMERIC) {
                                SegmentDecoder.decodeNumeric(bits, sb, count);
                            } else if (mode == Mode.ALPHANUMERIC) {
                                SegmentDecoder.decodeAlphanumeric(bits, sb, count, fc1InEffect);
                            } else if (mode == Mode.BYTE) {
                                SegmentDecoder.decodeByteSegment(bits, sb, count, encoding, byteSegments, hints);
                            } else {
                                if (mode != Mode.KANJI) {
                                    throw CachedException.getInstance();
                                }
                                SegmentDecoder.decodeKanji(bits, sb, count);
                            }
                        }
                    } else {
                        fc1InEffect = true;
                    }
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException e2) {
            throw CachedException.getInstance();
        }
        // byteSegments is returned as null when none were collected, and the EC level is returned
        // by its enum name.
        return new DecoderResult(resultBytes, sb.toString(), byteSegments.isEmpty() ? null : byteSegments, ecLevel.toString(), symbolSequence, parityData);
    }
}
