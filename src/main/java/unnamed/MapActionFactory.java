/*
 * Translates shared-map actions in both directions between the app's own action classes and the
 * enriched-calling shared-module action classes. toSharedModuleAction picks a branch by runtime
 * type and returns null for anything it doesn't match. getAction switches on the action's reported
 * type, casts to the matching class and rebuilds the app object, and it also returns null for
 * unsupported types. Coordinates cross between the two sides as GeoURI values or as
 * latitude/longitude pairs.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleDrawing;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleUndo;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions.EnrichedCallingSharedMapBounds;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions.EnrichedCallingSharedMapMarker;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions.EnrichedCallingSharedMapUser;

import java.util.ArrayList;

public class MapActionFactory {

    public static EnrichedCallingSharedModuleAction toSharedModuleAction(BaseSharedAction action) {
        if (action instanceof SharedMapBoundsAction) {
            // The northeast corner goes first and the southwest corner second into the bounds
            // constructor.
            final LatLngBounds sharedBounds = ((SharedMapBoundsAction) action).endBounds;
            final LatLng firstCorner = sharedBounds.northeast;
            final GeoURI firstUri = new GeoURI(firstCorner.latitude, firstCorner.longitude);
            final LatLng secondCorner = sharedBounds.southwest;
            final GeoURI secondUri = new GeoURI(secondCorner.latitude, secondCorner.longitude);
            return new EnrichedCallingSharedMapBounds(firstUri, secondUri);
        }
        if (action instanceof SharedDrawingAction) {
            final SharedDrawingAction drawAction = (SharedDrawingAction) action;
            final DrawingPath drawing = drawAction.drawing;

            // Each point becomes a (latitude, longitude) pair, kept in drawing order.
            ArrayList<Pair<Double, Double>> points = new ArrayList<>();
            for (final LatLng point : drawing.points) {
                points.add(new Pair<>(point.latitude, point.longitude));
            }

            EnrichedCallingSharedModulesColor color = SharedColorConverter.toSharedColor(drawing.color);
            return new EnrichedCallingSharedModuleDrawing(drawAction.width, color, points);
        }
        // The marker position comes from getPosition, while the title and snippet are read as
        // fields, and all three go into the outgoing marker.
        if (action instanceof SharedMapActionMarker) {
            final SharedMapActionMarker markerAction = (SharedMapActionMarker) action;
            final LatLng markerPosition = markerAction.getPosition();
            final GeoURI position = new GeoURI(markerPosition.latitude, markerPosition.longitude);
            return new EnrichedCallingSharedMapMarker(position, markerAction.title, markerAction.snippet);
        }
        // This is tested after the more specific classes, so an object that is also one of them is
        // converted by its own branch rather than becoming an undo.
        if (action instanceof SharedMapAction) {
            return new EnrichedCallingSharedModuleUndo();
        }
        return null;
    }

    /**
     * The action must be non-null: the log line accepts null, but getType would then throw.
     */
    public static BaseSharedAction getAction(EnrichedCallingSharedModuleAction action) {
        UiLog.debug("SharedMapActionFactory", "getAction", "action=" + action);

        switch (action.getType()) {
            case TYPE_DRAWING: {
                final EnrichedCallingSharedModuleDrawing drawing = (EnrichedCallingSharedModuleDrawing) action;
                ArrayList<LatLng> points = new ArrayList<>();
                // Elements are cast to Double, so a pair holding any other type throws
                // ClassCastException.
                for (Pair point : drawing.getPoints()) {
                    points.add(new LatLng((Double) point.first, (Double) point.second));
                }
                // The width is rounded to the nearest whole value, so 2.5 becomes 3. The last
                // argument is true only for actions that are not incoming, and every branch below
                // does the same.
                return new SharedDrawingAction(
                        points,
                        SharedColorConverter.fromSharedColor(drawing.getColor()),
                        Math.round(drawing.getWidth()),
                        drawing.isErase(), !action.isIncoming());
            }

            case TYPE_MAP_BOUNDS: {
                final EnrichedCallingSharedMapBounds boundAction = (EnrichedCallingSharedMapBounds) action;
                final LatLng southWestBounds = new LatLng(boundAction.getSouthwestCorner().getLatitude(),
                        boundAction.getSouthwestCorner().getLongitude());
                // LatLngBounds throws IllegalArgumentException when the southwest latitude exceeds
                // the northeast one, which is why the corners are swapped below. For example, a
                // received southwest latitude of 10 and northeast latitude of 5 are passed as 5
                // and then 10, and each corner keeps its own longitude.
                final LatLng northEastBounds = new LatLng(boundAction.getNortheastCorner().getLatitude(),
                        boundAction.getNortheastCorner().getLongitude());
                // Swap the corners when the received south-west corner lies above the north-east one
                final LatLngBounds newBounds = southWestBounds.latitude > northEastBounds.latitude
                        ? new LatLngBounds(northEastBounds, southWestBounds)
                        : new LatLngBounds(southWestBounds, northEastBounds);
                return new SharedMapBoundsAction(null, newBounds, !action.isIncoming());
            }

            case TYPE_MAP_MARKER: {
                final EnrichedCallingSharedMapMarker marker = (EnrichedCallingSharedMapMarker) action;
                final LatLng markerPos = new LatLng(marker.getPosition().getLatitude(),
                        marker.getPosition().getLongitude());
                return new SharedMapActionMarker(markerPos, marker.getTitle(), marker.getSnippet(),
                        !action.isIncoming());
            }

            case TYPE_UNDO:
                return new SharedMapAction(!action.isIncoming());

            // Only the position is carried over from a user action.
            case TYPE_MAP_USER: {
                final EnrichedCallingSharedMapUser userAction = (EnrichedCallingSharedMapUser) action;
                final LatLng userPosition = new LatLng(userAction.getPosition().getLatitude(),
                        userAction.getPosition().getLongitude());
                return new SharedMapMarker(userPosition, !action.isIncoming());
            }

            // Unknown types are logged with their type and yield null, so callers must handle a
            // null result.
            default:
                UiLog.warn("SharedMapActionFactory", "getAction",
                        "Unsupported action: " + action.getType());
                return null;
        }
    }
}
