/*
 * Drives a screen for creating or editing one contact: its given and family name, a first
 * organization shown in the nickname field, phone numbers, email addresses and a photo.
 * onActivityCreated picks the working contact from saved state or from the arguments' action (new,
 * edit by id, or a vCard file), and keeps a baseline in oldContact for change detection.
 * populateViews then fills the name fields and builds one inflated row per number and email. Each
 * row is backed by a parcelable skeleton that a text listener keeps in step with its field, and
 * collectEntries folds the skeletons back into the contact, so saving, the unsaved-changes check
 * and state saving read skeletons rather than views. Dialog results, permission runnables and
 * activity results feed photo and type changes back in, and the save item is enabled only while
 * some skeleton holds a valid phone number.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.BidiFormatter;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.uicomponents.fab.CustomFab;
import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Implements the toolbar menu listener for the save item and ContentShareCallback, whose
 * onShareResult replaces the contact and its baseline and rebuilds the views.
 */
public class ContactEditorFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, ContentShareCallback {

    public static final int VERSION = 0;

    /**
     * Working copy edited by the screen; collectEntries overwrites its numbers and emails from the
     * row skeletons.
     */
    public Contact3 contact;
    /**
     * Baseline compared against contact by hasUnsavedChanges; for new contacts and vCards it is an
     * empty contact, so any filled field counts as a change.
     */
    public Contact3 oldContact;
    /**
     * Bitmap shown and saved with the contact; while it is non-null, loadContactPhoto leaves it
     * alone instead of loading the stored photo.
     */
    public Bitmap photo;
    /**
     * Created lazily and shared by the given and family name fields; the attached flags below stop
     * it being added twice to one field across resume cycles.
     */
    public TextWatcher nameWatcher;
    public EditText givenNameField;
    public EditText familyNameField;
    public EditText nicknameField;
    public boolean givenNameWatcherAttached;
    public boolean familyNameWatcherAttached;
    public boolean nicknameWatcherAttached;
    /**
     * Set in onActivityCreated; addPhoneRow, addEmailRow and populateViews inflate through it, so
     * they must not run before that.
     */
    public LayoutInflater layoutInflater;
    public TextWatcher notesWatcher;
    public TextWatcher emailWatcher;
    /**
     * One skeleton per phone row, appended by addPhoneRow in the order rows are built;
     * onActivityCreated clears it after a state restore.
     */
    public ArrayList<PhoneSkeleton> phoneSkeletons = new ArrayList<>();
    public ArrayList<EmailSkeleton> emailSkeletons = new ArrayList<>();
    /**
     * Set when the user resets to the default photo and cleared on save; hasUnsavedChanges treats
     * it as a change by itself.
     */
    public boolean photoChanged = false;
    /**
     * Shared by every phone row's field; populateViews assigns it before adding rows because
     * addPhoneRow attaches it to each new field.
     */
    public TextWatcher phoneWatcher;

    public ContactsController contactsController;
    /**
     * Intent action from the arguments or restored state; it selects how the contact is loaded,
     * the toolbar title, and whether contactsController listeners are registered.
     */
    public String action;

    public ContactEditorFragment() {
        super();
        logTag = "ContactEditorFragment";
        // The controller gets a reference back to this fragment; onResume and onPause register and
        // unregister its listeners for edited contacts.
        contactsController = new ContactsController(this);
    }

    /**
     * A row for a contact field has been added. This method verifies the number of rows in the
     * field and updates the UI accordingly
     *
     * @param phoneRows    contact field row container
     * @param phoneRow     new row that has been added
     * @param addFieldView button to press in order to add a new row
     */
    public static void onRowAdded(@NonNull ContactEditorFragment fragmentReference,
                                  @NonNull ViewGroup phoneRows,
                                  @NonNull View phoneRow,
                                  @NonNull View addFieldView) {
        // Gathering the current children plus the new row into a set lets the check work whether
        // or not the row is already attached, since a row that is already a child is not counted
        // twice. Example: two filled rows plus a new empty one give three rows, one of them empty,
        // so the add button is hidden.
        Set<View> rows = new HashSet<>();
        for (int i = 0; i < phoneRows.getChildCount(); i++) {
            rows.add(phoneRows.getChildAt(i));
        }
        rows.add(phoneRow);
        fragmentReference.updateAddButtonVisibility(rows, addFieldView);
    }

    /**
     * A row for a contact field has been removed. This method verifies the number of rows in the
     * field and updates the UI accordingly
     *
     * @param rowContainer  contact field row container
     * @param deletedRow    row that has been removed
     * @param addFieldView button to press in order to add a new row
     */
    public static void onRowRemoved(@NonNull ContactEditorFragment fragmentReference,
                                    @NonNull ViewGroup rowContainer,
                                    @NonNull View deletedRow,
                                    @NonNull View addFieldView) {
        Set<View> rows = new HashSet<>();
        for (int i = 0; i < rowContainer.getChildCount(); i++) {
            rows.add(rowContainer.getChildAt(i));
        }
        // Removing the deleted row from a snapshot makes the result the same whether or not the
        // view has already left the container.
        rows.remove(deletedRow);
        // If the only row is the one being deleted, the set is empty and a fresh empty row is
        // added instead of updating the button.
        if (rows.size() == 0) {
            // Fields should have at least one row so we have to create one
            fragmentReference.addPhoneRow(rowContainer, null);
        } else {
            fragmentReference.updateAddButtonVisibility(rows, addFieldView);
        }
    }

    /**
     * The add button is hidden while any row's text field is empty, so a row must be filled before
     * another is added. Example: rows reading "5551234" and "" hide it; once the second row gets
     * text, no row is empty and the button shows again. Rows without a text_field view are
     * skipped.
     */
    public final void updateAddButtonVisibility(@NonNull Collection<View> rows,
                                                @NonNull View addFieldView) {
        boolean emptyRowExists = false;
        for (View row : rows) {
            EditText editText = row.findViewById(R.id.text_field);
            if (editText != null && editText.getText().length() == 0) {
                emptyRowExists = true;
                break;
            }
        }
        if (emptyRowExists) {
            if (addFieldView.getVisibility() != View.INVISIBLE) {
                addFieldView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (addFieldView.getVisibility() != View.VISIBLE) {
                addFieldView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Load the photo of the current contact
     *
     * @param contactId  id of the contact
     * @param imageSize  size of the image to be loaded
     */
    public final void loadContactPhoto(final long contactId, @NonNull final ImageSize imageSize) {
        // Check if the user has changed the photo already
        if (photo != null) {
            // A photo already chosen by the user, restored from state or read from a vCard is kept
            // rather than replaced by the stored one.
            return;
        }

        // Load contact photo
        BitmapHolder bitmapHolder = ContactManager.getInstance().getContactPhoto(contactId, imageSize, new SwitchableCallback(this, imageSize));
        // The manager's immediate result is applied now, with a null holder clearing the photo;
        // the callback built with this fragment and the requested size is passed along with the
        // request.
        setPhoto(bitmapHolder != null ? bitmapHolder.bitmap : null);
    }

    @Override
    public void updateTimestamp(long timestamp) {
        // Only logs; a timestamp change does not alter the screen.
        UiLog.info(logTag, "setContactPhotos", "Contact data changed");
    }

    @Override
    public boolean hasContent() {
        // True means edits are pending and the discard dialog has just been shown; false means
        // nothing changed and no dialog was shown.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String id, @NonNull String actionId, @NonNull BundleParcel params) {
        // A case consumes the action by returning true; anything it does not handle breaks out to
        // the superclass handler.
        switch (id) {
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS":
            case "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION":
                // File dialogs are delegated, and the action is consumed only when the helper
                // reports it handled the result.
                if (FileOperationHelper.processDialogResult(id, actionId, params)) {
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CONTACT_EDIT_SAVE_DATA":
                // The positive button of the dialog built in showDiscardDialog is Discard, so
                // edits are dropped by closing without saving; the negative Keep editing action
                // reaches the superclass.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(actionId)) {
                    closeScreen();
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CONTACT_EDIT_SELECT_PROFILE_PHOTO":
                if ("sg.caltevia.tpg4gvoice.TAKE_A_PHOTO".equals(actionId)) {
                    if (!PermissionUtils.hasPermissions(Manifest.permission.CAMERA)) {
                        // Request code 58 pairs with TaskRunnable11; the camera intent
                        // is started only once the permission is held.
                        PermissionUtils.requestPermissionsWithAction(58, getActivity(), new TaskRunnable11(this), Manifest.permission.CAMERA);
                    } else {
                        // Request code 23 routes the camera result to the matching case in
                        // onActivityResult, which reads the picture URI from an extra.
                        Intent intent = SharedHelperHolder.getHelper().createCameraRecorderIntent(
                                getActivity(),
                                AttributeManager.INSTANCE.getResourceId(R.attr.chatFABPhotoIcon));
                        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND", AttributeManager.INSTANCE.getResourceId(R.attr.photoFabBackground));
                        startActivityForResult(intent, 23);
                    }
                    return true;
                } else if ("sg.caltevia.tpg4gvoice.SELECT_IMAGE".equals(actionId)) {
                    // Mirrors the camera branch: without the storage write permission, request
                    // code 62 is paired with SwitchRunnable2 instead of starting the picker.
                    if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermissionsWithAction(62, getActivity(), new SwitchRunnable2(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        Intent imageIntent = SharedHelperHolder.getHelper().createPickImageIntent();
                        // Request code 24 routes the chosen image's data URI to onActivityResult.
                        startActivityForResult(imageIntent, 24);
                    }
                    return true;
                } else if ("sg.caltevia.tpg4gvoice.PHOTO_DEFAULT".equals(actionId)) {
                    // Clearing the photo leaves photo null, so the flag is what lets
                    // hasUnsavedChanges report this edit.
                    photoChanged = true;
                    setPhoto(null);
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CONTACT_EDIT_EMAIL_TYPE":
                // Buttons from the generic dialog framework go to the superclass; any other action
                // id is a chosen type entry.
                if (!WmcDialogHelper.isWmcActionId(actionId)) {
                    // The row is found by the id generateViewId gave it in addEmailRow; its label
                    // is updated, the skeleton in params gets the chosen type, and customLabel is
                    // cleared so a predefined type carries no custom label.
                    int viewId = (Integer) params.getSerializable("sg.caltevia.tpg4gvoice.VIEW_ID");
                    EmailSkeleton typeSelected = (EmailSkeleton) params.getParcelable("sg.caltevia.tpg4gvoice.EMAIL_SKELETON");
                    String label = (String) params.getSerializable("sg.caltevia.tpg4gvoice.LABEL");
                    int typeIndex = (Integer) params.getSerializable("sg.caltevia.tpg4gvoice.TYPE");
                    ((TextView) getView().findViewById(viewId).findViewById(R.id.row_type)).setText(label);
                    typeSelected.type = typeIndex;
                    typeSelected.customLabel = null;
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CONTACT_EDIT_PHONE_TYPE":
                if (!WmcDialogHelper.isWmcActionId(actionId)) {
                    // Same handling as the email case, for a row built by addPhoneRow.
                    int viewId = (Integer) params.getSerializable("sg.caltevia.tpg4gvoice.VIEW_ID");
                    PhoneSkeleton typeSelected = (PhoneSkeleton) params.getParcelable("sg.caltevia.tpg4gvoice.PHONE_SKELETON");
                    String label = (String) params.getSerializable("sg.caltevia.tpg4gvoice.LABEL");
                    int typeValue = (Integer) params.getSerializable("sg.caltevia.tpg4gvoice.TYPE");
                    ((TextView) getView().findViewById(viewId).findViewById(R.id.row_type)).setText(label);
                    typeSelected.type = typeValue;
                    typeSelected.customLabel = null;
                    return true;
                }
                break;
        }
        return super.dispatchDialogAction(id, actionId, params);
    }

    /**
     * Collecting first means the comparison sees the latest row text; as a side effect
     * contact.numbers and contact.emails are replaced. Only name parts 1 and 3, organizations,
     * numbers, emails and the photo flag are compared.
     */
    public final boolean hasUnsavedChanges() {
        // Collect data so we have the latest unsaved changes
        collectEntries();

        // Compare with the original contact
        if (oldContact == null) {
            // Without a baseline everything counts as unsaved.
            return true;
        }

        String[] oldNames = ContactUtils.getContactNameParts(oldContact);
        String[] newNames = ContactUtils.getContactNameParts(contact);
        if (!TextUtils.equals(oldNames[1], newNames[1])) {
            return true;
        }
        if (!TextUtils.equals(oldNames[3], newNames[3])) {
            return true;
        }
        if (!oldContact.organizations.equals(contact.organizations)) {
            return true;
        }
        // List equality compares elements in order, so reordered entries, or duplicates that
        // collectEntries dropped, also count as a change.
        if (!oldContact.numbers.equals(contact.numbers)) {
            return true;
        }
        if (!oldContact.emails.equals(contact.emails)) {
            return true;
        }
        if (photoChanged) {
            return true;
        }
        return false;
    }

    /**
     * Set the photo of the contact
     * @param photo the contact photo
     */
    public final void setPhoto(Bitmap photo) {
        // The field is set at once on the calling thread; the ActionRunnable built with this
        // fragment is then run on the UI thread.
        this.photo = photo;
        runOnUiThread(new ActionRunnable(this));
    }

    /**
     * Hook the text watchers in the name fields
     */
    public final void attachTextWatchers() {
        TextWatcher watcher;

        // Each flag guards one field, so repeated calls from onResume and onShareResult add each
        // watcher at most once; onPause clears the flags and removes the watchers, keeping the two
        // in step.
        if (givenNameField != null && !givenNameWatcherAttached) {
            givenNameWatcherAttached = true;
            if (nameWatcher == null) {
                nameWatcher = new NameTextWatcher(this);
            }
            watcher = nameWatcher;
            givenNameField.addTextChangedListener(watcher);
        }

        if (familyNameField != null && !familyNameWatcherAttached) {
            familyNameWatcherAttached = true;
            if (nameWatcher == null) {
                nameWatcher = new NameTextWatcher(this);
            }
            watcher = nameWatcher;
            familyNameField.addTextChangedListener(watcher);
        }

        // The nickname field, which shows the first organization, gets its own TextInputWatcher
        // rather than the name watcher.
        if (nicknameField != null && !nicknameWatcherAttached) {
            nicknameWatcherAttached = true;
            if (notesWatcher == null) {
                notesWatcher = new TextInputWatcher(this);
            }
            watcher = notesWatcher;
            nicknameField.addTextChangedListener(watcher);
        }
    }

    /**
     * Collects all entries in the contact entry fields to an internal model
     */
    public final void collectEntries() {
        // Rows failing ContactUtils.isValidPhoneNumber are dropped, and a number equal by
        // PhoneNumber.equals to one already kept is skipped. Example: skeletons "555", "555" and
        // "" of the same type and label yield at most one entry, and none if "555" fails
        // validation.
        ArrayList<PhoneNumber> phones = new ArrayList<>();
        for (PhoneSkeleton skeleton : phoneSkeletons) {
            if (ContactUtils.isValidPhoneNumber(skeleton.value)) {
                PhoneNumber number = new PhoneNumber(skeleton.value, skeleton.type, skeleton.customLabel);
                if (!phones.contains(number)) {
                    phones.add(number);
                }
            }
        }
        // Replacing the list means a row whose text was cleared drops out of the contact.
        contact.numbers = phones;

        ArrayList<Email> emails = new ArrayList<>();
        for (EmailSkeleton skeleton : emailSkeletons) {
            // Emails only need non-empty text; no format check is made here, and duplicates are
            // skipped as for phones.
            if (!TextUtils.isEmpty(skeleton.value)) {
                Email email = new Email(skeleton.value, skeleton.type, skeleton.customLabel);
                if (!emails.contains(email)) {
                    emails.add(email);
                }
            }
        }
        contact.emails = emails;
    }

    /**
     * Builds a row from the given number, or an empty one when null, and appends its skeleton to
     * phoneSkeletons so collectEntries and hasPhoneNumber see it.
     */
    public final void addPhoneRow(@NonNull ViewGroup phoneRows, @Nullable PhoneNumber phone) {
        final View phoneRow;
        phoneRow = layoutInflater.inflate(R.layout.fragment_contact_editor_row, phoneRows, false);
        // A generated id lets dialog results find this row again through the VIEW_ID parameter in
        // dispatchDialogAction.
        phoneRow.setId(View.generateViewId());

        PhoneSkeleton phoneSkeleton = phone != null ? new PhoneSkeleton(phone) : new PhoneSkeleton();
        phoneSkeletons.add(phoneSkeleton);

        // Set up type selector
        TextView typeSelector = phoneRow.findViewById(R.id.row_type);
        // The label comes from the skeleton, so a negative type on the number has already been
        // replaced by the default in the PhoneSkeleton constructor.
        typeSelector.setText(ResourceMapper.createTypedAvatar(phoneSkeleton.type, phoneSkeleton.customLabel).getLabel(requireContext()));
        typeSelector.setOnClickListener(new ActionClickListener4(this, phoneRow, phoneSkeleton));

        // Set up the entry value
        final FontEditText entryValue = (FontEditText) phoneRow.findViewById(R.id.text_field);
        // Text is set before either listener is added, so filling an existing number does not
        // trigger the shared watcher; the skeleton already holds the value.
        entryValue.setText(phoneSkeleton.value);
        entryValue.addTextChangedListener(phoneWatcher);

        // Set up a listener to keep values in sync with the view
        entryValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is copied into the skeleton, which is where collectEntries,
                // hasPhoneNumber and saved state read the row's text.
                phoneSkeleton.value = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });

        // Listen for events of the entry field
        entryValue.setListener(new DispatchCallback(this, phoneRows, phoneRow, phoneSkeleton));

        // The row joins the container only after it is wired, so the hierarchy change listener set
        // in populateViews is notified of a finished row.
        phoneRows.addView(phoneRow);
    }

    /**
     * Mirrors addPhoneRow for email addresses, with a length limit, the email watcher and the
     * default label mapping.
     */
    public final void addEmailRow(@NonNull ViewGroup emailRows, @Nullable Email email) {
        final View emailRow;
        emailRow = layoutInflater.inflate(R.layout.fragment_contact_editor_email_row, emailRows, false);
        emailRow.setId(View.generateViewId());

        EmailSkeleton emailSkeleton = email != null ? new EmailSkeleton(email) : new EmailSkeleton();
        emailSkeletons.add(emailSkeleton);

        // Set up type selector
        TextView typeSelector = emailRow.findViewById(R.id.row_type);
        typeSelector.setText(ResourceMapper.createDefaultAvatar(emailSkeleton.type, emailSkeleton.customLabel).getLabel(requireContext()));
        typeSelector.setOnClickListener(new ActionClickListener4(this, emailRow, emailSkeleton));

        // Set up the entry value
        final FontEditText entryValue = (FontEditText) emailRow.findViewById(R.id.text_field);
        // Caps typed input at the max_email_length integer resource.
        entryValue.setLimitCharacters(getContext().getResources().getInteger(R.integer.max_email_length), null);
        entryValue.setText(emailSkeleton.value);
        entryValue.addTextChangedListener(emailWatcher);

        // Set up a listener to keep values in sync with the view
        entryValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps emailSkeleton.value equal to the field text, as for phone rows.
                emailSkeleton.value = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });

        // Listen for events of the entry field
        entryValue.setListener(new DispatchCallback(this, emailRows, emailRow, emailSkeleton));

        emailRows.addView(emailRow);
    }

    /**
     * Refresh content of the View
     */
    @Override
    public void refreshView() {
        // A request to refresh closes the screen instead of redrawing it.
        closeScreen();
    }

    public final void closeScreen() {
        // When hosted inside a DialogFragment the dialog is dismissed; otherwise the hosting
        // activity is finished, and nothing happens if no activity is attached.
        Fragment parentDialogFragment = getParentFragment();
        if (parentDialogFragment instanceof DialogFragment) {
            ((DialogFragment) parentDialogFragment).dismiss();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public final void setBidiText(@NonNull TextView textView, String text) {
        // Right-to-left text is wrapped with directional marks by BidiFormatter and aligned to the
        // end; other text is set as is and aligned to the start, both centred vertically.
        if (BidiFormatter.getInstance().isRtl(text)) {
            textView.setText(BidiFormatter.getInstance().unicodeWrap(text));
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            textView.setText(text);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    public final void populateViews() {
        // Every lookup below uses getView(), so this must run once the view exists; a missing
        // contact closes the screen instead.
        if (contact == null) {
            UiLog.warn(logTag, "setUIComponents", "Contact does not exist. This screen will close");
            closeScreen();
        } else {
            // Contact image/photo
            ImageView contactPhoto = (ImageView) getView().findViewById(R.id.image_contact);
            if (contactPhoto != null) {
                if (photo != null) {
                    // Reapplies a photo kept from saved state or a vCard rather than loading the
                    // stored one.
                    setPhoto(photo);
                } else {
                    final long contactId = contact.id;
                    // Load the photo once the image view has a size
                    if (contactPhoto.getWidth() != 0 && contactPhoto.getHeight() != 0) {
                        loadContactPhoto(contactId, new ImageSize(contactPhoto));
                    } else {
                        ViewTreeObserver observer = contactPhoto.getViewTreeObserver();
                        observer.addOnGlobalLayoutListener(new ImageSizeListener(
                                this,
                                contactPhoto,
                                contactId
                        ));
                    }
                }

                // Set up the fab listener
                CustomFab editPhoto = (CustomFab) getView().findViewById(R.id.fab_edit_contact_photo);
                // The edit-photo button is wired only when the layout has the contact image view.
                editPhoto.setOnClickListener(new ClickHandler2(this));
            }

            // Name
            final String[] nameParts = ContactUtils.getContactNameParts(contact);
            givenNameField = (EditText) getView().findViewById(R.id.contact_edit_name);
            // Name parts 1 and 3 feed the given and family name fields; hasUnsavedChanges compares
            // the same two indexes.
            setBidiText(givenNameField, nameParts[1]);
            familyNameField = (EditText) getView().findViewById(R.id.contact_edit_surname);
            setBidiText(familyNameField, nameParts[3]);

            // Nickname
            nicknameField = (EditText) getView().findViewById(R.id.contact_edit_nickname);
            // The nickname field shows the first organization and stays blank when there is none.
            if (contact.organizationCount() > 0) {
                setBidiText(nicknameField, contact.organizations.get(0));
            }

            // Phone rows
            ViewGroup numberRowContainer = (ViewGroup) getView().findViewById(R.id.contact_edit_number_container);
            // Each section, phones then emails, is a fields layout inflated into the number
            // container, with its own row_type header naming the section.
            View phoneRow = layoutInflater.inflate(R.layout.fragment_contact_editor_fields, numberRowContainer, false);
            ((TextView) phoneRow.findViewById(R.id.row_type)).setText(R.string.contact_edit_phone);
            View addField = phoneRow.findViewById(R.id.row_add);
            addField.setVisibility(View.VISIBLE);
            // 0 is passed for the phone section and 1 for the email section.
            addField.setOnClickListener(new RowClickListener(
                    this,
                    phoneRow,
                    0
            ));
            // Assigned before any phone row is built because addPhoneRow attaches this watcher to
            // each new field.
            phoneWatcher = new EmptyTextVisibilityWatcher(this, addField);

            // Rows for phone numbers
            final ViewGroup phoneRowContainer = (ViewGroup) phoneRow.findViewById(R.id.row_fields);
            // Set before rows are added so the listener is called for every row, including the
            // initial ones.
            phoneRowContainer.setOnHierarchyChangeListener(new HierarchyChangeForwarder(
                    this,
                    phoneRowContainer,
                    addField
            ));
            // Looks up the same row_fields view as phoneRowContainer.
            final ViewGroup phoneRows = ((ViewGroup) phoneRow.findViewById(R.id.row_fields));
            if (contact.phoneCount() > 0) {
                for (PhoneNumber phone : contact.numbers) {
                    addPhoneRow(phoneRows, phone);
                }
            } else {
                // At least one row is shown, so a contact without numbers gets an empty one.
                addPhoneRow(phoneRows, null);
            }
            numberRowContainer.addView(phoneRow);

            // Email rows
            View emailRow = layoutInflater.inflate(R.layout.fragment_contact_editor_fields, numberRowContainer, false);
            ((TextView) emailRow.findViewById(R.id.row_type)).setText(R.string.contact_edit_email);
            addField = emailRow.findViewById(R.id.row_add);
            addField.setVisibility(View.VISIBLE);
            addField.setOnClickListener(new RowClickListener(
                    this,
                    emailRow,
                    1
            ));
            // Like the phone watcher, assigned before addEmailRow uses it.
            emailWatcher = new EmptyEmailWatcher(this, addField);

            // Rows for email addresses
            final ViewGroup emailRowContainer = (ViewGroup) emailRow.findViewById(R.id.row_fields);
            // Set before the email rows are added, for the same reason as the phone container.
            emailRowContainer.setOnHierarchyChangeListener(new HierarchyChangeListener(
                    this,
                    emailRowContainer,
                    addField
            ));
            final ViewGroup emailRows = ((ViewGroup) emailRow.findViewById(R.id.row_fields));
            if (contact.emailCount() > 0) {
                for (Email email : contact.emails) {
                    addEmailRow(emailRows, email);
                }
            } else {
                addEmailRow(emailRows, null);
            }
            numberRowContainer.addView(emailRow);

            // Set up toolbar
            CustomToolbar toolbar = getView().findViewById(R.id.contact_edit_toolbar);
            // Only the edit action gets the edit title; new contacts and opened vCards show the
            // new title.
            toolbar.setTitle("sg.caltevia.tpg4gvoice.intent.action.EDIT_CONTACT".equals(action) ? R.string.action_edit : R.string.action_new);
            toolbar.inflateMenu(R.menu.contact_edit);
            toolbar.setOnMenuItemClickListener(this);
            ClickDispatcher2 clickListener = new ClickDispatcher2(
                    this
            );

            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(clickListener);

            // Saving is only enabled when there is a valid phone number
            MenuItem saveButton = toolbar.findMenuItem(R.id.action_save);
            saveButton.setEnabled(hasPhoneNumber());
        }
    }

    /**
     * Display a dialog asking if the user is sure about leaving the view
     */
    @UiThread
    public final void showDiscardDialog() {
        // The dialog id ties its result to the CONTACT_EDIT_SAVE_DATA case in
        // dispatchDialogAction, where only the positive Discard action closes the screen.
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(
                "sg.caltevia.tpg4gvoice.CONTACT_EDIT_SAVE_DATA",
                R.string.contact_edit_discard_dialog_title,
                R.string.contact_edit_discard_dialog_message
        );
        DialogAction.Companion.Builder keepEditingAction = DialogAction.negative();
        keepEditingAction.setTitleRes(R.string.action_keep_editing);
        builder.addAction(keepEditingAction);
        DialogAction.Companion.Builder discardAction = DialogAction.positive();
        discardAction.setTitleRes(R.string.action_discard);
        builder.addAction(discardAction);

        WmcDialogHelper.showDialog(this, builder.build());
    }

    /**
     * True as soon as one skeleton passes validation; an empty list or only invalid entries gives
     * false, which disables saving.
     */
    public final boolean hasPhoneNumber() {
        for (PhoneSkeleton skeleton : phoneSkeletons) {
            if (ContactUtils.isValidPhoneNumber(skeleton.value)) {
                return true;
            }
        }
        return false;
    }

    public final void updateSaveMenuItem() {
        // Each lookup can come back empty when the view is gone, the toolbar is absent or the menu
        // lacks the item, so the method returns without changing anything.
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = getView().findViewById(R.id.contact_edit_toolbar);
        if (toolbar == null) {
            return;
        }

        MenuItem saveButton = toolbar.findMenuItem(R.id.action_save);
        if (saveButton != null) {
            saveButton.setEnabled(hasPhoneNumber());
        }
    }

    /**
     * Called when the Activity has been created.
     *
     * @param savedInstanceState bundle containing the state to be restored
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before any branch, since populateViews and the row builders use it.
        layoutInflater = LayoutInflater.from(getActivity());

        if (savedInstanceState != null) {
            // Restored state wins over the arguments, so a recreated screen keeps unsaved edits
            // instead of reloading the contact.
            action = savedInstanceState.getString("EXTRA_ACTION");
            contact = savedInstanceState.getParcelable("EXTRA_CONTACT");
            oldContact = savedInstanceState.getParcelable("EXTRA_OLD_CONTACT");
            photo = savedInstanceState.getParcelable("EXTRA_PHOTO");
            phoneSkeletons = savedInstanceState.getParcelableArrayList("EXTRA_NUMBERS");
            emailSkeletons = savedInstanceState.getParcelableArrayList("EXTRA_EMAILS");
            photoChanged = savedInstanceState.getBoolean("EXTRA_PHOTO_CHANGED");
            // The restored rows are folded into the contact, then rebuilt by populateViews.
            if (contact != null) {
                collectEntries();
            }
            // Cleared because populateViews rebuilds one row and skeleton per entry of the
            // contact; keeping the old skeletons would list each entry twice.
            phoneSkeletons.clear();
            emailSkeletons.clear();
        } else {
            Bundle extras = getArguments();
            // Without arguments there is no action or contact to work on, so the screen closes.
            if (extras == null) {
                UiLog.warn(logTag, "onActivityCreated", "Failed to open contact editor: Bundle does not exist");
                closeScreen();
                return;
            }

            action = getArguments().getString("sg.caltevia.tpg4gvoice.intent.extra.ACTION");
            if ("sg.caltevia.tpg4gvoice.intent.action.NEW_CONTACT".equals(action)) {
                // New contact, start fresh
                contact = new Contact3();
                // An empty baseline means any prefilled field already counts as an unsaved change.
                oldContact = new Contact3();

                // Fill in the contact info if any
                if (extras.containsKey("name")) {
                    String name = extras.getString("name");
                    // A passed name fills all four name parts with the same text; the editor shows
                    // parts 1 and 3.
                    contact.updateNames(name, name, name, name);
                }

                if (extras.containsKey("phone")) {
                    contact.addPhoneNumber(new PhoneNumber(extras.getString("phone")));
                }
            } else {
                // Contact exists, load data into entry fields
                if ("sg.caltevia.tpg4gvoice.intent.action.EDIT_CONTACT".equals(action)) {
                    long contactId = extras.getLong("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID");
                    Contact3 existingContact = ContactManager.getInstance().getContactById(contactId);
                    if (existingContact == null) {
                        UiLog.warn(logTag, "onActivityCreated", "Failed to open contact editor: Bundle does not exist");
                        closeScreen();
                        return;
                    }

                    // Clone of the contact
                    contact = existingContact.clone();
                    // Edits go to the clone, while the fetched instance is kept as the baseline
                    // for hasUnsavedChanges.
                    oldContact = existingContact;
                } else {
                    if ("sg.caltevia.tpg4gvoice.intent.action.OPEN_VCARD".equals(action)) {
                        // Load vCard
                        List<VCard> vCards = VCard.loadFromFile(extras.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD"));
                        // With no readable card the method returns before populateViews, so no
                        // fields are filled.
                        if (vCards == null || vCards.isEmpty()) {
                            UiLog.debug(logTag, "onActivityCreated", "Invalid vCard");
                            return;
                        }

                        // Only the first card in the file is used.
                        VCard vCard = vCards.get(0);
                        oldContact = new Contact3();
                        contact = VCardConverter.convert(vCard);

                        // The first PHOTO property, if any, holds Base64 text decoded with the
                        // property's charset; an absent or empty value leaves the picture null.
                        ArrayList<VCardProperty> propList = (ArrayList<VCardProperty>) VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_PHOTO);
                        VCardProperty photoProp = propList.isEmpty() ? null : propList.get(0);
                        String photoData = "";
                        if (photoProp != null) {
                            photoData = new String(photoProp.getValue(), VCardUtils.getCharset(photoProp));
                        }
                        Bitmap picture = null;
                        if (!TextUtils.isEmpty(photoData)) {
                            byte[] photoBytes = Base64.decode(photoData, Base64.DEFAULT);
                            // BitmapFactory returns null for bytes it cannot decode, which also
                            // leaves no photo.
                            picture = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                        }

                        // Setting photo here stops loadContactPhoto from replacing it later.
                        photo = picture;
                    } else {
                        // Action is not supported from this screen
                        UiLog.warn(logTag, "onActivityCreated", "Failed to open contact editor: Action does not exist");
                        closeScreen();
                        return;
                    }
                }
            }
        }

        // UI Components
        populateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 24:
                // Case 24 is the gallery pick started in dispatchDialogAction; the chosen URI goes
                // to FileTransferUtils.sendUris as a one-element list with a PhotoUriCallback
                // built with this fragment.
                final Uri uri = data.getData();
                if (uri != null) {
                    FileTransferUtils.sendUris(
                            CollectionUtils2.singletonArrayList(uri),
                            new PhotoUriCallback(this)
                    );
                }
                break;
            case 23:
                // Case 23 is the camera capture, whose picture URI arrives in an extra rather than
                // as the intent data, and is sent the same way.
                final Uri photoUri = data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE");
                if (photoUri != null) {
                    FileTransferUtils.sendUris(
                            CollectionUtils2.singletonArrayList(photoUri),
                            new PhotoUriCallback(this)
                    );
                }
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_editor, container, false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks arriving after the fragment is no longer alive are refused.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        if (item.getItemId() == R.id.action_save) {
            if (hasPhoneNumber()) {
                // Reset before saving so the photo no longer reads as pending; the rows are
                // collected so the saved contact holds the latest text.
                photoChanged = false;
                collectEntries();

                // Edit contact.
                UiLog.debug(logTag, "saveContact", StringBuilderUtils.builderOf("Saving contact: ").append(contact).toString());

                // The contact will be stored only if it has a phone
                if (contact.id < 0) {
                    // A negative id marks a contact not yet stored, so it is added; otherwise the
                    // existing record is updated, in both cases with the current photo.
                    ContactManager.getInstance().addContact(contact, photo);
                } else {
                    ContactManager.getInstance().updateContact(contact, photo);
                }

                closeScreen();
            }

            // Consume the event
            return true;
        }
        // Any other menu item is left unconsumed.
        return false;
    }

    /**
     * Called when the Fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Remove any contacts watcher
        if ("sg.caltevia.tpg4gvoice.intent.action.EDIT_CONTACT".equals(action)) {
            // Listeners are registered in onResume only for edited contacts, so only that case
            // unregisters them.
            contactsController.unregisterListeners();
        }

        // Remove text watchers from the layout
        givenNameWatcherAttached = false;
        familyNameWatcherAttached = false;
        nicknameWatcherAttached = false;
        // Clearing the flags above lets onResume attach each watcher again after it is removed
        // here.
        if (givenNameField != null && nameWatcher != null) {
            givenNameField.removeTextChangedListener(nameWatcher);
        }
        if (familyNameField != null && nameWatcher != null) {
            familyNameField.removeTextChangedListener(nameWatcher);
        }
        if (nicknameField != null && notesWatcher != null) {
            nicknameField.removeTextChangedListener(notesWatcher);
        }
    }

    /**
     * Called when the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Stay on top of contact changes
        if ("sg.caltevia.tpg4gvoice.intent.action.EDIT_CONTACT".equals(action)) {
            // Registered only for edited contacts and undone in onPause.
            contactsController.listenToContacts(contact);
        }

        // Install text watchers from the layout
        attachTextWatchers();
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it can later be reconstructed in a new
     * instance its process is restarted. If a new instance of the fragment later needs to be created, the data you
     * place in the Bundle here will be available in the Bundle given to onCreate(Bundle), onCreateView, and onActivityCreated(Bundle).
     *
     * @param outState the Bundle to store the data into
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Make a backup of the state of the screen
        outState.putString("EXTRA_ACTION", action);
        // Skeletons are saved rather than the views because they hold every row's current text;
        // onActivityCreated folds them back into the contact.
        outState.putParcelable("EXTRA_CONTACT", contact);
        outState.putParcelable("EXTRA_OLD_CONTACT", oldContact);
        outState.putParcelable("EXTRA_PHOTO", photo);
        outState.putParcelableArrayList("EXTRA_NUMBERS", phoneSkeletons);
        outState.putParcelableArrayList("EXTRA_EMAILS", emailSkeletons);
        outState.putBoolean("EXTRA_PHOTO_CHANGED", photoChanged);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onShareResult(final Contact3 newContact) {
        UiLog.info(logTag, "refreshContact", "Contact data changed");
        // The new contact becomes the working copy and, as a clone, the baseline, so unsaved edits
        // are replaced and the screen counts as unchanged until edited again.
        oldContact = newContact.clone();
        contact = newContact;
        populateViews();
        // Adds watchers only to fields whose attached flag is still clear.
        attachTextWatchers();
    }

    /**
     * Mutable model for one phone row: the text field writes value, and the type dialog writes
     * type and customLabel. The Parcel constructor reads int, string, string in the same order
     * writeToParcel writes them, so both must change together.
     */
    public static class PhoneSkeleton implements Parcelable {

        public static final Creator<PhoneSkeleton> CREATOR = new Parcelable.Creator<PhoneSkeleton>() {
            @Override
            public PhoneSkeleton createFromParcel(final Parcel source) {
                return new PhoneSkeleton(source);
            }

            @Override
            public PhoneSkeleton[] newArray(final int size) {
                return new PhoneSkeleton[size];
            }
        };

        public int type;
        public String customLabel;
        public String value;

        public PhoneSkeleton() {
            // Blank rows get the type from ContactUtils.getHomeAddrTypeCode and an empty label.
            this.type = ContactUtils.getHomeAddrTypeCode();
            this.customLabel = "";
            this.value = "";
        }

        public PhoneSkeleton(final PhoneNumber phoneNumber) {
            // A negative type on the number is replaced by that same default.
            this.type = phoneNumber.type < 0 ? ContactUtils.getHomeAddrTypeCode() : phoneNumber.type;
            this.customLabel = phoneNumber.customLabel;
            this.value = phoneNumber.value;
        }

        public PhoneSkeleton(final Parcel src) {
            this.type = src.readInt();
            this.customLabel = src.readString();
            this.value = src.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.customLabel);
            dest.writeString(this.value);
        }
    }

    /**
     * Same shape as PhoneSkeleton for email rows; its default type comes from
     * ContactUtils.getHomeAddrTypeIndex instead.
     */
    public static class EmailSkeleton implements Parcelable {

        public static final Creator<EmailSkeleton> CREATOR = new Parcelable.Creator<EmailSkeleton>() {
            @Override
            public EmailSkeleton createFromParcel(final Parcel source) {
                return new EmailSkeleton(source);
            }

            @Override
            public EmailSkeleton[] newArray(final int size) {
                return new EmailSkeleton[size];
            }
        };

        public int type;
        public String customLabel;
        public String value;

        public EmailSkeleton() {
            this.type = ContactUtils.getHomeAddrTypeIndex();
            this.customLabel = "";
            this.value = "";
        }

        public EmailSkeleton(Email email) {
            // A negative type on the email is replaced by that default.
            this.type = email.type < 0 ? ContactUtils.getHomeAddrTypeIndex() : email.type;
            this.customLabel = email.customLabel;
            this.value = email.value;
        }

        public EmailSkeleton(final Parcel src) {
            this.type = src.readInt();
            this.customLabel = src.readString();
            this.value = src.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Write order must match the Parcel constructor above.
            dest.writeInt(this.type);
            dest.writeString(this.customLabel);
            dest.writeString(this.value);
        }
    }
}
