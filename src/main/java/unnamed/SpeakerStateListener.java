/*
 * Callback told when the speaker is switched on or off.
 */
package unnamed;

public interface SpeakerStateListener {

    void onSpeakerStateChanged(final boolean isOn);

}
