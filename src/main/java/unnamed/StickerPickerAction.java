/*
 * Action that opens the favourite-sticker picker and, while the sticker catalog is still empty,
 * listens for catalog changes. onBind registers a StickerChangeListener under the
 * StringIntCallback class key in listenerMap. onPause unregisters that listener and empties the
 * map, so a pause undoes the registration made by a bind.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.stickers.favourite.ui.FavouriteStickersPickerActivity;

public class StickerPickerAction extends ActionHost.ActionBase {
    public final Map listenerMap;

    public StickerPickerAction(SettingsInitializer func, Map listenerMap) {
        super();
        this.listenerMap = listenerMap;
    }

    @Override
    public void onPause() {
        // Does nothing unless onBind stored a callback.
        if(listenerMap.get(StringIntCallback.class) == null) {
            return;
        }
        StickerManager.getInstance().removeCatalogListener(
                (StringIntCallback) listenerMap.get(StringIntCallback.class));
        // Clears every entry, not only the callback key, so the map is empty after any pause that
        // found a callback.
        listenerMap.clear();
    }

    @Override
    public void onBind(BaseFragment fragment, RecyclerView.Adapter adapter) {
        // When stickers are already loaded, no listener is registered and a later onPause finds
        // nothing to remove.
        if(!StickerManager.getInstance().getAllStickers().isEmpty()) {
            return;
        }
        StringIntCallback callback = new StickerChangeListener(this, fragment);
        // Stored under its class key so onPause can find it. A second call replaces the
        // entry and unregisters the earlier callback.
        Object previous = listenerMap.put(StringIntCallback.class, callback);
        StickerManager.getInstance().removeCatalogListener((StringIntCallback) previous);
        StickerManager.getInstance().addCatalogListener(callback);
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost host) {
        if(fragment == null) {
            return;
        }

        IntentCreator intentFactory = SharedHelperHolder.getHelper();
        Context context = fragment.getContext();
        // Throws NullPointerException when no shared helper is set, before the picker activity is
        // started.
        Objects.requireNonNull(intentFactory);
        fragment.startActivity(new Intent(context, FavouriteStickersPickerActivity.class));
    }

    @Override
    public boolean isDismissable() {
        return false;
    }
}
