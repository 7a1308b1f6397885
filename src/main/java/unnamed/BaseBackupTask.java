package unnamed;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

/** A task of one backup set, run every 30 seconds */
public abstract class BaseBackupTask extends Worker {

	/** The java of a bundled JRE, under HOME */
	protected static final String bundledJavaPath = "jvm" + File.separator + "bin"
			+ File.separator + "java";
	/** The jars in HOME that a legacy VM runs the backup with */
	protected static final String mainJar = "backup.jar";
	protected static final String libraryJar = "library.jar";
	protected static final String extraJar = "extra.jar";
	protected static final String jvmOption = "-Djava.awt.headless=true";

	protected final BackupSetInfo backupSetInfo;
	protected final Logger log;
	protected final String logPrefix;
	protected String pendingMessage = null;
	protected long lastStartTime = 0;
	protected final File homeDir;
	protected final File dataDir;
	protected final boolean lowMemory;
	protected final ProcessRunner processRunner;
	protected final StatusTracker statusTracker;
	/** The class path of this process, each entry made absolute */
	protected final String runtimeClassPath;

	public BaseBackupTask(BackupContext context, BackupSetInfo backupSetInfo,
			BackupOptions backupOptions) {
		// processQueue runs every 30000 ms, that is every 30 seconds.
		super(30000L);
		this.backupSetInfo = backupSetInfo;
		this.log = context.getLog();
		// For a set named Nightly the prefix is "[Nightly] ".
		this.logPrefix = "[" + backupSetInfo.getBackupSetName() + "] ";
		this.homeDir = context.getHomeDir();
		this.dataDir = context.getDataDir();
		this.lowMemory = backupOptions.isLowMemory();
		this.processRunner = context.getProcessRunner();
		// The status file is HOME/ipc/BackupSet/<id>/running.
		this.statusTracker = new StatusTracker(new File(homeDir, "ipc"
				+ File.separator + "BackupSet" + File.separator
				+ backupSetInfo.getBackupSetId() + File.separator + "running"));
		// Relative entries resolve against this process's working directory. Made absolute, they
		// stay valid for a process started in another directory.
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		StringBuffer classPath = new StringBuffer();
		for (int i = 0; i < entries.length; i++) {
			// Separators go only between entries, with none at the end.
			if (i > 0)
				classPath.append(File.pathSeparator);
			classPath.append(new File(entries[i]).getAbsolutePath());
		}
		this.runtimeClassPath = classPath.toString();
	}

	public abstract void cancel();

	/** Logs when the next backup of the set is due */
	protected final void initialize() {
		Occurrence next = backupSetInfo.getNextOccurrence();
		log.info(logPrefix + (next == null ? "No backup is scheduled."
				: "Next backup is due at " + new Date(next.startTime)));
	}

	/** True when the set names no computer, or this one */
	protected final boolean isAllowedOnThisComputer(String backupSetId) {
		String computer = AppConfig.getInstance().getSetting(backupSetId + ".computer");
		// An empty setting counts as missing, so every computer is allowed.
		if (computer == null || computer.length() == 0)
			return true;
		try {
			return computer.equalsIgnoreCase(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException ex) {
			// When the local host name cannot be found, the set is not allowed here.
			return false;
		}
	}

	protected final boolean isBackupRunning() {
		// Only the file decides: a status file that was left behind still counts as a running
		// backup.
		return statusTracker.getStatusFile().exists();
	}

	protected final void prepareRun() {
		statusTracker.markRunning();
	}

	/**
	 * Returns a message when the backup that the monitor expected started over
	 * a minute ago did not start, else null; then expects the next occurrence.
	 */
	protected final String checkProblem(BackupMonitor monitor) {
		String backupSetId = backupSetInfo.getBackupSetId();
		long expectedStart = monitor.getExpectedStart(backupSetId);
		String message = null;
		// A backup counts as missed when its expected start is known, lies more than 60000 ms in
		// the past, and no start was recorded since then. Example: expected at 10:00, now 10:02,
		// last start 09:00 gives the message.
		if (expectedStart > 0 && expectedStart < System.currentTimeMillis() - 60000
				&& lastStartTime < expectedStart) {
			message = logPrefix + "The backup due at " + new Date(expectedStart)
					+ " was missed. Running it now.";
		}
		// Whatever the result, the monitor then expects the next occurrence. With no occurrence it
		// is set to 0, which means unknown.
		Occurrence next = backupSetInfo.getNextOccurrence();
		monitor.setExpectedStart(backupSetId, next == null ? 0 : next.startTime);
		return message;
	}
}
