package unnamed;

/**
 * Keeps the additional data of the own profile (numbers, e-mails, organization) in the app file
 * other_info.json: parse() reads it (UiTaskRunnable2), save() writes it (TaskRunnable3); both run in
 * the background and leave the data in additionalPresenceData.
 */
public class AdditionalPresenceDataParser {

    public AdditionalPresenceData additionalPresenceData = new AdditionalPresenceData();

    public void parse() {
        WmcTask.Builder builder = new WmcTask.Builder("AdditionalPresenceDataParser.parse");
        builder.setRunnable(new UiTaskRunnable2(this));
        ThreadManager.execute(builder.build());
    }

    public void save(AdditionalPresenceData data) {
        WmcTask.Builder builder = new WmcTask.Builder("AdditionalPresenceDataParser.saveAdditionalPresenceData");
        builder.setRunnable(new TaskRunnable3(this, data, null));
        ThreadManager.execute(builder.build());
    }
}
