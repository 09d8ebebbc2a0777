/*
 * Sheet that lets the user choose which parts of a contact to share as a vCard. onActivityCreated
 * reads the contact and an optional vCard file path from a BundleParcel argument and sets up the
 * toolbar. It loads a photo by one of three routes into setPhoto and builds one list row per
 * display name, phone number, email and organization, restoring earlier check marks from saved
 * state. Choosing the menu item closes the sheet and builds a reduced contact from the checked
 * rows, adding the photo when its container is selected. It returns that contact with the original
 * arguments as an OK result. Check marks live in each row's ready flag, which onSaveInstanceState
 * copies into a boolean array.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dortatra.wcl.api.report.ReportGenericData;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class VcardInfoFragment extends BaseFragment
    implements Toolbar.OnMenuItemClickListener, VCardShareAdapter.OnSelectionChangeListener {

    /**
     * Used both as the loader flag for the vCard photo and as the toolbar back icon value.
     */
    public static final int DEFAULT_FLAG = 0;

    public VCardShareAdapter adapter;
    public MenuItem shareMenuItem;

    public FrameLayout photoContainer;
    public ImageView photoView;
    /**
     * Set by setPhoto. onMenuItemClick adds it to the result only when it is non-null and the
     * photo container is selected.
     */
    public Bitmap photo;

    public Contact3 contact;

    public String vCardFilePath;
    /**
     * Check marks read from saved state. They are applied by index only when the array length
     * equals the rebuilt row count.
     */
    public boolean[] selectedEntries;

    public VcardInfoFragment() {
        super();
        logTag = "VCardShareFragment";
    }

    @UiThread
    public final void setPhoto(@Nullable Bitmap bitmap) {
        photo = bitmap;
        // With a bitmap, the container starts selected, so the photo is shared by default; tapping
        // the circular photo toggles that selection.
        if (photo != null) {
            photoContainer = getView().findViewById(R.id.user_photo_container);
            photoContainer.setSelected(true);

            RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getResources(), photo);
            roundedBitmap.setCircular(true);
            photoView.setImageDrawable(roundedBitmap);
            photoView.setOnClickListener(view -> {
                photoContainer.setSelected(!photoContainer.isSelected());
            });
        } else {
            // Without a bitmap, an avatar is requested through ImageLoader instead. photoContainer
            // is not assigned on this path, so no photo joins the result unless setPhoto is later
            // called with a bitmap.
            ImageSize size = AppUtils.getDimensionPair(getContext(), R.dimen.avatar_xlarge_size, R.dimen.avatar_xlarge_size);
            AvatarShape avatarShape = AvatarShape.fromMask(R.attr.me_account_avatar_mask);
            ImageRequest.ImageRequestBuilder imageRequestBuilder = new ImageRequest.ImageRequestBuilder();
            imageRequestBuilder.callback = new DrawableCallback2(this);
            imageRequestBuilder.size = size;
            imageRequestBuilder.shape = avatarShape;
            imageRequestBuilder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.me_account_avatar_mask);
            AttributeManager attributeManager = AttributeManager.INSTANCE;
            imageRequestBuilder.placeholderColor = attributeManager.getResourceId(R.attr.avatar_color_base_mask);
            // The contact id is attached only when the contact manager finds that id, so a contact
            // not found there is requested without an id.
            if (ContactManager.getInstance().getContactById(contact.id) != null) {
                imageRequestBuilder.contactId = contact.id;
            }
            // A coloured shape with the same size and avatar shape, filled with the gradient start
            // colour, is added as a leading drawable.
            RectF rectF = size.toRectF();
            PathShape shapePath = ShapeFactory.makeShape(AvatarShapes.toViewShape(avatarShape), rectF);
            ColorPathDrawable colorPathDrawable = new ColorPathDrawable(shapePath, ContextCompat.getColor(getContext(), attributeManager.getResourceId(R.attr.me_account_gradient_start)));
            imageRequestBuilder.leadingItems.add(colorPathDrawable);
            ImageLoader.load(new ImageRequest(imageRequestBuilder));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both the arguments and the vCard data entry inside them are required; if either is
        // missing, an IllegalArgumentException is thrown.
        if (getArguments() == null) {
            throw new IllegalArgumentException("onActivityCreated. no arguments");
        }

        BundleParcel bundle = (BundleParcel) getArguments().get("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_SHARE_KDATA");
        if (bundle == null) {
            throw new IllegalArgumentException("onActivityCreated. data is valid");
        }

        contact = (Contact3) bundle.getParcelable("sg.caltevia.tpg4gvoice.CONTACT");

        // The path is optional. When it is present, the photo below is loaded from the vCard file.
        if (bundle.containsKey("sg.caltevia.tpg4gvoice.VCARD_FILE_PATH")) {
            UiLog.debug(logTag, "onActivityCreated", "has vCardFile");
            vCardFilePath = (String) bundle.getSerializable("sg.caltevia.tpg4gvoice.VCARD_FILE_PATH");
        }

        // Saved check marks are only read here; they are matched to rows after the list is rebuilt
        // below.
        if (savedInstanceState != null) {
            selectedEntries = savedInstanceState.getBooleanArray("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_SHARE_SELECTED_ENTRIES");
        }

        // The toolbar, photo and list are set up only when CompatUtils reports the fragment alive;
        // otherwise adapter stays unset.
        if (CompatUtils.isFragmentAlive(this)) {
            CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.inflateMenu(R.menu.menu_vcard_share);
            toolbar.setTitle(getString(R.string.share_your_details));
            toolbar.setTitleClickListener(null);
            toolbar.setOnMenuItemClickListener(this);
            toolbar.setBackActionIcon(DEFAULT_FLAG);
            toolbar.setNavigationOnClickListener(view -> dismiss());

            shareMenuItem = toolbar.findMenuItem(R.id.action_send);

            photoView = getView().findViewById(R.id.user_photo);

            // Photo sources are tried in this order: the vCard file when a path is given, the
            // profile avatar for a pinned contact, and otherwise the contact's stored photo at the
            // large avatar size.
            if (!TextUtils.isEmpty(vCardFilePath)) {
                VCardLoader photoLoader = VCardLoaderProvider.getInstance();
                ((VCardManager) photoLoader).loadVCardPhoto(vCardFilePath, DEFAULT_FLAG,
                    photoView.getWidth(), photoView.getHeight(), this::setPhoto);
            } else {
                if (contact.pinned) {
                    // setPhoto(null) takes the avatar-loading path instead of showing a bitmap.
                    ProfileAvatarHelper.prepare();
                    setPhoto(null);
                } else {
                    int avatarSize = ContactUtils.getLargeAvatarSize();
                    ImageSize size = new ImageSize(avatarSize, avatarSize);
                    BitmapHolder holder = ContactManager.getInstance().getContactPhoto(contact.id, size, new TaskCallbackAdapter(this, size));
                    // setPhoto runs here only when getContactPhoto returns a holder.
                    if (holder != null) {
                        setPhoto(holder.bitmap);
                    }
                }
            }

            ListRecyclerView recyclerView = getView().findViewById(R.id.share_contact_list);
            // Row ids are 1 for the name, 3 for a phone number, 2 for an email and 4 for an
            // organization, and the switch in onMenuItemClick uses the same ids. Rows are added in
            // the order name, numbers, emails, organizations, which is the index order of the
            // saved booleans.
            ArrayList<MessageItem> items = new ArrayList<>();

            ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
            params.contact = contact;
            String displayName = ContactDisplayNameFormatter.formatDisplayName(params).toString();
            if (!TextUtils.isEmpty(displayName)) {
                // The name row exists only for a non-empty formatted name, so a contact without a
                // display name has one row fewer.
                items.add(new MessageItem(1, null, null, displayName, null, null));
            }

            for (PhoneNumber number : contact.numbers) {
                items.add(new MessageItem(3, null, number, null, null, null));
            }

            for (Email email : contact.emails) {
                items.add(new MessageItem(2, email, null, null, null, null));
            }

            for (String organization : contact.organizations) {
                items.add(new MessageItem(4, null, null, null, organization, null));
            }

            // On a length mismatch, such as three saved marks against four rows, every row keeps
            // the ready flag it was constructed with, and no marks are shifted onto the wrong
            // rows.
            if (selectedEntries != null && selectedEntries.length == items.size()) {
                for (int i = 0; i < selectedEntries.length; i++) {
                    items.get(i).ready = selectedEntries[i];
                }
            }

            adapter = new VCardShareAdapter(items, this, recyclerView);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Closes the vCard info sheet this fragment is shown in.
     */
    public final void dismiss() {
        WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_VCARD_INFO");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A tap after the view is gone is logged and ignored.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        // The sheet is closed first; the result below is still built from the adapter's rows.
        WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_VCARD_INFO");

        // Counts the checked rows; the count and the adapter's item count go into the event
        // payload as selected and total fields.
        int selectedFieldsCount = 0;
        for (MessageItem entry : adapter.items) {
            if (entry.ready) {
                selectedFieldsCount++;
            }
        }
        int fieldsCount = adapter.getItemCount();

        ReportGenericData report = AnalyticsEvents.createEvent("ux-share-contact-share-selection-screen-dismissed");
        report.addPayload("total-fields", String.valueOf(fieldsCount));
        report.addPayload("selected-fields", String.valueOf(selectedFieldsCount));
        Objects.requireNonNull(AnalyticsManager.getInstance());

        Intent intent = new Intent();
        // return back the received args
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_SHARE_KDATA",
            (BundleParcel) getArguments().get("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_SHARE_KDATA"));
        // Id, lookup key, account name, account type and source id always carry over. Every other
        // field starts empty and is filled only from checked rows.
        long contactId = contact.id;
        String lookupKey = contact.lookupKey;
        ArrayList<PhoneNumber> destination = new ArrayList<>();
        ArrayList<Email> emails = new ArrayList<>();
        ArrayList<String> organizations = new ArrayList<>();
        String displayName = "";
        String sortKeyDisplayName = "";
        String alternativeDisplayName = "";
        String sortKeyAlternativeDisplayName = "";
        String notes = "";
        String department = "";
        String title = "";
        String sipAddress = "";
        String jobDescription = "";
        for (MessageItem shareItem : adapter.items) {
            if (shareItem.ready) {
                switch (shareItem.id) {
                    // A checked name row carries over the display name and all stored name parts
                    // together; when it is unchecked, they stay empty strings.
                    case 1:
                        displayName = shareItem.title;
                        sortKeyDisplayName = contact.sortKeyDisplayName;
                        alternativeDisplayName = contact.alternativeDisplayName;
                        sortKeyAlternativeDisplayName = contact.sortKeyAlternativeDisplayName;
                        notes = contact.familyName;
                        department = contact.middleName;
                        title = contact.givenName;
                        sipAddress = contact.prefix;
                        jobDescription = contact.suffix;
                        break;
                    case 3:
                        destination.add(shareItem.source);
                        break;
                    case 2:
                        emails.add(shareItem.payload);
                        break;
                    case 4:
                        organizations.add(shareItem.subtitle);
                        break;
                    // An unknown row id is reported, and the loop moves on so the rest of the
                    // result is still built.
                    default:
                        UiLog.logAssertException(new IllegalStateException("Invalid vCard item type = " + shareItem.id));
                }
            }
        }

        Contact3 cleanedUpContact = new Contact3();
        cleanedUpContact.id = contactId;
        cleanedUpContact.lookupKey = lookupKey;
        // starred is always false in the shared copy.
        cleanedUpContact.starred = false;
        cleanedUpContact.numbers = destination;
        cleanedUpContact.emails = emails;
        cleanedUpContact.organizations = organizations;
        cleanedUpContact.accountName = contact.accountName;
        cleanedUpContact.accountType = contact.accountType;
        cleanedUpContact.familyName = notes;
        cleanedUpContact.middleName = department;
        cleanedUpContact.givenName = title;
        cleanedUpContact.prefix = sipAddress;
        cleanedUpContact.suffix = jobDescription;
        cleanedUpContact.sourceId = contact.sourceId;
        // updateNames runs only when at least one of the four name strings is non-empty, so an
        // unchecked name row leaves the copy's names as constructed.
        if (!TextUtils.isEmpty(displayName) || !TextUtils.isEmpty(sortKeyDisplayName) || !TextUtils.isEmpty(alternativeDisplayName)
            || !TextUtils.isEmpty(sortKeyAlternativeDisplayName)) {
            cleanedUpContact.updateNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
        }
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT", cleanedUpContact);

        // The photo is added only when setPhoto received a bitmap and its container is still
        // selected; on the avatar path photoContainer stays null.
        if (photoContainer != null && photoContainer.isSelected() && photo != null) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BITMAP", photo);
        }

        // Returns RESULT_OK with the original vCard data and the reduced contact.
        dispatchActivityResult(Activity.RESULT_OK, intent);

        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_vcard_share, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // One flag per row in adapter order; onActivityCreated reads them back by the same index.
        boolean[] ready = new boolean[adapter.items.size()];
        for (int i = 0; i < adapter.items.size(); i++) {
            ready[i] = adapter.items.get(i).ready;
        }
        outState.putBooleanArray("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_SHARE_SELECTED_ENTRIES", ready);

        super.onSaveInstanceState(outState);
    }
}
