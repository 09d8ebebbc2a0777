/*
 * Turns a session's shared-map actions into a Google Static Maps image and registers it as the
 * session's final snapshot. run converts each action through MapActionFactory and drops mergeable
 * entries as new map actions arrive. It then sorts what remains into markers, bounds and drawings.
 * These set the center, zoom, markers and encoded paths of the request URL, and the fetched bitmap
 * is saved as a PNG whose path goes to the enriched-calling API.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.storage.StorageManager;

public class SharedMapSnapshotTask implements Runnable {
    public final int sessionId;
    public final List<EnrichedCallingSharedModuleAction> actions;

    public SharedMapSnapshotTask(int sessionId, List<EnrichedCallingSharedModuleAction> actions) {
        this.sessionId = sessionId;
        this.actions = actions;
    }

    /** Largest zoom level (at most 21) at which the bounds fit into the given pixel size. */
    public final int computeZoom(LatLngBounds bounds, int widthInPixels, int heightInPixels) {
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;
        // The latitude span is in the units of mercatorY, where the whole world is π high.
        double diffLat = mercatorY(northeast.latitude) - mercatorY(southwest.latitude);
        double diffLon = (northeast.longitude - southwest.longitude);
        // When the bounds cross the antimeridian, east is below west, and adding 360 gives the
        // wrapped span. For example, west 170 and east -170 give 20 degrees.
        if (diffLon < 0) {
            diffLon += 360;
        }
        double fractionLon = diffLon / 360;
        double fractionLat = diffLat / Math.PI;
        // At zoom z the world is 256·2^z pixels across, so z = log2(pixels / 256 / fraction),
        // truncated. For example, 360 pixels and a 10-degree span give log2(50.6) ≈ 5.66, which
        // becomes 5.
        int zoomLon = (int) (Math.log((double) widthInPixels / 256.0d / fractionLon) / Math.log(2));
        int zoomLat = (int) (Math.log((double) heightInPixels / 256.0d / fractionLat) / Math.log(2));
        // A single point gives a zero span and an infinite quotient, so the cast yields
        // Integer.MAX_VALUE and the result is capped at 21.
        return Math.min(Math.min(zoomLon, zoomLat), 21);
    }

    /**
     * Returns half of atanh(sin(lat)) for a latitude in degrees, clamped to ±π before halving, so
     * the result stays within [-π/2, π/2]. At exactly 90 degrees the log is infinite and the clamp
     * gives π/2.
     */
    public final double mercatorY(double lat) {
        double sin = Math.sin(lat * Math.PI / 180.0);
        return Math.max(Math.min(Math.log((1 + sin) / (1 - sin)) / 2d, Math.PI), -Math.PI) / 2d;
    }

    @Override
    public void run() {
        // Density is truncated to a whole number of at least 1, so 1.5 becomes 1 and 2.75 becomes
        // 2. Scale is 2 only when that value is above 1.
        int density = Math.max(1, (int) WmcApplication.instance.getResources().getDisplayMetrics().density);
        int scale = density > 1 ? 2 : 1;
        // The map edge is the screen width divided by that density, for example 1080 pixels at
        // density 3 gives 360. It is used for both width and height, so the image is square.
        int mapSize = WmcApplication.instance.getResources().getDisplayMetrics().widthPixels / density;

        List<LatLng> drawingPoints;
        List<LatLng> markers = new ArrayList<>();
        List<SharedMapMarker> usersMarkers = new ArrayList<>();
        List<DrawingPath> polylines = new ArrayList<>();
        LatLngBounds lastBounds = null;
        List<BaseSharedAction> sharedMapActions = new CopyOnWriteArrayList<>();
        for (EnrichedCallingSharedModuleAction action : actions) {
            UiLog.debug("CreateSharedMapSnapshotWork", "processSharedMapAction", "Processing " + action);
            BaseSharedAction mapAction = MapActionFactory.getAction(action);
            if (mapAction != null) {
                sharedMapActions.add(mapAction);
            }
            // Scans back from the newest entry, including the action just added, and removes the
            // first mergeable action whose mine flag matches.
            if (mapAction instanceof SharedMapAction) {
                boolean newActionIsVisible = mapAction.mine;
                int i = sharedMapActions.size();
                BaseSharedAction toBeRemoved = null;
                while (--i >= 0) {
                    BaseSharedAction currentAction = sharedMapActions.get(i);
                    if (newActionIsVisible == currentAction.mine && currentAction.isMergeable()) {
                        toBeRemoved = currentAction;
                        break;
                    }
                }
                if (toBeRemoved != null) {
                    sharedMapActions.remove(toBeRemoved);
                }
            }
        }

        // With no usable actions, the task returns without making a snapshot or setting any path.
        if (sharedMapActions.isEmpty()) {
            return;
        }
        for (BaseSharedAction action : sharedMapActions) {
            if (action == null) {
                continue;
            }
            // A SharedMapMarker counts both as a plain marker and as a user marker. User markers
            // are used only for centering when no bounds action exists.
            if (action instanceof SharedMapActionMarker) {
                markers.add(((SharedMapActionMarker) action).getPosition());
                if (action instanceof SharedMapMarker) {
                    usersMarkers.add(((SharedMapMarker) action));
                }
            } else if (action instanceof SharedMapBoundsAction) {
                // Each bounds action overwrites the previous one, so only the last one frames the
                // map.
                lastBounds = ((SharedMapBoundsAction) action).endBounds;
            } else if (action instanceof SharedDrawingAction) {
                SharedDrawingAction sharedDrawingAction = (SharedDrawingAction) action;
                polylines.add(sharedDrawingAction.drawing);
            }
        }
        UiLog.debug("CreateSharedMapSnapshotWork", "run", new StringBuilder().append("CreateSharedMapSnapshotWork. markers: ").append(markers.size())
                .append(" | usersMarkers: ").append(usersMarkers.size())
                .append(" | polylines: ").append(polylines.size())
                .append(" | lastBounds: ").append(lastBounds)
                .toString());

        StringBuilder url = new StringBuilder("https://maps.googleapis.com/maps/api/staticmap?");
        // The view is chosen in this order: the last bounds, then the first one or two user
        // markers, and otherwise a fixed zoom of 14 with no center.
        if (lastBounds != null) {
            LatLng center = lastBounds.getCenter();
            url.append("center=");
            url.append(center.latitude);
            url.append(",");
            url.append(center.longitude);
            url.append("&zoom=");
            int zoom = computeZoom(lastBounds, mapSize, mapSize);
            url.append(zoom);
            url.append("&size=");
            url.append(mapSize);
            url.append("x");
            url.append(mapSize);
            url.append("&scale=");
            url.append(scale);
        } else {
            if (!usersMarkers.isEmpty()) {
                LatLngBounds bounds;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // At most the first two user markers shape the bounds. A single marker is included
                // twice, which gives zero-size bounds and so zoom 21 from computeZoom.
                if (usersMarkers.size() > 1) {
                    builder.include(usersMarkers.get(0).getPosition());
                    builder.include(usersMarkers.get(1).getPosition());
                } else {
                    builder.include(usersMarkers.get(0).getPosition());
                    builder.include(usersMarkers.get(0).getPosition());
                }
                bounds = builder.build();
                LatLng center = bounds.getCenter();
                url.append("center=");
                url.append(center.latitude);
                url.append(",");
                url.append(center.longitude);
                url.append("&zoom=");
                int zoom = computeZoom(bounds, mapSize, mapSize);
                url.append(zoom);
                url.append("&size=");
                url.append(mapSize);
                url.append("x");
                url.append(mapSize);
                url.append("&scale=");
                url.append(scale);
            } else {
                url.append("zoom=14&size=");
                url.append(mapSize);
                url.append("x");
                url.append(mapSize);
                url.append("&scale=");
                url.append(scale);
            }
        }

        if (!markers.isEmpty()) {
            // All markers share one color and are separated by %7C (a URL-encoded '|'), with no
            // separator after the last one.
            url.append("&markers=color:0xF64A22%7C");
            for (int i = 0; i < markers.size(); i++) {
                LatLng latLng = markers.get(i);
                url.append(latLng.latitude);
                url.append(",");
                url.append(latLng.longitude);
                if (i != markers.size() - 1) {
                    url.append("%7C");
                }
            }
        }

        for (DrawingPath polyline : polylines) {
            drawingPoints = polyline.points;
            if (drawingPoints != null && !drawingPoints.isEmpty()) {
                // Drops the first two hex digits (the alpha) and appends FF, so 0xFF3366CC becomes
                // "0x3366ccFF".
                String hexString = Integer.toHexString(polyline.color);
                String rgb = new StringBuilder()
                        .append("0x")
                        .append(hexString.substring(2))
                        .append("FF")
                        .toString();
                try {
                    StringBuffer buf = new StringBuffer();
                    long lastLat = 0;
                    long lastLon = 0;

                    // Points are written as deltas from the previous one, in units of 1e-5 degrees
                    for (LatLng p : drawingPoints) {
                        // Rounds to units of 1e-5 degrees, so latitude 1.352083 becomes 135208.
                        // The first delta is taken from zero, so the first point is written in
                        // full.
                        long lat5 = Math.round(p.latitude * 1e5);
                        long lng5 = Math.round(p.longitude * 1e5);
                        long dlat = lat5 - lastLat;
                        long dlon = lng5 - lastLon;

                        // Latitude goes before longitude for each point, the order that the enc:
                        // path value expects.
                        EncodingUtils.appendEncodedValue(dlat, buf);
                        EncodingUtils.appendEncodedValue(dlon, buf);

                        lastLat = lat5;
                        lastLon = lng5;
                    }
                    // The encoded text can contain characters such as '?' and '|', so it is
                    // URL-encoded to keep the query intact.
                    String encodedPoly = URLEncoder.encode(buf.toString(), "UTF-8");
                    url.append("&path=color:");
                    url.append(rgb);
                    url.append("%7C");
                    url.append("weight:");
                    url.append(3);
                    url.append("%7C");
                    url.append("enc:");
                    url.append(encodedPoly);
                } catch (UnsupportedEncodingException exception) {
                    UiLog.warn("CreateSharedMapSnapshotWork", "run", exception.toString());
                }
            }
        }

        // The API key is left out of the logged url
        int keyStart = url.length();
        url.append("&key=");
        url.append(EnumValues.getGoogleMapsApiKey(1));
        UiLog.debug("CreateSharedMapSnapshotWork", "run", "CreateSharedMapSnapshotWork. final url: " + url.substring(0, keyStart));
        Bitmap bitmap = GlideUtils.decodeBitmap(url.toString(), Integer.MIN_VALUE, Integer.MIN_VALUE);

        // A failed fetch ends the task without a snapshot path being set.
        if (bitmap == null) {
            UiLog.warn("CreateSharedMapSnapshotWork", "run", "Couldn't fetch map bitmap. Skipping snapshot...");
            return;
        }
        // Each snapshot gets a random UUID file name in the shared sketch and map folder, so
        // separate runs never overwrite one another.
        String sketchPath = ((StoragePathProvider) StorageManager.getInstance()).getSharedSketchAndMapPath()
                + UUID.randomUUID().toString()
                + ".png";
        FileStorePath fileStorePath = FileUtils.saveBitmapToTempFile(sketchPath, bitmap);
        // The saved file is registered against the sessionId given at construction.
        COMLibApp.comLibInstance().apis().enrichedCalling().setSharedMapFinalSnapshotPath(sessionId, fileStorePath);
    }
}
