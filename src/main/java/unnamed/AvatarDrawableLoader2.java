/*
 * Builds avatar drawables for one contact, a group chat, several participants or no one, choosing
 * per case among contact thumbnails, presence photos, group photos, URI-derived avatars and a
 * placeholder. preload runs on the main thread and can defer until the target ImageView has a
 * size, while getDrawable throws on the main thread and returns the drawable. Both store the
 * request in the shared settings field and set debug before dispatching on contactId, then on the
 * URI count, and the load methods read the placeholder and other options from settings. Each
 * result goes through buildAvatarGroup or buildAvatarGroupFromList and then setDrawableToImageView
 * with the same boolean, true where no loaded photo is used, except on the multi-participant path,
 * which always passes false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.chats.ChatManager;

public final class AvatarDrawableLoader2 extends AvatarController {
    /**
     * Passed as the flags argument to createUriAvatar and createContactAvatar, and also used as
     * the literal 0 for a loop start and a list index.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Prefers the group's stored photo; otherwise asks ChatManager to load it, then tiles up to
     * four named participants, and finally falls back to a shape built from the URI string.
     */
    @NonNull
    public final Drawable loadGroupChatAvatar(@NonNull URI uri) {
        PathShape fullBounds = getFullBounds();
        Bitmap loadGroupChatPhoto = loadGroupChatPhoto(uri);
        if (loadGroupChatPhoto != null) {
            CompositeDrawable buildAvatarGroup = buildAvatarGroup(createBitmapAvatar(fullBounds, loadGroupChatPhoto), false);
            setDrawableToImageView(buildAvatarGroup, false);
            return buildAvatarGroup;
        }
        ((ChatManagerImpl) ChatManager.getInstance()).loadGroupChatPhoto(uri, null);
        GroupChatInfoWrapper chatbot = getChatbot(uri);
        // A missing chatbot record counts as not group MMS and gives an empty list, which skips
        // straight to the URI avatar.
        boolean isGroupMms = chatbot != null && chatbot.type == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS;
        List<URI> namedParticipantUris = chatbot != null ? ChatUtils2.getNamedParticipantUris(chatbot) : new ArrayList<>();
        if (!namedParticipantUris.isEmpty()) {
            if (isGroupMms) {
                // For group MMS the device's own SIM URIs are dropped. If that empties the list,
                // it falls through to the URI avatar.
                namedParticipantUris.removeAll(SimCardUtils.getSimUris());
            }
            if (!namedParticipantUris.isEmpty()) {
                return loadMultiAvatar(namedParticipantUris);
            }
        }
        String uriString = uri.toString(1);
        CompositeDrawable buildAvatarGroup2 = buildAvatarGroup(new ShapeDrawable(fullBounds, uriString, 1), true);
        setDrawableToImageView(buildAvatarGroup2, true);
        return buildAvatarGroup2;
    }

    @NonNull
    public final Drawable loadMultiAvatar(@NonNull List<URI> list) {
        // Sorting happens before truncation, so the four kept are the first four under
        // usernameComparator; for example, six URIs keep sorted positions 0 to 3, each drawn in
        // bay getBayBounds(i, 4).
        CollectionUtils2.sortList(list, usernameComparator);
        if (list.size() > 4) {
            list = list.subList(0, 4);
        }
        for (URI participant : list) {
            // Capability requests are issued with no callback and are not awaited before the
            // layers below are built.
            CapabilitiesManager.getInstance().request(participant, null);
        }
        ArrayList<DrawableLayer> arrayList = new ArrayList<>();
        for (int i = NO_FLAGS; i < list.size(); i++) {
            URI uri = (URI) list.get(i);
            PathShape bayBounds = getBayBounds(i, list.size());
            // MMS URIs always get the placeholder bitmap, with no contact or presence lookup.
            if (UriUtils3.isMmsUri(uri)) {
                arrayList.add(new BitmapShaderDrawable(bayBounds, this.settings.placeholder));
            } else {
                PresenceData presenceData = getPresence(uri);
                Contact3 contactByUri = getContactByUri(uri);
                if (contactByUri != null) {
                    BitmapHolder loadContactThumbnail = loadContactThumbnail(contactByUri.id);
                    // A contact's thumbnail is used only when it exists and isSelected is true;
                    // otherwise the presence photo is tried, then the URI avatar.
                    if (loadContactThumbnail == null || !loadContactThumbnail.isSelected) {
                        if (presenceData != null) {
                            Bitmap loadPresencePhoto = loadPresencePhoto(uri);
                            if (loadPresencePhoto != null) {
                                arrayList.add(createBitmapAvatar(bayBounds, loadPresencePhoto));
                                // continue skips the URI avatar below, so each participant adds
                                // exactly one layer.
                                continue;
                            }
                        }
                        arrayList.add(createUriAvatar(bayBounds, uri, 1));
                    } else {
                        arrayList.add(createBitmapAvatar(bayBounds, loadContactThumbnail.bitmap));
                    }
                } else {
                    // Without a matching contact, the same presence-photo-then-URI order applies,
                    // minus the thumbnail step.
                    if (presenceData != null) {
                        Bitmap loadPresencePhoto2 = loadPresencePhoto(uri);
                        if (loadPresencePhoto2 != null) {
                            arrayList.add(createBitmapAvatar(bayBounds, loadPresencePhoto2));
                            continue;
                        }
                    }
                    arrayList.add(createUriAvatar(bayBounds, uri, 1));
                }
            }
        }
        CompositeDrawable buildAvatarGroupFromList = buildAvatarGroupFromList(arrayList, false);
        setDrawableToImageView(buildAvatarGroupFromList, false);
        return buildAvatarGroupFromList;
    }

    /**
     * The order of preference is the selected contact thumbnail, then a presence photo, then the
     * placeholder for chat accounts, then the URI avatar. A presence badge at getDefaultBounds is
     * layered on top when presence exists, isFeatureEnabled holds and hasValidAvailability holds,
     * but never over a chat account's presence photo.
     */
    @NonNull
    public final Drawable loadContactAvatar(@NonNull URI uri) {
        PathShape fullBounds = getFullBounds();
        PresenceData presenceData = getPresence(uri);
        Contact3 contactByUri = getContactByUri(uri);
        isPreferredContact(contactByUri, uri);
        if (contactByUri != null) {
            ArrayList<DrawableLayer> arrayList = new ArrayList<>();
            BitmapHolder loadContactThumbnail = loadContactThumbnail(contactByUri.id);
            if (loadContactThumbnail != null && loadContactThumbnail.isSelected) {
                arrayList.add(createBitmapAvatar(fullBounds, loadContactThumbnail.bitmap));
                if (presenceData != null && isFeatureEnabled() && hasValidAvailability(presenceData)) {
                    arrayList.add(createPresenceAvatar(getDefaultBounds(), presenceData));
                } else {
                    Objects.requireNonNull(this.settings);
                }
                CompositeDrawable buildAvatarGroupFromList = buildAvatarGroupFromList(arrayList, false);
                setDrawableToImageView(buildAvatarGroupFromList, false);
                return buildAvatarGroupFromList;
            }
        }
        // Chat-account URIs get neither a placeholder overlay nor a presence badge over a presence
        // photo, and get only the placeholder when there is no photo.
        boolean isChatAccount = ChatAccountsManager.INSTANCE.isChatAccount(uri);
        if (presenceData != null) {
            Bitmap loadPresencePhoto = loadPresencePhoto(uri);
            if (loadPresencePhoto != null) {
                ArrayList<DrawableLayer> arrayList2 = new ArrayList<>();
                arrayList2.add(createBitmapAvatar(fullBounds, loadPresencePhoto));
                if (!isChatAccount) {
                    // The placeholder overlay is added only when the settings ask for it and no
                    // contact matched the URI.
                    if (this.settings.showPlaceholder && contactByUri == null) {
                        arrayList2.add(createPlaceholderAvatar(fullBounds));
                    }
                    if (isFeatureEnabled() && hasValidAvailability(presenceData)) {
                        arrayList2.add(createPresenceAvatar(getDefaultBounds(), presenceData));
                    } else {
                        Objects.requireNonNull(this.settings);
                    }
                }
                CompositeDrawable buildAvatarGroupFromList2 = buildAvatarGroupFromList(arrayList2, false);
                setDrawableToImageView(buildAvatarGroupFromList2, false);
                return buildAvatarGroupFromList2;
            }
        }
        if (isChatAccount) {
            CompositeDrawable buildAvatarGroup = buildAvatarGroup(new BitmapShaderDrawable(fullBounds, this.settings.placeholder), true);
            setDrawableToImageView(buildAvatarGroup, true);
            return buildAvatarGroup;
        }
        ArrayList<DrawableLayer> arrayList3 = new ArrayList<>();
        // Last resort: a URI-derived avatar over the full bounds, passed true like the other
        // results without a photo.
        arrayList3.add(createUriAvatar(fullBounds, uri, NO_FLAGS));
        if (presenceData != null && isFeatureEnabled() && hasValidAvailability(presenceData)) {
            arrayList3.add(createPresenceAvatar(getDefaultBounds(), presenceData));
        } else {
            Objects.requireNonNull(this.settings);
        }
        CompositeDrawable buildAvatarGroupFromList3 = buildAvatarGroupFromList(arrayList3, true);
        setDrawableToImageView(buildAvatarGroupFromList3, true);
        return buildAvatarGroupFromList3;
    }

    /**
     * Draws the placeholder bitmap over the full bounds; used when a request has neither a contact
     * id nor any URIs.
     */
    @NonNull
    public final Drawable loadDefaultAvatar() {
        PathShape fullBounds = getFullBounds();
        CompositeDrawable buildAvatarGroup = buildAvatarGroup(new BitmapShaderDrawable(fullBounds, this.settings.placeholder), true);
        setDrawableToImageView(buildAvatarGroup, true);
        return buildAvatarGroup;
    }

    @Override
    public void preload(@NonNull ImageRequest imageRequest) {
        ImageView imageView = imageRequest.getImageView();
        // The thread check applies only when the request has an ImageView. Without one, the load
        // runs on any thread; with one, it must run on the main looper, otherwise the error is
        // reported and nothing loads.
        if (imageView == null || !(Looper.myLooper() != Looper.getMainLooper())) {
            if (imageView != null) {
                // Tags the view with the request's hash before loading, so the view carries a
                // marker of the request it was last given.
                imageView.setTag(R.id.bitmap_tag_id, Integer.valueOf(imageRequest.hashCode()));
                // Wait for the view to be measured unless the request does not depend on its size
                if (!imageRequest.options.hasFixedSize()) {
                    // A zero width or height means the view is not yet measured: DispatchRunnable9
                    // is posted to the view and this call returns before settings is touched.
                    if (imageView.getHeight() == 0 || imageView.getWidth() == 0) {
                        imageView.post(new DispatchRunnable9(this, imageView, imageRequest));
                        return;
                    }
                }
            }
            // settings must be assigned before any load method runs, since they read the
            // placeholder and other options from it; debug is false here and true in getDrawable.
            this.settings = imageRequest;
            this.debug = false;
            long contactId = imageRequest.contactId;
            // A contact id other than -1 wins over the URI list; for example, id 42 with two URIs
            // loads contact 42 only. Otherwise one URI gives a contact or group chat avatar, none
            // gives the default, and two or more give the multi avatar.
            if (contactId != -1) {
                loadByContactId(contactId);
            } else if (imageRequest.uris.size() == 1) {
                URI uri = (URI) imageRequest.uris.get((int) NO_FLAGS);
                if (!GroupChatUtils.isGroupChatURI(uri)) {
                    loadContactAvatar(uri);
                } else {
                    loadGroupChatAvatar(uri);
                }
            } else if (imageRequest.uris.isEmpty()) {
                loadDefaultAvatar();
            } else {
                loadMultiAvatar(imageRequest.uris);
            }
        } else {
            ErrorReporter.reportError("This method must be called from the Main thread");
        }
    }

    @Override
    @NonNull
    @WorkerThread
    public Drawable getDrawable(@NonNull ImageRequest imageRequest) {
        // Unlike preload, running on the wrong thread here throws an exception instead of
        // reporting an error.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This method must not be called from the Main thread");
        }
        this.settings = imageRequest;
        this.debug = true;
        long contactId = imageRequest.contactId;
        if (contactId != -1) {
            return loadByContactId(contactId);
        }
        // Same dispatch as preload with the empty case tested last; each input reaches the same
        // load method.
        if (imageRequest.uris.size() == 1) {
            URI uri = (URI) imageRequest.uris.get((int) NO_FLAGS);
            return !GroupChatUtils.isGroupChatURI(uri) ? loadContactAvatar(uri) : loadGroupChatAvatar(uri);
        } else if (!imageRequest.uris.isEmpty()) {
            return loadMultiAvatar(imageRequest.uris);
        } else {
            return loadDefaultAvatar();
        }
    }

    /**
     * Unknown contact ids, and contacts with a capable number, get the placeholder; otherwise the
     * contact gets its selected thumbnail, or the contact-derived avatar when there is none.
     */
    @NonNull
    public final Drawable loadByContactId(long contactId) {
        PathShape fullBounds = getFullBounds();
        Contact3 contact = getContact(contactId);
        if (contact == null) {
            CompositeDrawable buildAvatarGroup = buildAvatarGroup(new BitmapShaderDrawable(fullBounds, this.settings.placeholder), true);
            setDrawableToImageView(buildAvatarGroup, true);
            return buildAvatarGroup;
        }
        if (contact.phoneCount() > 0) {
            getPresenceList(UriUtils3.toUriList(contact.numbers));
        }
        BitmapHolder loadContactThumbnail = loadContactThumbnail(contactId);
        boolean hasCapableNumber = ContactUtils.hasCapableNumber(contact);
        // A capable number overrides even a selected thumbnail. For example, a selected thumbnail
        // plus a capable number gives the placeholder, while no thumbnail and no capable number
        // gives createContactAvatar.
        if (loadContactThumbnail == null || !loadContactThumbnail.isSelected || hasCapableNumber) {
            if (hasCapableNumber) {
                CompositeDrawable buildAvatarGroup2 = buildAvatarGroup(new BitmapShaderDrawable(fullBounds, this.settings.placeholder), true);
                setDrawableToImageView(buildAvatarGroup2, true);
                return buildAvatarGroup2;
            }
            ArrayList<DrawableLayer> arrayList = new ArrayList<>();
            arrayList.add(createContactAvatar(fullBounds, contact, NO_FLAGS));
            Objects.requireNonNull(this.settings);
            CompositeDrawable buildAvatarGroupFromList = buildAvatarGroupFromList(arrayList, true);
            setDrawableToImageView(buildAvatarGroupFromList, true);
            return buildAvatarGroupFromList;
        }
        ArrayList<DrawableLayer> arrayList2 = new ArrayList<>();
        arrayList2.add(createBitmapAvatar(fullBounds, loadContactThumbnail.bitmap));
        Objects.requireNonNull(this.settings);
        CompositeDrawable buildAvatarGroupFromList2 = buildAvatarGroupFromList(arrayList2, false);
        setDrawableToImageView(buildAvatarGroupFromList2, false);
        return buildAvatarGroupFromList2;
    }
}
