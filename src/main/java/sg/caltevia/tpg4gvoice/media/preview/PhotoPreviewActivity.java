/*
 * Hosts a photo preview fragment and, when the fragment hands back a bitmap, reserves a file id
 * for it through the file manager and passes the bitmap to the shared CameraPhotoSaveManager. The
 * activity listens to that manager only between onResume and onPause. It takes a save result only
 * when the reported id equals photoFileId. That id is kept in the saved instance state, so a save
 * that finishes after the activity is recreated can still be matched.
 */
package sg.caltevia.tpg4gvoice.media.preview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoSaveManager;

import unnamed.ActionRunnable12;
import unnamed.BitmapCallback;
import unnamed.ChatbotProviderHolder;
import unnamed.FileInfo;
import unnamed.FileManager;
import unnamed.FileManagerImpl;
import unnamed.ImageCacheEntry;
import unnamed.MediaTypes;
import unnamed.MimeType;
import unnamed.PhotoPreviewFragment;
import unnamed.TaskRunnable11;
import unnamed.TempNameFactory;
import unnamed.PhotoSaveCallback;

/**
 * Activity that displays the taken photo. This basically just contains a
 * {@link PhotoPreviewFragment}.
 */
public class PhotoPreviewActivity extends BaseActivity implements BitmapCallback, PhotoSaveCallback {

  /**
   * Passed as the third FileInfo argument when a file id is reserved for the bitmap.
   */
  public static final int DEFAULT_FLAG = 0;
  /**
   * Set by setPreview and compared in onPhotoSaved; it is written to and read from the
   * "photo_file_id" state key so it survives recreation.
   */
  public String photoFileId = ""; // empty until processed

  public PhotoPreviewActivity() {
    tag = "PhotoPreviewActivity";
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // On first creation the fragment is built from the intent extras; on recreation the fragment
    // manager supplies a new fragment instance, so its delegate has to be set again.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Bundle extras = getIntent().getExtras();
      PhotoPreviewFragment fragment = new PhotoPreviewFragment();
      fragment.setArguments(extras);
      fragment.delegate = this;
      transaction.add(android.R.id.content, fragment);
      transaction.commit();
    } else {
      PhotoPreviewFragment fragment = (PhotoPreviewFragment) getSupportFragmentManager().findFragmentById(
          android.R.id.content);
      fragment.delegate = this;
      // Restores the pending id; the empty default matches no real save.
      photoFileId = savedInstanceState.getString("photo_file_id", "");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops save callbacks while paused; onResume registers the activity again.
    CameraPhotoSaveManager.INSTANCE.listeners.remove(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    CameraPhotoSaveManager manager = CameraPhotoSaveManager.INSTANCE;
    // The contains check keeps the activity from being registered twice when it resumes again.
    if (!manager.listeners.contains(this)) {
      manager.listeners.add(this);
    }
    // Runs after registration, so the listener is already in place when pending saves are
    // processed.
    manager.processPendingSaves();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("photo_file_id", photoFileId);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void setPreview(@NonNull Bitmap bitmap) {
    // save the data
    String name = String.format(Locale.ROOT, "cropped_image_%d.png",
        System.currentTimeMillis());
    FileManager fileManager = ChatbotProviderHolder.getInstance();
    String fileName = TextUtils.isEmpty(name) ? TempNameFactory.create(new StringBuilder(), ".tmp")
        : name;
    // The MIME type comes from the generated name, for example "cropped_image_123.png".
    MimeType type = MediaTypes.parseMimeType(fileName);
    // The id is assigned before savePhoto is called, so a completion callback can already match
    // it.
    photoFileId = ((FileManagerImpl) fileManager).obtainFile(
        new FileInfo(fileName, type, DEFAULT_FLAG, 4, false, true, null));

    CameraPhotoSaveManager.INSTANCE.savePhoto(
        new ImageCacheEntry(photoFileId, photoFileId, bitmap));
  }

  /**
   * These three callbacks do nothing in this activity.
   */
  @Override
  public void setRefreshing(boolean refreshing) {
  }

  @Override
  public void setBusy(boolean busy) {
  }

  @Override
  public void updateProgress(int progress) {
  }

  @Override
  @WorkerThread
  public boolean onPhotoSaved(@NonNull String thumbnailFile, @NonNull String thumbnailId) {
    // This runs on a worker thread, so the UI action is posted with runOnUiThread; a save with a
    // different id returns false.
    if (thumbnailId.equals(photoFileId)) {
      runOnUiThread(new ActionRunnable12(this, thumbnailId));
      return true;
    }
    return false;
  }

  @Override
  @WorkerThread
  public void onPhotoSaveFailed() {
    // Failures carry no id, so every failure that is reported posts the task.
    runOnUiThread(new TaskRunnable11(this));
  }
}
