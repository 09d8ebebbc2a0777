/*
 * Lets the user pick favourite stickers from their sticker packages, with exactly three needed
 * before Done saves them. onActivityCreated restores or seeds the set of selected sticker ids,
 * sets up the toolbar counter and builds an expandable package list; onClick toggles one sticker
 * in that set and refreshes the toolbar and the package row. Done resolves the ids through
 * StickerManagerImpl, stores their identifiers under the favourite_stickers preference and
 * finishes the activity. The fragment is a catalog listener only between onResume and onPause, and
 * onSaveInstanceState keeps the selection and the expanded package rows across recreation.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class StickerPickerFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener, StringIntCallback {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Created in onActivityCreated, only when the view exists; onClick and onSaveInstanceState
     * read it.
     */
    public StickerPickerAdapter stickerAdapter;

    /** Contains all stickers unique identifiers that are currently selected by the user. */
    public Set<String> selectedIds = new HashSet<>();

    /**
     * Selection cap, set to 3 in onActivityCreated; Done is enabled only when the selection size
     * equals it.
     */
    public int maxSelection;

    public StickerPickerFragment() {
        logTag = "StickerPickerFragment";
    }

    /**
     * Catalog callback: states other than 5 are ignored, as are unknown packages and containers
     * without a category; otherwise a TaskRunnable2 holding this fragment and the container is
     * passed to runOnUiThread.
     */
    @Override
    public void onResult3(@NonNull String packageId, int newState) {
        if (newState != 5) {
            return;
        }

        EventRecord model = ((StickerManagerImpl) StickerManager.getInstance()).getPackageContainer(packageId);
        if (model == null || model.category == null) {
            return;
        }

        runOnUiThread(new TaskRunnable2(this, model));
    }

    /**
     * Returns the user's sticker packages whose package state is 5.
     */
    public final List<StorePackage> getStickersByType() {
        StickerManagerImpl manager = (StickerManagerImpl) StickerManager.getInstance();

        ArrayList<StorePackage> list = new ArrayList<>();
        for (StorePackage record : manager.getMyStickers()) {
            int state = manager.getPackageState(record.packageId);
            if (state == 5) {
                list.add(record);
            }
        }

        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved instance state wins: after recreation the user's own selection is restored and the
        // manager is not consulted.
        if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_KEY_SELECTED_STICKERS_IDS_SET")) {
            ArrayList<String> ids = savedInstanceState.getStringArrayList("BUNDLE_KEY_SELECTED_STICKERS_IDS_SET");
            if (ids != null) {
                for (String id : ids) {
                    selectedIds.add(id);
                }
            }
        } else {
            // On first creation every sticker from getAllStickers that has an id starts selected;
            // stickers with a null id are skipped because the set holds ids only.
            StickerManagerImpl manager = (StickerManagerImpl) StickerManager.getInstance();
            List<Sticker> stickers = manager.getAllStickers();

            for (Sticker sticker : stickers) {
                if (sticker.stickerId == null) {
                    continue;
                }

                selectedIds.add(sticker.stickerId);
            }
        }

        // Set after the ids are loaded, so the subtitle below shows the loaded count against this
        // cap, for example count 2 and cap 3, with Done disabled.
        maxSelection = 3;

        if (getView() != null) {
            CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(new ToolbarBackClickHandler(this));
            toolbar.setTitle(2131888010);
            toolbar.setSubtitle(getString(R.string.sticker_toolbar_subtitle, selectedIds.size(), maxSelection));
            toolbar.inflateMenu(R.menu.menu_stickers_picker);

            MenuItem item = toolbar.findMenuItem(R.id.action_done);
            // Done is enabled only on an exact match; with 4 preselected ids it stays disabled
            // until one is removed.
            item.setEnabled(selectedIds.size() == maxSelection);

            toolbar.setOnMenuItemClickListener(this);
        }

        if (getView() == null) {
            return;
        }

        List<StorePackage> list = getStickersByType();
        ArrayList<ConversationItemsProvider> furryLicious = new ArrayList<>();

        for (StorePackage record : list) {
            // Packages whose shareUntilDate is in the past are left out of the list.
            if (AppUtils.isDateInPast(record.shareUntilDate, false)) {
                continue;
            }

            // The cast assumes each package from getStickersByType is a StickerCatalog; any other
            // type throws ClassCastException here.
            StickerCatalog catalog = (StickerCatalog)record;
            // packages holding only selfie stickers are not offered
            if (!catalog.getSelfieStickers().isEmpty() &&
                catalog.getNormalStickers().isEmpty() &&
                catalog.getFullscreenStickers().isEmpty() &&
                catalog.getSoundStickers().isEmpty()) {
                continue;
            }

            furryLicious.add(new ConversationItemsProvider(catalog));
        }

        // The adapter starts collapsed; the block below replaces its items only when an
        // expanded-state map was saved.
        stickerAdapter = new StickerPickerAdapter(this, furryLicious);

        if (savedInstanceState != null &&
            savedInstanceState.containsKey("ExpandableRecyclerAdapter.ExpandedStateMap")) {
            final HashMap<Integer, Boolean> stateMap = (HashMap<Integer, Boolean>)
                savedInstanceState.getSerializable("ExpandableRecyclerAdapter.ExpandedStateMap");

            if (stateMap != null) {
                // rebuild the flat item list, re-expanding the parents that were expanded
                ArrayList<Object> items = new ArrayList<>();
                // Keys are parent positions, numbered the same way onSaveInstanceState numbers
                // them; a parent missing from the map or mapped to false stays collapsed and adds
                // only its own row.
                int size = stickerAdapter.parentItems.size();
                for (int i = 0; i < size; i++) {
                    ExpandableGroup wrapper = new ExpandableGroup(stickerAdapter.parentItems.get(i));
                    items.add(wrapper);
                    if (stateMap.containsKey(i) && stateMap.get(i)) {
                        wrapper.expanded = true;
                        int childCount = wrapper.getChildren().size();
                        for (int j = 0; j < childCount; j++) {
                            items.add(wrapper.getChildren().get(j));
                        }
                    }
                }

                // The flat list replaces the adapter's items wholesale, so notifyDataSetChanged is
                // used rather than per-item notifications.
                stickerAdapter.items = items;
                stickerAdapter.notifyDataSetChanged();
            }
        }

        ListRecyclerView recyclerView = getView().findViewById(R.id.stickers);
        recyclerView.setAdapter(stickerAdapter);
    }

    @Override
    public void onClick(View v) {
        ViewParent parent = v.getParent();
        // Sticker cells sit inside a GridRecyclerView whose adapter is a
        // FavouriteStickersGridAdapter; clicks from any other parent are logged and ignored.
        if (!(parent instanceof GridRecyclerView)) {
            UiLog.error(logTag, "onClick", "Invalid parent view!");
            return;
        }

        GridRecyclerView grid = (GridRecyclerView) parent;
        FavouriteStickersGridAdapter adapter = (FavouriteStickersGridAdapter) grid.getAdapter();

        int index = grid.getChildAdapterPosition(v);

        Sticker sticker = null;
        if (index < adapter.items.size()) {
            sticker = adapter.items.get(index);
        }

        if (sticker.previewUrl == null) {
            UiLog.error(logTag, "onClick", "Invalid sticker preview url!");
            return;
        }

        // The view's selected flag decides the direction: selecting is refused with a snackbar
        // once one more would exceed maxSelection, for example with 3 of 3 already chosen, while
        // deselecting always goes ahead.
        boolean isSelected = v.isSelected();
        if (!isSelected) {
            if (selectedIds.size() + 1 > maxSelection) {
                final Snackbar snack = Snackbar.make(getView(), getString(R.string.sticker_snackbar_limit_reached,
                        selectedIds.size()), Snackbar.LENGTH_SHORT);
                snack.show();

                return;
            }

            v.setSelected(true);
            selectedIds.add(sticker.stickerId);
        } else {
            v.setSelected(false);
            selectedIds.remove(sticker.stickerId);
        }

        // Subtitle and Done state are refreshed the same way as in onActivityCreated.
        if (getView() != null) {
            CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.setSubtitle(getString(R.string.sticker_toolbar_subtitle, selectedIds.size(), maxSelection));

            MenuItem item = toolbar.findMenuItem(R.id.action_done);
            item.setEnabled(selectedIds.size() == maxSelection);
        }

        String packageId = sticker.packageId;
        if (TextUtils.isEmpty(packageId)) {
            UiLog.error(logTag, "onClick", "Invalid sticker package id!");
            return;
        }

        // The package row in the outer list is redrawn so it reflects the new selection; -1 means
        // the package id has no row, which is logged as a warning.
        int position = stickerAdapter.indexOfContactAddress(packageId);
        if (position == -1) {
            UiLog.warn(logTag, "onClick", "Invalid package item position!");
            return;
        }

        stickerAdapter.notifyItemChanged(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_stickers_picker, container, false);
        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks arriving after the fragment is gone return false before any preference is written
        // or the activity is finished.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        if (item.getItemId() == R.id.action_done) {
            List<Sticker> list = new ArrayList<>();

            // Ids that findSticker cannot resolve are skipped, so the list can end up shorter than
            // selectedIds.
            for (String stickerId : selectedIds) {
                StickerManagerImpl manager = (StickerManagerImpl) StickerManager.getInstance();
                Sticker sticker = manager.findSticker(stickerId, 3);
                if (sticker == null) {
                    continue;
                }

                list.add(sticker);
            }

            FavouriteStickersHandler handler = ((StickerManagerImpl) StickerManager.getInstance()).myCatalog;
            // Only exactly three stickers are saved; any other count logs an error and writes
            // nothing.
            if (list.size() == 3) {
                Set<String> keys = new HashSet<>();
                Iterator<Sticker> iterator = list.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        UiLog.debug("FavouriteStickersHandler", "setStickers", "saving: " + keys);
                        PreferencesManager preferences = PreferencesManager.getUserInstance(true);
                        SharedPreferences.Editor editor = preferences.getEditor();
                        // The set is stored, then the key's preference listeners are told, as
                        // PreferencesManager's own put methods do.
                        editor.putStringSet("favourite_stickers", keys);
                        editor.apply();
                        preferences.notifyListeners("favourite_stickers", keys);
                        break;
                    }

                    Sticker sticker = iterator.next();
                    String key = handler.getStickerIdentifier(sticker.packageId, sticker.stickerId);
                    // a sticker without a key aborts the save
                    if (TextUtils.isEmpty(key)) {
                        break;
                    }

                    keys.add(key);
                }
            } else {
                UiLog.error("FavouriteStickersHandler", "setStickers", "Invalid favourite stickers list size");
            }

            // The activity is finished whether or not the stickers were saved.
            getActivity().finish();

            return true;
        }

        // Menu items other than Done are reported as not handled.
        return false;
    }

    /**
     * Unregistering before super.onPause pairs with the registration in onResume, so the fragment
     * is a catalog listener only while resumed.
     */
    @Override
    public void onPause() {
        ((StickerManagerImpl) StickerManager.getInstance()).removeCatalogListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((StickerManagerImpl) StickerManager.getInstance()).addCatalogListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because the Bundle stores string lists, not sets;
        // onActivityCreated reads it back under the same key.
        outState.putStringArrayList("BUNDLE_KEY_SELECTED_STICKERS_IDS_SET", new ArrayList<String>(selectedIds));

        ExpandableAdapter adapter = stickerAdapter;
        // expanded flag per parent position; child rows are not counted
        HashMap<Integer, Boolean> state = new HashMap<>();
        // Walks the flat item list and numbers parents by subtracting the child rows seen so far;
        // for example items P0 (expanded), c, c, P1 give keys 0 and 1, with P1 found at index 3
        // minus 2 children.
        int size = adapter.items.size();
        int childCount = 0;
        for (int i = 0; i < size; i++) {
            if (adapter.items.get(i) != null) {
                Object listItem = adapter.getItem(i);
                if (listItem instanceof ExpandableGroup) {
                    ExpandableGroup wrapper = (ExpandableGroup) listItem;
                    state.put(i - childCount, wrapper.expanded);
                } else {
                    childCount++;
                }
            }
        }

        // Stored under the key onActivityCreated checks before rebuilding the expanded parents.
        outState.putSerializable("ExpandableRecyclerAdapter.ExpandedStateMap", state);
    }
}
