package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;

/**
 * Profile image preview (ProfileImagePreviewActivity): the avatar of a contact, of a chat peer or
 * of a group chat shown at screen width. Once a real image (not the placeholder) is shown, it is
 * kept in a temporary file that the share action hands to other applications.
 */
public final class ImageShareFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    public static final String EXTRA_PROFILE_IMAGE_PREVIEW_URI = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PROFILE_IMAGE_PREVIEW_URI";
    public static final String EXTRA_CONTACT_ID = "sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID";

    public CustomToolbar toolbar;
    public ImageView avatarView;

    /**
     * True while the shown image is the placeholder (nothing to share).
     */
    public boolean placeholder = true;

    /**
     * Width and height of the requested image, in pixels.
     */
    public int targetSize;

    /**
     * Counted down once the temporary image file is written, or known not to be.
     */
    public final CountDownLatch saveLatch = new CountDownLatch(1);

    /**
     * File manager id of the temporary image file; empty until it is written.
     */
    public String photoFileId;

    /**
     * Group chat shown, or null for a contact or a chat peer.
     */
    @Nullable
    public GroupChatInfoWrapper chatInfo;

    @Nullable
    public URI peerUri;

    public long contactId = -1L;

    /**
     * Callback of the current profile image load, held here so that it stays reachable.
     */
    @Nullable
    private ProfileImageCallback profileImageCallback;

    public ImageShareFragment() {
        this.logTag = "ImageShareFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            peerUri = (URI) arguments.getSerializable(EXTRA_PROFILE_IMAGE_PREVIEW_URI);
            contactId = arguments.getLong(EXTRA_CONTACT_ID, -1L);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_share_fragment, container, false);
        toolbar = view.findViewById(R.id.image_share_toolbar);
        avatarView = view.findViewById(R.id.image_share_avatar);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        targetSize = getResources().getDisplayMetrics().widthPixels;
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(new ClickDispatcher2(this));
        toolbar.inflateMenu(R.menu.image_share_menu);
        toolbar.setOnMenuItemClickListener(this);
        updateViews();
        if (peerUri != null && GroupChatUtils.isGroupChatURI(peerUri)) {
            // The group's picture and subject come with its info (ResultCallbackAdapter).
            GroupChatInfoCache.getInstance().getGroupChatInfo2(peerUri, new ResultCallbackAdapter(this));
        } else {
            resetPhoto();
        }
    }

    /**
     * Loads the profile image; ProfileImageCallback shows it and writes the temporary file.
     */
    @UiThread
    public void resetPhoto() {
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        profileImageCallback = new ProfileImageCallback(this);
        builder.callback = profileImageCallback;
        builder.size = new ImageSize(targetSize, targetSize);
        builder.fixedSize = true;
        builder.shape = AvatarShape.SQUARE;
        if (chatInfo != null) {
            builder.groupInfo = chatInfo;
            builder.uris.add(chatInfo.uri);
            builder.key = ImageKeys.forUri(chatInfo.uri);
        } else if (peerUri != null) {
            builder.uris.add(peerUri);
            builder.key = ImageKeys.forUri(peerUri);
        } else {
            builder.contactId = contactId;
        }
        ImageLoader.load(new ImageRequest(builder));
    }

    /**
     * Shows the name of the group, the peer or the contact in the toolbar.
     */
    @UiThread
    public void updateViews() {
        if (toolbar == null) {
            return;
        }
        if (chatInfo != null) {
            toolbar.setTitle(chatInfo.subject);
            return;
        }
        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
        params.peer = peerUri;
        if (contactId != -1L) {
            params.contact = ContactManager.getInstance().getContactById(contactId);
        }
        toolbar.setTitle(ContactDisplayNameFormatter.formatDisplayName(params));
    }

    /**
     * Name of the temporary image file: the group picture's file name, or null.
     */
    @Nullable
    public String getFileName() {
        if (chatInfo == null || chatInfo.picture == null || TextUtils.isEmpty(chatInfo.picture.getPath())) {
            return null;
        }
        return new File(chatInfo.picture.getPath()).getName();
    }

    /**
     * Waits until the temporary image file is written (or known not to be), before it is shared.
     */
    @WorkerThread
    public void prepareShare() {
        try {
            saveLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.image_share_menu_recent_images) {
            // The share waits for the temporary file, so it runs off the main thread.
            WmcTask.Builder builder = new WmcTask.Builder(logTag + ".shareImage");
            builder.priority = 6;
            builder.setRunnable(new ActionRunnable(this));
            ThreadManager.execute2(new WmcTask(builder));
            return true;
        }
        if (itemId == R.id.image_share_menu_exit) {
            requireActivity().finish();
            return true;
        }
        return false;
    }
}
