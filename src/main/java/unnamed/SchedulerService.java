/*
 * Reads DATA/settings.properties, copies the JRE switches into JavaConfig and starts one
 * BackupSetScheduler per backup set, plus a SpoolUploadTask for each MSSQL set. All of these tasks
 * share one BackupContext and one BackupMonitor. The service is also their Logger and prints
 * time-stamped lines. The static accessors expose timer, stopped and schedulerFiles to other
 * classes of the package.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * The scheduler service: runs the backups of the user's backup sets by their
 * schedules until HOME/ipc/Scheduler/stop appears.
 * 
 * Usage: java -jar scheduler.jar HOME DATA
 */
public class SchedulerService implements Logger {

	private final Signal timer = new Signal();
	/**
	 * Volatile because the shutdown hook thread writes it and other threads read it through
	 * isStopped.
	 */
	private volatile boolean stopped = false;
	private final SchedulerFiles schedulerFiles;
	private final File homeDir;
	private final File dataDir;
	private final Vector tasks = new Vector();
	/**
	 * Set at launch, so checkForUpdate only unzips a zip whose Last-Modified time is later than
	 * the start of this service; each install then raises it.
	 */
	private long lastUpdate = System.currentTimeMillis();

	public SchedulerService(File homeDir, File dataDir) {
		this.homeDir = homeDir;
		this.dataDir = dataDir;
		this.schedulerFiles = new SchedulerFiles(homeDir);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("Usage: java -jar <jar> HOME DATA");
			// Exit code 2 means the arguments were wrong.
			System.exit(2);
		}
		new SchedulerService(new File(args[0]), new File(args[1])).start();
	}

	/** Starts a task for each backup set, and the thread that waits for a stop */
	public final void start() throws IOException {
		schedulerFiles.clearMarkers();
		AppConfig config = AppConfig.getInstance();
		config.load(new File(dataDir, "settings.properties"));
		// Boolean.valueOf gives false for a missing setting and for any text other than true,
		// ignoring case.
		JavaConfig.usesBundledJre = Boolean.valueOf(config.getSetting("bundledJre")).booleanValue();
		JavaConfig.usesPackagedJre = Boolean.valueOf(config.getSetting("packagedJre")).booleanValue();
		JavaConfig.usesLegacyVm = Boolean.valueOf(config.getSetting("legacyVm")).booleanValue();

		BackupContext context = new BackupContext(homeDir, dataDir, this, new ProcessRunner());
		BackupMonitor monitor = new BackupMonitor();
		Vector backupSets = BackupSetInfo.loadAll(config, this);
		for (int i = 0; i < backupSets.size(); i++) {
			BackupSetInfo info = (BackupSetInfo) backupSets.get(i);
			BackupOptions options = new BackupOptions(Boolean.valueOf(
					config.getSetting(info.getBackupSetId() + ".lowMemory")).booleanValue());
			tasks.add(new BackupSetScheduler(context, info, this, options, monitor));
			// MSSQL sets also need a task that moves their spooled files into the upload folder.
			if ("MSSQL".equals(info.getType()))
				tasks.add(new SpoolUploadTask(context, info, this, options, monitor));
		}
		// Tasks start only after all of them are built; each thread runs its onStart and then
		// processes every 30 seconds.
		for (int i = 0; i < tasks.size(); i++) {
			((Worker) tasks.get(i)).start();
		}
		final SchedulerThread schedulerThread = new SchedulerThread(this, "SchedulerThread");
		schedulerThread.start();
		// On exit, the hook sets stopped and signals timer so the scheduler thread can end, then
		// joins it, which keeps the JVM alive until that thread returns.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				stopped = true;
				timer.signal();
				try {
					schedulerThread.join();
				} catch (InterruptedException ex) {
				}
			}
		});
	}

	public final void info(String message) {
		System.out.println(Util.getLogPrefix() + message);
	}

	public final void error(String message) {
		System.err.println(Util.getLogPrefix() + message);
	}

	/** Unzips the zip at updateUrl into HOME when it is newer than the last update */
	public final synchronized void checkForUpdate() {
		// A missing updateUrl makes new URL throw; the error is caught below and logged.
		String updateUrl = AppConfig.getInstance().getUpdateUrl();
		try {
			URLConnection connection = new URL(updateUrl).openConnection();
			InputStream in = connection.getInputStream();
			long modified = connection.getLastModified();
			// getLastModified returns 0 when the server sends no such header, and 0 never exceeds
			// lastUpdate, so nothing is installed.
			if (modified > lastUpdate) {
				ZipUtil.unzip(in, homeDir);
				lastUpdate = modified;
				info("Updated the software from " + updateUrl);
			} else {
				in.close();
			}
		} catch (Exception ex) {
			error("Could not update the software from " + updateUrl + ": " + ex);
		}
	}

	static final Signal getTimer(SchedulerService service) {
		return service.timer;
	}

	static final boolean isStopped(SchedulerService service) {
		return service.stopped;
	}

	static final SchedulerFiles getSchedulerFiles(SchedulerService service) {
		return service.schedulerFiles;
	}

	/** Cancels every task and stops its worker */
	static final void shutdown(SchedulerService service) {
		// cancel runs before stopWorker; a BackupSetController's cancel also stops its upload
		// controller.
		for (int i = 0; i < service.tasks.size(); i++) {
			BaseBackupTask task = (BaseBackupTask) service.tasks.get(i);
			task.cancel();
			task.stopWorker();
		}
		service.info("Scheduler stopped.");
	}
}
