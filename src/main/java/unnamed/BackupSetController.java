package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Uploads the files that a database backup spools into DATA/id/spool table,
 * moving them into DATA/id/upload table.
 */
public abstract class BackupSetController extends BaseBackupTask {

	private final UploadController uploadController;
	private volatile boolean cancelled = false;
	/** Names of the spooled files queued and not yet uploaded */
	private final Set queued = Collections.synchronizedSet(new HashSet());

	public BackupSetController(BackupContext context, BackupSetInfo backupSetInfo,
			Logger logger, BackupOptions backupOptions, BackupMonitor monitor) {
		super(context, backupSetInfo, backupOptions);
		uploadController = new UploadController(this);
	}

	public abstract String getSpoolTableName();

	public abstract String getUploadTableName();

	public final void onStart() {
		initialize();
		uploadController.start();
	}

	/** Queues each spooled file that is not queued yet */
	public final void processQueue() {
		File backupSetDir = new File(dataDir, backupSetInfo.getBackupSetId());
		File uploadDir = new File(backupSetDir, getUploadTableName());
		File[] files = new File(backupSetDir, getSpoolTableName()).listFiles();
		// listFiles returns null when the spool folder is missing or cannot be read, and the loop
		// then does nothing.
		for (int i = 0; files != null && i < files.length; i++) {
			// add is false for a name that is already queued, so a file still in the spool on the
			// next 30 second pass is not queued twice. onUploadDone removes the name again.
			if (queued.add(files[i].getName()))
				uploadController.addInstruction(new UploadInstruction(files[i], uploadDir));
		}
	}

	public final void cancel() {
		// The flag is set before the worker is told to stop.
		cancelled = true;
		uploadController.stopWorker();
	}

	static final boolean isCancelled(BackupSetController controller) {
		return controller.cancelled;
	}

	static final void onUploadDone(BackupSetController controller, String key,
			String value) {
		controller.log.info(controller.logPrefix + "Uploaded " + key + " to " + value);
		controller.queued.remove(key);
	}
}
