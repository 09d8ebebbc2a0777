package unnamed;

import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.UiSettings;

/**
 * The BooleanFlagService (IUiSettingsDelegate) of a served map's UI settings (ServedMapDelegate):
 * each setter sets the setting that UiSettingsProxy's transaction code for it names (1 zoom
 * controls, 2 compass, 3 my-location button, 4 scroll, 5 zoom, 6 tilt and 7 rotate gestures, 8 all
 * gestures, 18 map toolbar).
 */
public final class ServedUiSettings extends Binder implements BooleanFlagService {

    @NonNull
    public final UiSettings settings;

    public ServedUiSettings(@NonNull UiSettings settings) {
        this.settings = settings;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void setStarred(boolean starred) {
        settings.setZoomControlsEnabled(starred);
    }

    @Override
    public void setCompact(boolean compact) {
        settings.setCompassEnabled(compact);
    }

    @Override
    public void setMuted(boolean muted) {
        settings.setMyLocationButtonEnabled(muted);
    }

    @Override
    public void setAutoSave(boolean autosave) {
        settings.setScrollGesturesEnabled(autosave);
    }

    @Override
    public void setDisplayed(boolean displayed) {
        settings.setZoomGesturesEnabled(displayed);
    }

    @Override
    public void setVibrate(boolean vibrate) {
        settings.setTiltGesturesEnabled(vibrate);
    }

    @Override
    public void setRead(boolean read) {
        settings.setRotateGesturesEnabled(read);
    }

    @Override
    public void setSticky(boolean sticky) {
        settings.setAllGesturesEnabled(sticky);
    }

    @Override
    public void setArchived(boolean archived) {
        settings.setMapToolbarEnabled(archived);
    }
}
