/*
 * Picks the SMS sending backend by trying each SMSManager constant in declaration order and
 * keeping the first whose construction succeeds. Vendor backends are probed by loading their
 * listed classes through the system class loader, and any Throwable skips to the next constant.
 * When useSingleSIMDevice is false, a winning backend other than API_23 or SINGLE_SIM is swapped
 * for the single-SIM backend. setup(context) is called on the final choice before it is returned.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

public class SMSManagerFactory {

	private static final String TAG = "COMLib." + SMSManagerFactory.class.getSimpleName();

	private SMSManagerFactory() {

	}

	public static SMSManagerBase newSMSManager(Context context, DeviceController deviceController, boolean useSingleSIMDevice) {
		SMSManagerBase lt_mgr = null;
		// System class loader used to check that vendor framework classes exist on this device.
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		SMSManager[] managers = SMSManager.values();
		for (SMSManager manager : managers) {
			try {
				switch (manager) {
					case API_23:
						// On lower API levels lt_mgr stays null, and the null check below moves on
						// to the next constant.
						if (Build.VERSION.SDK_INT >= 23) {
							lt_mgr = new SMSManagerAPI23(deviceController);
							break;
						} else {
							break;
						}
					case API_22:
						if (Build.VERSION.SDK_INT >= 22) {
							lt_mgr = new SMSManagerAPI22(deviceController);
							break;
						} else {
							break;
						}
					case MULTI_SIM:
						for (String class_name : SMSManagerMultiSim.ClassLoader.DEPENDENCIES) {
							// initialize=false only confirms the class is present without running
							// its static code. A ClassNotFoundException is caught below and skips
							// this vendor.
							Class.forName(class_name, false, cl);
						}
						lt_mgr = new SMSManagerMultiSim();
						break;
					case MSIM:
						for (String class_name : SMSManagerMSim.ClassLoader.DEPENDENCIES) {
							Class.forName(class_name, false, cl);
						}
						lt_mgr = new SMSManagerMSim();
						break;
					case API_21:
						if (Build.VERSION.SDK_INT >= 21) {
							lt_mgr = new SMSManagerAPI21(deviceController);
							break;
						} else {
							break;
						}
					case LG:
						for (String class_name : SMSManagerLG.ClassLoader.DEPENDENCIES) {
							Class.forName(class_name, false, cl);
						}
						lt_mgr = new SMSManagerLG(deviceController);
						break;
					case SAMSUNG:
						for (String class_name : SMSManagerSamsung.ClassLoader.DEPENDENCIES) {
							Class.forName(class_name, false, cl);
						}
						lt_mgr = new SMSManagerSamsung(deviceController);
						break;
					case MEDIATEK:
						for (String class_name : SMSManagerMediaTek.ClassLoader.DEPENDENCIES) {
							Class.forName(class_name, false, cl);
						}
						lt_mgr = new SMSManagerMediaTek();
						break;
					case HTC:
						for (String class_name : SMSManagerHtc.ClassLoader.DEPENDENCIES) {
							Class.forName(class_name, false, cl);
						}
						lt_mgr = new SMSManagerHtc();
						break;
					case SINGLE_SIM:
					default:
						lt_mgr = new SMSManagerSingleSIM(context);
						break;
				}
				if (lt_mgr == null) {
					continue;
				}
			} catch (Throwable e) {
				ReportManagerAPI.debug(TAG, "failed to load " + manager + ": " + e.getMessage());
				continue;
			}
			// Example: if API_22 loads and useSingleSIMDevice is false, the result becomes
			// SMSManagerSingleSIM and is logged as SINGLE_SIM; if useSingleSIMDevice is true, the
			// API_22 manager is kept. API_23 is never swapped.
			if (manager != SMSManager.API_23 && manager != SMSManager.SINGLE_SIM && !useSingleSIMDevice) {
				lt_mgr = new SMSManagerSingleSIM(context);
				manager = SMSManager.SINGLE_SIM;
			}
			ReportManagerAPI.info(TAG, "loaded " + manager);
			break;
		}
		// setup runs once, on the manager left after any swap.
		lt_mgr.setup(context);
		return lt_mgr;
	}

	/**
	 * Order sets probing priority: public API backends first, then vendor classes, with API_21 and
	 * SINGLE_SIM last.
	 */
	public enum SMSManager {
		API_23, API_22, MEDIATEK, SAMSUNG, LG, HTC, MULTI_SIM, MSIM, API_21, SINGLE_SIM
	}
}
