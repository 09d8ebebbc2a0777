/*
 * Prioritised Runnable built from a Builder. The constructor copies the builder's settings and
 * then reports, through ExceptionReporter, at most one broken rule about id, strand, main thread,
 * maxSimultaneous or priority. Tasks sort by higher priority first and then by earlier createTime.
 * run() first checks the optional constraint: if it is unavailable, the task is marked discarded
 * and the work is skipped; otherwise the wrapped runnable runs between startTime and endTime
 * stamps.
 */
package unnamed

open class WmcTask(builder: Builder) : Runnable, Comparable<WmcTask> {
    /**
     * EMPTY_VALUE means "no strand"; init compares against it to enforce the strand rules.
     */
    @JvmField var strand: ObfuscatedCacheKey = DefaultValues.EMPTY_VALUE
    @JvmField var maxSimultaneous = 0
    @JvmField var priority = 5
    @JvmField var id = ""
    @JvmField var duplicatedPolicy = 0
    @JvmField var runnable: Runnable
    @JvmField var onMainThread = false
    @JvmField var constraint: StubbedProvider? = null
    @JvmField var discarded = false

    /**
     * All four timestamps begin at the creation time. startTime and endTime change only when run()
     * gets past the constraint check.
     */
    @JvmField var createTime = System.currentTimeMillis()
    @JvmField var startTime = createTime
    @JvmField var endTime = createTime
    @JvmField var updateTime = createTime

    init {
        this.strand = builder.strand
        this.maxSimultaneous = builder.maxSimultaneous
        this.priority = builder.priority
        this.id = builder.id
        this.duplicatedPolicy = builder.duplicatedPolicy
        // If the builder's lateinit runnable was never set, reading it here throws
        // UninitializedPropertyAccessException.
        this.runnable = builder.runnable
        this.onMainThread = builder.onMainThread
        this.constraint = builder.constraint

        // `when` reports only the first rule that matches. For example, a task with a strand,
        // onMainThread true and priority 0 reports only the main-thread message.
        when {
            this.id.isEmpty() && builder.duplicatedPolicy != 0 -> ExceptionReporter.report(
                "Please define a new id if you're going to use a new duplicated policy",
                TaskLoggerHolder.instance
            )
            DefaultValues.EMPTY_VALUE != this.strand && this.onMainThread            -> ExceptionReporter.report(
                "Task on MainThread can't run on strands",
                TaskLoggerHolder.instance
            )
            DefaultValues.EMPTY_VALUE != this.strand && this.maxSimultaneous != 0    -> ExceptionReporter.report(
                "Task running on strands can't set maxSimultaneous",
                TaskLoggerHolder.instance
            )
            // Priorities 1 through 10 are accepted; the default of 5 passes.
            this.priority !in 1..10                                                  -> ExceptionReporter.report(
                "Invalid priority given",
                TaskLoggerHolder.instance
            )
        }
    }


    /**
     * The id is fixed when the Builder is created. maxSimultaneous and onMainThread have no
     * chained setters and are set through their fields.
     */
    open class Builder(@JvmField val id: String) {
        @JvmField var strand: ObfuscatedCacheKey = DefaultValues.EMPTY_VALUE
        @JvmField var maxSimultaneous = 0
        @JvmField var priority = 5
        @JvmField var duplicatedPolicy = 0
        @set:JvmSynthetic lateinit var runnable: Runnable
        @JvmField var onMainThread = false
        @JvmField var constraint: StubbedProvider? = null

        fun setRunnable(runnable: Runnable): Builder {
            this.runnable = runnable
            return this
        }

        fun setConstraints(constraints: StubbedProvider): Builder {
            this.constraint = constraints
            return this
        }

        fun setStrand(strand: ObfuscatedCacheKey): Builder {
            this.strand = strand
            return this
        }

        fun setPriority(priority: Int): Builder {
            this.priority = priority
            return this
        }

        fun setDuplicatedPolicy(duplicatedPolicy: Int): Builder {
            this.duplicatedPolicy = duplicatedPolicy
            return this
        }

        open fun build(): WmcTask {
            return WmcTask(this)
        }
    }

    /**
     * Reversed comparison puts higher priority first. For example, priorities 8 and 5 give
     * 5.compareTo(8) = -1, so the 8 sorts first. On a tie, the earlier createTime sorts first (100
     * against 200 gives -1).
     */
    override fun compareTo(other: WmcTask) = with(other.priority.compareTo(this.priority)) {
        if (this == 0) this@WmcTask.createTime.compareTo(other.createTime) else this
    }

    override fun run() {
        // The return inside the inline run lambda exits WmcTask.run, so a discarded task never
        // touches its timestamps or runnable.
        constraint?.run { if (!isAvailable) { discarded = true;return } }
        startTime = System.currentTimeMillis()
        runnable.run()
        // If the runnable throws, this line is skipped and endTime keeps its previous value.
        endTime = System.currentTimeMillis()
    }

    override fun toString() = StringBuilder()
        .append("WmcTask(id='$id', strand='$strand', maxSimultaneous='$maxSimultaneous', priority=$priority, duplicatedPolicy=$duplicatedPolicy")
        .append(", runnable=$runnable")
        .append(", onMainThread=$onMainThread")
        .append(", constraint=$constraint")
        .append(", discarded=$discarded")
        .append(", createTime=").append(createTime)
        .append(", startTime=").append(startTime)
        .append(", endTime=").append(endTime)
        .append(", updateTime=").append(updateTime)
        .append(")").toString()
}
