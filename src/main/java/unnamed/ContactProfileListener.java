package unnamed;

/**
 * The screen that a ContactProfileAdapter reports to. ContactProfileFragment is the one
 * implementation; the adapter's click handlers cast it back to the fragment.
 */
public interface ContactProfileListener {
}
