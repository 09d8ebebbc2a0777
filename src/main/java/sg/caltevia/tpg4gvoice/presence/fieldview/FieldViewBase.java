/*
 * Builds one editable field as a vertical layout holding a text box and a type spinner, which
 * concrete subclasses inflate and supply. Every constructor runs init, which has the subclass
 * inflate its content, gives the view a generated id, fills the spinner with the subclass's
 * (label, type id) pairs through PairAdapter, and turns off saved state for both inputs. Readers
 * then take the selected pair and the typed text, and setValue writes both back from a FieldEntry.
 * Because init runs inside the constructor, subclass overrides run before the subclass's own field
 * initializers, so they must not rely on them.
 */
package sg.caltevia.tpg4gvoice.presence.fieldview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.uicomponents.font.FontEditTextClear;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;

import unnamed.FieldEntry;

/**
 * Base class for different types of custom views.
 */
public abstract class FieldViewBase extends LinearLayout {

    /**
     * Adapter to use within the spinner.
     */
    public static class PairAdapter extends BaseAdapter {

        /**
         * Replaced by the list passed to the constructor, so the adapter shows exactly the
         * caller's list in its order.
         */
        public List<Pair<String, Integer>> items = new ArrayList<>();

        public PairAdapter(List<Pair<String, Integer>> items) {
            this.items = items;
        }

        public Pair<String, Integer> getPair(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it only stays meaningful while the list is not reordered.
            return position;
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup parent) {
            // Views are tagged by mode so a recycled view from the closed spinner is not reused in
            // the drop-down or the other way round; the inflated layout is cast to FontTextView,
            // so its root must be one.
            if (view == null || !view.getTag().toString().equals("DROPDOWN")) {
                boolean initialized = WmcApplication.initialized;
                view = ((LayoutInflater) COMLibApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.durov_edit_spinner_drop_layout, parent, false);
                view.setTag("DROPDOWN");
            }

            FontTextView textView = (FontTextView) view;
            textView.setText(items.get(position).first);
            return view;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Same tag check as the drop-down, with its own tag and layout, so each mode only
            // reuses views it inflated.
            if (view == null || !view.getTag().toString().equals("NON_DROPDOWN")) {
                boolean initialized = WmcApplication.initialized;
                view = ((LayoutInflater) COMLibApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.durov_edit_spinner_transparent_layout, parent, false);
                view.setTag("NON_DROPDOWN");
            }
            FontTextView textView = (FontTextView) view;
            textView.setText(items.get(position).first);
            return view;
        }
    }

    public FieldViewBase(Context context) {
        super(context);
        init();
    }

    public FieldViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FieldViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public abstract void inflateContent(ViewGroup root);

    public abstract FontEditTextClear getClearEditText();

    public abstract Spinner getSpinner();

    public abstract List<Pair<String, Integer>> getTypes();

    public abstract boolean isValid();

    /**
     * Order matters: inflateContent must run first because getSpinner and getClearEditText find
     * their views inside the inflated content, and the generated id is what FieldViewContainer
     * uses as the key for this field.
     */
    public final void init() {
        setOrientation(LinearLayout.VERTICAL);
        inflateContent(this);

        // Set an id to this view
        this.setId(View.generateViewId());

        // Load spinner
        getSpinner().setAdapter(new PairAdapter(getTypes()));

        // Disable save state of components.
        getSpinner().setSaveEnabled(false);
        // Each instance inflates the same child ids, so id-keyed state saving could mix values
        // between several fields on one screen.
        getClearEditText().setSaveEnabled(false);
    }

    /**
     * The selected item is the Pair returned by PairAdapter.getItem, so the label is its first
     * element.
     */
    public String getMainType() {
        return ((Pair<String, Integer>) getSpinner().getSelectedItem()).first;
    }

    public int getMainTypeId() {
        return ((Pair<String, Integer>) getSpinner().getSelectedItem()).second;
    }

    public String getMainValue() {
        return getClearEditText().getText().toString();
    }

    /**
     * Example: with type ids [1, 2, 3] and an entry whose typeId is 2, the loop stops at i = 1 and
     * the spinner selects position 1; with no match the selection call gets -1.
     */
    public void setValue(FieldEntry value) {
        getClearEditText().setText(value.value);
        PairAdapter adapter = (PairAdapter) getSpinner().getAdapter();
        // -1 when no type matches
        int index = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Pair<String, Integer> mocked = adapter.getPair(i);
            if (mocked.second == value.typeId) {
                index = i;
                break;
            }
        }
        getSpinner().setSelection(index, false);
    }
}
