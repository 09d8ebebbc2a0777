/*
 * Builds the ordered list of database migrations as consecutive version ranges. Each MigrationStep
 * pairs a target version with the callback that reaches it. getModules walks the steps in list
 * order and turns each one into a ScriptMigration running from the previous step's version to its
 * own. The ranges therefore chain without gaps from version 3 up to the last entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmName;

public final class ModuleRegistry {

    /**
     * Builds the chain of steps, each one going from the previous version to its own version,
     * starting at version 3.
     */
    @androidx.annotation.NonNull
    @JvmName(name = "get")
    public static List<ScriptMigration> getModules() {
        // Versions must rise down the list, because each range starts where the previous one
        // ended. Inserting a step in the middle changes the start of the step after it. At 501 and
        // 5002014, several callbacks are grouped under a single version through
        // MultipleStepMigration.
        List<MigrationStep> steps = CollectionsKt.listOf(new MigrationStep[]{
                new MigrationStep(4, new NullHandler()),
                new MigrationStep(5, new NullHandler()),
                new MigrationStep(420, new NullHandler()),
                new MigrationStep(500, new NullHandler()),
                new MigrationStep(501, new MultipleStepMigration(new DatabaseCallback[]{
                        new RawContactMigration(),
                        new StickerTableMigration(),
                        new PeerSettingsMigration(),
                        new NetworkRatingTableCreate()
                })),
                new MigrationStep(502, new NullHandler()),
                new MigrationStep(5002000, new FavIconMigration()),
                new MigrationStep(5002001, new NetworkRatingMigration()),
                new MigrationStep(5002002, new VoiceCallMigration()),
                new MigrationStep(5002003, new BackupTableMigration()),
                new MigrationStep(5002004, new ContactPairMigration()),
                new MigrationStep(5002005, new NullHandler()),
                new MigrationStep(5002006, new DbFileMigration3()),
                new MigrationStep(5002007, new SyncPushDataMigration()),
                new MigrationStep(5002008, new CreateGroupChatTableMigration()),
                new MigrationStep(5002009, new KnownGroupChatMigration()),
                new MigrationStep(5002010, new LocationHandler()),
                new MigrationStep(5002011, new AddSavedFileNameMigration()),
                new MigrationStep(5002012, new DbFileMigration()),
                new MigrationStep(5002013, new DbFileMigration2()),
                new MigrationStep(5002014, new MultipleStepMigration(new DatabaseCallback[]{
                        new DbFileMigration2(),
                        new BackupServerIdMigration()
                })),
                new MigrationStep(50400000, new NullHandler())
        });
        // collectionSizeOrDefault returns the list's own size here, so the list is sized to the
        // exact number of steps. The 10 applies only to iterables that are not collections.
        ArrayList<ScriptMigration> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(steps, 10));
        // Worked chain: 3→4, 4→5, 5→420, 420→500, and so on up to 5002014→50400000, giving one
        // migration per step.
        int previousVersion = 3;

        for (MigrationStep migrationChain : steps) {
            int currentVersion = migrationChain.getVersion();
            ScriptMigration moduleInfo = new ScriptMigration(previousVersion, currentVersion, migrationChain.getMigrationScript());
            // Updated only after the range is built, so the next step starts at this version.
            previousVersion = currentVersion;
            destination.add(moduleInfo);
        }
        return destination;
    }
}
