package unnamed;

/**
 * Builds the mapping matrix by copying only the interior of each data region and dropping the
 * one-module border around every region. maskMatrix records which modules have been read.
 */
public final class BitMatrixParser {

    public final BitGrid mappingBitMatrix;
    public final BitGrid maskMatrix;
    public final Version version;

    /**
     * @param bitMatrix {@link BitGrid} to parse
     * @throws CachedException if the height is not an even value from 8 to 144, or no version matches the size
     */
    public BitMatrixParser(BitGrid bitMatrix) throws CachedException {
        int dimension = bitMatrix.height;
        // Only even heights from 8 to 144 are accepted, and this is checked before any version
        // lookup.
        if (dimension < 8 || dimension > 144 || (dimension & 0x01) != 0) {
            throw CachedException.getInstance();
        }

        version = readVersion(bitMatrix);
        if (bitMatrix.height != version.height) {
            throw new IllegalArgumentException("Dimension of bitMarix must match the version size");
        }

        int dataRegionSizeRows = version.dataRegionHeight;
        int dataRegionSizeColumns = version.dataRegionWidth;

        // Region counts come from integer division, so the two border modules per region drop out.
        // Example: height 32 with region height 14 gives 2 regions, since 2 * (14 + 2) = 32.
        int numDataRegionsRow = dimension / dataRegionSizeRows;
        int numDataRegionsColumn = bitMatrix.width / dataRegionSizeColumns;

        // Despite its name, this is the mapping matrix width, and BitGrid takes it first. The next
        // value is the height.
        int sizeDataRegionRow = numDataRegionsColumn * dataRegionSizeColumns;
        int sizeDataRegionColumn = numDataRegionsRow * dataRegionSizeRows;

        BitGrid newBitMatrix = new BitGrid(sizeDataRegionRow, sizeDataRegionColumn);

        int dataRegionRowOffset = 0;
        for (int i = 0; i < numDataRegionsRow; ++i) {
            int dataRegionColumnOffset = 0;
            for (int j = 0; j < numDataRegionsColumn; ++j) {
                for (int ii = 0; ii < dataRegionSizeRows; ++ii) {
                    // Region i starts after i bordered regions plus its own top border. Example:
                    // region height 14, i = 1, ii = 0 gives row 17.
                    int cmRow = i * (dataRegionSizeRows + 2) + 1 + ii;
                    int nmRow = dataRegionRowOffset + ii;
                    for (int jj = 0; jj < dataRegionSizeColumns; ++jj) {
                        int cmColumn = j * (dataRegionSizeColumns + 2) + 1 + jj;
                        if (bitMatrix.get(cmColumn, cmRow)) {
                            int nmColumn = dataRegionColumnOffset + jj;
                            newBitMatrix.set(nmColumn, nmRow);
                        }
                    }
                }
                dataRegionColumnOffset += dataRegionSizeColumns;
            }
            dataRegionRowOffset += dataRegionSizeRows;
        }
        mappingBitMatrix = newBitMatrix;
        // Same size as the mapping matrix and empty at first. readModule marks every position it
        // reads.
        maskMatrix = new BitGrid(mappingBitMatrix.width, mappingBitMatrix.height);
    }

    private Version readVersion(BitGrid bitMatrix) throws CachedException {
        int height = bitMatrix.height;
        int width = bitMatrix.width;
        // Odd widths or heights fail here, before the version table is searched.
        if ((height & 0x01) != 0 || (width & 0x01) != 0) {
            throw CachedException.getInstance();
        }
        Version enclosedVersion = null;
        // The first version whose height and width both match is used.
        for (Version version : Version.VERSIONS) {
            if (version.height == height && version.width == width) {
                enclosedVersion = version;
                break;
            }
        }
        if (enclosedVersion == null) {
            throw CachedException.getInstance();
        }
        return enclosedVersion;
    }

    /**
     * Reads a bit of the mapping matrix accounting for boundary wrapping.
     *
     * @param row        Row to read in the mapping matrix
     * @param column     Column to read in the mapping matrix
     * @param numRows    Number of rows in the mapping matrix
     * @param numColumns Number of columns in the mapping matrix
     * @return value of the given bit in the mapping matrix
     */
    public final boolean readModule(int row, int column, int numRows, int numColumns) {
        // Wrap for negative row or column
        if (row < 0) {
            row += numRows;
            // A negative row wraps to the bottom and shifts the column by 4 - ((numRows + 4) & 7).
            // Example: numRows 10 gives 14 & 7 = 6, so the column moves by -2.
            column += 4 - ((numRows + 4) & 0x07);
        }
        // This runs after the row check, so a column made negative by that shift is wrapped too.
        if (column < 0) {
            column += numColumns;
            row += 4 - ((numColumns + 4) & 0x07);
        }
        // Every read marks the module, whether it is set or not.
        maskMatrix.set(column, row);
        return mappingBitMatrix.get(column, row);
    }


    /**
     * Reads the eight modules ending at the given position into one value, first module as highest bit.
     *
     * @param row        Row to read in the mapping matrix
     * @param column     Column to read in the mapping matrix
     * @param numRows    Number of rows in the mapping matrix
     * @param numColumns Number of columns in the mapping matrix
     * @return the byte formed by the eight modules
     */
    public final int readEncodedByte(int row, int column, int numRows, int numColumns) {
        int encodedResult = 0;
        // Reads two modules from row-2, three from row-1 and three from row. Each earlier bit is
        // shifted up, so the first read ends as bit 7 and the last as bit 0.
        if(readModule(row-2, column-2, numRows, numColumns)) encodedResult |= 1; encodedResult <<= 1;
        if(readModule(row-2, column-1, numRows, numColumns)) encodedResult |= 1; encodedResult <<= 1;
        if(readModule(row-1, column-2, numRows, numColumns)) encodedResult |= 1; encodedResult <<= 1;
        if(readModule(row-1, column-1, numRows, numColumns)) encodedResult |= 1; encodedResult <<= 1;
        if(readModule(row-1, column, numRows, numColumns)) encodedResult |= 1; encodedResult <<= 1;
        if(readModule(row, column-2, numRows, numColumns)) encodedResult |= 1; encodedResult <<= 1;
        if(readModule(row, column-1, numRows, numColumns)) encodedResult |= 1; encodedResult <<= 1;
        if(readModule(row, column, numRows, numColumns)) encodedResult |= 1;
        return encodedResult;
    }
}
