package sg.caltevia.tpg4gvoice.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.launch;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.next;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.settle;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.settleOnce;

import android.app.Application;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.PlaceTypes;

import com.calmetra.wmc.dialogs.ui.WMCDialogFragment;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.location.ui.LocationActivity;

import unnamed.BaseChatFragment;
import unnamed.LocationDisplayParams;
import unnamed.LocationFragment;
import unnamed.LocationIncomingMessage;
import unnamed.ChatMessageLocationIncomingBinding;
import unnamed.GoogleMapWrapper;
import unnamed.RequestOwner;
import unnamed.ServedMapDelegate;
import unnamed.SharedHelperHolder;

import stubs.gms.ShadowGoogleMap;
import stubs.gms.ShadowPlaces;

/**
 * The location jobs, from the start: a location shared by a peer shows in the chat and opens the location screen;
 * a place shared by a peer, added to the favourites there, is named on a text keyboard;
 * the location picker opens from the chat, and the place searched and picked there is sent and shows in the chat;
 * the shared map's traffic switch reaches its map.
 */
@RunWith(RobolectricTestRunner.class)
// By name: the place sent to a peer with the chat runs first, while the app's singletons still hold this JVM's
// first engine's subscriptions (CapabilitiesManagerImpl hears the peer's capabilities only from that engine).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocationJobsTest {

    @Test
    public void receivedLocationShowsInTheChatAndOpens() throws Exception {
        Application app = launch();
        URI carol = new URI.Builder("tel:+15550003", null).build();
        Place place = new Place();
        place.setName("Harbour Front");
        place.setAddress("1 Harbour Front Walk");
        place.setLatitude(1.2644);
        place.setLongitude(103.8222);
        // Carol shares a place; the engine takes it in and reports it.
        Location received = Engine.get().receiveLocation(carol, place);

        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                SharedHelperHolder.getHelper().createChatIntent(app, carol)).setup().get();
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        SetUpApp.waitFor("the chat does not show the received location", () -> {
            settleOnce();
            BaseMessageItem item = locationItem(fragment, received.getId());
            return item instanceof LocationIncomingMessage && item.binding != null;
        });
        ChatMessageLocationIncomingBinding binding = (ChatMessageLocationIncomingBinding) locationItem(fragment, received.getId()).binding;
        assertEquals("Harbour Front", binding.addressText.getText().toString());
        // The user taps the location: the location screen opens on that place.
        binding.deliveryIcon.performClick();
        settle();
        Intent open = next(chat);
        assertNotNull("nothing was opened", open);
        assertEquals(LocationActivity.class.getName(), open.getComponent().getClassName());
        LocationDisplayParams params = open.getParcelableExtra("DISPLAY_EXTRA");
        assertEquals(1.2644, params.getReceivedPlace().getLatitude(), 1e-9);
        assertEquals(103.8222, params.getReceivedPlace().getLongitude(), 1e-9);
    }

    @Test
    public void receivedPlaceMadeAFavouriteIsNamedOnATextKeyboard() throws Exception {
        Application app = launch();
        URI dave = new URI.Builder("tel:+15550006", null).build();
        Place place = new Place();
        place.setName("Harbour Front");
        place.setLatitude(1.2644);
        place.setLongitude(103.8222);
        Location received = Engine.get().receiveLocation(dave, place);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                SharedHelperHolder.getHelper().createChatIntent(app, dave)).setup().get();
        BaseChatFragment chatFragment = (BaseChatFragment) chat.getCurrentFragment();
        SetUpApp.waitFor("the chat does not show the received location", () -> {
            settleOnce();
            BaseMessageItem item = locationItem(chatFragment, received.getId());
            return item != null && item.binding != null;
        });
        ((ChatMessageLocationIncomingBinding) locationItem(chatFragment, received.getId()).binding).deliveryIcon.performClick();
        settle();

        // On the location screen the user adds the place to the favourites: its name is asked with a text keyboard.
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, next(chat)).setup().get();
        LocationFragment fragment = (LocationFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SetUpApp.waitFor("the place is not on the map", () -> {
            settleOnce();
            return fragment.getFocusedMarker() != null;
        });
        fragment.binding.ivButtonFavorites.performClick();
        settle();
        WMCDialogFragment ask = null;
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            ask = f instanceof WMCDialogFragment ? (WMCDialogFragment) f : ask;
        }
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            ask = f instanceof WMCDialogFragment ? (WMCDialogFragment) f : ask;
        }
        assertNotNull("the favourite's name was not asked", ask);
        EditText name = ask.getDialog().findViewById(R.id.text_input_edit);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, name.getInputType());
    }

    @Test
    public void shareLocationScreenOpensFromTheChat() throws Exception {
        Application app = launch();
        SingleChatActivity chat = openChatToPushLocation(app, "tel:+15550004");
        SetUpApp.waitFor("the chat does not open the location screen", () -> {
            settleOnce();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent open = next(chat);
        assertEquals(LocationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, ((LocationDisplayParams) open.getParcelableExtra("DISPLAY_EXTRA")).getLocationMode());
        // The location picker comes up with its place list (the map itself stays blank here).
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, open).setup().get();
        settle();
        assertFalse(screen.isFinishing());
        LocationFragment fragment = (LocationFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull("no location fragment", fragment);
        assertNotNull("no place list", fragment.getFavoritesFragment().getEntriesAdapter());
    }

    /** The chat with the number, opened to push a location (the chat list's share to one number does so). */
    private static SingleChatActivity openChatToPushLocation(Application app, String number) throws Exception {
        Intent chatIntent = SharedHelperHolder.getHelper().createChatIntent(app, new URI.Builder(number, null).build())
                .setAction(RequestOwner.ACTION_GEO_LOCATION_PUSH);
        return Robolectric.buildActivity(SingleChatActivity.class, chatIntent).setup().get();
    }

    private static BaseMessageItem locationItem(BaseChatFragment fragment, int id) {
        return SetUpApp.messageItem(fragment, Engine.TYPE_LOCATION, id);
    }

    @Test
    public void placePickedInThePickerIsSentAndShowsInTheChat() throws Exception {
        Application app = launch();
        // Google's place servers (stood in for) know the city.
        ShadowPlaces.places.add(com.google.android.libraries.places.api.model.Place.builder().setId("sg")
                .setDisplayName("Singapore").setFormattedAddress("Singapore").setLocation(new LatLng(1.29, 103.85))
                .setPlaceTypes(Collections.singletonList(PlaceTypes.LOCALITY)).build());
        // Erin has the chat (a number without it gets the place as an MMS).
        SetUpApp.report(SetUpApp.capabilities(new URI.Builder("tel:+15550005", null).build(),
                CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "RCSIM", "GEOPUSH"));
        SingleChatActivity chat = openChatToPushLocation(app, "tel:+15550005");
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        SetUpApp.waitFor("the chat does not open the location picker", () -> {
            settleOnce();
            for (ShadowActivity.IntentForResult started; picker[0] == null
                    && (started = shadowOf(chat).getNextStartedActivityForResult()) != null; ) {
                boolean isPicker = LocationActivity.class.getName().equals(started.intent.getComponent().getClassName());
                picker[0] = isPicker ? started : null; // skips the screens started before (the main tabs)
            }
            return picker[0] != null;
        });
        // In the picker (its map stays blank here) the user searches, picks the found place and shares it.
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, picker[0].intent).setup().get();
        LocationFragment fragment = (LocationFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        settle();
        fragment.getToolbar().setSearchQuery("singap");
        View[] row = new View[1];
        SetUpApp.waitFor("the search does not list the place", () -> {
            settleOnce();
            return (row[0] = SetUpApp.find(screen.getWindow().getDecorView(), "Singapore, Singapore")) != null;
        });
        ((View) row[0].getParent()).performClick();
        SetUpApp.waitFor("the picked place is not on the map", () -> {
            settleOnce();
            return fragment.getFocusedMarker() != null;
        });
        fragment.getToolbar().getMenu().performIdentifierAction(R.id.shareItem, 0);
        assertTrue(screen.isFinishing());
        shadowOf(chat).receiveResult(picker[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The place goes out to Erin and shows in the chat.
        SetUpApp.waitFor("the chat does not show the sent place", () -> {
            settleOnce();
            return String.join("\n", SetUpApp.texts(chat)).contains("Singapore");
        });
    }

    @Test
    public void trafficSwitchOfTheSharedMapReachesItsMap() {
        // The shared map screen's map, as MapHostFragment hands it over once the served map is ready.
        GoogleMap map = ReflectionHelpers.callConstructor(GoogleMap.class, ClassParameter.from(IGoogleMapDelegate.class, null));
        GoogleMapWrapper shared = new GoogleMapWrapper(new ServedMapDelegate(map));
        ShadowGoogleMap served = Shadow.extract(map);

        shared.setTrafficEnabled(true);
        assertTrue("the map's traffic layer stayed off", served.trafficEnabled);
        shared.setTrafficEnabled(false);
        assertFalse("the map's traffic layer stayed on", served.trafficEnabled);
    }
}
