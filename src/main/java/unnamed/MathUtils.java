/*
 * Multiplies three values and adds a fourth, e.g. 2*3*4+1 = 25.
 */
package unnamed;

public final class MathUtils {
	public static double multiplyAndAdd(double first, double second, double third, double addend) {
		double result = first * second * third;
		result += addend;
		return result;
	}
}
