/*
 * Static helpers that each cancel event subscriptions on one API of the COMLib instance:
 * broadcast, conversation, enrichedCalling, history, nab, presence or simManager. Each helper
 * takes any number of subscriptions, skips null entries and unsubscribes the rest in order, so
 * callers can pass fields that were never set. Called with no arguments, a helper does nothing.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;

public final class SubscriptionCleaner {

    /**
     * Passing a null array itself, rather than null elements, throws NullPointerException at the
     * loop.
     */
    public static void unsubscribeBroadcast(EventSubscription... subscriptionArr) {
        for (EventSubscription subscription : subscriptionArr) {
            if (subscription != null) {
                COMLibApp.comLibInstance().apis().broadcast().unsubscribe(subscription);
            }
        }
    }

    public static void unsubscribeConversation(EventSubscription... subscriptionArr) {
        for (EventSubscription subscription : subscriptionArr) {
            if (subscription != null) {
                COMLibApp.comLibInstance().apis().conversation().unsubscribe(subscription);
            }
        }
    }

    public static void unsubscribeEnrichedCalling(EventSubscription... subscriptionArr) {
        for (EventSubscription subscription : subscriptionArr) {
            if (subscription != null) {
                COMLibApp.comLibInstance().apis().enrichedCalling().unsubscribe(subscription);
            }
        }
    }

    public static void unsubscribeHistory(EventSubscription... subscriptionArr) {
        for (EventSubscription subscription : subscriptionArr) {
            if (subscription != null) {
                // History alone goes through comLibCoreInstance rather than comLibInstance.
                COMLibApp.comLibCoreInstance().apis().history().unsubscribe(subscription);
            }
        }
    }

    public static void unsubscribeNab(EventSubscription... subscriptionArr) {
        for (EventSubscription subscription : subscriptionArr) {
            if (subscription != null) {
                COMLibApp.comLibInstance().apis().nab().unsubscribe(subscription);
            }
        }
    }

    public static void unsubscribePresence(EventSubscription... subscriptionArr) {
        for (EventSubscription subscription : subscriptionArr) {
            if (subscription != null) {
                COMLibApp.comLibInstance().apis().presence().unsubscribe(subscription);
            }
        }
    }

    public static void unsubscribeSimManager(EventSubscription... subscriptionArr) {
        for (EventSubscription subscription : subscriptionArr) {
            if (subscription != null) {
                COMLibApp.comLibInstance().apis().simManager().unsubscribe(subscription);
            }
        }
    }

    /**
     * Runs the same loop against the same simManager API as unsubscribeSimManager.
     */
    public static void unsubscribeSimManagerAll(EventSubscription... subscriptionArr) {
        for (EventSubscription subscription : subscriptionArr) {
            if (subscription != null) {
                COMLibApp.comLibInstance().apis().simManager().unsubscribe(subscription);
            }
        }
    }
}
