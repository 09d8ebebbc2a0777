/*
 * Tracks attached USB devices of one class and reports each one to a Listener with a file
 * descriptor from an opened connection. The constructor registers a receiver for attach, detach
 * and a private permission-reply action, then enumerates the devices already connected. A device
 * that enumerate accepts is recorded in mDevices under its device-list key. It is then opened at
 * once if permission is already held; otherwise a permission request is sent, and the receiver
 * handles the answer. Detach notifies the listener only for recorded devices, and every access to
 * mDevices synchronizes on the map itself.
 */
package com.dortatra.wcl.sdk.usb;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class UsbDeviceManager {

	/**
	 * name is the key from UsbManager.getDeviceList. The connection behind fd is closed as soon as
	 * onDeviceAttached returns.
	 */
	public interface Listener {

		void onDeviceAttached(UsbDevice device, String name, int fd);

		void onDeviceDetached(UsbDevice device, String name);

	}// interface Listener

	/**
	 * Action of the permission-reply intent; the constructor registers mReceiver for it.
	 */
	private static final String REQ_PERMISSION = "comlib.usb.manager.permission";

	private static final String TAG = "COMLib.UsbDeviceManager";

	/**
	 * Recorded devices mapped to their device-list key; an entry lives from onAttach until the
	 * device is detached or permission is denied.
	 */
	private final HashMap<UsbDevice, String> mDevices;

	private Listener mListener;

	private UsbManager mManager;

	/**
	 * USB class code a device must report, either as its device class or as an interface class, to
	 * be handled.
	 */
	private int mClass;

	public UsbDeviceManager(@NonNull final Listener listener, final int clazz) {
		mDevices = new HashMap<UsbDevice, String>();

		mClass = clazz;
		mListener = listener;
		mManager = (UsbManager) COMLibApp.getContext().getSystemService(Context.USB_SERVICE);
		IntentFilter intentFilter = new IntentFilter(REQ_PERMISSION);
		intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

		// The receiver has to be registered before enumerate, because onAttach can request
		// permission and the answer comes back as a REQ_PERMISSION broadcast.
		COMLibApp.register(mReceiver, intentFilter);

		enumerate(null);
	}

	/**
	 * With a null filter every current device is checked against the class. With a filter, only
	 * the device with the same id is taken and the class check is skipped, since the receiver
	 * validated that device before calling.
	 */
	private void enumerate(final UsbDevice filter) {
		for (Map.Entry<String, UsbDevice> usbDeviceEntry : mManager.getDeviceList().entrySet()) {
			final UsbDevice dev = usbDeviceEntry.getValue();
			if (!matchDev(filter, dev)) {
				ReportManagerAPI.debug(TAG, new StringBuilder()
						.append("no match: key=")
						.append(usbDeviceEntry.getKey())
						.append(" id=")
						.append(dev.getDeviceId())
						.append(" class=")
						.append(dev.getDeviceClass())
						.append(" subclass=")
						.append(dev.getDeviceSubclass())
						.append(" vendor-id=")
						.append(dev.getVendorId())
						.append(" product-id=")
						.append(dev.getProductId())
						.append(" name=")
						.append(dev.getProductName())
						.toString());
				continue;
			}
			ReportManagerAPI.debug(TAG, new StringBuilder()
					.append("enumerate device: key=")
					.append(usbDeviceEntry.getKey())
					.append(" id=")
					.append(dev.getDeviceId())
					.append(" class=")
					.append(dev.getDeviceClass())
					.append(" subclass=")
					.append(dev.getDeviceSubclass())
					.append(" vendor-id=")
					.append(dev.getVendorId())
					.append(" product-id=")
					.append(dev.getProductId())
					.append(" name=")
					.append(dev.getProductName())
					.toString());
			if ((filter != null) || validateClass(dev)) {
				ReportManagerAPI.warn(TAG, "adding device: " + usbDeviceEntry.getKey());
				onAttach(usbDeviceEntry.getKey(), dev);
			}
		}
	}

	/**
	 * Compares by device id only, so the device from the attach intent matches its entry in
	 * getDeviceList even when the two are different objects.
	 */
	private static boolean matchDev(final UsbDevice filter, final UsbDevice dev) {
		if (filter == null) {
			return true;
		}
		return (filter.getDeviceId() == dev.getDeviceId());
	}

	private void onAttach(final String name, final UsbDevice dev) {
		synchronized (mDevices) {
			// An attach for a device already in the map returns early, so the listener hears of
			// each attachment once.
			if (mDevices.get(dev) != null) {
				ReportManagerAPI.warn(TAG, "device already attached: " + dev);
				return;
			}
			mDevices.put(dev, name);
		}
		if (!mManager.hasPermission(dev)) {
			int flags = 0;
			// Below S the flags stay 0; from S on, a PendingIntent must state its mutability
			// explicitly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				flags = PendingIntent.FLAG_MUTABLE; // the system adds the device and permission extras to this intent
			}
			// setPackage addresses the reply to this app, where mReceiver picks it up under
			// REQ_PERMISSION.
			mManager.requestPermission(dev, PendingIntent.getBroadcast(COMLibApp.getContext(), 0,
					new Intent(REQ_PERMISSION).setPackage(COMLibApp.getContext().getPackageName()), flags));
		} else {
			// With permission already held, the listener is called directly and the connection is
			// closed once it returns.
			final UsbDeviceConnection conn = mManager.openDevice(dev);
			if (conn != null) {
				mListener.onDeviceAttached(dev, name, conn.getFileDescriptor());
				conn.close();
			} else {
				ReportManagerAPI.error(TAG, new StringBuilder()
						.append("failed to open device: vendor-id=")
						.append(dev.getVendorId())
						.append(" product-id=")
						.append(dev.getProductId())
						.append(" name=")
						.append(dev.getProductName())
						.toString());
			}
		}
	}

	/**
	 * Only recorded devices cause onDeviceDetached; detaching an unknown or unmatched device does
	 * nothing.
	 */
	private void onDetach(final UsbDevice dev) {
		String name;
		synchronized (mDevices) {
			name = mDevices.remove(dev);
		}
		if (name != null) {
			mListener.onDeviceDetached(dev, name);
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Every handled action carries the device in EXTRA_DEVICE; intents without it are
			// dropped.
			final UsbDevice dev = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (dev == null) {
				return;
			}
			final String action = intent.getAction();
			if (REQ_PERMISSION.equals(action)) {
				final boolean permGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
				ReportManagerAPI.debug(TAG, new StringBuilder()
						.append("usb permission granted=")
						.append(permGranted)
						.append(" for device: id=")
						.append(dev.getDeviceId())
						.append(" vendor-id=")
						.append(dev.getVendorId())
						.append(" product-id=")
						.append(dev.getProductId())
						.append(" name=\"")
						.append(dev.getProductName())
						.append("\"")
						.toString());
				// A permission reply for a device of another class is ignored and leaves mDevices
				// unchanged.
				if (!validateClass(dev)) {
					return;
				}
				// A denial drops the record, so a later attach of the same device passes through
				// onAttach and requests permission again.
				if (!permGranted) {
					synchronized (mDevices) {
						mDevices.remove(dev);
					}
				} else {
					String name;
					synchronized (mDevices) {
						name = mDevices.get(dev);
					}
					// The device must still be recorded; if it was detached before the reply
					// arrived, nothing is opened.
					if (name != null) {
						final UsbDeviceConnection conn = mManager.openDevice(dev);
						if (conn != null) {
							mListener.onDeviceAttached(dev, name, conn.getFileDescriptor());
							conn.close();
						} else {
							ReportManagerAPI.error(TAG, new StringBuilder()
									.append("failed to open device: vendor-id=")
									.append(dev.getVendorId())
									.append(" product-id=")
									.append(dev.getProductId())
									.append(" name=")
									.append(dev.getProductName())
									.toString());
						}
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				ReportManagerAPI.debug(TAG, new StringBuilder()
						.append("usb attach device: id=")
						.append(dev.getDeviceId())
						.append(" vendor-id=")
						.append(dev.getVendorId())
						.append(" product-id=")
						.append(dev.getProductId())
						.append(" name=\"")
						.append(dev.getProductName())
						.append("\"")
						.toString());
				// Only devices of the configured class reach enumerate, which finds the device
				// again by id in the current device list.
				if (validateClass(dev)) {
					enumerate(dev);
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				ReportManagerAPI.debug(TAG, new StringBuilder()
						.append("usb detach device: id=")
						.append(dev.getDeviceId())
						.append(" vendor-id=")
						.append(dev.getVendorId())
						.append(" product-id=")
						.append(dev.getProductId())
						.append(" name=\"")
						.append(dev.getProductName())
						.append("\"")
						.toString());
				onDetach(dev);
			}
		}

	};

	/**
	 * A device matches on its own class or on the class of any of its interfaces; for example,
	 * with mClass 3, a device whose device class is 0 but whose first interface reports 3 is
	 * accepted.
	 */
	private boolean validateClass(final UsbDevice dev) {
		if (dev.getDeviceClass() == mClass) {
			return true;
		}
		final int n = dev.getInterfaceCount();
		for (int i = 0; i < n; i++) {
			if (dev.getInterface(i).getInterfaceClass() == mClass) {
				return true;
			}
		}
		return false;
	}

}
