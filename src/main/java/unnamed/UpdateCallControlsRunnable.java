/*
 * Runnable that applies one call-control update to the owning fragment, passing the stored call.
 * The update is chosen by a type code fixed at construction.
 */
package unnamed;

public final class UpdateCallControlsRunnable implements Runnable {
    public final int type;
    public final CallsOngoingControlFragment owner;
    public final CallBase payload;

    public UpdateCallControlsRunnable(final CallsOngoingControlFragment owner, CallBase payload, final int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                this.owner.updateCallControls(payload);
                break;
            }
            case 1: {
                this.owner.updateAudioRouteButton(payload);
                break;
            }
            case 2: {
                this.owner.updateMuteButton(payload);
                break;
            }
            case 3: {
                this.owner.updateHoldButton(payload);
                break;
            }
            // Any type other than 0 to 3, including negative values, updates the recording button.
            default: {
                this.owner.updateRecordingButton(payload);
                break;
            }
        }
    }
}
