/*
 * Runs one catalogue request against CatalogueApi, chosen by callback.timeout: 0 fetches the
 * package list, 1 removes a package and 2 uninstalls it, each as a blocking Retrofit call on the
 * calling thread. Each attempt ends in finish or fail. fail re-runs execute while callback.retries
 * stays positive. Both report to the OperationsManager held in config, then dispatchResult applies
 * the outcome to the StoreManager in callback.keyStore. The cancelled flag is checked at the start
 * and again at each outcome, so a cancel that lands during a call is reported as a cancellation
 * rather than a failure.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.storelib.StoreManager;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class MyCatalogOperation extends StoreOperation
{
    /**
     * Builds the Retrofit calls; it is set once in the constructor.
     */
    public CatalogueApi catalogService;

    /**
     * Kept so cancel can abort the package fetch while it is blocked in execute.
     */
    public Call<MyCatalogResponse> packagesCall;

    /**
     * One field serves both delete and uninstall, because an operation only runs the single
     * request type in callback.timeout.
     */
    public Call<ResponseBody> deleteOrUninstallCall;

    public MyCatalogOperation( MessageRecord operationConfig, CatalogueApi catalogService, OperationContext config )
    {
        super( operationConfig, config );
        this.catalogService = catalogService;
    }

    @Override
    public void cancel()
    {
        LogSink.logger.logDebug( "MyCatalogOperation", "cancel", "" );
        // The flag is set before the calls are cancelled. The IOException a cancelled call throws
        // then reaches fail with the flag already true, and fail reports it through onCanceled.
        cancelled = true;

        if( deleteOrUninstallCall != null )
        {
            deleteOrUninstallCall.cancel();
        }

        if( packagesCall != null )
        {
            packagesCall.cancel();
        }
    }

    @Override
    public void execute()
    {
        LogSink.logger.logDebug( "MyCatalogOperation", "execute", "" );

        // An operation cancelled before it runs never sends a request and never reports
        // onOperationStarted.
        if( cancelled )
        {
            onCanceled();
            return;
        }

        LogSink.logger.logDebug( "MyCatalogOperation", "onOperationStarted", "" );
        ( (OperationsManager) config ).onOperationStarted( this );

        // callback.timeout holds the request type here. Each retry re-enters execute, so
        // onOperationStarted is reported again for every attempt.
        switch( callback.timeout )
        {
        case 0: // packages
            fetchPackages();
            break;

        case 1: // delete
            myCatalogDeletePackage();
            break;

        case 2: // uninstall
            myCatalogUninstallPackage();
            break;
        default:
            LogSink.logger.logError( "MyCatalogOperation", "execute", "Invalid my catalog request type" );
            // An unknown type takes the normal failure path. It is retried like a network error,
            // and once retries run out dispatchResult logs it again and changes nothing.
            fail( -1 );
        }
    }

    @Override
    public void run()
    {
        // Only calls execute, so running the operation as a task and calling execute directly
        // behave the same.
        execute();
    }

    @Override
    public int getPriority()
    {
        return 0;
    }

    @Override
    public String getName()
    {
        // The package path is part of the name for delete and uninstall. For example, type 1 with
        // path "abc" gives "MyCatalog|DELETE|abc", so deletes of different packages get distinct
        // names.
        switch( callback.timeout )
        {
        case 0:
            return "MyCatalog|PACKAGES";
        case 1:
            return new StringBuilder( "MyCatalog" ).append( '|' ).append( "DELETE" ).append( '|' ).append( callback.path ).toString();
        case 2:
            return new StringBuilder( "MyCatalog" ).append( '|' ).append( "UNINSTALL" ).append( '|' ).append( callback.path ).toString();
        default:
            return "MyCatalog|ERROR";
        }
    }

    public final void fetchPackages()
    {
        // The call is stored in the field before it is executed, so cancel can reach it while the
        // request is in flight.
        packagesCall = catalogService.getMyCatalogue( callback.token, callback.host, callback.port, callback.headers, callback.width );
        try
        {
            // Retrofit leaves body null for a non-2xx response, so an HTTP error lands in the null
            // branch and fails with -1 rather than its status code.
            MyCatalogResponse response = packagesCall.execute().body();
            if( response == null )
            {
                LogSink.logger.logWarning( "MyCatalogOperation", "myCatalogPackages", "response body is null" );
                fail( -1 );
            }
            else
            {
                List< StorePackage > packages = PackageParser.parsePackages( response );
                // dispatchResult only processes the parsed list when it is non-null.
                finish( true, packages );
            }
        }
        catch( IOException e )
        {
            LogSink.logger.logError( "MyCatalogOperation", "myCatalogPackages", "IOException e = " + e.getMessage() );
            fail( -1 );
        }
    }

    private void myCatalogUninstallPackage()
    {
        deleteOrUninstallCall = catalogService.uninstallPackage( callback.token, callback.path, callback.headers );
        try
        {
            Response<ResponseBody> response = deleteOrUninstallCall.execute();
            if( response == null )
            {
                LogSink.logger.logWarning( "MyCatalogOperation", "myCatalogUninstallPackage", "response is null" );
                fail( -1 );
            }
            else if( !response.isSuccessful() )
            {
                LogSink.logger.logWarning( "MyCatalogOperation", "myCatalogUninstallPackage", "request failed" );
                // The HTTP status is passed on so that, once retries are spent, dispatchResult can
                // treat 404 as done; any other status queues a pending uninstall.
                fail( response.code() );
            }
            else
            {
                // A success carries no package list; dispatchResult only needs the record's type
                // and path here.
                finish( true, null );
            }
        }
        catch( IOException e )
        {
            LogSink.logger.logError( "MyCatalogOperation", "myCatalogUninstallPackage", "IOException e = " + e.getMessage() );
            fail( -1 );
        }
    }

    private void myCatalogDeletePackage()
    {
        deleteOrUninstallCall = catalogService.removePackage( callback.token, callback.path, callback.headers );
        try
        {
            Response<ResponseBody> response = deleteOrUninstallCall.execute();
            if( response == null )
            {
                LogSink.logger.logWarning( "MyCatalogOperation", "myCatalogDeletePackage", "response is null" );
                fail( -1 );
            }
            else if( !response.isSuccessful() )
            {
                LogSink.logger.logWarning( "MyCatalogOperation", "myCatalogDeletePackage", "request failed" );
                // Same handling as uninstall: a final 404 clears the pending delete entry instead
                // of queueing it again.
                fail( response.code() );
            }
            else
            {
                finish( true, null );
            }
        }
        catch( IOException e )
        {
            LogSink.logger.logError( "MyCatalogOperation", "myCatalogDeletePackage", "IOException e = " + e.getMessage() );
            fail( -1 );
        }
    }

    public final void dispatchResult( boolean success, int errorCode, @NonNull MessageRecord record, @Nullable List< StorePackage > packages )
    {
        // The StoreManager is carried in callback.keyStore. Without it there is nothing to apply
        // the result to, so the outcome is dropped and nothing is persisted.
        StoreManager manager = (StoreManager) callback.keyStore;
        if( manager == null )
        {
            LogSink.logger.logError( "MyCatalogOperation", "onMyCatalogOperationFinished", "Invalid callback. Discard event." );
            return;
        }

        // record.timeout selects the same request type as in execute, since fail and finish pass
        // callback as record.
        switch( record.timeout )
        {
        case 0:
            // A success that arrives with a null list is handled like a failure.
            if( success && packages != null )
            {
                LogSink.logger.logDebug( "StoreManager", "handleMyCatalogPackagesResult", "operation finished successfully. # my catalog packages = " + packages.size() );
                // The cache is replaced before any listener is called.
                manager.catalogCache.setMyCatalogPackages( packages );
                for( PackageListener handler : manager.packageListeners )
                {
                    // Only listeners that serve "Stickers" receive the whole list; the loop below
                    // hands each package only to listeners that serve its own type.
                    if( handler.isAvailableFor( "Stickers" ) )
                    {
                        handler.handleMyCatalogResult( packages );
                    }
                }

                for( StorePackage type : packages )
                {
                    String packageType = type.type;
                    String packageId = type.packageId;
                    for( PackageListener handler : manager.packageListeners )
                    {
                        if( handler.isAvailableFor( packageType ) )
                        {
                            LogSink.logger.logDebug( "StoreManager", "handleMyCatalogPackagesResult", "(" + packageId + ") sending to handler" );
                            // Metadata is handed over before shouldDownloadPackage is asked. A
                            // package whose type several listeners serve is handled, and may be
                            // requested for download, once per listener.
                            handler.handlePackageMetadata( packageId, type, null, true );

                            // request whatever download the handler still needs for this package
                            int downloadType = handler.shouldDownloadPackage( packageId );
                            // Each answer maps to a download stage one lower. For example, 3
                            // requests stage 2 (resources) and 4 requests stage 3 (full download).
                            // 0 needs nothing more, and only the thumbnails request, stage 1,
                            // passes false as the last argument.
                            switch( downloadType )
                            {
                            case 0:
                                LogSink.logger.logDebug( "StoreManager", "handleMyCatalogPackagesResult", "(" + packageId + ") package process is finished" );
                                break;
                            case 1:
                                LogSink.logger.logDebug( "StoreManager", "handleMyCatalogPackagesResult", "(" + packageId + ") request package metadata download" );
                                manager.requestPackageDownload( packageType, packageId, type.version, 0, 0, true );
                                break;
                            case 2:
                                LogSink.logger.logDebug( "StoreManager", "handleMyCatalogPackagesResult", "(" + packageId + ") request package thumbnails download" );
                                manager.requestPackageDownload( packageType, packageId, type.version, 1, 0, false );
                                break;
                            case 3:
                                LogSink.logger.logDebug( "StoreManager", "onMyCatalogOperationFinished",
                                                  "(" + packageId + ") request package resources download" );
                                manager.requestPackageDownload( packageType, packageId, type.version, 2, 0, true );
                                break;
                            case 4:
                                LogSink.logger.logDebug( "StoreManager", "handleMyCatalogPackagesResult", "(" + packageId + ") request package full download" );
                                manager.requestPackageDownload( packageType, packageId, type.version, 3, 0, true );
                                break;
                            default:
                                LogSink.logger.logError( "StoreManager", "handleMyCatalogPackagesResult", "(" + packageId + ") Invalid download type: " + downloadType );
                            }
                        }
                    }
                }

                // The request time is stored under "my_catalog_last_request" only after a
                // successful fetch.
                PreferencesManager.getUserInstance( true ).putLong( "my_catalog_last_request", System.currentTimeMillis() );
                manager.notifyLoadingChanged( true );
            }
            else
            {
                LogSink.logger.logWarning( "StoreManager", "handleMyCatalogPackagesResult", "operation failed, mark as pending request" );
                // As the log says, the fetch is flagged as pending. notifyLoadingChanged gets
                // false on this path and true on success.
                manager.pendingMyCatalog = true;
                manager.notifyLoadingChanged( false );
            }
            break;

        case 1:
            // A 404 is treated like success (logged as not found on server) and clears the pending
            // delete entry.
            if( success || errorCode == 404 )
            {
                LogSink.logger.logDebug( "StoreManager", "handleMyCatalogDeleteResult", "(" + record.path + ") " + ( success ? "successful deleted from my catalog on server" : "not found on server" ) );
                manager.downloadStore.removeDeleteRequest( record.path );
            }
            else
            {
                LogSink.logger.logWarning( "StoreManager", "handleMyCatalogDeleteResult", "failed to mark as uninstalled on server, add to pending operations" );
                PendingRequestsHandler pendingRequests = manager.downloadStore;
                // queue the package as a pending delete request and persist the pending set
                synchronized( PendingRequestsHandler.deleteLock )
                {
                    // The contains check keeps the pending set free of duplicates. The add and the
                    // persist of the whole set both happen under deleteLock, so other code taking
                    // that lock sees them together.
                    if( !pendingRequests.pendingDeletePackages.contains( record.path ) )
                    {
                        LogSink.logger.logDebug( "PendingRequestsHandler", "addDeleteRequest", "adding " + record.path + " to pending delete requests" );
                        pendingRequests.pendingDeletePackages.add( record.path );
                        ( (StoreConfigurationImpl) SharedHelperHolder.stateHolder ).setDeletedStorePackages( pendingRequests.pendingDeletePackages );
                    }
                }
            }
            break;

        case 2:
            if( success || errorCode == 404 )
            {
                LogSink.logger.logDebug( "StoreManager", "handleMyCatalogUninstallResult", "(" + record.path + ") " + ( success ? "successful marked as uninstalled from my catalog on server" : "not found on server" ) );
                manager.downloadStore.removeUninstallRequest( record.path );
            }
            else
            {
                LogSink.logger.logWarning( "StoreManager", "handleMyCatalogUninstallResult", "failed to mark as uninstalled on server, add to pending operations" );
                PendingRequestsHandler pendingRequests = manager.downloadStore;
                // queue the package as a pending uninstall request and persist the pending set
                synchronized( PendingRequestsHandler.uninstallLock )
                {
                    // Mirrors the delete branch, using uninstallLock and the uninstall set
                    // persisted through setUninstalledStorePackages.
                    if( !pendingRequests.pendingUninstallPackages.contains( record.path ) )
                    {
                        LogSink.logger.logDebug( "PendingRequestsHandler", "addUninstallRequests", "adding " + record.path + " to pending uninstall requests" );
                        pendingRequests.pendingUninstallPackages.add( record.path );
                        ( (StoreConfigurationImpl) SharedHelperHolder.stateHolder ).setUninstalledStorePackages( pendingRequests.pendingUninstallPackages );
                    }
                }
            }
            break;
        default:
            LogSink.logger.logError( "StoreManager", "onMyCatalogOperationFinished", "invalid my catalog request type" );
        }
    }

    public final void onCanceled()
    {
        LogSink.logger.logDebug( "MyCatalogOperation", "onOperationCanceled", "" );
        ( (OperationsManager) config ).onOperationCanceled( this );
    }

    public final void fail( int errorCode )
    {
        // A call aborted by cancel arrives here as a failure. Checking the flag first reports it
        // as a cancellation and stops any retry.
        if( cancelled )
        {
            onCanceled();
            return;
        }

        // Retries run synchronously by re-entering execute on the same thread; this recursion only
        // ends if consumeRetry lowers callback.retries.
        if( callback.retries > 0 )
        {
            LogSink.logger.logDebug( "MyCatalogOperation", "onOperationFailed", "retrying..." );
            callback.consumeRetry();
            execute();
            return;
        }
        else
        {
            LogSink.logger.logDebug( "MyCatalogOperation", "onOperationFailed", "" );
            ( (OperationsManager) config ).onOperationFailed( this );
            // Only the final failure reaches dispatchResult, carrying the last attempt's error
            // code, for example a 404 from the last uninstall.
            dispatchResult( false, errorCode, callback, null );
        }
    }

    public final void finish( boolean success, List< StorePackage > packages )
    {
        if( cancelled )
        {
            onCanceled();
            return;
        }

        LogSink.logger.logDebug( "MyCatalogOperation", "onOperationFinished", "" );
        ( (OperationsManager) config ).onOperationFinished( this );
        // The -1 error code is never read on this path: dispatchResult only reads it when success
        // is false, and every caller of finish passes true.
        dispatchResult( success, -1, callback, packages );
    }
}
