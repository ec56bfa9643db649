/*
 * Shares one pool of three threads with a queue of four waiting tasks. Once both are full, the
 * oldest queued task is dropped to admit the new one, and run() submits tasks through this pool.
 */
package zlin.tools;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutorHelper extends ThreadPoolExecutor {
	private static ThreadExecutorHelper poolExecutor;
	private ThreadExecutorHelper(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public static synchronized ThreadExecutorHelper getInstance() {
		if (poolExecutor == null) {
			BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(4);
			// Core and maximum sizes are equal, so the 30000-microsecond (30 ms) keep-alive does
			// not retire threads unless core timeouts are enabled.
			poolExecutor = new ThreadExecutorHelper(3, 3, 30000,
					TimeUnit.MICROSECONDS, queue);
			poolExecutor.setRejectedExecutionHandler(new DiscardOldestPolicy());
		}
		return poolExecutor;
	}

	public static void run(Runnable runnable) {
		getInstance().execute(runnable);
	}
}
