/*
 * Lazily builds one shared file transfer configuration and fills in its primary and secondary
 * views on first access; every later getInstance call returns that same object.
 */
package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Holder class for file transfer configuration.
 */
public class FileStoreHolder
{
    /**
     * The file transfer configurations instance
     */
    public static volatile FileTransferConfigurations instance;

    /**
     * Method to Get the instance of this class
     */
    public static FileTransferConfigurations getInstance()
    {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the second check inside the lock stops two racing threads from each creating
        // one.
        if (instance == null)
        {
            synchronized (FileStoreHolder.class)
            {
                if (instance == null)
                {
                    instance = new FileTransferConfigurationsImpl();

                    final FileTransferConfigurationsImpl filestoreConfigs = (FileTransferConfigurationsImpl) instance;
                    filestoreConfigs.primaryView = AppUtils.enumValueOrDefault(FileStorePath.View.class, "", null);
                    filestoreConfigs.secondaryView = AppUtils.enumValueOrDefault(FileStorePath.View.class, "", null);
                }
            }
        }
        return instance;
    }
}
