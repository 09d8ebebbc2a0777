/*
 * Keeps the list of peer URIs shown by one TransferListener view and links them to the
 * capabilities cache. setPeers, addPeer and resume fill the list, call into the cache for each
 * peer and request capability fetches, while cache and session callbacks push URIs and counters
 * back to the view. Refreshes asked for before the communication library is initialized are
 * flagged and replayed from onStateChanged once the SIM reports ENABLED. release undoes the
 * subscriptions and empties the list, which is a copy-on-write list so it can be read while other
 * threads change it.
 */
package sg.caltevia.tpg4gvoice.capabilities;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.SessionAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.CallServiceLookup;
import unnamed.UiLog;
import unnamed.StringBuilderUtils;
import unnamed.CallbackListener;
import unnamed.SubscriptionCleaner;
import unnamed.ThreadManager;
import unnamed.DeferredActionRunnable;
import unnamed.UriLogger;
import unnamed.WmcTask;
import unnamed.ChatEventListener;
import unnamed.CapabilitiesObserver;
import unnamed.TransferListener;
import unnamed.CapabilitiesCache;
import unnamed.ProgressCallback;
import unnamed.CollectionUtils2;
import unnamed.StringConcat;

public class CapabilitiesController implements CallbackListener, ChatEventListener, SIMManagerAPI.StateChangedEventCallback, SessionAPI.EventRegistrationCallback, ProgressCallback, CapabilitiesObserver {
   public List<URI> peers = new CopyOnWriteArrayList<>();
   /**
    * Set when a refresh was skipped because the library was not ready; cleared in onStateChanged
    * when the retry runs.
    */
   public boolean pendingCapabilities = false;
   public boolean pendingPresence = false;
   public TransferListener view;
   public EventSubscription subscription;

   public CapabilitiesController(TransferListener view) {
      this.view = view;
   }

   /**
    * Forwards the cache's max entries and last update to the view's onBytesSent, the same callback
    * that onRegistrationInfo feeds.
    */
   public void refreshCapabilitiesView() {
      // Deferred until the SIM is enabled when the library is not ready yet
      if (!((ControlManagerImpl)ControlManager.getInstance()).isComLibInitialized()) {
         this.pendingCapabilities = true;
      } else {
         CapabilitiesCache capabilities = CapabilitiesManager.getInstance();
         TransferListener listener = this.view;
         long maxEntries = capabilities.getMaxEntries();
         long lastUpdate = capabilities.getLastUpdate();
         listener.onBytesSent(maxEntries, lastUpdate);
      }
   }

   /**
    * Works like refreshCapabilitiesView, but sends expiry and request count through
    * onBytesReceived; each REG_STATE_REGISTERED event also calls it.
    */
   public void refreshPresenceView() {
      // Deferred until the SIM is enabled when the library is not ready yet
      if (!((ControlManagerImpl)ControlManager.getInstance()).isComLibInitialized()) {
         this.pendingPresence = true;
      } else {
         CapabilitiesCache capabilities = CapabilitiesManager.getInstance();
         TransferListener listener = this.view;
         long expiry = capabilities.getExpiry();
         long requestCount = capabilities.getRequestCount();
         listener.onBytesReceived(expiry, requestCount);
      }
   }

   /**
    * Returns false for a peer already held. The first peer goes through setPeers, which replaces
    * the list and subscribes to registration events; later peers are appended and handled inline,
    * where unregisterListener runs for every action, including SUBSCRIBE_GENERIC_ONLY.
    */
   public boolean addPeer(URI uri, ResumeAction action) {
	   UiLog.debug("CapabilitiesController", "addPeer", "uri=" + uri + "; is action=" + action);
      if (this.peers.contains(uri)) {
         return false;
      } else {
         if (this.peers.size() == 0) {
            ArrayList<URI> list = new ArrayList<>();
            list.add(uri);
            this.setPeers(list, action);
         } else {
            this.peers.add(uri);
            CapabilitiesManager.getInstance().unregisterListener(uri, this);
            // SUBSCRIBE_ONLY skips the fetch; only FORCE makes it forced.
            if (action != ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY) {
               CapabilitiesCache capabilities = CapabilitiesManager.getInstance();
               boolean force;
               if (action == ResumeAction.RESUME_ACTION_FORCE) {
                  force = true;
               } else {
                  force = false;
               }

               capabilities.setCapabilities(uri, force);
            }
         }

         return true;
      }
   }

   @Override
   public void onCapabilitiesListUpdate(@NonNull Set<URI> set) {
	   UiLog.debug("CapabilitiesController", "onCapabilitiesListUpdate", StringBuilderUtils.builderOf("capabilities size=").append(set.size()).toString());
      this.view.onUrisAvailable(set);
   }

   /**
    * Maps the capability to its ordinal (IP_VOICE_CALL is 4, SMS is 29) and picks a lookup.
    * CS_CALL yields null, SMS yields the live peers field itself rather than a copy, and the three
    * call kinds get their own CallServiceLookup filters.
    */
   @Nullable
   public List<URI> getPeersForCapability(Capability capability) {
      byte ordinal;
      switch(capability) {
      case IP_VOICE_CALL:
         ordinal = 4;
         break;
      case IP_VOICE_CALL_BREAKOUT:
         ordinal = 24;
         break;
      case IP_VIDEO_CALL_BREAKOUT:
         ordinal = 25;
         break;
      case CS_CALL:
         ordinal = 28;
         break;
      case SMS:
         ordinal = 29;
         break;
      default:
         ordinal = -1;
      }

      switch(ordinal) {
      case 4:
         return CallServiceLookup.getVoiceCallPeers(this.peers);
      case 24:
         return CallServiceLookup.getVoiceBreakoutPeers(this.peers);
      case 25:
         return CallServiceLookup.getVideoBreakoutPeers(this.peers);
      case 28:
         return null;
      case 29:
         return this.peers;
      default:
         // Chat, IP video call, share ...: the peers whose capabilities, as the engine reports them, include it.
         return CallServiceLookup.withCapability(this.peers, capability);
      }
   }

   @Override
   public void onRegistrationInfo(long first, long second) {
      this.view.onBytesSent(first, second);
   }

   @Override
   public void onProgress(long first, long second) {
      this.view.onBytesReceived(first, second);
   }

   /**
    * Undoes the links in this order: SIM subscription, cache store, registration events. addFilter
    * and addObserver run only when no peers were held at call time, because the list is cleared
    * last.
    */
   public void release() {
      SubscriptionCleaner.unsubscribeSimManager(this.subscription);
      CapabilitiesManager.getInstance().setStore(this);
      COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);
      if (this.peers.isEmpty()) {
         CapabilitiesManager.getInstance().addFilter(this);
         CapabilitiesManager.getInstance().addObserver(this);
      }

      this.peers.clear();
   }

   /**
    * An unknown uri changes nothing. When uri is the only peer, this method leaves it in the list
    * and hands the work to a DeferredActionRunnable over this controller, run as a priority-1 task
    * through ThreadManager.execute2.
    */
   public void removePeer(@NonNull final URI uri) {
      UriLogger.log("uri=", uri, "CapabilitiesController", "removePeer");
      if (this.peers.contains(uri)) {
         // Removing the last peer is done on a background task
         if (this.peers.size() == 1) {
        	 final WmcTask.Builder builder = new WmcTask.Builder("CapabilitiesController".concat(".removePeer"));
        	 builder.priority = 1;
        	 builder.setRunnable(new DeferredActionRunnable(this));
        	 ThreadManager.execute2(new WmcTask(builder));
         } else {
            this.peers.remove(uri);
         }

      }
   }

   /**
    * A null uri or one with an empty username is only logged; otherwise the list is replaced by
    * that single peer.
    */
   public void resume(URI uri, ResumeAction action) {
      if (uri != null && !TextUtils.isEmpty(uri.getUsername())) {
         CopyOnWriteArrayList<URI> list = new CopyOnWriteArrayList<>();
         list.add(uri);
         this.setPeers(list, action);
         UiLog.debug("CapabilitiesController", "resume", "onResume | valid uri=" + uri);
      } else {
         UriLogger.log("onResume | invalid contact=", uri, "CapabilitiesController", "resume");
      }
   }

   /**
    * Replaces the list with a copy of the given one under this controller's lock, so later changes
    * to the caller's list do not reach peers. With a view set, each non-null peer gets
    * unregisterListener unless the action is SUBSCRIBE_GENERIC_ONLY, and setCapabilities unless it
    * is SUBSCRIBE_ONLY. Registration events are subscribed even for an empty list, and hasListener
    * runs for SUBSCRIBE_GENERIC_ONLY whether or not a view is set.
    */
   public void setPeers(List<URI> list, ResumeAction action) {
      ResumeAction genericOnly = ResumeAction.RESUME_ACTION_SUBSCRIBE_GENERIC_ONLY;
      synchronized (this) {
         CopyOnWriteArrayList<URI> newPeers = new CopyOnWriteArrayList<>(list);
         this.peers = newPeers;
         if (this.view != null) {
            for (URI peer : newPeers) {
               if (peer == null) {
                  continue;
               }

               if (action != genericOnly) {
                  CapabilitiesManager.getInstance().unregisterListener(peer, this);
               }

               if (action != ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY) {
                  CapabilitiesManager.getInstance().setCapabilities(peer, action == ResumeAction.RESUME_ACTION_FORCE);
               }
            }

            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
         }

         if (action == genericOnly) {
            CapabilitiesManager.getInstance().hasListener(this);
         }
      }
   }

   /**
    * A held peer's capabilities were fetched (the registered CallbackListener): the view is told of
    * that peer, as for onCapabilitiesUpdate.
    */
   @Override
   public void onUriUpdated(@NonNull URI uri, boolean shouldUpdatePhoto) {
      UiLog.debug("CapabilitiesController", "onUriUpdated", "peer=" + uri);
      this.view.onUrisAvailable(CollectionUtils2.singletonHashSet(uri));
   }

   /**
    * The updated flag is not read; the peer alone is sent to the view as a one-element set.
    */
   @Override
   public void onCapabilitiesUpdate(@NonNull URI uri, boolean updated) {
      UiLog.debug("CapabilitiesController", "onCapabilitiesUpdate", "peer=" + uri);
      HashSet<URI> set = CollectionUtils2.singletonHashSet(uri);
      this.view.onUrisAvailable(set);
   }

   /**
    * With a view set, every event first sends the view an empty URI set, and REG_STATE_REGISTERED
    * also refreshes the presence counters. Without a view, only a warning is logged.
    */
   @Override
   public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int reasonCause, int sipStatusCode) {
	   UiLog.debug("CapabilitiesController", "onEventRegistration", StringConcat.concat(new StringBuilder().append("state=").append(state).append(";error=").append(error).append(";reason_cause="), reasonCause, ";sip_status_code=", sipStatusCode));
      if (this.view == null) {
    	  UiLog.warn("CapabilitiesController", "onEventRegistration", "mView is null!");
      } else {
         this.view.onUrisAvailable(new HashSet<>());
         if (state == Session.SessionState.REG_STATE_REGISTERED) {
            this.refreshPresenceView();
         }

      }
   }

   /**
    * Each flag is checked on its own, and states other than ENABLED leave them set. If the library
    * is still not initialized, the refresh sets its flag again.
    */
   @Override
   public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
      if (this.pendingPresence && state == SIMManagerDefinitions.State.ENABLED) {
         this.pendingPresence = false;
         this.refreshPresenceView();
      }

      if (this.pendingCapabilities && state == SIMManagerDefinitions.State.ENABLED) {
         this.pendingCapabilities = false;
         this.refreshCapabilitiesView();
      }

   }

   /**
    * DEFAULT calls unregisterListener and a non-forced setCapabilities for each peer, FORCE makes
    * setCapabilities forced, SUBSCRIBE_ONLY skips setCapabilities, and SUBSCRIBE_GENERIC_ONLY
    * skips unregisterListener in setPeers and adds a hasListener call.
    */
   public static enum ResumeAction {
      RESUME_ACTION_DEFAULT,
      RESUME_ACTION_FORCE,
      RESUME_ACTION_SUBSCRIBE_ONLY,
      RESUME_ACTION_SUBSCRIBE_GENERIC_ONLY;
   }
}
