package unnamed;

import java.io.File;

/**
 * Starts the backups of one backup set according to its schedules. Each
 * backup runs in a separate java process.
 */
public class BackupSetScheduler extends BaseBackupTask {

	/**
	 * Resolves to "RunBackupSet", which is passed to the child JVM as the class to run.
	 */
	private final static String runnerClassName = "runBackupSet".replace('r', 'R');
	/**
	 * The starting occurrence is looked up only on the first call after construction; later calls
	 * go straight to the active occurrence.
	 */
	private boolean firstRun = true;
	private Logger scheduleHandler;
	private BackupMonitor monitor;

	private boolean cancelled = false;
	private Signal stopTimer = new Signal();
	private Signal completionTimer = new Signal();

	public BackupSetScheduler(BackupContext context, BackupSetInfo backupSetInfo,
			Logger scheduleHandler, BackupOptions backupOptions, BackupMonitor monitor) {
		super(context, backupSetInfo, backupOptions);
		this.scheduleHandler = scheduleHandler;
		this.monitor = monitor;
	}

	/** Looks up the schedules of the backup set and starts a due backup */
	public final void processQueue() {
		// Only on the first run a schedule that is just starting is looked up
		if (firstRun) {
			firstRun = false;
			Occurrence occurrence = backupSetInfo.getStartingOccurrence();
			if (occurrence != null) {
				startBackup(occurrence);
				return;
			}
		}
		// Retrieve the active schedule
		Occurrence occurrence = backupSetInfo.getActiveOccurrence();
		if (occurrence != null) {
			startBackup(occurrence); // Backup the backup set
			return;
		}
		// Kept in pendingMessage so that startBackup logs it once before launching.
		pendingMessage = checkProblem(monitor);
		if (pendingMessage != null) {
			// Run an immediate backup; startBackup reports the problem
			long currentTime = System.currentTimeMillis();
			// End equals start, so the duration computed in startBackup is zero or negative, no
			// stopper is started, and the backup runs to completion.
			Occurrence fakeOccurrence = new Occurrence(backupSetInfo.getBackupSetId(),
					backupSetInfo.getBackupSetName(), currentTime, currentTime, "FILE");
			startBackup(fakeOccurrence);
			return;
		}
	}

	public final void onStart() {
		initialize();
	}

	public final void cancel() {
		// Signalling stopTimer wakes a waiting BackupJobStopper at once, which then marks the run
		// completed.
		cancelled = true;
		stopTimer.signal();
	}

	/**
	 * This method runs one backup of the backup set in a separate process. A
	 * backup that still runs at the end of the occurrence is interrupted.
	 * 
	 * @param workingSchedule -
	 *          <code>Occurrence</code> a period of time when one schedule is
	 *          active.
	 */
	public final synchronized void startBackup(Occurrence workingSchedule) {

		// Any start within 300000 ms (5 min) of the last one is dropped, because processQueue can
		// see the same occurrence on several polls.
		final long currentTime = System.currentTimeMillis();
		if (currentTime - lastStartTime < 5 * 60000) {
			// Do not re-process this event a 2nd and 3rd time
			return;
		}

		if (!isAllowedOnThisComputer(backupSetInfo.getBackupSetId())) {
			String message = logPrefix
					+ "Skipping scheduled backup on this computer.";
			log.info(message);
			return;
		}

		// A backup counts as running only if its status file changed in the last 5 minutes; a
		// stale status file does not block a new start.
		if (isBackupRunning() && statusTracker.getStatusFile().lastModified() > System.currentTimeMillis() - (5 * 60000)) {
			String message = logPrefix
					+ "Backup is still running. Scheduled backup skipped.";
			log.info(message);
			return;
		}
		
		if (pendingMessage != null) {
			// Here has a problem display the message
			log.info(pendingMessage);
			// Cleared after logging so the same problem is reported only once.
			pendingMessage = null;
		}
		
		prepareRun();

		if (pendingMessage == null) {
			if (backupSetInfo.getActiveOccurrence() != null || backupSetInfo.getStartingOccurrence() != null)
				log.info(logPrefix + "Wake Up ...");
		} // plain wake up message
		
		// If the site is set to Auto Download, check for new Software versions
		if ("Auto".equals(AppConfig.getInstance().getDownloadMode())) {
			scheduleHandler.checkForUpdate();
		}

		// Example: an end 7530000 ms away logs "2 hr 5 min 30 sec". An open-ended occurrence (end
		// -1) gives a negative value, so no stopper runs.
		long duration = workingSchedule.endTime
				- currentTime;

		ProcessListeners listeners = new ProcessListeners();

		// Reset before the stopper starts, so a signal left over from an earlier run cannot hide
		// the interrupt message.
		completionTimer.reset();
		Thread jobStopper = new BackupJobStopper(this, duration);

		if (duration > 0) {
			String message = logPrefix
					+ "This backup job will be interrupted if it still runs after "
					+ Long.toString(duration / 1000 / 60 / 60) + " hr "
					+ Long.toString((duration / 1000 / 60) % 60) + " min "
					+ Long.toString((duration / 1000) % 60) + " sec";
			log.info(message);
			jobStopper.start();
		} else {
			String message = logPrefix + "This backup job will run to its completion.";
			log.info(message);
		}

		ProcessCompletionListener processCompletion = new ProcessCompletionListener(
				this, listeners);
		listeners.addListener(processCompletion);

		// Set before exec, so a launch that throws still blocks retries for 5 minutes.
		lastStartTime = currentTime;

		String message = logPrefix + "Start running backup";
		log.info(message);

		try {
			File ibBaseDir = homeDir.getAbsoluteFile();
			// Without a bundled or packaged JRE, "java" is resolved from the PATH.
			String javaCommand = (!JavaConfig.usesBundledJre && !JavaConfig.usesPackagedJre) ? "java"
					: ibBaseDir.getAbsolutePath() + File.separator + bundledJavaPath;

			if (!JavaConfig.usesBundledJre && !JavaConfig.usesPackagedJre && JavaConfig.usesLegacyVm) {
				String jarDir = ibBaseDir.getAbsolutePath();
				// The class path is the three jars under the base directory, joined with the
				// platform path separator.
				StringBuffer classPath = new StringBuffer();
				classPath.append(jarDir);
				classPath.append(File.separator);
				classPath.append(mainJar);
				classPath.append(File.pathSeparator);
				classPath.append(jarDir);
				classPath.append(File.separator);
				classPath.append(libraryJar);
				classPath.append(File.pathSeparator);
				classPath.append(jarDir);
				classPath.append(File.separator);
				classPath.append(extraJar);
				// The heap is capped at 384 MB in low-memory mode, otherwise at 512 MB. The -vm
				// value is 256*1024*1024 = 268435456.
				if (lowMemory) {
					processRunner.exec(new String[] { javaCommand, "-mx384m",
							jvmOption, "-cp", classPath.toString(), runnerClassName,
							ibBaseDir.getAbsolutePath(), backupSetInfo.getBackupSetId(),
							"FILE", dataDir.getAbsolutePath() },
							null, ibBaseDir, listeners, false);
				} else {
					processRunner.exec(new String[] { javaCommand, "-mx512m",
							"-vm" + Long.toString(256L * 1024L * 1024L),// 256MB
							jvmOption, "-cp", classPath.toString(), runnerClassName,
							ibBaseDir.getAbsolutePath(), backupSetInfo.getBackupSetId(),
							"FILE", dataDir.getAbsolutePath() },
							null, ibBaseDir, listeners, false);
				}
			} else {
				// All three branches pass the same trailing arguments in this order: base dir,
				// backup set id, "FILE", data dir.
				processRunner.exec(new String[] { javaCommand, "-Xms32m",
						"-Xmx512m", "-Xrs", jvmOption, "-cp", runtimeClassPath, runnerClassName,
						ibBaseDir.getAbsolutePath(), backupSetInfo.getBackupSetId(),
						"FILE", dataDir.getAbsolutePath() },
						null, ibBaseDir, listeners, false);
			}
		} catch (Exception excpt) {
			String message1 = logPrefix + "Error running backup set "
					+ "Reason = '" + excpt.getMessage() + "'.";
			log.error(message1);
		}
	}

	/**
	 * Static accessors are used by BackupJobStopper to reach the two signals.
	 */
	static final Signal getStopTimer(BackupSetScheduler backupSetScheduler) {
		return backupSetScheduler.stopTimer;
	}

	static final Signal getCompletionTimer(BackupSetScheduler backupSetScheduler) {
		return backupSetScheduler.completionTimer;
	}
}
