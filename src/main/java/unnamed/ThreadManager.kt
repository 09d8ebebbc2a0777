package unnamed

import java.util.concurrent.TimeUnit

object ThreadManager {

    /**
     * The UI executor is created on first use, independently of initialize.
     */
    private val uiExecutorLazy = lazy { ListenerExecutor() }
    /**
     * Reading this before initialize throws, because checkInitialized only reports and does not
     * stop the call.
     */
    private lateinit var backgroundExecutor: BackgroundExecutor

    private val lock = Any()
    private var initialized = false

    /**
     * Checks if the component was initialized. If not it reports an error.
     */
    @JvmStatic
    fun checkInitialized() {
        if (!initialized) {
            ExceptionReporter.report("Initialize was not called!", TaskLoggerHolder.instance)
        }
    }

    @JvmStatic fun execute(wmcTask: WmcTask) = execute2(wmcTask)
    @JvmStatic fun submit(wmcTask: WmcTask) = execute2(wmcTask)
    @JvmStatic fun post(wmcTask: WmcTask) = execute2(wmcTask)
    @JvmStatic fun executeTask(wmcTask: WmcTask) = execute2(wmcTask)

    @JvmStatic
    fun execute2(wmcTask: WmcTask) {
        checkInitialized()
        // Timestamps are set before queuing, so task age counts from submission.
        wmcTask.createTime = System.currentTimeMillis()
        wmcTask.updateTime = wmcTask.createTime

        // The lock serializes submissions to both executors. It does not guard initialize.
        synchronized(lock) {
            if (wmcTask.onMainThread) {
                uiExecutor.execute(wmcTask)
            } else {
                getBackgroundExecutor().schedule(wmcTask)
            }
        }
    }

    /**
     * Runs the action as a background task called [name], never on the UI thread.
     */
    @JvmStatic
    fun executeInBackgroundWithoutUIExecutionContext(name: String, action: () -> Unit) {
        val builder = WmcTask.Builder(name)
        builder.setRunnable(Runnable { action() })
        execute2(WmcTask(builder))
    }

    /**
     * Gets the executor that runs on the background threads.
     *
     * @return The BackgroundExecutor
     */
    @JvmStatic
    fun getBackgroundExecutor(): BackgroundExecutor {
        return backgroundExecutor
    }

    /**
     * Gets the ListenerExecutor that runs on the ui thread.
     *
     * @return The ui ListenerExecutor
     */
    val uiExecutor: ListenerExecutor
        get() {
            return uiExecutorLazy.value
        }

    /**
     * Initializes the component.
     *
     * It should be the first method called when loading the component.
     *
     * @param numThreads   Number of threads that will be used to execute tasks.
     * @param maxTaskAge   Maximum of milliseconds from task creation to start of execution.
     * @param verboseDebug Enables/disables the calculation of the execution times.
     * @param logger       Logger used by the component.
     */
    @JvmStatic
    fun initialize(numThreads: Int, maxTaskAge: Int,
                   verboseDebug: Boolean,
                   logger: LibraryLogger) {
        // The logger is stored first so that any later report uses it.
        TaskLoggerHolder.instance = logger

        val taskRunnableComparator = TaskPriorityComparator
        val taskQueue = AgingTaskQueue(maxTaskAge, 1, 6, taskRunnableComparator)
        val keepAliveTime: Long = 2

        // numThreads is passed twice, and idle threads are kept alive for 2 seconds.
        backgroundExecutor = BackgroundExecutor(
                maxTaskAge,
                verboseDebug,
                numThreads,
                numThreads,
                keepAliveTime,
                TimeUnit.SECONDS,
                taskQueue)

        // This is set only after the executor exists, so checkInitialized stays silent only when
        // execute2 can schedule.
        initialized = true

        UiLog.debug(
                "ThreadManager",
                "initialize",
                "${"ThreadManager initialized." +
                        " poolSize=${numThreads}" +
                        ", maxTaskAge=$maxTaskAge" +
                        ", verbose=$verboseDebug"}"
        )
    }

    /**
     * Starts a monitor for the background BackgroundExecutor.
     *
     * @param executionThreshold Minimum number of milliseconds from task execution start so we
     * can consider that a task is in execution.
     * @param idleThreshold      Minimum iddle time of an executor before being considered
     * for a task is not executing.
     */
    @JvmStatic
    fun startBackgroundMonitor(executionThreshold: Long, idleThreshold: Long) {
        checkInitialized()
        TaskWatchDog(getBackgroundExecutor(), "background", executionThreshold, idleThreshold)
    }

    /**
     * Starts a monitor for the ui ListenerExecutor.
     *
     * @param executionThreshold Minimum number of milliseconds from task execution start so we
     * can consider that a task is in execution.
     * @param idleThreshold      Minimum iddle time of an executor before being considered
     * for a task is not executing.
     */
    @JvmStatic
    fun startUiMonitor(executionThreshold: Long, idleThreshold: Long) {
        checkInitialized()
        // This creates the UI executor if nothing has used it yet.
        TaskWatchDog(uiExecutor, "ui", executionThreshold, idleThreshold)
    }

}
