/*
 * Updates an installed sticker package from the zip already stored on disk: it copies and unzips
 * that zip, parses its package.json into new metadata, then runs an uninstall and an install
 * operation inline with itself as their listener. Those listener callbacks only log and set the
 * uninstallDone and installDone flags, which execute checks once both operations return. On
 * success it reports to the task callback and the sticker manager, clears the pending update and
 * prunes recent stickers; every failure or cancellation goes through fail.
 */
package unnamed;

import android.text.TextUtils;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUpdateOperation extends BaseTask implements
        UninstallOperation.UninstallListener, InstallOperation.InstallationListener
{
    /**
     * Must actually be a StickerManagerImpl, because both the success path and fail cast it to
     * that type.
     */
    public UpdateListener listener;
    public EventRecord stickerPackage;
    public StorePackage packageMetadata;

    public boolean uninstallDone;
    public boolean installDone;


    public PackageUpdateOperation(EventRecord sticker, UpdateListener listener)
    {
        stickerPackage = sticker;
        this.listener = listener;
    }


    @Override
    public void execute()
    {
        UiLog.debug("UpdateOperation", "execute", "starting update of package " + stickerPackage.name);
        // A set scheduled flag is treated as cancellation; it is checked before any work and again
        // after the install.
        if (scheduled)
        {
            UiLog.debug("UpdateOperation", "execute", "operation is canceled");
            fail();
            return;
        }
        UiLog.debug("UpdateOperation", "onUpdateStarted", stickerPackage.name);
        callback.onOperationStarted(this);
        // the listener is the sticker manager; its start notification only logs
        UiLog.debug("StickerManagerImpl", "onUpdateStarted", "" + stickerPackage.name);

        // process json
        UiLog.debug("UpdateOperation", "execute", "parsing new package metadata");
        // Stays false unless the copy, the unzip, reading package.json and parsing all succeed; a
        // null parse result also leaves it false.
        boolean parsePackageSuccessful = false;
        final String separator = File.separator;
        // For a package named cats this gives <base>/cats_full.zip, copied to
        // <base>/cats_temp_full.zip, and the copy is what gets unzipped.
        final String zipFileSource = StickerUtils.getStickersBaseDirectory() + separator + stickerPackage.name + "_full.zip";
        final String zipFileTarget = StickerUtils.getStickersBaseDirectory() + separator + stickerPackage.name + "_temp" + "_full.zip";
        UiLog.debug("UpdateOperation", "parsePackageJson", "copying " + zipFileSource + "" + zipFileTarget);
        if (!FileUtils.copyFile(zipFileSource, zipFileTarget))
        {
            UiLog.error("UpdateOperation", "parsePackageJson", "unable to copy file");
        }
        else
        {
            final String zipTargetDir = StickerUtils.getTempFolder(stickerPackage.name);
            UiLog.debug("UpdateOperation", "parsePackageJson", "unzipping " + zipFileTarget + "" + zipTargetDir);
            if (!StoreUtils.unzipFile(zipFileTarget, zipTargetDir))
            {
                UiLog.error("UpdateOperation", "parsePackageJson", "unable to unzip file");
            }
            else
            {
                String json = Strings.concat(zipTargetDir, separator, "package.json");
                String jsonString = StoreLibUtils.readFileToString(new File(json));
                if (jsonString != null)
                {
                    packageMetadata = StickerParser.parsePackage(PackageParser.parsePackage(jsonString), jsonString);
                    if (packageMetadata != null)
                    {
                        parsePackageSuccessful = true;
                    }
                }
                else
                {
                    UiLog.error("UpdateOperation", "parsePackageJson", "unable to obtain string from json");
                }
            }
        }

        if (!parsePackageSuccessful)
        {
            UiLog.error("UpdateOperation", "execute","unable to parse package json file");
            fail();
            return;
        }

        // uninstall
        UiLog.debug("UpdateOperation", "execute", "uninstalling outdated package");
        // Runs inline; onUninstallFinished sets uninstallDone while onUninstallFailed only logs,
        // so a failed uninstall does not stop the install and is caught only by the check after
        // it.
        UninstallOperation uninstallOp = new UninstallOperation(stickerPackage, this);
        uninstallOp.execute();

        // replace sticker package itself with the one coming from the store
        UiLog.debug("UpdateOperation", "execute", "Updating container to the new store package");
        // Set before the install so the install operation receives the package carrying the newly
        // parsed metadata; the later cast to StickerCatalog also relies on this value.
        stickerPackage.category = packageMetadata;

        // install
        UiLog.debug("UpdateOperation", "execute", "installing new package");
        InstallOperation installOp = new InstallOperation(stickerPackage, this, null, true);
        installOp.execute();

        // set installation date
        UiLog.debug("UpdateOperation", "execute", "updating installation date");
        // Set even when the update then ends in fail.
        stickerPackage.endDate = AppUtils.getCurrentDate();

        UiLog.debug("UpdateOperation", "onUpdateFinished", stickerPackage.name);
        // A cancel that arrives during uninstall or install still ends in fail, even though the
        // new package may already be installed.
        if (scheduled)
        {
            UiLog.debug("UpdateOperation", "onUpdateFinished", "operation is canceled");
            fail();
            return;
        }
        // Both flags are read right after the two execute calls return, so they count only if the
        // completion callbacks fired by then.
        if (uninstallDone && installDone)
        {
            callback.onOperationFinished(this);
            final String packageName = stickerPackage.name;
            final StickerManagerImpl manager = (StickerManagerImpl) listener;
            UiLog.debug("StickerManagerImpl", "onUpdateFinished", "" + packageName);

            // the package no longer has a pending update
            final PendingUpdatesStore updates = manager.pendingUpdates;
            // Removing and saving only when the entry exists avoids rewriting preferences for
            // packages with no pending update.
            if (updates.pendingUpdates.containsKey(packageName))
            {
                updates.pendingUpdates.remove(packageName);
                updates.saveToPreferences();
            }
            // Moves the package to state 5; fail sets 2 instead.
            manager.setPackageState(stickerPackage, 5);
            manager.notifyPackageUpdated(stickerPackage.name, stickerPackage.category);

            // drop recent stickers of this package that the new version no longer contains
            final RecentStickersHandler recents = manager.stickerStorage;
            final List<Sticker> packageStickers = ((StickerCatalog) stickerPackage.category).getAllStickers();
            final List<Sticker> recentStickers = recents.getRecentStickers();
            final ArrayList<Sticker> removedStickers = new ArrayList<>();
            // Collects only recents from this package that the new catalog lacks; e.g. recents
            // a(P), b(Q), c(P) with the new P catalog holding a give removedStickers = [c];
            // membership is decided by List.contains, so by Sticker.equals.
            for (Sticker sticker : recentStickers)
            {
                if (!TextUtils.equals(sticker.packageId, packageName) || packageStickers.contains(sticker))
                {
                    continue;
                }
                removedStickers.add(sticker);
            }
            // Skips the removal call and its log when nothing was dropped.
            if (!removedStickers.isEmpty())
            {
                UiLog.debug("RecentStickersHandler", "updateRecentStickersAfterUpdate",
                        "stickers removed from package = " + removedStickers.size());
                recents.removeRecentStickers(removedStickers);
            }
        }
        else
        {
            UiLog.warn("UpdateOperation", "onUpdateFinished", "uninstall or install failed");
            fail();
        }
    }


    /**
     * Reports finished, not failed, to the task callback, so that call alone cannot tell success
     * from failure; the package state set here, 2, is what differs.
     */
    public final void fail()
    {
        UiLog.debug("UpdateOperation", "onUpdateFailed", stickerPackage.name);
        callback.onOperationFinished(this);
        final StickerManagerImpl manager = (StickerManagerImpl) listener;
        UiLog.debug("StickerManagerImpl", "onUpdateFailed", "" + stickerPackage.name);
        manager.setPackageState(stickerPackage, 2);
    }


    @Override
    public int getPriority()
    {
        return 2;
    }


    @Override
    public String getTag()
    {
        return stickerPackage.name;
    }


    @Override
    public void onUninstallStarted(EventRecord pack)
    {
        UiLog.debug("UpdateOperation", "onUninstallStarted", "uninstall of " + pack.name + " started");
    }


    @Override
    public void onUninstallFinished(EventRecord pack)
    {
        UiLog.debug("UpdateOperation", "onUninstallFinished", "uninstall of " + pack.name + " finished");
        uninstallDone = true;
    }


    @Override
    public void onUninstallFailed(EventRecord pack)
    {
        UiLog.debug("UpdateOperation", "onUninstallFailed", "uninstall of " + pack.name + " failed");
    }


    @Override
    public void onInstallationStarted(EventRecord pack)
    {
        UiLog.debug("UpdateOperation", "onInstallationStarted", "install of " + pack.name + " started");
    }


    /**
     * Like onInstallationCanceled, only logs: installDone stays false, so execute ends in fail.
     */
    @Override
    public void onInstallationFailed(String packageId, EventRecord pack)
    {
        UiLog.debug("UpdateOperation", "onInstallationFailed", "install of " + pack.name + " failed");
    }


    @Override
    public void onInstallationFinished(String packageId, EventRecord pack)
    {
        UiLog.debug("UpdateOperation", "onInstallationFinished", "install of " + pack.name + " finished");
        installDone = true;
    }


    @Override
    public void onInstallationCanceled(String packageId, EventRecord pack)
    {
        UiLog.debug("UpdateOperation", "onInstallationCanceled", "install of " + pack.name + " canceled");
    }


    public interface UpdateListener
    {

    }
}
