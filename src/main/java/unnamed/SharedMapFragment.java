/*
 * Shows a shared map during a call and keeps it in step with the session's shared actions.
 * onActivityCreated wires the action board, colour picker and child map fragment. onMapReady then
 * configures the map, adds the user's own position when the manager has one, and replays the
 * manager's pending actions through drawSharedMapActions. In drawing mode onTouch builds a stroke
 * and commits it on release, map taps commit markers, and undo removes the newest own mergeable
 * action. The actions list holds everything drawn, while toolMode, pendingBounds and undoCount
 * decide the allowed gestures, camera moves and whether undo is enabled.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.ui.SharedActionLinearLayout;
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorPickerView;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class SharedMapFragment extends BaseFragment implements SharedActionListener, ColorPickerListener, ActionSelectionListener, View.OnTouchListener,
        GoogleMapWrapper.OnMyLocationClickListener, GoogleMapWrapper.OnMapClickListener, EnrichedCallingActionListener, GoogleMapWrapper.OnMarkerClickListener {
    /**
     * Sentinel compared with the last touch coordinates in onTouch; a stored X or Y of exactly 0
     * stops move events from extending the stroke.
     */
    public static final int NO_ACTION = 0;

    public GoogleMapWrapper googleMap;
    /**
     * Bounds received from a peer that are not yet applied to the camera. moveToNewBounds keeps
     * them while a stroke is in progress or drawing mode is on, and clears them once the camera
     * animates there.
     */
    public LatLngBounds pendingBounds;

    public boolean cameraMoving;
    /**
     * Last screen position that added a point to the stroke; move events closer than 10 pixels on
     * both axes are ignored.
     */
    public float lastTouchX;
    public float lastTouchY;

    public int toolMode = 1;// 1 = map navigation, 2 = drawing
    /**
     * Counts own undos. Undo stays enabled only while this is below 5, and each finished mergeable
     * stroke lowers it by one, never below 0.
     */
    public int undoCount;
    /**
     * Size of the manager's pending action list at the last onPause, so onResume draws only the
     * actions that arrived while paused.
     */
    public int previousActionCount = 0;

    public MapHostFragment mapFragment;

    public SharedMapMarker myPosition;
    public SharedMapMarker otherPosition;

    /**
     * Stroke being built between touch down and touch up; null when no drawing gesture is active.
     */
    public BaseSharedAction inProgressAction;

    public View showAllButton;
    public ColorPickerView colorPicker;
    public SharedActionLinearLayout actionLayout;
    public int currentColor = SketchConstants.secondaryColor;
    /**
     * Bounds the camera was last moved to, saved with the instance state and used as the start of
     * incoming bounds actions.
     */
    public LatLngBounds currentBounds;

    /**
     * Every action drawn on the map, oldest first; undo and the undo-state checks scan it from the
     * end. It is a copy-on-write list, so each change copies the backing array.
     */
    public List<BaseSharedAction> actions = new CopyOnWriteArrayList<>();

    /**
     * Runs once the map is available. The list is cleared and the map wiped because everything is
     * redrawn from the manager's state. The own position is added before the pending actions, so a
     * peer marker among them can fit both markers on screen at once.
     */
    @Override
    public void onMapReady(GoogleMapWrapper googleMap) {
        this.googleMap = googleMap;
        actions.clear();
        this.googleMap.setTrafficEnabled(false);
        UiSettingsWrapper uiSettings = this.googleMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        // Each remote call into the settings delegate can throw RemoteException, which is rethrown
        // as an unchecked RemoteRuntimeException, so a failed call aborts onMapReady.
        try {
            ((BooleanFlagService) uiSettings.delegate).setArchived(false);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
        try {
            ((BooleanFlagService) uiSettings.delegate).setVibrate(false);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
        try {
            ((BooleanFlagService) uiSettings.delegate).setRead(false);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        this.googleMap.setInfoWindowAdapter(new InfoRowViewFactory(LayoutInflater.from(COMLibApp.getContext())));
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.setOnMyLocationClickListener(this);
        this.googleMap.setOnMapClickListener(this);
        // Removes anything already on the map before the own marker and the pending actions are
        // drawn again.
        try {
            this.googleMap.viewDelegate.clear();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }

        if (((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).geoUri != null) {
            UiLog.debug(logTag, "onMapReady", "My position available. Adding Me action to list.");

            double latitude = ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).geoUri.getLatitude();
            double longitude = ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).geoUri.getLongitude();
            LatLng myLocation = new LatLng(latitude, longitude);
            myPosition = new SharedMapMarker(myLocation, true);
            myPosition.setUri(AppUtils.getMyUri());
            actions.add(myPosition);
            cameraMoving = true;
            myPosition.draw(this.googleMap);

            // Fits both markers only if the peer marker already exists; otherwise showUsOnMap just
            // logs and returns false.
            showUsOnMap();
        }
        drawSharedMapActions(getSharedActions());
        // Undo is enabled only when an own mergeable action exists and fewer than 5 undos have
        // been made.
        if (actionLayout != null) {
            actionLayout.setActionEnable(SharedMapActionIds.UNDO_ACTION, hasUndoableAction() && undoCount < 5);
        }

        // Applies the gesture settings for the current toolMode, which may have been restored from
        // saved state.
        refreshState();
    }

    /**
     * Picking a colour closes the tool panel and switches to drawing with that colour, read back
     * from the board after it is set. moveToNewBounds then runs in drawing mode, so any pending
     * peer bounds stay pending behind the show-all button.
     */
    @Override
    public void onColorSelected(int color) {
        actionLayout.setActionColorValue(SharedMapActionIds.COLOR_ACTION, color);
        setToolsVisible(false);
        actionLayout.setActionSelected(SharedMapActionIds.DRAW_ACTION, true);
        currentColor = actionLayout.getActionColorValue(SharedMapActionIds.COLOR_ACTION);
        toolMode = 2;
        refreshState();
        moveToNewBounds();
    }

    /**
     * The map's colour picker holds colours only.
     */
    @Override
    public void onImageSelected(int resId) {
    }

    /**
     * Toggles the tapped marker's info window: it is hidden if shown and shown otherwise.
     */
    @Override
    public boolean onMarkerClick(ListItem3 marker) {
        boolean infoWindowShown;
        try {
            infoWindowShown = marker.delegate.isInfoWindowShown();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
        if (infoWindowShown) {
            try {
                marker.delegate.hideInfoWindow();
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        } else {
            marker.showInfoWindow();
        }

        // The event is consumed so the default marker behaviour does not undo the toggle.
        return true;
    }

    /**
     * Converts each shared action through MapActionFactory, skipping those it returns null for,
     * and applies each by kind. Bounds actions record the current bounds as their start and queue
     * their end bounds. SharedMapAction entries are undo requests, from self or the peer. Markers
     * update the own or peer position and refit the camera. Anything else is just drawn. Queued
     * bounds are applied once after the loop, so only the last one queued takes effect.
     */
    public final void drawSharedMapActions(List<EnrichedCallingSharedModuleAction> sharedMapActions) {
        UiLog.debug(logTag, "drawSharedMapActions", StringBuilderUtils.builderOf("Building ").append(sharedMapActions.size()).append(" actions").toString());
        for (EnrichedCallingSharedModuleAction sharedAction : sharedMapActions) {
            BaseSharedAction action = MapActionFactory.getAction(sharedAction);
            if (action == null) {
                continue;
            }

            if (action instanceof SharedMapBoundsAction) {
                SharedMapBoundsAction sharedMapBoundsAction = (SharedMapBoundsAction) action;
                sharedMapBoundsAction.startBounds = currentBounds;
                pendingBounds = sharedMapBoundsAction.endBounds;
            } else if (action instanceof SharedMapAction) {
                // An own undo request removes the newest own undoable action through
                // undoMyLastAction.
                if (action.mine) {
                    undoMyLastAction();
                } else {
                    if (!actions.isEmpty()) {
                        // Peer undo scans from the newest action and stops at the first peer
                        // mergeable action. It removes that action only if canUndo succeeds, and
                        // older peer actions are not tried.
                        for (int index = actions.size() - 1; index >= 0; index--) {
                            BaseSharedAction otherAction = actions.get(index);
                            if (!otherAction.mine && otherAction.isMergeable()) {
                                if (otherAction.canUndo(googleMap)) {
                                    actions.remove(otherAction);
                                }
                                break;
                            }
                        }
                    } else {
                        UiLog.debug(logTag, "undoOtherLastAction", "No actions to undo");
                    }
                }
            } else if (action instanceof SharedMapMarker) {
                if (action.mine) {
                    myPosition = (SharedMapMarker) action;
                    myPosition.setUri(AppUtils.getMyUri());
                } else {
                    // A peer marker is kept only while a session exists, since its uri comes from
                    // the session's peer. Without a session the marker is still drawn and added,
                    // but otherPosition is left unchanged.
                    if (((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).currentSession != null) {
                        otherPosition = (SharedMapMarker) action;
                        otherPosition.setUri(((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).currentSession.getPeer());
                    }
                }
                // The camera is refitted for each marker, so a batch holding both markers ends
                // fitted to both.
                cameraMoving = true;
                action.draw(googleMap);
                showUsOnMap();
            } else {
                action.draw(googleMap);
            }
            // The action is appended only after its own handling, so an undo request never finds
            // itself when searching the list.
            actions.add(action);

        }
        moveToNewBounds();
    }

    /**
     * Drawing is handed to DrawActionsTask on the UI thread rather than done in this callback.
     */
    @Override
    public void onActionsLoaded(URI URI, List<EnrichedCallingSharedModuleAction> actions) {
        runOnUiThread(new DrawActionsTask(this, actions));
    }

    @Override
    public void onActionsUpdated(URI uri, List<EnrichedCallingSharedModuleAction> list) {
    }

    /**
     * Returns the manager's pending list itself, not a copy; onPause and onResume rely on its
     * growing size to find new actions.
     */
    public final List<EnrichedCallingSharedModuleAction> getSharedActions() {
        return ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).pendingActions;
    }

    /**
     * A tap places an own marker at the tapped point and draws, records and commits it, in that
     * order.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        SharedMapActionMarker marker = new SharedMapActionMarker(latLng, true);
        marker.draw(googleMap);
        actions.add(marker);
        marker.commitAction(googleMap);
    }

    /**
     * Converts a screen point to map coordinates through the current projection, rounding to whole
     * pixels first; for example, (10.4, 20.6) becomes (10, 21). Returns null before the map is
     * ready.
     */
    public final LatLng screenToLatLng(float x, float y) {
        if (googleMap != null) {
            CameraIdHolder projection = googleMap.getProjection();
            Point point = new Point(Math.round(x), Math.round(y));
            try {
                return ((ProjectionDelegate) projection.value).fromScreenLocation(new RemoteObjectWrapper(point));
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        } else {
            return null;
        }
    }

    /**
     * True when any own mergeable action is in the list. It checks only ownership and isMergeable,
     * not canUndo.
     */
    public final boolean hasUndoableAction() {
        for (int index = actions.size() - 1; index >= 0; index--) {
            BaseSharedAction action = actions.get(index);
            if (action.mine && action.isMergeable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies pendingBounds only in navigation mode with no stroke in progress. There the camera
     * animates over 100 ms with gestures disabled, currentBounds is updated, the show-all button
     * is hidden and the pending bounds are cleared. While drawing, the bounds stay pending and the
     * show-all button is shown instead.
     */
    public final void moveToNewBounds() {
        LatLngBounds newBounds = pendingBounds;
        if (newBounds != null && googleMap != null) {
            UiLog.debug(logTag, "moveToNewBounds", "Moving to new bounds " + newBounds);
            boolean performAnimation = false;

            if (inProgressAction != null) {
                pendingBounds = newBounds;
            } else if (toolMode == 2) {
                pendingBounds = newBounds;
                // 0 is View.VISIBLE.
                showAllButton.setVisibility(0);
                showAllButton.setOnClickListener(new ClickDispatcher3(this));
            } else {
                if (googleMap == null) {
                    pendingBounds = newBounds;
                } else {
                    cameraMoving = true;
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    ResultListenerWrapper cameraUpdate = CameraUpdates.newLatLngBounds(newBounds, 0);
                    try {
                        googleMap.viewDelegate.animateCameraWithDurationAndCallback(new WrappedObject(cameraUpdate.delegate), 100, null);
                    } catch (RemoteException e) {
                        throw new RemoteRuntimeException(e);
                    }
                    currentBounds = newBounds;
                    performAnimation = true;
                }
            }

            if (performAnimation) {
                // 8 is View.GONE; clearing pendingBounds stops the camera from animating to the
                // same bounds again.
                showAllButton.setVisibility(8);
                pendingBounds = null;
            }
        }
    }

    /**
     * Switches the two delegate flags by tool mode: the case commented as drawing turns both off,
     * and the other case turns them on. Does nothing before the map exists or for any other value.
     */
    public final void refreshState() {
        if (googleMap == null) {
            UiLog.debug(logTag, "refreshState", "Impossible to get google map. mGoogleMap= null");
            return;
        }

        switch (EnumValues.previousOrdinal(toolMode)) {
            case 0:
                UiSettingsWrapper uiSettings1 = googleMap.getUiSettings();
                try {
                    ((BooleanFlagService) uiSettings1.delegate).setAutoSave(true);
                } catch (RemoteException e) {
                    throw new RemoteRuntimeException(e);
                }
                UiSettingsWrapper uiSettings2 = googleMap.getUiSettings();
                try {
                    ((BooleanFlagService) uiSettings2.delegate).setDisplayed(true);
                } catch (RemoteException e) {
                    throw new RemoteRuntimeException(e);
                }
                break;
            case 1: // DRAWING
                UiSettingsWrapper uiSettings3 = googleMap.getUiSettings();
                try {
                    ((BooleanFlagService) uiSettings3.delegate).setAutoSave(false);
                } catch (RemoteException e) {
                    throw new RemoteRuntimeException(e);
                }
                UiSettingsWrapper uiSettings4 = googleMap.getUiSettings();
                try {
                    ((BooleanFlagService) uiSettings4.delegate).setDisplayed(false);
                } catch (RemoteException e) {
                    throw new RemoteRuntimeException(e);
                }
                break;
        }
    }

    /**
     * Shows or hides the colour tool panel, animating only when the visibility actually changes;
     * does nothing once the fragment has no view.
     */
    public final void setToolsVisible(boolean checked) {
        if (getView() == null) {
            return;
        }

        View toolsContainer = getView().findViewById(R.id.shared_map_tools_container);
        if (!checked) {
            if (toolsContainer.getVisibility() == View.VISIBLE) {
                toolsContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.options_transition_from_identity_out));
                toolsContainer.setVisibility(View.GONE);
            }
        } else if (toolsContainer.getVisibility() == View.GONE) {
            toolsContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.options_transition_from_identity_in));
            toolsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the camera, without animation and with SharedMapActionIds.PADDING, to the smallest
     * bounds holding both markers, and records those bounds as currentBounds even without a map.
     * Returns false and only logs when either marker is missing, which the show-us button turns
     * into a dialog.
     */
    public final boolean showUsOnMap() {
        if (otherPosition != null && myPosition != null) {
            UiLog.debug(logTag, "showUsOnMap", StringBuilderUtils.builderOf("Animate camera to show the positions. mGoogleMap: ").append(googleMap).toString());
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(myPosition.options.position);
            boundsBuilder.include(otherPosition.options.position);
            currentBounds = boundsBuilder.build();
            if (googleMap != null) {
                ResultListenerWrapper cameraUpdate = CameraUpdates.newLatLngBounds(boundsBuilder.build(), SharedMapActionIds.PADDING);
                try {
                    googleMap.viewDelegate.moveCamera(new WrappedObject(cameraUpdate.delegate));
                } catch (RemoteException e) {
                    throw new RemoteRuntimeException(e);
                }
            }

            return true;
        }
        DebugLog.debugWithFlag(StringBuilderUtils.builderOf("Discarding show us on map. Nullity - mMyPosition: ").append(myPosition == null).append(" | mOtherPosition: "), otherPosition == null, logTag, "showUsOnMap");
        return false;
    }

    /**
     * Removes the newest own action that is mergeable and passes canUndo, counts the undo, and
     * commits a new own SharedMapAction with no map. Returns whether another own mergeable action
     * remains, so callers can set the undo button from the result; returns false when nothing was
     * removed.
     */
    public final boolean undoMyLastAction() {
        if (actions.isEmpty()) {
            UiLog.debug(logTag, "undoMyLastAction", "No actions to undo");
        } else {
            BaseSharedAction actionToUndo = null;
            for (int index = actions.size() - 1; index >= 0; index--) {
                BaseSharedAction action = actions.get(index);
                if (action.mine && action.isMergeable() && action.canUndo(googleMap)) {
                    actionToUndo = action;
                    break;
                }
            }

            if (actionToUndo != null) {
                actions.remove(actionToUndo);
                undoCount++;
                new SharedMapAction(true).commitAction(null);
                return hasUndoableAction();
            }
        }

        return false;
    }

    /**
     * Restores toolMode, undoCount and currentColor from the saved MapRoute, where they sit in its
     * travelMode, routeId and flags fields. Once the view exists, it subscribes for actions, finds
     * or creates the child map fragment, and builds the four-item action board and colour picker
     * from the restored colour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            ServiceInitializer.initialize(getContext());
            MapRoute bundle = savedInstanceState.getParcelable("shared_map_saved_bundle");
            if (bundle != null) {
                toolMode = bundle.travelMode;
                undoCount = bundle.routeId;
                currentColor = bundle.flags;
            }
        }

        if (getView() != null) {

            ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).subscribeSharedMapActionsEvent(this);

            showAllButton = getView().findViewById(R.id.show_all_btn);
            // Reuses a child map fragment the fragment manager restored, so a recreated fragment
            // does not add a second map.
            mapFragment = (MapHostFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
            if (mapFragment == null) {
                mapFragment = new MapHostFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
            }

            getView().post(new TaskDispatcher(this));
            actionLayout = (SharedActionLinearLayout) getView().findViewById(R.id.shared_action_board);
            ArrayList<ActionItem> actions = new ArrayList<>();
            actions.add(new IconAction(SharedMapActionIds.UNDO_ACTION, R.string.action_undo_label, AttributeManager.INSTANCE.getResourceId(R.attr.sketch_undo_selector), false));
            actions.add(new IconAction(SharedMapActionIds.DRAW_ACTION, R.string.action_draw_label, AttributeManager.INSTANCE.getResourceId(R.attr.sketch_draw_selector), true));
            // The colour item starts with currentColor, which may come from saved state.
            actions.add(new SharedActionColor(SharedMapActionIds.COLOR_ACTION, R.string.action_color_label, currentColor, true));
            actions.add(new IconAction(SharedMapActionIds.SHOW_US_ACTION, R.string.shared_map_show_us_label, AttributeManager.INSTANCE.getResourceId(R.attr.sketch_show_us_selector), false));
            actionLayout.setActions(actions);
            colorPicker = (ColorPickerView) getView().findViewById(R.id.color_selector);
            colorPicker.setColorPicker(R.array.wmc_chat_sound_colors);
            colorPicker.setSelectedColor(currentColor, 255);
            View okButton = getView().findViewById(R.id.ok_btn);
            okButton.setOnClickListener(new OkButtonClickListener(okButton));
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shared_map_fragment, container, false);
    }

    /**
     * Detaches the map's info window adapter and listeners before destruction, so the map no
     * longer calls back into this fragment.
     */
    @Override
    public void onDestroy() {
        if (googleMap != null) {
            googleMap.setInfoWindowAdapter(null);
            googleMap.setOnMarkerClickListener(null);
            googleMap.setOnMyLocationClickListener(null);
            googleMap.setOnMapClickListener(null);
        }

        super.onDestroy();
    }

    /**
     * Stops receiving shared actions and detaches the board, picker and touch listeners. It then
     * records how many pending actions exist, so onResume can draw only the ones that arrive while
     * paused.
     */
    @Override
    public void onPause() {

        SharedSketchAndMapManagerImpl manager = (SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance();
        UiLog.debug("SharedSketchAndMapManager", "unsubscribeSharedMapActionsEvent", "");
        if (manager.mapActionListeners.contains(this)) {
            manager.mapActionListeners.remove(this);
        }

        if (actionLayout != null) {
            actionLayout.listener = null;
        }

        if (colorPicker != null) {
            colorPicker.listener = null;
        }
        if (mapFragment != null) {
            mapFragment.container.touchListener = null;
        }

        previousActionCount = getSharedActions().isEmpty() ? 0 : getSharedActions().size();
        super.onPause();
    }

    /**
     * Re-subscribes and reattaches listeners, then draws the pending actions added since onPause.
     * With 3 actions at pause and 5 now, subList(3, 5) draws the last two. Nothing is drawn if the
     * count did not grow.
     */
    @Override
    public void onResume() {
        ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).subscribeSharedMapActionsEvent(this);

        if (actionLayout != null) {
            actionLayout.listener = this;
        }

        if (colorPicker != null) {
            colorPicker.listener = this;
        }
        if (mapFragment != null) {
            mapFragment.container.touchListener = this;
        }

        int currentActionsCount = getSharedActions().size();
        if (currentActionsCount > previousActionCount) {
            drawSharedMapActions(getSharedActions().subList(previousActionCount, currentActionsCount));
        }

        super.onResume();
    }

    /**
     * Saves the tool mode, drawn actions, undo count, bounds, colour and both markers into one
     * parcelable MapRoute; onActivityCreated reads back toolMode, undoCount and currentColor.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("shared_map_saved_bundle", new MapRoute(toolMode, actions, undoCount, currentBounds, currentColor, myPosition, otherPosition));
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds strokes from raw touches and returns false, so the event is not consumed.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        LatLng coordinate;

        switch (event.getAction()) {
            // Down records the start point and, in the mode commented as drawing, starts a new
            // SharedDrawingAction there.
            case 0: // ACTION_DOWN
                lastTouchY = event.getY();
                lastTouchX = event.getX();
                if (googleMap == null) {
                    UiLog.debug(logTag, "handleActionDown", "Impossible to get google map. mGoogleMap= null");
                } else {
                    coordinate = screenToLatLng(lastTouchX, lastTouchY);
                    if (EnumValues.previousOrdinal(toolMode) == 1) {
                        inProgressAction = new SharedDrawingAction(googleMap, coordinate, currentColor, false, true);
                    }
                }
                break;
            // Up and cancel end the stroke in the same way. A mergeable stroke lowers undoCount by
            // one, floored at 0; for example, 5 becomes 4 and re-enables undo. In drawing mode the
            // stroke is recorded and committed, and any peer bounds queued meanwhile are applied;
            // otherwise the stroke is dropped.
            case 1: // ACTION_UP
            case 3: // ACTION_CANCEL
                if (inProgressAction != null) {
                    if (inProgressAction.isMergeable()) {
                        undoCount = Math.max(--undoCount, 0);
                        if (actionLayout != null) {
                            actionLayout.setActionEnable(SharedMapActionIds.UNDO_ACTION, undoCount < 5);
                        }
                    }
                    switch (EnumValues.previousOrdinal(toolMode)) {
                        case 0: // LOCATION
                            inProgressAction = null;
                            break;
                        case 1: // DRAWING
                            actions.add(inProgressAction);
                            inProgressAction.commitAction(googleMap);
                            inProgressAction = null;
                            moveToNewBounds();
                            break;
                    }
                }
                break;
            case 2: // ACTION_MOVE
                if (EnumValues.previousOrdinal(toolMode) == 1 && inProgressAction != null) {
                    // A stored coordinate of exactly 0 counts as no start point, so the move is
                    // ignored.
                    if (lastTouchY == NO_ACTION || lastTouchX == NO_ACTION) {
                        break;
                    }
                    // Adds a point only after a move of more than 10 pixels on either axis. From
                    // (100, 100), a move to (105, 112) adds a point and becomes the new reference,
                    // while (105, 108) is ignored.
                    if (Math.abs(lastTouchY - event.getY()) > 10 || Math.abs(lastTouchX - event.getX()) > 10) {
                        coordinate = screenToLatLng(event.getX(), event.getY());
                        inProgressAction.updatePoint(googleMap, coordinate);
                        lastTouchY = event.getY();
                        lastTouchX = event.getX();
                    }
                }
                break;
        }

        return false;
    }

    /**
     * Handles the action board. Undo sets its own enabled state from the result. Draw toggles
     * between drawing, which stops any camera animation and takes the board's colour, and
     * navigation. The colour item shows or hides the picker and leaves drawing when deselected.
     * Show-us fits both markers; when one is missing and the fragment is alive, it shows a
     * confirmation dialog and returns before the state refresh.
     */
    @Override
    public void onItemChecked(ActionItem action, boolean isSelected) {
        UiLog.debug(logTag, "onSharedActionClicked", "onSharedActionSelected. action: " + action + " | isSelected: " + isSelected);

        if (action.getId() == SharedMapActionIds.UNDO_ACTION) {
            boolean hasUndoAction = undoMyLastAction();
            if (actionLayout != null) {
                actionLayout.setActionEnable(action.getId(), hasUndoAction && undoCount < 5);
            }
        } else if (action.getId() == SharedMapActionIds.DRAW_ACTION) {
            setToolsVisible(false);
            if (isSelected) {
                try {
                    googleMap.viewDelegate.stopAnimation();
                } catch (RemoteException e) {
                    throw new RemoteRuntimeException(e);
                }
                currentColor = actionLayout.getActionColorValue(SharedMapActionIds.COLOR_ACTION);
                toolMode = 2;
            } else {
                toolMode = 1;
            }
        } else if (action.getId() == SharedMapActionIds.COLOR_ACTION) {
            setToolsVisible(isSelected);
            if (!isSelected) {
                toolMode = 1;
            }
        } else if (action.getId() == SharedMapActionIds.SHOW_US_ACTION && !showUsOnMap()) {
            if (CompatUtils.isFragmentAlive(this)) {
                WmcDialog.DialogBuilders.Builder dialogBuilder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.CHAT_GROUP_SHOW_US_ON_MAP", R.string.shared_map_show_us_dialog_text, R.string.shared_map_show_us_dialog_message);
                DialogAction.Companion.Builder actions = DialogAction.positive();
                actions.setTitleRes(R.string.dialog_button_yes);
                dialogBuilder.addAction(actions);
                WmcDialogHelper.showDialog(this, dialogBuilder.build());
            }

            return;
        }

        // Reapplies gestures for the new mode and, if back in navigation, moves to any bounds
        // queued while drawing.
        refreshState();
        moveToNewBounds();
    }

    /**
     * Board callback with nothing to do for the map.
     */
    @Override
    public void onSharedActionNone(int actionId) {
    }
}
