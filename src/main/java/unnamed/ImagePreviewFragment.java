/*
 * Base fragment for previewing a captured photo. It reads its setup from fragment arguments and
 * builds the fab, filter-toolbox, sketch and crop tabs from a feature bit mask. It then shows the
 * image in a WMCImageView with the selected GPU filter. While resumed it is registered with
 * CameraPhotoSaveManager, so onPhotoSaved can reload the preview once the file matching
 * capturedFileId is written. openEditor either starts a sketch or sticker activity, returns the
 * unfiltered file, or reloads the full image so the filter can be applied. Progress, busy and
 * preview calls are forwarded to delegate.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.io.File;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoSaveManager;
import sg.caltevia.tpg4gvoice.sketch.SketchActivity;
import sg.caltevia.tpg4gvoice.sketch.selfiesticker.SelfieStickerActivity;

/**
 * Base class to manage image preview.
 */
public abstract class ImagePreviewFragment extends BaseFragment
    implements BitmapCallback, PhotoSaveCallback {

  /**
   * Default feature mask when the arguments give none: zero means no feature bit is set.
   */
  public static final int DEFAULT_VALUE = 0;

  public WMCImageView<ImagePreviewFragment> previewImageView;
  public ListRecyclerView filterList;
  /** the current filter position. */
  public int filterPosition = 0;
  public PhotoFilterAdapter filterAdapter;
  /**
   * Receives every forwarded BitmapCallback call. Nothing in this class assigns it, so it must be
   * set before updateProgress, setBusy or setPreview runs.
   */
  public BitmapCallback delegate;
  public RelativeLayout actionsContainer;
  public ImageView fabButton;
  public ImageView toolboxButton;
  public ImageView sketchButton;

  /**
   * Starts at -1 and is kept across recreation through the saved state.
   */
  public int photoAction = -1;
  /**
   * Feature bits read below: 1 shows the filter toolbox, 2 the sketch tab and 4 the crop tab with
   * crop behaviour.
   */
  public int features;
  public int sketchPhotoAction;
  /**
   * Indicates whether the filters are displayed.
   */
  public boolean filtersToolboxVisible = false;
  /**
   * Empty means no capture is shown yet. showImage and onPhotoSaved compare incoming ids against
   * it.
   */
  public String capturedFileId = "";

  public abstract
  @LayoutRes
  int getLayoutId();

  @Nullable
  @Override
  public View onCreateView(final @NonNull LayoutInflater layoutInflater, final @Nullable ViewGroup viewGroup,
      final @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to its container.
    return layoutInflater.inflate(getLayoutId(), viewGroup, false);
  }

  @Override
  public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The arguments must be present, since orientation, features and sketch action are read from
    // them without a null check.
    final Bundle bundle = getArguments();
    int orientation =
        bundle.getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IMAGE_PREVIEW_COMPONENTS_ORIENTATION");
    features = bundle.getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IMAGE_PREVIEW_FEATURES", DEFAULT_VALUE);
    sketchPhotoAction = bundle.getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SKETCH_PHOTO_ACTION", 1);

    // The restored values must be in place before the filter list visibility and the adapter
    // selection use them below.
    if (null != savedInstanceState) {
      this.capturedFileId = savedInstanceState.getString("BUNDLE_KEY_CAPTURED_FILE_ID");
      this.filterPosition = savedInstanceState.getInt("BUNDLE_KEY_FILTER_POSITION");
      this.photoAction = savedInstanceState.getInt("BUNDLE_KEY_PHOTO_ACTION");
      this.filtersToolboxVisible = savedInstanceState.getBoolean("FILTERS_TOOLBOX_VISIBILITY");
    }

    previewImageView = getView().findViewById(R.id.imagePreviewView);
    previewImageView.setListener(this);
    // When the crop bit is set, the image view gets scale type 3 before any image is loaded.
    if (Bits.intersects(4L, features)) {
      previewImageView.setWMCScaleType(3);
    }

    fabButton = findViewById2(R.id.fabTab);
    fabButton.setSelected(true);
    if (getArguments() != null) {
      if (getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE")) {
        fabButton.setImageResource(getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE"));
      }
      if (getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND")) {
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(),
            getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND"));
        ViewCompat.setBackgroundTintList(fabButton, colorStateList);
      }
    }
    fabButton.setOnClickListener(new ClickDispatcher5(this));

    toolboxButton = findViewById2(R.id.showToolboxTab);
    sketchButton = findViewById2(R.id.sketchTab);
    filterList = findViewById2(R.id.filterList);
    // INVISIBLE rather than GONE keeps the list's space in the layout while the toolbox is closed.
    filterList.setVisibility(filtersToolboxVisible ? View.VISIBLE : View.INVISIBLE);

    // Set up filters
    filterAdapter = new PhotoFilterAdapter(getActivity());
    actionsContainer = findViewById2(R.id.actionsContainer);
    filterList.setAdapter(filterAdapter);
    filterAdapter.selectionListener = new CallbackRouter(this);
    // Reapplies the restored selection, which is 0 on a fresh start.
    filterAdapter.setSelectedPosition(filterPosition);

    // When this test holds, the whole actions container is hidden and none of the tab setup below
    // runs.
    if (Bits.intersects(0L, features)) {
      actionsContainer.setVisibility(View.GONE);
    } else {
      actionsContainer.setVisibility(View.VISIBLE);

      // The toolbox tab appears only when bit 1 is set and the adapter has at least one filter.
      if (Bits.intersects(1L, features) && !filterAdapter.isEmpty()) {
        toolboxButton.setVisibility(View.VISIBLE);
        toolboxButton.setOnClickListener(new ClickDispatcher2(this));
      }
      if (Bits.intersects(2L, features)) {
        sketchButton.setVisibility(View.VISIBLE);
        sketchButton.setOnClickListener(new ClickHandler2(this));
      }
      if (Bits.intersects(4L, features)) {
        findViewById2(R.id.cropTab).setVisibility(View.VISIBLE);
      } else {
        // Without the crop bit the image cannot be touched, so it cannot be panned or zoomed into
        // a crop.
        previewImageView.setImageViewTouchEnable(false);
      }
    }

    // Applies the starting orientation without animation. It must come after actionsContainer is
    // found, or the rotation only logs an error.
    setComponentsRotation(orientation, false);

    String imagePath = bundle.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PHOTO_PREVIEW_IMAGE_PATH");
    // Posting to the view runs the load on a later UI-thread turn rather than inside this setup.
    if(!TextUtils.isEmpty(imagePath)) {
      previewImageView.post(new ImageUpdateTask(this, imagePath, 1));
    }
  }

  /**
   * Action 2 opens an editor activity. Any other action returns the captured file directly when no
   * filter is selected, or reloads the original-size image with a callback that receives the
   * action.
   */
  public final void openEditor(int action) {
    if (action == 2) {
      final boolean icon_set = getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.TOOLBAR_ICON_RESOURCE")
          || getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE");

      // A custom toolbar done icon is used only when the arguments set a toolbar or fab icon,
      // otherwise 0 is passed.
      final int toolbarIconResource = !icon_set ? 0 : AttributeManager.INSTANCE.getResourceId(R.attr.tintable_ic_toolbar_done);

      FileManager fileProvider = ChatbotProviderHolder.getInstance();
      File outputFile = fileProvider.getFile(capturedFileId);

      IntentCreator intentFactory = SharedHelperHolder.getHelper();
      String path = outputFile.getPath();
      Intent intent = new Intent(getActivity(), SketchActivity.class);
      intent.putExtra("path", path);
      intent.putExtra("filter", filterPosition);
      intentFactory.addToolbarIcon(intent, toolbarIconResource);
      if (getActivity().getIntent() != null) {
        // A selfie-sticker request replaces the intent with one for SelfieStickerActivity,
        // carrying the same path and filter plus the copied sticker flag.
        if (getActivity().getIntent().hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SELFIE_STICKER")) {
          intent = new Intent(getActivity(), SelfieStickerActivity.class);
          intent.putExtra("path", path);
          intent.putExtra("filter", filterPosition);
          intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SELFIE_STICKER",
              getActivity().getIntent()
                  .getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SELFIE_STICKER", false));
        }
        // The sticker wrapper bundle is copied onto whichever intent was chosen above.
        if (getActivity().getIntent().hasExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER_WRAPPER")) {
          intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER_WRAPPER",
              (Bundle) getActivity().getIntent()
                  .getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_STICKER_WRAPPER"));
        }
        // Face bounds are sent only from a CameraPhotoFragment, and only when its faceRect is set.
        if ((Object) this instanceof CameraPhotoFragment) {
          RectF facePoints = ((CameraPhotoFragment) (Object) this).faceRect;
          if (facePoints != null) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FACE_POINTS", facePoints);
          }
        }
      }
      intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_HAS_SKETCH_BACKGROUND_TAB", false);
      startActivityForResult(intent, 18);
      return;
    }
    // Without a filter the captured file is used as it is
    if (filterPosition == 0) {
      File outputFile = ChatbotProviderHolder.getInstance().getFile(capturedFileId);
      SharedHelperHolder.getHelper().setCameraResult(this, outputFile.getPath());
      return;
    }
    // Filtered path: a non-cancelable processing dialog is shown while the original-size image
    // reloads for CallbackDispatcher3.
    showProcessingDialog();
    WMCImageView<ImagePreviewFragment> imageView = this.previewImageView;
    CallbackDispatcher3 callback = new CallbackDispatcher3(this, action);
    SharedHolder.instance.logDebug(imageView.logTag, "loadCurrentImage",
        "mIsLoadingImage=" + imageView.pendingImageLoad + ", originalSize=" + true);
    imageView.loadImageInternal(imageView.imagePath, true, callback);
  }

  @Override
  public void updateProgress(final int progress) {
    delegate.updateProgress(progress);
    // Only a progress of 0 leaves the fab clickable, so a second tap cannot start while work is
    // running.
    fabButton.setClickable(progress == 0);
  }

  @Override
  public void setBusy(final boolean busy) {
    // The loading dialog is closed on every call, before the busy state is forwarded.
    sketchButton.setClickable(true);
    WmcDialogHelper.dismissDialogs(this, "sg.caltevia.tpg4gvoice.CAMERA_LOADING_PREVIEW_PHOTO");
    if (!busy) {
      delegate.setBusy(false);
      return;
    }
    delegate.setBusy(true);

    // show the crop view when cropping is enabled
    if (Bits.intersects(4L, features)) {
      previewImageView.setCropViewAspectRatio(3);
      previewImageView.setCropViewVisible(true);
      previewImageView.setImageViewTouchEnable(true);
    }
  }

  @Override
  public void setPreview(@NonNull final Bitmap bitmap) {
    delegate.setPreview(bitmap);
  }

  @Override
  public void setRefreshing(final boolean refreshing) {
    // Calls that arrive after the fragment is gone are dropped. false does nothing here, because
    // the dialog is closed in setBusy.
    if (!CompatUtils.isFragmentAlive(this)) {
      return;
    }
    if (refreshing) {
      showLoadingDialog();
    }
  }

  @Override
  @WorkerThread
  public void onBackgroundInit() {
    // Called on a worker thread, so the follow-up work is handed to the UI thread.
    runOnUiThread(new DispatchRunnable6(this));
  }

  @Override
  @WorkerThread
  public boolean onPhotoSaved(@NonNull final String fileId, @NonNull final String filePath) {
    // Only the save for the capture currently shown reloads the preview. The result tells the
    // caller whether the file was this fragment's.
    if (fileId.equals(capturedFileId)) {
      runOnUiThread(new ImageUpdateTask(this, filePath, 0));
      return true;
    }
    return false;
  }

  /**
   * Hides the preview image, or shows it again.
   */
  @UiThread
  public final void hideFragment(final boolean hide) {
    // Guards calls made before onActivityCreated has found the view.
    if (previewImageView != null) {
      previewImageView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Forgets the shown capture, so the next showImage loads its file as a new image.
   */
  @UiThread
  public final void onImageReset() {
    capturedFileId = "";
  }

  @UiThread
  public final void setComponentsRotation(final int rotation, final boolean animation) {
    // Returns early when called before onActivityCreated has found the container.
    if (actionsContainer == null) {
      UiLog.error(logTag, "setComponentsRotation", "mActionsContainer is null");
      return;
    }
    for (int i = 0; i < actionsContainer.getChildCount(); ++i) {
      final View view = actionsContainer.getChildAt(i);
      // The crop tab keeps its rotation, while every other child turns to the new orientation.
      if (view.getId() != R.id.cropTab) {
        if (animation) {
          ViewAnimations.rotateView(view, rotation, CameraUtils.shortAnimTime);
        } else {
          view.setRotation(rotation);
        }
      }
    }
  }

  public void showImage(@NonNull final String fileId, @Nullable final ImageLoadCallback loadListener) {
    // Only update the ui if new image
    if (capturedFileId.isEmpty() || !fileId.contentEquals(capturedFileId)) {
      // A different id resets the filter to none and reloads. Example: showImage("a") after a
      // reset reloads, and a second showImage("a") keeps the chosen filter.
      capturedFileId = fileId;
      filterPosition = 0;
      filterAdapter.setSelectedPosition(0);
      previewImageView.reloadImage(false);
    }

    TitleIconPair filterItem = this.filterAdapter.getFilter(filterPosition);
    GpuFilterTransformation filter = FilterFactory.createGpuFilter(getContext(), filterItem.textResId);

    // When no GPU filter is produced, the view's current image filter is left as it was.
    if (filter != null) {
      previewImageView.setImageFilter(filter, false);
    }

    previewImageView.setImage(fileId, loadListener);
    previewImageView.setVisibility(View.VISIBLE);
  }

  @Nullable
  public abstract <T extends View> T findViewById2(final @IdRes int id);

  @Override
  public void onPause() {
    // Unregistering stops save events while paused. onResume registers again and calls
    // processPendingSaves.
    CameraPhotoSaveManager.INSTANCE.listeners.remove(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    CameraPhotoSaveManager saveManager = CameraPhotoSaveManager.INSTANCE;
    // The contains check keeps repeated resumes from adding this fragment more than once.
    if (!saveManager.listeners.contains(this)) {
      saveManager.listeners.add(this);
    }
    saveManager.processPendingSaves();

    // An image still loading keeps the buttons as they are and shows the loading dialog, which
    // setBusy later closes.
    if (previewImageView.pendingImageLoad) {
      showLoadingDialog();
    } else {
      sketchButton.setClickable(true);
      fabButton.setEnabled(true);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("BUNDLE_KEY_FILTER_POSITION", filterPosition);
    outState.putInt("BUNDLE_KEY_PHOTO_ACTION", photoAction);
    // Saves the list's actual visibility rather than the field, so a toolbox toggled since
    // creation is restored correctly.
    outState.putBoolean("FILTERS_TOOLBOX_VISIBILITY", filterList.getVisibility() == View.VISIBLE);
    outState.putString("BUNDLE_KEY_CAPTURED_FILE_ID", capturedFileId);
  }

  @UiThread
  public final void showLoadingDialog() {
    // Uses the same tag that setBusy dismisses, and cannot be cancelled by the user.
    final WmcDialog.DialogBuilders.Builder sb =
        WmcDialog.builder("sg.caltevia.tpg4gvoice.CAMERA_LOADING_PREVIEW_PHOTO");
    sb.cancelable = false;
    ProgressTextBuilder textBuilder = new ProgressTextBuilder();
    textBuilder.setTextRes(2131887369);
    sb.setBottomViewType(textBuilder);
    WmcDialogHelper.showDialog(this, sb.build());
  }

  @UiThread
  public final void showProcessingDialog() {
    // Uses its own tag, separate from the loading dialog, and is shown while openEditor reloads
    // the image for filtering.
    final WmcDialog.DialogBuilders.Builder sb =
        WmcDialog.builder("sg.caltevia.tpg4gvoice.CAMERA_PROCESSING_PHOTO");
    sb.cancelable = false;
    ProgressTextBuilder textBuilder = new ProgressTextBuilder();
    textBuilder.setTextRes(2131887669);
    sb.setBottomViewType(textBuilder);
    WmcDialogHelper.showDialog(this, sb.build());
  }
}
