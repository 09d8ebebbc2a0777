package unnamed;

import com.dortatra.wcl.PresenceData;

/**
 * Presence handler of the OMA and capability presence modes: the own presence goes to the engine, its
 * additional data is kept on the device (AdditionalPresenceDataParser).
 */
public class BasicPresenceHandler extends PresenceManager2 {

    public final AdditionalPresenceDataParser parser = new AdditionalPresenceDataParser();

    public BasicPresenceHandler() {
        this("BasicPresenceHandler");
    }

    public BasicPresenceHandler(String name) {
        super(name);
        parser.parse();
    }

    /**
     * Null additional data leaves the saved one unchanged.
     */
    @Override
    public void updatePresence(PresenceData presenceData, AdditionalPresenceData additionalData,
                               PresenceUpdateListener stateListener) {
        if (additionalData != null) {
            parser.save(additionalData);
        }
        updateOwnPresence(presenceData, stateListener);
    }

    @Override
    public AdditionalPresenceData getAdditionalPresenceData() {
        return parser.additionalPresenceData;
    }
}
