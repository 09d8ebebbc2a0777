/*
 * Two ints held through IntPair, tied to a fixed GradientStops source, with a mutable count.
 */
package unnamed;

public final class SizedRange extends IntPair {

	public final GradientStops source;

	public int count;

	public SizedRange(int a, int b, GradientStops source) {
		super(a, b);
        this.source = source;
	}

}
