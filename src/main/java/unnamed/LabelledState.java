/*
 * Pairs a Result3 label with a StateHolder and prints as the label's name alone.
 */
package unnamed;

public class LabelledState {
    public LabelledState(Result3 label, StateHolder state) {
        this.label = label;
        this.state = state;
    }

    @Override
    public String toString() {
        return label.name;
    }

    public Result3 label;
    public StateHolder state;
}
