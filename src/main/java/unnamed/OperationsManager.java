/*
 * Turns MessageRecord requests into background StoreOperations and runs them through
 * ThreadManager. In-flight operations are tracked in a list that the finished, failed and canceled
 * callbacks prune. request.code selects the operation type. Package requests (code 2) are checked
 * for duplicates under a lock before they are added, and are scheduled with per-kind thread
 * limits. installer must be set before submit, or requests are only logged and dropped.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OperationsManager implements OperationContext {
    public CatalogueApi installer;
    /**
     * CopyOnWriteArrayList lets isDuplicate iterate while callbacks on other threads remove
     * entries, without ConcurrentModificationException.
     */
    public List<StoreOperation> operations;
    public String name;
    /**
     * Makes the duplicate check and the add one step, so two equal package requests cannot both
     * pass isDuplicate.
     */
    public final Object lock = new Object();
    public static int maxAutoInstallThreads = 2;
    public static int maxPackageOperationsThreads = 3;

    static {
        // A static block that will run once
        final int threads = (int) Math.ceil(ThreadManager.getBackgroundExecutor().getMaximumPoolSize() / 2.0F);
        // Caps both limits at half the background pool's maximum, rounded up. A maximum of 5 gives
        // 3, leaving 2 and 3; a maximum of 2 gives 1, which lowers both limits to 1.
        maxAutoInstallThreads = Math.min(threads, maxAutoInstallThreads);
        maxPackageOperationsThreads = Math.min(threads, maxPackageOperationsThreads);
        LogSink.logger.logDebug("OperationsManager", "staticInit", StringBuilderUtils.builderOf("Starting sAutoInstallMaxThreads = ").append(maxAutoInstallThreads).append(" | sPackageOperationsMaxThreads = ").append(maxPackageOperationsThreads).toString());
    }

    public OperationsManager() {
        this.operations = new CopyOnWriteArrayList<StoreOperation>();
    }

    /**
     * Maps request.size to an operation priority: 0 to 1, 1 to 2, and 2 or 3 to either 3 or 4. A
     * request is a duplicate when an in-flight operation with that priority has a description
     * equal to request.path. Any other size is never a duplicate.
     */
    public final boolean isDuplicate(MessageRecord request) {
        switch (request.size) {
            case 0:
                for (StoreOperation op : operations) {
                    if (op.getPriority() == 1 && request.path.equals(op.getDescription())) {
                        return true;
                    }
                }
                return false;
            case 1:
                for (StoreOperation op : operations) {
                    if (op.getPriority() == 2 && request.path.equals(op.getDescription())) {
                        return true;
                    }
                }
                return false;
            case 2:
            case 3:
                for (StoreOperation op : operations) {
                    if ((op.getPriority() == 3 ||
                            op.getPriority() == 4) &&
                            request.path.equals(op.getDescription())) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    public void submit(MessageRecord request) {
        // Operations need the catalogue API set on this manager
        final CatalogueApi installer = this.installer;
        // The field is copied into a local first, so the null check and the operations built for
        // codes 0, 1, 3 and 4 use the same value.
        if (request == null || installer == null) {
            LogSink.logger.logWarning("OperationsManager", "run", "Unable to perform operation");
            return;
        }
        WmcTask.Builder taskBuilder = null;
        StoreOperation bgOp = null;
        // Codes 0, 1, 3 and 4 are not checked for duplicates; they share the add-and-run steps
        // after the switch.
        switch (request.code) {
            case 0:
                bgOp = new CatalogOperation2(request, installer, this);
                break;
            case 1:
                bgOp = new CatalogOperation(request, installer, this);
                break;
            case 2:
                synchronized (this.lock) {
                    switch (request.size) {
                        case 0:
                            // Size 0 is the only package case whose operation receives the
                            // installer, here read again from the field.
                            if (!isDuplicate(request)) {
                                final PackageInfoOperation bgOperation = new PackageInfoOperation(request, this.installer, this);
                                operations.add(bgOperation);
                                taskBuilder = new WmcTask.Builder("OperationsManager".concat(".handlePackageRequest"));
                                taskBuilder.setRunnable(bgOperation);
                                ThreadManager.execute2(new WmcTask(taskBuilder));
                                break;
                            }
                            break;
                        case 1:
                            if (!isDuplicate(request)) {
                                // Sizes 1 to 3 all create PackageDataOperation; they differ only
                                // in how the task is scheduled.
                                final PackageDataOperation bgOperation = new PackageDataOperation(request, this);
                                operations.add(bgOperation);
                                taskBuilder = new WmcTask.Builder("OperationsManager".concat(".handlePackageRequest"));
                                taskBuilder.setRunnable(bgOperation);
                                ThreadManager.execute2(new WmcTask(taskBuilder));
                            }
                            break;
                        case 2:
                        case 3:
                            if (!isDuplicate(request)) {
                                final PackageDataOperation bgOperation2 = new PackageDataOperation(request, this);
                                operations.add(bgOperation2);
                                // Cached requests run as auto-installs at priority 1 under
                                // maxAutoInstallThreads; others run as manual installs at priority
                                // 6 under maxPackageOperationsThreads. maxSimultaneous is set only
                                // when the limit exceeds 1, otherwise the builder's value is left
                                // unchanged.
                                if (request.cached) {
                                    taskBuilder = new WmcTask.Builder("OperationsManager".concat(".AutoInstall"));
                                    taskBuilder.setRunnable(bgOperation2);
                                    taskBuilder.priority = 1;
                                    if (maxAutoInstallThreads > 1) {
                                        taskBuilder.maxSimultaneous = maxAutoInstallThreads;
                                    }
                                    ThreadManager.execute2(new WmcTask(taskBuilder));
                                } else {
                                    taskBuilder = new WmcTask.Builder("OperationsManager".concat(".ManualInstall"));
                                    taskBuilder.setRunnable(bgOperation2);
                                    taskBuilder.priority = 6;
                                    if (maxPackageOperationsThreads > 1) {
                                        taskBuilder.maxSimultaneous = maxPackageOperationsThreads;
                                    }
                                    ThreadManager.execute2(new WmcTask(taskBuilder));
                                }
                            }
                    }
                }
                // Package requests return here so the shared add at the end does not add them a
                // second time. Sizes outside 0 to 3 fall through having done nothing.
                return;
            case 3:
                bgOp = new CategoriesFetchOperation(request, installer, this);
                break;
            case 4:
                bgOp = new MyCatalogOperation(request, installer, this);
                break;
            default:
                LogSink.logger.logWarning("OperationsManager", "run", StringBuilderUtils.builderOf("Invalid request type = ").append(request.code).toString());
                return;
        }
        // The operation is added before it is scheduled, so the removal callbacks always find it
        // in the list.
        this.operations.add(bgOp);
        taskBuilder = new WmcTask.Builder("OperationsManager".concat(".run"));
        taskBuilder.setRunnable(bgOp);
        ThreadManager.execute2(new WmcTask(taskBuilder));
    }

    @Override
    public void onOperationStarted(StoreOperation bgOperation) {
        LogSink.logger.logInfo("OperationsManager", "onOperationStarted", bgOperation.getName());
    }

    @Override
    public void onOperationFinished(StoreOperation bgOperation) {
        LogSink.logger.logInfo("OperationsManager", "onOperationFinished", bgOperation.getName());
        // List.remove uses equals, and only the finished, failed and canceled callbacks remove;
        // onOperationStarted leaves the list unchanged.
        this.operations.remove(bgOperation);
    }

    @Override
    public void onOperationFailed(StoreOperation bgOperation) {
        LogSink.logger.logError("OperationsManager", "onOperationFailed", bgOperation.getName());
        this.operations.remove(bgOperation);
    }

    @Override
    public void onOperationCanceled(StoreOperation bgOperation) {
        LogSink.logger.logDebug("OperationsManager", "onOperationCanceled", bgOperation.getName());
        this.operations.remove(bgOperation);
    }
}
