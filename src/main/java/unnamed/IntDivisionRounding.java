package unnamed;

import java.math.RoundingMode;
import java.util.Objects;

/**
 * Rounding helpers for {@code int} division and base-2 logarithms.
 */
@Flagged
public final
class IntDivisionRounding {

    /**
     * Returns the result of dividing {@code numerator} by {@code denominator}, rounding using the
     * specified {@code RoundingMode}.
     *
     * @throws ArithmeticException if {@code denominator == 0}, or if {@code roundingMode == UNNECESSARY}
     *     and {@code numerator} is not an integer multiple of {@code denominator}
     */
    public static int divideRounded(int numerator, int denominator, RoundingMode roundingMode) {
        Objects.requireNonNull(roundingMode);
        if (denominator == 0) {
            throw new ArithmeticException("/ by zero");
        }
        // Java division truncates toward zero, so div is already the DOWN result, and rem takes
        // the numerator's sign.
        int div = numerator / denominator;
        int rem = numerator - denominator * div; // equal to numerator % denominator

        if (rem == 0) {
            return div;
        }
        // 1 if numerator and denominator have the same sign, -1 otherwise
        int signum = (numerator ^ denominator)>>31 | 1;
        boolean increment;
        switch (roundingMode) {
            case UNNECESSARY:
                // rem is nonzero here because zero returned early, so UNNECESSARY always throws at
                // this point.
                increment = rem==0;
                if (!increment) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                // fall through
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int comparison;
                int absRem = Math.abs(rem);
                // Example: 7/4 gives rem 3 and 3-(4-3) = 2 > 0, which rounds up. 6/4 gives 2-(4-2)
                // = 0, which is exactly half.
                int cmpRemToHalfDivisor = absRem - (Math.abs(denominator) - absRem);
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(denominator) / 2).
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    // HALF_EVEN steps only from an odd div. For -7/2, div -3 is odd, giving -4;
                    // for -5/2, div -2 stays.
                    comparison = (roundingMode == RoundingMode.HALF_UP
                                  | (roundingMode == RoundingMode.HALF_EVEN & (div & 0x01) != 0)) ? 1:0;
                } else {
                    comparison = cmpRemToHalfDivisor > 0 ? 1:0;
                }
                increment = comparison != 0;
                break;
            default:
                throw new AssertionError();
        }
        // Adding signum moves the result one step away from zero.
        return increment ? div + signum : div;
    }

    /**
     * Returns the base-2 logarithm of {@code x}, rounded according to the specified rounding mode.
     *
     * @throws IllegalArgumentException if {@code x <= 0}
     * @throws ArithmeticException if {@code roundingMode} is {@code UNNECESSARY} and {@code x} is not
     *     a power of two
     */
    public static int log2Rounded(int x, RoundingMode roundingMode) {
        if (x <= 0) {
            throw new IllegalArgumentException("x (" + x + ") must be > 0");
        }

        switch (roundingMode) {
            case UNNECESSARY:
                // A positive power of two has exactly one bit set, so x & (x-1) is zero only then.
                if (!(x>0 & (x & (x-1))==0)) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                // fall through
            case DOWN:
            case FLOOR:
                // floor(log base 2 of x)
                return (31 - Integer.numberOfLeadingZeros(x));
            case UP:
            case CEILING:
                // Examples: x=5 gives 32 - nlz(4) = 32-29 = 3, and x=1 gives 32 - nlz(0) = 32-32 =
                // 0.
                return 32 - Integer.numberOfLeadingZeros(x-1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                // Round up when x exceeds sqrt(2) times the lower power of two;
                // -1257966797 is 0xB504F333, about sqrt(2) * 2^31
                int numberOfLeadingZeros = Integer.numberOfLeadingZeros(x);
                // The halfway point in log scale is irrational, so there are no ties and all three
                // HALF modes agree. Example: x=3 shifts the constant to 2; 2-3 is negative, which
                // adds 1, giving 2.
                return 31 - numberOfLeadingZeros + (~~((-1257966797 >>> numberOfLeadingZeros) - x) >>> 31);
        }
        throw new AssertionError();
    }

}
