/*
 * Base screen for reporting a contact. The user picks a reason in a radio group, can type a
 * message of up to 500 characters, and confirms through the toolbar's report item. The
 * confirmation, loading and success dialogs are all routed back by id through
 * dispatchDialogAction. Confirming maps the checked button to a category and calls the subclass's
 * sendReport, and the success dialog can offer to block the peer. Subclasses supply the presenter
 * lifecycle, texts, reported number and the send itself. peerUri is set in onActivityCreated,
 * while the views are looked up in onResume and stay null before the first resume.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.StringUtils;

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public abstract class ReportContactFragment extends BaseFragment implements ViewCallback, Toolbar.OnMenuItemClickListener {

    /**
     * Called from onResume right after a new presenter is created. releasePresenter is its
     * counterpart in onPause.
     */
    @CallSuper
    public abstract void initPresenter();

    @CallSuper
    public abstract void releasePresenter();

    @NonNull
    public abstract String getDialogTitle();

    @NonNull
    public abstract String getReportMessage();

    /**
     * Receives, in order: the user's own URI string, the reported number, a reason category
     * between 1 and 5, the typed description or null, and the peer URI.
     */
    public abstract void sendReport(@NonNull String idReport, @NonNull String category, int origin, @Nullable String reasonMsg, @NonNull URI contactNumber);

    @NonNull
    public abstract CharSequence getContactName();

    public abstract String getReportedNumber();

    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the fragment arguments in onActivityCreated. A null value throws there, so it is
     * non-null once that method returns.
     */
    public URI peerUri;
    public ConversationId conversationId;
    public SoftKeyboardHelper presenter;
    private static final String BUNDLE_KEY_MESSAGE_ACTUAL_LENGTH = "bundle_key_message_actual_length";

    public EditText messageInput;
    public TextView charCountView;
    public int messageActualLength = 0;

    public TextView titleView;
    public TextView subtitleView;
    public ImageView avatarView;

    public void showReportSuccess() {
        // Blocking is offered only when the peer is not already blocked, is not a critical
        // chatbot, and BlackListUtils allows it to be blocked.
        boolean shouldBeBlocked = !BlackListManager.getInstance().isBlocked(peerUri) && !ChatbotUtils.isCriticalChatbot2(peerUri) && BlackListUtils.canBlock(peerUri, true);

        final String contactName = getContactName().toString();
        // Mailto peers are shown by their identity key, and all other peers by the URI username.
        final String contactNumber = UriUtils3.isMailtoUri(peerUri) ? UriUtils3.getIdentityKey(peerUri) : peerUri.getUsername();
        String msg;
        // When the display name equals the number, a one-argument text avoids printing it twice;
        // otherwise both are shown. Each branch also picks a variant with or without the block
        // offer.
        if (StringUtils.equals(contactName, contactNumber)) {
            msg = getString(shouldBeBlocked ? 2131887742 : 2131887744, contactName);
        } else {
            msg = getString(shouldBeBlocked ? 2131887741 : 2131887743, contactName, contactNumber);
        }

        // show successful
        WmcDialog.DialogBuilders.Builder successful = WmcDialog.builder("sg.caltevia.tpg4gvoice.REPORT_CONTACT_SUCCESS");
        successful.setTitle(2131887737);
        successful.setMessage(msg);
        // Not cancelable, so the dialog closes only through one of its actions, which
        // dispatchDialogAction handles.
        successful.cancelable = false;
        // Built as a negative action, so tapping it arrives as NEGATIVE and finishes the activity.
        DialogAction.Companion.Builder positiveAction = DialogAction.negative();
        positiveAction.setTitleRes(2131886962);
        successful.addAction(positiveAction);
        WmcDialog dialog = successful.build();

        if (shouldBeBlocked) {
            DialogAction.Companion.Builder destructiveAction = DialogAction.destructive();
            destructiveAction.setTitleRes(2131886842);
            // Added to the already built dialog. As a DESTRUCTIVE action, it starts the blocking
            // flow in dispatchDialogAction.
            dialog.addAction(destructiveAction);
        }

        WmcDialogHelper.showDialog(this, dialog);
    }

    public void showReportError() {
        WmcDialog.DialogBuilders.Builder error = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.REPORT_CONTACT_ERROR", 2131887737,
                2131887745);

        DialogAction.Companion.Builder positiveAction = DialogAction.negative();
        positiveAction.setTitleRes(2131887009);
        error.addAction(positiveAction);
        WmcDialogHelper.showDialog(this, error.build());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Menu clicks are dropped once the fragment is no longer alive, before any view or
        // argument is touched.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        final int id = item.getItemId();
        if (id == R.id.report_contact_mark) {

            final String reportNumber = AppUtils.getMyUriString();
            final String numberToReport = getReportedNumber();

            // Both numbers must be non-empty before the confirmation is shown. Otherwise the click
            // is left unconsumed.
            if (TextUtils.isEmpty(reportNumber)) {
                UiLog.warn(logTag, "onMenuItemClick", "Invalid reporterNumber!");
                return false;
            }

            if (TextUtils.isEmpty(numberToReport)) {
                UiLog.warn(logTag, "onMenuItemClick", "Invalid reportedNumber!");
                return false;
            }

            WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.REPORT_CONTACT_CONFIRMATION");
            dialogBuilder.setTitle(getDialogTitle());
            dialogBuilder.setMessage(getReportMessage());
            DialogAction.Companion.Builder cancelAction = DialogAction.negative();
            cancelAction.setTitleRes(2131886941);
            dialogBuilder.addAction(cancelAction);
            DialogAction.Companion.Builder okAction = DialogAction.positive();
            okAction.setTitleRes(2131887042);
            dialogBuilder.addAction(okAction);
            // Nothing is sent yet. The report goes out only from the POSITIVE action of this
            // dialog, in dispatchDialogAction.
            WmcDialogHelper.showDialog(this, dialogBuilder.build());
            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        peerUri = ChatUtils2.getContactNumberFromBundle(arguments);
        conversationId = UriConversationUtils.toConversationId(peerUri);

        // A missing or unparsable peer throws IllegalArgumentException, so the screen is never set
        // up without a peer.
        if (peerUri == null) {
            // if the uri isn't valid, throw an exception
            throw new IllegalArgumentException("ReportContact: Peer is not valid");
        }

        boolean fromSingleChatScreen = arguments.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.FROM_SINGLE_CHAT_SCREEN");

        if (savedInstanceState != null) {
            // Restores the typed length after recreation, defaulting to 0.
            messageActualLength = savedInstanceState.getInt(BUNDLE_KEY_MESSAGE_ACTUAL_LENGTH, DEFAULT_VALUE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BUNDLE_KEY_MESSAGE_ACTUAL_LENGTH, messageActualLength);
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.REPORT_CONTACT_CONFIRMATION":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(actionId)) {
                    // Both numbers are read again here instead of being carried over from the menu
                    // click.
                    final String reportNumber = AppUtils.getMyUriString();
                    final String numberToReport = getReportedNumber();

                    // get the main category based on the selected radio button
                    int checkedId = ((RadioGroup) getView().findViewById(R.id.report_contact_radio_group)).getCheckedRadioButtonId();
                    int category;
                    if (checkedId == 2131362716) {
                        category = 1;
                    } else if (checkedId == 2131362712) {
                        category = 2;
                    } else if (checkedId == 2131362709) {
                        category = 3;
                    } else if (checkedId == 2131362711) {
                        category = 5;
                    } else {
                        category = 4;
                    }

                    // get the description
                    String description = null;
                    // Free text is sent only for category 4, and only when it is not empty. Every
                    // other reason sends null.
                    if (4 == category) {
                        String text = messageInput.getText().toString();
                        if (!text.isEmpty()) {
                            description = text;
                        }
                    }

                    WmcDialog.DialogBuilders.Builder waiting = WmcDialog.builder("sg.caltevia.tpg4gvoice.REPORT_CONTACT_LOADING");
                    ProgressTextBuilder textBuilder = new ProgressTextBuilder();
                    textBuilder.setTextRes(2131887746);
                    waiting.setBottomViewType(textBuilder);
                    waiting.cancelable = false;
                    // The non-cancelable loading dialog is shown before sendReport is called, so
                    // it is already up when the subclass starts sending.
                    WmcDialogHelper.showDialog(this, waiting.build());

                    sendReport(reportNumber, numberToReport, category, description, peerUri);
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.REPORT_CONTACT_SUCCESS":
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(actionId)) {
                    // Dismissing the success dialog closes the whole host activity, not just this
                    // fragment.
                    getActivity().finish();
                    return true;
                }

                // Blocking reuses the loading dialog id; the outcome goes to UnblockCallback (its ReportContactFragment branch).
                if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE".equals(actionId)) {
                    // show processing
                    WmcDialog.DialogBuilders.Builder blocking = WmcDialog.builder("sg.caltevia.tpg4gvoice.REPORT_CONTACT_LOADING");
                    ProgressTextBuilder textBuilder = new ProgressTextBuilder();
                    textBuilder.setTextRes(2131887369);
                    blocking.setBottomViewType(textBuilder);
                    blocking.cancelable = false;
                    WmcDialogHelper.showDialog(this, blocking.build());
                    BlackListManager.getInstance().blockPeer2(peerUri, new UnblockCallback(this));
                    return true;
                }
                break;
        }
        // Any other dialog id or action falls through to the base class.
        return super.dispatchDialogAction(dialogId, actionId, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh presenter is made on every resume, before initPresenter runs.
        presenter = new SoftKeyboardHelper();
        initPresenter();

        titleView = getView().findViewById(R.id.single_chat_title);
        subtitleView = getView().findViewById(R.id.single_chat_status);
        titleView = (TextView) getView().findViewById(R.id.single_chat_title);
        avatarView = (ImageView) getView().findViewById(R.id.contact_icon);

        charCountView = (TextView) getView().findViewById(R.id.report_contact_message_character_count);
        messageInput = (EditText) getView().findViewById(R.id.report_contact_message_input);
        // Input is capped at 500 characters, the same maximum that updateCharCount displays.
        messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        // Text update callback
        messageInput.addTextChangedListener(new CharCountWatcher(this));

        // initialize message char count
        updateCharCount(messageActualLength);

        //
        // Setup toolbar
        //
        final CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle(2131887737);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(new ClickDispatcher2(this));
        toolbar.inflateMenu(2131623993);
        toolbar.setOnMenuItemClickListener(this);

        final LinearLayout optionLayout = (LinearLayout) getView().findViewById(R.id.report_contact_layout_options);
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.report_contact_radio_group);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            // Only the "don't want them in my contacts list" option shows the message area.
            // Choosing it scrolls down to the field, and any other choice hides the keyboard.
            boolean isAnacom = checkedId == R.id.report_contact_radio_dont_want_them_in_my_contacts_list;
            optionLayout.setVisibility(isAnacom ? View.VISIBLE : View.GONE);

            if (isAnacom) {
                scrollToBottom();
            } else {
                SoftKeyboardUtils.hideKeyboard(messageInput);
            }
        });

        // Sets the starting visibility from the current selection, because the listener fires only
        // on later changes.
        optionLayout.setVisibility(radioGroup.getCheckedRadioButtonId() == R.id.report_contact_radio_dont_want_them_in_my_contacts_list ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with initPresenter in onResume.
        releasePresenter();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onSizeChanged2(int w, int h) {
    }

    @Override
    public void refresh() {
        // A refresh only scrolls the form to the bottom.
        scrollToBottom();
    }

    @Override
    public void clear() {
        //do nothing
    }

    /**
     * Updates the character count label.
     *
     * @param charCount The current number of characters of the message.
     */
    public final void updateCharCount(int charCount) {
        // The string resource is formatted with the current count and the fixed 500 maximum; for
        // 120 typed characters it receives 120 and 500.
        final String remainingCharacters = getString(2131887845, charCount, 500);
        charCountView.setText(remainingCharacters);
    }

    private void scrollToBottom() {

        // Returns quietly when the view is gone, because refresh and the radio listener may call
        // this after teardown.
        if (getView() == null) {
            return;
        }
        final ScrollView sv = (ScrollView) getView().findViewById(R.id.report_contact_scroll_view);
        // Posted to the view's queue so the scroll runs after pending layout, which lets newly
        // shown options count toward the bottom.
        sv.post(() -> {
            sv.fullScroll(View.FOCUS_DOWN);

        });
    }
}
