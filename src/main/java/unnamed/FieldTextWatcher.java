package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.lang.ref.WeakReference;

import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewBase;
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewContainer;

/**
 * This class aims to notify a parent container when his children have changed their content
 */
public class FieldTextWatcher implements TextWatcher {

    /**
     * Weak references so the watcher does not keep the child or the container alive.
     */
    public WeakReference<FieldViewContainer> containerRef;
    public WeakReference<FieldViewBase> baseRef;
    /**
     * Once set, this watcher never asks the container for another field.
     */
    public boolean notified;

    /**
     * Constructor
     *
     * @param base Child view
     * @param container Parent view
     */
    public FieldTextWatcher(FieldViewBase base, FieldViewContainer container) {
        containerRef = new WeakReference<>(container);
        baseRef = new WeakReference<>(base);
        notified = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // The parent is only notified when no later field has the same type as this one,
        // and never while the container is updating.

        if (!notified && charSequence.length() > 0 && containerRef.get() != null) {
            FieldViewContainer container = containerRef.get();
            FieldViewBase base = baseRef.get();
            boolean notify = false;
            // A later key holding a field of the same class means this field is not the last of
            // its kind, so no new field is added.
            if (!container.updating) {
                notify = true;
                int index = container.watchers.indexOfKey(base.getId());
                for (int j = index + 1; j < container.watchers.size(); j++) {
                    if (base.getClass().equals(container.findViewById(container.watchers.keyAt(j)).getClass())) {
                        notify = false;
                        break;
                    }
                }
            }
            if (notify) {
                // Set before addField so text changes raised while the field is added cannot add a
                // second one.
                notified = true;
                containerRef.get().addField();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
