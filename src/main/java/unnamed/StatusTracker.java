package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The status file of a backup set: it exists while a backup runs, and the
 * backup process takes its deletion as an interrupt.
 */
public class StatusTracker {

	private final File statusFile;

	public StatusTracker(File statusFile) {
		this.statusFile = statusFile;
	}

	public final File getStatusFile() {
		return statusFile;
	}

	public final void markRunning() {
		try {
			statusFile.getParentFile().mkdirs();
			// createNewFile is false when the file exists; the modification time is then updated
			// instead. IO errors are ignored.
			if (!statusFile.createNewFile())
				statusFile.setLastModified(System.currentTimeMillis());
		} catch (IOException ex) {
		}
	}

	public final void markCompleted() {
		statusFile.delete();
	}
}
