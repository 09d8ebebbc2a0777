/*
 * Fragment for editing a profile's phone numbers, emails and organization. onActivityCreated loads
 * the data from the saved state when there is one and from the arguments otherwise. It fills both
 * field containers and the organization text, then posts a task that receives the saved focus
 * index and spinner positions. onSaveInstanceState stores those three pieces under the keys read
 * back there. collectData rebuilds the data from the views and drops repeated entries. Leaving
 * through hasContent returns the collected data to the activity as its result and finishes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewBase;
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewContainer;

/**
 * Retrieving / Saving other information of personal profile
 */
public class ProfileOtherInfoFragment extends BaseFragment {

    public static final int REQUEST_CODE = 0;

    public ProfileOtherInfoFragment() {
        logTag = "MyProfileOtherInformationFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_info_others_information, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final int[] lastSelected;
        final int lastFocused;
        final AdditionalPresenceData data;

        // Saved state takes precedence over the arguments, so edits survive recreation.
        // getIntArray returns null when the key is missing.
        if (savedInstanceState != null) {
            data = savedInstanceState.getParcelable("current_data_save_state");
            lastFocused = savedInstanceState.getInt("current_focused_entry", 0);
            lastSelected = savedInstanceState.getIntArray("current_spinner_selected_indexes");
        } else {
            data = getArguments().getParcelable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PRESENCE_ADDITIONAL_DATA");
            // On a first start, both spinner slots are 0 and the focus index is 0, in the same
            // two-slot layout that onSaveInstanceState writes.
            lastSelected = new int[] {0, 0};
            lastFocused = 0;
        }

        if (getView() != null) {
            final CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.profile_extended_title);
            final View.OnClickListener listener = new ClickHandler3(this);
            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(listener);
        }

        final FieldViewContainer phoneViewGroup = getView().findViewById(R.id.phone_view_group);
        final List<PhoneNumber> phoneNumbers = data.phoneNumbers;
        if (!phoneNumbers.isEmpty()) {
            final ArrayList<FieldEntry> entries = new ArrayList<>();
            for (PhoneNumber n : phoneNumbers) {
                // Each entry keeps the number's value and type, with its label resolved against
                // the current context.
                final CharSequence label = n.getTarget().getLabel(requireContext());
                final FieldEntry fieldEntry = new FieldEntry(n.value, label.toString(), n.type);
                entries.add(fieldEntry);
            }
            phoneViewGroup.setEntries(entries);
        }
        // addField is called whether or not entries were set. onSaveInstanceState later reads the
        // last child of this container, so the container needs at least one child by then.
        phoneViewGroup.addField();

        final FieldViewContainer emailViewGroup = getView().findViewById(R.id.email_view_group);
        final List<Email> emailList = data.emails;
        if (!emailList.isEmpty()) {
            final ArrayList<FieldEntry> entries = new ArrayList<>();
            for (Email e : emailList) {
                final CharSequence charSequence = e.getLabel().getLabel(requireContext());
                final FieldEntry fieldEntry = new FieldEntry(e.value, charSequence
                        .toString(), e.type);
                entries.add(fieldEntry);
            }
            emailViewGroup.setEntries(entries);
        }
        emailViewGroup.addField();

        final EditText editText = getView().findViewById(R.id.org_edit_text);
        final String organization = data.organization;
        editText.setText(organization);
        editText.clearFocus();

        // Posting defers the task until after this method returns, when the fields added above are
        // in place. It receives the focus index and spinner array chosen in the branch above.
        getView().post(new UiActionRunnable(this, lastFocused, lastSelected));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("current_data_save_state", collectData());

        // index of the focused field over phones, emails and organization; 0 when none is focused
        int focused = 0;
        // Fields are counted in order: phones, then emails, then the organization. With 2 phone
        // fields and 3 email fields, focus on the second email gives 3, focus on the organization
        // gives 5, and no focus anywhere gives 0.
        boolean found = false;
        final FieldViewContainer phoneContainer = getView().findViewById(R.id.phone_view_group);
        for (int i = 0; i < phoneContainer.getChildCount(); i++) {
            final FieldViewBase field = (FieldViewBase) phoneContainer.getChildAt(i);
            if (field.getClearEditText().hasFocus()) {
                found = true;
                break;
            }
            focused++;
        }
        final FieldViewContainer emailContainer = getView().findViewById(R.id.email_view_group);
        if (!found) {
            for (int i = 0; i < emailContainer.getChildCount(); i++) {
                final FieldViewBase field = (FieldViewBase) emailContainer.getChildAt(i);
                if (field.getClearEditText().hasFocus()) {
                    found = true;
                    break;
                }
                focused++;
            }
        }
        // When neither container holds focus but the organization does, the full count is kept,
        // and that count is the organization's index.
        if (!found && !getView().findViewById(R.id.org_edit_text).hasFocus()) {
            focused = 0;
        }
        outState.putInt("current_focused_entry", focused);

        // Slot 0 holds the last phone field's spinner position and slot 1 the last email field's,
        // matching the default array {0, 0}.
        int[] indexes = new int[2];
        final FieldViewBase phoneFieldView = (FieldViewBase) phoneContainer.getChildAt(phoneContainer.getChildCount() -
                1);
        indexes[0] = phoneFieldView.getSpinner().getSelectedItemPosition();
        final FieldViewBase emailFieldView = (FieldViewBase) emailContainer.getChildAt(emailContainer.getChildCount() -
                1);
        indexes[1] = emailFieldView.getSpinner().getSelectedItemPosition();
        outState.putIntArray("current_spinner_selected_indexes", indexes);

        super.onSaveInstanceState(outState);
    }

    public final AdditionalPresenceData collectData() {
        final AdditionalPresenceData presenceData = new AdditionalPresenceData();
        final List<FieldEntry> phoneEntry;
        final FieldViewContainer phoneViewGroup = getView().findViewById(R.id.phone_view_group);
        phoneEntry = phoneViewGroup.getEntries();
        // Entries keep their order, and a later entry with the same value and type as an earlier
        // one is dropped. For example, (123, type 2), (123, type 2), (123, type 3) yields two
        // numbers. TextUtils.equals also treats two null values as equal.
        for (FieldEntry field : phoneEntry) {
            PhoneNumber phoneNumber = new PhoneNumber(field.value, field.typeId, field.label);
            boolean duplicate = false;
            for (PhoneNumber pn : presenceData.phoneNumbers) {
                if (TextUtils.equals(phoneNumber.value, pn.value) && phoneNumber.type == pn.type) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                presenceData.phoneNumbers.add(phoneNumber);
            }
        }

        final List<FieldEntry> emailEntry;
        final FieldViewContainer emailViewGroup = getView().findViewById(R.id.email_view_group);
        emailEntry = emailViewGroup.getEntries();
        for (FieldEntry field : emailEntry) {
            final Email email = new Email(field.value, field.typeId, field.label);
            boolean duplicate = false;
            for (Email email2 : presenceData.emails) {
                if (TextUtils.equals(email2.value, email.value) && email2.type == email.type) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                presenceData.emails.add(email);
            }
        }

        final EditText editText = getView().findViewById(R.id.org_edit_text);
        final String text = CoreUtils.trimWhitespace(editText.getText());
        // Organization text that is empty after trimming becomes null rather than an empty string.
        presenceData.organization = TextUtils.isEmpty(text) ? null : text;
        return presenceData;
    }

    @Override
    public boolean hasContent() {
        // Calling hasContent saves the data and finishes the activity as a side effect, then
        // reports true.
        saveAndFinish();
        return true;
    }

    public final void saveAndFinish() {
        final Intent intent = new Intent();
        // The result uses the same extra key that the incoming arguments were read from.
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PRESENCE_ADDITIONAL_DATA", collectData());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
