package unnamed;

import java.util.Hashtable;

/** Remembers when the next backup of each backup set is due */
public class BackupMonitor {

	/**
	 * Keys are backup set ids and values are Long milliseconds. Hashtable locks each call, so
	 * tasks on several threads can share one monitor.
	 */
	private final Hashtable expectedStarts = new Hashtable();

	/** Returns the expected start in milliseconds, 0 when unknown */
	public final long getExpectedStart(String backupSetId) {
		Long millis = (Long) expectedStarts.get(backupSetId);
		return millis == null ? 0 : millis.longValue();
	}

	public final void setExpectedStart(String backupSetId, long millis) {
		expectedStarts.put(backupSetId, Long.valueOf(millis));
	}
}
