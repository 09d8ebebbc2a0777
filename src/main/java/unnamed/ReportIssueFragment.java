/*
 * Screen for reporting an issue: the user types a message of up to 500 characters, can tick boxes
 * to attach logs and app data, then sends from the toolbar menu. Views and listeners are created
 * in onActivityCreated, attached in onResume and detached in onPause, along with this fragment's
 * registration for app-data export results. With the logs box ticked, sending shows a
 * non-cancelable progress dialog and starts an export using the flags kept by
 * FlagsCheckedListener, and the file comes back through onFileReady. Otherwise an email intent is
 * opened with the message and the support recipients.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.libs.notifications.R;
import com.calmetra.wmc.uicomponents.font.FontCheckBox;
import com.calmetra.wmc.uicomponents.font.FontEditText;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.io.File;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.debugtools.DebugToolsManager;
import sg.caltevia.tpg4gvoice.debugtools.AppDataExporter;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ReportIssueFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, FileResultCallback {

    public static final int DEFAULT_VALUE;
    /**
     * Maximum number of message length
     */
    private static final int MESSAGE_MAX_LEN = 500;
    /**
     * Key to save message length when activity is recreated
     */
    private static final String KEY_MESSAGE_ACTUAL_LENGTH = "bundle_key_message_actual_length";
    /**
     * Tag of the app data progress dialog
     */
    private static final String APPDATA_PROGRESS_DIALOG_TAG = "sg.caltevia.tpg4gvoice.SETTINGS_REPORT_ISSUE_APP_DATA";
    /**
     * Message text for the support team to understand the user context
     */
    public FontEditText messageInput;
    /**
     * Checkbox to opt in/out from sending logs
     */
    public FontCheckBox logsCheckBox;
    /**
     * Checkbox to opt in/out from sending AppData
     */
    public FontCheckBox appDataCheckBox;
    /**
     * Text to limit characters number
     */
    public FontTextView charCounter;
    /**
     * Toolbar containing the back action
     */
    public CustomToolbar toolbar;
    /**
     * Subject text
     */
    public String subjectText;
    /**
     * Listener for the logsCheckBox
     */
    public CompoundButton.OnCheckedChangeListener logCheckChangeListener;
    /**
     * Text watchers that setup the input UI and follow user input behaviours
     */
    public TextChangeWatcher2 inputWatcher, lengthWatcher;
    /**
     * Flags listener
     */
    public FlagsCheckedListener flagsListener;

    static {
        DEFAULT_VALUE = 0;
    }

    public ReportIssueFragment() {
        // logTag is the tag that onMenuItemClick uses for its warning.
        logTag = "ReportIssueFragment";
    }

    @NonNull
    public final String[] parseCcAddresses() {
        // With an empty source string the check fails and an empty array is returned. A non-empty
        // comma list would lose its spaces and be split, e.g. "a, b" gives ["a", "b"].
        return !TextUtils.isEmpty("") ? "".replace(" ", "").split(",") : new String[0];
    }

    @NonNull
    public final String[] getSupportRecipients() {
        // The source holds a single address with no comma, so the result is a one-element array.
        final String[] mailAddresses = !TextUtils.isEmpty("support@helpdesk.example") ? "support@helpdesk.example"
                .replace(" ", "").split(",") : new String[0];

        return mailAddresses;
    }

    /**
     * Update the send button according if is possible to add an attachment and also if it is possible to send it.
     */
    public final void updateSendButtonState() {
        final boolean isAttachmentAdded = logsCheckBox.isChecked();
        // A ticked logs box alone enables sending. Otherwise any non-empty text does, and
        // whitespace counts, so a message of one space enables the button.
        final boolean canSendEmail = isAttachmentAdded || !TextUtils.isEmpty(messageInput.getText());

        toolbar.setMenuItemEnabled(R.id.menu_report_issue_send, canSendEmail);
    }

    @Override
    @WorkerThread
    public void onFileReady(@Nullable final File file) {
        // Called on a worker thread; the file, which may be null, is handed to RunnableDispatcher
        // so it is handled on the UI thread.
        runOnUiThread(new RunnableDispatcher(this, file));
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The restored length is only used for the initial counter text and defaults to 0 on a
        // first start.
        final int messageRealLenght = savedInstanceState != null ? savedInstanceState.getInt(KEY_MESSAGE_ACTUAL_LENGTH, 0) : 0;

        final View rootView = getView();
        // Without a root view the method returns before any field is bound.
        if (rootView == null) {
            return;
        }

        subjectText = getString(R.string.report_issue_number_characters);

        appDataCheckBox = rootView.findViewById(R.id.report_issue_attach_app_data);
        logsCheckBox = rootView.findViewById(R.id.report_issue_attach_logs);

        messageInput = rootView.findViewById(R.id.report_issue_message);
        // The LengthFilter cuts typed or pasted text at 500 characters, which keeps the counter's
        // maximum true.
        messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MESSAGE_MAX_LEN)});
        charCounter = rootView.findViewById(R.id.report_issue_number_characters);

        ((RelativeLayout) rootView.findViewById(R.id.wrapper_attach_logs)).setVisibility(View.VISIBLE);

        // bit 2 of the flags follows the app data checkbox
        flagsListener = new FlagsCheckedListener();
        appDataCheckBox.setOnCheckedChangeListener(flagsListener);
        // The listener starts with flags 253, where 253 & 2 is 0, so the box is set unchecked.
        // Even if this fires the listener, bit 2 is already clear and the flags stay 253.
        appDataCheckBox.setChecked(Bits.intersects(flagsListener.flags, 2L));

        // The toolbar is only looked up and wired while the fragment is alive; otherwise the
        // toolbar field stays null.
        if (CompatUtils.isFragmentAlive(this)) {
            toolbar = rootView.findViewById(R.id.appbar_toolbar);
            toolbar.setTitle(R.string.settings_help_report_issue);
            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(new ClickHandler3(this));
            toolbar.inflateMenu(R.menu.menu_report_issue);
            toolbar.setOnMenuItemClickListener(this);
        }

        // The watchers and the logs listener are only built here; onResume attaches them and
        // onPause detaches them.
        inputWatcher = new MentionTextWatcher(EmojiProcessor.INSTANCE, new CallbackDispatcher2(this));
        lengthWatcher = new TextChangeWatcher(new TextChangeListener2(this));

        logCheckChangeListener = new LogsCheckedChangeListener(this);

        // The counter shows the restored length against the maximum, e.g. 12 and 500 on a
        // recreated screen, or 0 and 500 on a fresh one.
        final String initialCounter = getString(R.string.report_issue_number_characters, messageRealLenght, MESSAGE_MAX_LEN);
        charCounter.setText(initialCounter);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the inflated view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_report_issue, container, false);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (!CompatUtils.isFragmentAlive(this)) {
            // the view may not be available anymore
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        // The permission check runs before the item id is looked at, so any menu item without the
        // permission requests it with code 56 and returns false without acting.
        if (!PermissionUtils.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissionsForCode(56, getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            return false;
        }

        if (item.getItemId() == R.id.menu_report_issue_send) {

            // Export path: the progress dialog is shown before compressFilesToExport starts, and
            // the export receives the current flags, where bit 2 reflects the app data box.
            if (logsCheckBox.isChecked()) {
                /*
                 * Build a complete zip file that will be attached on the new Intent and
                 * create a loading view that will warn the user about the process.
                 */
                final WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder(APPDATA_PROGRESS_DIALOG_TAG);
                dialogBuilder.cancelable = false;
                final ProgressTextBuilder bottomView = new ProgressTextBuilder();
                bottomView.setTextRes(R.string.report_issue_appdata_building_dialog);
                dialogBuilder.setBottomViewType(bottomView);
                WmcDialogHelper.showDialog(this, dialogBuilder.build());
                ((AppDataExporter) DebugToolsManager.getInstance()).compressFilesToExport(flagsListener.flags);
            } else {
                // Email path, used when the logs box is not ticked.
                final String[] recipientAddresses = getSupportRecipients();
                final String[] ccAddresses = parseCcAddresses();

                // The subject reads "<report issue title>: <app name> v<version name>".
                final String subject = getString(R.string.settings_help_report_issue) + ": " + getString(R.string.app_name)
                        + " v" + AppUtils.getAppVersionName();

                // try to open an external app/client for sending an email
                final FragmentActivity activity = getActivity();

                // safeStartFragmentActivity returning false means no activity could take the email
                // intent; the user then gets a short toast. The message text is trimmed before it
                // goes into the intent.
                if (!AppUtils.safeStartFragmentActivity(this, SharedHelperHolder.getHelper().createEmailIntent(activity, true, subject,
                        CoreUtils.trimWhitespace(messageInput.getText()), null, recipientAddresses, ccAddresses))) {
                    // launching attempt failed. Show a toast telling the user that no mail app could be opened
                    Toast.makeText(activity, R.string.dialog_neither_bcwf_nor_email_apps_available_text, Toast.LENGTH_SHORT).show();
                }
            }

            // The send item is reported as handled even when only the toast was shown.
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        ((AppDataExporter) DebugToolsManager.getInstance()).removeAppDataListener(this);
        // Removing every listener here mirrors onResume, so no checkbox or text callbacks and no
        // export results reach a paused fragment.
        appDataCheckBox.setOnCheckedChangeListener(null);
        logsCheckBox.setOnCheckedChangeListener(null);
        messageInput.removeTextChangedListener(inputWatcher);
        messageInput.removeTextChangedListener(lengthWatcher);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the cursor after any restored text.
        messageInput.setSelection(messageInput.getText().length());
        logsCheckBox.setOnCheckedChangeListener(logCheckChangeListener);
        messageInput.addTextChangedListener(inputWatcher);
        messageInput.addTextChangedListener(lengthWatcher);
        appDataCheckBox.setOnCheckedChangeListener(flagsListener);

        ((AppDataExporter) DebugToolsManager.getInstance()).addAppDataListener(this);
        // When no export is running, a progress dialog still showing is left from an export that
        // ended while this fragment was not registered, so it is dismissed. During an export the
        // dialog stays up.
        final String tag = ((AppDataExporter) DebugToolsManager.getInstance()).exporting ? null : APPDATA_PROGRESS_DIALOG_TAG;

        if (tag != null && WmcDialogHelper.isDialogVisible(this, tag)) {
            WmcDialogHelper.dismissDialogs(this, tag);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        final Editable editable = messageInput.getText();
        // getText may return null, which is saved as length 0.
        final int currentLength = editable != null ? editable.length() : 0;
        outState.putInt(KEY_MESSAGE_ACTUAL_LENGTH, currentLength);
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps the export flags and toggles only bit 2 with the app data box, leaving the other bits
     * alone. From 253, checking gives 255 and unchecking gives 253 again. A change is made only
     * when Bits.intersects(flags, 2) disagrees with the new state, so repeated events with the
     * same state leave the value untouched.
     */
    public static class FlagsCheckedListener implements CompoundButton.OnCheckedChangeListener {

        public int flags = 253;

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            if (isChecked && !Bits.intersects(flags, 2L)) {
                flags |= 2;
            } else if (!isChecked && Bits.intersects(flags, 2L)) {
                flags &= ~2;
            }
        }
    }
}
