/*
 * Integer helpers for counting arrangements of values over an ordered list of pockets, plus two
 * linear maps in which zero stays zero.
 */
package unnamed;

public class Combinations {
    /**
     * Computes C(n, k) by multiplying the top factors down and dividing by 1, 2, … as it goes;
     * after t multiplications the product of t consecutive numbers is divisible by t!, so each
     * division is exact. Example C(5,2): diff and k swap to 2 and 3; 5/1=5, then 5·4/2=10, loop
     * stops at n=3, result 10.
     */
    public static int binomial(int n, int k) {
        int diff = n - k;
        // Keeps diff as the smaller of k and n−k, so fewer factors are multiplied.
        if (diff > k) {
            int temp = diff;
            diff = k;
            k = temp;
        }
        int result = 1;
        int divisor = 1;
        while (n > k) {
            result *= n--;
            if (divisor <= diff) {
                result /= divisor++;
            }
        }
        // Finishes any divisions left when there were fewer top factors than divisor steps.
        while (divisor <= diff) {
            result /= divisor++;
        }
        return result;
    }

    /**
     * For each pocket but the last, and each value j below that pocket's count, adds
     * binomial(remaining−1, slots), the number of ways to split the remaining total into
     * pocketsLeft−1 positive parts. It then subtracts the splits in which one part is larger than
     * minSumRequired.
     */
    public static int countCombinations(int[] pockets, int minSumRequired, boolean excludeSkipCombo) {
        int totalRemaining = 0;
        for (int p : pockets) totalRemaining += p;
        int numPockets = pockets.length;
        int combosCount = 0;
        int occupiedMask = 0;
        for (int i = 0; i < numPockets - 1; i++) {
            int bit = 1 << i;
            occupiedMask |= bit;
            int j;
            for (j = 1; j < pockets[i]; j++) {
                int remaining = totalRemaining - j;
                int pocketsLeft = numPockets - i;
                int slots = pocketsLeft - 2;
                int currentCount = binomial(remaining - 1, slots);
                if (excludeSkipCombo && occupiedMask == 0) {
                    int others = pocketsLeft - 1;
                    if (remaining - others >= others) {
                        currentCount -= binomial(remaining - pocketsLeft, slots);
                    }
                }
                if (pocketsLeft - 1 > 1) {
                    int sum = 0;
                    for (int k = remaining - slots; k > minSumRequired; k--) {
                        sum += binomial(remaining - k - 1, pocketsLeft - 3);
                    }
                    // Each of the pocketsLeft−1 positions could hold the oversized part, so the
                    // single-position count is multiplied by that number.
                    currentCount -= (numPockets - 1 - i) * sum;
                } else if (remaining > minSumRequired) {
                    currentCount--;
                }

                combosCount += currentCount;
                occupiedMask &= ~bit;
            }
            // After the inner loop j equals pockets[i] when that is at least 1, so the total drops
            // by this pocket's value before the next pocket.
            totalRemaining -= j;
        }
        return combosCount;
    }

    public static double mapLowRange(double rn) {
        if (rn == 0) return 0;
        // Linear map with slope 3 that takes 8 to 25, e.g. 10 gives 31.
        return 25 + (rn - 8) * 3;
    }

    public static double mapHighRange(double rn) {
        if (rn == 0) return 0;
        // Linear map with slope 3.62 that takes 30 to 194, e.g. 31 gives 197.62.
        return 192 + 2 + (rn - 30) * 3.62;
    }
}
