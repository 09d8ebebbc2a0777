/*
 * Turns text typed into an EditText into recipient chips held in the same ViewGroup, inserting
 * each chip just before the container's last child so the input stays at the end. Text is
 * committed on a trailing comma or newline, on the IME Done action, or on a touch on the
 * container. Deleting the hidden placeholder at the start of the input removes the selected chips
 * or the last one. Every add or remove goes through notifyRecipientsChanged or
 * notifyRecipientsRemoved, which adjust the hint and placeholder and then tell the
 * RecipientsListener; that listener also decides whether a peer is allowed or RCS-capable.
 * Capability, contact and URI callbacks hand chip updates to the main thread.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip;

public class ComposerRecipientsController implements TextWatcher, View.OnTouchListener, ContactChangesListener, ChatEventListener, CallbackListener, RecipientSelectionListener, TextView.OnEditorActionListener {

    /**
     * Kept as the first character of the input while a chip is visible, and drawn transparent when
     * it stands alone. Deleting it when it is the whole text is what beforeTextChanged treats as a
     * request to remove a chip, and getInputText strips it from the reported input.
     */
    private static final char PLACEHOLDER_CHAR = '\u200A';

    /**
     * Receives the add/remove and text-state callbacks and answers the allow and RCS queries. Most
     * call sites check it for null, and getChipPeers returns an empty list without it.
     */
    public RecipientsListener listener;

    public EditText inputView;

    /**
     * Holds the chips followed by the input field. Removal through the placeholder treats the
     * child just before the last one as the last chip.
     */
    public ViewGroup container;

    /**
     * Read from the input at construction. notifyRecipientsRemoved puts it back once no chip is
     * visible, and an empty hint turns off both hint switches.
     */
    public CharSequence hint;
    /**
     * Restored whenever the input holds more than the lone placeholder, which is drawn transparent
     * instead.
     */
    public int chipTextColor;

    /**
     * Last value of hasValidInput seen by afterTextChanged, so onTextStateChanged fires only on a
     * change. restoreState overwrites it without notifying.
     */
    public boolean hasText;

    public LayoutInflater inflater;

    /**
     * The add/remove callbacks receive every chip touched by one operation. The two queries decide
     * a chip's click handling, visibility and RCS marker.
     */
    public interface RecipientsListener {

        // Callbacks to notify state changes
        void onTextStateChanged();

        void onRecipientsAdded(List<ComposerRecipientChip> recipientChips);

        void onRecipientsRemoved(List<ComposerRecipientChip> recipientChips);

        // Callbacks to retrieve chats states
        boolean isRecipientAllowed(@NonNull URI recipient);

        boolean isRcsCapable(@NonNull URI recipient);

    }

    /**
     * Requires a view with id input inside the container. The touch listener goes on the
     * container, not the EditText, so a tap anywhere in the area commits pending text.
     */
    public ComposerRecipientsController(ViewGroup container, RecipientsListener listener) {
        this.inflater = LayoutInflater.from(container.getContext());
        this.container = container;
        this.inputView = container.findViewById(R.id.input);
        // Input view is configured to be multiline, however we need it to be horizontal
        this.inputView.setMaxLines(Integer.MAX_VALUE);
        this.inputView.setHorizontallyScrolling(false);

        Objects.requireNonNull(inputView, "The input chip is not available");
        this.listener = listener;
        // Allow selecting all when the user taps anywhere in the Edit Text
        this.container.setOnTouchListener(this);

        inputView.addTextChangedListener(this);
        // Handle key events
        inputView.setOnEditorActionListener(this);
        inputView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        hint = inputView.getHint();
        // Resolved from the messagingInputTextColor theme attribute through AttributeManager.
        chipTextColor = ContextCompat.getColor(container.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.messagingInputTextColor));
    }

    /**
     * Counts only VISIBLE chips, so chips hidden as disallowed don't count toward the hint and
     * placeholder rules; invalid chips do count.
     */
    public final int countVisibleChips() {
        int count = 0;
        for (int j = 0; j < container.getChildCount(); j++) {
            View view = container.getChildAt(j);
            if (view instanceof ComposerRecipientChip && view.getVisibility() == View.VISIBLE) {
                count ++;
            }
        }

        return count;
    }

    /**
     * Posts the update to the container's queue so the chips change on the UI thread. Nothing is
     * posted once container is null.
     */
    @Override
    public void onCapabilitiesListUpdate(@NonNull Set<URI> uris) {
        ViewGroup container = this.container;
        if (container == null) {
            return;
        }

        container.post(new UiTaskRunnable(this, uris));
    }

    @Override
    public void onCapabilitiesUpdate(@NonNull URI uri, boolean updated) {
        ViewGroup container = this.container;
        if (container == null) {
            return;
        }

        // The single-peer form of onCapabilitiesListUpdate: its chip is updated on the UI thread.
        container.post(new UiTaskRunnable(this, uri));
    }

    /**
     * createRecipientChip returns null for a duplicate after already clearing the input. Otherwise
     * the input is cleared only if the new chip is visible, so a hidden disallowed recipient
     * leaves the typed text in place.
     */
    public void addValidRecipient(String number, String e164, URI peer, boolean reverse) {
        LinearLayout chipView = createRecipientChip(number, e164, peer, reverse);

        if (chipView == null) {
            return;
        }

        if (chipView.getVisibility() == View.VISIBLE) {
            clearInputText();
        }

        notifyRecipientsChanged(CollectionUtils2.singletonArrayList((ComposerRecipientChip) chipView));
    }

    /**
     * Update the UI to add a new recipient
     */
    public void addRecipient(@NonNull String recipient, boolean reverse) {
        // Normalizes with mode 1 and stops on an empty result. A URI with a numeric username
        // becomes a valid chip carrying its international form; anything else becomes an invalid
        // chip unless an equal number is already shown.
        String normalized = TextNormalizer.normalize(recipient, 1);
        if (normalized.isEmpty()) {
            return;
        }

        // Looks up the cached contacts for the raw input; the result is not used
        CollectionUtils2.isEmptyCollection(ContactUtils.getCachedContactsForNumber2(recipient));

        URI peer = UriUtils3.makeUri(normalized);
        boolean isValidPeer = UriUtils3.hasNumericUsername(peer);

        if (isValidPeer) {
            addValidRecipient(normalized, PhoneHelperHolder.getPhoneNumberHelper().toInternationalFormat(normalized), peer, reverse);
        } else {
            if (containsNumber(normalized)) {
                UiLog.debug( "ChatComposerRecipientsController", "addInvalidRecipient", "This number already exists. internationalNumber=" + normalized);
                clearInputText();
            } else {
                // Invalid chips keep only the normalized text, which containsNumber and
                // removeRecipientByNumber compare against. getChipPeers, containsPeer,
                // updateChipState and removeRecipient skip them.
                ComposerRecipientChip chip = (ComposerRecipientChip) inflater.inflate(R.layout.recipient_chip, container, false);
                chip.setValid(false);
                chip.setNumber(normalized);

                chip.setOnClickListener(new ClickDispatcher2(chip));

                // Inserting at childCount - 1 keeps the input as the last child, which
                // beforeTextChanged relies on.
                container.addView(chip, container.getChildCount() - 1);

                if (chip.getVisibility() == View.VISIBLE) {
                    clearInputText();
                }

                notifyRecipientsChanged(CollectionUtils2.singletonArrayList(chip));
            }
        }
    }

    /**
     * Add recipients to the composer with toggle to show that we are updating their presence info
     *
     * @param recipients    the recipients to add
     * @param reverse   true to show the chips as loading and refresh their capabilities
     */
    public void addRecipients(List<URI> recipients, boolean reverse) {
        // Creates all chips first, dropping duplicates, then clears the input at most once and
        // sends one onRecipientsAdded for the whole batch. With no new chips nothing further
        // happens.
        List<ComposerRecipientChip> chips = new ArrayList<>();

        for (URI recipient : recipients) {
            // The displayed number is the URI's user part, while the duplicate check uses the
            // international form of its username.
            String realNumber = UriUtils3.getUserPart(recipient);
            ComposerRecipientChip chip = createRecipientChip(realNumber, PhoneHelperHolder.getPhoneNumberHelper().toInternationalFormat(recipient.getUsername()), recipient, reverse);
            if (chip != null) {
                chips.add(chip);
            }
        }

        if (chips.isEmpty()) {
            return;
        }

        boolean becameVisible = false;
        for (ComposerRecipientChip chip : chips) {
            if (chip.getVisibility() == View.VISIBLE) {
                becameVisible = true;
                break;
            }
        }

        if (becameVisible) {
            clearInputText();
        }

        notifyRecipientsChanged(chips);
    }

    /**
     * Create a valid recipient chip and add it to the container.
     * Returns null if the number is already a recipient.
     */
    public final ComposerRecipientChip createRecipientChip(String number, String e164, URI peer, boolean reverse) {
        // Matches valid chips by international number and invalid ones by raw text. Clearing the
        // input makes the repeated entry disappear.
        if (containsNumber(e164)) {
            UiLog.debug("ChatComposerRecipientsController", "doAddValidRecipientToView", "This number already exists. internationalNumber=" + e164);
            clearInputText();
            return null;
        }

        ComposerRecipientChip chip = (ComposerRecipientChip) inflater.inflate(R.layout.recipient_chip, container, false);
        chip.setValid(true);
        chip.setNumber(number, e164, peer);
        chip.setLoading(reverse);

        // The listener is asked about RCS only when the capabilities cache already holds an entry
        // for the peer. Otherwise the marker starts off and updateChipState can switch it on
        // later.
        if (CapabilitiesManager.getInstance().getEntry(peer) != null) {
            chip.setRCS(listener != null && listener.isRcsCapable(peer));
        } else {
            chip.setRCS(false);
        }

        // Without a listener no recipient counts as allowed.
        boolean allowed = listener != null && listener.isRecipientAllowed(peer);
        if (!allowed) {
            // Disallowed recipients are either hidden or dimmed
            if (((ChatComposerFragment) listener).getHidePermanentUris()) {
                chip.setVisibility(View.GONE);
            } else {
                chip.setAlpha(0.5F);
            }
        }

        // Disallowed chips get no click handler, so tapping them runs nothing here.
        chip.setOnClickListener(allowed ? new ViewClickHandler(this, chip) : null);
        container.addView(chip, container.getChildCount() - 1);

        // With reverse set, the chip shows as loading and a capabilities refresh starts with
        // notifyListeners false. updateChipState is what clears the loading state for that peer.
        if (reverse) {
            CapabilitiesManager.getInstance().refresh(peer, listener != null ? new CapabilitiesUpdateListener(this) : null, false);
        }

        return chip;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Notifies only when hasValidInput changes. For example, with one valid chip, typing the
        // first character after the placeholder flips it from false to true, and further typing
        // sends nothing.
        boolean hasText = hasValidInput();
        if (hasText != this.hasText) {
            this.hasText = hasText;
            if (listener != null) {
                listener.onTextStateChanged();
            }
        }
    }

    public final void notifyRecipientsChanged(@NonNull List<ComposerRecipientChip> chips) {
        // Once a chip is visible, switch to the hint for visible recipients
        if (countVisibleChips() >= 1 && !TextUtils.isEmpty(hint)) {
            inputView.setHint(R.string.hint_visible_recipients);
        }

        // Put the placeholder character in front of empty input when the first chip becomes visible
        Editable currentText = inputView.getText();
        if (countVisibleChips() == 1 && TextUtils.isEmpty(currentText)) {
            // The branch runs only on empty text, so this sets just the placeholder and moves the
            // cursor after it.
            this.setInputText("" + PLACEHOLDER_CHAR + currentText);
        }

        if (listener != null) {
            listener.onRecipientsAdded(chips);
        }
    }

    /**
     * Clear the input field, and move the cursor to the position where a new recipient can be
     * added.
     */
    public final void clearInputText() {
        // Leaving the placeholder instead of empty text means the next backspace deletes it and so
        // removes a chip.
        setInputText("" + PLACEHOLDER_CHAR);
    }

    /**
     * Rebuilds chips from the Bundles under save_state_chip_list, each holding its number under
     * save_state_number, normalized with mode 0. Null entries, empty numbers and numbers that give
     * no URI are skipped.
     */
    public void restoreState(Bundle savedInstanceState, boolean reverse) {
        if (container == null) {
            return;
        }

        if (savedInstanceState == null) {
            return;
        }

        ArrayList chips = savedInstanceState.getParcelableArrayList("save_state_chip_list");
        if (chips != null&&!chips.isEmpty()) {
            List<URI> contacts = new ArrayList<>();
            for (Bundle chip : (Iterable<Bundle>) chips) {
                if (chip == null) {
                    continue;
                }

                String number = TextNormalizer.normalize(chip.getString("save_state_number"), 0);
                if (number.isEmpty()) {
                    continue;
                }

                URI peerId = UriUtils3.makeUri(number);
                if (peerId == null) {
                    continue;
                }

                contacts.add(peerId);
            }

            // Every restored entry goes through addRecipients, so it comes back as a valid chip
            // and duplicates are dropped. hasText is restored only when the saved list was not
            // empty.
            addRecipients(contacts, reverse);
            hasText = savedInstanceState.getBoolean("save_is_searching");
        }
    }

    /**
     * Retrieve the recipient chips
     */
    @NonNull
    public List<ComposerRecipientChip> getChips() {
        // Includes hidden and invalid chips, in container order.
        List<ComposerRecipientChip> result = new ArrayList<>();
        for (int j = 0; j < container.getChildCount(); j++) {
            View view = container.getChildAt(j);
            if (view instanceof ComposerRecipientChip) {
                result.add((ComposerRecipientChip) view);
            }
        }

        return result;
    }

    /**
     * Return the number of recipient chips
     */
    public int countChips() {
        int count = 0;
        for (int j = 0; j < container.getChildCount(); j++) {
            View view = container.getChildAt(j);
            if (view instanceof ComposerRecipientChip) {
                count ++;
            }
        }
        return count;
    }

    /**
     * Retrieve the text that is currently in the input field
     */
    public CharSequence getInputText() {
        CharSequence input = inputView.getText();
        // Strips one leading placeholder: the placeholder followed by 12 gives 12, and the lone
        // placeholder gives an empty sequence.
        if (input.length() > 0 && input.charAt(0) == PLACEHOLDER_CHAR) {
            return input.subSequence(1, input.length());
        } else {
            return input;
        }
    }

    /**
     * Retrieve all valid chips peers
     */
    @NonNull
    public List<URI> getChipPeers() {
        List<URI> result = new ArrayList<>();
        for (int j = 0; j < container.getChildCount(); j++) {
            View view = container.getChildAt(j);
            if (view instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) view;
                // Returns only valid chips the listener allows, so disallowed and invalid
                // recipients are left out.
                if (chip.valid && listener != null && listener.isRecipientAllowed(chip.getPeer())) {
                    result.add(chip.getPeer());
                }
            }
        }
        return result;
    }

    /**
     * Counts valid chips whatever their visibility or allowed state.
     */
    public int countValidChips() {
        int count = 0;
        for (int j = 0; j < container.getChildCount(); j++) {
            View view = container.getChildAt(j);
            if (view instanceof ComposerRecipientChip && ((ComposerRecipientChip) view).valid) {
                count++;
            }
        }

        return count;
    }

    public boolean hasInvalidChips() {
        boolean hasInvalidChip = false;
        for (int j = 0; j < container.getChildCount(); j++) {
            View view = container.getChildAt(j);
            if (view instanceof ComposerRecipientChip && !((ComposerRecipientChip) view).valid) {
                hasInvalidChip = true;
                break;
            }
        }
        return hasInvalidChip;
    }

    /**
     * Returns {@literal true} if the given peer is already a recipient
     * {@literal false} otherwise
     */
    public boolean containsPeer(URI peer) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) view;
                // Looks only at valid chips, using URIUtils.compare rather than equals.
                if (chip.valid && URIUtils.compare(peer, chip.getPeer())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns {@literal true} if the given number is already a recipient
     * {@literal false} otherwise
     */
    public boolean containsNumber(String number) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (!(view instanceof ComposerRecipientChip)) {
               continue;
            }

            ComposerRecipientChip chip = (ComposerRecipientChip)view;
            // Uses the same per-chip number that createRecipientChip and addRecipient check for
            // duplicates, compared with exact string equality.
            String chipNumber = chip.valid ? chip.getInternationalNumber() : chip.getNumber();
            if (number.equals(chipNumber)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if there is input text and at least one valid chip
     */
    public boolean hasValidInput() {
        // getInputText strips the placeholder first, so the lone placeholder counts as no text.
        return !TextUtils.isEmpty(getInputText().toString()) && countValidChips()>0;
    }

    // -------------------------------------------------------------------------------------------
    // Listener registrations
    // -------------------------------------------------------------------------------------------

    @Override
    public void onContactsChanged(@NonNull Set<Long> addedContacts, @NonNull Set<Long> removedContacts, @NonNull Set<Long> updatedContacts) {
        if (container == null) {
            return;
        }

        // Schedules TaskRunnable11 on the main thread through ThreadManager. Nothing is scheduled
        // once container is null.
        WmcTask.Builder builder = new WmcTask.Builder("ChatComposerRecipientsController".concat(".onContactsChanged"));
        builder.setRunnable(new TaskRunnable11(this));
        builder.onMainThread = true;
        ThreadManager.execute2(builder.build());
    }

    // -------------------------------------------------------------------------------------------
    // Listener Callback from input field
    // -------------------------------------------------------------------------------------------

    /**
     * The action key of the keyboard is pressed
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done is handled. Blank text returns false so the default action still runs;
        // otherwise the text is submitted and the event consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String text = v.getText().toString();
            if (CoreUtils.trimWhitespace(text).isEmpty()) {
                return false;
            }
            submitText(text);
            return true;
        }
        return false;
    }

    /**
     * Removes the selected chips, or the last chip, when the placeholder character is deleted
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Reacts only when the whole text is one character being deleted, which is a backspace on
        // the lone placeholder. With the placeholder followed by 5, deleting the 5 starts at index
        // 1, so nothing is removed.
        if (count != 1 || start != 0 || after != 0 || s.length() != 1) {
            return;
        }

        char c = s.charAt(0);
        // A child count of 1 means only the input is present, so there is no chip to remove.
        if (c != PLACEHOLDER_CHAR || container.getChildCount() <= 1) {
            return;
        }

        List<ComposerRecipientChip> toRemove = new ArrayList<>();
        for (int k = 0; k < container.getChildCount(); k++) {
            View view = container.getChildAt(k);
            if (view instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) view;
                if (chip.isSelected()) {
                    container.removeViewAt(k);
                    toRemove.add(chip);
                    // Stepping k back after removeViewAt makes the loop check the child that moved
                    // into the removed slot.
                    k--;
                }
            }
        }

        if (!toRemove.isEmpty()) {
            notifyRecipientsRemoved(toRemove);
        } else {
            // Remove the last chip, whatever its visibility
            int recipientChipIndex = container.getChildCount() - 2;
            View view = container.getChildAt(recipientChipIndex);

            if (view instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) view;
                // A disallowed last chip stays, unless there is no listener to ask.
                if (listener == null || listener.isRecipientAllowed(chip.getPeer())) {
                    container.removeViewAt(recipientChipIndex);
                    notifyRecipientsRemoved(CollectionUtils2.singletonArrayList(chip));
                }
            }
        }
    }

    public final void notifyRecipientsRemoved(@NonNull List<ComposerRecipientChip> chips) {
        // If there are no VISIBLE chips, we should display the hint text
        if (countVisibleChips() == 0 && !TextUtils.isEmpty(hint)) {
            // Clearing the text also drops the placeholder, so the restored hint is shown.
            inputView.setText("");
            inputView.setHint(hint);
        }

        if (listener != null) {
            listener.onRecipientsRemoved(chips);
        }
    }

    /**
     * Set the input text
     */
    public final void setInputText(String text) {
        // setText runs this controller's TextWatcher callbacks again before the cursor moves to
        // the end.
        inputView.setText(text);
        inputView.setSelection(text.length());
    }

    /**
     * Handle text changes in the input field
     */
    @Override
    public void onTextChanged(CharSequence inputText, int start, int lengthBefore, int lengthAfter) {
        // Something entered the field
        if (lengthAfter > lengthBefore) {
            // Checks the last character of the whole text, so a comma typed in the middle of the
            // input does not submit it.
            char lastChar = inputText.charAt(inputText.length() - 1);

            if (lastChar == '\n' || lastChar == ',') {
                // A newline or comma ends the current recipient
                CharSequence query = inputText.subSequence(0, inputText.length() - 1);
                // The query is everything before the comma or newline, including the leading
                // placeholder when present.
                submitText(query.toString());
            }

            // Hide the text while only the placeholder character is present
            String raw = CoreUtils.trimWhitespace(inputView.getText().toString());
            if (raw.length() == 1 && raw.charAt(0) == PLACEHOLDER_CHAR) {
                inputView.setTextColor(Color.TRANSPARENT);
            } else {
                inputView.setTextColor(chipTextColor);
            }
        } else if (lengthBefore > lengthAfter) {
            // Delete was pressed
            boolean hasNonZeroRecipients = countVisibleChips() > 0;
            if (hasNonZeroRecipients) {
                // When deletion empties the field while chips are visible, the placeholder is put
                // back so a further backspace can still remove a chip.
                if (inputText.length() == 0) {
                    // Put the placeholder character back so the last chip can still be deleted
                    inputView.setTextColor(Color.TRANSPARENT);
                    setInputText(String.valueOf(PLACEHOLDER_CHAR));
                } else if (inputText.length() == 1 && inputText.charAt(0) == PLACEHOLDER_CHAR) {
                    // Hide the placeholder character
                    inputView.setTextColor(Color.TRANSPARENT);
                }
            }
        } else if (inputText.length() == 1 && inputText.charAt(0) == PLACEHOLDER_CHAR) {
            inputView.setTextColor(Color.TRANSPARENT);
        }
    }

    public final boolean submitText(@NonNull String text) {
        // Always returns true. Blank text empties the field, leaving no placeholder, and puts the
        // cursor at 0 instead of adding a recipient.
        String trimmedText = CoreUtils.trimWhitespace(text);
        if (!TextUtils.isEmpty(trimmedText)) {
            addRecipient(trimmedText, true);
        } else {
            inputView.setText("");
            inputView.setSelection(0);
        }
        return true;
    }

    /**
     * When the user touches anywhere in the text area - commit pending input, request focus and
     * show the keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Committing first turns any typed text into a chip before focus and the keyboard arrive.
        commitPendingInput();
        inputView.requestFocus();
        SoftKeyboardUtils.showKeyboard(inputView);
        // Always consume this event to ensure that the keyboard is triggered. onClick is not always
        // consumed by the EditText field
        return true;
    }

    // -------------------------------------------------------------------------------------------
    // Callbacks from repository
    // -------------------------------------------------------------------------------------------

    @Override
    public void onUriUpdated(@NonNull URI uri, boolean fromCache) {
        // Both overloads ignore any extra flag and go through updateRecipientsView.
        updateRecipientsView(uri);
    }

    @Override
    public void onUriUpdated(@NonNull URI recipient) {
        updateRecipientsView(recipient);
    }

    @UiThread
    public final void updateChipState(URI uri) {
        // Without a listener the RCS state can't be asked, so chips stay as they are, loading flag
        // included.
        if (listener == null) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) view;
                // Matches with equals rather than URIUtils.compare, and stops after the first
                // matching valid chip.
                if (!chip.valid || !chip.getPeer().equals(uri)) {
                    continue;
                }

                chip.setLoading(false);

                // Update the RCS state if it changed
                boolean rcs = listener.isRcsCapable(uri);
                if (chip.rcsEnabled != rcs) {
                    // Because the two values differ here, flipping the current value sets it to
                    // rcs.
                    chip.setRCS(!chip.rcsEnabled);
                }
                break;
            }
        }
    }

    /**
     * Remove the valid recipient with the given peer from the recipients list.
     * Returns true if a recipient was removed, false otherwise.
     */
    public boolean removeRecipient(URI peerId) {
        for (int j = 0; j < container.getChildCount(); j++) {
            View view = container.getChildAt(j);
            if (view instanceof ComposerRecipientChip) {
                ComposerRecipientChip chip = (ComposerRecipientChip) view;
                // Removes only the first valid chip whose peer compares equal, and notifies for
                // that one chip.
                if (chip.valid && URIUtils.compare(peerId, chip.getPeer())) {
                    container.removeViewAt(j);
                    notifyRecipientsRemoved(CollectionUtils2.singletonArrayList(chip));
                    return true;
                }
            }
        }
        return false;
    }

    public boolean removeRecipientByNumber(@NonNull String number) {
        for (int j = 0; j < container.getChildCount(); j++) {
            View view = container.getChildAt(j);
            if (!(view instanceof ComposerRecipientChip)) {
                continue;
            }

            ComposerRecipientChip chip = (ComposerRecipientChip) view;
            // Uses the same number rule as containsNumber, so it can also remove invalid chips.
            String chipNumber = chip.valid ? chip.getInternationalNumber() : chip.getNumber();
            if (number.equals(chipNumber)) {
                container.removeViewAt(j);
                notifyRecipientsRemoved(CollectionUtils2.singletonArrayList(chip));
                return true;
            }
        }

        return false;
    }

    public final void updateRecipientsView(@NonNull URI uri) {
        // Runs a UiTaskRunnable for the URI on the main thread, with a constraint that reports
        // whether the container is still set.
        WmcTask.Builder builder = new WmcTask.Builder("ChatComposerRecipientsController".concat(".updateRecipientsView"));
        builder.setRunnable(new UiTaskRunnable(this, uri));
        builder.setConstraints(new StubbedProvider() {
            @Override
            public boolean isAvailable() {
                return container != null;
            }
        });
        builder.onMainThread = true;
        ThreadManager.execute2(builder.build());
    }

    /**
     * Attempt to commit any input text
     */
    public void commitPendingInput() {
        CharSequence input = getInputText();
        // Works on the placeholder-stripped text and passes it untrimmed to addRecipient. For
        // example, the placeholder followed by 5 commits 5, and empty text adds nothing.
        if ((input.length() > 1) || ((input.length() > 0) && (input.charAt(0) != PLACEHOLDER_CHAR))) {
            addRecipient(input.toString(), true);
        }
    }
}
