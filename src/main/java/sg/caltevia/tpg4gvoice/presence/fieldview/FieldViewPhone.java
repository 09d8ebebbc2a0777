/*
 * Phone version of the field view: inflates the same text-with-spinner layout as the email field,
 * switches the keyboard to phone input, sets a number hint and a length limit from resources, and
 * offers the secondary icon ids as types labelled through createTypedAvatar. Validity is decided
 * by UriUtils3 on the typed text.
 */
package sg.caltevia.tpg4gvoice.presence.fieldview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.calmetra.wmc.uicomponents.font.FontEditTextClear;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;

import unnamed.UriUtils3;
import unnamed.ResourceMapper;

public class FieldViewPhone extends FieldViewBase {

    public FieldViewPhone(Context context) {
        super(context);
    }

    public FieldViewPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FieldViewPhone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateContent(ViewGroup root) {
        inflate(getContext(), R.layout.durov_edit_text_with_spinner, root);

        final FontEditTextClear edit = getClearEditText();
        edit.setHint(R.string.personal_information_add_number);
        // Phone input type brings up the phone keypad; it does not by itself reject other
        // characters.
        edit.setInputType(InputType.TYPE_CLASS_PHONE);
        edit.setLimitCharacters(getContext().getResources().getInteger(R.integer.contact_edit_input_limit_number), null);
    }

    @Override
    public boolean isValid() {
        // Validity is decided by UriUtils3, not by length.
        return UriUtils3.isValidNumberString(getMainValue());
    }

    @Override
    public FontEditTextClear getClearEditText() {
        // Uses the same ids as FieldViewEmail because both inflate the same layout.
        return (FontEditTextClear) findViewById(R.id.field_value_edittext);
    }

    @Override
    public Spinner getSpinner() {
        return (Spinner) findViewById(R.id.field_type_spinner);
    }

    @Override
    public List<Pair<String, Integer>> getTypes() {
        final List<Pair<String, Integer>> result = new ArrayList<>();
        for (int id : ResourceMapper.getSecondaryIconIds()) {
            // Labels come from createTypedAvatar, whereas the email field uses createDefaultAvatar
            // with the primary ids.
            final Pair<String, Integer> pair = new Pair<>(ResourceMapper.createTypedAvatar(id, "").getLabel(getContext()).toString(), id);
            result.add(pair);
        }
        return result;
    }
}
