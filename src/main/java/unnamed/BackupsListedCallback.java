package unnamed;

import java.util.List;

import kotlin.Pair;

import sg.caltevia.tpg4gvoice.backup.entities.Backup;

/**
 * Receives the result of listing backups; the pair carries a status code and a message.
 */
public interface BackupsListedCallback
{
    /**
     * Called with the result of listing the backups.
     *
     * @param statusPair Contains the status code and a message
     * @param backups List of backups found
     */
    public void onBackupsListed(@androidx.annotation.NonNull Pair<Integer, String> statusPair,
                                @androidx.annotation.NonNull List<? extends Backup> backups);
}
