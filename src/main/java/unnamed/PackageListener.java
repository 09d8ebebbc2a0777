package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

/**
 * A handler of one type of store packages (the sticker manager handles "Stickers"): StoreManager
 * hands it the packages of its type as the catalog, my catalog and package requests return, and
 * asks it which part of a package to download next.
 */
public interface PackageListener {

    /**
     * @return the package type this handler takes ("Stickers")
     */
    @NonNull
    String getType();

    /**
     * @return the number of packages of the base catalog it asks for
     */
    int getPriority();

    boolean isAvailableFor(@Nullable String type);

    /**
     * @return whether its own cache of packages is loaded: the store starts only then
     */
    boolean isCacheLoaded();

    /**
     * @return the packages waiting to be installed, whose information is asked again at start
     */
    @NonNull
    List<StorePackage> getPendingInstallPackages();

    /**
     * @return what to download next for the package: 0 nothing, 1 metadata, 2 thumbnails,
     * 3 resources, 4 the full package
     */
    @WorkerThread
    int shouldDownloadPackage(@NonNull String packageId);

    /**
     * The store starts downloading the package's resources or full data: it is being got.
     */
    void onDownloadStart(@Nullable String packageId);

    @WorkerThread
    void handlePackageMetadata(@NonNull String packageId, @Nullable StorePackage storePackage,
                               @Nullable String response, boolean fromMyCatalog);

    @WorkerThread
    void handlePackageThumbnails(@NonNull String packageId, boolean downloaded);

    @WorkerThread
    void onPackageResourcesData(@Nullable String packageId, boolean downloaded);

    @WorkerThread
    void handlePackageFullData(@Nullable String packageId, boolean downloaded);

    @WorkerThread
    void handleMyCatalogResult(@NonNull List<StorePackage> packages);
}
