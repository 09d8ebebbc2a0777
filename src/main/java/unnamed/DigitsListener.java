package unnamed;

/**
 * A dialer that listens to the digits typed into its
 * {@link sg.caltevia.tpg4gvoice.components.digits.DigitsEditText}.
 */
public interface DigitsListener {
}
