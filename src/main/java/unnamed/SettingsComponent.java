package unnamed;

/**
 * Settings component of a ClientWrapper. ServiceFacade.getSettings3() checks it with
 * ClientWrapper.checkInitialized before handing it out.
 */
public abstract class SettingsComponent extends InitializableComponent2 {
    public SettingsComponent(ClientWrapper client) {
        super(client);
    }
}
