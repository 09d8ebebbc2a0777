/*
 * Models one shared media file in a media exchange list, deriving its path, name, size and type
 * from a history entry plus either a file transfer record or a bare file path. The two
 * constructors fill the same fields but choose values differently, and resolveFileSize needs
 * filePath and fullPath set first. bindViewHolder draws the selection border and state and
 * attaches the click handlers; onItemClicked toggles selection in the fragment's selected id set
 * or, outside selection mode, calls openPreview, which checks the fragment and the file before
 * starting the preview activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.uicomponents.SelectableFrameLayout;

import java.io.File;
import java.util.Date;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public abstract class MediaExchangeItem extends HistoryEntry2 {

    /** The file's name. */
    public String displayName;

    /** The file's timestamp. */
    public Date timestamp;

    /** True if the file is incoming or false otherwise. */
    public boolean incoming;

    /** The {@link FileStorePath} with the file path. */
    public FileStorePath filePath;

    /** The file's full path. */
    public String fullPath;

    /** The file's caption */
    public String caption;

    /** The file's size in bytes. */
    public long fileSize;

    /** Whether this item is in multiple selection mode and is selected. */
    public boolean selected;

    /** Whether this file is a group chat. */
    public boolean isGroupChat;

    /** The media type represented by this item. */
    public MimeType mediaType;

    /**
     * May be null when the item was built from a file path without a transfer record.
     */
    public FileTransferInfo transferInfo;

    /**
     * True for MMS file types in the transfer-based constructor; supplied by the caller in the
     * path-based one.
     */
    public boolean isUnknownType;

    /**
     * Public constructor.
     *
     * @param entry The {@link HistoryEntry}.
     * @param caption The file's caption
     * @param transferInfo The {@link FileTransferInfo}
     */
    public MediaExchangeItem(@NonNull HistoryEntry entry, @NonNull String caption,
                             @NonNull FileTransferInfo transferInfo) {
        this.entry = entry;
        this.historyId = entry.getHistoryId();
        this.historyTimestamp = entry.getHistoryTimestamp();
        this.caption = caption;
        incoming = transferInfo.isIncoming();
        filePath = transferInfo.getFilePath();
        // Incoming files are resolved through FileStore.fullpath, outgoing ones use the stored
        // path as is.
        fullPath = incoming ? FileStore.fullpath(filePath) : filePath
                .getPath();
        // MMS items show a fixed string resource instead of a file name.
        displayName = MediaTypes.isMmsType(transferInfo.getFileType()) ?
                COMLibApp.getContext().getString(R.string.favorite_add_tag_aux) :
                FileUtils.getFileName(transferInfo.getFilePath()
                        .getPath());
        // Called after filePath and fullPath are assigned, because it reads both.
        fileSize = resolveFileSize(transferInfo, filePath, fullPath);
        mediaType = MediaTypes.toMimeType(transferInfo.getFileType());
        // Holds the result of ChatMenuBuilder.canForward for this transfer, given whether its peer
        // is a group chat URI.
        isGroupChat = ChatMenuBuilder.canForward(GroupChatUtils.isGroupChatURI(transferInfo.getPeer()), transferInfo);
        timestamp = transferInfo.getHistoryTimestamp();
        transferInfo.getTimestamp();
        transferInfo.isIncoming();

        isUnknownType = MediaTypes.isMmsType(transferInfo.getFileType());
        this.transferInfo = transferInfo;
    }

    /**
     * Constructor from a file path.
     */
    public MediaExchangeItem(@NonNull HistoryEntry entry, @NonNull String caption, boolean isIncoming, boolean isUnknownType,
                      @NonNull FileStorePath filePath, @Nullable FileTransferInfo transferInfo) {
        this.entry = entry;
        this.historyId = entry.getHistoryId();
        this.historyTimestamp = entry.getHistoryTimestamp();
        this.caption = caption;
        incoming = isIncoming;
        this.filePath = filePath;
        fullPath = isIncoming ? FileStore.fullpath(filePath)
                : filePath.getPath();
        displayName = FileUtils.getFileName(this.filePath.getPath());
        fileSize = resolveFileSize(transferInfo, this.filePath, fullPath);
        // The type is parsed from the path when there is no transfer record or the caller marks
        // the type unknown; otherwise the transfer's file type is used.
        mediaType = (transferInfo == null || isUnknownType)
                ? MediaTypes.parseMimeType(filePath.getPath())
                : MediaTypes.toMimeType(transferInfo.getFileType());
        // True only for outgoing items in a group chat; an incoming file in a group chat gives
        // false.
        isGroupChat = GroupChatUtils.isGroupChatURI(entry.getURI())
                && !incoming;

        timestamp = HistoryEntryUtils.getEntryHistoryTimestamp(entry);
        entry.getHistoryTimestamp();
        HistoryEntryUtils.isIncomingEntry(entry);
        this.isUnknownType = isUnknownType;
        this.transferInfo = transferInfo;
    }

    @Override
    public boolean isForwardAvailable(){
        // This implementation returns false for every item.
        UiLog.debug("MediaExchangeBaseItem", "isForwardAvailable", "file transfer not available");
        return false;
    }


    /**
     * Check if the file can be previewed.
     */
    @Override
    public boolean canPreview() {
        // Preview is allowed if either check passes; canOpen uses the same pair of checks.
        return  ChatUtils2.isNonEmptyValid(fullPath)
                || ChatFileTransferUtils.isFileNameAllowed(fullPath);
    }

    /**
     * Check if the file can be opened.
     */
    @Override
    public boolean canOpen() {
        return ChatUtils2.isNonEmptyValid(fullPath)
                || ChatFileTransferUtils.isFileNameAllowed(fullPath);
    }

    public final long resolveFileSize(@Nullable FileTransferInfo transferInfo, @NonNull FileStorePath filePath,
                                 @NonNull String fullPath) {
        // Only HTTP paths with a transfer record use the recorded size; everything else measures
        // the local file, and File.length gives 0 for a missing file, so a null transferInfo on an
        // HTTP path yields 0 unless a local file exists at fullPath.
        if (transferInfo != null && FileStoreUtils.isHttpPath(filePath)) {
            return transferInfo.getFileSize();
        }
        return new File(fullPath).length();
    }

    /**
     * Returns true if the related file still exists, otherwise false.
     */
    public boolean fileExists() {
        return  ChatUtils2.isNonEmptyValid(fullPath)
                || FileTransferUtils.isTransferable(fullPath, transferInfo);
    }

    public void bindViewHolder(final EntryAdapter.BaseViewHolder holder, final MediaExchangeFragment fragment) {
        ((SelectableFrameLayout)holder.frameLayout).setBorderColor(fragment.chatTheme.getCustomPrimaryColor());
        holder.frameLayout.setSelected(selected);
        holder.itemView.setOnClickListener(new ActionClickListener4(this, holder, fragment));
        holder.itemView.setOnLongClickListener(new MediaItemLongClickHandler(this, holder, fragment));
    }

    /**
     * Open the file's preview if possible.
     */
    public void openPreview(@NonNull MediaExchangeFragment fragment) {
        // Returns early when the fragment is detached or has no context, so startActivity is only
        // reached on an attached fragment.
        if (!fragment.isAdded()) {
            return;
        }

        Context context = fragment.getContext();

        if (context == null) {
            UiLog.warn(fragment.logTag, "openMediaExchangePreview", "Context is null!");
            return;
        }

        // A missing file shows a dialog instead of opening the preview.
        if (!fileExists()) {
            UiLog.debug(fragment.logTag, "openMediaExchangePreview", "File has been deleted");
            FileUtils.showFileMissingDialog(fragment);
            return;
        }
        // Chatbot view types take their id from MediaExchangeUtils; others use this item's own
        // history id.
        HistoryID entryId = MediaExchangeUtils.isChatbotEntryType(getViewType())
                ? MediaExchangeUtils.getChatbotMediaHistoryId(this)
                :historyId;

        Intent intent = SharedHelperHolder.getHelper().createMediaExchangePreviewIntent(context,
                fragment.contactUri, entryId.getEntryId(), incoming, getViewType(), 1, "ENRICHEDCALLING_CALLCOMPOSER", fragment.pendingCount);

        fragment.startActivity(intent);
    }

    public final void onItemClicked(@NonNull EntryAdapter.BaseViewHolder holder, @NonNull MediaExchangeFragment fragment) {
        if (fragment.isSelectionMode()) {
            // In selection mode a tap toggles selection: with one item selected, tapping it again
            // clears it, empties selectedIds and leaves edit mode; otherwise the menu and action
            // mode title are refreshed.
            selected = !selected;

            ((SelectableFrameLayout) holder.frameLayout).setBorderColor(fragment.chatTheme.getCustomPrimaryColor());
            holder.frameLayout.setSelected(selected);

            // Add or remove id from the selected ids list,
            // depending on the selection value
            if (selected) {
                fragment.selectedIds.add(historyId);
            }
            else {
                fragment.selectedIds.remove(historyId);
            }

            // Finish the selection mode if there are no selected ids
            if (fragment.selectedIds.isEmpty()) {
                fragment.exitEditMode();
            }
            else {
                fragment.updateMenuVisibility();
                fragment.updateActionModeTitle();
            }
            return;
        }

        // Outside selection mode a tap opens the preview.
        openPreview(fragment);
    }
}
