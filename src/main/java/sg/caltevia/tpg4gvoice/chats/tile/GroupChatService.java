/*
 * Quick settings tile that shows and toggles whether group chats are muted. onClick flips the mute
 * through ChatMuteManager, unmuting with an off value or muting with the first mode of type
 * indefinitely, then redraws through updateTile. While listening, the service is registered as a
 * Refreshable with the locale manager, and refresh redraws the tile with its label read again;
 * onStopListening removes that registration.
 */
package sg.caltevia.tpg4gvoice.chats.tile;

import android.annotation.TargetApi;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;

import unnamed.ChatMuteManager;
import unnamed.LocaleManagerImpl;
import unnamed.LogHelper;
import unnamed.Refreshable;
import unnamed.UiLog;

@TargetApi(24)
public class GroupChatService extends TileService implements Refreshable {

    /**
     * Returns false when no tile is bound; otherwise it sets the state from the current group
     * mute, reloads the label and pushes both with tile.updateTile.
     */
    public final boolean updateTile() {
        Tile tile = getQsTile();
        if (tile == null) {
            return false;
        }
        if (ChatMuteManager.getInstance().hasGroupChatMute()) {
            tile.setState(Tile.STATE_ACTIVE);
        } else {
            tile.setState(Tile.STATE_INACTIVE);
        }

        // The label string is read again on every update, so a locale change appears on the next
        // redraw.
        tile.setLabel(getString(2131887959));

        tile.updateTile();

        return true;
    }

    @Override
    public void refresh() {
        LogHelper.log("updateTileSuccess=", (boolean) updateTile(), "GroupChatService", "onLocaleUpdated");
    }


    /**
     * Tapping the tile action are handled here.
     * Tapping the tile toggle the current group setting of receiving messages.
     */
    @Override
    public void onClick() {
        super.onClick();
        boolean nowMuteStatus = ChatMuteManager.getInstance().hasGroupChatMute();
        boolean muteValueFound = false;
        if (nowMuteStatus) {
            UiLog.debug("GroupChatService", "onClick", "Group chats are muted. New action=unmute");
            ChatMuteManager.getInstance().applyGroupChatMuteMode(MuteValue.createOff());
        } else {
            // Takes the first mode whose type is indefinitely; the break means any later matches
            // are ignored.
            for (MuteValue value : ChatMuteManager.getInstance().getMuteModes()) {
                if ("indefinitely".equals(value.getType())) {
                    ChatMuteManager.getInstance().applyGroupChatMuteMode(value);
                    muteValueFound = true;
                    break;
                }
            }
            // With no such mode nothing is applied, so the redraw below still shows the tile
            // inactive.
            if (!muteValueFound) {
                UiLog.warn("GroupChatService", "onClick", "Failed to mute Group chats: indefinitely muteType not defined on JSON mute config");
            } else {
                UiLog.debug("GroupChatService", "onClick", "Group chats are unmuted. New action=mute");
            }
        }

        // Redraws from the mute state as it is now, after the change above.
        boolean success = updateTile();
        if (!success) {
            UiLog.warn("GroupChatService", "onClick", "Unable to update tile!");
        }

    }


    /**
     * Tile was created and will handle the locale change event.
     */
    @Override
    public void onStartListening() {
        super.onStartListening();
        ((LocaleManagerImpl) LocaleManager.getInstance()).addListener(this);
        // The locale registration above pairs with the removal in onStopListening; the tile is
        // drawn at once rather than waiting for a change.
        boolean updateTileSuccess = updateTile();


        LogHelper.log("updateTileSuccess=", updateTileSuccess, "GroupChatService", "onStartListening");

    }


    /**
     * Tile was destroyed and will stop handling the locale change event.
     */
    @Override
    public void onStopListening() {
        // Undoes the registration made in onStartListening, so the locale manager stops calling
        // refresh on this service.
        super.onStopListening();
        ((LocaleManagerImpl) LocaleManager.getInstance()).listeners.remove(this);
        UiLog.debug("GroupChatService", "onStopListening", "");
    }


}
