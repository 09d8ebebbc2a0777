package unnamed;

import com.google.zxing.LuminanceSource;

/**
 * Binarizer that estimates a black point from a luminance histogram.
 */
public final class HistogramBinarizer extends ResourceHolder {
  /**
   * The shared empty array lets buffer start with length 0 instead of null. The first
   * prepareBuffer call allocates a real buffer.
   */
  public static final byte[] EMPTY = new byte[0];

  public byte[] buffer;
  public final int[] histogram;
  public BitMatrix bits;

  public HistogramBinarizer(LuminanceSource source) {
    super(source);
    buffer = EMPTY;
    histogram = new int[32];
  }

  /**
   * An all-zero histogram leaves both peaks at 0, so it reaches the closeness check and throws.
   */
  public static int findThreshold(int[] histogram) throws NotFoundException {
    // Find tallest peak in histogram
    int numBuckets = histogram.length;
    int maxBucketCount = 0;
    int firstPeak = 0;
    int firstPeakSize = 0;
    for (int x = 0; x < numBuckets; x++) {
      if (histogram[x] > firstPeakSize) {
        firstPeak = x;
        firstPeakSize = histogram[x];
      }
      if (histogram[x] > maxBucketCount) {
        maxBucketCount = histogram[x];
      }
    }

    // Find second-tallest peak -- well, another peak that is tall and not
    // so close to the first one
    int secondPeak = 0;
    int secondPeakScore = 0;
    for (int x = 0; x < numBuckets; x++) {
      int distanceToBiggest = x - firstPeak;
      // Encourage more distant second peaks by multiplying by square of distance
      int score = histogram[x] * distanceToBiggest * distanceToBiggest;
      if (score > secondPeakScore) {
        secondPeak = x;
        secondPeakScore = score;
      }
    }

    // Put firstPeak first
    if (firstPeak > secondPeak) {
      int temp = firstPeak;
      firstPeak = secondPeak;
      secondPeak = temp;
    }

    // Give up if the two peaks are too close together
    if (secondPeak - firstPeak <= numBuckets/16) {
      throw NotFoundException.INSTANCE;
    }

    // Find a valley between them that is low and closer to the white peak
    int bestValley = secondPeak - 1;
    int bestValleyScore = -1;
    // Only buckets strictly between the peaks are scored. The result stays secondPeak - 1 if none
    // scores higher.
    for (int x = secondPeak - 1; x > firstPeak; x--) {
      int fromFirst = x - firstPeak;
      // Favor a "valley" that is not too close to either peak -- especially not
      // the black peak
      int score = fromFirst * fromFirst * (secondPeak - x) * (maxBucketCount - histogram[x]);
      if (score > bestValleyScore) {
        bestValley = x;
        bestValleyScore = score;
      }
    }

    // The shift multiplies by 8 to turn a bucket index into a luminance value. For example, bucket
    // 12 gives 96.
    return bestValley << 3;
  }

  /**
   * The buffer is reused when it is large enough and never shrinks. The histogram is cleared on
   * every call.
   */
  public final void prepareBuffer(int size) {
    if (buffer.length < size) {
      this.buffer = new byte[size];
    }
    for (int x = 0; x < 32; x++) {
      histogram[x] = 0;
    }
  }
}
