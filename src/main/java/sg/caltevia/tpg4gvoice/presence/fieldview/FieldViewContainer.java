/*
 * Shows a vertical list of editable fields that are all the same kind, picked by the fieldType
 * attribute (1 gives phone fields, 0 gives email fields). addField creates each child, hooks a
 * FieldTextWatcher and a TaskCallbackAdapter to its text box, and records the watcher in watchers
 * under the child's generated id. That map is the registry getEntries reads and the attach and
 * detach handlers walk, so only fields made by addField are seen. setEntries fills the list from
 * saved entries with updating held true.
 */
package sg.caltevia.tpg4gvoice.presence.fieldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.TaskCallbackAdapter;
import unnamed.FieldEntry;
import unnamed.FieldTextWatcher;
import sg.caltevia.tpg4gvoice.R;

/**
 * Helper view to show multiple fields.
 */
public class FieldViewContainer extends LinearLayout {

    public final static int DEFAULT_TYPE = 0;
    /**
     * Keys are child view ids from FieldViewBase.init, values the watcher attached to that child's
     * text box.
     */
    public SparseArray<FieldTextWatcher> watchers;
    /**
     * Read from the first styleable attribute, falling back to DEFAULT_TYPE (email) when absent or
     * when no attributes are given.
     */
    public int fieldType;
    public boolean updating;

    /**
     * Required constructor.
     */
    public FieldViewContainer(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Required constructor.
     */
    public FieldViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Required constructor.
     */
    public FieldViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        if (!this.isInEditMode()) {
            if (attrs != null) {
                final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FieldViewContainer, defStyle, 0);
                fieldType = a.getInt(0, DEFAULT_TYPE);
                a.recycle();
            }
            this.setOrientation(LinearLayout.VERTICAL);
            watchers = new SparseArray<>();
        }
    }

    public void setEntries(List<FieldEntry> entries) {
        // Held true for the whole loop and reset afterwards, so code that holds this container can
        // tell programmatic filling from user typing.
        updating = true;
        for (FieldEntry entry : entries) {
            FieldViewBase fieldView = addField();
            fieldView.setValue(entry);
        }
        updating = false;
    }

    public List<FieldEntry> getEntries() {
        List<FieldEntry> results = new ArrayList<>();

        // Walks the registry rather than the child views, and drops fields whose subclass isValid
        // fails, e.g. an email field holding just "a".
        for (int i = 0; i < watchers.size(); i++) {
            final FieldViewBase testView = this.findViewById(watchers.keyAt(i));
            if (testView.isValid()) {
                FieldEntry entry = new FieldEntry(testView.getMainValue(), testView.getMainType(), testView.getMainTypeId());
                results.add(entry);
            }
        }

        return results;
    }

    public FieldViewBase addField() {
        FieldViewBase addView = null;
        // Only types 1 and 0 create a field; any other value leaves addView null.
        switch (fieldType) {
            case 1:
                addView = new FieldViewPhone(getContext());
                break;
            case 0:
                addView = new FieldViewEmail(getContext());
                break;
        }

        if (addView != null) {
            // Add the watcher
            FieldTextWatcher textWatcher = new FieldTextWatcher(addView, this);
            addView.getClearEditText().addTextChangedListener(textWatcher);
            addView.getClearEditText().setClearVisibilityChanged(new TaskCallbackAdapter(this, addView));

            // Generated ids are distinct per view, so each field gets its own entry.
            watchers.put(addView.getId(), textWatcher);
        }

        // Add a view and return it
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(addView, params);

        return addView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers each field's text listener and clear callback again after a detach.
        for (int i = 0; i < watchers.size(); i++) {
            FieldViewBase target = this.findViewById(watchers.keyAt(i));
            target.getClearEditText().removeTextChangedListener(watchers.valueAt(i));
            target.getClearEditText().addTextChangedListener(watchers.valueAt(i));
            target.getClearEditText().setClearVisibilityChanged(new TaskCallbackAdapter(this, target));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaches each field's text listener and clear callback, which both reference this
        // container; the map is kept so they can be registered again on attach.
        for (int i = 0; i < watchers.size(); i++) {
            FieldViewBase target = this.findViewById(watchers.keyAt(i));
            target.getClearEditText().removeTextChangedListener(watchers.valueAt(i));
            target.getClearEditText().setClearVisibilityChanged(null);
        }
        super.onDetachedFromWindow();
    }
}
