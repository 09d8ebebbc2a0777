package sg.caltevia.tpg4gvoice;

/** The app's data-binding field ids. The bindings observe no bindable properties, only whole included bindings (_all). */
public class BR {
    public static final int _all = 0;
}
