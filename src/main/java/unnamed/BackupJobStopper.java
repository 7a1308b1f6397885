/*
 * Runs as a named thread that waits up to delayMillis on the scheduler's stop signal, which
 * cancel() can set early, and then marks the backup set's status completed.
 */
package unnamed;

class BackupJobStopper extends Thread {

	private final BackupSetScheduler backupSet;
	private long delayMillis;

	public BackupJobStopper(BackupSetScheduler backupSet, long delayMillis) {
		super("[BackupJobStopper-" + backupSet.backupSetInfo.getBackupSetName() + "]");
		this.backupSet = backupSet;
		this.delayMillis = delayMillis;
	}

	public final void run() {
		BackupSetScheduler.getStopTimer(backupSet).awaitMillis(delayMillis);
		// The interrupt is only logged while the completion signal is still unset, but the status
		// is marked completed either way.
		if (!BackupSetScheduler.getCompletionTimer(backupSet).isSignaled()) {
			backupSet.log.info("Interrupt running backup");
		}

		backupSet.statusTracker.markCompleted();
	}
}
