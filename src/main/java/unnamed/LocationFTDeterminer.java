package unnamed;

/**
 * Decides from the technology settings whether a location can be sent to a chat of the given type
 * (TechSettingsChatTypeResolver).
 */
public interface LocationFTDeterminer {

    /**
     * @return 0 when sending is allowed, 1 when it is not, 2 when the settings report a failure
     */
    int determine(TechSettings techSettings, int type);
}
