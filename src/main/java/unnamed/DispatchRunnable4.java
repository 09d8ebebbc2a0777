/*
 * Packs one of six deferred UI actions into a single Runnable. Each constructor fixes the type
 * code and the target object, and run() casts the target back to the matching class and performs
 * that action. Only the type 5 constructor sets the items list; for every other code it stays
 * null. Any code other than 0 to 3 and 5 falls to the welcome wizard branch, so type 4 relies on
 * the default case.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.HeadsetBluetoothController;
import sg.caltevia.tpg4gvoice.wizards.welcomewizard.pages.WelcomeWizardNabPageFragment;

public final class DispatchRunnable4 implements Runnable {
	public final int type;
	public final Object target;
	public List<Identifiable> items;

	@Override
	public final void run() {
		// The type codes are 0 sticker preview, 1 sticker share, 2 headset controller, 3 VoWifi
		// networks, 5 sticker preview items, and 4 (the default) welcome wizard page.
		switch (type) {
			case 0:
				// The cast relies on the constructor for type 0, which accepts only a
				// StickerPreviewFragment.
				StickerPreviewFragment stickerPreviewFragment = (StickerPreviewFragment) target;
				Objects.requireNonNull(stickerPreviewFragment);
				StoreUtils.showInstallationFailure(stickerPreviewFragment);
				return;
			case 1:
				((StickerShareFragment) target).rebuildTabs();
				return;
			case 2:
				HeadsetBluetoothController headsetBluetoothController = (HeadsetBluetoothController) target;
				HeadsetBluetoothController controller = headsetBluetoothController;
				boolean scoEnabled = HeadsetBluetoothController.scoEnabled;
				Objects.requireNonNull(controller);
				// The control manager singleton is cast to its implementation so its listener list
				// can be reached directly.
				final Readiness controlManager = ControlManager.getInstance();
				ControlManagerImpl impl = (ControlManagerImpl) controlManager;
				// The controller is dropped from the manager's listeners, if present, before it
				// subscribes again.
				if (impl.listeners.contains(controller)) {
					impl.listeners.remove(controller);
				}
				controller.subscribe();
				return;
			case 3:
				VoWifiNetworksFragment voWifiNetworksFragment = (VoWifiNetworksFragment) target;
				Objects.requireNonNull(voWifiNetworksFragment);
				// Networks are subscribed to and announcements refreshed only while the fragment
				// is still alive; otherwise the task does nothing.
				if (CompatUtils.isFragmentAlive(voWifiNetworksFragment)) {
					voWifiNetworksFragment.subscribeToNetworks();
					voWifiNetworksFragment.announcements.refresh();
					return;
				}
				return;
			case 5:
				// The sticker preview's list rebuilt off the UI thread, handed to its adapter.
				((StickerPreviewFragment) target).adapter.setStoreItems(items, true);
				return;
			default:
				((WelcomeWizardNabPageFragment) target).updateContactsUi();
				return;
		}
	}

	/**
	 * Type 0. The type 5 constructor takes the same target class but also takes an item list.
	 */
	public DispatchRunnable4(StickerPreviewFragment stickerPreviewFragment) {
		this.type = 0;
		this.target = stickerPreviewFragment;
	}

	public DispatchRunnable4(VoWifiNetworksFragment voWifiNetworksFragment) {
		this.type = 3;
		this.target = voWifiNetworksFragment;
	}

	public DispatchRunnable4(HeadsetBluetoothController headsetBluetoothController) {
		this.type = 2;
		this.target = headsetBluetoothController;
	}

	public DispatchRunnable4(WelcomeWizardNabPageFragment welcomeWizardNabPageFragment) {
		this.type = 4;
		this.target = welcomeWizardNabPageFragment;
	}

	/**
	 * The only constructor that stores items, which case 5 reads.
	 */
	public DispatchRunnable4(StickerPreviewFragment stickerPreviewFragment, List<Identifiable> items) {
		this.type = 5;
		this.target = stickerPreviewFragment;
		this.items = items;
	}

	public DispatchRunnable4(StickerShareFragment stickerShareFragment) {
		this.type = 1;
		this.target = stickerShareFragment;
	}
}
