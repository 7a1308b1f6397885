package unnamed;

/**
 * A thread that processes its queue once every interval until it is stopped.
 */
public abstract class Worker extends Thread {

	private final long intervalMillis;
	private final Signal stopSignal = new Signal();

	public Worker(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public void onStart() {
	}

	public abstract void processQueue();

	public final void run() {
		onStart();
		// A pass that has begun always completes. The loop ends before the next pass once the stop
		// signal is set.
		while (!stopSignal.isSignaled()) {
			processQueue();
			stopSignal.awaitMillis(intervalMillis);
		}
	}

	public final void stopWorker() {
		stopSignal.signal();
	}
}
