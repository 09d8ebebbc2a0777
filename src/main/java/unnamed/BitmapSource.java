/*
 * Turns the luminance image of a HistogramBinarizer into dark/light bits. getBlackMatrix builds a
 * full BitGrid once, caching it both here and on the binarizer. Images at least 40 pixels on each
 * side use a local threshold per 8x8 block, smoothed over a 5x5 block window. Smaller images use
 * one global threshold taken from a histogram of four sample rows. getBlackRow instead thresholds
 * a single row against that row's own histogram, after sharpening.
 */
package unnamed;

import java.lang.reflect.Array;

public final class BitmapSource
{
    /**
     * Null until the first getBlackMatrix call; once set it is returned as is.
     */
    public BitGrid matrix;
    /**
     * Both methods cast this to HistogramBinarizer, so any other ResourceHolder fails with
     * ClassCastException.
     */
    public final ResourceHolder source;

    public BitmapSource(ResourceHolder source)
    {
        this.source = source;
    }

    public BitGrid getBlackMatrix() throws DecodeException
    {
        if(matrix == null)
        {
            HistogramBinarizer localBinarizer = (HistogramBinarizer)source;
            BitGrid localBitGrid = localBinarizer.bits;
            // The binarizer's own grid is reused, so sources sharing one binarizer compute it only
            // once.
            if(localBitGrid == null)
            {
                ImageBuffer localLuminanceSource = localBinarizer.source;
                int width = localLuminanceSource.width;
                int height = localLuminanceSource.height;
                if(width >= 40 && height >= 40)
                {
                    byte[] luminances = localLuminanceSource.getBytes();
                    // Block counts round up: a width of 50 gives 50 >> 3 = 6, and the remainder 2
                    // adds a seventh block.
                    int subWidth = width >> 3;
                    if((width & 7) != 0)
                        subWidth++;
                    int subHeight = height >> 3;
                    if((height & 7) != 0)
                        subHeight++;
                    int[][] blackPoints = (int[][])Array.newInstance(int.class, new int[] {
                        subHeight, subWidth
                    });
                    // First pass: one black point per 8x8 block
                    for(int y = 0; y < subHeight; y++)
                    {
                        int yOffset = y << 3;
                        // The last block is pulled back to stay inside the image: for a height of
                        // 50, block 6 would start at row 48 and is clamped to 42, overlapping
                        // block 5.
                        int maxYOffset = height - 8;
                        if(yOffset > maxYOffset)
                            yOffset = maxYOffset;
                        for(int x = 0; x < subWidth; x++)
                        {
                            int xOffset = x << 3;
                            int maxXOffset = width - 8;
                            if(xOffset > maxXOffset)
                                xOffset = maxXOffset;
                            int offset = yOffset * width + xOffset;
                            int yy = 0;
                            int sum = 0;
                            int max = 0;
                            int min = 255;
                            // Reads exactly 8 rows of 8 pixels from the block's top-left offset.
                            while(yy < 8)
                            {
                                for(int xx = 0; xx < 8; xx++)
                                {
                                    int pixel = luminances[offset + xx] & 0xff;
                                    sum += pixel;
                                    if(pixel < min)
                                        min = pixel;
                                    if(pixel > max)
                                        max = pixel;
                                }
                                // Once contrast is found only the sum of the remaining rows is needed
                                if(max - min > 24)
                                {
                                    // Consumes the remaining rows and leaves yy at 8; the yy++
                                    // below then ends the outer loop. All 64 pixels still enter
                                    // sum, so sum >> 6 stays an exact mean.
                                    while(true)
                                    {
                                        yy++;
                                        offset += width;
                                        if(yy >= 8)
                                            break;
                                        for(int xx = 0; xx < 8; xx++)
                                            sum += luminances[offset + xx] & 0xff;
                                    }
                                }
                                yy++;
                                offset += width;
                            }
                            int average = sum >> 6;
                            if(max - min <= 24)
                            {
                                // Low contrast block: lean on the neighbours already computed
                                average = min / 2;
                                // Blocks on the top row or left column keep min / 2. For others,
                                // the left neighbour counts twice: left 100, up 80, diagonal 60
                                // gives 85, which replaces min / 2 only when min is below 85.
                                if(y > 0 && x > 0)
                                {
                                    int neighbourAverage = (blackPoints[y][x - 1] * 2 + blackPoints[y - 1][x] + blackPoints[y - 1][x - 1]) / 4;
                                    if(min < neighbourAverage)
                                        average = neighbourAverage;
                                }
                            }
                            blackPoints[y][x] = average;
                        }
                    }

                    // Second pass: threshold each block against the 5x5 average around it
                    BitGrid localBitGrid1 = new BitGrid(width, height);
                    for(int y = 0; y < subHeight; y++)
                    {
                        int yOffset = y << 3;
                        int maxYOffset = height - 8;
                        if(yOffset > maxYOffset)
                            yOffset = maxYOffset;
                        for(int x = 0; x < subWidth; x++)
                        {
                            int xOffset = x << 3;
                            int maxXOffset = width - 8;
                            if(xOffset > maxXOffset)
                                xOffset = maxXOffset;
                            // Keeps the window centre at least two blocks from every edge. With 40
                            // or more pixels there are at least 5 blocks, so the window fits. For
                            // 7 blocks and x = 6, the centre is 4 and columns 2 to 6 are read.
                            int left = subWidth - 3;
                            if(x < 2)
                                left = 2;
                            else
                            if(x <= left)
                                left = x;
                            int top = subHeight - 3;
                            if(y < 2)
                                top = 2;
                            else
                            if(y <= top)
                                top = y;
                            int sum = 0;
                            for(int z = -2; z <= 2; z++)
                            {
                                int[] blackRow = blackPoints[top + z];
                                sum = blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2] + sum;
                            }
                            // Pixels at or below this mean are set, unlike the small-image path,
                            // which needs strictly below.
                            int average = sum / 25;
                            int offset = yOffset * width + xOffset;
                            int yy = 0;
                            while(yy < 8)
                            {
                                for(int xx = 0; xx < 8; xx++)
                                    if((luminances[offset + xx] & 0xff) <= average)
                                        localBitGrid1.set(xOffset + xx, yOffset + yy);

                                yy++;
                                offset += width;
                            }
                        }
                    }

                    localBinarizer.bits = localBitGrid1;
                } else
                {
                    // Fallback for images under 40 pixels on either side.
                    BitGrid localBitGrid2 = new BitGrid(width, height);
                    localBinarizer.prepareBuffer(width);
                    int[] histogram = localBinarizer.histogram;
                    for(int i = 1; i < 5; i++)
                    {
                        // Samples rows at 1/5, 2/5, 3/5 and 4/5 of the height.
                        byte[] row = localLuminanceSource.getRow(height * i / 5, localBinarizer.buffer);
                        // Only the middle three fifths of each row are counted: width 30 counts x
                        // from 6 to 23.
                        int right = (width << 2) / 5;
                        for(int x = width / 5; x < right; x++)
                            histogram[(row[x] & 0xff) >> 3]++;

                    }

                    int threshold = HistogramBinarizer.findThreshold(histogram);
                    byte[] luminances = localLuminanceSource.getBytes();
                    for(int y = 0; y < height; y++)
                    {
                        int offset = y * width;
                        for(int x = 0; x < width; x++)
                            if((luminances[offset + x] & 0xff) < threshold)
                                localBitGrid2.set(x, y);

                    }

                    localBinarizer.bits = localBitGrid2;
                }
                localBitGrid = localBinarizer.bits;
            }
            matrix = localBitGrid;
        }
        return matrix;
    }

    /**
     * Reuses the given row when it is wide enough, zeroing all its words; otherwise a new BitRow
     * is made. Callers must use the returned row, and a null row throws NullPointerException on
     * the size read.
     */
    public BitRow getBlackRow(int y, BitRow localBitArray) throws DecodeException
    {
        HistogramBinarizer localBinarizer = (HistogramBinarizer)source;
        ImageBuffer localLuminanceSource = localBinarizer.source;
        int width = localLuminanceSource.width;
        if(localBitArray.size < width)
        {
            localBitArray = new BitRow(width);
        } else
        {
            int length = localBitArray.bits.length;
            for(int i = 0; i < length; i++)
                localBitArray.bits[i] = 0;

        }
        localBinarizer.prepareBuffer(width);
        byte[] luminances = localLuminanceSource.getRow(y, localBinarizer.buffer);
        int[] histogram = localBinarizer.histogram;
        // The histogram covers only this row, so each row gets its own threshold.
        for(int x = 0; x < width; x++)
            histogram[(luminances[x] & 0xff) >> 3]++;

        int threshold = HistogramBinarizer.findThreshold(histogram);
        if(width < 3)
        {
            for(int x = 0; x < width; x++)
                if((luminances[x] & 0xff) < threshold)
                    localBitArray.set(x);

        } else
        {
            int left = luminances[0] & 0xff;
            int center = luminances[1] & 0xff;
            // The first and last pixels are never set on this path. In a flat region the sharpened
            // value equals the pixel itself, e.g. (4*90 - 90 - 90) / 2 = 90. Left 100, centre 60,
            // right 100 gives (240 - 200) / 2 = 20.
            for(int x = 1; x < width - 1; x++)
            {
                int right = luminances[x + 1] & 0xff;
                // Sharpen with a -1 4 -1 kernel before comparing
                if(((center << 2) - left - right) / 2 < threshold)
                    localBitArray.set(x);
                // Shifts the three-pixel window one step right without re-reading the buffer.
                left = center;
                center = right;
            }

        }
        return localBitArray;
    }

    @Override
    public String toString()
    {
        // Returns an empty string when getBlackMatrix throws DecodeException.
        try
        {
            return getBlackMatrix().toString();
        }
        catch(DecodeException notfoundexception)
        {
            return "";
        }
    }
}
