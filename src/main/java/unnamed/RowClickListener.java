package unnamed;

import android.view.View;
import android.view.ViewGroup;

import sg.caltevia.tpg4gvoice.R;

/**
 * Add button of a ContactEditorFragment section: adds a blank row to the section, a phone row
 * (kind 0) or an e-mail row (kind 1).
 */
public class RowClickListener implements View.OnClickListener {

    public final ContactEditorFragment fragment;
    public final View section;
    public final int kind;

    public RowClickListener(ContactEditorFragment fragment, View section, int kind) {
        this.fragment = fragment;
        this.section = section;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ViewGroup rows = section.findViewById(R.id.row_fields);
        if (kind == 0) {
            fragment.addPhoneRow(rows, null);
        } else {
            fragment.addEmailRow(rows, null);
        }
    }
}
