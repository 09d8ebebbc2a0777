/*
 * Tablet variant of BackupFoundActivity that declares nothing of its own.
 */
package sg.caltevia.tpg4gvoice.backup.ui;

public class BackupFoundTabletActivity extends BackupFoundActivity {
}
