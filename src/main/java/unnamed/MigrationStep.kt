package unnamed

/**
 * A step in the migration path described by [version] and [migrationScript].
 */
class MigrationStep(val version: Int, val migrationScript: DatabaseCallback)
