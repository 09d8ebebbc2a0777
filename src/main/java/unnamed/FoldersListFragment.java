/*
 * Shows a list of media folders passed in through the "folders" argument and returns the one the
 * user picks as an activity result. onViewCreated builds the GalleryPresenter and
 * FolderListAdapter; while the fragment is resumed, the presenter holds it as its view and the
 * presenter's folderLoader observes the MediaStore image and video collections. When the presenter
 * reports inserted messages or an applied diff, the list is replaced with the presenter's
 * allFolders through updateFolders, which diffs against the adapter's previous items.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class FoldersListFragment extends BaseFragment implements SelectionListener, MessageListCallback {

    // GUI components
    public RecyclerView recyclerView;

    // Presenters
    public GalleryModel presenter;

    // List of items and its adapter
    public List<ContactGroup> folders;
    /**
     * Set in onViewCreated and cleared in onDestroy; updateFolders checks it for null before use.
     */
    public FolderListAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folders_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter first makes the RecyclerView drop its reference before the field
        // is cleared.
        recyclerView.setAdapter(null);
        adapter = null;
    }

    @Override
    public void onPause() {
        GalleryPresenter galleryPresenter = (GalleryPresenter) presenter;
        // One unregister call removes folderLoader from both URIs it was registered for in
        // onResume.
        galleryPresenter.contentResolver.unregisterContentObserver(galleryPresenter.folderLoader);
        ((GalleryPresenter) presenter).view = null;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GalleryPresenter galleryPresenter = (GalleryPresenter) presenter;
        galleryPresenter.view = this;
        // Passing true also delivers changes under descendant URIs of each collection, not only
        // the collection URI itself.
        galleryPresenter.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, galleryPresenter.folderLoader);
        galleryPresenter.contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, galleryPresenter.folderLoader);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments bundle is required, and the view cannot be set up without it.
        if (getArguments() == null)
            throw new IllegalArgumentException("Fragment does not have arguments bundle.");

        // getParcelableArrayList returns null when the key is absent, and that null is what the
        // adapter then receives.
        folders = getArguments().getParcelableArrayList("folders");
        ContentResolver contentResolver = requireContext().getContentResolver();
        presenter = new GalleryPresenter(contentResolver);
        adapter = new FolderListAdapter(folders, this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onMessagesInserted(@NonNull List<ExpiringParcelable> attachmentsLoaded) {
        // The loaded attachments are ignored; the list is rebuilt from the presenter's allFolders.
        updateFolders(((GalleryPresenter) presenter).allFolders);
    }

    @Override
    public void onSelected(@NonNull ContactGroup item) {
        Intent data = new Intent();
        data.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_FOLDER", item);
        // Hands RESULT_OK and the intent carrying the chosen folder to dispatchActivityResult.
        dispatchActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onMessagesLoaded(@NonNull List<ExpiringParcelable> items) {
    }

    @Override
    public void onDiffApplied(@NonNull List<ExpiringParcelable> items, @NonNull DiffUtil.DiffResult result) {
        updateFolders(((GalleryPresenter) presenter).allFolders);
    }

    @Override
    public void onMessagesDeleted(@NonNull List<ExpiringParcelable> deletedItems) {
    }

    @Override
    public void onReactionsUpdated(@NonNull List<MmsAttachment> updatedItems) {
    }

    @Override
    public void onMessageChanged(@NonNull ExpiringParcelable item, int index) {
    }

    @Override
    public boolean onMessageSelected(@NonNull ExpiringParcelable item) {
        return false;
    }

    @Override
    public void onMessageRemoved(@NonNull ExpiringParcelable item, int index) {
    }

    @Override
    public void onDateHeaderChanged(@NonNull String uniqueId) {
    }

    @UiThread
    public final void updateFolders(@NonNull final List<ContactGroup> newFolders) {
        // The field takes the new list even when the adapter is gone and no refresh happens.
        folders = newFolders;
        if (adapter == null) {
            UiLog.warn(logTag, "updateFolders", "Invalid adapter!");
            return;
        }

        // The old items are copied before the adapter's list is replaced, because the diff
        // callback must still read the previous contents.
        final List<ContactGroup> oldFolders = new ArrayList<>(adapter.items);
        adapter.items = newFolders;
        // With no previous items there is nothing to diff against, so a full refresh is issued
        // instead.
        if (oldFolders.isEmpty()) {
            adapter.safeNotifyDataSetChanged();
            return;
        }

        DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                return oldFolders.size();
            }

            @Override
            public int getNewListSize() {
                return newFolders.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Treating every pair as the same item means the diff reports no moves; differing
                // rows come out as change events and any size difference as inserts or removals.
                return true;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                ContactGroup a = newFolders.get(newItemPosition);
                ContactGroup b = oldFolders.get(oldItemPosition);
                // An old folder with 3 members against a new one with 4 fails the size check and
                // is dispatched as a changed row without calling equals.
                return a.members.size() == b.members.size()
                        && a.equals(b);
            }
        }).dispatchUpdatesTo(adapter);
    }
}
