/*
 * Holds four ints and a state derived from them, with kind choosing the layout. Kind 1 rotates the
 * last three arguments and starts state at -1; other kinds keep the order and set state to second
 * + third.
 */
package unnamed;

public final class WindowState {
	public final int kind;
	public final int first;
	public final int second;
	public final int third;
	public final int fourth;

	public int state;

	public WindowState(int first, int second, int third, int fourth, int kind) {
		this.kind = kind;
		if (kind == 1) {
			this.first = first;
			this.second = third;
			this.third = fourth;
			this.fourth = second;
			state = -1;
		} else {
			this.first = first;
			this.second = second;
			this.third = third;
			this.fourth = fourth;
			state = second + third;
		}
	}

	public boolean isStateValid() {
		// For example, state 5 with second 6 is valid, because 5 % 3 * 3 = 6.
		return state != -1 && second == state % 3 * 3;
	}

	public void advanceState() {
		// For example, second 7 and third 65 give 7 / 3 + 65 / 30 * 3 = 2 + 6 = 8.
		state = second / 3 + third / 30 * 3;
	}

	@Override
	public String toString() {
		switch (this.kind) {
			case 1:
				return state + "|" + third;
			default:
				return super.toString();
		}
	}
}
