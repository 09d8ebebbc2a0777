package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.UtilsConfiguration;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

/**
 * Java front for the native SIM manager: which SIM the service runs on and how far its
 * configuration got. Every subscribe returns an EventSubscription, which the caller keeps and
 * hands to unsubscribe.
 */
public class SIMManagerAPI
{
	/**
	 * @return the SIM slot the service runs on, or null when there is none
	 */
	public native SIMSlotInfo getActiveSIMSlotInfo();
	public native SIMManagerDefinitions.State getState();
	/**
	 * @return why the service is in its state, or null when there is nothing to tell
	 */
	public native SIMManagerDefinitions.Reason getStateReason();
	/**
	 * Configures the service again, on the active SIM.
	 *
	 * @param mode the reconfiguration kind (1: full, with a new configuration fetched)
	 */
	public native void reconfigure(int mode);
	/**
	 * Configures the service again, on the SIM of the slot.
	 */
	public native void reconfigure(int mode, int slotId);
	public native EventSubscription subscribeActiveSIMCardChangedEvent(ActiveSIMCardChangedCallback callback);
	public native EventSubscription subscribeStateChangedEvent(StateChangedEventCallback callback);
	public native EventSubscription subscribeUtilsConfigChangedEvent(UtilsConfigChangedEventCallback callback);
	/**
	 * Takes an EventSubscription returned by one of the subscribe methods of this class.
	 */
	public native void unsubscribe(EventSubscription subscription);
	private COMLib m_comlib;
	public SIMManagerAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public interface ActiveSIMCardChangedCallback
	{
		void onActiveSIMCardChanged(SIMSlotInfo activeSIM, SIMSlotInfo oldActiveSIM);
	}
	public interface StateChangedEventCallback
	{
		void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason);
	}
	public interface UtilsConfigChangedEventCallback
	{
		/**
		 * @param utilsConfiguration the numbering and URI rules of the new configuration
		 */
		void onUtilsConfigChanged(UtilsConfiguration utilsConfiguration);
	}
}
