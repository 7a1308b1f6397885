/*
 * Manages two marker files, running and stop, under ipc/Scheduler in the base directory.
 * clearMarkers clears both and then sets running, and isStopRequested lets a polling thread see a
 * stop request.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class SchedulerFiles {

	private static final String markerDirName = "ipc" + File.separator + "Scheduler";

	private File baseDir;
	private FileMarker runningMarker;
	private FileMarker stopMarker;

	public SchedulerFiles(File baseDir) {
		this.baseDir = baseDir;
		File dir = new File(this.baseDir, markerDirName);
		File markerFile = new File(dir, "running");
		this.runningMarker = new FileMarker(markerFile);
		markerFile = new File(dir, "stop");
		this.stopMarker = new FileMarker(markerFile);
	}

	public final void clearMarkers() {
		try {
			clearRunningMarker();
			clearStopMarker();
			// Any IOException in these steps is ignored, which leaves the markers in whatever
			// state was reached.
			runningMarker.set();
		} catch (IOException ex) {
		}
	}

	public final void clearRunningMarker() {
		runningMarker.clear();
	}

	public final boolean isStopRequested() {
		return stopMarker.isSet();
	}

	public final void clearStopMarker() {
		stopMarker.clear();
	}
}
