package androidx.databinding;

/**
 * The component that the data binding compiler generates for the app, handed to the generated
 * bindings. The app's binding adapters are all static, so it carries no getters.
 */
public interface DataBindingComponent {
}
