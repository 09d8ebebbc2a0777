package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@ExperimentalApi3
public class NumberedThreadFactory implements ThreadFactory {
	/**
	 * AtomicInteger which sequentially adds a number identifier to the thread name.
	 */
	public final AtomicInteger threadCount = new AtomicInteger();
	/**
	 * The default thread factory.
	 */
	public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
	/**
	 * The thread name prefix.
	 */
	public final String namePrefix;

	/**
	 * Constructor that sets the name prefix of threads that it creates.
	 * This class appends an increasing number in brackets to the prefix.
	 *
	 * @param namePrefix name to set to thread.
	 */
	@ExperimentalApi3
	public NumberedThreadFactory(final String namePrefix) {
		this.namePrefix = namePrefix;
	}

	@Override
	public Thread newThread(final Runnable runnable) {
		// Wraps the task in a PriorityRunnable with priority 0; daemon status and thread group
		// come from the default factory.
		Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, 0));
		final String prefix = this.namePrefix;
		// Numbering starts at 0, so a prefix "io" gives "io[0]", "io[1]", ...
		final int threadNumber = threadCount.getAndIncrement();
		// 13 extra chars cover "[" plus up to 11 for a signed int plus "]".
		final int capacity = StringBuilderSizes.capacity(prefix, 13);
		thread.setName(new StringBuilder(capacity).append(prefix).append("[")
				.append(threadNumber).append("]").toString());
		return thread;
	}
}
