/*
 * Runs a feedback screen where the user types a message and sends it through an email app. The
 * view is wired in onActivityCreated: input capped at 500 characters, a counter showing count out
 * of 500, and a toolbar whose send item launches the email intent. The two text watchers are
 * attached in onResume and detached in onPause, so they only run while the screen is in the
 * foreground. The message length survives recreation through onSaveInstanceState and
 * onActivityCreated.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.libs.notifications.R;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Fragment class for send feedback view.
 */
public class SendFeedbackFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    public TextView counterText;
    public EditText messageInput;
    /**
     * Restored from and saved under the "message_actual_length" key, then shown by updateCounter
     * in onActivityCreated.
     */
    public int messageLength = 0;
    public ToggleTextWatcher countWatcher;
    public ToggleTextWatcher filterWatcher;
    public static final int DEFAULT_COUNT = 0;

    /**
     * Constructs a SendFeedbackFragment instance.
     */
    public SendFeedbackFragment() {
        super();
        logTag = "SendFeedbackFragment";
    }

    /**
     * Methods to split the address
     *
     * @param iAddresses The address to split
     * @return an array with the splitted addresses, or empty array if address string is null or empty
     */
    public final String[] splitAddresses(final String iAddresses) {
        // TextUtils.isEmpty treats null and "" alike, so both give an empty array; spaces are
        // stripped first, so "a, b" yields ["a", "b"], and a trailing comma adds no empty entry
        // because String.split drops trailing empty strings.
        if (!TextUtils.isEmpty(iAddresses)) {
            String addressWithoutSpaces = iAddresses.replace(" ", "");
            return addressWithoutSpaces.split(",");
        } else {
            return new String[]{};
        }
    }

    public final void updateCounter(final int count) {
            // The 500 here must match the LengthFilter limit in onActivityCreated so the counter's
            // maximum agrees with what the field accepts.
            counterText.setText(getString(2131887845, count, 500));
    }

    public final void updateSendEnabled() {
        // The view is null before creation or after destruction; returning avoids a
        // NullPointerException on findViewById.
        if (getView() == null) {
            return;
        }
        CustomToolbar toolbar = getView().findViewById(2131362994);
        // Send stays disabled unless the trimmed text is non-empty, so a message of only spaces
        // cannot be sent.
        toolbar.setMenuItemEnabled(2131361896, !TextUtils.isEmpty(CoreUtils.trimWhitespace(messageInput.getText())));
    }

    @Override
    public void onActivityCreated(final Bundle iSavedInstanceState) {
        super.onActivityCreated(iSavedInstanceState);
        // Restoring before the view setup lets updateCounter at the end show the saved length
        // instead of 0.
        if (iSavedInstanceState != null) {
            messageLength = iSavedInstanceState.getInt("message_actual_length", 0);
        }
        if (getView() == null) {
            return;
        }
        counterText = getView().findViewById(2131363049);
        messageInput = getView().findViewById(2131362132);
        messageInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});
        countWatcher = new MentionTextWatcher(EmojiProcessor.INSTANCE, new UiCallbackDispatcher(this));
        filterWatcher = new TextChangeWatcher(new TextChangeListener(this));
        if (CompatUtils.isFragmentAlive(this)) {
            CustomToolbar toolbar = getView().findViewById(2131362994);
            toolbar.setTitle(2131887703);
            View.OnClickListener onClickListener = new ClickHandler(this);
            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(onClickListener);
            toolbar.inflateMenu(2131623994);
            toolbar.setOnMenuItemClickListener(this);
        }
        updateCounter(messageLength);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater iInflater, final ViewGroup iContainer,
                             final Bundle iSavedInstanceState) {
        return iInflater.inflate(2131558830, iContainer, false);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem iMenuItem) {
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }
        // Without the storage permission the send is abandoned and request code 56 is issued; the
        // user must tap send again after granting.
        if (!PermissionUtils.hasPermissions("android.permission.READ_EXTERNAL_STORAGE")) {
            PermissionUtils.requestPermissionsForCode(56,
                    getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
            return false;
        }
        if(iMenuItem.getItemId() == 2131361896) {
            final String[] toEmails = splitAddresses("support@company.example");
            final String[] ccEmails = splitAddresses("");
            // Builds a subject like "<screen title>: <app name> v<version>".
            final String subject = String.format("%s: %s v%s", getString(2131887703),
                    getString(R.string.app_name), AppUtils.getAppVersionName());
            final String text = CoreUtils.trimWhitespace(messageInput.getText());
            final FragmentActivity activity = getActivity();
            // When the intent cannot be started, a short toast is shown instead.
            if (!AppUtils
                    .safeStartFragmentActivity(this, SharedHelperHolder.getHelper().createEmailIntent(activity, true,
                            subject, text, null, toEmails, ccEmails))) {
                Toast.makeText(activity, 2131887215, Toast.LENGTH_SHORT).show();
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        // Removing here and re-adding in onResume keeps each watcher registered once; adding
        // without removing would stack duplicate listeners on every resume.
        messageInput.removeTextChangedListener(countWatcher);
        messageInput.removeTextChangedListener(filterWatcher);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Places the cursor after any restored text so typing continues at the end.
        messageInput.setSelection(messageInput.getText().length());
        messageInput.addTextChangedListener(countWatcher);
        messageInput.addTextChangedListener(filterWatcher);
        updateSendEnabled();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle iOutState) {
        iOutState.putInt("message_actual_length", messageLength);
        super.onSaveInstanceState(iOutState);
    }
}
