/*
 * When a backup process ends, signals the scheduler's completion timer and logs the exit code.
 */
package unnamed;

/** Reports the end of a backup process to its scheduler */
public class ProcessCompletionListener implements ProcessListener {

	private final BackupSetScheduler scheduler;
	private final ProcessListeners listeners;

	public ProcessCompletionListener(BackupSetScheduler scheduler,
			ProcessListeners listeners) {
		this.scheduler = scheduler;
		this.listeners = listeners;
	}

	public final void processCompleted(int exitCode) {
		BackupSetScheduler.getCompletionTimer(scheduler).signal();
		scheduler.log.info(scheduler.logPrefix
				+ "Backup process completed with exit code " + exitCode);
		// The listener removes itself, so it reports only one completion per registration.
		listeners.removeListener(this);
	}
}
