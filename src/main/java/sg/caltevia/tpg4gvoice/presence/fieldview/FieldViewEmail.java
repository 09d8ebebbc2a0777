/*
 * Email version of the field view: inflates the shared text-with-spinner layout, sets an email
 * hint and a character limit from resources, and offers the primary icon ids as types, each
 * labelled through createDefaultAvatar. A value counts as valid once it is longer than one
 * character.
 */
package sg.caltevia.tpg4gvoice.presence.fieldview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.calmetra.wmc.uicomponents.font.FontEditTextClear;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;

import unnamed.ResourceMapper;

public class FieldViewEmail extends FieldViewBase {

    public FieldViewEmail(Context context) {
        super(context);
    }

    public FieldViewEmail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FieldViewEmail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateContent(ViewGroup root) {
        inflate(getContext(), R.layout.durov_edit_text_with_spinner, root);

        FontEditTextClear edit = getClearEditText();
        edit.setHint(R.string.personal_information_add_email);
        // The maximum length comes from an integer resource, so it can be changed without touching
        // code.
        edit.setLimitCharacters(getContext().getResources().getInteger(R.integer.contact_edit_input_limit_email), null);
    }

    @Override
    public boolean isValid() {
        // Example: "ab" passes and "a" or an empty box fails; the text is not checked for email
        // format.
        return getMainValue().length() > 1;
    }

    @Override
    public FontEditTextClear getClearEditText() {
        return (FontEditTextClear) findViewById(R.id.field_value_edittext);
    }

    @Override
    public Spinner getSpinner() {
        return (Spinner) findViewById(R.id.field_type_spinner);
    }

    @Override
    public List<Pair<String, Integer>> getTypes() {
        final List<Pair<String, Integer>> result = new ArrayList<>();
        // Each id becomes a (label, id) pair, and the spinner shows them in the order the ids are
        // returned, so position and type id differ unless the ids happen to match.
        for (int id : ResourceMapper.getPrimaryIconIds()) {
            final Pair<String, Integer> pair = new Pair<>(ResourceMapper.createDefaultAvatar(id, "").getLabel(getContext()).toString(), id);
            result.add(pair);
        }
        return result;
    }
}
