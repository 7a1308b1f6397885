/*
 * Bundles the home and data folders, the logger and the process runner. SchedulerService builds
 * one of these and hands it to every backup task, and each BaseBackupTask copies the values into
 * its own fields.
 */
package unnamed;

import java.io.File;

/** What all backup tasks of the service share */
public class BackupContext {

	private final File homeDir;
	private final File dataDir;
	private final Logger log;
	private final ProcessRunner processRunner;

	public BackupContext(File homeDir, File dataDir, Logger log,
			ProcessRunner processRunner) {
		this.homeDir = homeDir;
		this.dataDir = dataDir;
		this.log = log;
		this.processRunner = processRunner;
	}

	public final File getHomeDir() {
		return homeDir;
	}

	public final File getDataDir() {
		return dataDir;
	}

	public final Logger getLog() {
		return log;
	}

	public final ProcessRunner getProcessRunner() {
		return processRunner;
	}
}
