/*
 * Loads gallery media from the external MediaStore files table on a background thread and hands
 * the result to a preview fragment on the UI thread. doInBackground builds a SQL selection from
 * the media type and an optional folder. It turns each usable row into an ExpiringParcelable,
 * keeping only rows with a path, a mime type and a previewable type, then sorts the list.
 * onPostExecute fills the fragment's pager adapter, chooses the starting page and sets share menu
 * visibility, or finishes the activity when nothing was loaded.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;

public final class LoadGalleryTask extends AsyncTask<Void, Void, List<ExpiringParcelable>> {
    @MediaUtils.MediaType
    public int mediaType;
    public String folder;
    public GalleryLoadListener listener;

    public LoadGalleryTask(@Nullable String directory, @MediaUtils.MediaType int mediaType, @Nullable GalleryLoadListener listener) {
        this.mediaType = mediaType;
        this.folder = directory;
        this.listener = listener;
    }

    @Override
    public List<ExpiringParcelable> doInBackground(Void... params) {
            UiLog.debug("LoadGalleryAsyncTask", "doInBackground", "");
            long start = System.currentTimeMillis();
            String filter;
            // Uses the MediaStore media_type values 1 (image) and 3 (video): type 1 selects
            // images, 2 selects videos, and any other value selects both.
            if (mediaType == 1) {
                filter = "media_type=1";
            } else if (mediaType == 2) {
                filter = "media_type=3";
            } else {
                filter = "(media_type=1 OR media_type=3)";
            }
            // Restricts results to files directly inside the folder. For folder /sdcard/DCIM, the
            // first LIKE matches /sdcard/DCIM/a.jpg and /sdcard/DCIM/x/a.jpg, and the NOT LIKE
            // then drops the second because another separator follows the folder.
            if (!TextUtils.isEmpty(folder)) {
                // Quotes are doubled so the folder stays inside the SQL string literal
                String escapedFolder = folder.replace("'", "''");
                StringBuilder builder = StringConcat.concat(filter, " AND ");
                builder.append("_data");
                builder.append(" LIKE '").append(escapedFolder).append(File.separator).append("%' AND ");

                builder.append("_data");
                builder.append(" NOT LIKE '").append(escapedFolder).append(File.separator).append("%").append(File.separator).append("%'");
                filter = builder.toString();
            }
            Uri filesUri = MediaStore.Files.getContentUri("external");
            List<ExpiringParcelable> list = new ArrayList<>();
            Cursor cursor = ContentResolverUtils.queryOrderedLimit(filesUri, MediaUtils.MEDIA_PROJECTION, filter, null, MediaUtils.DATE_TAKEN_PROJECTION, 1);
            // With no cursor the result is an empty list, and the sort and timing log are skipped.
            if (cursor == null) {
                UiLog.warn("LoadGalleryAsyncTask", "getItems", "Gallery cursor is null. No items loaded");
                list = new ArrayList<>(0);
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        // Column indexes follow the order of MediaUtils.MEDIA_PROJECTION; rows
                        // with an empty path or empty mime type are skipped silently.
                        String path = cursor.getString(1);
                        if (!TextUtils.isEmpty(path)) {
                            String mime = cursor.getString(2);
                            if (!TextUtils.isEmpty(mime)) {
                                File file = new File(path);
                                // A generic binary mime type is replaced by one detected from the
                                // file itself, so previewable media stored with a generic type is
                                // not dropped.
                                if ("application/octet-stream".equals(mime)) {
                                    boolean isDebug = WmcApplication.debugMode;
                                    mime = GlideUtils.getFileMimeType(COMLibApp.getContext(), file);
                                }
                                MimeType mimeType = new MimeType(mime);
                                // Rows whose type cannot be previewed are logged and left out of
                                // the list.
                                if (!MediaUtils.isPreviewable(mimeType)) {
                                    UiLog.warn("LoadGalleryAsyncTask", "getItems", "path=" + path + " mimetype=" + mimeType + " is invalid");
                                } else {
                                    boolean isVideo = MediaTypes.isVideoMime(mimeType);
                                    // Video items get the default duration text as their last
                                    // constructor argument; other items get an empty string.
                                    String key = isVideo ? AudioUtils.INSTANCE.getDefaultDurationText() : "";
                                    long totalBytes = cursor.getLong(3);
                                    long transferredBytes = cursor.getLong(4);
                                    long historyTimestamp = cursor.getLong(5);
                                    list.add(new ExpiringParcelable(path, mimeType, isVideo ? 1 : 0, totalBytes, transferredBytes, historyTimestamp, key));
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // The cursor is closed before sorting, and the list is ordered by
                // ExpiringParcelable's natural ordering.
                Collections.sort(list);
                UiLog.debug("LoadGalleryAsyncTask", "getItems", "Loaded " + list.size() + " items in " + (System.currentTimeMillis() - start) + " ms");
            }

            return list;
        }

    @Override
    public void onPostExecute(List<ExpiringParcelable> items) {
            super.onPostExecute(items);
            if (this.listener != null) {
                GalleryLoadListener listener = this.listener;
                // The listener must be a GalleryFilePreviewFragment, since the cast has no type
                // check.
                GalleryFilePreviewFragment fragment = (GalleryFilePreviewFragment) listener;
            // Results are dropped if the fragment is no longer alive or has no adapter yet.
            if (!CompatUtils.isFragmentAlive(fragment)) {
                return;
            }

            if (fragment.adapter == null) {
                return;
            }

            // An empty list finishes the hosting activity, because there is nothing to preview.
            if (items.isEmpty()) {
                UiLog.warn(fragment.logTag, "onLoadGalleryFinish", "Invalid gallery items list!");
                fragment.getActivity().finish();
            } else {
                fragment.fab.setEnabled(true);
                fragment.adapter.items = items;
                fragment.viewPager.setAdapter(fragment.adapter);
                // A position of -1 means no page was chosen yet. The first item whose key equals
                // the fragment's file path becomes the start page. For example, keys [a, b, c]
                // with path b give position 1, and a missing path gives 0 with a warning.
                if (fragment.currentPosition == -1) {
                    String filePath = fragment.filePath;
                    int size = 0;
                    Iterator<ExpiringParcelable> iterator = items.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            if (!TextUtils.equals(iterator.next().key, filePath)) {
                                ++size;
                                continue;
                            }
                            break;
                        } else {
                            StringBuilder sb = StringBuilderUtils.builderOf("Gallery file not found! mFilePath= ");
                            String logTag = fragment.logTag;
                            sb.append(filePath);
                            UiLog.warn(logTag, "getInitialPagePosition", sb.toString());
                            size = 0;
                            break;
                        }
                    }
                    fragment.currentPosition = size;
                }
                // The page is selected without smooth scrolling, and the title and share menu are
                // then updated for that item.
                fragment.viewPager.setCurrentItem(fragment.currentPosition, false);
                fragment.updateTitle();
                boolean isShareMenuVisible = fragment.adapter.getItem(fragment.currentPosition).isShareable();
                fragment.toolbar.setMenuItemVisibility(2131361862, isShareMenuVisible);
            }
        }
    }
}
