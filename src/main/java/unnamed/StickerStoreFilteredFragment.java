/*
 * Shows a grid of the stickers of one type, taken from every installed sticker catalog, and hands
 * the chosen sticker back to the host activity. The type is read from the fragment arguments. A
 * sticker is chosen either directly through onMessageRead or through the send action of the
 * preview overlay that onMessageDelivered opens; both routes end in handleStickerAction. Types 1,
 * 3 and 4 are returned at once as an OK result. Type 2 passes permission, call and file checks,
 * then a camera activity whose request 70 result is converted and returned the same way.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

/**
 * Fragment to show the installed stickers of one sticker type.
 */
public class StickerStoreFilteredFragment extends StoreFragmentBase implements MessageStatusListener {

    /**
     * Filter 0 matches no case in getFilteredData. It is also the field's default when no
     * arguments are set, so a fragment left at this value shows an empty grid.
     */
    public static final int DEFAULT_FILTER = 0;

    public GridRecyclerView stickerGrid;
    public CustomToolbar toolbar;
    public int filterType;

    ///////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////

    public StickerStoreFilteredFragment() {
        logTag = "StoreShareFilteredFragment";
    }

    ///////////////////////////////////////////////////
    // ChatService
    ///////////////////////////////////////////////////

    @Override
    public ChatService createController() {
        return new StickerStoreController();
    }

    ///////////////////////////////////////////////////
    // StoreFragmentBase
    ///////////////////////////////////////////////////

    @Override
    public int getPageSize() {
        return -1;
    }

    ///////////////////////////////////////////////////
    // Fragment
    ///////////////////////////////////////////////////

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558899, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            // Bundle.getInt yields 0 when the key is missing, which gives the empty default
            // filter. The value must be read before getFilteredData runs below.
            filterType = getArguments()
                    .getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_FILTER");
        }

        // getView is non-null here because onCreateView returned an inflated view before this
        // callback.
        toolbar = getView().findViewById(R.id.toolbar);
        stickerGrid = getView().findViewById(R.id.sticker_grid);

        GridAdapter gridAdapter = new GridAdapter(this);

        stickerGrid.setAdapter(gridAdapter);
        stickerGrid.setNestedScrollingEnabled(false);

        // Loaded once, synchronously, when the activity is created; nothing in this fragment
        // reloads the grid afterwards.
        List<Sticker> resultData = getFilteredData(filterType);

        gridAdapter.setItems(resultData, false);

        toolbar.setTitle(2131888269);
        NavigateUpListener backListener = new NavigateUpListener(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(backListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored unless the camera returned OK and the fragment is still attached,
        // since setResult and finish need the activity.
        if (resultCode == Activity.RESULT_OK && getActivity() != null) {
            // 70: selfie sticker camera request
            if (requestCode == 70) {
                Intent intentToReturn = StickerUtils.toBaseStickerIntent(data);

                getActivity().setResult(Activity.RESULT_OK, intentToReturn);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching the adapter drops the grid's reference to the adapter, which was built with
        // this fragment. stickerGrid is null from here on, so no later code may touch it.
        stickerGrid.setAdapter(null);
        stickerGrid = null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////////

    @NonNull
    private List<Sticker> getFilteredData(int filterType) {
        StickerManagerApi stickerManager = StickerManager.getInstance();
        List<StorePackage> installedPackages = stickerManager.getInstalledPackages();

        List<Sticker> resultList = new ArrayList<>();

        // Stickers are appended in package order and, within a package, in the catalog's own
        // order. For example, filter 2 with catalogs holding 3 and 0 selfie stickers yields a list
        // of 3. Each installed package must be a StickerCatalog, or the cast throws
        // ClassCastException.
        for (StorePackage storePackage : installedPackages) {
            StickerCatalog stickerCatalog = (StickerCatalog) storePackage;

            // Values 1 to 4 select the same kinds that handleStickerAction switches on, with 2 for
            // selfie stickers; any other value adds nothing.
            switch (filterType) {
                case 1:
                    if (!stickerCatalog.getNormalStickers().isEmpty()) {
                        resultList.addAll(stickerCatalog.getNormalStickers());
                    }
                    break;
                case 2:
                    if (!stickerCatalog.getSelfieStickers().isEmpty()) {
                        resultList.addAll(stickerCatalog.getSelfieStickers());
                    }
                    break;
                case 3:
                    if (!stickerCatalog.getFullscreenStickers().isEmpty()) {
                        resultList.addAll(stickerCatalog.getFullscreenStickers());
                    }
                    break;
                case 4:
                    if (!stickerCatalog.getSoundStickers().isEmpty()) {
                        resultList.addAll(stickerCatalog.getSoundStickers());
                    }
                    break;
            }
        }

        return resultList;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Sticker Selection
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onMessageRead(@NonNull final Sticker sticker) {
        handleStickerAction(sticker);
    }

    @Override
    public boolean handleFileRequest(@NonNull final String requestId) {
        // Claims only requests for the sticker preview overlay id.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW".equals(requestId);
    }

    @Override
    public boolean dispatchOverlayAction(@NonNull String id, @NonNull String action, @NonNull BundleParcel data) {
        switch (id) {
            case "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW":
                // Only the send action on the preview overlay is consumed. Other actions on that
                // id fall through to the superclass, as do all other ids.
                if ("sg.caltevia.tpg4gvoice.STICKER_PREVIEW_SEND".equals(action)) {
                    // The sticker travels in the overlay data under the STICKER key and takes the
                    // same path as a direct selection.
                    handleStickerAction(data.getParcelable("sg.caltevia.tpg4gvoice.STICKER"));
                    return true;
                }
                // fall through

            default:
                return super.dispatchOverlayAction(id, action, data);
        }
    }

    @Override
    public void onMessageDelivered(@NonNull final Sticker sticker) {
        // Builds the preview under the id that handleFileRequest and dispatchOverlayAction
        // recognise, so its send action comes back into this fragment.
        StickerOverlayBuilder overlay = StickerOverlayPreview.create("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW", sticker);
        overlay.setLocked(true);
        overlay.setIconRes(AttributeManager.INSTANCE.getResourceId(2130969546));
        WmcOverlayHelper.showOverlay(this, overlay.build());
    }

    @SuppressLint("WrongConstant")
    public final void handleStickerAction(@NonNull Sticker sticker) {

        Intent intentToReturn = new Intent();

        // Types 1, 3 and 4 finish the activity at once, with the sticker in the EXTRA_BASE_STICKER
        // extra. An unknown type is only logged, and the activity stays open.
        switch (sticker.type) {
            case 1:
            case 3:
            case 4:
                intentToReturn.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BASE_STICKER", sticker);

                getActivity().setResult(Activity.RESULT_OK, intentToReturn);
                getActivity().finish();
                break;

            case 2:
                // selfie stickers go through the camera first
                openSelfieCamera(sticker);
                break;

            default:
                UiLog.error(logTag, "startStickerAction", "Invalid sticker type: " + sticker.type);
        }
    }

    public final void openSelfieCamera(Sticker sticker) {
        // Without camera permission, the request (code 58) carries a CameraPermissionCallback
        // built with this fragment and the sticker, and nothing else happens on this call.
        if (!PermissionUtils.hasPermissions(Manifest.permission.CAMERA)) {
            Runnable callback = new CameraPermissionCallback(this, sticker);
            PermissionUtils.requestPermissionsWithAction(58, getActivity(), callback, Manifest.permission.CAMERA);
        } else {
            CallBase call = CallUtils.getCurrentCall();

            // While a current call is holdable the camera is not opened; a confirm dialog with one
            // positive action is shown instead.
            if (call != null && call.isHoldable()) {
                WmcDialog.DialogBuilders.Builder dialog = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.STORE_NOT_POSSIBLE_TO_OPEN_CAMERA", 2131886984, 2131886515);
                DialogAction.Companion.Builder action = DialogAction.positive();
                action.setTitleRes(2131886962);
                dialog.addAction(action);
                WmcDialogHelper.showDialog(this, dialog.build());
            } else {
                SelfieSticker selfieSticker = new SelfieSticker(sticker);

                // A selfie sticker whose files are not all present gets an error dialog instead of
                // the camera.
                if (!StickerUtils.areAllStickerFilesPresent(selfieSticker)) {
                    WmcDialog.DialogBuilders.Builder dialog = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.STORE_INVALID_SELFIE_STICKER", 2131887841, 2131887840);
                    DialogAction.Companion.Builder action = DialogAction.positive();
                    action.setTitleRes(2131886950);
                    dialog.addAction(action);
                    WmcDialogHelper.showDialog(this, dialog.build());
                } else {
                    Intent intentSticker = SharedHelperHolder.getHelper().createStickerCameraIntent(COMLibApp.getContext(), selfieSticker);
                    // Request code 70 must match the check in onActivityResult, which turns the
                    // camera result into the returned sticker intent.
                    startActivityForResult(intentSticker, 70);
                }
            }
        }
    }
}
