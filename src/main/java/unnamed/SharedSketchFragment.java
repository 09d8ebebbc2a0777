/*
 * Fragment for a shared sketch during a call: the user draws strokes, picks a stroke color, sets a
 * background color or image, and undoes their own actions. Each change goes out as a shared action
 * through the SharedSketchAndMapManager instance, whose pendingActions list is what gets drawn.
 * The color picker, action layout and draw area report back through listener interfaces attached
 * in onResume and detached in onPause. Background images arrive in onActivityResult, are held
 * there and are loaded in onResume. The undo count and the selections survive recreation through
 * the saved-instance bundle.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.imagelibrary.components.DrawArea;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.ui.SharedActionLinearLayout;
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorPickerView;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils;

public class SharedSketchFragment extends BaseFragment implements ActionSelectionListener, ColorPickerListener, ConnectionCallbacks, EnrichedActionsCallback {
    /**
     * Undo markers sent so far, lowered by one (never below 0) by each new stroke; at 5 the undo
     * action is disabled.
     */
    public int undoCount;

    /**
     * Size of the action list at the last pause; it is -1 until the first pause, which makes
     * onResume skip its redraw check.
     */
    public int savedActionCount;

    public int selectedColor;

    public ColorPickerView colorPicker;

    public SharedActionLinearLayout sharedActionLayout;

    /**
     * Request code and data of the last successful activity result, held until onResume can apply
     * them to the draw area; handleImageResult clears pendingIntent once the image load has
     * started.
     */
    public int pendingRequestCode;

    public Intent pendingIntent;
    public int selectedBackgroundColor;
    /**
     * Resource id of the chosen background image, or -1 when a color is the background; the picker
     * reopens on the image only when this is not -1.
     */
    public int selectedBackgroundImage;


    public static final int DEFAULT_ACTION;


    /**
     * Null until setupDrawArea runs after the container's layout; getDrawArea returns null until
     * then, and onEvent dereferences it directly.
     */
    public ImageEditState drawState;

    public SharedSketchFragment() {
        this.undoCount = 0;
        this.savedActionCount = -1;
        this.selectedColor = SketchConstants.secondaryColor;
        this.selectedBackgroundColor = ScheduledJobService.defaultBackgroundColor;
        this.selectedBackgroundImage = -1;
    }

    @Override
    public void onColorSelected(int color) {
        // The same picker serves both the color action and the background action, so the action
        // currently selected decides what the picked color means.
        int selectedActionId = this.sharedActionLayout.getSelectedAction();
        int c = ScheduledJobService.colorActionId;
        //  solidColor
        if (selectedActionId == c) {
            this.selectedColor = color;

            // The loop body runs exactly once because of the break at its end.
            while(true) {
                this.sharedActionLayout.setActionColorValue(c, color);
                this.setToolbarVisible(false);
                // Later strokes take their color from imageOptions, so the new color applies from
                // the next stroke on.
                this.drawState.imageOptions.color = color;

                this.sharedActionLayout.setActionSelected(c, false);
                break;
            }
        } else {
            int selectedBackgroundId = this.sharedActionLayout.getSelectedAction();
            // actionBackground
            int backgroundId = ScheduledJobService.backgroundActionId;
            if (selectedBackgroundId == backgroundId) {
                this.selectedBackgroundColor = color;
                // A picked color replaces any background image.
                this.selectedBackgroundImage = -1;

                while(true) {
                    this.setToolbarVisible(false);
                    ImageView area = this.getDrawArea();
                    // The color is shown locally at once; it is also sent as a shared action
                    // below, but only when a draw area exists to convert it with.
                    if(area != null){
                        area.setBackgroundColor(color);
                    }

                    BaseFlagEntry action = new SketchBackgroundAction(color, true);
                    DrawArea view = this.getDrawArea();

                    if(view == null){
                        UiLog.error(action.label, "commitAction", "Draw are is invalid");
                    } else {
                        SharedSketchAndMapController manager = SharedSketchAndMapManager.getInstance();
                        EnrichedCallingSharedModuleAction sharedAction = SharedSketchActionFactory.toSharedAction(view, action);
                        // call shared sketch manage publish event
                        ((SharedSketchAndMapManagerImpl) manager).sendSharedSketchAction(sharedAction);
                    }

                    // Deselects the background action once the color has been applied, in the same
                    // way the color branch does.
                    this.sharedActionLayout.setActionSelected(backgroundId, false);
                    break;
                }
            }
        }
    }


    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String dialogActionId, @NonNull BundleParcel bundell) {
        Objects.requireNonNull(dialogId);
        if(dialogId.equals("sg.caltevia.tpg4gvoice.CALLS_SHARE_SKETCH_SELECT_BACKGROUND")) {
            if("sg.caltevia.tpg4gvoice.SELECT_IMAGE".equals(dialogActionId)) {
                this.setToolbarVisible(false);
                // The highlight moves from the background action to the image action before the
                // picture is requested.
                this.sharedActionLayout.setActionSelected(ScheduledJobService.backgroundActionId, false);
                this.sharedActionLayout.setActionSelected(ScheduledJobService.imageActionId, true);
                // check permission of android.permission.WRITE_EXTERNAL_STORAGE
                if(!PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // request permissions
                    PermissionUtils.requestPermissionsWithAction(62, this.getActivity(), new DispatchRunnable13(this), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                    // When storage permission is missing the picker is not opened here; the
                    // runnable goes with the permission request, and the dialog action still
                    // counts as handled.
                    return true;
                }else {
                    // Request code 31 makes handleImageResult read the picked image's URI from
                    // getData().
                    this.startActivityForResult(SharedHelperHolder.getHelper().createPickImageIntent(), 31);
                    return true;
                }

            } else if("sg.caltevia.tpg4gvoice.TAKE_A_PHOTO".equals(dialogActionId)) {
                this.setToolbarVisible(false);
                this.sharedActionLayout.setActionSelected(ScheduledJobService.backgroundActionId, false);
                this.sharedActionLayout.setActionSelected(ScheduledJobService.imageActionId, true);
                //check permission of android.permission.CAMERA
                if(!PermissionUtils.hasPermissions("android.permission.CAMERA")){
                    PermissionUtils.requestPermissionsWithAction(58, this.getActivity(), new ActionRunnable17(this), new String[]{"android.permission.CAMERA"});
                } else {
                    Intent intent = SharedHelperHolder.getHelper().createCameraIntent(this.getActivity(), false);
                    // Request code 30 makes handleImageResult read the URI from the CAMERA_PICTURE
                    // extra instead of getData().
                    this.startActivityForResult(intent, 30);
                }
                return true;
            }
        }

        // Other dialogs and unknown action ids fall through to the base class.
        return super.dispatchDialogAction(dialogId, dialogActionId, bundell);
    }

    @Override
    public void onImageSelected(int resId) {
        // show menu
        if(resId == AttributeManager.INSTANCE.getResourceId(2130971013)) {
            // Only the background icon's resource id opens this dialog, and any other id is
            // ignored; the dialog id and option ids here are the ones dispatchDialogAction matches
            // on.
            WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_SHARE_SKETCH_SELECT_BACKGROUND");
            // set pick photo title
            builder.setTitle(2131886720);
            DialogOption.Companion.Builder selectPhotoAction = DialogOption.createWithId("sg.caltevia.tpg4gvoice.SELECT_IMAGE");
            selectPhotoAction.setTitleRes(2131887501);
            builder.addOption(selectPhotoAction);
            WmcDialog dialog = builder.build();

            // check if supports camera
            if(Camera.getNumberOfCameras() > 0) {
                int shortAnimTime = CameraUtils.shortAnimTime;
                // The take-photo option is offered only on devices with at least one camera, and
                // it is enabled only while the current call is not muted.
                boolean isEnable = !CallUtils.isCurrentCallMuted();

                DialogOption.Companion.Builder takePhotoAction = DialogOption.createWithId("sg.caltevia.tpg4gvoice.TAKE_A_PHOTO");
                takePhotoAction.setTitleRes(2131887502);
                takePhotoAction.isEnable = isEnable;
                dialog.addOption(takePhotoAction);

            }
            //  show dialog
            WmcDialogHelper.showDialog(this, dialog);
        }
    }

    public final void resetDrawArea() {
        DrawArea area = this.getDrawArea();
        if(area != null) {
            // Clears the layer and then redraws every pending action, so the view always matches
            // the shared list after an undo or after missed updates. Without a draw area the clear
            // is skipped and drawActions receives null. The last argument tells the renderer
            // whether an image result is still waiting.
            area.clearLayer();
        }

        SharedSketchRenderer.drawActions(this.getDrawArea(), this.getActions(), this.pendingIntent != null);
    }

    public final List<EnrichedCallingSharedModuleAction> getActions() {
        // The manager is cast to its implementation to reach pendingActions, the list that every
        // redraw and undo check reads.
        return ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).pendingActions;
    }

    /**
     * Runs once the drawing container is laid out: the draw state and its draw area are created
     * at the container's size, with the selected color, strokes drawn on it come back through
     * onEvent, and the session's actions so far are drawn.
     */
    public final void setupDrawArea(@NonNull FrameLayout container) {
        // The layout callback may arrive after the fragment has gone away, and in that case
        // nothing is built.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        ImageEditState state = new ImageEditState();
        state.viewId = View.generateViewId();
        state.initDrawArea(requireContext(), true);
        state.imageOptions.color = this.selectedColor;
        container.addView(state.drawArea, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        state.updateArea(requireContext(), container);
        // Also set here because the area can be created after onResume has already run, so that
        // resume did not find a draw area to attach to.
        state.drawArea.listener2 = this;
        this.drawState = state;
        resetDrawArea();
    }

    public final DrawArea getDrawArea() {
        ImageEditState state = this.drawState;
        if(state == null) {
            return null;
        } else {
            return state.drawArea;
        }
    }

    public final void handleImageResult(int requestCode, Intent data) {
        // A null intent means there is no new result. A missing draw area returns before
        // pendingIntent is cleared, so the result stays pending for a later resume.
        if(data == null) {
            return;
        }
        DrawArea area = this.getDrawArea();
        if(area == null) {
            return;
        }

        Uri imageURI = null;

        // handle result according requestCode
        if(requestCode != 30){
            if(requestCode == 31) {
                imageURI = data.getData();
            }
        } else {
            imageURI = data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE");

        }

        this.selectedBackgroundColor = 0;
        // set the background with image
        GlideRequestBuilder builder = GlideRequestManager.with(area.getContext()).asBitmap();
        builder.load(imageURI);
        GlideRequestBuilder glideRequest = builder.apply(new GlideOptions2());
        // On success the bitmap is handed to a priority-6 background task guarded by a
        // WeakFragmentCheck constraint on this fragment; returning true tells Glide the listener
        // has consumed the resource.
        BaseGlideListener listener = new BaseGlideListener() {

            @Override
            public boolean onResourceReady(@NonNull Object resource, @NonNull Object obj, @NonNull Target target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                Bitmap bitmap1 = (Bitmap) resource;
                WmcTask.Builder builder = new WmcTask.Builder(SharedSketchFragment.this.logTag.concat(".processOnActivityResult"));
                builder.priority = 6;
                builder.setConstraints(WeakFragmentCheck.create(SharedSketchFragment.this));
                builder.setRunnable(new TaskRunnable8(SharedSketchFragment.this, bitmap1));
                ThreadManager.execute2(builder.build());
                return true;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException o, @NonNull Object obj, @NonNull Target target, boolean isFirstResource) {
                super.onLoadFailed(o, obj, target, isFirstResource);
                // Returning false lets Glide pass the failure on to its target as usual.
                return false;
            }
        };
        glideRequest.listener(listener);
        // The bitmap is requested at the draw area's current width and height.
        glideRequest.submit(area.getAreaWidth(), area.getAreaHeight());
        // Cleared only after the load has started, so the same result is not applied again on the
        // next resume.
        this.pendingIntent = null;
    }

    @Override
    public void onActionsLoaded(URI uri, List<EnrichedCallingSharedModuleAction> actions) {
    }

    @Override
    public void onActionsChanged(URI uri, List<EnrichedCallingSharedModuleAction> sharedActions) {
        // Converts each shared action to a controller on the calling thread, then hands the whole
        // list to a single UI-thread runnable.
        ArrayList<DrawAreaController> taskRunnables = new ArrayList<DrawAreaController>();

        for (EnrichedCallingSharedModuleAction action : sharedActions) {
            DrawAreaController controller = SharedSketchActionFactory.fromSharedAction(this.getDrawArea(), action);
            taskRunnables.add(controller);
        }

        this.runOnUiThread(new TaskRunnable8(this, taskRunnables));
    }

    @Override
    public void onDisconnected() {
    }

    public final void setToolbarVisible(boolean isVisible) {
        // Does nothing once the fragment has no view.
        if(this.getView() == null) {
            return;
        }

        View view = this.getView().findViewById(2131362056);
        if(!isVisible) {
            // 0 and 8 are View.VISIBLE and View.GONE; an animation plays only when the visibility
            // really changes, so repeated calls with the same flag do nothing.
            if(view.getVisibility() == 0) {
                view.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), 2130772020));
                view.setVisibility(8);
            }
        } else if(view.getVisibility() == 8) {
            view.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), 2130772009));
            view.setVisibility(0);
        }
    }

    public final void updateUndoActionState() {
        SharedActionLinearLayout sharedActionLayout = this.sharedActionLayout;
        if(sharedActionLayout == null) {
            UiLog.warn(this.logTag, "updateUndoActionState", "Unable to update undo action state");
            return;
        }

        int actionId = ScheduledJobService.undoActionId;
        List<EnrichedCallingSharedModuleAction> actions = this.getActions();
        int size = actions.size();
        boolean enable = true;
        int opCount = 0;
        int total = 0;

        // all actions
        for(int i = size - 1; i >= 0; --i) {
            EnrichedCallingSharedModuleAction sharedAction = actions.get(i);

            DrawAreaController controller = SharedSketchActionFactory.fromSharedAction(this.getDrawArea(), sharedAction);
            if(controller != null && ((BaseFlagEntry) controller).enabled) {
                if(controller instanceof NoOpDrawArea) {
                    ++opCount;
                } else if(controller.canUndo()) {
                    ++total;
                }
            }
        }

        // When every undoable action is matched by an undo marker there is nothing left to undo.
        // For example, 3 strokes and 3 markers disable undo, while 3 strokes and 2 markers keep it
        // enabled unless undoCount has reached 5. An empty list gives 0 == 0 and disables it.
        if(opCount == total) {
            enable = false;
        }

        sharedActionLayout.setActionEnable(actionId, !enable || this.undoCount >= 5 ? false : true);
    }

    @Override
    public void onEvent(SerializablePath path) {

        // Stroke width is stored relative to the draw area's width; e.g. a width value of 12 on a
        // 600-pixel area gives 0.02.
        float strokeWidthFinal = this.drawState.imageOptions.value / this.drawState.drawArea.getAreaWidth();

        // construct DrawsSketchAction object
        BaseFlagEntry action
                = new DrawSketchAction(path, this.drawState.imageOptions.color, strokeWidthFinal, true);
        DrawArea view = this.getDrawArea();


        if (view == null) {
            UiLog.error(action.label, "commitAction", "Draw are is invalid");
        } else {
            SharedSketchAndMapController manager = SharedSketchAndMapManager.getInstance();

            EnrichedCallingSharedModuleAction sharedAction = SharedSketchActionFactory.toSharedAction(view, action);

            // call shared sketch manage publish event
            ((SharedSketchAndMapManagerImpl) manager).sendSharedSketchAction(sharedAction);
        }
        // A new stroke lowers the undo count by one and never below 0, which can re-enable undo
        // after the limit of 5 was reached.
        this.undoCount = Math.max(--this.undoCount, 0);

        this.updateUndoActionState();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle value = savedInstanceState != null ? savedInstanceState : null;
        if(value != null) {
            // Reads back what onSaveInstanceState wrote; a missing image key falls back to -1,
            // meaning no background image.
            this.undoCount = value.getInt("shared_undo_count_saved_bundle" , 0);
            this.selectedColor = value.getInt("shared_selected_color_saved_bundle", 0);
            this.selectedBackgroundColor = value.getInt("shared_selected_background_color_saved_bundle", 0);
            this.selectedBackgroundImage = value.getInt("shared_selected_background_image_saved_bundle", -1);
        }

        // Without a view none of the toolbar or drawing setup can run.
        if(this.getView()== null) {
            return;
        }

        this.colorPicker = (ColorPickerView)this.getView().findViewById(2131362057);

        View v = this.getView().findViewById(2131363106);
        v.setOnClickListener(new ClickDispatcher4(v));
        this.sharedActionLayout = (SharedActionLinearLayout)this.getView().findViewById(2131362508);

        List<ActionItem> actionItems = new ArrayList<>();
        int actionId = ScheduledJobService.undoActionId;
        // The toolbar gets three actions: undo, color (showing the currently selected color) and
        // background; their ids are the ones matched in onItemChecked and onColorSelected.
        actionItems.add(new IconAction(actionId, 2131888170,  AttributeManager.INSTANCE.getResourceId(2130971019), false));

        actionId = ScheduledJobService.colorActionId;
        SharedActionColor action = new SharedActionColor(actionId, 2131888168 ,this.selectedColor, true);
        actionItems.add(action);

        actionId = ScheduledJobService.backgroundActionId;
        actionItems.add(new IconAction(actionId, 2131888167, AttributeManager.INSTANCE.getResourceId(2130971013), true));
        this.sharedActionLayout.setActions(actionItems);


        FrameLayout frameLayout = (FrameLayout) this.getView().findViewById(2131362172);
        // enable drawing cache
        frameLayout.setDrawingCacheEnabled(true);
        AnimationHelper helper = new AnimationHelper();
        // Defers the rest of the drawing setup until frameLayout has been laid out.
        helper.waitForLayout(frameLayout, false, new PipInsetsCallback(this, frameLayout));

    }

    @Override
    public void onActivityResult(int reqCode, int valCode, Intent intent) {
        UiLog.debug(this.logTag, "onActivityResult", StringConcatUtil.concatParts("request code: ", reqCode, " result code: ", valCode, " data: ").append(intent).toString());
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored and leave any earlier
        // pending result in place.
        if(valCode != -1) {
            return;
        }

        // Only stored here; onResume applies it through handleImageResult.
        this.pendingRequestCode = reqCode;
        this.pendingIntent = intent;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131558860, container, false);
    }

    // cancel register and listener
    @Override
    public void onPause() {
        SharedSketchAndMapManagerImpl manager = (SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance();
        Objects.requireNonNull(manager);
        UiLog.debug("SharedSketchAndMapManager", "unsubscribeSharedSketchActionsEvent", "");
        // Stops action-change callbacks from reaching this fragment while it is paused; onResume
        // adds it back.
        if(manager.sketchActionListeners.contains(this)) {
            manager.sketchActionListeners.remove(this);
        }

        if(this.drawState != null) {
            DrawArea drawArea = this.drawState.drawArea;
            if(drawArea != null) {
                drawArea.listener2 = null;
            }
        }

        if(this.sharedActionLayout != null) {
            (this.sharedActionLayout).listener = null;
        }

        if(this.colorPicker != null) {
            (this.colorPicker).listener = null;
        }

        // Records how many actions existed at pause so onResume can tell whether new ones arrived;
        // an empty list records 0.
        if(this.getActions().isEmpty()) {
            this.savedActionCount = 0;
        } else {
            this.savedActionCount = this.getActions().size();
        }

        super.onPause();
    }

    // register and listener
    @Override
    public void onResume() {
        SharedSketchAndMapManagerImpl manager = (SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance();
        Objects.requireNonNull(manager);
        UiLog.debug("SharedSketchAndMapManager", "subscribeSharedSketchActionsEvent", "");
        // The contains check keeps this fragment from being registered twice.
        if (!manager.sketchActionListeners.contains(this)) {
            manager.sketchActionListeners.add(this);
        }

        if(this.drawState != null) {
            DrawArea drawArea = this.drawState.drawArea;
            if(drawArea != null) {
                drawArea.listener2 = this;
            }
        }

        if(this.sharedActionLayout != null) {
            (this.sharedActionLayout).listener = this;
        }

        if(this.colorPicker != null) {
            (this.colorPicker).listener = this;
        }


        // redraw when actions arrived while paused
        if (this.savedActionCount != -1 && this.getActions().size() > this.savedActionCount) {
            // Only a list that grew since the pause triggers the full redraw.
            this.resetDrawArea();
        }

        // Runs on every resume; with no stored result pendingIntent is null and the call returns
        // at once.
        this.handleImageResult(this.pendingRequestCode, this.pendingIntent);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys match the ones read back in onActivityCreated.
        outState.putInt("shared_undo_count_saved_bundle", this.undoCount);
        outState.putInt("shared_selected_color_saved_bundle", this.selectedColor);
        outState.putInt("shared_selected_background_color_saved_bundle", this.selectedBackgroundColor);
        outState.putInt("shared_selected_background_image_saved_bundle", this.selectedBackgroundImage);
        super.onSaveInstanceState(outState);
    }

    // set draw color and background
    // set selected icon action
    @Override
    public void onItemChecked(ActionItem actionIcon, boolean isChecked) {
        UiLog.debug(this.logTag, "onSharedActionClicked", "onSharedActionSelected. action: " + actionIcon + " | isSelected: " + isChecked);
        if(actionIcon.getId() == ScheduledJobService.undoActionId) {

            if(!this.getActions().isEmpty()) {
                int counter = 0;

                // count own undoable actions, newest first
                for(int i = this.getActions().size() - 1; i >= 0; --i) {
                    EnrichedCallingSharedModuleAction sharedAction = this.getActions().get(i);
                    if(sharedAction.isIncoming()) {
                        continue;
                    }

                    DrawAreaController controller = SharedSketchActionFactory.fromSharedAction(this.getDrawArea(), sharedAction);

                    if(controller == null || !controller.canUndo()) {
                        continue;
                    }

                    ++counter;
                    // Counting stops at 2; below, only whether the count is non-zero matters.
                    if(counter == 2) {
                        break;
                    }
                }

                // Undo removes nothing from the list. It sends a NoOpDrawArea marker, converted
                // without a draw area, as a new shared action and then redraws everything from the
                // list.
                if(counter != 0) {
                    ++this.undoCount;
                    NoOpDrawArea action = new NoOpDrawArea(true);

                    SharedSketchAndMapController manager = SharedSketchAndMapManager.getInstance();
                    EnrichedCallingSharedModuleAction sharedAction = SharedSketchActionFactory.toSharedAction(null, action);

                    ((SharedSketchAndMapManagerImpl)manager).sendSharedSketchAction(sharedAction);
                    this.resetDrawArea();
                }
            } else {
                UiLog.debug(this.logTag, "undoMyLastAction", "No actions to undo");
            }

            // Runs in both branches so the undo button reflects the new count and markers.
            this.updateUndoActionState();
        }else {
            int c = ScheduledJobService.colorActionId;
            // Color and background share one picker, which is reloaded with the matching palette
            // and the current selection before the toolbar is shown.
            if(actionIcon.getId() == c || actionIcon.getId() == ScheduledJobService.backgroundActionId) {
                if(actionIcon.getId() == c) {
                    (this.colorPicker).setColorPicker(2130903123);
                    this.colorPicker.setSelectedColor(this.selectedColor, 255);

                } else if(actionIcon.getId() == ScheduledJobService.backgroundActionId) {
                    (this.colorPicker).setColorPicker(AttributeManager.INSTANCE.getResourceId(2130971022));
                    // A chosen background image takes priority over the stored background color.
                    if(this.selectedBackgroundImage != -1) {
                        (this.colorPicker).setSelectedImage(this.selectedBackgroundImage);
                    } else {
                        (this.colorPicker).setSelectedColor(this.selectedBackgroundColor, 255);
                    }
                }

                this.setToolbarVisible(isChecked);
                // When the action is unchecked the toolbar hides and the stroke color is reset
                // from the value shown on the color action.
                if(!isChecked) {
                    this.drawState.imageOptions.color = this.sharedActionLayout.getActionColorValue(c);
                    return;
                }

            }
        }
    }


    static {
        DEFAULT_ACTION = 0;
    }
}
