/*
 * Turns a list of typed resources into loaded assets on a worker thread, reporting progress,
 * cancellation, errors and results through the listener in the params. processFilesAndCheckRemote
 * first decides whether any resource is remote and, if the params ask for it, lets the listener
 * decide before processUris runs. processUris tracks each run under a random id in
 * runningOperations, picks the first handler that can take each resource, and stops at the first
 * failure. terminateOperation runs before onError and onFilesReady, so onProcessing(false) and
 * removal of the id come first.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileProcessor {

  private static final String TAG = "FileProcessor";
  /**
   * List of handlers responsible for processing resources.
   */
  public static List<ResourceLoader> handlers = new ArrayList<>();
  /**
   * To keep track if the current operation is running
   */
  public static ConcurrentHashMap<String, Boolean> runningOperations =
      new ConcurrentHashMap<String, Boolean>();
  /**
   * Provider authorities whose content is treated as local
   */
  public static List<String> allowedAuthorities = new ArrayList<>();

  static {
    // Order matters: processUris uses the first handler whose canHandle accepts a resource.
    handlers.add(new ImageDecoder());
    handlers.add(new UrlFileDecoder());
    handlers.add(new ContentUriDecoder());

    // A UriData whose authority exactly matches one of these counts as local. Any other authority,
    // including null, marks the batch as remote.
    allowedAuthorities.add("com.android.externalstorage.documents");
    allowedAuthorities.add("com.android.contacts");
    allowedAuthorities.add("com.android.contacts.files");
    allowedAuthorities.add("com.nttdocomo.android.socialphonebook");
    allowedAuthorities.add("sg.caltevia.tpg4gvoice.WmcFileProvider");
    allowedAuthorities.add("sg.caltevia.tpg4gvoice.fileprovider");
  }

  /**
   * Checks if the task fired by id is still running.
   *
   * @param id of the task
   * @return if the task is still running
   */
  public static boolean isOperationRunning(@NonNull String id) {
    // An id that was never registered, or that terminateOperation has removed, reads as not
    // running.
    final Boolean isRunning = runningOperations.get(id);
    if (isRunning == null) {
      UiLog.info(TAG, "isRunningOperation", "id=" + id + " running=false");
      return false;
    }

    UiLog.info(TAG, "isRunningOperation", "id=" + id + " running=" + isRunning);

    return isRunning;
  }

  @WorkerThread
  public static void processUris(
      @NonNull FileProcessorParams params,
      @NonNull List<Typed> uriDataList,
      boolean hasRemoteFiles) {
    UiLog.debug(
        TAG,
        "processUrisData",
        "doProcessFiles. resourceData size=" + uriDataList.size());

    List<AssetData> assets = new ArrayList<>();
    final FileOperationCallback callback = params.mListener;
    // A fresh random id per call keeps concurrent runs apart in the shared map.
    String runningId = UUID.randomUUID().toString();

    UiLog.debug("FileProcessor", "startRunningOperation", "id=" + runningId);
    runningOperations.put(runningId, Boolean.TRUE);
    // onProcessing(true) is sent only for batches with remote files, and terminateOperation sends
    // the matching false under the same condition.
    if (hasRemoteFiles) {
      callback.onProcessing(true, new CallbackDispatcher(runningId));
    }

    for (Typed resource : uriDataList) {
      // The check runs before each resource, so a run stops between items. A cancel returns
      // without calling terminateOperation, and onCancel is the listener's last call.
      if (!isOperationRunning(runningId)) {
        params.mListener.onCancel();
        return;
      }

      UiLog.debug(
          TAG,
          "processUrisData",
          "doProcessFiles. resourceData=" + resource);
      ResourceLoader handlerParcel = null;
      for (ResourceLoader handler : handlers) {
        if (handler.canHandle(resource)) {
          handlerParcel = handler;
          break;
        }
      }

      // A missing handler, a handler that rejects the allowed output types, or an exception from
      // load each ends the whole batch. terminateOperation runs first, then onError, and assets
      // loaded so far are not delivered.
      if (handlerParcel == null) {
        terminateOperation(params.mListener, runningId, hasRemoteFiles);
        params
            .mListener
            .onError(
                new UnsupportedOperationException(
                    "Resource type has no handler: " + resource.getClass()));
        return;
      } else {
        if (!handlerParcel.isSupported(params.mOutputDataTypesAllowed)) {
          terminateOperation(params.mListener, runningId, hasRemoteFiles);
          params
              .mListener
              .onError(
                  new IllegalArgumentException(
                      "Resource type is not allowed: " + resource.getClass()));
          return;
        } else {
          try {
            final AssetData asset =
                handlerParcel.load(
                    params.mContext,
                    resource,
                    params.mOutputDataTypesAllowed,
                    params.mConnectionTimeout);

            assets.add(asset);
          } catch (Exception e) {
            terminateOperation(params.mListener, runningId, hasRemoteFiles);
            params.mListener.onError(e);
            return;
          }
        }
      }
    }

    UiLog.debug("FileProcessor", "processUrisData", new StringBuilder("doProcessFiles. result size=").append(assets.size()).toString());

    // Assets are delivered in input order, one per resource.
    terminateOperation(params.mListener, runningId, hasRemoteFiles);
    params.mListener.onFilesReady(assets);
  }

  /**
   * Queues the work on ThreadManager as a priority-1 task; the runnable receives only the params.
   */
  public static void startProcessing(FileProcessorParams processParams) {
    String taskName = "FileProcessor".concat(".start");
    WmcTask.Builder builder = new WmcTask.Builder(taskName);
    builder.priority = 1;
    builder.setRunnable(new DispatchRunnable6(processParams));
    ThreadManager.execute(new WmcTask(builder));
  }

  /**
   * Removing the id makes isOperationRunning return false from then on.
   */
  public static void terminateOperation(@NonNull FileOperationCallback listener, @NonNull String id, boolean hasRemoteFiles) {
    UiLog.debug("FileProcessor", "terminateOperation", "id=" + id);

    if (hasRemoteFiles) {
      listener.onProcessing(false, new CallbackDispatcher(id));
    }

    runningOperations.remove(id);
  }

  @WorkerThread
  public static void processFilesAndCheckRemote(
      @NonNull FileProcessorParams params, @NonNull List<Typed> resourceDataList) {
    boolean hasRemoteFile = false;
    int dataTypes = params.mOutputDataTypesAllowed;
    Iterator<Typed> resourceIterator = resourceDataList.iterator();

    // Scanning stops at the first remote resource; types other than UriData and UrlData never
    // count as remote.
    while (resourceIterator.hasNext()) {
      Typed resourceData = resourceIterator.next();
      boolean isRemote;
      if (resourceData instanceof UriData) {
        String authority = ((UriData) resourceData).sourceUri.getAuthority();
        UiLog.debug("FileProcessor", "isUriWhiteListed", "authority=" + authority);
        boolean isUriWhiteListed = false;
        Iterator<String> authorityIterator = allowedAuthorities.iterator();

        while (authorityIterator.hasNext()) {
          String allowedAuthority = authorityIterator.next();
          if (allowedAuthority.equals(authority)) {
            isUriWhiteListed = true;
            break;
          }
        }

        if (!isUriWhiteListed) {
          hasRemoteFile = true;
          break;
        }
      } else if (resourceData instanceof UrlData) {
        // A UrlData counts as remote unless bit 4 is set in the allowed output data types.
        isRemote = !Bits.intersects(dataTypes, 4L);
        if (isRemote) {
          hasRemoteFile = true;
          break;
        }
      }
    }

    UiLog.debug("FileProcessor", "verifyHasRemoteFiles", "hasRemoteFiles" + hasRemoteFile);
    boolean promptUser = params.mShouldPromptUser;
    // With prompting on and a remote file present, the listener's answer decides what happens. The
    // positive choice schedules ProcessFilesRunnable with the same list; the negative one
    // schedules ActionRunnable with only the params. Otherwise processing runs directly on the
    // current thread.
    if (promptUser && hasRemoteFile) {
      params.mListener.onRemoteFiles(
          new RemoteFilesCallback() {
            public void onNegative() {
              String taskName = "FileProcessor".concat(".onBluetoothHeadsetConnected");
              WmcTask.Builder builder = new WmcTask.Builder(taskName);
              builder.priority = 1;
              builder.setRunnable(new ActionRunnable(params));
              ThreadManager.execute(builder.build());
            }

            public void onPositive() {
              String taskName = "FileProcessor".concat(".onBluetoothHeadsetConnected");
              WmcTask.Builder builder = new WmcTask.Builder(taskName);
              builder.priority = 1;
              builder.setRunnable(new ProcessFilesRunnable(params, resourceDataList, 1));
              ThreadManager.execute(new WmcTask(builder));
            }
          });
    } else {
      processUris(params, resourceDataList, hasRemoteFile);
    }
  }
}
