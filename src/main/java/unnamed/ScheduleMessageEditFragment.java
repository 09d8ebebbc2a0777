package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.Date;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ScheduleMessagesManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * The editor of one scheduled message (EditScheduledMessageActivity): the message text and its
 * send time. The message comes in the EXTRA_SCHEDULED_MESSAGE_ENTRY extra of the activity's
 * intent (ScheduledMessagesFragment puts it there).
 */
public class ScheduleMessageEditFragment extends BaseFragment {

    public static final int EMPTY_STATE = 0;

    public static final String EXTRA_SCHEDULED_MESSAGE_ENTRY = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SCHEDULED_MESSAGE_ENTRY";

    public static final String DISCARD_CHANGES_DIALOG = "sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_DISCARD_CHANGES";

    public CustomToolbar toolbar;

    /**
     * The scheduled message being edited.
     */
    public HistoryEntryParcel entry;

    /**
     * Whether the edited text is blank (TextChangeHandler keeps it).
     */
    public boolean textEmpty;

    /**
     * Whether the edited text differs from the message's (TextChangeHandler keeps it).
     */
    public boolean textChanged;

    /**
     * The send time picked for the message (the schedule dialogs); null while it keeps its time.
     */
    public Date pickedTime;

    public ScheduleMessageEditFragment() {
        logTag = "ScheduleMessageEditFragment";
    }

    @Override
    public void handleIntent(@Nullable Intent intent) {
        if (intent != null) {
            setArgumentsFromIntent(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        entry = args == null ? null : args.getParcelable(EXTRA_SCHEDULED_MESSAGE_ENTRY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.schedule_message_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.schedule_message_edit_fragment_toolbar);
        toolbar.inflateMenu(R.menu.schedule_message_edit_menu);
        toolbar.setOnMenuItemClickListener(item -> item.getItemId() == R.id.action_save && save());
        toolbar.setNavigationOnClickListener(new ClickHandler2(this));
        if (entry == null) {
            UiLog.error(logTag, "onViewCreated", "No scheduled message to edit");
            close(false, false);
            return;
        }
        TextView time = view.findViewById(R.id.schedule_message_edit_fragment_time);
        time.setText(ChatUtils2.formatTimestamp(requireContext(), entry.timestamp, true));
        time.setOnClickListener(new ClickDispatcher2(this));
        EditText text = view.findViewById(R.id.schedule_message_edit_fragment_text);
        text.setText(entry.text);
        textEmpty = AppUtils.isBlankText(entry.text);
        text.addTextChangedListener(new TextChangeWatcher(new TextChangeHandler(this)));
        updateSaveButton();
    }

    /**
     * Save is offered only for a changed, non-blank text.
     */
    @UiThread
    public void updateSaveButton() {
        MenuItem save = toolbar.getMenu().findItem(R.id.action_save);
        if (save != null) {
            save.setEnabled((textChanged || pickedTime != null) && !textEmpty);
        }
    }

    /**
     * Save: the message is scheduled again with the edited text and time, in place of the old one
     * (tech 2, the one the manager allows).
     */
    @UiThread
    public boolean save() {
        EditText text = requireView().findViewById(R.id.schedule_message_edit_fragment_text);
        HistoryEntryParcel edited = new HistoryEntryParcel(entry.uri, entry.historyId, text.getText().toString(),
                pickedTime != null ? pickedTime : entry.timestamp);
        ((ScheduleMessagesManagerImpl) ScheduleMessagesManager.getInstance()).editScheduledMessage(entry, edited, 2);
        close(true, false);
        return true;
    }

    public boolean hasUnsavedChanges() {
        return textChanged || pickedTime != null;
    }

    @UiThread
    public void showDiscardChangesDialog() {
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(DISCARD_CHANGES_DIALOG, R.string.title_confirm_discard, R.string.message_confirm_discard);
        DialogAction.Companion.Builder discard = DialogAction.destructive();
        discard.setTitleRes(R.string.discard_changes);
        builder.addAction(discard);
        WmcDialogHelper.showDialog(this, builder.build());
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        if (!DISCARD_CHANGES_DIALOG.equals(dialogId)) {
            // The schedule dialogs: a send time picked and allowed is shown, to be saved
            final Long time = ScheduleDialogs.pickedTime(this, dialogId, actionId, data);
            if (time == null || !ScheduleDialogs.validateScheduleTime(this, time, true)) {
                return super.dispatchDialogAction(dialogId, actionId, data);
            }
            pickedTime = new Date(time);
            ((TextView) requireView().findViewById(R.id.schedule_message_edit_fragment_time))
                    .setText(ChatUtils2.formatTimestamp(requireContext(), pickedTime, true));
            updateSaveButton();
            return true;
        }
        if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE".equals(actionId)) {
            close(false, false);
        }
        return true;
    }

    /**
     * Leaves the editor; the hosting activity gets RESULT_OK when the message was saved or
     * deleted.
     */
    @UiThread
    public void close(boolean saved, boolean deleted) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(saved || deleted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    @UiThread
    public void showQuickTimeOptions() {
        ScheduleDialogs.showQuickTimeOptions(this);
    }

    @Override
    public boolean onBackPressed() {
        if (hasUnsavedChanges()) {
            showDiscardChangesDialog();
            return true;
        }
        return false;
    }
}
